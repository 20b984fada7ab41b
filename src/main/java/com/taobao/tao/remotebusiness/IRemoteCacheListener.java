/*
 * Single callback carrying the cache event, the parsed data object and an opaque context object.
 */
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Called when a request's answer is served from cache.
 */
public interface IRemoteCacheListener {
    void onCached(MtopCacheEvent event, BaseOutDo dataObject, Object context);
}
