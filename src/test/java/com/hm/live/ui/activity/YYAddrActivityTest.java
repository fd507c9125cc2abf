package com.hm.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.hm.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import account.StreamStatus;
import app.http.ServerTestSupport;
import app.model3.IntentKey;

/** YY (the platform tab's local://yy row): the SMS code sent for a YY account gets the account's push address. */
@RunWith(RobolectricTestRunner.class)
public class YYAddrActivityTest {

    @Test
    public void theCodeSentForTheAccountGetsItsPushAddress() throws Exception {
        Directors.startSnService();
        String account = "yy" + ServerTestSupport.newPhone();
        StreamStatus platform = new StreamStatus();
        platform.setName("yy");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), YYAddrActivity.class)
                .putExtra(IntentKey.serializable.getKey(), platform).putExtra(IntentKey.flag.getKey(), true);
        ActivityController<YYAddrActivity> page = Robolectric.buildActivity(YYAddrActivity.class, open).setup();
        ((EditText) page.get().findViewById(R.id.account_edit)).setText(account);
        page.get().findViewById(R.id.vcode_btn).performClick();
        ServerTestSupport.idleMainUntil(() -> !page.get().findViewById(R.id.vcode_btn).isEnabled());
        assertFalse("the code is sent: the button counts down", page.get().findViewById(R.id.vcode_btn).isEnabled());

        ((EditText) page.get().findViewById(R.id.vcode_edit)).setText(ServerTestSupport.lastSmsCode(account));
        assertTrue(page.get().findViewById(R.id.get_btn).isShown());
        page.get().findViewById(R.id.get_btn).performClick();
        TextView shown = page.get().findViewById(R.id.addr_text);
        ServerTestSupport.idleMainUntil(() -> shown.getText().length() > 0);
        assertEquals("rtmp://127.0.0.1/yy/" + account, shown.getText().toString());
        page.pause().stop().destroy();
    }

    @Test
    public void pushingBeforeTheServiceIsConnectedOpensTheDirector() {
        StreamStatus platform = new StreamStatus();
        platform.setName("yy");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), YYAddrActivity.class)
                .putExtra(IntentKey.serializable.getKey(), platform).putExtra(IntentKey.flag.getKey(), true);
        ActivityController<YYAddrActivity> page = Robolectric.buildActivity(YYAddrActivity.class, open).setup();
        ((TextView) page.get().findViewById(R.id.addr_text)).setText("rtmp://127.0.0.1/yy/live");
        page.get().findViewById(R.id.push_btn).performClick();
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
    }
}
