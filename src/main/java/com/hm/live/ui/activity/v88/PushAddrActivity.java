/*
 * Lets the user enter, check and save a streaming push address, with an optional user name and
 * password, and returns RESULT_OK once PushManager accepts it. The address field can be filled by
 * hand, from the tappable sample, from a picked .txt file read on a worker thread, from the
 * saved-stream dialog, or from the results of the code-address, QR code and stream-list screens.
 * While the activity is registered with EventDispatcher2, its ThirdStreamListener and
 * TextListener5 callbacks post messages to the main-thread handler, which refreshes the
 * saved-stream list and ends a pending scan. The awaitingScan flag links the text callbacks to a
 * scan started by startScan.
 */
package com.hm.live.ui.activity.v88;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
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
import com.hm.live.ui.activity.settings.PickFileActivity;
import com.hm.live.ui.adapter.ShowAddrAdapter;
import com.hm.live.ui.widgets.CustomizeListItemDialog;
import com.hm.live.ui.widgets.TextViewNotLongClick;
import com.hm.live.ui.widgets.titlebar.TitleBarItemFactory;

import app.adapter.OnItemActionListener;
import app.base2.TitleBarActivity;
import app.config.PushManager;
import app.config2.AppConfig;
import app.device2.ClassNames;
import app.device2.FileUtils2;
import app.listener.EventDispatcher2;
import app.listener.TextListener5;
import app.listener.ThirdStreamListener;
import app.model3.IntentKey;
import app.model3.PhoneRotation;
import app.util2.LiveUtils;
import app.util2.UrlUtils;
import app.util2.KeyboardUtils;
import app.util3.AppUtils;
import app.util3.DeviceChecks;

import java.util.ArrayList;
import java.util.List;

public class PushAddrActivity extends TitleBarActivity implements ThirdStreamListener, TextListener5 {
    @BindView(R.id.addr_example)
    TextViewNotLongClick mExampleText;
    @BindView(R.id.addr_edit)
    EditText mEditText;
    @BindView(R.id.user_check)
    CheckBox mUserCheckBox;
    @BindView(R.id.user_lyt)
    View mUserLyt;
    @BindView(R.id.user_name_edit)
    EditText mUserNameEditText;
    @BindView(R.id.user_pwd_edit)
    EditText mUserPwdEditText;
    @BindView(R.id.user_pwd_check)
    ImageView mUserPwdCheck;
    @BindView(R.id.scan_btn)
    View mScanBtn;
    @BindView(R.id.addr_more_btn)
    View mAddrMoreBtn;
    @BindView(R.id.addr_cancel_btn)
    View mAddrCancelBtn;

    /**
     * Set to true only by startScan when the service state passes DeviceChecks; while it is true a
     * second scan is refused, and the handler clears it on the next 246 or 247 message, showing
     * that message's text only if it was set.
     */
    boolean awaitingScan;
    /**
     * Read from the direction extra in initIntent, then passed on to the theme, the title bar
     * colors and every child screen started here.
     */
    boolean landscape;
    /**
     * Defaults to true and is overwritten from the fullscreen extra; while true, both the status
     * bar and theme updates are turned off.
     */
    boolean fullscreen = true;
    private CustomizeListItemDialog addrDialog;
    /**
     * Backing list shared with addrAdapter; it is created in initAddrDialog, so it is null before
     * that, and both the handler and the item callbacks change it in place.
     */
    private List<ThirdStream> streams;
    private ShowAddrAdapter addrAdapter;

    /**
     * Set only for a portrait launch that carries the flag extra; it decides whether
     * LiveCodeAddrActivity also gets the fullscreen and direction extras.
     */
    boolean addrCodeFlag = false;

