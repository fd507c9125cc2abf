package app.config2;

/**
 * How the user signed in; the id is kept under "SP_LOGIN_TYPE" in the preferences.
 */
public enum LoginType {
    Account(0),
    SMS(1),
    WX(2),
    KuaiShou(3);

    private final int id;

    LoginType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The type with that id; Account for an id that no type has. */
    public static LoginType fromId(int id) {
        for (LoginType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return Account;
    }
}
