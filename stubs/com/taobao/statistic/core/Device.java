/* Stand-in for the maker's analytics SDK: the device record it keeps (its unique id). */
package com.taobao.statistic.core;

public class Device {
    private final String udid;

    Device(String udid) {
        this.udid = udid;
    }

    public String getUdid() {
        return udid;
    }
}
