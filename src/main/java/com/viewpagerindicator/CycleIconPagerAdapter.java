/*
 * Deprecated adapter contract that reports three separate page counts.
 */
package com.viewpagerindicator;

@Deprecated
public interface CycleIconPagerAdapter{
    int getCount();
    int getActualCount();
    int getInstanceCount();
}
