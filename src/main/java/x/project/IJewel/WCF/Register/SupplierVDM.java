/*
 * Holds one supplier's stored record as strings and two booleans, each defaulting to "" or false.
 * Most fields have both accessors. LoginName and MCorpAccountBankNo have only getters,
 * LogisticalStationId only a setter, and MaterialItemNM only a getter, so of the two material
 * strings only the id list can be rewritten. The object is filled from the reply, can be changed
 * through its setters, and is then sent back whole.
 */
package x.project.IJewel.WCF.Register;

/**
 * The supplier's own record (GetSupplierById, sent back by UpdateSupplier). DataServer_MyInfo
 * fills it by field name, so each field name is an element of the reply. MaterialItemIds and
 * MaterialItemNM come as "k=v;k=v"; before an update MaterialItemIds is set to a comma list.
 */
public class SupplierVDM{
	/**
	 * Field names must match reply elements one to one, since the fill goes by name; this class
	 * shares many names with SellerVDM but has no short code, short name or sales-man id.
	 */
	String LoginName = "";
	String FullName = "";
	String AreaId = "";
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
	String AdeptDescription = "";
	/**
	 * Both flags start false and stay so until the fill or a setter changes them.
	 */
	boolean IsInlay = false;
	boolean IsSimple = false;
	String HolidayDescription = "";
	String WorkTimeDescription = "";
	String ResponseMerchandiserId = "";
	/**
	 * A String, not a number: the sum is kept as the reply's text, and any arithmetic must parse
	 * it first.
	 */
	String DepositSum = "";
	String LogisticalStationId = "";
	/**
	 * The same field holds two formats over its life, and nothing in its type tells which one it
	 * holds, so code reading it must know whether the object is fresh from the reply or prepared
	 * for an update.
	 */
	String MaterialItemIds = "";
	/**
	 * Has no setter, so changing the materials rewrites MaterialItemIds alone and this text stays
	 * as it came.
	 */
	String MaterialItemNM = "";
	
	public String getLoginName() {
		return LoginName;
	}
	public String getFullName() {
		return FullName;
	}
	public void setFullName(String fullName) {
		FullName = fullName;
	}
	public String getAreaId() {
		return AreaId;
	}
	public void setAreaId(String areaId) {
		AreaId = areaId;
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
	public String getAdeptDescription() {
		return AdeptDescription;
	}
	public void setAdeptDescription(String adeptDescription) {
		AdeptDescription = adeptDescription;
	}
	public boolean isIsInlay() {
		return IsInlay;
	}
	public void setIsInlay(boolean isInlay) {
		IsInlay = isInlay;
	}
	public boolean isIsSimple() {
		return IsSimple;
	}
	public void setIsSimple(boolean isSimple) {
		IsSimple = isSimple;
	}
	public String getHolidayDescription() {
		return HolidayDescription;
	}
	public void setHolidayDescription(String holidayDescription) {
		HolidayDescription = holidayDescription;
	}
	public String getWorkTimeDescription() {
		return WorkTimeDescription;
	}
	public void setWorkTimeDescription(String workTimeDescription) {
		WorkTimeDescription = workTimeDescription;
	}
	public String getResponseMerchandiserId() {
		return ResponseMerchandiserId;
	}
	public void setResponseMerchandiserId(String responseMerchandiserId) {
		ResponseMerchandiserId = responseMerchandiserId;
	}
	public String getDepositSum() {
		return DepositSum;
	}
	public void setDepositSum(String depositSum) {
		DepositSum = depositSum;
	}
	public void setLogisticalStationId(String logisticalStationId) {
		LogisticalStationId = logisticalStationId;
	}
	public String getMaterialItemIds() {
		return MaterialItemIds;
	}
	/**
	 * Replaces the whole string; no merging with the earlier pair list is done.
	 */
	public void setMaterialItemIds(String materialItemIds) {
		MaterialItemIds = materialItemIds;
	}
	public String getMaterialItemNM() {
		return MaterialItemNM;
	}
}
