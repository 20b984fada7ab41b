/*
 * Wraps each business request with default UI. request() can show a progress dialog, records the
 * call for retry, and passes it to the owner's dipatchRequest with a proxy listener. On success,
 * error or system error, the proxy hides the progress dialog. For errors it then shows the
 * connect-error dialog on a network failure, calls IBack on an invalid session, or shows a toast
 * if UIParam allows, before forwarding to the caller's listener. Both refresh and shake from the
 * connect-error dialog replay the last request. The owning activity or fragment calls pause,
 * resume and destroy from its lifecycle.
 */
package com.taobao.custom;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.taobao.tao.connecterrordialog.ConnectErrorDialog;
import com.taobao.tao.connecterrordialog.ConnectErrorListener;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.IRemoteCacheListener;
import com.taobao.taobaocompat.R;

import java.util.Map;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * <p>
 * 内部实现网络连接错误默认提示<br>
 */
public class RequestImp implements ConnectErrorListener, IRequest {
	/**
	 * Used for dialogs and toasts; the shown callers pass an Activity, which a ProgressDialog
	 * needs in order to show.
	 */
	private Context mContext;
	private IDispatchRequest mDispatch;
	private ProgressDialog mProgressDialog;
	private ConnectErrorDialog mConnectErrorDialog;
	private IBack mBack;
	/**
	 * Only the latest request is kept, and each request() overwrites it, so a retry always replays
	 * the most recent call.
	 */
	private RequestInfo mLastRequestInfo;

	public RequestImp(Context context, IDispatchRequest dispatch, IBack back) {
		mContext = context;
		mDispatch = dispatch;
		mBack = back;
	}

