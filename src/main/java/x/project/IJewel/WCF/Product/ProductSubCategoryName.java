package x.project.IJewel.WCF.Product;

/**
 * productSubCategoryName数据对象
 */
public class ProductSubCategoryName {
}
