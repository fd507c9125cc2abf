/*
 * Builds a MediaBlob locally, with no network request, giving it an empty code, Formal mode and an
 * expiry 172800000 ms after now, and hands it to the EventRegistry2 singleton. Any exception
 * becomes a message for the failure callback, and the task manager is told the task finished in
 * every case.
 */
package app.dlna;

import app.media.MediaBlob;

import app.http.BaseTask;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;
import app.listener.EventRegistry2;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class DlnaCastScreenInfoTask extends BaseTask {
    private static final String TAG = "l7.a";

    private TaskManager context;

    public DlnaCastScreenInfoTask(TaskManager context) {
        this.tag = AppUtils.sha1Key(DlnaCastScreenInfoTask.class);
        this.setCancelled(false);
        this.context = context;
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetDlnaCastScreenInfoTask.run");
        try {
            MediaBlob liveManager = new MediaBlob();
            liveManager.setCode("");
            // 48 hours from now
            liveManager.setExpireTime(System.currentTimeMillis() + 172800000L);
            liveManager.setMode(MediaBlob.Mode.Formal);
            EventRegistry2.getInstance().notifyBlob(liveManager);
        } catch (Exception e) {
            e.printStackTrace();
            // NetworkErrorMapper turns the exception into display text using the manager's
            // context.
            String error = NetworkErrorMapper.getErrorMessage(this.context.getContext(), e);
            EventRegistry2.getInstance().notifyCastScreenInfoFailed(error);
        } finally {
            this.context.onTaskFinished(this.tag);
        }
    }

}
