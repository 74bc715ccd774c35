/*
 * Operation kinds with fixed codes 1 to 6; toString gives the code as text, e.g. GetStorage prints
 * "6", and there is no reverse lookup from code to constant.
 */
package x.project.IJewel.Ass;

public enum xType_OP
{
    AddShopcart( 1 ), AddStorage(2), RemoveShopcart(3), RemoveStorage(4), GetShopcart(5), GetStorage(6);

    private int   nCode;

    xType_OP(int _nCode)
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
