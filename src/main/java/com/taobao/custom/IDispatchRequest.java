/*
 * Performs the actual request named by businessKey with the given parameters, reporting the
 * outcome to remoteListener.
 */
package com.taobao.custom;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.Map;

/**
 * 由具体Activity或Fragment实现，根据businessKey执行真实的业务请求，结果回调给remoteListener
 */
public interface IDispatchRequest {
    void dipatchRequest(int businessKey, IRemoteBaseListener remoteListener, Map<String, Object> parameters);
}
