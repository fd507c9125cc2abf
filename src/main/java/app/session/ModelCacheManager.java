/*
 * Singleton glue between several listener registries and the stored source-state data. Each
 * DecodeInfo list it receives is pushed to LiveManager and saved as a JSON array under a
 * preference key. Complete, end and triple events make TaskManager fetch model info again, and
 * names received through onName are appended to the error log. Everything is registered in the
 * constructor, which also schedules message 28673 so that, ten seconds after the first getInstance
 * call, every entry of the error directory is handed to UploadClient.
 */
package app.session;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config2.PrefKey;
import app.stream.DecodeInfo;
import app.http.TaskManager;
import app.listener.Completable;
import app.listener.HandlerListener;
import app.listener.ListenerRegistry;
import app.listener.MarkerListener;
import app.listener.MessageHub;
import app.listener.MessageListener5;
import app.listener.MessageRegistry;
import app.util2.FileUtils2;
import app.base.LiveManager;
import app.util3.PrefsStore;

import app.dispatch.EndListener;
import app.dispatch.ListTextListener;
import app.dispatch.ModelInfoRegistry;
import app.dispatch.NameListener;

public class ModelCacheManager implements MarkerListener,
        HandlerListener, MessageListener5,
        NameListener, EndListener, Completable, ListTextListener {
    static private ModelCacheManager instance;
    private Context context;
    /**
     * Used only as a presence check: LiveManager updates and the onHandleTriple fetch happen only
     * when a service exists.
     */
    private SnService service = null;
    private TaskManager taskManager;
    private Handler handler = null;

    private ModelCacheManager(Context ctx) {
        context = ctx;
        if (context instanceof SnService) {
            service = (SnService) context;
        } else {
            SnApplication application = SnApplication.getInstance();
            service = application.getSnService();
        }

        taskManager = TaskManager.getInstance(context);
        MessageHub.getInstance().addListener(this);
        ModelInfoRegistry.getInstance().register(this);
        ListenerRegistry.getInstance().addListener(this);
        MessageRegistry.getInstance().register(this);
        // The handler has to be assigned before the delayed message below is sent through it.
        handler = SnApplication.getWorkerHandler();
        // handled in onMessage after ten seconds
        handler.sendEmptyMessageDelayed(28673, 10000);
    }

    /**
     * A null ctx returns null without creating anything; after the first creation, ctx is ignored.
     */
    static public synchronized ModelCacheManager getInstance(Context ctx) {
        if (null == ctx) {
            return null;
        }

        if (null == instance) {
            instance = new ModelCacheManager(ctx);
        }

        return instance;
    }

    /**
     * Passes each entry of the error directory to UploadClient.uploadErrorFile. It returns quietly
     * when the directory is null, missing or a plain file, or when listing it gives null. The
     * local taskManager is the UploadClient, not the field.
     */
    private void clearTempFiles() {
        File folder = FileUtils2.getErrorDir(context);
        if (folder == null || !folder.exists() || folder.isFile()) {
            return;
        }
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        UploadClient taskManager = UploadClient.getInstance(context);
        for (File file : files) {
            taskManager.uploadErrorFile(file.getPath());
        }
    }

    @Override
    public void onMessage(Message msg) {
        if (msg.what == 28673) {
            try {
                // Wrapped so that an exception during the upload hand-off is printed instead of
                // escaping into message dispatch.
                clearTempFiles();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onName(String info) {
        if(null!=info){
            FileUtils2.writeErrorLog(context, info, false);
        }
    }

    @Override
    public void onList(List<DecodeInfo> list) {
        // A null or empty list clears the state: LiveManager receives null and the preference is
        // set to "". The preference is written in both branches, while LiveManager is updated only
        // when a service exists.
        if(null!=list && !list.isEmpty()){
            if(null!=service){
                LiveManager.getInstance(context).setSourceStates(list);
            }
            JSONArray jsonArray = new JSONArray();
            JSONObject json;
            for(DecodeInfo item:list){
                json = item.toJson();
                jsonArray.put(json);
            }

            PrefsStore.saveString(PrefKey.modelInfoList.getKey(),
                    jsonArray.toString());
        }else{
            if(null!=service){
                LiveManager.getInstance(context).setSourceStates(null);
            }
            PrefsStore.saveString(PrefKey.modelInfoList.getKey(), "");
        }
    }

    @Override
    public void onHandleText(String value) {

    }

    @Override
    public void complete() {
        // Always triggers a fetch, whereas onEnd fetches only when LiveManager already holds
        // states and onHandleTriple only when a service exists. The triple's values are not used.
        taskManager.getModelInfo();
    }

    @Override
    public void onEnd() {
        List<DecodeInfo> models = LiveManager.getInstance(context).getSourceStates();
        if(models!=null && !models.isEmpty()){
            taskManager.getModelInfo();
        }
    }

    @Override
    public void onHandleTriple(String value0, String value1, String value2) {
        if(null!=service){
            taskManager.getModelInfo();
        }
    }

    @Override
    public void onText(String value) {

    }
}
