package com.hm.live.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.live.R;
import com.hm.live.greendao.FontInfo;
import com.hm.live.greendao.PicLayerInfo;
import com.hm.live.greendao.SoundEffectInfo;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;
import com.hm.live.ui.activity.PickAtmosphereActivity;
import com.hm.live.ui.activity.PickFontActivity;
import com.hm.live.ui.activity.PickLayerActivity;
import com.hm.live.ui.activity.circle.CommentsActivity;
import com.hm.live.ui.activity.room.CouponActivity;
import com.hm.live.ui.activity.room.DeviceBindActivity;
import com.hm.live.ui.base.FragmentLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import app.feed.model.MediaRecord;
import app.feed.model.MessageCategory;
import app.feed.model.ShareType;
import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.live.http.DeviceTasksTest;
import app.model.PackageInfo;
import app.model3.LayerType;
import app.model3.ActionCode;
import app.model3.IntentKey;
import app.util2.DeviceInfo2;

/** The lists that come from the server stand-in: what they show and what their items open. */
@RunWith(RobolectricTestRunner.class)
public class ServerListsTest {

    @Test
    public void devicePackagesAreListedAndBindOpensTheBindScreen() throws Exception {
        Robolectric.buildContentProvider(DeviceTasksTest.ImeiProvider.class).create("com.hm.dev.n8dev.contentprovider");
        SnService service = Directors.startSnService();
        TaskManager host = TaskManager.getInstance(service);
        ServerTestSupport.shipPackage(DeviceInfo2.getDeviceId(service), "p3", "SN300", "Month");
        ServerTestSupport.registerAndLogIn(host, "secret");

        ActivityController<CouponActivity> screen = Robolectric.buildActivity(CouponActivity.class).setup();
        CouponDeviceFragment[] tab = new CouponDeviceFragment[1];
        ServerTestSupport.idleMainUntil(() -> (tab[0] = deviceTab(screen)) != null && row(tab[0], "Month") != null);
        View row = row(tab[0], "Month");
        assertNotNull("the shipped package is listed", row);
        View bind = row.findViewById(R.id.item_btn);
        assertEquals("an unbound package offers its bind button", View.VISIBLE, bind.getVisibility());
        bind.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(DeviceBindActivity.class.getName(), started.getComponent().getClassName());
        PackageInfo.PackageItem item = (PackageInfo.PackageItem) started.getSerializableExtra(IntentKey.serializable.getKey());
        assertEquals("SN300", item.getSerialId());
        screen.destroy();
    }

