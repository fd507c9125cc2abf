/*
 * Shows a live line chart plus upload, download and total counters for the running VPN session.
 * initData registers a ChartCallback with the VpnMonitor singleton. Each callback only posts a
 * message code to uiHandler, which updates the views on the handler's looper thread: 254 for
 * counters, 253 for elapsed time, 255 to redraw the chart and 252 to close. unregisterListeners
 * passes null for that callback, so it and initData bracket the time this screen receives updates.
 */
package com.hm.live.ui.activity.vpn;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.github.mikephil.charting.charts.LineChart;
import com.hm.live.R;

import app.stats.Bounds;

import app.base2.TitleBarActivity;

import app.manager.VpnMonitor;

import app.util2.SourceHelper;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;

import com.github.mikephil.charting.data.LineData;

public class LineChartActivity extends TitleBarActivity {
    /**
     * Fixed palette of eight colors; the orange entry is parsed from a hex string because
     * android.graphics.Color has no constant for it.
     */
    public static final int[] chartColors = {
        Color.CYAN, Color.BLUE, Color.MAGENTA, Color.parseColor("#FFA500"), Color.GRAY, Color.RED, Color.GREEN,
        Color.DKGRAY
    };

    @BindView(R.id.chart1)
    LineChart chart;

    @BindView(R.id.text_all)
    TextView allText;
    @BindView(R.id.text_up)
    TextView upText;
    @BindView(R.id.text_down)
    TextView downText;
    @BindView(R.id.text_time)
    TextView timeText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_linechart;
    }

    /**
     * Sets up a read-only chart: only the left Y axis is shown, the X axis has no line, grid or
     * labels, and touch, drag and zoom input are all turned off, so the chart changes only when
     * new data are set.
     */
    @Override
    protected void initViews() {
        //不绘制网格背景
        chart.setDrawGridBackground(false);
        //设置描述文字
        chart.getDescription ().setText(getString(R.string.linechart_kbps));
        // 不显示边界
        chart.setDrawBorders(false);
        chart.getAxisLeft().setEnabled(true);
        chart.getAxisRight().setEnabled(false);
        chart.getAxisRight().setDrawAxisLine(false);
        chart.getAxisRight().setDrawGridLines(false);
        // Both Y axes start at 0 and the left one is capped at 5000, so the scale stays fixed as
        // data arrive and larger values run past the visible top.
        chart.getAxisLeft().setAxisMinimum(0);
        chart.getAxisRight().setAxisMinimum(0);
        chart.getAxisLeft().setAxisMaximum(5000);

        chart.getXAxis().setDrawAxisLine(false);
        chart.getXAxis().setDrawGridLines(false);
        chart.getXAxis().setDrawLabels(false);
        //定义X轴标签位置
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getXAxis().setAxisMinimum(0);

        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        //获取图例
        Legend mLegend = chart.getLegend();
        mLegend.setTextSize(11);
        //定义图例位置
        mLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        mLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        mLegend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        mLegend.setDrawInside(false);

    }

    /**
     * A Handler built with the default constructor binds to the looper of the thread that creates
     * the activity, so every view update from the callbacks runs on that thread.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 254:
                    if (msg.obj != null){
                        Bounds bounds = (Bounds) msg.obj;
                        // Every value is multiplied by 8 before formatting. For example, right
                        // 1000 and bottom 500 give (1000+500)*8 = 12000 for formatBitSize. Up uses
                        // left and down uses top, so the total is not computed from the two values
                        // shown beside it.
                        allText.setText(SourceHelper.formatBitSize((bounds.getRight() + bounds.getBottom()) * 8L));
                        upText.setText(SourceHelper.formatBitSize(bounds.getLeft() * 8L));
                        downText.setText(SourceHelper.formatBitSize(bounds.getTop() * 8L));
                    }
                    break;
                case 255:
                    // The monitor builds the data set for this chart. A null result leaves the
                    // previous data on screen, and invalidate is needed to redraw after setData.
                    LineData data = VpnMonitor.getInstance ().buildChartData(chart);
                    if (data!=null) {
                        chart.setData(data);
                        chart.invalidate();
                    }
                    break;
                case 253:
                    // A null string clears the time text.
                    timeText.setText((String) msg.obj);
                    break;
                case 252:
                    // Posted from onStop, so the screen closes when the monitor reports that the
                    // session has ended.
                    finish();
                    break;
            }
        }
    };

    @Override
    public void registerListeners() {
    }

    @Override
    public void unregisterListeners() {
        // Passing null detaches this screen from the monitor's chart updates.
        VpnMonitor.getInstance().setChartCallback(null);
    }

    @Override
    public void initData() {
        // Each callback turns a monitor event into a message code for uiHandler, and the payload
        // (Bounds or String) travels in msg.obj.
        VpnMonitor.getInstance().setChartCallback(new VpnMonitor.ChartCallback() {
            @Override
            public void onStatusChanged(Bounds profile) {
                sendMessageWithObj(uiHandler, 254, profile);
            }

            @Override
            public void onTimeTick(String durationStr) {
                sendMessageWithObj(uiHandler, 253, durationStr);
            }

            @Override
            public void onDataChanged() {
                sendEmptyMessage(uiHandler, 255);
            }

            @Override
            public void onStop() {
                sendEmptyMessage(uiHandler, 252);
            }
        });
    }

    @Override
    public void handleIntent(Intent intent) {
    }

}
