package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.hm.live.R;
import com.hm.live.greendao.LogoInfo;
import com.hm.live.greendao.dao.GreenDao;
import com.hm.live.greendao.dao.LogoInfoDao;
import com.hm.live.mode.PictureRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;
import com.hm.live.ui.activity.plive.DlnaRecordActivity;
import com.hm.live.ui.adapter.daobo3.DirectedOsAdapter3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import app.config2.PrefKey;
import app.model3.IntentKey;
import app.stream.OverlayItem;
import app.util3.PrefsStore;

/**
 * The overlay store (StreamCacheManager's LogoInfo rows): an overlay edited on the DLNA record
 * screen is saved (SnService.saveOverlay), offered again when the screen reopens, and deleted
 * from the store when its edit screen answers "deleted" (SnService.deleteOverlay).
 */
@RunWith(RobolectricTestRunner.class)
public class OverlayStoreTest {

    private SnService service;

    private List<LogoInfo> rows(String id) {
        return GreenDao.getXliveDaoSession(service).getLogoInfoDao().queryBuilder()
                .where(LogoInfoDao.Properties.Logo_id.eq(id)).list();
    }

    /** The content of the overlay's one row ("" while there is none or more than one). */
    private String stored(String id) {
        List<LogoInfo> rows = rows(id);
        return rows.size() == 1 ? rows.get(0).getContent() : "";
    }

    /** The overlay's row in the screen's overlay list, or -1. */
    private static int row(DlnaRecordActivity screen, String name) {
        DirectedOsAdapter3 overlays = (DirectedOsAdapter3) ((RecyclerView) screen.findViewById(R.id.os_recyclerview)).getAdapter();
        for (int row = 0; row < overlays.getItemCount(); row++) {
            Object item = overlays.getItem(row);
            if (item instanceof OverlayItem && name.equals(((OverlayItem) item).getName())) {
                return row;
            }
        }
        return -1;
    }

    /** Opens the screen and waits until its overlay list offers the overlay; returns it. */
    private static OverlayItem open(ActivityController<DlnaRecordActivity> screen, String name) throws Exception {
        screen.setup();
        for (int i = 0; i < 400 && row(screen.get(), name) < 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int row = row(screen.get(), name);
        return row < 0 ? null : (OverlayItem) ((DirectedOsAdapter3) ((RecyclerView) screen.get().findViewById(R.id.os_recyclerview)).getAdapter()).getItem(row);
    }

    /** Long-presses the overlay's row (the adapter's own binding), as the user opens its edit screen. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static ShadowActivity.IntentForResult edit(DlnaRecordActivity screen, String name) {
        RecyclerView list = screen.findViewById(R.id.os_recyclerview);
        RecyclerView.Adapter adapter = list.getAdapter();
        int row = row(screen, name);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(row));
        adapter.bindViewHolder(holder, row);
        holder.itemView.findViewById(R.id.item_image).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    @Test
    public void editedOverlayIsStoredReadBackAndDeleted() throws Exception {
        service = Directors.startSnService();
        String name = "store" + System.nanoTime();
        // a still picture of the user's own (its media id is its file: none), made for this
        // screen's orientation (vertical by default), stored as a backup restore writes it
        PictureRecord picture = new PictureRecord();
        picture.setName(name);
        picture.setLogoType(OverlayItem.LogoType.logo);
        picture.setVerticalScreen(true);
        LogoInfo row = new LogoInfo();
        row.setLogo_id(name);
        row.setType(OverlayItem.LogoType.logo.name());
        row.setContent(picture.toJson());
        GreenDao.getXliveDaoSession(service).getLogoInfoDao().insert(row);
        PrefsStore.saveBooleanFor(PrefKey.plusFirstRecord, false);

        ActivityController<DlnaRecordActivity> screen = Robolectric.buildActivity(DlnaRecordActivity.class);
        try {
            assertNotNull("the stored overlay is offered", open(screen, name));
            ShadowActivity.IntentForResult editor = edit(screen.get(), name);
            assertEquals(252, editor.requestCode);
            // the picture edit screen answers with the moved picture
            PictureRecord moved = new PictureRecord();
            moved.setName(name);
            moved.setLogoType(OverlayItem.LogoType.logo);
            moved.setVerticalScreen(true);
            moved.setCenterX(123);
            shadowOf(screen.get()).receiveResult(editor.intent, Activity.RESULT_OK,
                    new Intent().putExtra(IntentKey.data.key(), (android.os.Parcelable) moved));
            for (int i = 0; i < 400 && !stored(name).contains("\"centerX\":123"); i++) {
                Thread.sleep(50);
            }
            assertTrue("one row, the moved picture", stored(name).contains("\"centerX\":123"));
        } finally {
            screen.destroy();
        }

        screen = Robolectric.buildActivity(DlnaRecordActivity.class);
        try {
            OverlayItem reopened = open(screen, name);
            assertNotNull("the saved overlay is offered again", reopened);
            assertEquals(123, reopened.getCenterX());
            // its edit screen answers "deleted" (255 with the overlay's id)
            ShadowActivity.IntentForResult editor = edit(screen.get(), name);
            shadowOf(screen.get()).receiveResult(editor.intent, 255,
                    new Intent().putExtra(IntentKey.id.key(), name));
            for (int i = 0; i < 400 && !rows(name).isEmpty(); i++) {
                Thread.sleep(50);
            }
            assertTrue("the row is deleted", rows(name).isEmpty());
        } finally {
            screen.destroy();
        }
    }
}
