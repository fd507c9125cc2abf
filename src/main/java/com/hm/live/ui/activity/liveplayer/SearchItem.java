/*
 * Drives a bottom panel that lists devices reported by the service and lets the user act on them.
 * The constructor binds the views and wires the adapter's tap handler. When no device is
 * connected, a tap calls reqGetProjectionAddr for that row; when one is connected, a tap on that
 * same row requests a stop. showBottomView fills the list from the service cache when its slide-in
 * animation ends, then starts a search, and updateList receives the results and ends the searching
 * state. The `devices` list is shared with the adapter and refilled in place, and the searching
 * flag lives in the search button's tag.
 */
package com.hm.live.ui.activity.liveplayer;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hm.live.R;
import com.hm.live.service.SnService;

import java.util.ArrayList;
import java.util.List;

import app.adapter.OnItemActionListener;
import app.base2.BaseActivity;
import app.config2.DeviceInfo2;
import app.device.model.DevRecord;
import app.util2.ViewAnimUtils;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;

/**
 * 搜索页面
 */

public class SearchItem implements View.OnClickListener {
    private static final String TAG = SearchItem.class.getName();
    @BindView(R.id.dev_bottom)
    View mBottomView;
    @BindView(R.id.listview)
    ListView mListView;

    @BindView(R.id.wifi_search_btn)
    Button mButton;
    @BindView(R.id.loading_progress)
    View mLoaddingBar;
    @BindView(R.id.none_search_text)
    View mNoneText;
    @BindView(R.id.content_view)
    View mTopBar;



    @BindView(R.id.bottom_divide_view)
    View mBottomDivideView;

    BaseActivity context;
    SearchAdapter adapter;

    /**
     * Same list instance handed to the adapter in the constructor; showBottomView and updateList
     * clear and refill it rather than replacing it, so the adapter keeps pointing at current data.
     */
    private List<DevRecord> devices;
    private SnService service;
    /**
     * Set true when a show or hide animation starts and false when it ends; both methods return
     * early while it is true, so taps during an animation are ignored.
     */
    boolean animating;

    /**
     * 获取已连接的设备id
     */
    private void refreshConnectedDevice() {
        // With no service the adapter's connected id is left as it was, not cleared.
        if (service != null) {
            DevRecord record = service.getConnectedDevice();
            if (record != null) {
                HmLogger.logDebug(TAG, "Connected dev:" + record.getDevName());
                adapter.setConnectedId(record.getDevId());
            } else {
                adapter.setConnectedId(null);
                HmLogger.logDebug(TAG, "Connected dev:null");
            }
        }
    }

