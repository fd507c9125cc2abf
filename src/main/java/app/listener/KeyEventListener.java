/*
 * Callback for Android key-down and key-up events, each taking a keyCode and KeyEvent and
 * returning a boolean.
 */
package app.listener;

import android.view.KeyEvent;

public interface KeyEventListener {
    boolean onKeyDown(int keyCode, KeyEvent keyEvent);
    boolean onKeyUp(int keyCode, KeyEvent keyEvent);
}
