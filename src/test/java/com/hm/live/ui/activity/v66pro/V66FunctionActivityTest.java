package com.hm.live.ui.activity.v66pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.ui.activity.Directors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import app.model3.IntentKey;

/** The virtual guide's entry: a user who never tried it is offered the trial (SnService.isTrialActive). */
@RunWith(RobolectricTestRunner.class)
public class V66FunctionActivityTest {

    @Test
    public void neverTriedOpenOffersTheTrialAndItsButtonLeadsToTheTrialTerms() throws Exception {
        Directors.startSnService();
        V66FunctionActivity page = Robolectric.buildActivity(V66FunctionActivity.class).setup().get();
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);

        page.findViewById(R.id.btn_open).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no state from the server: the trial is offered first", page.getPopupDialog().isShowing());
        assertEquals(page.getString(R.string.v66_prompt_try),
                ((TextView) page.getPopupDialog().findViewById(R.id.confirm_message)).getText().toString());
        TextView trial = page.getPopupDialog().findViewById(R.id.confirm_positive);
        assertEquals(page.getString(R.string.v66_btn_text_trial), trial.getText().toString());

        trial.performClick();
        Intent terms = shadowOf(page).getNextStartedActivity();
        assertNotNull(terms);
        assertEquals(V66ProtocolActivity.class.getName(), terms.getComponent().getClassName());
        assertFalse("trial, not payment", terms.getBooleanExtra(IntentKey.state.getKey(), true));
        assertTrue(page.isFinishing());

        // the terms' button counts the reading time down once the page has loaded; closed, it stops
        ActivityController<V66ProtocolActivity> read = Robolectric.buildActivity(V66ProtocolActivity.class, terms).setup();
        TextView agree = read.get().findViewById(R.id.btn);
        String readLabel = read.get().getString(R.string.i_have_read);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(readLabel, agree.getText().toString());
        WebView web = read.get().findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String counting = agree.getText().toString();
        assertFalse(agree.isEnabled());
        assertTrue(counting, counting.startsWith(readLabel + " ("));
        read.get().finish();
        read.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(counting, agree.getText().toString());
    }
}
