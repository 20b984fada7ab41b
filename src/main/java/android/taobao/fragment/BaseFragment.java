/*
 * Serves as a base Fragment that ties data loading to login state and visibility. Login events
 * reach handleMessage through mSafeHandler, which onCreate registers with Login and onDestroy
 * removes. onResume, onPause and setUserVisibleHint all go through resume and pause, and the
 * isResume flag keeps these idempotent. resume chooses whether to call load, which marks data as
 * loaded and calls the subclass hook onLoaded. handleError stores the failed business and ApiID so
 * that retry can resend the request with a new sid after a re-login.
 */
package android.taobao.fragment;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.taobao.apirequest.ApiID;
import android.taobao.apirequest.ApiResult;
import android.taobao.imagebinder.ImagePoolBinder;
import android.taobao.util.SafeHandler;
import android.taobao.util.TaoLog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.nav.Nav;
import com.taobao.business.BaseRemoteBusiness;
import com.taobao.login4android.api.Login;
import com.taobao.tao.Globals;
import com.taobao.tao.connecterrordialog.ConnectErrorDialog;
import com.taobao.tao.connecterrordialog.ConnectErrorListener;
import com.taobao.tao.lephone.LePhone;
import com.taobao.tao.util.Constants;
import com.taobao.tao.util.StringUtil;
import com.taobao.taobaocompat.R;

/**
 * 支持嵌套的Fragment基类
 * <p>
 * 需要重写onResume和onPause方法，在里面去调用刷新的方法。
 */
