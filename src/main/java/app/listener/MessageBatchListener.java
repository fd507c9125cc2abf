/*
 * Single callback delivering a MessageInfo batch with a long, page int and MsgType.
 */
package app.listener;

import com.hm.live.greendao.MessageInfo;

import java.util.List;

public interface MessageBatchListener {

    void onMessageBatch(long from, int page, MessageInfo.MsgType type, List<MessageInfo> messages);

}
