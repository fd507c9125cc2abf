/*
 * Single callback that delivers a path together with a ChatMessage.
 */
package app.listener;

import account.ChatMessage;

public interface HeaderCallback {
    void onHeader(String path,ChatMessage message);
}
