/*
 * Shows the account-closing screen. It asks service for the user's profile, balance and
 * statistics. Each result comes back as a listener callback, which posts a numbered message to
 * handler so the views are updated on the thread that created it. The profile fills the name,
 * avatar and phone number, the statistics fill the count line, and the balance fills the money
 * text. The submit button is enabled only when the agreement box is checked and both the balance
 * and the phone number have arrived. Submitting either confirms closure here or passes the phone
 * number to UnRegisterPhoneActivity for code verification, and a success callback logs out and
 * restarts the app.
 */
package com.hm.live.ui.activity.settings;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.titlebar.TitleBarItemFactory;

import app.base2.TitleBarActivity;
import app.config2.AppConfig;
import app.feed.model.StatsRecord;
import app.listener.CallbackDispatcher;
import app.listener.EventDispatcher;
import app.listener.KeyListener;
import app.listener.LongListener;
import app.listener.ListenerRegistry;
import app.listener.CircleEventBus;
import app.listener.ProgressListener2;
import app.listener.ShareListener6;
import app.manager.ActivityStack;
import app.manager.IntentHelper;
import app.model3.IntentKey;
import app.util2.SourceHelper;
import app.util3.AppUtils;
import app.util3.PrefsStore;

import account.ContentInfo;

/**
 * Unregister Close(注销)
 */

public class UnRegisterCloseActivity extends TitleBarActivity implements ShareListener6, ProgressListener2, LongListener, KeyListener {


    @BindView(R.id.top_image)
    SimpleDraweeView mImageView;
    @BindView(R.id.top_name)
    TextView mNameText;
    @BindView(R.id.top_desc)
    TextView mDescTextView;
    @BindView(R.id.text_money)
    TextView mMoneyTextView;

    @BindView(R.id.protocol_check)
    CheckBox mCheckBox;
    @BindView(R.id.set_btn)
    Button mButton;

    /**
     * Becomes true once the profile message (case 255) delivers a phone number. Together with
     * hasBalance it gates the submit button, and neither flag is ever set back to false.
     */
    boolean hasPhoneNumber = false;
    boolean hasBalance = false;

    /**
     * Phone number from the last profile message. When AppUtils.isBlank reports it blank, set()
     * confirms closure on this screen instead of opening UnRegisterPhoneActivity.
     */
    String phoneNumber;

    /**
     * Refresh button added to the title bar in initViews. updateSubmitState hides it while
     * submission is allowed and shows it otherwise, so initViews must run before updateSubmitState
     * is first called.
     */
    private TitleBarItemFactory.ImageItem titleBarButton;

