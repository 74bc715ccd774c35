/*
 * Holds one order's details as a mutable bean. Each field has a plain getter and setter, and the
 * class has no logic of its own. Quantities, charges, day counts and timestamps are all kept as
 * strings, so nothing here parses them, checks a range or converts a unit. Whatever text is set
 * comes back unchanged. Every String field starts as "" rather than null and both flags start
 * false, so a new instance reads as empty text and "not needed" until something is set.
 */
package x.project.IJewel.WCF.Order;

public class OrderView {

    /**
     * Fields are package-private, so code in this package can read or write them directly and
     * bypass the setters. The setters do no validation, so passing null makes the matching getter
     * return null instead of "".
     */
    String OrderCount = "";                     //下单数量
    String ProductionUnitCount = "";            //单次生产件数
    String WeightMakeCharge = "";              //工费/克
    String EveryOneMakeCharge = "";               //件加工费
    String CommonMakeCharge = "";              //包工包料
    /**
     * Both flags default to false. By JavaBeans naming, isIsNeedCertificate and
     * setIsNeedCertificate expose a boolean property called isNeedCertificate, and the label flag
     * follows the same pattern.
     */
    boolean IsNeedCertificate = false;     //是否需要证书
    boolean IsNeedLabel = false;           //是否需要标签
    String FingerSize = "";              //指圈大小
    /**
     * The minimum and maximum day counts are independent strings. Nothing checks that min does not
     * exceed max, so "30" and "15" are both stored as given.
     */
    String ProductionPeriodMinDay = "";           //最小生产周期
    String ProductionPeriodMaxDay = "";           //最大生产周期
    String CreatedAt = "";            //订单创建时间
    String Remark = "";               //订单备注
    String ProductId = "";            //商品条码
    String Id = "";
    String OrderNo = "";
    String CapitalImageUrl = "";           //图片地址
    String Status = "";

    public String getOrderCount() {
        return OrderCount;
    }

    public void setOrderCount(String orderCount) {
        OrderCount = orderCount;
    }

    public String getProductionUnitCount() {
        return ProductionUnitCount;
    }

    public void setProductionUnitCount(String productionUnitCount) {
        ProductionUnitCount = productionUnitCount;
    }

    public String getWeightMakeCharge() {
        return WeightMakeCharge;
    }

    public void setWeightMakeCharge(String weightMakeCharge) {
        WeightMakeCharge = weightMakeCharge;
    }

    public String getEveryOneMakeCharge() {
        return EveryOneMakeCharge;
    }

    public void setEveryOneMakeCharge(String everyOneMakeCharge) {
        EveryOneMakeCharge = everyOneMakeCharge;
    }

    public String getCommonMakeCharge() {
        return CommonMakeCharge;
    }

    public void setCommonMakeCharge(String commonMakeCharge) {
        CommonMakeCharge = commonMakeCharge;
    }

    /**
     * These getters use the is prefix because the field is a primitive boolean, which can never be
     * null, unlike the String properties.
     */
    public boolean isIsNeedCertificate() {
        return IsNeedCertificate;
    }

    public void setIsNeedCertificate(boolean isNeedCertificate) {
        IsNeedCertificate = isNeedCertificate;
    }

    public boolean isIsNeedLabel() {
        return IsNeedLabel;
    }

    public void setIsNeedLabel(boolean isNeedLabel) {
        IsNeedLabel = isNeedLabel;
    }

    public String getFingerSize() {
        return FingerSize;
    }

    public void setFingerSize(String fingerSize) {
        FingerSize = fingerSize;
    }

    public String getProductionPeriodMinDay() {
        return ProductionPeriodMinDay;
    }

    public void setProductionPeriodMinDay(String productionPeriodMinDay) {
        ProductionPeriodMinDay = productionPeriodMinDay;
    }

    public String getProductionPeriodMaxDay() {
        return ProductionPeriodMaxDay;
    }

    public void setProductionPeriodMaxDay(String productionPeriodMaxDay) {
        ProductionPeriodMaxDay = productionPeriodMaxDay;
    }

    public String getCreatedAt() {
        return CreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        CreatedAt = createdAt;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getCapitalImageUrl() {
        return CapitalImageUrl;
    }

    public void setCapitalImageUrl(String capitalImageUrl) {
        CapitalImageUrl = capitalImageUrl;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
