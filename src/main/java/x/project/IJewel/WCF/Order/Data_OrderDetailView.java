/*
 * Groups one product detail object with two untyped lists; all three are created up front, so they
 * start non-null.
 */
package x.project.IJewel.WCF.Order;

import java.util.ArrayList;
import java.util.List;

public class Data_OrderDetailView 
{
    public OrderProductDetailView m_OrderProductDetailView = new OrderProductDetailView();
    public List<Object> m_ListProductImageUrlView = new ArrayList<Object>();
    public List<Object> m_ListProductInlaySettingView = new ArrayList<Object>();
}
