/*
 * Holds one inlay setting record as plain strings with get and set pairs, and
 * ProductInlaySettingVDM embeds one as m_Inlay.
 */
package x.project.IJewel.WCF.Product;

//镶嵌设置
public class Inlay {
    /**
     * Every field starts as an empty string, so a getter returns null only after a setter was
     * passed null. Dates and the enabled flag stay unparsed text.
     */
    String Remark = "";
    String CreatedAt = "";
    String Enabled = "";
    String Id = "";
    String Name = "";
    String ShortCode = "";
    String UpdatedAt = "";

    public Inlay() {

    }

    public String getCreatedAt() {
        return CreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        CreatedAt = createdAt;
    }

    public String getEnabled() {
        return Enabled;
    }

    public void setEnabled(String enabled) {
        Enabled = enabled;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getShortCode() {
        return ShortCode;
    }

    public void setShortCode(String shortCode) {
        ShortCode = shortCode;
    }

    public String getUpdatedAt() {
        return UpdatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        UpdatedAt = updatedAt;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }
}
