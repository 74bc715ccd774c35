/*
 * Ordered keyed items plus paging counters kept as strings, default "0".
 */
package x.project.IJewel.WCF.Order;

public class Data_PurchaseOrderMobileView extends Data_View
{
	public String PageIndex = "0"; 
	public String PageSize = "0";
	public String TotalRecordCount = "0";	
}
