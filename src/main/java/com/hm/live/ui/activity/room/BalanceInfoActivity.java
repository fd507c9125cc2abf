/*
 * Shows a paged list of balance records (Session rows), filtered by charge type and a time range.
 * The type picker and the time period screen change the fields type, startTime and endTime, and
 * each change restarts loading at page 1; reaching the end of the list loads pageNo + 1. The
 * service answers through onCallRecordsLoaded and onCallRecordNamed, which drop answers for a
 * filter that is no longer current and pass the rest to handler. handleMessage merges each page
 * into records and switches between the list and the empty layout.
 */
package com.hm.live.ui.activity.room;

import app.model.Session;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.activity.settings.TimePeriodMenu;
import com.hm.live.ui.adapter.BalanceListAdapter;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.MoreListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.base2.TitleBarActivity;

import app.model3.IntentKey;

import widget.picker.ListPicker;

import app.adapter.OnItemActionListener;

import app.util2.DateTimeUtils;

import app.listener.EventDispatcher;
import app.listener.CallRecordListener;

import app.util3.DeviceChecks;

public class BalanceInfoActivity extends TitleBarActivity implements CallRecordListener {
    @BindView(R.id.spinner1)
    TextView mSpinner1;
    @BindView(R.id.spinner2)
    TextView mSpinner2;

    @BindView(R.id.listView)
    MoreListView mListView;
    @BindView(R.id.empty)
    EmptyLayout mEmptyLayout;

    private BalanceListAdapter adapter;
    private List<Session> records = new ArrayList<>();
    /**
     * Indexed by the picker position, so its order must match R.array.BalanceInfoTabs. Position 0
     * maps to null, which sends no type to the service.
     */
    private Session.ChargeType[] typeOptions = new Session.ChargeType[]{null, Session.ChargeType.pay, Session.ChargeType.income};
    Session.ChargeType type = null;
    /**
     * A value of -1 in either bound means no time range. Both bounds are sent to the service as
     * they are.
     */
    long startTime = -1;
    long endTime = -1;

