/*
 * Single callback that receives one string argument.
 */
package app.listener;

public interface SingleStringListener {
    void onSingleStringChanged(String action);
}