@Deprecated
public class BaseFragment extends Fragment implements Handler.Callback,
		ConnectErrorListener {

	private final String TAG = "BaseFragment";
	/**
	 * Static, so it is shared by every instance; while it is true, resume returns early and no
	 * load happens.
	 */
	public static boolean sScrolling = false;// 判断第一个视图是否在滚动

	/**
	 * 主界面页面。
	 */
	private View mContentView;// super.getView()为null时由getView()返回
	/**
	 * Receives login messages in handleMessage; it is also passed to Login.login by reLogin.
	 */
	protected SafeHandler mSafeHandler;
	protected ImagePoolBinder mImagePoolBinder;
	/**
	 * Decides whether a login message starts the first load or goes to onLoginSuccess instead.
	 */
	protected boolean mIsDataLoaded = false;

	/**
	 * Set together with mApiID in handleError and read by retry, which clears mApiID after each
	 * attempt.
	 */
	private BaseRemoteBusiness mBusiness;
	private ApiID mApiID;

	/**
	 * Nick captured at the last load; set to null on logout messages or a missing sid, which makes
	 * the next resume reload.
	 */
	protected String mUserNick;
	protected ConnectErrorDialog mConnectErrorDialog;
	protected ProgressDialog mProgressDialog;
	private BroadcastReceiver mBroadcastReceiver;// 用来接受broadcast
	/**
	 * 设置是否需要登录成功后才拉取数据。
	 */
	protected boolean mIsLoginRequired = false;
	/**
	 * Guards pause and resume so repeated calls from lifecycle and visibility changes run their
	 * bodies only once.
	 */
	protected boolean isResume = false;
	/**
	 * 是否需要刷数据
	 */
	public boolean mNeedRefresh = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity and this fragment are handed to the handler, so handled messages come back
		// to handleMessage.
		mSafeHandler = new SafeHandler(getActivity(), this);

		mImagePoolBinder = new ImagePoolBinder(getClass().getName(),
				getApplication(), 1, 2);

		mUserNick = Login.getNick();
		Login.addLoadedListener(mSafeHandler);
	}

	public void onNewIntent(Bundle saveInstanceState) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A reused content view can still be attached to its old container; detaching it first
		// avoids the exception thrown when a view that has a parent is added again.
		if (mContentView != null && mContentView.getParent() != null) {
			((ViewGroup) mContentView.getParent()).removeView(mContentView);
		}

		// Registered at most once per instance, and only while an activity is attached; onDestroy
		// unregisters it.
		if (mBroadcastReceiver == null) {
			mBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					handleBroadcastReceive(context, intent);
				}
			};
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("Broadcast_Activity");
			if (getActivity() != null) {
				getActivity().registerReceiver(mBroadcastReceiver,
						intentFilter);
			}
		}

		// Returns whatever setContentView stored, which is null if it was never called.
		return mContentView;
	}

	protected void handleBroadcastReceive(Context context, Intent intent) {
		// 不做操作方便覆写
	}

	@Override
	public void onResume() {
		super.onResume();
		// An invisible fragment stays paused here; setUserVisibleHint resumes it later.
		if (getUserVisibleHint()) {
			resume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		pause();
	}

	@Override
	public void onDestroy() {
		// The listener is removed before the handler is destroyed, so no login message reaches a
		// dead handler.
		Login.deleteLoadedListener(mSafeHandler);
		if (mImagePoolBinder != null) {
			mImagePoolBinder.destroy();
			mImagePoolBinder = null;
		}
		if (mSafeHandler != null) {
			mSafeHandler.destroy();
			mSafeHandler = null;
		}
		if (mConnectErrorDialog != null) {
			mConnectErrorDialog.onDestroy();
		}
		mConnectErrorDialog = null;
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog.setOnDismissListener(null);
		}

		// Any exception from unregistering or from super.onDestroy is swallowed.
		try {
			if (mBroadcastReceiver != null && getActivity() != null) {
				getActivity().unregisterReceiver(mBroadcastReceiver);
			}
			super.onDestroy();
		} catch (Exception e) {

		}
	}

	@Override
	public View getView() {
		View view = super.getView();
		return view == null ? mContentView : view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// A hint that arrives while not resumed is only kept, so onResume reads it.
		super.setUserVisibleHint(isVisibleToUser);
		if (isResumed()) {
			if (!isVisibleToUser) {// 不可见
				pause();
			} else {
				resume();
			}
		}
	}

	/**
	 * 找到view
	 * 
	 * @param resourceID
	 * @return
	 */
	public View findViewById(int resourceID) {
		if (getView() != null) {
			return getView().findViewById(resourceID);
		} else if (mContentView != null) {
			return mContentView.findViewById(resourceID);
		}
		return null;
	}

	public Context getApplicationContext() {
		if (getActivity() != null) {
			return getActivity().getApplicationContext();
		}
		// With no attached activity, the global application serves as the context.
		return Globals.getApplication();
	}

	public Application getApplication() {
		return Globals.getApplication();
	}

	/**
	 * 获取sid
	 * 
	 * @return
	 */
	public String getSid() {
		return Login.getSid();
	}

	/**
	 * 现实加载遮盖的界面。
	 * <p>
	 * 此函数主要用于和抖动或者其他操作的时候做遮盖用户体验。
	 * <p>
	 * 用户也可以通过此，来做特殊的屏蔽用户事件操作
	 * 
	 * @param blockTouchEvent
	 *            是否屏蔽触摸屏事件
	 */
	public void showLoadingMaskLayout(Boolean blockTouchEvent) {
		// An existing mask is reused; otherwise the layout is inflated into mContentView, which as
		// root gets the layout attached and is returned, so the mask is looked up from it.
		View maskLayout = findViewById(R.id.mask_layout);
		if (maskLayout == null) {
			maskLayout = LayoutInflater.from(Globals.getApplication()).inflate(
					R.layout.loading_mask_layout, (ViewGroup) mContentView).findViewById(R.id.mask_layout);
		}
		// A clickable, focusable mask consumes touches meant for the views beneath it when
		// blockTouchEvent is true.
		maskLayout.setClickable(blockTouchEvent);
		maskLayout.setFocusable(blockTouchEvent);
		maskLayout.setVisibility(View.VISIBLE);
		maskLayout.bringToFront();
	}

	/**
	 * 显示加载效果
	 */
	public void showLoadingMaskLayout() {
		showLoadingMaskLayout(false);
	}

	/**
	 * 隐藏加载效果
	 */
	public void hideloadingMaskLayout() {
		View view = findViewById(R.id.mask_layout);
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取或者实例化dialog
	 */
	public void createDialogifNeed() {
		// The dialog is built once, lazily, and cannot be cancelled by the user.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setTitle("温馨提示");
			mProgressDialog
					.setMessage("正在处理中，请稍后...");
			mProgressDialog.setCancelable(false);
			if (Constants.isLephone()) {
				try {
					// Where this method is missing at runtime, the NoSuchMethodError is ignored
					// and the dialog stays as built.
					LePhone.disableCancel(mProgressDialog);
				} catch (NoSuchMethodError exp) {

				}
			}
		}
	}

	/**
	 * 显示cancle 不消失的 circle period
	 */
	public void showWaitDialog() {
		createDialogifNeed();
		if (mProgressDialog != null)
			mProgressDialog.show();
	}

	/**
	 * 是否需要登录
	 * 
	 * @return
	 */
	public boolean isLoginRequired() {
		// Defaults to false; subclasses override it to make resume require a sid before loading.
		return false;
	}

	/**
	 * 用新的sid重新发送之前的请求
	 */
	public void retry() {
		// Resends the stored request with the current sid; mApiID is cleared even when no sid
		// exists, so each stored request is retried at most once.
		if (mBusiness != null && mApiID != null) {
			String newSid = Login.getSid();
			TaoLog.Logd("Taobao", "new sid = " + newSid);
			if (newSid != null) {
				mApiID.updateSid(newSid);
				// 接着发之前的请求
				mBusiness.retryRequest(mApiID);
			}
			mApiID = null;
		}
	}

	/**
	 * 此函数进行刷新操作
	 */
	@Override
	public void refresh() {
		// Callback from ConnectErrorListener, like shake and goBack.
		retry();
	}

	/**
	 * 此函数用于和用户进行一些抖动交互操作
	 */
	@Override
	public void shake() {
		retry();
	}

	/**
	 * 返回的时候进行
	 */
	@Override
	public void goBack() {
	}

	public ImagePoolBinder getImagePoolBinder() {
		return mImagePoolBinder;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// 911101 starts the first load if the fragment is resumed and otherwise calls
		// onLoginSuccess; 911102 and 911103 only clear the nick.
		switch (msg.what) {
		case 911101: {
			if (!mIsDataLoaded) {
				if (isResume) {
					load();
				}
			} else {
				onLoginSuccess();
			}
			break;
		}
		case 911102:
		case 911103: {
			mUserNick = null;
			break;
		}
		default:
			break;
		}
		// Every message is reported as handled.
		return true;
	}

	/**
	 * for children
	 */
	private void load() {
		// Marks the data as loaded and refreshes the nick before the subclass hook runs.
		mIsDataLoaded = true;
		mUserNick = Login.getNick();
		onLoaded();
	}

	/**
	 * 注意：注销的时候该函数方法不会被调用
	 * <p>
	 * 请不要在此函数中进行数据的加载。
	 */
	public void onLoginSuccess() {
		// The same user resends the pending request; a different user is sent to the fixed home
		// URI with CLEAR_TOP; a null nick does nothing.
		if (mUserNick != null && mUserNick.equals(Login.getNick())) {
			if (mBusiness != null && mApiID != null) {
				retry();
			}
		} else if (mUserNick != null && !mUserNick.equals(Login.getNick())) {
			mUserNick = Login.getNick();
			Nav.from(getActivity()).withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
					.toUri("http://m.shop.example/index.htm");
		}
	}

	/**
	 * 错误已被处理时返回true
	 */
	public boolean handleError(BaseRemoteBusiness business, Object context,
			int requestType, ApiID apiId, ApiResult apiResult) {
		// Stored before any check so a later retry can resend this request.
		mBusiness = business;
		mApiID = apiId;
		// 判断sid无效
		if (apiResult != null && apiResult.errCode != null
				&& (apiResult.errCode.equals("ERR_SID_INVALID")
						|| apiResult.errCode.equals("ERRCODE_AUTH_REJECT"))) {
			this.reLogin();
			return true;
		}
		if (apiResult != null && !apiResult.isSuccess()) {
			// Only the first failure opens a dialog; while one exists, later failures return true
			// without showing anything.
			if (mConnectErrorDialog == null) {
				mConnectErrorDialog = new ConnectErrorDialog(getActivity(),
						this);
				mConnectErrorDialog.show();
			}
			return true;
		}
		// Reached when apiResult is null or successful.
		return false;
	}

	// 重新登录
	protected void reLogin() {
		Login.login(mSafeHandler, true);
		// The mask is shown right after login is started; reLogin itself never hides it.
		showLoadingMaskLayout();
	}

	/**
	 * errorCode must not be null, because equals is called on it.
	 */
	protected boolean isLoginOut(String errorCode) {
		// 判断sid无效
		return errorCode.equals("ERR_SID_INVALID")
				|| errorCode.equals("ERRCODE_AUTH_REJECT");
	}

	public void handleErrorWithToast(BaseRemoteBusiness business,
			Object context, int requestType, ApiID apiId, ApiResult apiResult) {
		// A toast appears only for unhandled results with a non-null apiResult, falling back to
		// generic text when there is no description.
		if (!handleError(business, context, requestType, apiId, apiResult)) {
			if (apiResult != null) {
				if (!StringUtil.isEmpty(apiResult.errDescription)) {
					Constants.showToast(apiResult.errDescription);
				} else {
					Constants.showToast("未知错误");
				}
			}
		}
	}

	public void setContentView(int resourceID) {
		// With a null root, the layout_* attributes on the layout's root are not turned into
		// LayoutParams.
		mContentView = LayoutInflater.from(Globals.getApplication()).inflate(
				resourceID, null);
	}

	public void setContentView(View view) {
		mContentView = view;
	}

	/**
	 * 暂停
	 */
	public void pause() {
		// Only the first pause after a resume has any effect.
		if (!isResume) {
			return;
		}
		isResume = false;
		if (mConnectErrorDialog != null) {
			mConnectErrorDialog.onPause();
		}
	}

	/**
	 * 恢复
	 */
	public void resume() {
		if (isResume || sScrolling) {
			return;
		}
		isResume = true;
		TaoLog.Logd(TAG, "resume");
		// With no sid the nick is cleared, so the last branch below reloads.
		if (Login.getSid() == null) {
			mUserNick = null;
		}
		if (mConnectErrorDialog != null && mConnectErrorDialog.isShowing()) {
			mConnectErrorDialog.onResume();
		}
		// Needs the binder from onCreate, which onDestroy sets to null.
		mImagePoolBinder.resumeDownload();

		// First resume loads right away, or re-logs in first when login is required and there is
		// no sid; later resumes load when mNeedRefresh is set, when the nick is null, or when
		// login is required and the nick has changed.
		if (!mIsDataLoaded) {
			if (isLoginRequired()) {
				if (getSid() != null) {
					this.load();
				} else {
					this.reLogin();
				}
			} else {
				this.load();
			}

		} else if (mNeedRefresh) {
			mNeedRefresh = false;
			this.load();

		} else if (mUserNick == null || (isLoginRequired() && !mUserNick
				.equals(Login.getNick()))) {
			this.load();
		}
	}

	/**
	 * 返回true表示已处理该按键事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returns false by default, so the key event is left unhandled.
		return false;

	}

	public static interface OnTitleButtonClickedListener {
		public void onButtonClicked(View view, int buttonId);
	}

	/**
	 * 响应屏幕触摸事件
	 */
	public void onFingerTouchScreen() {
	}

	/**
	 * 响应触摸后离开屏幕事件
	 */
	public void onFingerLeaveScreen() {
	}

	/** 加载数据 */
	protected void onLoaded() {

	}

	private OnTitleButtonClickedListener mOnTitleButtonClickedListener;

	/**
	 * 设置顶部按钮点击监听
	 * 
	 * @param listener
	 */
	public void setOnTitleButtonClickedListener(
			OnTitleButtonClickedListener listener) {
		mOnTitleButtonClickedListener = listener;
	}

	/**
	 * Each clicked view's tag must hold an Integer button id, because it is cast before being
	 * passed to the listener.
	 */
	private View.OnClickListener mTitleBtnOnClickedListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mOnTitleButtonClickedListener != null) {
				mOnTitleButtonClickedListener.onButtonClicked(v,
						(Integer) v.getTag());
			}
		}
	};

	/**
	 * 水平滑动时不希望被影响的视图区域
	 * 
	 * @return 视图区域，可为null
	 */
	public View[] getDisableHorizontalScrollArea() {
		// Returns null by default, meaning no area is excluded from horizontal scrolling.
		return null;
	}

};
