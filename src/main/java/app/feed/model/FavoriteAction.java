/*
 * Maps the cancel and add actions to the string codes "0" and "1".
 */
package app.feed.model;

public enum FavoriteAction {
    Cancel("0"), Add("1");
    private final String code;

    FavoriteAction(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
