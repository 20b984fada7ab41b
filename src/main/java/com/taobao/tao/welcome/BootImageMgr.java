/*
 * Keeps a boot image cached as boot.jpg in the app files directory and refreshes it from a server
 * config. startCheckBootImageUpdate runs a task that fetches the config through
 * BootImageTmsConnectorHelper and passes the parsed map to tmsBootResponse. That method deletes
 * the cached file when no URL comes back and otherwise hands the URL to downloadBootImage. The
 * last successfully downloaded URL is stored in shared preferences, so an unchanged URL with an
 * existing file is not fetched again. getBootBitmap decodes whatever file is present.
 */
package com.taobao.tao.welcome;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.apirequest.ApiResult;
import android.taobao.apirequest.AsyncDataListener;
import android.taobao.common.TaoToolBox;
import android.taobao.threadpool2.SingleTask;
import android.taobao.util.TaoLog;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.taobao.tao.Globals;
import com.taobao.tao.imagepool.BitmapConvertor;
import com.taobao.tao.imagepool.ImageGroup;
import com.taobao.tao.imagepool.ImageGroupImp;
import com.taobao.tao.imagepool.ImageListener;
import com.taobao.tao.imagepool.utility.BitmapHelper;
import com.taobao.tao.util.TaoHelper;
import com.taobao.taobaocompat.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class BootImageMgr implements ImageListener{
	private final String SHAREP_SHOPINFO = "shop_promotion_";

	private final String SP_SHOPINFO_TITLE = "shop_title";
	private final String SP_SHOPINFO_ID = "shop_id";
	private final String SP_SHOPINFO_USERID = "shop_userid";
	private final String SP_SHOPINFO_ICONURL = "shop_icon_url";
	private final String SP_SHOPINFO_BOOTURL = "shop_boot_url";
	private final String SP_BOOTIMAGE_URL = "boot_image_url";
	
	private final String SHOPPROMOTION_TYPE = "20";
	
	/**
	 * The shared instance returned by getInstance; onDestroy clears it, so the next getInstance
	 * call builds a new one.
	 */
	private static BootImageMgr mInstance;
	private ImageGroup mImageGroup = null;
	/**
	 * Stays null when getFilesDir returns null, and each step that touches the file is then
	 * skipped.
	 */
	private String mBootImageFileName;
	
	public BootImageMgr()
	{
		File filesDir = Globals.getApplication().getFilesDir();
		if(null != filesDir){
			String path = filesDir.getAbsolutePath();
			File f = new File(path);
			if (!f.exists()) {
				f.mkdirs();
			}
			mBootImageFileName = path + "/boot.jpg";
		}
	}
	public static synchronized BootImageMgr getInstance() {
		if (mInstance == null) {
			mInstance = new BootImageMgr();
		}
		return mInstance;
	}

	public void onDestroy(){
		if (mImageGroup != null) {
			mImageGroup.destroy();
			mImageGroup = null;
		}
		mInstance = null;
	}
	
	public void startCheckBootImageUpdate(){
		getTMSBootInfo();
	}
	
	/**
	 * Returns null when there is no path, no file, or decoding fails; the stream is closed in
	 * finally either way.
	 */
	public Bitmap getBootBitmap(){
		if(null == mBootImageFileName){
			return null;
		}
		File imgFile = new File(mBootImageFileName);
		if(!imgFile.exists()){
			return null;
		}
		Bitmap bm = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(mBootImageFileName);
            bm = BitmapFactory.decodeStream(fis);
        } catch (Exception e) {
        	bm = null;
        } finally{
            try {
            	if(fis != null)
            		fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
		return bm;
	}
    
	private void getTMSBootInfo() {
		
		new SingleTask<Object>(new GetTMSBootTask(),1).start();
    }

    private class GetTMSBootTask implements Runnable {
		public GetTMSBootTask(){}
		
		@SuppressWarnings("unchecked")
		@Override
		public void run() {
			BootImageTmsConnectorHelper tmsHelper = new BootImageTmsConnectorHelper();
			
			// The helper's syncPaser yields a HashMap of url, url_hd, starttime and endtime, or
			// null on any parse failure, and tmsBootResponse ignores a null result.
			HashMap<String, Object> urlmapObj = (HashMap<String, Object>)ApiRequestMgr.getInstance().syncConnect(tmsHelper, null);
			
			tmsBootResponse(urlmapObj);
		}
	}
    

	
	
	private void addSharepreferences(String key, String value) {
		if (key == null) {
			return;
		}
		// The preferences file name is "shop_promotion_" plus the TTID, so each TTID keeps its own
		// stored URL; a null value removes the key.
		SharedPreferences settings = Globals.getApplication().getSharedPreferences(SHAREP_SHOPINFO+TaoHelper.getTTID(),Context.MODE_PRIVATE);
		SharedPreferences.Editor editor =settings.edit();
        if(value == null){
        	editor.remove(key);
        }
        else{
        	editor.putString(key, value);
        }
		editor.commit();
	}
	
	private String getSharepreferences(String key){
		
		SharedPreferences settings = Globals.getApplication().getSharedPreferences(SHAREP_SHOPINFO+TaoHelper.getTTID(),Context.MODE_PRIVATE);
		return settings.getString(key, null);
	}

	private void tmsBootResponse(HashMap<String, Object> map){
		if(null == map){
			return ;
		}
		
		String bootImageUrl = (String) map.get("url");
    	// Example: a config with an empty items list parses to an empty map, so url is null and
    	// the cached boot.jpg is deleted. downloadBootImage then returns at its empty-URL check.
    	if(TextUtils.isEmpty(bootImageUrl) && !TextUtils.isEmpty(mBootImageFileName)){
    		TaoLog.Logd("BOOTMGR","boot image is null,so delete it");
    		File file = new File(mBootImageFileName);
    		if(file.exists()){
    			file.delete();
    		}
    	}
    	downloadBootImage(bootImageUrl);
    }

	private void downloadBootImage(String bootImageUrl){
		if(null == mBootImageFileName){
			return;
		}
		if(null == bootImageUrl || bootImageUrl.length() <= 0){
			return ;
		}
		
		// The processed URL, not the raw one, is what gets compared with the stored value and
		// saved to preferences.
		String url = TaoToolBox.picUrlProcess(bootImageUrl, 670);
		
		String oldUrl=getSharepreferences(SP_BOOTIMAGE_URL);
		TaoLog.Logd("BOOTMGR","server url is "+url+" local url is "+oldUrl);
		// The download is skipped only when the URL matches ignoring case and the file still
		// exists; a matching URL with a missing file is downloaded again.
		if(null != oldUrl && oldUrl.equalsIgnoreCase(url)){
			TaoLog.Logd("BOOTMGR","download same boot image");
			File file = new File(mBootImageFileName);
			if(file.exists()){
				TaoLog.Logd("BOOTMGR","download same boot image and file is exist");
				return ;
			}
		}
		
		try {
			File file = new File(mBootImageFileName);
			// The old file is deleted before the download starts, so getBootBitmap finds no file
			// until the download writes one.
			if(file.exists()){
				file.delete();
			}
			
			TaoLog.Logd("BOOTMGR","download boot image "+url);
			class BootImageDownloadListener implements AsyncDataListener{
				private String mUrl;
				public BootImageDownloadListener(String saveUrl){
					mUrl = saveUrl;
				}
				public void onProgress(String desc, int size, int total) {
				}

				public void onDataArrive(ApiResult res) {
					if(res.isSuccess()){
						// The URL is saved only on success, so a failed download leaves the file
						// missing and the next check downloads again.
						addSharepreferences(SP_BOOTIMAGE_URL,mUrl);
						TaoLog.Logd("BOOTMGR","download boot image success "+mUrl);
					}
				}
			}
			ApiRequestMgr.getInstance().downloadFile(url, new BootImageDownloadListener(url), mBootImageFileName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lazily creates one image group with this object as its listener, then appends the URL and
	 * starts the group.
	 */
	private void fetchImage(String image_url){
		TaoLog.Logd("Taobao", "fetch image with url :" + image_url);
		if(mImageGroup == null){
			mImageGroup = new ImageGroupImp("BootImage", Globals.getApplication(), 1, 3);
			mImageGroup.setImageListener(this);
		}
		TaoLog.Logd("Taobao", "fetch image:" + image_url);
		ArrayList<String> URIs = new ArrayList<String>();
		URIs.add(image_url);
		mImageGroup.appendURIList(URIs);
		mImageGroup.start();
	}
	
	@Override
	public void onProgress(String desc, int size, int total, String url, int index) {
		
	}
	
	@Override
	public void feedImage(int res, String URI, int index) {
		TaoLog.Logd("Taobao", "boot image feed image:"+URI);
		if(res != 0)
		
			return;
	}
	
	/**
	 * Converts shop icons. It scales the bitmap to a square whose side is the icon_wangwang
	 * drawable's intrinsic width, rounds its corners by 5 and tags the result with medium density.
	 */
	public static class RoundIconConvertor implements BitmapConvertor{
		@Override
		public Bitmap convertTo(Bitmap original) {
			int length = 0;
			int corner = 0;

			Drawable icon = Globals.getApplication().getResources()
					.getDrawable(R.drawable.icon_wangwang);
			TaoLog.Logd("BOOTMGR","MW "+icon.getMinimumWidth() + " MH "+icon.getMinimumHeight());
			TaoLog.Logd("BOOTMGR","IW "+icon.getIntrinsicWidth() + " IH "+icon.getIntrinsicHeight());
			length = icon.getIntrinsicWidth();
			corner = 5;
		
			TaoLog.Logd("Taobao", "convert shop icon, length="+length+";corner="+corner);
			Bitmap bitmap = BitmapHelper.getRoundedCornerBitmap(BitmapHelper
					.bitmapToFixedBitmap(original, length, length), corner);
			bitmap.setDensity(DisplayMetrics.DENSITY_MEDIUM);
			return bitmap;
		}
	}
}
