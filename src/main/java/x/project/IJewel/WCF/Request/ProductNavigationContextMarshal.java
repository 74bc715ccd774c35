/*
 * Lets a ksoap2 envelope carry ProductNavigationContext under the "navigationContext" element in
 * the product-navigation data-contract namespace. readInstance passes the element text to
 * ProductNavigationContext.fromString, and writeInstance emits a single namespaced child element.
 */
package x.project.IJewel.WCF.Request;

import java.io.IOException;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/*
 * 这个类型利用org.ksoap2.serialization.Marshal来实现从类型ProductNavigationContext到xml序列化，只写出CategoryId。
 */


public class ProductNavigationContextMarshal implements Marshal {
	
	static final String TAG = "ProductNavigationContextMarshal ";
	static String dataContract = "http://schemas.datacontract.org/2004/07/DingHeng.Data.ProductNavigation";
	@Override
	public Object readInstance(XmlPullParser parser, String arg1, String arg2,
                               PropertyInfo arg3) throws IOException, XmlPullParserException {
		// The text must hold the six positional name=value pairs that fromString expects.
		return ProductNavigationContext.fromString(parser.nextText());
	}

	
	@Override
	public void register(SoapSerializationEnvelope cm) {
		// After registration, ProductNavigationContext values named "navigationContext" in this
		// namespace go through this marshal.
		cm.addMapping(dataContract, "navigationContext", ProductNavigationContext.class, this);

	}

	@Override
	public void writeInstance(XmlSerializer writer, Object obj)
			throws IOException {
		// Any object other than a ProductNavigationContext fails this cast with a
		// ClassCastException.
		ProductNavigationContext navigationContext= (ProductNavigationContext) obj;
			
		writer.startTag(dataContract, "CategoryId");
		// CategoryId has no initial value, so it must be set or parsed before the object is
		// written.
		writer.text(navigationContext.getCategoryId());
		writer.endTag(dataContract, "CategoryId");
	}

}
