/*
 * A two-step picker dialog that assigns input streams to the boxes of a DirectorScene. open or
 * resultHandler loads the scene and its custom records, resets all picks and shows the check
 * panel. On that panel, tapping source rows toggles stream indexes into selectedIndexes until
 * their count matches the scene's list size. The right button checks that count, builds a new
 * scene from the picks and the aspect radio choice, and passes both scenes to the CaptureBase
 * listener. For mosaic1c1A scenes the first confirm instead switches to the position panel, where
 * one of four preview holders is marked, and the second confirm also sends a copied record holding
 * the picked boxes.
 */
package com.hm.live.ui.activity.daobo8;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

import app.audio.type.MosaicType;
import app.config3.DirectorScene;
import app.model3.ListUtils;
import app.util2.DensityUtils;
import app.util3.HmLogger;

import java.util.ArrayList;
import java.util.List;

public class ModePickDialog2 extends Dialog {

    /**
     * Receives the result of a confirm: oldVO is the scene given to resultHandler, newVO is the
     * rebuilt one and bLetter is the label mode in force. customJson is null except for mosaic1c1A
     * scenes, where it is a copy of the marked holder's record with one box per pick.
     */
    public interface CaptureBase {

        void onConfirm(DirectorScene oldVO, DirectorScene
                newVO, boolean bLetter, CustomPlayModeRecord customJson);
    }

    /**
     * Pixel sizes of 100dp and 60dp, set in the constructor and passed to every showMode call for
     * the preview and select holders.
     */
    float sizeLarge;
    float sizeSmall;

    /**
     * Scene last passed to resultHandler; the confirm handler reads its mode for the aspect toggle
     * and hands it back as oldVO.
     */
    DirectorScene scene;

    @BindView(R.id.prompt_title)
    TextView mTitle;
    @BindView(R.id.prompt_btn_left)
    TextView mLeftBtn;
    @BindView(R.id.prompt_btn_right)
    TextView mRightBtn;
    @BindView(R.id.select_layout)
    View checkLayout;
    @BindView(R.id.radiogroup)
    RadioGroup mRadioRadioGroup;


    ModeViewHolder previewHolder;


    @BindView(R.id.position_layout)
    View positionLayout;
    /**
     * Four holders on the position panel, each previewing the record idFor gives for its position;
     * the holder whose mark is selected decides which record is used on confirm.
     */
    ModeViewHolder[] selectHolders;

    /**
     * Number of source rows refreshLayouts shows, counted from the first. A value above 10 makes
     * its last pass reach the hide-all branch of updateLayouts, so every row ends up hidden.
     */
    int itemCount = 10;
    @BindViews({R.id.dialog_name1, R.id.dialog_name2, R.id.dialog_name3, R.id.dialog_name4, R.id.dialog_name5,
            R.id.dialog_name6, R.id.dialog_name7, R.id.dialog_name8, R.id.dialog_name9, R.id.dialog_name10})
    TextView[] names;

    @BindViews({R.id.dialog_index1, R.id.dialog_index2, R.id.dialog_index3, R.id.dialog_index4, R.id.dialog_index5,
            R.id.dialog_index6, R.id.dialog_index7, R.id.dialog_index8, R.id.dialog_index9, R.id.dialog_index10})
    TextView[] indexs;

    @BindViews({R.id.dialog_checked1, R.id.dialog_checked2, R.id.dialog_checked3, R.id.dialog_checked4, R.id.dialog_checked5,
            R.id.dialog_checked6, R.id.dialog_checked7, R.id.dialog_checked8, R.id.dialog_checked9, R.id.dialog_checked10})
    TextView[] checks;

    @BindViews({R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout5,
            R.id.layout6, R.id.layout7, R.id.layout8, R.id.layout9, R.id.layout10})
    View[] layouts;


    boolean letterMode;
    CaptureBase listener;


