/*
 * Maintains one shared set of device and player listener lists and relays each event to every
 * listener in the matching list, in registration order on the caller's thread. register files an
 * object under each interface it implements without duplicates, and unregister removes it from all
 * of them. The two player dispatches, notifyPlayerAction and notifyItemsLoaded, first check the
 * static AppConfig.playerEventsEnabled flag and do nothing while it is false; the device, preview
 * and task dispatches run regardless of it. Only getInstance is synchronized.
 */
package app.listener;

import account.TimedText;
import app.config2.AppConfig;
import app.config2.DeviceInfo2;
import app.device.model.DevRecord;

import java.util.ArrayList;
import java.util.List;

public class EventRegistry {

    /* 单例对象 */
    private static EventRegistry instance;

    /**
     * Lists are named by event role rather than by interface: for example, startListeners holds
     * XDataCallback and taskListeners holds StateListenerHub. register and unregister define the
     * pairing.
     */
    private List<PlayerActionListener> playerActionListeners = new ArrayList<>();
    private List<ItemsListener> itemsListeners = new ArrayList<>();
    private List<XDataCallback> startListeners = new ArrayList<>();
    private List<StateListenerHub> taskListeners = new ArrayList<>();
    private List<XItemCallback> dataListeners = new ArrayList<>();
    private List<XPairCallback> previewListeners = new ArrayList<>();

    /**
     * 获取单例对象
     */
    public static synchronized EventRegistry getInstance() {
        // Creates the instance lazily on the first call; the class lock prevents two threads from
        // each creating one.
        if (instance == null) {
            instance = new EventRegistry();
        }
        return instance;
    }

    /**
     * 注册监听器
     */
    public void register(Object listener) {

        // These are independent ifs, so one object can join several lists. A null listener fails
        // every instanceof test and is ignored.
        if (listener instanceof PlayerActionListener) {
            // contains uses equals, so registering the same object twice leaves one entry and one
            // call per event.
            if (!playerActionListeners.contains(listener)) {
                playerActionListeners.add((PlayerActionListener) listener);
            }
        }

        if (listener instanceof ItemsListener) {
            if (!itemsListeners.contains(listener)) {
                itemsListeners.add((ItemsListener) listener);
            }
        }

        if (listener instanceof XDataCallback) {
            if (!startListeners.contains(listener)) {
                startListeners.add((XDataCallback) listener);
            }
        }

        if (listener instanceof StateListenerHub) {
            if (!taskListeners.contains(listener)) {
                taskListeners.add((StateListenerHub) listener);
            }
        }

        if (listener instanceof XItemCallback) {
            if (!dataListeners.contains(listener)) {
                dataListeners.add((XItemCallback) listener);
            }
        }

        if (listener instanceof XPairCallback) {
            if (!previewListeners.contains(listener)) {
                previewListeners.add((XPairCallback) listener);
            }
        }
    }

    /**
     * 通知所有监听器：执行操作成功
     */
    public void notifyStarted(DevRecord devRecord, String actionMessage) {
        // notifyStarted calls onXData and notifyStopped calls onXDataFailed on the same list, each
        // with the DevRecord and the message.
        for (XDataCallback xDataCallback : startListeners) {
            xDataCallback.onXData(devRecord, actionMessage);
        }
    }

    /**
     * 通知所有监听器：执行操作失败
     */
    public void notifyStopped(DevRecord devRecord, String actionMessage) {
        for (XDataCallback xDataCallback : startListeners) {
            xDataCallback.onXDataFailed(devRecord, actionMessage);
        }
    }

    /**
     * 通知所有监听器：执行数据加载成功
     */
    public void notifyDataChanged(DevRecord devRecord, String dataMessage) {
        // The DevRecord and dataMessage reach onXItem unchanged, in the same order.
        for (XItemCallback xItemCallback : dataListeners) {
            xItemCallback.onXItem(devRecord, dataMessage);
        }
    }

    /**
     * 通知所有监听器：执行数据加载失败
     */
    public void notifyDataCleared(DevRecord devRecord) {
        // Only the DevRecord is passed; onXItemOnly receives no message text.
        for (XItemCallback xItemCallback : dataListeners) {
            xItemCallback.onXItemOnly(devRecord);
        }
    }

    /**
     * 通知所有监听器：播放器开始播放相应操作
     */
    public void notifyPlayerAction(DeviceInfo2.ActionType actionType, TimedText timedText) {
        // The flag is read on every call, so a change takes effect on the next dispatch. While the
        // flag is false, the event is dropped rather than queued, and the listeners never see it.
        if (!AppConfig.playerEventsEnabled) {
            return;
        }
        for (PlayerActionListener playerActionListener : playerActionListeners) {
            playerActionListener.onPlayerAction(actionType, timedText);
        }
    }

    /**
     * 通知所有监听器：条目列表获取
     */
    public void notifyItemsLoaded(ArrayList<TimedText> timedTexts) {
        // This uses the same gate as notifyPlayerAction: with the flag false, a loaded TimedText
        // list never reaches any ItemsListener.
        if (!AppConfig.playerEventsEnabled) {
            return;
        }
        for (ItemsListener itemsListener : itemsListeners) {
            itemsListener.onItemsLoaded(timedTexts);
        }
    }

    /**
     * 通知所有监听器：预览图片获取成功
     *
     */
    public void notifyPreviewStarted(DevRecord devRecord) {
        // Preview events carry only the DevRecord; notifyPreviewStarted calls onXPair and
        // notifyPreviewStopped calls onXPairDone.
        for (XPairCallback xPairCallback : previewListeners) {
            xPairCallback.onXPair(devRecord);
        }
    }

    /**
     * 通知所有监听器：预览图片获取失败
     */
    public void notifyPreviewStopped(DevRecord devRecord) {
        for (XPairCallback xPairCallback : previewListeners) {
            xPairCallback.onXPairDone(devRecord);
        }
    }

    /**
     * 通知所有监听器：任务开始
     */
    public void notifyTaskStarted(DevRecord devRecord, DeviceInfo2.ActionType actionType, String info) {
        // The start event passes the action type plus an info string to onDevStateText; the finish
        // event passes only the record and the type to onDevState.
        for (StateListenerHub stateListenerHub : taskListeners) {
            stateListenerHub.onDevStateText(devRecord, actionType, info);
        }
    }

    /**
     * 通知所有监听器：任务结束
     */
    public void notifyTaskFinished(DevRecord devRecord, DeviceInfo2.ActionType actionType) {
        for (StateListenerHub stateListenerHub : taskListeners) {
            stateListenerHub.onDevState(devRecord, actionType);
        }
    }

    /**
     * 取消注册监听器
     */
    public void unregister(Object listener) {

        // Removes the object from every list whose interface it implements; an unregistered object
        // or null changes nothing.
        if (listener instanceof PlayerActionListener) {
            playerActionListeners.remove(listener);
        }

        if (listener instanceof ItemsListener) {
            itemsListeners.remove(listener);
        }

        if (listener instanceof XDataCallback) {
            startListeners.remove(listener);
        }

        if (listener instanceof StateListenerHub) {
            taskListeners.remove(listener);
        }

        if (listener instanceof XItemCallback) {
            dataListeners.remove(listener);
        }

        if (listener instanceof XPairCallback) {
            previewListeners.remove(listener);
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
