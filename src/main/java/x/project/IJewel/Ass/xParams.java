/*
 * Mutable holder for an ID, a position, any object and an init flag, handed back through
 * xDialog_Upd_Confirm's listener; defaults are null, -1 and true.
 */
package x.project.IJewel.Ass;

public class xParams {
	private String ID = null;
	private int Pos = -1;

	public int getPos() {
		return Pos;
	}

	public void setPos(int pos) {
		Pos = pos;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	private Object obj;

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	private boolean IsNeedInit = true;

	public boolean isIsNeedInit() {
		return IsNeedInit;
	}

	public void setIsNeedInit(boolean isNeedInit) {
		IsNeedInit = isNeedInit;
	}
}
