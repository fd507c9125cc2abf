/*
 * Shows and manages the list of video input sources for the grand view. Listener callbacks post
 * numbered messages to the handler, and the handler either rebuilds sourceList in full (code 255)
 * or replaces one category of entries (249 cam infos, 250 local streams, 253 CodecBex devices),
 * then re-sorts by type and pushes the list to the adapter. A full rebuild merges the loaded
 * records with the service's device and stream records, the held cam infos and a drift entry.
 * Pairing replies (251, 252) turn the record stored on the loading dialog into a playable URL and
 * open the live view. onViewClicked must run before any update because it creates sourceList and
 * the adapter, and registerListeners and onRelease join and leave the same six registries.
 */
package com.hm.live.ui.activity.grand;

import app.audio.type.InputType;
import app.audio.type.SourceType;
import app.adapter.OnItemActionListener;
import app.camera.model.StreamRecord;
import app.camera.util.DeviceSourceManager;
import app.config2.AppConfig;
import app.config2.PrefKey;
import app.device.model.DevRecord;
import app.device.model.DeviceInfo2;
import app.listener.CallbackRegistry;
import app.listener.CamInfoListener;
import app.listener.CamInfoNotifier;
import app.listener.ConnectionManager;
import app.listener.ItemListCallback;
import app.listener.ListCallback;
import app.listener.ListenerHub;
import app.listener.ListenerRegistry;
import app.listener.ListenerRegistry2;
import app.listener.HandlerListener;
import app.listener.PairListener3;
import app.listener.PairListener4;
import app.listener.TextListener2;
import app.listener.WifiListener;
import app.model3.BoxStreamType;
import app.model3.IntentKey;
import app.stream.SourceRecord;
import app.util2.SourceHelper;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.PrefsStore;
import app.util3.WifiHelper;

import android.app.Dialog;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.drift.CamInfo;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.DriftWifiActivity;
import com.hm.live.ui.activity.WifiEncoderSettingsActivity;
import com.hm.live.ui.activity.daobo.InputAddLocalSRTActivity;
import com.hm.live.ui.activity.daobo.InputAddRecordActivity;
import com.hm.live.ui.activity.daobo.InputAddRtmpActivity;
import com.hm.live.ui.activity.daobo.InputAddRtspActivity;
import com.hm.live.ui.activity.daobo.InputAddVideoActivity;
import com.hm.live.ui.activity.daobo.InputAddZerotechActivity;
import com.hm.live.ui.activity.daobo.InputAirPlaySettings;
import com.hm.live.ui.activity.daobo.InputGoProSettings;
import com.hm.live.ui.activity.daobo.InputOSMOSettings;
import com.hm.live.ui.activity.daobo.InputPhoneSettings;
import com.hm.live.ui.activity.daobo.InputTypeActivity;
import com.hm.live.ui.activity.daobo.InputUsbCamSettings;
import com.hm.live.ui.activity.daobo.InputUsbDevSettings;
import com.hm.live.ui.activity.daobo.InputXiaoYiSettings;
import com.hm.live.ui.activity.daobo.SingleLiveActivity;
import com.hm.live.ui.adapter.InputListAdapter;
import com.hm.live.ui.base.BaseFragment;
import com.hm.live.ui.widgets.ConfirmDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Listens through eight callback interfaces: onWifiStateChanged, onTripleReceived and onSaveState
 * are empty, and the rest either post to the handler or request a fresh source list.
 */
public class GrandSourcesFragment extends BaseFragment implements TextListener2, ItemListCallback, PairListener3, ListCallback, HandlerListener, PairListener4, WifiListener, CamInfoListener {

    /**
     * Filled in by GrandSourcesFragment_ViewBinding and set back to null when it unbinds.
     */
    @BindView(R.id.listView)
    ListView mListView;


    /**
     * Backing list for the adapter; created in onViewClicked and used as the lock object by the
     * three category update methods.
     */
    private List<SourceRecord> sourceList;
    private InputListAdapter adapter;

