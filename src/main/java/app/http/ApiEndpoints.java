package app.http;

/**
 * Addresses of the product's API server. Every path is put after one base address, which the
 * system property "hm.api.base" sets (for example "http://127.0.0.1:8090/" to reach the local
 * stand-in server); without it the product's own host is used.
 */
public class ApiEndpoints {

    public static final String BASE_PROPERTY = "hm.api.base";

    private static final String DEFAULT_BASE = "http://www.streaming-site.example/";

    /** Path of the list of live platforms, resolved by GetLivePlatformListTask. */
    public static final String platformApiPath = "api/getLivePlatformList";

    public static final String createLiveRoomUrl = resolveUrl("api/live/createRoom");
    public static final String liveRoomUrl = resolveUrl("api/live/getRoom");
    public static final String startLiveUrl = resolveUrl("api/live/start");
    public static final String stopLiveUrl = resolveUrl("api/live/stop");
    public static final String streamSessionListUrl = resolveUrl("api/live/getSessionList");
    public static final String zoneStateUrl = resolveUrl("api/live/getZoneState");
    public static final String solleLinUrl = resolveUrl("api/live/getMlsState");
    public static final String publishAddrUrl = resolveUrl("api/publish/getAddrList");
    public static final String addPublishAddrUrl = resolveUrl("api/publish/addAddr");
    public static final String addPublishAddr2Url = resolveUrl("api/publish/addAddr2");
    public static final String editPublishAddrUrl = resolveUrl("api/publish/editAddr");
    public static final String delPublishAddrUrl = resolveUrl("api/publish/delAddr");
    public static final String srtChannelUrl = resolveUrl("api/srt/getChannelList");
    public static final String setSrtChannelUrl = resolveUrl("api/srt/addChannel");
    public static final String delSrtChannelUrl = resolveUrl("api/srt/delChannel");
    public static final String srtAddressUrl = resolveUrl("api/srt/getAddressList");
    public static final String setSrtAddressUrl = resolveUrl("api/srt/addAddress");
    public static final String editSrtAddressUrl = resolveUrl("api/srt/editAddress");
    public static final String delSrtAddressUrl = resolveUrl("api/srt/delAddress");
    public static final String srtReqUrl = resolveUrl("api/srt/addDistributeChannel");
    public static final String srtGetUrl = resolveUrl("api/srt/getDistributeChannelList");
    public static final String srtStreamUrl = resolveUrl("api/srt/getCostList");
    public static final String streamStateUrl = resolveUrl("api/srt/getStreamState");
    public static final String chargeInfoUrl = resolveUrl("api/srt/getChargeInfo");

    /**
     * The base address, always ending in "/".
     */
    public static String getBaseUrl() {
        String base = System.getProperty(BASE_PROPERTY);
        if (base == null || base.trim().isEmpty()) {
            base = DEFAULT_BASE;
        }
        base = base.trim();
        return base.endsWith("/") ? base : base + "/";
    }

    /**
     * Full URL of an API path such as "api/login"; one leading slash is dropped.
     */
    public static String resolveUrl(String path) {
        if (path == null) {
            return null;
        }
        return getBaseUrl() + (path.startsWith("/") ? path.substring(1) : path);
    }

    /**
     * Field names of the server's JSON replies.
     */
    public enum ResponseKey {
        Code("code"),
        Message("message"),
        Data("data"),
        Firmware("firmware");

        private final String value;

        ResponseKey(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
