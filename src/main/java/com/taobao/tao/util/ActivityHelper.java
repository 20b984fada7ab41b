/*
 * Two null-tolerant helpers that look up a view by id under a root and set its text or its
 * visibility.
 */
package com.taobao.tao.util;

import android.view.View;
import android.widget.TextView;

/**
 * View helpers that do nothing when the root or the looked-up view is missing.
 */
public class ActivityHelper {
    public static void setTextViewValue(View root, int id, String value) {
        View v = root == null ? null : root.findViewById(id);
        // instanceof is false for null, so this also covers a missing root or id; a found view
        // that is not a TextView is left alone.
        if (v instanceof TextView) {
            ((TextView) v).setText(value);
        }
    }

    public static void setViewVisibility(View root, int id, int visibility) {
        View v = root == null ? null : root.findViewById(id);
        if (v != null) {
            v.setVisibility(visibility);
        }
    }
}
