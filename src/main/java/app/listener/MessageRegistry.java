/*
 * Single shared dispatcher that forwards Android Message objects to every registered
 * MessageListener5 in registration order. The private constructor means all access goes through
 * getInstance.
 */
package app.listener;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * MessageListener5 的注册与消息分发。
 */
public class MessageRegistry {
    private static MessageRegistry instance;
    private List<MessageListener5> messageListeners = new ArrayList<>();

    public static synchronized MessageRegistry getInstance() {
        if (instance == null) instance = new MessageRegistry();
        return instance;
    }

    private MessageRegistry() {
    }

    public void register(Object listener) {
        synchronized (messageListeners) {
            if (listener instanceof MessageListener5 && !messageListeners.contains(listener))
                messageListeners.add((MessageListener5) listener);

        }
    }

    /**
     * Holds the list lock while calling listeners, so a register call from another thread waits
     * until dispatch ends. A new listener registered from inside onMessage changes the list
     * mid-loop, and the iterator then raises ConcurrentModificationException.
     */
    public void dispatchMessage(Message msg) {
        synchronized (messageListeners) {
            for (MessageListener5 l : messageListeners) l.onMessage(msg);
        }
    }

    public void addListener(Object listener) {
        register(listener);
    }
}
