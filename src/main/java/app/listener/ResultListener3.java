/*
 * Single callback that is handed a ChatMessage result.
 */
package app.listener;

import app.messaging.ChatMessage;

public interface ResultListener3 {
    void onResult(ChatMessage result);
}
