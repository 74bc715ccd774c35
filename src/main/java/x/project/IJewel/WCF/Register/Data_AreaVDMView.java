/*
 * Holds the AreaVDM entries parsed from area-list responses, in response order.
 */
package x.project.IJewel.WCF.Register;

import java.util.ArrayList;
import java.util.List;

public class Data_AreaVDMView {
	public List<AreaVDM> m_List = null;
	
	public Data_AreaVDMView()
	{
		m_List = new ArrayList<AreaVDM>();
	}
}
