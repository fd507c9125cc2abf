package app.listener;

/**
 * Receives the error and progress events of EventDispatcher.
 */
public interface ProgressCallback {
    void onError(String title);

    void onProgress(long dayFlow, long totalFlow);
}
