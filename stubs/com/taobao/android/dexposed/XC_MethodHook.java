/* Stand-in for the maker's method hook framework: the callback type; nothing is ever hooked (see XposedBridge). */
package com.taobao.android.dexposed;

public abstract class XC_MethodHook {
    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
    }

    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
    }

    /**
     * Only args is carried here; dexposed's MethodHookParam also holds thisObject, method and the
     * result.
     */
    public static class MethodHookParam {
        public Object[] args;
    }

    public class Unhook {
        public void unhook() {
        }
    }
}
