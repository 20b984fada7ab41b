/* Stand-in for the maker's base SDK tool box. picUrlProcess would pick the maker's CDN size variant of an image;
   there is no such CDN here, so the original image URL is used as it is. */
package android.taobao.common;

public class TaoToolBox {
    public static String picUrlProcess(String url, int size) {
        return url;
    }
}
