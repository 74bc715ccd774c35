/*
 * Base for classes that report results to a UI Handler: subclasses assign m_handlerMsg and
 * m_context, then call SendMessage to post a Message whose what is the message code and whose obj
 * is the payload.
 */
package x.project.IJewel.Data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public abstract class DataMsgServer
{
    protected Handler m_handlerMsg = null;
    protected Context m_context=null;
    
    // 发送数据
    protected void SendMessage( xMsgType.MsgType nMsgID, Object p_ObjData )
    {
        Message msg = new Message();
        msg.what = nMsgID.Value();
        msg.obj = p_ObjData;
        // With no handler set the message is dropped silently, so callers get no error.
        if ( m_handlerMsg != null )
        {
            m_handlerMsg.sendMessage( msg );
        }
    }

    // 发送数据
    protected void SendMessage( int nMsgID, Object p_ObjData )
    {
        // Same as the enum overload but takes the raw what code directly.
        Message msg = new Message();
        msg.what = nMsgID;
        msg.obj = p_ObjData;
        if ( m_handlerMsg != null )
        {
            m_handlerMsg.sendMessage( msg );
        }
    }

    
}
