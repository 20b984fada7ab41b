/* Stand-in for the maker's API-gateway SDK: the server environments. */
package mtopsdk.mtop.domain;

public enum EnvModeEnum {
    ONLINE(0), PREPARE(1), TEST(2), TEST_SANDBOX(3);

    private final int mEnvMode;

    EnvModeEnum(int envMode) {
        mEnvMode = envMode;
    }

    public int getEnvMode() {
        return mEnvMode;
    }
}
