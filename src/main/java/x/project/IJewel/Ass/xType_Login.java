/*
 * Login kinds, each carrying an integer code that toString renders as digits and ValueOf maps back
 * to a constant.
 */
package x.project.IJewel.Ass;

public enum xType_Login
{
    None( -2 ), NoLogin(-1), SAL(0), FAC(1);

    private int   nCode;

    xType_Login(int _nCode)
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
     * Codes -1, 0 and 1 map to NoLogin, SAL and FAC; every other value, including -2, yields None,
     * e.g. ValueOf(7) returns None.
     */
    public static xType_Login ValueOf( int pVal )
    {
        return (pVal == NoLogin.Value() ? NoLogin : (pVal == SAL.Value() ? SAL : (pVal == FAC.Value() ? FAC
                : None)));
    }
}
