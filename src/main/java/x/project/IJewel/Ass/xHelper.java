/*
 * Holds app-wide constants: web service endpoints, builders for SOAP action strings, and the
 * folder layout under a hidden root on external storage, plus small file helpers. A SOAP action is
 * the namespace, the service contract name, a slash and the method name. The path constants are
 * built once when the class loads, from the storage directory reported at that moment.
 */
package x.project.IJewel.Ass;

import android.os.Environment;

import java.io.File;

public class xHelper {
	// 微信参数
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	public static final String UPD_ID = ""; // 升级用

	// Webservice参数
	public static final String WebService_NAMESPACE = "http://tempuri.org/";

	public static final String WebService_URL = "http://wcf.service-host.example:1698/Shop/MobileSrv.svc";

	public static final String WebService_URL_IMG_PRE = "http://wcf.service-host.example:1698/Shop/GetProductImage.ashx?id=";

	public static final String WebService_URL_APP = "http://www.service-host.example:8080/Check.svc"; // 升级检测

	public static String GetWebServiceSoapAction(String p_strMethodName) {
		// A method name such as GetList yields the namespace followed by "IMobileSrv/GetList".
		return WebService_NAMESPACE + "IMobileSrv" + "/" + p_strMethodName;
	}

	public static String GetWebServiceSoapAction_APP(String p_strMethodName) {
		return WebService_NAMESPACE + "ICheck" + "/" + p_strMethodName;
	}

	public static String GetFileNameWithExt(String pathandname) {
		// Returns the text after the last slash, e.g. "a/b/c.jpg" gives "c.jpg"; a string without
		// a slash gives null.
		int start = pathandname.lastIndexOf("/");
		if (start != -1) {
			return pathandname.substring(start + 1);
		} else {
			return null;
		}
	}

	public static boolean IsFileExist(String p_strPath) {
		boolean result = false;

		// Null or blank paths count as missing without touching the file system.
		if (p_strPath != null && p_strPath.trim().length() != 0) {
			File f = new File(p_strPath);
			if (f.exists()) {
				result = true;
			}
		}

		return result;
	}

	public static boolean IsLocationExist()  { // 判断软件图片数据存放的目录是否已创建？
		return IsFileExist(m_strLocation_ProductPIC);
	}
	
    // 删除文件夹和文件夹里面的文件
    public static void DirDelete(File file) {
        // Deletes depth-first because File.delete fails on a non-empty directory; when listFiles
        // returns null, only deleting the directory itself is tried.
        if (file.isFile()) {
            file.delete();
            return;
        }
        if(file.isDirectory()){
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }
            for (int i = 0; i < childFiles.length; i++) {
            	DirDelete(childFiles[i]);
            }
            file.delete();
        }
    }
	// 软件资源存放
    public static final String m_strLoaction = Environment.getExternalStorageDirectory() + "/.IJewel_data"; // 所在目录的pre
    public static final String m_strLocation_ProductPIC = m_strLoaction + "/.product_pic/";     //产品大图
	public static final String m_strLocation_AppData = m_strLoaction + "/.appdata/";             // 应用数据
	public static final String m_strLocation_TMP = m_strLoaction + "/.tmp/";                      // 临时文件
	public static final String m_strLocation_VAR = m_strLoaction + "/.var/";                      // 临时文件
	public static final String m_strLocation_VAR_PUPD = m_strLoaction + "/.var/_xupd_pic_time";      // 临时文件
	public static String m_strLocalMac = "";
}
