/*
 * A settings screen for screen-recording live streams that lets the user choose whether to push
 * live, enter and validate a push address with optional username and password, and set resolution,
 * orientation, bitrate, frame rate, audio source, cache-recorder length, camera overlay and a
 * floating menu, saving each choice to PrefsStore. Saved third-stream addresses arrive through
 * onThirdStreamsAdded, are posted to handler, and refill streamList and addrAdapter, which
 * addrDialog shows for picking or deleting. getId registers the listeners, initViews wires the
 * checkboxes and creates the address and bitrate dialogs, getIp restores saved values and creates
 * the remaining dialogs, and onCreate2 unregisters, drops pending messages and dismisses the
 * dialogs. Results from the scan, code, push-list and R4 screens write an address into mEditText,
 * chosen by request code, and clickSet validates, saves and finishes.
 */
package com.hm.live.ui.activity.plive;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.greendao.ThirdStream;
import com.hm.live.ui.activity.PushStreamListActivity;
import com.hm.live.ui.activity.addr.LiveCodeAddrActivity;
import com.hm.live.ui.activity.r4.R4AddrActivity;
import com.hm.live.ui.adapter.ShowAddrAdapter;
import com.hm.live.ui.utils.floater.PopMenuView;
import com.hm.live.ui.utils.floater.ScreenRecordController;
import com.hm.live.ui.widgets.CustomizeListItemDialog;
import com.hm.live.ui.widgets.ListItemDialog;
import com.hm.live.ui.widgets.ListVipItemDialog;
import com.hm.live.ui.widgets.TextViewNotLongClick;
import com.hm.live.ui.widgets.AddViewDialog;
import com.hm.live.ui.widgets.qrcode.CaptureActivity;
import com.hm.live.ui.widgets.titlebar.TitleBarItemFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config2.AppConfig;
import app.config2.PrefKey;

import app.base2.TitleBarActivity;

import app.live.model.FeatureType;

import app.model3.FrameRate;
import app.model3.OutputResolution;
import app.model3.LiveOrientation;
import app.model3.AudioSource;
import app.model3.IntentKey;
import app.model3.LiveConfig;

import app.util2.PermissionUtils;
import app.util2.DialogHelper;
import app.util2.LiveUtils;
import app.util2.VipHelper;
import app.util2.KeyboardUtils;
import app.util2.SourceHelper;
import app.util2.UrlUtils;

import app.listener.ItemsCallback;
import app.listener.CallbackRegistry;
import app.listener.SecondaryListenerHub;
import app.listener.ThirdStreamListener;
import app.listener.EventDispatcher2;
import app.listener.FunctionEventDispatcher;
import app.listener.EventDispatcher3;

import app.adapter.OnItemActionListener;

import app.device.model.DevRecord;

import app.util3.AppUtils;
import app.util3.PrefsStore;

import floater.FloatWindowPermissionChecker;

import app.manager.ActivityStack;

/**
 * 编辑屏幕直播需要用到的数据
 */
