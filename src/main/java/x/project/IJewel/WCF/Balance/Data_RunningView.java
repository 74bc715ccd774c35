/*
 * Holds one page of running records plus the service's paging values, kept as strings defaulting
 * to "0".
 */
package x.project.IJewel.WCF.Balance;

import java.util.ArrayList;
import java.util.List;

public class Data_RunningView
{
	public List<BalanceRunningView> m_List = new ArrayList<BalanceRunningView>();	
	public String PageIndex="0";
	public String PageSize="0";
	public String TotalRecordCount="0";
}
