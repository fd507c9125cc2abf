/*
 * Callbacks that EventDispatcher fans out for text messages, with or without a sender.
 */
package app.dispatch;

public interface ChatMessageListener {
  public void onTextMessage(String text, int flags);
  public void onTextMessageFrom(String text, int flags, String from);
}
