package com.hm.live.ui.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;

import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.model3.IntentKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The purchase screens: with no in-app pay (the payment stand-in), the function recharge screen
 * hands the function to the pay screen; the pay screen (here for a VIP plan, as VipPayActivity opens
 * it) shows the order code from the server, polls it, and it stays unpaid.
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
    public void vipOrderIsShownAndStaysUnpaid() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "pay111");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra(IntentKey.type.getKey(), PayActivity.PayType.Vip.toString())
                .putExtra(IntentKey.data.getKey(), "svip-month");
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
}
