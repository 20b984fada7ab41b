/*
 * Image settings fixed at creation through newInstance, plus a mode and an expression that may be
 * set later. The class only stores these values and has no logic of its own.
 */
package com.taobao.tao.util;

import android.content.Context;

import com.taobao.tao.imagepool.ImageQualityStrategy;

/**
 * The image quality settings the image pool is given: screen width, quality suffixes for 2G and Wi-Fi, the image
 * suffixes and exception cases, the WebP switch, and the mode and expression set after creation.
 */
public class TBImageQuailtyStrategy implements ImageQualityStrategy {
    private final int mScreenWidth;
    private final String mQuality2G;
    private final String mQualityWifi;
    private final String mSuffixes;
    private final String mExceptionCase;
    private final boolean mWebp;
    /**
     * Mutable after creation; 0 until setStrategyMode is called.
     */
    private int mStrategyMode;
    /**
     * null until setStrategyExpression is called.
     */
    private String mStrategyExpression;

    /**
     * Private, so newInstance is the only way to build one.
     */
    private TBImageQuailtyStrategy(int screenWidth, String quality2G, String qualityWifi, String suffixes,
                                   String exceptionCase, boolean webp) {
        mScreenWidth = screenWidth;
        mQuality2G = quality2G;
        mQualityWifi = qualityWifi;
        mSuffixes = suffixes;
        mExceptionCase = exceptionCase;
        mWebp = webp;
    }

    public static TBImageQuailtyStrategy newInstance(Context context, int screenWidth, String quality2G,
                                                     String qualityWifi, String suffixes, String exceptionCase,
                                                     boolean webp) {
        // Each call builds a new instance; nothing is cached or shared.
        return new TBImageQuailtyStrategy(screenWidth, quality2G, qualityWifi, suffixes, exceptionCase, webp);
    }

    public void setStrategyMode(int mode) {
        mStrategyMode = mode;
    }

    public void setStrategyExpression(String expression) {
        mStrategyExpression = expression;
    }
}