    /**
     * Sorts ascending by the id SourceHelper.findVideoTypeId gives each record's devType;
     * Collections.sort is stable, so records of the same type keep the order they were appended
     * in, e.g. two CodecBex entries stay in the service's order.
     */
    Comparator<SourceRecord> sourceComparator = new Comparator<SourceRecord>() {
        @Override
        public int compare(SourceRecord o1, SourceRecord o2) {
            return (Integer.valueOf(SourceHelper.findVideoTypeId(o1.getDevType()))).compareTo(Integer.valueOf(SourceHelper.findVideoTypeId(o2.getDevType())));
        }
    };


    /**
     * Built with the no-argument constructor, so messages run on the Looper of the thread that
     * creates the fragment; list rebuilds and pairing replies all pass through here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 249:
                    // A null payload for codes 249, 250 and 253 leaves the list as it is.
                    if (msg.obj != null) {
                        List<CamInfo> camInfos = (List<CamInfo>) msg.obj;
                        updateCamInfoSources(camInfos);
                    }
                    break;
                case 250:
                    if (msg.obj != null) {
                        List<StreamRecord> streamRecords = (List<StreamRecord>) msg.obj;
                        updateCameraSources(streamRecords);
                    }
                    break;
                case 254:
                    // Text posted by onTextChanged is shown as a toast.
                    String text = (String) msg.obj;
                    showToastText(text);
                    break;
                case 253:
                    if (msg.obj != null) {
                        List<DevRecord> devRecords = (List<DevRecord>) msg.obj;
                        updateCodecBexSources(devRecords);
                    }
                    break;
                case 255:
                    if (msg.obj != null) {
                        List<SourceRecord> devRecords = (List<SourceRecord>) msg.obj;
                        // The connect prompt appears only while the stored preference is true
                        // (true when unset) and once per SSID: connectedSsid remembers the SSID it
                        // was last handled for, and onPairChanged clears it.
                        if (PrefsStore.loadBoolean(PrefKey.isShowOSMOConnectDialog.getKey(), true)) {
                            String ssid = WifiHelper.getInstance(context).getSsid();
                            if (connectedSsid == null || !connectedSsid.equals(ssid)) {
                                // The first record whose name2 equals the current SSID with its
                                // type's prefix wins, e.g. a GoPro record named
                                // withGoProPrefix(ssid); the break stops the scan, so one message
                                // gives at most one prompt.
                                for (SourceRecord sourceRecord : devRecords) {
                                    if (sourceRecord.getDevType() == SourceType.GoPro && sourceRecord.getName2().equals(SourceHelper.withGoProPrefix(ssid))) {
                                        // The message dialog is shared with the delete prompt, so
                                        // checkbox visibility is set again on each use; here the
                                        // payload is the SourceType, which onConfirm ignores
                                        // because it acts only on SourceRecord payloads.
                                        if (getMessageDialog() != null) {
                                            getMessageDialog().setCheckboxVisibility(android.view.View.VISIBLE);
                                            getMessageDialog().setCanceledOnTouchOutside(false);
                                            showConfiguredMessageDialog(null, String.format(getString(R.string.connect_osmo_or_gopro_dev_des), getString(SourceType.GoPro.getDevType())),
                                                    true, getString(R.string.known),
                                                    getString(R.string.goto_setting), sourceRecord.getDevType());
                                        }
                                        // Recorded even when no dialog exists, so this SSID is not
                                        // prompted for again until onPairChanged.
                                        connectedSsid = ssid;
                                        break;
                                    } else if (sourceRecord.getDevType() == SourceType.OSMO && sourceRecord.getName2().equals(SourceHelper.withOsmoPrefix(ssid))) {
                                        if (getMessageDialog() != null) {
                                            getMessageDialog().setCheckboxVisibility(android.view.View.VISIBLE);
                                            getMessageDialog().setCanceledOnTouchOutside(false);
                                            showConfiguredMessageDialog(null, String.format(getString(R.string.connect_osmo_or_gopro_dev_des), getString(SourceType.OSMO.getDevType())),
                                                    false, getString(R.string.known),
                                                    getString(R.string.goto_setting), sourceRecord.getDevType());
                                        }
                                        connectedSsid = ssid;
                                        break;
                                    } else if (sourceRecord.getDevType() == SourceType.XiaoYi && sourceRecord.getName2().equals(SourceHelper.withYiPrefix(ssid))) {
                                        if (getMessageDialog() != null) {
                                            getMessageDialog().setCheckboxVisibility(android.view.View.VISIBLE);
                                            getMessageDialog().setCanceledOnTouchOutside(false);
                                            showConfiguredMessageDialog(null, String.format(getString(R.string.connect_osmo_or_gopro_dev_des), getString(SourceType.XiaoYi.getDevType())),
                                                    false, getString(R.string.known),
                                                    getString(R.string.goto_setting), sourceRecord.getDevType());
                                        }
                                        connectedSsid = ssid;
                                        break;
                                    }
                                }
                            }
                        }
                        // devRecords is the list of copies built in onItemsLoaded2, so appending
                        // the service's device and stream records, the held cam infos and the
                        // drift entry leaves the caller's records alone; without a service only
                        // the loaded records are shown.
                        if (service != null) {
                            List<DevRecord> devRecordList = service.getDevRecords();
                            for (DevRecord devRecord : devRecordList
                            ) {
                                devRecords.add(SourceHelper.createSourceItem(devRecord));
                            }
                            List<StreamRecord> streamRecordList = service.getStreamRecords();
                            for (StreamRecord streamRecord : streamRecordList
                            ) {
                                devRecords.add(SourceHelper.createSourceItem(streamRecord));
                            }
                            List<CamInfo> camInfos = camInfoHolder.getCamInfos();
                            for (CamInfo camInfo : camInfos
                            ) {
                                devRecords.add(SourceHelper.createSourceItem(camInfo));
                            }
                            devRecords.add(SourceHelper.createDriftItem(context));
                            // The RTMP entry is inserted at index 0, but the sort below still
                            // places it by type like any other record.
                            if (AppConfig.SHOW_TOP_SOURCE)
                                devRecords.add(0, SourceHelper.createRtmpItem(context));
                        }

                        // Unlike the category updates, this replaces the whole list without
                        // locking sourceList.
                        sourceList.clear();
                        sourceList.addAll(devRecords);
                        Collections.sort(sourceList, sourceComparator);
                        adapter.setItems(sourceList);
                        HmLogger.logDebug(getClassName(), "get source size=" + devRecords.size());
                    }
                    break;
                case 251:

                    // Acts only while the loading dialog is showing, so a reply arriving after it
                    // closes is dropped; the record to play is the one stored as the dialog's
                    // data, and the device IP comes from the bundle filled in onPairText.
                    if (msg.obj != null && isLoadingDialogShowing()) {
                        Bundle bundle = msg.getData();
                        String devIp = bundle.getString(IntentKey.ip.getKey());
                        final SourceRecord sourceRecord = (SourceRecord) getLoadingDialog().getData();
                        dismissLoadingDialog();
                        // BoxStreamType.getSelected is read when the reply is handled, so it
                        // decides which URL builder turns the IP into the stream URL.
                        if (BoxStreamType.getSelected() == BoxStreamType.rtsp) {
                            sourceRecord.setUrl(AppUtils.buildRtsp554Url(devIp));
                        } else {
                            sourceRecord.setUrl(AppUtils.buildRtsp8000Url(devIp));
                        }
                        // The aspect ratio comes from the service's config for this tag before the
                        // record goes to SingleLiveActivity as a parcelable.
                        sourceRecord.setAspectRatioType(service.getSourceConfig(sourceRecord.getTag()));

                        Intent intent = new Intent(context, SingleLiveActivity.class);
                        intent.putExtra(IntentKey.parcelable.getKey(), sourceRecord);
                        startActivity(intent);
                    }
                    break;
                case 252:
                    // Same flow as case 251, except the URL is taken from the DeviceInfo2 payload
                    // posted by onPairObject rather than built from the IP.
                    if (msg.obj != null && isLoadingDialogShowing()) {
                        Bundle bundle = msg.getData();
                        String devIp = bundle.getString(IntentKey.ip.getKey());
                        DeviceInfo2 deviceInfo2 = (DeviceInfo2) msg.obj;
                        final SourceRecord sourceRecord = (SourceRecord) getLoadingDialog().getData();
                        dismissLoadingDialog();
                        if (BoxStreamType.getSelected() == BoxStreamType.rtsp) {
                            sourceRecord.setUrl(deviceInfo2.getWifiMask());
                        } else {
                            sourceRecord.setUrl(deviceInfo2.getRemark());
                        }
                        sourceRecord.setAspectRatioType(service.getSourceConfig(sourceRecord.getTag()));

                        Intent intent = new Intent(context, SingleLiveActivity.class);
                        intent.putExtra(IntentKey.parcelable.getKey(), sourceRecord);
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Holds the latest cam infos (from updateCamInfoSources) and local streams (from
     * updateCameraSources) so the full rebuild in case 255 can add the cam info entries back.
     */
    DeviceSourceManager camInfoHolder = new DeviceSourceManager();

