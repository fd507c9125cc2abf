/*
 * Two callbacks: one receives three strings, the other two strings.
 */
package app.listener;

public interface ShareListener3 {
    void onShareFailed(String str, String str2, String str3);

    void onShared(String str, String str2);
}