    /**
     * Stream indexes in the order they were picked; a stream's position in this list decides the
     * label its row shows. Its size is capped at requiredIndexes.size().
     */
    List<Integer> selectedIndexes = new ArrayList<>();
    /**
     * Refilled from the scene's list on each open; its size sets how many picks the confirm needs,
     * and its values label the title.
     */
    List<Integer> requiredIndexes = new ArrayList<>();

    List<CustomPlayModeRecord> records = new ArrayList<>();

    public ModePickDialog2(Context context) {
        this(context, -1);
    }

    /**
     * Preselects holder 0, so selectedRecord finds a marked holder even if the user taps none.
     */
    private void showPositionPanel() {

        selectMark(0);
        positionLayout.setVisibility(View.VISIBLE);
        checkLayout.setVisibility(View.GONE);
    }

    private void clearAllChecks() {
        selectedIndexes.clear();
        refreshChecks();
        for (int i = 0; i < checks.length; i++)
            clearCheck(i);

    }

    private void clearCheck(int i) {
        checks[i].setSelected(false);
        checks[i].setText(null);
    }

    /**
     * Rewrites every row mark from selectedIndexes: a picked row shows the label of its pick
     * position, not its own index. Example: after picking streams 3 then 0, row 3 shows
     * labelOf(0), row 0 shows labelOf(1), and the other eight are cleared.
     */
    private void refreshChecks() {

        for (int i = 0; i < 10; i++) {
            int v = checkedIndex(i);
            if (v == -1)
                clearCheck(i);
            else
                setCheck(i, v);
        }

    }

    /**
     * With po in 0..9, only row po is made visible and the other rows are left as they are. Any
     * other value hides all ten rows, which is how refreshLayouts resets them with -1.
     */
    private void updateLayouts(int po) {

        if (po < 10 && po >= 0) {
            for (int i = 0; i < 10; i++) {
                if (i == po) {
                    layouts[i].setVisibility(View.VISIBLE);
                    return;
                }
            }
        } else {
            for (int i = 0; i < 10; i++) {
                layouts[i].setVisibility(View.GONE);
            }
        }
    }

    private void addSelected(int indexOfStream) {
        selectedIndexes.add(indexOfStream);
        refreshChecks();
    }

    /**
     * Tapping a picked row unpicks it. Tapping a new row adds it only while fewer streams are
     * picked than required, so once the list is full, taps on unpicked rows do nothing until one
     * is removed.
     */
    private void toggleSelect(int indexOfStream) {

        if (isPicked(indexOfStream)) {
            removeSelected(indexOfStream);
        } else {
            if (selectedIndexes.size() >= requiredIndexes.size())
                return;
            addSelected(indexOfStream);
        }
        refreshChecks();
    }


    /**
     * Compares each record's id with the decimal text of mode and returns the first match, or
     * null; e.g. mode 10002 matches an id equal to "10002".
     */
    private CustomPlayModeRecord findRecord(long mode) {

        for (CustomPlayModeRecord record : records) {
            if (record.getId().equals("" + mode))
                return record;
        }
        return null;
    }

    private String labelOf(int inputId) {
        return DirectorScene.formatLabel(inputId, true, false);
    }

    // Record id shown by each select holder
    private long idFor(int holderIndex) {

        // Holders 1 and 2 map to 10002 and 10001, crossed relative to their positions; any index
        // outside 0..3 falls back to holder 0's id.
        if (holderIndex == 0)
            return 10000L;
        if (holderIndex == 1)
            return 10002L;
        if (holderIndex == 2)
            return 10001L;
        if (holderIndex == 3)
            return 10003L;

        return 10000L;
    }

    /**
     * Uses the first holder whose mark is selected; if none is, selIndex stays 0 and holder 0's
     * record is used. Returns null when records has no entry with that id.
     */
    private CustomPlayModeRecord selectedRecord() {

        int selIndex = 0;

        for (int i = 0; i < selectHolders.length; i++) {
            if (selectHolders[i].mark.isSelected()) {
                selIndex = i;
                break;
            }
        }
        return findRecord(idFor(selIndex));
    }

