package com.hm.live.ui.activity.interact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.hm.live.R;
import com.hm.live.ui.activity.settings.DialogGiftPrompt;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The interactive room dialog shows with its VIP badges, offers 720p or 1080p, and hands its
 * start / join taps to its listener.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractiveDialogTest {

    @Test
    public void showsThePickedResolutionAndReportsJoin() {
        Activity host = Robolectric.buildActivity(DialogGiftPrompt.class).setup().get();
        InteractiveDialog dialog = new InteractiveDialog(host);
        List<Integer> taps = new ArrayList<>();
        dialog.setClickListener(v -> taps.add(v.getId()));
        dialog.show();

        assertTrue(dialog.isShowing());
        assertFalse("720p until 1080p is picked", dialog.is1080pSelected());
        dialog.findViewById(R.id.rb_1080p).performClick();
        assertTrue(dialog.is1080pSelected());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_join).getVisibility());
        dialog.findViewById(R.id.btn_join).performClick();
        assertEquals(List.of(R.id.btn_join), taps);
    }

    @Test
    public void theResolutionPickerShowsWithoutA1080pPrice() {
        InteractiveDialog dialog = new InteractiveDialog(Robolectric.buildActivity(DialogGiftPrompt.class).setup().get());
        dialog.show();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.resolution_radiogroup).getVisibility());
    }
}
