// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI: the three calls Product_Main makes.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean openWXApp();
}
