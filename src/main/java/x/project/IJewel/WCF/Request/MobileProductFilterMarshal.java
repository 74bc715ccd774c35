/*
 * Lets a ksoap2 envelope carry MobileProductFilter under the "filter" element in the data-contract
 * namespace. writeInstance emits namespaced child elements from the getters, and readInstance
 * passes the element text to MobileProductFilter.fromString.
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
 * 这个类型利用org.ksoap2.serialization.Marshal来实现从类型MobileProductFilter到xml序列化。
 * 最后组件生成的数据类似如下：
 * <Body>
 * <FiltersMobileProduct xmlns="http://tempuri.org/">
<filter xmlns:d4p1="http://schemas.datacontract.org/2004/07/DingHeng.Data.Mobile" 
xmlns:i="http://www.w3.org/2001/XMLSchema-instance">
<d4p1:CategoryId>1</d4p1:CategoryId>
<d4p1:PageSize>5</d4p1:PageSize>
<d4p1:PageIndex>0</d4p1:PageIndex>
</filter>

 */

public class MobileProductFilterMarshal implements Marshal {
	
	static final String TAG = "MobileProductFilterMarshal ";
	/**
	 * Namespace given to the mapping and to each child element, which is where the d4p1 prefix in
	 * the sample above comes from.
	 */
	static String dataContract = "http://schemas.datacontract.org/2004/07/DingHeng.Data.Mobile";
	
	@Override
	public Object readInstance(XmlPullParser parser, String arg1, String arg2,
                               PropertyInfo arg3) throws IOException, XmlPullParserException {
		// The element's text must hold all eight positional name=value pairs, or fromString
		// throws.
		return MobileProductFilter.fromString(parser.nextText());
	}

	
	@Override
	public void register(SoapSerializationEnvelope cm) {
		// After registration the envelope routes MobileProductFilter values named "filter" in this
		// namespace through this marshal.
		cm.addMapping(dataContract, "filter", MobileProductFilter.class, this);

	}

	@Override
	public void writeInstance(XmlSerializer writer, Object obj)
			throws IOException {
		// Any object other than a MobileProductFilter fails this cast with a ClassCastException.
		MobileProductFilter mpf= (MobileProductFilter)obj;
			
		// Only CategoryId, PageSize and PageIndex are written, in this order, each as a decimal
		// string.
		writer.startTag(dataContract, "CategoryId");
		writer.text(Integer.toString(mpf.getCategoryId()));
		writer.endTag(dataContract, "CategoryId");
		
		writer.startTag(dataContract, "PageSize");
		writer.text(Integer.toString(mpf.getPageSize()));
		writer.endTag(dataContract, "PageSize");
		
		writer.startTag(dataContract, "PageIndex");
		writer.text(Integer.toString(mpf.getPageIndex()));
		writer.endTag(dataContract, "PageIndex");
		
	}

}
