/*
 * Maps the Common and Trade scopes to the integers 1 and 2.
 */
package app.feed.model;

public enum TradeScope {
    Common(1), Trade(2);
    private int value;

    TradeScope(int val) {
        this.value = val;
    }

    /**
     * Any other integer, including 0, falls back to Common.
     */
    public static TradeScope fromValue(int value) {
        for (TradeScope s : TradeScope.values()) {
            if (value == s.getValue()) {
                return s;
            }
        }
        return Common;
    }

    public int getValue() {
        return value;
    }
}
