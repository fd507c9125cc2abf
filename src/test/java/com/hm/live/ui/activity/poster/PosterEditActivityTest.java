package com.hm.live.ui.activity.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;
import com.hm.live.ui.application.SnApplication;

import app.overlay.TextStyle;
import app.util2.FileUtils2;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The poster editor: confirming saves the poster area as a picture in the app's photos folder and
 * closes the editor; the bold, italic and underline buttons style the selected text.
 */
@RunWith(RobolectricTestRunner.class)
public class PosterEditActivityTest {

    @Test
    public void confirmSavesThePosterPicture() throws Exception {
        // The screens need SnService (without it they restart the app), started as the app does.
        SnApplication app = (SnApplication) RuntimeEnvironment.getApplication();
        app.startServices();
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(20);
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull(started);
        ServiceController<SnService> service = Robolectric.buildService(SnService.class, started).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SnService.class), service.get().onBind(started));
        service.startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        PosterEditActivity editor = Robolectric.buildActivity(PosterEditActivity.class).setup().get();
        File photos = new File(FileUtils2.getPhotosDir(editor));
        File[] before = photos.listFiles();
        int saved = before == null ? 0 : before.length;
        assertFalse(editor.isFinishing());

        // ButterKnife drops taps until its main-looper post turns them back on.
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        editor.findViewById(R.id.title_confirm).performClick();
        for (int i = 0; i < 100 && !editor.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(editor.isFinishing());
        File[] after = photos.listFiles();
        assertEquals(saved + 1, after.length);
        assertTrue(after[0].getName().startsWith("picture_") && after[0].length() > 0);
    }

    @Test
    public void theStyleButtonsSetTheirOwnStyleOnTheSelectedText() throws Exception {
        Directors.startSnService();
        PosterEditActivity editor = Robolectric.buildActivity(PosterEditActivity.class).setup().get();
        editor.findViewById(R.id.btn_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextStyle text = editor.selectedTextHolder.textData;

        editor.findViewById(R.id.font_b).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("bold", text.isBold() && !text.isUnderline() && !text.isItalic());
        editor.findViewById(R.id.font_i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("italic", text.isItalic() && !text.isUnderline());
        editor.findViewById(R.id.font_u).performClick();
        assertTrue("underlined", text.isUnderline());
    }
}
