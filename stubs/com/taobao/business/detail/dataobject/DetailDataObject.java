/* Stand-in for the maker's item-detail data object; passed through to the share service as it is. */
package com.taobao.business.detail.dataobject;

import android.taobao.common.i.IMTOPDataObject;

public class DetailDataObject implements IMTOPDataObject {
}
