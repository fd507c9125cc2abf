/*
 * Embedded HTTP server that lets devices request a publish address, report heartbeats and announce
 * the start or stop of a stream. serve strips the leading slash from the path and routes by exact
 * match to one of three handlers. Start and stop maintain a shared list of sessions keyed by
 * serial, guarded by synchronizing on the list, and heartbeats refresh a session's timestamp. A
 * timer sweeps the list every 15 seconds, drops stale sessions and stops itself when the list
 * empties, while EventRegistry listeners are told of starts, stops and list changes.
 */
package app.projection;

import app.config2.DeviceInfo2;
import app.listener.EventRegistry;
import app.media.IpAddressHelper;
import app.util3.AppUtils;
import app.util3.HmLogger;

import account.TimedText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import fi.iki.elonen.NanoHTTPD;

import org.json.JSONObject;

public class ProjectionHandler extends NanoHTTPD {
    private static final String logTag = "a7.a";
    /**
     * Shared between HTTP request threads and the timer thread; the methods here lock it while
     * walking or changing it.
     */
    private ArrayList<TimedText> sessions = new ArrayList<>();
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Eleven ports, 10086 through 10096 inclusive, are handed out in turn.
     */
    private final int minPort = 10086;
    private final int maxPort = 10096;
    private int nextPort = minPort;

    public ProjectionHandler(int port) {
        super(port);
    }

    public int nextPort(String sn) {
        // hands out the current port, then advances and wraps within the range
        int port = nextPort;
        // Example: with nextPort at 10096 the call returns 10096 and the increment gives 10097,
        // which exceeds maxPort, so the next call starts again at 10086.
        if (++nextPort > maxPort) {
            nextPort = minPort;
        }
        return port;
    }

    /**
     * Snapshot taken under the lock so callers can iterate without holding it or racing a sweep;
     * the list is new but the elements are the same objects.
     */
    public ArrayList<TimedText> copySessions() {
        ArrayList<TimedText> temp = new ArrayList<>();
        synchronized (sessions) {
            for (TimedText session : sessions) {
                temp.add(session);
            }
        }
        return temp;
    }

