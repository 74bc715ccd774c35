/*
 * Static helpers for formatting the current time and testing whether strings hold any content.
 */
package x.project.IJewel.Ass;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class xString
{
    /**
     * Formats the device's current local time with the given SimpleDateFormat pattern under the
     * Chinese locale, which governs locale-sensitive fields such as month and weekday names; an
     * invalid pattern throws IllegalArgumentException.
     */
    public static String ToCurDateTime( String p_strFormat )
    {
        Calendar   c = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat( p_strFormat, Locale.CHINESE );
        return formatter.format( c.getTime() );
    }

    /**
     * Null, empty and whitespace-only strings all count as empty, because the length is measured
     * after trim().
     */
    public static boolean IsNullEmpty( String p_str )
    {
        return (p_str == null || p_str.trim().length() == 0);
    }

    /**
     * Returns true at the first non-whitespace character found among the first trim().length()
     * characters of the untrimmed string; p_str must not be null.
     */
    public static boolean HasBlankChar( String p_str )
    {
        int len = p_str.trim().length();
        for ( int i = 0; i < len; i++ )
        {
            char c=p_str.charAt(i);
            if ( !Character.isWhitespace( c ) )
            {
                return true;
            }
        }
        return false;
    }
}
