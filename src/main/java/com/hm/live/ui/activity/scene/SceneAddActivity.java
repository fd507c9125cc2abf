/*
 * Runs an editor for a custom scene: up to four numbered video boxes, picture and text overlays,
 * and a background, all laid out on a preview view. Setup builds the background dialog, two
 * template scenes, the preview size and the boxes, then loads either a scene passed in as JSON or
 * the first template. Taps, drags and arrow buttons move the selected item through the shared
 * marginX and marginY fields, while seek bars and radio buttons resize it. Sizes and positions are
 * stored as fractions of the preview size. Confirm saves the visible boxes, overlays and
 * background as a scene, and delete removes the edited scene.
 */
package com.hm.live.ui.activity.scene;

import app.media.BitmapUtil;
import app.media.TextMeasure;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import com.hm.live.greendao.PicLayerInfo;
import com.hm.live.greendao.TextKey;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.PictureRecord;
import com.hm.live.mode.TextRecord;
import com.hm.live.ui.activity.BmpImagePickActivity;
import com.hm.live.ui.activity.CustomModeActivity;
import com.hm.live.ui.activity.PickLayerActivity;
import com.hm.live.ui.adapter.VirModeViewHolder;
import com.hm.live.ui.adapter.daobo3.BaseModeViewHolder;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.func.ColorPickDialog;
import com.sn.stream.model.CustomBoxRecord;

import app.audio.type.MosaicType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.stream.OverlayItem;

import app.config2.AppConfig;
import app.config2.SceneMode;

import app.base2.BaseCompatActivity;
import app.base2.BaseRecyclerAdapter;
import app.base2.AdapterViewHolder;

import app.adapter.OnItemActionListener;

import app.model3.ModeRepository;
import app.model3.IntentKey;
import app.model3.LayerType;
import app.model3.PhoneRotation;

import org.json.JSONException;

import app.scene.SceneConfig;

import app.util2.DensityUtils;
import app.util2.DialogHelper;
import app.util2.ScreenUtils;
import app.util2.LiveUtils;
import app.util2.FrescoUtils;
import app.doodle.BitmapUtils;

import app.util3.HmLogger;
import app.util3.AppUtils;

import app.config3.DirectorScene;

import app.scene.SceneFactory;

public class SceneAddActivity extends BaseCompatActivity {
    /**
     * Background drawables for the boxes, indexed by box number in initBoxes; it needs at least
     * four entries because four boxes are always created.
     */
    private static final int[] boxColors = CustomModeActivity.BOX_BACKGROUNDS;

    @BindView(R.id.show_view)
    RelativeLayout mShowView;
    @BindView(R.id.del_btn)
    View mDelBtn;

    @BindView(R.id.video_layout)
    View mVideoLayout;
    @BindView(R.id.pic_layout)
    View mPicLayout;
    @BindView(R.id.text_layout)
    View mTextLayout;

    /**
     * mCheckLayouts and mCheckBoxs line up by index with boxViews: checking box i shows
     * boxViews[i], and getIp hides the rows at or above maxBoxCount.
     */
    @BindViews({R.id.check1_layout, R.id.check2_layout, R.id.check3_layout, R.id.check4_layout})
    View[] mCheckLayouts;
    @BindViews({R.id.cb_1, R.id.cb_2, R.id.cb_3, R.id.cb_4})
    CheckBox[] mCheckBoxs;

    @BindView(R.id.text_edit)
    EditText mTextEdit;
    @BindView(R.id.text_color_view)
    View mTextColorView;
    @BindView(R.id.title_text)
    TextView mTitleTextView;
    @BindView(R.id.bg_image)
    SimpleDraweeView mBgImage;

    @BindView(R.id.pic_size_seekBar)
    SeekBar mPicSeekbar;
    @BindView(R.id.text_size_seekBar)
    SeekBar mTextSeekbar;
    @BindView(R.id.video_size_seekBar)
    SeekBar mVideoSeekbar;
    @BindView(R.id.video_radiogroup)
    RadioGroup mVideoGroup;

    /**
     * boxViews[i] and boxRecords[i] describe the same box; each view's tag is also its record,
     * which refreshBox, moveBox and hitTestBox read back.
     */
    TextView[] boxViews;
    CustomBoxRecord[] boxRecords;

    /**
     * Scene parsed from the launching intent; null means a new scene, and that choice decides the
     * starting template, the delete button and the tag saved on confirm.
     */
    SceneConfig editScene;

    private ColorPickDialog colorPickDialog;
    /**
     * holders and records grow together in addPictureHolder and addTextHolder, so each overlay
     * view has one record; hit testing walks holders from last to first, so later overlays lie on
     * top.
     */
    List<ViewHolder> holders = new ArrayList<>();
    ViewHolder selectedHolder;
    TextView selectedBox;

    /**
     * Working position, in preview pixels, of the selected box or overlay: selecting an item loads
     * it, arrows and drags change it, and refreshSelected applies it.
     */
    int marginX;
    int marginY;

    private Dialog bgDialog;

    /**
     * Overlays in the order they were added; confirm hands this list to SceneFactory.
     */
    List<OverlayItem> records = new ArrayList<>();
    float touchStartX;
    float touchStartY;
    boolean dragging;
    /**
     * Two template scenes built in getStrategy; tapping a template reloads the editor from it.
     */
    SceneConfig[] modeRecords;
    VirModeViewHolder[] modeHolders;

    /**
     * Number of box checkboxes that stay usable, read from the intent with a default of 4.
     */
    int maxBoxCount = 4;

    /**
     * Pixel size of the preview area, against which every percent field in box and overlay records
     * is measured; it must be set before initBoxes or any refresh.
     */
    Point screenSize = new Point();

