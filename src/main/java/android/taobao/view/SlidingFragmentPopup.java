/*
 * Hosts a fragment's view inside a focusable, padded PopupWindow and ties the fragment's lifecycle
 * to the window through SafeHandler messages. showAtLocation shows the window and posts
 * POPUP_SHOW, whose handling resumes the fragment 400 ms later. dismissPopup cancels a pending
 * show, dismisses and pauses the fragment, while onDestroy cancels, dismisses and destroys it. The
 * back key is offered to the fragment first, and a touch outside dismisses.
 */
package android.taobao.view;

import android.os.Handler;
import android.os.Message;
import android.taobao.fragment.BaseFragment;
import android.taobao.util.SafeHandler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.taobao.tao.Globals;
import com.taobao.tao.util.Constants;
import com.taobao.taobaocompat.R;

/***
 * 可滑动的fragment弹出框，能在PopupWindow中显示Fragment
 */
@Deprecated
public class SlidingFragmentPopup implements Handler.Callback{

	private final int POPUP_SHOW = 1;
	private final int POPUP_HIDE = 2;
	
	private final int DEFAULT_PADDING_HORIZONTAL = 0;
	private final int DEFAULT_PADDING_VERTICAL = 0;
	
	private PopupWindow mLoginPopup;
	
	private SafeHandler mSafeHandler = new SafeHandler(this);
	
	private MenuPopupViewContainer popupViewContainer;
	
	private BaseFragment mContentFragment;
	
	/**
	 * Non-positive paddings fall back to the density-scaled defaults, which are both 0, so they
	 * give no padding.
	 */
	public SlidingFragmentPopup(BaseFragment fragment,int paddinghorizontal,int paddingVertical) {
		int paddingH = 0;
		int paddingV = 0;
		
		if(paddinghorizontal > 0) {
			paddingH = paddinghorizontal; 
		} else {
			paddingH = (int) (DEFAULT_PADDING_HORIZONTAL*Constants.screen_density);
		}
		
		if(paddingVertical > 0) {
			paddingV = paddingVertical; 
		} else {
			paddingV = (int) (DEFAULT_PADDING_VERTICAL*Constants.screen_density);
		}

		popupViewContainer = new MenuPopupViewContainer(Globals.getApplication());
		popupViewContainer.setPadding(paddingH, paddingV, paddingH, paddingV);
		
		FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		listParams.gravity = Gravity.CENTER;
		
		mContentFragment = fragment;
		// The fragment's view is taken once here, so it must already be created when this
		// constructor runs.
		popupViewContainer.addView(mContentFragment.getView(), listParams);							
		popupViewContainer.setOnPopupActionListener(new MenuPopupViewContainer.OnPopupActionListener() {
						
			@Override
			public boolean onKeyUp(int keyCode) {
				if ( keyCode == KeyEvent.KEYCODE_BACK ) {
					// Back is always consumed: by the fragment if it handles it, otherwise by
					// dismissing the popup.
					if(mContentFragment.onKeyDown(keyCode, null)) {
						return true;
					} else {
						dismissPopup();
						return true;
					}
				} 
				
				return false;
			}
			
			@Override
			public boolean onTouchOutSide() {
				dismissPopup();
				return false;
			}

		});
		
		// Width is the screen width from Constants; height fills.
		mLoginPopup = new PopupWindow(popupViewContainer, Constants.screen_width, FrameLayout.LayoutParams.FILL_PARENT);
		

		// Focus lets the window receive the key events that the back handling above relies on, and
		// input method mode lets a soft keyboard resize the content.
		mLoginPopup.setFocusable(true);
		mLoginPopup.setAnimationStyle(R.style.loginAnimation);
		
		mLoginPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		mLoginPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
	
	
	public void dismissPopup() {
		// Removing a pending POPUP_SHOW stops a quick dismiss from being followed by a resume.
		mSafeHandler.removeMessages(POPUP_SHOW);
		mLoginPopup.dismiss();
		if(mContentFragment != null) {
			mContentFragment.onPause();
		}
	}
	
	public void onDestroy() {
		mSafeHandler.removeMessages(POPUP_SHOW);
		if(this.mLoginPopup != null) {
			this.mLoginPopup.dismiss();
		}
		
		if(this.mContentFragment != null) {
			this.mContentFragment.onDestroy();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what) {
		// Runs on the handler's thread once the delay posted by showAtLocation has elapsed.
		case POPUP_SHOW:
			if(mContentFragment != null) {
				mContentFragment.resume();
			}
			break;
		case POPUP_HIDE:
			this.mLoginPopup.dismiss();
			if(mContentFragment != null) {
				mContentFragment.pause();
			}
			break;
		}
		return false;
	}
	
	public void showAtLocation(View anchor, int gravity, int offsetHorizontal, int offsetVertical) {
		// The window is shown only if it is not already showing, but the resume message is posted
		// on every call.
		if (mLoginPopup != null && !mLoginPopup.isShowing()) {
			mLoginPopup.showAtLocation(anchor, gravity,offsetHorizontal, offsetVertical);
		}
		if(mSafeHandler != null) {
			// The fragment resumes 400 ms after the show call, unless the popup is dismissed or
			// destroyed before then.
			mSafeHandler.sendEmptyMessageDelayed(POPUP_SHOW, 400);
		}
	}
	
	public BaseFragment getContentFragment() {
		return mContentFragment;
	}
	
	public void setOnDismissListener(PopupWindow.OnDismissListener l) {
		mLoginPopup.setOnDismissListener(l);
	}
	
}
