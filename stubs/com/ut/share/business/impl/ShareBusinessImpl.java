/* Stand-in for the share bundle's share service: every form shares its title, text and link as plain text
   through Android's ACTION_SEND chooser; images are not sent. */
package com.ut.share.business.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.taobao.business.detail.dataobject.DetailDataObject;
import com.ut.share.business.IShareBusiness;
import com.ut.share.business.ShareBusinessListener;
import com.ut.share.business.ShareContent;

public class ShareBusinessImpl implements IShareBusiness {

    private static void send(Activity activity, String panelTitle, String subject, String text, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        String body = text == null ? "" : text;
        if (url != null && url.length() > 0) {
            body = body.length() > 0 ? body + " " + url : url;
        }
        intent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(Intent.createChooser(intent, panelTitle));
    }

    @Override
    public void share(Activity activity, String panelTitle, ShareContent shareData, ShareBusinessListener listener) {
        send(activity, panelTitle, shareData.title, shareData.description, shareData.url);
    }

    @Override
    public void shareFeedDetail(Activity activity, String panelTitle, String feedTitle, String imageDescription, String feedLinkUrl, String imageUrl, String smsContent) {
        send(activity, panelTitle, feedTitle, smsContent, feedLinkUrl);
    }

    @Override
    public void sharePubAccount(Activity activity, String panelTitle, String feedTitle, String imageDescription, String feedLinkUrl, Bitmap headImage, String smsContent) {
        send(activity, panelTitle, feedTitle, smsContent, feedLinkUrl);
    }

    @Override
    public void shareSoftware(Activity activity, String panelTitle, String smsContent, String msgUrl) {
        send(activity, panelTitle, null, smsContent, msgUrl);
    }

    @Override
    public void shareItem(Activity activity, String panelTitle, String itemTitle, String imageUrl, String itemId) {
        send(activity, panelTitle, itemTitle, itemTitle, null);
    }

    @Override
    public void shareItem(Activity activity, String panelTitle, String itemTitle, String imageUrl, String itemId, DetailDataObject ddo) {
        send(activity, panelTitle, itemTitle, itemTitle, null);
    }

    @Override
    public void shareShop(Activity activity, String panelTitle, String shopNick, String shopid, Bitmap logo, String content, String targetUrl) {
        send(activity, panelTitle, shopNick, content, targetUrl);
    }

    @Override
    public void shareFromH5(Activity activity, String panelTitle, String title, String imageUrl, String targetUrl) {
        send(activity, panelTitle, title, title, targetUrl);
    }

    @Override
    public void shareNewMainPage(Activity activity, String discription, String panelTitle, String imageUrl, String targetUrl, Bitmap bitmap, String name) {
        send(activity, panelTitle, name, discription, targetUrl);
    }

    @Override
    public void shareFaceResult(Activity activity, String panelTitle, String smsContent, String imageUrl, Bitmap coverImage, String targetUrl) {
        send(activity, panelTitle, null, smsContent, targetUrl);
    }

    @Override
    public void shareScratchCard(Activity activity, String panelTitle, String smsContent, String shareId, Bitmap coverImage) {
        send(activity, panelTitle, null, smsContent, null);
    }

    @Override
    public void shareTFLottery(Activity activity, String panelTitle, String smsContent, String targetUrl, String title, String picUrl) {
        send(activity, panelTitle, title, smsContent, targetUrl);
    }

    @Override
    public void shareCartLottery(Activity activity, String panelTitle, String smsContent, String targetUrl, String title, Bitmap lotteryPic) {
        send(activity, panelTitle, title, smsContent, targetUrl);
    }
}
