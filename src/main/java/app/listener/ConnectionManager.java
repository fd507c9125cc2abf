/*
 * Holds one process-wide set of listener lists and fans events out to them. Callers register any
 * object, and each notify method loops over the list for one callback type, calling each entry in
 * registration order on the caller's thread. Registration goes by interface, so an object that
 * implements several of the listed interfaces lands in several lists and is notified through each
 * of them. Listeners stay referenced until unregister is called. Only getInstance is synchronized.
 */
package app.listener;

import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.view.KeyEvent;

import com.hm.live.service.SnService;

import java.util.ArrayList;
import java.util.List;

public class ConnectionManager {

    /* 单例对象 */
    private static ConnectionManager instance;

    /**
     * Each list holds one callback type in registration order, and the contains check in register
     * keeps any entry from appearing twice. A callback that registers or unregisters on the list
     * being looped over can make the for-each iterator throw ConcurrentModificationException.
     */
    private List<ServiceCallback> serviceListeners = new ArrayList<>();
    private List<MessageListener2> messageListeners = new ArrayList<>();
    private List<NetworkListener> networkListeners = new ArrayList<>();
    private List<WifiListener> wifiListeners = new ArrayList<>();
    private List<Refreshable> updateListeners = new ArrayList<>();
    private List<DownloadListener> downloadListeners = new ArrayList<>();
    private List<SizeListener> progressListeners = new ArrayList<>();
    private List<KeyEventListener> keyListeners = new ArrayList<>();
    private List<ActivityCallback> eventListeners = new ArrayList<>();
    private List<Callback> completionListeners = new ArrayList<>();

    /**
     * Private, so the only instance comes from getInstance.
     */
    private ConnectionManager() {}

