/*
 * Holds the IMPriceView rows, in reply order, filled by GetIMPrice_Service.
 */
package x.project.IJewel.WCF.Order;

import java.util.ArrayList;
import java.util.List;

public class Data_IMPriceView 
{
	public List<IMPriceView> m_List = new ArrayList<IMPriceView>();
}
