/*
 * Runs a modal picker where the user assigns the slots of a layout mode to up to ten numbered
 * input sources, and for mosaic1c1A then picks one of four custom-record previews. showMode loads
 * the mode and the record list, works out the allowed slots into availableIndexes and opens the
 * check panel. Row taps edit selectedIndexes, and the order of that list sets each row's slot
 * label. The right button builds a DirectorScene from that order and hands it to PickListener,
 * after an extra position step for mosaic1c1A. The title's tag carries the shown mode from
 * showMode to the confirm handler.
 */
package com.hm.live.ui.activity.v88;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import app.audio.type.MosaicType;
import app.config3.DirectorScene;
import app.model3.ListUtils;
import app.util2.DensityUtils;
import app.util3.AppUtils;
import app.util3.HmLogger;

import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.ui.adapter.daobo3.VerticalBaseModeViewHolder;
import com.sn.stream.model.CustomBoxRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示模式选择提示框
 */
public class VerticalModePickDialog3 extends Dialog {

    @BindView(R.id.prompt_title)
    TextView mTitle;
    @BindView(R.id.prompt_btn_left)
    TextView mLeftBtn;
    @BindView(R.id.prompt_btn_right)
    TextView mRightBtn;

    @BindView(R.id.select_layout)
    View checkLayout;//输入信号
    @BindView(R.id.position_layout)
    View positionLayout;

    /**
     * Rows 0 to 9 of the check panel; names, indexs and checks are parallel arrays sharing this
     * index, and several loops here assume exactly ten entries.
     */
    @BindViews({R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout5, R.id.layout6, R.id.layout7, R.id.layout8, R.id.layout9, R.id.layout10})
    View[] layouts;

    @BindViews({R.id.dialog_name1, R.id.dialog_name2, R.id.dialog_name3, R.id.dialog_name4, R.id.dialog_name5, R.id.dialog_name6, R.id.dialog_name7, R.id.dialog_name8, R.id.dialog_name9, R.id.dialog_name10})
    TextView[] names;
    @BindViews({R.id.dialog_index1, R.id.dialog_index2, R.id.dialog_index3, R.id.dialog_index4, R.id.dialog_index5, R.id.dialog_index6, R.id.dialog_index7, R.id.dialog_index8, R.id.dialog_index9, R.id.dialog_index10})
    TextView[] indexs;
    @BindViews({R.id.dialog_checked1, R.id.dialog_checked2, R.id.dialog_checked3, R.id.dialog_checked4, R.id.dialog_checked5, R.id.dialog_checked6, R.id.dialog_checked7, R.id.dialog_checked8, R.id.dialog_checked9, R.id.dialog_checked10})
    TextView[] checks;

    /**
     * Number of leading rows that refreshLayouts makes visible; no other method reads it.
     */
    int count = 10;
    DirectorScene currentMode;//当前模式

    /**
     * Source rows in tap order; an item's position in this list is the slot it fills, so [3, 0]
     * puts source 3 in slot 0 and source 0 in slot 1.
     */
    List<Integer> selectedIndexes= new ArrayList<>();//当前选择
    /**
     * Slot values the shown mode exposes; its size caps how many rows can be checked, and confirm
     * requires both sizes to match while the check panel is up.
     */
    List<Integer> availableIndexes= new ArrayList<>();//当前可能索引

    /**
     * Filled from the list given to showMode and searched by findRecordById, both for the preview
     * holders and for the confirm handler.
     */
    List<CustomPlayModeRecord> records = new ArrayList<>();
    /**
     * Passed unchanged to onPicked.
     */
    boolean singleMode;
    PickListener listener;


    /**
     * Receives the result: onPicked gets the mode as shown, the new scene, the single flag and,
     * only on the mosaic1c1A path, a new record; getSourceNames supplies row names by source row.
     */
    public interface PickListener {
        void onPicked(DirectorScene mode, DirectorScene selected, boolean singleMode, CustomPlayModeRecord record);

        List<String> getSourceNames();
    }


    /**
     * Given to every holder so it looks up custom records in this dialog's records list and draws
     * slot labels in black via formatLabel.
     */
    private VerticalBaseModeViewHolder.ModeBinder recordProvider = new VerticalBaseModeViewHolder.ModeBinder() {
        @Override
        public CustomPlayModeRecord findCustomRecord(long id) {
            return findRecordById(id);
        }

        @Override
        public void bindText(TextView text, DirectorScene mode, int index) {
            String str = DirectorScene.formatLabel(index, mode.isTemplate(),false);
            text.setText(str);
            text.setTextColor(Color.BLACK);
        }
    };


    /**
     * Preview size in pixels from dimension resources, passed to every bindMode call.
     */
    float itemWidth;
    float itemHeight;
    VerticalModeReadyViewHolder mainHolder;

