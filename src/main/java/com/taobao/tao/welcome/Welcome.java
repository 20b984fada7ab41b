/*
 * Entry activity that does no waiting: showing the image, navigating and finishing all happen
 * inside onCreate.
 */
package com.taobao.tao.welcome;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.taobao.android.nav.Nav;
import com.taobao.tao.navigation.Navigation;

/**
 * Launcher: shows the cached boot image when there is one, opens the home tab's URL and finishes.
 */
public class Welcome extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap boot = BootImageMgr.getInstance().getBootBitmap();
        // Without a cached image no content view is set.
        if (boot != null) {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageBitmap(boot);
            setContentView(image);
        }
        // Needs at least one navigation tab, as get(0) throws on an empty list.
        Nav.from(this).toUri(Navigation.getNavigatonTabs().get(0).getNavUrl());
        // Finishing removes this activity from the back stack, so going back from the home tab
        // does not return here.
        finish();
    }
}
