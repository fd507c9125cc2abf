/*
 * Models whether a session pushes a stream, records it, or does both, each state linked to an
 * ActionCode. The choice is persisted as a raw int under pushState; loadState returns that int
 * rather than a constant, so callers convert it with fromCode.
 */
package app.model3;

import app.config2.PrefKey;
import app.util3.PrefsStore;

public enum PushState {
    /**
     * Push only, push and record, and record only; the two flags record which of the two
     * activities each state enables.
     */
    push(0, true, false, ActionCode.push), pushAndRecord(1, true, true, ActionCode.pushAndRecord), record(2, false, true, ActionCode.record),
    ;

    public static final PushState DEFAULT = push;
    private int code;
    private boolean pushEnabled;
    private boolean recordEnabled;

    private ActionCode mode;

    PushState(int code, boolean pushEnabled, boolean recordEnabled, ActionCode mode) {
        this.code = code;
        this.mode = mode;
        this.pushEnabled = pushEnabled;
        this.recordEnabled = recordEnabled;
    }

    public static int loadState() {
        int state = PrefsStore.loadIntForDefault(PrefKey.pushState, DEFAULT.code);
        return state;
    }

    /**
     * Unknown codes return DEFAULT (push).
     */
    public static PushState fromCode(int code) {
        for (PushState w : values()) {
            if (w.code == code) {
                return w;
            }
        }
        return DEFAULT;
    }

    /**
     * Matches by reference on the ActionCode; an unmatched or null mode also yields push.
     */
    public static PushState fromMode(ActionCode mode) {
        for (PushState w : values()) {
            if (w.mode == mode) {
                return w;
            }
        }
        return DEFAULT;
    }

    /**
     * Stores the code unchecked; a value outside 0–2 comes back as push through fromCode.
     */
    public static void saveState(int code) {
        PrefsStore.saveIntFor(PrefKey.pushState, code);
    }

    public int getCode() {
        return code;
    }

    public ActionCode getMode() {
        return mode;
    }

}
