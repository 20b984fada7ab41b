/*
 * The static cache is guarded by the class lock, so the context passed on the first call is the
 * one whose resources are read, and later contexts are ignored.
 */
package com.taobao.tao.util;

import android.content.Context;

import com.taobao.taobaocompat.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads R.raw.config (key=value lines) into a Config once and keeps it.
 */
public class ConfigReader {
    private static Config sConfig;

    /**
     * Synchronized so two threads calling for the first time at once still read the file once and
     * get the same Config.
     */
    public static synchronized Config readConfig(Context context) {
        if (sConfig == null) {
            Properties p = new Properties();
            InputStream in = context.getResources().openRawResource(R.raw.config);
            try {
                // If loading fails, the stack trace is printed and any keys read so far are kept;
                // the partly filled Config is then cached like a full one.
                p.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // A failure to close is ignored, as the properties are already in memory by
                    // then.
                    in.close();
                } catch (IOException e) {
                }
            }
            Config c = new Config();
            // getProperty returns null for an absent key, so each field holds either the file's
            // text or null.
            c.DNS_EXPIRE_INTERVA = p.getProperty("DNS_EXPIRE_INTERVA");
            c.IMAGE_QUALITY_2G = p.getProperty("IMAGE_QUALITY_2G");
            c.IMAGE_QUALITY_WIFI = p.getProperty("IMAGE_QUALITY_WIFI");
            c.IMAGE_SUFFIXS = p.getProperty("IMAGE_SUFFIXS");
            c.IMAGE_EXCEP_CASE = p.getProperty("IMAGE_EXCEP_CASE");
            c.WEBP_SWITCHER = p.getProperty("WEBP_SWITCHER");
            c.HTTPS_VERIFY = p.getProperty("HTTPS_VERIFY");
            sConfig = c;
        }
        return sConfig;
    }
}
