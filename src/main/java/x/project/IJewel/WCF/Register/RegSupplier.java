package x.project.IJewel.WCF.Register;

/**
 * A supplier registration, sent as the JSON of CreateSupplier: the seller's keys plus these.
 * MaterialItemIds is a comma list of ids.
 */
public class RegSupplier extends RegSeller{
	String LogisticalStationId = "";
	String AdeptDescription = "";
	/**
	 * Both flags default to false, so a registration that never sets them sends a supplier that is
	 * neither.
	 */
	boolean IsInlay = false;
	boolean IsSimple = false;
	String HolidayDescription = "";
	String WorkTimeDescription = "";
	/**
	 * For example "3,7,12" for three materials. It has no setter, so it stays "" unless written in
	 * this package.
	 */
	String MaterialItemIds = "";
	
	public String getLogisticalStationId() {
		return LogisticalStationId;
	}
	public String getAdeptDescription() {
		return AdeptDescription;
	}
	public boolean isIsInlay() {
		return IsInlay;
	}
	public boolean isIsSimple() {
		return IsSimple;
	}
	public String getHolidayDescription() {
		return HolidayDescription;
	}
	public String getWorkTimeDescription() {
		return WorkTimeDescription;
	}
	public String getMaterialItemIds() {
		return MaterialItemIds;
	}
}
