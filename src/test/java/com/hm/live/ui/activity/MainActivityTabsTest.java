package com.hm.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.greendao.MessageInfo;
import com.hm.live.service.SnService;
import com.hm.live.ui.fragment.LiveFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.messaging.MqttManager;
import app.model3.MainTab;
import app.net.task.LoginTask;
import app.net.task.RegisterTask;
import app.net.task.VCodeTask;
import app.session.LoginManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTabsTest {

    @Test
    public void firstTabShowsAndTabsCarryTheirRedDots() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isTabVisible(MainTab.TAB_PHONE));
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof LiveFragment);

        ViewGroup bar = main.findViewById(R.id.tab_bar);
        // one tab for each MainTab that names a page (TAB_KWAI has none)
        assertEquals(MainTab.values().length - 1, bar.getChildCount());
        ViewGroup circleTab = (ViewGroup) bar.getChildAt(MainTab.TAB_TITLE_CIRCLE.ordinal() - 1);
        View dot = circleTab.getChildAt(1);
        main.showRedDot(MainTab.TAB_TITLE_CIRCLE);
        assertEquals(View.VISIBLE, dot.getVisibility());
        main.hideRedDot(MainTab.TAB_TITLE_CIRCLE);
        assertEquals(View.GONE, dot.getVisibility());

        bar.getChildAt(MainTab.TAB_INFO.ordinal() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isTabVisible(MainTab.TAB_INFO));
        assertFalse(main.isTabVisible(MainTab.TAB_PHONE));
    }

    @Test
    public void aRecreatedScreenShowsItsFirstPageOnce() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        int pages = 0;
        for (androidx.fragment.app.Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LiveFragment) {
                pages++;
            }
        }
        assertEquals(1, pages);
        assertTrue(controller.get().isTabVisible(MainTab.TAB_PHONE));
    }

    /**
     * The app's main screen (ver2): messages the server sends the user, one left while the user
     * was away and one pushed on the broker while the app runs, light its message dot and are
     * listed with their texts; leaving the list marks them read and the dot goes.
     */
    @Test
    public void messagesTheServerSendsAreListedAndReadFromTheMessageDot() throws Exception {
        SnService service = Directors.startSnService();
        TaskManager tasks = TaskManager.getInstance(service);
        com.hm.live.ui.activity.ver2.MainActivity main = Robolectric.buildActivity(com.hm.live.ui.activity.ver2.MainActivity.class).setup().get();
        Directors.idle(1);
        View dot = main.findViewById(R.id.message_newdot);
        String phone = ServerTestSupport.newPhone();
        new VCodeTask(phone, VCodeTask.VCodeType.Register, tasks).run();
        new RegisterTask(phone, "secret", ServerTestSupport.lastSmsCode(phone), tasks).run();
        ServerTestSupport.leaveMessage(phone, "{\"type\":\"live.message\",\"value\":{\"content\":\"Left while away\"}}");
        new LoginTask(phone, "secret", tasks).run();
        MqttManager mqtt = MqttManager.getInstance(service);
        assertTrue("the app connects to the broker", Directors.until(mqtt::isConnected));
        ServerTestSupport.pushToUser(LoginManager.getInstance(service).getUserId(),
                "{\"type\":\"live.message\",\"value\":{\"content\":\"Sent while here\"}}");
        assertTrue("the message dot shows", Directors.until(dot::isShown));

        View entry = main.findViewById(R.id.message_layout);
        assertTrue(entry.isShown());
        entry.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        ActivityController<MessageListActivity> list = Robolectric.buildActivity(MessageListActivity.class, open).setup();
        ListView rows = list.get().findViewById(R.id.listView);
        assertTrue(Directors.until(() -> rows.getChildCount() == 2));
        java.util.Set<String> texts = new java.util.HashSet<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i).findViewById(R.id.item_content)).getText().toString());
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("Left while away", "Sent while here")), texts);

        list.pause().stop().destroy();
        assertTrue("the message dot goes", Directors.until(() -> !dot.isShown()));
        java.util.List<MessageInfo> stored = Directors.storedMessages();
        assertEquals(2, stored.size());
        for (MessageInfo message : stored) {
            assertTrue(message.getIsRead());
        }
        mqtt.disconnect();
    }
}
