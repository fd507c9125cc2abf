/*
 * Lets the user enter or edit a streaming source (address, display name, optional user name and
 * password) and saves it as a SourceRecord through `service`, returning the record's tag to the
 * caller. onNewIntent2 reads the launch extras into fields: the record to edit, the full-screen
 * and orientation flags, and the auto-open flag. initViews and getIp then read those fields to
 * shape the title bar, button visibility, grid columns and edit mode, so the extras must be read
 * before those two run. Addresses can also come back from a QR scan, a publish-address picker or
 * the QR dialog, and menu choices come back too, all sorted in onActivityResult by request code.
 * Text callbacks from EventDispatcher2 reach the UI through `handler`; getId registers the
 * listener and onCreate2 removes it.
 */
package com.hm.live.ui.activity.daobo;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.activity.DialogQRCode;
import com.hm.live.ui.activity.SelectPublishAddrActivity;
import com.hm.live.ui.adapter.LinkTextGridAdapter;
import com.hm.live.ui.widgets.qrcode.CaptureActivity;

import app.audio.type.AspectRatioMode;
import app.audio.type.InputType;
import app.audio.type.MediaKind;
import app.audio.type.SourceType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.stream.SourceRecord;

import app.config2.AppConfig;

import app.base2.BaseListAdapter;
import app.base2.TitleBarActivity;

import app.live.model.FeatureType;

import app.model3.IntentKey;
import app.model3.LiveConfig;
import app.model3.PhoneRotation;
import app.model3.ActionCode;

import app.manager.IntentHelper;

import app.util2.PermissionUtils;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import app.util2.UrlUtils;
import app.util2.LiveUtils;
import app.util2.VipHelper;
import app.util2.KeyboardUtils;

import app.listener.EventDispatcher2;
import app.listener.TextListener5;

import app.util3.AppUtils;
import app.util3.DeviceChecks;

import app.adapter.OnItemActionListener;

/**
 * Implements TextListener5 so the dispatcher's text events are posted onto `handler` rather than
 * touching views directly.
 */
public class InputAddRtmpActivity extends TitleBarActivity implements TextListener5 {

    @BindView(R.id.btn_publish_from)
    View mPushBtn;
    @BindView(R.id.addr_edit)
    EditText mAddrEditText;
    @BindView(R.id.name_edit)
    EditText mNameEditText;
    @BindView(R.id.user_check)
    CheckBox mUserCheckBox;
    @BindView(R.id.user_lyt)
    View mUserLayout;
    @BindView(R.id.user_name_edit)
    EditText mUserEditText;
    @BindView(R.id.user_pwd_edit)
    EditText mPasswordEditText;
    @BindView(R.id.info_video_show_desc)
    TextView mVideoShowDesc;
    @BindView(R.id.qrcode_btn)
    View mQRCodeBtn;
    @BindView(R.id.scan_btn)
    View mScanBtn;
    @BindView(R.id.btn_from_kd)
    TextView mFromKdBtn;
    @BindView(R.id.add_rtmp_tips)
    TextView rtmpTips;
    @BindView(R.id.rtsp_tcp_check)
    CheckBox mTCPCheckBox;
    @BindView(R.id.rtsp_set_type_item_desc)
    TextView mRtspTypeDesc;

    /**
     * Read from the flag extra; when true, status bar and theme updates are disabled and the scan
     * button is hidden.
     */
    boolean fullScreen;
    /**
     * Only read from the intent when fullScreen is set, so outside full-screen it stays false.
     */
    boolean landscape;
    String initialPath;
    /**
     * When true, getIp runs clickKd as if the button had been tapped.
     */
    boolean autoOpenKd;
    /**
     * Non-null means edit mode: getIp fills the form from it, and menu results and the TCP
     * checkbox change it in place.
     */
    private SourceRecord sourceItem;
    /**
     * Set to true after each option change pushed to `service` for the edited record.
     */
    private boolean modified;

    public static final String[] protocolPrefixes = {
            "rtsp://",
            "rtmp://", "http://",
            "https://", "udp://", ".m3u8",
            ".", "/", "//", ":" ,"?"
    };

