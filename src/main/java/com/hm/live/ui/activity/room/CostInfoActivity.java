/*
 * Lists the user's Channel2 cost records in a paged, refreshable list whose loading is driven by
 * BaseRefreshRecyclerActivity. The record type filter comes either from an intent extra or from a
 * ListPicker in the header, and the header is hidden when the intent preset a type. Each page
 * request passes the current filterType to service.requestCostRecords. Records return through the
 * RecordListener callbacks, and only those whose key equals the current filter are passed on to
 * the list.
 */
package com.hm.live.ui.activity.room;

import app.adapter.OnItemActionListener;
import app.base2.BaseRecyclerAdapter;
import app.listener.EventDispatcher;
import app.listener.RecordListener;
import app.model.Channel2;
import app.model3.IntentKey;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.adapter.CostInfoAdapter;
import com.hm.live.ui.base.BaseRefreshRecyclerActivity;
import com.hm.live.ui.widgets.titlebar.TitleBar;

import java.util.Arrays;
import java.util.List;

import widget.picker.ListPicker;

/**
 * 使用记录页面
 *
 */
public class CostInfoActivity extends BaseRefreshRecyclerActivity<Channel2>
        implements RecordListener {

    @BindView(R.id.spinner_divide)
    View mSpinnerDivide;
    @BindView(R.id.spinner_layout)
    View mSpinnerLayout;
    @BindView(R.id.spinner)
    TextView mSpinner;

    /**
     * null means all types; it is compared by reference in the callbacks.
     */
    Channel2.ChannelType filterType = null;

    /**
     * Set when the intent is handled and sent with every request, so paging stays anchored to one
     * moment.
     */
    long startTime = 0l;

    /**
     * Despite its name, this returns the layout resource.
     */
    @Override
    public int getBitrate() {
        return R.layout.activity_cost_info;
    }

    @Override
    public void onNewIntent2(Intent intent) {
        startTime = System.currentTimeMillis();
        String key = IntentKey.type.getKey();
        if (intent.hasExtra(key)) {
            String typeStr = intent.getStringExtra(key);
            // The extra must exactly match a ChannelType constant name, or valueOf throws
            // IllegalArgumentException.
            filterType = Channel2.ChannelType.valueOf(typeStr);
        }
    }

    @Override
    public void unregisterListeners() {
        EventDispatcher.getInstance().unregisterListener(this);
    }

    @Override
    public void setupTitleBar(TitleBar titleBar) {

    }

    @Override
    public void registerListeners() {
        EventDispatcher.getInstance().registerListener(this);
    }

    @Override
    public void setupViews() {
        // 有默认分类值 不需要显示头部导航
        if (filterType != null) {
            // The picker is still built below even when its header is hidden.
            mSpinnerLayout.setVisibility(View.GONE);
            mSpinnerDivide.setVisibility(View.GONE);
        }
        new ListPicker(this, mSpinner, true, Arrays
                .asList(getResources().getStringArray(R.array.CostInfoTabs)),
                new OnItemActionListener() {

                    @Override
                    public void onItemClick(View v, int position, Object tag) {
                        // Position 0 means all, 1 SrtChannel and 2 SrtDistribute. Any other
                        // position keeps the old filter but still reloads.
                        if (position == 0) {
                            filterType = null;
                        } else if (position == 1) {
                            filterType = Channel2.ChannelType.SrtChannel;
                        } else if (position == 2) {
                            filterType = Channel2.ChannelType.SrtDistribute;
                        }
                        // The list is cleared before the reload so rows from the old filter do not
                        // mix with the new ones.
                        clearData();
                        requestData();
                    }
                });
    }

    @Override
    public BaseRecyclerAdapter createAdapter(List<Channel2> list) {
        CostInfoAdapter adapter = new CostInfoAdapter(this, list);
        // The adapter receives the filter in force when it is created.
        adapter.setFilterType(filterType);
        return adapter;
    }

    @Override
    public int getRequestType(int currentPage, int requestCount) {
        return service.requestCostRecords(currentPage, requestCount, -1l, startTime, filterType);
    }

    @Override
    public void onRecordText(int type, int page, long endTime, long duration, Channel2.ChannelType key,
                             String error) {
        // Replies for another filter are dropped. For example, a page requested under SrtChannel
        // that arrives after switching to all (null) does not match and is ignored.
        if (filterType == key) {
            sendErrorMessage(type, page, error);
        }
    }

    @Override
    public void onRecordList(int type, int page, long endTime, long duration, Channel2.ChannelType key,
                             List<Channel2> lists) {
        if (filterType == key) {
            sendDataMessage(type, page, lists);
        }
    }
}
