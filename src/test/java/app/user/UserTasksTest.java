package app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import account.ContentInfo;

import android.graphics.Bitmap;

import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.listener.BitmapListener;
import app.listener.CallbackDispatcher;
import app.net.task.LoginTask;
import app.net.task.VCodeTask;
import app.session.LoginManager;
import app.util3.Md5Hasher;
import app.util3.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Forgotten and edited passwords, and the user's name read and edited, through the app's tasks.
 */
@RunWith(RobolectricTestRunner.class)
public class UserTasksTest {

    private volatile ContentInfo loaded;

    @Test
    public void forgottenPasswordIsResetOnlyWithTheSentCode() throws Exception {
        TaskManager host = ServerTestSupport.taskManager();
        LoginManager session = LoginManager.getInstance(host.getContext());
        String phone = ServerTestSupport.registerAndLogIn(host, "old1");
        session.setTicket(null);

        new VCodeTask(phone, VCodeTask.VCodeType.ForgetPassword, host).run();
        String code = ServerTestSupport.lastSmsCode(phone);
        new ChangePasswordTask(code.equals("000000") ? "111111" : "000000", "new1", phone, host).run();
        new LoginTask(phone, "new1", host).run();
        assertNull(session.getTicket());

        new ChangePasswordTask(code, "new1", phone, host).run();
        new LoginTask(phone, "new1", host).run();
        assertNotNull(session.getTicket());
    }

    @Test
    public void editedPasswordAndNameAreKept() throws Exception {
        TaskManager host = ServerTestSupport.taskManager();
        LoginManager session = LoginManager.getInstance(host.getContext());
        String phone = ServerTestSupport.registerAndLogIn(host, "old2");

        new ChangePasswordTask(null, "new2", null, host).run();
        // kept as the log-in keeps it, the digest that user info checks the typed one against
        assertEquals(Md5Hasher.getInstance().digestString("new2"), PrefsStore.loadPassword());
        // still signed in: without a ticket, the first log-in's background requests would clear
        // the next one as they fail
        String before = session.getTicket();
        new LoginTask(phone, "new2", host).run();
        assertNotNull(session.getTicket());
        assertNotEquals(before, session.getTicket());

        CallbackDispatcher.getInstance().register(new BitmapListener() {
            @Override
            public void onContentLoaded(ContentInfo info) {
                loaded = info;
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, String result, String msgType) {
            }
        });
        new UpdateNameTask("Neo", host).run();
        // the log-ins above also read the user info in the background, with the old name
        for (int i = 0; i < 20 && (loaded == null || !"Neo".equals(loaded.getAuthor())); i++) {
            new GetUserInfoTask(host).run();
            Thread.sleep(100);
        }
        assertEquals("Neo", loaded.getAuthor());
    }
}
