/*
 * Fetches an app key from the security library's StaticDataStore for the given index, using the
 * application from Globals, and falls back to Constants.appkey when the store returns null.
 */
package com.taobao.tao.util;

import android.taobao.mulitenv.GlobalApiBaseUrl;
import android.taobao.util.TaoLog;

import com.taobao.securityjni.StaticDataStore;
import com.taobao.securityjni.tools.DataContext;
import com.taobao.tao.Globals;

public final class GetAppKeyFromSecurity {
	private static final String tag = "GetAppKeyFromSecurity";

	public static String getAppKey(int index) {
		// When the API base URL contains either fixed substring, index 2 is used in place of the
		// caller's index.
		if (GlobalApiBaseUrl.getApiBaseUrl().indexOf("waptest") >= 0
				|| GlobalApiBaseUrl.getApiBaseUrl().indexOf("10.232.102.92") > 0) {
			index = 2;
		}
		DataContext ctx = new DataContext(index, null);
		StaticDataStore s = new StaticDataStore(Globals.getApplication());
		String result = s.getAppKey(ctx);
		if (null != result) {
			return result;
		}
		TaoLog.Logi(tag, "can't get appkey from blackbox.");
		return Constants.appkey;
	}
}
