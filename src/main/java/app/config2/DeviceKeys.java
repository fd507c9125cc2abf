package app.config2;

/**
 * The identifiers this build presents to the Kuaishou (Kwai) open platform and to encoders. This
 * build carries no platform credentials: the values are empty, so the Kwai sign-in stand-in and
 * the Kwai live tasks refuse, as they do for any unregistered app.
 */
public class DeviceKeys {
    private static final String KWAI_APP_ID = "";
    private static final String KWAI_APP_SECRET = "";

    public static String getAppKey() {
        return KWAI_APP_ID;
    }

    public static String getKwaiAppId() {
        return KWAI_APP_ID;
    }

    public static String getSecret() {
        return KWAI_APP_SECRET;
    }

    /** The product name encoders are told: the application's name. */
    public static String getProductName() {
        return "Live";
    }
}
