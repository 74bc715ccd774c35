/*
 * Keeps a stack backed by an ArrayList whose counter stackTop stays equal to the list size,
 * because push, pop and bpop each change both together. push appends at the end, pop takes from
 * the end and bpop takes from the front, so the object can also serve as a queue. Both pops, top
 * and bottom return null when empty; only the three mutators are synchronized.
 */
package x.project.IJewel.Ass;

import java.util.ArrayList;

public class xArrayStack {
	private ArrayList<Object> theArray = null;
	private int stackTop = 0;

	public xArrayStack() {
		theArray = new ArrayList<Object>();
	}

	public boolean isEmpty() {
		return stackTop == 0;
	}
	
	public int getLength() {
		return stackTop;
	}

	public Object top() {
		return stackTop > 0 ? theArray.get(stackTop - 1) : null;
	}
	public Object bottom() {
		return stackTop > 0 ? theArray.get(0) : null;
	}

	public synchronized Object bpop() {
		Object object = null;

		if (!isEmpty()) {
			stackTop--;
			// remove(0) shifts every remaining element left, so bpop costs time in proportion to
			// the length.
			object = theArray.remove(0);
		}
		return object;
	}
	
	public synchronized Object pop() {
		Object object = null;
		
		if (!isEmpty()) {
			stackTop--;
			// stackTop is decremented first so it indexes the last element: with 3 elements it
			// becomes 2 and index 2 is removed.
			object = theArray.remove(stackTop);
		}

		return object;
	}

	public synchronized void push(Object o) {
		stackTop++;
		theArray.add(o);
	}
	
	public String toString(String p_strSplitChar){
		String strRet = "";
		for(int i=0;i<stackTop; i++) {
			strRet += "/" + (String)(theArray.get(i));
		}
		return strRet;
	}
	public String toString(String p_strSplitChar,int p_nPos){
		String strRet = "";
		// Joins the first stackTop - p_nPos elements, each prefixed by "/", leaving out the p_nPos
		// topmost; a,b,c with p_nPos 1 gives "/a/b", and a p_nPos at or above the length gives an
		// empty string.
		if (p_nPos < stackTop) {
			for (int i = 0; i < stackTop - p_nPos; i++) {
				strRet += "/" + (String) (theArray.get(i));
			}
		}
		return strRet;
	}
}
