/*
 * Prepares an Intent for a payment screen: only when the API base URL contains the release host
 * does it resolve the payment host through HTTP DNS and pass on the address, and it always sets
 * the live-connection flag.
 */
package com.taobao.tao.alipay.cashdesk;

import android.content.Intent;
import android.taobao.mulitenv.GlobalApiBaseUrl;

import com.spdu.httpdns.HttpDns;
import com.spdu.httpdns.HttpDnsOrigin;

public class CashDeskUtils {
	private static final String alipayHost = "http://mclient.alipay.com/";

	public static final boolean isReleaseVersion() {
		String apiUrlHost = GlobalApiBaseUrl.getApiBaseUrl();
		if (apiUrlHost == null) {
			return false;
		}
		if (apiUrlHost.indexOf("api.m.taobao.com") < 0) {
			return false;
		}
		return true;
	}
	
	public static final void addArgs4PreInit(Intent intent) {
		if (isReleaseVersion()) {
	    	HttpDnsOrigin dnsObj = HttpDns.getInstance().getOriginByHttpDns(alipayHost);
	    	if (dnsObj != null) {
	    		String ip = dnsObj.getOriginIP();
	    		int port = dnsObj.getOriginPort();
	    		String ipHost = "";
	    		// Port 80 is left implicit, so an IP on port 8080 becomes "ip:8080" while port 80
	    		// gives just "ip".
	    		if (port != 80) {
	    			ipHost = ip.concat(":")+port;
	    		}else {
	    			ipHost = ip;
	    		}
	    		intent.putExtra("dns_ip", ipHost);
	    	}		
		}
		intent.putExtra("create_live_connection", true);
	}
}
