package com.hm.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.hm.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The live settings' speed test row opens the speed test page; the speed the user reads there gives
 * the suggested bitrate and resolution.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowLiveSettingsTest {

    @Test
    public void speedRowOpensTheSpeedTestWhichSuggestsABitrate() throws Exception {
        Directors.startSnService();
        ShowLiveSettings settings = Robolectric.buildActivity(ShowLiveSettings.class).setup().get();
        settings.findViewById(R.id.info_speed_item).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        while (started != null && !SpeedTestBrower.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(settings).getNextStartedActivity();
        }
        assertNotNull("the speed test opens", started);

        SpeedTestBrower page = Robolectric.buildActivity(SpeedTestBrower.class, started).setup().get();
        WebView web = page.findViewById(R.id.webview);
        assertTrue(String.valueOf(shadowOf(web).getLastLoadedUrl()), shadowOf(web).getLastLoadedUrl().startsWith("http"));

        ((EditText) page.findViewById(R.id.speed_edit)).setText("10");
        page.clickSpeedSet();
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue("the suggestion shows", result.isShowing());
        TextView bitrate = result.findViewById(R.id.speed_text);
        assertEquals("a bitrate in whole hundreds", 0, Integer.parseInt(bitrate.getText().toString()) % 100);
        assertTrue(Integer.parseInt(bitrate.getText().toString()) > 0);
    }
}