    /**
     * Created when the activity is constructed, so it handles messages on the main thread. Message
     * 246 shows the carried text as an error and message 247 opens the QR dialog with it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 246:
                    // A message is dropped unless the loading indicator is still showing, so a
                    // late or repeated event after loading was dismissed does nothing.
                    if (isLoadingShowing()) {
                        dismissLoading();
                        showErrorToast((String) msg.obj);
                    }
                    break;
                case 247:
                    if (isLoadingShowing()) {
                        dismissLoading();
                        startQRCodeDialog((String) msg.obj);
                    }
                    break;
            }
        }
    };



    @Override
    public void getId() {
        // Paired with removeListener in onCreate2; without that removal the dispatcher would keep
        // calling into a finished activity.
        EventDispatcher2.getInstance().addListener(this);
    }

    @Override
    protected void initViews() {
        refreshKdButton();
        // preferQRCode shows exactly one of the scan and QR buttons. The checks after it can only
        // hide buttons, so they take priority over this choice.
        if (AppConfig.preferQRCode()) {
            findViewById(R.id.scan_btn).setVisibility(View.GONE);
            mQRCodeBtn.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.scan_btn).setVisibility(View.VISIBLE);
            mQRCodeBtn.setVisibility(View.GONE);
        }
        // In full-screen portrait the title bar switches to dialog colours and a dark back icon.
        // Full-screen in either orientation hides the scan button.
        if (fullScreen) {
            if (!landscape) {
                getTitleBar().setTitleBarBackgroundColor(this.getResources().getColor(R.color.dialog_titlebarBgColor));
                getTitleBar().setTitleColor(this.getResources().getColor(R.color.dialog_titlebarTextcolor));
                getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back_dark);
            }
            findViewById(R.id.scan_btn).setVisibility(View.GONE);
        }
        if (!AppConfig.qrCodeEnabled) {
            mQRCodeBtn.setVisibility(View.GONE);
        }
        // The credential fields are shown only while the checkbox is ticked; clickSet reads them
        // only in that state too.
        mUserCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mUserLayout.setVisibility(b ? View.VISIBLE : View.GONE);
            }
        });
        if (AppConfig.publishFromEnabled) {
            mPushBtn.setVisibility(View.VISIBLE);
        } else {
            mPushBtn.setVisibility(View.GONE);
        }
        GridView gridView = findViewById(R.id.gridView);
        if (fullScreen && !landscape) {
            gridView.setNumColumns(11);
        } else {
            gridView.setNumColumns(5);
        }

        List<String> list = new ArrayList<>();
        list.addAll(Arrays.asList(protocolPrefixes));
        String srt = "srt"+"://";
        list.add(srt);
        final BaseListAdapter adapter = new LinkTextGridAdapter(this, list);
        gridView.setAdapter(adapter);
        adapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int viewId, Object data) {
                // Grid data items are the entry strings, so the cast matches the list passed to
                // LinkTextGridAdapter.
                String content = (String) data;
                // protocol prefixes go in front of the address, everything else is appended
                if (content.contains("://")) {
                    content += mAddrEditText.getText().toString();
                    mAddrEditText.setText(content);
                    KeyboardUtils.moveCursorToEnd(mAddrEditText);
                } else {
                    content = mAddrEditText.getText().toString() + content;
                    mAddrEditText.setText(content);
                    KeyboardUtils.moveCursorToEnd(mAddrEditText);
                }
            }
        });
        // Runs last so this setting hides the QR button even when preferQRCode made it visible.
        if (AppConfig.isQRCodeHidden()) {
            mQRCodeBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public int getBitrate() {
        // Returns the layout resource inflated for this screen.
        return R.layout.activity_input_add_rtmp;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        // Status bar handling and theme updates apply only outside full-screen.
        return !fullScreen;
    }

    @Override
    protected boolean isThemeUpdatable() {
        return !fullScreen;
    }

    @Override
    public void getIp() {
        // In kdVideoMode the button is relabelled; its visibility was already set by
        // refreshKdButton.
        if (AppConfig.kdVideoMode) {
            mFromKdBtn.setText(R.string.add_rtmp_select_kd_video);
        }
        if (autoOpenKd) {
            clickKd();
        }
        // The tip text is formatted with the supported protocol list from LiveConfig.
        rtmpTips.setText(getString(R.string.source_add_rtmp_addr_tag, LiveConfig.getSupportedProtocols()));
        // Edit mode: the title, name label and submit button are relabelled, and the form is
        // filled from the stored record.
        if (sourceItem != null) {
            getTitleBar().setTitleTag(R.string.source_title_edit_rtmp);
            ((TextView) findViewById(R.id.tag_name_textview))
                    .setText(R.string.source_edit_name_tag);
            ((Button) findViewById(R.id.set_btn)).setText(R.string.modify);
            mNameEditText.setText(sourceItem.getName2());
            mAddrEditText.setText(sourceItem.getUrl());
            String userName = sourceItem.getUserName();
            String pwd = sourceItem.getPwd();
            // The credentials checkbox is ticked only when both user name and password are
            // non-blank. If only one is set, the box is unticked and neither field is filled.
            if (!AppUtils.isBlank(userName) && !AppUtils.isBlank(pwd)) {
                mUserCheckBox.setChecked(true);
                mUserEditText.setText(userName);
                mPasswordEditText.setText(pwd);
            } else {
                mUserCheckBox.setChecked(false);
            }
            // The aspect row is shown only in edit mode because clickVideoShow needs sourceItem.
            findViewById(R.id.info_video_show_item).setVisibility(View.VISIBLE);
            refreshVideoShowDesc();

            // The RTSP options depend on the stored record's URL when the form loads, not on later
            // edits to the address text.
            if (UrlUtils.isRtspUrl(sourceItem.getUrl())) {
                findViewById(R.id.rtsp_set_layout).setVisibility(View.VISIBLE);
                refreshRtspTypeDesc();
                refreshTcpCheckBox();
                // The listener is attached after refreshTcpCheckBox sets the initial state, so
                // loading the form does not push an update to `service`.
                mTCPCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (sourceItem != null) {
                            sourceItem.setRtspUseTcp(isChecked);
                            // The record's config string is sent to `service` after the TCP flag
                            // changes; the update is skipped if either the service or the config
                            // is null.
                            String operator = sourceItem.getConfig();
                            if (service != null && operator != null) {
                                service.updateSourceOption(sourceItem.getTag(), operator);
                                modified = true;
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * When the service state passes the check, only the loading indicator is shown. The QR dialog
     * opens later, when onTextDone posts message 247 while loading is still visible. With a null
     * service nothing happens.
     */
    private void checkDeviceAndPublish() {
        if (service != null) {
            int ret = service.getState();
            if (DeviceChecks.isNotSpecialState(ret)) {
                showLoading();
            } else {
                showSubmitFailure(ret);
            }
        }
    }

