/*
 * An empty class with no fields or methods; only its type exists.
 */
package x.project.IJewel.WCF.Order;

public class FingleSize
{
}
