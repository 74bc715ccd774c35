/*
 * Groups everything known about one product: base info, category name, custom type description,
 * and lists of images, inlay settings, tags and standard weights.
 */
package x.project.IJewel.WCF.Product;

import java.util.ArrayList;

public class Data_Product {

    /**
     * Creates every member, so no field is null after construction, and each list starts empty
     * with no fixed element type.
     */
    public Data_Product() {
        m_BaseInfo = new BaseInfo();
        m_ProductSubCategoryName = new ProductSubCategoryName();
        m_BeyondTypeDescription = new BeyondTypeDescription();
        m_ProductImageList = new ArrayList<>();
        m_ProductInlaySettingList = new ArrayList<>();
        m_ProductTagList = new ArrayList<>();
        m_ProductWeightList = new ArrayList<>();
    }

    //基本信息
    public BaseInfo m_BaseInfo;

    //产品分类
    public ProductSubCategoryName m_ProductSubCategoryName;

    //超凡定制
    public BeyondTypeDescription m_BeyondTypeDescription;

    //图片列表
    public ArrayList<Object> m_ProductImageList;

    //镶嵌设置
    public ArrayList<Object> m_ProductInlaySettingList;

    //便签列表
    public ArrayList<Object> m_ProductTagList;

    //标准重量
    public ArrayList<Object> m_ProductWeightList;

}
