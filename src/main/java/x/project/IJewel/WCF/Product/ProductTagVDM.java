/*
 * Holds one product tag record as string fields with get and set pairs, plus nested CreatedBy,
 * Remark and UpdatedBy objects. All strings start empty.
 */
package x.project.IJewel.WCF.Product;

public class ProductTagVDM {

    String CreatedAt = "";
    String Enabled = "";
    String Id = "";
    String Name = "";
    String ShortCode = "";
    String UpdatedAt = "";

    public CreatedBy m_CreatedBy;
    public Remark m_Remark;
    public UpdatedBy m_UpdatedBy;

    /**
     * Creates all three nested objects, so none of the public fields is null unless reassigned.
     * Remark and UpdatedBy declare no members.
     */
    public ProductTagVDM() {
        m_CreatedBy = new CreatedBy();
        m_Remark = new Remark();
        m_UpdatedBy = new UpdatedBy();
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
}
