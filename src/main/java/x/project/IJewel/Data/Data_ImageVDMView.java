package x.project.IJewel.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of ImageVDM items, with the paging figures held as strings that all start at "0".
 */
public class Data_ImageVDMView
{
    public List<ImageVDM> m_List=new ArrayList<ImageVDM>();
    public String      PageIndex   = "0";
    public String      PageSize    = "0";
    public String      TotalRecordCount = "0";
}