    /**
     * Last page that arrived, not the last one requested; only handleMessage advances it.
     */
    private int pageNo = 1;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // An error ends the load-more state and, when no rows are held yet, falls back to
                // the empty layout.
                case 254:
                    mListView.onLoadComplete();
                    showErrorToast((String) msg.obj);
                    if (adapter.getCount() == 0) {
                        showEmpty();
                    }
                    break;
                case 255:
                    mListView.onLoadComplete();
                    // The page number is read from msg.arg1. Page 1 replaces the rows and later
                    // pages append, and a page shorter than 20 rows hides the load-more footer.
                    // Example: pages of 20 and then 7 rows give 27 rows with the footer hidden.
                    int newPageNo = msg.arg1;
                    pageNo = newPageNo;
                    List<Session> list = (List<Session>) msg.obj;
                    if (pageNo == 1) {
                        records.clear();
                    }
                    if (list.size() < 20) {
                        mListView.hideFooter();
                    } else {
                        mListView.showFooter();
                    }
                    records.addAll(list);
                    adapter.setItems(records);
                    if (adapter.getCount() == 0) {
                        showEmpty();
                    } else {
                        showList();
                    }
                    break;
            }
        }
    };

    /**
     * Called after records has been cleared, when the count is 0, so it ends on the empty layout.
     */
    private void updateListVisibility() {
        if (adapter.getCount() > 0) {
            showList();
        } else {
            showEmpty();
        }
    }

    /**
     * showList and showEmpty change the empty layout state and the list visibility together, so
     * only one of them is visible.
     */
    private void showList() {
        mEmptyLayout.setErrorType(4);
        mListView.setVisibility(View.VISIBLE);
    }

    private void showEmpty() {
        mEmptyLayout.setErrorType(3);
        mListView.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_balanceinfo;
    }

    @Override
    public void parseIntent(Intent intent) {
    }

    @Override
    public void registerListeners() {
        EventDispatcher.getInstance().registerListener(this);

    }

    @Override
    public void unregisterListeners() {
        EventDispatcher.getInstance().unregisterListener(this);
        // Pending messages are dropped, so a late result or error does not touch the views after
        // unregistering.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void loadData() {
        updateTimeSpinner();
        loadFirstPage();
    }

    @Override
    protected void initViews() {
        getTitleBar().setTitleTag(R.string.room_balance_tag);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstPage();
            }
        });
        adapter = new BalanceListAdapter(this, records);
        mListView.setAdapter(adapter);
        mListView.setOnMoreListener(new MoreListView.OnMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        mListView.setVisibility(View.GONE);
        // Choosing a type clears the rows at once and then requests page 1 with the new type.
        new ListPicker(this, mSpinner1, true, Arrays.asList(getResources().getStringArray(R.array.BalanceInfoTabs)),
                new OnItemActionListener() {
                    @Override
                    public void onItemClick(View v, int pos, Object obj) {
                        type = typeOptions[pos];
                        resetAndReload();
                        loadFirstPage();
                    }
                });
        mSpinner2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BalanceInfoActivity.this, TimePeriodMenu.class);
                // The current range is passed to the period screen only when both bounds are set.
                if (startTime != -1 && endTime != -1) {
                    intent.putExtra(IntentKey.data.getKey(), startTime);
                    intent.putExtra(IntentKey.data2.getKey(), endTime);
                }
                startActivityForResult(intent, 255);
            }
        });
    }

    public void resetAndReload() {
        records.clear();
        mListView.onLoadComplete();
        adapter.setItems(records);
        updateListVisibility();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 255) {
            if (resultCode == RESULT_OK) {
                long startTime = -1;
                long endTime = -1;
                // Both extras must be present to set a range, and any other OK result resets to
                // all time. The new range then relabels mSpinner2 and reloads from page 1.
                if (data != null && data.hasExtra(IntentKey.data.getKey()) && data.hasExtra(IntentKey.data2.getKey())) {
                    startTime = data.getLongExtra(IntentKey.data.getKey(), -1);
                    endTime = data.getLongExtra(IntentKey.data2.getKey(), -1);
                }
                this.startTime = startTime;
                this.endTime = endTime;
                updateTimeSpinner();
                loadFirstPage();
            }
        }
    }

    private void updateTimeSpinner() {
        if (startTime == -1 || endTime == -1) {
            mSpinner2.setText(R.string.pick_all_time);
        } else {
            // Each bound is shown as year and month in the yyyyMM pattern, and the two are joined
            // by " - ".
            String date1 = DateTimeUtils.formatDate(startTime, "yyyyMM");
            String date2 = DateTimeUtils.formatDate(endTime, "yyyyMM");
            mSpinner2.setText(date1 + " - " + date2);
        }
    }

    private void loadFirstPage() {
        if (service != null) {
            // The request's return value is checked with DeviceChecks.isNotSpecialState. When it
            // passes and the empty layout is showing, that layout is set to state 2; otherwise the
            // load-more state ends at once.
            if (DeviceChecks.isNotSpecialState(service.requestBalanceRecords(1, 20, type, startTime, endTime))) {
                if (mEmptyLayout.isShowing()) {
                    mEmptyLayout.setErrorType(2);
                }
            } else {
                mListView.onLoadComplete();
            }
        }
    }

    private void loadNextPage() {
        if (service != null) {
            // Asks for the page after the last one received. Until a result advances pageNo, a
            // repeated trigger asks for the same page again.
            if (DeviceChecks.isNotSpecialState(service.requestBalanceRecords(pageNo + 1, 20, type, startTime, endTime))) {
                if (mEmptyLayout.isShowing()) {
                    mEmptyLayout.setErrorType(2);
                }
            } else {
                mListView.onLoadComplete();
            }
        }
    }

    @Override
    public void onCallRecordsLoaded(int reqId, int result, Session.ChargeType type, long start, long end, List<Session> list) {
        // A response counts only when its type and range equal the current filter, so an answer
        // for an earlier filter is dropped. reqId and result are passed on to the handler.
        if (this.type == type && startTime == start && endTime == end) {
            sendMessageWithData(handler, 255, reqId, result, list, null);
        }
    }

    @Override
    public void onCallRecordNamed(int reqId, int result, Session.ChargeType type, long start, long end, String msg) {
        if (this.type == type && startTime == start && endTime == end) {
            sendMessageWithObj(handler, 254, msg);
        }
    }
}
