package com.hm.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.service.SnService;

import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.model3.IntentKey;
import app.model3.LiveConfig;
import app.net.task.LoginTask;
import app.session.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.hm.settings.activity.NormalBrower;

/**
 * The register screen, opened as the log-in screen opens it: the flag true registers the phone with
 * the sent SMS code; false resets its password with the code. Each hands the phone back. Its user
 * agreement link opens the agreement in the app's browser.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void phoneRegistersThenResetsItsPasswordWithTheSentCodes() throws Exception {
        SnService service = Directors.startSnService();
        String phone = ServerTestSupport.newPhone();

        RegisterActivity register = submit(true, phone, "first11");
        assertEquals(phone, shadowOf(register).getResultIntent().getStringExtra(IntentKey.data.getKey()));

        RegisterActivity reset = submit(false, phone, "second22");
        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
        LoginManager.getInstance(service).setTicket(null);
        new LoginTask(phone, "second22", TaskManager.getInstance(service)).run();
        assertNotNull(LoginManager.getInstance(service).getTicket());
    }

    @Test
    public void agreementLinkOpensTheAgreementInTheBrowser() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra(IntentKey.flag.getKey(), true);
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class, open).setup().get();
        TextView links = screen.findViewById(R.id.user_protocol_text);
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.getText().length(), ClickableSpan.class);
        spans[0].onClick(links);
        Intent browse = shadowOf(screen).getNextStartedActivity();
        assertEquals(NormalBrower.class.getName(), browse.getComponent().getClassName());

        NormalBrower browser = Robolectric.buildActivity(NormalBrower.class, browse).setup().get();
        WebView page = browser.findViewById(R.id.webview);
        assertEquals(LiveConfig.serviceUrl, shadowOf(page).getLastLoadedUrl());
    }

    private static RegisterActivity submit(boolean registering, String phone, String password) throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra(IntentKey.flag.getKey(), registering).putExtra(IntentKey.data.getKey(), phone);
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class, open).setup();
        RegisterActivity screen = controller.get();
        String before = smsCode(phone);
        screen.findViewById(R.id.vcode_btn).performClick();
        ServerTestSupport.idleMainUntil(() -> !String.valueOf(before).equals(smsCode(phone)));
        ((EditText) screen.findViewById(R.id.vcode_edit)).setText(smsCode(phone));
        ((EditText) screen.findViewById(R.id.password_edit)).setText(password);
        if (registering) {
            screen.findViewById(R.id.user_protocol_check).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per main-loop turn
        screen.findViewById(R.id.register_btn).performClick();
        ServerTestSupport.idleMainUntil(screen::isFinishing);
        assertTrue(screen.isFinishing());
        controller.destroy();
        return screen;
    }

    private static String smsCode(String phone) {
        try {
            return ServerTestSupport.lastSmsCode(phone);
        } catch (Exception e) {
            return null;
        }
    }
}
