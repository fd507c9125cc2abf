/*
 * Settings screen before a live push starts: it shows and changes the output bitrate and video
 * codec, binds the resolution choice, and starts the push screen for one DirectorLayout per
 * button. Each start button goes through startWithPermissions, which stores the layout in
 * pendingType, may ask for permissions first, and ends in openPushActivity. That method refuses to
 * start while something is floating or playing, or when 2K or 4K output is paired with H264. A
 * codec choice returns through onActivityResult with request 246, and the bitrate is edited in a
 * seek bar dialog built in initViews.
 */
package com.hm.live.ui.activity.daobo;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.widgets.AddViewDialog;

import java.util.ArrayList;
import java.util.Iterator;

import app.config2.AppConfig;
import app.config2.PrefKey;

import app.base2.TitleBarActivity;

import app.model3.OutputResolution;
import app.model3.RoomType;
import app.model3.IntentKey;
import app.model3.ActionCode;
import app.model3.VideoCodec;

import app.manager.IntentHelper;

import app.util2.PermissionUtils;
import app.util2.LiveUtils;
import app.util2.SourceHelper;

import app.config3.DirectorLayout;

import app.util3.AppUtils;
import app.util3.PrefsStore;

import app.media.MediaCaps;

public class PushConfigActivity extends TitleBarActivity {

    @BindView(R.id.param_h265_desc) TextView mH265TextView;
    @BindView(R.id.param_quality_desc) TextView mRateTextView;
    @BindView(R.id.resolution_rg) RadioGroup mResolutionRg;
    /**
     * Built once in initRateDialog. showRateDialog does nothing while this or rateSeekBar is null.
     */
    private AddViewDialog rateDialog;
    private SeekBar rateSeekBar;
    /**
     * Used only to delay the H265 error toast.
     */
    private Handler handler = new Handler();

    public PushConfigActivity() {
        pendingType = null;
    }

    /**
     * Layout picked by the last start button. The permission callback and
     * onRequestPermissionsResult both read it later, so it is set before permissions are
     * requested.
     */
    DirectorLayout pendingType;
    private void startWithPermissions(DirectorLayout type) {
        pendingType = type;
        // With requestPermissionsFirst set, the push starts from the callback's onComplete after
        // the six permission types are requested. Otherwise it starts at once.
        if (AppConfig.requestPermissionsFirst) {
            PermissionUtils.PermissionCallback callbackRecord = new PermissionUtils.PermissionCallback() {
                @Override
                public void onComplete() {
                    startPush(pendingType);
                }
            };
            PermissionUtils.ensurePermissions(this, callbackRecord,
                    PermissionUtils.PermissionType.storage, PermissionUtils.PermissionType.camera,
                    PermissionUtils.PermissionType.location, PermissionUtils.PermissionType.audio,
                    PermissionUtils.PermissionType.huawei,PermissionUtils.PermissionType.huaweiVir);
        } else {
            startPush(type);
        }
    }

    private void startPush(DirectorLayout type) {
        openPushActivity(type);
    }

    private void dismissRateDialog() {
        if (this.rateDialog != null) {
            this.rateDialog.dismiss();
        }

    }

    @Override
    public void onCreate2() {
        // Closes the rate dialog if one was built.
        this.dismissRateDialog();
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_push_config;
    }

    @Override
    public void getId() {
    }

    @OnClick({2131296904})
    public void clickPush() {
        this.startWithPermissions(DirectorLayout.Horizontal);
    }

    @OnClick({2131296910})
    public void clickPushV() {
        this.startWithPermissions(DirectorLayout.Vertical);
    }

    @OnClick({2131298511})
    public void clickRate() {
        this.showRateDialog();
    }

