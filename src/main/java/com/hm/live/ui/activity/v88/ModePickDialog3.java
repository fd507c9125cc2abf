/*
 * Lets the user pick which input sources fill the slots of a director scene. open copies the given
 * scene into a preview config, works out the target slots from a custom record's boxes or from the
 * scene's own list, and shows ten source rows that toggle into an ordered selection. The confirm
 * button checks the selection count and builds a new scene from the original kept in the title's
 * tag. For mosaic1c1A it first switches to a page of four template previews, then builds a record.
 * Results go to ModePickListener, which open also asks for source names, so setListener should
 * come before open.
 */
package com.hm.live.ui.activity.v88;

import app.audio.type.MosaicType;
import app.config2.AppConfig;
import app.config3.DirectorLayout;
import app.config3.DirectorScene;
import app.crop.DivisionDialog;
import app.model3.ListUtils;
import app.util2.DensityUtils;
import app.util3.AppUtils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.ui.activity.conference.ModeViewHolder;
import com.hm.live.ui.adapter.daobo3.BaseModeViewHolder;
import com.sn.stream.model.CustomBoxRecord;
import com.sn.stream.model.Division1p2Info;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 导播模式选择
 */
public class ModePickDialog3 extends Dialog {

    /**
     * Receives confirmed results and supplies source names; while null, confirm builds its scene
     * but reports it nowhere.
     */
    ModePickListener               listener;
    DirectorLayout                 liveInfo;
    /**
     * Preview copy of the scene, refilled from JSON in open and edited by the division dialog; it
     * is a separate object from the scene passed to open.
     */
    DirectorScene                  modeConfig = new DirectorScene();
    /**
     * Number of source rows refreshLayouts makes visible. Row click listeners are attached in the
     * constructor while this still holds its default of 10, so setMaxCount changes only which rows
     * show.
     */
    int                            maxCount   = 10;

    @BindView(R.id.prompt_title)
    TextView                       mTitle;
    @BindView(R.id.prompt_btn_left)
    TextView                       mLeftBtn;
    @BindView(R.id.prompt_btn_right)
    TextView                       mRightBtn;
    @BindView(R.id.select_layout)
    View                           checkLayout;
    @BindView(R.id.radiogroup)
    RadioGroup                     mRadioRadioGroup;
    @BindView(R.id.position_layout)
    View                           positionLayout;
    @BindView(R.id.btn_division)
    View                           btnDivision;
    @BindViews({ R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout5, R.id.layout6, R.id.layout7,
                 R.id.layout8,
                 R.id.layout9, R.id.layout10 })
    View[]                         layouts;
    @BindViews({ R.id.dialog_name1, R.id.dialog_name2, R.id.dialog_name3, R.id.dialog_name4, R.id.dialog_name5,
                 R.id.dialog_name6,
                 R.id.dialog_name7, R.id.dialog_name8, R.id.dialog_name9, R.id.dialog_name10 })
    TextView[]                     names;
    @BindViews({ R.id.dialog_index1, R.id.dialog_index2, R.id.dialog_index3, R.id.dialog_index4, R.id.dialog_index5,
                 R.id.dialog_index6, R.id.dialog_index7, R.id.dialog_index8, R.id.dialog_index9, R.id.dialog_index10 })
    TextView[]                     indexs;
    @BindViews({ R.id.dialog_checked1, R.id.dialog_checked2, R.id.dialog_checked3, R.id.dialog_checked4,
                 R.id.dialog_checked5, R.id.dialog_checked6, R.id.dialog_checked7, R.id.dialog_checked8,
                 R.id.dialog_checked9, R.id.dialog_checked10 })
    TextView[]                     checks;

    ModeViewHolder                 mainHolder;
    ModeViewHolder[]               selectHolders;

    /**
     * Source indices in click order. A source's position here is the label its row shows and the
     * order items go into the confirmed scene; targetIndexes' size caps this list and must equal
     * it on confirm.
     */
    List<Integer>                  selectedIndexes = new ArrayList<Integer>();
    List<Integer>                  targetIndexes   = new ArrayList<Integer>();
    /**
     * Passed unchanged to onConfirm.
     */
    boolean                        isRecordNew;
    DivisionDialog                 divisionDialog;

    /**
     * Pixel size used for the main preview and all four position previews.
     */
    float                          modeHeight, modeWidth;

