/*
 * A Nav preprocessor that never alters the intent and always returns true, so navigation always
 * continues.
 */
package com.taobao.tao;

import android.content.Intent;

import com.taobao.android.nav.Nav;

/**
 * Last preprocessor (registered as a stick one) for ad-click URLs; it lets every navigation go on unchanged.
 */
public class NavMunionAdPreProcessor implements Nav.NavPreprocessor {
    @Override
    public boolean beforeNavTo(Intent intent) {
        return true;
    }
}
