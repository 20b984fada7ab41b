/* Stand-in for the maker's API-gateway SDK: a response's return code and message. Network failures carry NETWORK_ERROR;
   an expired session the codes the app tests for (ERR_SID_INVALID, ERRCODE_AUTH_REJECT). */
package mtopsdk.mtop.domain;

public class MtopResponse {
    public static final String NETWORK_ERROR = "NETWORK_ERROR";
    private final String mRetCode;
    private final String mRetMsg;

    public MtopResponse(String retCode, String retMsg) {
        mRetCode = retCode;
        mRetMsg = retMsg;
    }

    public String getRetCode() {
        return mRetCode;
    }

    public String getRetMsg() {
        return mRetMsg;
    }

    public boolean isNetworkError() {
        return NETWORK_ERROR.equals(mRetCode);
    }

    public boolean isSessionInvalid() {
        return "ERR_SID_INVALID".equals(mRetCode) || "ERRCODE_AUTH_REJECT".equals(mRetCode);
    }
}
