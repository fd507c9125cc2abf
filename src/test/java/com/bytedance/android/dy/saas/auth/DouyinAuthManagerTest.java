package com.bytedance.android.dy.saas.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.android.dy.saas.auth.handler.DefaultDouyinAuthorizeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DouyinAuthManagerTest {

    @Test
    public void signInAnswerComesBackThroughTheAuthorizeActivityAsCancel() {
        DouyinAuthManager.INSTANCE.init(RuntimeEnvironment.getApplication(), "client-key");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> answers = new ArrayList<>();
        DouyinAuthManager.INSTANCE.requestAuth(activity, new AuthCallback() {
            @Override
            public void onAuth(Token token, String authChannel) {
                answers.add("auth");
            }

            @Override
            public void onRefreshTokenExpired() {
                answers.add("expired");
            }

            @Override
            public void onCancel(String errorMsg) {
                answers.add(errorMsg);
            }
        }, "user_info", DefaultDouyinAuthorizeActivity.class.getName());

        Intent answer = shadowOf(activity).getNextStartedActivity();
        assertEquals(DefaultDouyinAuthorizeActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(DefaultDouyinAuthorizeActivity.class, answer).setup();

        assertEquals(1, answers.size());
        assertTrue(answers.get(0).startsWith("onAuthCodeUpdate authCode is null"));
        // Nothing was stored, so there is no signed-in token.
        assertNull(DouyinAuthManager.INSTANCE.fetchToken());
    }
}
