/*
 * Keeps one shared set of listener lists and fans events out to them. register files an object
 * into every list whose interface it implements. Each notify method loops over exactly one list
 * and calls one method on each entry, in registration order, with its arguments unchanged. The
 * loop body, not the method name, fixes which list and callback a notify method reaches; the notes
 * below give each pairing. A callback must not register or unregister while a notify loop runs,
 * because changing an ArrayList during its for-each throws ConcurrentModificationException.
 */
package app.listener;

import app.liveinfo.LiveSessionInfo;
import app.liveinfo.PushStreamInfo;

import java.util.ArrayList;
import java.util.List;

public class ImListenerRegistry {
    /**
     * Set on the first getInstance call. The class declares no constructor, so Java's default
     * public one remains, and an object made with new has lists separate from this shared one.
     */
    private static ImListenerRegistry instance;

    /**
     * Each list holds one listener interface. An object implementing several interfaces appears in
     * several lists, but at most once in each.
     */
    private List<IdleListener> userListeners = new ArrayList<>();
    private List<AlertListener> roomListeners = new ArrayList<>();
    private List<ResourceChangeListener> chatListeners = new ArrayList<>();
    private List<TripleStringListener> fileListeners = new ArrayList<>();
    private List<ResourceListener> callListeners = new ArrayList<>();
    private List<EntryListener> mediaListeners = new ArrayList<>();
    private List<ShareListener3> presenceListeners = new ArrayList<>();
    private List<AccountListener2> contactListeners = new ArrayList<>();

    public static synchronized ImListenerRegistry getInstance() {
        if (instance == null) {
            instance = new ImListenerRegistry();
        }
        return instance;
    }

    /**
     * Checks every interface in turn instead of stopping at the first match. For example, an
     * object implementing both TripleStringListener and AccountListener2 is added to fileListeners
     * and to contactListeners. The contains test uses equals, so a repeat call adds nothing, and
     * null fails each instanceof and is ignored.
     */
    public void register(Object obj) {
        if (obj instanceof IdleListener && !userListeners.contains(obj)) {
            userListeners.add((IdleListener) obj);
        }
        if (obj instanceof AlertListener && !roomListeners.contains(obj)) {
            roomListeners.add((AlertListener) obj);
        }
        if (obj instanceof ResourceChangeListener && !chatListeners.contains(obj)) {
            chatListeners.add((ResourceChangeListener) obj);
        }
        if (obj instanceof TripleStringListener && !fileListeners.contains(obj)) {
            fileListeners.add((TripleStringListener) obj);
        }
        if (obj instanceof ResourceListener && !callListeners.contains(obj)) {
            callListeners.add((ResourceListener) obj);
        }
        if (obj instanceof EntryListener && !mediaListeners.contains(obj)) {
            mediaListeners.add((EntryListener) obj);
        }
        if (obj instanceof ShareListener3 && !presenceListeners.contains(obj)) {
            presenceListeners.add((ShareListener3) obj);
        }
        if (obj instanceof AccountListener2 && !contactListeners.contains(obj)) {
            contactListeners.add((AccountListener2) obj);
        }
    }

    /**
     * Calls onResourceReady with the PushStreamInfo and key on each ResourceListener in
     * callListeners.
     */
    public void notifyUserUpdated(PushStreamInfo info, String key) {
        for (ResourceListener listener : callListeners) {
            listener.onResourceReady(info, key);
        }
    }

    /**
     * Reaches the same callListeners as notifyUserUpdated, but calls onResourceRemoved with the
     * info alone.
     */
    public void notifyUserChanged(PushStreamInfo info) {
        for (ResourceListener listener : callListeners) {
            listener.onResourceRemoved(info);
        }
    }

    /**
     * Both room methods go to mediaListeners, the EntryListener list. This one calls
     * onEntryUpdated with three strings, and notifyRoomEvent calls onEntryAdded with two.
     */
    public void notifyRoomChanged(String type, String name, String detail) {
        for (EntryListener listener : mediaListeners) {
            listener.onEntryUpdated(type, name, detail);
        }
    }

