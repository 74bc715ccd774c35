/*
 * Lets a ksoap2 envelope carry CreatePurchaseOrderParas. register ties the "paras" name in the
 * tempuri namespace to this marshal. writeInstance emits one child element per property through
 * the getters, and readInstance hands the element's text to CreatePurchaseOrderParas.fromString.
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
 * 这个类型利用org.ksoap2.serialization.Marshal来实现从类型CreatePurchaseOrderParas到xml序列化。
 */

public class CreatePurchaseOrderParasMarshal implements Marshal {
	static final String TAG = "CreatePurchaseOrderParasMarshal ";
	/**
	 * Namespace used both for the mapping and for every child element that is written.
	 */
	static String dataContract ="http://tempuri.org/";
	@Override
	public Object readInstance(XmlPullParser parser, String arg1, String arg2,
                               PropertyInfo arg3) throws IOException, XmlPullParserException {
		// nextText reads the element's text content, which must be in the semicolon-separated
		// name=value form that fromString expects.
		return CreatePurchaseOrderParas.fromString(parser.nextText());
	}

	@Override
	public void register(SoapSerializationEnvelope cm) {
		// After this call the envelope uses this marshal for CreatePurchaseOrderParas values whose
		// element is "paras" in this namespace.
		cm.addMapping(dataContract, "paras", CreatePurchaseOrderParas.class, this);
	}

	@Override
	public void writeInstance(XmlSerializer writer, Object obj)
			throws IOException {
		// Only a CreatePurchaseOrderParas is accepted; any other object fails this cast with a
		// ClassCastException.
		CreatePurchaseOrderParas paras= (CreatePurchaseOrderParas) obj;
			
		// The child elements come out in the order of these calls, starting with ProductId and
		// ending with Remark.
		writer.startTag(dataContract, "ProductId");
		writer.text(Integer.toString(paras.getProductId()));
		writer.endTag(dataContract, "ProductId");
		
		writer.startTag(dataContract, "SellerId");
		writer.text(Integer.toString(paras.getSellerId()));
		writer.endTag(dataContract, "SellerId");
		
		writer.startTag(dataContract, "Length");
		writer.text(paras.getLength());
		writer.endTag(dataContract, "Length");
		
		writer.startTag(dataContract, "OrderCount");
		writer.text(Integer.toString(paras.getOrderCount()));
		writer.endTag(dataContract, "OrderCount");
		
		writer.startTag(dataContract, "FingerSize");
		writer.text(paras.getFingerSize());
		writer.endTag(dataContract, "FingerSize");
		
		writer.startTag(dataContract, "IsNeedCertificate");
		// The boolean is written as the lowercase literal "true" or "false".
		String strNeed=(paras.isIsNeedCertificate()) ? "true":"false";
		writer.text(strNeed);
		writer.endTag(dataContract, "IsNeedCertificate");
		
		writer.startTag(dataContract, "IsNeedLabel");
		String strNeedLabel=(paras.isIsNeedLabel()) ? "true":"false";
		writer.text(strNeedLabel);
		writer.endTag(dataContract, "IsNeedLabel");
		
		writer.startTag(dataContract, "Remark");
		writer.text(paras.getRemark());
		writer.endTag(dataContract, "Remark");
		
		
	}


}
