/*
 * Process-wide holder for one user id and name, created on first getInstance call.
 */
package app.util2;

public class UserInfo {
    String id;
    String name;
    private static UserInfo instance;
    private UserInfo() {

    }
    /**
     * The synchronized getter ensures only one instance is created; the getters and setters
     * themselves are not synchronized.
     */
    public static synchronized UserInfo getInstance() {
        if (instance == null) {
            instance = new UserInfo();
        }
        return instance;
    }

    public String getName() {
        return name;
    }
    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }
    public void setId(String id) {
        this.id = id;
    }
}
