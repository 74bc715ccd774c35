/*
 * Holds the fields of a purchase-order request and can rebuild one from semicolon-separated
 * name=value text. fromString uses reflection: for each declared field it looks through the pairs
 * for a name that matches, ignoring case, and stores the value there.
 * CreatePurchaseOrderParasMarshal calls fromString when reading and uses the getters when writing.
 */
package x.project.IJewel.WCF.Request;

import java.lang.reflect.Field;

public class CreatePurchaseOrderParas {
	private static final String TAG = "CreatePurchaseOrderParas ";
	/**
	 * Class object that fromString asks for the list of declared fields to match against pair
	 * names.
	 */
	public static Class WRClass = CreatePurchaseOrderParas.class;
	private int ProductId = 0;
	private int SellerId = 0;
	private int OrderCount = 0;
	/**
	 * The String fields start as empty strings rather than null, so a field that is never set
	 * still gives a value.
	 */
	private String Length = "";
	private String FingerSize = "";
	private boolean IsNeedCertificate=false;
	private boolean IsNeedLabel=false;
	private String Remark="";
	private String Weight="";
	private String ImageID="";
	
	public static CreatePurchaseOrderParas fromString(String s)
	{
		CreatePurchaseOrderParas result = new CreatePurchaseOrderParas();
		Field[] fs = WRClass.getDeclaredFields();
		// Example: "remark=abc;Weight=2.5" yields the pairs "remark=abc" and "Weight=2.5", and
		// each field is checked against every pair.
		String[] tokenss =s.split(";");
		for(int i=0;i<fs.length;i++){
			//获取此列属性名称
			String strShuXing = fs[i].getName();
			// Field names containing "this$" or "m_" are passed over and never matched.
			if(strShuXing.indexOf("this$")<0 && strShuXing.indexOf("m_")<0)
			{
				for (String s1 : tokenss)
				{
					String[] strItem=s1.split("=");
					// A piece with no "=" or with more than one, such as "flag" or "a=b=c", does
					// not split into exactly two parts and is ignored.
					if(strItem != null && strItem.length == 2)
					{
						String itemNm= strItem[0];
						
						// The pair name is trimmed and compared without case but the value is kept
						// as given, so "remark = abc" sets Remark to " abc".
						if(itemNm!=null && strShuXing.compareToIgnoreCase(itemNm.trim())==0)
						{
							// The fields are private, so reflective writes need access turned on
							// first.
							fs[i].setAccessible(true);
							try {
								fs[i].set(result, strItem[1]);
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							// Only the first matching pair is used, so with "remark=a;Remark=b"
							// the field gets "a".
							break;
						}
					}
				}
			}
		}
		return result;
	}
	public int getProductId() {
		return ProductId;
	}
	public void setProductId(int productId) {
		ProductId = productId;
	}
	public int getSellerId() {
		return SellerId;
	}
	public void setSellerId(int sellerId) {
		SellerId = sellerId;
	}
	public int getOrderCount() {
		return OrderCount;
	}
	public void setOrderCount(int orderCount) {
		OrderCount = orderCount;
	}
	public String getLength() {
		return Length;
	}
	public void setLength(String length) {
		Length = length;
	}
	public String getFingerSize() {
		return FingerSize;
	}
	public void setFingerSize(String fingerSize) {
		FingerSize = fingerSize;
	}
	public boolean isIsNeedCertificate() {
		return IsNeedCertificate;
	}
	public void setIsNeedCertificate(boolean isNeedCertificate) {
		IsNeedCertificate = isNeedCertificate;
	}
	public boolean isIsNeedLabel() {
		return IsNeedLabel;
	}
	public void setIsNeedLabel(boolean isNeedLabel) {
		IsNeedLabel = isNeedLabel;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getWeight() {
		return Weight;
	}
	public void setWeight(String weight) {
		Weight = weight;
	}
	public String getImageID() {
		return ImageID;
	}
	public void setImageID(String imageID) {
		ImageID = imageID;
	}
	
	
}
