/*
 * Holds one price time and four list prices as text, each with a plain getter and setter and an
 * empty-string default. Nothing parses, compares or relates the prices to the time, so any number
 * or date format is kept exactly as set.
 */
package x.project.IJewel.WCF.Order;

public class IMPriceView {
	String PriceTime = "";
    String GoldListPrice = "";
    String PlatinumListPrice = "";
    String SilverListPrice = "";
    String PalladiumListPrice = "";
    
	public String getPriceTime() {
		return PriceTime;
	}
	public void setPriceTime(String priceTime) {
		PriceTime = priceTime;
	}
	public String getGoldListPrice() {
		return GoldListPrice;
	}
	public void setGoldListPrice(String goldListPrice) {
		GoldListPrice = goldListPrice;
	}
	public String getPlatinumListPrice() {
		return PlatinumListPrice;
	}
	public void setPlatinumListPrice(String platinumListPrice) {
		PlatinumListPrice = platinumListPrice;
	}
	public String getSilverListPrice() {
		return SilverListPrice;
	}
	public void setSilverListPrice(String silverListPrice) {
		SilverListPrice = silverListPrice;
	}
	public String getPalladiumListPrice() {
		return PalladiumListPrice;
	}
	public void setPalladiumListPrice(String palladiumListPrice) {
		PalladiumListPrice = palladiumListPrice;
	}
    
    
}