public class PRecordAddrActivity extends TitleBarActivity implements
        ThirdStreamListener, View.OnClickListener, ItemsCallback {
    /**
     * Shown only while mCheckBox is checked; its listener switches this layout between VISIBLE and
     * GONE.
     */
    @BindView(R.id.addr_layout)
    View mAddrLayout;
    @BindView(R.id.addr_edit)
    EditText mEditText;
    /**
     * Live-push toggle: clickSet validates the address only while this is checked, and its state
     * is saved under p_record_isLive whether or not it is checked.
     */
    @BindView(R.id.record_checked)
    CheckBox mCheckBox;
    @BindView(R.id.push_addr_tips)
    TextView pushAddrTextView;
    @BindView(R.id.desc_text)
    TextViewNotLongClick mDescText;
    @BindView(R.id.addr_desc1)
    TextViewNotLongClick mDescText1;
    @BindView(R.id.addr_example)
    TextViewNotLongClick mExampleText;

    @BindView(R.id.info_btn)
    TextView mInfoBtn;
    /**
     * When checked it reveals mUserLyt and makes clickSet require both a username and a password.
     */
    @BindView(R.id.user_check)
    CheckBox mUserCheckBox;
    @BindView(R.id.user_lyt)
    View mUserLyt;
    @BindView(R.id.r4_tag)
    View mR4View;
    @BindView(R.id.user_name_edit)
    EditText mUserNameEditText;
    @BindView(R.id.user_pwd_edit)
    EditText mUserPwdEditText;
    @BindView(R.id.user_pwd_check)
    ImageView mUserPwdCheck;
    @BindView(R.id.addr_cancel_btn)
    View mAddrCancelBtn;
    @BindView(R.id.addr_more_btn)
    View mAddrMoreBtn;
    /**
     * This view's selected state, not a checked state, acts as the on/off flag for the floating
     * menu.
     */
    @BindView(R.id.pop_checked)
    View mPopCheck;
    @BindView(R.id.resolution_rg)
    RadioGroup mResolutionRadioGroup;
    @BindView(R.id.orientation_rg)
    RadioGroup mOrientationRadioGroup;
    @BindView(R.id.info_cache_recorder_check)
    CheckBox mCacheRecorderCheckBox;
    @BindView(R.id.info_cache_recorder_degree_desc)
    TextView mCacheRecorderDegreeTextView;
    /**
     * Created lazily by initRecordDialog, which runs from getIp; clickRecord calls setItems on it
     * without a null check.
     */
    ListVipItemDialog recordDialog;
    @BindView(R.id.record_volume_desc)
    TextView mVolumeDesc;
    @BindView(R.id.camera_checked)
    CheckBox mCameraCheckBox;
    @BindView(R.id.camera_oval_checked)
    CheckBox mCameraOvalCheckBox;
    /**
     * Stays null unless AppConfig.pushStreamListEnabled, which is why the mCheckBox listener
     * checks it for null.
     */
    TitleBarItemFactory.TextItem titleBarItem;
    @BindView(R.id.param_quality_desc)
    TextView mRateTextView;
    @BindView(R.id.info_fps_desc)
    TextView mOutFpsTextView;
    /**
     * Created once by initFpsDialog from getIp; clickFps uses it without a null check.
     */
    ListItemDialog fpsDialog;
    /**
     * A fixed-size list from Arrays.asList, reused as the dialog's items each time clickFps opens
     * it.
     */
    private List<FrameRate> fpsList;
    /**
     * Shared by reference with addrAdapter, so item positions in the dialog are indexes into this
     * list.
     */
    private List<ThirdStream> streamList;
    private ShowAddrAdapter addrAdapter;
    private CustomizeListItemDialog addrDialog;
    private AddViewDialog bitrateDialog;
    private AddViewDialog cacheDialog;
    /**
     * Progress runs from 0 to 15 and is read as progress + 5, giving cache times 5 to 20.
     */
    private SeekBar cacheSeekBar;
    /**
     * Progress is an offset from the current resolution's minimum bitrate, which showBitrateDialog
     * stores in this bar's tag.
     */
    private SeekBar bitrateSeekBar;
    private List<AudioSource> audioSourceList;
    /**
     * Built during construction, so it binds to the looper of the thread that created the
     * activity; onThirdStreamsAdded posts lists here so adapter changes happen on that thread.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 255:
                    // A null list is ignored and the current entries stay.
                    if (msg.obj != null) {
                        List<ThirdStream> shows = (List<ThirdStream>) msg.obj;
                        // Clearing and refilling in place keeps the same list object that the
                        // adapter and the item-click positions use.
                        streamList.clear();
                        streamList.addAll(shows);
                        addrAdapter.setItems(streamList);
                        // An empty result hides the more button and closes the address dialog.
                        updateAddrListVisibility();
                    }
                    break;
                case 248:
                    List<ThirdStream> warnStreams = (List<ThirdStream>) msg.obj;
                    break;
                default:
                    break;
            }
        }
    };

    private void dismissBitrateDialog() {
        if (bitrateDialog != null) {
            bitrateDialog.dismiss();
        }
    }

    /**
     * Falls back to 10 when nothing is saved; the cache dialog can only save values from 5 to 20.
     */
    public static int getCacheRecorderTime() {
        return PrefsStore.loadIntForDefault(PrefKey.cacheRecorderTime, 10);
    }

    /**
     * Reads the saved screen-record frame rate and returns its fps number for the label.
     */
    public static int getOutFps() {
        FrameRate screenFps = FrameRate.getSavedScreenRecordFps();
        return screenFps.getFps();
    }

    /**
     * The title starts empty because showCacheDialog sets both the title and the progress each
     * time it opens the dialog.
     */
    private void initCacheDialog() {
        cacheDialog = new AddViewDialog(this);
        cacheDialog.setTitleText("");
        cacheDialog.setListener(new AddViewDialog.AddViewDialogListener() {
            @Override
            public void onLeftButtonClick(Dialog dialog, View contentView, Object target) {
                dialog.dismiss();
            }

            @Override
            public void onRightButtonClick(Dialog dialog, View contentView, Object target) {
                dialog.dismiss();
                int process = cacheSeekBar.getProgress();
                // Undoes the 5 offset: progress 0 saves 5, progress 15 saves 20.
                int sepTime = process + 5;
                PrefsStore.saveIntFor(PrefKey.cacheRecorderTime, sepTime);
                refreshCacheRecorderDegree();
            }
        });
        View layout = LayoutInflater.from(this).inflate(R.layout.view_seekbar_layout, null);
        cacheSeekBar = (SeekBar) layout.findViewById(R.id.seek_progressbar);
        // A max of 15 gives 16 positions, which map to 5 through 20.
        cacheSeekBar.setMax(15);
        cacheSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags update the title; the programmatic setProgress in showCacheDialog
                // does not, which is why that method sets the title itself.
                if (fromUser) {
                    cacheDialog.setTitleText(getString(R.string.info_cache_recorder_degree_desc, "" + (progress + 5)));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        cacheDialog.addContent(layout);
    }

    /**
     * No max is set here because the range depends on the output resolution and is set again in
     * showBitrateDialog each time the dialog opens.
     */
    private void initBitrateDialog() {
        bitrateDialog = new AddViewDialog(this);
        bitrateDialog.setListener(new AddViewDialog.AddViewDialogListener() {
            @Override
            public void onLeftButtonClick(Dialog dialog, View contentView, Object target) {
                dialog.dismiss();
            }

            @Override
            public void onRightButtonClick(Dialog dialog, View contentView, Object target) {
                dialog.dismiss();
                // The tag holds the resolution's minimum bitrate; it is set only in
                // showBitrateDialog, which is the method that shows this dialog.
                int min = (Integer) bitrateSeekBar.getTag();
                int process = bitrateSeekBar.getProgress();
                // Example: minimum 500 and progress 300 save 800 kbps.
                int bitrate = min + process;
                PrefsStore.saveIntFor(PrefKey.Screen_outBitrate, bitrate);
                refreshBitrateText();
            }
        });
        View layout = LayoutInflater.from(this).inflate(R.layout.view_seekbar_layout, null);
        bitrateSeekBar = (SeekBar) layout.findViewById(R.id.seek_progressbar);
        bitrateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    int min = (Integer) seekBar.getTag();
                    int bitrate = progress + min;
                    bitrateDialog.setTitleText(bitrate + "kbps");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        bitrateDialog.addContent(layout);
    }

    /**
     * Keeps the more button in step with the adapter, hiding it and closing the dialog when no
     * saved addresses remain.
     */
    private void updateAddrListVisibility() {
        if (addrAdapter.getCount() <= 0) {
            mAddrMoreBtn.setVisibility(View.GONE);
            dismissAddrDialog();
        } else {
            mAddrMoreBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tags the dialog with the target field so a row tap knows which EditText to fill.
     */
    private void showAddrDialog(EditText editText) {
        if (addrDialog == null) {
            initAddrDialog();
        }
        if (addrDialog != null) {
            addrDialog.setTag(editText);
            addrDialog.show();
        }
    }

    /**
     * Both checks are needed because the dialog and its bar are created in getIp and the dialog
     * reference is set to null in onCreate2.
     */
    private void showCacheDialog() {
        if (cacheDialog != null && cacheSeekBar != null) {
            int cacheTime = getCacheRecorderTime();
            cacheDialog.setTitleText(getString(R.string.info_cache_recorder_degree_desc, "" + cacheTime));
            // Converts seconds back to bar progress: a saved 10 becomes progress 5.
            cacheSeekBar.setProgress(cacheTime - 5);
            cacheDialog.show();
        }
    }

    /**
     * The range is rebuilt on every show because the user may have picked another resolution since
     * the last time.
     */
    private void showBitrateDialog() {
        if (bitrateDialog != null && bitrateSeekBar != null) {
            OutputResolution resolution = OutputResolution.getOutResolution();
            int bitrate = SourceHelper.getScreenBitrate();
            // Example: a resolution with min 1000 and max 4000 and a current bitrate of 2500 gives
            // max 3000 and progress 1500.
            bitrateSeekBar.setMax(resolution.getMaxBitrate() - resolution.getMinBitrate());
            bitrateSeekBar.setTag(resolution.getMinBitrate());
            bitrateSeekBar.setProgress(bitrate - resolution.getMinBitrate());
            bitrateDialog.setTitleText(bitrate + "kbps");
            bitrateDialog.show();
        }
    }

    /**
     * Request code 255 is handled in onActivityResult, which copies the IntentKey.path extra into
     * the address field.
     */
    private void startCaptureScan() {
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra(IntentKey.type.getKey(), CaptureActivity.ScanType.StreamAddr.getValue());
        startActivityForResult(intent, 255);
    }

    private void refreshBitrateText() {
        mRateTextView.setText(SourceHelper.getScreenBitrate() + "kbps");
    }

    private void refreshCacheRecorderCheck() {
        boolean check = PrefsStore.loadBooleanFor(PrefKey.setCahceRecorderCheck);
        mCacheRecorderCheckBox.setChecked(check);
    }

    private void refreshCacheRecorderDegree() {
        mCacheRecorderDegreeTextView.setText(getString(R.string.info_cache_recorder_degree_desc, "" + getCacheRecorderTime()));
    }

    private void refreshOutFps() {
        mOutFpsTextView.setText("" + getOutFps());
    }

    /**
     * When submix audio is enabled and the VIP state is known but lacks RecSubmixAudio access, a
     * saved internal-audio source is reset to the default before the label is shown; if the VIP
     * state is not ready a toast appears and the saved source is left unchanged.
     */
    private void refreshVolumeDesc() {
        if (AppConfig.submixAudioEnabled) {
            if (VipHelper.isVipStateReady()) {
                if (!VipHelper.hasVipAccess(FeatureType.RecSubmixAudio)) {
                    AudioSource audioSource = AudioSource.load();
                    if (audioSource.isInternalAudio()) {
                        AudioSource.save(AudioSource.DEFAULT);
                    }
                }
            } else {
                showErrorToastRes(R.string.vip_state_fail);
            }
        }
        mVolumeDesc.setText(AudioSource.load().getTextRes());
    }

    /**
     * 直播点击设置
     */
    private void clickSet() {
        // Validation and the address save happen only when live push is on; otherwise only the
        // toggle is stored before finishing.
        if (mCheckBox.isChecked()) {
            String addr = mEditText.getText().toString().trim();
            if (AppUtils.isBlank(addr)) {
                showErrorToastRes(R.string.show_addr_null);
                return;
            } else if (!AppUtils.isBlank(addr)
                    && (!UrlUtils.isStreamUrl(addr) && (!AppConfig.mlpUrlAllowed || !UrlUtils.isMlpUrl(addr)))) {
                showErrorToast(getString(R.string.stream_addr_error_diff, getString(R.string.push_flow_addr)));
                return;
            }
            // A blank username or password aborts the save; when both are present they are stored
            // before the address.
            if (mUserCheckBox.isChecked()) {
                String user = mUserNameEditText.getText().toString().trim();
                String pwd = mUserPwdEditText.getText().toString().trim();
                if (AppUtils.isBlank(user) || AppUtils.isBlank(pwd)) {
                    showErrorToast(getString(R.string.show_addr_user_null_diff, getString(R.string.push_flow_addr)));
                    return;
                } else {
                    PrefsStore.saveStringFor(PrefKey.p_thrUsername, user);
                    // The password is stored Base64-encoded with NO_WRAP and decoded with the same
                    // flag when the user box is checked again.
                    PrefsStore.saveStringFor(PrefKey.p_thrPwd, Base64.encodeToString(pwd.getBytes(), Base64.NO_WRAP));
                }
            }
            // Adds the address to the service's third-stream list only when a service is present.
            if (service != null && !AppUtils.isBlank(addr)) {
                service.addThirdStream(addr);
            }
            PrefsStore.saveStringFor(PrefKey.p_thrPushAddr, addr);
        }
        // Saved for both states so getIp can restore the toggle the next time the screen opens.
        PrefsStore.saveBooleanFor(PrefKey.p_record_isLive, mCheckBox.isChecked());
        ScreenRecordController.getInstance().setRecordingState(mCheckBox.isChecked());
        finish();
    }

    /**
     * Builds the address picker once and creates streamList and addrAdapter, which handler needs
     * before any 255 message arrives.
     */
    private void initAddrDialog() {
        if (addrDialog == null) {
            addrDialog = new CustomizeListItemDialog(this);
            streamList = new ArrayList<ThirdStream>();
            addrAdapter = new ShowAddrAdapter(this, streamList);
            addrAdapter.setActivityListener(new OnItemActionListener() {
                @Override
                public void onItemClick(View v, int position, Object obj) {
                    ThirdStream info = (ThirdStream) obj;
                    // Set by showAddrDialog, which is the method that opens this dialog.
                    EditText editText = (EditText) addrDialog.getTag();
                    switch (v.getId()) {
                        // A row tap copies its URL into the field and closes the dialog.
                        case R.id.item_layout:
                            editText.setText(info.getUrl());
                            KeyboardUtils.moveCursorToEnd(editText);
                            dismissAddrDialog();
                            break;
                        // Deletion happens only when a service exists, and it removes the entry
                        // from the service, from streamList at this position and from the adapter.
                        case R.id.item_cancel:
                            if (service != null) {
                                service.deleteThirdStream(info.getUrl());
                                streamList.remove(position);
                                addrAdapter.notifyDataSetChanged();
                                updateAddrListVisibility();
                                // If the field holds the deleted URL it is cleared.
                                if (info.getUrl() != null && info.getUrl().equals(editText.getText().toString())) {
                                    editText.setText("");
                                }
                                // After the last entry is deleted, all three saved push-address
                                // keys are reset to empty strings.
                                if (streamList.isEmpty()) {
                                    PrefsStore.saveStringFor(PrefKey.p_thrPushAddr, "");
                                    PrefsStore.saveStringFor(PrefKey.thrPushAddr, "");
                                    PrefsStore.saveStringFor(PrefKey.thrPushAddr2, "");
                                }
                            }
                            break;
                    }
                }
            });
            addrDialog.setAdapter(addrAdapter);
        }
    }

    private void initFpsDialog() {
        if (fpsDialog == null) {
            // AppConfig.allFpsOptions decides between every FrameRate value and the selectable
            // subset.
            FrameRate[] rates = AppConfig.allFpsOptions ? FrameRate.values() : FrameRate.selectable();
            fpsList = Arrays.asList(rates);
            fpsDialog = DialogHelper.createListDialog(this, fpsList, new OnItemActionListener() {
                @Override
                public void onItemClick(View v, int position, Object obj) {
                    if (obj instanceof FrameRate) {
                        FrameRate rate = (FrameRate) obj;
                        FrameRate.saveScreenRecordFps(rate);
                        refreshOutFps();
                    }
                    // The dialog closes after any tap, including one whose item is not a
                    // FrameRate.
                    DialogHelper.dismissDialogSafely(fpsDialog);
                }
            });
        }
    }

    private void initRecordDialog() {
        if (recordDialog == null) {
            // Offers every AudioSource value; VIP gating happens when one is tapped.
            audioSourceList = Arrays.asList(AudioSource.values());
            recordDialog = DialogHelper.createVipListDialog(this, audioSourceList, new OnItemActionListener() {
                @Override
                public void onItemClick(View v, int position, Object obj) {
                    if (obj instanceof AudioSource) {
                        AudioSource source = (AudioSource) obj;
                        boolean sour = true;
                        // Internal audio is refused with a toast when AppConfig.submixSupported is
                        // false.
                        if (source.isInternalAudio()) {
                            if (!AppConfig.submixSupported) {
                                showErrorToastRes(R.string.android_version_low);
                                sour = false;
                            }
                        }
                        // Picking the source already saved changes nothing and just closes the
                        // dialog.
                        if (sour && AudioSource.load() != source) {
                            // Checks run in order: login, VIP state ready, then RecSubmixAudio
                            // access. A failed login returns before the dismiss, so the dialog
                            // stays open, while the other two failures close it, and a missing
                            // access also opens the pay dialog.
                            if (AppConfig.submixAudioEnabled && source.isInternalAudio()) {
                                sour = LiveUtils.requireLogin(PRecordAddrActivity.this);
                                if (!sour) {
                                    return;
                                }
                                sour = VipHelper.isVipStateReady();
                                if (!sour) {
                                    showErrorToastRes(R.string.vip_state_fail);
                                    DialogHelper.dismissDialogSafely(recordDialog);
                                    return;
                                }
                                FeatureType feature = FeatureType.RecSubmixAudio;
                                sour = VipHelper.hasVipAccess(feature);
                                if (!sour) {
                                    VipHelper.buildPayDialog(PRecordAddrActivity.this, feature, true);
                                    DialogHelper.dismissDialogSafely(recordDialog);
                                    return;
                                }
                            }
                            // Saves the new source, then refreshVolumeDesc reloads it, applies the
                            // VIP check again and updates the label.
                            AudioSource.save(source);
                            refreshVolumeDesc();
                        }
                    }
                    DialogHelper.dismissDialogSafely(recordDialog);
                }
            });
        }
    }

    private void dismissAddrDialog() {
        if (addrDialog != null) {
            addrDialog.dismiss();
        }
    }

    private void dismissCacheDialog() {
        if (cacheDialog != null) {
            cacheDialog.dismiss();
        }
    }

    @Override
    public void onCreate2() {
        // Removes the registrations made in getId and also unregisters from SecondaryListenerHub.
        EventDispatcher2.getInstance().removeListener(this);
        FunctionEventDispatcher.getInstance().removeListener(this);
        EventDispatcher3.getInstance().unregister(this);
        SecondaryListenerHub.getInstance().unregister(this);
        CallbackRegistry.getInstance().unregister(this);
        // Drops queued 255 messages so a late stream list cannot reach the adapter after teardown.
        handler.removeCallbacksAndMessages(null);
        dismissAddrDialog();
        // References are set to null after dismissing, so showCacheDialog and showBitrateDialog
        // guards skip them afterwards.
        addrDialog = null;
        dismissBitrateDialog();
        bitrateDialog = null;
        dismissCacheDialog();
        cacheDialog = null;
        DialogHelper.dismissDialog(recordDialog);
        DialogHelper.dismissDialog(fpsDialog);
    }

    @Override
    public int getBitrate() {
        // Returns the layout resource used for this screen.
        return R.layout.activity_record_addr;
    }

    @Override
    public void getId() {
        // Registers for the dispatchers' callbacks, including the third-stream updates that arrive
        // through onThirdStreamsAdded.
        EventDispatcher2.getInstance().addListener(this);
        FunctionEventDispatcher.getInstance().addListener(this);
        EventDispatcher3.getInstance().register(this);
        CallbackRegistry.getInstance().register(this);
    }

    @Override
    protected void initViews() {
        // Adds a title-bar button that opens the push-stream list after a login check; its result
        // comes back under request code 247.
        if (AppConfig.pushStreamListEnabled) {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!LiveUtils.requireLogin(PRecordAddrActivity.this)) {
                        return;
                    }
                    Intent intent = new Intent(PRecordAddrActivity.this, PushStreamListActivity.class);
                    intent.putExtra(IntentKey.type.getKey(), false);
                    startActivityForResult(intent, 247);
                }
            };
            titleBarItem = getTitleBar().addDefaultTextButton(R.string.push_stream_list_title, onClickListener);
            // Starts hidden; the mCheckBox listener shows it only while live push is checked and
            // the user is logged in.
            titleBarItem.hide();
        }
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mAddrLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                if (titleBarItem != null) {
                    if (isChecked) {
                        if (PrefsStore.isLoggedIn()) {
                            titleBarItem.show();
                        } else {
                            titleBarItem.hide();
                        }
                    } else {
                        titleBarItem.hide();
                    }
                }
            }
        });
        mCameraCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Without overlay permission the prompt is shown and the box is unchecked,
                    // which runs this listener again with false and saves false.
                    if (!FloatWindowPermissionChecker.canDrawOverlays()) {
                        // Looks up this screen's instance on ActivityStack; the prompt is skipped
                        // if it is not found.
                        Activity activity = ActivityStack.getInstance().getActivity(PRecordAddrActivity.class.getCanonicalName());
                        if (activity != null) {
                            FloatWindowPermissionChecker.showFloatPermissionPrompt(activity);
                        }
                        mCameraCheckBox.setChecked(false);
                    } else {
                        PrefsStore.saveBooleanFor(PrefKey.recordOpenCamera, isChecked);
                    }
                } else {
                    PrefsStore.saveBooleanFor(PrefKey.recordOpenCamera, isChecked);
                }
            }
        });
        // Both branches save isChecked, so the saved value follows the box either way.
        mCameraOvalCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PrefsStore.saveBooleanFor(PrefKey.recordOpenCameraOval, isChecked);
                } else {
                    PrefsStore.saveBooleanFor(PrefKey.recordOpenCameraOval, isChecked);
                }
            }
        });
        mUserCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mUserLyt.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                // Checking the box fills the fields from the saved username and decoded password,
                // skipping empty values.
                if (isChecked) {
                    String username = PrefsStore.loadStringFor(PrefKey.p_thrUsername);
                    if (username != null && !"".equals(username)) {
                        mUserNameEditText.setText(username);
                    }
                    String pwd = PrefsStore.loadStringFor(PrefKey.p_thrPwd);
                    if (pwd != null && !"".equals(pwd)) {
                        try {
                            pwd = new String(Base64.decode(pwd, Base64.NO_WRAP));
                            mUserPwdEditText.setText(pwd);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Unchecking clears both fields, while the saved credentials stay in
                    // PrefsStore.
                    mUserNameEditText.setText("");
                    mUserPwdEditText.setText("");
                }
            }
        });
        // Creates the address adapter before any stream list can be posted to handler.
        initAddrDialog();
        findViewById(R.id.param_quality_item).setOnClickListener(this);
        initBitrateDialog();
    }

    @Override
    public void onNewIntent2(Intent intent) {

    }

    @Override
    public void onThirdStreamsAdded(List<ThirdStream> streams) {
        // May run off the UI thread, so the list is posted to handler under code 255 instead of
        // touching the adapter here.
        sendMessageWithObj(handler, 255, streams);
    }

    @Override
    public void onThirdStreamsRemoved(List<ThirdStream> streams) {

    }

    @Override
    public void getIp() {
        //设置悬浮窗开关按钮状态
        if (AppConfig.popMenuEnabled) {
            // The floating-menu row shows or hides with AppConfig.popMenuEnabled.
            findViewById(R.id.pop_checked_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.pop_checked_layout).setVisibility(View.GONE);
        }
        // A saved floating-menu flag is reset to false when overlay permission has been lost; if
        // permission is still there the menu is shown again.
        boolean checked = PrefsStore.loadBooleanFor(PrefKey.p_record_check);
        if (checked) {
            if (!FloatWindowPermissionChecker.canDrawOverlays()) {
                checked = false;
                PrefsStore.saveBooleanFor(PrefKey.p_record_check, checked);
            } else {
                PopMenuView.getInstance(app).show(ScreenRecordController.getInstance().isRecording(), AppConfig.getTargetClass());
            }
        }
        mPopCheck.setSelected(checked);

        //resolution
        OutputResolution.bindScreenResolution(mResolutionRadioGroup, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshBitrateText();
            }
        });

        LiveOrientation.bindScreenliveDirection(mOrientationRadioGroup);

        if (LiveConfig.isAvailable()) {
            pushAddrTextView.setText(getString(R.string.push_flow_tips, LiveConfig.getProtocolNames()));
        }

        // The fps, record and cache dialogs are created here, so clickFps, clickRecord and
        // clickCache depend on this method having run.
        initFpsDialog();
        initRecordDialog();
        initCacheDialog();
        mR4View.setVisibility(View.GONE);
        refreshCacheRecorderDegree();
        refreshCacheRecorderCheck();
        refreshBitrateText();
        refreshOutFps();
        // Attached after refreshCacheRecorderCheck, so restoring the saved state does not write it
        // back.
        mCacheRecorderCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsStore.saveBooleanFor(PrefKey.setCahceRecorderCheck, isChecked);
            }
        });
        boolean startLive = PrefsStore.loadBooleanFor(PrefKey.p_record_isLive);
        // setChecked fires the mCheckBox listener from initViews only when the state changes, so a
        // saved false on an unchecked box leaves the layout visibility as declared in XML.
        mCheckBox.setChecked(startLive);
        refreshVolumeDesc();
        // Restoring true runs the camera listener, which unchecks the box and saves false if
        // overlay permission is missing.
        mCameraCheckBox.setChecked(PrefsStore.loadBooleanFor(PrefKey.recordOpenCamera));
        mCameraOvalCheckBox.setChecked(PrefsStore.loadBooleanFor(PrefKey.recordOpenCameraOval));
        mExampleText.setMovementMethod(LinkMovementMethod.getInstance());
        mExampleText.setMovementMethod(LinkMovementMethod.getInstance());
        // Builds the first tappable example address: tapping it puts the same text into mEditText
        // and moves the cursor to the end.
        SpannableStringBuilder spb = new SpannableStringBuilder("srt://8.8.8.8?streamid=live.srt.com/live/test");
        spb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.examp_color)), 0, spb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                mEditText.setText("srt://8.8.8.8?streamid=live.srt.com/live/test");
                mExampleText.clearFocus();
                mEditText.requestFocus();
                KeyboardUtils.moveCursorToEnd(mEditText);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the default underline so the link shows only the example color.
                ds.setUnderlineText(false);
            }
        }, 0, spb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mExampleText.append(spb);

        // A second tappable example follows a separator string; it uses the same colour-and-fill
        // pattern.
        mExampleText.append(getString(R.string.push_flow_for_example_or));
        String rtmp = "rtmp://8.8.8.8/streamcode";
        SpannableStringBuilder spb1 = new SpannableStringBuilder(rtmp);
        spb1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.examp_color)), 0, spb1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spb1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                mEditText.setText(rtmp);
                mExampleText.clearFocus();
                mEditText.requestFocus();
                KeyboardUtils.moveCursorToEnd(mEditText);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 0, spb1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mExampleText.append(spb1);
        mExampleText.append(getString(R.string.for_example_desc));

        mDescText.setMovementMethod(LinkMovementMethod.getInstance());
        // The hint address in mDescText is made tappable the same way and fills mEditText with the
        // same string.
        String hintAddr = getString(R.string.push_flow_addr_hint_addr);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(hintAddr);
        stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.examp_color)), 0, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                mEditText.setText(hintAddr);
                mDescText.clearFocus();
                mEditText.requestFocus();
                KeyboardUtils.moveCursorToEnd(mEditText);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 0, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDescText.append(stringBuilder);

        // The clear button is visible only while the field has text; the watcher is added before
        // the saved address is set, so a restored address shows the button.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mAddrCancelBtn.setVisibility(View.VISIBLE);
                } else {
                    mAddrCancelBtn.setVisibility(View.GONE);
                }
            }
        });
        // Restores the last saved push address and places the cursor after it.
        String addr = PrefsStore.loadStringFor(PrefKey.p_thrPushAddr);
        mEditText.setText(addr);
        KeyboardUtils.moveCursorToEnd(mEditText);
    }

    @OnClick(R.id.addr_cancel_btn)
    public void cancelAddr() {
        mEditText.setText(null);
    }

    @OnClick(R.id.addr_more_btn)
    public void clickAddrMore() {
        showAddrDialog(mEditText);
    }

    @OnClick(R.id.addr_code_btn)
    public void clickAddrCodeBtn() {
        // Result comes back under request code 245 and is copied into the address field.
        startActivityForResult(new Intent(this, LiveCodeAddrActivity.class), 245);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only request code 100; a null tip is treated as granted and starts the scan.
        if (requestCode == 100) {
            String tip = PermissionUtils.getRationaleMessage(PRecordAddrActivity.this, requestCode, permissions, grantResults);
            if (tip != null) {
                PermissionUtils.showPermissionTip(this, tip, isResumed());
            } else {
                startCaptureScan();
            }
        }
    }

    @OnClick(R.id.scan)
    public void clickScan() {
        // When AppConfig.needsCameraPermission is false the scanner starts without a permission
        // request.
        if (AppConfig.needsCameraPermission) {
            PermissionUtils.ensurePermissions(this, new PermissionUtils.PermissionCallback() {
                @Override
                public void onComplete() {
                    startCaptureScan();
                }
            }, PermissionUtils.PermissionType.camera);
        } else {
            startCaptureScan();
        }
    }

    @OnClick(R.id.info_btn)
    public void clickInfoBtn() {
        // Toggles both description texts and the button label, using the button's selected state
        // as the flag.
        if (mInfoBtn.isSelected()) {
            mDescText.setVisibility(View.GONE);
            mDescText1.setVisibility(View.GONE);
            mInfoBtn.setText(R.string.show_addr_desc1);
            mInfoBtn.setSelected(false);
        } else {
            mInfoBtn.setText(R.string.show_addr_desc2);
            mDescText.setVisibility(View.VISIBLE);
            mDescText1.setVisibility(View.VISIBLE);
            mInfoBtn.setSelected(true);
        }
    }

    @OnClick(R.id.user_pwd_check)
    public void checkUserPwd() {
        // Flips password visibility and keeps the cursor at the end.
        boolean show = !mUserPwdCheck.isSelected();
        KeyboardUtils.setPasswordInputType(mUserPwdEditText, show);
        mUserPwdCheck.setSelected(show);
        KeyboardUtils.moveCursorToEnd(mUserPwdEditText);
    }

    @OnClick(R.id.push)
    public void clickPush() {
        clickSet();
    }

    @OnClick(R.id.warn)
    public void clickWarn() {
        Intent intent = new Intent(this, R4AddrActivity.class);
        startActivityForResult(intent, 248);
    }

    @OnClick(R.id.logo)
    public void clickLogo() {
        // Opening the live screen is refused while a float or playback is running.
        if (LiveUtils.isFloatingOrPlaying()) {
            showErrorToastRes(R.string.toast_screen_running);
            return;
        }
        Intent intent = new Intent(this, PLiveActivity.class);
        app.stream.SourceRecord screenItem = SourceHelper.createScreenItem(getApplicationContext());
        intent.putExtra(IntentKey.parcelable.getKey(), screenItem);
        startActivity(intent);
    }

    @OnClick(R.id.pop_checked)
    public void clickPopChecked() {
        // Turning the menu on needs overlay permission; the flag is saved and the view selected
        // only if the menu actually shows.
        boolean start = !mPopCheck.isSelected();
        if (start) {
            if (!FloatWindowPermissionChecker.checkFloatPermission(this)) {
                FloatWindowPermissionChecker.showFloatPermissionPrompt(this);
                return;
            }
            boolean show = PopMenuView.getInstance(app).show(ScreenRecordController.getInstance().isRecording(), AppConfig.getTargetClass());
            if (show) {
                ScreenRecordController.getInstance().setRecordCheckEnabled(true);
                PrefsStore.saveBooleanFor(PrefKey.p_record_check, true);
                mPopCheck.setSelected(true);
            }
        } else {
            PopMenuView.getInstance(app).removeWindowView();
            ScreenRecordController.getInstance().setRecordCheckEnabled(false);
            PrefsStore.saveBooleanFor(PrefKey.p_record_check, false);
            mPopCheck.setSelected(false);
        }
    }

    @OnClick(R.id.fps)
    public void clickFps() {
        // Resets the list before showing, so the dialog lists the same options each time.
        fpsDialog.setItems(fpsList);
        DialogHelper.showDialogSafely(fpsDialog);
    }

    @OnClick(R.id.cache)
    public void clickCache() {
        showCacheDialog();
    }

    @OnClick(R.id.record)
    public void clickRecord() {
        recordDialog.setItems(audioSourceList);
        DialogHelper.showDialogSafely(recordDialog);
    }

    @Override
    public void onItemsReady(List<DevRecord> items) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 245 and 255 both return the address in the IntentKey.path extra and return early.
        if (245 == requestCode) {
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra(IntentKey.path.getKey());
                mEditText.setText(path);
            }
            return;
        } else if (255 == requestCode) {
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra(IntentKey.path.getKey());
                mEditText.setText(path);
            }
            return;
        }
        switch (requestCode) {
            // A push-list pick clears credentials and unchecks the user box before setting the
            // address.
            case 247:
                if (resultCode == RESULT_OK) {
                    String addr = data.getStringExtra(IntentKey.data.getKey());
                    mUserCheckBox.setChecked(false);
                    mUserNameEditText.setText(null);
                    mUserPwdEditText.setText(null);
                    mEditText.setText(addr);
                }
                break;
            // Codes 248 and 250 apply the address only when the index extra is 0, which is also
            // the default when the extra is missing.
            case 248:
                if (resultCode == RESULT_OK) {
                    String addr = data.getStringExtra(IntentKey.data.getKey());
                    int index = data.getIntExtra(IntentKey.path.getKey(), 0);
                    if (index == 0) {
                        mUserCheckBox.setChecked(false);
                        mUserNameEditText.setText(null);
                        mUserPwdEditText.setText(null);
                        mEditText.setText(addr);
                    }
                }
                break;
            case 250:
                if (resultCode == RESULT_OK) {
                    String addr = data.getStringExtra(IntentKey.data.getKey());
                    int index = data.getIntExtra(IntentKey.path.getKey(), 0);
                    if (index == 0) {
                        mUserCheckBox.setChecked(false);
                        mUserNameEditText.setText(null);
                        mUserPwdEditText.setText(null);
                        mEditText.setText(addr);
                    }
                }
                break;
            // Code 249 with RESULT_OK closes this screen.
            case 249:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the quality row is routed here, set in initViews; it opens the bitrate dialog.
        switch (v.getId()) {
            case R.id.param_quality_item:
                showBitrateDialog();
                break;
        }
    }
}
