package com.hm.live.ui.activity.daobo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;
import com.hm.live.ui.activity.daobovertical.VerticalModeSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.config3.DirectorScene;
import app.listener.ListenerRegistry2;
import app.listener.ModeRecordListener;
import app.model3.ListUtils;

/**
 * The custom layout lists: the landscape one shows the stored layouts, and one deleted there leaves
 * the store; the portrait one shows the stored portrait layouts.
 */
@RunWith(RobolectricTestRunner.class)
public class ModeSelectActivityTest {

    @Test
    public void aStoredLayoutIsListedAndDeletedFromTheStore() throws Exception {
        SnService service = Directors.startSnService();
        CustomPlayModeRecord layout = new CustomPlayModeRecord().fromJson(ListUtils.mode5.toJsonString());
        service.setDBCustomBox(layout);

        ModeSelectActivity screen = Robolectric.buildActivity(ModeSelectActivity.class).setup().get();
        ListView rows = screen.findViewById(R.id.listView);
        assertTrue("the stored layout is listed", Directors.until(() -> rows.getAdapter().getCount() == 1));

        // its delete button asks first; confirmed, the layout leaves the list and the store
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.item_delete).performClick();
        Directors.idle(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
        Directors.idle(1);
        assertEquals(0, rows.getAdapter().getCount());

        AtomicReference<List<CustomPlayModeRecord>> stored = new AtomicReference<>();
        ModeRecordListener store = stored::set;
        ListenerRegistry2.getInstance().register(store);
        service.loadCustomModes();
        assertTrue(Directors.until(() -> stored.get() != null));
        ListenerRegistry2.getInstance().unregister(store);
        for (CustomPlayModeRecord record : stored.get()) {
            assertTrue("the layout is no longer stored", !layout.getId().equals(record.getId()));
        }
    }

    @Test
    public void thePortraitListShowsAStoredPortraitLayout() throws Exception {
        SnService service = Directors.startSnService();
        CustomPlayModeRecord portrait = new CustomPlayModeRecord().fromJson(ListUtils.mode6.toJsonString());
        portrait.setType(2);
        service.setDBCustomBox(portrait);

        VerticalModeSelectActivity screen = Robolectric.buildActivity(VerticalModeSelectActivity.class).setup().get();
        ListView rows = screen.findViewById(R.id.listView);
        assertTrue("the stored portrait layout is listed", Directors.until(() -> rows.getAdapter().getCount() == 1));
        assertEquals(portrait.getIdLong(), ((DirectorScene) rows.getAdapter().getItem(0)).getIndex());
        rows.getAdapter().getView(0, null, rows);
    }
}
