package com.hm.live.ui.activity.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.github.mikephil.charting.charts.LineChart;
import com.hm.live.R;
import com.hm.live.ui.activity.Directors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.listener.SetCallbackHub;
import app.manager.VpnMonitor;

/**
 * The VPN screen opens its line chart; while the VPN runs, the traffic that the acceleration engine
 * reports per link is drawn there.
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
}
