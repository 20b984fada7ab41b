/* Stand-in for the maker's API-request SDK: supplies the session ecode. */
package android.taobao.apirequest;

public interface IEcodeProvider {
    String getEcode();
}
