/*
 * Adds an optional navigation-bar wrapper to the activity lifecycle. onCreate creates it only for
 * activities whose class name the wrapper's isNaviActivity accepts, and every override below
 * checks for it before forwarding.
 */
package com.taobao.tao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.lifecycle.PanguActivity;
import com.taobao.tao.navigation.NavigationBarActivityWrapper;

/**
 * Base activity of the app. An activity that Navigation lists as a tab gets a NavigationBarActivityWrapper, which
 * puts its content above the bottom bar.
 */
public class BaseActivity extends PanguActivity {
    private NavigationBarActivityWrapper mNavigationWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate; a setContentView call made before this point goes straight to
        // the activity without the wrapper.
        if (NavigationBarActivityWrapper.isNaviActivity(getClass().getName())) {
            mNavigationWrapper = new NavigationBarActivityWrapper(this);
            mNavigationWrapper.onCreate(savedInstanceState);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        if (mNavigationWrapper != null) {
            // The wrapper gets the layout and returns the view that is actually installed as the
            // content.
            super.setContentView(mNavigationWrapper.setContentView(layoutResID, this));
        } else {
            super.setContentView(layoutResID);
        }
    }

    @Override
    public void setContentView(View view) {
        if (mNavigationWrapper != null) {
            super.setContentView(mNavigationWrapper.setContentView(view, this));
        } else {
            super.setContentView(view);
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (mNavigationWrapper != null) {
            // The given params go to the wrapper; the activity receives the returned view with no
            // params of its own.
            super.setContentView(mNavigationWrapper.setContentView(view, params, this));
        } else {
            super.setContentView(view, params);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mNavigationWrapper != null) {
            mNavigationWrapper.onResume();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The wrapper is told first, and then the activity always starts the intent itself.
        if (mNavigationWrapper != null) {
            mNavigationWrapper.startActivityForResult(intent, requestCode);
        }
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void finish() {
        if (mNavigationWrapper != null) {
            mNavigationWrapper.finish();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (mNavigationWrapper != null) {
            // The wrapper's receiver is unregistered before super.onDestroy runs.
            mNavigationWrapper.unregisterNavigationReceiver(this);
        }
        super.onDestroy();
    }
}
