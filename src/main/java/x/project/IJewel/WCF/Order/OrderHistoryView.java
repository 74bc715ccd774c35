/*
 * Describes one past order line with the same twenty-one fields, names, types and empty or false
 * defaults as GoodsTBReceivedView, exposed through matching getters and setters that only read or
 * overwrite a field. Neither class extends the other, so one can't stand in for the other, and a
 * field added to one is not seen in the other. Nothing here parses the dates, counts or weights
 * held as text, and no accessor depends on another.
 */
package x.project.IJewel.WCF.Order;

public class OrderHistoryView {

	String Length = "" ;
	String ImgID = "" ;
    String ImgDescription = "" ;
    String OrderSubItemNo = "";
    String Status = "";
    String DeliveryCount = "";
    /**
     * GoldWeightSum and DeliveryCount are stored as text, so a value such as "12.5" comes back as
     * the same string, and any arithmetic needs the caller to parse it first.
     */
    String GoldWeightSum = "";
    String DeliveryDate = "";
    String OrderCount = "";
    /**
     * These are primitive booleans, so they are false when never set and can never be null.
     */
    boolean IsNeedCertificate = false;
    boolean IsNeedLabel = false;
    String FingerSize = "";
    String ProductionPeriodMinDay = "";
    String ProductionPeriodMaxDay = "";
    String Remark = "";
    String LogisticalStationDocumentNo = "";
    String CompanyName = "";
    String ProductId = "";
    /**
     * Id and OrderID are distinct; setId leaves OrderID untouched, and setOrderID leaves Id
     * untouched.
     */
    String Id = "";
    String CapitalImageID = "";
    String OrderID="";
    
    
	public String getOrderSubItemNo() {
		return OrderSubItemNo;
	}
	public void setOrderSubItemNo(String orderSubItemNo) {
		this.OrderSubItemNo = orderSubItemNo;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		this.Status = status;
	}
	public String getDeliveryCount() {
		return DeliveryCount;
	}
	public void setDeliveryCount(String deliveryCount) {
		this.DeliveryCount = deliveryCount;
	}
	public String getGoldWeightSum() {
		return GoldWeightSum;
	}
	public void setGoldWeightSum(String goldWeightSum) {
		this.GoldWeightSum = goldWeightSum;
	}
	public String getDeliveryDate() {
		return DeliveryDate;
	}
	public void setDeliveryDate(String deliveryDate) {
		this.DeliveryDate = deliveryDate;
	}
	public String getOrderCount() {
		return OrderCount;
	}
	public void setOrderCount(String orderCount) {
		this.OrderCount = orderCount;
	}
	/**
	 * The doubled "is" prefix follows the field name; JavaBeans naming gives the property
	 * isNeedCertificate for this getter and its setter.
	 */
	public boolean isIsNeedCertificate() {
		return IsNeedCertificate;
	}
	public void setIsNeedCertificate(boolean isNeedCertificate) {
		this.IsNeedCertificate = isNeedCertificate;
	}
	public boolean isIsNeedLabel() {
		return IsNeedLabel;
	}
	public void setIsNeedLabel(boolean isNeedLabel) {
		this.IsNeedLabel = isNeedLabel;
	}
	public String getFingerSize() {
		return FingerSize;
	}
	public void setFingerSize(String fingerSize) {
		this.FingerSize = fingerSize;
	}
	public String getProductionPeriodMinDay() {
		return ProductionPeriodMinDay;
	}
	public void setProductionPeriodMinDay(String productionPeriodMinDay) {
		this.ProductionPeriodMinDay = productionPeriodMinDay;
	}
	public String getProductionPeriodMaxDay() {
		return ProductionPeriodMaxDay;
	}
	/**
	 * The minimum and maximum production days are set separately and never compared with each
	 * other.
	 */
	public void setProductionPeriodMaxDay(String productionPeriodMaxDay) {
		this.ProductionPeriodMaxDay = productionPeriodMaxDay;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		this.Remark = remark;
	}
	public String getLogisticalStationDocumentNo() {
		return LogisticalStationDocumentNo;
	}
	public void setLogisticalStationDocumentNo(String logisticalStationDocumentNo) {
		this.LogisticalStationDocumentNo = logisticalStationDocumentNo;
	}
	public String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(String companyName) {
		this.CompanyName = companyName;
	}
	public String getProductId() {
		return ProductId;
	}
	public void setProductId(String productId) {
		this.ProductId = productId;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		this.Id = id;
	}
	public String getCapitalImageID() {
		return CapitalImageID;
	}
	public void setCapitalImageID(String capitalImageID) {
		this.CapitalImageID = capitalImageID;
	}
	public String getOrderID() {
		return OrderID;
	}
	public void setOrderID(String orderID) {
		this.OrderID = orderID;
	}
	public String getLength() {
		return Length;
	}
	/**
	 * This setter and the two after it assign without this., which still reaches the field because
	 * each parameter name differs in case from its field.
	 */
	public void setLength(String length) {
		Length = length;
	}
	public String getImgID() {
		return ImgID;
	}
	public void setImgID(String imgID) {
		ImgID = imgID;
	}
	public String getImgDescription() {
		return ImgDescription;
	}
	public void setImgDescription(String imgDescription) {
		ImgDescription = imgDescription;
	}
    
    
}
