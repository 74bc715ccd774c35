/*
 * Flattens one sub-order awaiting delivery into a single mutable bean. It also carries the parent
 * order's terms plus material, product and jade details. Fields fall into groups: jade entity,
 * order id, sub-order totals, order terms, material and product. Each field has a plain getter and
 * setter with no parsing or cross-field checks. Totals such as gold weight and charge sums are
 * stored as given, not computed from the per-unit charges and counts held alongside them. Every
 * String field except Fineness starts as "", and both flags start false.
 */
package x.project.IJewel.WCF.Order;

public class WaitingForDeliveryOrderView {

    //玉石实体
    String Fineness;	        //成色(玉石)	
    String Length = "";	        //长(玉石)	
    String ImgID = "";	        //图片代码

    /**
     * The getter for ImgID sits here while its setter is at the end of the class; member order has
     * no effect in Java.
     */
    public String getImgID() {
        return ImgID;
    }

    public String getImgDescription() {
        return ImgDescription;
    }

    public void setImgDescription(String imgDescription) {
        ImgDescription = imgDescription;
    }

    public String getGoldWeightDiff() {
        return GoldWeightDiff;
    }

    public void setGoldWeightDiff(String goldWeightDiff) {
        GoldWeightDiff = goldWeightDiff;
    }

    public String getGoldWeightDiffClear() {
        return GoldWeightDiffClear;
    }

    public void setGoldWeightDiffClear(String goldWeightDiffClear) {
        GoldWeightDiffClear = goldWeightDiffClear;
    }

    String ImgDescription = "";   //玉石描述(文字)
    String GoldWeightDiff = "";	  // 金重差额
    /**
     * GoldWeightDiff and GoldWeightDiffClear are held separately, and nothing here derives either
     * one from the other or from GoldWeightSum.
     */
    String GoldWeightDiffClear = "";

    //下单情况
    String OrderID = "";                   //	订单号

    //分单
    String Id = "";             //	分单号
    /**
     * Id and OrderSubItemNo are unrelated strings to this code, so setting one leaves the other
     * unchanged.
     */
    String OrderSubItemNo = "";                 //	分单编号
    String Status = "";                 //	状态
    /**
     * Nothing checks DeliveryCount against OrderCount, so "12" delivered against "10" ordered is
     * stored unchanged.
     */
    String DeliveryCount = "";          //	发货数量
    /**
     * This sum and the three charge sums below are stored totals. No method here multiplies
     * WeightMakeCharge by GoldWeightSum or adds up charges, so a caller that changes a per-unit
     * charge must also set the matching sum.
     */
    String GoldWeightSum = "";          //	主金重量合计(克)
    String WeightMakeChargeSum = "";            //	工费/克	合计
    String EveryOneMakeChargeSum = "";          //	件加工费	合计
    String CommonMakeChargeSum = "";            //	包工包料	合计
    String WastageWeightSum = "";       // 金损重量合计(克)


    //订单
    String OrderCount = "";                     //下单数量
    /**
     * These per-unit charges share names and defaults with OrderView's fields, but the two classes
     * have no common supertype, so a change to one object is not reflected in the other.
     */
    String WeightMakeCharge = "";	            //工费/克
    String EveryOneMakeCharge = "";	            //件加工费
    String CommonMakeCharge = "";	            //包工包料
    /**
     * Both flags start false here, which matches OrderView and differs from
     * PurchaseOrderMobileView, where the certificate flag starts true.
     */
    boolean IsNeedCertificate = false;     //是否需要证书
    boolean IsNeedLabel = false;	       //是否带标签
    String FingerSize = "";              //指圈大小
    /**
     * The min and max days are not checked against each other; any pair of strings is accepted.
     */
    String ProductionPeriodMinDay = "";           //最小生产周期
    String ProductionPeriodMaxDay = "";	          //最大生产周期
    String CreatedAt = "";            //下单时间
    String Remark = "";               //下单备注

    //材质
    String MaterialName = "";         //材质名称
    /**
     * MaterialName and MaterialID are set independently, and nothing here looks one up from the
     * other.
     */
    String MaterialID = "";           //材质代码


    //产品实体
    String ProductId = "";            //产品编号
    String CapitalImageID = "";           //小产品图


    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getOrderSubItemNo() {
        return OrderSubItemNo;
    }

    public void setOrderSubItemNo(String orderSubItemNo) {
        OrderSubItemNo = orderSubItemNo;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getDeliveryCount() {
        return DeliveryCount;
    }

    public void setDeliveryCount(String deliveryCount) {
        DeliveryCount = deliveryCount;
    }

    public String getGoldWeightSum() {
        return GoldWeightSum;
    }

    public void setGoldWeightSum(String goldWeightSum) {
        GoldWeightSum = goldWeightSum;
    }

    public String getWeightMakeChargeSum() {
        return WeightMakeChargeSum;
    }

    public void setWeightMakeChargeSum(String weightMakeChargeSum) {
        WeightMakeChargeSum = weightMakeChargeSum;
    }

    public String getEveryOneMakeChargeSum() {
        return EveryOneMakeChargeSum;
    }

    public void setEveryOneMakeChargeSum(String everyOneMakeChargeSum) {
        EveryOneMakeChargeSum = everyOneMakeChargeSum;
    }

    public String getCommonMakeChargeSum() {
        return CommonMakeChargeSum;
    }

    public void setCommonMakeChargeSum(String commonMakeChargeSum) {
        CommonMakeChargeSum = commonMakeChargeSum;
    }

    public String getWastageWeightSum() {
        return WastageWeightSum;
    }

    public void setWastageWeightSum(String wastageWeightSum) {
        WastageWeightSum = wastageWeightSum;
    }

    public String getOrderCount() {
        return OrderCount;
    }

    public void setOrderCount(String orderCount) {
        OrderCount = orderCount;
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

    public String getMaterialName() {
        return MaterialName;
    }

    public void setMaterialName(String materialName) {
        MaterialName = materialName;
    }

    public String getMaterialID() {
        return MaterialID;
    }

    public void setMaterialID(String materialID) {
        MaterialID = materialID;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public String getCapitalImageID() {
        return CapitalImageID;
    }

    public void setCapitalImageID(String capitalImageID) {
        CapitalImageID = capitalImageID;
    }


    /**
     * Fineness has no initializer, so this getter returns null on a new instance, while every
     * other String getter in this class returns "". Callers that concatenate or compare it must
     * allow for null.
     */
    public String getFineness() {
        return Fineness;
    }

    public void setFineness(String fineness) {
        Fineness = fineness;
    }

    public String getLength() {
        return Length;
    }

    public void setLength(String length) {
        Length = length;
    }

    public void setImgID(String imgID) {
        ImgID = imgID;
    }

}
