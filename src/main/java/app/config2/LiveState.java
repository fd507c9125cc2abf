package app.config2;

import app.net.task.SourceType;

/**
 * Open state of a paid function (a device function, or the aggregate-flow function) as the server
 * reports it: which function, whether it is open or expired, its expiry time and whether it is
 * paused.
 */
public class LiveState {

    /** The "state" code of a function; "0" or an unknown code is Unknow. */
    public enum StateCode {
        Unknow("0"),
        Opened("1"),
        Expired("2");

        private final String code;

        StateCode(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        public static StateCode fromCode(String code) {
            for (StateCode state : values()) {
                if (state.code.equals(code)) {
                    return state;
                }
            }
            return Unknow;
        }
    }

    private SourceType connState = SourceType.Unknow;
    private StateCode status = StateCode.Unknow;
    private long startTime;
    private boolean paused;

    public SourceType getConnState() {
        return connState;
    }

    public void setConnState(SourceType connState) {
        this.connState = connState;
    }

    public StateCode getStatus() {
        return status;
    }

    public void setStatus(StateCode status) {
        this.status = status;
    }

    /** Expiry time sent by the server ("expiredTime"). */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
