/* Stand-in for the maker's method hook framework: this runtime can't hook methods, so nothing is hooked and null is
   returned. */
package com.taobao.android.dexposed;

import android.util.Log;

public class XposedBridge {
    /**
     * In dexposed this installs the hook and returns an Unhook handle for it.
     */
    public static XC_MethodHook.Unhook findAndHookMethod(Class<?> clazz, String methodName, Object... parameterTypesAndCallback) {
        Log.w("XposedBridge", "can't hook " + clazz.getName() + "." + methodName);
        return null;
    }
}
