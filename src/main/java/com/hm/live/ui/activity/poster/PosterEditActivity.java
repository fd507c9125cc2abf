/*
 * Lets the user compose a poster: a background picture and movable text or picture overlays inside
 * a container whose width is derived from its measured height. Each overlay view is paired in a
 * holder with its style object, TextStyle or OverlayState. Controls write into the selected
 * holder's object, and refreshView copies that object onto the views. selectedTextHolder and
 * selectedImageHolder keep at most one holder selected. Confirm draws the outer container into a
 * bitmap, saves it as a photo, and closes once a file name comes back.
 */
package com.hm.live.ui.activity.poster;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import com.hm.live.ui.activity.BmpImagePickActivity;
import com.hm.live.ui.widgets.func.ColorPickDialog;

import app.overlay.OverlayState;
import app.overlay.TextStyle;

import app.base2.AdapterViewHolder;
import app.base2.BaseCompatActivity;

import app.model3.IntentKey;
import app.model3.PhoneRotation;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.disposables.Disposable;

import app.util2.DensityUtils;
import app.util2.FileUtils2;
import app.util2.FrescoUtils;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;

import app.util3.HmLogger;
import app.util3.RequestScheduler;

public class PosterEditActivity extends BaseCompatActivity {
    @BindView(R.id.text_size_seekBar)
    SeekBar mTextSizeSeekbar;
    @BindView(R.id.text_alpha_seekBar)
    SeekBar mTextAlphaSeekBar;
    @BindView(R.id.font_b)
    View mTextFontB;
    @BindView(R.id.font_i)
    View mTextFontI;
    @BindView(R.id.font_u)
    View mTextFontU;
    @BindView(R.id.text_edit)
    EditText mTextEdit;
    @BindView(R.id.text_edit_cancel_btn)
    View mTextCancelBtn;
    @BindView(R.id.text_color)
    View mTextColorView;


    @BindView(R.id.pic_view)
    View mPicLayout;
    @BindView(R.id.pic_alpha_seekBar)
    SeekBar mPicAlphaSeekBar;
    @BindView(R.id.pic_size_seekBar)
    SeekBar mPicSizeSeekBar;

    @BindView(R.id.view_text)
    View mTextLayout;


    @BindView(R.id.title_text)
    TextView mTitleTextView;

