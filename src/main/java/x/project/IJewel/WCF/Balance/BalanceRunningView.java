/*
 * Holds one account running record as strings, filled by reflection in
 * DataServer_Balance.GetListInfo, which matches each field name exactly against a SOAP property
 * name, so renaming a field stops it being filled.
 */
package x.project.IJewel.WCF.Balance;

public class BalanceRunningView	
{

	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getCreatedAt() {
		return CreatedAt;
	}
	public void setCreatedAt(String createdAt) {
		CreatedAt = createdAt;
	}
	public String getIOType() {
		return IOType;
	}
	public void setIOType(String iOType) {
		IOType = iOType;
	}
	public String getIORecordType() {
		return IORecordType;
	}
	public void setIORecordType(String iORecordType) {
		IORecordType = iORecordType;
	}
	public String getIOValue() {
		return IOValue;
	}
	public void setIOValue(String iOValue) {
		IOValue = iOValue;
	}
	public String getOddValue() {
		return OddValue;
	}
	public void setOddValue(String oddValue) {
		OddValue = oddValue;
	}
	
	public String getFinanceITemNM() {
		return FinanceITemNM;
	}
	public void setFinanceITemNM(String financeITemNM) {
		FinanceITemNM = financeITemNM;
	}
	String Id="";	
	/**
	 * Unlike the other fields, CreatedAt has no initializer, so it stays null when the response
	 * lacks that property.
	 */
	String CreatedAt;	
	String IOType="";	
	String IORecordType="";
	String IOValue="";
	String OddValue="";
	String FinanceITemNM="";
	
}
