/* Stand-in for the maker's TaoSDK: signs a request's parameters. */
package android.taobao.common.i;

import java.util.AbstractMap;

public interface ISign {
    String getSign(AbstractMap<String, String> params);
}
