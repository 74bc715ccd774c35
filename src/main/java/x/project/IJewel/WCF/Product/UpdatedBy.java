/*
 * An empty type with no fields or methods, held by ProductTagVDM.
 */
package x.project.IJewel.WCF.Product;

public class UpdatedBy {
}
