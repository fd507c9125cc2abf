package com.hm.live.ui.activity.sy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.ui.activity.Directors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import account.StreamStatus;
import app.http.ServerTestSupport;
import app.model3.IntentKey;

/** Sy: the log-in with the SMS code the platform sent opens the address screen, which shows the push address. */
@RunWith(RobolectricTestRunner.class)
public class SyScreensTest {

    @Test
    public void logInWithTheSentCodeShowsThePushAddress() throws Exception {
        Directors.startSnService();
        String phone = ServerTestSupport.newPhone();
        String account = "sy" + phone;
        StreamStatus platform = new StreamStatus();
        platform.setName("sy");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SyLoginActivity.class)
                .putExtra(IntentKey.serializable.getKey(), platform);
        ActivityController<SyLoginActivity> login = Robolectric.buildActivity(SyLoginActivity.class, open).setup();
        ((EditText) login.get().findViewById(R.id.account_edit)).setText(account);
        ((EditText) login.get().findViewById(R.id.phone_edit)).setText(phone);
        login.get().clickCode();
        ServerTestSupport.idleMainUntil(() -> !login.get().findViewById(R.id.vcode_btn).isEnabled());
        assertFalse("the code is sent: the button counts down", login.get().findViewById(R.id.vcode_btn).isEnabled());

        ((EditText) login.get().findViewById(R.id.vcode_edit)).setText(ServerTestSupport.lastSmsCode(phone));
        login.get().clickGet();
        ServerTestSupport.idleMainUntil(() -> login.get().isFinishing());
        Intent addr = shadowOf(login.get()).getNextStartedActivity();
        assertEquals(SyAddrActivity.class.getName(), addr.getComponent().getClassName());
        login.destroy();

        ActivityController<SyAddrActivity> page = Robolectric.buildActivity(SyAddrActivity.class, addr).setup();
        TextView shown = page.get().findViewById(R.id.addr_text);
        ServerTestSupport.idleMainUntil(() -> shown.getText().length() > 0);
        assertEquals("rtmp://127.0.0.1/sy/" + account, shown.getText().toString());
        assertEquals(account, ((TextView) page.get().findViewById(R.id.text_account)).getText().toString());
        page.destroy();
    }
}