    @Test
    public void tradePostIsListedOpensItsCommentsAndIsDeletedByItsAuthor() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "secret");
        // a trade post as the add-pictures screen hands it to the service
        File picture = new File(service.getCacheDir(), "trade.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaRecord post = new MediaRecord();
        String text = "camera for sale " + System.nanoTime();
        post.setType(ShareType.TradeClientPicture);
        post.setDesc(text);
        MediaRecord.PicShare pics = new MediaRecord.PicShare();
        pics.setPicImg(new ArrayList<>(Arrays.asList(picture.getPath())));
        post.setPicShareInfo(pics);
        service.submitTradeRecord(post);

        Intent open = new Intent(service, FragmentLoader.class).putExtra(IntentKey.className.getKey(), TradeFragment.class.getName());
        ActivityController<FragmentLoader> host = Robolectric.buildActivity(FragmentLoader.class, open).setup();
        TradeFragment trade = (TradeFragment) host.get().getSupportFragmentManager().getFragments().get(0);
        // the list's pull-to-refresh (switchCategory) until the upload has reached the server
        for (int i = 0; i < 400 && tradeRow(trade, text) == null; i++) {
            if (i % 20 == 0) {
                trade.switchCategory(MessageCategory.All);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View row = tradeRow(trade, text);
        assertNotNull("the post is listed", row);
        row.findViewById(R.id.item_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), started.getComponent().getClassName());
        MediaRecord opened = (MediaRecord) started.getSerializableExtra(IntentKey.serializable.getKey());
        assertEquals(text, opened.getDesc());

        // the row's menu, answered with delete
        row.findViewById(R.id.item_right_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        trade.onActivityResult(255, ActionCode.del.getCode(), null);
        ServerTestSupport.idleMainUntil(() -> tradeRow(trade, text) == null);
        assertEquals(null, tradeRow(trade, text));
        host.destroy();
    }

    @Test
    public void publishedFontIsDownloadedIntoTheDownloadedTab() throws Exception {
        Directors.startSnService();
        freeSpace();
        String name = "Serif " + System.nanoTime();
        ServerTestSupport.publish("font", name, "font outlines".getBytes(StandardCharsets.UTF_8));
        ActivityController<PickFontActivity> screen = Robolectric.buildActivity(PickFontActivity.class).setup();
        FontInfo font = (FontInfo) downloadIntoDownloadedTab(screen, FontListFragment.class, FontDownloadedFragment.class, name);
        assertEquals("font outlines", new String(Files.readAllBytes(new File(font.getLocalPath()).toPath()), StandardCharsets.UTF_8));
        screen.destroy();
    }

    @Test
    public void openLayerIsDownloadedIntoTheDownloadedTab() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "secret");
        freeSpace();
        // a logo layer shared with everyone, as the overlay name screen hands it to the service
        File picture = new File(service.getCacheDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PicLayerInfo layer = new PicLayerInfo();
        String theme = "logo " + System.nanoTime();
        layer.setTheme(theme);
        layer.setType(LayerType.pic.value());
        layer.setSubtype("30001");
        layer.setImgLocPath(picture.getPath());
        layer.setMode(PicLayerInfo.Mode.Open);
        service.submitPicLayer(layer);
        // the layer picker for logos, opened as CreateOverlayTypeActivity does; its first tab lists the open layers
        Intent open = new Intent(service, PickLayerActivity.class).putExtra(IntentKey.type.getKey(), LayerType.pic.getCode())
                .putExtra(IntentKey.mode.getKey(), true);
        ActivityController<PickLayerActivity> screen = Robolectric.buildActivity(PickLayerActivity.class, open).setup();
        for (int i = 0; i < 400 && row(tab(screen, LayerListFragment.class), theme) == null; i++) {
            if (i % 20 == 0 && tab(screen, LayerListFragment.class) != null) {
                ((LayerListFragment) tab(screen, LayerListFragment.class)).refreshList(); // until the upload has reached the server
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        PicLayerInfo got = (PicLayerInfo) downloadIntoDownloadedTab(screen, LayerListFragment.class, LayerDownloadedFragment.class, theme);
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(new File(got.getImgLocPath()).toPath()));
        screen.destroy();
    }

    @Test
    public void publishedSoundIsDownloadedIntoTheDownloadedTab() throws Exception {
        Directors.startSnService();
        freeSpace();
        String name = "applause " + System.nanoTime();
        ServerTestSupport.publish("audio", name, "RIFF wave".getBytes(StandardCharsets.UTF_8));
        ActivityController<PickAtmosphereActivity> screen = Robolectric.buildActivity(PickAtmosphereActivity.class).setup();
        SoundEffectInfo sound = (SoundEffectInfo) downloadIntoDownloadedTab(screen, AtmosphereListFragment.class, AtmosphereDownloadedFragment.class, name);
        assertEquals("RIFF wave", new String(Files.readAllBytes(new File(sound.getLocalPath()).toPath()), StandardCharsets.UTF_8));
        screen.destroy();
    }

    @Test
    public void soundWhoseArchiveWasLeftBehindIsDownloadedAgain() throws Exception {
        SnService service = Directors.startSnService();
        freeSpace();
        String name = "cheers " + System.nanoTime();
        ServerTestSupport.publish("audio", name, "RIFF wave".getBytes(StandardCharsets.UTF_8));
        ActivityController<PickAtmosphereActivity> screen = Robolectric.buildActivity(PickAtmosphereActivity.class).setup();
        ServerTestSupport.idleMainUntil(() -> row(tab(screen, AtmosphereListFragment.class), name) != null);
        GridView grid = tab(screen, AtmosphereListFragment.class).getView().findViewById(R.id.gridView);
        SoundEffectInfo listed = (SoundEffectInfo) grid.getItemAtPosition(grid.getPositionForView(row(tab(screen, AtmosphereListFragment.class), name)));
        // the archive of an earlier attempt whose unpacking failed
        Files.write(new File(app.util2.FileUtils2.getAudioPath(service), listed.getAudioId() + ".zip").toPath(), "cut short".getBytes(StandardCharsets.UTF_8));
        SoundEffectInfo sound = (SoundEffectInfo) downloadIntoDownloadedTab(screen, AtmosphereListFragment.class, AtmosphereDownloadedFragment.class, name);
        assertEquals("RIFF wave", new String(Files.readAllBytes(new File(sound.getLocalPath()).toPath()), StandardCharsets.UTF_8));
        screen.destroy();
    }

    /**
     * The list tab shows the server's item named name; its download button fetches and unpacks it, the row turns
     * to downloaded, and the downloaded tab (the pager's last) lists it: returns that tab's item.
     */
    private static Object downloadIntoDownloadedTab(ActivityController<?> screen, Class<? extends Fragment> list,
            Class<? extends Fragment> downloaded, String name) throws Exception {
        ServerTestSupport.idleMainUntil(() -> row(tab(screen, list), name) != null);
        View row = row(tab(screen, list), name);
        assertNotNull("the server's item is listed", row);
        row.findViewById(R.id.item_btn).performClick();
        String done = screen.get().getString(R.string.downloaded);
        ServerTestSupport.idleMainUntil(() -> done.contentEquals(((TextView) row(tab(screen, list), name).findViewById(R.id.item_desc)).getText()));
        assertEquals(done, ((TextView) row(tab(screen, list), name).findViewById(R.id.item_desc)).getText().toString());

        ViewPager pager = ((android.app.Activity) screen.get()).findViewById(R.id.viewpager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        ServerTestSupport.idleMainUntil(() -> row(tab(screen, downloaded), name) != null);
        View stored = row(tab(screen, downloaded), name);
        assertNotNull("the downloaded tab lists it", stored);
        GridView grid = tab(screen, downloaded).getView().findViewById(R.id.gridView);
        return grid.getItemAtPosition(grid.getPositionForView(stored));
    }

    /** Free room on the device's storage (Robolectric's StatFs reports none: the download would stop there). */
    private static void freeSpace() {
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
    }

    private static Fragment tab(ActivityController<?> screen, Class<? extends Fragment> kind) {
        for (Fragment f : ((androidx.fragment.app.FragmentActivity) screen.get()).getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f) && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    /** The grid row of the tab whose item_name reads name (null while the tab or the row is not there). */
    private static View row(Fragment tab, String name) {
        if (tab == null) {
            return null;
        }
        GridView grid = tab.getView().findViewById(R.id.gridView);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 4000);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView text = grid.getChildAt(i).findViewById(R.id.item_name);
            if (text != null && name.contentEquals(text.getText())) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    private static View tradeRow(TradeFragment trade, String text) {
        RecyclerView list = trade.mRecyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView desc = child.findViewById(R.id.item_text);
            if (desc != null && text.contentEquals(desc.getText())) {
                return child;
            }
        }
        return null;
    }

    private static CouponDeviceFragment deviceTab(ActivityController<CouponActivity> screen) {
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof CouponDeviceFragment && f.getView() != null) {
                return (CouponDeviceFragment) f;
            }
        }
        return null;
    }

    private static View row(CouponDeviceFragment tab, String label) {
        ListView list = tab.mListView;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.item_name);
            if (name != null && label.contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
