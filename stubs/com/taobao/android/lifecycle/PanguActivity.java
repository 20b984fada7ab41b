/* Stand-in for the maker's app-framework base activity: a plain support FragmentActivity. */
package com.taobao.android.lifecycle;

import android.support.v4.app.FragmentActivity;

public class PanguActivity extends FragmentActivity {
}
