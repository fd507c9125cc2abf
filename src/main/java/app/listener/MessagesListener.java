package app.listener;

import java.util.List;
import com.hm.live.greendao.MessageInfo;

/**
 * Receives the message list of ListenerRegistry2.
 */
public interface MessagesListener {
    void onMessagesChanged(long count, int total, MessageInfo.MsgType type, List<MessageInfo> list);
}
