/*
 * Holds one seller's stored record as strings plus one boolean, each with a non-null default, so a
 * field the fill does not reach reads as "" or false. Twelve fields have setters, and these are
 * the values code outside the package can change before the object is sent back. Login name,
 * sales-man id, short code and name, MCorpAccountBankNo, Enabled and the four image fields are
 * read-only from outside the package.
 */
package x.project.IJewel.WCF.Register;

/**
 * The seller's own record (GetSellerById, sent back by UpdateSeller). DataServer_MyInfo fills it
 * by field name, so each field name is an element of the reply.
 */
public class SellerVDM{
	/**
	 * Unlike RegSeller there is no Password or Remark field; because the fill goes by field name,
	 * adding or renaming a field here changes which reply element it takes.
	 */
	String LoginName = "";
	String FullName = "";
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
	/**
	 * Starts false, so it reads as not enabled until the fill sets it.
	 */
	boolean Enabled = false;
	/**
	 * Each image string is paired with an ExtendType field for the same image; keep the pairs
	 * together when adding one.
	 */
	String BizLicenceImage = "";
	String BizLicenceImageExtendType = "";
	String BizOrgCodeImage = "";
	String BizOrgCodeImageExtendType = "";
	
	public String getLoginName() {
		return LoginName;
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
	public void setAddressDescription(String addressDescription) {
		AddressDescription = addressDescription;
	}
	public String getCorpAccountBankName() {
		return CorpAccountBankName;
	}
	public void setCorpAccountBankName(String corpAccountBankName) {
		CorpAccountBankName = corpAccountBankName;
	}
	public String getCorpAccountBankNo() {
		return CorpAccountBankNo;
	}
	public void setCorpAccountBankNo(String corpAccountBankNo) {
		CorpAccountBankNo = corpAccountBankNo;
	}
	public String getMCorpAccountBankName() {
		return MCorpAccountBankName;
	}
	public void setMCorpAccountBankName(String mCorpAccountBankName) {
		MCorpAccountBankName = mCorpAccountBankName;
	}
	public String getMCorpAccountBankNo() {
		return MCorpAccountBankNo;
	}
	public String getCorporation() {
		return Corporation;
	}
	public void setCorporation(String corporation) {
		Corporation = corporation;
	}
	public String getCorporationContactTelNo() {
		return CorporationContactTelNo;
	}
	public void setCorporationContactTelNo(String corporationContactTelNo) {
		CorporationContactTelNo = corporationContactTelNo;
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
	public void setMailAddress(String mailAddress) {
		MailAddress = mailAddress;
	}
	public String getQQ() {
		return QQ;
	}
	public void setQQ(String qQ) {
		QQ = qQ;
	}
	/**
	 * Read-only: the value comes with the server's record and this class has no setter to change
	 * it.
	 */
	public boolean isEnabled() {
		return Enabled;
	}
	public String getBizLicenceImage() {
		return BizLicenceImage;
	}
	public String getBizLicenceImageExtendType() {
		return BizLicenceImageExtendType;
	}
	public String getBizOrgCodeImage() {
		return BizOrgCodeImage;
	}
	public String getBizOrgCodeImageExtendType() {
		return BizOrgCodeImageExtendType;
	}
}
