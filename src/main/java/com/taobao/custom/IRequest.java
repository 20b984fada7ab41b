/*
 * Entry point for a business request: businessKey picks the request and uiParam its progress UI.
 */
package com.taobao.custom;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.Map;

/**
 * 发起业务请求：businessKey区分具体业务，uiParam决定进度框等UI处理
 */
public interface IRequest {
    void request(int businessKey, IRemoteBaseListener remoteListener, Map<String, Object> parameters, UIParam uiParam);
}
