package com.hm.live.ui.activity.daobo3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;
import com.hm.live.ui.activity.daobo.VirtualStudioActivity;
import com.hm.live.ui.activity.plive.DlnaRecordActivity;
import com.hm.live.ui.widgets.AddViewDialog;
import com.hm.live.ui.widgets.func.DanmuDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.config3.DirectorLayout;
import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.live.model.FeatureType;
import app.manager.PrivilegeManager;
import app.model3.IntentKey;
import app.task2.ExecCouponExchangeTask;
import app.util2.VipHelper;

/**
 * The horizontal director's live comments: its comment button opens the comment dialog, where a
 * Douyin room's link is typed; the room's comments and gifts then show in the director's comment
 * view (through the live-comment service's stand-in). A user without the function stops at the pay
 * notice, and a link that is empty or not Douyin's is refused with the message asking for one.
 * The virtual studio and the DLNA record screen, under the same switch, open the dialog too.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectorCommentsTest {

    @Test
    public void aDouyinRoomsCommentsAndGiftShowInTheCommentView() throws Exception {
        ActivityController<DirectedLiveActivity3> director = openAsUserWithComments("danmu1");
        DirectedLiveActivity3 screen = director.get();
        try {
            DanmuDialog comments = openComments(screen);
            String room = "https://live.douyin.com/" + ServerTestSupport.newPhone();
            Dialog input = typeRoom(comments, room);
            assertTrue("the link is taken", !input.isShowing() && comments.isShowing());
            assertEquals(room, ((TextView) comments.findViewById(R.id.danmu_room_text)).getText().toString());

            comments.findViewById(R.id.danmu_check).performClick();
            assertTrue("the room's socket opens", Directors.until(() -> viewers(room) == 1));
            ServerTestSupport.sendToRoom(room, "chat", "amy", "hello all", 1);
            ServerTestSupport.sendToRoom(room, "chat", "bob", "nice shot", 1);
            ServerTestSupport.sendToRoom(room, "gift", "cat", "Rose", 3);
            View view = screen.getWindow().getDecorView();
            assertTrue("the comments and the gift show", Directors.until(() -> Directors.shownText(view, "amy: hello all")
                    && Directors.shownText(view, "bob: nice shot") && Directors.shownText(view, "cat")
                    && Directors.shownText(view, "Rose ") && Directors.shownText(view, "3 ")));

            comments.findViewById(R.id.danmu_check).performClick();
            assertTrue("turned off, the socket closes", Directors.until(() -> viewers(room) == 0));
        } finally {
            director.pause().stop().destroy();
        }
    }

    @Test
    public void anUnpaidUserStopsAtThePayNotice() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "danmu2");
        Directors.sellToSvipOnly(FeatureType.DanmuGet);
        ActivityController<DirectedLiveActivity3> director = open();
        try {
            View button = director.get().findViewById(R.id.danmu_btn);
            assertTrue("the comment button shows", button.isShown());
            button.performClick();
            Directors.idle(1);
            assertTrue("the pay notice", Directors.payNoticeShown());
        } finally {
            director.pause().stop().destroy();
        }
    }

    @Test
    public void anEmptyOrNonDouyinLinkIsRefusedWithTheMessageAskingForARoom() throws Exception {
        ActivityController<DirectedLiveActivity3> director = openAsUserWithComments("danmu3");
        try {
            DanmuDialog comments = openComments(director.get());
            String asked = director.get().getString(R.string.dy_input_room_url);
            for (String link : new String[]{"", "https://www.example.com/live/5"}) {
                ShadowToast.reset();
                Dialog input = typeRoom(comments, link);
                assertTrue("the link input stays open: " + link, input.isShowing());
                assertEquals(asked, ShadowToast.getTextOfLatestToast());
                input.dismiss();
            }
        } finally {
            director.pause().stop().destroy();
        }
    }

    @Test
    public void theVirtualStudioAndTheDlnaRecordScreenOpenTheCommentDialogToo() throws Exception {
        openAsUserWithComments("danmu4").pause().stop().destroy();
        ActivityController<VirtualStudioActivity> studio = Robolectric.buildActivity(VirtualStudioActivity.class,
                new Intent().putExtra(IntentKey.type.getKey(), DirectorLayout.Virtual.toString())).setup();
        ActivityController<DlnaRecordActivity> record = null;
        try {
            Directors.idle(2);
            openComments(studio.get());
            record = Robolectric.buildActivity(DlnaRecordActivity.class).setup();
            Directors.idle(1);
            openComments(record.get());
        } finally {
            studio.pause().stop().destroy();
            if (record != null) {
                record.pause().stop().destroy();
            }
        }
    }

    /**
     * A logged-in user who may use the comment function, with the director open. The maker sells
     * the function to SVIP members; the user redeems an exchange code for an SVIP plan (the
     * directors' check, VipHelper.checkVipFunc, reads the user's member level).
     */
    private static ActivityController<DirectedLiveActivity3> openAsUserWithComments(String password) throws Exception {
        SnService service = Directors.startSnService();
        TaskManager host = TaskManager.getInstance(service);
        ServerTestSupport.registerAndLogIn(host, password);
        ServerTestSupport.sellFunction(FeatureType.DanmuGet.getCode(), 2);
        new ExecCouponExchangeTask(host, ServerTestSupport.issuePlanCode("svip", 2)).run();
        // what the start and the main screen ask for
        PrivilegeManager.getInstance().requestFuncs();
        PrivilegeManager.getInstance().requestMyFuncs();
        ServerTestSupport.idleMainUntil(() -> VipHelper.isVipStateReady() && VipHelper.hasVipAccess(FeatureType.DanmuGet));
        return open();
    }

    /** The horizontal director, opened as the address screen opens it. */
    private static ActivityController<DirectedLiveActivity3> open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DirectedLiveActivity3.class);
        intent.putExtra(IntentKey.type.getKey(), DirectorLayout.Horizontal.toString());
        intent.putExtra(IntentKey.time.getKey(), System.currentTimeMillis());
        ActivityController<DirectedLiveActivity3> director = Robolectric.buildActivity(DirectedLiveActivity3.class, intent).setup();
        Directors.idle(2);
        return director;
    }

    /** Taps the screen's comment button, which must show; returns the comment dialog it opens. */
    private static DanmuDialog openComments(android.app.Activity screen) throws InterruptedException {
        View button = screen.findViewById(R.id.danmu_btn);
        assertTrue("the comment button shows", button.isShown());
        button.performClick();
        Directors.idle(1);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue("the comment dialog opens", shown instanceof DanmuDialog && shown.isShowing());
        return (DanmuDialog) shown;
    }

    /** Taps the dialog's room row and types the link into the room input, then OK; returns the input. */
    private static Dialog typeRoom(DanmuDialog comments, String link) throws InterruptedException {
        comments.findViewById(R.id.danmu_room_text_layout).performClick();
        Directors.idle(1);
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue("the room input opens", input instanceof AddViewDialog && input.isShowing());
        ((EditText) input.findViewById(R.id.dialog_edit)).setText(link);
        Directors.tap(input, R.string.ok);
        return input;
    }

    private static int viewers(String room) {
        try {
            return ServerTestSupport.roomViewers(room);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
