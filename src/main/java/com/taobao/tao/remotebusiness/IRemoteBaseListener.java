/*
 * One success and two failure callbacks; each gets the request type, the raw MtopResponse and an
 * opaque context object, and only onSuccess also receives a parsed BaseOutDo.
 */
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Callbacks of a remote-business request.
 */
public interface IRemoteBaseListener {
    void onSuccess(int requestType, MtopResponse response, BaseOutDo dataObject, Object context);

    void onError(int requestType, MtopResponse response, Object context);

    void onSystemError(int requestType, MtopResponse response, Object context);
}
