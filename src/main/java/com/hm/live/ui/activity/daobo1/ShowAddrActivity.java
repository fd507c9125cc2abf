/*
 * Lets the user enter a push address by typing, picking from history, scanning a code or tapping
 * an example, optionally with a user name and password, and set bitrate and preview frame rate
 * before starting a directed live stream. Stored preferences fill the address box and credentials,
 * the bitrate and frame-rate dialogs write their choices back, and the labels are refreshed from
 * the stored values. History lists from the service arrive through onThirdStreamsAdded/Removed and
 * are forwarded to the handler, while deleting an entry in the history dialog edits the adapter's
 * own list. Pushing validates the input, saves it, registers the address with the service and
 * passes a one-element StreamTarget list to DirectedLiveActivity3 before finishing. onCreate2
 * undoes what getId and the dialog setup created.
 */
package com.hm.live.ui.activity.daobo1;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.hm.live.ui.activity.daobo3.DirectedLiveActivity3;
import com.hm.live.ui.adapter.ShowAddrAdapter;
import com.hm.live.ui.widgets.AddViewDialog;
import com.hm.live.ui.widgets.CustomizeListItemDialog;
import com.hm.live.ui.widgets.ListItemDialog;
import com.hm.live.ui.widgets.TextViewNotLongClick;
import com.hm.live.ui.widgets.qrcode.CaptureActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapter.OnItemActionListener;
import app.base2.TitleBarActivity;
import app.config2.AppConfig;
import app.config2.PrefKey;
import app.listener.EventDispatcher2;
import app.listener.ThirdStreamListener;
import app.model3.FrameRate;
import app.model3.IntentKey;
import app.model3.OutputResolution;
import app.model3.PreviewFps;
import app.model3.ActionCode;
import app.stream.StreamTarget;
import app.util2.DialogHelper;
import app.util2.SourceHelper;
import app.util2.UrlUtils;
import app.util2.KeyboardUtils;
import app.util3.AppUtils;
import app.util3.PrefsStore;

/**
 * 直播地址
 */
public class ShowAddrActivity extends TitleBarActivity implements ThirdStreamListener, View.OnClickListener {
    /**
     * 分辨率选择
     */
    @BindView(R.id.resolution_rg)
    RadioGroup mResolutionRg;
    /**
     * 码率
     */
    @BindView(R.id.param_quality_desc)
    TextView mRateTextView;
    /**
     * 分辨率
     */
    @BindView(R.id.param_resolution_desc)
    TextView mResolutionTextView;
    /**
     * 例地址
     */
    @BindView(R.id.addr_example)
    TextViewNotLongClick mExampleText;
    /**
     * 地址描述
     */
    @BindView(R.id.desc_text)
    TextViewNotLongClick mDescText;
    /**
     * Second description text, shown and hidden together with mDescText by clickInfoBtn.
     */
    @BindView(R.id.addr_desc1)
    TextViewNotLongClick mDescText1;
    /**
     * 展开说明描述
     */
    @BindView(R.id.info_btn)
    TextView mInfoBtn;
    @BindView(R.id.addr_title)
    TextView mAddrTitle;

    /**
     * 推流地址
     */
    @BindView(R.id.addr_edit)
    EditText mEditText;
    /**
     * 是否使用用户名
     */
    @BindView(R.id.user_check)
    CheckBox mUserCheckBox;
    /**
     * 用户名和密码的布局
     */
    @BindView(R.id.user_lyt)
    View mUserLyt;
    /**
     * 用户名
     */
    @BindView(R.id.user_name_edit)
    EditText mUserNameEditText;
    /**
     * 密码
     */
    @BindView(R.id.user_pwd_edit)
    EditText mUserPwdEditText;
    /**
     * 显示密码的按钮
     */
    @BindView(R.id.user_pwd_check)
    ImageView mUserPwdCheck;
    /**
     * 扫码按钮
     */
    @BindView(R.id.scan_btn)
    View mScanBtn;
    /**
     * 以前地址按钮
     */
    @BindView(R.id.addr_more_btn)
    View mAddrMoreBtn;
    /**
     * 取消按钮
     */
    @BindView(R.id.addr_cancel_btn)
    View mAddrCancelBtn;
    /**
     * Shows the text of the current PreviewFps, refreshed by updateFpsText.
     */
    @BindView(R.id.info_preview_fps_desc)
    TextView mPreviewFpsDescTextView;

