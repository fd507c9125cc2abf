/*
 * Pairs a numeric code with an enabled flag and an OverlayItem move effect. fromCode and
 * fromDirection convert a stored code or a flag and effect pair back into a constant, and both
 * fall back to None.
 */
package app.model3;

import app.stream.OverlayItem;

public enum  Direction {
    /**
     * None carries the same effect as LEFT but is the only disabled entry, so an enabled
     * SE_MOVE_LEFT always resolves to LEFT.
     */
    None(0, false, OverlayItem.MoveEffect.SE_MOVE_LEFT),
    LEFT(1, true, OverlayItem.MoveEffect.SE_MOVE_LEFT),
    RIGHT(2, true, OverlayItem.MoveEffect.SE_MOVE_RIGHT),
    UP(3, true, OverlayItem.MoveEffect.SE_MOVE_UP),
    DOWN(4, true, OverlayItem.MoveEffect.SE_MOVE_DOWN);

    int code;
    boolean enabled;
    OverlayItem.MoveEffect move;

    Direction(int code, boolean enabled, OverlayItem.MoveEffect move) {
        this.code = code;
        this.enabled = enabled;
        this.move = move;
    }

    public static Direction fromCode(int code) {
        for(Direction direction : Direction.values()) {
            if(direction.code == code) {
                return direction;
            }
        }

        return Direction.None;
    }

    public static Direction fromDirection(boolean enabled, OverlayItem.MoveEffect move) {
        // Any disabled input returns None whatever its move. Past this point enabled is true, so
        // None can never match in the loop.
        if(!enabled) return Direction.None;

        for(Direction direction : Direction.values()) {
            if(enabled == direction.isEnabled() && direction.move == move) {
                return direction;
            }
        }

        return Direction.None;
    }

    public OverlayItem.MoveEffect getMove() {
        return move;
    }

    public int getCode() {
        return code;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
