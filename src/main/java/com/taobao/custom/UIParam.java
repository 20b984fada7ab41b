/*
 * Carries a request's UI flags. makeDefault turns both flags on. makeWithFlag reads one bit for
 * each, so FLAG_ALL (3) turns both on and FLAG_PROGRESS (1) turns on progress only.
 */
package com.taobao.custom;

/**
 * 业务请求时一些UI相关的处理标识集合
 */
public class UIParam {
    final static public int FLAG_NONE = 0x00;
    final static public int FLAG_PROGRESS = 0x01;
    final static public int FLAG_TOAST = 0x02;
    final static public int FLAG_ALL = 0x03;

    public static UIParam makeDefault() {
        return new UIParam();
    }

    public static UIParam makeWithFlag(int flag) {
        UIParam param = new UIParam();
        param.showProgress = (flag & FLAG_PROGRESS) > 0;
        param.showErrorToast = (flag & FLAG_TOAST) > 0;
        return param;
    }

    /**
     * Private, so instances come only from the two factories.
     */
    private UIParam() {
    }

    boolean showProgress = true;
    boolean showErrorToast = true;
}
