/*
 * Holds deposit totals as text: one overall money sum and, for each of Gold, Pt, Silver and Pd, a
 * plain sum and a money sum. Every field has a getter and setter that only read or overwrite it,
 * and every field defaults to the empty string.
 */
package x.project.IJewel.WCF.Order;

public class OrderSubscriptionView {
	
	
	/**
	 * AllDepositMoneySum is stored on its own and is not computed from the four money-sum fields
	 * below, so the parts and this total can disagree unless the caller keeps them in step.
	 */
	String AllDepositMoneySum = "";
	String AllDepositGoldSum = "";
	String AllDepositGoldMoneySum = "";
	String AllDepositPtSum = "";
	String AllDepositPtMoneySum = "";
	String AllDepositSilverSum = "";
	String AllDepositSilverMoneySum = "";
	String AllDepositPdSum = "";
	String AllDepositPdMoneySum = "";

	public String getAllDepositMoneySum() {
		return AllDepositMoneySum;
	}
	public void setAllDepositMoneySum(String allDepositMoneySum) {
		AllDepositMoneySum = allDepositMoneySum;
	}
	public String getAllDepositGoldSum() {
		return AllDepositGoldSum;
	}
	public void setAllDepositGoldSum(String allDepositGoldSum) {
		AllDepositGoldSum = allDepositGoldSum;
	}
	public String getAllDepositPtSum() {
		return AllDepositPtSum;
	}
	public void setAllDepositPtSum(String allDepositPtSum) {
		AllDepositPtSum = allDepositPtSum;
	}
	public String getAllDepositSilverSum() {
		return AllDepositSilverSum;
	}
	public void setAllDepositSilverSum(String allDepositSilverSum) {
		AllDepositSilverSum = allDepositSilverSum;
	}
	public String getAllDepositPdSum() {
		return AllDepositPdSum;
	}
	public void setAllDepositPdSum(String allDepositPdSum) {
		AllDepositPdSum = allDepositPdSum;
	}
	/**
	 * The money-sum accessors come after the plain sums, out of field order, but each one still
	 * reads and writes only its own field.
	 */
	public String getAllDepositGoldMoneySum() {
		return AllDepositGoldMoneySum;
	}
	public void setAllDepositGoldMoneySum(String allDepositGoldMoneySum) {
		AllDepositGoldMoneySum = allDepositGoldMoneySum;
	}
	public String getAllDepositPtMoneySum() {
		return AllDepositPtMoneySum;
	}
	public void setAllDepositPtMoneySum(String allDepositPtMoneySum) {
		AllDepositPtMoneySum = allDepositPtMoneySum;
	}
	public String getAllDepositSilverMoneySum() {
		return AllDepositSilverMoneySum;
	}
	public void setAllDepositSilverMoneySum(String allDepositSilverMoneySum) {
		AllDepositSilverMoneySum = allDepositSilverMoneySum;
	}
	public String getAllDepositPdMoneySum() {
		return AllDepositPdMoneySum;
	}
	public void setAllDepositPdMoneySum(String allDepositPdMoneySum) {
		AllDepositPdMoneySum = allDepositPdMoneySum;
	}
	
	
	
}
