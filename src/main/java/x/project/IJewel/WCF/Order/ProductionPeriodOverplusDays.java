/*
 * Declares a class with no fields or methods beyond the implicit default constructor.
 */
package x.project.IJewel.WCF.Order;

public class ProductionPeriodOverplusDays {

}
