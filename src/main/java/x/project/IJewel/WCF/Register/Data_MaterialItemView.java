/*
 * Holds parsed material items twice: in response order in m_List, and keyed by item Id in
 * m_HashList.
 */
package x.project.IJewel.WCF.Register;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Data_MaterialItemView { 
	public List<MaterialItemView> m_List = null;
	public HashMap<String, MaterialItemView> m_HashList = null;
	
	public Data_MaterialItemView()
	{
		m_List = new ArrayList<MaterialItemView>();
		m_HashList = new HashMap<String, MaterialItemView>();
	}
}
