/*
 * Before navigation, adds the HYBRID_UI category to an http or https intent whose URL has
 * hybrid=true in its query; it always returns true, so navigation continues.
 */
package com.taobao.tao;

import android.content.Intent;
import android.net.Uri;

import com.taobao.android.nav.Nav;

public class NavHyBridPreProcessor implements Nav.NavPreprocessor {

	@Override
	public boolean beforeNavTo(Intent intent) {
		Uri uri = intent.getData();
		// Only hierarchical URIs reach getQueryParameter, which throws for opaque ones.
		if(uri != null && uri.isHierarchical()
				&& ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))){
			String hybridQuery = uri.getQueryParameter("hybrid");
			if (hybridQuery != null && "true".equals(hybridQuery)) {
				intent.addCategory("com.taobao.intent.category.HYBRID_UI");
			}
		}
		return true;
	}


}
