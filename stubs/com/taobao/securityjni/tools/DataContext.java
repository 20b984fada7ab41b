/* Stand-in for the maker's security SDK: which stored item a store call is about (its index) and extra data. */
package com.taobao.securityjni.tools;

public class DataContext {
    public int index;
    public byte[] extData;

    public DataContext(int index, byte[] extData) {
        this.index = index;
        this.extData = extData;
    }
}
