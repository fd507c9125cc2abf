package com.hm.live.ui.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hm.live.R;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;

import com.hm.live.ui.fragment.InfoPage;
import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.model3.IntentKey;
import app.net.task.DeviceType;
import app.net.task.LoginTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The purchase screens: with no in-app pay (the payment stand-in), the function recharge screen
 * hands the function to the pay screen, and its VIP block hands a listed plan there too; a plan
 * listed on the VIP screen (the Info page's VIP row) is handed to the pay screen, which shows the
 * order code from the server, polls it, and it stays unpaid; an exchange code issued for a
 * function opens it, and the app lists it when it loads the functions at the
 * next log-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    @Test
    public void functionPurchaseGoesToThePayScreen() throws Exception {
        Directors.startSnService();
        FunctionRecord record = new FunctionRecord();
        record.setCode("record");
        record.setName("Record");
        record.setPriceType(FunctionRecord.PriceType.Permanent);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RechargeFuncAndVipActivity.class)
                .putExtra(IntentKey.parcelable.getKey(), record);
        ActivityController<RechargeFuncAndVipActivity> controller =
                Robolectric.buildActivity(RechargeFuncAndVipActivity.class, open).setup();
        RechargeFuncAndVipActivity recharge = controller.get();

        recharge.findViewById(R.id.set_btn).performClick();

        Intent next = shadowOf(recharge).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PayActivity.PayType.Function.toString(), next.getStringExtra(IntentKey.type.getKey()));
        assertEquals("record", next.getStringExtra(IntentKey.data.getKey()));
        assertTrue(recharge.isFinishing());
        controller.destroy();
    }

    @Test
    public void publishedVipPlanIsOrderedAndStaysUnpaid() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "pay111");
        String plan = "svip" + ServerTestSupport.newPhone();
        ServerTestSupport.sellPlan("svip", plan, plan, 30, 1800);
        ActivityController<VipPayActivity> vipController = InfoPage.openFrom(R.id.vip_desc, VipPayActivity.class);
        VipPayActivity vip = vipController.get();
        RecyclerView plans = vip.findViewById(R.id.recycler);
        TextView user = vip.findViewById(R.id.top_name);

        ServerTestSupport.idleMainUntil(() -> row(plans, plan) != null && user.getText().length() > 0);
        assertNotEquals("", user.getText().toString());
        assertNotNull(row(plans, plan));
        row(plans, plan).findViewById(R.id.item_out_layout).performClick();
        ((CheckBox) vip.findViewById(R.id.user_protocol_check)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per main-loop turn
        vip.findViewById(R.id.set_btn).performClick();
        Intent open = shadowOf(vip).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(plan, open.getStringExtra(IntentKey.data.getKey()));
        vipController.destroy();

        ActivityController<PayActivity> controller = Robolectric.buildActivity(PayActivity.class, open).setup();
        PayActivity pay = controller.get();
        TextView order = pay.findViewById(R.id.text_name);
        ServerTestSupport.idleMainUntil(() -> order.getText().length() > 0);
        assertNotEquals("", order.getText().toString());
        Directors.idle(3);
        assertNotEquals(View.VISIBLE, pay.findViewById(R.id.layout_complete).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.layout_pay).getVisibility());
        controller.destroy();
    }

    @Test
    public void theFunctionRechargeScreenOffersTheVipPlans() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "pay222");
        String plan = "svip" + ServerTestSupport.newPhone();
        ServerTestSupport.sellPlan("svip", plan, plan, 30, 1800);
        FunctionRecord record = new FunctionRecord();
        record.setCode("record");
        record.setName("Record");
        record.setPriceType(FunctionRecord.PriceType.Permanent);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RechargeFuncAndVipActivity.class)
                .putExtra(IntentKey.parcelable.getKey(), record);
        ActivityController<RechargeFuncAndVipActivity> controller =
                Robolectric.buildActivity(RechargeFuncAndVipActivity.class, open).setup();
        RechargeFuncAndVipActivity recharge = controller.get();
        RecyclerView plans = recharge.findViewById(R.id.recycler);

        ServerTestSupport.idleMainUntil(() -> row(plans, plan) != null);
        assertTrue("the plans show", plans.isShown());
        row(plans, plan).findViewById(R.id.item_out_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per main-loop turn
        recharge.findViewById(R.id.set_btn2).performClick();
        Intent next = shadowOf(recharge).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PayActivity.PayType.Vip.toString(), next.getStringExtra(IntentKey.type.getKey()));
        assertEquals(plan, next.getStringExtra(IntentKey.data.getKey()));
        controller.destroy();
    }

    @Test
    public void exchangeCodeOpensItsFunctionWhichTheNextLogInLists() throws Exception {
        SnService service = Directors.startSnService();
        String phone = ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "pay333");
        String code = "x" + ServerTestSupport.newPhone();
        String dlna = DeviceType.dlnaCastScreen.getValue();
        ServerTestSupport.sellFunction(dlna, 1);
        ServerTestSupport.issueFunctionCode(code, dlna);
        FunctionRecord record = new FunctionRecord();
        record.setCode(dlna);
        record.setName("Cast screen");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ExchangeCodeActivity.class)
                .putExtra(IntentKey.parcelable.getKey(), record);
        ActivityController<ExchangeCodeActivity> controller =
                Robolectric.buildActivity(ExchangeCodeActivity.class, open).setup();
        ExchangeCodeActivity exchange = controller.get();

        ((EditText) exchange.findViewById(R.id.edit)).setText(code);
        exchange.findViewById(R.id.get_btn).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.confirm_positive).performClick();
        TextView message = popup.findViewById(R.id.confirm_message);
        String opened = exchange.getString(R.string.function_open_success);
        ServerTestSupport.idleMainUntil(() -> opened.contentEquals(message.getText()) && popup.isShowing());
        assertEquals(opened, message.getText().toString());
        assertTrue(popup.isShowing());
        // a one-button notice: the prompt's Confirm is gone and Got it closes the screen
        assertFalse(popup.findViewById(R.id.confirm_positive).isShown());
        TextView known = popup.findViewById(R.id.confirm_negative);
        assertEquals(exchange.getString(R.string.known), known.getText().toString());
        known.performClick();
        assertTrue(exchange.isFinishing());
        controller.destroy();

        // the app starts again and the user logs in: the app loads the functions, and the opened
        // one is listed
        SnService next = Directors.startSnService();
        assertNull(next.getFunctionRecord(DeviceType.dlnaCastScreen));
        new LoginTask(phone, "pay333", TaskManager.getInstance(next)).run();
        Directors.until(() -> next.getFunctionRecord(DeviceType.dlnaCastScreen) != null);
        assertNotNull("listed after the log-in", next.getFunctionRecord(DeviceType.dlnaCastScreen));
        assertEquals(FunctionRecord.FunctionState.Opened, next.getFunctionRecord(DeviceType.dlnaCastScreen).getState());
    }

    /** The shown row of the plan list whose name is name, or null. */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.item_name);
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
