/*
 * Permission kinds, each carrying an integer code that toString renders as digits.
 */
package x.project.IJewel.Ass;

public enum xType_Permission
{
    None( 0 ), Order(1);

    private int   nCode;

    xType_Permission(int _nCode)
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

    /**
     * Only code 1 gives Order; any other code, including unknown ones such as 5, falls back to
     * None rather than failing.
     */
    public static xType_Permission ValueOf( int pVal )
    {
        return (pVal == Order.Value() ? Order : None);
    }
}
