/* Stand-in for the maker's TaoSDK: marks request/response data objects. */
package android.taobao.common.i;

import java.io.Serializable;

public interface IMTOPDataObject extends Serializable {
}