    /**
     * Four position previews; holder i stands for the record whose id indexToRecordId(i) returns.
     */
    VerticalModeReadyViewHolder[] holders;

    public VerticalModePickDialog3(Context context) {
        super(context, R.style.DefaultDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.view_dialog_mode_pick3_vertical, null);
        ButterKnife.bind(this, layout);
        setContentView(layout);

        itemWidth = DensityUtils.dimenToPx(context, R.dimen.v88_mode_width_vertical);
        itemHeight = DensityUtils.dimenToPx(context, R.dimen.v88_mode_height_vertical);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Only the width is set, to 330 dp in pixels; the height is left as the attributes already
        // had it.
        layoutParams.width = DensityUtils.dpToPx(getContext(), 330.0F);
        window.setAttributes(layoutParams);

        View holder = layout.findViewById(R.id.viewholder);
        mainHolder = new VerticalModeReadyViewHolder(holder);

        // The back key and outside touches do not close the dialog; the left button dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks confirm until every available slot has a source and shows the title,
                // which lists the slots, as a toast; in the position step the check panel is gone,
                // so this check is skipped.
                if (checkLayout.getVisibility() == View.VISIBLE&&selectedIndexes.size()!= availableIndexes.size()) {
                    Toast.makeText(getContext(), mTitle.getText().toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Needs showMode to have run first, because that is where the mode is stored in
                // the title's tag.
                DirectorScene mode = (DirectorScene) mTitle.getTag();
                DirectorScene selectedMode = new DirectorScene();
                selectedMode.setMode(mode.getMode());
                selectedMode.setIndex(mode.getIndex());
                // Tap order becomes slot order.
                for (int index : selectedIndexes) {
                    selectedMode.addItem(index);
                }

                CustomPlayModeRecord newRecord = null;
                if(selectedMode.getMode() == MosaicType.mosaic1c1A){
                    // mosaic1c1A takes two presses: the first switches to the position panel and
                    // previews the picked sources on each record holder, and the second builds the
                    // record.
                    if(positionLayout.getVisibility() == View.GONE){
                        showPositionStep();
                        applyModeToHolders(selectedMode);
                        return;
                    } else {
                        // Fills a new record from the chosen holder's record through its JSON
                        // string, then gives it one box per picked source, in slot order.
                        newRecord = new CustomPlayModeRecord();
                        CustomPlayModeRecord record = getSelectedRecord();
                        // If the chosen holder has no matching record, the press ends without
                        // calling the listener.
                        if (record == null) {
                            return;
                        }
                        newRecord.fromJson(record.toJsonString());
                        ArrayList<CustomBoxRecord> boxes = new ArrayList<>();
                        for(int index:selectedIndexes){
                            CustomBoxRecord box = new CustomBoxRecord();
                            box.setSourceIndex(index);
                            boxes.add(box);
                        }
                        newRecord.setBoxes(boxes);
                        // The scene now carries the new record's id, which it took from the JSON
                        // string.
                        selectedMode.setIndex(newRecord.getIdLong());
                    }
                }
                if (null != listener) {
                    listener.onPicked(currentMode, selectedMode,singleMode, newRecord);
                }
            }
        });

