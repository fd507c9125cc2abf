package com.hm.live.ui.activity.circle;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Button;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;
import com.hm.live.ui.fragment.InfoPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.model3.IntentKey;
import app.session.LoginManager;

/** A user page follows its user on the server; the follow list (the Info page's following count) then shows that user. */
@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {

    @Test
    public void followedUserIsInTheFollowList() throws Exception {
        SnService service = Directors.startSnService();
        TaskManager host = TaskManager.getInstance(service);
        ServerTestSupport.registerAndLogIn(host, "secret");
        String other = LoginManager.getInstance(service).getUserId();
        ServerTestSupport.registerAndLogIn(host, "secret");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), UserActivity.class)
                .putExtra(IntentKey.id.getKey(), other).putExtra(IntentKey.name.getKey(), "other");
        ActivityController<UserActivity> page = Robolectric.buildActivity(UserActivity.class, open).setup();
        Button follow = page.get().findViewById(R.id.set_btn);
        String unfollow = page.get().getString(R.string.unfollow);
        page.get().set();
        ServerTestSupport.idleMainUntil(() -> unfollow.contentEquals(follow.getText()));
        assertEquals("followed", unfollow, follow.getText().toString());
        page.destroy();

        // the Info page's following count opens the list
        ActivityController<FollowUserActivity> list = InfoPage.openFrom(R.id.text_guanzhu, FollowUserActivity.class);
        ServerTestSupport.idleMainUntil(() -> list.get().mAdapter.getItemCount() == 1);
        assertEquals(1, list.get().mAdapter.getItemCount());
        assertEquals(other, list.get().mAdapter.getItem(0).getName());
        list.destroy();
    }
}