    /**
     * Holds one overlay's view, its thumbnail image, its selection marker and the record it shows.
     */
    static class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.item_view)
        FrameLayout itemView;
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.image_select)
        View select;
        OverlayItem record;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Moves an overlay to the given top-left margins and writes the result back as source
     * fractions. The margins are clamped so that at least a sixth of the item's width and height
     * stays inside the preview. With a preview 800 px wide and a width fraction of 0.25, the item
     * is 200 px wide and a sixth is 33 px, so marginX is held between -167 and 767; a margin of
     * 100 is then stored as 0.125.
     */
    private void refreshHolder(ViewHolder viewHolder, int marginX, int marginY) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.itemView.getLayoutParams();
        int imageWidth = (int) multiply(screenSize.x, viewHolder.record.getWidthPer());
        int imageHeight = (int) multiply(screenSize.y, viewHolder.record.getHeightPer());

        int minX = imageWidth / 6;
        int minY = imageHeight / 6;

        layoutParams.height = imageHeight;
        layoutParams.width = imageWidth;
        if (marginX < minX - imageWidth) marginX = minX - imageWidth;
        if (marginX > (screenSize.x - minX)) marginX = screenSize.x - minX;
        if (marginY < minY - imageHeight) marginY = minY - imageHeight;
        if (marginY > (screenSize.y - minY)) marginY = screenSize.y - minY;

        // Storing margin over preview size lets the position scale to whatever preview size later
        // reads it.
        viewHolder.record.setSrcWidthPer(divide(screenSize.x, marginX));
        viewHolder.record.setSrcHeightPer(divide(screenSize.y, marginY));
        HmLogger.logDebug(getClassTag(), "refreshHolder width =" + imageWidth + ",height=" + imageHeight
                + ",marginX=" + marginX + ",marginY=" + marginY);

        // Only the left and top margins are used; a RelativeLayout child with no alignment rules
        // sits at the top-left, so these margins place it directly.
        layoutParams.setMargins(marginX, marginY, 0, 0);
        viewHolder.itemView.setLayoutParams(layoutParams);
    }

    /**
     * Shows a local file as the background, or clears the image for a blank path; the path is kept
     * as the view tag, and confirm reads that tag to pick the background kind.
     */
    private void setBgImage(String pathName) {
        if (AppUtils.isBlank(pathName)) {
            mBgImage.setImageBitmap(null);
        } else {
            mBgImage.setImageURI(FrescoUtils.toFileUri(pathName));
        }
        mBgImage.setTag(pathName);
    }

    /**
     * Shows a built-in background and keeps the enum as the tag, so confirm saves its code instead
     * of a path.
     */
    private void setBgPreset(ModeRepository r) {
        mBgImage.setImageURI(FrescoUtils.toResUri(r.getDrawableRes()));
        mBgImage.setTag(r);
    }

    @OnClick(R.id.cancel_btn)
    public void cancel() {
        finish();
    }

    @OnClick(R.id.confirm_btn)
    public void confirm() {
        CustomPlayModeRecord moduleRecord = new CustomPlayModeRecord();
        ArrayList<CustomBoxRecord> boxList = new ArrayList<>();
        int i = 0;
        // Only boxes whose view is visible are kept, in index order; a box hidden by its checkbox
        // is left out of the saved layout.
        for (TextView tv : boxViews) {
            if (tv.getVisibility() == View.VISIBLE) {
                boxList.add(boxRecords[i]);
            }
            i++;
        }
        moduleRecord.setBoxes(boxList);
        moduleRecord.setPlayMode(MosaicType.mosaicCustom);
        SceneConfig scene;
        // The background tag decides the factory call: no tag, a file path String from setBgImage,
        // or a preset enum from setBgPreset.
        if (mBgImage.getTag() == null) {
            scene = SceneFactory.createNamedCustomScene(moduleRecord, null, records);
        } else if (mBgImage.getTag() instanceof String) {
            scene = SceneFactory.createNamedCustomScene(moduleRecord, (String) mBgImage.getTag(), records);
        } else {
            scene = SceneFactory.createCustomScene(moduleRecord, ((ModeRepository) (mBgImage.getTag())).getCode(), records);
        }
        // An edited scene keeps its old tag, so the saved scene has the same identity; a new scene
        // gets the current time in milliseconds as its tag.
        if (editScene != null) {
            scene.setTag(editScene.getTag());
        } else {
            scene.setTag("" + System.currentTimeMillis());
        }
        // Saving is skipped when no service is attached, but the activity still returns RESULT_OK
        // and closes.
        if (service != null) {
            TextKey userSpaceBean = SceneFactory.toTextKey(scene);
            service.saveScene(userSpaceBean);
            HmLogger.logDebug(getClassTag(), "result = " + userSpaceBean.getValue());
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Each arrow button shifts the selected item by 5 px, and a smaller top margin moves it up.
     * Nothing happens without a selection, which also keeps refreshSelected from reaching moveBox
     * with a null box.
     */
    @OnClick(2131299662)
    public void clickUp() {
        if (selectedBox != null || selectedHolder != null) {
            marginY -= 5;
            refreshSelected();
        }
    }

    @OnClick(2131297116)
    public void clickDown() {
        if (selectedBox != null || selectedHolder != null) {
            marginY += 5;
            refreshSelected();
        }
    }

    @OnClick(2131298219)
    public void clickLeft() {
        if (selectedBox != null || selectedHolder != null) {
            marginX -= 5;
            refreshSelected();
        }
    }

    @OnClick(2131298924)
    public void clickRight() {
        if (selectedBox != null || selectedHolder != null) {
            marginX += 5;
            refreshSelected();
        }
    }

    /**
     * Only asks for confirmation; the delete itself runs in the popup callback set in getStrategy.
     */
    @OnClick(R.id.del_btn)
    public void del() {
        showPopupMessage(getString(R.string.prompt_delete, ""));
    }

    /**
     * Clears the background through setBgImage, so the tag stays a String and confirm still takes
     * the path branch.
     */
    @OnClick(2131296658)
    public void delBg() {
        setBgImage("");
    }

    @OnClick(R.id.add_bg_btn)
    public void addBg() {
        DialogHelper.showDialogSafely(bgDialog);
    }

    /**
     * Opens the image picker for an overlay picture; the result comes back under request code 254
     * and is added in onActivityResult.
     */
    @OnClick(R.id.add_pic_btn)
    public void addPic() {
        Intent intent = new Intent(this, BmpImagePickActivity.class);
        intent.putExtra(IntentKey.flag.getKey(), true);
        intent.putExtra(IntentKey.direction.getKey(), false);
        intent.putExtra(IntentKey.type.getKey(), BmpImagePickActivity.PickType.logoPic.toString());
        startActivityForResult(intent, 254);
    }

    @OnClick(R.id.add_text_btn)
    public void addText() {
        addText2("TEXT");
    }

    /**
     * Removes the first record whose media id matches the selected overlay, along with its holder
     * and view, then hides the picture panel even when nothing was selected.
     */
    @OnClick(R.id.pic_clear_btn)
    public void clickPicDel() {
        if (selectedHolder != null) {
            for (OverlayItem data : records) {
                if (AppUtils.equalsNullSafe(data.getMediaId(), selectedHolder.record.getMediaId())) {
                    records.remove(data);
                    break;
                }
            }
            holders.remove(selectedHolder);
            mShowView.removeView(selectedHolder.itemView);
            selectedHolder = null;
        }
        mPicLayout.setVisibility(View.GONE);
    }

    /**
     * Same removal as clickPicDel, for a text overlay; the break right after remove matters, since
     * going on with a for-each loop over a list that just changed could throw
     * ConcurrentModificationException.
     */
    @OnClick(R.id.text_clear_btn)
    public void clickTextDel() {
        if (selectedHolder != null) {
            for (OverlayItem data : records) {
                if (AppUtils.equalsNullSafe(data.getMediaId(), selectedHolder.record.getMediaId())) {
                    records.remove(data);
                    break;
                }
            }
            holders.remove(selectedHolder);
            mShowView.removeView(selectedHolder.itemView);
            selectedHolder = null;
        }
        mTextLayout.setVisibility(View.GONE);
    }

    /**
     * showColorPicker casts the holder's record to TextRecord and stores the holder as the dialog
     * tag, which the confirm listener reads.
     */
    @OnClick(R.id.text_color_picker)
    public void pickColor() {
        showColorPicker(selectedHolder);
    }


    /**
     * Keeps the screen on, sets orientation and full screen, parses an edited scene from the data
     * extra when present, and reads the box limit; getIp later reads editScene and maxBoxCount
     * from here.
     */
    @Override
    public void onNewIntent2(Intent intent) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(PhoneRotation.getDefault().getFlag());
        ScreenUtils.setFullScreenFlags(this.getWindow());
        if (intent.hasExtra(IntentKey.data.getKey())) {
            String json = intent.getStringExtra(IntentKey.data.getKey());
            try {
                editScene = new SceneConfig();
                editScene.fromJsonString(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        maxBoxCount = intent.getIntExtra(IntentKey.num.getKey(), 4);
    }

    /**
     * Rebuilds a picture overlay's thumbnail and layout. A custom picture decodes its file as gif,
     * mov or still image and takes source width divided by aspect ratio as its base width;
     * otherwise, or when decoding fails, the base stays 160. The scaled bitmap's size divided by
     * the record's own screen size gives the width and height fractions, which are then mapped
     * onto the preview. For example, a 640 px base at zoom 1.5 scales to 960, and with a record
     * screen width of 960 the width fraction is 1.0.
     */
    private void refreshPicture(ViewHolder viewHolder, PictureRecord record) {
        Bitmap src = null;
        int picWidth = 160;
        if (record.getPicType() == SceneMode.Custom) {
            if (record.getLogoType()== OverlayItem.LogoType.gif){
                src = BitmapUtils.decodeGif(record.getPath());
            } else if (record.getLogoType()== OverlayItem.LogoType.mov){
                src = BitmapUtils.decodeMov(record.getPath());
            } else {
                src = BitmapUtil.decodeSampledFile(record.getPath(), 1280, 720);
            }
            if (src != null) picWidth = (int) ((float) src.getWidth() / record.getAspectRatio());
        }
        Bitmap bitmap = record.scaleBitmapToWidth(src, (int) ((float) picWidth * record.getZoom()));
        // When no bitmap comes back, the earlier width and height fractions are kept.
        if (bitmap != null) {
            float bitmapWidth = (float) bitmap.getWidth();
            float bitmapHeight = (float) bitmap.getHeight();

            record.setWidthPer(bitmapWidth / (float) record.getScreenWidth());
            record.setHeightPer(bitmapHeight / (float) record.getScreenHeight());
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.itemView.getLayoutParams();
        layoutParams.width = (int) (screenSize.x * record.getWidthPer());
        layoutParams.height = (int) (screenSize.y * record.getHeightPer());
        // Margins come from the stored source fractions, so a loaded scene opens at its saved
        // position.
        layoutParams.setMargins((int) (screenSize.x * record.getSrcWidthPer()), (int) (screenSize.y * record.getSrcHeightPer()), 0, 0);
        HmLogger.logDebug(getClassTag(), "refreshPic: width = " + layoutParams.width + ",height=" + layoutParams.height + ",left=" + layoutParams.leftMargin + ",top=" + layoutParams.topMargin);
        viewHolder.itemView.setLayoutParams(layoutParams);
        // The shown image is drawn by the record itself, not taken from the scaled bitmap above.
        viewHolder.image.setImageBitmap(record.createBitmap(this));
    }

    /**
     * Returns dividend / divisor: the second argument is divided by the first.
     */
    public static float divide(float divisor, float dividend) {
        return dividend / divisor;
    }

    public static float multiply(float p1, float p2) {
        return p1 * p2;
    }

    /**
     * Stores the zoom and rebuilds, so a size change goes through the same width math as loading.
     */
    private void scalePicture(ViewHolder viewHolder, PictureRecord record, float zoom) {
        record.setZoom(zoom);
        refreshPicture(viewHolder, record);
    }

    /**
     * Renders a text overlay. Text size is the record's size times its zoom; width is measured
     * through TextMeasure for vertical text and through TextRecord otherwise. Both sizes become
     * fractions of the record's own screen and are then mapped onto the preview. Edits, color
     * changes, zoom changes and loading all call this, so every change rebuilds the bitmap in
     * full.
     */
    private void refreshText(ViewHolder viewHolder, TextRecord record, String text) {
        record.setText(text);
        Paint m_paint = new Paint();
        m_paint.setAlpha(0xFF);
        m_paint.setAntiAlias(true);
        m_paint.setTextAlign(Paint.Align.CENTER);

        m_paint.setColor(record.getTextColor());
        m_paint.setTextSize(record.getTextSize() * record.getZoom());
        float textWidth;
        if (record.isVertical()) {
            textWidth = TextMeasure.getTextWidth(record.isVertical(), TextMeasure.measureWidths(record.getText(), m_paint));
        } else {
            textWidth = TextRecord.measureWidth(record, m_paint);
        }
        float textHeight = TextMeasure.getTextHeight(record.isVertical(), TextMeasure.measureHeights(record.getText(), m_paint));

        // Dividing by the record's screen size, not screenSize, ties the fraction to the reference
        // frame in which the text was measured.
        record.setWidthPer(textWidth / record.getScreenWidth());
        record.setHeightPer(textHeight / (float) record.getScreenHeight());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.itemView.getLayoutParams();
        layoutParams.width = (int) (screenSize.x * record.getWidthPer());
        layoutParams.height = (int) (screenSize.y * record.getHeightPer());
        layoutParams.setMargins((int) (screenSize.x * record.getSrcWidthPer()), (int) (screenSize.y * record.getSrcHeightPer()), 0, 0);
        viewHolder.itemView.setLayoutParams(layoutParams);
        HmLogger.logDebug(getClassTag(), "refreshText: width = " + layoutParams.width + ",height=" + layoutParams.height + ",left=" + layoutParams.leftMargin + ",top=" + layoutParams.topMargin);
        viewHolder.image.setImageBitmap(record.createBitmap(this));
    }

    private void scaleText(ViewHolder viewHolder, TextRecord record, float zoom) {
        record.setZoom(zoom);
        refreshText(viewHolder, record, record.getText());
    }

    /**
     * Must run before refreshPicture: adding the view to the RelativeLayout gives it
     * RelativeLayout.LayoutParams, and the refresh casts and edits those params.
     */
    private ViewHolder addPictureHolder(PictureRecord record) {
        records.add(record);
        View itemView = LayoutInflater.from(this).inflate(R.layout.view_scene_add_image, null);
        ViewHolder viewHolder = new ViewHolder(itemView);
        viewHolder.record = record;
        holders.add(viewHolder);
        mShowView.addView(viewHolder.itemView);
        return viewHolder;
    }

    /**
     * Creates a picture overlay for a picked file against a reference screen 320 dp wide with a
     * 1280:720 height; for example, 960 px wide gives 540 px high by integer division. It then
     * adds and lays out the overlay.
     */
    private void addPicture(String pathName) {
        PictureRecord record = new PictureRecord();
        int screenWidth = DensityUtils.dp2px(getApplicationContext(), 320.0F);
        int screenHeight = screenWidth * 720 / 1280;
        record.setScreenHeight(screenHeight);
        record.setScreenWidth(screenWidth);
        record.setPicType(SceneMode.Custom);
        record.setPath(pathName);
        refreshPicture(addPictureHolder(record), record);
    }

    /**
     * Same registration as addPictureHolder, for text; the holder is added before refreshText for
     * the same layout-params reason.
     */
    private ViewHolder addTextHolder(TextRecord record) {
        records.add(record);
        View itemView = LayoutInflater.from(this).inflate(R.layout.view_scene_add_image, null);
        ViewHolder viewHolder = new ViewHolder(itemView);
        viewHolder.record = record;
        holders.add(viewHolder);
        mShowView.addView(viewHolder.itemView);
        return viewHolder;
    }

    /**
     * Creates a text overlay at size 32 against the same 320 dp, 1280:720 reference screen used
     * for pictures, sets its fractions from the measured text, then adds it and lays it out
     * through refreshText.
     */
    private void addText2(String text) {
        TextRecord record = new TextRecord();
        record.setText(text);

        record.setTextSize(32);

        int screenWidth = DensityUtils.dp2px(getApplicationContext(), 320.0F);
        int screenHeight = screenWidth * 720 / 1280;
        record.setScreenHeight(screenHeight);
        record.setScreenWidth(screenWidth);
        Paint m_paint = new Paint();
        m_paint.setAlpha(0xFF);
        m_paint.setAntiAlias(true);
        m_paint.setTextAlign(Paint.Align.CENTER);
        m_paint.setColor(record.getTextColor());
        m_paint.setTextSize(record.getTextSize() * record.getZoom());
        float textWidth;
        if (record.isVertical()) {
            textWidth = TextMeasure.getTextWidth(record.isVertical(), TextMeasure.measureWidths(record.getText(), m_paint));
        } else {
            textWidth = TextRecord.measureWidth(record, m_paint);
        }
        float textHeight = TextMeasure.getTextHeight(record.isVertical(), TextMeasure.measureHeights(record.getText(), m_paint));

        record.setWidthPer(textWidth / screenWidth);
        record.setHeightPer(textHeight / screenHeight);

        HmLogger.logDebug(getClassTag(), "addText:" + record.getText() + ",screenH=" + screenHeight + ",screenW=" + screenWidth + ",textW=" + textWidth + ",textH=" + textHeight);
        refreshText(addTextHolder(record), record, record.getText());
    }

    /**
     * Creates the single color dialog; its listener finds the target holder in the dialog tag that
     * showColorPicker sets, so the two work as a pair.
     */
    private void initColorDialog() {
        colorPickDialog = new ColorPickDialog(this);

        colorPickDialog.setListener(new ColorPickDialog.ColorConfirmListener() {
            @Override
            public void onConfirmed(Dialog dialog, int color) {
                ViewHolder holder = (ViewHolder) colorPickDialog.getTag();
                ((TextRecord) holder.record).setTextColor(color);
                mTextColorView.setBackgroundColor(color);
                refreshText(holder, (TextRecord) holder.record, ((TextRecord) holder.record).getText());
            }
        });
    }

    /**
     * Background choices shown in the dialog; showBgDialog appends to this list.
     */
    private List<ModeRepository> bgItems = new ArrayList<>();

    /**
     * Builds the background dialog: a three-column grid of every ModeRepository value, with the
     * cloud entry only when cloud is enabled. Tapping the more entry opens the local picker
     * (request 255) and closes the dialog. The cloud entry opens the layer picker after login
     * (request 253) and leaves the dialog open. Any other entry is applied at once as a preset.
     */
    private void showBgDialog() {
        for (ModeRepository e : ModeRepository.values()) {
            if (e == ModeRepository.bgCloud) {
                if (AppConfig.cloudEnabled) {
                    bgItems.add(e);
                }
            } else {
                bgItems.add(e);
            }
        }

        bgDialog = new Dialog(this, R.style.DefaultDialogStyle65);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_scene_add_bg_others, null);
        RecyclerView recyclerView = dialogView.findViewById(R.id.recycleview);

        BaseRecyclerAdapter<ModeRepository, SceneBgAdapter.ViewHolder> adapter = new SceneBgAdapter(this, bgItems);
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View v, int position, Object obj) {
                ModeRepository r = (ModeRepository) obj;
                if (r == ModeRepository.bgmore) {
                    Intent intent = new Intent(SceneAddActivity.this, BmpImagePickActivity.class);
                    intent.putExtra(IntentKey.flag.getKey(), true);
                    startActivityForResult(intent, 255);
                    DialogHelper.dismissDialogSafely(bgDialog);
                } else if (r == ModeRepository.bgCloud) {
                    if (LiveUtils.requireLogin(SceneAddActivity.this)) {
                        Intent intent = new Intent(SceneAddActivity.this, PickLayerActivity.class);
                        intent.putExtra(IntentKey.direction.getKey(), false);
                        intent.putExtra(IntentKey.type.getKey(), LayerType.backgroud.getValue());
                        startActivityForResult(intent, 253);
                    }
                } else {
                    setBgPreset(r);
                    DialogHelper.dismissDialogSafely(bgDialog);
                }
            }
        });

        bgDialog.setContentView(dialogView);
        bgDialog.setCanceledOnTouchOutside(true);
        bgDialog.setCancelable(true);
        Window window = bgDialog.getWindow();
        ScreenUtils.setWindowWidthWrap(window, 420);
        DialogHelper.centerDialog(bgDialog);
    }

    /**
     * Walks holders from last to first, so the most recently added overlay, which is drawn on top,
     * is hit first. The test uses the view's current layout params and excludes the edges, and a
     * hit selects that holder.
     */
    private boolean hitTestHolder(float x, float y) {
        for (int i = holders.size() - 1; i >= 0; i--) {
            ViewHolder holder = holders.get(i);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.itemView.getLayoutParams();
            int imageHeight = layoutParams.height;
            int imageWidth = layoutParams.width;

            int marginY = layoutParams.topMargin;
            int marginX = layoutParams.leftMargin;

            if (x > marginX && x < marginX + imageWidth && y > marginY && y < marginY + imageHeight) {
                selectHolder(holder);
                return true;
            }
        }
        return false;
    }


    /**
     * Selects the topmost visible box under the point, loads its position into marginX and
     * marginY and shows the video panel.
     */
    private boolean hitTestBox(float x, float y) {
        for (int i = boxViews.length - 1; i >= 0; i--) {
            TextView box = boxViews[i];
            if (box.getVisibility() != View.VISIBLE) continue;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) box.getLayoutParams();
            if (x > lp.leftMargin && x < lp.leftMargin + lp.width && y > lp.topMargin && y < lp.topMargin + lp.height) {
                // Clearing selectedHolder makes refreshSelected move this box.
                selectedHolder = null;
                selectedBox = box;
                marginX = lp.leftMargin;
                marginY = lp.topMargin;
                for (ViewHolder holder : holders) {
                    holder.select.setSelected(false);
                }
                for (TextView b : boxViews) {
                    b.setSelected(b == box);
                }
                mPicLayout.setVisibility(View.GONE);
                mTextLayout.setVisibility(View.GONE);
                mVideoLayout.setVisibility(View.VISIBLE);
                CustomBoxRecord record = (CustomBoxRecord) box.getTag();
                // Inverse of the video seek bar mapping in getStrategy: a width fraction of 0.35
                // gives progress 25.
                mVideoSeekbar.setProgress(Math.round(record.getWidthPercent() * 100) - 10);
                return true;
            }
        }
        return false;
    }

    /**
     * Makes an overlay the selection: loads its position into marginX and marginY, marks only the
     * holders with the same media id, clears the box marks, and opens the panel for its type.
     */
    private void selectHolder(ViewHolder viewHolder) {
        selectedBox = null;
        selectedHolder = viewHolder;
        marginX = (int) multiply(screenSize.x, viewHolder.record.getSrcWidthPer());
        marginY = (int) multiply(screenSize.y, viewHolder.record.getSrcHeightPer());

        for (ViewHolder holder : holders) {
            holder.select.setSelected(holder.record.getMediaId().equals(viewHolder.record.getMediaId()));
        }
        for (TextView box : boxViews) {
            box.setSelected(false);
        }

        mVideoLayout.setVisibility(View.GONE);
        mPicLayout.setVisibility(View.GONE);
        mTextLayout.setVisibility(View.GONE);

        if (viewHolder.record instanceof TextRecord) {
            mTextLayout.setVisibility(View.VISIBLE);
            TextRecord record = (TextRecord) viewHolder.record;
            // Setting the text fires the TextWatcher from getIp, which re-renders this overlay
            // with its own text.
            mTextEdit.setText(record.getText());
            mTextColorView.setBackgroundColor(record.getTextColor());
            // Inverse of the text seek bar mapping: zoom 2 gives progress 60, zoom 0.5 gives -0.5
            // × 60 + 50 = 20, and zoom 1 gives 50.
            float zoom = record.getZoom() - 1;
            if (zoom > 0) {
                mTextSeekbar.setProgress((int) (zoom * 10 + 50));
            } else if (zoom < 0) {
                mTextSeekbar.setProgress((int) (zoom * 60 + 50));
            } else {
                mTextSeekbar.setProgress(50);
            }
        } else if (viewHolder.record instanceof PictureRecord) {
            mPicLayout.setVisibility(View.VISIBLE);
            PictureRecord record = (PictureRecord) viewHolder.record;
            // Inverse of the picture seek bar: above 1, each 0.1 of zoom is one step; below 1,
            // each 0.01 is one step. So zoom 0.5 maps to progress 0 and zoom 2 to 60.
            float zoom = record.getZoom() - 1;
            if (zoom > 0) {
                mPicSeekbar.setProgress((int) (zoom * 10 + 50));
            } else if (zoom < 0) {
                mPicSeekbar.setProgress((int) (zoom * 100 + 50));
            } else {
                mPicSeekbar.setProgress(50);
            }
        }
    }

    /**
     * Does nothing before initColorDialog has run.
     */
    private void showColorPicker(ViewHolder viewHolder) {
        if (colorPickDialog != null) {
            colorPickDialog.setTag(viewHolder);
            colorPickDialog.setColor(((TextRecord) (viewHolder.record)).getTextColor());
            colorPickDialog.show();
        }
    }

    /**
     * Creates four default box records and their numbered views on the preview. Each size and
     * position is the record's percentage times screenSize, so screenSize must already be set. Box
     * i uses source index i, label i + 1 and background boxColors[i], and each view keeps its
     * record as its tag.
     */
    private void initBoxes() {
        boxRecords = new CustomBoxRecord[4];

        CustomBoxRecord boxRecord = new CustomBoxRecord();
        // Only some percentages are set for each box; the rest keep whatever a new CustomBoxRecord
        // starts with.
        boxRecord.setTopPercent(0.3f);
        boxRecord.setLeftPercent(0.1f);
        boxRecord.setSourceIndex(0);
        boxRecords[0] = boxRecord;

        boxRecord = new CustomBoxRecord();
        boxRecord.setTopPercent(0.3f);
        boxRecord.setSourceIndex(1);
        boxRecords[1] = boxRecord;

        boxRecord = new CustomBoxRecord();
        boxRecord.setLeftPercent(0.1f);
        boxRecord.setSourceIndex(2);
        boxRecords[2] = boxRecord;
        boxRecord = new CustomBoxRecord();

        boxRecord.setSourceIndex(3);

        boxRecords[3] = boxRecord;

        boxViews = new TextView[4];
        for (int i = 0; i < 4; i++) {

            TextView TextView = new TextView(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) multiply(screenSize.x, boxRecords[i].getWidthPercent()), (int) multiply(screenSize.y, boxRecords[i].getHeightPercent()));
            layoutParams.setMargins((int) multiply(screenSize.x, boxRecords[i].getLeftPercent()), (int) multiply(screenSize.y, boxRecords[i].getTopPercent()), 0, 0);
            TextView.setLayoutParams(layoutParams);
            TextView.setTextColor(Color.WHITE);
            TextView.setText("" + (i + 1));
            TextView.setBackgroundResource(boxColors[i]);
            TextView.setGravity(Gravity.CENTER);
            TextView.setTag(boxRecords[i]);
            mShowView.addView(TextView);
            boxViews[i] = TextView;
        }
    }

    /**
     * Loads a scene into the editor: box records are overwritten in place from the scene's boxes,
     * and existing overlays are removed and rebuilt from the scene's logo list. It then sets the
     * background and clears any selection and open panel.
     */
    private void loadScene(SceneConfig scene) {
        int boxes = scene.getCustomPlayModeRecord().getBoxes().size();
        // Box i is checked only when the scene has at least i + 1 boxes and its checkbox row is
        // still visible, so boxes beyond maxBoxCount stay unchecked. Checking goes through the
        // listener that shows or hides boxViews[i].
        for (int i = 0; i < boxRecords.length; i++) {
            if (i < boxes) {
                try {
                    // Copying through JSON keeps boxRecords[i] as the same object that boxViews[i]
                    // holds as its tag, so the view and the record stay linked.
                    boxRecords[i].parseJson(scene.getCustomPlayModeRecord().getBoxes().get(i).toJsonString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                refreshBox(boxViews[i]);

                if (mCheckLayouts[i].getVisibility() == View.VISIBLE) {
                    mCheckBoxs[i].setChecked(true);
                }
            } else {
                mCheckBoxs[i].setChecked(false);
            }
        }
        // Views are removed before the lists are cleared, because the holders list is what finds
        // them.
        for (ViewHolder holder : holders) {
            mShowView.removeView(holder.itemView);
        }
        holders.clear();
        records.clear();

        for (OverlayItem record : scene.getLogoList()) {
            if (record instanceof PictureRecord) {
                PictureRecord picRecord = (PictureRecord) record;
                refreshPicture(addPictureHolder(picRecord), picRecord);
            } else if (record instanceof TextRecord) {
                TextRecord textRecord = (TextRecord) record;
                refreshText(addTextHolder(textRecord), textRecord, textRecord.getText());
            }
        }

        // The background is applied only for a valid scene, and a path takes priority over a
        // preset code.
        if (scene.isValidScene()) {
            if (scene.getBgPath() != null) {
                setBgImage(scene.getBgPath());
            } else {
                setBgPreset(ModeRepository.fromCode(scene.getBgRes()));
            }
        }
        for (TextView v : boxViews) {
            v.setSelected(false);
        }
        selectedHolder = null;
        selectedBox = null;

        mVideoLayout.setVisibility(View.GONE);
        mPicLayout.setVisibility(View.GONE);
        mTextLayout.setVisibility(View.GONE);
    }

    public void initEvents() {
    }

    /**
     * Returns the layout resource for the screen type: the tablet layout or the phone layout.
     */
    @Override
    public int getBitrate() {
        if (AppConfig.isTablet()) {
            return R.layout.activity_scene_add;
        } else {
            return R.layout.activity_scene_add_phone;
        }
    }

    @Override
    public void getId() {
    }

    /**
     * Applies marginX and marginY to the selected overlay if there is one, otherwise to the
     * selected box; callers must make sure one of the two is non-null.
     */
    private void refreshSelected() {
        if (selectedHolder != null) {
            refreshHolder(selectedHolder, marginX, marginY);
        } else {
            moveBox(selectedBox, marginX, marginY);
        }
    }

    /**
     * Lays a box view out exactly from its record, without clamping, and sets the label to a sixth
     * of the shorter side in pixels; for example, 300 by 200 gives 33 px.
     */
    private void refreshBox(TextView boxView) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) boxView.getLayoutParams();
        CustomBoxRecord record = (CustomBoxRecord) boxView.getTag();
        int boxWidth = (int) multiply(screenSize.x, record.getWidthPercent());
        int boxHeight = (int) multiply(screenSize.y, record.getHeightPercent());

        layoutParams.height = boxHeight;
        layoutParams.width = boxWidth;

        int minFont = boxWidth < boxHeight ? boxWidth : boxHeight;
        boxView.setTextSize(TypedValue.COMPLEX_UNIT_PX, minFont / 6);

        int marginX = (int) multiply(screenSize.x, record.getLeftPercent());

        int marginY = (int) multiply(screenSize.y, record.getTopPercent());
        HmLogger.logDebug(getClassTag(), "refreshView width =" + boxWidth + ",height=" + boxHeight
                + ",marginX=" + marginX + ",marginY=" + marginY);

        layoutParams.setMargins(marginX, marginY, 0, 0);
        boxView.setLayoutParams(layoutParams);
    }

    /**
     * Works like refreshHolder, for boxes: clamps the margins so a sixth of the box stays visible,
     * writes them back as left and top fractions, and resizes the label to a sixth of the shorter
     * side. The seek bar and radio listeners also call it to apply a new size at the current
     * position.
     */
    private void moveBox(TextView boxView, int marginX, int marginY) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) boxView.getLayoutParams();
        CustomBoxRecord record = (CustomBoxRecord) boxView.getTag();
        int boxWidth = (int) multiply(screenSize.x, record.getWidthPercent());
        int boxHeight = (int) multiply(screenSize.y, record.getHeightPercent());

        int minX = boxWidth / 6;
        int minY = boxHeight / 6;

        layoutParams.height = boxHeight;
        layoutParams.width = boxWidth;

        int minFont = boxWidth < boxHeight ? boxWidth : boxHeight;
        boxView.setTextSize(TypedValue.COMPLEX_UNIT_PX, minFont / 6);

        if (marginX < minX - boxWidth) marginX = minX - boxWidth;
        if (marginX > (screenSize.x - minX)) marginX = screenSize.x - minX;
        if (marginY < minY - boxHeight) marginY = minY - boxHeight;
        if (marginY > (screenSize.y - minY)) marginY = screenSize.y - minY;

        record.setLeftPercent(divide(screenSize.x, marginX));
        record.setTopPercent(divide(screenSize.y, marginY));
        HmLogger.logDebug(getClassTag(), "refreshView width =" + boxWidth + ",height=" + boxHeight
                + ",marginX=" + marginX + ",marginY=" + marginY);

        layoutParams.setMargins(marginX, marginY, 0, 0);
        boxView.setLayoutParams(layoutParams);
    }

    /**
     * Finishes setup: color dialog, text watcher, the starting scene and the box limit. It needs
     * modeRecords, screenSize and the boxes from getStrategy, since loadScene reads all of them.
     */
    @Override
    public void getIp() {
        initColorDialog();

        mTextEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-renders only when a text overlay is selected, so typing with a picture or a
                // box selected changes nothing.
                String text = mTextEdit.getText().toString();
                if (selectedHolder != null && selectedHolder.record instanceof TextRecord) {
                    refreshText(selectedHolder, (TextRecord) selectedHolder.record, text);
                }
            }
        });

        // A new scene starts from the first template and hides the delete button, since there is
        // no saved tag to delete.
        if (editScene == null) {
            loadScene(modeRecords[0]);
            mDelBtn.setVisibility(View.INVISIBLE);
        } else {
            loadScene(editScene);
            mDelBtn.setVisibility(View.VISIBLE);
        }
        // Runs after loadScene, so the rows at or above maxBoxCount are hidden and unchecked,
        // which hides their boxes. Later template loads keep them unchecked, because loadScene
        // checks only visible rows.
        for (int i = 0; i < mCheckLayouts.length; i++) {
            if (i >= maxBoxCount) {
                mCheckLayouts[i].setVisibility(View.GONE);
                mCheckBoxs[i].setChecked(false);
            }
        }
    }

    /**
     * Builds the background dialog, the delete callback, two template previews, the preview size
     * and the boxes. It also sets every seek bar, checkbox, radio and touch listener.
     */
    @Override
    public void getStrategy() {
        showBgDialog();
        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object tag) {
                dialog.dismiss();
                if (service != null) {
                    // Deletes by the edited scene's tag; the delete button is visible only when
                    // editScene is set.
                    service.deleteScene(editScene.getTag());
                    HmLogger.logDebug(getClassTag(), "delScene = " + editScene.getTag());
                }
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onCancel(Dialog dialog, Object tag) {
                dialog.dismiss();
            }
        });

        modeHolders = new VirModeViewHolder[2];

        modeHolders[0] = new VirModeViewHolder(this.findViewById(R.id.mode1));
        modeHolders[1] = new VirModeViewHolder(this.findViewById(R.id.mode2));

        // The two templates get tags one millisecond apart, so their tags differ.
        modeRecords = new SceneConfig[2];
        long currentTime = System.currentTimeMillis();
        modeRecords[0] = SceneFactory.createCustomTextScene1(this.getApplicationContext(), "" + currentTime);
        modeRecords[1] = SceneFactory.createCustomTextScene2(this.getApplicationContext(), "" + (currentTime + 1));
        for (int i = 0; i < modeHolders.length; i++) {
            SceneConfig scene = modeRecords[i];
            VirModeViewHolder holder = modeHolders[i];

            // Copied to a final local so that each click listener loads the template at its own
            // index.
            final int index = i;
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadScene(modeRecords[index]);
                }
            });
            holder.draweeView.setVisibility(View.GONE);
            holder.modeView.setVisibility(View.VISIBLE);

            // The data source returns this template's box record and labels each box with its type
            // plus one.
            holder.showMode(holder, scene.getModeConfig(), DensityUtils.dp2px(getApplicationContext(), 60.0F), DensityUtils.dp2px(getApplicationContext(), 100.0F), new BaseModeViewHolder.ModeDataSource() {
                @Override
                public CustomPlayModeRecord getRecord(long currentTime) {
                    return scene.getCustomPlayModeRecord();
                }

                @Override
                public void bindText(TextView textView, DirectorScene scene, int position, int type) {
                    textView.setText("" + (type + 1));
                }
            });
        }

        // The preview size comes from dimension resources that match the chosen layout; it must be
        // set before initBoxes, which sizes the boxes from it.
        if (AppConfig.isTablet()) {
            screenSize.x = DensityUtils.getDimensionPixel(this, R.dimen.scene_showview_width);
            screenSize.y = DensityUtils.getDimensionPixel(this, R.dimen.scene_showview_height);
        } else {
            screenSize.x = DensityUtils.getDimensionPixel(this, R.dimen.scene_showview_width_phone);
            screenSize.y = DensityUtils.getDimensionPixel(this, R.dimen.scene_showview_height_phone);
        }
        initBoxes();

        mPicSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress to zoom, with 50 as 1.0: below 50, each step removes 0.01
                // (progress 0 gives 0.5); above 50, each step adds 0.1 (progress 60 gives 2.0).
                // Only user drags count, so setProgress in selectHolder does not rescale.
                if (fromUser) {
                    float zoom = 1;
                    if (progress < 50) {
                        zoom = 1 - ((50 - progress) / (float) 100);
                    } else if (progress > 50) {
                        zoom = 1 + ((progress - 50) / (float) 10);
                    }
                    if (selectedHolder.record instanceof PictureRecord) {
                        scalePicture(selectedHolder, (PictureRecord) selectedHolder.record, zoom);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mTextSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same mapping as the picture bar, except that below 50 each step removes 1/60, so
                // progress 20 gives 0.5.
                if (fromUser) {
                    float zoom = 1;
                    if (progress < 50) {
                        zoom = 1 - ((50 - progress) / (float) 60);
                    } else if (progress > 50) {
                        zoom = 1 + ((progress - 50) / (float) 10);
                    }
                    if (selectedHolder.record instanceof TextRecord) {
                        scaleText(selectedHolder, (TextRecord) selectedHolder.record, zoom);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        for (int i = 0; i < mCheckBoxs.length; i++) {
            final int index = i;
            // The listener only toggles visibility; the box record stays in boxRecords, and
            // confirm skips it while it is hidden.
            mCheckBoxs[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    boxViews[index].setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            });
        }
        // A maximum of 90 plus the offset of 10 below keeps box width between 10% and 100% of the
        // preview; progress 40 gives 0.5.
        mVideoSeekbar.setMax(90);
        mVideoSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (selectedBox != null) {
                        CustomBoxRecord record = (CustomBoxRecord) selectedBox.getTag();
                        record.setWidthPercent((progress + 10) / (float) 100);

                        // The 1:1 choice sets height so the box is square in pixels: with an 800
                        // by 450 preview and width 0.5, height becomes 400/450 ≈ 0.889, which is
                        // 400 px. The other choice copies the width fraction, so the box keeps the
                        // preview's own aspect ratio.
                        if (mVideoGroup.getCheckedRadioButtonId() == R.id.video_rb_1_1) {
                            record.setHeightPercent((float) (screenSize.x) * record.getWidthPercent() / (float) (screenSize.y));
                        } else if (mVideoGroup.getCheckedRadioButtonId() == R.id.video_rb_16_9) {
                            record.setHeightPercent(record.getWidthPercent());
                        }
                        // Resizes at the current position, which also re-clamps that position for
                        // the new size.
                        moveBox(selectedBox, marginX, marginY);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Changing the ratio recomputes height from the current width with the same rules as the
        // seek bar, then lays out the selected box again.
        mVideoGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (selectedBox != null) {
                    CustomBoxRecord record = (CustomBoxRecord) selectedBox.getTag();
                    if (checkedId == R.id.video_rb_1_1) {
                        record.setHeightPercent((float) (screenSize.x) * record.getWidthPercent() / (float) (screenSize.y));
                    } else if (checkedId == R.id.video_rb_16_9) {
                        record.setHeightPercent(record.getWidthPercent());
                    }
                    moveBox(selectedBox, marginX, marginY);
                }
            }
        });
        // Drives selection and dragging on the preview; returning true for every event keeps the
        // move and up events coming to this listener.
        mShowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        float x = event.getX();
                        float y = event.getY();
                        // Overlays are tested before boxes, and because of the short-circuit an
                        // overlay that is hit wins over a box beneath it. A miss leaves the
                        // current selection as it is.
                        if (hitTestHolder(x, y) || hitTestBox(x, y)) {
                            dragging = true;
                            touchStartX = x;
                            touchStartY = y;
                        }
                    }
                    break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        touchStartX = 0;
                        touchStartY = 0;
                        dragging = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (dragging) {
                            float x = event.getX();
                            float y = event.getY();
                            float dx = x - touchStartX;
                            float dy = y - touchStartY;
                            touchStartX = x;
                            touchStartY = y;
                            // Each delta is added to the shared margins; the compound assignment
                            // truncates the sum to int, and refreshSelected clamps the value it
                            // applies.
                            marginX += dx;
                            marginY += dy;
                            refreshSelected();
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Used only to delay the error toasts by 500 ms.
     */
    Handler handler = new Handler();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 255 sets a picked file as the background and request 254 adds it as a picture
        // overlay; both ignore a missing path.
        if (requestCode == 255) {
            if (resultCode == RESULT_OK) {
                String fileName = data.getStringExtra(IntentKey.path.getKey());
                if (fileName != null) {
                    setBgImage(fileName);
                }
            }
        } else if (requestCode == 254) {
            if (resultCode == RESULT_OK) {
                String fileName = data.getStringExtra(IntentKey.path.getKey());
                if (fileName != null) {
                    addPicture(fileName);
                }
            }
        } else if (requestCode == 253) {// 从在线资源选择
            if (RESULT_OK == resultCode) {
                PicLayerInfo layer = (PicLayerInfo) data.getSerializableExtra(IntentKey.serializable.getKey());
                if (null == layer) {
                    return;
                }
                String localFilePath = layer.getImgLocPath();
                // A missing or deleted local file shows an error toast after a 500 ms delay and
                // leaves the background unchanged.
                if (localFilePath == null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showErrorToastRes(R.string.error_layer_path);
                        }
                    }, 500);
                    return;
                }
                File realFile = new File(localFilePath);
                if (!realFile.exists()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showErrorToastRes(R.string.error_layer_path);
                        }
                    }, 500);
                    return;
                }
                setBgImage(realFile.getAbsolutePath());
            }
        }
    }
}