    private void updateEmptyState() {
        int count = adapter.getCount();
        // An empty adapter hides the list header and divider and shows the "none found" text; any
        // item reverses all three.
        if (count <= 0) {
            mTopBar.setVisibility(View.GONE);
            mNoneText.setVisibility(View.VISIBLE);
            mBottomDivideView.setVisibility(View.GONE);
        } else {
            mTopBar.setVisibility(View.VISIBLE);
            mNoneText.setVisibility(View.GONE);
            mBottomDivideView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 让连接的设备始终排在列表第一
     */
    private List<DevRecord> sortConnectedFirst(List<DevRecord> array, String connectedId) {
        // Returns the very same list (possibly null) when there is nothing to reorder, so callers
        // must still null-check the result.
        if (connectedId == null || array == null || array.size() == 0) {
            return array;
        }
        List<DevRecord> array2 = new ArrayList<>();
        for (DevRecord record : array) {
            if (AppUtils.equalsNullSafe(connectedId, record.getDevId())) {
                // Each match is inserted at index 0 while other records keep their order, e.g. [A,
                // B(connected), C] becomes [B, A, C]; if two records match, the later one ends up
                // first.
                array2.add(0, record);
            } else {
                array2.add(record);
            }
        }
        return array2;
    }

    public SearchItem(final BaseActivity context, final Handler mainHandler, View view) {
        // Binding must run before anything else here, since every following line reads the
        // injected view fields.
        ButterKnife.bind(this, view);
        this.context = context;
        this.service = context.getService();
        devices = new ArrayList<>();
        adapter = new SearchAdapter(context, devices);
        mListView.setAdapter(adapter);
        mButton.setOnClickListener(this);
        view.findViewById(R.id.cancel_btn).setOnClickListener(this);
        view.findViewById(R.id.transparent_view).setOnClickListener(this);

        adapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, final int position, Object data) {
                final DevRecord record = (DevRecord) data;
                String connectedId = adapter.getConnectedId();
                // A blank connected id means nothing is connected, so the tap starts a request for
                // this row; otherwise only the connected row is accepted.
                boolean nullId = AppUtils.isBlank(connectedId);
                if (nullId) {
                    if (service != null) {
                        int ret = service.reqGetProjectionAddr(record);
                        HmLogger.logDebug(TAG, "reqGetProjectionAddr:" + record.getDevName());
                        // The row shows its loading marker only when the return code passes
                        // isNotSpecialState; any other code is shown to the user through
                        // showSubmitFailure.
                        if (DeviceChecks.isNotSpecialState(ret)) {
                            adapter.setLoadingId(record.getDevId());
                        } else {
                            context.showSubmitFailure(ret);
                        }
                    }
                } else {
                    if (AppUtils.equalsNullSafe(adapter.getConnectedId(), record.getDevId())) {
                        if (service != null) {
                            service.reqSetProjectionAction(record, DeviceInfo2.ActionType.stop);
                            HmLogger.logDebug(TAG, "reqSetProjectionAction:stop:" + record.getDevName());
                            adapter.setLoadingId(record.getDevId());
                            // After the stop request the row shows loading for 1000 ms, then the
                            // connected and loading ids are both cleared on the main handler
                            // whatever the service reports.
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.setConnectedId(null);
                                    adapter.setLoadingId(null);
                                }
                            }, 1000);
                        }
                    } else {
                        // Tapping a different device while one is connected is rejected with the
                        // param_error toast.
                        context.showErrorToastRes(R.string.param_error);
                    }
                }

            }
        });
    }


    private boolean isSearching() {
        // A tag that was never set is null and counts as not searching.
        Boolean tag = (Boolean) mButton.getTag();
        return tag != null && tag;
    }

    private void setSearching(boolean search) {
        mButton.setTag(search);
        setLoadingVisible(search);
        // Entering search shows the header and hides the empty text, but hides the divider only
        // when the list is empty; leaving search only resets the label and spinner, and updateList
        // calls updateEmptyState afterwards.
        if (search) {
            mButton.setText(R.string.in_searching);
            mTopBar.setVisibility(View.VISIBLE);
            mNoneText.setVisibility(View.GONE);
            if (adapter.getCount() == 0) {
                mBottomDivideView.setVisibility(View.GONE);
            }
        } else {
            mButton.setText(R.string.new_search);
        }
    }

    private void setLoadingVisible(boolean visible) {
        if (visible) {
            mLoaddingBar.setVisibility(View.VISIBLE);
        } else {
            mLoaddingBar.setVisibility(View.GONE);
        }
    }

    public void onConnected(String dev) {
        HmLogger.logDebug(TAG, "connected:" + dev);
        // Clears the row's loading marker and records the given id as connected.
        adapter.setLoadingId(null);
        adapter.setConnectedId(dev);

    }

    public void hideBottomView() {
        if (animating) {
            return;
        }
        // No braces here: the null check guards only the fade-out call.
        if (context != null)
            ViewAnimUtils.  fadeOutWithListener(context.getApplicationContext(), mBottomView, R.anim.bottom_dialog_out, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
    }

    public boolean isBottomViewVisible() {
        return mBottomView.getVisibility() == View.VISIBLE;
    }

    public void startSearch() {
        setSearching(true);
        if (service != null) {
            service.searchDevices();
        }
    }

    public void clearConnected() {
        // Clears only the loading marker; the connected id stays as it is.
        adapter.setLoadingId(null);
    }

    public void showBottomView() {
        if (animating) {
            return;
        }
        if (context != null) {
            ViewAnimUtils. fadeInWithListener(context.getApplicationContext(), mBottomView, R.anim.bottom_dialog_in, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Order matters: refreshConnectedDevice must run before sortConnectedFirst,
                    // which reads the connected id it just set; the search starts only after the
                    // list has been refilled from cache.
                    animating = false;
                    adapter.clearSelection();
                    refreshConnectedDevice();
                    //获取缓存的列表，并排序
                    List<DevRecord> array = null;
                    if (service != null) {
                        array = service.getCachedDevices();
                        array = sortConnectedFirst(array, adapter.getConnectedId());
                    }

                    //重新设置给adapter
                    devices.clear();
                    // With no service the list stays empty, but a search is still started.
                    if (array != null) {
                        devices.addAll(array);
                    }
                    adapter.setItems(devices);
                    startSearch();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wifi_search_btn:
                // Taps while a search is running are ignored; the flag is cleared only by
                // updateList through setSearching(false).
                if (isSearching()) {
                    return;
                } else {
                    startSearch();
                }
                break;

            case R.id.cancel_btn:
            case R.id.transparent_view:
                hideBottomView();
                break;


        }

    }

    public void updateList(List<DevRecord> devices) {
        HmLogger.logDebug(TAG, "updateList:" + devices.size());
        setSearching(false);
        refreshConnectedDevice();
        // The parameter shadows the field; it is sorted after refreshConnectedDevice so the
        // current connected device is placed first, then copied into the adapter's shared list.
        devices = sortConnectedFirst(devices, adapter.getConnectedId());
        this.devices.clear();
        if (devices != null) {
            this.devices.addAll(devices);
        }
        adapter.setItems(this.devices);
        updateEmptyState();
    }
}
