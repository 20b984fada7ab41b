/* Stand-in for the maker's API-gateway SDK global configuration: keeps the global environment (ONLINE until switched). */
package mtopsdk.mtop.global;

import mtopsdk.mtop.domain.EnvModeEnum;

public class SDKConfig {
    private static final SDKConfig sInstance = new SDKConfig();
    private volatile EnvModeEnum mGlobalEnvMode = EnvModeEnum.ONLINE;

    public static SDKConfig getInstance() {
        return sInstance;
    }

    public EnvModeEnum getGlobalEnvMode() {
        return mGlobalEnvMode;
    }

    public void setGlobalEnvMode(EnvModeEnum envMode) {
        mGlobalEnvMode = envMode;
    }
}
