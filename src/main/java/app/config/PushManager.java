/*
 * Keeps two in-memory lists of TextKey records held by the service: push history (key is a URL,
 * value is JSON with a "count") and saved push addresses (key is a URL, value is optional JSON
 * credentials). The single instance registers as a TextKeyTypeListener and then asks the service
 * to load both types, and onTextKeysByType replaces a list's contents with each answer. Writes go
 * to the service and then trigger a reload, so the lists are refreshed through that callback, not
 * edited directly. Each list is accessed under a lock on itself.
 */
package app.config;

import com.hm.live.greendao.TextKey;
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.listener.ListenerRegistry2;
import app.listener.TextKeyTypeListener;

import app.stream.StreamTarget;

import app.util3.AppUtils;
import app.util3.HmLogger;

public class PushManager implements TextKeyTypeListener {
    private static final String TAG = "h9.d";

    private static PushManager instance;

    /**
     * Guarded by its own monitor; its contents are replaced by each push_log load.
     */
    List<TextKey> pushLogs = new ArrayList<>();

    List<TextKey> pushAddrs = new ArrayList<>();

    /**
     * Registering before the load requests lets a load that answers during these calls still reach
     * onTextKeysByType.
     */
    private PushManager() {
        ListenerRegistry2.getInstance().register(this);

        syncPushLog();
        syncPushAddr();
    }

    private void syncPushAddr() {
        SnService snService = SnApplication.getInstance().getSnService();
        // With no service nothing is requested, and the cached list stays as it is until a later
        // sync.
        if (snService != null) {
            snService.loadTextKeys(TextKey.Type.push_addr);
        }
    }

    /**
     * Linear search under the list lock; returns the first entry whose key matches, or null.
     */
    private TextKey findAddr(String key) {
        synchronized (pushAddrs) {
            for (TextKey t : pushAddrs) {
                if (AppUtils.equalsNullSafe(key, t.getKey())) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Synchronized so the constructor, and its listener registration, runs only once.
     */
    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }

        return instance;
    }

    private void syncPushLog() {
        SnService snService = SnApplication.getInstance().getSnService();
        if (snService != null) {
            snService.loadTextKeys(TextKey.Type.push_log);
        }
    }

    /**
     * Reads the "count" field of a push-log value, e.g. {"count":3} gives 3; malformed JSON or a
     * missing field gives 0.
     */
    public static int parseCount(String s) {
        int count = 0;
        try {
            JSONObject obj = new JSONObject(s);
            count = obj.getInt("count");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return count;
    }

    private TextKey findLog(String key) {
        synchronized (pushLogs) {
            for (TextKey t : pushLogs) {
                if (AppUtils.equalsNullSafe(key, t.getKey())) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * addAll copies the received elements into the cache, so later changes to the holders list are
     * not seen here. Other types are ignored.
     */
    @Override
    public void onTextKeysByType(TextKey.Type type, List<TextKey> holders) {
        if (type == TextKey.Type.push_log) {
            synchronized (pushLogs) {
                pushLogs.clear();
                pushLogs.addAll(holders);
            }
            HmLogger.logDebug(TAG, "get push log:" + holders.size());
        } else if (type == TextKey.Type.push_addr) {
            synchronized (pushAddrs) {
                pushAddrs.clear();
                pushAddrs.addAll(holders);
            }
            HmLogger.logDebug(TAG, "get push addr:" + holders.size());
        }
    }

    /**
     * Returns false without touching stored credentials when the URL is already cached.
     * Credentials are written as JSON only when both user and pwd are non-blank; otherwise the
     * value is left unset. Returns true even if no service was there to save it.
     */
    public boolean addPushAddr(String url, String user, String pwd) {
        TextKey t = findAddr(url);
        if (t == null) {
            t = new TextKey();
            t.setType(TextKey.Type.push_addr);
            t.setKey(url);

            if (!AppUtils.isBlank(user) && !AppUtils.isBlank(pwd)) {
                try {
                    JSONObject o = new JSONObject();
                    o.put("userName", user);
                    o.put("password", pwd);
                    t.setValue(o.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            SnService snService = SnApplication.getInstance().getSnService();
            if (snService != null) {
                snService.saveTextKey(t);
            }

            HmLogger.logDebug(TAG, "addPushAddr:" + url);

            syncPushAddr();

            return true;
        }
        return false;
    }

    /**
     * Only push history is cleared; saved addresses stay. The in-memory list is emptied only when
     * the service exists.
     */
    public void clearData() {
        SnService snService = SnApplication.getInstance().getSnService();
        if (snService != null) {
            snService.clearTextKeys(TextKey.Type.push_log);

            synchronized (pushLogs) {
                pushLogs.clear();
            }
        }

        HmLogger.logDebug(TAG, "clearData");
    }

    /**
     * Builds a new list of the cached URLs in cache order.
     */
    public List<String> getPublishAddrs() {
        List<String> addrs = new ArrayList<>();

        synchronized (pushAddrs) {
            for (TextKey t : pushAddrs) {
                addrs.add(t.getKey());
            }
        }

        HmLogger.logDebug(TAG, "getPublishAddr:" + addrs.size());

        return addrs;
    }

    /**
     * Always returns a target carrying the URL. Both fields are read before either is set, so a
     * value missing "password" leaves user and password both unset.
     */
    public StreamTarget getAddrCredentials(String url) {
        StreamTarget credentials = new StreamTarget();
        credentials.setUrl(url);

        TextKey t = findAddr(url);
        if (t != null && !AppUtils.isBlank(t.getValue())) {
            try {
                JSONObject o = new JSONObject(t.getValue());
                String user = o.getString("userName");
                String pwd = o.getString("password");
                credentials.setUser(user);
                credentials.setPassword(pwd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return credentials;
    }

    /**
     * Returns the cached list itself, which onTextKeysByType later clears and refills.
     */
    public List<TextKey> getPushLogs() {
        return pushLogs;
    }

    /**
     * A new URL starts at {"count":1}. A known URL has its cached TextKey edited in place, e.g.
     * {"count":2} becomes {"count":3}. If that JSON fails to parse, the value stays unchanged and
     * is still saved.
     */
    public void pushUrl(String url) {
        TextKey t = findLog(url);
        if (t == null) {
            t = new TextKey();
            t.setType(TextKey.Type.push_log);
            t.setKey(url);

            try {
                JSONObject o = new JSONObject();
                o.put("count", 1);
                t.setValue(o.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                JSONObject o = new JSONObject(t.getValue());
                o.put("count", o.getInt("count") + 1);
                t.setValue(o.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        SnService snService = SnApplication.getInstance().getSnService();
        if (snService != null) {
            snService.saveTextKey(t);
        }

        HmLogger.logDebug(TAG, "pushUrl:" + url);

        syncPushLog();
    }

    /**
     * The cache is refreshed only when the service exists to delete the entry.
     */
    public void removeAddrUrl(String url) {
        SnService snService = SnApplication.getInstance().getSnService();
        if (snService != null) {
            snService.deleteTextKey(TextKey.Type.push_addr, url);

            syncPushAddr();
        }

        HmLogger.logDebug(TAG, "removeAddrUrl:" + url);
    }
}
