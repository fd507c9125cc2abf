/*
 * Publishing destination: a url with optional user and password, a stream key, a protocol (Rtmp by
 * default), a channel and a port, plus an optional host used for MLP urls. getMlpParts splits an
 * MLP url into exactly three parts, and getHostUrl, getEndpointUrl, getName and getPath pick out
 * or rewrite those parts. Whether Mlp can be selected depends on AppConfig.mlpEnabled, which
 * setProtocol and setUrl both check.
 */
package app.stream;

import app.audio.type.StreamProtocol;
import app.base.LiveManager;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StreamTarget implements Serializable {
    /**
     * Only urls that start with one of these lowercase prefixes get credentials inserted; the
     * match is case-sensitive.
     */
    private static String[] schemes = { "rtmp://", "rtsp://"};
    private String url;
    private String host;
    private String user;
    private String password;
    private String streamKey;
    private StreamProtocol protocol = StreamProtocol.Rtmp;
    private String channel = "main";
    private int port = 8554;
    private int attempts = 0;

    public void copyFrom(StreamTarget source) {
        // Assigns fields directly, bypassing the setUrl and setProtocol checks. Host, channel and
        // attempts are not copied and keep this target's values.
        this.url = source.getUrl();
        this.user = source.getUser();
        this.password = source.getPassword();
        this.streamKey = source.getStreamKey();
        this.protocol = source.getProtocol();
        this.port = source.getPort();
    }

    public String getHostUrl() {
        if (url != null  && url.toUpperCase().startsWith("MLP://")) {
            if (host == null) return url;
            String[] parts = this.url.substring(6).split("/");
            if (parts.length != 3) return null;
            String host2 = parts[0];
            if (!this.host.contains(":")) {
                int p = parts[0].indexOf(":");
                if (p > 0) host2 = parts[0].substring(0, p);
            }
            return this.url.replace(host2, this.host);
        } else return null;
    }

    public String[] getMlpParts() {
        if (url != null  && url.toUpperCase().startsWith("MLP://")) {
            String[] parts = this.url.substring(6).split("/");
            if (parts.length != 3) return null;
            return parts;
        } else return null;
    }

    /**
     * Server part of an MLP url ("MLP://server/user/resource"). A set host replaces it, and
     * without a port the default 2558 is added, as StreamManager.startSipPublish does. Returns
     * null for a url that is not MLP.
     */
    public String getEndpointUrl() {
        String[] parts = getMlpParts();
        if (parts == null) return null;
        String server = (host != null) ? host : parts[0];
        if (server.indexOf(":") == -1) server += ":" + 2558;
        return server;
    }

    /** User part (second part) of an MLP url, or null for a url that is not MLP. */
    public String getName() {
        String[] parts = getMlpParts();
        return parts == null ? null : parts[1];
    }

    /** Resource id (third part) of an MLP url, or null for a url that is not MLP. */
    public String getPath() {
        String[] parts = getMlpParts();
        return parts == null ? null : parts[2];
    }

    public String getHost() {
            return host;
    }

    public String getStreamKey() {
        return streamKey;
    }

    public int getPort() {
        return this.port;
    }

    public String getPassword() {
        return password;
    }

    public String getChannel() {
        return channel;
    }

    public StreamProtocol getProtocol() {
        return protocol;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlWithCredentials() {
        if (user != null && password != null && url != null) {
            for (String scheme : StreamTarget.schemes) {
                if (url.startsWith(scheme)) {
                    String userName = null;
                    try {
                        userName = scheme + URLEncoder.encode(user, "UTF-8")
                                + ":" + URLEncoder.encode(password, "UTF-8") + "@";
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        userName = scheme;
                    }
                    return url.replace(scheme, userName);
                }
            }
        }
        return url;
    }

    public String getUser() {
        return user;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setStreamKey(String streamKey) {
        this.streamKey = streamKey;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setProtocol(StreamProtocol protocol) {
        // While AppConfig.mlpEnabled is false, a request for Mlp is stored as Rtmp; every other
        // protocol is stored as given.
        this.protocol = (!app.config2.AppConfig.mlpEnabled && (protocol == StreamProtocol.Mlp)) ? StreamProtocol.Rtmp : protocol;
    }

    public void setUrl(String url) {
        this.url = url;
        // When MLP is enabled, a url starting with "MLP" in any letter case switches the protocol
        // to Mlp. Other urls leave the current protocol as it was.
        if ((app.config2.AppConfig.mlpEnabled) && (url != null) && (url.toUpperCase().startsWith("MLP"))) {
            setProtocol(StreamProtocol.Mlp);
        }
    }

    public void setUser(String user) {
        this.user = user;
    }
}
