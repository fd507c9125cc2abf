/*
 * Shows an agreement page in the NormalBrower base and holds its confirm button behind a reading
 * countdown. parseIntent sets the mode, the state flag to forward, whether to skip the countdown
 * and, in dlna mode, the FunctionRecord. getUrl then picks the page from the mode and the device
 * type. After the page loads, the button is shown disabled while a 30-second CountDownTimer
 * updates its label each second, and is enabled when the timer ends. Confirm leads to
 * RechargeFuncActivity with the record in dlna mode, or to V66VCodeActivity with the state flag
 * and mode otherwise.
 */
package com.hm.live.ui.activity.v66pro;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.ui.activity.settings.RechargeFuncActivity;
import com.hm.settings.activity.NormalBrower;

import app.config2.AppConfig;

import app.model3.IntentKey;
import app.model3.LiveConfig;

public class V66ProtocolActivity extends NormalBrower
{
    /**
     * Forwarded unchanged to V66VCodeActivity; V66FunctionActivity sends true for open and false
     * for trial.
     */
    boolean stateFlag;
    /**
     * When true, onLoadSuccess starts no countdown and leaves the button as the layout defines it.
     */
    boolean skipCountdown;
    FunctionRecord functionRecord;
    @BindView(R.id.btn)
    TextView mBtn;

    /**
     * Stays v66pro unless a type extra names another mode.
     */
    ProtocolMode mode = ProtocolMode.v66pro;

    public enum ProtocolMode
    {
        v66pro,
        dlna,
    }

    private CountDownTimer countDownTimer;

    /**
     * Can be called any number of times; a cancelled CountDownTimer delivers no onFinish.
     */
    private void cancelCountdown()
    {
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void updateCountdownText(int secondsRemaining)
    {
        // Produces the read label followed by the seconds in brackets, for example "<label> (12)".
        mBtn.setText(getString(R.string.i_have_read) + " (" + secondsRemaining + ")");
    }

    @OnClick(R.id.btn)
    public void click()
    {
        if (mode == ProtocolMode.dlna)
        {
            // Without a record from the intent, the dlna path stops with an error toast.
            if (functionRecord == null)
            {
                showToastResId(R.string.param_error);
                return;
            }

            Intent intent = new Intent(V66ProtocolActivity.this, RechargeFuncActivity.class);
            intent.putExtra(IntentKey.parcelable.getKey(), functionRecord);
            startActivity(intent);
            finish();
        } else
        {
            Intent intent = new Intent(V66ProtocolActivity.this, V66VCodeActivity.class);
            intent.putExtra(IntentKey.state.getKey(), stateFlag);
            // An enum constant's toString is its name, which ProtocolMode.valueOf accepts back.
            intent.putExtra(IntentKey.type.getKey(), mode.toString());
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void parseIntent(Intent intent)
    {
        stateFlag = intent.getBooleanExtra(IntentKey.state.getKey(), false);
        skipCountdown = intent.getBooleanExtra(IntentKey.flag.getKey(), false);
        if (intent.hasExtra(IntentKey.type.getKey()))
        {
            // valueOf throws IllegalArgumentException for any string that is not an exact constant
            // name.
            mode = ProtocolMode.valueOf(intent.getStringExtra(IntentKey.type.getKey()));
        }
        if (mode == ProtocolMode.dlna)
        {
            functionRecord = intent.getParcelableExtra(IntentKey.parcelable.getKey());
        }
        super.parseIntent(intent);
    }

    @Override
    protected void initContent()
    {
        super.initContent();
        // the browser base binds no views: mBtn and its click come from this screen's ViewBinding
        ButterKnife.bind(this);
    }

    @Override
    public void onResume4()
    {
        // Any running countdown is cancelled on resume; only onLoadSuccess starts another.
        cancelCountdown();
        super.onResume4();
    }

    @Override
    public String getPageTitle()
    {
        return getString(R.string.please_read);
    }

    @Override
    public String getUrl()
    {
        if (mode == ProtocolMode.dlna)
        {
            return LiveConfig.serviceUrl;
        }
        // Outside dlna mode, one of two fixed pages is chosen by device type.
        if (AppConfig.isI7Device())
        {
            return "http://vendor.example/virtual-i7.html";
        } else
        {
            return "http://vendor.example/virtual.html";
        }
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_v66pro_protocol;
    }

    @Override
    public void onLoadSuccess()
    {
        super.onLoadSuccess();
        if (!skipCountdown)
        {
            mBtn.setVisibility(View.VISIBLE);
            mBtn.setEnabled(false);
            startCountdown();
        }
    }

    @Override
    public void onLoadError()
    {
        super.onLoadError();
    }

    // the confirm button stays disabled for a 30 second reading countdown
    public void startCountdown()
    {
        // Cancelling first keeps repeated page loads from stacking timers, so the null check after
        // it always passes.
        cancelCountdown();
        if (countDownTimer == null)
        {
            countDownTimer = new CountDownTimer(30000, 1000)
            {
                @Override
                public void onTick(long millisUntilFinished)
                {
                    // Adds 1 so the label runs from 30 down to 1. For example, a first tick at
                    // 29998 ms gives 29 + 1 = 30, and a last tick at 999 ms gives 0 + 1 = 1.
                    int secondsRemaining = (int) (millisUntilFinished / 1000) + 1;
                    updateCountdownText(secondsRemaining);
                }

                @Override
                public void onFinish()
                {
                    // Clears the reference so a later startCountdown or cancelCountdown does not
                    // touch the finished timer.
                    cancelCountdown();
                    mBtn.setEnabled(true);
                    mBtn.setText(getString(R.string.i_have_read));
                }
            }.start();
        }
    }
}
