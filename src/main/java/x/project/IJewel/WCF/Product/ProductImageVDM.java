/*
 * Holds one product image record as string fields with get and set pairs, plus a Remark and an
 * ImageIDM created with the object. Every string starts empty, and values such as FileSize,
 * Height, Width and ItemIndex are kept as text with no conversion or range check.
 */
package x.project.IJewel.WCF.Product;

import x.project.IJewel.Data.ImageIDM;

//图片
public class ProductImageVDM {
    String CreatedAt = "";
    String CreatedBy = "";
    String Description = "";
    String DownloadUrl = "";
    String FileSize = "";
    String Height = "";
    String Id = "";
    String IsCapital = "";
    String ItemIndex = "";
    String OrginalFilePath = "";
    String ParentId = "";
    String UpdatedAt = "";
    String UpdatedBy = "";
    String Width = "";
    /**
     * Remark declares no members, so this object carries no data of its own.
     */
    public Remark m_Remark;
    public ImageIDM m_ImageSource;

    /**
     * Creates both nested objects up front, so m_Remark and m_ImageSource are never null unless
     * reassigned, since both fields are public.
     */
    public ProductImageVDM() {
        m_Remark = new Remark();
        m_ImageSource = new ImageIDM();
    }

    public String getCreatedAt() {
        return CreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        CreatedAt = createdAt;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getDownloadUrl() {
        return DownloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        DownloadUrl = downloadUrl;
    }

    public String getFileSize() {
        return FileSize;
    }

    public void setFileSize(String fileSize) {
        FileSize = fileSize;
    }

    public String getHeight() {
        return Height;
    }

    public void setHeight(String height) {
        Height = height;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getIsCapital() {
        return IsCapital;
    }

    public void setIsCapital(String isCapital) {
        IsCapital = isCapital;
    }

    public String getItemIndex() {
        return ItemIndex;
    }

    public void setItemIndex(String itemIndex) {
        ItemIndex = itemIndex;
    }

    public String getOrginalFilePath() {
        return OrginalFilePath;
    }

    public void setOrginalFilePath(String orginalFilePath) {
        OrginalFilePath = orginalFilePath;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public String getUpdatedAt() {
        return UpdatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        UpdatedAt = updatedAt;
    }

    public String getUpdatedBy() {
        return UpdatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        UpdatedBy = updatedBy;
    }

    public String getWidth() {
        return Width;
    }

    public void setWidth(String width) {
        Width = width;
    }
}
