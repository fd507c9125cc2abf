package app.session;

import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;

import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.util2.FileUtils2;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's error logs go to the server a while after the service starts (ModelCacheManager's
 * timed message); each log the server took is removed from the device.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorLogUploadTest {

    @Test
    public void errorLogIsUploadedAndRemoved() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "log555");
        // the managers of an earlier test's service hold that test's files; this service has its own
        ReflectionHelpers.setStaticField(ModelCacheManager.class, "instance", null);
        ReflectionHelpers.setStaticField(UploadClient.class, "instance", null);
        ModelCacheManager manager = ModelCacheManager.getInstance(service);
        FileUtils2.writeErrorLog(service, "decoder stopped", false);
        File errors = FileUtils2.getErrorDir(service);
        assertTrue("the log is kept on the device", errors.listFiles().length > 0);

        manager.onMessage(Message.obtain(null, 28673));
        ServerTestSupport.idleMainUntil(() -> errors.listFiles().length == 0);
        assertTrue("the uploaded log is removed", errors.listFiles().length == 0);
    }
}
