/*
 * Lets the user pick the output codec, bitrate and resolution, then choose a director layout,
 * after which it starts that layout's activity and finishes itself. Resolution and bitrate choices
 * are written straight to OutputResolution and PrefsStore, so the next screen reads them from
 * there rather than from the intent. Callbacks from EventDispatcher3 and FunctionEventDispatcher
 * only post messages to a Handler, and the views are updated in handleMessage, either in the
 * hemiao row or by opening RoomInfoActivity. A stream URL delivered through onNewIntent2 drives
 * the hemiao check box, the 4K and 2K limits, and the extra stream target passed to the push page.
 */
package com.hm.live.ui.activity.v88;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.ui.activity.room.RoomInfoActivity;
import com.hm.live.ui.widgets.AddViewDialog;

import app.net.task.DeviceType;

import app.model.LiveRoomInfo;
import app.model.MlsState;

import java.util.ArrayList;
import java.util.List;

import app.config2.AppConfig;
import app.config2.LiveState;
import app.config2.PrefKey;

import app.base2.TitleBarActivity;

import app.model3.OutputResolution;
import app.model3.VideoCodec;
import app.model3.IntentKey;
import app.model3.ActionCode;

import app.manager.IntentHelper;

import app.util2.PermissionUtils;
import app.util2.DateTimeUtils;
import app.util2.SourceHelper;
import app.util2.LiveUtils;

import app.listener.SessionStateListener;
import app.listener.DownloadListener2;
import app.listener.FunctionListener;
import app.listener.FunctionEventDispatcher;
import app.listener.EventDispatcher3;

import app.config3.DirectorLayout;

import app.util3.PrefsStore;
import app.util3.AppUtils;

import app.stream.StreamTarget;

import app.media.MediaCaps;

public class PushParamActivity extends TitleBarActivity implements View.OnClickListener, FunctionListener, SessionStateListener, DownloadListener2 {

    /**
     * Serves as the request code for RoomInfoActivity and also as a Handler message id that resets
     * the hemiao row to idle; one value goes to startActivityForResult and the other to the
     * Handler, so the two uses do not collide.
     */
    private final static int REQ_PUSHVIEW = 249;
    /**
     * Handler message ids; go by the senders, not the names: onSessionReady posts CONN_ERROR and
     * onSessionClosed posts CLOSED_ERROR.
     */
    private final static int DOWNLOAD_DONE = 250;
    private final static int CLOSED_ERROR = 251;
    private final static int CONN_ERROR = 252;

    /**
     * Request code for the codec menu opened from the param_h265_item row; its result code carries
     * an ActionCode.
     */
    private final static int REQ_H265 = 246;
    private final static int FUNC_LOAD_DONE = 253;


    @BindView(R.id.param_h265_desc)
    TextView mH265TextView;
    @BindView(R.id.param_quality_desc)
    TextView mRateTextView;
    @BindView(R.id.resolution_rg)
    RadioGroup mResolutionRg;
    @BindView(R.id.hemiao_desc)
    TextView mHemiaoTips;
    @BindView(R.id.item_hemiao_desc)
    TextView mHemiaoDesc;

    @BindView(R.id.item_hemiao_check)
    View mHemiaoCheck;

    /**
     * Built once in initViews. seekBar lives inside the dialog's content view, and its tag holds
     * the current resolution's minimum bitrate, which showRateDialog must set before any progress
     * is turned into kbps.
     */
    private AddViewDialog rateDialog;
    private SeekBar seekBar;
    private String streamUrl;
    private String streamName;
    /**
     * Set once the live state reads Opened or Expired; after that updateHemiaoStatus stops
     * rewriting the row, and tryOpenHemiao checks it first. Nothing in this class sets it back to
     * false.
     */
    boolean hemiaoOpened = false;
    /**
     * Last room info from a session callback; when it is present, tryOpenHemiao opens
     * RoomInfoActivity at once instead of requesting it again.
     */
    private LiveRoomInfo roomInfo;

    /**
     * Layout chosen by the last button press, kept so the permission callback and
     * onRequestPermissionsResult can start it once the grant flow ends.
     */
    DirectorLayout pendingType = null;

    /**
     * Builds the bitrate dialog once so showRateDialog and dismissRateDialog can reuse it.
     */
    @Override
    protected void initViews() {
        initRateDialog();
    }

