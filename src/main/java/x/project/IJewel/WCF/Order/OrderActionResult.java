/*
 * Reports an outcome as a flag, false by default, and a message, null by default; m_Tag is public
 * and has no accessors.
 */
package x.project.IJewel.WCF.Order;

public class OrderActionResult {
	public Object m_Tag;
	

    private boolean IsSucessed;
    private String Message;

	public boolean isIsSucessed() {
		return IsSucessed;
	}
	public void setIsSucessed(boolean isSucessed) {
		IsSucessed = isSucessed;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	
    
	
}