    public void notifyRoomEvent(String eventType, String eventValue) {
        for (EntryListener listener : mediaListeners) {
            listener.onEntryAdded(eventType, eventValue);
        }
    }

    /**
     * Both chat-received and chat-removed go to roomListeners, the AlertListener list: this one
     * through onNotify, notifyChatRemoved through onAlert.
     */
    public void notifyChatReceived(String message, String sender) {
        for (AlertListener listener : roomListeners) {
            listener.onNotify(message, sender);
        }
    }

    public void notifyChatRemoved(String message) {
        for (AlertListener listener : roomListeners) {
            listener.onAlert(message);
        }
    }

    /**
     * notifyChatUpdated and notifyChatChanged go to chatListeners, the ResourceChangeListener
     * list. They pass either three strings to onResourceMessage or a LiveSessionInfo to
     * onResourceChanged.
     */
    public void notifyChatUpdated(String status, String sender, String message) {
        for (ResourceChangeListener listener : chatListeners) {
            listener.onResourceMessage(status, sender, message);
        }
    }

    public void notifyChatChanged(LiveSessionInfo info) {
        for (ResourceChangeListener listener : chatListeners) {
            listener.onResourceChanged(info);
        }
    }

    /**
     * Both file methods go to contactListeners, the AccountListener2 list: this one calls
     * onAccountChanged, notifyFileChanged calls onAccountUpdated.
     */
    public void notifyFileUpdated(String fileName, String mimeType) {
        for (AccountListener2 listener : contactListeners) {
            listener.onAccountChanged(fileName, mimeType);
        }
    }

    public void notifyFileChanged(String fileId, LiveSessionInfo info) {
        for (AccountListener2 listener : contactListeners) {
            listener.onAccountUpdated(fileId, info);
        }
    }

    /**
     * Both call methods go to presenceListeners, the ShareListener3 list. This one passes three
     * strings to onShareFailed, and notifyCallChanged passes two to onShared.
     */
    public void notifyCallUpdated(String version, String intent, String from) {
        for (ShareListener3 listener : presenceListeners) {
            listener.onShareFailed(version, intent, from);
        }
    }

    public void notifyCallChanged(String version, String intent) {
        for (ShareListener3 listener : presenceListeners) {
            listener.onShared(version, intent);
        }
    }

    /**
     * Both presence methods pass the same three strings to fileListeners, the TripleStringListener
     * list. This one calls onTripleB and notifyPresenceChanged calls onTripleA, so the two differ
     * only in which callback runs.
     */
    public void notifyPresenceUpdated(String action, String status, String recipient) {
        for (TripleStringListener listener : fileListeners) {
            listener.onTripleB(action, status, recipient);
        }
    }

    public void notifyPresenceChanged(String action, String status, String recipient) {
        for (TripleStringListener listener : fileListeners) {
            listener.onTripleA(action, status, recipient);
        }
    }

    /**
     * Mirrors register by checking every interface. Because each object sits at most once per
     * list, one remove per list clears it; an unregistered object or null changes nothing.
     */
    public void unregister(Object obj) {
        if (obj instanceof IdleListener) {
            userListeners.remove(obj);
        }
        if (obj instanceof AlertListener) {
            roomListeners.remove(obj);
        }
        if (obj instanceof ResourceChangeListener) {
            chatListeners.remove(obj);
        }
        if (obj instanceof TripleStringListener) {
            fileListeners.remove(obj);
        }
        if (obj instanceof ResourceListener) {
            callListeners.remove(obj);
        }
        if (obj instanceof EntryListener) {
            mediaListeners.remove(obj);
        }
        if (obj instanceof ShareListener3) {
            presenceListeners.remove(obj);
        }
        if (obj instanceof AccountListener2) {
            contactListeners.remove(obj);
        }
    }
}
