/*
 * Plain holder of raw string values, one field per key of the config file; a key missing from the
 * file leaves its field null.
 */
package com.taobao.tao.util;

/**
 * Values of the config file shipped with the app (R.raw.config), read by ConfigReader.
 */
public class Config {
    public String DNS_EXPIRE_INTERVA;
    public String IMAGE_QUALITY_2G;
    public String IMAGE_QUALITY_WIFI;
    public String IMAGE_SUFFIXS;
    public String IMAGE_EXCEP_CASE;
    public String WEBP_SWITCHER;
    public String HTTPS_VERIFY;
}
