package com.taobao.tao.util;

import android.taobao.apirequest.UnlockedRedirectUrlHandler;

/**
 * The app's handler of "unlocked" API redirects, given to ApiRequestMgr.
 */
public class UnlockedApiReqestHandler implements UnlockedRedirectUrlHandler {
}
