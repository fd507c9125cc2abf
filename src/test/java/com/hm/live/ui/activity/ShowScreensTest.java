package com.hm.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.fragment.ShowFragment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.model2.ExchangeRecord;
import app.model3.IntentKey;

/**
 * Shows: a show made on the create screen is a live room that the show list then lists; a show
 * opened from the list loads, is edited and deleted on the stand-in; its code dialog shows its codes.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowScreensTest {

    @Test
    public void createdShowIsListed() throws Exception {
        SnService service = Directors.startSnService();
        TaskManager host = TaskManager.getInstance(service);
        String phone = ServerTestSupport.registerAndLogIn(host, "secret");
        service.logoutMudu(); // an earlier test's live-room account
        service.loginMudu(phone, "secret");
        waitFor(() -> service.getMuduAccount() != null && service.getMuduAccount().getValue() != null);

        ActivityController<ShowCreateActivity> creating = Robolectric.buildActivity(ShowCreateActivity.class).setup();
        ShowCreateActivity screen = creating.get();
        ((EditText) screen.findViewById(R.id.theme_edit)).setText("final match");
        ((EditText) screen.findViewById(R.id.desc_edit)).setText("the last game");
        screen.findViewById(R.id.time_text).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(IntentKey.time.getKey(), System.currentTimeMillis() + 3600000L));
        File cover = File.createTempFile("cover", ".jpg");
        screen.onActivityResult(69, Activity.RESULT_OK,
                new Intent().putExtra("com.yalantis.ucrop.OutputUri", Uri.fromFile(cover)));
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click at a time
        screen.findViewById(R.id.set_btn).performClick();
        waitFor(screen::isFinishing);
        assertTrue("the create screen closes once the show is made", screen.isFinishing());
        creating.destroy();

        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        ShowFragment fragment = new ShowFragment();
        page.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = fragment.getView().findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("final match", ((ExchangeRecord) list.getAdapter().getItem(0)).getTitle());
        page.destroy();
    }

    @Test
    public void showFromListLoadsSavesAndDeletes() throws Exception {
        ShowFragment fragment = listedShow("semi final");
        ListView list = fragment.getView().findViewById(R.id.listView);
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(ShowInfoActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<ShowInfoActivity> info = Robolectric.buildActivity(ShowInfoActivity.class, opened).setup();
        ShowInfoActivity screen = info.get();
        EditText title = screen.findViewById(R.id.title_edit);
        waitFor(() -> "semi final".equals(title.getText().toString()));
        assertEquals("semi final", title.getText().toString());
        ViewGroup right = screen.findViewById(R.id.title_right_view);
        right.getChildAt(right.getChildCount() - 1).findViewById(R.id.titlebar_imageview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the edit button makes the fields editable", title.isEnabled());
        title.setText("final");
        ((EditText) screen.findViewById(R.id.desc_edit)).setText("the last game");
        ((EditText) screen.findViewById(R.id.addr_edit)).setText("main hall");
        screen.findViewById(R.id.set_btn).performClick();
        waitFor(() -> !title.isEnabled());
        info.destroy();

        // opened again, the screen reads the room as the stand-in keeps it
        ActivityController<ShowInfoActivity> again = Robolectric.buildActivity(ShowInfoActivity.class, opened).setup();
        ShowInfoActivity second = again.get();
        EditText addr = second.findViewById(R.id.addr_edit);
        waitFor(() -> "main hall".equals(addr.getText().toString()));
        assertEquals("main hall", addr.getText().toString());
        assertEquals("final", ((EditText) second.findViewById(R.id.title_edit)).getText().toString());
        assertEquals("the last game", ((EditText) second.findViewById(R.id.desc_edit)).getText().toString());
        second.findViewById(R.id.del_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        second.getPopupDialog().findViewById(R.id.confirm_positive).performClick();
        waitFor(second::isFinishing);
        assertTrue("the screen closes once the show is deleted", second.isFinishing());
        again.destroy();
    }

    @Test
    public void codeDialogShowsManagerAndShareCodes() throws Exception {
        ListView list = listedShow("cup match").getView().findViewById(R.id.listView);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogShowCode.class)
                .putExtra(IntentKey.serializable.getKey(), (ExchangeRecord) list.getAdapter().getItem(0));
        ActivityController<DialogShowCode> dialog = Robolectric.buildActivity(DialogShowCode.class, intent).setup();
        ImageView manager = dialog.get().findViewById(R.id.code_manager);
        ImageView share = dialog.get().findViewById(R.id.code_share);
        waitFor(() -> manager.getVisibility() == View.VISIBLE && share.getDrawable() != null);
        assertEquals(View.VISIBLE, manager.getVisibility());
        assertTrue("the manager code is a QR bitmap", manager.getDrawable() != null);
        assertTrue("the share code is a QR bitmap", share.getDrawable() != null);
        dialog.destroy();
    }

    /** A new user's show named title, made on the stand-in and listed by ShowFragment. */
    private static ShowFragment listedShow(String title) throws Exception {
        SnService service = Directors.startSnService();
        TaskManager host = TaskManager.getInstance(service);
        String phone = ServerTestSupport.registerAndLogIn(host, "secret");
        service.logoutMudu(); // an earlier test's live-room account
        service.loginMudu(phone, "secret");
        waitFor(() -> service.getMuduAccount() != null && service.getMuduAccount().getValue() != null);
        new task.CreateLiveTask(host, title, System.currentTimeMillis() + 3600000L).run();
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        ShowFragment fragment = new ShowFragment();
        page.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = fragment.getView().findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        return fragment;
    }

    /** Up to 25 s on a loaded machine. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 5 && !done.getAsBoolean(); i++) {
            ServerTestSupport.idleMainUntil(done);
        }
    }
}
