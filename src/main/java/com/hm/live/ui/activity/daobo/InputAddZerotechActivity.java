/*
 * Adds or edits a Zerotech source received over RTMP. It is described by a name, a port, and a
 * choice of unicast or multicast, with a multicast address needed for the latter. The screen lists
 * this device's WLAN and Ethernet addresses. getId registers the activity with ListenerRegistry,
 * each onActionOne callback re-posts that listing through the handler, and onCreate2 unregisters
 * the activity and drops pending posts. set checks the inputs, builds a fresh record, stores it
 * through the service and saves sources before closing.
 */
package com.hm.live.ui.activity.daobo;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;

import app.audio.type.InputType;
import app.audio.type.SourceType;
import app.audio.type.TransportMode;
import app.base2.TitleBarActivity;
import app.listener.ListenerRegistry;
import app.listener.SimpleActionListener;
import app.model3.IntentKey;
import app.stream.SourceRecord;
import app.util2.SourceHelper;
import app.util2.UrlUtils;
import app.util3.AppUtils;
import app.util3.WifiHelper;

public class InputAddZerotechActivity extends TitleBarActivity implements SimpleActionListener {

    @BindView(R.id.edit)
    EditText mEditText;

    @BindView(R.id.edit_port)
    EditText mPortEditText;

    @BindView(R.id.text_ip)
    TextView mIpTextView;

    @BindView(R.id.radiogroup)
    RadioGroup mRadioGroup;

    @BindView(R.id.rb1_checked_layout)
    View mRb1CheckedLayout;

    @BindView(R.id.edit_ip)
    EditText mIpEditText;

    @BindView(R.id.set_btn)
    Button mButton;

    /**
     * Record being edited; null means a new source is being added.
     */
    SourceRecord editItem;
    /**
     * Created with the no-argument constructor, so its posts run on the looper of the thread that
     * built the activity.
     */
    private Handler handler = new Handler();

    private void showIpAddresses() {
        String wlan = WifiHelper.getWlan0Ip();
        String eth = WifiHelper.getEth0Address();

        StringBuffer sb = new StringBuffer();
        if (!AppUtils.isBlank(wlan)) {
            sb.append("WLAN:");
            sb.append(wlan);
            sb.append("\n");
        }

        if (!AppUtils.isBlank(eth)) {
            sb.append("ETH:");
            sb.append(eth);
            sb.append("\n");
        }

        mIpTextView.setText(sb.toString());
    }

    @Override
    public void onActionOne() {
        // The refresh is posted rather than run here, so the view update happens on the handler's
        // thread whichever thread calls this.
        handler.post(new Runnable() {
            @Override
            public void run() {
                showIpAddresses();
            }
        });
    }

    @Override
    public void onActionTwo() {
    }

    @Override
    public void onActionThree() {
    }

    @Override
    public void onCreate2() {
        // Undoes getId's registration and drops any refresh still queued.
        ListenerRegistry.getInstance().removeListener(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_input_add_zerotech;
    }


    @Override
    public void getId() {
        ListenerRegistry.getInstance().addListener(this);
    }


    @Override
    public void loadData() {
        if (null != editItem) {
            // getCastType yields a TransportMode: Multicast selects rb1 and anything else selects
            // rb0.
            if (editItem.getCastType() == TransportMode.Multicast) {
                mRadioGroup.check(R.id.rb1);
            } else {
                mRadioGroup.check(R.id.rb0);
            }
            mEditText.setText(editItem.getName2());
            // The port is shown as plain decimal text.
            mPortEditText.setText("" + editItem.getPort());
            mIpEditText.setText(editItem.getProxyIp());
            mButton.setText(R.string.modify);
        }
        // Addresses are listed in both add and edit mode.
        showIpAddresses();
    }


    @Override
    protected void initViews() {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rb0, which set treats as unicast, hides the multicast address section; any other
                // choice shows it.
                if (checkedId == R.id.rb0) {
                    mRb1CheckedLayout.setVisibility(View.GONE);
                } else {
                    mRb1CheckedLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // RadioGroup.check does not notify the listener when rb0 is already checked, so the
        // section is also hidden explicitly.
        mRadioGroup.check(R.id.rb0);

        mRb1CheckedLayout.setVisibility(View.GONE);
    }


    @Override
    public void onNewIntent2(Intent intent) {
        if (intent.hasExtra(IntentKey.parcelable.getKey())) {
            editItem = (SourceRecord) intent.getSerializableExtra(IntentKey.parcelable.getKey());
        }
    }

    @OnClick(R.id.set_btn)
    public void set() {
        String name = mEditText.getText().toString();
        if (AppUtils.isBlank(name)) {
            showErrorToastRes(R.string.source_add_name_hint);
            return;
        }

        String s = mPortEditText.getText().toString();
        if (AppUtils.isBlank(s)) {
            showErrorToastRes(R.string.source_add_wifi_port_hint);
            return;
        }

        int port = 0;
        try {
            // Integer.valueOf throws for text such as abc or a number beyond the int range; both
            // cases show the port error.
            port = Integer.valueOf(s);
        } catch (Exception e) {
            showErrorToastRes(R.string.source_add_wifi_port_error);
            return;
        }
        // The accepted range is 0 to 65535 inclusive, so 0 passes and 65536 fails.
        if (port < 0 || port > 65535) {
            showErrorToastRes(R.string.source_add_wifi_port_error);
            return;
        }

        TransportMode type;
        if (mRadioGroup.getCheckedRadioButtonId() == R.id.rb0) {
            type = TransportMode.Unicast;
        } else {
            type = TransportMode.Multicast;
        }


        // Unicast leaves mip null, and that null is what setProxyIp receives.
        String mip = null;
        if (type == TransportMode.Multicast) {
            mip = mIpEditText.getText().toString();
            if (AppUtils.isBlank(mip)) {
                showErrorToastRes(R.string.hint_multicast_ip_address);
                return;
            }

            if (!UrlUtils.isIpAddress(mip)) {
                showErrorToastRes(R.string.toast_multicast_ip_address_error);
                return;
            }
        }

        // A fresh record is built. In edit mode only the tag is taken over, so fields not set
        // below are not carried over from the edited record.
        SourceRecord source = new SourceRecord();
        if (null != editItem) {
            source.setTag(editItem.getTag());
        } else {
            // A new tag is made by passing the current time in milliseconds through toZerotechTag.
            source.setTag(SourceHelper.toZerotechTag("" + System.currentTimeMillis()));
        }
        source.setName2(name);

        source.setVideoSource(InputType.Rtmp);
        source.setDevType(SourceType.Zerotech);
        source.setCastType(type);
        source.setPort(port);
        source.setProxyIp(mip);
        // Runs after the type, port and address are set, and receives the application context.
        source.updateZerotechInfo(getApplicationContext());


        if (null != editItem) {
            service.updateSource(source);
            showErrorToastRes(R.string.toast_success_edit);
        } else {
            service.addSource(source);
            showErrorToastRes(R.string.toast_success_add);
        }
        // Sources are saved right away in both modes, before the screen closes.
        service.saveSources();
        finish();
    }

}
