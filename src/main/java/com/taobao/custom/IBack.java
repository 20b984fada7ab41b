/*
 * A single callback that leaves the current page.
 */
package com.taobao.custom;

/**
 * 离开当前页面
 */
public interface IBack {
    void back();
}
