/*
 * Lets the user edit an encoder's on-screen overlays (two text items and three image items) and
 * send them back to the device at deviceIp. Replies from the device come in through the listener
 * callbacks and are passed to handler. The first settings reply fills textItems and bmpItems and
 * picks a resolution, and the preview area is sized once its container has a measured width. A
 * single TextView in mShowView stands in for the selected slot. Dragging it or tapping the arrow
 * buttons rewrites that slot's x and y in device-resolution units through previewScale. The
 * controls write straight into the selected item, and set() or upload() submit it through the
 * service.
 */
package com.hm.live.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.timeselection.WheelView;

import java.util.ArrayList;
import java.util.List;

import app.base2.BaseCompatActivity;

import app.model3.IntentKey;
import app.model3.VideoResolution;

import app.util2.DensityUtils;
import app.util2.ScreenUtils;
import app.util2.KeyboardUtils;

import app.timewheel.ArrayWheelAdapter;

import app.listener.ReplyListener;
import app.listener.ListenerHub;
import app.listener.AccountListener3;

import app.util3.HmLogger;
import app.util3.AppUtils;
import app.util3.DeviceChecks;

import app.device.model.EncoderConfig;
import app.device.model.OverlayConfig;
import app.device.model.Settings2;

import app.config2.InputSource;

