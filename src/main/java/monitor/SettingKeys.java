package monitor;

/**
 * Public and non-final, so any code can reassign them; values are read at each use, not inlined as
 * constants.
 */
public class SettingKeys {
    public static String generalKey = "general";
    public static String customEventKey = "custom_event_settings";
    public static String networkImageKey = "network_image_modules";
    public static String slardarApiKey = "slardar_api_settings";
    public static String networkKey = "network";
    public static String fetchSettingKey = "fetch_setting";
    public static String fetchSettingIntervalKey = "fetch_setting_interval";
    public static String reportSettingKey = "report_setting";
}
