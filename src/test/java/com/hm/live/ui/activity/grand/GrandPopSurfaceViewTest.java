package com.hm.live.ui.activity.grand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.ui.activity.daobovertical.VerticalDirectedLiveActivity;
import com.hm.live.ui.application.SnApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.camera.util.BoxRecordStore;
import app.camera.util.LivePreviewController;
import app.config3.DirectorLayout;
import app.util3.PrefsStore;

/**
 * The grand director's floating panel, as LivePreviewController opens it (initSurfaces): the menu
 * opens the video panel, and a prompt shows its text and closes on its button.
 */
@RunWith(RobolectricTestRunner.class)
public class GrandPopSurfaceViewTest {

    private GrandPopSurfaceView view;

    @After
    public void tearDown() {
        if (view != null) {
            view.onDestroyView();
        }
    }

    /** Opens the panel as LivePreviewController does: init(layout), then its slots to initSurfaces. */
    private SnApplication open() {
        SnApplication app = (SnApplication) RuntimeEnvironment.getApplication();
        PrefsStore.setAppContext(app);
        LivePreviewController preview = LivePreviewController.getInstance();
        preview.init(DirectorLayout.Vertical);
        view = GrandPopSurfaceView.getInstance(app);
        assertTrue(view.initSurfaces(preview.getSurfaceViews(), preview.getSourceArray(), preview.getPointArray(),
                VerticalDirectedLiveActivity.class, true, DirectorLayout.Vertical));
        shadowOf(Looper.getMainLooper()).idle();
        return app;
    }

    @Test
    public void menuOpensTheVideoPanelAndAPromptClosesOnItsButton() {
        SnApplication app = open();

        view.showMainMenu();
        view.mainMenuHolder.video.performClick();
        assertEquals(View.VISIBLE, view.videoView.getVisibility());

        view.showPromptDialog(2, null);
        assertEquals(View.VISIBLE, view.promptView.getVisibility());
        TextView message = view.promptView.findViewById(R.id.prompt_msg);
        assertEquals(app.getString(R.string.drift_prompt_reboot), message.getText().toString());
        view.promptView.findViewById(R.id.prompt_btn_left).performClick();
        assertEquals(View.GONE, view.promptView.getVisibility());
    }

    @Test
    public void theAudioPanelsMusicButtonOpensTheMusicList() {
        open();
        view.showMainMenu();
        view.mainMenuHolder.audio.performClick();
        view.audioHolder.bgm.performClick();
        assertEquals(View.VISIBLE, view.bgmView.getVisibility());
    }

    @Test
    public void surfaceBoxesMovedInTheDialogAreSavedForTheLayout() {
        open();
        // the long press on the surface scene opens the dialog with the current layout
        view.networkSourcePicker.showWithLayout(DirectorLayout.Vertical);
        View dialog = view.networkSourcePicker.getRootView();
        assertEquals(View.VISIBLE, dialog.getVisibility());
        dialog.findViewById(R.id.right_button).performClick();
        dialog.findViewById(R.id.pop_confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, dialog.getVisibility());
        assertTrue(BoxRecordStore.getSavedRecord(DirectorLayout.Vertical).getRecords().get(0).getLeftPercent() > 0);
        assertEquals(0f, BoxRecordStore.getSavedRecord(DirectorLayout.Horizontal).getRecords().get(0).getLeftPercent(), 1e-6);
    }

    @Test
    public void pickedPopModeIsKeptOnConfirm() {
        open();
        GrandModePopDialog dialog = view.localSourcePicker;
        dialog.show();
        View third = dialog.vertical ? dialog.vvsHolders[2].layout : dialog.grandHolders[2].layout;
        third.performClick();
        dialog.getRootView().findViewById(R.id.pop_confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, dialog.getRootView().getVisibility());
        assertEquals(dialog.records.get(2).getIdLong(), BoxRecordStore.getCurrentId());
        assertTrue(BoxRecordStore.isGrandPopMode(BoxRecordStore.getCurrentId()));
    }
}
