/*
 * Single callback that receives one MessageInfo object.
 */
package app.listener;

import com.hm.live.greendao.MessageInfo;

public interface MessageCallback {
    void onMessageInfo(MessageInfo info);
}
