/*
 * Single-method callback handed one MessageInfo object.
 */
package app.listener;

import com.hm.live.greendao.MessageInfo;

public interface MessageListener {
    void onMessage(MessageInfo messageInfo);
}
