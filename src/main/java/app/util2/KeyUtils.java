package app.util2;

import android.view.KeyEvent;

import app.listener.ConnectionManager;

/**
 * Tells which hardware keys the director screens handle (the number pad and its companions: the
 * digit row, Del, Enter, the point and the operators) and whether an event is a finished press.
 */
public class KeyUtils {

    /** A key of the number pad family that the screens map to hot keys. */
    public static boolean isNumPadKey(int keyCode) {
        if (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_RIGHT_PAREN) {
            return true;
        }
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            return true;
        }
        return keyCode == KeyEvent.KEYCODE_DEL || keyCode == KeyEvent.KEYCODE_NUM_LOCK;
    }

    public static boolean isNumpadKey(int keyCode) {
        return isNumPadKey(keyCode);
    }

    public static boolean isNumPad(int keyCode) {
        return isNumPadKey(keyCode);
    }

    public static boolean isNumKey(int keyCode) {
        return isNumPadKey(keyCode);
    }

    public static boolean isCustomKey(int keyCode) {
        return isNumPadKey(keyCode);
    }

    public static boolean isRecognizedKey(int keyCode) {
        return isNumPadKey(keyCode);
    }

    public static boolean isInputKey(int keyCode) {
        return isNumPadKey(keyCode);
    }

    public static boolean isShortcutKey(int keyCode) {
        return isNumPadKey(keyCode);
    }

    public static boolean isRemoteKey(int keyCode) {
        return isNumPadKey(keyCode);
    }

    /** The direction pad and its centre key. */
    public static boolean isNavigationKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER;
    }

    /** An event of a key the screens handle themselves (the number pad family). */
    public static boolean isControlKey(KeyEvent event) {
        return event != null && isNumPadKey(event.getKeyCode());
    }

    public static boolean isHandledKey(KeyEvent event) {
        return isControlKey(event);
    }

    public static boolean isHandled(KeyEvent event) {
        return isControlKey(event);
    }

    public static boolean isControlEvent(KeyEvent event) {
        return isControlKey(event);
    }

    public static boolean isControllerEvent(KeyEvent event) {
        return isControlKey(event);
    }

    public static boolean isShortcutKey(KeyEvent event) {
        return isControlKey(event);
    }

    public static boolean isRemoteKey(KeyEvent event) {
        return isControlKey(event);
    }

    /** The key was released and the press was not cancelled. */
    public static boolean isValidKeyUp(KeyEvent event) {
        return event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled();
    }

    public static boolean isValidPress(KeyEvent event) {
        return isValidKeyUp(event);
    }

    /** A released, uncancelled key that was not held down into auto-repeat. */
    public static boolean isValidEvent(KeyEvent event) {
        return isValidKeyUp(event) && event.getRepeatCount() == 0;
    }

    public static boolean isVolumeKeyEvent(KeyEvent event) {
        int code = event.getKeyCode();
        return code == KeyEvent.KEYCODE_VOLUME_UP || code == KeyEvent.KEYCODE_VOLUME_DOWN
                || code == KeyEvent.KEYCODE_VOLUME_MUTE;
    }

    /** The modifier keys held, e.g. "META_SHIFT_ON|META_SHIFT_LEFT_ON", for the logs. */
    public static String describeMetaState(int metaState) {
        return KeyEvent.metaStateToString(metaState);
    }

    public static String metaStateToString(int metaState) {
        return KeyEvent.metaStateToString(metaState);
    }

    /** Passes a key press on to the screens listening for keys, as a released key. */
    public static void handleKeyCode(int keyCode) {
        ConnectionManager.getInstance().notifyKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }
}
