/* Stand-in for the maker's remote-business base: sends a request again (retryRequest) on a background thread
   through ApiRequestMgr.syncConnect, which hands the answer to the request's ConnectorHelper. */
package com.taobao.business;

import android.taobao.apirequest.ApiID;
import android.taobao.apirequest.ApiRequestMgr;

public class BaseRemoteBusiness {
    public void retryRequest(final ApiID apiId) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                ApiRequestMgr.getInstance().syncConnect(apiId.getConnectorHelper(), apiId);
            }
        }, "retryRequest");
        t.setDaemon(true);
        t.start();
    }
}
