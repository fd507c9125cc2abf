package com.hm.live.ui.activity.overlay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;
import com.hm.live.ui.fragment.InfoPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.http.ServerTestSupport;
import app.http.TaskManager;

/**
 * The overlay type list (opened from the info tab's text item): each row carries the badge views
 * VipHolder binds, so the list opens, and tapping a row opens that type's create screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateOverlayTypeActivityTest {

    @Test
    public void rowsShowAndATapOpensTheCreateScreen() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "overlay1");
        ActivityController<CreateOverlayTypeActivity> controller = InfoPage.openFrom(R.id.info_text_item, CreateOverlayTypeActivity.class);
        CreateOverlayTypeActivity page = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        View first = ((ListView) page.findViewById(R.id.listView)).getChildAt(0);
        assertEquals(page.getString(R.string.os_create_title_title), ((TextView) first.findViewById(R.id.item_name)).getText().toString());
        first.findViewById(R.id.item_layout).performClick();
        assertEquals(CreateTitleActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }
}