    /**
     * Without a bound phone number the account is closed after confirmation,
     * otherwise the phone number has to be verified first.
     */
    @OnClick(R.id.set_btn)
    public void set() {
        if (AppUtils.isBlank(phoneNumber)) {
            // setText replaces anything appended by an earlier tap, so repeated taps rebuild the
            // message instead of stacking more copies of the link and tips.
            getPopupDialog().getMessageView().setText(getString(R.string.i_has_read));
            String text = getString(R.string.unregister_protocol_text);
            SpannableString spannableString = new SpannableString(text);
            // The span runs from 0 to text.length(), so the whole protocol phrase acts as one
            // link.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    IntentHelper.openBrowser(UnRegisterCloseActivity.this, "http://streaming.example/unregister.html");
                    getPopupDialog().getMessageView().clearFocus();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Draws the link in blue and underlined so it stands out from the rest of the
                    // dialog text.
                    ds.setColor(getResources().getColor(R.color.blue));
                    ds.setUnderlineText(true);
                }
            }, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            getPopupDialog().getMessageView().append(spannableString);
            getPopupDialog().getMessageView().append("\n");
            getPopupDialog().getMessageView().append(getString(R.string.unregister_tips));
            getPopupDialog().setPositiveText(R.string.unregister_btn_text2);
            // Confirming this popup runs the callback set in initViews, which calls
            // unregisterAccount with no verification code.
            showPopup();
        } else {
            // The number is sent under IntentKey.id, the key UnRegisterPhoneActivity reads in
            // onNewIntent2. Finishing here removes this screen before the next one opens.
            Intent intent = new Intent(this, UnRegisterPhoneActivity.class);
            intent.putExtra(IntentKey.id.getKey(), phoneNumber);
            startActivity(intent);
            finish();
        }
    }


    @OnClick(R.id.protocol_text)
    public void clickProtocol() {
        IntentHelper.openBrowser(this, "http://streaming.example/unregister.html");
    }

    /**
     * 刷新信息
     */
    private void requestData() {
        // Nothing is requested while service is null. Each request answers later through the
        // listener callbacks, not through a return value. The balance is requested only when
        // AppConfig.tempReady is set, and the submit button stays disabled until showBalance runs.
        if (service != null) {
            service.requestUserInfo();
            if (AppConfig.tempReady) {
                service.requestBalance();
            }
            service.requestStats();
        }
    }

    private void updateSubmitState() {
        // All three must hold: the agreement box is checked, a balance has been shown by
        // showBalance, and a phone number has been stored by setPhoneNumber.
        if (mCheckBox.isChecked() && hasBalance && hasPhoneNumber) {
            mButton.setEnabled(true);
            titleBarButton.hide();
        } else {
            titleBarButton.show();
            mButton.setEnabled(false);
        }
    }

    /**
     * Builds one line from up to three counts and skips any that is negative. For example, (4, -1,
     * 9) gives the circle text, two spaces, then the beiguanzhu text, with no middle entry.
     */
    private void showCounts(int circleNum, int guanzhu, int beiguananzhu) {
        StringBuffer sb = new StringBuffer();
        if (circleNum >= 0) {
            sb.append(getString(R.string.info_circle_num, circleNum + ""));
            sb.append("  ");
        }

        if (guanzhu >= 0) {
            sb.append(getString(R.string.info_guanzhu, guanzhu + ""));
            sb.append("  ");
        }

        if (beiguananzhu >= 0) {
            sb.append(getString(R.string.info_beiguanzhu, beiguananzhu + ""));
        }

        mDescTextView.setText(sb.toString());
    }

    /**
     * Receiving a balance is what sets hasBalance, so the submit state is recomputed right after
     * the text changes.
     */
    private void showBalance(long amount) {
        String money = SourceHelper.formatCurrency(amount);
        mMoneyTextView.setText(money);
        hasBalance = true;
        updateSubmitState();
    }

    private void showName(String nickname) {
        mNameText.setText(nickname);
    }

    private void showAvatar(String icon) {
        // A null icon leaves the current image as it is instead of being parsed.
        if (icon != null) {
            mImageView.setImageURI(Uri.parse(icon));
        }
    }

    @Override
    public void onTimeChanged(final long amount) {
        // Listener callbacks only post messages, and handler does the view work. The long is boxed
        // into msg.obj and unboxed again in case 253.
        sendMessageWithObj(handler, 253, amount);
    }

    @Override
    public void onProgressUpdated(StatsRecord info) {
        sendMessageWithObj(handler, 254, info);
    }

    @Override
    public void onContentInfo(ContentInfo info) {
        sendMessageWithObj(handler, 255, info);
    }

    @Override
    public void onTimeNamed(String message) {
    }

    @Override
    public void onShareText(String value) {
        // Three error-style callbacks share code 252, which shows the string as an error toast and
        // recomputes the submit state.
        sendMessageWithObj(handler, 252, value);
    }

    @Override
    public void onProgressMessage(String message) {
        sendMessageWithObj(handler, 252, message);
    }

    @Override
    public void onPairAdded(String key, String value) {
        sendMessageWithObj(handler, 252, value);
    }

    @Override
    public void onKeyAdded(String key) {
        // Code 251 carries no payload and leads to the success path, which logs out and restarts
        // the app.
        sendEmptyMessage(handler, 251);
    }

    @Override
    public void onCreate2() {
        // Removes this activity from the same four dispatchers that getId registered it with, so
        // later results no longer reach this screen.
        CallbackDispatcher.getInstance().unregister(this);
        CircleEventBus.getInstance().unregister(this);
        EventDispatcher.getInstance().unregisterListener(this);
        ListenerRegistry.getInstance().removeListener(this);
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_unregister_close;
    }

    @Override
    public void getId() {
        CallbackDispatcher.getInstance().register(this);
        CircleEventBus.getInstance().register(this);
        EventDispatcher.getInstance().registerListener(this);
        ListenerRegistry.getInstance().addListener(this);
    }

    @Override
    public void getIp() {
        // Fetches the profile, balance and statistics again through requestData.
        requestData();
    }

    @Override
    public void onNewIntent2(Intent intent) {
    }

    @Override
    protected void initViews() {
        // Confirm handler for the popup built in set(). Passing null to unregisterAccount closes
        // the account without a verification code, and the returned state goes to
        // checkSubmitState.
        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object tag) {
                dialog.dismiss();
                if (service != null) {
                    int state = service.unregisterAccount(null);
                    checkSubmitState(state);
                }
            }

            @Override
            public void onCancel(Dialog dialog, Object tag) {
                dialog.dismiss();
            }
        });

        // Toggling the agreement box re-evaluates whether submission is allowed.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateSubmitState();
            }
        });

        // The refresh button sends every request in requestData again.
        titleBarButton = getTitleBar().addImageButton(R.drawable.titlebar_ic_refresh, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
    }

    /**
     * Runs on the thread that created it and turns the numbered messages posted by the listener
     * callbacks into view updates.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 251:
                    dismissLoading();
                    Toast.makeText(getApplicationContext(), R.string.unregister_toast, Toast.LENGTH_LONG).show();
                    if (service != null) {
                        service.logout();
                    }
                    // Every activity is finished before the restart, so no screen from the closed
                    // account stays on the stack.
                    ActivityStack.getInstance().finishAll();
                    ActivityStack.getInstance().restartApp(getApplicationContext());
                    break;
                case 252:
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    updateSubmitState();
                    break;
                case 253:
                    long amount = (long) msg.obj;
                    showBalance(amount);
                    break;
                case 254:
                    // Statistics and profile messages are dropped when PrefsStore reports that no
                    // user is logged in.
                    if (!PrefsStore.isLoggedIn()) {
                        break;
                    }
                    StatsRecord info = (StatsRecord) msg.obj;
                    if (info != null) {
                        // The view, share and favorite counts fill the circle, guanzhu and
                        // beiguanzhu slots of showCounts, in that order.
                        showCounts(info.getViewCount(), info.getShareCount(), info.getFavoriteCount());
                    }
                    break;
                case 255:
                    if (!PrefsStore.isLoggedIn()) {
                        break;
                    }
                    ContentInfo info1 = (ContentInfo) msg.obj;
                    if (info1 != null) {
                        // The author fills the name, the title is used as the avatar URI, and
                        // authorName becomes the phone number. updateSubmitState then reflects the
                        // new hasPhoneNumber.
                        showName(info1.getAuthor());
                        showAvatar(info1.getTitle());
                        setPhoneNumber(info1.getAuthorName());
                        updateSubmitState();
                    }
                    break;
            }
        }
    };

    /**
     * Stores the number and marks it as received. hasPhoneNumber records only that a profile
     * arrived, while set() checks the value itself to choose its path.
     */
    public void setPhoneNumber(String accountNum) {
        this.phoneNumber = accountNum;
        this.hasPhoneNumber = true;
    }
}
