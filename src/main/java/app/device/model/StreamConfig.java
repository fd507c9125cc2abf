/*
 * Holds streaming output settings: HTTP, RTSP and multicast endpoints with enable flags, a
 * transport format, login details, and an RTMP target. The RTMP target is kept both as a full URL
 * and as its parts (server, port, application name, stream name). setRtmpUrl stores the raw URL
 * and splits it into parts, while setServerAddress, setRtmpPort, setRtmpAppName and
 * setRtmpStreamName rebuild the URL from the parts, replacing any raw string. String-taking
 * setters parse ports and "1"-or-other flags, keeping old ports when parsing fails. copyFrom
 * transfers every field without rebuilding.
 */
package app.device.model;

import app.media.Logger2;

import java.io.Serializable;

import app.model3.ActionCode;

public class StreamConfig implements Serializable {

    private static final String TAG = "x5.h";

    /**
     * Transport format: each constant pairs a code string with an ActionCode. fromCode returns TS
     * for null or unknown codes, which matches the field default.
     */
    public static enum StreamFormat {
        ES("0", ActionCode.esStream), TS("1", ActionCode.tsStream);
        StreamFormat(String code, ActionCode streamKind) {
            this.code = code;
            this.streamKind = streamKind;
        }

        public static StreamFormat fromCode(String code)
        {
            if (code == null) return TS;
            for (StreamFormat value : StreamFormat.values()) {
                if (value.getCode().equals(code))
                    return value;
            }

            return TS;
        }

        public String getCode()
        {
            return code;
        }

        final String code;
        final ActionCode streamKind;

    }

    private String rtmpUrl;
    private String httpPath = "/main";
    private boolean httpEnabled = true;
    private int httpPort = 8000;
    private String rtspPath = "/main";
    private boolean rtspEnabled = true;
    private int rtspPort = 554;
    private StreamFormat transport = StreamFormat.TS;
    private String multicastAddress = "232.255.42.42";
    private boolean multicastEnabled = false;
    private int multicastPort = 1234;
    private String serverAddress = "192.168.0.5";
    private int rtmpPort = 1935;
    private String rtmpAppName = "live";
    private boolean authEnabled = false;
    private String rtmpStreamName = "main";
    private String username ;
    private String password;

    private void parseRtmpUrl(String rtmpUrl)
    {
        String[] segments = rtmpUrl.split("/");
        if (segments.length >= 2) {
            int pos = segments[0].indexOf(":");
            // pos > 0 requires a non-empty host before the colon; a segment that starts with a
            // colon is taken whole as the address, with the default port.
            if (pos > 0) {
                serverAddress = segments[0].substring(0, pos);
                // A trailing colon, as in "host:", means no port was given, so 1935 is used; a
                // non-numeric port also falls back to 1935.
                if (pos == segments[0].length() - 1) {
                    rtmpPort = 1935;
                } else {
                    try {
                        rtmpPort = Integer.valueOf(segments[0].substring(pos + 1, segments[0].length()));
                    } catch (Exception e) {
                        rtmpPort = 1935;
                        e.printStackTrace();
                    }
                }
            } else {
                serverAddress = segments[0];
                rtmpPort = 1935;
            }
            rtmpAppName = segments[1];
            // With exactly two segments, the stream name keeps its previous value.
            if (segments.length > 2) {
                rtmpStreamName = segments[2];
                if (segments.length > 3) {
                    for (int j = 3; j < segments.length; j++) {
                        rtmpStreamName += '/';
                        rtmpStreamName += segments[j];
                    }
                }
            }
        }

        Logger2.debug(TAG, "rtmpServerIp : " + serverAddress + "  rtmpServerPort : " + rtmpPort + "  rtmpAppName : " + rtmpAppName + "  rtmpStreamName : " + rtmpStreamName);
    }

    private void buildRtmpUrl()
    {
        StringBuffer rtmpPath = new StringBuffer();
        if (serverAddress != null) {
            if (serverAddress.startsWith("rtmp://")) {
                serverAddress	= serverAddress.replace("rtmp://", "");
            }
            rtmpPath.append("rtmp://");
            rtmpPath.append(serverAddress);
        }
        if (rtmpPort != 1935 && rtmpPort > 1 && rtmpPort < 65535) {   //1935
            rtmpPath.append(":");
            rtmpPath.append(rtmpPort);
        }
        if (rtmpAppName != null) {
            rtmpPath.append("/");
            rtmpPath.append(rtmpAppName);

        }
        if (rtmpStreamName != null) {
            rtmpPath.append("/");
            rtmpPath.append(rtmpStreamName);
        }

        rtmpUrl = rtmpPath.toString();
    }

    public String getHttpPath() {
        return httpPath;
    }

    public int getHttpPort() {
        return httpPort;
    }

