/*
 * Maps the whole SOAP response onto one new instance of cla through xReflect and returns it
 * without a list, so cla needs an accessible no-argument constructor.
 */
package x.project.IJewel.Data;

import org.ksoap2.serialization.SoapObject;

public class xGetOneClass implements xDataParser
{

    @Override
    public Object doing( SoapObject result, @SuppressWarnings( "rawtypes" )
    Class cla, String entityname ) throws NoSuchFieldException, IllegalAccessException, InstantiationException,
            ClassNotFoundException
    {
        xReflect fs = new xReflect();
        Object obj = fs.useFanSheToData( result, cla.newInstance(), entityname );
        return obj;
    }

}
