/*
 * Gathers the values of one order as it is confirmed: quantities, charges, deposits, production
 * days, supplier handling and related ids, all kept as text except two flags. Each field has a
 * getter that returns it and a setter that overwrites it. Nothing is computed, validated or
 * cross-checked, so a status, a wastage rate or a deposit sum is whatever the caller last stored.
 * Text fields default to the empty string and the flags to false, so a new instance reads as
 * blanks rather than nulls. The accessors are independent, so calls may come in any order.
 */
package x.project.IJewel.WCF.Order;

public class OrderConfirmView {
	/**
	 * These are primitive flags, so they can never be null; isIsNeedCertificate and isIsNeedLabel
	 * read them.
	 */
	boolean IsNeedCertificate = false;
	boolean IsNeedLabel = false;
	/**
	 * OrderCount and DeliveryCountSum are separate values, and neither setter updates the other,
	 * so any relation between them must be kept by the caller.
	 */
	String OrderCount = "";
	String DeliveryCountSum = "";
	/**
	 * The three charge fields are independent strings; no method adds them or chooses among them,
	 * so any total has to be worked out by the caller.
	 */
	String WeightMakeCharge = "";
	String EveryOneMakeCharge = "";
	String CommonMakeCharge = "";
	String FingerSize = "";
	String Length = "";
	/**
	 * The minimum and maximum production days are stored apart and never compared, so a pair such
	 * as "10" and "5" is kept exactly as given.
	 */
	String ProductionPeriodMinDay = "";
	String ProductionPeriodMaxDay = "";

	String CreateOrderTime = "";
	String Remark = "";
	String DepositMaterialSum = "";
	String DepositMoneySum = "";
	String ProductionUnitCount = "";
	String WastageRate = "";
	String Status = "";
	/**
	 * Status and SupplierProcessStatus are separate fields; setting one changes neither the other
	 * nor SupplierRejectReason.
	 */
	String SupplierProcessStatus = "";
	String SupplierRejectReason = "";
	String MaterialName = "";
	String MaterialId = "";
	String ProductId = "";
	String SupplierId = "";
	/**
	 * The ids and OrderNo are kept as given; OrderId and OrderNo are distinct fields, so filling
	 * one leaves the other empty.
	 */
	String SellerId  = "";
	String OrderId  = "";
	String OrderNo  = "";
	String CapitalImageID  = "";

	/**
	 * The image fields default to empty like the rest and are independent of CapitalImageID.
	 */
	String ImgID = "" ;
    String ImgDescription = "" ;
    
	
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
	public String getFingerSize() {
		return FingerSize;
	}
	public void setFingerSize(String fingerSize) {
		FingerSize = fingerSize;
	}
	public String getLength() {
		return Length;
	}
	public void setLength(String length) {
		Length = length;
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
	public String getCreateOrderTime() {
		return CreateOrderTime;
	}
	public void setCreateOrderTime(String createOrderTime) {
		CreateOrderTime = createOrderTime;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getProductionUnitCount() {
		return ProductionUnitCount;
	}
	public void setProductionUnitCount(String productionUnitCount) {
		ProductionUnitCount = productionUnitCount;
	}
	public String getWastageRate() {
		return WastageRate;
	}
	public void setWastageRate(String wastageRate) {
		WastageRate = wastageRate;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getSupplierProcessStatus() {
		return SupplierProcessStatus;
	}
	public void setSupplierProcessStatus(String supplierProcessStatus) {
		SupplierProcessStatus = supplierProcessStatus;
	}
	public String getSupplierRejectReason() {
		return SupplierRejectReason;
	}
	public void setSupplierRejectReason(String supplierRejectReason) {
		SupplierRejectReason = supplierRejectReason;
	}
	public String getMaterialName() {
		return MaterialName;
	}
	public void setMaterialName(String materialName) {
		MaterialName = materialName;
	}
	public String getMaterialId() {
		return MaterialId;
	}
	public void setMaterialId(String materialId) {
		MaterialId = materialId;
	}
	public String getProductId() {
		return ProductId;
	}
	public void setProductId(String productId) {
		ProductId = productId;
	}
	public String getSupplierId() {
		return SupplierId;
	}
	public void setSupplierId(String supplierId) {
		SupplierId = supplierId;
	}
	public String getSellerId() {
		return SellerId;
	}
	public void setSellerId(String sellerId) {
		SellerId = sellerId;
	}
	public String getOrderId() {
		return OrderId;
	}
	public void setOrderId(String orderId) {
		OrderId = orderId;
	}
	public String getOrderNo() {
		return OrderNo;
	}
	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}
	public String getCapitalImageID() {
		return CapitalImageID;
	}
	/**
	 * Whatever string is passed, here under the parameter name productCapitalImageUrl, goes into
	 * CapitalImageID unchanged and is what getCapitalImageID returns.
	 */
	public void setCapitalImageID(String productCapitalImageUrl) {
		CapitalImageID = productCapitalImageUrl;
	}
	public String getDeliveryCountSum() {
		return DeliveryCountSum;
	}
	public void setDeliveryCountSum(String deliveryCountSum) {
		DeliveryCountSum = deliveryCountSum;
	}
	public String getDepositMaterialSum() {
		return DepositMaterialSum;
	}
	public void setDepositMaterialSum(String depositMaterialSum) {
		DepositMaterialSum = depositMaterialSum;
	}
	public String getDepositMoneySum() {
		return DepositMoneySum;
	}
	public void setDepositMoneySum(String depositMoneySum) {
		DepositMoneySum = depositMoneySum;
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
