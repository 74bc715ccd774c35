/*
 * Maps a DataTable-style SOAP response into a list holding one reflected object per row.
 */
package x.project.IJewel.Data;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class xGetDataTable implements xDataParser
{

    @SuppressWarnings( "unchecked" )
    @Override
    public Object doing( SoapObject result, @SuppressWarnings( "rawtypes" )
    Class cla, String entityname ) throws NoSuchFieldException, IllegalAccessException, InstantiationException,
            ClassNotFoundException
    {
        xReflect fs = new xReflect();

        List<Object> list = new ArrayList<Object>();

        // Without a diffgram the result stays an empty list, while an empty diffgram, whose text
        // is "anyType{}", yields null instead, so callers must handle both cases.
        if ( result.toString().indexOf( "diffgram" ) >= 0 )
        {
            if ( result.getProperty( "diffgram" ).toString().equals( "anyType{}" ) )
            {
                list = null;
            }
            else
            {
                // Rows sit under the diffgram's first child; e.g. three rows there give a
                // three-element list, each a fresh cla instance, so cla needs an accessible
                // no-argument constructor.
                SoapObject documentelement = (SoapObject) ((SoapObject) result.getProperty( "diffgram" ))
                        .getProperty( 0 );
                for ( int i = 0; i < documentelement.getPropertyCount(); i++ )
                {
                    SoapObject bedtable = (SoapObject) documentelement.getProperty( i );
                    Object obj = fs.useFanSheToData( bedtable, cla.newInstance(), entityname );
                    list.add( obj );
                }
            }
        }

        return list;
    }

}
