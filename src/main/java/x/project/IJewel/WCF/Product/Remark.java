package x.project.IJewel.WCF.Product;

/**
 * ProductTagVDM数据对象.里的Remark
 */
public class Remark {
}