    /**
     * History dialog, built once by initAddrDialog; its tag holds the EditText that a picked entry
     * fills, set in showAddrDialog.
     */
    private CustomizeListItemDialog addrDialog;
    private ListItemDialog fpsDialog;
    /**
     * Bitrate dialog holding rateSeekBar; built in initRateDialog and dismissed and dropped in
     * onCreate2.
     */
    private AddViewDialog rateDialog;
    private ShowAddrAdapter addrAdapter;
    /**
     * Options for fpsDialog, fixed at the first initFpsDialog call and handed to the dialog again
     * on each opening.
     */
    private List<FrameRate> fpsOptions;
    private Handler handler;
    /**
     * Backing list of addrAdapter, shared by reference, so removing an entry here and notifying
     * the adapter updates the open dialog.
     */
    private List<ThirdStream> streams;
    /**
     * Each step is 100 kbps above the resolution's minimum bitrate, which is kept as the seek
     * bar's tag.
     */
    private SeekBar rateSeekBar;

    /**
     * Positions the seek bar for the current output resolution: with min 500, max 4000 and a
     * stored 1850 kbps, max becomes 35 and progress 13 by integer division, so confirming without
     * moving saves 1800. Does nothing until initRateDialog has run.
     */
    private void showRateDialog() {
        if (rateDialog != null && rateSeekBar != null) {
            OutputResolution r = OutputResolution.getOutResolution();
            int br = SourceHelper.getOutBitrate();
            rateSeekBar.setMax((r.getMaxBitrate() - r.getMinBitrate()) / 100);
            // The tag holds the base value; both the drag title update and the confirm handler add
            // progress*100 to it.
            rateSeekBar.setTag(r.getMinBitrate());
            rateSeekBar.setProgress((br - r.getMinBitrate()) / 100);
            rateDialog.setTitleText(br + "kbps");
            rateDialog.show();
        }
    }

    /**
     * Shows the stored output bitrate, not a pending seek bar value.
     */
    private void updateRateText() {
        mRateTextView.setText(SourceHelper.getOutBitrate() + "kbps");
    }

    /**
     * 更新手机帧率显示
     */
    private void updateFpsText() {
        mPreviewFpsDescTextView.setText(PreviewFps.getPreviewFps().getText());
    }

    /**
     * 开始推流
     * 1.地址和用户信息保存到pref中
     * 2.service保存一次地址
     * 3.地址放到list中传给下一个页面
     */
    private void pushStream(int mode) {
        String addr = mEditText.getText().toString().trim();
        // A blank address stops with one toast; a non-blank one must also pass
        // UrlUtils.isStreamUrl or stops with another.
        if (AppUtils.isBlank(addr)) {
            showErrorToastRes(R.string.show_addr_null);
            return;
        } else if (!AppUtils.isBlank(addr) && !UrlUtils.isStreamUrl(addr)) {
            showErrorToast(getString(R.string.stream_addr_error_diff, getString(R.string.push_addr1)));
            return;
        }

        String userName = null, pwd = null;
        // Credentials are read only while the checkbox is on, and both must be non-blank or
        // nothing is saved or started. The password is stored Base64-encoded without line wraps,
        // matching the decode in initViews.
        if (mUserCheckBox.isChecked()) {
            userName = mUserNameEditText.getText().toString().trim();
            pwd = mUserPwdEditText.getText().toString().trim();
            if (AppUtils.isBlank(userName) || AppUtils.isBlank(pwd)) {
                showErrorToast(getString(R.string.show_addr_user_null_diff, getString(R.string.push_addr1)));
                return;
            }
            PrefsStore.saveStringFor(PrefKey.thrUsername, userName);
            PrefsStore.saveStringFor(PrefKey.thrPwd, Base64.encodeToString(pwd.getBytes(), Base64.NO_WRAP));
        }
        // The service records the address in its history; with no service the step is skipped but
        // the preference below is still written.
        if (service != null && !AppUtils.isBlank(addr)) {
            service.addThirdStream(addr);
        }

        //保存地址
        PrefsStore.saveStringFor(PrefKey.thrPushAddr, addr);

        Intent intent = new Intent(ShowAddrActivity.this, DirectedLiveActivity3.class);
        // The list holds exactly one target here, since blank addresses returned earlier; user and
        // password stay null when the checkbox is off.
        ArrayList<StreamTarget> infos = new ArrayList<>();
        if (!AppUtils.isBlank(addr)) {
            StreamTarget info1 = new StreamTarget();
            info1.setUrl(addr);
            info1.setUser(userName);
            info1.setPassword(pwd);
            infos.add(info1);
        }

        intent.putExtra(IntentKey.path.getKey(), infos);
        intent.putExtra(IntentKey.time.getKey(), System.currentTimeMillis());
        startActivity(intent);
        // The address screen closes once the live screen has been started.
        finish();
    }

