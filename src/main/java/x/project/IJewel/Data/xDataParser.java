/*
 * Contract for turning a ksoap2 SoapObject response into objects of the given class, with
 * reflection failures propagated as checked exceptions.
 */
package x.project.IJewel.Data;

import org.ksoap2.serialization.SoapObject;

public interface xDataParser
{
    abstract Object doing( SoapObject result, @SuppressWarnings( "rawtypes" )
    Class ClassName, String xwebclassname ) throws NoSuchFieldException, IllegalAccessException,
            InstantiationException, ClassNotFoundException;

}