        // Row taps go to toggleIndex, with the row number captured separately for each iteration.
        for (int i = 0; i < 10; i++) {
            final int index = i;
            layouts[index].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleIndex(index);
                }
            });
        }

        // Holders show only their selection mark with the status marks hidden, and a tap selects
        // that holder alone.
        holders = new VerticalModeReadyViewHolder[4];
        holders[0] = new VerticalModeReadyViewHolder(layout.findViewById(R.id.select_viewholder0));
        holders[1] = new VerticalModeReadyViewHolder(layout.findViewById(R.id.select_viewholder1));
        holders[2] = new VerticalModeReadyViewHolder(layout.findViewById(R.id.select_viewholder2));
        holders[3] = new VerticalModeReadyViewHolder(layout.findViewById(R.id.select_viewholder3));
        for(int i=0;i<holders.length;i++) {
            VerticalModeReadyViewHolder holderForMark = holders[i];
            holderForMark.ready.setVisibility(View.GONE);
            holderForMark.readying.setVisibility(View.GONE);
            holderForMark.living.setVisibility(View.GONE);
            holderForMark.mark.setVisibility(View.VISIBLE);
            holderForMark.mark.setSelected(false);
            final int index = i;
            holderForMark.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   selectHolder(index);
                }
            });
        }
    }

    /**
     * Maps holder position to record id: 0 to 10000, 1 to 10002, 2 to 10001, 3 to 10003; any other
     * position falls back to 10000. getSelectedRecord and applyModeToHolders both rely on this
     * table.
     */
    private long indexToRecordId(int index) {
        if (index == 0) {
            return 10000;
        }
        if (index == 1) {
            return 10002;
        }
        if (index == 2) {
            return 10001;
        }
        if (index == 3) {
            return 10003;
        }
        return 10000;
    }

    /**
     * Linear search that compares each record's id string with the decimal form of id, so 10000
     * matches "10000"; returns null when nothing matches.
     */
    private CustomPlayModeRecord findRecordById(long id) {
        for (CustomPlayModeRecord customPlayModeRecord : records) {
            if (customPlayModeRecord.getId().equals(""+id))
                return customPlayModeRecord;
        }
        return null;
    }

    private void showCheckPanel() {
        positionLayout.setVisibility(View.GONE);
        checkLayout.setVisibility(View.VISIBLE);
    }

    private void showPositionPanel() {
        selectHolder(0);
        positionLayout.setVisibility(View.VISIBLE);
        checkLayout.setVisibility(View.GONE);
    }

    /**
     * Takes the first holder whose mark is selected, or holder 0 when none is.
     */
    private CustomPlayModeRecord getSelectedRecord(){
        int selected = 0;
        for (int i = 0; i < holders.length; i++) {
            if (holders[i].mark.isSelected()) {
                selected = i;
                break;
            }
        }
        long id = indexToRecordId(selected);
        return findRecordById(id);
    }

    /**
     * Returns the position of source i in selectedIndexes, which is its slot, or -1 if it is not
     * picked.
     */
    private int findSelectedPosition(int i) {
        int p = 0;
        for (Integer mode : selectedIndexes) {
            if (mode.intValue() == i)
                return p;
            ++p;
        }
        return -1;
    }

    /**
     * Marks row i and labels it with the slot it fills.
     */
    private void setCheck(int i, int selectedIndex) {
        checks[i].setSelected(true);
        String text = formatMode(selectedIndex);
        checks[i].setText(text);
    }

    private void clearCheck(int i) {
        checks[i].setSelected(false);
        checks[i].setText(null);
    }

    /**
     * Empties the selection and blanks the mark and label of every row.
     */
    private void resetChecks(){
        selectedIndexes.clear();
        refreshChecks();
        for(int i=0;i<checks.length;++i)
            clearCheck(i);
    }

    /**
     * A missing listener, a list too short for row i, or a name that isBlank rejects makes that
     * row fall back to the source string plus DirectorScene.NUMBERS[i].
     */
    private void refreshNames() {
        List<String> sourceNames = null;
        if (null != listener) {
            sourceNames = listener.getSourceNames();
        }
        for (int i=0; i<10; ++i) {
            String nameStr = null;
            if (null == sourceNames || i >= sourceNames.size()) {
                nameStr = null;
            } else {
                nameStr = sourceNames.get(i);
            }
            if (AppUtils.isBlank(nameStr))
                nameStr = getContext().getString(R.string.source) + DirectorScene.NUMBERS[i];
            names[i].setText(nameStr);
        }
    }


    private String formatMode(int i) {
        return DirectorScene.formatLabel(i,true,false);
    }

    /**
     * Redraws all ten rows from selectedIndexes, so a removal shifts the labels of sources picked
     * after it: with [3, 0, 5], removing 0 moves 5 to slot 1.
     */
    private void refreshChecks(){
        for(int i=0;i<10;++i){
            int selectedIndex = findSelectedPosition(i);
            if(selectedIndex == -1)
                clearCheck(i);
            else
             setCheck(i, selectedIndex);
        }
    }

    /**
     * An out-of-range value hides all ten rows; an in-range value shows just that row and leaves
     * the others as they are.
     */
    private void updateLayoutVisibility(int selected) {
        if (selected >= 10 || selected < 0) {
            for (int i = 0; i < 10; i++) {
                layouts[i].setVisibility(View.GONE);
            }
            return;
        }

        for (int i = 0; i < 10; i++) {
            if (i == selected) {
                layouts[i].setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    public int getCount() {
        return count;
    }


    /**
     * Selects exactly one holder's mark; an index outside 0 to 3 clears all of them.
     */
    public void selectHolder(int index) {
        HmLogger.logDebug("MODEPICK","selectHolderMark="+index);
        for (int i = 0; i < holders.length; i++) {
            holders[i].mark.setSelected(i == index);
        }
    }

    private void addIndex(int i) {
        selectedIndexes.add(i);
        refreshChecks();
    }

    private boolean isIndexSelected(int i) {
        for (Integer mode : selectedIndexes) {
            if (mode.intValue() == i)
                return true;
        }
        return false;
    }

    /**
     * Finds the position first because remove(int) on this Integer list removes by position, not
     * by value; breaking right after the removal stops the for-each from iterating over a changed
     * list.
     */
    private void removeIndex(int i) {
        int p = 0;
        for (Integer mode : selectedIndexes) {
            if (mode.intValue() == i) {
                selectedIndexes.remove(p);
                break;
            }
            ++p;
        }
    }

    /**
     * Hides every row, then shows rows 0 to count-1 one at a time, so a count of 4 leaves rows 0
     * to 3 visible.
     */
    private void refreshLayouts() {
        updateLayoutVisibility(-1);
        for (int i = 0; i < count; i++) {
            updateLayoutVisibility(i);
        }

    }

    /**
     * Binds each holder to a non-template scene with the same mosaic type and picked sources,
     * indexed by that holder's record id; a holder with no matching record keeps its previous
     * binding.
     */
    private void applyModeToHolders(DirectorScene mode) {
        for (int i = 0; i < holders.length; i++) {
            long id = indexToRecordId(i);
            CustomPlayModeRecord record = findRecordById(id);
            if(null == record) continue;
            DirectorScene current = new DirectorScene();
            current.setTemplate(false);
            current.setMode(mode.getMode());
            current.setIndex(record.getIdLong());
            for(int index:mode.getList()) {
                current.addItem(index);
            }
            VerticalModeReadyViewHolder readyViewHolder = holders[i];
            readyViewHolder.bindMode(readyViewHolder,current, itemHeight, itemWidth,recordProvider);
        }
    }

    /**
     * A tap removes a picked source, adds a new one only while free slots remain, and otherwise
     * does nothing; removeIndex does not redraw, so the final refresh is what updates the rows
     * after a removal.
     */
    private void toggleIndex(int i) {
        if (isIndexSelected(i)) {
            removeIndex(i);
        } else if (selectedIndexes.size() < this.availableIndexes.size()) {
            addIndex(i);
        } else{
            return;
        }
        refreshChecks();
    }

    /**
     * Joins the available slot labels with "/", so available [0, 2] puts formatMode(0) + "/" +
     * formatMode(2) into conference_mode_pick_title.
     */
    private void showCheckStep() {
        showCheckPanel();
        StringBuffer sb = new StringBuffer();
        for (Integer index:availableIndexes) {
            if (sb.length() > 0)
                sb.append("/");
            sb.append(formatMode(index));
        }
        mTitle.setText(getContext().getString(R.string.conference_mode_pick_title,sb.toString()));
    }

    /**
     * Also selects holder 0, through showPositionPanel.
     */
    private void showPositionStep() {
        showPositionPanel();
        mTitle.setText(R.string.mode_pick_title_position);
        mRightBtn.setText(R.string.confirm);
    }

    /**
     * labels needs at least ten entries, one per row.
     */
    public void setIndexLabels(String[] labels) {
       for(int i=0;i<10;++i){
           indexs[i].setText(labels[i]);
       }
    }

    public void setCount(int n) {
        count = n;
    }

    public void setPickListener(PickListener listener) {
        this.listener = listener;
    }

    /**
     * Resets all selection state before showing, so it can be called again on the same dialog and
     * always reopens at the check step.
     */
    public void showMode(DirectorScene mode, boolean single, List<CustomPlayModeRecord> recordList) {
        this.singleMode = single;
        setIndexLabels(DirectorScene.NUMBERS);
        for(int i=0;i<10;i++){
            names[i].setText(getContext().getString(R.string.source)+DirectorScene.NUMBERS[i]);
        }
        records.clear();
        if (null != recordList)
            records.addAll(recordList);

        this.currentMode = mode;
        mainHolder.bindMode(mainHolder,mode,itemHeight, itemWidth,recordProvider);
        mTitle.setTag(mode);
        availableIndexes.clear();
        resetChecks();
        // Custom modes take their slots from the record whose id equals mode.getIndex(), so
        // recordList must contain it: slot 0 first for mosaic1c1A and mosaic1c2A, then each box's
        // source index. Other modes use the mode's own item list.
        boolean customMode = ListUtils.isCustomMode(mode.getMode());
        if(customMode) {
            CustomPlayModeRecord currentRecord = findRecordById(mode.getIndex() );
            if(mode.getMode() == MosaicType.mosaic1c1A||mode.getMode() == MosaicType.mosaic1c2A)
             availableIndexes.add(0);
            if (null!=currentRecord.getBoxes()) {
                for (CustomBoxRecord box: currentRecord.getBoxes()) {
                    availableIndexes.add(box.getSourceIndex());
                }
            }
        } else {
            availableIndexes.addAll(mode.getList());
        }

        mRightBtn.setText(R.string.confirm);
        refreshLayouts();
        showCheckStep();
        refreshNames();
        super.show();
    }
}
