/*
 * Lets the user enter, validate and save a third-party push address, with an optional username and
 * password. Saved addresses come from the service: initViews asks it to load them, and
 * onThirdStreamsAdded posts the result to handler, which refills the streams list shown in a list
 * dialog where rows can be picked or deleted. Both confirm buttons run saveAddr, which writes the
 * address and credentials to PrefsStore, then finish with RESULT_OK and a flag telling which
 * button was pressed. Addresses chosen on other pages come back through onActivityResult under
 * request codes 250, 245 and 247.
 */
package com.hm.live.ui.activity.v20;

import android.app.Dialog;
import android.content.Intent;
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
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.greendao.ThirdStream;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.DialogQRCode;
import com.hm.live.ui.activity.PushStreamListActivity;
import com.hm.live.ui.activity.addr.LiveCodeAddrActivity;
import com.hm.live.ui.adapter.ShowAddrAdapter;
import com.hm.live.ui.widgets.CustomizeListItemDialog;
import com.hm.live.ui.widgets.TextViewNotLongClick;

import java.util.ArrayList;
import java.util.List;

import app.adapter.OnItemActionListener;
import app.base2.BasePlainActivity;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.PrefsStore;
import app.config2.AppConfig;
import app.config2.PrefKey;
import app.listener.EventDispatcher2;
import app.listener.TextListener5;
import app.listener.ThirdStreamListener;
import app.model3.IntentKey;
import app.util2.LiveUtils;
import app.util2.ScreenUtils;
import app.util2.UrlUtils;
import app.util2.KeyboardUtils;

/**
 * Implements both listener interfaces so EventDispatcher2 can deliver stream lists and QR text
 * results to this page once registerListeners has added it.
 */
