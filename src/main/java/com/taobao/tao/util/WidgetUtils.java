/*
 * Returns true when the device's http.agent user-agent string contains any colon-separated entry
 * of the samsung_note3_ua1 string resource. A null context, an empty resource or a missing user
 * agent gives false.
 */
package com.taobao.tao.util;

import android.content.Context;

import com.taobao.taobaocompat.R;

public class WidgetUtils {

    public static boolean isNote3(Context context){
    	if(context==null)
    		return false;
		boolean isNote3 = false;
		
		String ua = System.getProperty("http.agent");
		
		
		
		String uaStr = context.getString(R.string.samsung_note3_ua1);
		String[] uas = null;
		if (uaStr != null && uaStr.length() > 0) {

			uas = uaStr.split(":");
		}

		if (null != uas && uas.length > 0 && null != ua) {

			for (int i = 0; i < uas.length; i++) {
				isNote3 = ua.contains(uas[i]);
				if (isNote3) {
					break;
				}

			}
		}
		
		return isNote3;
		
		
	}

}
