package app.session;

import app.listener.MessageListener5;
import listeners.TextListener;

public class SessionHolder implements MessageListener5, TextListener {

    /**
     * Static, so every SessionHolder instance and caller shares one session value.
     */
    private static String session = null;
    
    public static String getSession() {
        return session;
    }
    
    public static void setSession(String guid) {
        session = guid;
    }
    
}
