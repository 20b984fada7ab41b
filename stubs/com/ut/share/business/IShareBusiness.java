/* Stand-in for the maker's share SDK: the share service that the share bundle registers on the service bus. */
package com.ut.share.business;

import android.app.Activity;
import android.graphics.Bitmap;

import com.taobao.business.detail.dataobject.DetailDataObject;

public interface IShareBusiness {
    void share(Activity activity, String panelTitle, ShareContent shareData, ShareBusinessListener listener);

    void shareFeedDetail(Activity activity, String panelTitle, String feedTitle, String imageDescription, String feedLinkUrl, String imageUrl, String smsContent);

    void sharePubAccount(Activity activity, String panelTitle, String feedTitle, String imageDescription, String feedLinkUrl, Bitmap headImage, String smsContent);

    void shareSoftware(Activity activity, String panelTitle, String smsContent, String msgUrl);

    void shareItem(Activity activity, String panelTitle, String itemTitle, String imageUrl, String itemId);

    void shareItem(Activity activity, String panelTitle, String itemTitle, String imageUrl, String itemId, DetailDataObject ddo);

    void shareShop(Activity activity, String panelTitle, String shopNick, String shopid, Bitmap logo, String content, String targetUrl);

    void shareFromH5(Activity activity, String panelTitle, String title, String imageUrl, String targetUrl);

    void shareNewMainPage(Activity activity, String discription, String panelTitle, String imageUrl, String targetUrl, Bitmap bitmap, String name);

    void shareFaceResult(Activity activity, String panelTitle, String smsContent, String imageUrl, Bitmap coverImage, String targetUrl);

    void shareScratchCard(Activity activity, String panelTitle, String smsContent, String shareId, Bitmap coverImage);

    void shareTFLottery(Activity activity, String panelTitle, String smsContent, String targetUrl, String title, String picUrl);

    void shareCartLottery(Activity activity, String panelTitle, String smsContent, String targetUrl, String title, Bitmap lotteryPic);
}
