/*
 * Reads a string resource and parses it as a boolean.
 */
package com.taobao.tao.util;

import com.taobao.tao.Globals;

/**
 * Build-time switches kept as "true"/"false" string resources.
 */
public class BuiltConfig {
    public static boolean getBoolean(int resId) {
        // parseBoolean ignores case; any text other than "true" gives false.
        return Boolean.parseBoolean(Globals.getApplication().getString(resId));
    }
}
