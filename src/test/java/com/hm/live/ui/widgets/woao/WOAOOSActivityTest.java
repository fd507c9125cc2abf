package com.hm.live.ui.widgets.woao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.mode.woao.WoaoLogoRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model3.IntentKey;

/**
 * The score-board overlay editor, opened as a director's overlay list opens it for a stored
 * overlay (OverlayController): it shows its title and hands the edited overlay back on confirm.
 */
@RunWith(RobolectricTestRunner.class)
public class WOAOOSActivityTest {

    @Test
    public void opensOnAStoredOverlayAndReturnsItResized() {
        WoaoLogoRecord stored = new WoaoLogoRecord();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WOAOOSActivity.class);
        intent.putExtra(IntentKey.direction.getKey(), false);
        intent.putExtra(IntentKey.data.getKey(), (Parcelable) stored);
        intent.putExtra(IntentKey.source.getKey(), 3);
        WOAOOSActivity screen = Robolectric.buildActivity(WOAOOSActivity.class, intent).setup().get();

        assertEquals(screen.getString(R.string.woao_overlayitem),
                ((TextView) screen.findViewById(R.id.title_text)).getText().toString());
        ((SeekBar) screen.findViewById(R.id.game_size_seekBar)).setProgress(75);
        screen.findViewById(R.id.title_confirm).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        WoaoLogoRecord edited = shadowOf(screen).getResultIntent().getParcelableExtra(IntentKey.data.getKey());
        assertEquals(1.5f, edited.getZoom(), 0.001f);
    }
}
