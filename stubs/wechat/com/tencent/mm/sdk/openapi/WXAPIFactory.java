// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory: there is no WeChat app on this host, so the API says so.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	/**
	 * Context and app id are ignored and every call gives false, unlike the SDK, whose answers
	 * depend on the installed WeChat app.
	 */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return false;
			}

			@Override
			public boolean isWXAppInstalled() {
				return false;
			}

			@Override
			public boolean openWXApp() {
				return false;
			}
		};
	}
}
