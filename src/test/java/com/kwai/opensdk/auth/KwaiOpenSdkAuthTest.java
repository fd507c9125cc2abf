package com.kwai.opensdk.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KwaiOpenSdkAuthTest {

    @Test
    public void signInAnswerReachesTheAddedListenerOnlyWhileItIsAdded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KwaiOpenSdkAuth.init(activity);
        final List<String> answers = new ArrayList<>();
        IKwaiAuthListener listener = new IKwaiAuthListener() {
            @Override
            public void onSuccess(String authCode) {
                answers.add("code:" + authCode);
            }

            @Override
            public void onFailed(String errorMsg) {
                answers.add("failed:" + errorMsg);
            }

            @Override
            public void onCancel() {
                answers.add("cancel");
            }
        };
        KwaiOpenSdkAuth auth = new KwaiOpenSdkAuth();
        auth.addKwaiAuthListener(listener);

        assertTrue(auth.sendAuthReqToKwai(activity, "user_info", "state1"));
        assertEquals(1, answers.size());
        assertTrue(answers.get(0).startsWith("failed:"));

        auth.removeKwaiAuthListener();
        auth.sendAuthReqToKwai(activity, "user_info", "state2");
        assertEquals(1, answers.size());
    }
}
