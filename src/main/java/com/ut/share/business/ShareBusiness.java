/*
 * Static entry points that forward share requests to an IShareBusiness service obtained from
 * TinyBus. getShareService looks the service up on first use and caches it in a static field;
 * while the lookup returns null, each call retries it and the share method returns without
 * sharing. After that check every method is a single pass-through, so its arguments reach the
 * service unchanged and in the same order.
 */
package com.ut.share.business;

import android.app.Activity;
import android.graphics.Bitmap;

import com.taobao.business.detail.dataobject.DetailDataObject;
import com.taobao.tinybus.TinyBus;

@Deprecated
public class ShareBusiness {
    /**
     * Stays null until a lookup succeeds, then is reused for all later calls.
     */
    private static IShareBusiness business = null;
    private static IShareBusiness getShareService() {
        if (business == null) {
            business = TinyBus.getService(IShareBusiness.class);
        }
        return business;
    }
    
    /**
     * The one share method here not marked deprecated; it takes a prebuilt ShareContent and passes
     * the listener through.
     */
    public static void share(Activity activity, String panelTitle, ShareContent shareData, ShareBusinessListener listener){
    	if (getShareService() == null) {
            return;
        }
    	// This second getShareService call returns the instance cached by the check above.
    	getShareService().share(activity, panelTitle, shareData, listener);
    	
    }

    /**
     * Shares a feed entry: title, image description, link and image URL, plus separate text for
     * SMS.
     */
    @Deprecated
    public static void shareFeedDetail(Activity activity, String panelTitle,
            String feedTitle, String imageDescription, String feedLinkUrl,
            String imageUrl,String smsContent){
        if (getShareService() == null) {
            return;
        }
      getShareService().shareFeedDetail(activity, panelTitle, feedTitle, imageDescription, feedLinkUrl, imageUrl, smsContent);
    }
    
    /**
     * Like shareFeedDetail, but the image is a Bitmap head image instead of a URL.
     */
    @Deprecated
    public static void sharePubAccount(Activity activity, String panelTitle,
            String feedTitle, String imageDescription, String feedLinkUrl,
            Bitmap headImage,String smsContent){
        if (getShareService() == null) {
            return;
        }
         getShareService().sharePubAccount(activity, panelTitle, feedTitle,
                imageDescription, feedLinkUrl, headImage, smsContent);
    }

    /**
     * Shares only SMS text and a message URL; no image is passed.
     */
    @Deprecated
    public static void shareSoftware(Activity activity, String panelTitle,
            String smsContent, String msgUrl) {
        if (getShareService() == null) {
            return;
        }
        getShareService().shareSoftware(activity, panelTitle, smsContent, msgUrl);
    }

    /**
     * Shares an item by title, image URL and item ID.
     */
    @Deprecated
    public static void shareItem(Activity activity, String panelTitle, String itemTitle,
                                 String imageUrl, String itemId) {
        if (getShareService() == null) {
            return;
        }
        getShareService().shareItem(activity, panelTitle, itemTitle, imageUrl, itemId);
    }

    /**
     * Same as the five-argument shareItem, also passing the DetailDataObject on to the service.
     */
    @Deprecated
    public static void shareItem(Activity activity, String panelTitle, String itemTitle,
                                 String imageUrl, String itemId, DetailDataObject ddo) {
        if (getShareService() == null) {
            return;
        }
        getShareService().shareItem(activity, panelTitle, itemTitle, imageUrl, itemId, ddo);
    }
    
    /**
     * Shop share: nick, shop ID, Bitmap logo, text content and target URL.
     */
    @Deprecated
    public static void shareShop(Activity activity, String panelTitle, String shopNick, String shopid, Bitmap logo, String content, String targetUrl){
        if (getShareService() == null) {
            return;
        }
        getShareService().shareShop(activity, panelTitle, shopNick, shopid, logo, content, targetUrl);
    }

    /**
     * For H5 pages: title, image URL and target URL only, with no SMS text.
     */
    @Deprecated
    public static void shareFromH5(Activity activity, String panelTitle, String title, String imageUrl,
                                   String targetUrl){
        if (getShareService() == null) {
            return;
        }
        getShareService().shareFromH5(activity, panelTitle, title, imageUrl, targetUrl);
    }

    /**
     * Argument order differs from the other methods: description comes before panelTitle, and the
     * service receives them in that same order.
     */
    @Deprecated
    public static void shareNewMainPage(Activity activity, String description,
    							 String panelTitle, String imageUrl,
                                 String targetUrl, Bitmap bitmap, String name){
        if (getShareService() == null) {
            return;
        }
    	getShareService().shareNewMainPage(activity, description, panelTitle, imageUrl, targetUrl, bitmap, name);
    }

    /**
     * Passes both an image URL and a Bitmap cover image to the service.
     */
    @Deprecated
    public static void shareFaceResult(Activity activity, String panelTitle, String smsContent,
            String imageUrl, Bitmap coverImage, String targetUrl) {
        if (getShareService() == null) {
            return;
        }
        getShareService().shareFaceResult(activity, panelTitle, smsContent, imageUrl, coverImage, targetUrl);
    }

    /**
     * Identified by shareId rather than a target URL, with the cover image given as a Bitmap.
     */
    @Deprecated
    public static void shareScratchCard(Activity activity, String panelTitle, String smsContent,
            String shareId, Bitmap coverImage) {
        if (getShareService() == null) {
            return;
        }
        getShareService().shareScratchCard(activity, panelTitle, smsContent, shareId, coverImage);
    }

    /**
     * All-string variant; the picture is given by URL.
     */
    @Deprecated
    public static void shareTFLottery(Activity activity, String panelTitle, String smsContent,
            String targetUrl, String title, String picUrl) {
        if (getShareService() == null) {
            return;
        }
        getShareService().shareTFLottery(activity, panelTitle, smsContent, targetUrl, title, picUrl);
    }

    /**
     * Same fields as shareTFLottery except the picture is a Bitmap instead of a URL.
     */
    @Deprecated
    public static void shareCartLottery(Activity activity, String panelTitle, String smsContent,
            String targetUrl, String title, Bitmap lotteryPic) {
        if (getShareService() == null) {
            return;
        }
        getShareService().shareCartLottery(activity, panelTitle, smsContent, targetUrl, title, lotteryPic);
    }
}
