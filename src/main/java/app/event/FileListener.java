package app.event;

import publish.PublishParams;

/**
 * Receives the file events of app.dispatch.EventDispatcher (notifyFileEvent, notifyFileCancel); app.dispatch.FileListener is the ListenerRegistry one.
 */
public interface FileListener {
    void onFileEvent(String message, PublishParams event);

    void onFileCancel(String message);
}
