/*
 * Runs a chain of reachability tests over a list of servers and shows progress in a RecyclerView.
 * The list holds two built-in entries, followed by any servers parsed from settings text.
 * runNextTest takes the entries one at a time: it highlights the current one, probes it off the
 * main thread, and posts the results back through the main-thread handler before moving on.
 * testIndex is advanced before each probe, so callbacks find the entry under test at testIndex -
 * 1. After the last entry, a report of all results is logged and passed to
 * settings.onPermissionResult.
 */
package com.hm.settings.activity;

import android.content.Intent;
import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.SettingsStrings;
import app.res.ViewIds;

import app.adapters.NetTestAdapter;

import app.device2.ClassNames;
import app.device2.ContextUtil;
import app.device2.DnsResolver;
import app.media.Logger2;
import app.media.NetworkProbe;

import app.network.model.ServerInfo;

import ui.TitleBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络测试
 */
public class SettingsNetTestActivity extends TitleBarActivity {
    /**
     * This list is shared with the adapter, which is notified after each result is written into an
     * entry.
     */
    List<ServerInfo> items = new ArrayList<ServerInfo>();
    RecyclerView listView;
    NetTestAdapter adapter;
    /**
     * Index of the next entry to test. It starts at 0, so the first call tests the first entry.
     */
    int testIndex = 0;
    /**
     * The current probe thread. The thread clears this field itself once its lookup returns.
     */
    Thread pingThread;
    /**
     * Created on the thread that builds the activity, so posted runnables run on the main thread.
     */
    private Handler handler = new Handler();

    @Override
    public int getLayoutId() {
        return LayoutIds.sys_settings_activity_net_test;
    }

    @Override
    protected void initContent() {
        listView = findViewById(ViewIds.recycleView);

        ServerInfo info = new ServerInfo();
        info.setName(getString(SettingsStrings.sys_settings_item_net_test_normal));
        info.setUrl("www.baidu.com");
        items.add(info);

        info = new ServerInfo();
        info.setName(getString(SettingsStrings.sys_settings_item_net_test_upgrade));
        // This entry also carries a port, so its result records connectability as well as the
        // address check.
        info.setUrl("upgrade-server.example");
        info.setPort(9443);
        items.add(info);

        // Extra servers come from the settings' localized text for key 3 and "info". If parsing
        // yields nothing, no entries are added.
        if (settings != null) {
            String json = settings.getLocalizedText(3, "info");
            List<ServerInfo> logicItems = ContextUtil.parseServers(json);
            if (logicItems.size() > 0) {
                items.addAll(logicItems);
            }
        }
        adapter = new NetTestAdapter(this, items);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onResume4() {
        // Interrupts any running probe and drops the reference to it.
        if (pingThread != null) {
            try {
                pingThread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        pingThread = null;
    }

    /**
     * Tests one entry and then schedules the next. It returns quietly once the activity is
     * finishing or destroyed. Example with three entries: calls with testIndex 0, 1 and 2 test
     * each entry, and the call with testIndex 3 produces the report.
     */
    private void runNextTest() {
        if (hasFinished() || isFinishing() || isDestroyed()) {//退出了，不处理
            return;
        }

        if (testIndex < items.size()) {
            final ServerInfo server = items.get(testIndex);
            testIndex++;
            adapter.setSelectedKey(server.getUrl());

            // The entry whose URL equals the first built-in host goes to runUpgradeTest, a
            // NetworkProbe check that reports a response code. Every other entry goes through
            // DnsResolver.
            if (ClassNames.isEqual(server.getUrl(), "www.baidu.com")) {
                runUpgradeTest();
            } else {
                pingThread = new Thread() {
                    @Override
                    public void run() {
                        // DnsResolver.resolve blocks this worker thread. The activity state is
                        // checked again afterwards because the user may have left while it ran.
                        final DnsResolver.HostProbeThread hpt = DnsResolver.resolve(server.getUrl(),
                                server.getPort());
                        pingThread = null;
                        if (hasFinished() || isFinishing() || isDestroyed()) {//退出了，不处理
                            return;
                        }

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A null probe result leaves the entry unchanged, but the chain
                                // still continues.
                                if (hpt != null) {
                                    server.setIpOk(hpt.isReachable());
                                    server.setInfo(hpt.getPingOutput());
                                    // Port results are recorded only when the entry's port is not
                                    // -1.
                                    if (server.getPort() != -1) {
                                        server.setPortOk(hpt.isConnectable());
                                        server.setPortInfo(hpt.getErrorMessage());
                                    }
                                    if (hpt.getAddress() != null) {
                                        server.setIp(hpt.getAddress().toString());
                                    }
                                    adapter.notifyDataSetChanged();
                                }

                                runNextTest();
                            }
                        });
                    }
                };
                pingThread.start();
            }
        } else {
            // All entries are done: the highlight is cleared and the report is built from every
            // entry.
            adapter.setSelectedKey(null);
            if (settings != null) {
                String report = ContextUtil.toReport(items);
                Logger2.log(getLogTag(), "resport:" + report);
                settings.onPermissionResult(3, report);
            }
        }
    }

    /**
     * Runs the default connection check and marks the entry at testIndex - 1 reachable only on
     * response code 200. Any other code, for example 404, stores "code=404" as its info. The
     * callback moves to the UI thread before touching the list, and the next test starts only when
     * that index is in range.
     */
    private void runUpgradeTest() {
        NetworkProbe.testDefaultConnection(new NetworkProbe.ProbeCallback() {
            @Override
            public void onResult(String url, final int responseCode) {
                if (!isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProcessingDialog();
                            int index = testIndex - 1;
                            if (index >= 0 && index < items.size()) {
                                ServerInfo info = items.get(index);
                                if (responseCode == 200) {
                                    info.setIpOk(true);
                                } else {
                                    info.setIpOk(false);
                                    info.setInfo("code=" + responseCode);
                                }
                                runNextTest();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onDestroy2() {
        // Starts the test chain from the current testIndex.
        runNextTest();
    }
}
