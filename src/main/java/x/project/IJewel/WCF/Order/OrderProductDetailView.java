/*
 * Holds a product's descriptive and pricing values as text: ids and names, weights, the minimum
 * booking count, the production period, standard sizes with their ranges, three kinds of making
 * charge and an off count. Each field has a plain getter and setter, defaults to the empty string
 * and is never parsed or checked, so a range or a charge is returned exactly as it was set.
 */
package x.project.IJewel.WCF.Order;

public class OrderProductDetailView {
	
	String ProductID = "";
	String Name = "";
	String ShortCode = "";
	/**
	 * GoldWeight and Weight are separate strings, so setting one doesn't update the other.
	 */
	String GoldWeight = "";
	String Weight = "";
	String BookingMinCount = "";
	String ProductionPeriod = "";
	String BeyondType = "";
	/**
	 * Each standard value sits beside a range field, but nothing tests the standard against its
	 * range; both are opaque strings.
	 */
	String StandardLength = "";
	String LengthArrange = "";
	String StandardFingerSize = "";
	/**
	 * FingerSizeArrage keeps its spelling, and its accessors getFingerSizeArrage and
	 * setFingerSizeArrage match it, so callers must use that exact name.
	 */
	String FingerSizeArrage = "";
	/**
	 * The three charges are independent; no method totals them or chooses between them.
	 */
	String WeightMakeCharge = "";
	String EveryOneMakeCharge = "";
	String CommonMakeCharge = "";
	String OffCount = "";

	public String getProductID() {
		return ProductID;
	}
	public void setProductID(String productID) {
		ProductID = productID;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getShortCode() {
		return ShortCode;
	}
	public void setShortCode(String shortCode) {
		ShortCode = shortCode;
	}
	public String getGoldWeight() {
		return GoldWeight;
	}
	public void setGoldWeight(String goldWeight) {
		GoldWeight = goldWeight;
	}
	public String getWeight() {
		return Weight;
	}
	public void setWeight(String weight) {
		Weight = weight;
	}
	public String getBookingMinCount() {
		return BookingMinCount;
	}
	public void setBookingMinCount(String bookingMinCount) {
		BookingMinCount = bookingMinCount;
	}
	public String getProductionPeriod() {
		return ProductionPeriod;
	}
	public void setProductionPeriod(String productionPeriod) {
		ProductionPeriod = productionPeriod;
	}
	public String getBeyondType() {
		return BeyondType;
	}
	public void setBeyondType(String beyondType) {
		BeyondType = beyondType;
	}
	public String getStandardLength() {
		return StandardLength;
	}
	public void setStandardLength(String standardLength) {
		StandardLength = standardLength;
	}
	public String getLengthArrange() {
		return LengthArrange;
	}
	public void setLengthArrange(String lengthArrange) {
		LengthArrange = lengthArrange;
	}
	public String getStandardFingerSize() {
		return StandardFingerSize;
	}
	public void setStandardFingerSize(String standardFingerSize) {
		StandardFingerSize = standardFingerSize;
	}
	public String getFingerSizeArrage() {
		return FingerSizeArrage;
	}
	public void setFingerSizeArrage(String fingerSizeArrage) {
		FingerSizeArrage = fingerSizeArrage;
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
	public String getOffCount() {
		return OffCount;
	}
	public void setOffCount(String offCount) {
		OffCount = offCount;
	}
	
	
}
