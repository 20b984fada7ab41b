/*
 * Shows a popup pager of large images with a row of indicator bars, filled from a GalleryDTO by
 * onShow. setBigImgUrls copies URLs into a list that the pager adapter shares and rebuilds the
 * bars. showGalleryDialog then selects a page and displays the window, so the adapter must exist
 * before it runs. The adapter creates a TouchImageView per page, loaded through the
 * ImagePoolBinder; a tap dismisses the popup, and a long press can open a small dialog to reload
 * the page from its source URL or save its bitmap. mLastIndex, kept by changeIndexPos, is the
 * current page that both dialog actions use.
 */
package com.taobao.tao.gallery;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.taobao.imagebinder.ImageBinder;
import android.taobao.imagebinder.ImagePoolBinder;
import android.taobao.util.TaoLog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.tao.imagepool.ImageHandler;
import com.taobao.tao.imagepool.ImagePool;
import com.taobao.tao.imagepool.utility.BitmapHelper;
import com.taobao.tao.imagepool.utility.TBDrawable;
import com.taobao.tao.util.Constants;
import com.taobao.taobaocompat.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class GalleryPopupWindow extends PopupWindow implements
		BasePagerAdapter.OnItemChangeListener {

	public static final String TAG = "BigPopupWindow";
	/**
	 * The adapter holds this same list, so it is cleared and refilled in place and never replaced.
	 */
	private ArrayList<String> mBigImgUrls = new ArrayList<String>();
	private Context mContext;
	private LinearLayout mBigIndexLayout = null;
	private GalleryViewPager mBigGallery;
	private View mContentView;
	private int mLastIndex = 0;
	private int mColorBlack, mColorOrg;
	private bigGalleryImageAdapter mBigGalleryAdapter = null;
	private Dialog dialog;
	private Activity activity;
	/**
	 * Source URLs, index-aligned with mBigImgUrls; viewSourceImage reads from it.
	 */
	private String[] mImageUrls;
	private Application mApp;
	private ImagePoolBinder mBigImageBinder;

	public GalleryPopupWindow(View contentView, int width, int height,
			Activity activity, ImagePoolBinder binder) {
		super(contentView, width, height);
		this.mBigImageBinder = binder;
		this.mContentView = contentView;
		this.activity = activity;
		mApp = activity.getApplication();
		mContext = contentView.getContext();
		mColorBlack = mContext.getResources().getColor(R.color.B_black);
		mColorOrg = mContext.getResources().getColor(R.color.A_orange);
		init();
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}

	private void init() {
		// A non-null background lets the PopupWindow dismiss on outside touches and the back key.
		this.setBackgroundDrawable(new BitmapDrawable());
		setAnimationStyle(android.R.style.Animation_Dialog);
		mBigIndexLayout = (LinearLayout) mContentView
				.findViewById(R.id.big_gallery_index);
		mBigGallery = (GalleryViewPager) mContentView
				.findViewById(R.id.big_gallery);
	}

	public void setBigImgUrls(ArrayList<String> imgUrls) {
		mBigImgUrls.clear();
		if (mBigGalleryAdapter != null) {
			mBigGalleryAdapter.notifyDataSetChanged();
		}
		if (imgUrls != null) {
			for (String img : imgUrls) {
				mBigImgUrls.add(img);
				TaoLog.Logd("popurl", img);
			}
		}
		// No indicator is shown for zero or one image. Otherwise each image gets an equal-weight
		// black bar and the first bar is orange; for example, 4 URLs give 4 bars, each a quarter
		// of the width.
		if (mBigImgUrls.size() <= 0) {
			mBigIndexLayout.setVisibility(View.GONE);
		} else if (mBigImgUrls.size() == 1) {
			mBigIndexLayout.setVisibility(View.GONE);
		} else {
			mBigIndexLayout.setVisibility(View.VISIBLE);
			// Old bars are removed first so that repeated calls don't stack them.
			mBigIndexLayout.removeAllViews();
			for (int i = 0; i < mBigImgUrls.size(); i++) {
				ImageView imageView = new ImageView(mContext);
				imageView.setBackgroundColor(mColorBlack);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				lp.weight = 1;
				mBigIndexLayout.addView(imageView, lp);
			}
			mBigIndexLayout.getChildAt(0)
					.setBackgroundColor(mColorOrg);
		}
		// The adapter is created once around the shared list; later calls only notify it.
		if (mBigGalleryAdapter == null) {
			mBigGalleryAdapter = new bigGalleryImageAdapter(mContext,
					mBigImgUrls);
			mBigGalleryAdapter.setOnItemChangeListener(this);
			mBigGallery.setAdapter(mBigGalleryAdapter);

		} else {
			mBigGalleryAdapter.notifyDataSetChanged();
		}
	}

	public void showGalleryDialog(int focusindex, View anchor) {
		// Selecting the page and then highlighting its bar also sets mLastIndex to focusindex.
		mBigGallery.setCurrentItem(focusindex);
		changeIndexPos(focusindex);
		if (!isShowing()) {
			try {
				// The window is shown only if it is not already showing; any throwable from
				// showing is printed and the method goes on.
				showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
				update();
				setFocusable(true);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		if (mBigImgUrls.size() > 0 && mBigImageBinder != null) {
			mBigImageBinder.setmInGPUMode(true);
			mBigImageBinder.showProgress(true);
			// While a page loads, the binder draws the load percentage over a placeholder image.
			mBigImageBinder
					.setProgressImageMaker(new ImageBinder.ProgressImageMaker() {
						@Override
						public Drawable getProgressImage(int percentage,
								String url) {
							return BitmapHelper.getPercentImage(
									mContext.getResources().getDrawable(
											R.drawable.picture_load),
									mContext.getResources()
											.getDimensionPixelSize(
													R.dimen.progress_font_size),
									mContext.getResources().getColor(
											R.color.progress_dark_backgroud),
									mContext.getResources().getColor(
											R.color.progress_dark_foregroud),
									Constants.screen_density, percentage);
						}
					});
		}
		// mBigGalleryAdapter is null here unless setBigImgUrls ran first.
		mBigGalleryAdapter.notifyDataSetChanged();
	}

	private void showDialogLongForGalleryImage() {
		// Builds a menu dialog of two 280 x 60 dp rows split by a 1 dp divider, with sizes
		// converted to pixels using screen_density. The first row runs viewSourceImage and the
		// second runs saveCurrentImage; each then dismisses and clears dialog.
		dialog = new Dialog(activity, R.style.TBDialog);
		LinearLayout linearLayout = new LinearLayout(activity);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		linearLayout.setBackgroundColor(Color.WHITE);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		TextView mTVreviewImage = new TextView(activity);
		mTVreviewImage.setText("查看原图");
		mTVreviewImage.setTextColor(Color.BLACK);
		mTVreviewImage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
		mTVreviewImage.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		mTVreviewImage.setPadding((int) (10 * Constants.screen_density), 0, 0,
				0);
		mTVreviewImage.setBackgroundResource(R.drawable.gallery_combtn_click);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				(int) (280 * Constants.screen_density),
				(int) (60 * Constants.screen_density));
		mTVreviewImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewSourceImage();
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
			}
		});
		linearLayout.addView(mTVreviewImage, mLayoutParams);

		View view = new View(activity);
		view.setClickable(false);
		view.setFocusable(false);
		view.setBackgroundColor(Color.parseColor("#dddddd"));
		LinearLayout.LayoutParams dividerparams = new LinearLayout.LayoutParams(
				(int) (280 * Constants.screen_density),
				(int) (1 * Constants.screen_density));
		linearLayout.addView(view, dividerparams);

		TextView mTVSave = new TextView(mContext);
		mTVSave.setText("保存");
		mTVSave.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
		mTVSave.setTextColor(Color.BLACK);
		mTVSave.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		mTVSave.setPadding((int) (10 * Constants.screen_density), 0, 0, 0);
		mTVSave.setBackgroundResource(R.drawable.gallery_combtn_click);
		mTVSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveCurrentImage();
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
			}
		});
		LinearLayout.LayoutParams mLayoutParams1 = new LinearLayout.LayoutParams(
				(int) (280 * Constants.screen_density),
				(int) (60 * Constants.screen_density));
		linearLayout.addView(mTVSave, mLayoutParams1);

		dialog.setContentView(linearLayout);
		dialog.show();

	}
	
	/**
	 * Copied from the DTO in onShow; each page's long-press listener reads it.
	 */
	private boolean supportLongPress;

	public class bigGalleryImageAdapter extends BasePagerAdapter {

		public bigGalleryImageAdapter(Context context, List<String> mResources) {
			super(context, mResources);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			// After the base call, the visible page is stored in the pager's mCurrentView.
			super.setPrimaryItem(container, position, object);
			((GalleryViewPager) container).mCurrentView = ((TouchImageView) object);
		}

		@Override
		public Object instantiateItem(ViewGroup collection, int position) {
			final TouchImageView iv = new TouchImageView(mContext);
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The popup is dismissed only while it is shown, before destroy has cleared
					// mContext, and while no long-press dialog is up.
					if (mContext != null && isShowing()) {
						if (dialog == null || !dialog.isShowing()) {
							try {
								dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			});

			iv.setOnLongClickListener(new View.OnLongClickListener() {
				// The menu opens only when long press is enabled and the image is not zoomed.
				// Returning false leaves the long click unconsumed, so the release may still reach
				// onClick; the dialog check there keeps the popup open.
				public boolean onLongClick(View v) {
					if(supportLongPress){
						if(TouchImageView.ZOOM != iv.mode ){
							showDialogLongForGalleryImage();
						}
					}
					return false;
				}
			});
			if (mBigImageBinder != null) {
				mBigImageBinder.setImageDrawable(mBigImgUrls.get(position),
						iv);
			}
			collection.addView(iv, 0);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup collection, int position, Object view) {
			if (mBigImageBinder != null) {
				// The page view is rebound to an empty URL before the base class removes it.
				mBigImageBinder.setImageDrawable("", (ImageView) view);
			}
			super.destroyItem(collection, position, view);
		}
	}

	@Override
	public void onItemChange(int currentPosition) {
		changeIndexPos(currentPosition);
	}

	private void changeIndexPos(int currentPosition) {
		// Bars are recoloured only when visible, but mLastIndex is updated either way, so a single
		// image still has a current index.
		if (mBigIndexLayout != null
				&& mBigIndexLayout.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < mBigIndexLayout.getChildCount(); i++) {
				if (currentPosition == i) {
					if (mBigIndexLayout.getChildAt(i) != null) {
						mBigIndexLayout.getChildAt(i)
								.setBackgroundColor(mColorOrg);
					}
				} else {
					if (mBigIndexLayout.getChildAt(i) != null) {
						mBigIndexLayout.getChildAt(i)
								.setBackgroundColor(mColorBlack);
					}
				}
			}
		}
		mLastIndex = currentPosition;
	}

	public int getCurrentIndex() {
		if (mLastIndex != -1) {
			return mLastIndex;
		} else {
			return 0;
		}
	}

	public void reset() {
		if (mBigImgUrls != null) {
			this.mBigImgUrls.clear();
		}
		if (mBigIndexLayout != null) {
			this.mBigIndexLayout.removeAllViews();
		}
	}

	private void viewSourceImage() {
		// Swaps the current page's big URL for its source URL and notifies the adapter so the page
		// reloads; for example, at index 2, mBigImgUrls[2] becomes mImageUrls[2]. mImageUrls must
		// be set and at least as long.
		String imageurl = mImageUrls[mLastIndex];
		mBigImgUrls.remove(mLastIndex);
		mBigImgUrls.add(mLastIndex, imageurl);
		if (mBigGalleryAdapter != null) {
			mBigGalleryAdapter.notifyDataSetChanged();
		}
	}

	private void saveCurrentImage() {
		String imageUrl = null;
		try {
			// An index outside the list ends here with a failure toast.
			imageUrl = mBigImgUrls.get(mLastIndex);
		} catch (Exception e1) {

			e1.printStackTrace();
			Constants.showToast("存储失败，无法获取图片");
			return;
		}

		// The name comes from the URL's hash, so the same URL always maps to the same file, which
		// gets overwritten; a negative hash gives a name that begins with a minus sign.
		String fileName = Environment.getExternalStorageDirectory().toString()
				+ "/" + Constants.SAVE_FILE_ROOT_DIR + "/" + imageUrl.hashCode() + ".jpg";

		// Only a bitmap already held in the in-memory image pool can be saved; each missing step
		// shows the same failure toast.
		ImageHandler ih = ImagePool.instance().getImageHandlerInMemory(imageUrl);
		if (ih == null) {
			Constants.showToast("存储失败，无法获取图片");
			return;
		}
		TBDrawable td = (TBDrawable) ih.getDrawable();
		if (td == null) {
			Constants.showToast("存储失败，无法获取图片");
			return;
		}
		Bitmap bmp = td.getBitmap();
		if (bmp == null) {
			Constants.showToast("存储失败，无法获取图片");
			return;
		}
		FileOutputStream fos = null;
		try {
			TaoLog.Logd(TAG, "save bitmap to " + fileName);
			fos = new FileOutputStream(fileName);
			// Quality 100 is the JPEG maximum, and the media scanner broadcast lets gallery apps
			// find the new file.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);

			Intent intent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			intent.setData(Uri.fromFile(new File(fileName)));
			mContext.sendBroadcast(intent);

			Constants.showToast("图片已保存，请在手机相册taobao中查看");
		} catch (Exception ex) {
			ex.printStackTrace();
			Constants.showToast("存储失败，可能存储空间不足");
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}

	public void setSouceBigImgUrls(String[] images) {
		this.mImageUrls = images;
	}

	public boolean onBack() {
		// Returns true when it handled the back key by dismissing the popup.
		if (isShowing()) {
			this.setFocusable(false);
			dismiss();
			return true;
		} else {
			return false;
		}
	}

	public boolean onShow(GalleryDTO dto) {
		// URLs must be set before showGalleryDialog, which needs the adapter. supportLongPress is
		// set last; it is only read when a page is long-pressed.
		setBigImgUrls(dto.getBigImages());
		setSouceBigImgUrls(dto.sourceImages.toArray(new String[0]));
		showGalleryDialog(dto.index, dto.view);
		this.supportLongPress = dto.supportLongPress;
		return true;
	}

	public void destroy() {
		mApp = null;
		mContext = null;
		mContentView = null;
		// Once mContext is null, page tap listeners no longer dismiss the popup.
		mBigIndexLayout.removeAllViews();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		TaoLog.Logd(TAG, "destory");
	}
}
