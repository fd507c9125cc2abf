/*
 * Process-wide registry that fans events out to typed listener lists. A caller passes any object
 * to addListener, which files it under each listener interface it implements. Each notify method
 * then loops over exactly one list in registration order and calls one callback method, passing
 * its arguments through unchanged. All state lives in the lazily created singleton's lists, so a
 * listener must be added before the event it wants; it stays referenced by the hub until
 * removeListener is called. Only getInstance is synchronized, and the lists are read and changed
 * without locking.
 */
package app.listener;

import account.ChannelInfo;

import com.hm.live.mode.mlc.RtmpRecord;

import java.util.ArrayList;
import java.util.List;

public class CallbackHub {

    /**
     * Set on the first getInstance call and never reset within this class, so registrations
     * persist as long as the class stays loaded.
     */
    private static CallbackHub instance;
    /**
     * Each list holds one entry per distinct listener, compared with equals, in the order added.
     * Notify methods walk the lists with for-each, so adding or removing on a list while a notify
     * loop runs over that same list can throw ConcurrentModificationException.
     */
    private List<PageListener> pageListeners = new ArrayList<>();
    private List<ErrorListener3> errorListeners = new ArrayList<>();
    private List<GroupListener3> groupListeners = new ArrayList<>();
    private List<GroupStateListener> groupStateListeners = new ArrayList<>();
    private List<RtmpRecordListener> rtmpRecordListeners = new ArrayList<>();
    private List<RtmpCallback> rtmpCallbacks = new ArrayList<>();
    private List<StringEventListener> stringEventListeners = new ArrayList<>();
    private List<IndexedCallback> indexedCallbacks = new ArrayList<>();
    private List<TextEventListener> textEventListeners = new ArrayList<>();
    private List<TripleStringCallback> tripleStringCallbacks = new ArrayList<>();

    /**
     * synchronized stops two threads racing on the first call from creating two hubs with separate
     * listener lists.
     */
    public static synchronized CallbackHub getInstance() {
        if (instance == null) {
            instance = new CallbackHub();
        }
        return instance;
    }

    // Registers the object in every listener list whose type it implements.
    public void addListener(Object listener) {
        // instanceof is false for null, so addListener(null) registers nothing. contains uses
        // equals, so adding the same object twice leaves one entry that is notified once. Example:
        // one object implementing PageListener and ErrorListener3 lands in both lists after a
        // single call.
        if (listener instanceof PageListener && !pageListeners.contains(listener)) {
            pageListeners.add((PageListener) listener);
        }
        if (listener instanceof ErrorListener3 && !errorListeners.contains(listener)) {
            errorListeners.add((ErrorListener3) listener);
        }
        if (listener instanceof GroupListener3 && !groupListeners.contains(listener)) {
            groupListeners.add((GroupListener3) listener);
        }
        if (listener instanceof GroupStateListener && !groupStateListeners.contains(listener)) {
            groupStateListeners.add((GroupStateListener) listener);
        }
        if (listener instanceof RtmpRecordListener && !rtmpRecordListeners.contains(listener)) {
            rtmpRecordListeners.add((RtmpRecordListener) listener);
        }
        if (listener instanceof RtmpCallback && !rtmpCallbacks.contains(listener)) {
            rtmpCallbacks.add((RtmpCallback) listener);
        }
        if (listener instanceof StringEventListener && !stringEventListeners.contains(listener)) {
            stringEventListeners.add((StringEventListener) listener);
        }
        if (listener instanceof IndexedCallback && !indexedCallbacks.contains(listener)) {
            indexedCallbacks.add((IndexedCallback) listener);
        }
        if (listener instanceof TextEventListener && !textEventListeners.contains(listener)) {
            textEventListeners.add((TextEventListener) listener);
        }
        if (listener instanceof TripleStringCallback && !tripleStringCallbacks.contains(listener)) {
            tripleStringCallbacks.add((TripleStringCallback) listener);
        }
    }

    /**
     * Failure goes to the same GroupListener3 list as the success method below, through
     * onGroupChanged with two strings instead of onGroupLoaded with a ChannelInfo.
     */
    public void notifyAddSrtChannelFailed(String type, String error) {
        for (GroupListener3 l : groupListeners) {
            l.onGroupChanged(type, error);
        }
    }

    public void notifyAddSrtChannelSuccess(ChannelInfo info) {
        for (GroupListener3 l : groupListeners) {
            l.onGroupLoaded(info);
        }
    }

    /**
     * GroupStateListener list: this method calls onStateText with two strings, and the success
     * method below calls onStateChanged with a ChannelInfo.
     */
    public void notifyAddSrtDistributeChannelFailed(String error, String json) {
        for (GroupStateListener l : groupStateListeners) {
            l.onStateText(error, json);
        }
    }

    public void notifyAddSrtDistributeChannelSuccess(ChannelInfo device) {
        for (GroupStateListener l : groupStateListeners) {
            l.onStateChanged(device);
        }
    }