    /**
     * Returns the position of indexOfStream within selectedIndexes, or -1; each Integer is
     * unboxed, so values compare by number.
     */
    private int checkedIndex(int indexOfStream) {
        int i = 0;
        for (Integer selectedIndex : selectedIndexes) {
            if (selectedIndex == indexOfStream)
                return i;
            i++;
        }
        return -1;
    }

    private void showCheckPanel() {
        positionLayout.setVisibility(View.GONE);
        checkLayout.setVisibility(View.VISIBLE);
    }

    private boolean isPicked(int indexOfStream) {
        for (Integer selectedIndex : selectedIndexes) {
            if (selectedIndex == indexOfStream)
                return true;
        }
        return false;
    }

    /**
     * Feeds the holders' showMode: records are looked up in the current records list, and box
     * labels follow the scene's template flag and the dialog's letterMode at the time of binding.
     */
    private BaseModeViewHolder.ModeDataSource dataSource = new BaseModeViewHolder.ModeDataSource() {
        @Override
        public CustomPlayModeRecord getRecord(long index) {
            return ModePickDialog2.this.findRecord(index);
        }

        @Override
        public void bindText(TextView view, DirectorScene scene, int boxCount, int indexOfStream) {
            view.setText(DirectorScene.formatLabel(indexOfStream, scene.isTemplate(), letterMode));
            view.setTextColor(Color.BLACK);
        }
    };


    /**
     * Builds a non-template preview of the picked scene for each select holder, with its index
     * swapped for that holder's record id. Holders with no matching record are not redrawn and
     * keep whatever they last showed.
     */
    private void applyRecords(DirectorScene scene) {

        for (int i = 0; i < selectHolders.length; i++) {
            CustomPlayModeRecord record =
                    findRecord(idFor(i));
            if (record != null) {
                DirectorScene previewScene = new DirectorScene();
                previewScene.setTemplate(false);
                previewScene.setMode(scene.getMode());
                previewScene.setIndex(record.getIdLong());
                for (Integer nn : scene.getList())
                    previewScene.addItem(nn);


                BaseModeViewHolder holder = selectHolders[i];

                holder.showMode(holder,
                        previewScene, sizeSmall,
                        sizeLarge,
                        dataSource);
            }
        }
    }


    /**
     * i is an int, so remove(i) removes by position, not the first element equal to i. The break
     * ends the loop right after, before the iterator can see the changed list.
     */
    private void removeSelected(int indexOfStream) {

        int i = 0;
        for (Integer selectedIndex : selectedIndexes) {
            if (selectedIndex == indexOfStream) {
                selectedIndexes.remove(i);
                break;
            }
            i++;
        }
    }

    /**
     * holderIndex is the row; indexOfStream here is the pick position from checkedIndex, which is
     * what the row displays.
     */
    private void setCheck(int holderIndex, int indexOfStream) {
        checks[holderIndex].setSelected(true);
        checks[holderIndex].setText(labelOf(indexOfStream));
    }

    /**
     * Hides all rows first, then shows rows 0 to itemCount-1, so rows beyond itemCount stay
     * hidden.
     */
    private void refreshLayouts() {
        updateLayouts(-1);
        for (int i = 0; i < itemCount; i++) {
            updateLayouts(i);
        }
    }

    /**
     * width is in dp and is applied only when positive; the one-argument constructor passes -1 to
     * leave the window width untouched.
     */
    public ModePickDialog2(Context context, int width) {
        super(context, R.style.DefaultDialogStyle);

        // Binding must follow inflation and come before any use of the annotated fields below,
        // since ButterKnife fills them from this root.
        View root = LayoutInflater.from(context).inflate(R.layout.view_dialog_mode_pick2, null);
        ButterKnife.bind(this, root);
        setContentView(root);
        sizeLarge = DensityUtils.dp2px(context, 100);
        sizeSmall = DensityUtils.dp2px(context, 60);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        if (width > 0) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = DensityUtils.dp2px(getContext(), width);
            dialogWindow.setAttributes(lp);
        }

