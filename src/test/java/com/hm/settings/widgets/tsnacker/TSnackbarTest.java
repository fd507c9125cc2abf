package com.hm.settings.widgets.tsnacker;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.settings.activity.SettingsScreenLockSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TSnackbarTest {

    @Test
    public void eachIconSitsOnTheSideItIsNamedFor() {
        Activity page = Robolectric.buildActivity(SettingsScreenLockSetActivity.class).setup().get();
        TSnackbar bar = TSnackbar.make(page.findViewById(android.R.id.content), "Wi-Fi connected", 0)
                .setIconLeft(R.drawable.sys_settings_titlebar_ic_confirm, 24);
        TextView message = bar.getView().findViewById(R.id.snackbar_text);
        Drawable left = message.getCompoundDrawables()[0];
        assertNotNull("the left icon comes before the text", left);
        assertNull(message.getCompoundDrawables()[2]);

        bar.setIconRight(R.drawable.sys_settings_titlebar_ic_confirm, 24);
        assertSame("the right icon keeps the left one", left, message.getCompoundDrawables()[0]);
        assertNotNull("the right icon comes after the text", message.getCompoundDrawables()[2]);
    }
}
