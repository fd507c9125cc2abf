/*
 * Keeps one shared set of listener lists for data, batch, group, volume, show and code events, and
 * forwards each notify call to every listener in the matching list, in registration order and on
 * the calling thread. register sorts an object into every list whose interface it implements,
 * skipping duplicates, and unregister reverses that. Each notify method passes its arguments
 * through by position, so parameter names on the two sides can differ while the values keep their
 * order. Only getInstance is synchronized.
 */
package app.listener;

import app.http.ApiUrls;
import app.model2.CouponItem;
import app.model2.ExchangeRecord;

import java.util.ArrayList;
import java.util.List;

public class DataRegistry {

    /* 单例对象 */
    private static DataRegistry instance;

    /**
     * There is one list per callback interface, and the contains checks in register keep each list
     * free of repeated entries.
     */
    private List<DataListener> dataListeners = new ArrayList<>();
    private List<BatchListener> batchListeners = new ArrayList<>();
    private List<GroupCallbackListener> groupListeners = new ArrayList<>();
    private List<VolumeListener> volumeListeners = new ArrayList<>();
    private List<ShowDataListener> showListeners = new ArrayList<>();
    private List<ShowCodeListener> codeListeners = new ArrayList<>();

    /**
     * 获取单例对象
     */
    public static synchronized DataRegistry getInstance() {
        // Creates the instance lazily on the first call; the class lock stops two threads from
        // each building one.
        if (instance == null) {
            instance = new DataRegistry();
        }
        return instance;
    }

    /**
     * 注册监听器
     */
    public void register(Object listener) {

        // These are independent ifs, so an object that implements both DataListener and
        // VolumeListener, for example, joins both lists. null matches no interface and is ignored.
        if (listener instanceof DataListener) {
            // contains uses equals, so registering the same object a second time adds nothing, and
            // the listener is still called once per event.
            if (!dataListeners.contains(listener)) {
                dataListeners.add((DataListener) listener);
            }
        }

        if (listener instanceof BatchListener) {
            if (!batchListeners.contains(listener)) {
                batchListeners.add((BatchListener) listener);
            }
        }

        if (listener instanceof GroupCallbackListener) {
            if (!groupListeners.contains(listener)) {
                groupListeners.add((GroupCallbackListener) listener);
            }
        }

        if (listener instanceof VolumeListener) {
            if (!volumeListeners.contains(listener)) {
                volumeListeners.add((VolumeListener) listener);
            }
        }

        if (listener instanceof ShowDataListener) {
            if (!showListeners.contains(listener)) {
                showListeners.add((ShowDataListener) listener);
            }
        }

        if (listener instanceof ShowCodeListener) {
            if (!codeListeners.contains(listener)) {
                codeListeners.add((ShowCodeListener) listener);
            }
        }
    }

    /**
     * 通知所有监听器：群组参数加入
     */
    public void notifyGroupJoined(String broadcastName, String group, String senderId) {
        // The three strings reach onGroupJoined in the order they arrive.
        for (GroupCallbackListener groupCallbackListener : groupListeners) {
            groupCallbackListener.onGroupJoined(broadcastName, group, senderId);
        }
    }

    /**
     * 通知所有监听器：群组数据加入
     */
    public void notifyGroupDataReceived(String dataId, String joinedId, ExchangeRecord data) {
        // The ExchangeRecord reference goes to every listener in turn, together with its two ids.
        for (GroupCallbackListener groupCallbackListener : groupListeners) {
            groupCallbackListener.onGroupDataReceived(dataId, joinedId, data);
        }
    }

    /**
     * 通知所有监听器：音量更改
     */
    public void notifyVolumeTagChanged(int dialog, String taskType) {
        // The int named dialog here arrives as the volume parameter of onVolumeTagChanged, and
        // taskType arrives as tag.
        for (VolumeListener volumeListener : volumeListeners) {
            volumeListener.onVolumeTagChanged(dialog, taskType);
        }
    }

    /**
     * 通知所有监听器：音量更改
     */
    public void notifyVolumeChanged(int volume) {
        // The volume int goes to onVolumeChanged unchanged; no range is checked.
        for (VolumeListener volumeListener : volumeListeners) {
            volumeListener.onVolumeChanged(volume);
        }
    }

