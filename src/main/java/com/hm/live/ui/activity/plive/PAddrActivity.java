/*
 * Lets the user choose a stream push address, optional user name and password, and output bitrate,
 * resolution and orientation, then starts PLiveActivity with that address and finishes. initViews
 * builds the saved-address dialog and the bitrate dialog. initData fills in the clickable
 * examples, restores the last saved address and binds the radio groups. The address can be typed,
 * tapped from an example, picked from the saved list, scanned, or returned by other screens
 * through onActivityResult request codes. ThirdStreamListener callbacks post to the handler, which
 * refreshes streamList and its adapter. When the intent's flag extra is true, address input is
 * hidden and startLive neither checks nor stores an address.
 */
package com.hm.live.ui.activity.plive;

import android.annotation.TargetApi;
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
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.greendao.ThirdStream;
import com.hm.live.ui.activity.PushStreamListActivity;
import com.hm.live.ui.activity.addr.LiveCodeAddrActivity;
import com.hm.live.ui.activity.r4.R4AddrActivity;
import com.hm.live.ui.adapter.ShowAddrAdapter;
import com.hm.live.ui.widgets.AddViewDialog;
import com.hm.live.ui.widgets.AddViewDialog.AddViewDialogListener;
import com.hm.live.ui.widgets.CustomizeListItemDialog;
import com.hm.live.ui.widgets.TextViewNotLongClick;
import com.hm.live.ui.widgets.qrcode.CaptureActivity;
import com.hm.live.ui.widgets.qrcode.CaptureActivity.ScanType;
import com.hm.live.ui.widgets.titlebar.TitleBarItemFactory;

import app.audio.type.InputType;
import app.adapter.OnItemActionListener;
import app.base2.TitleBarActivity;
import app.config2.AppConfig;
import app.config2.PrefKey;
import app.device.model.DevRecord;
import app.listener.CallbackRegistry;
import app.listener.EventDispatcher2;
import app.listener.EventDispatcher3;
import app.listener.FunctionEventDispatcher;
import app.listener.ItemsCallback;
import app.listener.SecondaryListenerHub;
import app.listener.ThirdStreamListener;
import app.model3.IntentKey;
import app.model3.LiveConfig;
import app.model3.LiveOrientation;
import app.model3.OutputResolution;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.util2.LiveUtils;
import app.util2.PermissionUtils;
import app.util2.PermissionUtils.PermissionCallback;
import app.util2.SourceHelper;
import app.util2.UrlUtils;
import app.util2.KeyboardUtils;
import app.util3.AppUtils;
import app.util3.PrefsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as ThirdStreamListener to receive saved addresses, as OnClickListener for the bitrate row,
 * and as ItemsCallback, whose onItemsReady does nothing here.
 */
public class PAddrActivity extends TitleBarActivity implements ThirdStreamListener, OnClickListener, ItemsCallback {

    @BindView(R.id.info_btn)
    TextView mInfoBtn;

    @BindView(R.id.warn_view)
    View mWarnView;

    @BindView(R.id.push_addr_tips)
    TextView pushAddrTextView;

    /**
     * Selects which action the permission result resumes: 0 resumes startLive and 1 resumes
     * startScan. Each button sets it just before it requests permissions.
     */
    int pendingPermissionAction = 0;

    @BindView(R.id.user_name_edit)
    EditText mUserNameEditText;
    @BindView(R.id.user_pwd_edit)
    EditText mUserPwdEditText;
    @BindView(R.id.user_check)
    CheckBox mUserCheckBox;
    @BindView(R.id.user_pwd_check)
    ImageView mUserPwdCheck;
    @BindView(R.id.user_lyt)
    View mUserLyt;

    @BindView(R.id.addr_cancel_btn)
    View mAddrCancelBtn;

    /**
     * Shows the saved push addresses. Its tag holds the EditText that receives a picked address,
     * and showAddrListDialog sets that tag before every show.
     */
    private CustomizeListItemDialog addrListDialog;

    /**
     * The adapter holds this same list. The handler refills it in place and deletions remove from
     * it, so replacing the list object would leave the adapter showing stale rows.
     */
    private List<ThirdStream> streamList;
    private ShowAddrAdapter addrAdapter;

    @BindView(R.id.addr_edit)
    EditText mEditText;

