/*
 * Carries paging and product-filter values as ints and can parse them from name=value text by
 * position. fromString fills every field through the setters. MobileProductFilterMarshal calls
 * fromString when reading and uses the getters when writing.
 */
package x.project.IJewel.WCF.Request;

public class MobileProductFilter {
private static final String TAG = "MobileProductFilter ";
public static Class MPFClass = MobileProductFilter.class;
/**
 * The int fields default to 0 until they are set.
 */
private int PageSize;
private int PageIndex;
private int CategoryId;
private int MaterialItemId;
private int MaterialId;
private int ProductTagId;
private int StartWeight;
private int EndWeight;

public static MobileProductFilter fromString(String s)
{
	MobileProductFilter result = new MobileProductFilter();
	// Splitting on "=" means token k (k from 1) starts with the k-th value, followed by ";" and
	// the next name. For example, "PageSize=5;PageIndex=0;..." gives tokens[1] = "5;PageIndex", so
	// the value is "5".
	String[] tokens =s.split("=");
	
	// Values are taken by position and the names are ignored, so the text must list PageSize,
	// PageIndex, CategoryId, MaterialItemId, MaterialId, ProductTagId, StartWeight and EndWeight
	// in that order. Fewer than eight values throws ArrayIndexOutOfBoundsException.
	String PageSize = tokens[1].split(";")[0];
	String PageIndex = tokens[2].split(";")[0];
	String CategoryId = tokens[3].split(";")[0];
	String MaterialItemId = tokens[4].split(";")[0];
	String MaterialId = tokens[5].split(";")[0];
	String ProductTagId = tokens[6].split(";")[0];
	String StartWeight = tokens[7].split(";")[0];
	String EndWeight = tokens[8].split(";")[0];
	
	// parseInt throws NumberFormatException on any value that is not a plain integer, including
	// one with spaces such as " 5".
	result.setPageSize(Integer.parseInt(PageSize));
	result.setPageIndex(Integer.parseInt(PageIndex));
	result.setCategoryId(Integer.parseInt(CategoryId));
	result.setMaterialItemId(Integer.parseInt(MaterialItemId));
	result.setMaterialId(Integer.parseInt(MaterialId));
	result.setProductTagId(Integer.parseInt(ProductTagId));
	result.setStartWeight(Integer.parseInt(StartWeight));
	result.setEndWeight(Integer.parseInt(EndWeight));
	
	return result;
}

public int getPageSize() {
	return PageSize;
}
public void setPageSize(int pageSize) {
	PageSize = pageSize;
}
public int getPageIndex() {
	return PageIndex;
}
public void setPageIndex(int pageIndex) {
	PageIndex = pageIndex;
}
public int getCategoryId() {
	return CategoryId;
}
public void setCategoryId(int categoryId) {
	CategoryId = categoryId;
}

public int getMaterialItemId() {
	return MaterialItemId;
}

public void setMaterialItemId(int materialItemId) {
	MaterialItemId = materialItemId;
}

public int getMaterialId() {
	return MaterialId;
}

public void setMaterialId(int materialId) {
	MaterialId = materialId;
}

public int getProductTagId() {
	return ProductTagId;
}

public void setProductTagId(int productTagId) {
	ProductTagId = productTagId;
}

public int getStartWeight() {
	return StartWeight;
}

public void setStartWeight(int startWeight) {
	StartWeight = startWeight;
}

public int getEndWeight() {
	return EndWeight;
}

public void setEndWeight(int endWeight) {
	EndWeight = endWeight;
}


}
