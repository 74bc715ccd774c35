/*
 * Maps a SOAP response holding a list of records into a list with one reflected cla instance per
 * record.
 */
package x.project.IJewel.Data;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class xGetListClass implements xDataParser
{

    @SuppressWarnings( "unchecked" )
    @Override
    public Object doing( SoapObject result, @SuppressWarnings( "rawtypes" )
    Class cla, String entityname ) throws NoSuchFieldException, IllegalAccessException, InstantiationException,
            ClassNotFoundException
    {
        SoapObject table;

        boolean flag = false;
        SoapObject table2 = null;
        xReflect fs = new xReflect();
        List<Object> class_list = new ArrayList<Object>();
        // Every child must be a SoapObject; the scan stops at the first child whose first
        // property's text contains "anyType", which marks the records as nested one level deeper.
        for ( int j = 0; j < result.getPropertyCount(); j++ )
        {

            if ( ((SoapObject) result.getProperty( j )).getProperty( 0 ).toString().indexOf( "anyType" ) >= 0 )
            {
                flag = true;
                break;
            }

        }
        if ( flag )
        {
            // In the nested case only the first child is read, and of its properties only those
            // whose text contains "anyType" become objects, so plain values there are skipped.
            table2 = (SoapObject) result.getProperty( 0 );
            for ( int j = 0; j < table2.getPropertyCount(); j++ )
            {
                if ( table2.getProperty( j ).toString().indexOf( "anyType" ) >= 0 )
                {
                    table = (SoapObject) table2.getProperty( j );
                    Object obj = fs.useFanSheToData( table, cla.newInstance(), entityname );
                    class_list.add( obj );
                }
            }
        }
        else
        {
            // Otherwise each top-level child is one record, e.g. three children give three
            // objects.
            for ( int i = 0; i < result.getPropertyCount(); i++ )
            {

                table = (SoapObject) result.getProperty( i );

                Object obj = fs.useFanSheToData( table, cla.newInstance(), entityname );
                class_list.add( obj );
            }
        }

        return class_list;
    }

}