    @BindView(R.id.addr_more_btn)
    View mAddrMoreBtn;

    @BindView(R.id.addr_example)
    TextViewNotLongClick mExampleText;

    @BindView(R.id.addr_desc1)
    TextViewNotLongClick mDescText1;

    @BindView(R.id.desc_text)
    TextViewNotLongClick mDescText;

    @BindView(R.id.param_quality_desc)
    TextView mRateTextView;

    private AddViewDialog rateDialog;
    /**
     * Its tag carries the minimum bitrate for the current resolution. showRateDialog sets the tag
     * before the dialog opens, and both seek-bar listeners unbox it, so they depend on that having
     * run first.
     */
    private SeekBar rateSeekBar;

    @BindView(R.id.resolution_rg)
    RadioGroup mResolutionRg;
    @BindView(R.id.orientation_rg)
    RadioGroup mORg;

    /**
     * Filled from the intent's parcelable extra. It chooses the title tag and is forwarded
     * unchanged to PLiveActivity.
     */
    private SourceRecord liveInfo;
    @BindView(R.id.r4_tag)
    View mR4View;

    /**
     * Read from the intent's flag extra, false by default. When true, the address, quality and
     * warning views stay hidden and startLive skips validation and storage.
     */
    private boolean hideAddrInput = false;
    /**
     * Title text from the intent's name extra. It takes precedence over any tag derived from
     * liveInfo.
     */
    private String titleTag = null;

    private TitleBarItemFactory.TextItem titleAction;

    @Override
    public void releaseResources() {
        // Undoes the registrations made in registerListeners. Then it drops queued handler
        // messages so a pending 255 message cannot touch the adapter after teardown.
        EventDispatcher2.getInstance().removeListener(this);
        FunctionEventDispatcher.getInstance().removeListener(this);
        EventDispatcher3.getInstance().unregister(this);
        SecondaryListenerHub.getInstance().unregister(this);
        CallbackRegistry.getInstance().unregister(this);

        // Passing null removes every pending callback and message of this handler.
        handler.removeCallbacksAndMessages(null);
        dismissAddrListDialog();
        addrListDialog = null;
        dismissRateDialog();
        rateDialog = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_single_addr;
    }

    @Override
    public void registerListeners() {
        EventDispatcher2.getInstance().addListener(this);
        FunctionEventDispatcher.getInstance().addListener(this);
        EventDispatcher3.getInstance().register(this);
        CallbackRegistry.getInstance().register(this);
    }

