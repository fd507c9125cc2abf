/*
 * Central fan-out point for text, message, stream and mode events. Callers register objects once,
 * then call notify methods that forward their arguments unchanged to every listener in one list,
 * in registration order. register and unregister sort an object by every interface it implements,
 * so one object can receive several kinds of events. addListener and removeListener simply
 * delegate to register and unregister. Only getInstance is synchronized, and a callback must not
 * register or unregister during a notify loop, because changing an ArrayList inside its for-each
 * throws ConcurrentModificationException.
 */
package app.listener;

import app.stream.SourceRecord;
import com.hm.live.greendao.MessageInfo;
import com.hm.live.greendao.PushStream;
import com.hm.live.greendao.TextGroup;
import com.hm.live.greendao.TextKey;
import com.hm.live.mode.CustomPlayModeRecord;

import java.util.ArrayList;
import java.util.List;

public class ListenerRegistry2 {
    /**
     * Created on the first getInstance call; the private constructor keeps every caller on this
     * one instance and its lists.
     */
    private static ListenerRegistry2 instance;

    /**
     * A field's name does not always match its element type; for example, conferenceListeners
     * holds TextKeyTypeListener. The generic type is what register and the notify loops rely on.
     */
    private List<TextListener2> stateListeners = new ArrayList<>();
    private List<PushStreamListener> sessionListeners = new ArrayList<>();
    private List<TextKeyTypeListener> conferenceListeners = new ArrayList<>();
    private List<TextGroupListener> groupListeners = new ArrayList<>();
    private List<MessagesListener> messageListeners = new ArrayList<>();
    private List<ModeRecordListener> rtmpListeners = new ArrayList<>();
    private List<TextKeyChangeListener> memberListeners = new ArrayList<>();
    private List<TextKeyListener> textListeners = new ArrayList<>();
    private List<TextKeysListener> textKeyListeners = new ArrayList<>();
    private List<StringCallback> textStateListeners = new ArrayList<>();
    private List<ArrayListCallback> textGroupListeners = new ArrayList<>();
    private List<ModeListener2> modeListeners = new ArrayList<>();

    private ListenerRegistry2() {}

    public static synchronized ListenerRegistry2 getInstance() {
        if (instance == null) {
            instance = new ListenerRegistry2();
        }
        return instance;
    }

    /**
     * Tests all twelve interfaces without an early exit. For example, an object implementing
     * TextKeyListener and TextKeysListener is added to both textListeners and textKeyListeners.
     * contains uses equals, so registering the same object again adds nothing, and null fails
     * every instanceof and is skipped.
     */
    public void register(Object listener) {
        if (listener instanceof TextListener2 && !stateListeners.contains(listener)) {
            stateListeners.add((TextListener2) listener);
        }
        if (listener instanceof PushStreamListener && !sessionListeners.contains(listener)) {
            sessionListeners.add((PushStreamListener) listener);
        }
        if (listener instanceof TextKeyTypeListener && !conferenceListeners.contains(listener)) {
            conferenceListeners.add((TextKeyTypeListener) listener);
        }
        if (listener instanceof TextGroupListener && !groupListeners.contains(listener)) {
            groupListeners.add((TextGroupListener) listener);
        }
        if (listener instanceof MessagesListener && !messageListeners.contains(listener)) {
            messageListeners.add((MessagesListener) listener);
        }
        if (listener instanceof ModeRecordListener && !rtmpListeners.contains(listener)) {
            rtmpListeners.add((ModeRecordListener) listener);
        }
        if (listener instanceof TextKeyChangeListener && !memberListeners.contains(listener)) {
            memberListeners.add((TextKeyChangeListener) listener);
        }
        if (listener instanceof TextKeyListener && !textListeners.contains(listener)) {
            textListeners.add((TextKeyListener) listener);
        }
        if (listener instanceof TextKeysListener && !textKeyListeners.contains(listener)) {
            textKeyListeners.add((TextKeysListener) listener);
        }
        if (listener instanceof StringCallback && !textStateListeners.contains(listener)) {
            textStateListeners.add((StringCallback) listener);
        }
        if (listener instanceof ArrayListCallback && !textGroupListeners.contains(listener)) {
            textGroupListeners.add((ArrayListCallback) listener);
        }
        if (listener instanceof ModeListener2 && !modeListeners.contains(listener)) {
            modeListeners.add((ModeListener2) listener);
        }
    }

    /**
     * stateListeners, the TextListener2 list, receive this string through onTextChanged. The same
     * list receives notifyMembersChanged's SourceRecord list through onItemsLoaded2.
     */
    public void notifyStateChanged(String text) {
        for (TextListener2 listener : stateListeners) {
            listener.onTextChanged(text);
        }
    }

    public void notifyMembersChanged(List<SourceRecord> list) {
        for (TextListener2 listener : stateListeners) {
            listener.onItemsLoaded2(list);
        }
    }

