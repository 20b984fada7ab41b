/*
 * A one-way switch: once netPermit is called the flag stays true, and volatile makes the change
 * visible to every thread.
 */
package com.taobao.tao;

/**
 * Process-wide flag: whether the app may use the network (set at start by the initializer's initNetPermit).
 */
public class NetPermitControl {
    private static volatile boolean sNetPermit = false;

    public static void netPermit() {
        sNetPermit = true;
    }

    public static boolean isNetPermit() {
        return sNetPermit;
    }
}
