/*
 * Groups a filter's current selections with the full sets of options it can offer.
 */
package x.project.IJewel.Data;

import java.util.ArrayList;
import java.util.HashMap;

public class Data_Filter
{
    /**
     * Selected ids for each filter dimension; every list starts empty rather than null, so callers
     * can add to it without checks.
     */
    public class FilterInfo
    {
        public ArrayList<String> CategoryIds = new ArrayList<String>();
        public ArrayList<String> MaterialItemIds = new ArrayList<String>();
        public ArrayList<String> ProductTagIds = new ArrayList<String>();
        public ArrayList<String> WeightSectionSpans = new ArrayList<String>();
    }

    /**
     * Available options for each dimension, keyed by string, with weight ranges stored as
     * Data_Obj_Span entries.
     */
    public class TotalInfo
    {
        public HashMap<String, Data_Obj>  InlayMNavigationList = new HashMap<String, Data_Obj>();
        public HashMap<String, Data_Obj>  MaterialNavigationList = new HashMap<String, Data_Obj>();
        public HashMap<String, Data_Obj>  ProductTagNavigationList = new HashMap<String, Data_Obj>();
        public HashMap<String, Data_Obj>  CategoryNavigationList = new HashMap<String, Data_Obj>();

        public HashMap<String, Data_Obj_Span> WeightNavigationList = new HashMap<String, Data_Obj_Span>();
    }

    /**
     * Both inner classes are non-static, so their instances exist only through a Data_Filter;
     * these two are created eagerly along with it.
     */
    public FilterInfo m_FilterInfo = new FilterInfo();
    public TotalInfo  m_TotalInfo  = new TotalInfo();

}