    @Override
    public void initData() {
        if (AppConfig.showOtherLayout) {
            findViewById(R.id.other_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.other_layout).setVisibility(View.GONE);
        }

        // The tip is rewritten with the protocol names only when LiveConfig reports itself
        // available; otherwise the layout's text stays.
        if (LiveConfig.isAvailable()) {
            pushAddrTextView.setText(getString(R.string.push_flow_tips, LiveConfig.getProtocolNames()));
        }
        // Title tag order: an explicit titleTag first, then the camera label for a camera source,
        // then the source's own name. With neither titleTag nor liveInfo the tag is left
        // unchanged.
        if (titleTag != null) {
            getTitleBar().setTitleTag(titleTag);
        } else if (liveInfo != null) {
            if (liveInfo.getVideoSource() == InputType.Camera) {
                getTitleBar().setTitleTag(R.string.cam_live2);
            } else {
                getTitleBar().setTitleTag(liveInfo.getName2());
            }
        }
        mWarnView.setVisibility(View.GONE);

        ((TextView) findViewById(R.id.warn_text)).setText(R.string.find_r4_warn_tag);

        // In the normal input mode both R4 views start hidden. Only handler message 248 with a
        // non-empty list shows the warning again.
        if (!hideAddrInput) {
            mR4View.setVisibility(View.GONE);
            mWarnView.setVisibility(View.GONE);
        }

        updateRateText();
        // The click listener re-runs updateRateText after every resolution choice, so the label is
        // re-read from SourceHelper.
        OutputResolution.bindPResolution(mResolutionRg, new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateRateText();
            }
        });
        LiveOrientation.bindPliveDirection(mORg);

        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod. Without it
        // the examples would render as colored text that does nothing.
        mExampleText.setMovementMethod(LinkMovementMethod.getInstance());

        // Each example gets a color span and a clickable span over its full length. A tap copies
        // the example into the address field, moves focus there and puts the cursor at the end.
        String addrHint1 = "srt://8.8.8.8?streamid=live.srt.com/live/test";
        SpannableStringBuilder ssb = new SpannableStringBuilder(addrHint1);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.examp_color));
        ssb.setSpan(span, 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mEditText.setText(addrHint1);
                mExampleText.clearFocus();
                mEditText.requestFocus();
                KeyboardUtils.moveCursorToEnd(mEditText);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        ssb.setSpan(clickableSpan, 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mExampleText.append(ssb);

        // Localized joining text is placed between the two examples, and a description follows the
        // second.
        mExampleText.append(getString(R.string.push_flow_for_example_or));

        String addrHint2 = "rtmp://8.8.8.8/streamcode";
        SpannableStringBuilder ssb2 = new SpannableStringBuilder(addrHint2);
        ForegroundColorSpan span2 = new ForegroundColorSpan(getResources().getColor(R.color.examp_color));
        ssb2.setSpan(span2, 0, ssb2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mEditText.setText(addrHint2);
                mExampleText.clearFocus();
                mEditText.requestFocus();
                KeyboardUtils.moveCursorToEnd(mEditText);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        ssb2.setSpan(clickableSpan2, 0, ssb2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mExampleText.append(ssb2);
        mExampleText.append(getString(R.string.for_example_desc));

        mDescText.setMovementMethod(LinkMovementMethod.getInstance());

        // The description link uses the same span pattern, but with a localized address hint as
        // its text.
        String addrHint = getString(R.string.push_flow_addr_hint_addr);
        SpannableStringBuilder ssb3 = new SpannableStringBuilder(addrHint);
        ForegroundColorSpan span3 = new ForegroundColorSpan(getResources().getColor(R.color.examp_color));
        ssb3.setSpan(span3, 0, ssb3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan3 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mEditText.setText(addrHint);
                mDescText.clearFocus();
                mEditText.requestFocus();
                KeyboardUtils.moveCursorToEnd(mEditText);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        ssb3.setSpan(clickableSpan3, 0, ssb3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDescText.append(ssb3);

        // The clear button shows only while the field has text. The watcher is attached before the
        // saved address is restored below, so the button state is already correct at startup.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mAddrCancelBtn.setVisibility(View.VISIBLE);
                } else {
                    mAddrCancelBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Restores the address that startLive last saved, with the rtmp example as the fallback
        // value.
        mEditText.setText(PrefsStore.loadStringWithDefault(PrefKey.p_thrPushAddr.getKey(), "rtmp://8.8.8.8/streamcode"));
        KeyboardUtils.moveCursorToEnd(mEditText);
        // In hidden-input mode the address and bitrate rows are removed, so only resolution,
        // orientation and credentials remain.
        if (hideAddrInput) {
            findViewById(R.id.addr_layout).setVisibility(View.GONE);
            findViewById(R.id.param_quality_item).setVisibility(View.GONE);
            findViewById(R.id.param_quality_item_divide).setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.addr_cancel_btn)
    public void cancelAddr() {
        // Setting null empties the field, and the watcher then hides this button.
        mEditText.setText(null);
    }

    @OnClick(R.id.user_pwd_check)
    public void checkUserPwd() {
        // The icon's selected state doubles as the show-password flag. Each tap flips it, switches
        // the input type and puts the cursor at the end.
        boolean isShowPwd = !mUserPwdCheck.isSelected();
        KeyboardUtils.setPasswordInputType(mUserPwdEditText, isShowPwd);
        mUserPwdCheck.setSelected(isShowPwd);
        KeyboardUtils.moveCursorToEnd(mUserPwdEditText);
    }

    @OnClick(R.id.code_btn)
    public void clickAddrCodeBtn() {
        Intent intent = new Intent(this, LiveCodeAddrActivity.class);
        // The result returns under request code 245, where the path extra replaces the address.
        startActivityForResult(intent, 245);
    }

    @OnClick(R.id.addr_more_btn)
    public void clickAddrMore() {
        showAddrListDialog(mEditText);
    }

    @OnClick(R.id.info_btn)
    public void clickInfoBtn() {
        // Both description views toggle together. The button's selected state records whether they
        // are currently shown.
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

    @OnClick(R.id.start_live_btn)
    public void clickPush() {
        // onComplete starts the live. Setting pendingPermissionAction to 0 makes the
        // request-code-100 result path resume startLive as well.
        if (AppConfig.checkPermissions) {
            pendingPermissionAction = 0;
            PermissionUtils.ensurePermissions(this, new PermissionCallback() {

                @Override
                public void onComplete() {
                    startLive(true);
                }
            }, PermissionUtils.PermissionType.storage, PermissionUtils.PermissionType.camera,
                    PermissionUtils.PermissionType.location, PermissionUtils.PermissionType.audio,
                    PermissionUtils.PermissionType.huawei, PermissionUtils.PermissionType.huaweiVir);
        } else {
            startLive(true);
        }
    }

    @OnClick(R.id.r4_view)
    public void clickR4Warn() {
        Intent r4Intent = new Intent(this, R4AddrActivity.class);
        // The result returns under 248 and fills the address only when the path extra is 0.
        startActivityForResult(r4Intent, 248);
    }

    @OnClick(R.id.scan_btn)
    public void clickScan() {
        if (AppConfig.checkPermissions) {
            // Setting 1 makes the permission result path resume startScan instead of startLive.
            pendingPermissionAction = 1;
            PermissionUtils.ensurePermissions(this, new PermissionCallback() {

                @Override
                public void onComplete() {
                    startScan();
                }
            }, PermissionUtils.PermissionType.camera);
        } else {
            startScan();
        }
    }

    @OnClick(R.id.warn_view)
    public void clickWarn() {
        Intent r4Intent = new Intent(this, R4AddrActivity.class);
        startActivityForResult(r4Intent, 248);
    }

    /**
     * Built with the no-argument constructor during activity construction, so it uses the looper
     * of the constructing thread. Listener callbacks post here, so list and view changes happen on
     * that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            // Shows the warning only for a non-empty device list. The message is ignored in
            // hidden-input mode, where the warning stays hidden.
            case 248: {
                if (hideAddrInput) {
                    return;
                }
                if (((List<DevRecord>) msg.obj).size() == 0) {
                    mWarnView.setVisibility(View.GONE);
                } else {
                    mWarnView.setVisibility(View.VISIBLE);
                }
                break;
            }
            // Replaces the saved-address list with the delivered streams; a null payload is
            // ignored. Clearing and then adding keeps the list instance shared with the adapter.
            // For example, delivering an empty list hides the more button and closes the dialog
            // through updateMoreButton.
            case 255: {
                if (msg.obj == null) {
                    return;
                }
                List<ThirdStream> addedList = (List<ThirdStream>) msg.obj;
                streamList.clear();
                streamList.addAll(addedList);
                addrAdapter.setItems(streamList);
                updateMoreButton();
                break;
            }

            }
        }
    };

    @Override
    public void parseIntent(Intent intent) {
        // liveInfo changes only when the extra is present. The flag defaults to false, and
        // titleTag is null when its extra is absent.
        if (intent.hasExtra(IntentKey.parcelable.getKey())) {
            liveInfo = (SourceRecord) intent.getSerializableExtra(IntentKey.parcelable.getKey());
        }
        hideAddrInput = intent.getBooleanExtra(IntentKey.flag.getKey(), false);
        titleTag = intent.getStringExtra(IntentKey.name.getKey());
    }

    @Override
    protected void initViews() {
        // The push-list button is added only when the user is logged in and the feature is
        // enabled. A click still passes through requireLogin, and its result returns under 247.
        if (PrefsStore.isLoggedIn() && AppConfig.pushListEnabled) {
            titleAction = getTitleBar().addDefaultTextButton(R.string.push_stream_list_title, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!LiveUtils.requireLogin(PAddrActivity.this)) {
                        return;
                    }
                    Intent intent = new Intent(PAddrActivity.this, PushStreamListActivity.class);
                    intent.putExtra(IntentKey.type.getKey(), false);
                    startActivityForResult(intent, 247);
                }
            });
        }
        // Checking the box shows the credential fields and refills them from preferences, skipping
        // empty stored values. Unchecking clears both fields, so startLive then sends null
        // credentials.
        mUserCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mUserLyt.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                if (isChecked) {
                    String userName = PrefsStore.loadStringFor(PrefKey.p_thrUsername);
                    if ((userName != null) && (!"".equals(userName))) {
                        mUserNameEditText.setText(userName);
                    }
                    String encodeStringPwd = PrefsStore.loadStringFor(PrefKey.p_thrPwd);
                    if ((encodeStringPwd != null) && (!"".equals(encodeStringPwd))) {
                        try {
                            // The stored value is Base64 with NO_WRAP, matching what startLive
                            // writes. A decode failure is only logged, and the password field
                            // keeps its previous text.
                            byte[] pwdBytes = Base64.decode(encodeStringPwd, Base64.NO_WRAP);
                            // Uses the platform default charset, the same one getBytes uses when
                            // startLive encodes the password.
                            String pwd = new String(pwdBytes);
                            mUserPwdEditText.setText(pwd);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    mUserNameEditText.setText("");
                    mUserPwdEditText.setText("");
                }
            }
        });
        // Creates the address dialog, streamList and adapter before any handler message can use
        // them. Clicks on the bitrate row reach onClick through this activity.
        initAddrListDialog();
        findViewById(R.id.param_quality_item).setOnClickListener(this);
        initRateDialog();
    }

    private void dismissAddrListDialog() {
        if (addrListDialog != null) {
            addrListDialog.dismiss();
        }
    }

    private void dismissRateDialog() {
        if (rateDialog != null) {
            rateDialog.dismiss();
        }
    }

    private void initAddrListDialog() {
        // Guarded so the dialog, list and adapter are created only once. showAddrListDialog may
        // also call it when the dialog is null.
        if (addrListDialog == null) {
            addrListDialog = new CustomizeListItemDialog(PAddrActivity.this);
            streamList = new ArrayList<ThirdStream>();
            addrAdapter = new ShowAddrAdapter(this, streamList);
            addrAdapter.setActivityListener(new OnItemActionListener() {

                @Override
                public void onItemClick(View view, int position, Object item) {
                    ThirdStream addr = (ThirdStream) item;
                    // The field that receives the address comes from the tag set in
                    // showAddrListDialog.
                    EditText dialogEdit = (EditText) addrListDialog.getTag();
                    switch (view.getId()) {
                    case R.id.item_layout: {
                        dialogEdit.setText(addr.getUrl());
                        KeyboardUtils.moveCursorToEnd(dialogEdit);
                        dismissAddrListDialog();
                        break;
                    }
                    // Without a service nothing is deleted. Otherwise the URL is deleted through
                    // the service and the row is removed by position. The field is cleared if it
                    // shows the deleted URL, and once the list becomes empty the saved address
                    // preference is set to an empty string.
                    case R.id.item_cancel: {
                        if (null == service) {
                            return;
                        }
                        service.deleteThirdStream(addr.getUrl());
                        streamList.remove(position);
                        addrAdapter.notifyDataSetChanged();
                        updateMoreButton();
                        if (addr.getUrl() != null && addr.getUrl().equals(dialogEdit.getText().toString())) {
                            dialogEdit.setText("");
                        }
                        if (streamList.isEmpty()) {
                            PrefsStore.saveStringFor(PrefKey.p_thrPushAddr, "");
                        }
                        break;
                    }
                    }
                }

            });
            addrListDialog.setAdapter(addrAdapter);
        }
    }

    private void initRateDialog() {
        // Recreated on every call, unlike the address dialog, which is built once.
        rateDialog = new AddViewDialog(this);
        rateDialog.setTitle(R.string.rate_setting);
        rateDialog.setListener(new AddViewDialogListener() {
            @Override
            public void onLeftButtonClick(Dialog dialog, View v, Object item) {
                dialog.dismiss();
            }

            @Override
            public void onRightButtonClick(Dialog dialog, View v, Object item) {
                dialog.dismiss();
                // The seek bar's tag holds the minimum bitrate; each step is 100 kbps
                int min = (Integer) rateSeekBar.getTag();
                // For example, with a minimum of 500 and progress 12, the saved bitrate is 500 +
                // 1200 = 1700 kbps. updateRateText then reads it back through SourceHelper.
                int bitrate = min + 100 * rateSeekBar.getProgress();
                PrefsStore.saveIntFor(PrefKey.P_outBitrate, bitrate);
                updateRateText();
            }
        });
        View rateView = LayoutInflater.from(this).inflate(R.layout.view_seekbar_layout, null);
        rateSeekBar = (SeekBar) rateView.findViewById(R.id.seek_progressbar);
        rateSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags retitle the dialog. The programmatic setProgress in
                // showRateDialog sets the title itself.
                if (fromUser) {
                    int min = (Integer) seekBar.getTag();
                    int r = min + progress * 100;
                    rateDialog.setTitleText("" + r + "kbps");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        rateDialog.addContent(rateView);
    }

    private void updateMoreButton() {
        int count = addrAdapter.getCount();
        // A count of zero or less hides the more button and closes an open dialog, so an empty
        // list is never shown.
        if (count <= 0) {
            mAddrMoreBtn.setVisibility(View.GONE);
            dismissAddrListDialog();
        } else {
            mAddrMoreBtn.setVisibility(View.VISIBLE);
        }
    }

    private void updateRateText() {
        int bitrate = SourceHelper.getPOutBitrate();
        mRateTextView.setText("" + bitrate + "kbps");
    }

    private void startScan() {
        Intent intent = new Intent(this, CaptureActivity.class);
        // Asks the scanner for a stream address. The result returns under 255, where the path
        // extra fills the field.
        intent.putExtra(IntentKey.type.getKey(), ScanType.StreamAddr.getValue());
        startActivityForResult(intent, 255);
    }

    private void showAddrListDialog(final EditText editText) {
        if (addrListDialog == null) {
            initAddrListDialog();
        }
        if (addrListDialog != null) {
            addrListDialog.setTag(editText);
            addrListDialog.show();
        }
    }

    private void showRateDialog() {
        // Guards against a call before initViews has built the dialog and seek bar.
        if (rateDialog == null || rateSeekBar == null) {
            return;
        }
        OutputResolution outputResolution = OutputResolution.getPResolution();
        int out_bitrate = SourceHelper.getPOutBitrate();
        // The range is measured in 100 kbps steps from the minimum. For example, a minimum of 1000
        // and a maximum of 4000 give a max progress of 30. A saved 2550 gives progress 15 through
        // integer division, so confirming without moving saves 2500.
        rateSeekBar.setMax((outputResolution.getMaxBitrate() - outputResolution.getMinBitrate()) / 100);
        // The tag is set here, before the dialog shows, because both listeners read it.
        rateSeekBar.setTag(outputResolution.getMinBitrate());
        rateSeekBar.setProgress((out_bitrate - outputResolution.getMinBitrate()) / 100);
        rateDialog.setTitleText("" + out_bitrate + "kbps");
        rateDialog.show();
    }

    private void startLive(boolean needPermission) {
        // Refuses to start while a floating window or playback is active.
        if (LiveUtils.isFloatingOrPlaying()) {
            showErrorToastRes(R.string.toast_screen_running);
            return;
        }
        String addr = mEditText.getText().toString().trim();
        String user = null, pwd = null;
        // In hidden-input mode all address checks and storage are skipped, and no address list is
        // put on the intent.
        if (!hideAddrInput) {
            if (AppUtils.isBlank(addr)) {
                showErrorToastRes(R.string.show_addr_null);
                return;
            }
            // The address must be a stream URL or, when supportMlp is on, an MLP URL; otherwise an
            // error toast is shown and nothing starts.
            if (!AppUtils.isBlank(addr) && !UrlUtils.isStreamUrl(addr) && !(AppConfig.supportMlp && UrlUtils.isMlpUrl(addr))) {
                showErrorToast(getString(R.string.stream_addr_error_diff, getString(R.string.push_addr1)));
                return;
            }

            // When the box is checked, both user and password are required. They are saved so the
            // checkbox can refill them next time.
            if (mUserCheckBox.isChecked()) {
                user = mUserNameEditText.getText().toString().trim();
                pwd = mUserPwdEditText.getText().toString().trim();
                if (AppUtils.isBlank(user) || AppUtils.isBlank(pwd)) {
                    showErrorToast(getString(R.string.show_addr_user_null_diff, getString(R.string.push_addr1)));
                    return;
                }
                PrefsStore.saveStringFor(PrefKey.p_thrUsername, user);
                String encodeStringPwd = Base64.encodeToString(pwd.getBytes(), Base64.NO_WRAP);
                PrefsStore.saveStringFor(PrefKey.p_thrPwd, encodeStringPwd);
            }

            // The address joins the history only when a service exists, but the last-address
            // preference is saved either way.
            if (null != service) {
                if (!AppUtils.isBlank(addr)) {
                    service.addThirdStream(addr);
                }
            }
            PrefsStore.saveStringFor(PrefKey.p_thrPushAddr, addr);
        }
        Intent intent = new Intent(PAddrActivity.this, PLiveActivity.class);

        // The list carries at most one target, holding the address and any credentials.
        ArrayList<StreamTarget> addrList = new ArrayList<StreamTarget>();

        if (!hideAddrInput) {
            if (!AppUtils.isBlank(addr)) {
                StreamTarget streamTarget = new StreamTarget();
                streamTarget.setUrl(addr);
                streamTarget.setUser(user);
                streamTarget.setPassword(pwd);
                addrList.add(streamTarget);
            }
            intent.putExtra(IntentKey.path.getKey(), addrList);
        }
        if (liveInfo != null) {
            intent.putExtra(IntentKey.parcelable.getKey(), liveInfo);
        }
        // The current time in milliseconds travels under the time extra.
        intent.putExtra(IntentKey.time.getKey(), System.currentTimeMillis());
        startActivity(intent);
        // This screen finishes after starting the live activity.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Extras are read only on RESULT_OK. Results 250 and 248 take the data extra only when the
        // path extra is 0, and they clear the credentials. Results 245 and 255 read the path
        // extra. Result 247 always clears the credentials and takes the data extra.
        if (requestCode == 249) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else if (requestCode == 250) {
            if (resultCode == RESULT_OK) {
                String data = intent.getStringExtra(IntentKey.data.getKey());
                int from = intent.getIntExtra(IntentKey.path.getKey(), 0);
                if (from == 0) {
                    mUserCheckBox.setChecked(false);
                    mUserNameEditText.setText(null);
                    mUserPwdEditText.setText(null);
                    mEditText.setText(data);
                }
            }
        } else if (requestCode == 248) {
            if (resultCode == RESULT_OK) {
                String data = intent.getStringExtra(IntentKey.data.getKey());
                int from = intent.getIntExtra(IntentKey.path.getKey(), 0);
                if (from == 0) {
                    mUserCheckBox.setChecked(false);
                    mUserNameEditText.setText(null);
                    mUserPwdEditText.setText(null);
                    mEditText.setText(data);
                }
            }
        } else if (requestCode == 245) {
            if (resultCode == RESULT_OK) {
                String data = intent.getStringExtra(IntentKey.path.getKey());
                mEditText.setText(data);
            }
        } else if (requestCode == 255) {
            if (resultCode == RESULT_OK) {
                String data = intent.getStringExtra(IntentKey.path.getKey());
                mEditText.setText(data);
            }
        } else if (requestCode == 247) {
            if (resultCode == RESULT_OK) {
                String data = intent.getStringExtra(IntentKey.data.getKey());
                mUserCheckBox.setChecked(false);
                mUserNameEditText.setText(null);
                mUserPwdEditText.setText(null);
                mEditText.setText(data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the bitrate row is registered with this listener, and it opens the bitrate dialog.
        if (v.getId() == R.id.param_quality_item) {
            showRateDialog();
            return;
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is handled. A non-null rationale shows a tip and stops; otherwise
        // pendingPermissionAction chooses between startLive and startScan.
        if (requestCode == 100) {
            String msg = PermissionUtils.getRationaleMessage(this, requestCode, permissions, grantResults);
            if (msg != null) {
                PermissionUtils.showPermissionTip(this, msg, isActivityResumed());
                return;
            } else if (pendingPermissionAction == 0) {
                startLive(true);
            } else if (pendingPermissionAction == 1) {
                startScan();
            }
        }
    }

    @Override
    public void onThirdStreamsAdded(List<ThirdStream> streams) {
        // Posted as message 255 so the list and adapter change on the handler's thread.
        sendMessageWithObj(handler, 255, streams);
    }

    @Override
    public void onItemsReady(List<DevRecord> items) {
    }

    @Override
    public void onThirdStreamsRemoved(List<ThirdStream> streams) {
    }
}