    /**
     * Ends device discovery; does nothing without a service.
     */
    private void stopSnService() {
        if (service != null) {
            service.stopDiscovery();
        }
    }

    /**
     * Replaces only the cam info part: keeps each entry whose tag is not a cam info tag, appends
     * one entry per new CamInfo plus a drift entry, re-sorts and republishes. E.g. 5 entries of
     * which 2 are cam info ones, plus 3 new CamInfos, give 3 + 3 + 1 = 7 entries; the log shows
     * the CamInfo count, 3.
     */
    private void updateCamInfoSources(List<CamInfo> camInfos) {
        synchronized (sourceList) {
            camInfoHolder.setCamInfos(camInfos);
            List<SourceRecord> camSource = new ArrayList<>();
            List<SourceRecord> tmpSRs = sourceList;
            if (tmpSRs != null) {
                for (SourceRecord srcRecord : tmpSRs) {
                    if (!SourceHelper.isCamInfoTag(srcRecord.getTag())) {
                        camSource.add(srcRecord);
                    }
                }
            }
            for (CamInfo info : camInfos
            ) {
                camSource.add(SourceHelper.createSourceItem(info));
            }
            camSource.add(SourceHelper.createDriftItem(context));
            sourceList.clear();
            sourceList.addAll(camSource);
            Collections.sort(sourceList, sourceComparator);
            adapter.setItems(sourceList);
            HmLogger.logDebug(getClassName(), "get source size=" + camInfos.size());
        }
    }

