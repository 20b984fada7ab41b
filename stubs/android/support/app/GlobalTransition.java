/* Stand-in for the maker's transition back-port: keeps the global enter and exit transitions. */
package android.support.app;

import android.support.transition.Explode;

public class GlobalTransition {
    private static Explode sEnter;
    private static Explode sExit;

    public static void setEnterTransition(Explode transition) {
        sEnter = transition;
    }

    public static void setExitTransition(Explode transition) {
        sExit = transition;
    }
}
