/*
 * Holds the odd money and per-metal odd weights of a balance as strings;
 * DataServer_Balance.GetListInfo fills each field by reflection from the SOAP property of the same
 * name, leaving the empty-string default when that property is absent.
 */
package x.project.IJewel.WCF.Balance;

public class BalanceView	
{

	public String getOddMoney() {
		return OddMoney;
	}

	public void setOddMoney(String oddMoney) {
		OddMoney = oddMoney;
	}

	public String getOddGoldWeight() {
		return OddGoldWeight;
	}

	public void setOddGoldWeight(String oddGoldWeight) {
		OddGoldWeight = oddGoldWeight;
	}

	public String getOddPlatinumWeight() {
		return OddPlatinumWeight;
	}

	public void setOddPlatinumWeight(String oddPlatinumWeight) {
		OddPlatinumWeight = oddPlatinumWeight;
	}

	public String getOddSilverWeight() {
		return OddSilverWeight;
	}

	public void setOddSilverWeight(String oddSilverWeight) {
		OddSilverWeight = oddSilverWeight;
	}

	public String getOddPalladiumWeight() {
		return OddPalladiumWeight;
	}

	public void setOddPalladiumWeight(String oddPalladiumWeight) {
		OddPalladiumWeight = oddPalladiumWeight;
	}

	/**
	 * Field names must stay equal to the service's property names.
	 */
	String OddMoney="";
	String OddGoldWeight="";
	String OddPlatinumWeight="";	
	String OddSilverWeight="";	
	String OddPalladiumWeight="";

	
}
