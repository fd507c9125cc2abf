/*
 * Shows the nearby Wi-Fi networks, optionally preceded by the phone's own hotspot configuration,
 * and returns the one tapped as the activity result. A search runs the hotspot lookup and
 * scanResults on an io thread and then fills wifiList on the main thread. Completion or error ends
 * the searching state and switches between the list and the no-result view. Whether a search is
 * running is stored as the search button's tag. getIp starts the first search, after the location
 * permission when AppConfig requires it.
 */
package com.hm.live.ui.activity;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;

import java.util.ArrayList;
import java.util.List;

import app.config2.AppConfig;

import app.base2.BaseActivity;

import app.model3.IntentKey;

import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;



import app.util2.PermissionUtils;
import app.util3.WifiHelper;

public class WifiSearchActivity extends BaseActivity
        implements View.OnClickListener {
    @BindView(R.id.listview)
    ListView mListView;
    @BindView(R.id.wifi_search_btn)
    Button mButton;
    @BindView(R.id.loading_progress)
    View mLoaddingBar;

    // 搜索不到结果时，提示
    @BindView(R.id.none_search_text)
    View mNoneText;

    @BindView(R.id.content_view)
    View mTopBar;

    @BindView(R.id.bottom_divide_view)
    View mBottomDivideView;

    /**
     * Shares the wifiList instance with the activity, so filling that list and calling setData
     * refreshes the rows.
     */
    WifiAdapter adapter; //适配器
    private List<Object> wifiList; //wifi对象
    /**
     * Passed to scanResults so the network with this name is listed first.
     */
    private String ssid; //wifi名
    private boolean showMyAp = true; //是否需要显示手机ap
    private String title = null; //标题
    /**
     * Written on the io thread and read in onNext on the main thread. It stays null when showMyAp
     * is false, and becomes null again if the lookup returns null.
     */
    private WifiConfiguration apConfig;

    @Override
    public void onCreate2() {
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_wifi_search;
    }

    @Override
    public void getId() {
    }

    @Override
    public void getIp() {
        // When the flag is off, the search starts at once without any permission check.
        if (AppConfig.NEED_LOCATION_PERMISSION) {
            // Runs at once when location is granted; otherwise the permission dialog comes first and
            // the system's answer arrives in onRequestPermissionsResult (request code 100).
            PermissionUtils.ensurePermissions(this, new PermissionUtils.PermissionCallback() {
                @Override
                public void onComplete() {
                    startSearch();
                }
            }, PermissionUtils.PermissionType.location);
        } else {
            startSearch();
        }
    }

    /**
     * showMyAp defaults to true when the extra is absent. A null title keeps the layout's own
     * title.
     */
    @Override
    public void onNewIntent2(Intent intent) {
        ssid = intent.getStringExtra(IntentKey.ssid.getKey());
        showMyAp = intent.getBooleanExtra(IntentKey.showMyAp.getKey(), true);
        title = intent.getStringExtra(IntentKey.title.getKey());
    }

    /**
     * Both the cancel button and the transparent area close the screen with no result.
     */
    @Override
    public void getStrategy() {
        wifiList = new ArrayList<Object>();
        adapter = new WifiAdapter(this, wifiList);
        mListView.setAdapter(adapter);

        mButton.setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.transparent_view).setOnClickListener(this);

        if (title != null) {
            ((TextView) findViewById(R.id.wifi_search_title)).setText(title);
        }

        // The chosen object, scan result or hotspot configuration, goes back under the same
        // parcelable key, so the caller tells them apart by type.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object data = adapter.getItem(position);

                if (data instanceof ScanResult) {
                    ScanResult result = (ScanResult) data;
                    Intent intent = new Intent();
                    intent.putExtra(IntentKey.parcelable.getKey(), result);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (data instanceof WifiConfiguration) {
                    WifiConfiguration config = (WifiConfiguration) data;
                    Intent intent = new Intent();
                    intent.putExtra(IntentKey.parcelable.getKey(), config);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * An empty adapter hides the list area and divider and shows the no-result text instead.
     */
    private void updateEmptyView() {
        if (adapter.getCount() <= 0) {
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
     * Before the first setSearching call the tag is null, which counts as not searching.
     */
    private boolean isSearching() {
        Boolean isSearching = (Boolean) mButton.getTag();
        return isSearching != null && isSearching;
    }

    /**
     * Starting a search hides the no-result text at once. The divider is hidden only when no rows
     * remain from an earlier search.
     */
    private void setSearching(boolean isSearching) {
        mButton.setTag(isSearching);
        showLoading(isSearching);

        if (isSearching) {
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

    private void showLoading(boolean isSearching) {
        if (isSearching) {
            mLoaddingBar.setVisibility(View.VISIBLE);
        } else {
            mLoaddingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing stops a search from being started while another is still running; only the button
     * click checks isSearching.
     */
    public void startSearch() {
        setSearching(true);

        Observable.create(new ObservableOnSubscribe<List<ScanResult>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ScanResult>> d) throws Throwable {
                if (showMyAp) {
                    apConfig = WifiHelper.getInstance(getApplicationContext()).getWifiApConfiguration(); //获取连接手机ap
                }

                d.onNext(scanResults(getApplicationContext(), ssid)); //获取所有wifi
                d.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<ScanResult>>() {
            @Override
            public void onComplete() {
                setSearching(false);
                updateEmptyView();
            }

            // A failure in the hotspot lookup or the scan ends the search like a normal
            // completion, and the list keeps its previous rows.
            @Override
            public void onError(Throwable e) {
                setSearching(false);
                updateEmptyView();
            }

            @Override
            public void onNext(List<ScanResult> result) {
                // Each result replaces the list. With apConfig set and three scan results,
                // position 0 is the hotspot row and positions 1 to 3 are the scans. A null result,
                // meaning no WifiManager or a SecurityException, leaves only the hotspot row.
                wifiList.clear();

                if (apConfig != null) {
                    wifiList.add(apConfig);
                }

                if (result != null) {
                    wifiList.addAll(result);
                }

                adapter.setData(wifiList);
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

        });
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the previous one are dropped before any case runs.
        if (!checkClickInterval()) return;

        switch (v.getId()) {
            case R.id.cancel_btn:
            case R.id.transparent_view:
                finish();
                break;

            case R.id.wifi_search_btn:
                // Pressing search while a search runs does nothing.
                if (isSearching()) {
                    return;
                }

                startSearch();
                break;
        }
    }

    /**
     * Holds the list reference it is given, not a copy, so changes to wifiList show up after
     * setData.
     */
    private class WifiAdapter extends BaseAdapter {
        private Context context;
        private List<Object> items;

        public WifiAdapter(Context c, List<Object> objects) {
            context = c;
            items = objects;
        }

        public void setData(List<Object> objects) {
            items = objects;
            notifyDataSetChanged();
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        private class ViewHolder {
            TextView ssidText;
            TextView apSsidText;
            TextView apDescText;
            View apLayout;
        }

        /**
         * Rows are recycled through the ViewHolder kept in the view's tag. Each branch therefore
         * sets the visibility of both the scan row text and the hotspot layout, because a reused
         * row may last have shown the other type.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_wifi_search, null);
                holder = new ViewHolder();
                holder.ssidText = ((TextView) convertView.findViewById(R.id.ssid_name));
                holder.apDescText = ((TextView) convertView.findViewById(R.id.ap_ssid_desc));
                holder.apSsidText = ((TextView) convertView.findViewById(R.id.ap_ssid_name));
                holder.apLayout = (convertView.findViewById(R.id.ap_layout));

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Object obj = getItem(position);

            if (obj instanceof ScanResult) {
                ScanResult result = (ScanResult) obj;
                String ssid = result.SSID;

                holder.ssidText.setText(ssid);
                // INVISIBLE keeps the hotspot layout's space, so scan rows keep the same height as
                // hotspot rows.
                holder.apLayout.setVisibility(View.INVISIBLE);
                holder.ssidText.setVisibility(View.VISIBLE);
            } else if (obj instanceof WifiConfiguration) {
                WifiConfiguration config = (WifiConfiguration) obj;
                String ssid = config.SSID;

                holder.apSsidText.setText(ssid);
                holder.apDescText.setText(R.string.phone_ap);
                holder.apLayout.setVisibility(View.VISIBLE);
                holder.ssidText.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    /**
     * The networks of the last Wi-Fi scan, strongest first, without hidden (empty) names and with
     * one entry per name; the network named current (the one the caller shows) comes first.
     * Starts a new scan for the next search. Null when Wi-Fi is not available.
     */
    static List<ScanResult> scanResults(Context context, String current) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return null;
        }
        List<ScanResult> all;
        try {
            // getScanResults returns what the last finished scan found; the scan started here
            // serves a later search. A SecurityException, for example when location permission is
            // missing, yields null, the same as having no WifiManager.
            wifi.startScan();
            all = wifi.getScanResults();
        } catch (SecurityException e) {
            return null;
        }
        List<ScanResult> out = new ArrayList<>();
        if (all == null) {
            return out;
        }
        // The sort works on a copy, not on the returned list. The order is strongest signal first:
        // a network at -40 dBm and one at -70 dBm compare as -70 - (-40) = -30, which puts -40
        // first.
        List<ScanResult> sorted = new ArrayList<>(all);
        java.util.Collections.sort(sorted, new java.util.Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult a, ScanResult b) {
                return b.level - a.level;
            }
        });
        // Because the list is already sorted, the first entry kept for each name is its strongest
        // access point; weaker duplicates are skipped.
        List<String> names = new ArrayList<>();
        for (ScanResult r : sorted) {
            if (r.SSID == null || r.SSID.length() == 0 || names.contains(r.SSID)) {
                continue;
            }
            names.add(r.SSID);
            // Names are unique by now, so at most one entry matches current and is placed at index
            // 0.
            if (current != null && current.equals(r.SSID)) {
                out.add(0, r);
            } else {
                out.add(r);
            }
        }
        return out;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 100 is the one the location request from getIp is answered with. An empty
        // grantResults leaves denied false, and the search then starts.
        if (requestCode == 100) {
            boolean denied = false;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    denied = true;
                }
            }
            String missing = denied ? PermissionUtils.getMissingPermissionsMessage(this, PermissionUtils.PermissionType.location) : null;
            // The search still starts when PermissionUtils reports no missing permission, even if
            // one result was a denial.
            if (missing != null && missing.length() > 0) {
                showErrorToast(missing);
            } else {
                startSearch();
            }
        }
    }
}
