/*
 * Plain holder for one material item. GetListInfo fills it by matching SOAP property names to
 * these exact field names, so renaming a field stops it being filled.
 */
package x.project.IJewel.WCF.Register;

public class MaterialItemView{
	String Id = "";
	String MaterialId = "";
	String ShortCode = "";
	String Name = "";
	
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getMaterialId() {
		return MaterialId;
	}
	public void setMaterialId(String materialId) {
		MaterialId = materialId;
	}
	public String getShortCode() {
		return ShortCode;
	}
	public void setShortCode(String shortCode) {
		ShortCode = shortCode;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
}
