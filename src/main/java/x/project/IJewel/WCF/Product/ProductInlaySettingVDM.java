/*
 * Holds one product inlay setting as string fields with get and set pairs, plus an embedded Inlay
 * created at declaration. All strings start empty, and numbers such as InlaySum, PriceSum,
 * WastageRate and Weight stay unparsed text.
 */
package x.project.IJewel.WCF.Product;

//镶嵌设置
public class ProductInlaySettingVDM {
    String Clarity = "";
    String CodeNO = "";
    String Color = "";
    String Cut = "";
    String InlaySum = "";
    String PriceSum = "";
    String WastageRate = "";
    String Weight = "";
    String WeightRange = "";
    /**
     * WeightUnit and unit are separate fields with separate accessors; setting one leaves the
     * other unchanged.
     */
    String WeightUnit = "";
    String unit = "";

    String Description = "";
    /**
     * InlayId is independent of m_Inlay: setInlayId does not change m_Inlay's id, and setM_Inlay
     * does not update InlayId, so a caller must keep the two consistent.
     */
    String InlayId = "";
    String ItemIndex = "";
    String ProductId = "";

    /**
     * Starts as a new Inlay so getM_Inlay returns an object by default; setM_Inlay replaces it
     * with whatever it is given, null included.
     */
    public Inlay m_Inlay = new Inlay();

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getInlayId() {
        return InlayId;
    }

    public void setInlayId(String inlayId) {
        InlayId = inlayId;
    }

    public String getItemIndex() {
        return ItemIndex;
    }

    public void setItemIndex(String itemIndex) {
        ItemIndex = itemIndex;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public String getClarity() {
        return Clarity;
    }

    public void setClarity(String clarity) {
        Clarity = clarity;
    }

    public String getCodeNO() {
        return CodeNO;
    }

    public void setCodeNO(String codeNO) {
        CodeNO = codeNO;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    public String getCut() {
        return Cut;
    }

    public void setCut(String cut) {
        Cut = cut;
    }

    public String getInlaySum() {
        return InlaySum;
    }

    public void setInlaySum(String inlaySum) {
        InlaySum = inlaySum;
    }

    public String getPriceSum() {
        return PriceSum;
    }

    public void setPriceSum(String priceSum) {
        PriceSum = priceSum;
    }

    public String getWastageRate() {
        return WastageRate;
    }

    public void setWastageRate(String wastageRate) {
        WastageRate = wastageRate;
    }

    public String getWeight() {
        return Weight;
    }

    public void setWeight(String weight) {
        Weight = weight;
    }

    public String getWeightRange() {
        return WeightRange;
    }

    public void setWeightRange(String weightRange) {
        WeightRange = weightRange;
    }

    public String getWeightUnit() {
        return WeightUnit;
    }

    public void setWeightUnit(String weightUnit) {
        WeightUnit = weightUnit;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Inlay getM_Inlay() {
        return m_Inlay;
    }

    public void setM_Inlay(Inlay m_Inlay) {
        this.m_Inlay = m_Inlay;
    }
}
