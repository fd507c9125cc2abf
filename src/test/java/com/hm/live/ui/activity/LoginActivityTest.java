package com.hm.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.widgets.NoticeDialog;

import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.session.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The log-in screen: with the protocol accepted, a registered phone logs in by SMS code through the
 * service's tasks (after the server's notice of the account's last log-in elsewhere), and the screen
 * closes back to where it was opened from. (The password log-in
 * hashes with Md5Hasher, whose algorithm name is hidden in the first commit: it cannot pass.)
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void registeredPhoneLogsInBySmsCodeAndTheScreenCloses() throws Exception {
        SnService service = Directors.startSnService();
        LoginManager session = LoginManager.getInstance(service);
        String phone = ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "pw11");

        session.setTicket(null);
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity sms = controller.get();
        sms.findViewById(R.id.sms_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per main-loop turn
        ((EditText) sms.findViewById(R.id.account_edit)).setText(phone);
        String registerCode = ServerTestSupport.lastSmsCode(phone);
        sms.findViewById(R.id.vcode_btn).performClick();
        ServerTestSupport.idleMainUntil(() -> !registerCode.equals(smsCode(phone)));
        ((EditText) sms.findViewById(R.id.vcode_edit)).setText(smsCode(phone));
        sms.findViewById(R.id.user_protocol_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        sms.findViewById(R.id.login_btn).performClick();
        // the account's last log-in (its registration) was not this session: the server's notice
        // of it comes first, and the user goes on
        ServerTestSupport.idleMainUntil(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(sms.getString(R.string.lastlogin_prompt_title), ((TextView) notice.findViewById(R.id.prompt_title)).getText().toString());
        notice.findViewById(R.id.prompt_btn_right).performClick();
        ServerTestSupport.idleMainUntil(sms::isFinishing);
        assertTrue(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), sms.isFinishing());
        assertNotNull(session.getTicket());
        controller.destroy();
    }

    @Test
    public void theScreenShowsItsTitle() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        TextView title = controller.get().findViewById(R.id.title_tag);
        assertTrue(title.isShown());
        assertEquals(controller.get().getString(R.string.login), title.getText().toString());
        controller.destroy();
    }

    private static String smsCode(String phone) {
        try {
            return ServerTestSupport.lastSmsCode(phone);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
