package app.manager;

/**
 * Host sets are chosen by PushManager2.isEnabled(): the test hosts while it is true, the others
 * while it is false.
 */
public class ServerConfig {
    private static final String testPublicHost = "https://test-publicpushservice.platform-one.example";
    private static final String publicHost = "https://publicpushservice.platform-one.example";
    private static final String testHost = "https://test-pushservice.platform-two.example";
    private static final String host = "https://pushservice.platform-two.example";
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
            return testPublicHost;
        } else {
            return publicHost;
        }
    }

    public String getHost() {
        if (PushManager2.getInstance().isEnabled()) {
            return testHost;
        } else {
            return host;
        }
    }
}
