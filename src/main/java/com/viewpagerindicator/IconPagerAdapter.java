/*
 * Deprecated adapter contract that gives a page count and an icon resource per index.
 */
package com.viewpagerindicator;

@Deprecated
public interface IconPagerAdapter {
    int getIconResId(int index);
    int getCount();
}
