/* Stand-in for the maker's background-network firewall: the class-name patterns allowed to go online in the background. */
package com.taobao.silentfirewall;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WhiteList {
    static final List<String> sPatterns = new CopyOnWriteArrayList<String>();

    public static void addToWhiteList(String pattern) {
        sPatterns.add(pattern);
    }
}