    List<CustomPlayModeRecord>     modeRecords     = new ArrayList<CustomPlayModeRecord>();
    /**
     * Lets preview holders resolve record ids against modeRecords and draw their slot labels in
     * black.
     */
    private BaseModeViewHolder.ModeDataSource holderCallback  = new BaseModeViewHolder.ModeDataSource() {
        @Override
        public CustomPlayModeRecord getRecord(long id) {
            return findRecord(id);
        }

        @Override
        public void bindText(TextView textView, DirectorScene modeConfig, int index, int resid) {
            textView.setText(DirectorScene.formatLabel(resid, modeConfig.isTemplate(), false));
            textView.setTextColor(Color.BLACK);
        }
    };

    public ModePickDialog3(Context context, DirectorLayout liveInfo) {
        super(context, R.style.DefaultDialogStyle);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.view_dialog_mode_pick3, null);
        // Binds the annotated fields to the inflated tree; every later use of those views depends
        // on this having run.
        ButterKnife.bind(this, dialogView);
        setContentView(dialogView);
        this.liveInfo = liveInfo;

        this.modeHeight = DensityUtils.getDimensionPx(context, R.dimen.v88_mode_height);
        this.modeWidth = DensityUtils.getDimensionPx(context, R.dimen.v88_mode_width);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // 获得窗口的布局参数
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Only the width is forced, to 480dp; the height stays as the window attributes had it.
        params.width = DensityUtils.dpToPx(getContext(), 480);

        // 设置窗口的布局参数
        dialogWindow.setAttributes(params);

        View selectHolderView = (View) dialogView.findViewById(R.id.viewholder);
        mainHolder = new ModeViewHolder(selectHolderView);

        // The back key and outside taps do not close the dialog, so the left button is the
        // in-dialog way out.
        setCancelable(false);