    /**
     * Both delete outcomes share the ErrorListener3 list; this one passes two strings and the next
     * passes only one.
     */
    public void notifyDelSrtChannelFailed(String source, String exception) {
        for (ErrorListener3 l : errorListeners) {
            l.onErrorDetail(source, exception);
        }
    }

    public void notifyDelSrtChannelSuccess(String obj) {
        for (ErrorListener3 l : errorListeners) {
            l.onError(obj);
        }
    }

    /**
     * StringEventListener list: three strings here, two in the success variant below.
     */
    public void notifyDelSrtDistributeAddrFailed(String key, String event, String margins) {
        for (StringEventListener l : stringEventListeners) {
            l.onEventTriple(key, event, margins);
        }
    }

    public void notifyDelSrtDistributeAddrSuccess(String entityId, String description) {
        for (StringEventListener l : stringEventListeners) {
            l.onEventPair(entityId, description);
        }
    }

    /**
     * PageListener receives both list outcomes with the same two leading ints; only the third
     * argument differs, a message here and a ChannelInfo list below.
     */
    public void notifySrtChannelListFailed(int code, int replyId, String message) {
        for (PageListener l : pageListeners) {
            l.onPageText(code, replyId, message);
        }
    }

    /**
     * The same List object is handed to each listener in turn, so one listener that modifies it
     * changes what later listeners see.
     */
    public void notifySrtChannelListLoaded(int code, int group, List<ChannelInfo> groups) {
        for (PageListener l : pageListeners) {
            l.onPageList(code, group, groups);
        }
    }

    public void notifySrtChargeInfoFailed(String text) {
        for (TextEventListener l : textEventListeners) {
            l.onTextEvent(text);
        }
    }

    public void notifySrtChargeInfoLoaded(String key, String room) {
        for (TextEventListener l : textEventListeners) {
            l.onTextPair(key, room);
        }
    }

    /**
     * RtmpRecordListener list; its counterpart notifyAddrList hands over a key with an RtmpRecord
     * list.
     */
    public void notifyAddrError(String real, String margins) {
        for (RtmpRecordListener l : rtmpRecordListeners) {
            l.onRtmpError(real, margins);
        }
    }

    public void notifyAddrList(String key, List<RtmpRecord> rtmpRecords) {
        for (RtmpRecordListener l : rtmpRecordListeners) {
            l.onRtmpRecords(key, rtmpRecords);
        }
    }

    /**
     * IndexedCallback has the same argument shapes as the PageListener pair above but a separate
     * list. An object implementing both interfaces sits in both lists and hears
     * notifySrtChannelList* and notifyChannel* events through different methods.
     */
    public void notifyChannelError(int code, int group, String observer) {
        for (IndexedCallback l : indexedCallbacks) {
            l.onIndexedText(code, group, observer);
        }
    }

    public void notifyChannelList(int code, int group, List<ChannelInfo> groups) {
        for (IndexedCallback l : indexedCallbacks) {
            l.onIndexedList(code, group, groups);
        }
    }

    /**
     * TripleStringCallback list: the error form passes a third string, the success form only two.
     */
    public void notifyStreamStateError(String source, String real, String value) {
        for (TripleStringCallback l : tripleStringCallbacks) {
            l.onTriple(source, real, value);
        }
    }

    public void notifyStreamStateSuccess(String source, String real) {
        for (TripleStringCallback l : tripleStringCallbacks) {
            l.onPair(source, real);
        }
    }

    /**
     * RtmpCallback is a separate list from RtmpRecordListener; every listener receives the same
     * RtmpRecord reference.
     */
    public void notifyAddRtmpError(RtmpRecord detail, String reply) {
        for (RtmpCallback l : rtmpCallbacks) {
            l.onRtmpText(detail, reply);
        }
    }

    public void notifyAddRtmpSuccess(RtmpRecord detail) {
        for (RtmpCallback l : rtmpCallbacks) {
            l.onRtmp(detail);
        }
    }

    /**
     * Removes by equals from each list whose type matches; an object that was never added, or
     * null, leaves every list unchanged. Because addListener keeps at most one copy, one call
     * fully unregisters the object.
     */
    public void removeListener(Object listener) {
        if (listener instanceof PageListener) {
            pageListeners.remove(listener);
        }
        if (listener instanceof ErrorListener3) {
            errorListeners.remove(listener);
        }
        if (listener instanceof GroupListener3) {
            groupListeners.remove(listener);
        }
        if (listener instanceof GroupStateListener) {
            groupStateListeners.remove(listener);
        }
        if (listener instanceof RtmpRecordListener) {
            rtmpRecordListeners.remove(listener);
        }
        if (listener instanceof RtmpCallback) {
            rtmpCallbacks.remove(listener);
        }
        if (listener instanceof StringEventListener) {
            stringEventListeners.remove(listener);
        }
        if (listener instanceof IndexedCallback) {
            indexedCallbacks.remove(listener);
        }
        if (listener instanceof TextEventListener) {
            textEventListeners.remove(listener);
        }
        if (listener instanceof TripleStringCallback) {
            tripleStringCallbacks.remove(listener);
        }
    }
}
