/*
 * Checks the server for a new app package and installs it after the user agrees. GetAppID asks
 * DataServer_CheckUpd for the current package address. The reply reaches Handler_Info, and SetData
 * compares it with the address stored under WY_ID in the _UPD_ID preferences, showing the confirm
 * dialog when they differ. Confirming downloads the file on a background thread to m_strFileName,
 * then posts a message so InstallAPP runs back on the handler's thread, records the address and
 * starts the system installer; strURL carries the last received address through these steps.
 */
package x.project.IJewel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import x.project.IJewel.Ass.xHelper;
import x.project.IJewel.Ass.xParams;
import x.project.IJewel.Data.xMsgType.MsgType;
import x.project.IJewel.WCF.Register.DataServer_CheckUpd;

public class xCheckUpdApp
{
    static final String TAG = "xCheckUpdApp ";
    private Handler_Info m_Handler_Info = null;
    private Context m_Context;

    private xDialog_Upd_Confirm m_xDialog_Upd_Confirm;

    /**
     * Fixed download target; each download replaces it.
     */
    private String m_strFileName = xHelper.m_strLocation_AppData+"new.apk";
    private String strURL="";

    public xCheckUpdApp(Context context)
    {
        m_Context = context;

        m_xDialog_Upd_Confirm = new xDialog_Upd_Confirm(context,
                new xDialog_Upd_Confirm.OnOkDialogListener()
        {
            @Override
            public void back(xParams obj)
            {
                downFile(strURL);
            }
        });

        // Created in the constructor, so the handler binds to the looper of the thread that builds
        // this object, and that thread must have one.
        m_Handler_Info = new Handler_Info(this);
    }
    public void GetAppID()
    {
        DataServer_CheckUpd DS = new DataServer_CheckUpd(m_Handler_Info,null);
        DS.GetServerVer();
    }
    private void SetData(Object obj)
    {
        // The reply's text serves both as the version mark and as the download address.
        strURL = obj.toString();

        String str_upd_id = m_Context.getSharedPreferences("_UPD_ID", 0).getString("WY_ID", "");
        // On the first check the address is only stored as a baseline, and no prompt appears.
        if(str_upd_id=="")
        {
            Editor editorID = m_Context.getSharedPreferences("_UPD_ID", 0).edit();
            editorID.putString("WY_ID", strURL);
            editorID.commit();
        }

        // A differing address, ignoring case, means a new package. The stored value changes only
        // in InstallAPP, so a declined prompt shows again at the next check.
        if(str_upd_id!="" && str_upd_id.compareToIgnoreCase(strURL)!=0)
        {
            m_xDialog_Upd_Confirm.show();
        }
    }

    public void downFile(final String url)
    {
        // Network and file work run on a new thread; only the completion message goes back through
        // the handler.
        new Thread()
        {
            @Override
            public void run()
            {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                HttpResponse response;
                try 
                {
                    response = client.execute(get);
                    // An error reply (e.g. not found) is no package: it is neither saved nor installed.
                    if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
                    {
                        throw new IOException(response.getStatusLine().toString());
                    }
                    HttpEntity entity = response.getEntity();
                    InputStream is = entity.getContent();
                    FileOutputStream fileOutputStream = null;
                    if (is != null) 
                    {
                        File dirx = new File(xHelper.m_strLocation_AppData);
                        if(!dirx.exists())  //路径是否存在
                        {
                            dirx.mkdirs();  //路径创建
                        }
                        // Any earlier package is deleted first, so the new file starts empty.
                        File file = new File(m_strFileName);
                        if(file.exists())
                        {
                            file.delete();
                        }

                        file = new File(m_strFileName);
                        fileOutputStream = new FileOutputStream(file);

                        byte[] b = new byte[1024];
                        int charb = -1;
                        while ((charb = is.read(b)) != -1)
                        {
                            fileOutputStream.write(b, 0, charb);
                        }

                        System.out.println("xCheckUpdApp download ok");
                    }
                    
                    fileOutputStream.flush();
                    if (fileOutputStream != null) 
                    {
                        fileOutputStream.close();
                    }
                    
                    // Sent only after the file has been written and closed; any exception is
                    // printed and no message is sent, so nothing is installed.
                    SendMessage(MsgType.ID_USR_TH_DATA_DOWNLOAD_OK,null);
                }
                catch (Exception e) 
                {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    
    private void InstallAPP()
    {
        // The address is stored as current as soon as the installer is launched, not after
        // installation ends, so the same package is not offered again.
        Editor editor = m_Context.getSharedPreferences("_UPD_ID", 0).edit();
        editor.putString("WY_ID", strURL);
        editor.commit();

        // If the product picture folder exists, it is emptied by deleting it and creating it
        // again.
        File filex = new File(xHelper.m_strLocation_ProductPIC);
        if(filex.exists())
        {
            xHelper.DirDelete(filex);
            filex.mkdirs();
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // ACTION_VIEW with the package MIME type opens the platform's package installer on the
        // downloaded file.
        intent.setDataAndType(Uri.fromFile(new File(m_strFileName)), "application/vnd.android.package-archive");
        m_Context.startActivity(intent);
    }

    protected void SendMessage(MsgType nMsgID, Object p_ObjData)
    {
        Message msg = new Message();
        msg.what = nMsgID.Value();
        msg.obj = p_ObjData;
        // The handler delivers on its own thread, so a call from the download thread ends up
        // running there.
        if (m_Handler_Info != null)
            m_Handler_Info.sendMessage(msg);
    }

    /**
     * Holds the object weakly so a pending reply does not keep it alive; messages that arrive
     * after it is collected are dropped.
     */
    private static class Handler_Info extends Handler
    {
        private final WeakReference<xCheckUpdApp> mFg;
        public Handler_Info(xCheckUpdApp fg)
        {
            mFg = new WeakReference<xCheckUpdApp>(fg);
        }

        @Override
        public void handleMessage(android.os.Message msg)
        {
            xCheckUpdApp fg = mFg.get();
            if(msg.what == MsgType.ID_USR_DATA_OK.Value())
            {
                Object obj = msg.obj;
                if(obj!=null&&fg!=null)
                {
                    fg.SetData(obj);
                }
            }
            else if(msg.what== MsgType.ID_USR_TH_DATA_DOWNLOAD_OK.Value())
            {
                if(fg!=null)
                    fg.InstallAPP();
            }
        }
    }
}
