/* Stand-in for the maker's image binder SDK: the callbacks an image binder calls while it binds URLs to views. */
package android.taobao.imagebinder;

import android.graphics.drawable.Drawable;
import android.view.View;

public abstract class ImageBinder {
    /** Makes the drawable shown while url loads, at percent 0..100. */
    public interface ProgressImageMaker {
        Drawable getProgressImage(int percent, String url);
    }

    /** Each returns true when it put the drawable on infoView itself; false lets the binder set it. */
    public interface ImageBinderListener {
        boolean onImageBind(String url, boolean isSmallImage, Drawable drawable, View infoView);

        boolean onProgressBind(String url, Drawable drawable, View infoView);
    }

    /** Called when url could not be loaded for infoView; the binder leaves the view as it is. */
    public interface ImageBinderFailedListener {
        boolean onBindFailed(String url, boolean isSmallImage, View infoView);
    }
}
