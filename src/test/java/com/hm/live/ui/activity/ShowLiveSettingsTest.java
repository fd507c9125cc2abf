package com.hm.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.daobo3.DirectedLiveActivity3;

import app.config2.PrefKey;
import app.config3.DirectorLayout;
import app.stream.StreamSettings;
import app.util3.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The live settings' speed test row opens the speed test page; the speed the user reads there gives
 * the suggested bitrate and resolution. The phone mic row picks the sound input the horizontal
 * director takes: the phone's mic, or USB once unchecked.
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

    @Test
    public void thePhoneMicRowPicksTheDirectorsSoundInput() throws Exception {
        SnService service = Directors.startSnService();
        ShowLiveSettings settings = Robolectric.buildActivity(ShowLiveSettings.class).setup().get();
        CheckBox mic = settings.findViewById(R.id.phone_mic_check);
        assertTrue("the phone mic row shows", mic.isShown());
        assertTrue("the phone mic by default", mic.isChecked());
        try {
            mic.performClick();
            assertFalse(mic.isChecked());
            Directors.open(DirectedLiveActivity3.class, DirectorLayout.Horizontal);
            assertEquals("the director takes the USB input", StreamSettings.InputSource.USB, service.getStreamSettings().getSource());
        } finally {
            PrefsStore.saveBooleanFor(PrefKey.phoneMicChecked, true);
        }
    }
}
