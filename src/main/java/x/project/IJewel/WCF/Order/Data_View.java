/*
 * Keeps items in a Hashtable plus a key list in insertion order; each method updates both, so Size
 * and Get(int) follow that order. Adding a key already present is ignored.
 */
package x.project.IJewel.WCF.Order;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class Data_View 
{
	private List<String> m_List = new ArrayList<String>();
	protected Hashtable<String, Object> m_Data = new Hashtable<String, Object>();
	
	public void Add(String p_strKey, Object p_ItemData)
	{
		if (!m_Data.containsKey(p_strKey))
		{
			m_Data.put(p_strKey, p_ItemData);
			m_List.add(p_strKey);
		}
	}
	/**
	 * Merges in p_Data's order and skips keys already here: [a,b] plus [b,c] gives [a,b,c] and
	 * keeps this view's b.
	 */
	public void Add(Data_View p_Data)
	{
		if (p_Data != null)
		{
			for (String itemKey : p_Data.m_List) 
			{
				if (!m_Data.containsKey(itemKey))
				{
					m_Data.put(itemKey, p_Data.Get(itemKey));
					m_List.add(itemKey);
				}
			}
		}
	}
	public void Remove(String p_strKey)
	{
		if (m_Data.containsKey(p_strKey))
		{
			m_Data.remove(p_strKey);
			m_List.remove(p_strKey);
		}
	}
	public void Clear()
	{
		m_Data.clear();
		m_List.clear();
	}
	/**
	 * Replaces only keys already present and leaves the order unchanged.
	 */
	public void Set(String p_strKey, Object p_ItemData)
	{
		if (m_Data.containsKey(p_strKey))
			m_Data.put(p_strKey, p_ItemData);
	}	
	public Object Get(int p_nPosition)
	{
		if (p_nPosition < m_List.size())
			return m_Data.get(m_List.get(p_nPosition));
		else
			return null;
	}
	public Object Get(String p_strKey) 
	{
		if (m_Data.containsKey(p_strKey))
			return m_Data.get(p_strKey);
		else
			return null;		
	}
	
	public int Size()
	{
		return m_List.size();
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public List<String> GetListKey()
	{
		return m_List;
	}	
}
