/*
 * Pairs a product id with a weight as text, and neither field has an initialiser.
 */
package x.project.IJewel.WCF.Product;

public class ProductWeightVDM {
    /**
     * Both getters return null until their setters run, unlike the other record types here, which
     * default to empty strings.
     */
    String ProductID;
    String Weight;

    public String getProductID() {
        return ProductID;
    }

    public void setProductID(String productID) {
        ProductID = productID;
    }

    public String getWeight() {
        return Weight;
    }

    public void setWeight(String weight) {
        Weight = weight;
    }
}