    @OnClick({2131298509})
    public void clickType() {
        Intent intent = this.getIntent();
        IntentKey codec = IntentKey.pushRoomTypeList;
        // The codec can't be changed when the incoming room type list contains kwai. A toast is
        // shown and no menu opens.
        if (intent.hasExtra(codec.getKey())) {
            ArrayList<String> typeList = this.getIntent().getStringArrayListExtra(codec.getKey());
            if (typeList != null) {
                Iterator typeIterator = typeList.iterator();

                while(typeIterator.hasNext()) {
                    String s = (String)typeIterator.next();
                    if (AppUtils.equalsNullSafe(RoomType.kwai.toString(), s)) {
                        this.showErrorToastRes(R.string.toast_h265type_kwai_nochange);
                        return;
                    }
                }
            }
        }

        // One menu option per VideoCodec, in enum order, each being the codec's ActionCode. The
        // current codec is marked, and the choice returns with request 246.
        VideoCodec[] codecs = VideoCodec.values();
        ActionCode[] options = new ActionCode[codecs.length];
        int i = 0;

        VideoCodec[] codecArray = codecs;
        int count = codecs.length;

        for(int index = 0; index < count; ++index) {
            VideoCodec codec1 = codecArray[index];
            options[i] = codec1.getMode();
            ++i;
        }

        IntentHelper.startMenuWithCheck(this, VideoCodec.getCurrent().getMode(), 246, options);
    }

    @OnClick({2131299725})
    public void clickVerticalVirLiveBtn() {
        this.startWithPermissions(DirectorLayout.VerticalVirtual);
    }

    @OnClick({2131299776})
    public void clickVirLiveBtn() {
        this.startWithPermissions(DirectorLayout.Virtual);
    }

    @OnClick({2131296947})
    public void crop() {
        this.startWithPermissions(DirectorLayout.Crop);
    }