    /**
     * Same replace-one-category pattern, but selected by devType CodecBex instead of by tag, and
     * no drift entry is added.
     */
    private void updateCodecBexSources(List<DevRecord> devRecords) {
        synchronized (sourceList) {
            List<SourceRecord> srtSources = new ArrayList<>();
            List<SourceRecord> tmpSRs = sourceList;
            if (tmpSRs != null) {
                for (SourceRecord srcRecord : tmpSRs) {
                    if (srcRecord.getDevType() != SourceType.CodecBex)
                        srtSources.add(srcRecord);
                }
            }

            for (DevRecord devRecord : devRecords
            ) {
                srtSources.add(SourceHelper.createSourceItem(devRecord));
            }
            sourceList.clear();
            sourceList.addAll(srtSources);
            Collections.sort(sourceList, sourceComparator);
            adapter.setItems(sourceList);
            HmLogger.logDebug(getClassName(), "get source size=" + devRecords.size());
        }
    }

    /**
     * Same pattern for local streams: entries with an Hbdp local stream tag are replaced by the
     * new streams, which are also stored in camInfoHolder.
     */
    private void updateCameraSources(List<StreamRecord> streamRecords) {
        synchronized (sourceList) {
            camInfoHolder.setLocalStreams(streamRecords);
            List<SourceRecord> cameraSources = new ArrayList<>();
            List<SourceRecord> tmpSRs = sourceList;
            if (tmpSRs != null) {
                for (SourceRecord srcRecord : tmpSRs) {
                    if (!SourceHelper.isHbdpLocStreamTag(srcRecord.getTag()))
                        cameraSources.add(srcRecord);
                }
            }

            for (StreamRecord streamRecord : streamRecords
            ) {
                cameraSources.add(SourceHelper.createSourceItem(streamRecord));
            }
            sourceList.clear();
            sourceList.addAll(cameraSources);
            Collections.sort(sourceList, sourceComparator);
            adapter.setItems(sourceList);
            HmLogger.logDebug(getClassName(), "get source size=" + streamRecords.size());
        }
    }

    /**
     * Listener callbacks like this one only post to the handler, so the list is changed on the
     * handler's thread.
     */
    @Override
    public void onCamInfoLoaded(List<CamInfo> camInfos) {
        sendObjectMessage(handler, 249, camInfos);
    }

