package com.hm.live.ui.activity.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;
import com.hm.live.ui.fragment.InfoPage;
import com.hm.live.ui.widgets.EmptyLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.live.model.FeatureType;

/**
 * The overlay type list (opened from the info tab's text item): each row carries the badge views
 * VipHolder binds, so the list opens, and tapping a row opens that type's create screen; the paid
 * transition rows stop an unpaid user at the pay notice. The result screen's transition tab lists
 * the user's transitions from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateOverlayTypeActivityTest {

    @Test
    public void rowsShowAndATapOpensTheCreateScreen() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "overlay1");
        ActivityController<CreateOverlayTypeActivity> controller = InfoPage.openFrom(R.id.info_text_item, CreateOverlayTypeActivity.class);
        CreateOverlayTypeActivity page = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        View first = ((ListView) page.findViewById(R.id.listView)).getChildAt(0);
        assertEquals(page.getString(R.string.os_create_title_title), ((TextView) first.findViewById(R.id.item_name)).getText().toString());
        first.findViewById(R.id.item_layout).performClick();
        assertEquals(CreateTitleActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    public void theTransitionRowStopsAnUnpaidUserAtThePayNotice() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "pngs1");
        Directors.sellToSvipOnly(FeatureType.PngsTransition);
        ActivityController<CreateOverlayTypeActivity> controller = Robolectric.buildActivity(CreateOverlayTypeActivity.class).setup();
        CreateOverlayTypeActivity page = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = page.findViewById(R.id.listView);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (page.getString(R.string.os_create_title_pngs).contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.item_name)).getText())) {
                row = list.getChildAt(i);
            }
        }
        assertTrue("the transition row shows", row != null && row.isShown());
        row.findViewById(R.id.item_layout).performClick();
        assertTrue("the pay notice", Directors.payNoticeShown());
        assertNull("nothing opens unpaid", shadowOf(page).getNextStartedActivity());
        controller.pause().stop().destroy();
    }

    @Test
    public void theResultScreensTransitionTabAsksTheServerForTheUsersTransitions() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "pngs2");
        ActivityController<CreateOverlayResultActivity> controller = Robolectric.buildActivity(CreateOverlayResultActivity.class).setup();
        CreateOverlayResultActivity page = controller.get();
        View tabs = page.findViewById(R.id.tabs);
        assertTrue("the result tabs show", tabs.isShown());
        java.util.ArrayList<View> tab = new java.util.ArrayList<>();
        tabs.findViewsWithText(tab, page.getResources().getStringArray(R.array.OverlayResultTabs)[1], View.FIND_VIEWS_WITH_TEXT);
        tab.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CreatePngsResultFragment pngs = null;
        for (androidx.fragment.app.Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CreatePngsResultFragment) {
                pngs = (CreatePngsResultFragment) fragment;
            }
        }
        assertTrue("the transitions page shows", pngs != null && pngs.getView().isShown());
        EmptyLayout empty = pngs.getView().findViewById(R.id.empty);
        ServerTestSupport.idleMainUntil(() -> empty.getErrorState() == 3);
        assertEquals("the server's answer: none made yet", 3, empty.getErrorState());
        controller.pause().stop().destroy();
    }
}