        setCanceledOnTouchOutside(false);

        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the source page the selection must be complete; otherwise the title, which
                // lists the required sources, is repeated as a toast.
                if (checkLayout.getVisibility() == View.VISIBLE && selectedIndexes.size() != targetIndexes.size()) {
                    Toast.makeText(getContext(), mTitle.getText().toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The tag holds the scene object passed to open, so mode and index come from the
                // caller's scene, not from the preview copy.
                DirectorScene origin = (DirectorScene) mTitle.getTag();
                DirectorScene modeInfo = new DirectorScene();
                modeInfo.setMode(origin.getMode());
                modeInfo.setIndex(origin.getIndex());
                // Items are added in click order, not in row order.
                for (Integer i : selectedIndexes) {
                    modeInfo.addItem(i);
                }

                if (mRadioRadioGroup.getVisibility() == View.VISIBLE) {
                    // Example: the preview mode is a fill mode and the user checks 16:9, so
                    // isSelectFill is true and isSelectMain false; they differ and the alternate
                    // mode is used.
                    boolean isSelectFill = ListUtils.isFillMode(modeConfig.getMode());
                    boolean isSelectMain = mRadioRadioGroup.getCheckedRadioButtonId() == R.id.rb_fill;
                    if (isSelectFill != isSelectMain) {
                        modeInfo.setMode(ListUtils.getAlternateMode(modeConfig.getMode()));
                    }
                }

                CustomPlayModeRecord record = null;
                // mosaic1c1A takes two confirms: the first switches to the position page and
                // returns, the second builds the record from the marked template.
                if (origin.getMode() == MosaicType.mosaic1c1A) {
                    if (positionLayout.getVisibility() == View.GONE) {
                        showPositionTitle();
                        refreshPositionHolders(modeInfo);
                        return;
                    } else {
                        record = new CustomPlayModeRecord ();
                        // The JSON round trip gives a separate record, so replacing its boxes
                        // leaves the template in modeRecords unchanged.
                        record.fromJson(getSelectedRecord().toJsonString());
                        ArrayList<CustomBoxRecord> boxes = new ArrayList<CustomBoxRecord >();
                        for (Integer i : selectedIndexes) {
                            CustomBoxRecord box = new CustomBoxRecord ();
                            box.setSourceIndex(i);
                            boxes.add(box);
                        }
                        record.setBoxes(boxes);
                        // The confirmed scene now points at the new record's id instead of the
                        // original index.
                        modeInfo.setIndex(record.getIdLong());
                    }
                }

                if (listener != null) {
                    // Division info is taken from the preview config at confirm time, and only
                    // when a listener is set.
                    if (ListUtils.isDivisionMode(modeInfo.getMode())) {
                        modeInfo.setDivision(modeConfig.getDivision());
                    }
                    // The preview copy is passed as the origin argument. The handler itself never
                    // dismisses the dialog.
                    listener.onConfirm(modeConfig, modeInfo, isRecordNew, record);
                }

            }
        });

        initHolder();
        initDivisionDialog(context, liveInfo);

        // The cast requires checkLayout's parent to be a FrameLayout.
        if (AppConfig.isSmallScreen()) {
            // 小屏幕调整下
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) checkLayout.getLayoutParams();
            layoutParams.height = DensityUtils.dpToPx(context, 200);
            checkLayout.setLayoutParams(layoutParams);
        }

    }

    private void initHolder() {
        for (int i = 0; i < maxCount; i++) {
            // A per-iteration copy of the loop variable, so each listener keeps its own row index.
            int index = i;
            layouts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleSelected(index);
                }
            });
        }

        selectHolders = new ModeViewHolder[4];
        selectHolders[0] = new ModeViewHolder(findViewById(R.id.select_viewholder0));
        selectHolders[1] = new ModeViewHolder(findViewById(R.id.select_viewholder1));
        selectHolders[2] = new ModeViewHolder(findViewById(R.id.select_viewholder2));
        selectHolders[3] = new ModeViewHolder(findViewById(R.id.select_viewholder3));
        // Position previews hide their status badges and show an unmarked selection mark.
        for (ModeViewHolder holder : selectHolders) {
            holder.ready.setVisibility(View.GONE);
            holder.readying.setVisibility(View.GONE);
            holder.living.setVisibility(View.GONE);
            holder.mark.setVisibility(View.VISIBLE);
            holder.mark.setSelected(false);
        }
        for (int i = 0; i < selectHolders.length; i++) {
            int index = i;
            selectHolders[i].layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectHolder(index);
                }
            });
        }

        btnDivision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                divisionDialog.showWithInfo(modeConfig.getDivision());
            }
        });

    }

    /**
     * onPositive copies angle, thickness and translation into the preview's existing division
     * object, so that object must be non-null. open creates it for division modes, the only case
     * where the division button is visible.
     */
    private void initDivisionDialog(Context context, DirectorLayout liveInfo) {
        this.divisionDialog = new DivisionDialog(context, liveInfo);
        this.divisionDialog.setListener(new DivisionDialog.DivisionListener() {
            @Override
            public void onPositive(Dialog dialog) {
                dialog.dismiss();
                Division1p2Info info = divisionDialog.collectInfo();
                modeConfig.getDivision().setAngle(info.getAngle());
                modeConfig.getDivision().setThickness(info.getThickness());
                modeConfig.getDivision().setTranslation(info.getTranslation());

                refreshMainHolder();
            }

            @Override
            public void onNegative(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    private void refreshMainHolder() {
        mainHolder.showMode(mainHolder, modeConfig, modeHeight, modeWidth, holderCallback);
    }

    /**
     * Example: the listener returns three names, so rows 0 to 2 get them and rows 3 to 9 fall back
     * to the source string plus NUMBERS[i]; blank names fall back too.
     */
    private void refreshNames() {
        List<String> names = null;
        if (listener != null) {
            names = listener.getSourceNames();
        }

        for (int i = 0; i < 10; i++) {
            String name = names != null && i < names.size() ? names.get(i) : null;
            if (AppUtils.isBlank(name)) {
                name = getContext().getString(R.string.source) + DirectorScene.NUMBERS[i];
            }
            this.names[i].setText(name);
        }
    }

    /**
     * Example: selectedIndexes is [4, 1], so row 4 shows the label for position 0, row 1 the label
     * for position 1, and the other eight rows are cleared.
     */
    private void refreshChecks() {
        for (int i = 0; i < 10; i++) {
            int index = indexOfSelected(i);
            if (index == -1) {
                clearCheck(i);
            } else {
                showCheckText(i, index);
            }
        }
    }

    private void clearCheck(int i) {
        checks[i].setSelected(false);
        checks[i].setText(null);
    }

    /**
     * Hides all ten rows, then shows rows 0 to maxCount-1.
     */
    private void refreshLayouts() {
        showLayout(-1);
        for (int i = 0; i < maxCount; i++) {
            showLayout(i);
        }
    }

    /**
     * Maps a position-holder slot to a record id: 0 gives 10000, 1 gives 10002, 2 gives 10001, 3
     * gives 10003, and any other value gives 10000.
     */
    private long indexToModeId(int i) {
        return i == 0 ? 10000 : (i == 1 ? 10002 : (i == 2 ? 10001 : (i == 3 ? 10003 : 10000)));
    }

    /**
     * Empties the selection, then clears all ten check marks.
     */
    private void resetChecks() {
        selectedIndexes.clear();
        refreshChecks();

        for (int i = 0; i < checks.length; i++) {
            clearCheck(i);
        }
    }

    private String modeName(int mode) {
        return DirectorScene.formatLabel(mode, true, false);
    }

    private void showCheckText(int i, int index) {
        checks[i].setSelected(true);
        checks[i].setText(modeName(index));
    }

    /**
     * An index outside 0 to 9 hides every row; an index inside that range makes only that row
     * visible and leaves the others as they were.
     */
    private void showLayout(int i) {
        if (i >= 10 || i < 0) {
            for (int j = 0; j < 10; j++) {
                layouts[j].setVisibility(View.GONE);
            }
        } else {
            for (int j = 0; j < 10; j++) {
                if (j == i) {
                    layouts[j].setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }

    public void setListener(ModePickListener listener) {
        this.listener = listener;
    }

    public interface ModePickListener {
        List<String> getSourceNames();
        void onConfirm(DirectorScene origin, DirectorScene current, boolean isNew, CustomPlayModeRecord record);
    }

    /**
     * Resets every piece of state from the given scene and records, then shows the dialog; it is
     * the only place in this class that shows it.
     */
    public void open(DirectorScene modeInfo, boolean isNew, List<CustomPlayModeRecord> records) {
        this.isRecordNew = isNew;
        setIndexLabels(DirectorScene.NUMBERS);

        //初始化名称
        for (int i = 0; i < 10; i++) {
            // Placeholders; refreshNames at the end of open overwrites them with the listener's
            // names where it has them.
            names[i].setText(getContext().getString(R.string.source) + DirectorScene.NUMBERS[i]);
        }

        //初始化铺满/16:9开关
        if (ListUtils.getAlternateMode(modeInfo.getMode()) != modeInfo.getMode()) {
            mRadioRadioGroup.setVisibility(View.VISIBLE);
            if (ListUtils.isFillMode(modeInfo.getMode())) {
                mRadioRadioGroup.check(R.id.rb_fill);
            } else {
                mRadioRadioGroup.check(R.id.rb_16_9);
            }
        } else {
            mRadioRadioGroup.setVisibility(View.GONE);
        }

        //初始化模式记录
        this.modeRecords.clear();
        if (records != null) {
            this.modeRecords.addAll(records);
        }

        //初始化预览
        try {
            // Copies the caller's scene into the preview through JSON; on JSONException the trace
            // is printed and open carries on.
            this.modeConfig.fromJson(modeInfo.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (ListUtils.isDivisionMode(this.modeConfig.getMode())) {
            btnDivision.setVisibility(View.VISIBLE);
            // Each open starts division modes from a new Division1p2Info, so earlier adjustments
            // do not carry over.
            this.modeConfig.setDivision(new Division1p2Info());
        } else {
            btnDivision.setVisibility(View.GONE);
        }

        refreshMainHolder();

        mTitle.setTag(modeInfo);

        targetIndexes.clear();
        resetChecks();
        // Custom modes take their targets from the record's boxes, with source 0 first for
        // mosaic1c1A and mosaic1c2A; other modes use the scene's own list.
        if (ListUtils.isCustomMode(modeInfo.getMode())) {
            CustomPlayModeRecord record = findRecord(modeInfo.getIndex());
            if (modeInfo.getMode() == MosaicType.mosaic1c1A || modeInfo.getMode() == MosaicType.mosaic1c2A) {
                targetIndexes.add(0);
            }
            if (record.getBoxes() != null) {
                for (CustomBoxRecord box : record.getBoxes()) {
                    targetIndexes.add(box.getSourceIndex());
                }
            }
        } else {
            targetIndexes.addAll(modeInfo.getList());
        }

        mRightBtn.setText(R.string.confirm);

        refreshLayouts();

        showCheckTitle();
        refreshNames();

        super.show();
    }

    private void showCheckTitle() {
        showCheckPage();
        // Example: targets [0, 2] give the two labels joined as "label0/label2" inside the title
        // string.
        StringBuffer buffer = new StringBuffer();
        for (Integer index : targetIndexes) {
            if (buffer.length() > 0) {
                buffer.append("/");
            }
            buffer.append(modeName(index));
        }
        mTitle.setText(getContext().getString(R.string.conference_mode_pick_title, buffer.toString()));
    }

    private void showPositionTitle() {
        showPositionPage();
        mTitle.setText(R.string.mode_pick_title_position);
        mRightBtn.setText(R.string.confirm);
    }

    /**
     * index unboxes before ==, so values are compared, not Integer identity.
     */
    private boolean containsSelected(int i) {
        for (Integer index : selectedIndexes) {
            if (index == i) {
                return true;
            }
        }
        return false;
    }

    private int indexOfSelected(int i) {
        int j = 0;
        for (Integer index : selectedIndexes) {
            if (index == i) {
                return j;
            }
            j++;
        }
        return -1;
    }

    /**
     * refreshChecks runs here and again in toggleSelected; the second pass repaints the same
     * state.
     */
    private void addSelected(int i) {
        selectedIndexes.add(i);
        refreshChecks();
    }

    /**
     * remove(j) with an int removes by position, not by value, and the break stops the loop before
     * it can touch the changed list.
     */
    private void removeSelected(int i) {
        int j = 0;
        for (Integer index : selectedIndexes) {
            if (index == i) {
                selectedIndexes.remove(j);
                break;
            }
            j++;
        }
    }

    private void showCheckPage() {
        positionLayout.setVisibility(View.GONE);
        checkLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the position page with the first template marked.
     */
    private void showPositionPage() {
        selectHolder(0);
        positionLayout.setVisibility(View.VISIBLE);
        checkLayout.setVisibility(View.GONE);
    }

    /**
     * Record ids are strings, so the numeric id is compared in decimal text form; returns null
     * when no record matches.
     */
    private CustomPlayModeRecord findRecord(long id) {
        for (CustomPlayModeRecord modeRecord : modeRecords) {
            if (modeRecord.getId().equals("" + id)) {
                return modeRecord;
            }

        }
        return null;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * Marks exactly the holder at index; an index outside 0 to 3 leaves all four unmarked.
     */
    public void selectHolder(int index) {
        for (int i = 0; i < selectHolders.length; i++) {
            selectHolders[i].mark.setSelected(i == index);
        }
    }

    /**
     * labels must hold at least ten entries.
     */
    public void setIndexLabels(String[] labels) {
        for (int i = 0; i < 10; i++) {
            indexs[i].setText(labels[i]);
        }
    }

    /**
     * A new source is ignored once the selection holds as many entries as there are targets;
     * removing always works.
     */
    private void toggleSelected(int index) {
        if (containsSelected(index)) {
            removeSelected(index);
        } else {
            if (selectedIndexes.size() >= targetIndexes.size()) {
                return;
            }
            addSelected(index);
        }
        refreshChecks();
    }

    /**
     * Uses the first marked holder, or holder 0 when none is marked, and maps it through
     * indexToModeId; it returns null when modeRecords has no record with that id.
     */
    private CustomPlayModeRecord getSelectedRecord() {
        int index = 0;
        for (int i = 0; i < selectHolders.length; i++) {
            if (selectHolders[i].mark.isSelected()) {
                index = i;
                break;
            }
        }
        return findRecord(indexToModeId(index));
    }

    /**
     * Previews each template with the chosen mode and sources as a non-template scene; holders
     * whose record is absent keep whatever they showed before.
     */
    private void refreshPositionHolders(DirectorScene modeInfo) {
        for (int i = 0; i < selectHolders.length; i++) {
            CustomPlayModeRecord modeRecord = findRecord(indexToModeId(i));
            if (modeRecord != null) {
                DirectorScene tempModeInfo = new DirectorScene();
                tempModeInfo.setTemplate(false);
                tempModeInfo.setMode(modeInfo.getMode());
                tempModeInfo.setIndex(modeRecord.getIdLong());
                for (Integer port : modeInfo.getList()) {
                    tempModeInfo.addItem(port);
                }
                selectHolders[i].showMode(selectHolders[i], tempModeInfo, modeHeight, modeWidth, holderCallback);
            }
        }
    }

}