    @BindView(R.id.image_background)
    SimpleDraweeView mBackGroundImageView;

    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.container_out)
    FrameLayout mContainerOut;
    @BindView(R.id.bottom_layout)
    LinearLayout mBottomLayout;
    /**
     * The overlay being edited: selectImage and selectText keep at most one of these non-null, and
     * clearSelection nulls both.
     */
    ImageViewHolder selectedImageHolder;
    TextViewHolder selectedTextHolder;
    /**
     * Drag state shared by every overlay's touch listener: the finger's raw position and the
     * overlay's margins at ACTION_DOWN, from which each ACTION_MOVE computes new margins, so only
     * one drag is tracked at a time.
     */
    boolean dragging = false;
    float touchStartX;
    float touchStartY;
    int dragStartMarginLeft;
    int dragStartMarginTop;
    /**
     * Created once in init and reused; its confirm callback colours the selected text.
     */
    private ColorPickDialog colorPickDialog;

    /**
     * Creates the colour picker and sets the title, then sizes the poster area once layout has
     * given the outer container a height.
     */
    @Override
    public void init() {
        initColorPicker();
        mTitleTextView.setText(R.string.poster_edit_title);
        mContainerOut.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener stays registered and runs before every frame; this flag limits
                // resizing to the first pass with a nonzero measured height, and returning while
                // the height is 0 waits for a later pass.
                if (!containerSizeReady) {
                    containerSize.y = mContainerOut.getMeasuredHeight();
                    if (containerSize.y == 0) {
                        return true;
                    }
                    containerSizeReady = true;
                    // Width is derived from the height by SourceHelper.scaleHeightPx; the outer
                    // container, bottom bar and background image all take this width so they line
                    // up.
                    containerSize.x = (int) SourceHelper.scaleHeightPx(containerSize.y);
                    HmLogger.logDebug(getClassTag(), "get show container =" + containerSize);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mContainerOut.getLayoutParams();
                    layoutParams.width = containerSize.x;
                    layoutParams.height = containerSize.y;
                    mContainerOut.setLayoutParams(layoutParams);

                    layoutParams = (FrameLayout.LayoutParams) mBottomLayout.getLayoutParams();
                    layoutParams.width = containerSize.x;
                    // The bottom bar keeps a fixed 72 dp height but follows the poster width.
                    layoutParams.height = DensityUtils.dp2px(getApplicationContext(), 72.0F);
                    mBottomLayout.setLayoutParams(layoutParams);

                    layoutParams = (FrameLayout.LayoutParams) mBackGroundImageView.getLayoutParams();
                    layoutParams.width = containerSize.x;
                    layoutParams.height = containerSize.y;
                    mBackGroundImageView.setLayoutParams(layoutParams);
                }
                // Returning true lets the frame draw, including the pass that just changed layout
                // params.
                return true;
            }
        });
    }

    private void initColorPicker() {
        colorPickDialog = new ColorPickDialog(this);
        colorPickDialog.setListener(new ColorPickDialog.ColorConfirmListener() {
            @Override
            public void onConfirmed(Dialog dialog, int selection) {
                // selection is the chosen colour; the swatch always updates, but the colour is
                // stored and drawn only when a text overlay is selected.
                mTextColorView.setBackgroundColor(selection);
                if (selectedTextHolder != null) {
                    selectedTextHolder.textData.setSelection(selection);
                    refreshView();
                }
            }
        });
    }

    /**
     * Inverse of scaleFromProgress, used to place the image size bar: scale 1.5 gives 50 + 0.5 *
     * 10 = 55, scale 0.8 gives 50 - 0.2 * 100 = 30; the int cast drops fractions, so 1.55 also
     * gives 55.
     */
    private int progressFromScale(float scale) {
        if (scale > 1) {
            int i = (int) (50f + (scale - 1f) * 10);
            return i;
        } else if (scale < 1) {
            int i = (int) (50f - (1f - scale) * 100);
            return i;
        } else {
            return 50;
        }
    }

    /**
     * Displayed size of an image overlay: the file's pixel width (step) and height (count), read
     * in addImage, each multiplied by the size scale kept in opacity; a 400x300 picture at scale
     * 1.5 shows as 600x450.
     */
    private Point imageSizeOf(OverlayState imageData) {
        Point point = new Point();
        point.x = (int) (imageData.getStep() * imageData.getOpacity());
        point.y = (int) (imageData.getCount() * imageData.getOpacity());
        return point;
    }

    // Progress 50 is scale 1; below it each step shrinks by 1%, above it each step grows by 10%.
    private float scaleFromProgress(float progress) {
        // With SeekBar's default max of 100 the scale runs from 0.5 at progress 0 to 6 at progress
        // 100; progress 55 gives 1.5 and 30 gives 0.8.
        if (progress == 50) {
            return 1;
        } else if (progress < 50) {
            return 1f - (50f - progress) / 100;
        } else {
            return (progress - 50f) / 10 + 1f;
        }
    }

    /**
     * Copies the selected holder's style object onto its views; every control change calls it
     * after updating that object.
     */
    private void refreshView() {
        if (selectedTextHolder != null) {
            HmLogger.logDebug(getClassTag(), "refreshView TEXT");
            TextStyle style = selectedTextHolder.textData;
            TextView view = selectedTextHolder.text;
            Paint textPaint = view.getPaint();
            textPaint.setFakeBoldText(style.isBold());
            textPaint.setUnderlineText(style.isUnderline());
            // A negative skew slants the glyph tops to the right as a faux italic; 0 removes the
            // slant.
            textPaint.setTextSkewX(style.isItalic() ? -0.5f : 0f);
            view.setTextColor(style.getSelection());
            // Size is stored in dip, 10 to 72 from the size bar.
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, style.getFontSize());
            if (style.isItalic()) {
                // With italic on, a trailing space is appended, widening the wrap-content view by
                // one space while the skew is active.
                view.setText(style.getText() + " ");
            } else {
                view.setText(style.getText());
            }
            view.setAlpha(style.getAlpha());
        }
        if (selectedImageHolder != null) {
            HmLogger.logDebug(getClassTag(), "refreshView IMAGE");
            OverlayState imageData = selectedImageHolder.imageData;
            View imageView = selectedImageHolder.image;

            // The image and its enclosing layout both get the scaled size, so the wrapper follows
            // the picture when it is resized.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            Point point = imageSizeOf(imageData);
            layoutParams.width = point.x;
            layoutParams.height = point.y;
            imageView.setLayoutParams(layoutParams);

            layoutParams = (FrameLayout.LayoutParams) selectedImageHolder.layout.getLayoutParams();
            layoutParams.width = point.x;
            layoutParams.height = point.y;
            selectedImageHolder.layout.setLayoutParams(layoutParams);

            selectedImageHolder.image.setImageURI(FrescoUtils.toFileUri(imageData.getLabel()));
            // zoom holds the picture's transparency, 0.2 to 1.0 from its seek bar.
            selectedImageHolder.image.setAlpha(imageData.getZoom());
        }
    }

    private void selectImage(ImageViewHolder holder) {
        // Holders are compared by their data's creation time; re-selecting the current image, as
        // each ACTION_DOWN on it does, leaves its controls untouched.
        if (selectedImageHolder != null && selectedImageHolder.imageData.getCreatedTime() == holder.imageData.getCreatedTime()) {
            return;
        }
        // clearSelection un-highlights the old holder and hides both panels before the new holder
        // is set.
        clearSelection();
        selectedImageHolder = holder;
        selectedTextHolder = null;
        showImageControls();
    }

    private void selectText(TextViewHolder holder) {
        // Same rule as selectImage: touching the text already being edited does not reload its
        // controls.
        if (selectedTextHolder != null && selectedTextHolder.textData.getCreatedTime() == holder.textData.getCreatedTime()) {
            return;
        }
        clearSelection();
        selectedImageHolder = null;
        selectedTextHolder = holder;
        showTextControls();
    }

    private void setBackgroundImage(String path) {
        // path is a file path, turned into a Fresco file URI.
        mBackGroundImageView.setImageURI(FrescoUtils.toFileUri(path));
    }

    private void pickColor(int selection) {
        // The picker opens preset to the current colour; nothing happens before initColorPicker
        // has run.
        if (colorPickDialog != null) {
            HmLogger.logDebug(getClassTag(), "pick color=" + selection);
            colorPickDialog.setColor(selection);
            colorPickDialog.show();
        }
    }

    private void showImageControls() {
        mTextLayout.setVisibility(View.GONE);
        mPicLayout.setVisibility(View.VISIBLE);
        // The holder is already selected, so each setProgress below that changes a bar fires its
        // listener, which writes the value back into this imageData and refreshes.
        if (selectedImageHolder != null) {
            selectedImageHolder.layout.setSelected(true);
            OverlayState imageData = selectedImageHolder.imageData;
            mPicSizeSeekBar.setProgress(progressFromScale(imageData.getOpacity()));
            // Transparency 0.2..1.0 maps to progress 0..80, e.g. zoom 0.55 gives 35.
            mPicAlphaSeekBar.setProgress((int) (imageData.getZoom() * 100) - 20);
            refreshView();
        }
    }

    private void showTextControls() {
        mTextLayout.setVisibility(View.VISIBLE);
        mPicLayout.setVisibility(View.GONE);
        if (selectedTextHolder != null) {
            selectedTextHolder.layout.setSelected(true);
            TextStyle style = selectedTextHolder.textData;
            // setText fires the TextWatcher, which copies the same text back into the selected
            // style.
            mTextEdit.setText(style.getText());
            mTextAlphaSeekBar.setProgress((int) (style.getAlpha() * 100) - 20);
            mTextFontB.setSelected(style.isBold());
            mTextFontU.setSelected(style.isUnderline());
            mTextFontI.setSelected(style.isItalic());
            // Font size 10..72 maps to progress 0..62, e.g. size 24 gives 14.
            mTextSizeSeekbar.setProgress(style.getFontSize() - 10);
            mTextColorView.setBackgroundColor(style.getSelection());
            refreshView();
        }
    }

    @Override
    public void getId() {

    }

    @OnClick(R.id.cancel)
    public void cancel() {
        finish();
    }

    /**
     * Request code 240 makes onActivityResult use the picked file as the background.
     */
    @OnClick(R.id.image_background)
    public void clickBackGround() {
        Intent intent = new Intent(this, BmpImagePickActivity.class);
        intent.putExtra(IntentKey.flag.getKey(), true);
        startActivityForResult(intent, 240);
    }

    @OnClick(R.id.font_b)
    public void clickFontB() {
        // The toggled state comes from the button, but button and style change only when text is
        // selected; with nothing selected the click has no effect.
        boolean selected = !mTextFontB.isSelected();
        if (selectedTextHolder != null) {
            mTextFontB.setSelected(selected);
            selectedTextHolder.textData.setBold(selected);
            refreshView();
        }
    }

    @OnClick(R.id.font_i)
    public void clickFontI() {
        boolean selected = !mTextFontI.isSelected();
        if (selectedTextHolder != null) {
            mTextFontI.setSelected(selected);
            selectedTextHolder.textData.setItalic(selected);
            refreshView();
        }
    }

    @OnClick(R.id.font_u)
    public void clickFontU() {
        boolean selected = !mTextFontU.isSelected();
        if (selectedTextHolder != null) {
            mTextFontU.setSelected(selected);
            selectedTextHolder.textData.setUnderline(selected);
            refreshView();
        }
    }

    /**
     * Request code 241 makes onActivityResult add the picked file as a new overlay.
     */
    @OnClick(R.id.image)
    public void clickImage() {
        Intent intent = new Intent(this, BmpImagePickActivity.class);
        intent.putExtra(IntentKey.flag.getKey(), true);
        startActivityForResult(intent, 241);
    }

    @OnClick(R.id.pic_del)
    public void clickPicDel() {
        if (selectedImageHolder != null) {
            // Removes the whole inflated overlay view that addImage put into mContainer.
            mContainer.removeView(selectedImageHolder.rootView);
        }
        clearSelection();
    }

    @OnClick(R.id.text)
    public void clickText() {
        addText();
    }

    @OnClick(R.id.text_edit_cancel_btn)
    public void clickTextCancel() {
    }

    @OnClick(R.id.text_color)
    public void clickTextColor() {
        if (selectedTextHolder != null) {
            pickColor(selectedTextHolder.textData.getSelection());
        }
    }

    @OnClick(R.id.text_del)
    public void clickTextDel() {
        if (selectedTextHolder != null) {
            // Removes the text overlay's inflated root view from the container.
            mContainer.removeView(selectedTextHolder.rootView);
        }
        clearSelection();
    }

    @OnClick(R.id.text_size_add)
    public void clickTextSizeAdd() {
        // Only moves the bar; SeekBar keeps progress within 0..62, and the bar's listener applies
        // the new size to the selected text.
        mTextSizeSeekbar.setProgress(mTextSizeSeekbar.getProgress() + 1);
    }

    @OnClick(R.id.text_size_del)
    public void clickTextSizeDel() {
        mTextSizeSeekbar.setProgress(mTextSizeSeekbar.getProgress() - 1);
    }

    /**
     * Leaves nothing selected and both control panels hidden; works when nothing is selected.
     */
    private void clearSelection() {
        if (selectedTextHolder != null) {
            selectedTextHolder.layout.setSelected(false);
        }
        if (selectedImageHolder != null) {
            selectedImageHolder.layout.setSelected(false);
        }
        selectedTextHolder = null;
        selectedImageHolder = null;
        mTextLayout.setVisibility(View.GONE);
        mPicLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.confirm)
    public void confirm() {
        // Clearing first drops the selected overlay's highlight before the capture, so it is not
        // drawn into the saved poster.
        clearSelection();
        if (mContainerOut != null) {
            // Captures the outer container with background and overlays at its on-screen size;
            // null means it has no size yet.
            Bitmap bmp = captureView(mContainerOut);
            if (bmp == null) {
                showErrorToastRes(R.string.error_save);
                HmLogger.logDebug(getClassTag(), "bmp==null");
                return;
            }
            // The save is handed to RequestScheduler; the emitter passes the saved name, or null
            // when saveBitmap gives none, to onNext.
            RequestScheduler.subscribe(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Throwable {
                    String name = FileUtils2.saveBitmap(FileUtils2.getPhotosDir(getApplicationContext()), bmp);
                    if (name != null) {
                        // Only a saved file is passed to the media scanner.
                        FileUtils2.scanMediaPath(getApplicationContext(), name);
                    }
                    HmLogger.logDebug(getClassTag(), "save name:" + name);
                    emitter.onNext(name);
                    emitter.onComplete();
                }
            }, new Observer<String>() {
                @Override
                public void onSubscribe(Disposable ds) {

                }

                @Override
                public void onNext(String s) {
                    // A null name means saving failed and the user stays on the screen; otherwise
                    // the path is shown and the activity closes.
                    if (s == null) {
                        showErrorToastRes(R.string.error_save);
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_success_save_path, s), Toast.LENGTH_LONG).show();
                        finish();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // An exception during the save also ends in the save error toast.
                    HmLogger.logDebug(getClassTag(), "throwable:" + e.getMessage());
                    showErrorToastRes(R.string.error_save);
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    @Override
    public void getIp() {

    }

    @Override
    public int getBitrate() {
        // The layout resource for this screen.
        return R.layout.activity_poster_edit;
    }

    /**
     * Adds a new text overlay with a default TextStyle at the container's top-left, selects it,
     * and lets it be dragged by its margins.
     */
    public void addText() {
        TextStyle textStyle = new TextStyle();
        View view = LayoutInflater.from(this).inflate(R.layout.view_poster_layout_textview, null);
        final TextViewHolder holder = new TextViewHolder(view);
        holder.textData = textStyle;
        // Wrap-content size lets the overlay grow and shrink with its text.
        mContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        // The select view is stretched to fill its parent so it covers the whole overlay.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.select.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        holder.select.setLayoutParams(layoutParams);

        // Selecting now opens the text panel loaded with the new style's defaults.
        selectText(holder);

        holder.layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking drops the pointer-index bits so multi-touch variants match the plain
                // action codes.
                int action = event.getAction() & MotionEvent.ACTION_MASK;
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        HmLogger.logVerbose(getClassTag(), "ACTION_DOWN TEXT");
                        // Raw screen coordinates are used because the view itself moves during the
                        // drag, which would shift view-relative coordinates.
                        float x = event.getRawX();
                        float y = event.getRawY();
                        dragging = true;
                        touchStartX = x;
                        touchStartY = y;
                        dragStartMarginLeft = ((FrameLayout.LayoutParams) holder.layout.getLayoutParams()).leftMargin;
                        dragStartMarginTop = ((FrameLayout.LayoutParams) holder.layout.getLayoutParams()).topMargin;
                        // Touch-down switches the panel to this overlay; selectText ignores it if
                        // the overlay is already selected.
                        selectText(holder);
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (dragging) {
                            float x = event.getRawX();
                            float y = event.getRawY();
                            float distanceX = x - touchStartX;
                            float distanceY = y - touchStartY;
                            // New margin is the start margin plus finger travel: start margin 100
                            // with the finger moving from 500 to 560 gives 160.
                            int toLeft = (int) (dragStartMarginLeft + distanceX);
                            int toTop = (int) (dragStartMarginTop + distanceY);
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.layout.getLayoutParams();
                            // Right and bottom margins are zeroed; only the left and top margins
                            // position the overlay.
                            layoutParams.setMargins(toLeft, toTop, 0, 0);
                            holder.layout.setLayoutParams(layoutParams);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        // Resetting dragging means a MOVE without a preceding DOWN moves nothing.
                        touchStartX = 0;
                        touchStartY = 0;
                        dragging = false;
                        break;
                    }

                }
                // Consuming every event keeps the MOVE and UP events of the gesture coming to this
                // listener.
                return true;
            }
        });
    }

    @Override
    public void onNewIntent2(Intent intent) {
        // Keeps the screen on, sets the orientation from PhoneRotation's default flag and makes
        // the window full screen.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //设置方向
        setRequestedOrientation(PhoneRotation.getDefault().getFlag());
        ScreenUtils.setFullScreenFlags(getWindow());
    }

    /**
     * Sets the seek bar ranges and attaches the listeners that write control changes into the
     * selected overlay; the picture size bar keeps SeekBar's default max.
     */
    @Override
    public void getStrategy() {
        // Text size progress 0..62 maps to 10..72 dip; both alpha bars run 0..80 and map to
        // 0.2..1.0, so an overlay never becomes fully transparent.
        mTextSizeSeekbar.setMax(62);
        mPicAlphaSeekBar.setMax(80);
        mTextAlphaSeekBar.setMax(80);

        mTextSizeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (selectedTextHolder != null) {
                    // The offset of 10 matches showTextControls, which subtracts 10 when loading a
                    // style.
                    selectedTextHolder.textData.setFontSize(progress + 10);
                    refreshView();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mTextAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (selectedTextHolder != null) {
                    // Progress 30 gives alpha (30 + 20) / 100 = 0.5.
                    selectedTextHolder.textData.setAlpha((progress + 20) * 1f / 100);
                    refreshView();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mPicAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (selectedImageHolder != null) {
                    // The picture's transparency is stored in zoom, on the same 0.2..1.0 scale as
                    // text alpha.
                    selectedImageHolder.imageData.setZoom((progress + 20) * 1f / 100);
                    refreshView();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mPicSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (selectedImageHolder != null) {
                    // The picture's size scale is stored in opacity; progress 55 stores 1.5.
                    selectedImageHolder.imageData.setOpacity(scaleFromProgress(progress));
                    refreshView();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mTextEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole field is read each time and replaces the style's text.
                String txt = mTextEdit.getText().toString();
                if (selectedTextHolder != null) {
                    selectedTextHolder.textData.setText(txt);
                    refreshView();
                }
            }
        });
    }

    /**
     * Adds a picture overlay from a file path; only the file's bounds are decoded to get its pixel
     * size, which refreshView multiplies by the size scale.
     */
    public void addImage(String path) {
        OverlayState imageData = new OverlayState();
        imageData.setLabel(path);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // inJustDecodeBounds fills opts with the dimensions only and allocates no pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        HmLogger.logDebug(getClassTag(), "read height=" + opts.outHeight + ",width=" + opts.outWidth);
        imageData.setCount(opts.outHeight);
        imageData.setStep(opts.outWidth);
        View view = LayoutInflater.from(this).inflate(R.layout.view_poster_layout_imageview, null);
        final ImageViewHolder holder = new ImageViewHolder(view);
        holder.imageData = imageData;

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.select.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        holder.select.setLayoutParams(layoutParams);

        // Added with default params; selectImage then reaches refreshView, which sets the real
        // size.
        mContainer.addView(view);
        selectImage(holder);
        // Same drag handling as text overlays, sharing the activity's drag fields.
        holder.layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction() & MotionEvent.ACTION_MASK;
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        HmLogger.logVerbose(getClassTag(), "ACTION_DOWN IMAGE");
                        float x = event.getRawX();
                        float y = event.getRawY();
                        dragging = true;
                        touchStartX = x;
                        touchStartY = y;
                        dragStartMarginLeft = ((FrameLayout.LayoutParams) holder.layout.getLayoutParams()).leftMargin;
                        dragStartMarginTop = ((FrameLayout.LayoutParams) holder.layout.getLayoutParams()).topMargin;
                        selectImage(holder);
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (dragging) {
                            float x = event.getRawX();
                            float y = event.getRawY();
                            float distanceX = x - touchStartX;
                            float distanceY = y - touchStartY;
                            int toLeft = (int) (dragStartMarginLeft + distanceX);
                            int toTop = (int) (dragStartMarginTop + distanceY);
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.layout.getLayoutParams();
                            layoutParams.setMargins(toLeft, toTop, 0, 0);
                            holder.layout.setLayoutParams(layoutParams);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        touchStartX = 0;
                        touchStartY = 0;
                        dragging = false;
                        break;
                    }

                }
                return true;
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 240 sets the background and 241 adds an overlay; other codes, non-OK results and a
        // result without a path extra change nothing.
        switch (requestCode) {
            case 240: {
                if (resultCode == RESULT_OK) {
                    String path = data.getStringExtra(IntentKey.path.getKey());
                    if (path != null) {
                        setBackgroundImage(path);
                    }
                }
                break;
            }
            case 241: {
                if (resultCode == RESULT_OK) {
                    String path = data.getStringExtra(IntentKey.path.getKey());
                    if (path != null) {
                        addImage(path);
                    }
                }
                break;
            }
        }
    }

    /**
     * Pairs an inflated text overlay with its TextStyle; rootView is the view added to mContainer
     * and removed on delete.
     */
    static class TextViewHolder extends AdapterViewHolder {
        @BindView(R.id.layout)
        FrameLayout layout;
        @BindView(R.id.text)
        TextView text;
        @BindView(R.id.select)
        View select;
        TextStyle textData;
        View rootView;

        public TextViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

        }
    }

    /**
     * Pairs an inflated picture overlay with its OverlayState; rootView is the view added to
     * mContainer and removed on delete.
     */
    static class ImageViewHolder extends AdapterViewHolder {

        @BindView(R.id.layout)
        FrameLayout layout;
        @BindView(R.id.image)
        SimpleDraweeView image;
        @BindView(R.id.select)
        View select;
        OverlayState imageData;
        View rootView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
        }
    }

    /**
     * Set once the outer container has a measured height; containerSize then holds the poster's
     * width and height in pixels.
     */
    boolean containerSizeReady;
    Point containerSize = new Point();

    /** The view as drawn now, at its laid-out size; null before layout (no size yet). */
    private static Bitmap captureView(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // draw renders the view and its children into the bitmap at the view's own origin.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