    /**
     * Mirrors registerListeners and also dismisses the bitrate dialog so it is not left showing.
     */
    @Override
    public void unregisterListeners() {
        EventDispatcher3.getInstance().unregister(this);
        FunctionEventDispatcher.getInstance().removeListener(this);
        dismissRateDialog();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_push_param;
    }

    @Override
    public void registerListeners() {
        EventDispatcher3.getInstance().register(this);
        FunctionEventDispatcher.getInstance().addListener(this);
    }

    /**
     * Unchecking happens locally; checking goes through tryOpenHemiao with autoConn true, which
     * only selects the box when a stream URL is already known and the function is open, and
     * otherwise may open the room page or request room info.
     */
    @OnClick(R.id.item_hemiao_check)
    public void checkHemiao() {
        if (mHemiaoCheck.isSelected()) {
            mHemiaoCheck.setSelected(false);
        } else {
            tryOpenHemiao(true);
        }
    }

    @OnClick(R.id.confirm_btn)
    public void clickD() {
        selectPushType(DirectorLayout.V88Vertical);
    }

    @OnClick(R.id.confirm_btn_horizontal)
    public void clickHorizontal() {
        selectPushType(DirectorLayout.V88Horizontal);
    }

    @OnClick(R.id.confirm_btn4line)
    public void clickD4Line() {
        selectPushType(DirectorLayout.V88Vertical4Line);
    }

    @OnClick(R.id.confirm_btn_horizontal4line)
    public void clickHorizontal4Line() {
        selectPushType(DirectorLayout.V88Horizontal4Line);
    }

    @OnClick(R.id.confirm_btn4line_vvs)
    public void clickD4LineVVS() {
        selectPushType(DirectorLayout.V88Vertical4LineVVS);
    }

    @OnClick(R.id.confirm_btn_horizontal4line_vvs)
    public void clickHorizontal4LineVVS() {
        selectPushType(DirectorLayout.V88Horizontal4LineVVS);
    }

    /**
     * A tap on the row passes autoConn false, so even with a stream URL it goes on to the room
     * page or a room info request.
     */
    @OnClick(R.id.item_hemiao)
    public void clickItem() {
        tryOpenHemiao(false);
    }


    /**
     * Created on the activity's construction thread, so every listener callback is funnelled to
     * that looper and views are touched only inside handleMessage.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FUNC_LOAD_DONE: {
                    updateHemiaoStatus();
                    break;
                }

                // Always caches the room info, but hides the loading dialog and opens
                // RoomInfoActivity only while the request started by tryOpenHemiao is still
                // loading.
                case CONN_ERROR: {
                    roomInfo = (LiveRoomInfo) msg.obj;
                    if (isLoadingShowing()) {
                        dismissLoading();
                        Intent intent = new Intent(PushParamActivity.this, RoomInfoActivity.class);
                        intent.putExtra(IntentKey.serializable.getKey(), roomInfo);
                        startActivityForResult(intent, REQ_PUSHVIEW);
                    }
                    break;
                }

                // needTag true tags the description, so later untagged writes such as the idle
                // reset can no longer overwrite this result.
                case DOWNLOAD_DONE: {
                    if (msg.obj != null) {
                        MlsState operator = (MlsState) msg.obj;
                        updateOperatorState(operator, true);
                    }
                    break;
                }

                // The error text is shown only while a room-info request is still loading;
                // otherwise the message is dropped.
                case CLOSED_ERROR: {
                    if (isLoadingShowing()) {
                        dismissLoading();
                        showErrorToast((String) msg.obj);
                    }
                    break;
                }

                // Posted by onDownloadFailed; the failure text in obj is not read, and the row
                // shows the idle state untagged, so it gives way to an earlier tagged download
                // result.
                case REQ_PUSHVIEW: {

                    updateOperatorState(MlsState.idle, false);
                    break;
                }
            }
        }
    };

    /**
     * Runs from initData and after functions load, and does nothing when the operator feature is
     * off, no service is bound, or the row already shows an opened state. Opened or Expired shows
     * the start time and sets hemiaoOpened; any other state, or no state at all, shows the
     * not-opened text.
     */
    private void updateHemiaoStatus() {
        if (AppConfig.operatorEnabled && service != null && !hemiaoOpened) {
            LiveState liveState = service.getLiveState();
            if (liveState != null) {
                if (LiveState.StateCode.Expired == liveState.getStatus()
                        || LiveState.StateCode.Opened == liveState.getStatus()) {
                    hemiaoOpened = true;
                    mHemiaoDesc.setText(getString(R.string.mlp_time_s, DateTimeUtils.formatDate(liveState.getStartTime(), "yyyy-MM-dd HH:mm:ss")));
                    mHemiaoTips.setVisibility(View.GONE);
                    mHemiaoDesc.setVisibility(View.VISIBLE);
                } else {
                    mHemiaoDesc.setText(R.string.mlp_not_opened);
                    mHemiaoTips.setVisibility(View.GONE);
                }
            } else {
                mHemiaoTips.setVisibility(View.GONE);
                mHemiaoDesc.setText(R.string.mlp_not_opened);
            }
        }
    }

