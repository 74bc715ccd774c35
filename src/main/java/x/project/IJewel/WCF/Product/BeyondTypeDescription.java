package x.project.IJewel.WCF.Product;

// 超出型描述
public class BeyondTypeDescription 
{
}
