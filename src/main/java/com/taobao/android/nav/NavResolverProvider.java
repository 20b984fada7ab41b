/*
 * Resolves navigation intents against the package manager after rewriting test hosts in the data
 * URL. It drops or re-resolves matches that belong to this app's own package when Atlas cannot
 * load the activity class. Both resolve methods run the intent through swap first.
 */
package com.taobao.android.nav;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.taobao.atlas.framework.Atlas;

import com.taobao.tao.Globals;

import java.util.Iterator;
import java.util.List;

public class NavResolverProvider implements Nav.NavResolver {
    /**
     * Returns a copy with the first "waptest" in the data string replaced by "m", or else the
     * first "wapa" replaced by "m", and returns the intent itself when neither appears. "waptest"
     * is checked first, so a URL holding both only has "waptest" changed.
     */
    private Intent swap(Intent intent) {
        String url = intent.getDataString();
        if (url.contains("waptest")) {
            url = url.replaceFirst("waptest", "m");
            Intent swap = new Intent(intent);
            swap.setData(Uri.parse(url));
            return swap;
        } else if (url.contains("wapa")) {
            url = url.replaceFirst("wapa", "m");
            Intent swap = new Intent(intent);
            swap.setData(Uri.parse(url));
            return swap;
        }
        return intent;
    }

    @Override
    public List<ResolveInfo> queryIntentActivities(PackageManager pm,
                                                   Intent intent, int flags) {
        Intent swap = swap(intent);
        List<ResolveInfo> ret = pm.queryIntentActivities(swap, flags);
        if (ret != null) {
            // The explicit iterator lets entries be removed while looping over the list.
            for (Iterator<ResolveInfo> iterator = ret.iterator(); iterator.hasNext(); ) {
                ResolveInfo resolveInfo = iterator.next();
                // Only matches in this app's own package are checked; matches from other packages
                // are always kept.
                if (Globals.getApplication().getPackageName().equals(resolveInfo.activityInfo.packageName)) {
                    try {
                        Atlas.getInstance().getComponentClass(resolveInfo.activityInfo.name);
                    } catch (ClassNotFoundException e) {
                        // A ClassNotFoundException means Atlas has no class for this activity, so
                        // the match is dropped. Any other exception is only printed, and the entry
                        // stays.
                        iterator.remove();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return ret;
    }

    @Override
    public ResolveInfo resolveActivity(PackageManager pm, Intent intent,
                                       int flags) {
        Intent swap = swap(intent);
        ResolveInfo ret = pm.resolveActivity(swap, flags);
        // A null result, or one with no activity info, is returned unchanged without the class
        // check.
        if (ret != null && ret.activityInfo != null && Globals.getApplication().getPackageName().equals(ret.activityInfo.packageName)) {
            try {
                Atlas.getInstance().getComponentClass(ret.activityInfo.name);
            } catch (ClassNotFoundException e) {
                // The category goes onto swap, which is the caller's own intent when no host was
                // rewritten. The second lookup's result is returned as is, even if it is null.
                swap.addCategory("com.taobao.intent.category.HYBRID_UI");
                return pm.resolveActivity(swap, flags);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;

    }
}