    private void startTimer(boolean restart) {
        // With restart false a running timer is left alone; otherwise any existing timer is
        // cancelled first, because a cancelled java.util.Timer or TimerTask cannot be scheduled
        // again.
        if (false == restart && timer != null && timerTask != null) {
            return;
        } else {
            stopTimer();
        }

        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    checkExpiredSessions();
                }
            };
        }
        if (timer != null && timerTask != null) {
            // The first sweep runs at once, then every 15 seconds.
            timer.schedule(timerTask, 0, 15000);
        }
    }

    /**
     * Also called from the timer's own thread by checkExpiredSessions, which Timer.cancel allows.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private void refreshSession(String sn) {
        synchronized (sessions) {
            for (TimedText session : sessions) {
                // Only the first session with this serial is touched; an unknown serial is ignored
                // without error.
                if (session.getTitle().equals(sn)) {
                    session.updateTimestamp();
                    break;
                }
            }
        }
    }

    public List<String> buildUdpUrls(int port) {
        List<String> list = new ArrayList<>();
        List<String> ipAddresses = IpAddressHelper.getLocalIpAddresses();
        if (ipAddresses != null) {
            for (String ip : ipAddresses) {
                // One address per local IP, all on the same port, with a fixed stream path and
                // mode=caller.
                list.add("udp://" + ip + ":" + port + "?streamid=/live/ch0&mode=caller");
            }
        }
        return list;
    }

    private String buildPublishAddrJson(Map<String, String> params) {
        JSONObject root = new JSONObject();

        try {
            root.put("code", 0);
            root.put("msg", "success");
            String sn = params.get("sn");
            JSONObject data = new JSONObject();
            String url = pickPublishUrl(params.get("ip"), sn);
            data.put("url", url);
            root.put("data", data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String jsonResult = root.toString();
        return jsonResult;
    }

    private String pickPublishUrl(String ip, String sn) {
        try {
            if (ip != null) {
                int pos = ip.lastIndexOf(".");
                ip = ip.substring(0, pos + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each call consumes one port from the rotation.
        List<String> list = buildUdpUrls(nextPort(sn));
        if (list != null) {
            for (String url : list) {
                if (ip != null && url.contains(ip)) {
                    return url;
                }
            }
            // With no subnet match, the first local address is returned.
            return list.get(0);
        }
        return null;
    }

    private String handleSetPublishStatus(Map<String, String> params) {
        JSONObject root = new JSONObject();

        try {
            root.put("code", 0);
            root.put("msg", "success");
            String action = params.get("action");
            if (action == null) {
                // A missing action answers with code -1 and changes nothing.
                root.put("code", -1);
                return root.toString();
            }
            DeviceInfo2.ActionType actionType = DeviceInfo2.ActionType.fromValue(action);
            String url = params.get("url");
            String sn = params.get("sn");
            String model = params.get("model");
            String name = params.get("name");
            String product = params.get("product");
            String ip = AppUtils.extractIpAddress(url);
            // Whatever extractIpAddress returns is cut from the URL, and caller mode becomes
            // listener mode before the link is stored.
            url = url.replace(ip, "");
            url = url.replace("mode=caller", "mode=listener");
            HmLogger.logDebug(logTag, "url=" + url);
            // Title holds the serial used as the lookup key, link the rewritten URL, id the model,
            // prefix the name and thumb the product.
            TimedText t = new TimedText();
            t.setTitle(sn);
            t.setLink(url);
            t.setId(model);
            t.setPrefix(name);
            t.setThumb(product);
            t.updateTimestamp();

            // Listeners hear of the action before the session list changes.
            EventRegistry.getInstance().notifyPlayerAction(actionType, t);

            if (actionType == DeviceInfo2.ActionType.start) {
                synchronized (sessions) {
                    TimedText temp = null;
                    // Any existing entry for the same serial is replaced, so a repeated start
                    // keeps one entry per serial with a fresh timestamp.
                    for (TimedText i : sessions) {
                        if (i.getTitle().equals(sn)) {
                            temp = i;
                            break;
                        }
                    }
                    if (temp != null) {
                        sessions.remove(temp);
                    }
                    sessions.add(t);
                }
                // Starts the sweep only if it is not already running.
                startTimer(false);
            } else if (actionType == DeviceInfo2.ActionType.stop) {
                synchronized (sessions) {
                    TimedText temp = null;
                    for (TimedText i : sessions) {
                        if (i.getTitle().equals(sn)) {
                            temp = i;
                            break;
                        }
                    }
                    if (temp != null) {
                        sessions.remove(temp);
                    }
                    // The sweep stops once the last session leaves.
                    if (sessions.isEmpty()) {
                        stopTimer();
                    }
                }
            }
            // Runs after any parsed action, including values that are neither start nor stop.
            EventRegistry.getInstance().notifyItemsLoaded(sessions);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure inside the handler turns the reply into code -1, while msg stays
            // success.
            try {
                root.put("code", -1);
            } catch (Exception ignored) {
            }
        }

        String jsonResult = root.toString();
        return jsonResult;
    }

    public String handleConnectStatus(Map<String, String> params) {
        // The heartbeat refresh always happens, and the reply is always code 0.
        refreshSession(params.get("sn"));
        JSONObject root = new JSONObject();

        try {
            root.put("code", 0);
            root.put("msg", "success");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String jsonResult = root.toString();
        return jsonResult;
    }

    // drops sessions that have not been refreshed within the last 15 seconds
    private void checkExpiredSessions() {
        boolean updated = false;
        synchronized (sessions) {
            long now = System.currentTimeMillis();
            Iterator<TimedText> iterator = sessions.iterator();
            while (iterator.hasNext()) {
                TimedText i = iterator.next();
                // Example: a session last refreshed at 100000 ms is dropped by a sweep at 115001
                // ms but kept by one at 115000.
                if (i.getTimestamp() < now - 15000) {
                    EventRegistry.getInstance().notifyPlayerAction(DeviceInfo2.ActionType.stop, i);
                    // Removal goes through the iterator to avoid ConcurrentModificationException
                    // while walking the list.
                    iterator.remove();
                    updated = true;
                }
            }
            if (sessions.isEmpty()) {
                stopTimer();
            }
        }
        // Listeners get the updated list only when at least one session was dropped.
        if (updated) {
            EventRegistry.getInstance().notifyItemsLoaded(sessions);
        }
    }

    @Override
    public Response serve(IHTTPSession request) {
        String uri = request.getUri();
        // Paths arrive with a leading slash; stripping it lets the routes below be matched without
        // one.
        if (uri.startsWith("/")) {
            uri = uri.substring(1);
        }
        Map<String, String> params = null;
        if (request.getMethod() == Method.GET) {
            params = request.getParms();
        } else if (request.getMethod() == Method.POST) {
            params = new HashMap<>();
            try {
                params = request.getParms();
                // A POST whose body cannot be parsed still goes on with whatever parameters were
                // read.
                request.parseBody(params);
                String postData = params.get("postData");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String jsonResult = "";

        // Matching is exact; any other path answers with an empty body.
        if (uri.equals("index/projection/getPublishAddr")) {
            jsonResult = buildPublishAddrJson(params);
        } else if (uri.equals("index/projection/getConnectStatus")) {
            jsonResult = handleConnectStatus(params);
        } else if (uri.equals("index/projection/setPublishStatus")) {
            jsonResult = handleSetPublishStatus(params);
        }

        JSONObject root = new JSONObject();
        try {
            root.put("code", 0);
            root.put("msg", "success");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The HTTP status is always 200; handlers report failure through the code field in the
        // JSON body.
        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", jsonResult);
    }
}