    /**
     * Runs on the main thread, so dispatcher callbacks reach the views through it; each case
     * matches the code that one of the listener methods below sends.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent by onTextFail: hides the loading view and shows the text as a toast, but
                // only when a scan was pending and the activity is not finished.
                case 246:
                    if (!isFinishedFlag()) {
                        dismissLoading();
                        if (awaitingScan) {
                            showToast((String) msg.obj);
                        }
                        awaitingScan = false;
                    }
                    break;
                // Sent by onTextDone: same steps as above, but the text is opened as a URL on the
                // QR code screen.
                case 247:
                    if (!isFinishedFlag()) {
                        dismissLoading();
                        if (awaitingScan) {
                            showQrCode((String) msg.obj);
                        }
                        awaitingScan = false;
                    }
                    break;
                // Sent by onThirdStreamsAdded: the list content is replaced rather than added to,
                // so a repeated load does not duplicate rows, and the more button then follows the
                // new count.
                case 255:
                    if (msg.obj != null) {
                        @SuppressWarnings("unchecked")
                        List<ThirdStream> parts = (List<ThirdStream>) msg.obj;
                        streams.clear();
                        streams.addAll(parts);
                        addrAdapter.setItems(streams);
                        updateMoreButton();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onTextDone(String text) {
        sendMessageWithObj(handler, 247, text);
    }

    @Override
    public void onThirdStreamsAdded(List<ThirdStream> thirdStreamList) {
        sendMessageWithObj(handler, 255, thirdStreamList);
    }

    @Override
    public void onThirdStreamsRemoved(List<ThirdStream> thirdStreamList) {

    }

    @Override
    public void onTextAck(String text) {

    }

    @Override
    public void onTextFail(String text) {
        sendMessageWithObj(handler, 246, text);
    }

    @Override
    public void unregisterListeners() {
        EventDispatcher2.getInstance().removeListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_push_addr_add;
    }

    @Override
    public void registerListeners() {
        // Adding this activity to the EventDispatcher2 singleton is what lets the callbacks above
        // reach this screen; unregisterListeners removes it again.
        EventDispatcher2.getInstance().addListener(this);
    }

    @OnClick(R.id.addr_cancel_btn)
    public void cancelAddr() {
        // Clears only the address; the user name and password fields keep their text.
        mEditText.setText(null);
    }

    @OnClick(R.id.user_pwd_check)
    public void checkUserPwd() {
        // The icon's selected state doubles as the show-password flag: each tap flips it, switches
        // the input type to match, and puts the cursor back at the end of the text.
        boolean check = !mUserPwdCheck.isSelected();
        KeyboardUtils.setPasswordInputType(mUserPwdEditText, check);
        mUserPwdCheck.setSelected(check);
        KeyboardUtils.moveCursorToEnd(mUserPwdEditText);
    }

    @OnClick(R.id.addr_code_btn)
    public void clickAddrCodeBtn() {
        Intent intent = new Intent(this, LiveCodeAddrActivity.class);
        // The flag extra forwards addrCodeFlag, and the fullscreen and orientation extras are
        // added only when it is set; the result returns as request 245 and fills the address from
        // the path extra.
        intent.putExtra(IntentKey.flag.getKey(), addrCodeFlag);
        if (addrCodeFlag) {
            intent.putExtra(IntentKey.fullscreen.getKey(), true);
            intent.putExtra(IntentKey.direction.getKey(), landscape);
        }
        startActivityForResult(intent, 245);
    }

    @OnClick(R.id.addr_more_btn)
    public void clickAddrMore() {
        showAddrDialog(mEditText);
    }

    @OnClick(R.id.scan_btn)
    public void clickScan() {
        // Stops here when requireLogin returns false; startScan also returns early without a
        // service or while a scan is already pending.
        if (!LiveUtils.requireLogin(this)) {
            return;
        }
        startScan();
    }

    @Override
    public void initViews() {
        // TitleBarActivity has found the title bar by now; this screen's own title bar setup comes first.
        initTitleBar();
        // Simple mode hides both the text-file button and the scan button; otherwise the text-file
        // button opens PickFileActivity limited to .txt files, and its result returns as request
        // 255.
        if (AppConfig.isSimpleMode()) {
            findViewById(R.id.btn_read_txt).setVisibility(View.GONE);
            mScanBtn.setVisibility(View.GONE);
        } else {
            findViewById(R.id.btn_read_txt).setVisibility(View.VISIBLE);
            mScanBtn.setVisibility(View.VISIBLE);
            findViewById(R.id.btn_read_txt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PushAddrActivity.this, PickFileActivity.class);
                    intent.putExtra("intent_type", ".txt");
                    intent.putExtra(IntentKey.fullscreen.getKey(), fullscreen);
                    intent.putExtra(IntentKey.direction.getKey(), landscape);
                    PushAddrActivity.this.startActivityForResult(intent, 255);
                }
            });
        }
        // LinkMovementMethod is what lets the ClickableSpan below receive taps.
        mExampleText.setMovementMethod(LinkMovementMethod.getInstance());
        // One span colors the sample URL and another makes it clickable without an underline; a
        // tap copies the sample into the address field and moves focus and the cursor there.
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder("rtmp://8.8.8.8/streamcode");
        spanBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.examp_color)), 0, spanBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(new ClickableSpan() {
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
        }, 0, spanBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mExampleText.append(spanBuilder);
        mExampleText.append("  ");
        mExampleText.append(getString(R.string.for_example_desc));
        // The credentials section is shown only while the checkbox is checked, and set() reads
        // those fields only in that case.
        mUserCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mUserLyt.setVisibility(b ? View.VISIBLE : View.GONE);
            }
        });
        // service can still be null at this point; when it is bound it is asked for the saved
        // streams, and the list fills only when onThirdStreamsAdded delivers them.
        SnService snService = this.service;
        if (snService != null) {
            snService.loadThirdStreams();
        }
    }

    protected void initTitleBar() {
        // Calling initAddrDialog here creates streams and addrAdapter before initViews asks the
        // service for saved streams.
        applyTheme(fullscreen, landscape);
        initAddrDialog();
        // The stream-list button is added only when pushStreamListEnabled is set; it needs a login
        // and opens PushStreamListActivity with flag false, and its result returns as request 250.
        if (AppConfig.pushStreamListEnabled) {
            getTitleBar().addTextButton(R.string.push_stream_list_title, TitleBarItemFactory.getTextColor(this, fullscreen, landscape), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!LiveUtils.requireLogin(PushAddrActivity.this)) {
                        return;
                    }
                    Intent intent = new Intent(PushAddrActivity.this, PushStreamListActivity.class);
                    intent.putExtra(IntentKey.direction.getKey(), landscape);
                    intent.putExtra(IntentKey.fullscreen.getKey(), fullscreen);
                    intent.putExtra(IntentKey.flag.getKey(), false);
                    startActivityForResult(intent, 250);
                }
            });
        }
    }

    @Override
    protected boolean isThemeUpdatable() {
        // Theme updates and the status bar are both enabled only outside fullscreen.
        return !fullscreen;
    }

    @Override
    public void initIntent(Intent intent) {
        // Keeps the screen on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Orientation rule: when landscape is true the requested orientation is portrait; when it
        // is false, the flag extra picks PhoneRotation's default flag and sets addrCodeFlag, and
        // without that extra the screen is forced to landscape. For example, direction false with
        // flag true sets addrCodeFlag.
        if (intent.hasExtra(IntentKey.direction.getKey())) {
            landscape = intent.getBooleanExtra(IntentKey.direction.getKey(), false);
        }
        if (!landscape) {
            if (intent.getBooleanExtra(IntentKey.flag.getKey(), false)) {
                setRequestedOrientation(PhoneRotation.getDefault().getFlag());
                addrCodeFlag = true;
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // A missing extra means fullscreen, the same as the field default.
        fullscreen = intent.getBooleanExtra(IntentKey.fullscreen.getKey(), true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code matches a screen started above: 245 code-address, 247 QR code, 250
        // stream list, 255 text file; a result other than RESULT_OK changes nothing.
        if (requestCode == 245) {
            if (resultCode == RESULT_OK) {
                String url = data.getStringExtra(IntentKey.path.getKey());
                mEditText.setText(url);
            }
        } else if (requestCode == 247) {
            if (resultCode == RESULT_OK) {
                String url = data.getStringExtra(IntentKey.data.getKey());
                mEditText.setText(url);
            }
        } else if (requestCode == 250) {
            if (resultCode == RESULT_OK) {
                String url = data.getStringExtra(IntentKey.data.getKey());
                // Choosing a listed stream clears and hides the credentials, so an earlier user
                // name and password are not sent with the new URL.
                mUserCheckBox.setChecked(false);
                mUserNameEditText.setText(null);
                mUserPwdEditText.setText(null);
                mEditText.setText(url);
            }
        } else if (requestCode == 255) {
            if (resultCode == RESULT_OK && data != null) {
                String path = data.getStringExtra("intent_path");

                // Read the picked text file off the UI thread
                new Thread() {
                    @Override
                    public void run() {
                        // The file is read on the worker thread, and the field is touched only on
                        // the UI thread; an empty result, or an activity that is finishing or
                        // destroyed, leaves the field unchanged.
                        final String content = FileUtils2.readFileText(path);
                        if (!ClassNames.isEmpty(content) &&
                                !isDestroyed() && !isFinishing()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mEditText.setText(content);
                                }
                            });
                        }
                    }
                }.start();
            }
        }
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return !fullscreen;
    }

    @OnClick(R.id.btn_set)
    public void set() {
        // Checks run in this order: blank address, then a non-RTMP address, then missing
        // credentials when the checkbox is on; each failure shows a toast and keeps the screen
        // open.
        String address = mEditText.getText().toString();
        if (AppUtils.isBlank(address)) {
            showToastRes(R.string.show_addr_null);
            return;
        }
        if (!AppUtils.isBlank(address)) {
            if (!UrlUtils.isRtmp(address)) {
                showToast(getString(R.string.stream_addr_error_diff, getString(R.string.push_addr1)));
                return;
            }
        }
        String userName = null;
        String userPwd = null;
        if (mUserCheckBox.isChecked()) {
            // Both values are trimmed; when the checkbox is off they stay null and are passed to
            // PushManager as null.
            userName = mUserNameEditText.getText().toString().trim();
            userPwd = mUserPwdEditText.getText().toString().trim();
            if (AppUtils.isBlank(userName) || AppUtils.isBlank(userPwd)) {
                showToast(getString(R.string.show_addr_user_null_diff, getString(R.string.push_addr1)));
                return;
            }
        }

        // When addPushAddr returns false, the toast_has_push_addr message is shown and the screen
        // stays open; only a true result sets RESULT_OK and closes the screen.
        boolean addCount = PushManager.getInstance().addPushAddr(address, userName, userPwd);
        if (!addCount) {
            showToastRes(R.string.toast_has_push_addr);
            return;
        }
        setResult(RESULT_OK);

        finish();
    }

    /**
     * Builds the dialog, list and adapter once, and later calls do nothing; the dialog's tag holds
     * the EditText that it fills, and showAddrDialog sets that tag before showing it.
     */
    private void initAddrDialog() {
        if (addrDialog == null) {
            addrDialog = new CustomizeListItemDialog(this);
            streams = new ArrayList<>();
            addrAdapter = new ShowAddrAdapter(this, streams);
            addrAdapter.setActivityListener(new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int position, Object data) {
                    final ThirdStream part = (ThirdStream) data;
                    final EditText editText = (EditText) addrDialog.getTag();
                    switch (view.getId()) {
                        // Delete removes the stream through the service and from the local list,
                        // hides the more button if it was the last entry, and clears the field if
                        // it still holds the deleted URL; without a service nothing is removed.
                        case R.id.item_cancel:
                            if (service != null) {
                                service.deleteThirdStream(part.getUrl());

                                streams.remove(part);
                                addrAdapter.notifyDataSetChanged();
                                updateMoreButton();
                                if (part.getUrl() != null &&
                                        part.getUrl().equals(editText.getText().toString())) {
                                    editText.setText("");
                                }
                            }
                            break;
                        // Tapping a row copies its URL into the tagged field and closes the
                        // dialog.
                        case R.id.item_layout:
                            editText.setText(part.getUrl());
                            KeyboardUtils.moveCursorToEnd(editText);
                            dismissAddrDialog();
                            break;
                        default:
                            break;
                    }
                }
            });
            addrDialog.setAdapter(addrAdapter);
        }
    }

    private void dismissAddrDialog() {
        Dialog dialog = this.addrDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void updateMoreButton() {
        // When the list is empty the more button is hidden and any open dialog is closed, so an
        // empty picker is never left on screen.
        if (addrAdapter.getCount() <= 0) {
            mAddrMoreBtn.setVisibility(View.GONE);
            dismissAddrDialog();
        } else {
            mAddrMoreBtn.setVisibility(View.VISIBLE);
        }
    }

    private void startScan() {
        SnService snService = this.service;
        // Does nothing without a service or while a scan is pending; in a state that
        // isDeviceChecks.isNotSpecialState accepts, it marks the scan pending and shows loading
        // until a 246 or 247 message ends it, and otherwise showSubmitFailure reports the state.
        if (snService == null || awaitingScan) {
            return;
        }
        int state = snService.getState();
        if (DeviceChecks.isNotSpecialState(state)) {
            awaitingScan = true;
            showLoading();
        } else {
            showSubmitFailure(state);
        }
    }

    private void showAddrDialog(EditText editText) {
        // Builds the dialog on demand if it does not exist yet.
        if (addrDialog == null) {
            initAddrDialog();
        }
        if (addrDialog != null) {
            addrDialog.setTag(editText);
            addrDialog.show();
        }
    }

    /**
     * Opens the QR code screen in rtmp display mode for the given URL; its result returns as
     * request 247 and fills the address field.
     */
    private void showQrCode(String url) {
        Intent intent = new Intent(this, DialogQRCode.class);
        intent.putExtra(IntentKey.url.getKey(), url);
        intent.putExtra(IntentKey.desc.getKey(), getString(R.string.showaddr_qrcode_tips));
        intent.putExtra(IntentKey.flag.getKey(), true);
        intent.putExtra(IntentKey.type.getKey(), DialogQRCode.DisplayMode.rtmp.toString());
        startActivityForResult(intent, 247);
    }
}
