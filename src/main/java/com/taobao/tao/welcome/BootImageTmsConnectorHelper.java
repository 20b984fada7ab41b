/*
 * Builds the request URL for the boot-image config and parses the JSON reply into a map of url,
 * url_hd, starttime and endtime.
 */
package com.taobao.tao.welcome;

import android.taobao.apirequest.ApiResponse;
import android.taobao.apirequest.ConnectorHelper;
import android.taobao.apirequest.TaoApiRequest;
import android.taobao.mulitenv.GlobalApiBaseUrl;
import android.taobao.util.StringEscapeUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BootImageTmsConnectorHelper extends WebListHelper implements ConnectorHelper{

	@Override
	public String getApiUrl() {
		TaoApiRequest mrequest = new TaoApiRequest();
		mrequest.addParams("api", "com.taobao.client.getTms");
		mrequest.addParams("type", "tms");
		mrequest.addParams("v", "*");
		mrequest.addDataParam("route", "rgn.mobile.android-boot");
		// The URL is built against whatever base URL GlobalApiBaseUrl returns at call time.
		return mrequest.generalRequestUrl(GlobalApiBaseUrl.getApiBaseUrl());
	}

	@Override
	public Object asyncPaser(byte[] part) {
		return null;
	}

	@Override
	public Object syncPaser(byte[] all) {
		JSONObject jTemp = null;
		HashMap<String,Object> boot=new HashMap<String,Object>();
		try {
			ApiResponse temsOb = new ApiResponse();
			 String str;
				str = new String(all,"UTF-8");
			
			if(str == null){
				return null;
			}else{
				if(str.length() <= 0){
					return null;
				}
				JSONObject jso = new JSONObject(str);
				// A reply with no items key gives null, which tmsBootResponse treats as no answer,
				// leaving the cached image alone.
				if(!jso.has("items")){
					return null;
				}
				
				JSONArray jsonArray = jso.getJSONArray("items");
			    // An empty items array returns an empty map rather than null, and that makes
			    // BootImageMgr delete its cached image.
			    if(jsonArray.length()>0){
				// Each item overwrites the same four keys, so with several items the last one
				// wins. A missing key throws, and the catch then returns null.
				for (int i = 0; i < jsonArray.length(); i++) {
					jTemp = (JSONObject)jsonArray.get(i);
					boot.put("url", StringEscapeUtil.unescapeHtml(jTemp.getString("url")));
					boot.put("url_hd", StringEscapeUtil.unescapeHtml(jTemp.getString("url_hd")));
					boot.put("starttime", StringEscapeUtil.unescapeHtml(jTemp.getString("starttime")));
					boot.put("endtime", StringEscapeUtil.unescapeHtml(jTemp.getString("endtime")));
				}
			    }
			}
			return boot;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