    /**
     * 通知所有监听器：批量数据失败
     */
    public void notifyBatchFailed(ApiUrls.LiveFlag liveFlag, int index, String info) {
        // index arrives at onBatchFailed as errorCount, and the LiveFlag passes through untouched.
        for (BatchListener batchListener : batchListeners) {
            batchListener.onBatchFailed(liveFlag, index, info);
        }
    }

    /**
     * 通知所有监听器：批量数据加载完成
     */
    public void notifyBatchLoaded(ApiUrls.LiveFlag liveFlag, int index, ArrayList<ExchangeRecord> exchangeRecords) {
        // The same ArrayList instance is handed to every listener, so if one listener changes it,
        // later listeners see the change.
        for (BatchListener batchListener : batchListeners) {
            batchListener.onBatchLoaded(liveFlag, index, exchangeRecords);
        }
    }

    /**
     * 通知所有监听器：完整数据加载完成
     */
    public void notifyDataJoined(String name, String mobile, String avatar) {
        // Position decides the mapping: name becomes taskId, mobile becomes cloudPath, and avatar
        // becomes reportPath in onTripleReceived.
        for (DataListener dataListener : dataListeners) {
            dataListener.onTripleReceived(name, mobile, avatar);
        }
    }

    /**
     * 通知所有监听器：单个数据加载完成
     */
    public void notifyDataReceived(String dataId, CouponItem data) {
        // dataId and data reach onDataReceived as its string key and its CouponItem.
        for (DataListener dataListener : dataListeners) {
            dataListener.onDataReceived(dataId, data);
        }
    }

    /**
     * 取消注册监听器
     */
    public void unregister(Object listener) {

        // Removes the object from each list whose interface it implements; an object that was
        // never registered, or null, leaves every list unchanged.
        if (listener instanceof DataListener) {
            dataListeners.remove(listener);
        }

        if (listener instanceof BatchListener) {
            batchListeners.remove(listener);
        }

        if (listener instanceof GroupCallbackListener) {
            groupListeners.remove(listener);
        }

        if (listener instanceof VolumeListener) {
            volumeListeners.remove(listener);
        }

        if (listener instanceof ShowDataListener) {
            showListeners.remove(listener);
        }

        if (listener instanceof ShowCodeListener) {
            codeListeners.remove(listener);
        }
    }

    /** One show was read: its info, or the error text. */
    public void notifyShowUpdated(String showId, com.hm.live.model.ShowInfo show) {
        // showListeners holds ShowDataListener entries; this method and the next three each call
        // one of its callbacks, with showId first.
        for (ShowDataListener l : showListeners) {
            l.onShowUpdated(showId, show);
        }
    }

    /**
     * Calls onInfoError, a different callback from onShowError, so the two error paths reach
     * listeners through separate methods.
     */
    public void notifyInfoError(String showId, String msg) {
        for (ShowDataListener l : showListeners) {
            l.onInfoError(showId, msg);
        }
    }

    /** One show was updated: its new info, or the error text. */
    public void notifyShowSaved(String showId, com.hm.live.model.ShowInfo show) {
        // Same list and argument shape as notifyShowUpdated, but it calls onShowSaved instead.
        for (ShowDataListener l : showListeners) {
            l.onShowSaved(showId, show);
        }
    }

    public void notifyShowError(String showId, String msg) {
        for (ShowDataListener l : showListeners) {
            l.onShowError(showId, msg);
        }
    }

    /** The manager code of one live, or the error text. */
    public void notifyCodeReady(String liveId, long userId, String codeUrl, String liveUrl, android.graphics.Bitmap code) {
        // The same Bitmap object goes to every ShowCodeListener. None of the five arguments is
        // checked, so a null bitmap is delivered as null.
        for (ShowCodeListener l : codeListeners) {
            l.onCodeReady(liveId, userId, codeUrl, liveUrl, code);
        }
    }

    /**
     * The error counterpart carries liveId and userId but no URLs and no Bitmap.
     */
    public void notifyCodeError(String liveId, long userId, String msg) {
        for (ShowCodeListener l : codeListeners) {
            l.onCodeError(liveId, userId, msg);
        }
    }
}
