package app.listener;

import android.view.KeyEvent;

public interface KeyEventListener {
    boolean onKeyDown(int i, KeyEvent keyEvent);
    boolean onKeyUp(int i, KeyEvent keyEvent);
}
