package com.hm.live.ui.activity.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hm.live.R;
import com.hm.live.mode.plan.DTime;
import com.hm.live.mode.plan.DTimePlan;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;
import com.hm.live.ui.activity.daobo3.DirectedLiveActivity3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.config3.DirectorLayout;
import app.http.ServerTestSupport;
import app.model3.IntentKey;
import app.model3.ListUtils;

/**
 * Plans: from the director's plan list, a new plan gets a point time (its mode picked from the
 * director's scenes on the time screen), is saved, and the director's plan list reads it back.
 */
@RunWith(RobolectricTestRunner.class)
public class DPlanActivityTest {

    @Test
    public void aPlanWithAPointTimeIsSavedAndListedByTheDirector() throws Exception {
        SnService service = Directors.startSnService();
        DirectedLiveActivity3 director = Directors.open(DirectedLiveActivity3.class, DirectorLayout.Horizontal);
        // a scene of the user's, saved as the custom mode screen saves one; the director lists it
        service.setDBCustomBox(ListUtils.getDefaultPlayModeRecords().get(1));
        service.refreshPlayMode();
        ServerTestSupport.idleMainUntil(() -> director.getModes().stream().anyMatch(m -> !m.isSpecialMode()));
        assertTrue("the plan button shows", director.findViewById(R.id.plan_btn).isShown());
        director.findViewById(R.id.plan_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog plans = ShadowDialog.getLatestDialog();
        ListView rows = plans.findViewById(R.id.listView);
        int addRow = rows.getAdapter().getCount() - 1;
        rows.getAdapter().getView(addRow, null, rows).performClick();

        Intent planIntent = shadowOf(director).getNextStartedActivity();
        assertEquals(DPlanActivity.class.getName(), planIntent.getComponent().getClassName());
        ActivityController<DPlanActivity> planScreen = Robolectric.buildActivity(DPlanActivity.class, planIntent).setup();
        DPlanActivity plan = planScreen.get();
        String name = "plan" + System.nanoTime();
        ((EditText) plan.findViewById(R.id.name_edit)).setText(name);
        tap(plan.findViewById(R.id.point_recycler), 0, R.id.item_add);

        Intent timeIntent = shadowOf(plan).getNextStartedActivityForResult().intent;
        ActivityController<DTimeActivity> timeScreen = Robolectric.buildActivity(DTimeActivity.class, timeIntent).setup();
        DTimeActivity time = timeScreen.get();
        ((EditText) time.findViewById(R.id.edit_h)).setText("8");
        ((EditText) time.findViewById(R.id.edit_m)).setText("30");
        assertFalse("the time screen finds the open director", time.isFinishing());
        RecyclerView modes = time.findViewById(R.id.recycleview_mode);
        assertTrue("the director's modes are offered", modes.getAdapter().getItemCount() > 0);
        tap(modes, 0, R.id.item_layout);
        ((ViewGroup) time.findViewById(R.id.title_right_view)).getChildAt(0).findViewById(R.id.titlebar_imageview).performClick();
        assertTrue("the time screen closes with the time", time.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(time).getResultCode());
        DTime picked = shadowOf(time).getResultIntent().getParcelableExtra(IntentKey.parcelable.key());
        assertNotNull("a mode of the director is picked", picked.getModeId());

        shadowOf(plan).receiveResult(timeIntent, Activity.RESULT_OK, shadowOf(time).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        plan.findViewById(R.id.btn_set).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(plan.isFinishing());

        ServerTestSupport.idleMainUntil(() -> rows.getAdapter().getCount() > addRow + 1
                && rows.getAdapter().getItem(rows.getAdapter().getCount() - 2) instanceof DTimePlan);
        DTimePlan saved = null;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object row = rows.getAdapter().getItem(i);
            if (row instanceof DTimePlan && name.equals(((DTimePlan) row).getName())) {
                saved = (DTimePlan) row;
                assertEquals(name, ((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.item_text)).getText().toString());
            }
        }
        assertNotNull("the director lists the saved plan", saved);
        assertEquals(1, saved.getPoints().size());
        assertEquals((8 * 3600 + 30 * 60) * 1000L, saved.getPoints().get(0).getTime());
        assertEquals(picked.getModeId(), saved.getPoints().get(0).getModeId());
        timeScreen.destroy();
        planScreen.destroy();
    }

    /** Taps the view viewId in the row at position of a laid-out list. */
    private static void tap(RecyclerView list, int position, int viewId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is shown", row);
        row.itemView.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
