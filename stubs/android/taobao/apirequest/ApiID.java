/* Stand-in for the maker's API-request SDK: handle of an issued request (its ConnectorHelper) that can be sent
   again with a new session id; ApiRequestMgr.syncConnect adds the sid to the URL. */
package android.taobao.apirequest;

public class ApiID {
    private final ConnectorHelper mHelper;
    String sid;

    public ApiID(ConnectorHelper helper) {
        mHelper = helper;
    }

    public ConnectorHelper getConnectorHelper() {
        return mHelper;
    }

    public void updateSid(String sid) {
        this.sid = sid;
    }
}
