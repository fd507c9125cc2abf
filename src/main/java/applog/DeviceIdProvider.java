package applog;

/**
 * The device id that AppLog registered ("bd_did" of the open-live requests).
 */
public final class DeviceIdProvider {
    private DeviceIdProvider() {
    }

    public static String getDid() {
        return AppLog.getDid();
    }
}
