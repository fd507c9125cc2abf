package com.hm.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.ui.base.FragmentLoader;
import com.hm.live.ui.fragment.InfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.config2.PrefKey;
import app.model3.IntentKey;
import app.model3.OutputResolution;
import app.util2.SourceHelper;
import app.util3.PrefsStore;

/**
 * The live settings' speed test row opens the speed test page; the speed the user reads there gives
 * the suggested bitrate and resolution. The bitrate dialog's OK saves and its Cancel keeps.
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
    public void theBitrateDialogsOkSavesAndItsCancelKeepsTheOldValue() throws Exception {
        Directors.startSnService();
        PrefsStore.saveIntFor(PrefKey.outResolution, OutputResolution.degree1.getDegree());
        PrefsStore.saveIntFor(PrefKey.outBitrate, 1500);
        ShowLiveSettings settings = openFromTheAccountPage();
        View row = settings.findViewById(R.id.param_quality_item);
        assertTrue("the bitrate row shows", row.isShown());

        row.performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        SeekBar bar = rate.findViewById(R.id.seek_progressbar);
        bar.setProgress(bar.getProgress() + 5);
        Directors.tap(rate, R.string.cancel);
        assertFalse(rate.isShowing());
        assertEquals("Cancel keeps the bitrate", 1500, SourceHelper.getOutBitrate());

        row.performClick();
        bar.setProgress(bar.getProgress() + 5);
        Directors.tap(rate, R.string.ok);
        assertFalse(rate.isShowing());
        assertEquals("OK saves the new bitrate", 2000, SourceHelper.getOutBitrate());
        assertEquals("2000kbps", ((TextView) settings.findViewById(R.id.param_quality_desc)).getText().toString());
    }

    /** Live settings, as the account page's "Live settings" row opens it. */
    private static ShowLiveSettings openFromTheAccountPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentLoader.class);
        intent.putExtra(IntentKey.className.getKey(), InfoFragment.class.getName());
        FragmentLoader host = Robolectric.buildActivity(FragmentLoader.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View row = host.findViewById(R.id.info_liveset_item);
        assertTrue("the account page shows the Live settings row", row.isShown());
        row.performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        while (started != null && !ShowLiveSettings.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(host).getNextStartedActivity();
        }
        assertNotNull("the row opens Live settings", started);
        return Robolectric.buildActivity(ShowLiveSettings.class, started).setup().get();
    }
}
