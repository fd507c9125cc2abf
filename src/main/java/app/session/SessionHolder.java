/*
 * Holds one process-wide session string in a static field, which stays null until setSession
 * stores one.
 */
package app.session;

public class SessionHolder {

    private static String session = null;
    
    public static String getSession() {
        return session;
    }
    
    public static void setSession(String guid) {
        session = guid;
    }
    
}
