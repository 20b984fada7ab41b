/*
 * Blocks navigation to URLs that need a signed-in user until login finishes. hook returns true
 * when the URL matches no login fragment or a session is already valid; otherwise it stores the
 * target context and intent, starts login with the main-looper handler as listener, shows a
 * transparent overlay and returns false to stop navigation. The handler then replays the stored
 * navigation on success, drops it on cancel or failure, and hides the overlay. The overlay view is
 * static, so it is shared by every instance, added to the window manager once and afterwards only
 * toggled until removeLoading detaches it.
 */
package com.taobao.tao;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.util.SafeHandler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.BadTokenException;
import android.view.WindowManager.LayoutParams;

import com.taobao.android.nav.Nav;
import com.taobao.login4android.api.Login;
import com.taobao.tao.util.NavUrls;
import com.taobao.taobaocompat.R;

public class NavLoginHooker implements Nav.NavHooker {

    private static final String TAG = "Nav";

    @Override
    public boolean hook(Context ctx, Intent intent) {
        Uri uri = intent.getData();
        if (isNeedLogin(uri.toString())) {
            if (Login.checkSessionValid()) {
                return true;
            }
            // Kept until the login result arrives; a second blocked navigation before then
            // overwrites them, so only the latest target is replayed.
            targetContext = ctx;
            targetIntent = intent;
            Login.login(mSafeHandler, true, intent.getExtras());
            showLoading();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Matching is by substring, so a URL matches a listed entry anywhere in it, including after
     * extra query parameters; a null or empty URL never needs login.
     */
    private boolean isNeedLogin(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        if (isContain(url, NavUrls.nav_urls_mytaobao)) {
            return true;
        }
        if (isContain(url, NavUrls.NAV_URL_CART_BASE)) {
            return true;
        }

        if (isContain(url, "http://tb.cn/x/wl")) {
            return true;
        }
        if (isContain(url, "http://h5.m.taobao.com/awp/mtb/oper.htm")) {
            return true;
        }
        if (isContain(url, NavUrls.NAV_URL_MY_FAV)) {
            return true;
        }
        if (isContain(url, "http://im.m.taobao.com/ww/wap_ww_my.htm")) {
            return true;
        }
        if (isContain(url, "http://h5.m.taobao.com/awp/base/buy.htm")) {
            return true;
        }
        if (isContain(url, "http://my.m.taobao.com/deliver/wap_deliver_address_list.htm")) {
            return true;
        }
        if (isContain(url, "http://my.m.taobao.com/deliver/wap_deliver_address_list.htm")) {
            return true;
        }
        if (isContain(url, "http://tm.m.taobao.com/order/order_detail.htm")) {
            return true;
        }
        if (isContain(url, "http://h5.m.taobao.com/awp/mtb/rate.htm")) {
            return true;
        }
        if (isContain(url, NavUrls.NAV_URL_ORDER_LIST)) {
            return true;
        }
        if (isContain(url, "http://refund.taobao.com/refund/orderlist/refund_order_list.htm")) {
            return true;
        }
        if (isContain(url, "http://d.m.taobao.com/goAlipay.htm")) {
            return true;
        }
        if (isContain(url, "http://h5.m.taobao.com/awp/base/cart.htm#!/awp/core/queue.htm")) {
            return true;
        }
        if (isContain(url, "http://h5.m.taobao.com/invalidcart/index.htm")) {
            return true;
        }
        if (isContain(url, "http://h5.m.taobao.com/awp/base/buyold.html")) {
            return true;
        }
        if (isContain(url, "http://m.taobao.com/go/msgcentercategory")) {
            return true;
        }
        if (isContain(url, "http://m.taobao.com/go/msgcentersettings")) {
            return true;
        }
        if (isContain(url, "http://h5.m.taobao.com/weapp/myCommentList.htm")) {
            return true;
        }
        if (isContain(url, "http://wapp.m.taobao.com/weapp/myFavorite.htm")) {
            return true;
        }
        if (isContain(url, "http://wapp.m.taobao.com/weapp/myComment.htm")) {
            return true;
        }
        if (isContain(url, "http://wapp.m.taobao.com/weapp/myPraise.htm")) {
            return true;
        }
        if (isContain(url, NavUrls.NAV_URL_YOUHAOHUO)) {
            return true;
        }
        if (isContain(url, NavUrls.NAV_URL_BIG)) {
            return true;
        }
        if (isContain(url, "http://m.taobao.com/go/importcontacts.htm")) {
            return true;
        }

        return false;
    }

    private static View popupView;

    private void showLoading() {
        // Inflated and added only on the first call, or again after an add failure or
        // removeLoading has cleared the static reference.
        if (popupView == null) {
            LayoutInflater inflater = (LayoutInflater) Globals.getApplication()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popupView = inflater.inflate(R.layout.loading_mask_layout_transparent, null);

            WindowManager mWindowManager = (WindowManager) Globals.getApplication()
                    .getSystemService(Context.WINDOW_SERVICE);
            LayoutParams params = new LayoutParams();
            // A toast-type window needs no activity token, so the overlay can be added through the
            // application context; not being focusable leaves key focus with the window beneath.
            params.type = LayoutParams.TYPE_TOAST;
            params.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            params.format = PixelFormat.TRANSLUCENT;
            popupView.setVisibility(View.INVISIBLE);
            try {
                // When the add throws, the reference is reset to null so the next call tries
                // again, and no overlay is shown this time.
                mWindowManager.addView(popupView, params);
            } catch (BadTokenException e) {
                e.printStackTrace();
                popupView = null;
                return;
            } catch (RuntimeException e) {
                e.printStackTrace();
                popupView = null;
                return;
            }
        }
        popupView.setVisibility(View.VISIBLE);
    }

    /**
     * The view stays attached to the window manager, so the next showLoading only makes it visible
     * again.
     */
    private void hideLoading() {
        if (popupView != null) {
            popupView.setVisibility(View.GONE);
        }
    }
    /**
     * Detaches the shared view and clears the reference, so the next showLoading inflates and adds
     * a new one.
     */
    public static void removeLoading(){
        if (popupView != null) {
            WindowManager mWindowManager = (WindowManager) Globals.getApplication()
                    .getSystemService(Context.WINDOW_SERVICE);
            mWindowManager.removeView(popupView);
            popupView.setVisibility(View.GONE);
            popupView = null;
        }  
    }

    /**
     * True when any element occurs in target; an empty array gives false.
     */
    private boolean isContain(String target, String[] contain) {
        for (String v : contain) {
            if (target.contains(v)) {
                return true;
            }
        }
        return false;
    }

    private boolean isContain(String target, String contain) {
        if (target.contains(contain)) {
            return true;
        }
        return false;
    }

    // Login result codes delivered by the login module
    private SafeHandler mSafeHandler = new SafeHandler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            // The "userlogin" case only hides the overlay; the listener and target stay in place,
            // so a later success message can still replay the navigation.
            case 911105:
                Log.v(TAG, "loginhook, userlogin");
                hideLoading();
                break;
            // Cancel or failure unregisters the listener and drops the target, so the blocked
            // navigation is abandoned.
            case 911102:
            case 911103:
            case 911106:
                Log.v(TAG, "loginhook, cancel or fail");
                Login.deleteLoadedListener(mSafeHandler);
                hideLoading();
                targetContext = null;
                targetIntent = null;
                break;
            case 911101:
                Log.v(TAG, "loginhook, success");
                if (targetContext != null && targetIntent != null) {
                    // skipHooker keeps the replayed navigation from passing through this hooker
                    // again, and the stored extras are added back because a fresh Nav is built
                    // from the saved context.
                    Nav nav = Nav.from(targetContext).skipHooker();
                    Bundle extras = targetIntent.getExtras();
                    if (extras != null) {
                        nav = nav.withExtras(extras);
                    }
                    nav.toUri(targetIntent.getData());
                }
                hideLoading();
                Login.deleteLoadedListener(mSafeHandler);
                targetContext = null;
                targetIntent = null;
                break;
            }
            // Every message counts as handled, including codes not listed here.
            return true;
        }
    });

    /**
     * A strong reference, so the context from the blocked navigation stays alive until a success,
     * cancel or failure message clears it.
     */
    private Context targetContext;
    private Intent targetIntent;

}