    /**
     * 获取单例对象
     */
    public static synchronized ConnectionManager getInstance() {
        // Creates the instance lazily on the first call; synchronizing on the class stops two
        // threads from each building a separate instance.
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    /**
     * 注册监听器
     */
    public void register(Object listener) {

        // The checks are independent ifs rather than else-ifs, so an object that implements both
        // WifiListener and NetworkListener, for example, is added to both lists. A null listener
        // fails every instanceof test and is ignored.
        if (listener instanceof ActivityCallback) {
            // contains compares with equals, so registering the same object twice leaves one
            // entry, and that listener is notified once per event.
            if (!eventListeners.contains(listener)) {
                eventListeners.add((ActivityCallback) listener);
            }
        }

        if (listener instanceof SizeListener) {
            if (!progressListeners.contains(listener)) {
                progressListeners.add((SizeListener) listener);
            }
        }

        if (listener instanceof DownloadListener) {
            if (!downloadListeners.contains(listener)) {
                downloadListeners.add((DownloadListener) listener);
            }
        }

        if (listener instanceof Refreshable) {
            if (!updateListeners.contains(listener)) {
                updateListeners.add((Refreshable) listener);
            }
        }

        if (listener instanceof ServiceCallback) {
            if (!serviceListeners.contains(listener)) {
                serviceListeners.add((ServiceCallback) listener);
            }
        }

        if (listener instanceof MessageListener2) {
            if (!messageListeners.contains(listener)) {
                messageListeners.add((MessageListener2) listener);
            }
        }

        if (listener instanceof NetworkListener) {
            if (!networkListeners.contains(listener)) {
                networkListeners.add((NetworkListener) listener);
            }
        }

        if (listener instanceof WifiListener) {
            if (!wifiListeners.contains(listener)) {
                wifiListeners.add((WifiListener) listener);
            }
        }

        if (listener instanceof KeyEventListener) {
            if (!keyListeners.contains(listener)) {
                keyListeners.add((KeyEventListener) listener);
            }
        }

        if (listener instanceof Callback) {
            if (!completionListeners.contains(listener)) {
                completionListeners.add((Callback) listener);
            }
        }
    }

    /**
     * 通知所有监听器：原始下载状态
     */
    public void notifyDownloadResult(boolean isSuccess, String info) {
        // The argument order flips here: isSuccess comes first in this method but second in
        // onDownloadDone.
        for (DownloadListener downloadListener : downloadListeners) {
            downloadListener.onDownloadDone(info, isSuccess);
        }
    }

    /**
     * 通知所有监听器：下载进度
     */
    public void notifyDownloadProgress(int progress) {
        // The progress value passes through unchanged; no range is enforced, so any int reaches
        // the listeners.
        for (DownloadListener downloadListener : downloadListeners) {
            downloadListener.onDownloadProgress(progress);
        }
    }

    /**
     * 通知所有监听器：大小变化
     */
    public void notifyProgress(int maxProgress, int currentProgress) {
        // maxProgress and currentProgress reach onSizeChanged in the same order, with no check
        // that current stays within max.
        for (SizeListener sizeListener : progressListeners) {
            sizeListener.onSizeChanged(maxProgress, currentProgress);
        }
    }

    /**
     * 通知所有监听器：事件处理按下事件
     */
    public void notifyKeyDown(int keyCode, KeyEvent event) {
        // Key-down and key-up events go to the same keyListeners list, so every KeyEventListener
        // receives both kinds.
        for (KeyEventListener keyEventListener : keyListeners) {
            keyEventListener.onKeyDown(keyCode, event);
        }
    }

    /**
     * 通知所有监听器：事件处理松开键事件
     */
    public void notifyKeyUp(int keyCode, KeyEvent event) {
        for (KeyEventListener keyEventListener : keyListeners) {
            keyEventListener.onKeyUp(keyCode, event);
        }
    }

    /**
     * 通知所有监听器：刷新
     */
    public void notifyUpdate() {
        // This event carries no data; each Refreshable simply has refresh2 called.
        for (Refreshable refreshable : updateListeners) {
            refreshable.refresh2();
        }
    }

    /**
     * 通知所有监听器：网络连接
     */
    public void notifyNetworkChanged(NetworkInfo networkInfo) {
        for (NetworkListener networkListener : networkListeners) {
            // The test runs once per listener but gives the same answer each time. A null
            // networkInfo counts as unavailable, so every listener gets onDisconnected(null) and
            // must accept a null argument.
            if (networkInfo != null && networkInfo.isAvailable()) {
                // 网络可用
                networkListener.onConnected(networkInfo);

            } else {
                // 网络不可用
                networkListener.onDisconnected(networkInfo);
            }
        }
    }

    /**
     * 通知所有监听器：服务变更
     */
    public void notifyServiceChanged(SnService service) {
        for (ServiceCallback serviceCallback : serviceListeners) {
            serviceCallback.onService(service);
        }
    }

    /**
     * 通知所有监听器：事件触发
     */
    public void notifyEventFired() {
        for (ActivityCallback activityCallback : eventListeners) {
            activityCallback.onEventFired();
        }
    }

    /**
     * 通知所有监听器：消息
     */
    public void notifyMessage(int messageCode, String message) {
        for (MessageListener2 messageListener2 : messageListeners) {
            // Maps the numeric code to a callback: 0 goes to onError, 1 to onWarning, and 2 to
            // onInfo. Any other code, such as 3 or -1, matches no case and is silently dropped for
            // every listener.
            switch (messageCode) {
                case 0:
                    messageListener2.onError(message);
                    break;
                case 1:
                    messageListener2.onWarning(message);
                    break;
                case 2:
                    messageListener2.onInfo(message);
                    break;
            }
        }
    }

    /**
     * 通知所有监听器：完成
     */
    public void notifyCompleted() {
        // Every registered Callback has run2 called, and no arguments are passed.
        for (Callback completionListener : completionListeners) {
            completionListener.run2();
        }
    }

    /**
     * 通知所有监听器：WIFI状态改变
     */
    public void notifyWifiState(int state) {
        // The state int is passed through unchanged to each WifiListener.
        for (WifiListener wifiListener : wifiListeners) {
            wifiListener.onWifiStateChanged(state);
        }
    }

    /**
     * 通知所有监听器：WIFI信息改变
     */
    public void notifyWifiInfo(int networkId, WifiInfo info) {
        for (WifiListener wifiListener : wifiListeners) {
            wifiListener.onWifiInfoChanged(networkId, info);
        }
    }

    /**
     * 取消注册监听器
     */
    public void unregister(Object listener) {

        // Removes the object from each list whose interface it implements. List.remove uses equals
        // and does nothing when the object was never registered; null fails every instanceof test
        // and changes nothing.
        if (listener instanceof ActivityCallback) {
            eventListeners.remove(listener);
        }

        if (listener instanceof SizeListener) {
            progressListeners.remove(listener);
        }

        if (listener instanceof DownloadListener) {
            downloadListeners.remove(listener);
        }

        if (listener instanceof Refreshable) {
            updateListeners.remove(listener);
        }

        if (listener instanceof ServiceCallback) {
            serviceListeners.remove(listener);
        }

        if (listener instanceof MessageListener2) {
            messageListeners.remove(listener);
        }

        if (listener instanceof NetworkListener) {
            networkListeners.remove(listener);
        }

        if (listener instanceof WifiListener) {
            wifiListeners.remove(listener);
        }

        if (listener instanceof KeyEventListener) {
            keyListeners.remove(listener);
        }

        if (listener instanceof Callback) {
            completionListeners.remove(listener);
        }
    }

    /**
     * Alias for register; both names update the same lists.
     */
    public void addListener(Object listener) {
        register(listener);
    }

    /**
     * Alias for unregister.
     */
    public void removeListener(Object listener) {
        unregister(listener);
    }
}
