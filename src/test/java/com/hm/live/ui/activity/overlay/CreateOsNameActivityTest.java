package com.hm.live.ui.activity.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.hm.live.R;
import com.hm.live.greendao.PicLayerInfo;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.http.task.DelMyPicLayerTask;
import app.listener.ListenerHub2;
import app.listener.SimpleTextListener;
import app.model3.IntentKey;

/**
 * Naming a picture layer: the submit task's success reply (ListenerHub2.notifyLayerRemoved) reaches
 * the open name screen, which shows the result popup; a closed screen no longer listens. The create
 * screens (picture, scene background, title, football and basketball score boards) each take a
 * picked picture and go on to the name screen, which submits the overlay; "my overlays" lists them,
 * and deletes one when its delete prompt is confirmed, not cancelled.
 * Deleting an overlay that the server no longer holds is reported as failed.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateOsNameActivityTest {

    @Test
    public void submitReplyShowsTheResultPopupWhileTheScreenIsOpen() throws Exception {
        Directors.startSnService();
        ActivityController<CreateOsNameActivity> controller = Robolectric.buildActivity(CreateOsNameActivity.class).setup();
        CreateOsNameActivity page = controller.get();

        ListenerHub2.getInstance().notifyLayerRemoved(new PicLayerInfo());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getPopupDialog().isShowing());

        page.getPopupDialog().dismiss();
        controller.pause().stop().destroy();
        // a screen still listening would run its popup code on the destroyed page here
        ListenerHub2.getInstance().notifyLayerRemoved(new PicLayerInfo());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getPopupDialog() == null || !page.getPopupDialog().isShowing());
    }

    @Test
    public void eachKindIsSubmittedAndListedAsTheUsersOverlay() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "secret");
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "overlay.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<Class<? extends Activity>> screens = Arrays.asList(CreateLogoActivity.class, CreateSceneBgActivity.class,
                CreateTitleActivity.class, CreateFootballActivity.class, CreateBasketballActivity.class);
        List<String> names = new ArrayList<>();
        for (Class<? extends Activity> type : screens) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
            Activity screen = controller.get();
            screen.findViewById(R.id.btn_pick).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putExtra(IntentKey.path.key(), picture.getPath()));
            shadowOf(Looper.getMainLooper()).idle();
            // where and how each text of the board is drawn, as the user types it
            for (int id : new int[] {R.id.layout_title, R.id.layout_homestr, R.id.layout_awaystr, R.id.layout_homeval,
                    R.id.layout_awayval, R.id.layout_time, R.id.layout_timeval, R.id.layout_timeout}) {
                View text = screen.findViewById(id);
                if (text != null) {
                    ((EditText) text.findViewById(R.id.edit_x)).setText("40");
                    ((EditText) text.findViewById(R.id.edit_y)).setText("60");
                    ((EditText) text.findViewById(R.id.edit_size)).setText("24");
                    ((EditText) text.findViewById(R.id.edit_color)).setText("FFFFFF");
                }
            }
            ((ViewGroup) screen.findViewById(R.id.title_right_view)).getChildAt(0).findViewById(R.id.titlebar_imageview).performClick();
            Intent naming = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals(type.getSimpleName(), CreateOsNameActivity.class.getName(), naming.getComponent().getClassName());

            ActivityController<CreateOsNameActivity> nameController = Robolectric.buildActivity(CreateOsNameActivity.class, naming).setup();
            CreateOsNameActivity name = nameController.get();
            names.add(type.getSimpleName());
            ((EditText) name.findViewById(R.id.name_edit)).setText(type.getSimpleName());
            name.set();
            ServerTestSupport.idleMainUntil(() -> name.getPopupDialog() != null && name.getPopupDialog().isShowing());
            assertTrue(type.getSimpleName() + " is submitted", name.getPopupDialog() != null && name.getPopupDialog().isShowing());
            name.getPopupDialog().dismiss();
            nameController.pause().stop().destroy();
            controller.pause().stop().destroy();
        }

        ActivityController<CreateOverlayResultActivity> mine = Robolectric.buildActivity(CreateOverlayResultActivity.class).setup();
        CreateOverlayResultFragment list = null;
        for (Fragment fragment : mine.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CreateOverlayResultFragment) {
                list = (CreateOverlayResultFragment) fragment;
            }
        }
        CreateOverlayResultFragment shown = list;
        ServerTestSupport.idleMainUntil(() -> shown.adapter.getItemCount() == screens.size());
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < shown.adapter.getItemCount(); i++) {
            listed.add(((PicLayerInfo) shown.adapter.getItem(i)).getTheme());
        }
        assertEquals(names, listed);

        // the delete prompt's cancel keeps an overlay; its confirm deletes one
        OverlayResultAdapter.ViewHolder row = (OverlayResultAdapter.ViewHolder) shown.adapter.onCreateViewHolder(shown.recyclerView, 0);
        shown.adapter.onBindViewHolder(row, 0);
        row.del.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_negative).performClick();
        shown.adapter.onBindViewHolder(row, 1);
        row.del.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
        ServerTestSupport.idleMainUntil(() -> shown.adapter.getItemCount() == screens.size() - 1);
        names.remove(1);
        listed.clear();
        for (int i = 0; i < shown.adapter.getItemCount(); i++) {
            listed.add(((PicLayerInfo) shown.adapter.getItem(i)).getTheme());
        }
        assertEquals(names, listed);
        mine.destroy();
    }

    @Test
    public void deletingAnOverlayTheServerNoLongerHoldsIsReportedAsFailed() throws Exception {
        SnService service = Directors.startSnService();
        TaskManager host = TaskManager.getInstance(service);
        ServerTestSupport.registerAndLogIn(host, "secret");
        String[] reply = new String[2];
        ListenerHub2.getInstance().register(new SimpleTextListener() {
            @Override
            public void onTextOnly(String templateId) {
                reply[0] = templateId;
            }

            @Override
            public void onTextPair(String templateId, String message) {
                reply[1] = message;
            }
        });
        // deleted already, e.g. from another device
        new DelMyPicLayerTask(host, "gone" + System.nanoTime()).run();
        assertEquals("no deletion is reported", null, reply[0]);
        assertTrue("the failure is reported", reply[1] != null);
    }
}
