package app.model;

/**
 * The state of the account's service package as api/getPackageExpire reports it: the expiry time
 * (ms), the device serial and the state code (0 no package, 1 in force, 2 expired).
 */
public class PackageInfoState {

    public enum State {
        Without(0), Normal(1), Expire(2);

        private final int value;

        State(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The state with this code; Without for any other code. */
        public static State fromValue(int value) {
            for (State s : values()) {
                if (s.value == value) {
                    return s;
                }
            }
            return Without;
        }

        public static State fromInt(int value) {
            return fromValue(value);
        }
    }

    private long expireTime;
    private String sn;
    private State state = State.Without;

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }
}
