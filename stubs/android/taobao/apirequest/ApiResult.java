/* Stand-in for the maker's API-request SDK: outcome of a request; a null errCode means success. */
package android.taobao.apirequest;

public class ApiResult {
    public String errCode;
    public String errDescription;

    public ApiResult(String errCode, String errDescription) {
        this.errCode = errCode;
        this.errDescription = errDescription;
    }

    public boolean isSuccess() {
        return errCode == null;
    }
}