public class V20PushAddrActivity extends BasePlainActivity implements ThirdStreamListener,
        TextListener5 {

    @BindView(R.id.addr_my_btn)
    View mAddrBtn;
    @BindView(R.id.addr_qrcode_btn)
    View mAddrQrCodeBtn;
    @BindView(R.id.addr_edit)
    EditText mEditText;
    @BindView(R.id.addr_cancel_btn)
    View mAddrCancelBtn;
    @BindView(R.id.addr_more_btn)
    View mAddrMoreBtn;

    /**
     * mUserLyt is shown only while mUserCheckBox is checked; the checkbox listener in initViews
     * switches it.
     */
    @BindView(R.id.user_lyt)
    View mUserLyt;
    @BindView(R.id.user_check)
    CheckBox mUserCheckBox;
    @BindView(R.id.user_name_edit)
    EditText mUserNameEditText;
    @BindView(R.id.user_pwd_edit)
    EditText mUserPwdEditText;
    @BindView(R.id.user_pwd_check)
    ImageView mUserPwdCheck;

    @BindView(R.id.addr_example)
    TextViewNotLongClick mExampleText;

    /**
     * 横竖屏
     */
    boolean vertical = false;
    /**
     * Defaults to true. handleIntent overrides both flags from the extras, and they are passed to
     * applyTheme and to the child pages this screen opens.
     */
    boolean fullscreen = true;

    /**
     * dialog, adapter and streams are created together in setupDialog. streams is the list the
     * adapter shows, and handler case 255 refills it in place.
     */
    private CustomizeListItemDialog dialog;
    private ShowAddrAdapter adapter;
    private List<ThirdStream> streams;

    @Override
    public int getLayoutId() {
        return R.layout.activity_v20_push_addr;
    }

    @Override
    public void registerListeners() {
        // Paired with removeListener in unregisterListeners.
        EventDispatcher2.getInstance().addListener(this);
    }

    /**
     * Emptying the field also hides this cancel button through the TextWatcher added in initViews.
     */
    @OnClick(R.id.addr_cancel_btn)
    public void cancelAddr() {
        mEditText.setText(null);
    }

    @OnClick(R.id.user_pwd_check)
    public void checkUserPwd() {
        // Flips the icon's selected state and passes the new value to setPasswordInputType, then
        // puts the cursor back at the end of the text.
        boolean select = !mUserPwdCheck.isSelected();
        KeyboardUtils.setPasswordInputType(mUserPwdEditText, select);
        mUserPwdCheck.setSelected(select);
        KeyboardUtils.moveCursorToEnd(mUserPwdEditText);
    }

    @OnClick(R.id.addr_my_btn)
    public void clickAddrBtn() {
        // Without a login this returns and nothing opens. The list page gets the same fullscreen
        // and orientation flags, and its choice comes back in onActivityResult under 250.
        if (!LiveUtils.requireLogin(this)) {
            return;
        }
        Intent intent = new Intent(this, PushStreamListActivity.class);
        intent.putExtra(IntentKey.fullscreen.getKey(), true);
        intent.putExtra(IntentKey.direction.getKey(), vertical);
        startActivityForResult(intent, 250);
    }

    @OnClick(R.id.addr_qrcode_btn)
    public void clickQrCode() {
        if (!LiveUtils.requireLogin(this)) {
            return;
        }
        showQrCode();
    }

    @OnClick(R.id.addr_more_btn)
    public void clickAddrMore() {
        showAddrDialog(mEditText);
    }

    @OnClick(R.id.btn_confirm)
    public void confirm() {
        // confirm and confirm2 differ only in the flag they return: false here, true in confirm2.
        // If saveAddr fails, the page stays open.
        if (saveAddr()) {
            Intent intent = new Intent();
            intent.putExtra(IntentKey.flag.getKey(), false);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @OnClick(R.id.btn_confirm2)
    public void confirm2() {
        if (saveAddr()) {
            Intent intent = new Intent();
            intent.putExtra(IntentKey.flag.getKey(), true);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @OnClick(R.id.addr_code_btn)
    public void clickAddrCodeBtn() {
        Intent intent = new Intent(this, LiveCodeAddrActivity.class);
        intent.putExtra(IntentKey.fullscreen.getKey(), true);
        intent.putExtra(IntentKey.direction.getKey(), vertical);
        // Opened without a login check; the returned address is read from the path extra under
        // 245.
        startActivityForResult(intent, 245);
    }

    /**
     * Builds the dialog, list and adapter once and does nothing while dialog is non-null.
     * unregisterListeners nulls dialog, so the next call builds them again.
     */
    private void setupDialog() {
        if (dialog == null) {
            dialog = new CustomizeListItemDialog(this);
            streams = new ArrayList<ThirdStream>();
            adapter = new ShowAddrAdapter(this, streams);
            adapter.setOnItemActionListener(new OnItemActionListener() {

                @Override
                public void onItemClick(View view, int pos, Object item) {

                    ThirdStream stream = (ThirdStream) item;
                    // The dialog's tag holds the EditText that showAddrDialog set, so a picked or
                    // deleted row acts on that field.
                    EditText editText = (EditText) dialog.getTag();
                    switch (view.getId()) {
                        case R.id.item_cancel: {
                            // Deleting needs the service; while service is null, the delete icon
                            // does nothing.
                            if (service != null) {
                                service.deleteThirdStream(stream.getUrl());
                                // The local list and adapter are updated right away.
                                // refreshAddrList then hides the more button and closes the dialog
                                // if this was the last row.
                                streams.remove(stream);
                                adapter.notifyDataSetChanged();
                                refreshAddrList();
                                // If the deleted address is the one in the field, the field is
                                // emptied so saveAddr does not save it again.
                                if (stream.getUrl() != null && stream.getUrl()
                                        .equals(editText.getText().toString())) {
                                    editText.setText("");
                                }
                                // With no saved streams left, the stored current address is
                                // cleared, so initViews shows an empty field next time.
                                if (streams.isEmpty()) {
                                    PrefsStore.putString(PrefKey.thrPushAddr, "");
                                }
                            }
                        }
                        break;

                        case R.id.item_layout: {
                            // Picking a row fills the field, moves the cursor to the end and
                            // closes the dialog.
                            editText.setText(stream.getUrl());
                            KeyboardUtils.moveCursorToEnd(editText);
                            dismissDialog();
                        }
                        break;
                    }

                }
            });
            dialog.setAdapter(adapter);
        }
    }

    private void dismissDialog() {
        Dialog dialog = this.dialog;
        // Does nothing while dialog is null, as before setupDialog or after unregisterListeners.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void refreshAddrList() {
        // For example, after the only saved address is deleted the count is 0, so the more button
        // disappears and the open dialog closes.
        if (adapter.getCount() <= 0) {
            mAddrMoreBtn.setVisibility(View.GONE);
            dismissDialog();
        }
        else {
            mAddrMoreBtn.setVisibility(View.VISIBLE);
        }
    }

    private void showQrCode() {
        SnService snService = this.service;
        // With no service, nothing happens. With a normal state, the loading indicator stays until
        // handler case 246 or 247 dismisses it.
        if (snService != null) {
            int code = snService.getState();
            //流状态正常则获取地址
            if (DeviceChecks.isNotSpecialState(code)) {
                showLoading();
            }
            //异常提示
            else {
                showSubmitFailure(code);
            }
        }
    }

    /**
     * Checks, in order, that the address is not blank, that its format is accepted, and that
     * credentials are filled in when required. It shows a toast and returns false at the first
     * failure, and returns true only after writing the prefs.
     */
    private boolean saveAddr() {
        String address = mEditText.getText().toString().trim();
        if (AppUtils.isBlank(address)) {
            showToastRes(R.string.show_addr_null);
            return false;
        }
        // Accepted forms are a stream URL, an RTSP URL, or an MLP URL only when
        // AppConfig.mlpEnabled is set. An MLP address with mlpEnabled false fails all three checks
        // and is rejected.
        if (!UrlUtils.isStreamUrl(address)
                && !(AppConfig.mlpEnabled && UrlUtils.isMlpUrl(address)
        )
                && !UrlUtils.isRtspUrl(address)) {
            showToast(getString(R.string.stream_addr_error_diff, getString(R.string.push_flow_addr)));
            return false;
        }

        // Credentials are required only while the checkbox is checked; both must be non-blank
        // after trimming.
        if (mUserCheckBox.isChecked()) {
            String name = mUserNameEditText.getText().toString().trim();
            String pwd = mUserPwdEditText.getText().toString().trim();
            if (AppUtils.isBlank(name) || AppUtils.isBlank(pwd)) {
                showToast(getString(R.string.show_addr_user_null_diff,
                        getString(R.string.push_flow_addr)
                ));
                return false;
            }
            PrefsStore.putString(PrefKey.thrUsername, name);
            // The password is stored Base64-encoded with NO_WRAP, and the checkbox listener in
            // initViews decodes it with the same flag.
            PrefsStore.putString(PrefKey.thrPwd,
                    Base64.encodeToString(pwd.getBytes(), Base64.NO_WRAP)
            );
        }

        // The checkbox state is saved even when unchecked. Earlier credentials stay in prefs but
        // are loaded only when the box is checked again.
        PrefsStore.putBoolean(PrefKey.thrCheck, mUserCheckBox.isChecked());

        // An MLP address is kept as the current address but is not added to the service's saved
        // list.
        if (service != null && !AppUtils.isBlank(address) && !UrlUtils.isMlpUrl(address)) {
            service.addThirdStream(address);
        }

        // This is the value initViews puts into the field on the next visit.
        PrefsStore.putString(PrefKey.thrPushAddr, address);
        return true;
    }

    private void showAddrDialog(EditText editText) {
        if (this.dialog == null) {
            setupDialog();
        }
        // setupDialog has just built the dialog if it was null. The tag tells the row listener
        // which field to fill.
        CustomizeListItemDialog dialog = this.dialog;
        if (dialog != null) {
            dialog.setTag(editText);
            this.dialog.show();
        }
    }

    /**
     * Created on the thread that builds the activity, so the listener callbacks are turned into
     * messages handled there. 246 shows failure text, 247 opens the QR dialog, and 255 replaces
     * the list. isFinishedFlag skips UI work once the page is finishing.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 246: {
                    if (!isFinishedFlag()) {
                        dismissLoading();
                        showToast((String) msg.obj);
                    }
                }
                break;

                case 247: {
                    if (!isFinishedFlag()) {
                        dismissLoading();
                        openQrCodeDialog((String) msg.obj);
                    }
                }
                break;

                case 255: {
                    // A null list is ignored and the shown rows stay as they are.
                    if (msg.obj != null) {
                        List<ThirdStream> streams = (List<ThirdStream>) msg.obj;
                        // The contents are replaced in place, so the adapter and the delete code
                        // keep working on the same list object.
                        V20PushAddrActivity.this.streams.clear();
                        V20PushAddrActivity.this.streams.addAll(streams);
                        adapter.setItems(V20PushAddrActivity.this.streams);
                        refreshAddrList();
                    }
                }
                break;
            }
        }
    };

    /**
     * The QR page's result comes back under request code 247, and onActivityResult reads the
     * address from the data extra.
     */
    private void openQrCodeDialog(String path) {
        Intent intent = new Intent(this, DialogQRCode.class);
        intent.putExtra(IntentKey.url.getKey(), path);
        intent.putExtra(IntentKey.desc.getKey(), getString(R.string.showaddr_qrcode_tips));
        intent.putExtra(IntentKey.flag.getKey(), true);
        intent.putExtra(IntentKey.type.getKey(), DialogQRCode.DisplayMode.rtmp.toString());
        startActivityForResult(intent, 247);
    }

    @Override
    public void unregisterListeners() {
        EventDispatcher2.getInstance().removeListener(this);
        // Removing pending messages stops any handler case from running after this point. Nulling
        // dialog makes the next showAddrDialog build a new dialog, list and adapter.
        handler.removeCallbacksAndMessages(null);
        dismissDialog();
        dialog = null;
    }

    @Override
    public void onThirdStreamsAdded(List<ThirdStream> streams) {
        sendMessageWithObj(handler, 255, streams);
    }

    /**
     * Removals are ignored here; deletions already update the local list in the row listener.
     */
    @Override
    public void onThirdStreamsRemoved(List<ThirdStream> streams) {

    }

    @Override
    public void onTextAck(String text) {
    }

    @Override
    public void onTextFail(String text) {
        sendMessageWithObj(handler, 246, text);
    }

    @Override
    public void onTextDone(String text) {
        sendMessageWithObj(handler, 247, text);
    }

    @Override
    public void initViews() {
        // The dialog and adapter must exist before loadThirdStreams, because handler case 255
        // calls adapter.setItems when the list arrives.
        setupDialog();
        // LinkMovementMethod is needed for the ClickableSpans below to receive taps in the
        // TextView.
        mExampleText.setMovementMethod(LinkMovementMethod.getInstance());
        // Each sample address is appended as a colored span that fills the field on tap, with the
        // text resources placed between and after the samples.
        SpannableStringBuilder In = new SpannableStringBuilder("srt://8.8.8.8?streamid=live.srt.com/live/test");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.examp_color));
        In.setSpan(colorSpan, 0, In.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        In.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Fills the field with the same sample, moves focus from the example text to the
                // field, and puts the cursor at the end.
                mEditText.setText("srt://8.8.8.8?streamid=live.srt.com/live/test");
                mExampleText.clearFocus();
                mEditText.requestFocus();
                KeyboardUtils.moveCursorToEnd(mEditText);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the default link underline; the span stays clickable.
                ds.setUnderlineText(false);
            }
        }, 0, In.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mExampleText.append(In);
        mExampleText.append(getString(R.string.push_flow_for_example_or));

        SpannableStringBuilder rtmp = new SpannableStringBuilder("rtmp://8.8.8.8/streamcode");
        ForegroundColorSpan rtmpspan = new ForegroundColorSpan(getResources().getColor(R.color.examp_color));
        rtmp.setSpan(rtmpspan, 0, rtmp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        rtmp.setSpan(new ClickableSpan() {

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
        }, 0, rtmp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mExampleText.append(rtmp);
        mExampleText.append(getString(R.string.for_example_desc));

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cancel button is visible only while the field has text.
                if (s.length() > 0) {
                    mAddrCancelBtn.setVisibility(View.VISIBLE);
                }
                else {
                    mAddrCancelBtn.setVisibility(View.GONE);
                }
            }
        });

        mUserCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box shows the credential fields and fills them from prefs.
                // Unchecking hides and empties the fields but keeps the stored values.
                mUserLyt.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                if (isChecked) {
                    String username = PrefsStore.loadStringFor(PrefKey.thrUsername);
                    if (!AppUtils.isBlank(username)) {
                        mUserNameEditText.setText(username);
                    }
                    String pwd = PrefsStore.loadStringFor(PrefKey.thrPwd);
                    if (!AppUtils.isBlank(pwd)) {
                        // A stored value that fails to decode is caught, leaving the password
                        // field unchanged.
                        try {
                            mUserPwdEditText.setText(new String(Base64.decode(pwd, Base64.NO_WRAP)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                else {
                    mUserNameEditText.setText("");
                    mUserPwdEditText.setText("");
                }
            }
        });
        // Setting the text runs the TextWatcher, and setChecked runs the checkbox listener, so
        // both must be added before this. A saved thrCheck of true therefore fills the
        // credentials.
        String addr = PrefsStore.loadStringFor(PrefKey.thrPushAddr);
        mEditText.setText(addr);
        mUserCheckBox.setChecked(PrefsStore.getBoolean(PrefKey.thrCheck));
        KeyboardUtils.moveCursorToEnd(mEditText);

        if (AppConfig.hideQrCode()) {
            mAddrQrCodeBtn.setVisibility(View.GONE);
        }

        mAddrBtn.setVisibility(AppConfig.myAddrEnabled ? View.VISIBLE : View.GONE);

        SnService snService = this.service;
        // With a service, the saved list arrives later through onThirdStreamsAdded; without one,
        // the list stays empty.
        if (snService != null) {
            snService.loadThirdStreams();
        }
    }

    @Override
    public void getIp() {
        getTitleBar().setTitleTag(R.string.v20_title_set_push_addr);
        // Uses vertical and fullscreen as they are when this runs.
        applyTheme(fullscreen, vertical);
    }

    @Override
    public void handleIntent(Intent intent) {
        // Missing extras keep the current values, false and true by default. The orientation lock
        // and the fullscreen window flags follow the resulting values.
        vertical = intent.getBooleanExtra(IntentKey.direction.getKey(), vertical);
        fullscreen = intent.getBooleanExtra(IntentKey.fullscreen.getKey(), fullscreen);
        setOrientationLocked(vertical);
        if (fullscreen) {
            ScreenUtils.setFullScreenFlags(getWindow());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK change nothing. 247 and 250 read the data extra and drop
        // the credentials; 245 reads the path extra and keeps them.
        switch (requestCode) {
            case 247: {
                if (resultCode == RESULT_OK) {
                    String url = data.getStringExtra(IntentKey.data.getKey());
                    // Unchecking also hides the credential layout through the checkbox listener,
                    // so the returned address is used without credentials.
                    mUserCheckBox.setChecked(false);
                    mUserNameEditText.setText(null);
                    mUserPwdEditText.setText(null);
                    mEditText.setText(url);
                }
            }
            break;
            case 245: {
                if (resultCode == RESULT_OK) {
                    String url = data.getStringExtra(IntentKey.path.getKey());
                    mEditText.setText(url);
                }
            }
            break;
            case 250: {
                if (resultCode == RESULT_OK) {
                    String url = data.getStringExtra(IntentKey.data.getKey());
                    data.getIntExtra(IntentKey.path.getKey(), 0);
                    mUserCheckBox.setChecked(false);
                    mUserNameEditText.setText(null);
                    mUserPwdEditText.setText(null);
                    mEditText.setText(url);
                }
            }
            break;
        }
    }
}
