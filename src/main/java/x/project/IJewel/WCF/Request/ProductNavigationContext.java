/*
 * Holds product-navigation criteria as strings and can parse six of them from name=value text by
 * position. fromString fills the category, material, tag and weight fields through the setters.
 * ProductNavigationContextMarshal calls it when reading and writes only CategoryId.
 */
package x.project.IJewel.WCF.Request;

public class ProductNavigationContext {
	static final String TAG = "ProductNavigationContext ";
	public static Class PNCClass = ProductNavigationContext.class;
	/**
	 * The fields start as null until they are set or parsed.
	 */
	private String CategoryId;
	private String MaterialItemId;
	private String MaterialId;
	private String ProductTagId;
	private String StartWeight;
	private String EndWeight;
	/**
	 * fromString never fills ProductInlayID, ProductOptionType or SameID, so these are set only
	 * through their setters.
	 */
	private String ProductInlayID;
	private String ProductOptionType;
	private String SameID;

	public static ProductNavigationContext fromString(String s) {
		ProductNavigationContext result = new ProductNavigationContext();
		// Splitting on "=" makes token k start with the k-th value, followed by ";" and the next
		// name. For example, "CategoryId=3;MaterialItemId=..." gives tokens[1] =
		// "3;MaterialItemId", so the value is "3".
		String[] tokens = s.split("=");
		// Order fixes meaning: CategoryId, MaterialItemId, MaterialId, ProductTagId, StartWeight,
		// EndWeight. Fewer than six values throws ArrayIndexOutOfBoundsException.
		String CategoryId = tokens[1].split(";")[0];
		String MaterialItemId = tokens[2].split(";")[0];
		String MaterialId = tokens[3].split(";")[0];
		String ProductTagId = tokens[4].split(";")[0];
		String StartWeight = tokens[5].split(";")[0];
		String EndWeight = tokens[6].split(";")[0];

		// Values are stored as given, with no trimming or number parsing, so "3 " stays "3 ".
		result.setCategoryId(CategoryId);
		result.setMaterialItemId(MaterialItemId);
		result.setMaterialId(MaterialId);
		result.setProductTagId(ProductTagId);
		result.setStartWeight(StartWeight);
		result.setEndWeight(EndWeight);

		return result;
	}

	public String getCategoryId() {
		return CategoryId;
	}

	public void setCategoryId(String categoryId) {
		CategoryId = categoryId;
	}

	public String getMaterialItemId() {
		return MaterialItemId;
	}

	public void setMaterialItemId(String materialItemId) {
		MaterialItemId = materialItemId;
	}

	public String getMaterialId() {
		return MaterialId;
	}

	public void setMaterialId(String materialId) {
		MaterialId = materialId;
	}

	public String getProductTagId() {
		return ProductTagId;
	}

	public void setProductTagId(String productTagId) {
		ProductTagId = productTagId;
	}

	public String getStartWeight() {
		return StartWeight;
	}

	public void setStartWeight(String startWeight) {
		StartWeight = startWeight;
	}

	public String getEndWeight() {
		return EndWeight;
	}

	public void setEndWeight(String endWeight) {
		EndWeight = endWeight;
	}

	public String getProductInlayID() {
		return ProductInlayID;
	}

	public void setProductInlayID(String productInlayID) {
		ProductInlayID = productInlayID;
	}

	public String getProductOptionType() {
		return ProductOptionType;
	}

	public void setProductOptionType(String productOptionType) {
		ProductOptionType = productOptionType;
	}

	public String getSameID() {
		return SameID;
	}

	public void setSameID(String sameID) {
		SameID = sameID;
	}

}
