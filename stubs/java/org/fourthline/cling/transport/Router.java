// Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack; not served by Maven Central): the
// network transport. It serves each advertised local device over HTTP (device description,
// service descriptions, icon, SOAP control of AVTransport, RenderingControl and ConnectionManager)
// and announces it with SSDP (NOTIFY alive/byebye, answers to M-SEARCH). The HTTP server binds to
// the address in the system property "cling.bind.address" (default: all interfaces) on the port in
// "cling.http.port" (default: any free port); SSDP runs only when that address is not loopback.
package org.fourthline.cling.transport;

import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.Icon;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.LocalService;
import org.fourthline.cling.model.types.UnsignedIntegerFourBytes;
import org.fourthline.cling.model.types.UnsignedIntegerTwoBytes;
import org.fourthline.cling.support.avtransport.AVTransportErrorCode;
import org.fourthline.cling.support.avtransport.AVTransportException;
import org.fourthline.cling.support.avtransport.AbstractAVTransportService;
import org.fourthline.cling.support.connectionmanager.ConnectionManagerService;
import org.fourthline.cling.support.model.MediaInfo;
import org.fourthline.cling.support.model.PositionInfo;
import org.fourthline.cling.support.model.TransportInfo;
import org.fourthline.cling.support.model.TransportSettings;
import org.fourthline.cling.support.renderingcontrol.AbstractAudioRenderingControl;
import org.fourthline.cling.support.renderingcontrol.RenderingControlException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Router {
    private static final Logger log = Logger.getLogger(Router.class.getName());
    private static final String SSDP_GROUP = "239.255.255.250";
    private static final int SSDP_PORT = 1900;

    private final Map<String, LocalDevice> devices = Collections.synchronizedMap(new LinkedHashMap<String, LocalDevice>());
    private ServerSocket server;
    private MulticastSocket ssdp;
    private volatile boolean running;

    public synchronized void advertise(LocalDevice device) {
        devices.put(device.getIdentity().getUdn().getIdentifierString(), device);
        try {
            start();
        } catch (IOException e) {
            log.warning("HTTP server could not start: " + e);
            return;
        }
        notifySsdp(device, "ssdp:alive");
    }

    public synchronized void withdraw(LocalDevice device) {
        devices.remove(device.getIdentity().getUdn().getIdentifierString());
        notifySsdp(device, "ssdp:byebye");
    }

    /** The port the HTTP server listens on, or -1 before the first device is advertised. */
    public synchronized int getPort() {
        return server == null ? -1 : server.getLocalPort();
    }

    /** The URL of a device's description, as SSDP announces it. */
    public String getDescriptorUrl(LocalDevice device) {
        return "http://" + hostAddress() + ":" + getPort() + "/dev/" + device.getIdentity().getUdn().getIdentifierString() + "/desc.xml";
    }

    public synchronized void shutdown() {
        running = false;
        try {
            if (server != null) server.close();
        } catch (IOException ignored) {
        }
        if (ssdp != null) ssdp.close();
        server = null;
        ssdp = null;
    }

    private InetAddress bindAddress() throws IOException {
        String bind = System.getProperty("cling.bind.address");
        return bind == null || bind.isEmpty() ? null : InetAddress.getByName(bind);
    }

    private void start() throws IOException {
        if (server != null) {
            return;
        }
        running = true;
        InetAddress bind = bindAddress();
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(bind, Integer.getInteger("cling.http.port", 0)));
        Thread http = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop(server);
            }
        }, "cling-http");
        http.setDaemon(true);
        http.start();
        if (bind == null || !bind.isLoopbackAddress()) {
            try {
                ssdp = new MulticastSocket(SSDP_PORT);
                ssdp.joinGroup(InetAddress.getByName(SSDP_GROUP));
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ssdpLoop(ssdp);
                    }
                }, "cling-ssdp");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                log.warning("SSDP not available: " + e);
                ssdp = null;
            }
        }
    }

    private String hostAddress() {
        try {
            InetAddress bind = bindAddress();
            if (bind != null && !bind.isAnyLocalAddress()) {
                return bind.getHostAddress();
            }
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) continue;
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    if (a instanceof Inet4Address && a.isSiteLocalAddress()) {
                        return a.getHostAddress();
                    }
                }
            }
        } catch (IOException ignored) {
        }
        return InetAddress.getLoopbackAddress().getHostAddress();
    }

    // ---- SSDP ----

    private void notifySsdp(LocalDevice device, String nts) {
        MulticastSocket s = ssdp;
        if (s == null) return;
        for (String[] target : targets(device)) {
            String msg = "NOTIFY * HTTP/1.1\r\nHOST: " + SSDP_GROUP + ":" + SSDP_PORT + "\r\n"
                    + "CACHE-CONTROL: max-age=1800\r\nLOCATION: " + getDescriptorUrl(device) + "\r\n"
                    + "NT: " + target[0] + "\r\nNTS: " + nts + "\r\nSERVER: Android UPnP/1.0 Cling\r\n"
                    + "USN: " + target[1] + "\r\n\r\n";
            send(s, msg, new InetSocketAddress(SSDP_GROUP, SSDP_PORT));
        }
    }

    /** Pairs of (notification/search target, USN) for a device and its services. */
    private String[][] targets(LocalDevice device) {
        String uuid = device.getIdentity().getUdn().toString();
        LocalService[] services = device.getServices();
        String[][] t = new String[3 + services.length][];
        t[0] = new String[]{"upnp:rootdevice", uuid + "::upnp:rootdevice"};
        t[1] = new String[]{uuid, uuid};
        t[2] = new String[]{device.getType().toString(), uuid + "::" + device.getType()};
        for (int i = 0; i < services.length; i++) {
            t[3 + i] = new String[]{services[i].getServiceType(), uuid + "::" + services[i].getServiceType()};
        }
        return t;
    }

    private void send(MulticastSocket s, String msg, InetSocketAddress to) {
        byte[] data = msg.getBytes(StandardCharsets.UTF_8);
        try {
            s.send(new DatagramPacket(data, data.length, to));
        } catch (IOException e) {
            log.fine("SSDP send failed: " + e);
        }
    }

    private void ssdpLoop(MulticastSocket s) {
        byte[] buf = new byte[2048];
        while (running && !s.isClosed()) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                s.receive(p);
            } catch (IOException e) {
                return;
            }
            String req = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
            if (!req.startsWith("M-SEARCH")) continue;
            String st = header(req, "ST");
            if (st == null) continue;
            LocalDevice[] snapshot;
            synchronized (devices) {
                snapshot = devices.values().toArray(new LocalDevice[0]);
            }
            for (LocalDevice device : snapshot) {
                for (String[] target : targets(device)) {
                    if (st.equals("ssdp:all") || st.equals(target[0])) {
                        String msg = "HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\n"
                                + "LOCATION: " + getDescriptorUrl(device) + "\r\nSERVER: Android UPnP/1.0 Cling\r\n"
                                + "ST: " + target[0] + "\r\nUSN: " + target[1] + "\r\n\r\n";
                        send(s, msg, new InetSocketAddress(p.getAddress(), p.getPort()));
                    }
                }
            }
        }
    }

    private static String header(String msg, String name) {
        for (String line : msg.split("\r\n")) {
            int i = line.indexOf(':');
            if (i > 0 && line.substring(0, i).trim().equalsIgnoreCase(name)) {
                return line.substring(i + 1).trim();
            }
        }
        return null;
    }

    // ---- HTTP ----

    private void acceptLoop(ServerSocket ss) {
        while (running && !ss.isClosed()) {
            final Socket socket;
            try {
                socket = ss.accept();
            } catch (IOException e) {
                return;
            }
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try (Socket s = socket) {
                        handle(s.getInputStream(), s.getOutputStream());
                    } catch (IOException e) {
                        log.fine("HTTP connection failed: " + e);
                    }
                }
            }, "cling-http-conn");
            t.setDaemon(true);
            t.start();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') out.write(c);
        }
        return c == -1 && out.size() == 0 ? null : out.toString("UTF-8");
    }

    private void handle(InputStream in, OutputStream out) throws IOException {
        String requestLine = readLine(in);
        if (requestLine == null) return;
        String[] parts = requestLine.split(" ");
        if (parts.length < 2) return;
        Map<String, String> headers = new LinkedHashMap<>();
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int i = line.indexOf(':');
            if (i > 0) headers.put(line.substring(0, i).trim().toUpperCase(Locale.ROOT), line.substring(i + 1).trim());
        }
        int length = headers.containsKey("CONTENT-LENGTH") ? Integer.parseInt(headers.get("CONTENT-LENGTH")) : 0;
        byte[] body = new byte[length];
        int off = 0;
        while (off < length) {
            int n = in.read(body, off, length - off);
            if (n < 0) break;
            off += n;
        }
        String method = parts[0];
        String path = parts[1];
        Matcher m = Pattern.compile("^/dev/([^/]+)/(.*)$").matcher(path);
        LocalDevice device = m.matches() ? devices.get(m.group(1)) : null;
        if (device == null) {
            respond(out, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String rest = m.group(2);
        if (method.equals("GET") && rest.equals("desc.xml")) {
            respond(out, 200, "text/xml; charset=\"utf-8\"", describe(device).getBytes(StandardCharsets.UTF_8));
        } else if (method.equals("GET") && device.getIcons().length > 0 && rest.equals(device.getIcons()[0].getUri())) {
            Icon icon = device.getIcons()[0];
            respond(out, 200, icon.getMimeType(), icon.getData());
        } else if (method.equals("GET") && rest.startsWith("svc/") && rest.endsWith("/desc.xml")) {
            respond(out, 200, "text/xml; charset=\"utf-8\"", scpd(rest.substring(4, rest.length() - 9)).getBytes(StandardCharsets.UTF_8));
        } else if (method.equals("POST") && rest.startsWith("svc/") && rest.endsWith("/action")) {
            String name = rest.substring(4, rest.length() - 7);
            LocalService service = null;
            for (LocalService s : device.getServices()) {
                if (s.getServiceId().endsWith(":" + name)) service = s;
            }
            String soapAction = headers.get("SOAPACTION");
            if (service == null || soapAction == null || !soapAction.contains("#")) {
                respond(out, 400, "text/plain", "Bad Request".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String action = soapAction.replace("\"", "");
            action = action.substring(action.indexOf('#') + 1);
            String xml = new String(body, 0, off, StandardCharsets.UTF_8);
            soap(out, service, action, arguments(xml, action));
        } else if (method.equals("SUBSCRIBE") || method.equals("UNSUBSCRIBE")) {
            respond(out, 200, null, new byte[0]);
        } else {
            respond(out, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void respond(OutputStream out, int code, String type, byte[] body) throws IOException {
        StringBuilder sb = new StringBuilder("HTTP/1.1 ").append(code).append(code == 200 ? " OK" : code == 500 ? " Internal Server Error" : " Error").append("\r\n");
        if (type != null) sb.append("Content-Type: ").append(type).append("\r\n");
        sb.append("Content-Length: ").append(body.length).append("\r\nServer: Android UPnP/1.0 Cling\r\nConnection: close\r\n\r\n");
        out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }

    static String escape(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    /** The child elements of the action element, by local name. */
    static Map<String, String> arguments(String xml, String action) {
        Map<String, String> args = new LinkedHashMap<>();
        Matcher a = Pattern.compile("<(?:\\w+:)?" + Pattern.quote(action) + "\\b[^>]*>(.*?)</(?:\\w+:)?" + Pattern.quote(action) + ">", Pattern.DOTALL).matcher(xml);
        if (!a.find()) return args;
        Matcher m = Pattern.compile("<(\\w+)(?:\\s[^>]*)?(?:/>|>(.*?)</\\1>)", Pattern.DOTALL).matcher(a.group(1));
        while (m.find()) {
            args.put(m.group(1), m.group(2) == null ? "" : unescape(m.group(2).trim()));
        }
        return args;
    }

    private String describe(LocalDevice device) {
        DeviceDetails d = device.getDetails();
        String udn = device.getIdentity().getUdn().getIdentifierString();
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n")
                .append("<root xmlns=\"urn:schemas-upnp-org:device-1-0\" xmlns:dlna=\"urn:schemas-dlna-org:device-1-0\">")
                .append("<specVersion><major>1</major><minor>0</minor></specVersion><device>")
                .append("<deviceType>").append(device.getType()).append("</deviceType>")
                .append("<friendlyName>").append(escape(d.getFriendlyName())).append("</friendlyName>");
        if (d.getManufacturerDetails() != null) {
            sb.append("<manufacturer>").append(escape(d.getManufacturerDetails().getManufacturer())).append("</manufacturer>");
        }
        if (d.getModelDetails() != null) {
            sb.append("<modelDescription>").append(escape(d.getModelDetails().getModelDescription())).append("</modelDescription>")
                    .append("<modelName>").append(escape(d.getModelDetails().getModelName())).append("</modelName>")
                    .append("<modelNumber>").append(escape(d.getModelDetails().getModelNumber())).append("</modelNumber>")
                    .append("<modelURL>").append(escape(d.getModelDetails().getModelURI())).append("</modelURL>");
        }
        for (Object doc : d.getDlnaDocs()) {
            sb.append("<dlna:X_DLNADOC>").append(doc).append("</dlna:X_DLNADOC>");
        }
        if (d.getDlnaCaps() != null) {
            sb.append("<dlna:X_DLNACAP>").append(d.getDlnaCaps()).append("</dlna:X_DLNACAP>");
        }
        sb.append("<UDN>").append(device.getIdentity().getUdn()).append("</UDN>");
        if (device.getIcons().length > 0) {
            sb.append("<iconList>");
            for (Icon icon : device.getIcons()) {
                sb.append("<icon><mimetype>").append(icon.getMimeType()).append("</mimetype><width>").append(icon.getWidth())
                        .append("</width><height>").append(icon.getHeight()).append("</height><depth>").append(icon.getDepth())
                        .append("</depth><url>/dev/").append(udn).append('/').append(icon.getUri()).append("</url></icon>");
            }
            sb.append("</iconList>");
        }
        sb.append("<serviceList>");
        for (LocalService s : device.getServices()) {
            String name = s.getServiceId().substring(s.getServiceId().lastIndexOf(':') + 1);
            String base = "/dev/" + udn + "/svc/" + name;
            sb.append("<service><serviceType>").append(s.getServiceType()).append("</serviceType><serviceId>")
                    .append(s.getServiceId()).append("</serviceId><SCPDURL>").append(base).append("/desc.xml</SCPDURL><controlURL>")
                    .append(base).append("/action</controlURL><eventSubURL>").append(base).append("/event</eventSubURL></service>");
        }
        return sb.append("</serviceList></device></root>").toString();
    }

    private static final String[][] AVT_ACTIONS = {
            {"SetAVTransportURI", "InstanceID", "CurrentURI", "CurrentURIMetaData"},
            {"SetNextAVTransportURI", "InstanceID", "NextURI", "NextURIMetaData"},
            {"Play", "InstanceID", "Speed"}, {"Pause", "InstanceID"}, {"Stop", "InstanceID"},
            {"Seek", "InstanceID", "Unit", "Target"}, {"Next", "InstanceID"}, {"Previous", "InstanceID"},
            {"SetPlayMode", "InstanceID", "NewPlayMode"},
            {"GetTransportInfo", "InstanceID", "<CurrentTransportState", "<CurrentTransportStatus", "<CurrentSpeed"},
            {"GetMediaInfo", "InstanceID", "<CurrentURI", "<CurrentURIMetaData"},
            {"GetPositionInfo", "InstanceID", "<TrackDuration", "<RelTime"},
            {"GetTransportSettings", "InstanceID", "<PlayMode"},
            {"GetCurrentTransportActions", "InstanceID", "<Actions"}};
    private static final String[][] RC_ACTIONS = {
            {"GetVolume", "InstanceID", "Channel", "<CurrentVolume"}, {"SetVolume", "InstanceID", "Channel", "DesiredVolume"},
            {"GetMute", "InstanceID", "Channel", "<CurrentMute"}, {"SetMute", "InstanceID", "Channel", "DesiredMute"}};
    private static final String[][] CM_ACTIONS = {
            {"GetProtocolInfo", "<Source", "<Sink"}, {"GetCurrentConnectionIDs", "<ConnectionIDs"}};

    private String scpd(String name) {
        String[][] actions = name.equals("AVTransport") ? AVT_ACTIONS : name.equals("RenderingControl") ? RC_ACTIONS : CM_ACTIONS;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<scpd xmlns=\"urn:schemas-upnp-org:service-1-0\">")
                .append("<specVersion><major>1</major><minor>0</minor></specVersion><actionList>");
        java.util.Set<String> vars = new java.util.TreeSet<>();
        for (String[] a : actions) {
            sb.append("<action><name>").append(a[0]).append("</name><argumentList>");
            for (int i = 1; i < a.length; i++) {
                boolean outArg = a[i].startsWith("<");
                String arg = outArg ? a[i].substring(1) : a[i];
                vars.add("A_ARG_TYPE_" + arg);
                sb.append("<argument><name>").append(arg).append("</name><direction>").append(outArg ? "out" : "in")
                        .append("</direction><relatedStateVariable>A_ARG_TYPE_").append(arg).append("</relatedStateVariable></argument>");
            }
            sb.append("</argumentList></action>");
        }
        sb.append("</actionList><serviceStateTable>");
        for (String v : vars) {
            sb.append("<stateVariable sendEvents=\"no\"><name>").append(v).append("</name><dataType>string</dataType></stateVariable>");
        }
        return sb.append("</serviceStateTable></scpd>").toString();
    }

    private void soap(OutputStream out, LocalService service, String action, Map<String, String> in) throws IOException {
        Map<String, String> result = new LinkedHashMap<>();
        try {
            Object impl = service.getManager() == null ? null : service.getManager().getImplementation();
            if (impl instanceof AbstractAVTransportService) {
                avTransport((AbstractAVTransportService) impl, action, in, result);
            } else if (impl instanceof AbstractAudioRenderingControl) {
                renderingControl((AbstractAudioRenderingControl) impl, action, in, result);
            } else if (impl instanceof ConnectionManagerService) {
                ConnectionManagerService cm = (ConnectionManagerService) impl;
                if (action.equals("GetProtocolInfo")) {
                    result.put("Source", "");
                    result.put("Sink", cm.getSinkProtocolInfo());
                } else if (action.equals("GetCurrentConnectionIDs")) {
                    result.put("ConnectionIDs", cm.getCurrentConnectionIDs());
                } else {
                    throw new AVTransportException(401, "Invalid Action");
                }
            } else {
                throw new AVTransportException(501, "Action Failed");
            }
        } catch (AVTransportException e) {
            fault(out, e.getErrorCode(), e.getMessage());
            return;
        } catch (RenderingControlException e) {
            fault(out, e.getErrorCode(), e.getMessage());
            return;
        } catch (NumberFormatException e) {
            fault(out, 402, "Invalid Args");
            return;
        } catch (Exception e) {
            fault(out, 501, String.valueOf(e.getMessage()));
            return;
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>")
                .append("<u:").append(action).append("Response xmlns:u=\"").append(service.getServiceType()).append("\">");
        for (Map.Entry<String, String> e : result.entrySet()) {
            sb.append('<').append(e.getKey()).append('>').append(escape(e.getValue())).append("</").append(e.getKey()).append('>');
        }
        sb.append("</u:").append(action).append("Response></s:Body></s:Envelope>");
        respond(out, 200, "text/xml; charset=\"utf-8\"", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static UnsignedIntegerFourBytes instance(Map<String, String> in) {
        String id = in.get("InstanceID");
        return new UnsignedIntegerFourBytes(id == null || id.isEmpty() ? "0" : id);
    }

    private void avTransport(AbstractAVTransportService s, String action, Map<String, String> in, Map<String, String> out) throws Exception {
        UnsignedIntegerFourBytes id = instance(in);
        switch (action) {
            case "SetAVTransportURI": s.setAVTransportURI(id, in.get("CurrentURI"), in.get("CurrentURIMetaData")); break;
            case "SetNextAVTransportURI": s.setNextAVTransportURI(id, in.get("NextURI"), in.get("NextURIMetaData")); break;
            case "Play": s.play(id, in.containsKey("Speed") ? in.get("Speed") : "1"); break;
            case "Pause": s.pause(id); break;
            case "Stop": s.stop(id); break;
            case "Seek": s.seek(id, in.get("Unit"), in.get("Target")); break;
            case "Next": s.next(id); break;
            case "Previous": s.previous(id); break;
            case "Record": s.record(id); break;
            case "SetPlayMode": s.setPlayMode(id, in.get("NewPlayMode")); break;
            case "SetRecordQualityMode": s.setRecordQualityMode(id, in.get("NewRecordQualityMode")); break;
            case "GetTransportInfo": {
                TransportInfo t = s.getTransportInfo(id);
                if (t == null) t = new TransportInfo();
                out.put("CurrentTransportState", t.getCurrentTransportState().name());
                out.put("CurrentTransportStatus", t.getCurrentTransportStatus());
                out.put("CurrentSpeed", t.getCurrentSpeed());
                break;
            }
            case "GetMediaInfo": {
                MediaInfo m = s.getMediaInfo(id);
                if (m == null) m = new MediaInfo();
                out.put("CurrentURI", m.getCurrentURI());
                out.put("CurrentURIMetaData", m.getCurrentURIMetaData());
                break;
            }
            case "GetPositionInfo": {
                PositionInfo p = s.getPositionInfo(id);
                if (p == null) p = new PositionInfo();
                out.put("TrackDuration", p.getTrackDuration());
                out.put("RelTime", p.getRelTime());
                break;
            }
            case "GetTransportSettings": {
                TransportSettings t = s.getTransportSettings(id);
                out.put("PlayMode", (t == null ? new TransportSettings() : t).getPlayMode());
                break;
            }
            case "GetCurrentTransportActions":
                out.put("Actions", s.getCurrentTransportActionsString(id));
                break;
            default:
                throw new AVTransportException(401, "Invalid Action");
        }
    }

    private void renderingControl(AbstractAudioRenderingControl s, String action, Map<String, String> in, Map<String, String> out) throws Exception {
        UnsignedIntegerFourBytes id = instance(in);
        String channel = in.containsKey("Channel") ? in.get("Channel") : "Master";
        switch (action) {
            case "GetVolume": {
                UnsignedIntegerTwoBytes v = s.getVolume(id, channel);
                out.put("CurrentVolume", v == null ? "0" : v.toString());
                break;
            }
            case "SetVolume": s.setVolume(id, channel, new UnsignedIntegerTwoBytes(in.get("DesiredVolume"))); break;
            case "GetMute": out.put("CurrentMute", s.getMute(id, channel) ? "1" : "0"); break;
            case "SetMute": {
                String m = in.get("DesiredMute");
                s.setMute(id, channel, "1".equals(m) || "true".equalsIgnoreCase(m));
                break;
            }
            default:
                throw new RenderingControlException(401, "Invalid Action");
        }
    }

    private void fault(OutputStream out, int code, String description) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body><s:Fault><faultcode>s:Client</faultcode>"
                + "<faultstring>UPnPError</faultstring><detail><UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\"><errorCode>"
                + code + "</errorCode><errorDescription>" + escape(description) + "</errorDescription></UPnPError></detail>"
                + "</s:Fault></s:Body></s:Envelope>";
        respond(out, 500, "text/xml; charset=\"utf-8\"", xml.getBytes(StandardCharsets.UTF_8));
    }
}
