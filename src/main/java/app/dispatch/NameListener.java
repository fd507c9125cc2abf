/*
 * Callback receiving a single string through onName, with no return value.
 */
package app.dispatch;

public interface NameListener {

    void onName(String s);
}
