package x.project.IJewel.WCF.Register;

/**
 * One area of a level (GetAreaListFSection / GetSubAreaList). AreaDept is the level, "1" to "3";
 * Id is the six-digit area code.
 */
public class AreaVDM{
	/**
	 * No defaults: the blank prompt entry Me_MyInfo puts at the head of each list is told apart by
	 * its null Id.
	 */
	String Id;
	/**
	 * Name is what the area spinners show and what the tests compare, for example "罗湖区".
	 */
	String Name;
	/**
	 * Kept as text, so a level reads as "2", not as the number 2.
	 */
	String AreaDept;
	
	public String getId() {
		return Id;
	}
	public String getName() {
		return Name;
	}
	public String getAreaDept() {
		return AreaDept;
	}
}
