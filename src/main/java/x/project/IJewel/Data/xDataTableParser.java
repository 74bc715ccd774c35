/*
 * Base for SAX-based XML parsers that report to an Android Handler: a subclass supplies the
 * DefaultHandler, calls ParseXML on a response string, and its callbacks post results through
 * SendMessage.
 */
package x.project.IJewel.Data;

import android.os.Handler;
import android.os.Message;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public abstract class xDataTableParser
{
    /**
     * The subclass must assign this before ParseXML runs, since it receives every SAX event.
     */
    protected DefaultHandler       xHandlerBase; // SAX解析器
    private Handler                m_handlerMsg    = null;

    public xDataTableParser( Handler p_handlerMsg )
    {
        m_handlerMsg = p_handlerMsg;
    }

    // 发送数据
    public void SendMessage( xMsgType.MsgType nMsgID, Object p_ObjData )
    {
        Message msg = new Message();
        msg.what = nMsgID.Value();
        msg.obj = p_ObjData;
        if ( m_handlerMsg != null )
        {
            m_handlerMsg.sendMessage( msg );
        }
    }

    public void ParseXML( String p_strData )
    {
        // A new parser is built on each call; any failure, including malformed XML, is printed and
        // swallowed, so callers never see an exception.
        try
        {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser saxParser = spf.newSAXParser();

            StringReader sr = new StringReader( p_strData );
            InputSource is = new InputSource( sr );
            saxParser.parse( is, xHandlerBase );
            sr.close();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }

    }
}
