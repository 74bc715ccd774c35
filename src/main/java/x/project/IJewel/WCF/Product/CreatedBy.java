/*
 * Declares an empty class with no fields or methods.
 */
package x.project.IJewel.WCF.Product;

public class CreatedBy {
}
