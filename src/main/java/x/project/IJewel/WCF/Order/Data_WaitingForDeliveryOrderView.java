/*
 * Filled by GetOrder_WaitingForDeliveryPageSource, which copies the reply's paging text into these
 * strings.
 */
package x.project.IJewel.WCF.Order;

public class Data_WaitingForDeliveryOrderView extends Data_View
{
	public String PageIndex = "0"; 
	public String PageSize = "0";
	public String TotalRecordCount = "0";
}
