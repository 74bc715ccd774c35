/*
 * Holds one returned-goods record as text: each field is a String defaulting to "", with plain
 * getters and setters and no validation or conversion. Nothing here parses the weights, fees, day
 * counts or dates, so callers must convert them. The fields are package-private, so classes in
 * this package can bypass the accessors.
 */
package x.project.IJewel.WCF.Order;

public class GoodsReturnView 
{
	/**
	 * The field names double as element names for a reflective mapper like GetListInfo in
	 * DataServer_Order_WFDL. Renaming one would leave that value unfilled, and as Strings these
	 * values would pass through xParseFormat.ParseFloat2STR.
	 */
	String OrderSubItemNo = "";
	String Length = "";
	String ImgID = "";
	String ImgDescription = "";
	String GoldWeightDiff = "";
	String ParentId = "";
	String BackCount = "";
	String GoldWeightSum = "";
	String SuttleGoldWeightSum = "";
	/**
	 * The three refund fee fields are independent strings, and nothing here sums or compares them.
	 */
	String RefundEveryOneMakeFee = "";
	String RefundWeightMakeFee = "";
	String RefundCommonMakeFee = "";
	String Remark = "";
	String CreatedAt = "";
	String FingerSize = "";
	String ProductionPeriodMinDay = "";
	String ProductionPeriodMaxDay = "";
	String ProductId = "";
	String Id = "";
	String CapitalImageID = "";
	String OrderID = "";		
	/**
	 * OrderID is declared last but its accessors come first; a mapper that works by field name,
	 * like GetListInfo, does not depend on declaration order.
	 */
	public String getOrderID() {
		return OrderID;
	}
	public void setOrderID(String orderID) {
		OrderID = orderID;
	}
	/**
	 * The public no-argument constructor is what Class.newInstance needs when the class is built
	 * by reflection; it sets nothing, so each field keeps its "" default.
	 */
	public GoodsReturnView()
	{
		
	} 
	public String getParentId() {
		return ParentId;
	}
	public void setParentId(String parentId) {
		ParentId = parentId;
	}
	public String getBackCount() {
		return BackCount;
	}
	public void setBackCount(String backCount) {
		BackCount = backCount;
	}
	public String getGoldWeightSum() {
		return GoldWeightSum;
	}
	public void setGoldWeightSum(String goldWeightSum) {
		GoldWeightSum = goldWeightSum;
	}
	public String getSuttleGoldWeightSum() {
		return SuttleGoldWeightSum;
	}
	public void setSuttleGoldWeightSum(String suttleGoldWeightSum) {
		SuttleGoldWeightSum = suttleGoldWeightSum;
	}
	public String getRefundEveryOneMakeFee() {
		return RefundEveryOneMakeFee;
	}
	public void setRefundEveryOneMakeFee(String refundEveryOneMakeFee) {
		RefundEveryOneMakeFee = refundEveryOneMakeFee;
	}
	public String getRefundWeightMakeFee() {
		return RefundWeightMakeFee;
	}
	public void setRefundWeightMakeFee(String refundWeightMakeFee) {
		RefundWeightMakeFee = refundWeightMakeFee;
	}
	public String getRefundCommonMakeFee() {
		return RefundCommonMakeFee;
	}
	public void setRefundCommonMakeFee(String refundCommonMakeFee) {
		RefundCommonMakeFee = refundCommonMakeFee;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getCreatedAt() {
		return CreatedAt;
	}
	public void setCreatedAt(String createdAt) {
		CreatedAt = createdAt;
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
	public String getCapitalImageID() {
		return CapitalImageID;
	}
	public void setCapitalImageID(String capitalImageID) {
		CapitalImageID = capitalImageID;
	}
	public String getLength() {
		return Length;
	}
	public void setLength(String length) {
		Length = length;
	}		
	public String getOrderSubItemNo() {
		return OrderSubItemNo;
	}
	public void setOrderSubItemNo(String orderSubItemNo) {
		OrderSubItemNo = orderSubItemNo;
	}
	/**
	 * Like every setter here, this one accepts null, after which its getter returns null instead
	 * of "".
	 */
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
	public String getGoldWeightDiff() {
		return GoldWeightDiff;
	}
	public void setGoldWeightDiff(String goldWeightDiff) {
		GoldWeightDiff = goldWeightDiff;
	}
}
