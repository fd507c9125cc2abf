package app.listener;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.hm.live.R;
import com.hm.live.greendao.LogoInfo;
import com.hm.live.greendao.dao.GreenDao;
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

import app.config2.PrefKey;
import app.stream.OverlayItem;
import app.util3.PrefsStore;

/**
 * EventDispatcher2's stored overlays (notifyTagsUpdated): a screen that loads them at start
 * (SnService.loadOverlays, the overlay store's worker) gets them and offers them in its overlay list.
 */
@RunWith(RobolectricTestRunner.class)
public class EventDispatcher2Test {

    /** The overlay list on the screen (the items it offers to show on the output). */
    private static boolean listed(DlnaRecordActivity screen, String name) {
        RecyclerView list = screen.findViewById(R.id.os_recyclerview);
        DirectedOsAdapter3 overlays = (DirectedOsAdapter3) list.getAdapter();
        for (int i = 0; i < overlays.getItemCount(); i++) {
            Object item = overlays.getItem(i);
            if (item instanceof OverlayItem && name.equals(((OverlayItem) item).getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void storedOverlayIsOfferedOnTheDlnaRecordScreen() throws Exception {
        SnService service = Directors.startSnService();
        PictureRecord picture = new PictureRecord();
        picture.setName("stored" + System.nanoTime());
        picture.setLogoType(OverlayItem.LogoType.logo);
        // made for this screen's orientation (the DLNA record screen is vertical by default)
        picture.setVerticalScreen(true);
        LogoInfo row = new LogoInfo();
        row.setLogo_id(picture.getName());
        row.setType(OverlayItem.LogoType.logo.name());
        row.setContent(picture.toJson());
        GreenDao.getXliveDaoSession(service).getLogoInfoDao().insert(row);

        PrefsStore.saveBooleanFor(PrefKey.plusFirstRecord, false);
        ActivityController<DlnaRecordActivity> screen = Robolectric.buildActivity(DlnaRecordActivity.class).setup();
        try {
            for (int i = 0; i < 400 && !listed(screen.get(), picture.getName()); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("the stored overlay is offered on the screen", listed(screen.get(), picture.getName()));
        } finally {
            screen.destroy();
        }
    }
}
