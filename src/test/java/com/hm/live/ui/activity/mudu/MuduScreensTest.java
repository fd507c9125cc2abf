package com.hm.live.ui.activity.mudu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import account.StreamStatus;
import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.model3.IntentKey;

/** Mudu: the log-in opens the address list; a room made on the create screen is listed there. */
@RunWith(RobolectricTestRunner.class)
public class MuduScreensTest {

    @Test
    public void logInThenCreatedRoomIsListed() throws Exception {
        SnService service = Directors.startSnService();
        String phone = ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "secret");
        StreamStatus platform = new StreamStatus();
        platform.setName("mudu");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MuduLoginActivity.class)
                .putExtra(IntentKey.serializable.getKey(), platform);
        ActivityController<MuduLoginActivity> login = Robolectric.buildActivity(MuduLoginActivity.class, open).setup();
        ((EditText) login.get().findViewById(R.id.phone_edit)).setText(phone);
        ((EditText) login.get().findViewById(R.id.pwd_edit)).setText("secret");
        login.get().clickGet();
        ServerTestSupport.idleMainUntil(() -> login.get().isFinishing());
        Intent addrs = shadowOf(login.get()).getNextStartedActivity();
        assertEquals(MuduAddrActivity.class.getName(), addrs.getComponent().getClassName());
        login.destroy();

        Intent create = new Intent(RuntimeEnvironment.getApplication(), MuduCreateActivity.class)
                .putExtra(IntentKey.serializable.getKey(), platform);
        ActivityController<MuduCreateActivity> creating = Robolectric.buildActivity(MuduCreateActivity.class, create).setup();
        ((EditText) creating.get().findViewById(R.id.title_edit)).setText("launch");
        creating.get().clickTime();
        shadowOf(creating.get()).receiveResult(shadowOf(creating.get()).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(IntentKey.time.getKey(), System.currentTimeMillis() + 3600000L));
        shadowOf(Looper.getMainLooper()).idle();
        creating.get().add();
        ServerTestSupport.idleMainUntil(() -> creating.get().isFinishing());
        assertTrue("the create screen closes once the room is made", creating.get().isFinishing());
        creating.destroy();

        ActivityController<MuduAddrActivity> list = Robolectric.buildActivity(MuduAddrActivity.class, addrs).setup();
        ServerTestSupport.idleMainUntil(() -> list.get().addrAdapter.getCount() == 1);
        assertEquals(1, list.get().addrAdapter.getCount());
        list.destroy();
    }
}
