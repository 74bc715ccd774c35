package x.project.IJewel.Data;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class xGetDataSet implements xDataParser
{

    @Override
    public Object doing( SoapObject result, Class cla, String entityname ) throws NoSuchFieldException,
            IllegalAccessException, InstantiationException, ClassNotFoundException
    {
        Object obj = null;

        // Returns null when the response text has no diffgram; otherwise diffgram must be a
        // SoapObject.
        if ( result.toString().indexOf( "diffgram" ) >= 0 )
        {

            SoapObject diffgram = (SoapObject) result.getProperty( "diffgram" );
            obj = obtainshuju( diffgram, cla, entityname );
        }

        return obj;
    }

    public Object obtainshuju( SoapObject diffgram, @SuppressWarnings( "rawtypes" )
    Class cla, String entityname ) throws NoSuchFieldException, IllegalAccessException, InstantiationException,
            ClassNotFoundException
    {
        xReflect fs = new xReflect();

        ArrayList list = new ArrayList();
        Object value = list; // value为返回值

        // Exactly one row with exactly one column is returned as that value's string; anything
        // else becomes a list, one reflected object per row.
        // An empty data set has no NewDataSet and gives an empty list.
        SoapObject NewDataSet = (SoapObject) diffgram.getPropertySafely( "NewDataSet", new SoapObject( "", "NewDataSet" ) );

        if ( NewDataSet.getPropertyCount() == 1
                && ((SoapObject) NewDataSet.getProperty( 0 )).getPropertyCount() == 1 )
        {
            value = ((SoapObject) NewDataSet.getProperty( 0 )).getProperty( 0 )
                    .toString();
        }
        else
        {
            for ( int i = 0; i < NewDataSet.getPropertyCount(); i++ )
            {

                SoapObject table = (SoapObject) NewDataSet.getProperty( i );
                // Each row needs a new instance, so the class must have an accessible no-argument
                // constructor.
                Object obj = fs.useFanSheToData( table, cla.newInstance(), entityname );
                list.add( obj );
            }
        }
        return value;
    }
}
