package x.project.IJewel.WCF.Product;

//注圈范围
public class StandardFingerSize {
}