    @Override
    public void initData() {
        this.updateRateText();
        this.updateH265Text();
        // Each resolution click refreshes the bitrate text.
        OutputResolution.bindOutResolution(this.mResolutionRg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushConfigActivity.this.updateRateText();
            }
        });
    }

    @Override
    protected void initViews() {
        this.initRateDialog();
        // The codec row, its divider and the virtual layout are always shown. The vertical virtual
        // button follows verticalVirtualEnabled, and the line and preview layouts are hidden.
        this.findViewById(R.id.param_h265_item).setVisibility(View.VISIBLE);
        this.findViewById(R.id.h265_item_divide).setVisibility(View.VISIBLE);
        this.findViewById(R.id.vir_layout).setVisibility(View.VISIBLE);
        if (!AppConfig.verticalVirtualEnabled) {
            this.findViewById(R.id.vertical_virtual_btn).setVisibility(View.GONE);
        } else {
            this.findViewById(R.id.vertical_virtual_btn).setVisibility(View.VISIBLE);
        }
        this.findViewById(R.id.line_layout).setVisibility(View.GONE);
        this.findViewById(R.id.preview_btn_layout).setVisibility(View.GONE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 246) {
            // A result code with no ActionCode is dropped.
            ActionCode option = ActionCode.fromCode(resultCode);
            if (option == null) {
                return;
            }

            VideoCodec codec = VideoCodec.fromMode(option);
            // Choosing H265 on a device without H265 support keeps the old codec, and an error
            // toast appears after 500 ms.
            if (codec == VideoCodec.H265 && !MediaCaps.isH265Supported()) {
                this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PushConfigActivity.this.showErrorToastRes(R.string.error_h265_no_support);
                    }
                }, 500L);
            } else {
                VideoCodec.setCurrent(codec);
                this.updateH265Text();
            }
        }

    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 100: a rationale message means a tip is shown. If there is none, the push starts
        // with pendingType.
        switch (requestCode) {
            case 100:
                String reason = PermissionUtils.getRationaleMessage(this, requestCode, permissions, grantResults);
                if (reason != null) {
                    PermissionUtils.showPermissionTip(this, reason, this.isResumed());
                } else {
                    this.startPush(pendingType);
                }
            default:
        }
    }

    @OnClick({2131298231})
    public void line6() {
        this.startWithPermissions(DirectorLayout.Line6);
    }

    @OnClick({2131298727})
    public void preview() {
        this.startWithPermissions(DirectorLayout.V68Horizontal);
    }

    @Override
    public void onNewIntent2(Intent intent) {
    }

    private void showRateDialog() {
        if (this.rateDialog != null && this.rateSeekBar != null) {
            OutputResolution resolution = OutputResolution.getOutResolution();
            int rate = SourceHelper.getOutBitrate();
            // The seek bar works in 100 kbps steps above the resolution minimum, which is kept in
            // the tag. Example: a minimum of 1000 and a maximum of 4000 give a max of 30, and a
            // rate of 2550 gives progress 15, which reads back as 2500.
            this.rateSeekBar.setMax((resolution.getMaxBitrate() - resolution.getMinBitrate()) / 100);
            this.rateSeekBar.setTag(resolution.getMinBitrate());
            this.rateSeekBar.setProgress((rate - resolution.getMinBitrate()) / 100);
            // The title shows the stored rate, before any rounding to the 100 kbps step.
            this.rateDialog.setTitleText(rate + "kbps");
            this.rateDialog.show();
        }

    }

    private void updateRateText() {
        int rate = SourceHelper.getOutBitrate();
        this.mRateTextView.setText(rate + "kbps");
    }

    private void updateH265Text() {
        VideoCodec codec = VideoCodec.getCurrent();
        this.mH265TextView.setText(codec.getMode().getLabelRes());
    }

    private void initRateDialog() {
        this.rateDialog = new AddViewDialog(this);
        this.rateDialog.setTitle(R.string.rate_setting);
        this.rateDialog.setListener(new AddViewDialog.AddViewDialogListener() {
            @Override
            public void onLeftButtonClick(Dialog dlg, View view, Object data) {
                dlg.dismiss();
            }

            @Override
            public void onRightButtonClick(Dialog dlg, View view, Object data) {
                dlg.dismiss();
                // The dialog is dismissed first. The rate is rebuilt as tag plus progress times
                // 100, saved under outBitrate, and the text is refreshed.
                int rateBase = (Integer)PushConfigActivity.this.rateSeekBar.getTag();
                int progress = PushConfigActivity.this.rateSeekBar.getProgress();
                int bit = rateBase + progress * 100;
                PrefsStore.saveIntFor(PrefKey.outBitrate, bit);
                PushConfigActivity.this.updateRateText();
            }
        });
        View view = LayoutInflater.from(this).inflate(R.layout.view_seekbar_layout, null);
        this.rateSeekBar = view.findViewById(R.id.seek_progressbar);
        this.rateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the title; the setProgress call in showRateDialog does
                // not.
                if (fromUser) {
                    int rateBase = (Integer)seekBar.getTag();
                    int rate = rateBase + progress * 100;
                    PushConfigActivity.this.rateDialog.setTitleText(rate + "kbps");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.rateDialog.addContent(view);
    }

    private void openPushActivity(DirectorLayout type) {
        // A session that is floating or playing blocks a new push with a toast.
        if (LiveUtils.isFloatingOrPlaying()) {
            this.showErrorToastRes(R.string.toast_screen_running);
        } else {
            OutputResolution resolution = OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());
            VideoCodec codec = VideoCodec.getCurrent();
            // 2K (degree3) and 4K (degree4) output both need a codec other than H264.
            if (resolution == OutputResolution.degree3 && codec == VideoCodec.H264) {
                this.showErrorToast(this.getString(R.string.resolution_2k_not_support_h264));
            } else if (resolution == OutputResolution.degree4 && codec == VideoCodec.H264) {
                this.showErrorToast(this.getString(R.string.resolution_4k_not_support_h264));
            } else {
                Intent intent = new Intent(this, type.getActivityClass());
                // Every extra of this screen's intent is passed on, along with the current time
                // under IntentKey.time, and then this screen finishes.
                intent.putExtras(this.getIntent());
                intent.putExtra(IntentKey.time.getKey(), System.currentTimeMillis());
                this.startActivity(intent);
                this.finish();
            }
        }
    }
}
