/* Stand-in for the maker's method hook framework: a hook callback meant to stay installed. */
package com.taobao.android.dexposed;

public abstract class XC_MethodKeepHook extends XC_MethodHook {
}
