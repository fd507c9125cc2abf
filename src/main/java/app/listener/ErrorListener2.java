/*
 * Callback contract with a single method that receives one string.
 */
package app.listener;

public interface ErrorListener2 {
    void onError(String str);
}
