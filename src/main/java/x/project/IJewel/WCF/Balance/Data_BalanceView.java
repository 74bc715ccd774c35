/*
 * Container for the balance rows that DataServer_Balance sends with ID_USR_TP_DATA_DATA_OBJ.
 */
package x.project.IJewel.WCF.Balance;

import java.util.ArrayList;
import java.util.List;

public class Data_BalanceView
{
	public List<BalanceView> m_List = new ArrayList<BalanceView>();	
}
