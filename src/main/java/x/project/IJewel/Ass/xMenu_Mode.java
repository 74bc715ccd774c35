/*
 * Two menu sides whose toString gives their numeric code, "1" or "2".
 */
package x.project.IJewel.Ass;

public enum xMenu_Mode{
	LEFT(1),RIGHT(2);
	private int nCode ;
	private xMenu_Mode( int _nCode) { 
	this . nCode = _nCode; 
	}
	@Override 
	public String toString() {
		return String.valueOf ( this . nCode ); 
	} 
}
