/*
 * Process-wide registry that fans out task, log and transfer callbacks to every registered
 * listener of the matching interface. register and unregister sort an object by which of the three
 * interfaces it implements, so one object implementing several is added to or removed from each
 * matching list. Dispatch calls listeners in registration order on the caller's thread; only
 * getInstance is synchronized, and the lists are plain ArrayLists.
 */
package app.presenter;

import java.util.ArrayList;
import java.util.List;

import device.config.DeviceInfo2;
import device.config.StreamConfig;

public class ListenerHub {
    private static ListenerHub instance;
    /**
     * Lazily creates the single instance; synchronized so concurrent first calls cannot create
     * two.
     */
    public static synchronized ListenerHub getInstance() {
        if(instance == null){
            instance = new ListenerHub();
        }
        return instance;
    }

    private List<TaskListener> taskListeners = new ArrayList<>();
    private List<LogListener> logListeners = new ArrayList<>();
    private List<TransferListener> transferListeners = new ArrayList<>();

    /**
     * Duplicates are skipped using equals, so registering the same object twice leaves one entry;
     * null or an object implementing none of the interfaces is ignored.
     */
    public void register(Object object){
        if (object instanceof TaskListener) {
            if(!taskListeners.contains(object)) {
                taskListeners.add((TaskListener)object);
            }
        }
        if (object instanceof LogListener) {
            if(!logListeners.contains(object)) {
                logListeners.add((LogListener) object);
            }
        }
        if (object instanceof TransferListener) {
            if(!transferListeners.contains(object)) {
                transferListeners.add((TransferListener) object);
            }
        }
    }
    /**
     * A listener must not register or unregister from inside any dispatch callback, since the
     * for-each over an ArrayList would then throw ConcurrentModificationException.
     */
    public void dispatchTaskFailed(StreamConfig streamConfig, DeviceInfo2 deviceInfo2, String msg) {
        for (TaskListener taskListener: taskListeners) {
            taskListener.onTaskFailed(streamConfig, deviceInfo2, msg);
        }
    }
    public void dispatchTaskMessage(StreamConfig streamConfig, String msg) {
        for (TaskListener taskListener: taskListeners) {
            taskListener.onTaskMessage(streamConfig, msg);
        }
    }
    public void dispatchTaskFinished(StreamConfig streamConfig) {
        for (TaskListener taskListener: taskListeners) {
            taskListener.onTaskFinished(streamConfig);
        }
    }
    public void dispatchTransferFailed(String taskKey, String errorText) {
        for (TransferListener taskListener: transferListeners) {
            taskListener.onTransferFailed(taskKey, errorText);
        }
    }
    public void dispatchTransferSucceed(String taskKey, String filePath, String md5, long size,String handlerTaskId) {
        for (TransferListener taskListener: transferListeners) {
            taskListener.onTransferSucceed(taskKey, filePath, md5, size,handlerTaskId);
        }
    }
    public void dispatchMessageWithTag(String tag, String msg) {
        for (LogListener taskListener: logListeners) {
            taskListener.onMessageWithTag(tag, msg);
        }
    }
    public void dispatchMessage(String msg) {
        for (LogListener taskListener: logListeners) {
            taskListener.onMessage(msg);
        }
    }

    /**
     * Removes the first equal entry from each matching list; an object that was never registered,
     * or null, is a no-op.
     */
    public void unregister(Object object){
        if (object instanceof TaskListener) {
            taskListeners.remove(object);
        }
        if (object instanceof LogListener) {
            logListeners.remove(object);
        }
        if (object instanceof TransferListener) {
            transferListeners.remove(object);
        }

    }

}
