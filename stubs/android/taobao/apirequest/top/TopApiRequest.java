/* Stand-in for the maker's API-request SDK (TOP requests): keeps the signer set for them; no TOP request is built
   in this tree. */
package android.taobao.apirequest.top;

import android.taobao.common.i.ISign;

public class TopApiRequest {
    private static ISign sSign;

    public static void setISign(ISign sign) {
        sSign = sign;
    }
}
