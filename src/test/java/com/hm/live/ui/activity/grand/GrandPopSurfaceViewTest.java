package com.hm.live.ui.activity.grand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.view.SurfaceView;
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

import app.config3.DirectorLayout;
import app.stream.SourceRecord;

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

    @Test
    public void menuOpensTheVideoPanelAndAPromptClosesOnItsButton() {
        SnApplication app = (SnApplication) RuntimeEnvironment.getApplication();
        view = GrandPopSurfaceView.getInstance(app);
        assertTrue(view.initSurfaces(new SurfaceView[4], new SourceRecord[4], new Point[4],
                VerticalDirectedLiveActivity.class, true, DirectorLayout.Vertical));
        shadowOf(Looper.getMainLooper()).idle();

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
}
