package app.manager;

/**
 * Host sets are chosen by PushManager2.isEnabled(): the test hosts while it is true, the others
 * while it is false. The system properties push.publicHost and push.host, when set, replace the
 * public and the backup host of either set.
 */
public class ServerConfig {
    private static final String testPublicHost = "https://test-publicpushservice.platform-one.example";
    private static final String publicHost = "https://publicpushservice.platform-one.example";
    private static final String testHost = "https://test-pushservice.platform-two.example";
    private static final String host = "https://pushservice.platform-two.example";
    private static final String PUBLIC_HOST_SETTING = "push.publicHost";
    private static final String HOST_SETTING = "push.host";
    /**
     * Evaluated once when the singleton is created, so later changes to the enabled flag do not
     * change it.
     */
    public String apiBaseUrl = getPublicHost() + "/push/v1/";

    private static ServerConfig instance;

    private ServerConfig() {
    }

    public static ServerConfig getInstance() {
        if (instance == null) {
            synchronized (ServerConfig.class) {
                if (instance == null) {
                    instance = new ServerConfig();
                }
            }
        }
        return instance;
    }

    public String getPublicHost() {
        if (PushManager2.getInstance().isEnabled()) {
            return System.getProperty(PUBLIC_HOST_SETTING, testPublicHost);
        } else {
            return System.getProperty(PUBLIC_HOST_SETTING, publicHost);
        }
    }

    public String getHost() {
        if (PushManager2.getInstance().isEnabled()) {
            return System.getProperty(HOST_SETTING, testHost);
        } else {
            return System.getProperty(HOST_SETTING, host);
        }
    }
}
