package com.hm.live.ui.activity.daobo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.CustomModeActivity;
import com.hm.live.ui.activity.Directors;
import com.hm.live.ui.activity.daobovertical.VerticalModeSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.audio.type.MosaicType;
import app.config3.DirectorScene;
import app.listener.ListenerRegistry2;
import app.listener.ModeRecordListener;
import app.model3.ActionCode;
import app.model3.IntentKey;
import app.model3.ListUtils;

/**
 * The custom layout lists: the landscape one shows the stored layouts, and one deleted there leaves
 * the store with its saved conference scene; the portrait one shows the stored portrait layouts. A layout made in the editor that
 * the landscape list's add menu opens is stored and listed there. A new user's list is empty; a
 * small-window layout added from Live settings is listed, and the horizontal director mixes it.
 * A layout moved to the top goes back to its place with Restore.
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
    public void aDeletedLayoutTakesItsSavedConferenceSceneWithIt() throws Exception {
        SnService service = Directors.startSnService();
        CustomPlayModeRecord layout = new CustomPlayModeRecord().fromJson(ListUtils.mode5.toJsonString());
        service.setDBCustomBox(layout);
        // the conference screen's mode picker saved a main-output scene of this layout
        DirectorScene scene = ListUtils.toScenes(java.util.Arrays.asList(layout)).get(0);
        scene.setType(6);
        com.hm.live.greendao.TextKey saved = new com.hm.live.greendao.TextKey();
        saved.setKey(scene.toKey());
        saved.setValue(scene.toJson());
        service.sendTextKey(false, saved);

        ModeSelectActivity screen = Robolectric.buildActivity(ModeSelectActivity.class).setup().get();
        ListView rows = screen.findViewById(R.id.listView);
        assertTrue("the stored layout is listed", Directors.until(() -> rows.getAdapter().getCount() == 1));
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.item_delete).performClick();
        Directors.idle(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
        Directors.idle(1);

        AtomicReference<List<com.hm.live.greendao.TextKey>> stored = new AtomicReference<>();
        app.listener.TextKeyListener store = (fail, keys) -> stored.set(keys);
        ListenerRegistry2.getInstance().register(store);
        service.loadModeConfigs(false);
        assertTrue(Directors.until(() -> stored.get() != null));
        ListenerRegistry2.getInstance().unregister(store);
        for (com.hm.live.greendao.TextKey key : stored.get()) {
            assertTrue("the layout's conference scene is gone", !scene.toKey().equals(key.getKey()));
        }
    }

    @Test
    public void aLayoutMadeInTheEditorIsStoredAndListed() throws Exception {
        SnService service = Directors.startSnService();
        ModeSelectActivity screen = Robolectric.buildActivity(ModeSelectActivity.class).setup().get();
        ListView rows = screen.findViewById(R.id.listView);
        assertTrue(Directors.until(() -> rows.getAdapter() != null));
        int before = rows.getAdapter().getCount();

        // the add button offers the kinds of layout; the custom one opens the editor
        screen.findViewById(R.id.add_btn).performClick();
        Directors.idle(1);
        Intent menu = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(menu, ActionCode.customModeCustom.getCode(), null);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(CustomModeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(MosaicType.mosaicCrossCustom.toString(), opened.getStringExtra(IntentKey.type.getKey()));

        CustomModeActivity editor = Robolectric.buildActivity(CustomModeActivity.class, opened).setup().get();
        editor.findViewById(R.id.cb_1).performClick();
        editor.findViewById(R.id.cb_2).performClick();
        Directors.idle(1);
        editor.findViewById(R.id.title_confirm).performClick();
        assertTrue("the editor closes on save", editor.isFinishing());

        // stored, and the list that is open hears of it and shows it
        assertTrue("the new layout is listed", Directors.until(() -> rows.getAdapter().getCount() == before + 1));
        AtomicReference<List<CustomPlayModeRecord>> stored = new AtomicReference<>();
        ModeRecordListener store = stored::set;
        ListenerRegistry2.getInstance().register(store);
        service.loadCustomModes();
        assertTrue(Directors.until(() -> stored.get() != null));
        ListenerRegistry2.getInstance().unregister(store);
        assertEquals(before + 1, stored.get().size());
        assertEquals("the two checked boxes are stored", 2, stored.get().get(before).getBoxes().size());
    }

    @Test
    public void aSmallWindowLayoutAddedFromLiveSettingsIsListedAndTheDirectorMixesIt() throws Exception {
        Directors.startSnService();
        com.hm.live.ui.activity.ShowLiveSettings settings = Robolectric.buildActivity(com.hm.live.ui.activity.ShowLiveSettings.class).setup().get();
        assertTrue(settings.findViewById(R.id.info_live_director).isShown());
        settings.findViewById(R.id.info_live_director).performClick();
        Intent toPage = Directors.started(settings, ModeSelectActivity.class);
        assertNotNull("the row opens the layouts page", toPage);
        ModeSelectActivity screen = Robolectric.buildActivity(ModeSelectActivity.class, toPage).setup().get();
        ListView rows = screen.findViewById(R.id.listView);
        Directors.idle(1);
        assertEquals("a new user has made no layout yet", 0, rows.getAdapter().getCount());

        // Add, 'Main picture with 1 small window', the editor's Confirm
        screen.findViewById(R.id.add_btn).performClick();
        Directors.idle(1);
        Intent menu = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(menu, ActionCode.customMode1c1A.getCode(), null);
        CustomModeActivity editor = Robolectric.buildActivity(CustomModeActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        editor.findViewById(R.id.title_confirm).performClick();
        assertTrue("the new layout is listed", Directors.until(() -> rows.getAdapter().getCount() == 1));
        // its row draws the main picture and the window (it threw), and can be edited and deleted
        android.view.View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.item_edit).getVisibility());
        assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.item_delete).getVisibility());

        // the horizontal director lists it, and tapping it gives the mix its layout
        com.hm.live.ui.activity.daobo3.DirectedLiveActivity3 director = Directors.open(
                com.hm.live.ui.activity.daobo3.DirectedLiveActivity3.class, app.config3.DirectorLayout.Horizontal);
        androidx.recyclerview.widget.RecyclerView scenes = director.findViewById(R.id.directed_recyclerview);
        app.ui.ModeListAdapter adapter = (app.ui.ModeListAdapter) scenes.getAdapter();
        AtomicReference<Integer> position = new AtomicReference<>();
        assertTrue("the director lists the layout", Directors.until(() -> {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (adapter.getItem(i).getPlayMode() == MosaicType.mosaic1c1A) {
                    position.set(i);
                }
            }
            return position.get() != null;
        }));
        androidx.recyclerview.widget.RecyclerView.Adapter shown = scenes.getAdapter();
        androidx.recyclerview.widget.RecyclerView.ViewHolder item = shown.createViewHolder(scenes, shown.getItemViewType(position.get()));
        shown.bindViewHolder(item, position.get());
        item.itemView.findViewById(R.id.item_layout).performClick();
        assertTrue("the layout reaches the engine", Directors.until(
                () -> app.mixer.StreamSession.getInstance3(null).getLayout() == MosaicType.mosaic1c1A));
    }

    @Test
    public void aLayoutMovedToTheTopGoesBackWithRestore() throws Exception {
        SnService service = Directors.startSnService();
        CustomPlayModeRecord first = new CustomPlayModeRecord().fromJson(ListUtils.mode5.toJsonString());
        first.setId("801");
        service.setDBCustomBox(first);
        Directors.idle(1);
        CustomPlayModeRecord second = new CustomPlayModeRecord().fromJson(ListUtils.mode5.toJsonString());
        second.setId("802");
        service.setDBCustomBox(second);

        ModeSelectActivity screen = Robolectric.buildActivity(ModeSelectActivity.class).setup().get();
        ListView rows = screen.findViewById(R.id.listView);
        assertTrue(Directors.until(() -> rows.getAdapter().getCount() == 2));
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.item_top).performClick();
        assertEquals(802L, ((DirectorScene) rows.getAdapter().getItem(0)).getIndex());

        // the title bar's Restore asks first; confirmed, the stored order comes back
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, "Restore", android.view.View.FIND_VIEWS_WITH_TEXT);
        assertTrue(found.get(0).isShown());
        found.get(0).performClick();
        Directors.idle(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
        assertTrue("the stored order is back", Directors.until(
                () -> ((DirectorScene) rows.getAdapter().getItem(0)).getIndex() == 801L));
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
