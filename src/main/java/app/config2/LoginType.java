package app.config2;

/**
 * How the user last signed in, stored under PrefKey.loginType by the login tasks.
 */
public enum LoginType {
    Account(0), SMS(1), WX(2), KuaiShou(3);

    private final int id;

    LoginType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The type with this id; Account for any other id. */
    public static LoginType fromId(int id) {
        for (LoginType t : values()) {
            if (t.id == id) {
                return t;
            }
        }
        return Account;
    }
}