	/**
	 * Both dialogs are created lazily, so either one may still be null here.
	 */
	void destroy() {
		if (mConnectErrorDialog != null) {
			mConnectErrorDialog.onDestroy();
		}
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog.setOnDismissListener(null);
		}
	}

	void pause() {
		if (mConnectErrorDialog != null) {
			mConnectErrorDialog.onPause();
		}
	}

	void resume() {
		if (mConnectErrorDialog != null) {
			mConnectErrorDialog.onResume();
		}
	}

	private void showProgressDialog() {
		// Created on first use and reused for every later request.
		if (mProgressDialog == null) {
			mProgressDialog = createProgressDialog();
		}
		mProgressDialog.show();
	}

	private void hideProgressDialog() {
		// The isShowing check makes hiding a no-op when no progress was requested.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	private void showConnectErrorDialog() {
		if (mConnectErrorDialog == null) {
			mConnectErrorDialog = new ConnectErrorDialog(mContext, this /* 实现ConnectErrorListener接口 */);
		}
		mConnectErrorDialog.setWarningMessage(null);
		mConnectErrorDialog.show();
	}

	private class RequestInfo {
		public RequestInfo(int businessKey, IRemoteBaseListener remoteListener, Map<String, Object> parameters, UIParam uiParam) {
			this.businessKey = businessKey;
			this.parameters = parameters;
			this.remoteListener = remoteListener;
			this.uiParam = uiParam;
		}

		int businessKey;
		Map<String, Object> parameters;
		IRemoteBaseListener remoteListener;
		UIParam uiParam;
	}

	private ProgressDialog createProgressDialog() {
		ProgressDialog progressDialog = new ProgressDialog(mContext);
		progressDialog.setTitle(R.string.custom_progress_title);
		progressDialog.setMessage(mContext.getString(R.string.custom_progress_tip));
		// Not cancelable, so the back key cannot close it; only hideProgressDialog or destroy
		// dismisses it.
		progressDialog.setCancelable(false);
		return progressDialog;
	}

	//实现ConnectErrorListener接口
	@Override
	public void refresh() {
		retry();
	}

	//实现ConnectErrorListener接口
	@Override
	public void shake() {
		retry();
	}

	@Override
	public void goBack() {
		if (mBack != null) {
			mBack.back();
		}
	}

	/**
	 * Replays the request with the same listener, parameters and UIParam, so the progress dialog
	 * shows again when it was requested the first time.
	 */
	private void retry() {
		if (mLastRequestInfo != null) {
			request(mLastRequestInfo.businessKey /* 利用上次请求的信息进行重试 */, mLastRequestInfo.remoteListener, mLastRequestInfo.parameters,
					mLastRequestInfo.uiParam);
		}
	}

	/**
	 * 实现IRequest接口<br>
	 * 调dipatchRequest()进行真实业务请求
	 */
	@Override
	public void request(int businessKey /* 用于区分具体业务 */, IRemoteBaseListener remoteListener, Map<String, Object> parameters, UIParam uiParam) {
		// uiParam must not be null. The dialog is shown before dispatch so that a callback
		// arriving right away can still hide it.
		if (uiParam.showProgress) {
			showProgressDialog();
		}
		//记录最后一次请求的相关数据
		mLastRequestInfo = new RequestInfo(businessKey, remoteListener, parameters, uiParam);
		//真实的业务请求交给具体Fragment或者Activity具体实现
		mDispatch.dipatchRequest(businessKey, new RemoteListenerProxy(remoteListener, uiParam), parameters);
	}

	//直接将回调返回给Activity或者Fragment。
	private class RemoteListenerProxy implements IRemoteBaseListener, IRemoteCacheListener {
		private IRemoteBaseListener mRemoteListener;
		private UIParam mUiParam;

		public RemoteListenerProxy(IRemoteBaseListener listener, UIParam uiParam) {
			mRemoteListener = listener;
			mUiParam = uiParam;
		}

		/**
		 * Hides progress, then shows the connection dialog for network errors, goes back on an
		 * invalid session or shows a business error as a toast when the UIParam asks for it, and
		 * still forwards to the caller's listener afterwards; response must not be null.
		 */
		@Override
		public void onError(int reqType, MtopResponse response, Object handler) {
			//无论成功与否，都隐藏掉ProgressDialog
			hideProgressDialog();
			//如果是网络连接错误，这里统一显示
			if (response.isNetworkError()) {
				// The network check comes first, so a network error never produces a toast, even
				// when showErrorToast is set.
				showConnectErrorDialog();
			} else if (response.isSessionInvalid()) {
				//如果是登录态失效，跳回原先的activity
				goBack();
			} else if (mUiParam.showErrorToast) {
				showErrorToast(response);
			}
			//将onError转发给注册者
			mRemoteListener.onError(reqType, response, handler);
		}

		@Override
		public void onSuccess(int reqType, MtopResponse response, BaseOutDo dataObject, Object handler) {
			//无论成功与否，都隐藏掉ProgressDialog
			hideProgressDialog();
			//将onSuccess转发给注册者
			mRemoteListener.onSuccess(reqType, response, dataObject, handler);
		}

		@Override
		public void onCached(MtopCacheEvent event, BaseOutDo dataObject, Object handler) {
			// When the caller's listener has no cache support, the event is dropped and the
			// progress dialog stays up until onSuccess or onError arrives.
			if (mRemoteListener instanceof IRemoteCacheListener) { //只有mRemoteListener实现了IRemoteCacheListener，才将onCached方法回调转发出去
				//无论成功与否，都隐藏掉ProgressDialog
				hideProgressDialog();
				//将onCached转发给注册者
				((IRemoteCacheListener) mRemoteListener).onCached(event, dataObject, handler);
			}
		}

		/**
		 * Same UI handling as onError, but forwarded to onSystemError.
		 */
		@Override
		public void onSystemError(int reqType, MtopResponse response, Object handler) {
			//无论成功与否，都隐藏掉ProgressDialog
			hideProgressDialog();
			//如果是网络连接错误，这里统一显示
			if (response.isNetworkError()) {
				showConnectErrorDialog();
			} else if (response.isSessionInvalid()) {
				//如果是登录态失效，跳回原先的activity
				goBack();
			} else if (mUiParam.showErrorToast) {
				showErrorToast(response);
			}
			//将onSystemError转发给注册者
			mRemoteListener.onSystemError(reqType, response, handler);
		}
	}

	/**
	 * 以Toast显示业务错误信息，无错误信息时显示默认提示
	 */
	private void showErrorToast(MtopResponse response) {
		// A null response and an empty retMsg both take the default path.
		if ((response == null) || TextUtils.isEmpty(response.getRetMsg())) {
			showToast(R.string.DATA_ERROR);
		} else {
			showToast(response.getRetMsg());
		}
	}

	private void showToast(int resId) {
		showToast(mContext.getString(resId));
	}

	private void showToast(String str) {
		Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
	}
}