    @OnClick(R.id.user_pwd_check)
    public void checkUserPwd() {
        // The checkbox's selected state, which is separate from its checked state, records whether
        // the password is shown; each tap flips it.
        boolean visible = !mUserCheckBox.isSelected();
        KeyboardUtils.setPasswordInputType(mPasswordEditText, visible);
        mUserCheckBox.setSelected(visible);
        KeyboardUtils.moveCursorToEnd(mPasswordEditText);
    }

    @OnClick(R.id.btn_from_kd)
    public void clickKd() {
        if (!LiveUtils.requireLogin(this)) {
            return;
        }
    }

    @OnClick(R.id.btn_publish_from)
    public void clickPushFrom() {
        // The orientation and full-screen flags are passed so the picker can match this screen.
        // Its result comes back under request code 238.
        if (!LiveUtils.requireLogin(this)) {
            return;
        }
        Intent intent = new Intent(this, SelectPublishAddrActivity.class);
        intent.putExtra(IntentKey.direction.key(), landscape);
        intent.putExtra(IntentKey.fullscreen.key(), fullScreen);
        startActivityForResult(intent, 238);
    }

    @OnClick(R.id.qrcode_btn)
    public void clickQRCode() {
        if (!LiveUtils.requireLogin(this)) {
            return;
        }
        checkDeviceAndPublish();
    }

    @OnClick(R.id.scan_btn)
    public void clickScanBtn() {
        // With runtime checks on, camera permission is requested before opening the scanner. A
        // grant can also arrive through onRequestPermissionsResult case 100.
        if (AppConfig.checkRuntimePermissions) {
            PermissionUtils.ensurePermissions(this, new PermissionUtils.PermissionCallback() {
                @Override
                public void onComplete() {
                    startCaptureActivity();
                }
            }, PermissionUtils.PermissionType.camera);
        } else {
            startCaptureActivity();
        }
    }

    private void startCaptureActivity() {
        Intent intent = new Intent(this, CaptureActivity.class);
        // The scanner is limited to RTMP addresses; the scanned path comes back under request code
        // 255.
        intent.putExtra(IntentKey.type.key(), CaptureActivity.ScanType.RTMPAddr.getValue());
        startActivityForResult(intent, 255);
    }

