package com.hm.live.ui.activity.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.listener.PurchaseListener;
import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.listener.EventDispatcher;
import app.listener.ListListener2;
import app.listener.SetCallbackHub;
import app.stats.AccountInfo;
import app.manager.VpnMonitor;
import app.model.ShareInfo;
import app.task2.GainGiftTask;
import app.task2.GetGiftListTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The VPN screen opens its line chart; while the VPN runs, the traffic that the acceleration engine
 * reports per link is drawn there. The screen shows the traffic the account has (here a gift's).
 */
@RunWith(RobolectricTestRunner.class)
public class VpnMainActivityTest {

    @Test
    public void reportedTrafficIsDrawnOnTheLineChart() throws Exception {
        Directors.startSnService();
        ActivityController<VpnMainActivity> main = Robolectric.buildActivity(VpnMainActivity.class).setup();
        main.get().clickInfo();
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LineChartActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<LineChartActivity> chartPage = Robolectric.buildActivity(LineChartActivity.class, open).setup();
        LineChart chart = chartPage.get().findViewById(R.id.chart1);
        VpnMonitor.getInstance().setRunning(true);
        SetCallbackHub.getInstance().dispatchRegion("wlan", 1000, 2000, 30, 0);
        app.http.ServerTestSupport.idleMainUntil(() -> chart.getData() != null);
        assertNotNull("the link's traffic is drawn", chart.getData());

        VpnMonitor.getInstance().setRunning(false);
        chartPage.destroy();
        main.destroy();
    }

    /** The screen is a NetworkListener: BaseActivity registers every screen with ConnectionManager. */
    @Test
    public void losingTheNetworkChecksTheProfileAgain() throws Exception {
        Directors.startSnService();
        int[] answers = new int[1];
        PurchaseListener profileAnswers = new PurchaseListener() {
            @Override public void onPurchaseResult(AccountInfo info) { answers[0]++; }
            @Override public void onPurchaseError(String errorMessage) { answers[0]++; }
        };
        SetCallbackHub.getInstance().register(profileAnswers);
        ActivityController<VpnMainActivity> main = Robolectric.buildActivity(VpnMainActivity.class).setup();
        try {
            // the screen checks the profile once as it opens
            app.http.ServerTestSupport.idleMainUntil(() -> answers[0] > 0);
            int before = answers[0];

            Context context = main.get().getApplicationContext();
            shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            app.http.ServerTestSupport.idleMainUntil(() -> answers[0] > before);
            assertTrue("the profile is asked for again", answers[0] > before);
        } finally {
            SetCallbackHub.getInstance().unregister(profileAnswers);
            main.destroy();
        }
    }

    @Test
    public void trafficOfATakenGiftIsShown() throws Exception {
        SnService service = Directors.startSnService();
        TaskManager host = TaskManager.getInstance(service);
        ServerTestSupport.registerAndLogIn(host, "vpn444");
        String title = "Acceleration " + System.nanoTime();
        ServerTestSupport.offerGift(title, 3000000000L);
        List<ShareInfo> offered = new ArrayList<>();
        ListListener2 giftList = new ListListener2() {
            @Override
            public void onListLoaded2(List<ShareInfo> gifts) {
                offered.addAll(gifts);
            }

            @Override
            public void onListName(String error) {
            }
        };
        EventDispatcher.getInstance().registerListener(giftList);
        new GetGiftListTask(host).run();
        EventDispatcher.getInstance().unregisterListener(giftList);
        for (ShareInfo gift : offered) {
            if (title.equals(gift.getCover())) {
                new GainGiftTask(host, gift.getToken()).run();
            }
        }

        ActivityController<VpnMainActivity> main = Robolectric.buildActivity(VpnMainActivity.class).setup();
        TextView traffic = main.get().findViewById(R.id.top_flow);
        ServerTestSupport.idleMainUntil(() -> "3G".contentEquals(traffic.getText()));
        assertEquals("3G", traffic.getText().toString());
        main.destroy();
    }
}
