/*
 * Gives fragments the same request flow as the activity base. Its RequestImp is tied to the view's
 * lifetime and uses the host activity as its Context, so dialogs and toasts appear in that
 * activity.
 */
package com.taobao.custom;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.Map;

/**
 * 自定义Fragment基类<br>
 * 重写IDispatchRequest接口方法，而后根据businessKey来启动不同的业务请求 1.onViewCreated方法里创建了RequestImp
 * 2.onDestroyView方法里注销了RequestImp 3.onStop方法里暂停了RequestImp
 * 4.实现IRequest接口，将request()方法调用转为RequestImp对应的request方法
 */
public abstract class CustomFragment extends Fragment implements IRequest, IDispatchRequest, IBack {
	/**
	 * Null before onViewCreated, so request() must only be called once the view exists.
	 */
	private RequestImp mRequest;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mRequest.destroy();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mRequest = new RequestImp(getActivity(), this /* 这里的this表示该类实现IDispatchRequest接口，并重写dipatchRequest方法 */,
				this /* 这里的this表示该类实现了IBack接口，并重写back方法 */);
	}

	@Override
	public void onStart() {
		super.onStart();
		// onStart comes after onViewCreated in the fragment lifecycle, so mRequest already exists
		// here.
		mRequest.resume();
	}

	@Override
	public void onStop() {
		super.onStop();
		mRequest.pause();
	}

	@Override
	public void request(int businessKey, IRemoteBaseListener remoteListener, Map<String, Object> parameters, UIParam uiParam) {
		mRequest.request(businessKey, remoteListener, parameters, uiParam);
	}
}
