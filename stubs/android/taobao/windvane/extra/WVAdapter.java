/* Stand-in for the maker's web container SDK: the app-side adapter the plugins keep. */
package android.taobao.windvane.extra;

public interface WVAdapter {
}
