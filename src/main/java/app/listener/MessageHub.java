/*
 * Singleton that routes message and notice events to typed listener lists. addListener files an
 * object under every listener interface it implements, skipping one already present by equals.
 * Each event method walks a single list in registration order and forwards its argument unchanged.
 * Event methods named add or remove, such as addChatMessage, addNotice and removeMessage, only
 * broadcast; the hub stores and deletes nothing but listeners. Only getInstance is synchronized,
 * and the lists are read and changed without locking.
 */
package app.listener;

import app.messaging.ChatMessage;
import app.notice.NoticeInfo;
import account.LabelValue;

import com.hm.live.greendao.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageHub {

    private static MessageHub instance;

    /**
     * One entry per distinct object, in registration order; adding or removing from inside a
     * callback delivered from that same list can throw ConcurrentModificationException.
     */
    private List<HeaderCallback> headerCallbacks = new ArrayList<>();
    private List<MarkerCallbackC> markerCallbacks = new ArrayList<>();
    private List<KeyValueListener2> keyValueListeners = new ArrayList<>();
    private List<MarkerListener> markerListeners = new ArrayList<>();
    private List<MessageListener> messageListeners = new ArrayList<>();
    private List<MessageCallback> messageCallbacks = new ArrayList<>();
    private List<ProductListener> productListeners = new ArrayList<>();
    private List<ResultListener3> resultListeners3 = new ArrayList<>();
    private List<NoticeListener> noticeListeners = new ArrayList<>();

    /**
     * synchronized so a race on the first call yields one hub rather than two with separate lists.
     */
    public static synchronized MessageHub getInstance() {
        if (instance == null) {
            instance = new MessageHub();
        }
        return instance;
    }

    // Registers the object in every listener list whose type it implements.
    public void addListener(Object listener) {
        // null matches no instanceof check and is ignored. An object implementing, for example,
        // NoticeListener and ProductListener is added to both lists in one call.
        if (listener instanceof HeaderCallback && !headerCallbacks.contains(listener)) {
            headerCallbacks.add((HeaderCallback) listener);
        }
        if (listener instanceof MarkerCallbackC && !markerCallbacks.contains(listener)) {
            markerCallbacks.add((MarkerCallbackC) listener);
        }
        if (listener instanceof KeyValueListener2 && !keyValueListeners.contains(listener)) {
            keyValueListeners.add((KeyValueListener2) listener);
        }
        if (listener instanceof MarkerListener && !markerListeners.contains(listener)) {
            markerListeners.add((MarkerListener) listener);
        }
        if (listener instanceof MessageListener && !messageListeners.contains(listener)) {
            messageListeners.add((MessageListener) listener);
        }
        if (listener instanceof MessageCallback && !messageCallbacks.contains(listener)) {
            messageCallbacks.add((MessageCallback) listener);
        }
        if (listener instanceof ProductListener && !productListeners.contains(listener)) {
            productListeners.add((ProductListener) listener);
        }
        if (listener instanceof ResultListener3 && !resultListeners3.contains(listener)) {
            resultListeners3.add((ResultListener3) listener);
        }
        if (listener instanceof NoticeListener && !noticeListeners.contains(listener)) {
            noticeListeners.add((NoticeListener) listener);
        }
    }

    /**
     * Both strings go to each KeyValueListener2 in the order given, and nothing is kept after the
     * loop.
     */
    public void addKickNotice(String margins, String gravity) {
        for (KeyValueListener2 l : keyValueListeners) {
            l.onKeyValue(margins, gravity);
        }
    }

    /**
     * Broadcast only: the ChatMessage reaches each ResultListener3 and the hub keeps no reference.
     */
    public void addChatMessage(ChatMessage message) {
        for (ResultListener3 l : resultListeners3) {
            l.onResult(message);
        }
    }

    /**
     * notifyMessageAdded and addMessageInfo both carry a MessageInfo but use different lists:
     * the screens (MessageCallback) hear of a stored message here, the store (MessageListener)
     * takes a received one there.
     */
    public void notifyMessageAdded(MessageInfo message) {
        for (MessageCallback l : messageCallbacks) {
            l.onMessageInfo(message);
        }
    }

    /**
     * The second parameter is account.ChatMessage, a different type from the imported
     * app.messaging.ChatMessage that addChatMessage takes.
     */
    public void notifyHeader(String channel, account.ChatMessage messages) {
        for (HeaderCallback l : headerCallbacks) {
            l.onHeader(channel, messages);
        }
    }

    /**
     * addNotice and removeMessage share the NoticeListener list: one passes a NoticeInfo, the
     * other only a key string.
     */
    public void addNotice(NoticeInfo noticeInfo) {
        for (NoticeListener l : noticeListeners) {
            l.onNoticeObject(noticeInfo);
        }
    }

    public void removeMessage(String key) {
        for (NoticeListener l : noticeListeners) {
            l.onNotice(key);
        }
    }

    /**
     * The LabelValue list is passed by reference to each ProductListener in turn.
     */
    public void notifyMessages(List<LabelValue> products) {
        for (ProductListener l : productListeners) {
            l.onProducts(products);
        }
    }

    public void addMessageInfo(MessageInfo messageInfo) {
        for (MessageListener l : messageListeners) {
            l.onMessage(messageInfo);
        }
    }

    public void removeListener(Object listener) {
        // Removes by equals; since addListener keeps at most one copy per list, one call detaches
        // the object everywhere. Unknown objects and null are no-ops.
        if (listener instanceof HeaderCallback) {
            headerCallbacks.remove(listener);
        }
        if (listener instanceof MarkerCallbackC) {
            markerCallbacks.remove(listener);
        }
        if (listener instanceof KeyValueListener2) {
            keyValueListeners.remove(listener);
        }
        if (listener instanceof MarkerListener) {
            markerListeners.remove(listener);
        }
        if (listener instanceof MessageListener) {
            messageListeners.remove(listener);
        }
        if (listener instanceof MessageCallback) {
            messageCallbacks.remove(listener);
        }
        if (listener instanceof ProductListener) {
            productListeners.remove(listener);
        }
        if (listener instanceof ResultListener3) {
            resultListeners3.remove(listener);
        }
        if (listener instanceof NoticeListener) {
            noticeListeners.remove(listener);
        }
    }

    /**
     * Alias for addListener.
     */
    public void register(Object listener) {
        addListener(listener);
    }

    /**
     * Alias for removeListener.
     */
    public void unregister(Object listener) {
        removeListener(listener);
    }
}
