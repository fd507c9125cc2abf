/*
 * Declares two callbacks, one taking two strings and one taking a single string.
 */
package app.listener;

public interface AccountListener {
     void onLoginResult(String str, String str1);
    void onLogout(String str);
}
