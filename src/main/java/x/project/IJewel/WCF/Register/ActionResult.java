/*
 * Holds an operation's outcome, a success flag and a message, filled by reflection from SOAP
 * properties named like its fields.
 */
package x.project.IJewel.WCF.Register;

public class ActionResult {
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
	//true 操作成功
	private boolean IsSucessed;

	//需要返回的消息
	private String Message;
}
