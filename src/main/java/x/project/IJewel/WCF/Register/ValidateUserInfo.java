package x.project.IJewel.WCF.Register;

/**
 * Login result (LoginValidate). DataServer_Login fills every field by its name, so each is an
 * element of the reply.
 */
public class ValidateUserInfo{
	//true 验证通过
	boolean Validate = false;
	//用户id, 十进制整数
	String AppUserId = "";
	//Supplier, Merchandiser, Seller, SalesMan, SellerInnerUser
	String AppUserType = "";
	//true 可以下单
	boolean IsPlaceOrder = false;
	//验证失败时的消息
	String ValidateMessage = "";
	
	/**
	 * A refusal is Validate false together with ValidateMessage. The wrong-password test expects
	 * the service's text, "密码错误", as the toast.
	 */
	public boolean isValidate() {
		return Validate;
	}
	public String getAppUserId() {
		return AppUserId;
	}
	public String getAppUserType() {
		return AppUserType;
	}
	public boolean isIsPlaceOrder() {
		return IsPlaceOrder;
	}
	public String getValidateMessage() {
		return ValidateMessage;
	}
}
