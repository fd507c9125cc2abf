package app.dispatch;

import java.util.ArrayList;
import app.stream.SessionInfo;

/**
 * Receives ListenerRegistry.notifyList and notifyRefresh.
 */
public interface ListChangeListener {
    void onListChange(ArrayList<SessionInfo> list, SessionInfo info);

    void onRefresh();
}
