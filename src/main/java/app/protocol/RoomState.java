/*
 * A serializable holder for an open or not-open state. Each state carries a numeric code and a
 * string resource for its label, and the state starts as NotOpen.
 */
package app.protocol;

import com.hm.live.R;

import java.io.Serializable;

public class RoomState implements Serializable {
    public enum OpenState {
        NotOpen(0, R.string.function_state_3),
        Opened(1, R.string.function_state_0);

        final int code;
        final int labelRes;

        OpenState(int code, int labelRes) {
            this.code = code;
            this.labelRes = labelRes;
        }

        public int getLabelRes() {
            return this.labelRes;
        }
    }

    private OpenState state = OpenState.NotOpen;

    public OpenState getState() {
        return state;
    }
}
