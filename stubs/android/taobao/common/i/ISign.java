/* Stand-in for the maker's base SDK: signs a request's parameters. */
package android.taobao.common.i;

import java.util.AbstractMap;

public interface ISign {
    String getSign(AbstractMap<String, String> params);
}
