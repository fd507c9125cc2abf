/*
 * Keeps two listener lists in one lazily created shared instance. register adds an object to each
 * list whose interface it implements, skipping any equal entry already present, and unregister
 * removes it from both. Each notify method walks one list in registration order. Only getInstance
 * is synchronized, so register, unregister and the notifiers must stay on one thread or be locked
 * by callers. A listener that registers or unregisters during a notify on the same thread makes
 * the ArrayList iterator throw ConcurrentModificationException.
 */
package app.listener;

import app.device.model.DevRecord;
import app.model4.TaskState;
import app.model4.UploadRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SecondaryListenerHub {
    private static SecondaryListenerHub instance;
    private List<CollectionListener> secondaryListeners;
    private List<ReportListener2> monitorListeners;

    private SecondaryListenerHub() {
        this.secondaryListeners = new ArrayList<>();
        this.monitorListeners = new ArrayList<>();
    }

    public static synchronized SecondaryListenerHub getInstance() {
        if (instance == null) {
            instance = new SecondaryListenerHub();
        }
        return instance;
    }

    /**
     * A null argument fails both checks and is ignored. An object implementing both interfaces
     * joins both lists.
     */
    public void register(Object obj) {
        if (obj instanceof CollectionListener) {
            if (!this.secondaryListeners.contains(obj)) {
                this.secondaryListeners.add((CollectionListener) obj);
            }
        }
        if (obj instanceof ReportListener2) {
            if (!this.monitorListeners.contains(obj)) {
                this.monitorListeners.add((ReportListener2) obj);
            }
        }
    }

    public void notifyItems(List<DevRecord> list, List<UploadRecord> list2) {
        Iterator<CollectionListener> it = this.secondaryListeners.iterator();
        while (it.hasNext()) {
            it.next().onCollectionsLoaded(list, list2);
        }
    }

    public void notifyResult(TaskState taskState) {
        Iterator<ReportListener2> it = this.monitorListeners.iterator();
        while (it.hasNext()) {
            it.next().onReportLoaded(taskState);
        }
    }

    public void unregister(Object obj) {
        if (obj instanceof CollectionListener) {
            this.secondaryListeners.remove(obj);
        }
        if (obj instanceof ReportListener2) {
            this.monitorListeners.remove(obj);
        }
    }

    public void addListener(Object listener) {
        register(listener);
    }

    public void removeListener(Object listener) {
        unregister(listener);
    }
}
