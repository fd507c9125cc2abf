/*
 * Shows and edits the audio settings of one wireless encoder, chosen by the ip read from the
 * intent. Queries and sets go through service. Results come back through the ProfileListener2 and
 * ProgressListener3 callbacks, which are filtered by ip and posted to the handler as 255/254
 * (query) and 253/252 (set), so views are changed on the handler's thread. Each text view keeps
 * its chosen enum value in its tag: showConfig fills the tags from a loaded config, the shared
 * list dialog replaces one tag at a time, and set() reads all seven tags back to build the config
 * it sends. Callbacks reach this screen only after getId registers it with ListenerHub, and
 * onCreate2 undoes that registration, drops queued messages and discards the dialog.
 */
package com.hm.live.ui.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.widgets.ListItemDialog;
import com.hm.live.ui.widgets.swipy.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapter.OnItemActionListener;
import app.base2.TitleBarActivity;
import app.device.model.AudioConfig;
import app.listener.ListenerHub;
import app.listener.ProfileListener2;
import app.listener.ProgressListener3;
import app.model3.IntentKey;
import app.refresh.AlignMode;
import app.util3.AppUtils;
import app.util3.DeviceChecks;

/**
 * 无线 设备 音频设置
 */
@Deprecated
public class WifiEncoderAudioActivity extends TitleBarActivity implements ProfileListener2, ProgressListener3
        , View.OnClickListener {

    @BindView(R.id.refresh_layout)
    SwipyRefreshLayout mRefreshLayout;
    @BindView(R.id.text_audio)
    TextView mAudioText;
    @BindView(R.id.text_code)
    TextView mCodeText;
    @BindView(R.id.text_resampling)
    TextView mResamplingText;
    @BindView(R.id.text_gain)
    TextView mGainText;
    @BindView(R.id.text_es)
    TextView mEsText;
    @BindView(R.id.text_input)
    TextView mInputText;
    @BindView(R.id.text_sampling_rate)
    TextView mSamplingRateText;

    /**
     * Device address; every callback is ignored unless its ip matches this one through
     * equalsNullSafe, and it is passed to both service calls. It is assigned only in onNewIntent2.
     */
    private String ip;

    /**
     * Last config delivered by message 255. set() copies it first so that fields this screen does
     * not edit keep the device's values; while no query has succeeded it stays null, and set()
     * then starts from a fresh AudioConfig.
     */
    private AudioConfig config;

    /**
     * One dialog shared by all seven rows; onClick swaps in the enum values of the tapped row
     * before showing it. Once onCreate2 sets it to null, taps on the rows open nothing.
     */
    private ListItemDialog dialog;

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the activity; the listener callbacks post here instead of touching views directly.
     */
    private android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 255:// 获取 音频信息 成功
                    mRefreshLayout.setRefreshing(false);
                    // A success with no config only stops the spinner, and the rows and config
                    // keep their previous values.
                    if (msg.obj != null) {// 音频配置 不为空
                        AudioConfig audioConfig = (AudioConfig) msg.obj;
                        config = audioConfig;
                        showConfig(audioConfig);
                    }
                    break;
                case 254:// 获取 音频信息 失败
                    mRefreshLayout.setRefreshing(false);
                    showErrorToast((String) msg.obj);
                    break;
                case 253:// 设置 音频 成功
                    // Hides the progress shown by set(); both outcomes of a set request end here,
                    // as does message 252 below.
                    dismissLoading();
                    showToastRes(R.string.wifi_settings_set_success_toast);
                    finish();
                    break;
                case 252:// 设置 音频 失败
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    break;
            }
        }
    };

    @Override
    public void onCreate2() {
        // After these steps no callback reaches the screen, queued messages are discarded, and the
        // null dialog turns later row taps into no-ops.
        ListenerHub.getInstance().removeListener(this);
        handler.removeCallbacksAndMessages(null);
        dismissDialog();
        dialog = null;
    }

    @Override
    public void onNewIntent2(Intent intent) {
        // Replaces the device address, so later callbacks for any previous ip are ignored.
        ip = intent.getStringExtra(IntentKey.ip.getKey());
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_encoder_audio;
    }

    @Override
    public void getId() {
        ListenerHub.getInstance().addListener(this);
    }

    @Override
    public void getIp() {
        // The spinner turned on here is turned off by message 255 or 254, or at once by loadData
        // when the query returns a special status.
        mRefreshLayout.setRefreshing(true);
        loadData();
    }

    @Override
    protected void initViews() {
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(AlignMode direction) {
                loadData();
            }
        });
        // Rows are routed through onClick below; only set_btn is bound by annotation.
        findViewById(R.id.item_audio).setOnClickListener(this);
        findViewById(R.id.item_audio_code).setOnClickListener(this);
        findViewById(R.id.item_audio_es).setOnClickListener(this);
        findViewById(R.id.item_audio_gain).setOnClickListener(this);
        findViewById(R.id.item_audio_input).setOnClickListener(this);
        findViewById(R.id.item_audio_resampling).setOnClickListener(this);
        findViewById(R.id.item_audio_sampling_rate).setOnClickListener(this);

        // Builds the dialog only when none exists, so a repeat call keeps the current one.
        initDialog();
    }

    @Override
    public void onProgressChanged(String ip, AudioConfig config) {
        // Callbacks for other devices are dropped. This one maps to 253 (set succeeded), and
        // onProgressUpdate maps to 252 (set failed).
        if (AppUtils.equalsNullSafe(ip, this.ip)) {
            sendMessageWithObj(handler, 253, config);
        }
    }

    @Override
    public void onProgressUpdate(String ip, AudioConfig config, String msg) {
        // A failed set carries only its message text, which becomes the error toast.
        if (AppUtils.equalsNullSafe(ip, this.ip)) {
            sendMessageWithObj(handler, 252, msg);
        }
    }

    @Override
    public void onProfileUpdated(String ip, AudioConfig config) {
        // The config travels as the message object and is cast back in case 255.
        if (AppUtils.equalsNullSafe(ip, this.ip)) {
            sendMessageWithObj(handler, 255, config);
        }
    }

    @Override
    public void onProfileChanged(String ip, String msg) {
        // Query failure text becomes the 254 error toast.
        if (AppUtils.equalsNullSafe(ip, this.ip)) {
            sendMessageWithObj(handler, 254, msg);
        }
    }

    @Override
    public void onClick(View v) {
        // Each row loads every constant of its own enum into the shared dialog. For example,
        // tapping item_audio_gain lists AudioConfig.Gain.values(), and the chosen Gain is routed
        // back by its type in initDialog.
        switch (v.getId()) {
            case R.id.item_audio:// 音频比特率
                if (dialog != null) {
                    List<AudioConfig.BitRate> items = Arrays.asList(AudioConfig.BitRate.values());
                    dialog.setItems(items);
                    showDialog();
                }
                break;
            case R.id.item_audio_code:// 音频编码
                if (dialog != null) {
                    List<AudioConfig.Codec> items = Arrays.asList(AudioConfig.Codec.values());
                    dialog.setItems(items);
                    showDialog();
                }
                break;
            case R.id.item_audio_es:// 音频 封装格式
                if (dialog != null) {
                    List<AudioConfig.Encoding> items = Arrays.asList(AudioConfig.Encoding.values());
                    dialog.setItems(items);
                    showDialog();
                }
                break;
            case R.id.item_audio_gain:// 音频 模拟增益
                if (dialog != null) {
                    List<AudioConfig.Gain> items = Arrays.asList(AudioConfig.Gain.values());
                    dialog.setItems(items);
                    showDialog();
                }
                break;
            case R.id.item_audio_input:// 音频 输入类型
                if (dialog != null) {
                    List<AudioConfig.InputMode> items = Arrays.asList(AudioConfig.InputMode.values());
                    dialog.setItems(items);
                    showDialog();
                }
                break;
            case R.id.item_audio_resampling:// 音频重采样
                if (dialog != null) {
                    List<AudioConfig.Resampling> items = Arrays.asList(AudioConfig.Resampling.values());
                    dialog.setItems(items);
                    showDialog();
                }
                break;
            case R.id.item_audio_sampling_rate:// 音频采样
                if (dialog != null) {
                    // The sampling-rate row offers Toggle values, which showSamplingRate stores on
                    // mSamplingRateText.
                    List<AudioConfig.Toggle> items = Arrays.asList(AudioConfig.Toggle.values());
                    dialog.setItems(items);
                    showDialog();
                }
                break;

        }
    }

    public void loadData() {
        // Nothing is queried without service.
        if (service != null) {
            // Only a status comes back here; the config itself reaches the screen through message
            // 255.
            int status = service.queryAudioConfig(ip);
            // For a special status the spinner is stopped here, because otherwise only messages
            // 255 and 254 stop it.
            if (!DeviceChecks.isNotSpecialState(status)) {
                mRefreshLayout.setRefreshing(false);
            }
            // checkSubmitState receives the status whether or not it was special.
            checkSubmitState(status);
        }
    }

    @OnClick(R.id.set_btn)
    public void set() {
        // Each value is read from its view's tag, which only the show methods set. A null tag
        // means the value was never loaded or picked, so its toast is shown and nothing is sent;
        // the checks stop at the first missing value.
        AudioConfig.BitRate bitRate = (AudioConfig.BitRate) mAudioText.getTag();
        if (bitRate == null) {
            showToastRes(R.string.wifi_settings_audio_toast_audio);
            return;
        }
        AudioConfig.Codec codec = (AudioConfig.Codec) mCodeText.getTag();
        // MP3 is refused like a missing codec, so picking MP3 in the dialog leads to the codec
        // toast and no request.
        if (codec == null || codec == AudioConfig.Codec.MP3) {
            showToastRes(R.string.wifi_settings_audio_toast_code);
            return;
        }
        AudioConfig.Resampling resampling = (AudioConfig.Resampling) mResamplingText.getTag();
        if (resampling == null) {
            showToastRes(R.string.wifi_settings_audio_toast_resampling);
            return;
        }
        AudioConfig.Gain gain = (AudioConfig.Gain) mGainText.getTag();
        if (gain == null) {
            showToastRes(R.string.wifi_settings_audio_toast_gain);
            return;
        }

        AudioConfig.Encoding encoding = (AudioConfig.Encoding) mEsText.getTag();
        if (encoding == null) {
            showToastRes(R.string.wifi_settings_audio_toast_es);
            return;
        }
        AudioConfig.InputMode inputMode = (AudioConfig.InputMode) mInputText.getTag();
        if (inputMode == null) {
            showToastRes(R.string.wifi_settings_audio_toast_input);
            return;
        }
        AudioConfig.Toggle toggle = (AudioConfig.Toggle) mSamplingRateText.getTag();
        if (toggle == null) {
            showToastRes(R.string.wifi_settings_audio_toast_sampling_rate);
            return;
        }
        // The copy is made before the setters run, so the seven values below override it while
        // anything else copyFrom carries over is kept.
        AudioConfig audioConfig = new AudioConfig();
        if (config != null) {
            audioConfig.copyFrom(config);
        }
        audioConfig.setGain(gain);
        audioConfig.setInputMode(inputMode);
        audioConfig.setBitRate(bitRate);
        audioConfig.setCodec(codec);
        audioConfig.setEncoding(encoding);
        audioConfig.setResampling(resampling);
        audioConfig.setToggle(toggle);
        if (service != null) {
            int status = service.setAudioConfig(ip, audioConfig);
            // Progress is shown only for a normal status, and message 253 or 252 dismisses it.
            if (DeviceChecks.isNotSpecialState(status)) {
                showLoadingProgress(R.string.in_setting);
            }
            checkSubmitState(status);
        }
    }

    private void initDialog() {
        if (dialog == null) {
            dialog = new ListItemDialog(this);
            // Starts empty, because onClick fills the list before every show.
            List<AudioConfig.BitRate> items = new ArrayList<>();
            dialog.setItems(items);
            dialog.setOnItemActionListener(new OnItemActionListener() {

                @Override
                public void onItemClick(View view, int position, Object data) {
                    // The enum types are distinct, so at most one branch matches and only that
                    // row's tag and text change; for example, a picked Codec goes to showCode.
                    if (data instanceof AudioConfig.BitRate) {
                        showAudio((AudioConfig.BitRate) data);
                    } else if (data instanceof AudioConfig.Gain) {
                        showGain((AudioConfig.Gain) data);
                    } else if (data instanceof AudioConfig.InputMode) {
                        showInput((AudioConfig.InputMode) data);
                    } else if (data instanceof AudioConfig.Codec) {
                        showCode((AudioConfig.Codec) data);
                    } else if (data instanceof AudioConfig.Encoding) {
                        showEs((AudioConfig.Encoding) data);
                    } else if (data instanceof AudioConfig.Resampling) {
                        showResampling((AudioConfig.Resampling) data);
                    } else if (data instanceof AudioConfig.Toggle) {
                        showSamplingRate((AudioConfig.Toggle) data);
                    }

                    // The dialog closes after any pick, including data of an unlisted type.
                    dismissDialog();
                }
            });
        }
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Each show method skips a null part, so a partial config leaves the other rows as they were.
     */
    private void showConfig(AudioConfig audioConfig) {
        if (audioConfig == null) {
            return;
        }
        showAudio(audioConfig.getBitRate());
        showCode(audioConfig.getCodec());
        showEs(audioConfig.getEncoding());
        showGain(audioConfig.getGain());
        showSamplingRate(audioConfig.getToggle());
        showInput(audioConfig.getInputMode());
        showResampling(audioConfig.getResampling());
    }

    private void showGain(AudioConfig.Gain gain) {
        // Null keeps the previous tag and text; every show method below has the same guard.
        if (gain == null) {
            return;
        }
        // The tag must be set along with the text, because set() reads the tag and not the text.
        mGainText.setTag(gain);
        mGainText.setText(gain.getText());
    }

    private void showInput(AudioConfig.InputMode inputMode) {
        if (inputMode == null) {
            return;
        }
        mInputText.setTag(inputMode);
        mInputText.setText(inputMode.getText());
    }

    private void showAudio(AudioConfig.BitRate bitRate) {
        if (bitRate == null) {
            return;
        }
        mAudioText.setTag(bitRate);
        mAudioText.setText(bitRate.getText());

    }

    private void showCode(AudioConfig.Codec codec) {
        if (codec == null) {
            return;
        }

        mCodeText.setTag(codec);
        mCodeText.setText(codec.getText());
    }

    private void showEs(AudioConfig.Encoding encoding) {
        if (encoding == null) {
            return;
        }
        mEsText.setTag(encoding);
        mEsText.setText(encoding.getText());
    }

    private void showResampling(AudioConfig.Resampling resampling) {
        if (resampling == null) {
            return;
        }
        mResamplingText.setTag(resampling);
        mResamplingText.setText(resampling.getText());
    }

    private void showSamplingRate(AudioConfig.Toggle toggle) {
        if (toggle == null) {
            return;
        }
        mSamplingRateText.setTag(toggle);
        mSamplingRateText.setText(toggle.getText());
    }
}
