package com.hm.live.ui.activity.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.hm.live.ui.activity.settings.VipPayActivity;
import com.hm.live.ui.fragment.InfoPage;
import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.util2.DateTimeUtils;

/**
 * The cost pages read from the server: a code typed on the card page (the Info page's card row) the maker issued is looked up, redeemed, and then
 * listed among the user's redeemed codes; a code for a member plan makes the user a member for the plan's days.
 */
@RunWith(RobolectricTestRunner.class)
public class CostActivityTest {

    @Test
    public void issuedCodeIsShownRedeemedAndListed() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "secret");
        String code = "C" + System.nanoTime();
        ServerTestSupport.issueExchangeCode(code, "OneMonth", "thirty-days");

        ActivityController<CostActivity> controller = InfoPage.openFrom(R.id.info_card_item, CostActivity.class);
        CostActivity page = controller.get();
        ((EditText) page.findViewById(R.id.edit)).setText(code);
        page.click();
        TextView title = page.findViewById(R.id.result_title);
        ServerTestSupport.idleMainUntil(() -> "OneMonth".contentEquals(title.getText()));
        assertEquals("OneMonth", title.getText().toString());
        Button set = page.findViewById(R.id.result_set_btn);
        assertTrue("a new code can be redeemed", set.isEnabled());

        page.set();
        View result = page.findViewById(R.id.result_layout);
        ServerTestSupport.idleMainUntil(() -> result.getVisibility() == View.GONE);
        assertEquals("redeemed", View.GONE, result.getVisibility());
        controller.destroy();

        ActivityController<CostListActivity> list = Robolectric.buildActivity(CostListActivity.class).setup();
        RecyclerView mine = list.get().findViewById(R.id.listView);
        ServerTestSupport.idleMainUntil(() -> mine.getAdapter() != null && mine.getAdapter().getItemCount() == 1);
        assertEquals("the user's redeemed codes", 1, mine.getAdapter().getItemCount());
        ServerTestSupport.idleMainUntil(() -> mine.getChildCount() == 1);
        String when = ((TextView) mine.getChildAt(0).findViewById(R.id.item_time)).getText().toString();
        assertTrue("redeemed on a date, not " + when, when.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        list.destroy();
    }

    @Test
    public void aPlanCodeRedeemedOnTheCardPageMakesTheUserAMemberForThePlansDays() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "secret");
        String code = ServerTestSupport.issuePlanCode("svip", 2);

        ActivityController<CostActivity> controller = InfoPage.openFrom(R.id.info_card_item, CostActivity.class);
        CostActivity page = controller.get();
        ((EditText) page.findViewById(R.id.edit)).setText(code);
        page.findViewById(R.id.get_btn).performClick();
        View set = page.findViewById(R.id.result_set_btn);
        ServerTestSupport.idleMainUntil(set::isShown);
        set.performClick();
        ServerTestSupport.idleMainUntil(() -> !set.isShown());
        assertEquals("redeemed", View.GONE, page.findViewById(R.id.result_layout).getVisibility());
        controller.destroy();

        // the Info page's member row opens the member screen, which shows the user's plan
        ActivityController<VipPayActivity> vip = InfoPage.openFrom(R.id.vip_desc, VipPayActivity.class);
        TextView status = vip.get().findViewById(R.id.top_desc);
        String member = vip.get().getString(R.string.svip_id) + " " + vip.get().getString(R.string.vip_status_open,
                DateTimeUtils.formatDate(System.currentTimeMillis() + 30 * 86400000L, "yyyy-MM-dd"));
        ServerTestSupport.idleMainUntil(() -> status.getText().toString().startsWith(member));
        assertTrue(status.getText() + " starts with " + member, status.getText().toString().startsWith(member));
        vip.destroy();
    }
}
