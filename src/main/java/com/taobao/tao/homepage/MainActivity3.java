/*
 * Home-tab activity whose entire content is one centered TextView showing the title of the first
 * navigation tab.
 */
package com.taobao.tao.homepage;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.taobao.tao.BaseActivity;
import com.taobao.tao.navigation.Navigation;

/**
 * Home tab (Navigation's first tab): a text saying what it is, shown above the navigation bar.
 */
public class MainActivity3 extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        // Index 0 is the home tab, so the tab list must hold at least one entry or get(0) throws.
        text.setText(Navigation.getNavigatonTabs().get(0).getTitle());
        setContentView(text);
    }
}
