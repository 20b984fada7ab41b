/* Stand-in for the maker's HTTP-DNS client: a resolved address and port. */
package com.spdu.httpdns;

public class HttpDnsOrigin {
    private final String mIp;
    private final int mPort;

    public HttpDnsOrigin(String ip, int port) {
        mIp = ip;
        mPort = port;
    }

    public String getOriginIP() {
        return mIp;
    }

    public int getOriginPort() {
        return mPort;
    }
}