    /**
     * 显示过往地址列表
     */
    private void initAddrDialog() {
        // Builds the dialog, list and adapter once; later calls keep the existing ones.
        if (addrDialog == null) {
            addrDialog = new CustomizeListItemDialog(ShowAddrActivity.this);
            streams = new ArrayList<>();
            addrAdapter = new ShowAddrAdapter(ShowAddrActivity.this, streams);
            addrAdapter.setActivityListener(new OnItemActionListener() {
                @Override
                public void onItemClick(View v, int i, Object obj) {
                    ThirdStream stream = (ThirdStream) obj;
                    // Items are clickable only while the dialog is shown, and showAddrDialog sets
                    // this tag before showing it.
                    EditText et = (EditText) addrDialog.getTag();
                    switch (v.getId()) {
                        // Tapping a row copies its URL into the box, moves the cursor to the end
                        // and closes the dialog.
                        case R.id.item_layout:
                            et.setText(stream.getUrl());
                            KeyboardUtils.moveCursorToEnd(et);
                            dismissAddrDialog();
                            break;
                        // Deleting needs the service; without one the tap does nothing. The entry
                        // leaves the local list at once, the more button hides if the list is now
                        // empty, and the box is cleared when it shows that same URL.
                        case R.id.item_cancel:
                            if (service != null) {
                                service.deleteThirdStream(stream.getUrl());
                                streams.remove(stream);
                                addrAdapter.notifyDataSetChanged();
                                updateMoreButton();
                                if (stream.getUrl() != null && stream.getUrl().equals(et.getText().toString())) {
                                    et.setText("");
                                }
                                // With no history left, both saved push address preferences are
                                // blanked so the next visit starts with an empty box.
                                if (streams.isEmpty()) {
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
            // AppConfig.allFrameRates chooses between every FrameRate and the selectable subset.
            fpsOptions = Arrays.asList(AppConfig.allFrameRates ? FrameRate.values() : FrameRate.selectable());
            fpsDialog = DialogHelper.createListDialog(ShowAddrActivity.this, fpsOptions, new OnItemActionListener() {
                @Override
                public void onItemClick(View v, int requestCode, Object obj) {
                    // Only a PreviewFps item changes the preview setting and its label; the dialog
                    // closes for any pick.
                    if (obj instanceof PreviewFps) {
                        PreviewFps.setPreviewFps((PreviewFps) obj);
                        updateFpsText();
                    }
                    DialogHelper.dismissDialogSafely(fpsDialog);
                }
            });
        }
    }

    private void dismissAddrDialog() {
        if (addrDialog != null) {
            addrDialog.dismiss();
        }
    }

    private void dismissRateDialog() {
        if (rateDialog != null) {
            rateDialog.dismiss();
        }
    }

    /**
     * Creates a new dialog on each call and initViews calls it once; the left button only
     * dismisses, the right one saves.
     */
    private void initRateDialog() {
        rateDialog = new AddViewDialog(this);
        rateDialog.setTitle(R.string.rate_setting);
        rateDialog.setListener(new AddViewDialog.AddViewDialogListener() {
            @Override
            public void onLeftButtonClick(Dialog dlg, View view, Object obj) {
                dlg.dismiss();
            }

            @Override
            public void onRightButtonClick(Dialog dlg, View view, Object obj) {
                dlg.dismiss();
                // Converts progress back to kbps from the tagged minimum, e.g. tag 500 and
                // progress 13 give 1800, and stores it as outBitrate.
                int b = (int) rateSeekBar.getTag() + rateSeekBar.getProgress() * 100;
                PrefsStore.saveIntFor(PrefKey.outBitrate, b);
                updateRateText();
            }
        });
        View view = LayoutInflater.from(this).inflate(R.layout.view_seekbar_layout, null);
        rateSeekBar = view.findViewById(R.id.seek_progressbar);
        rateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags retitle the dialog; showRateDialog sets the title itself after
                // its own setProgress.
                if (fromUser) {
                    int b = (int) seekBar.getTag() + progress * 100;
                    rateDialog.setTitleText(b + "kbps");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        rateDialog.addContent(view);
    }

    /**
     * Hides the more button and closes the dialog when the adapter is empty, otherwise shows the
     * button.
     */
    private void updateMoreButton() {
        if(addrAdapter.getCount() <= 0) {
            mAddrMoreBtn.setVisibility(View.GONE);
            dismissAddrDialog();
        } else {
            mAddrMoreBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the dialog lazily, then stores the EditText as its tag so item clicks know which
     * field to fill.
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

    @Override
    public void onThirdStreamsAdded(List<ThirdStream> streams) {
        // Service callbacks are posted to the handler with what 255 for added lists and 254 for
        // removed lists.
        sendMessageWithObj(handler, 255, streams);
    }

    @Override
    public void onThirdStreamsRemoved(List<ThirdStream> streams) {
        sendMessageWithObj(handler, 254, streams);
    }

    @Override
    public void onCreate2() {
        // Removes the listener added in getId, drops queued handler messages, and dismisses and
        // clears the address and rate dialogs.
        EventDispatcher2.getInstance().removeListener(ShowAddrActivity.this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        dismissAddrDialog();
        addrDialog = null;
        dismissRateDialog();
        rateDialog = null;
    }

    @Override
    public int getBitrate() {
        // Returns the layout resource for this screen.
        return R.layout.activity_single_directed_addr;
    }

    @Override
    public void getId() {
        // Registers this activity for stream list callbacks; the matching removal is in onCreate2.
        EventDispatcher2.getInstance().addListener(ShowAddrActivity.this);
    }

    /**
     * 清除输入框内容
     */
    @OnClick(R.id.addr_cancel_btn)
    public void cancelAddr() {
        mEditText.setText(null);
    }

    /**
     * 切换密码
     */
    @OnClick(R.id.user_pwd_check)
    public void checkUserPwd() {
        // The icon's selected state mirrors the password input mode, then the cursor is put back
        // at the end of the field.
        boolean newState = !mUserPwdCheck.isSelected();
        KeyboardUtils.setPasswordInputType(mUserPwdEditText, newState);
        mUserPwdCheck.setSelected(newState);
        KeyboardUtils.moveCursorToEnd(mUserPwdEditText);
    }

    /**
     * 显示地址历史
     */
    @OnClick(R.id.addr_more_btn)
    public void clickAddrMore() {
        showAddrDialog(mEditText);
    }

    /**
     * 再看说明
     */
    @OnClick(R.id.info_btn)
    public void clickInfoBtn() {
        // The button's selected state records whether both descriptions are expanded; its text
        // swaps between the two strings.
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

    /**
     * 转跳开始直播，并将地址转给下个页面
     */
    @OnClick(R.id.confirm_btn)
    public void clickPush() {
        pushStream(0);
    }

    /**
     * 扫描地址
     */
    @OnClick(R.id.scan_btn)
    public void clickScan() {
        // Request code 255 is matched in onActivityResult, which puts the scanned address into the
        // box.
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra(IntentKey.type.getKey(), CaptureActivity.ScanType.StreamAddr.getValue());
        startActivityForResult(intent, 255);
    }

    /**
     * Fills the labels, binds the resolution radio group so each click refreshes the bitrate
     * label, and asks the service to load history.
     */
    @Override
    public void getIp() {
        //更新帧率和码率显示
        updateFpsText();

        updateRateText();
        OutputResolution.bindOutResolution(mResolutionRg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateRateText();
            }
        });

        if (service != null) {
            service.loadThirdStreams();
        }

        //例地址
        mExampleText.setMovementMethod(LinkMovementMethod.getInstance());
        // The example address is coloured and clickable over its full length; tapping it puts the
        // same text in the box and moves focus and cursor there. LinkMovementMethod lets the
        // ClickableSpan receive taps, and updateDrawState removes the underline.
        SpannableStringBuilder example1 = new SpannableStringBuilder("rtmp://8.8.8.8/streamcode");
        example1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.examp_color)),
                0, example1.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        example1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mEditText.setText("rtmp://8.8.8.8/streamcode");
                mExampleText.clearFocus();
                mEditText.requestFocus();
                KeyboardUtils.moveCursorToEnd(mEditText);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 0, example1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mExampleText.append(example1);
        mExampleText.append("  ");
        mExampleText.append(getString(R.string.for_example_desc));

        //描述地址
        mDescText.setMovementMethod(LinkMovementMethod.getInstance());
        // Same pattern for the hint address resource; addrHint is final so the span's click
        // handler can use it.
        final String addrHint = getString(R.string.push_flow_addr_hint_addr);
        SpannableStringBuilder addrBuilder = new SpannableStringBuilder(addrHint);
        addrBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.examp_color)),
                0, addrBuilder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        addrBuilder.setSpan(new ClickableSpan() {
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
        }, 0, addrBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDescText.append(addrBuilder);

        //输入框文字变化
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the box has text.
                if (s.length() > 0) {
                    mAddrCancelBtn.setVisibility(View.VISIBLE);
                } else {
                    mAddrCancelBtn.setVisibility(View.GONE);
                }
            }
        });
        //保存的地址
        mEditText.setText(PrefsStore.loadStringFor(PrefKey.thrPushAddr));
        KeyboardUtils.moveCursorToEnd(mEditText);

        mScanBtn.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initViews() {
        mUserCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Showing the credential fields refills them from preferences; hiding them clears
                // both fields. A failed password decode prints the stack trace and leaves the
                // field empty.
                mUserLyt.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                if (!isChecked) {
                    mUserNameEditText.setText("");
                    mUserPwdEditText.setText("");
                } else {
                    String userName = PrefsStore.loadStringFor(PrefKey.thrUsername);
                    if (userName != null && !"".equals(userName)) {
                        mUserNameEditText.setText(userName);
                    }
                    String pwd = PrefsStore.loadStringFor(PrefKey.thrPwd);
                    if (pwd != null && !"".equals(pwd)) {
                        try {
                            mUserPwdEditText.setText(new String(Base64.decode(pwd, Base64.NO_WRAP)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // Dialogs are built here, so showRateDialog and the fps row have something to show.
        initAddrDialog();
        findViewById(R.id.param_quality_item).setOnClickListener(this);
        findViewById(R.id.info_fps_item).setOnClickListener(this);
        initRateDialog();
        initFpsDialog();
    }

    @Override
    public void onNewIntent2(Intent intent) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 255:
                if (resultCode == RESULT_OK) {
                    // Scan result for request 255: on RESULT_OK the returned path extra replaces
                    // the box text.
                    String addr = data.getStringExtra(IntentKey.path.getKey());
                    mEditText.setText(addr);
                }
                break;
            case 249:
                // A RESULT_OK result for request 249 closes this screen.
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            case 252:
                // For request 252 the result code is mapped to an ActionCode; an unknown code
                // returns, otherwise the matching resolution and its bitrate are stored and the
                // label refreshed.
                ActionCode so = ActionCode.fromCode(resultCode);
                if (so == null) {
                    return;
                }
                OutputResolution settings = OutputResolution.findBySetting(so);
                OutputResolution.setOutResolution(settings.getDegree());

                PrefsStore.saveIntFor(PrefKey.outBitrate, settings.getBitrate());
                updateRateText();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The quality row opens the bitrate dialog; the fps row hands the options to the dialog
        // again and shows it through DialogHelper.
        switch (v.getId()) {
            case R.id.param_quality_item:
                showRateDialog();
                break;
            case R.id.info_fps_item:
                if(fpsDialog != null) {
                    fpsDialog.setItems(fpsOptions);
                }
                DialogHelper.showDialogSafely(fpsDialog);
                break;
        }
    }
}
