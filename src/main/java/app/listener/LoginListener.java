/*
 * Two callbacks: one receives a single string, the other two strings.
 */
package app.listener;

public interface LoginListener {
    void onLoginFailed(String str);

    void onLoginSucceeded(String str, String str2);
}
