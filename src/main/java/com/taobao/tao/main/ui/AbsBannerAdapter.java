/*
 * A base adapter that shows one banner image per position, taken from mPicUrls. The constructor
 * sets up an ImagePoolBinder with this class as bind listener, plus a failure fallback and a
 * percent progress image. getView inflates or reuses a banner item and hands its URL to the
 * binder; when an image is bound, onImageBind sets the view's height to keep the image's aspect
 * ratio at screen width. Subclasses fill mPicUrls and supply the BaseAdapter count and item
 * methods. onResume, onStop and onDestroy forward to the binder, and onDestroy also releases the
 * URL list and the default bitmap.
 */
package com.taobao.tao.main.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.taobao.imagebinder.ImageBinder;
import android.taobao.imagebinder.ImagePoolBinder;
import android.taobao.util.TaoLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.taobao.tao.Globals;
import com.taobao.tao.imagepool.utility.BitmapHelper;
import com.taobao.tao.util.Constants;
import com.taobao.taobaocompat.R;

import java.util.ArrayList;

@Deprecated
public abstract class AbsBannerAdapter extends BaseAdapter implements ImageBinder.ImageBinderListener {
    
    /**
     * Used to inflate item layouts and load progress-image resources; the default drawable is
     * loaded through the application instead.
     */
    protected Context mContext = null;
    
    private ImagePoolBinder mImageBinder = null;
    /**
     * Indexed by adapter position; subclasses fill it, null entries are skipped, and onDestroy
     * sets it to null.
     */
    protected ArrayList<String> mPicUrls = null;
    
    /**
     * Decoded once in the constructor; in this class it is only read again in onDestroy, where its
     * bitmap is recycled.
     */
    private BitmapDrawable mDefaultBitmapDrawable = null;    
    
    /**
     * Multiplied by screen density in onImageBind; at 0 the target width is the full screen width.
     */
    private static final int HORIZONTAL_MARGIN = 0;
    
    public AbsBannerAdapter(Context context){
        mContext = context;
      
        mPicUrls = new ArrayList<String>();
        
        mDefaultBitmapDrawable = new BitmapDrawable(Globals.getApplication().getResources(),
                BitmapFactory.decodeResource(Globals.getApplication()
                    .getResources(), R.drawable.downloading));
        mImageBinder = new ImagePoolBinder("BannerAdvertise", Globals.getApplication(), 1, 4);
        mImageBinder.setImageBinderListener(this);  
        // Casts infoView to ImageView, so every view bound through this binder must be an
        // ImageView; a failed load shows the tupian_bg1 placeholder center-cropped.
        mImageBinder.setImageBinderFailedListener(new ImageBinder.ImageBinderFailedListener() {

            public boolean onBindFailed(String url, boolean isSmallImage,
                    View infoView) {
                TaoLog.Logd("goodsimg", "onBindFailed");
                ((ImageView)infoView).setScaleType(ImageView.ScaleType.CENTER_CROP);
                ((ImageView)infoView).setImageResource(R.drawable.tupian_bg1);       
                
                return false;
                            }
        });
        mImageBinder.setmInGPUMode(true);
        // The progress image draws the percent over picture_load using font size and colors from
        // resources, scaled by screen density.
        mImageBinder.setProgressImageMaker(new ImageBinder.ProgressImageMaker() {
                @Override
                public Drawable getProgressImage(int percent, String url) {
                                    
                    return BitmapHelper.getPercentImage(mContext.getResources()
                                    .getDrawable(R.drawable.picture_load),
                                    mContext.getResources().getDimensionPixelSize(
                                            R.dimen.progress_font_size),
                                    mContext.getResources().getColor(
                                            R.color.progress_light_backgroud),
                                    mContext.getResources().getColor(
                                            R.color.progress_light_foregroud),
                                    Constants.screen_density,
                                    percent);
                                }
            });
        mImageBinder.showProgress(true);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            // Inflating with a null parent means the root layout params from the XML are not
            // applied to the item view.
            convertView = layoutInflater.inflate(R.layout.banner_item, null);
        }
        
        // When the position is out of range or its URL is null, a recycled view keeps whatever
        // image it showed before.
        if(null != mPicUrls && mPicUrls.size() > 0 && position < mPicUrls.size() && null != mPicUrls.get(position)){
            String url = mPicUrls.get(position);  
            ImageView view = (ImageView)convertView.findViewById(R.id.banner_pic);
            updateImageView(view, url);
        }       
        return convertView;
    }
    
    /**
     * Protected so subclasses can bind other image views the same way; a null view is ignored.
     */
    protected void updateImageView(ImageView view, String url){
        if(null == view){
            return;
        }
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImageBinder.setImageDrawable(url, view);
    }
    
    public void onResume(){
        if( null != mImageBinder){
            mImageBinder.resume();
        }
    }
    
    public void onStop(){
        if( null != mImageBinder){
            mImageBinder.stop();
        }
    }
    /**
     * After this call mPicUrls is null, so getView no longer binds images.
     */
    public void onDestroy(){
        if(null != mImageBinder){
            mImageBinder.destroy();
        }  
        
        if(null != mPicUrls ){
            mPicUrls.clear();
            mPicUrls = null;
        }
        
        if(null != mDefaultBitmapDrawable){
            // The bitmap is taken before the field is cleared so it can still be recycled.
            Bitmap bitmap = mDefaultBitmapDrawable.getBitmap();
            mDefaultBitmapDrawable = null;
            
            if(null != bitmap && !bitmap.isRecycled()){
                bitmap.recycle();
                bitmap = null;
            }
        }
    }

    @Override
    public boolean onImageBind(String url, boolean isSmallImage, Drawable drawable, View infoView) {
       
            // A null drawable leaves the view's height unchanged.
            if(null == drawable ){
                return false;
            }
            
            // 按屏幕宽度等比缩放图片高度
            int tgtImgWidth = (int)(Constants.screen_width - HORIZONTAL_MARGIN * Constants.screen_density);            
            // With HORIZONTAL_MARGIN at 0 the target width is the full screen width. For example, a
            // 1080 px screen and a 640x200 image give a ratio of 1.6875 and a height of 337 after
            // truncation.
            float ratio = (float)tgtImgWidth/ drawable.getIntrinsicWidth();
            int tgtImgHeight = (int)(drawable.getIntrinsicHeight() * ratio);    
            
            ViewGroup.LayoutParams layoutParams = infoView.getLayoutParams();
            // Changes the existing params object in place, so infoView must already have layout
            // params.
            layoutParams.height = tgtImgHeight;
        
        return false;
    }


    /**
     * Progress updates are neither intercepted nor handled here.
     */
    @Override
    public boolean onProgressBind(String url, Drawable drawable, View infoView) {
        return false;
    }

}
