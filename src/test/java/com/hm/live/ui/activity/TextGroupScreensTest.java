package com.hm.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.greendao.FontInfo;
import com.hm.live.greendao.TextGroup;
import com.hm.live.service.SnService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.model3.IntentKey;

/**
 * Text groups: two texts added on the add screen are saved under the typed name and listed; a font
 * picked from the font row is the text's font.
 */
@RunWith(RobolectricTestRunner.class)
public class TextGroupScreensTest {

    @Test
    public void savedGroupIsListed() throws Exception {
        Directors.startSnService();
        String name = "Group" + System.nanoTime();

        ActivityController<AddTextGroupActivity> add = Robolectric.buildActivity(AddTextGroupActivity.class).setup();
        for (String text : new String[]{"Welcome", "Goodbye"}) {
            ((EditText) add.get().findViewById(R.id.text_edit)).setText(text);
            shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per main-loop turn
            add.get().findViewById(R.id.text_group_add).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        add.get().findViewById(R.id.title_confirm).performClick();
        Dialog names = ShadowDialog.getLatestDialog();
        ((EditText) names.findViewById(R.id.dialog_edit)).setText(name);
        names.findViewById(R.id.dialog_right_btn).performClick();
        assertTrue(add.get().isFinishing());
        add.destroy();

        Intent open = new Intent().putExtra("INTENT_UISTATE_KEY", "view");
        ActivityController<TextGroupListActivity> list = Robolectric.buildActivity(TextGroupListActivity.class, open).setup();
        ListAdapter rows = ((ListView) list.get().findViewById(R.id.listView)).getAdapter();
        ServerTestSupport.idleMainUntil(() -> listed(rows, name));
        assertTrue(listed(rows, name));
        list.destroy();
    }

    @Test
    public void pickedFontIsTheTextsFont() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "font1");
        ActivityController<AddTextGroupActivity> add = Robolectric.buildActivity(AddTextGroupActivity.class).setup();
        View pick = add.get().findViewById(R.id.pic_text);
        assertTrue("the font row shows", pick.isShown());
        pick.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(add.get()).getNextStartedActivityForResult();
        assertEquals(PickFontActivity.class.getName(), picker.intent.getComponent().getClassName());

        // the font picker hands back a downloaded font (its own lists are ServerListsTest's)
        File file = new File(service.getCacheDir(), "serif.ttf");
        Files.write(file.toPath(), "font outlines".getBytes(StandardCharsets.UTF_8));
        FontInfo font = new FontInfo();
        font.setName("Serif");
        font.setLocalPath(file.getPath());
        shadowOf(add.get()).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(IntentKey.serializable.getKey(), font));
        assertEquals(add.get().getString(R.string.font_s, "Serif"), ((TextView) add.get().findViewById(R.id.font_desc)).getText().toString());
        add.destroy();
    }

    private static boolean listed(ListAdapter rows, String name) {
        for (int i = 0; i < rows.getCount(); i++) {
            if (name.equals(((TextGroup) rows.getItem(i)).getName())) {
                return true;
            }
        }
        return false;
    }
}