public class WifiEncoderOSDActivity extends BaseCompatActivity
        implements AccountListener3, ReplyListener {
    /**
     * Step in preview pixels for one arrow-button press; with previewScale 0.5, one press moves
     * the item 10 device units.
     */
    private final int distance = 5;
    @BindView(R.id.content_view)
    View mContentView;
    @BindView(R.id.empty)
    EmptyLayout mEmptyLayout;

    @BindView(R.id.rg_osd)
    RadioGroup mRadioGroup;
    @BindView(R.id.bmp_left_view)
    View mLeftBmpView;
    @BindView(R.id.text_left_view)
    View mLeftTextView;
    @BindView(R.id.show_view)
    RelativeLayout mShowView; // 预览区
    @BindView(R.id.show_view_container)
    FrameLayout mContainerView;
    @BindView(R.id.tag_resolution)
    TextView mTagResolutionTextView;
    // OSD Bmp 对应的图标
    @BindView(R.id.bmp_btn1)
    View mBmpBtn1;
    @BindView(R.id.bmp_btn2)
    View mBmpBtn2;
    @BindView(R.id.bmp_btn3)
    View mBmpBtn3;
    @BindView(R.id.bmp_layout_info)
    View mBmpInfoLayout;
    @BindView(R.id.bmp_layout_position)
    View mBmpPosLayout;

    @BindView(R.id.right_bmp_info_view)
    View mRightBmpInfoView;
    @BindView(R.id.bmp_show_check)
    CheckBox mBmpCheckBox;
    @BindView(R.id.bmp_alpha_seekBar)
    SeekBar mBmpAlphaSeekbar;
    @BindView(R.id.bmp_name_text)
    TextView mBmpNameTextView; // 展示设备中图片的名字(初始化读取配置信息才能得到)
    @BindView(R.id.bmp_pick_btn)
    View mBmpPickBtn; // 选择图片按钮
    @BindView(R.id.bmp_upload_btn)
    View mBmpUploadBtn; // 上传图片按钮 (必须先通过 mBmpPickBtn 选择图片路径)
    @BindView(R.id.bmp_pick_name)
    TextView mBmpPickNameTextView; // 选择的图片名称(必须选择 mBmpPickBtn获得的路径)

    @BindView(R.id.right_direct_view)
    View mRightDirectView;

    @BindView(R.id.right_bottom_bmp_view)
    View mRightBottomBmpView;

    @BindView(R.id.text1_btn)
    View mTextBtn1;
    @BindView(R.id.text2_btn)
    View mTextBtn2;
    @BindView(R.id.text_layout_color)
    View mTextColorLayout;
    @BindView(R.id.text_layout_position)
    View mTextPosLayout;
    @BindView(R.id.text_layout_size)
    View mTextSizeLayout;

    @BindView(R.id.right_text_size_view)
    View mRightTextSizeView;
    @BindView(R.id.text_size_seekBar)
    SeekBar mTextSizeSeekbar;
    @BindView(R.id.text_alpha_seekBar)
    SeekBar mTextAlphaSeekbar;
    @BindView(R.id.text_size_input)
    EditText mTextEditText;

    @BindView(R.id.right_text_color_view)
    View mRightTextColorView;

    @BindView(R.id.text_wheelview)
    WheelView mTextColorWheelView;
    @BindView(R.id.bg_wheelview)
    WheelView mTextBgColorWheelView;

    @BindView(R.id.right_bottom_text_view)
    View mRightBottomTextView;
    /**
     * Created in initLayout; the preview touch listener passes every event to it before handling
     * the event itself.
     */
    private ScaleGestureDetector scaleDetector;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL on the preview area.
     */
    private boolean dragging;
    /**
     * Coordinates of the previous touch event, so that each ACTION_MOVE can be turned into a
     * delta.
     */
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Raised by PinchListener from onScaleBegin until onScaleEnd; while it is true, ACTION_MOVE
     * does not drag the preview.
     */
    private boolean scaling; // 是否正在缩放

    // 初始化
    @Override
    public void onNewIntent2(Intent intent) {
        // 设置全屏
        ScreenUtils.setFullScreenFlags(getWindow());
        // 设置屏幕旋转
        setLandscapeMode(true);
        // The IP decides which callbacks are accepted and is passed to every service call.
        deviceIp = intent.getStringExtra(IntentKey.ip.getKey());
    }

    /**
     * Replaces anything in the preview area with one fresh single-line TextView, capped at
     * os_show_width; later updates place it only through its top and left margins.
     */
    private void setupPreview() {
        mShowView.removeAllViews();
        previewText = null;
        previewText = new TextView(this);
        previewText.setMaxWidth(
                DensityUtils.getDimenPx(this, R.dimen.os_show_width));
        previewText.setMaxLines(1);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        previewText.setLayoutParams(params);
        previewText.setGravity(Gravity.CENTER);
        mShowView.addView(previewText);
    }

    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 255:
                if (resultCode == RESULT_OK) {
                    // Request code 255 is the one pick() uses for the image picker. The chosen
                    // local path becomes the current slot's label, which upload() later sends, and
                    // the slot's device path is left untouched.
                    String path = data.getStringExtra(IntentKey.path.getKey());
                    if (path != null) {
                        OverlayConfig.ImageOverlay item = getBmpItem(bmpSlot);
                        item.setLabel(path);
                        updateBmpUi(item);
                    }
                }
                break;
        }
    }

    /**
     * Wires the editing controls to the selected slot; each listener changes the item in place and
     * redraws the preview, and nothing reaches the device until set(). It is called from the
     * pre-draw callback after previewScale is known.
     */
    private void bindListeners() {
        // 进度监听
        mTextEditText.addTextChangedListener(textWatcher);
        mTextSizeSeekbar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(
                                    SeekBar seekBar, int progress,
                                    boolean fromUser) {
                                // Ignores setProgress calls made in code (updateTextUi, applyBmp),
                                // so loading a slot does not write its own values back.
                                if (!fromUser) {
                                    return;
                                }
                                // Progress 0–64 (setMax in initLayout) maps to 8–72; for example,
                                // progress 24 stores 32. The value goes through setRotation,
                                // updateTextPreview uses getRotation as the font size in device
                                // pixels, and updateTextUi subtracts 8 to restore the bar.
                                int val = progress + 8;
                                if (isTextMode()) {
                                    OverlayConfig.TextOverlay item =
                                            getTextItem(textSlot);
                                    if (item != null) {
                                        item.setRotation(val);
                                        updateTextPreview(item);
                                    }
                                }
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {}

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {}
                        });
        mTextAlphaSeekbar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(
                            SeekBar seekBar, int progress, boolean fromUser) {
                        if (!fromUser) {
                            return;
                        }
                        // The offset is zero, so progress 0–128 is stored unchanged through
                        // setSize; updateTextUi puts getSize back into this bar.
                        int l = 0;
                        int val = progress + l;
                        if (isTextMode()) {
                            OverlayConfig.TextOverlay item =
                                    getTextItem(textSlot);
                            if (item != null) {
                                item.setSize(val);
                                updateTextPreview(item);
                            }
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {}

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {}
                });
        mBmpAlphaSeekbar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(
                            SeekBar seekBar, int progress, boolean fromUser) {
                        if (!fromUser) {
                            return;
                        }
                        // Progress 0–128 is stored unchanged as the image opacity; applyBmp puts
                        // getOpacity back into this bar.
                        int l = 0;
                        int val = progress + l;
                        if (isBmpMode()) {
                            OverlayConfig.ImageOverlay item = getBmpItem(bmpSlot);
                            if (item != null) {
                                item.setOpacity(val);
                                updateBmpPreview(item);
                            }
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {}

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {}
                });
        // Unlike the seek bars, this listener also fires on setChecked calls made in code. A
        // check-state change made by updateBmpUi in bmp mode therefore rewrites the item's enabled
        // flag.
        mBmpCheckBox.setOnCheckedChangeListener(
                (buttonView, isChecked) -> {
                    if (isBmpMode()) {
                        OverlayConfig.ImageOverlay item = getBmpItem(bmpSlot);
                        if (item != null) {
                            item.setEnabled(isChecked);
                            updateBmpPreview(item);
                        }
                    }
                });
        // 字体颜色
        mTextColorWheelView.addChangingListener(
                (wheelView, oldValue, newValue) -> {
                    // newValue indexes textColors directly because loadColorAdapters fills this
                    // wheel in values() order.
                    if (oldValue == newValue) {
                        return;
                    }
                    // noinspection ConstantConditions
                    if (isTextMode()) {
                        OverlayConfig.TextColor color = textColors[newValue];
                        OverlayConfig.TextOverlay item = getTextItem(textSlot);
                        if (item != null) {
                            item.setTextColor(color);
                            updateTextPreview(item);
                        }
                    }
                });
        // 背景颜色
        mTextBgColorWheelView.addChangingListener(
                (wheelView, oldValue, newValue) -> {
                    if (oldValue == newValue) {
                        return;
                    }
                    if (isTextMode()) {
                        // Same index rule as the text colour wheel, against bgColors.
                        OverlayConfig.BackgroundColor color = bgColors[newValue];
                        OverlayConfig.TextOverlay item = getTextItem(textSlot);
                        if (item != null) {
                            item.setBackgroundColor(color);
                            updateTextPreview(item);
                        }
                    }
                });
    }

    @Override
    public int getBitrate() {
        // Layout resource for this screen.
        return R.layout.activity_encoder_osd;
    }

    @Override
    public void getId() {
        // Registers this screen for the account and reply callbacks below; onCreate2 removes it
        // again.
        ListenerHub.getInstance().addListener(this);
    }

    @OnClick(2131299565)
    public void cancel() {
        finish();
    }

    @OnClick(R.id.bmp_layout_info)
    public void checkBmpInfoLayout() {
        // The bmp tabs only switch the visible right-hand panel and leave the item unchanged.
        switchBmpPanel(mBmpInfoLayout);
    }

    @OnClick(R.id.bmp_layout_position)
    public void checkBmpPosLayout() {
        switchBmpPanel(mBmpPosLayout);
    }

    @OnClick(R.id.text_layout_color)
    public void checkTextColorLayout() {
        switchTextPanel(mTextColorLayout);
    }

    @OnClick(R.id.text_layout_position)
    public void checkTextPosLayout() {
        switchTextPanel(mTextPosLayout);
    }

    @OnClick(R.id.text_layout_size)
    public void checkTextSizeLayout() {
        switchTextPanel(mTextSizeLayout);
    }

    @Override
    public void getIp() {
        // The same load is repeated when the user clicks the empty layout.
        loadOsd();
    }

    @OnClick(R.id.down)
    public void down() {
        // The pixel position moves first. clampPreviewSize derives device coordinates from that
        // unclamped value, and then applyPreviewPosition keeps the pixel position inside the
        // container.
        previewPosition.y += distance;
        clampPreviewSize(previewPosition.x, previewPosition.y);
        applyPreviewPosition();
    }

    @Override
    public void getStrategy() {
        mEmptyLayout.setBackgroundColor(0XFF000000);
        // 点击重新加载
        mEmptyLayout.setOnLayoutClickListener(v -> loadOsd());
        // Called before textColors and bgColors are assigned below. This works because its
        // runnable is posted with a 200 ms delay and runs on the handler's looper after this
        // method has returned.
        loadColorAdapters();
        mRadioGroup.setOnCheckedChangeListener(
                (group, checkedId) -> {
                    switch (checkedId) {
                        case R.id.rb_osd_bmp:
                            showBmpMode();
                            break;
                        case R.id.rb_osd_text:
                            showTextMode();
                            break;
                    }
                });
        textColors = OverlayConfig.TextColor.values();
        bgColors = OverlayConfig.BackgroundColor.values();

        mShowView.setOnTouchListener(
                (view, event) -> {
                    // The detector sees the event first, so onScaleBegin can raise scaling before
                    // the ACTION_MOVE branch checks it.
                    scaleDetector.onTouchEvent(event);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            dragging = true;
                            lastTouchX = event.getX();
                            lastTouchY = event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            float x = event.getX();
                            float y = event.getY();
                            // Delta since the previous event: lastTouchX 100 and x 112 move the
                            // preview 12 px right. The last position is updated on every move,
                            // even while scaling, so a drag does not jump when the pinch ends.
                            float dx = x - lastTouchX;
                            float dy = y - lastTouchY;
                            lastTouchX = x;
                            lastTouchY = y;
                            if (dragging && !scaling) {
                                previewPosition.x = (int) (previewPosition.x + dx);
                                previewPosition.y = (int) (previewPosition.y + dy);
                                clampPreviewSize(previewPosition.x, previewPosition.y);
                                applyPreviewPosition();
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            lastTouchX = 0;
                            lastTouchY = 0;
                            dragging = false;
                            break;
                    }
                    // Returning true keeps the later MOVE and UP events of the gesture coming to
                    // this listener.
                    return true;
                });
        // previewText must exist before any preview update runs, because those updates use it
        // without a null check.
        setupPreview();
    }

    @OnClick(R.id.left)
    public void left() {
        previewPosition.x -= distance;
        clampPreviewSize(previewPosition.x, previewPosition.y);
        applyPreviewPosition();
    }

    @OnClick(R.id.right)
    public void right() {
        previewPosition.x += distance;
        clampPreviewSize(previewPosition.x, previewPosition.y);
        applyPreviewPosition();
    }

    @OnClick(2131299566)
    public void set() {
        // Only the lists are copied; the items inside are the same objects the controls keep
        // editing.
        List<OverlayConfig.TextOverlay> texts = new ArrayList<>();
        texts.addAll(textItems);
        List<OverlayConfig.ImageOverlay> images = new ArrayList<>();
        images.addAll(bmpItems);
        OverlayConfig newInfo = new OverlayConfig();
        newInfo.setImages(images);
        newInfo.setTexts(texts);
        if (service != null) {
            int result = service.setEncoderOsd(deviceIp, InputSource.main, newInfo);
            // The loading dialog appears only for a result that isNotSpecialState accepts; handler
            // cases 252 and 253 dismiss it.
            if (DeviceChecks.isNotSpecialState(result)) {
                showLoadingProgress(R.string.in_setting);
            }
            showSubmitFailure(result);
        }
    }

    @OnClick(R.id.bmp_btn1)
    public void setBmp1() {
        selectSlot(mBmpBtn1);
    }

    @OnClick(R.id.bmp_btn2)
    public void setBmp2() {
        selectSlot(mBmpBtn2);
    }

    @OnClick(R.id.bmp_btn3)
    public void setBmp3() {
        selectSlot(mBmpBtn3);
    }

    @OnClick(R.id.text1_btn)
    public void setText1() {
        selectSlot(mTextBtn1);
    }

    @OnClick(R.id.text2_btn)
    public void setText2() {
        selectSlot(mTextBtn2);
    }

    @OnClick(R.id.up)
    public void up() {
        previewPosition.y -= distance;
        clampPreviewSize(previewPosition.x, previewPosition.y);
        applyPreviewPosition();
    }

    @OnClick(R.id.bmp_upload_btn)
    public void upload() {
        // Checks run in order: slot item missing, an upload already running for this slot
        // (isSelected is used as that flag), and no picked file (label null).
        OverlayConfig.ImageOverlay imageOverlayInfo = getBmpItem(bmpSlot);
        if (imageOverlayInfo == null) {
            showErrorToastRes(R.string.param_error);
            return;
        }
        if (imageOverlayInfo.isSelected()) {
            showErrorToast(
                    getString(
                            R.string.osd_toast_uploading_s,
                            AppUtils.getFileNameWithoutExtension(
                                    imageOverlayInfo.getLabel())));
            return;
        }
        if (imageOverlayInfo.getLabel() == null) {
            showErrorToastRes(R.string.osd_toast_upload_bmp);
            return;
        }
        if (service != null) {
            int result =
                    service.uploadOsdBmp(
                            deviceIp, InputSource.main, bmpSlot.getValue(),
                            imageOverlayInfo.getLabel());
            if (DeviceChecks.isNotSpecialState(result)) {
                // Marks the slot as uploading, so pick() and upload() refuse it until handler case
                // CMD_OSD_UP_BMP_FAIL or CMD_OSD_UP_BMP_SUCCESS clears the flag.
                imageOverlayInfo.setSelected(true);
                updateBmpUi(imageOverlayInfo);
            }
            showSubmitFailure(result);
        }
    }

    @OnClick(R.id.bmp_pick_btn)
    public void pick() {
        OverlayConfig.ImageOverlay imageItem = getBmpItem(bmpSlot);
        if (imageItem == null) {
            showErrorToastRes(R.string.param_error);
            return;
        }
        // Picking is refused while the slot is uploading, because the label it would replace names
        // the file being sent.
        if (imageItem.isSelected()) {
            showErrorToast(
                    getString(
                            R.string.osd_toast_uploading_s,
                            AppUtils.getFileNameWithoutExtension(imageItem.getLabel())));
            return;
        }
        Intent newIntent = new Intent(this, BmpImagePickActivity.class);
        newIntent.putExtra(
                IntentKey.type.getKey(), BmpImagePickActivity.PickType.encode.toString());
        // The result comes back in onActivityResult under the same request code 255.
        startActivityForResult(newIntent, 255);
    }

    /**
     * Tracks pinch start and end in scaling, which the touch listener uses to hold back
     * single-finger dragging.
     */
    private class PinchListener
            extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float factor = detector.getScaleFactor();
            if (dragging && factor != 1) {
                isTextMode();
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            scaling = true;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            scaling = false;
        }
    }

    private boolean isBmpMode() {
        // isTextMode is the plain negation of this check, so with no radio button checked the
        // screen counts as text mode.
        return mRadioGroup.getCheckedRadioButtonId() == R.id.rb_osd_bmp;
    }

    private boolean isTextMode() {
        return !isBmpMode();
    }

    private void loadColorAdapters() {
        // Each call after the third returns at once, so the wheels keep the adapters from earlier
        // calls.
        if (retryCount > 2) {
            return;
        }
        retryCount++;
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // Labels are each colour's getText() string resource, in values() order,
                        // which is the order the wheel indices depend on.
                        List<String> colors = new ArrayList<>();
                        for (OverlayConfig.TextColor color : textColors) {
                            colors.add(getString(color.getText()));
                        }
                        mTextColorWheelView.setAdapter(new ArrayWheelAdapter<>(colors));
                        List<String> bgColors_ = new ArrayList<>();
                        for (OverlayConfig.BackgroundColor color : bgColors) {
                            bgColors_.add(getString(color.getText()));
                        }
                        mTextBgColorWheelView.setAdapter(new ArrayWheelAdapter<>(bgColors_));
                    }
                },
                200);
    }

    private void showBmpMode() {
        mRightBottomBmpView.setVisibility(View.VISIBLE);
        mRightBottomTextView.setVisibility(View.GONE);
        mRightTextSizeView.setVisibility(View.GONE);
        mRightTextColorView.setVisibility(View.GONE);

        mLeftBmpView.setVisibility(View.VISIBLE);
        mLeftTextView.setVisibility(View.GONE);
        // Entering bmp mode always opens the info panel and reselects the remembered bmp slot, so
        // the controls and preview show that slot.
        switchBmpPanel(mBmpInfoLayout);
        selectSlot(currentSlotView());
    }

    private void showTextMode() {
        mRightBottomBmpView.setVisibility(View.GONE);
        mRightBottomTextView.setVisibility(View.VISIBLE);

        // switchTextPanel then hides the shared direction panel unless the position tab is chosen.
        mRightBmpInfoView.setVisibility(View.GONE);

        mLeftBmpView.setVisibility(View.GONE);
        mLeftTextView.setVisibility(View.VISIBLE);
        switchTextPanel(mTextSizeLayout);
        selectSlot(currentSlotView());
    }

    private void switchBmpPanel(View view) {
        // Any view other than mBmpInfoLayout selects the position panel.
        if (mBmpInfoLayout == view) {
            mBmpInfoLayout.setSelected(true);
            mBmpPosLayout.setSelected(false);
            mRightBmpInfoView.setVisibility(View.VISIBLE);
            mRightDirectView.setVisibility(View.GONE);
        } else {
            mRightBmpInfoView.setVisibility(View.GONE);
            mRightDirectView.setVisibility(View.VISIBLE);

            mBmpInfoLayout.setSelected(false);
            mBmpPosLayout.setSelected(true);
        }
    }

    public void loadOsd() {
        if (service != null) {
            // When isNotSpecialState rejects the result, the empty layout shows the failure image
            // with no message. Settings2 objects arriving through onAccountObject are applied in
            // handler case 255.
            int result = service.requestStreamSettings(deviceIp);
            if (!DeviceChecks.isNotSpecialState(result)) {
                mEmptyLayout.setErrorType(1);
                mEmptyLayout.setErrorImag(R.drawable.pagefailed_bg);
                mEmptyLayout.setErrorMessage(null);
            }
            showSubmitFailure(result);
        }
    }

    private void selectSlot(View view) {
        // Each branch sets the slot, highlights only its button, and reloads the controls and
        // preview from that slot's item. A view that matches no button changes nothing.
        if (mBmpBtn1 == view) {
            bmpSlot = BmpSlot.p1;
            mBmpBtn1.setSelected(true);
            mBmpBtn2.setSelected(false);
            mBmpBtn3.setSelected(false);
            applyBmp(getBmpItem(bmpSlot));
        } else if (mBmpBtn2 == view) {
            bmpSlot = BmpSlot.p2;
            mBmpBtn1.setSelected(false);
            mBmpBtn2.setSelected(true);
            mBmpBtn3.setSelected(false);
            applyBmp(getBmpItem(bmpSlot));
        } else if (mBmpBtn3 == view) {
            bmpSlot = BmpSlot.p3;
            mBmpBtn1.setSelected(false);
            mBmpBtn2.setSelected(false);
            mBmpBtn3.setSelected(true);
            applyBmp(getBmpItem(bmpSlot));
        } else if (mTextBtn1 == view) {
            textSlot = TextSlot.text1;
            mTextBtn1.setSelected(true);
            mTextBtn2.setSelected(false);
            updateTextUi(getTextItem(textSlot));
        } else if (mTextBtn2 == view) {
            textSlot = TextSlot.text2;
            mTextBtn1.setSelected(false);
            mTextBtn2.setSelected(true);
            updateTextUi(getTextItem(textSlot));
        }
    }

    private View currentSlotView() {
        // Maps the remembered slot back to its button so that mode switches restore the last slot;
        // the fallbacks return the first button.
        if (!isTextMode()) {
            switch (bmpSlot) {
                case p1:
                    return mBmpBtn1;
                case p2:
                    return mBmpBtn2;
                case p3:
                    return mBmpBtn3;
                default:
                    return mBmpBtn1;
            }
        } else {
            switch (textSlot) {
                case text1:
                    return mTextBtn1;
                case text2:
                    return mTextBtn2;
            }
        }
        return mTextBtn1;
    }

    private void switchTextPanel(View view) {
        // Any view other than the colour or position tab selects the size panel. The colour tab
        // also retries loading the wheel adapters, which loadColorAdapters stops after its third
        // call.
        if (mTextColorLayout == view) {
            mTextColorLayout.setSelected(true);
            mTextPosLayout.setSelected(false);
            mTextSizeLayout.setSelected(false);

            mRightDirectView.setVisibility(View.GONE);
            mRightTextSizeView.setVisibility(View.GONE);
            mRightTextColorView.setVisibility(View.VISIBLE);

            loadColorAdapters();
        } else if (mTextPosLayout == view) {
            mTextColorLayout.setSelected(false);
            mTextPosLayout.setSelected(true);
            mTextSizeLayout.setSelected(false);

            mRightDirectView.setVisibility(View.VISIBLE);
            mRightTextSizeView.setVisibility(View.GONE);
            mRightTextColorView.setVisibility(View.GONE);
        } else {
            mTextColorLayout.setSelected(false);
            mTextPosLayout.setSelected(false);
            mTextSizeLayout.setSelected(true);

            mRightDirectView.setVisibility(View.GONE);
            mRightTextSizeView.setVisibility(View.VISIBLE);
            mRightTextColorView.setVisibility(View.GONE);
        }
    }

    private OverlayConfig.ImageOverlay getBmpItem(BmpSlot slot) {
        // A null slot is accepted because BmpSlot.fromValue returns null for unknown codes in the
        // handler. Both getters return null until applyOsdInfo has filled the lists.
        if (slot == null) {
            return null;
        }
        if (slot.getValue() < bmpItems.size()) {
            return bmpItems.get(slot.getValue());
        }
        return null;
    }

    private OverlayConfig.TextOverlay getTextItem(TextSlot slot) {
        // Unlike getBmpItem, this needs a non-null slot; textSlot starts at text1 and is only ever
        // set to constants.
        if (slot.getValue() < textItems.size()) {
            return textItems.get(slot.getValue());
        }
        return null;
    }

    @Override
    public void onCreate2() {
        // Drops every pending message and runnable on handler, including a delayed adapter post,
        // so none of them reaches the views afterwards.
        ListenerHub.getInstance().removeListener(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onAccountObject(
            String ip, InputSource inputSource, Settings2 settings2) {
        // Only callbacks for the main input of this screen's device pass. Each callback hands its
        // payload to handler, where all view changes happen.
        if (inputSource != InputSource.main || !AppUtils.equalsNullSafe(ip, deviceIp)) {
            return;
        }
        // Handler case 255 applies only the first such object.
        sendMessageWithObj(handler, 255, settings2);
    }

    @Override
    public void onAccountNamed(String ip, InputSource inputSource, String errorMessage) {
        if (inputSource != InputSource.main || !AppUtils.equalsNullSafe(ip, deviceIp)) {
            return;
        }
        sendMessageWithObj(handler, 254, errorMessage);
    }

    @Override
    public void onReplyObject(
            String ip,
            InputSource inputSource,
            OverlayConfig overlayConfig,
            String object) {
        if (inputSource != InputSource.main || !AppUtils.equalsNullSafe(ip, deviceIp)) {
            return;
        }
        sendMessageWithObj(handler, 252, object);
    }

    @Override
    public void onReply(String s, InputSource inputSource, OverlayConfig overlayConfig) {
        if (inputSource != InputSource.main || !AppUtils.equalsNullSafe(s, deviceIp)) {
            return;
        }
        sendMessageWithObj(handler, 253, overlayConfig);
    }

    @Override
    public void onReplyDetail(
            String ip,
            InputSource inputSource,
            int status,
            String cmd,
            String cmdRargs) {
        if (inputSource != InputSource.main || !AppUtils.equalsNullSafe(ip, deviceIp)) {
            return;
        }
        // The handler case for this code reads msg.arg1 as a slot value and msg.obj as the toast
        // text; the bundle carries cmd under the path key.
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.path.getKey(), cmd);
        sendMessageWithData(handler, CMD_OSD_UP_BMP_FAIL, status, 0, cmdRargs, bundle);
    }

    @Override
    public void onReplyInt(
            String ip, InputSource inputSource, int status, String cmd) {
        if (inputSource != InputSource.main || !AppUtils.equalsNullSafe(ip, deviceIp)) {
            return;
        }
        // The handler case for this code reads msg.arg1 as a slot value and msg.obj as the
        // uploaded file path.
        sendMessageWithData(handler, CMD_OSD_UP_BMP_SUCCESS, status, 0, cmd, null);
    }

    /**
     * value is both the index into bmpItems and the slot number passed to uploadOsdBmp. fromValue
     * returns null for anything outside 0–2.
     */
    private enum BmpSlot {
        p1(0),
        p2(1),
        p3(2);
        final int value;

        BmpSlot(int i) {
            value = i;
        }

        public static BmpSlot fromValue(int value) {
            for (BmpSlot s : values()) {
                if (value == s.value) {
                    return s;
                }
            }
            return null;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * value indexes textItems.
     */
    private enum TextSlot {
        text1(0),
        text2(1);
        final int value;

        TextSlot(int i) {
            value = i;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * afterTextChanged runs both for typing and for setText in setTextIfChanged. In text mode it
     * stores the whole text into the current slot and redraws the preview.
     */
    public TextWatcher textWatcher =
            new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable editable) {
                    if (isTextMode()) {
                        String text = editable.toString();
                        OverlayConfig.TextOverlay item = getTextItem(textSlot);
                        if (item != null) {
                            item.setText(text);
                            updateTextPreview(item);
                        }
                    }
                }
            };
    /**
     * Settings accepted by handler case 255.
     */
    private Settings2 osdInfo;
    private String deviceIp;
    private OverlayConfig osdConfig; // 设置中读取的OSD配置信息
    /**
     * Slot choices survive mode switches and default to the first slot of each kind.
     */
    private BmpSlot bmpSlot = BmpSlot.p1;
    private TextSlot textSlot = TextSlot.text1;
    /**
     * applyOsdInfo pads these to two and three items; the editing controls change these items in
     * place and set() sends them.
     */
    private List<OverlayConfig.TextOverlay> textItems = new ArrayList<>();
    private List<OverlayConfig.ImageOverlay> bmpItems = new ArrayList<>();
    private TextView previewText;
    /**
     * Preview area in pixels: x is the container's measured width and y is derived from the
     * resolution's aspect. It is the upper bound in applyPreviewPosition.
     */
    private Point containerSize = new Point();
    private float previewScale; // 预览区宽度与分辨率宽度之比
    /**
     * Device resolution chosen in handler case 255; it is the upper bound in clampPreviewSize.
     */
    private Point resolution = new Point();
    /**
     * Makes the pre-draw setup run only once.
     */
    private boolean layoutReady;
    /**
     * Top-left of the preview in container pixels, shared by dragging, the arrow buttons and both
     * preview updates.
     */
    private Point previewPosition = new Point();
    /**
     * Four device units converted to pixels, matching the lower bound of 4 in clampPreviewSize;
     * with scale 0.5 it is 2.
     */
    private int minMargin;
    OverlayConfig.BackgroundColor[] bgColors;
    OverlayConfig.TextColor[] textColors;
    /**
     * Set by initLayout so later settings replies are ignored.
     */
    boolean initialized;

    private void setTextIfChanged(String text) {
        // Replaces the text only when it differs, then puts the cursor at the end, so a slot
        // reload does not reset what the user is typing.
        if (!AppUtils.equalsNullSafe(text, mTextEditText.getText().toString())) {
            mTextEditText.setText(text);
            KeyboardUtils.moveCursorToEnd(mTextEditText);
        }
    }

    private void applyBmp(OverlayConfig.ImageOverlay item) {
        if (item == null) {
            return;
        }
        int l = 0;
        // applyBmp only loads the image slot's values into the controls and preview; the seek-bar
        // offset mirrors the listener, which is zero.
        mBmpAlphaSeekbar.setProgress(item.getOpacity() + l);
        updateBmpUi(item);
        updateBmpPreview(item);
    }

    private int retryCount;

    private void updateBmpUi(OverlayConfig.ImageOverlay item) {
        if (item == null) {
            return;
        }
        // The pick label shows a prompt when nothing is picked, the file name inside the uploading
        // string while isSelected is set, and otherwise the picked file name.
        if (item.getLabel() == null) {
            mBmpPickNameTextView.setText(R.string.osd_bmp_text_pick);
        } else {
            if (item.isSelected()) {
                mBmpPickNameTextView.setText(
                        getString(
                                R.string.osd_upload_pick_name_s,
                                AppUtils.getFileName(item.getLabel())));
            } else {
                mBmpPickNameTextView.setText(AppUtils.getFileName(item.getLabel()));
            }
        }

        // The show check box can be used only when the device already holds an image for this slot
        // (non-blank path). Otherwise it is cleared before being disabled.
        if (!AppUtils.isBlank(item.getPath())) {
            mBmpCheckBox.setEnabled(true);
            mBmpCheckBox.setChecked(item.isEnabled());
        } else {
            mBmpCheckBox.setChecked(false);
            mBmpCheckBox.setEnabled(false);
        }
        mBmpNameTextView.setText(item.getPath());
    }

    private void applyOsdInfo(OverlayConfig config) {
        if (config == null) {
            return;
        }
        // Existing items are discarded; null entries from the device become blank items.
        osdConfig = config;
        textItems.clear();
        bmpItems.clear();
        if (config.getTexts() != null) {
            for (OverlayConfig.TextOverlay overlay : config.getTexts()) {
                if (overlay == null) {
                    overlay = new OverlayConfig.TextOverlay();
                }
                textItems.add(overlay);
            }
        }
        // Pads to exactly two when fewer arrive: one text from the device gets one blank. With
        // four, nothing is added and only the first two are reachable through TextSlot.
        int requires = 2 - textItems.size();
        for (int i = requires; i > 0; i--) {
            textItems.add(new OverlayConfig.TextOverlay());
        }
        if (config.getImages() != null) {
            for (OverlayConfig.ImageOverlay overlay : config.getImages()) {
                if (overlay == null) {
                    overlay = new OverlayConfig.ImageOverlay();
                }
                bmpItems.add(overlay);
            }
        }
        // Same padding for images up to three, the count BmpSlot can address.
        requires = 3 - bmpItems.size();
        for (int i = requires; i > 0; i--) {
            bmpItems.add(new OverlayConfig.ImageOverlay());
        }
    }

    /**
     * Converts a pixel position to device coordinates for the current slot and leaves
     * previewPosition unchanged.
     */
    private void clampPreviewSize(int x, int y) {
        // 换算为相对分辨率的坐标,然后取整到2的倍数
        x = (int) (x / previewScale) / 2 * 2;
        // Example with previewScale 0.4: x 103 gives 257.5, truncated to 257 and rounded down to
        // even 256; x 1 gives 2, raised to the minimum 4.
        y = (int) (y / previewScale) / 2 * 2;
        if (x < 4) {
            x = 4;
        }
        if (y < 4) {
            y = 4;
        }
        if (x > resolution.x) {
            x = resolution.x;
        }
        if (y > resolution.y) {
            y = resolution.y;
        }
        // isTextMode negates isBmpMode, so exactly one branch runs.
        if (isBmpMode()) {
            OverlayConfig.ImageOverlay item = getBmpItem(bmpSlot);
            if (item != null) {
                item.setX(x);
                item.setY(y);
            }
        } else if (isTextMode()) {
            OverlayConfig.TextOverlay item = getTextItem(textSlot);
            if (item != null) {
                item.setX(x);
                item.setY(y);
            }
        }
    }

    private void applyPreviewPosition() {
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) previewText.getLayoutParams();
        // Keeps the pixel position within minMargin and the container size, the same range
        // clampPreviewSize enforces in device units.
        if (previewPosition.x < minMargin) {
            previewPosition.x = minMargin;
        }
        if (previewPosition.x > containerSize.x) {
            previewPosition.x = containerSize.x;
        }
        if (previewPosition.y < minMargin) {
            previewPosition.y = minMargin;
        }
        if (previewPosition.y > containerSize.y) {
            previewPosition.y = containerSize.y;
        }
        // Only the top and left margins move the view; it stays WRAP_CONTENT.
        params.setMargins(
                previewPosition.x, previewPosition.y, 0, 0);
        previewText.setLayoutParams(params);
    }

    private void updateResolution(int width, int height) {
        // Shown as width*height; resolution must be set before initLayout computes previewScale
        // from it.
        mTagResolutionTextView.setText(width + "*" + height);
        resolution.y = height;
        resolution.x = width;
        HmLogger.logDebug(getClassTag(), "update Resolution=" + resolution);
    }

    private void updateTextPreview(OverlayConfig.TextOverlay item) {
        // The device coordinates are scaled into pixels, so the preview follows values loaded from
        // the device or changed by clampPreviewSize.
        previewPosition.x = (int) (item.getX() * previewScale);
        previewPosition.y = (int) (item.getY() * previewScale);
        previewText.setText(item.getText3());
        previewText.setBackgroundColor(item.getBackgroundColor().getArgb());
        previewText.setTextColor(item.getTextColor().getArgb());
        // getScaledSize()/255 sets the transparency of both the view and its colour background;
        // for example, 128 gives about 0.5.
        previewText.setAlpha(item.getScaledSize() / 255f);
        previewText.getBackground().setAlpha(item.getScaledSize());
        // Font size is getRotation in device pixels times previewScale: 32 at scale 0.5 draws 16
        // px.
        previewText.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.getRotation() * previewScale);
        previewText.setPadding(10, 10, 10, 10);
        applyPreviewPosition();
        // Blank text hides the preview entirely.
        if (AppUtils.isBlank(item.getText3())) {
            previewText.setVisibility(View.GONE);
        } else {
            previewText.setVisibility(View.VISIBLE);
        }
    }

    private void updateTextUi(OverlayConfig.TextOverlay item) {
        if (item == null) {
            return;
        }
        // Inverse of the size listener's +8; for example, 32 restores progress 24.
        mTextSizeSeekbar.setProgress(item.getRotation() - 8);
        mTextAlphaSeekbar.setProgress(item.getSize() + 0);
        // The wheel index is the position in values(), the order used to build the adapters.
        mTextColorWheelView.setCurrentItem(item.getTextColor().ordinal());
        mTextBgColorWheelView.setCurrentItem(item.getBackgroundColor().ordinal());
        setTextIfChanged(item.getText3());
        updateTextPreview(item);
    }

    private void updateBmpPreview(OverlayConfig.ImageOverlay item) {
        // An image slot is drawn as a red box labelled with the slot name (p1, p2 or p3), not the
        // image itself.
        previewPosition.x = (int) (item.getX() * previewScale);
        previewPosition.y = (int) (item.getY() * previewScale);
        previewText.setBackgroundColor(Color.RED);
        previewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        int padding = DensityUtils.dipToPx(this, 15.0F);
        previewText.setPadding(padding, padding, padding, padding);
        previewText.setText(bmpSlot.toString());
        // Transparency comes from getOpacityByte()/255 on both the view and its background.
        previewText.setAlpha(item.getOpacityByte() / 255f);
        previewText.getBackground().setAlpha(item.getOpacityByte());
        applyPreviewPosition();
        // Hidden when the device holds no image for the slot or the slot is switched off.
        if (AppUtils.isBlank(item.getPath()) || !item.isEnabled()) {
            previewText.setVisibility(View.GONE);
        } else {
            previewText.setVisibility(View.VISIBLE);
        }
    }

    private static final int CMD_OSD_UP_BMP_FAIL = 250;
    private static final int CMD_OSD_UP_BMP_SUCCESS = 251;

    private Handler handler =
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 255:
                            // Only the first non-null settings is applied; initLayout sets
                            // initialized, so later replies are ignored.
                            if (msg.obj != null && !initialized) {
                                osdInfo = (Settings2) msg.obj;
                                applyOsdInfo(osdInfo.getOverlayConfig());
                                EncoderConfig enc = osdInfo.getEncoderConfig();
                                // Uses the VideoResolution whose size equals the encoder's, or
                                // 1920×1080 when none matches. The loop does not break, so the
                                // last match wins.
                                VideoResolution res = VideoResolution.r_1920_1080;
                                for (VideoResolution t : VideoResolution.values()) {
                                    if (t.getHeight() == enc.getHeight()
                                            && enc.getWidth() == t.getWidth()) {
                                        res = t;
                                    }
                                }
                                updateResolution(res.getWidth(), res.getHeight());
                                initLayout();
                            }
                            break;
                        case 254:
                            String accountErr = (String) msg.obj;
                            showErrorToast(accountErr);
                            // The account error is shown both as a toast and on the empty layout.
                            mEmptyLayout.setErrorType(1);
                            mEmptyLayout.setErrorImag(R.drawable.pagefailed_bg);
                            mEmptyLayout.setErrorMessage(accountErr);
                            break;
                        case CMD_OSD_UP_BMP_FAIL:
                            String errorMsg = (String) msg.obj;
                            showErrorToast(errorMsg);
                            int slotCode = msg.arg1;
                            OverlayConfig.ImageOverlay item =
                                    getBmpItem(BmpSlot.fromValue(slotCode));
                            if (item != null) {
                                // Clears the uploading flag even when another slot is on screen.
                                // The controls are refreshed only if the failed slot is the one
                                // being shown.
                                item.setSelected(false);
                                if (isBmpMode() && bmpSlot.value == slotCode) {
                                    updateBmpUi(item);
                                }
                            }
                            break;
                        case CMD_OSD_UP_BMP_SUCCESS:
                            slotCode = msg.arg1;
                            item = getBmpItem(BmpSlot.fromValue(slotCode));
                            String file = AppUtils.getFileName((String) msg.obj);
                            showErrorToast(getString(R.string.osd_upload_success_s, file));
                            if (item != null) {
                                item.setSelected(false);
                                // After success, the device path becomes the uploaded file name
                                // and the picked label is cleared, so a new pick is needed for
                                // another upload.
                                item.setPath(file);
                                item.setLabel(null);
                                if (isBmpMode() && bmpSlot.value == slotCode) {
                                    updateBmpUi(item);
                                }
                            }
                            break;
                        case 252:
                            dismissLoading();
                            showErrorToast((String) msg.obj);
                            break;
                        case 253:
                            dismissLoading();
                            showErrorToastRes(R.string.set_success);
                            break;
                    }
                }
            };

    private void initLayout() {
        if (initialized) {
            return;
        }
        initialized = true;
        // Checking the text button triggers the radio listener when the selection changes. At that
        // point previewScale is still 0, so onPreDraw calls showTextMode again once the scale is
        // known.
        mRadioGroup.check(R.id.rb_osd_text);
        // These maxima fix the ranges the seek-bar listeners rely on: text size 8–72, transparency
        // and opacity 0–128.
        mTextSizeSeekbar.setMax(64);
        mTextAlphaSeekbar.setMax(128);
        mBmpAlphaSeekbar.setMax(128);

        scaleDetector = new ScaleGestureDetector(this, new PinchListener());
        mContentView.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(4);
        // Sizes the preview area to the full screen; the container below is then measured against
        // it.
        mShowView.getLayoutParams().width = ScreenUtils.getScreenWidth(this);
        mShowView.getLayoutParams().height = ScreenUtils.getScreenHeight(this);
        mContainerView
                .getViewTreeObserver()
                .addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                // The listener stays registered and runs before every draw, but
                                // the setup happens once, on the first pass with a non-zero width.
                                // Returning true lets drawing continue.
                                if (!layoutReady) {
                                    containerSize.x = mContainerView.getMeasuredWidth();
                                    if (containerSize.x == 0) {
                                        return true;
                                    }
                                    // Example: a 960 px container and 1920×1080 give scale 0.5,
                                    // height 540 and minMargin 2.
                                    previewScale = (containerSize.x * 1.0f) / (resolution.x * 1.0f);
                                    int height = (int) (previewScale * resolution.y);
                                    minMargin = (int) (4 * previewScale);
                                    containerSize.y = height;
                                    mContainerView.getLayoutParams().height = height;
                                    HmLogger.logDebug(
                                            getClassTag(), "get show container =" + containerSize);
                                    // showTextMode runs before bindListeners, so filling the
                                    // controls for the first slot does not pass through the
                                    // listeners.
                                    showTextMode();
                                    bindListeners();
                                    layoutReady = true;
                                }
                                return true;
                            }
                        });
    }
}
