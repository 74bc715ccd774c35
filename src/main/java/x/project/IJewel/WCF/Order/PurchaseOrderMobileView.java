/*
 * Holds one purchase order row as a mutable bean with no logic: sub-order id, product, counts,
 * production periods and status. The status is split into a code and a separate description, and
 * setting one never updates the other. All String fields start as "". IsNeedCertificate starts
 * true and IsNeedLabel starts false, so an unset instance reports that a certificate is needed.
 */
package x.project.IJewel.WCF.Order;

public class PurchaseOrderMobileView {

    String CreateOrderTime = "";                //	订单创建时间
    String FingleSize = "";                      //指圈大小
    String Id = "";                             //	分单号
    /**
     * Defaults to true here, unlike OrderView and WaitingForDeliveryOrderView where the same flag
     * starts false, so code filling one class from another has to set it explicitly.
     */
    boolean IsNeedCertificate = true;   //	是否需要证书
    boolean IsNeedLabel = false;        //	是否需要标签
    String OrderCount = "";                     //	订单数量
    String OrderNo = "";                        //	订单编号
    String ProductCapitalImageUrl = "";         //	主图地址
    String ProductId = "";                      //	商品ID
    /**
     * A single production-period string, not the separate min and max day pair that OrderView
     * keeps.
     */
    String ProductionPeriod = "";               //	单件生产周期
    /**
     * This is a plain String even though it shares its name with the ProductionPeriodOverplusDays
     * class in this package; that class type is not used here.
     */
    String ProductionPeriodOverplusDays = "";   //剩余生产周期
    String ProductionUnitCount = "";            //	单批生产数量
    String Status = "";                         //	状态代码
    String StatusDescription = "";              //	状态描述

    public String getCreateOrderTime() {
        return CreateOrderTime;
    }

    public void setCreateOrderTime(String createOrderTime) {
        CreateOrderTime = createOrderTime;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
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

    public String getOrderCount() {
        return OrderCount;
    }

    public void setOrderCount(String orderCount) {
        OrderCount = orderCount;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getProductCapitalImageUrl() {
        return ProductCapitalImageUrl;
    }

    public void setProductCapitalImageUrl(String productCapitalImageUrl) {
        ProductCapitalImageUrl = productCapitalImageUrl;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public String getProductionPeriod() {
        return ProductionPeriod;
    }

    public void setProductionPeriod(String productionPeriod) {
        ProductionPeriod = productionPeriod;
    }

    public String getProductionUnitCount() {
        return ProductionUnitCount;
    }

    public void setProductionUnitCount(String productionUnitCount) {
        ProductionUnitCount = productionUnitCount;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getStatusDescription() {
        return StatusDescription;
    }

    public void setStatusDescription(String statusDescription) {
        StatusDescription = statusDescription;
    }

    /**
     * The property name follows the field spelling FingleSize, so bean-based tools see fingleSize
     * rather than the fingerSize property of OrderView.
     */
    public String getFingleSize() {
        return FingleSize;
    }

    public void setFingleSize(String fingleSize) {
        FingleSize = fingleSize;
    }

    public String getProductionPeriodOverplusDays() {
        return ProductionPeriodOverplusDays;
    }

    public void setProductionPeriodOverplusDays(String productionPeriodOverplusDays) {
        ProductionPeriodOverplusDays = productionPeriodOverplusDays;
    }
}
