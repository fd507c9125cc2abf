/*
 * Callbacks that take string keys along with either a sender string or an int count.
 */
package app.listener;

public interface MessageListener3 {
    void onMessageReceived(String key,String key2,String from);
    void onMessageCount(String key,String key2,int count);
    void onMessageRead(String packageName,String from);
}