    public boolean isHttpEnabled() {
        return httpEnabled;
    }

    public String getMulticastAddress() {
        return multicastAddress;
    }

    public int getMulticastPort() {
        return multicastPort;
    }

    public boolean isMulticastEnabled() {
        return multicastEnabled;
    }

    public String getRtmpAppName() {
        return rtmpAppName;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public int getRtmpPort() {
        return rtmpPort;
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    public String getRtmpStreamName() {
        return rtmpStreamName;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public String getRtspPath() {
        return rtspPath;
    }

    public int getRtspPort() {
        return rtspPort;
    }

    public boolean isRtspEnabled() {
        return rtspEnabled;
    }

    public StreamFormat getTransport() {
        return transport;
    }

    public boolean isAuthEnabled() {
        return authEnabled;
    }

    public void setHttpPath(String httpPath) {
        this.httpPath = httpPath;
    }

    public void setHttpPort(String httpPort) {
        try {
            this.httpPort = Integer.valueOf(httpPort);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    /**
     * True only for exactly "1"; null or anything else turns HTTP off.
     */
    public void setHttpEnabled(String httpEnabled) {
        this.httpEnabled = (httpEnabled != null) && (httpEnabled.equals("1"));
    }

    public void setMulticastAddress(String multicastAddress) {
        this.multicastAddress = multicastAddress;
    }

    public void setMulticastPort(String multicastPort) {
        try {
            this.multicastPort = Integer.valueOf(multicastPort);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    public void setMulticastEnabled(String multicastEnabled) {
        this.multicastEnabled = (multicastEnabled != null) && (multicastEnabled.equals("1"));
    }

    public void setRtmpAppName(String rtmpAppName) {
        this.rtmpAppName = rtmpAppName;
        buildRtmpUrl();
    }

    /**
     * Null, or any value other than "1", disables authentication.
     */
    public void setAuthEnabledFromText(String enabled)
    {
        if (enabled == null) {
            this.authEnabled = false;
            return;
        }
        this.authEnabled = enabled.equals("1");
    }

    public void setAuthEnabled(boolean authEnabled) {
        this.authEnabled = authEnabled;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
        buildRtmpUrl();
    }

    /**
     * The URL is rebuilt only after a successful parse; bad or null text keeps both the old port
     * and the old URL.
     */
    public void setRtmpPort(String rtmpPort) {
        try {
            this.rtmpPort = Integer.valueOf(rtmpPort);
            buildRtmpUrl();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setRtmpStreamName(String rtmpStreamName) {
        this.rtmpStreamName = rtmpStreamName;
        buildRtmpUrl();
    }

    public void setRtmpUrl(String rtmpUrl) {
        if(rtmpUrl == null)
            return;
       this.rtmpUrl = rtmpUrl;
       if(rtmpUrl.startsWith("rtmp://"))
            parseRtmpUrl(rtmpUrl.replace("rtmp://", ""));
       else
        parseRtmpUrl(rtmpUrl);
    }

    public void setRtspPath(String rtspPath) {
        this.rtspPath = rtspPath;
    }

    public void setRtspPort(String rtspPort) {
        try {
            this.rtspPort = Integer.valueOf(rtspPort);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike setHttpEnabled, a null argument leaves the flag as it was instead of turning it off.
     */
    public void setRtspEnabledFromText(String enabled)
    {
        if(enabled == null)
            return;
        this.rtspEnabled = enabled.equals("1");
    }

    public void setRtspEnabled(boolean enabled) {
        this.rtspEnabled = enabled;
    }

    public void setTransportFromCode(String code)
    {
        this.transport = StreamFormat.fromCode(code);
    }

    public void setTransport(StreamFormat transport) {
        this.transport = transport;
    }

    /**
     * rtmpUrl is copied as is rather than rebuilt, so this object ends up with exactly the
     * source's URL and parts.
     */
    public void copyFrom(StreamConfig other)
    {
        this.httpPath = other.httpPath;
        this.httpEnabled = other.httpEnabled;
        this.httpPort = other.httpPort;
        this.rtspPath = other.rtspPath;
        this.rtspEnabled = other.rtspEnabled;
        this.rtspPort = other.rtspPort;
        this.transport = other.transport;
        this.multicastAddress = other.multicastAddress;
        this.multicastEnabled = other.multicastEnabled;
        this.multicastPort = other.multicastPort;
        this.serverAddress = other.serverAddress;
        this.rtmpPort = other.rtmpPort;
        this.rtmpAppName = other.rtmpAppName;
        this.authEnabled = other.authEnabled;
        this.rtmpStreamName = other.rtmpStreamName;
        this.username = other.username;
        this.password = other.password;
        this.rtmpUrl = other.rtmpUrl;
    }
}
