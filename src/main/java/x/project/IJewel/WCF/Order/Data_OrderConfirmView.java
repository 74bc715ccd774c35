/*
 * Paging strings defaulting to "0", plus one OrderSubscriptionView created up front so it starts
 * non-null.
 */
package x.project.IJewel.WCF.Order;

public class Data_OrderConfirmView extends Data_View
{
	public String PageIndex = "0"; 
	public String PageSize = "0";
	public String TotalRecordCount = "0";
	public OrderSubscriptionView m_OrderSubscriptionView = new OrderSubscriptionView();
}