        previewHolder = new ModeViewHolder(root.findViewById(R.id.viewholder));

        // Back presses and outside touches cannot close the dialog; only the left button dismisses
        // it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mLeftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
        // Confirm handler; it does not dismiss the dialog itself.
        mRightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The count check runs only on the check panel, where the title holds the required
                // labels, so the toast repeats them. The position panel can only be reached after
                // this check has passed once.
                if (checkLayout.getVisibility() == View.VISIBLE) {
                    if (selectedIndexes.size() != requiredIndexes.size()) {
                        Toast.makeText(getContext(), mTitle.getText().toString(), Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                }

                // The title's tag holds the same scene object as scene; resultHandler sets both
                // together.
                DirectorScene selected = (DirectorScene) mTitle.getTag();
                DirectorScene newScene = new DirectorScene();
                newScene.setMode(selected.getMode());
                newScene.setIndex(selected.getIndex());

                for (Integer nn : selectedIndexes)
                    newScene.addItem(nn);

                // fill or 16:9
                if (mRadioRadioGroup.getVisibility() == View.VISIBLE) {

                    // The mode is toggled only when the radio choice differs from the scene's
                    // current fill state; e.g. a fill-mode scene with 16:9 checked gets
                    // toggleAspectMode of its mode.
                    boolean isFill = ListUtils.isFillMode(scene.getMode());
                    boolean isFillChecked = mRadioRadioGroup.getCheckedRadioButtonId() == R.id.rb_fill;
                    if (isFill != isFillChecked) {
                        newScene.setMode(ListUtils.toggleAspectMode(scene.getMode()));
                    }
                }

                CustomPlayModeRecord playRecord = null;
                // mosaic1c1A takes two confirms. The first, with the position panel hidden,
                // switches to that panel and previews each record with the current picks; the
                // second builds the record.
                if (selected.getMode() == MosaicType.mosaic1c1A) {

                    if (positionLayout.getVisibility() == View.GONE) {
                        showPositionStep();
                        applyRecords(newScene);

                        return;
                    }

                    // A null record leaves the dialog on the position panel and sends nothing.
                    CustomPlayModeRecord chosenRecord = selectedRecord();
                    if (chosenRecord == null)
                        return;
                    // playRecord is a new object filled from the stored record's JSON, so
                    // replacing its boxes below leaves the entry in records unchanged.
                    playRecord = new CustomPlayModeRecord();
                    playRecord.fromJson(chosenRecord.toJsonString());

                    // One box per pick, in pick order, each carrying only its stream index.
                    ArrayList<CustomBoxRecord> boxes = new ArrayList<>();
                    for (Integer nn : selectedIndexes) {
                        CustomBoxRecord boxRecord = new CustomBoxRecord();
                        boxRecord.setSourceIndex(nn);
                        boxes.add(boxRecord);
                    }
                    playRecord.setBoxes(boxes);
                    // The new scene takes the record's id, replacing the index copied from the
                    // original scene.
                    newScene.setIndex(playRecord.getIdLong());
                }


                if (listener != null) {
                    listener.onConfirm(scene, newScene, letterMode, playRecord);
                }


            }
        });

        // Row i toggles stream i; rows are bound once here, and their visibility is set on each
        // open.
        for (int i = 0; i < 10; i++) {
            final int index = i;
            layouts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleSelect(index);
                }
            });
        }

        selectHolders = new ModeViewHolder[4];
        selectHolders[0] = new ModeViewHolder(root.findViewById(R.id.select_viewholder0));
        selectHolders[1] = new ModeViewHolder(root.findViewById(R.id.select_viewholder1));
        selectHolders[2] = new ModeViewHolder(root.findViewById(R.id.select_viewholder2));
        selectHolders[3] = new ModeViewHolder(root.findViewById(R.id.select_viewholder3));

        // Holder status views are hidden so only the selection mark shows; tapping a holder marks
        // that holder alone.
        for (int i = 0; i < selectHolders.length; i++) {
            ModeViewHolder holder = selectHolders[i];
            holder.ready.setVisibility(View.GONE);
            holder.readying.setVisibility(View.GONE);
            holder.living.setVisibility(View.GONE);
            holder.mark.setVisibility(View.VISIBLE);
            holder.mark.setSelected(false);
            final int index = i;
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectMark(index);
                }
            });
        }
    }

    /**
     * Marks only the holder at indexOfHolder and unmarks the rest; an index outside 0..3 unmarks
     * all, after which selectedRecord falls back to holder 0.
     */
    public void selectMark(int indexOfHolder) {

        HmLogger.logDebug("MODEPICK", "selectHolderMark=" + indexOfHolder);


        for (int i = 0; i < selectHolders.length; i++) {
            selectHolders[i].mark.setSelected(i == indexOfHolder);
        }
    }


    /**
     * array must have at least 10 entries, one per row.
     */
    public void showIndexes(String[] array) {
        for (int i = 0; i < 10; i++) {
            indexs[i].setText(array[i]);
        }
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setListener(CaptureBase listener) {
        this.listener = listener;
    }

    public void open(final DirectorScene vo, List<CustomPlayModeRecord> recordList) {
        resultHandler(vo, false,recordList);
    }


    /**
     * Resets the dialog for vo and shows it; every call starts on the check panel with no picks,
     * whatever state an earlier call left.
     */
    public void resultHandler(final DirectorScene vo, boolean bLetter, List<CustomPlayModeRecord> recordList) {


        this.letterMode = bLetter;

        if (bLetter) {
            showIndexes(DirectorScene.LETTERS);

            for (int i = 0; i < 10; i++)
                names[i].setText(getContext().getString(R.string.source) + DirectorScene.LETTERS[i]);

        } else {

            showIndexes(DirectorScene.NUMBERS);
            for (int i = 0; i < 10; i++)
                names[i].setText(getContext().getString(R.string.source) + DirectorScene.NUMBERS[i]);
        }


        // The radio group appears only for modes that toggleAspectMode maps to a different mode,
        // and starts on the button matching the current fill state.
        if (ListUtils.toggleAspectMode(vo.getMode()) != vo.getMode()) {
            mRadioRadioGroup.setVisibility(View.VISIBLE);
            if (ListUtils.isFillMode(vo.getMode())) {
                mRadioRadioGroup.check(R.id.rb_fill);
            } else {
                mRadioRadioGroup.check(R.id.rb_16_9);
            }
        } else {
            mRadioRadioGroup.setVisibility(View.GONE);
        }

        // records is replaced, not merged; a null list leaves it empty, so a mosaic1c1A confirm
        // then finds no record and stops.
        this.records.clear();

        if (recordList != null)
            this.records.addAll(recordList);

        this.scene = vo;

        previewHolder.showMode(previewHolder, vo, sizeSmall, sizeLarge, dataSource);

        mTitle.setTag(vo);


        // requiredIndexes is refilled after the picks are cleared, so the cap and the count check
        // use the new scene's list size.
        requiredIndexes.clear();
        clearAllChecks();
        requiredIndexes.addAll(vo.getList());

        mRightBtn.setText(R.string.confirm);

        refreshLayouts();

        // showCheckStep reads requiredIndexes for the title, so it must follow the refill above.
        showCheckStep();
        super.show();
    }

    private void showPositionStep() {
        showPositionPanel();
        mTitle.setText(R.string.mode_pick_title_position);
        mRightBtn.setText(R.string.confirm);
    }

    private void showCheckStep() {


        showCheckPanel();

        // Joins the required labels with slashes; e.g. a list of 0 and 2 gives labelOf(0) + "/" +
        // labelOf(2), which fills the title's format argument.
        StringBuffer buffer = new StringBuffer();
        for (Integer selectedIndex : requiredIndexes) {
            if (buffer.length() > 0)
                buffer.append("/");
            buffer.append(labelOf(selectedIndex));
        }

        mTitle.setText(getContext().getString(R.string.conference_mode_pick_title, buffer.toString()));
    }
}
