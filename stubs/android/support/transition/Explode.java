/* Stand-in for the maker's transition back-port: the explode transition value the global transition keeps. */
package android.support.transition;

public class Explode {
}
