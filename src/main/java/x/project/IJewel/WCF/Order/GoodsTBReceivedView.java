/*
 * Carries one order line's details as plain values: every field has a getter that returns it and a
 * setter that replaces it, with no checks, conversion or derived values. Counts, weights, dates
 * and day ranges are all held as text exactly as given, so parsing and validation fall to whoever
 * reads them. String fields start as the empty string and the two flags start false, so a new
 * instance never returns null unless a setter is handed null. No accessor depends on another, so
 * calls may come in any order.
 */
package x.project.IJewel.WCF.Order;

public class GoodsTBReceivedView {


    /**
     * Length, ImgID and ImgDescription sit apart from the other fields but behave the same way:
     * they are package-private, default to the empty string, and are reachable from other packages
     * only through their accessors.
     */
    String Length = "" ;
    String ImgID = "" ;
    String ImgDescription = "" ;

    String OrderSubItemNo = "";
    String Status = "";
    String DeliveryCount = "";
    String GoldWeightSum = "";
    String DeliveryDate = "";
    String OrderCount = "";
    /**
     * These are the only two non-text fields; as primitives they can't be null, and they read
     * false until set.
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
    String Id = "";
    String CapitalImageID = "";
    /**
     * OrderID and Id are separate fields with separate accessors, so setting one leaves the other
     * unchanged.
     */
    String OrderID="";
    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        this.OrderID = orderID;
    }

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
     * Under the JavaBeans naming convention this getter and its setter give the property name
     * isNeedCertificate, and the same holds for isIsNeedLabel; renaming either method changes that
     * derived name.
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
    public String getLength() {
        return Length;
    }
    public void setLength(String length) {
        // Unlike most setters here, this one and the two below assign without this.; they still
        // write the field because each parameter name differs in case from its field, for example
        // length and Length.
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
