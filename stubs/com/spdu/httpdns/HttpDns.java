/* Stand-in for the maker's HTTP-DNS client: resolves the URL's host through the system resolver (InetAddress);
   null when it can't. */
package com.spdu.httpdns;

import java.net.InetAddress;
import java.net.URL;

public class HttpDns {
    private static final HttpDns sInstance = new HttpDns();

    public static HttpDns getInstance() {
        return sInstance;
    }

    public HttpDnsOrigin getOriginByHttpDns(String url) {
        try {
            URL u = new URL(url);
            String ip = InetAddress.getByName(u.getHost()).getHostAddress();
            return new HttpDnsOrigin(ip, u.getPort() != -1 ? u.getPort() : u.getDefaultPort());
        } catch (Exception e) {
            return null;
        }
    }
}
