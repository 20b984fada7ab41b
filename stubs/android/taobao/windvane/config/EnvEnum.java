/* Stand-in for the maker's web container SDK: the server environment. */
package android.taobao.windvane.config;

public enum EnvEnum {
    ONLINE, PRE, DAILY
}
