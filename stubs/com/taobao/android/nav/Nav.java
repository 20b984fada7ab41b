/* Stand-in for the maker's URL router: builds a VIEW intent for a URL, runs the registered preprocessors and
   hookers, resolves it (to an activity of this app when one matches) and starts it with the set transition. */
package com.taobao.android.nav;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Nav {

    public interface NavPreprocessor {
        boolean beforeNavTo(Intent intent);
    }

    public interface NavHooker {
        boolean hook(Context context, Intent intent);
    }

    public interface NavResolver {
        List<ResolveInfo> queryIntentActivities(PackageManager pm, Intent intent, int flags);

        ResolveInfo resolveActivity(PackageManager pm, Intent intent, int flags);
    }

    private static final String TAG = "Nav";
    private static final List<NavPreprocessor> sPreprocessors = new CopyOnWriteArrayList<NavPreprocessor>();
    private static final List<NavPreprocessor> sStickPreprocessors = new CopyOnWriteArrayList<NavPreprocessor>();
    private static final List<NavHooker> sHookers = new CopyOnWriteArrayList<NavHooker>();
    private static volatile NavResolver sResolver = new NavResolver() {
        @Override
        public List<ResolveInfo> queryIntentActivities(PackageManager pm, Intent intent, int flags) {
            return pm.queryIntentActivities(intent, flags);
        }

        @Override
        public ResolveInfo resolveActivity(PackageManager pm, Intent intent, int flags) {
            return pm.resolveActivity(intent, flags);
        }
    };
    private static int sEnterAnim;
    private static int sExitAnim;

    private final Context mContext;
    private int mFlags;
    private Bundle mExtras;
    private boolean mSkipHooker;

    private Nav(Context context) {
        mContext = context;
    }

    public static Nav from(Context context) {
        return new Nav(context);
    }

    public Nav withFlags(int flags) {
        mFlags |= flags;
        return this;
    }

    public Nav withExtras(Bundle extras) {
        mExtras = extras;
        return this;
    }

    public Nav skipHooker() {
        mSkipHooker = true;
        return this;
    }

    /** One of each class: a later one replaces an earlier in its place (initNav runs once per application
        instance, and a test host makes several in one process). */
    private static <T> void register(List<T> list, T item) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getClass() == item.getClass()) {
                list.set(i, item);
                return;
            }
        }
        list.add(item);
    }

    public static void registerPreprocessor(NavPreprocessor p) {
        register(sPreprocessors, p);
    }

    /** Stick preprocessors run after all the others. */
    public static void registerStickPreprocessor(NavPreprocessor p) {
        register(sStickPreprocessors, p);
    }

    public static void registerHooker(NavHooker h) {
        register(sHookers, h);
    }

    public static void setNavResolver(NavResolver resolver) {
        sResolver = resolver;
    }

    public static void setTransition(int enterAnim, int exitAnim) {
        sEnterAnim = enterAnim;
        sExitAnim = exitAnim;
    }

    public boolean toUri(String url) {
        return toUri(Uri.parse(url));
    }

    /** Returns whether an activity was started; a preprocessor or hooker answering false stops it. */
    public boolean toUri(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(mFlags);
        if (mExtras != null) {
            intent.putExtras(mExtras);
        }
        for (NavPreprocessor p : sPreprocessors) {
            if (!p.beforeNavTo(intent)) {
                return false;
            }
        }
        for (NavPreprocessor p : sStickPreprocessors) {
            if (!p.beforeNavTo(intent)) {
                return false;
            }
        }
        if (!mSkipHooker) {
            for (NavHooker h : sHookers) {
                if (!h.hook(mContext, intent)) {
                    return false;
                }
            }
        }
        ResolveInfo own = resolveOwn(intent);
        if (own != null) {
            intent.setClassName(own.activityInfo.packageName, own.activityInfo.name);
        }
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no activity for " + uri);
            return false;
        }
        if (mContext instanceof Activity && (sEnterAnim != 0 || sExitAnim != 0)) {
            ((Activity) mContext).overridePendingTransition(sEnterAnim, sExitAnim);
        }
        return true;
    }

    private ResolveInfo resolveOwn(Intent intent) {
        PackageManager pm = mContext.getPackageManager();
        String pkg = mContext.getPackageName();
        List<ResolveInfo> list = sResolver.queryIntentActivities(pm, intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list != null) {
            for (ResolveInfo ri : list) {
                if (ri.activityInfo != null && pkg.equals(ri.activityInfo.packageName)) {
                    return ri;
                }
            }
        }
        ResolveInfo ri = sResolver.resolveActivity(pm, intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (ri != null && ri.activityInfo != null && pkg.equals(ri.activityInfo.packageName)) {
            return ri;
        }
        return null;
    }
}
