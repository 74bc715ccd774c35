/*
 * Carries a seller's registration as plain string fields, each starting at "" so no getter returns
 * null unless null is stored. Only six fields have setters: login name, password, full name, area,
 * contact person and contact phone. The fields are package-private, so the rest can be written
 * only by code in this package, such as the RegSupplier subclass.
 */
package x.project.IJewel.WCF.Register;

/**
 * A seller registration, sent as the JSON of CreateSeller. Values the form does not set stay "".
 */
public class RegSeller{
	String LoginName = "";
	String Password = "";
	String FullName = "";
	/**
	 * No setter: outside this package ResponseSalesManId keeps its "" default, as do the short
	 * code and name, address, bank, corporation, mail, QQ and remark fields below.
	 */
	String ResponseSalesManId = "";
	String AreaId = "";
	String ShortCode = "";
	String ShortName = "";
	String AddressDescription = "";
	String CorpAccountBankName = "";
	String CorpAccountBankNo = "";
	String MCorpAccountBankName = "";
	String MCorpAccountBankNo = "";
	String Corporation = "";
	String CorporationContactTelNo = "";
	String MasterContactPerson = "";
	String MasterContactTelNo = "";
	String MailAddress = "";
	String QQ = "";
	String Remark = "";
	
	public String getLoginName() {
		return LoginName;
	}
	public void setLoginName(String loginName) {
		LoginName = loginName;
	}
	public String getPassword() {
		return Password;
	}
	/**
	 * Stores the value unchanged; this class does no length check and no comparison with a
	 * confirmation entry.
	 */
	public void setPassword(String password) {
		Password = password;
	}
	public String getFullName() {
		return FullName;
	}
	public void setFullName(String fullName) {
		FullName = fullName;
	}
	public String getResponseSalesManId() {
		return ResponseSalesManId;
	}
	public String getAreaId() {
		return AreaId;
	}
	/**
	 * Stores the area id as given, with no check of its length or digits.
	 */
	public void setAreaId(String areaId) {
		AreaId = areaId;
	}
	public String getShortCode() {
		return ShortCode;
	}
	public String getShortName() {
		return ShortName;
	}
	public String getAddressDescription() {
		return AddressDescription;
	}
	public String getCorpAccountBankName() {
		return CorpAccountBankName;
	}
	public String getCorpAccountBankNo() {
		return CorpAccountBankNo;
	}
	public String getMCorpAccountBankName() {
		return MCorpAccountBankName;
	}
	public String getMCorpAccountBankNo() {
		return MCorpAccountBankNo;
	}
	public String getCorporation() {
		return Corporation;
	}
	public String getCorporationContactTelNo() {
		return CorporationContactTelNo;
	}
	public String getMasterContactPerson() {
		return MasterContactPerson;
	}
	public void setMasterContactPerson(String masterContactPerson) {
		MasterContactPerson = masterContactPerson;
	}
	public String getMasterContactTelNo() {
		return MasterContactTelNo;
	}
	public void setMasterContactTelNo(String masterContactTelNo) {
		MasterContactTelNo = masterContactTelNo;
	}
	public String getMailAddress() {
		return MailAddress;
	}
	public String getQQ() {
		return QQ;
	}
	public String getRemark() {
		return Remark;
	}
}
