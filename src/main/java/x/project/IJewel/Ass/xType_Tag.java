/*
 * Navigation item kinds with codes 1 to 4; toString returns the code as text, so
 * MaterialNavigationItem prints "4", and Value() returns the same number.
 */
package x.project.IJewel.Ass;

public enum xType_Tag
{
    TagNavigationItem( 1 ), WeightSectionNavigationItem(2), SubCategoryNavigationItem(3), MaterialNavigationItem(4);

    private int   nCode;

    xType_Tag(int _nCode)
    {
        this.nCode = _nCode;
    }

    @Override
    public String toString()
    {
        return String.valueOf( this.nCode );
    }

    public int Value()
    {
        return this.nCode;
    }
}
