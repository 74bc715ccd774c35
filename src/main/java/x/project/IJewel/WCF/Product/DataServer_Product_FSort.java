/*
 * Loads product navigation filter data from a SOAP web service on a background thread and passes
 * the parsed result to SendMessage. GetProductFSortData starts a thread that runs ParseData. On an
 * init call, ParseData refetches the full navigation catalogue into the static m_TotalResult; on
 * every call it fetches the filter reply for the given ProductNavigationContext. It then copies
 * the filter id lists and the catalogue groups into one Data_Filter and sends it, or sends null
 * when either reply is missing, so an init call must succeed before non-init calls can yield data.
 */
package x.project.IJewel.WCF.Product;

import android.content.Context;
import android.os.Handler;

import org.json.JSONStringer;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import x.project.IJewel.Ass.xHelper;
import x.project.IJewel.Data.DataMsgServer;
import x.project.IJewel.Data.Data_Filter;
import x.project.IJewel.Data.Data_Obj;
import x.project.IJewel.Data.Data_Obj_Span;
import x.project.IJewel.Data.xMsgType;
import x.project.IJewel.WCF.Request.ProductNavigationContext;

/**
 * 产品导航过滤数据加载
 */

public class DataServer_Product_FSort extends DataMsgServer {
    static final String TAG = "DataServer_Product_FSort ";
    /**
     * Catalogue reply shared by every instance and thread of this class, because it is static; it
     * is replaced only by init calls and stays null until the first successful one.
     */
    static SoapObject m_TotalResult = null;

    /**
     * Stores the handler and context in fields inherited from DataMsgServer; nothing else is set
     * up here.
     */
    public DataServer_Product_FSort(Handler p_handlerMsg, Context p_context) {
        m_handlerMsg = p_handlerMsg;
        m_context = p_context;
    }

