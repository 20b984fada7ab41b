/*
 * Static helpers that read and write single values in SharedPreferences. The three-argument
 * methods take the preference file name (prefKey) and the value key. The two-argument overloads
 * fix the file to PREF_GLOBAL_KEY_GLOBAL_CONFIG. Nothing is cached: each call fetches the
 * preferences through Globals.getApplication(), so the application must already be available.
 */
package com.taobao.tao.homepage.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.android.lifecycle.PanguApplication;
import com.taobao.tao.Globals;

/**
 * 提供设置和读取SharedPreferences键值的方法。
 */
public class AppPreference {    
    /**
     * 首页相关的配置值
     */
    public static final String PREF_GLOBAL_KEY_GLOBAL_CONFIG = "pgk_global_config";
    
    /**
     * Each call opens the preference file named prefKey in private mode.
     */
    public static boolean getBoolean(String prefKey, String valueKey, boolean defaultValue){
        PanguApplication application = Globals.getApplication();
        SharedPreferences prefs = application.getSharedPreferences(
                prefKey, Context.MODE_PRIVATE);
        // The default is returned only when the key is absent; a value stored under the same key
        // with another type makes SharedPreferences throw ClassCastException.
        return prefs.getBoolean(valueKey, defaultValue);
    }
    
    public static int getInt(String prefKey, String valueKey, int defaultValue){
        PanguApplication application = Globals.getApplication();
        SharedPreferences prefs = application.getSharedPreferences(
                prefKey, Context.MODE_PRIVATE);
        return prefs.getInt(valueKey, defaultValue);
    }
    
    public static String getString(String prefKey, String valueKey, String defaultValue){
        PanguApplication application = Globals.getApplication();
        SharedPreferences prefs = application.getSharedPreferences(
                prefKey, Context.MODE_PRIVATE);
        // defaultValue may be null, and is then returned for a missing key.
        return prefs.getString(valueKey, defaultValue);
    }
    
    public static void putBoolean(String prefKey, String valueKey, boolean setValue){
        PanguApplication application = Globals.getApplication();
        SharedPreferences prefs = application.getSharedPreferences(
                prefKey, Context.MODE_PRIVATE);
        // Each write opens its own editor for a single key, so a group of puts is not applied
        // atomically.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(valueKey, setValue);
        // apply() updates the in-memory values at once and writes to disk in the background; it
        // returns nothing, so a failed disk write is not reported to the caller.
        editor.apply();
    }
    
    public static void putInt(String prefKey, String valueKey, int setValue){
        PanguApplication application = Globals.getApplication();
        SharedPreferences prefs = application.getSharedPreferences(
                prefKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(valueKey, setValue);
        editor.apply();
    }
    
    public static void putString(String prefKey, String valueKey, String setValue){
        PanguApplication application = Globals.getApplication();
        SharedPreferences prefs = application.getSharedPreferences(
                prefKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Passing null as setValue makes the editor remove the key rather than store null.
        editor.putString(valueKey, setValue);
        editor.apply();
    }
    
    // public api
    
    public static boolean getBoolean(String valueKey, boolean defaultValue){
        // The overloads below delegate to the methods above with the shared config file.
        return getBoolean(PREF_GLOBAL_KEY_GLOBAL_CONFIG, valueKey, defaultValue);
    }
    
    public static int getInt(String valueKey, int defaultValue){
        return getInt(PREF_GLOBAL_KEY_GLOBAL_CONFIG, valueKey, defaultValue);
    }
    
    public static String getString(String valueKey, String defaultValue){
        return getString(PREF_GLOBAL_KEY_GLOBAL_CONFIG, valueKey, defaultValue);
    }
    
    public static void putBoolean(String valueKey, boolean setValue){
        putBoolean(PREF_GLOBAL_KEY_GLOBAL_CONFIG, valueKey, setValue);
    }
    
    public static void putInt(String valueKey, int setValue){
        putInt(PREF_GLOBAL_KEY_GLOBAL_CONFIG, valueKey, setValue);
    }
    
    public static void putString(String valueKey, String setValue){
        putString(PREF_GLOBAL_KEY_GLOBAL_CONFIG, valueKey, setValue);
    }
}
