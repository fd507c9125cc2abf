/*
 * Holds one authorization result: status code, token, open state, expiry time and plan. Open state
 * and plan start as Unknow until a setter replaces them.
 */
package app.live.model;

public class LiveAuthState {
    public enum OpenState {
        Expire(0),
        Opened(1),
        Unknow(-1);

        final int code;
        OpenState(int value) {
            this.code = value;
        }
        public int getCode() {
            return code;
        }
        /**
         * Scans the values in declaration order for a matching code. An unmatched code falls back
         * to Expire, not Unknow: fromCode(5) returns Expire, while fromCode(-1) returns Unknow.
         */
        public static OpenState fromCode(int value) {
            for(OpenState item: OpenState.values()) {
                if(item.getCode() == value) {
                    return item;
                }
            }
            return Expire;
        }
    }
    private int statusCode;
    private String token;
    private OpenState openState = OpenState.Unknow;
    /**
     * Stays 0 until setExpireTime is called.
     */
    private long expireTime;
    private PlanType plan = PlanType.Unknow;

    public long getExpireTime() {
        return this.expireTime;
    }

    public PlanType getPlan() {
        return this.plan;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public OpenState getOpenState() {
        return this.openState;
    }

    public void setExpireTime(long millis) {
        this.expireTime = millis;
    }

    public void setPlan(PlanType require) {
        this.plan = require;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setOpenState(OpenState state) {
        this.openState = state;
    }
}
