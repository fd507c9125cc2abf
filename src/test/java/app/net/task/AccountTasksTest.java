package app.net.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.session.LoginManager;
import app.util3.Md5Hasher;
import app.util3.PrefsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Register, log in by password and log in by SMS code against the stand-in server, through the
 * app's own tasks; refusals leave the user logged out.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTasksTest {

    private TaskManager host;
    private LoginManager session;

    @Before
    public void setUp() {
        host = ServerTestSupport.taskManager();
        session = LoginManager.getInstance(host.getContext());
        session.setTicket(null);
    }

    private String register(String phone, String password) throws Exception {
        new VCodeTask(phone, VCodeTask.VCodeType.Register, host).run();
        String code = ServerTestSupport.lastSmsCode(phone);
        new RegisterTask(phone, password, code, host).run();
        return code;
    }

    @Test
    public void registerRefusesAWrongCodeThenCreatesTheUser() throws Exception {
        String phone = ServerTestSupport.newPhone();
        new VCodeTask(phone, VCodeTask.VCodeType.Register, host).run();
        String code = ServerTestSupport.lastSmsCode(phone);
        String wrong = code.equals("000000") ? "111111" : "000000";
        new RegisterTask(phone, "secret1", wrong, host).run();
        new LoginTask(phone, "secret1", host).run();
        assertNull("a wrong code registers nobody", session.getTicket());

        new RegisterTask(phone, "secret1", code, host).run();
        // kept as the log-in keeps it (LoginManager.loginByAccount's digest), not as typed
        assertEquals(Md5Hasher.getInstance().digestString("secret1"), PrefsStore.loadPassword());
        new LoginTask(phone, "secret1", host).run();
        assertNotNull(session.getTicket());
    }

    @Test
    public void passwordLoginRefusesAWrongPasswordAndAcceptsTheRightOne() throws Exception {
        String phone = ServerTestSupport.newPhone();
        register(phone, "secret2");

        new LoginTask(phone, "wrong", host).run();
        assertNull(session.getTicket());

        new LoginTask(phone, "secret2", host).run();
        assertNotNull(session.getTicket());
        assertNotNull(session.getUserId());
    }

    @Test
    public void smsLoginRefusesAnEmptyOrWrongCodeAndAcceptsTheSentOne() throws Exception {
        String phone = ServerTestSupport.newPhone();
        register(phone, "secret3");
        new VCodeTask(phone, VCodeTask.VCodeType.Login, host).run();
        String code = ServerTestSupport.lastSmsCode(phone);

        new SmsLoginTask(host, phone, "", null).run();
        assertNull(session.getTicket());
        new SmsLoginTask(host, phone, code.equals("000000") ? "111111" : "000000", null).run();
        assertNull(session.getTicket());

        new SmsLoginTask(host, phone, code, null).run();
        assertNotNull(session.getTicket());
        assertEquals(phone, app.util3.PrefsStore.getPreferences().getString("SP_LAST_ACCOUNT", null));
    }
}