    /**
     * Returns at once; the two SOAP calls and the parsing run on the new thread, and the outcome
     * arrives only through SendMessage.
     */
    public void GetProductFSortData(final ProductNavigationContext pnc, final boolean bInit) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ParseData(pnc, bInit);
            }
        });
        // Calls are not queued: two quick calls start two threads, and their messages come in
        // whichever order those threads finish.
        thread.start();
    }

    /**
     * 解析数据返回
     */
    private void ParseData(ProductNavigationContext pnc, boolean bInit) {
        // A fresh Data_Filter per call, so only m_TotalResult carries over from earlier calls.
        Data_Filter data_Filter = new Data_Filter();

        // The total navigation list is fetched only on init; a non-init call reuses it.
        if (bInit) {
            // A failed fetch stores null here, dropping the previous catalogue, so later non-init
            // calls also send null until an init call succeeds.
            m_TotalResult = GetPrdouctNavigationTotalInfo();
        }
        // Runs after the catalogue fetch on the same thread, so each call makes one or two
        // blocking requests in turn.
        SoapObject fResult = GetProductNavigationFilterInfo(pnc, bInit);
        // A failed or empty query, or no init call yet, sends a null filter: the caller keeps its rows.
        if (fResult == null || m_TotalResult == null) {
            SendMessage(xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ, null);
            return;
        }
        // The filter reply's first property holds the filter object itself. No exception is caught
        // in ParseData, so a reply of another shape ends the worker thread before any message is
        // sent.
        SoapObject result_1_f = (SoapObject) fResult.getProperty(0);//获得过滤查询结果
        int count_f = result_1_f.getPropertyCount();
        // The four id groups are read only when the filter object has exactly four properties.
        // With three, for example, all four lists stay empty, but the catalogue groups are still
        // parsed and sent.
        if (count_f == 4) {//解析查询结果
            // Each group's values are copied as strings in reply order; a null group leaves its
            // list empty.
            SoapObject result_CategoryIds = (SoapObject) result_1_f.getProperty("CategoryIds");
            if (result_CategoryIds != null) {
                for (int itemIndex = 0; itemIndex < result_CategoryIds.getPropertyCount(); ++itemIndex) {
                    data_Filter.m_FilterInfo.CategoryIds.add(result_CategoryIds.getProperty(itemIndex).toString());
                }
            }
            SoapObject result_MaterialItemIds = (SoapObject) result_1_f.getProperty("MaterialItemIds");
            if (result_MaterialItemIds != null) {
                for (int itemIndex = 0; itemIndex < result_MaterialItemIds.getPropertyCount(); ++itemIndex) {
                    data_Filter.m_FilterInfo.MaterialItemIds.add(result_MaterialItemIds.getProperty(itemIndex).toString());
                }
            }
            SoapObject result_ProductTagIds = (SoapObject) result_1_f.getProperty("ProductTagIds");
            if (result_ProductTagIds != null) {
                for (int itemIndex = 0; itemIndex < result_ProductTagIds.getPropertyCount(); ++itemIndex) {
                    data_Filter.m_FilterInfo.ProductTagIds.add(result_ProductTagIds.getProperty(itemIndex).toString());
                }
            }
            SoapObject result_WeightSectionSpans = (SoapObject) result_1_f.getProperty("WeightSectionSpans");
            if (result_WeightSectionSpans != null) {
                for (int itemIndex = 0; itemIndex < result_WeightSectionSpans.getPropertyCount(); ++itemIndex) {
                    data_Filter.m_FilterInfo.WeightSectionSpans.add(result_WeightSectionSpans.getProperty(itemIndex).toString());
                }
            }
        }

        // The catalogue reply's first property holds one child per navigation group, each holding
        // that group's items.
        SoapObject result_1_t = (SoapObject) m_TotalResult.getProperty(0);//获得全部查询结果
        int count_t = result_1_t.getPropertyCount();
        for (int i = 0; i < count_t; ++i) {
            SoapObject result_Item = (SoapObject) result_1_t.getProperty(i);//解析查询结果
            if (result_Item != null) {
                // A group is identified by searching its toString text, and the first matching
                // test in this chain wins. A group whose text contains two of these markers
                // therefore goes to the earlier branch.
                if (result_Item.toString().indexOf("InlayMNavigation") >= 0) {
                    int itemCount = result_Item.getPropertyCount();
                    for (int itemIndex = 0; itemIndex < itemCount; ++itemIndex) {
                        SoapObject Item = (SoapObject) result_Item.getProperty(itemIndex);
                        if (Item != null) {
                            Data_Obj dobj = new Data_Obj();
                            // Each item must carry Id and Name; the id becomes the key used to
                            // store the entry.
                            dobj.setID(Item.getProperty("Id").toString());
                            dobj.setName(Item.getProperty("Name").toString());
                            data_Filter.m_TotalInfo.InlayMNavigationList.put(dobj.getID(), dobj);
                        }
                    }

                } else if (result_Item.toString().indexOf("ProductMaterialItemNavigation") >= 0) {
                    int itemCount = result_Item.getPropertyCount();
                    for (int itemIndex = 0; itemIndex < itemCount; ++itemIndex) {
                        SoapObject Item = (SoapObject) result_Item.getProperty(itemIndex);
                        if (Item != null) {
                            Data_Obj dobj = new Data_Obj();
                            dobj.setID(Item.getProperty("MaterialItemId").toString());
                            dobj.setPID(Item.getProperty("MaterialId").toString());
                            dobj.setName(Item.getProperty("MaterialItemName").toString());
                            data_Filter.m_TotalInfo.MaterialNavigationList.put(dobj.getID(), dobj);
                        }
                    }
                } else if (result_Item.toString().indexOf("ProductMaterialNavigation") >= 0) {
                    int itemCount = result_Item.getPropertyCount();
                    for (int itemIndex = 0; itemIndex < itemCount; ++itemIndex) {
                        SoapObject Item = (SoapObject) result_Item.getProperty(itemIndex);
                        if (Item != null) {
                            Data_Obj dobj = new Data_Obj();
                            dobj.setID(Item.getProperty("MaterialId").toString());
                            dobj.setName(Item.getProperty("MaterialName").toString());
                            data_Filter.m_TotalInfo.MaterialNavigationList.put(dobj.getID(), dobj);
                        }
                    }
                } else if (result_Item.toString().indexOf("ProductTagNavigation") >= 0) {
                    int itemCount = result_Item.getPropertyCount();
                    for (int itemIndex = 0; itemIndex < itemCount; ++itemIndex) {
                        SoapObject Item = (SoapObject) result_Item.getProperty(itemIndex);
                        if (Item != null) {
                            Data_Obj dobj = new Data_Obj();
                            dobj.setID(Item.getProperty("Id").toString());
                            dobj.setName(Item.getProperty("Name").toString());
                            data_Filter.m_TotalInfo.ProductTagNavigationList.put(dobj.getID(), dobj);
                        }
                    }
                } else if (result_Item.toString().indexOf("ProductSubCategoryNavigation") >= 0) {
                    int itemCount = result_Item.getPropertyCount();
                    for (int itemIndex = 0; itemIndex < itemCount; ++itemIndex) {
                        SoapObject Item = (SoapObject) result_Item.getProperty(itemIndex);
                        if (Item != null) {
                            Data_Obj dobj = new Data_Obj();
                            dobj.setID(Item.getProperty("CategoryId").toString());
                            dobj.setPID(Item.getProperty("ParentId").toString());
                            dobj.setName(Item.getProperty("CategoryName").toString());
                            dobj.setCode(Item.getProperty("OrderbyCode").toString());
                            data_Filter.m_TotalInfo.CategoryNavigationList.put(dobj.getID(), dobj);
                        }
                    }
                } else if (result_Item.toString().indexOf("ProductTopCategoryNavigation") >= 0) {
                    int itemCount = result_Item.getPropertyCount();
                    for (int itemIndex = 0; itemIndex < itemCount; ++itemIndex) {
                        SoapObject Item = (SoapObject) result_Item.getProperty(itemIndex);
                        if (Item != null) {
                            Data_Obj dobj = new Data_Obj();
                            dobj.setID(Item.getProperty("CategoryId").toString());
                            dobj.setName(Item.getProperty("CategoryName").toString());
                            dobj.setCode(Item.getProperty("OrderbyCode").toString());
                            data_Filter.m_TotalInfo.CategoryNavigationList.put(dobj.getID(), dobj);
                        }
                    }
                } else if (result_Item.toString().indexOf("ProductWeightNavigation") >= 0) {
                    int itemCount = result_Item.getPropertyCount();
                    for (int itemIndex = 0; itemIndex < itemCount; ++itemIndex) {
                        SoapObject Item = (SoapObject) result_Item.getProperty(itemIndex);
                        if (Item != null) {
                            Data_Obj_Span dobj = new Data_Obj_Span();
                            dobj.setSVal(Item.getProperty("StartValue").toString());
                            dobj.setEVal(Item.getProperty("EndValue").toString());
                            dobj.setSpan(Item.getProperty("SectionSpan").toString());
                            data_Filter.m_TotalInfo.WeightNavigationList.put(dobj.getSpan(), dobj);
                        }
                    }
                }
            }
        }
        // Groups that neither query returned are simply left empty.
        SendMessage(xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ, data_Filter);
    }

    //获取全部查询结果
    private SoapObject GetPrdouctNavigationTotalInfo() {
        // The same name serves as the SOAP method element and as the input for building the
        // SOAPAction.
        String strMethodName = "GetPrdouctNavigationTotalInfo";
        String soapAction = xHelper.GetWebServiceSoapAction(strMethodName);
        SoapObject soapObject = new SoapObject("http://tempuri.org/", strMethodName);
        // SOAP 1.1 envelope; dotNet and implicitTypes below adjust the encoding for a .NET style
        // service and leave out type attributes.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = soapObject;
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        envelope.setOutputSoapObject(soapObject);
        // The endpoint is written out here and again in GetProductNavigationFilterInfo, so
        // changing it means editing both places.
        HttpTransportSE trans = new HttpTransportSE("http://wcf.jewelry.example:1698/Shop/MobileSrv.svc");
        // Debug mode keeps the raw request and response text on the transport object.
        trans.debug = true;
        SoapObject result = null;
        try {
            // Blocking network call; it runs on the worker thread started in GetProductFSortData.
            trans.call(soapAction, envelope);
            result = (SoapObject) envelope.bodyIn;
        } catch (Exception e) {
            // Any failure, including a reply body that is not a SoapObject, is printed and turned
            // into a null result.
            e.printStackTrace();
        }
        // An empty reply is normalised to null, so callers see either null or a reply with at
        // least one property.
        if ((result == null) || (result.getPropertyCount() <= 0)) {
            result = null;
        }
        return result;
    }

    //获取过滤查询结果
    private SoapObject GetProductNavigationFilterInfo(ProductNavigationContext pnc, boolean bInit) {
        String strMethodName = "GetProductNavigationFilterInfo";
        String soapAction = xHelper.GetWebServiceSoapAction(strMethodName);
        SoapObject soapObject = new SoapObject("http://tempuri.org/", strMethodName);
        JSONStringer paras = null;
        try {
            // On init only the category id is sent; later calls also send the tag, material item,
            // material and weight bounds held in pnc.
            if (bInit) {
                paras = new JSONStringer()
                        .object()
                        .key("CategoryId").value(pnc.getCategoryId())
                        .endObject();
            } else {
                // Builds one JSON object, for example
                // {"CategoryId":…,"ProductTagId":…,"MaterialItemId":…,"MaterialId":…,"StartWeight":…,"EndWeight":…},
                // with the values taken from the pnc getters.
                paras = new JSONStringer()
                        .object()
                        .key("CategoryId").value(pnc.getCategoryId())
                        .key("ProductTagId").value(pnc.getProductTagId())
                        .key("MaterialItemId").value(pnc.getMaterialItemId())
                        .key("MaterialId").value(pnc.getMaterialId())
                        .key("StartWeight").value(pnc.getStartWeight())
                        .key("EndWeight").value(pnc.getEndWeight())
                        .endObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The whole JSON text goes as a single string parameter named filterValue.
        soapObject.addProperty("filterValue", paras.toString());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = soapObject;
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        envelope.setOutputSoapObject(soapObject);
        HttpTransportSE trans = new HttpTransportSE("http://wcf.jewelry.example:1698/Shop/MobileSrv.svc");
        trans.debug = true;
        SoapObject result = null;
        try {
            trans.call(soapAction, envelope);
            result = (SoapObject) envelope.bodyIn;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // As in the catalogue request, both a failed call and an empty reply return null, which
        // makes ParseData send a null filter.
        if ((result == null) || (result.getPropertyCount() <= 0)) {
            result = null;
        }
        return result;
    }
}
