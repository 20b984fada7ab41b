/*
 * Holds the application so the shared config can be read through it, and logs the image-related
 * values each time they are fetched.
 */
package com.taobao.tao.image;

import android.app.Application;
import android.taobao.util.TaoLog;

import com.taobao.tao.util.Config;
import com.taobao.tao.util.ConfigReader;

/**
 * Loads the image settings (quality per network, suffixes, WebP switch) from the app's config.
 */
public class ImageInitBusinss {
    private final Application mApplication;

    public ImageInitBusinss(Application application) {
        mApplication = application;
    }

    public Config getImageConfig() {
        // ConfigReader loads the file once and returns the same Config on later calls, so this is
        // cheap after the first read.
        Config config = ConfigReader.readConfig(mApplication);
        // Keys missing from the file are null and appear as "null" in this log line.
        TaoLog.Logd("ImageInitBusinss", "image config: 2G=" + config.IMAGE_QUALITY_2G + " wifi=" + config.IMAGE_QUALITY_WIFI
                + " suffixes=" + config.IMAGE_SUFFIXS + " webp=" + config.WEBP_SWITCHER);
        return config;
    }
}