    /**
     * UVCOUT forces degree0 output and resets the saved bitrate to that resolution's default
     * before the intent is built, so the push page starts with those values.
     */
    private void startPushPage(DirectorLayout directorLayout) {
        if (directorLayout == DirectorLayout.UVCOUT) {
            OutputResolution outResolution = OutputResolution.getOutResolution();
            if (outResolution != OutputResolution.degree0) {
                OutputResolution.setOutResolution(OutputResolution.degree0.getDegree());
                PrefsStore.saveIntFor(PrefKey.outBitrate, OutputResolution.degree0.getBitrate());
            }
        }

        Intent intent = new Intent(PushParamActivity.this, directorLayout.getActivityClass());
        // Incoming extras are copied only when they include a path; if the hemiao box is checked,
        // the later put under the same key replaces that path with the single stream target.
        if (getIntent().hasExtra(IntentKey.path.getKey())) {
            intent.putExtras(getIntent());
        }
        intent.putExtra(IntentKey.type.getKey(), directorLayout.toString());

        if (streamUrl != null && mHemiaoCheck.isSelected()) {
            ArrayList<StreamTarget> stramList = new ArrayList<>();
            StreamTarget streamTarget = new StreamTarget();
            streamTarget.setUrl(streamUrl);
            stramList.add(streamTarget);

            try {
                // the last path segment starts with the expiry time in millis
                String amount = streamUrl.substring(streamUrl.lastIndexOf("/") + 1, streamUrl.length());
                // With no '-' (index -1) or a leading '-' (index 0) the whole segment is parsed,
                // so a non-numeric segment throws, the toast is skipped and the push page still
                // starts.
                int index = amount.indexOf("-");
                if (index > 0) {
                    amount = amount.substring(0, index);
                }
                long time = Long.valueOf(amount);
                time = time - System.currentTimeMillis();
                if (time < 0) {
                    time = 0;
                }
                amount = DateTimeUtils.formatMinutesSecondsFromMillis(time);
                // Under 3 hours gives the "less" toast, under 24 hours the "more" toast, and 24
                // hours or more gives none; for example 2 hours left, 7,200,000 ms, takes the
                // first branch.
                if (time < 3 * 60 * 60 * 1000) {//3 hour
                    showToastTimed(getString(R.string.get_aodian_addr_toast_mlp_less, amount), Toast.LENGTH_LONG);
                } else if (time < 24 * 60 * 60 * 1000) {//1 day
                    showToastTimed(getString(R.string.get_aodian_addr_toast_mlp_more, amount), Toast.LENGTH_LONG);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            intent.putExtra(IntentKey.path.getKey(), stramList);
        }
        startActivity(intent);

        // The chooser closes itself, so going back from the push page does not return here.
        finish();
    }

    /**
     * With permission checks on, the start waits for the PermissionUtils callback or
     * onRequestPermissionsResult and then reads pendingType, so another button press before the
     * grant finishes changes which layout starts.
     */
    private void selectPushType(DirectorLayout type) {
        this.pendingType = type;
        if (AppConfig.permissionCheckEnabled) {
            PermissionUtils.ensurePermissions(this, new PermissionUtils.PermissionCallback() {
                public void onComplete() {
                    startSelectedPushType(pendingType);
                }
            }, PermissionUtils.PermissionType.storage,
                    PermissionUtils.PermissionType.camera,
                    PermissionUtils.PermissionType.location,
                    PermissionUtils.PermissionType.audio,
                    PermissionUtils.PermissionType.huawei,
                    PermissionUtils.PermissionType.huaweiVir);
        } else {
            startSelectedPushType(type);
        }
    }

    private void startSelectedPushType(DirectorLayout type) {
        startPushPage(type);
    }

    /**
     * Download and session callbacks only forward to the handler and touch no view here.
     */
    @Override
    public void onDownloadDone(MlsState operator) {
        sendMessageWithObj(handler, DOWNLOAD_DONE, operator);
    }

    @Override
    public void onDownloadFailed(String msg) {
        sendMessageWithObj(handler, REQ_PUSHVIEW, msg);
    }

    /**
     * Updates the stream URL and name only when the data extra is present, so an intent without it
     * keeps the previous URL.
     */
    @Override
    public void onNewIntent2(Intent intent) {
        if (intent.hasExtra(IntentKey.data.getKey())) {
            streamUrl = intent.getStringExtra(IntentKey.data.getKey());
            streamName = intent.getStringExtra(IntentKey.name.getKey());
        }
    }

    /**
     * The loaded list is not read; the handler re-runs updateHemiaoStatus, which looks the state
     * up from the service.
     */
    @Override
    public void onFunctionsLoaded(List<FunctionRecord> list) {
        sendEmptyMessage(handler, FUNC_LOAD_DONE);
    }

    @Override
    public void onFunctionError(String error) {
    }

    @Override
    public void onSessionReady(LiveRoomInfo tunnelInfo) {
        sendMessageWithObj(handler, CONN_ERROR, tunnelInfo);
    }

    @Override
    public void onSessionClosed(String msg) {
        sendMessageWithObj(handler, CLOSED_ERROR, msg);
    }

    /**
     * Gates run in this order: login, hemiaoOpened, an account that is a phone number, then the
     * hmMLPService function record. A missing record triggers loadFunctions and returns;
     * onFunctionsLoaded later refreshes the row, and the user has to tap again.
     */
    public void tryOpenHemiao(boolean autoConn) {
        if (!LiveUtils.requireLogin(this)) {
            return;
        }

        if (!hemiaoOpened) {
            return;
        }

        String username = PrefsStore.loadStringWithDefault(PrefKey.lastAccount.getKey(), "");
        if (!AppUtils.isPhoneNumber(username)) {
            showErrorToast(getString(R.string.aodian_url_account_prompt));
            return;
        }

        FunctionRecord function = service.getFunctionRecord(DeviceType.hmMLPService);
        if (function == null) {
            if (service != null) {
                service.loadFunctions();
            }
            return;
        }

        if (function.getState() == FunctionRecord.FunctionState.Opened) {
            // autoConn with a known stream URL only checks the box; startPushPage later adds that
            // URL as the stream target.
            if (streamUrl != null && autoConn) {
                mHemiaoCheck.setSelected(true);
                return;
            }

            // Cached room info opens the page at once. Otherwise a request is sent and a loading
            // dialog shown, which the CONN_ERROR or CLOSED_ERROR message later dismisses.
            if (roomInfo != null) {
                Intent intent = new Intent(PushParamActivity.this, RoomInfoActivity.class);
                intent.putExtra(IntentKey.serializable.getKey(), roomInfo);
                startActivityForResult(intent, REQ_PUSHVIEW);
            } else if (service != null) {
                service.requestRoomInfo();
                showLoading();
            }
        } else {
            showErrorToastRes(R.string.param_error);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // An unknown result code returns early. Choosing H265 on a device without support
            // keeps the current codec and shows the error 500 ms later through the handler.
            case REQ_H265: {
                ActionCode option = ActionCode.fromCode(resultCode);
                if (option == null) {
                    return;
                }
                VideoCodec codec = VideoCodec.fromMode(option);
                if (codec == VideoCodec.H265) {
                    if (!MediaCaps.isH265Supported()) {
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                showErrorToastRes(R.string.error_h265_no_support);
                            }
                        }, 500);
                        return;
                    }
                }
                VideoCodec.setCurrent(codec);
                updateH265Text();
                break;
            }

            // RoomInfoActivity returning RESULT_OK closes this screen too; any other result leaves
            // it open.
            case REQ_PUSHVIEW: {
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Builds the menu from every VideoCodec in declaration order and marks the current
            // one; the choice comes back under REQ_H265.
            case R.id.param_h265_item: {
                VideoCodec[] available = VideoCodec.values();
                ActionCode[] options = new ActionCode[available.length];
                int i = 0;
                for (VideoCodec codec : available) {
                    options[i] = codec.getMode();
                    i++;
                }
                IntentHelper.startMenuWithCheck(this, VideoCodec.getCurrent().getMode(), REQ_H265, options);
                break;
            }

            case R.id.param_quality_item: {
                showRateDialog();
                break;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is handled. A non-null rationale means a permission was refused,
        // so a tip is shown instead of starting the pending layout.
        if (requestCode == 100) {
            String message = PermissionUtils.getRationaleMessage(this, requestCode, permissions, grantResults);
            if (message != null) {
                PermissionUtils.showPermissionTip(this, message, isResumed());
            } else {
                startSelectedPushType(pendingType);
            }
        }
    }

    private void dismissRateDialog() {
        if (rateDialog != null) {
            rateDialog.dismiss();
        }
    }

    private void initRateDialog() {
        rateDialog = new AddViewDialog(this);
        rateDialog.setTitle(R.string.rate_setting);
        rateDialog.setListener(new AddViewDialog.AddViewDialogListener() {
            @Override
            public void onLeftButtonClick(Dialog dialog, View view, Object obj) {
                dialog.dismiss();
            }

            @Override
            public void onRightButtonClick(Dialog dialog, View view, Object obj) {
                dialog.dismiss();
                // Each step is 100 kbps above the minimum kept in the tag; for example a minimum
                // of 1000 and progress 12 saves 2200.
                int progress = ((Integer) seekBar.getTag()) + seekBar.getProgress() * 100;
                PrefsStore.saveIntFor(PrefKey.outBitrate, progress);
                updateRateText();
            }
        });

        View dialogView = LayoutInflater.from(this).inflate(R.layout.view_seekbar_layout, null);
        seekBar = (SeekBar) dialogView.findViewById(R.id.seek_progressbar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags retitle the dialog; for programmatic setProgress calls,
                // showRateDialog sets the title itself.
                if (fromUser) {
                    progress = ((Integer) seekBar.getTag()) + progress * 100;
                    rateDialog.setTitleText(progress + "kbps");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        rateDialog.addContent(dialogView);
    }

    /**
     * Rescales the bar on every show because the range depends on the current resolution: max =
     * (max - min) / 100 steps and progress = (saved - min) / 100, both integer divisions. A saved
     * bitrate that is not on a 100 kbps step rounds down on the bar, while the title still shows
     * the exact value.
     */
    private void showRateDialog() {
        if (rateDialog != null && seekBar != null) {
            OutputResolution outResolution = OutputResolution.getOutResolution();
            int progress = SourceHelper.getOutBitrate();
            seekBar.setMax((outResolution.getMaxBitrate() - outResolution.getMinBitrate()) / 100);
            seekBar.setTag(outResolution.getMinBitrate());
            seekBar.setProgress((progress - outResolution.getMinBitrate()) / 100);
            rateDialog.setTitleText(progress + "kbps");

            rateDialog.show();
        }
    }

    private void updateRateText() {
        mRateTextView.setText(SourceHelper.getOutBitrate() + "kbps");
    }

    private void updateH265Text() {
        mH265TextView.setText(VideoCodec.getCurrent().getMode().getLabelRes());
    }

    /**
     * Maps the state to a quality level, then to text and color through SourceHelper.
     */
    private void updateOperatorState(MlsState operator, boolean needTag) {
        SourceHelper.NetworkQuality quality = SourceHelper.NetworkQuality.fromState(operator);
        String stateText = SourceHelper.getNetworkStateText(getApplicationContext(), quality);
        int color = SourceHelper.getNetworkColor(getApplicationContext(), quality);

        setHemiaoDesc(stateText, color, needTag);

    }

    /**
     * Once a forced call has tagged the view, unforced calls are ignored, while forced calls
     * always write. Nothing here clears the tag, and updateHemiaoStatus writes the text directly
     * without checking it.
     */
    private void setHemiaoDesc(String text, int color, boolean force) {
        if (mHemiaoDesc.getTag() != null && !force) {
            return;
        }

        mHemiaoDesc.setTextColor(color);
        mHemiaoDesc.setText(text);
        if (force) {
            mHemiaoDesc.setTag(true);
        }
    }

    /**
     * degree0 is 1080, degree1 720, degree2 480, degree3 2K and degree4 4K; any other value leaves
     * the group as it is.
     */
    private void updateResolutionSelection() {
        OutputResolution outResolution = OutputResolution.getOutResolution();
        switch (outResolution) {
            case degree2:
                mResolutionRg.check(R.id.resolution_480);
                break;
            case degree1:
                mResolutionRg.check(R.id.resolution_720);
                break;
            case degree0:
                mResolutionRg.check(R.id.resolution_1080);
                break;
            case degree3:
                mResolutionRg.check(R.id.resolution_2k);
                break;
            case degree4:
                mResolutionRg.check(R.id.resolution_4k);
                break;
            default:
                break;
        }
    }

    /**
     * The rows and the radio group are filled before the change listener is attached, so the
     * initial check does not overwrite the saved bitrate.
     */
    @Override
    public void initData() {
        findViewById(R.id.param_h265_item).setOnClickListener(this);
        findViewById(R.id.param_quality_item).setOnClickListener(this);

        if (AppConfig.uvcEnabled) {
            findViewById(R.id.uvc_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.uvc_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPushType(DirectorLayout.UVCOUT);
                }
            });
        } else {
            findViewById(R.id.uvc_btn).setVisibility(View.GONE);
        }

        updateH265Text();
        updateResolutionSelection();
        updateRateText();
        mResolutionRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg, int checkedId) {
                // Each choice saves the resolution and replaces any custom bitrate with that
                // resolution's default, then refreshes the bitrate row.
                switch (checkedId) {
                    case R.id.resolution_2k: {
                        OutputResolution outResolution = OutputResolution.degree3;
                        OutputResolution.setOutResolution(outResolution.getDegree());
                        PrefsStore.saveIntFor(PrefKey.outBitrate, outResolution.getBitrate());
                        updateRateText();
                        break;
                    }
                    case R.id.resolution_4k: {
                        OutputResolution outResolution = OutputResolution.degree4;
                        OutputResolution.setOutResolution(outResolution.getDegree());
                        PrefsStore.saveIntFor(PrefKey.outBitrate, outResolution.getBitrate());
                        updateRateText();
                        break;
                    }
                    case R.id.resolution_1080: {
                        OutputResolution outResolution = OutputResolution.degree0;
                        OutputResolution.setOutResolution(outResolution.getDegree());
                        PrefsStore.saveIntFor(PrefKey.outBitrate, outResolution.getBitrate());
                        updateRateText();
                        break;
                    }
                    case R.id.resolution_720: {
                        OutputResolution outResolution = OutputResolution.degree1;
                        OutputResolution.setOutResolution(outResolution.getDegree());
                        PrefsStore.saveIntFor(PrefKey.outBitrate, outResolution.getBitrate());
                        updateRateText();
                        break;
                    }
                    case R.id.resolution_480: {
                        OutputResolution outResolution = OutputResolution.degree2;
                        OutputResolution.setOutResolution(outResolution.getDegree());
                        PrefsStore.saveIntFor(PrefKey.outBitrate, outResolution.getBitrate());
                        updateRateText();
                        break;
                    }
                }
            }
        });

        if (AppConfig.operatorEnabled) {
            findViewById(R.id.transport_operator_layout).setVisibility(View.VISIBLE);
            updateHemiaoStatus();
            // With a stream URL the box starts checked, 4K is hidden, and a 4K or 2K choice falls
            // back to 720. The listener is attached by then, so that check also saves 720's
            // default bitrate.
            if (streamUrl != null) {
                mHemiaoCheck.setSelected(true);
                findViewById(R.id.resolution_4k).setVisibility(View.GONE);
                findViewById(R.id.resolution_4k_divide).setVisibility(View.GONE);
                if (OutputResolution.getOutResolution() == OutputResolution.degree4 ||
                        OutputResolution.getOutResolution() == OutputResolution.degree3) {
                    mResolutionRg.check(R.id.resolution_720);
                }
            }
        } else {
            findViewById(R.id.transport_operator_layout).setVisibility(View.GONE);
        }
    }

}
