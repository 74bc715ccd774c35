/*
 * Carries one inlay setting entry: name, description, id and item index. Its four String fields
 * start as "" and are stored and returned unchanged.
 */
package x.project.IJewel.WCF.Order;

public class ProductInlaySettingView {

    String Name = "";
    String InlayDescription = "";
    String InlayId = "";
    /**
     * ItemIndex is a string, so comparing two values as text puts "10" before "9".
     */
    String ItemIndex = "";

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getInlayDescription() {
        return InlayDescription;
    }

    public void setInlayDescription(String inlayDescription) {
        InlayDescription = inlayDescription;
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
}
