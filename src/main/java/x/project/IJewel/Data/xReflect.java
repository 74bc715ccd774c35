package x.project.IJewel.Data;

import java.lang.reflect.Field;

import org.ksoap2.serialization.SoapObject;

import x.project.IJewel.Ass.xParseFormat;

public class xReflect
{
    /**
     * 反射: copies the SOAP row into the fields of p_Obj that have the same name, the way the
     * DataServer classes' SetInfo helpers do, and returns p_Obj. Fields whose names contain
     * "this$" or "m_" are left alone, and so is a field the row has no element for (ImageVDM's
     * SDCardFileName), so one missing element does not stop the row. p_strEntityName is the
     * service's name for the row type; the field names alone decide what is copied.
     */
    public Object useFanSheToData( SoapObject p_soapObj, Object p_Obj, String p_strEntityName ) throws IllegalAccessException
    {
        // Only the class's own fields; inherited ones are never filled.
        Field[] fs = p_Obj.getClass().getDeclaredFields();
        for ( int i = 0; i < fs.length; i++ )
        {
            String strShuXing = fs[i].getName();
            // The test is "contains", not "starts with": a field named Sum_Weight also holds "m_"
            // and is skipped.
            if ( strShuXing.indexOf( "this$" ) >= 0 || strShuXing.indexOf( "m_" ) >= 0 )
            {
                continue;
            }

            Object value = null;
            try
            {
                value = p_soapObj.getProperty( strShuXing );
            }
            catch ( RuntimeException e )
            {
                // 服务端未返回该字段
                continue;
            }
            if ( value == null )
            {
                continue;
            }

            String strVal = value.toString();
            // ksoap2 gives an empty element as "anyType{}"; it is stored as "".
            if ( strVal.trim().compareToIgnoreCase( "anyType{}" ) == 0 )
            {
                strVal = "";
            }
            fs[i].setAccessible( true );
            if ( fs[i].getType() == boolean.class )
            {
                fs[i].set( p_Obj, strVal.compareToIgnoreCase( "true" ) == 0 );
            }
            else if ( fs[i].getType() == String.class )
            {
                fs[i].set( p_Obj, xParseFormat.ParseFloat2STR( strVal ) );
            }
            else if ( fs[i].getType() == int.class )
            {
                // Empty or non-numeric text throws NumberFormatException out of the method, with
                // the fields before it already set. Types other than boolean, String and int are
                // not touched.
                fs[i].set( p_Obj, Integer.parseInt( strVal ) );
            }
        }
        return p_Obj;
    }
}
