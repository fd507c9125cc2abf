package app.listener;

import android.graphics.Bitmap;

/**
 * DataRegistry hands these on from task.GetManagerCodeTask: the manager code of one live, as a
 * link and as a QR bitmap, or the error text.
 */
public interface ShowCodeListener {
    void onCodeReady(String liveId, long userId, String codeUrl, String liveUrl, Bitmap code);

    void onCodeError(String liveId, long userId, String msg);
}
