/* Stand-in for the maker's base SDK: marks request/response data objects. */
package android.taobao.common.i;

import java.io.Serializable;

public interface IMTOPDataObject extends Serializable {
}