    @Override
    public void onTextChanged(String text) {
        sendObjectMessage(handler, 254, text);
    }

    @Override
    public void onWifiStateChanged(int wifiState) {

    }

    @Override
    public void onTripleReceived(String devip, String ssid, String secretKey) {

    }

    @Override
    public void onList(List<StreamRecord> srs) {
        sendObjectMessage(handler, 250, srs);
    }

    /**
     * Asks the service to refresh its sources and then stops discovery; nothing happens without a
     * service. The list itself changes only when a later callback posts its result to the handler.
     */
    public void requestSourceList() {
        if (service != null) {
            service.refreshSources();
            HmLogger.logDebug(getClassName(), "request get source list");
            stopSnService();
        }
    }

    @Override
    public void onRelease() {
        // Leaves the same six registries registerListeners joined, then drops queued messages so
        // none runs against the released view.
        CamInfoNotifier.getInstance().unregisterListener(this);
        ConnectionManager.getInstance().unregister(this);
        ListenerRegistry.getInstance().removeListener(this);
        ListenerHub.getInstance().removeListener(this);
        ListenerRegistry2.getInstance().unregister(this);
        CallbackRegistry.getInstance().unregister(this);

        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Clearing connectedSsid lets the case 255 connect prompt appear again, even for the same
     * SSID.
     */
    @Override
    public void onPairChanged(String devTag, String devCode) {
        connectedSsid = null;
    }

    @Override
    public int getMenuId() {
        return R.layout.fragment_grand_sources;
    }

    @Override
    public void registerListeners() {
        ConnectionManager.getInstance().register(GrandSourcesFragment.this);
        ListenerRegistry.getInstance().addListener(this);
        ListenerRegistry2.getInstance().register(GrandSourcesFragment.this);
        CallbackRegistry.getInstance().register(this);
        ListenerHub.getInstance().addListener(this);
        CamInfoNotifier.getInstance().registerListener(this);
    }

    @Override
    public void onHandleText(String devCode) {
        requestSourceList();
    }

    /**
     * Request code 4095 is matched in onActivityResult to refresh the list after a successful add.
     */
    @OnClick({R.id.add_btn})
    public void clickAdd() {
        Intent intent = new Intent(context, InputTypeActivity.class);
        startActivityForResult(intent, 4095);
    }

    public void onSourcesChanged() {
        requestSourceList();
    }

    // SSID for which the device connect prompt was last shown
    private String connectedSsid = null;

    /**
     * Only triggers a full refresh.
     */
    @Override
    public void onHandleTriple(String devIp, String ssid, String secretKey) {
        requestSourceList();
    }

    /**
     * Sets up the list: creates sourceList and the adapter around it, then wires item actions and
     * the shared confirm dialog; the category update methods lock and clear sourceList, so they
     * need this to have run first.
     */
    @Override
    public void onViewClicked(View view) {


        sourceList = new ArrayList<>();
        adapter = new InputListAdapter(context, sourceList);
        mListView.setAdapter(adapter);

        adapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                SourceRecord sourceRecord = (SourceRecord) item;
                // The edit button sends each devType to its own settings screen with the record as
                // a parcelable; only the RTMP and SRT editors use startActivityForResult (code
                // 255), so only they refresh the list when they return OK.
                if (view.getId() == R.id.item_edit_btn) {
                    switch (sourceRecord.getDevType()) {
                        case Wifi:
                            Intent rtspInput = new Intent(context, InputAddRtspActivity.class);
                            rtspInput.putExtra(IntentKey.parcelable.getKey(), sourceRecord);
                            startActivity(rtspInput);
                            break;
                        case Rtmp:
                            // SRT-channel records open the local SRT editor only when SRT_ENABLED
                            // is set; otherwise every Rtmp record opens the RTMP editor.
                            if (AppConfig.SRT_ENABLED) {
                                if (sourceRecord.getVideoSource() == InputType.SRTChannel) {
                                    Intent intent = new Intent(context, InputAddLocalSRTActivity.class);
                                    intent.putExtra(IntentKey.parcelable.getKey(), sourceRecord);
                                    startActivityForResult(intent, 255);
                                }else {
                                    Intent rtmpInput = new Intent(context, InputAddRtmpActivity.class);
                                    rtmpInput.putExtra(IntentKey.parcelable.getKey(), sourceRecord);
                                    startActivityForResult(rtmpInput, 255);
                                }
                            } else {
                                Intent rtmpInput = new Intent(context, InputAddRtmpActivity.class);
                                rtmpInput.putExtra(IntentKey.parcelable.getKey(), sourceRecord);
                                startActivityForResult(rtmpInput, 255);
                            }
                            break;
                        case Record:
                            Intent recordInput = new Intent(context, InputAddRecordActivity.class);
                            recordInput.putExtra(IntentKey.parcelable.getKey(), sourceRecord);
                            startActivity(recordInput);
                            break;
                        case Mp4:
                            Intent videoInput = new Intent(context, InputAddVideoActivity.class);
                            videoInput.putExtra(IntentKey.parcelable.getKey(), sourceRecord);
                            startActivity(videoInput);
                            break;
                        case Camera:
                            Intent phoneSettings = new Intent(context, InputPhoneSettings.class);
                            phoneSettings.putExtra(IntentKey.parcelable.getKey(), sourceRecord);
                            startActivity(phoneSettings);
                            break;
                        case UsbCamera:
                            Intent usbCamSettings = new Intent(context, InputUsbCamSettings.class);
                            usbCamSettings.putExtra(IntentKey.parcelable.getKey(), sourceRecord);
                            startActivity(usbCamSettings);
                            break;
                        case UsbDev:
                            Intent usbDevSettings = new Intent(context, InputUsbDevSettings.class);
                            usbDevSettings.putExtra(IntentKey.parcelable.getKey(), sourceRecord);
                            startActivity(usbDevSettings);
                            break;
                        case CodecBex:
                            // Opens encoder settings with the service's DevRecord whose Hbdp tag
                            // matches the item's tag; with no service or no match, nothing opens.
                            DevRecord devRecord = null;
                            if (service != null) {
                                for (DevRecord devRecord1 : service.getDevRecords()) {
                                    if (sourceRecord.getTag().equals(SourceHelper.toHbdpTag(devRecord1))) {
                                        devRecord = devRecord1;
                                        break;
                                    }
                                }
                            }
                            if (devRecord != null) {
                                Intent intent = new Intent(context, WifiEncoderSettingsActivity.class);
                                intent.putExtra(IntentKey.serializable.getKey(), devRecord);
                                startActivity(intent);
                            }
                            break;
                        case OSMO:
                            Intent osmoSettings = new Intent(context, InputOSMOSettings.class);
                            osmoSettings.putExtra(IntentKey.parcelable.getKey(), sourceRecord);
                            startActivity(osmoSettings);
                            break;
                        case GoPro:
                            Intent goProSettings = new Intent(context, InputGoProSettings.class);
                            goProSettings.putExtra(IntentKey.parcelable.getKey(), sourceRecord);
                            startActivity(goProSettings);
                            break;
                        case XiaoYi:
                            Intent xiaoYiSettings = new Intent(context, InputXiaoYiSettings.class);
                            xiaoYiSettings.putExtra(IntentKey.parcelable.getKey(), sourceRecord);
                            startActivity(xiaoYiSettings);
                            break;
                        case AirPlay:
                            Intent airPlaySettings = new Intent(context, InputAirPlaySettings.class);
                            airPlaySettings.putExtra(IntentKey.parcelable.getKey(), sourceRecord);
                            startActivity(airPlaySettings);
                            break;
                        case Zerotech:
                            Intent zerotechInput = new Intent(context, InputAddZerotechActivity.class);
                            zerotechInput.putExtra(IntentKey.parcelable.getKey(), sourceRecord);
                            startActivity(zerotechInput);
                            break;
                        default:
                            break;
                    }
                } else if (view.getId() == R.id.item_delete_btn) {
                    // Delete hides the checkbox used by the connect prompt and passes the record
                    // as the dialog payload, which onConfirm uses to remove it.
                    getMessageDialog().setCheckboxVisibility(android.view.View.GONE);
                    showConfiguredMessageDialog(null, String.format(getString(R.string.prompt_delete), sourceRecord.getName2()), false,
                            getString(R.string.confirm), getString(R.string.cancel), sourceRecord);
                } else if (view.getId() == R.id.item_layout) {
                    // Row taps act only on the drift add entry and the RTMP add item; the latter
                    // opens the RTMP editor with the value extra set to true and no record, and
                    // any other row does nothing.
                    if (sourceRecord.getDevType() == SourceType.Drift && SourceHelper.isCamInfoAddTag(sourceRecord.getTag())) {
                        Intent driftWifiActivity = new Intent(context, DriftWifiActivity.class);
                        startActivity(driftWifiActivity);
                        return;
                    } else if (SourceHelper.isRtmpAddItem(sourceRecord)) {
                        Intent rtmpAdd = new Intent(context, InputAddRtmpActivity.class);
                        rtmpAdd.putExtra(IntentKey.value.getKey(), true);
                        startActivity(rtmpAdd);
                        return;
                    }
                }

            }
        });

        setMessageDialogListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object object) {
                dialog.dismiss();
                // Only SourceRecord payloads delete: the source is removed from the service and
                // from the adapter by tag, without a refresh; SourceType payloads from the connect
                // prompt just close the dialog.
                if (object instanceof SourceRecord) {
                    SourceRecord delInput = (SourceRecord) object;
                    if (service != null) {
                        service.removeSource(delInput.getTag());
                        adapter.removeItemByKey((delInput.getTag()));
                    }
                }
            }

            @Override
            public void onCancel(Dialog dialog, Object object) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onWifiInfoChanged(int wifiState, WifiInfo info) {
        if (wifiState == 3 && info != null) {
            String ip = WifiHelper.getInstance(context).getWifiIp();
            if (ip != null && !ip.equals("0.0.0.0")) {
                if (service != null)
                    service.refreshSources();
            }
        }
    }

    @Override
    public void onSaveState(Bundle bundle) {

    }

    /**
     * The device code goes into the bundle under the ip key and the DeviceInfo2 becomes the
     * payload for case 252.
     */
    @Override
    public void onPairObject(String devCode, DeviceInfo2 bexRecord) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.ip.getKey(), devCode);
        sendMessageWithData(handler, 252, bexRecord, bundle);
    }

    @Override
    public void onItemsLoaded2(List<SourceRecord> list) {
        // Copies each non-screen record into a new SourceRecord so the handler can append to and
        // keep the list without changing the caller's records; e.g. 4 records with 1 screen source
        // post 3 copies.
        List<SourceRecord> sourceRecords = new ArrayList<>();
        String ssid = WifiHelper.getInstance(context).getSsid();
        for (SourceRecord sourceRecord : list) {
            if (sourceRecord.getVideoSource() != InputType.Screen) {
                SourceRecord sourceRecord1 = new SourceRecord();
                sourceRecord1.copyFrom(sourceRecord);
                sourceRecords.add(sourceRecord1);
            }
            // The GoPro check runs on every record, screen ones included; a GoPro named for the
            // current SSID makes the service refresh GoPro.
            if (sourceRecord.getDevType() == SourceType.GoPro && sourceRecord.getName2().equals(SourceHelper.withGoProPrefix(ssid))) {
                if (service != null)
                    service.refreshGoPro();
            }
        }
        sendObjectMessage(handler, 255, sourceRecords);
    }

    /**
     * Each time a service is delivered, the source list is requested again.
     */
    @Override
    public void onService(SnService service) {
        super.onService(service);
        requestSourceList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 4095:
                // A cancelled add or edit does not refresh.
                if (android.app.Activity.RESULT_OK == resultCode) {
                    requestSourceList();
                }
                break;
            // Code 255 comes from the RTMP and SRT editors opened by an item's edit button.
            case 255:
                if (android.app.Activity.RESULT_OK == resultCode) {
                    requestSourceList();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Posts case 251 with the device code stored as the ip and the text as payload, then stops
     * discovery.
     */
    @Override
    public void onPairText(String devCode, String text) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.ip.getKey(), devCode);
        sendMessageWithData(handler, 251, text, bundle);

        if (service != null) {
            service.stopDiscovery();
        }
    }

    @Override
    public void onItemListReady(List<DevRecord> list) {
        sendObjectMessage(handler, 253, list);
    }
}
