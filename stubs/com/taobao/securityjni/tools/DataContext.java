/* Stand-in for the maker's security SDK: names the stored item a store call is about; the store stand-in holds one
   item only, so nothing is kept. */
package com.taobao.securityjni.tools;

public class DataContext {
    public DataContext(int index, byte[] extData) {
    }
}