    @OnClick(R.id.set_btn)
    public void clickSet() {
        // Validation runs name, then URL, then credentials. The first failure shows a toast and
        // returns without saving.
        String name = mNameEditText.getText().toString().trim();
        if (AppUtils.isBlank(name)) {
            showErrorToastRes(R.string.source_add_name_error);
            return;
        }
        String url = mAddrEditText.getText().toString().trim();
        if (!UrlUtils.isSupportedUrl(url)) {
            showErrorToastRes(R.string.source_add_rtmp_addr_error);
            return;
        }

        // When the credentials box is unticked, user and pwd stay null and are passed to
        // setUserNameAndPwd as null.
        String user = null;
        String pwd = null;
        if (mUserCheckBox.isChecked()) {
            user = mUserEditText.getText().toString().trim();
            pwd = mPasswordEditText.getText().toString().trim();
            if (AppUtils.isBlank(user) || AppUtils.isBlank(pwd)) {
                showErrorToastRes(R.string.show_addr_user_null);
                return;
            }
        }

        // With a null service nothing is saved and the screen stays open.
        if (service != null) {
            SourceRecord item = new SourceRecord();
            String tag;
            // Editing copies the stored record first so its other settings carry over, then
            // overwrites URL, name and credentials. New records are always typed as Rtmp input and
            // device, whatever scheme the URL has.
            if (sourceItem != null) {
                item.copyFrom(sourceItem);
                item.setUrl(url);
                item.setName2(name);
                item.setUserNameAndPwd(user, pwd);
                service.updateSource(item);
            } else {
                item.setUrl(url);
                item.setName2(name);
                item.setUserNameAndPwd(user, pwd);
                item.setVideoSource(InputType.Rtmp);
                item.setDevType(SourceType.Rtmp);
                service.addSource(item);
            }
            // The tag is read after add or update and returned under the data key with RESULT_OK.
            tag = item.getTag();
            Intent intent = new Intent();
            intent.putExtra(IntentKey.data.key(), tag);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @OnClick(R.id.info_video_show_item)
    public void clickVideoShow() {
        if (sourceItem != null) {
            // Opens a menu with the current aspect mode checked and three choices; the pick
            // returns through request code 221.
            IntentHelper.startMenuWithCheck(this, SourceHelper.toAspectType(sourceItem.getAspectRatioType()), 221,
                    ActionCode.aspectKeep, ActionCode.aspectFill, ActionCode.aspectCrop);
        }
    }

    public void refreshVideoShowDesc() {
        if (sourceItem != null) {
            // Shows the label resource of the record's aspect mode; it does nothing outside edit
            // mode.
            mVideoShowDesc.setText(SourceHelper.toAspectType(sourceItem.getAspectRatioType()).getLabelRes());
        }
    }

    @OnClick(R.id.rtsp_set_type_item)
    public void setRtspType() {
        if (this.sourceItem != null) {
            // Two sync choices are offered, and the pick returns through request code 220.
            IntentHelper.startMenuWithCheck(this, SourceHelper.toSyncTypeSetting(this.sourceItem.getRtspSyncType()), 220, ActionCode.rtspSyncTypeAudio, ActionCode.rtspSyncTypeVideo);
        }
    }

    @Override
    public void onNewIntent2(Intent intent) {
        if (getIntent().hasExtra(IntentKey.parcelable.key())) {
            // A record read from the parcelable extra switches the screen into edit mode.
            sourceItem = (SourceRecord) intent.getSerializableExtra(IntentKey.parcelable.key());
        }
        autoOpenKd = intent.getBooleanExtra(IntentKey.value.key(), false);
        initialPath = intent.getStringExtra(IntentKey.path.key());
        fullScreen = intent.getBooleanExtra(IntentKey.flag.key(), false);
        // Full-screen portrait locks orientation to the default rotation flag, and every
        // full-screen launch sets full-screen window flags.
        if (fullScreen) {
            landscape = intent.getBooleanExtra(IntentKey.direction.key(), false);
            if (!landscape) {
                setRequestedOrientation(PhoneRotation.getDefault().getFlag());
            }
            ScreenUtils.setFullScreenFlags(getWindow());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 246:
                // On RESULT_OK with data carrying a path, the address is replaced and the
                // credentials box is cleared. The name is filled only if it was blank, and
                // RESULT_OK without data closes the screen.
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        if (data.hasExtra(IntentKey.path.key())) {
                            String addr = data.getStringExtra(IntentKey.path.key());
                            mUserCheckBox.setChecked(false);
                            mPasswordEditText.setText(null);
                            mAddrEditText.setText(addr);
                            if (AppUtils.isBlank(mNameEditText.getText().toString()) &&
                                    data.hasExtra(IntentKey.name.key())) {
                                mNameEditText.setText(data.getStringExtra(IntentKey.name.key()));
                            }
                        }
                    } else {
                        finish();
                    }
                }
                break;
            case 247:
                // A QR dialog result replaces the address with the returned data and clears the
                // name and password.
                if (resultCode == RESULT_OK) {
                    String name = data.getStringExtra(IntentKey.data.key());

                    mUserCheckBox.setChecked(false);
                    mNameEditText.setText(null);
                    mPasswordEditText.setText(null);
                    mAddrEditText.setText(name);
                }
                break;
            case 255:
                //扫码添加推流地址
                if (resultCode == RESULT_OK) {
                    String path = data.getStringExtra(IntentKey.path.key());
                    mAddrEditText.setText(path);
                }
                break;
            case 238:
                // The picker returns the display name under the name key and the address under the
                // path key.
                if (resultCode == RESULT_OK) {
                    String rtmpUrl = data.getStringExtra(IntentKey.name.key());
                    String path = data.getStringExtra(IntentKey.path.key());
                    mNameEditText.setText(rtmpUrl);
                    mAddrEditText.setText(path);
                }
                break;
            case 221:
                // Here resultCode carries the chosen ActionCode code, not RESULT_OK. An unknown
                // code makes fromCode return null, and nothing changes.
                ActionCode option = ActionCode.fromCode(resultCode);
                if (option != null) {
                    AspectRatioMode newType = SourceHelper.toAspectMode(option);
                    if (newType != null) {
                        if (sourceItem != null) {
                            sourceItem.setAspectRatioType(newType);
                            refreshVideoShowDesc();
                            if (service != null) {
                                service.updateAspectMode(sourceItem.getTag(), newType);
                                modified = true;
                            }
                        }
                    }
                }
                break;
            case 220:
                // This follows the same pattern as case 221: resultCode is read as an ActionCode,
                // then the record's sync type, its description and the service config are updated.
                option = ActionCode.fromCode(resultCode);
                if (option != null) {
                    MediaKind syncType = SourceHelper.toMediaType(option);
                    if (syncType != null) {
                        if (sourceItem != null) {
                            sourceItem.setRtspSyncType(syncType);
                            refreshRtspTypeDesc();
                            if (service != null) {
                                service.updateSourceOption(sourceItem.getTag(), sourceItem.getConfig());
                                modified = true;
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                // A null rationale text means nothing is left to explain, so the scanner opens;
                // otherwise a tip is shown, aware of whether the activity is resumed.
                String text = PermissionUtils.getRationaleMessage(this, requestCode, permissions, grantResults);
                if (text != null) {
                    PermissionUtils.showPermissionTip(this, text, isResumed());
                } else {
                    startCaptureActivity();
                }
                break;
        }
    }

    @Override
    public void onTextAck(String msg) {
        // Posting to `handler` moves the UI work onto the main thread.
        sendMessageWithObj(handler, 246, msg);
    }

    @Override
    public void onTextDone(String data) {
        sendMessageWithObj(handler, 247, data);
    }

    @Override
    public void onTextFail(String msg) {
    }

    @Override
    public void onCreate2() {
        EventDispatcher2.getInstance().removeListener(this);
        // Clearing queued messages keeps a pending 246 or 247 from acting after the listener is
        // removed.
        handler.removeCallbacksAndMessages(null);
    }

    private void refreshRtspTypeDesc() {
        if (sourceItem != null && sourceItem.getRtspSyncType() != null) {
            // Shows the enum's toString rather than a label resource, and does nothing while the
            // sync type is null.
            this.mRtspTypeDesc.setText(sourceItem.getRtspSyncType().toString());
        }
    }

    private void refreshTcpCheckBox() {
        if (sourceItem != null) {
            this.mTCPCheckBox.setChecked(sourceItem.isRtspUseTcp());
        }
    }

    private void refreshKdButton() {
        // The button is shown only when both the config flag and the GetStreamUrl privilege are
        // present.
        if (AppConfig.kdSourceEnabled && VipHelper.hasPrivilegeInfo(FeatureType.GetStreamUrl)) {
            mFromKdBtn.setVisibility(View.VISIBLE);
        } else {
            mFromKdBtn.setVisibility(View.GONE);
        }
    }

    private void startQRCodeDialog(String url) {
        Intent intent = new Intent(this, DialogQRCode.class);
        String desc = getString(R.string.showaddr_qrcode_tips);
        intent.putExtra(IntentKey.url.key(), url);
        intent.putExtra(IntentKey.desc.key(), desc);
        // The flag is set and rtmp display mode is chosen. The dialog's result returns through
        // request code 247 and fills the address.
        intent.putExtra(IntentKey.flag.key(), true);
        intent.putExtra(IntentKey.type.key(), DialogQRCode.DisplayMode.rtmp.toString());
        startActivityForResult(intent, 247);
    }
}