    /**
     * Forwards the PushStream list to onPushStreams on each entry of sessionListeners, the
     * PushStreamListener list.
     */
    public void notifySessionsChanged(List<PushStream> list) {
        for (PushStreamListener listener : sessionListeners) {
            listener.onPushStreams(list);
        }
    }

    /**
     * textStateListeners, the StringCallback list, take a string through onMessage here and a
     * SourceRecord through onResult in notifyStateDetail.
     */
    public void notifyTextChanged(String text) {
        for (StringCallback listener : textStateListeners) {
            listener.onMessage(text);
        }
    }

    public void notifyStateDetail(SourceRecord record) {
        for (StringCallback listener : textStateListeners) {
            listener.onResult(record);
        }
    }

    /**
     * Goes through onStrings to textGroupListeners, which holds ArrayListCallback implementers.
     */
    public void notifyStringsChanged(ArrayList<String> list) {
        for (ArrayListCallback listener : textGroupListeners) {
            listener.onStrings(list);
        }
    }

    /**
     * textListeners, the TextKeyListener list, get the flag and the TextKey list together in one
     * onTextKeys call.
     */
    public void notifyTextKeysChanged(boolean flag, List<TextKey> list) {
        for (TextKeyListener listener : textListeners) {
            listener.onTextKeys(flag, list);
        }
    }

    /**
     * rtmpListeners holds ModeRecordListener implementers, which receive the CustomPlayModeRecord
     * list through onModeRecords.
     */
    public void notifyRtmpChanged(List<CustomPlayModeRecord> list) {
        for (ModeRecordListener listener : rtmpListeners) {
            listener.onModeRecords(list);
        }
    }

    /**
     * Passes count, total, message type and list to onMessagesChanged on each MessagesListener, in
     * the order received.
     */
    public void notifyMessagesChanged(long count, int total, MessageInfo.MsgType type, List<MessageInfo> list) {
        for (MessagesListener listener : messageListeners) {
            listener.onMessagesChanged(count, total, type, list);
        }
    }

    /**
     * Uses textKeyListeners, the TextKeysListener list, which is separate from the textListeners
     * list that notifyTextKeysChanged reaches.
     */
    public void notifyTextKeyListChanged(List<TextKey> list) {
        for (TextKeysListener listener : textKeyListeners) {
            listener.onTextKeysLoaded(list);
        }
    }

    /**
     * groupListeners, the TextGroupListener list, get the full list through onTextGroupsLoaded
     * here and a single group through onTextGroupSelected in notifyTextGroupChanged.
     */
    public void notifyTextGroupsChanged(List<TextGroup> list) {
        for (TextGroupListener listener : groupListeners) {
            listener.onTextGroupsLoaded(list);
        }
    }

    /**
     * memberListeners holds TextKeyChangeListener implementers, which get the type, the text and
     * the changed key through onTextKeyChanged.
     */
    public void notifyTextKeyUpdated(TextKey.Type type, String text, TextKey key) {
        for (TextKeyChangeListener listener : memberListeners) {
            listener.onTextKeyChanged(type, text, key);
        }
    }

    /**
     * conferenceListeners holds TextKeyTypeListener implementers; each receives the type and its
     * key list through onTextKeysByType.
     */
    public void notifyTextKeyTypeChanged(TextKey.Type type, List<TextKey> list) {
        for (TextKeyTypeListener listener : conferenceListeners) {
            listener.onTextKeysByType(type, list);
        }
    }

    public void notifyTextGroupChanged(TextGroup group) {
        for (TextGroupListener listener : groupListeners) {
            listener.onTextGroupSelected(group);
        }
    }

    /**
     * Mirrors register across all twelve lists. Because register stores each object at most once
     * per list, a single remove clears it, and an unknown object or null leaves every list
     * unchanged. The casts in the first two branches change nothing, since List.remove accepts any
     * Object.
     */
    public void unregister(Object obj) {
        if (obj instanceof TextListener2) {
            stateListeners.remove((TextListener2) obj);
        }
        if (obj instanceof PushStreamListener) {
            sessionListeners.remove((PushStreamListener) obj);
        }
        if (obj instanceof TextKeyTypeListener) {
            conferenceListeners.remove(obj);
        }
        if (obj instanceof TextGroupListener) {
            groupListeners.remove(obj);
        }
        if (obj instanceof MessagesListener) {
            messageListeners.remove(obj);
        }
        if (obj instanceof ModeRecordListener) {
            rtmpListeners.remove(obj);
        }
        if (obj instanceof TextKeyChangeListener) {
            memberListeners.remove(obj);
        }
        if (obj instanceof TextKeyListener) {
            textListeners.remove(obj);
        }
        if (obj instanceof TextKeysListener) {
            textKeyListeners.remove(obj);
        }
        if (obj instanceof StringCallback) {
            textStateListeners.remove(obj);
        }
        if (obj instanceof ArrayListCallback) {
            textGroupListeners.remove(obj);
        }
        if (obj instanceof ModeListener2) {
            modeListeners.remove(obj);
        }
    }

    public void addListener(Object listener) {
        register(listener);
    }

    public void removeListener(Object listener) {
        unregister(listener);
    }
}
