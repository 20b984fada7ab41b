/*
 * A Nav preprocessor that returns true for every intent and changes nothing in it.
 */
package com.taobao.tao;

import android.content.Intent;

import com.taobao.android.nav.Nav;

/**
 * Place for URL rewrites driven by the config switch center; with no switch set, every URL goes on unchanged.
 */
public class SwitchCenterNavPreprocessor implements Nav.NavPreprocessor {
    @Override
    public boolean beforeNavTo(Intent intent) {
        return true;
    }
}
