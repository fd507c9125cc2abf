/*
 * Shows a centered dialog that the user cannot cancel. It has four fixed slots filled with the
 * PIP1 mode records from CustomModeStore, and the user picks one of them. The constructor inflates
 * and binds the layout, loads the records, wires a click handler for each slot and binds the first
 * four records into the slots. showForMode stores the current scene's index in selectedId and
 * marks the matching slot before showing the dialog. The right button maps the marked slot to a
 * record id through idForPosition. If that id equals selectedId the dialog just closes; otherwise
 * the converted scene goes to the OnModePickListener.
 */
package com.hm.live.ui.activity.daobovertical;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.ui.adapter.daobo3.VerticalBaseModeViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.model3.CustomModeStore;

import app.util2.DensityUtils;

import app.config3.DirectorScene;

import app.util3.HmLogger;

public class PIP1ModePickDialog extends Dialog {

    /**
     * Receives the picked scene. It is called only when the record picked differs from the scene
     * passed to showForMode.
     */
    public interface OnModePickListener {
        void onModePick(DirectorScene mode);
    }

    @BindView(R.id.prompt_title)
    TextView mTitle;
    @BindView(R.id.prompt_btn_left)
    TextView mLeftBtn;
    @BindView(R.id.prompt_btn_right)
    TextView mRightBtn;

    /**
     * Index of the scene passed to showForMode, compared with record ids to tell whether the pick
     * changes anything. It stays 0 until showForMode runs.
     */
    long selectedId;
    /**
     * itemWidth and itemHeight are pixel sizes read from dimension resources in the constructor
     * and passed to every bindMode call.
     */
    int itemWidth;
    int itemHeight;

    /**
     * Always four holders, created in the constructor. The selected flag of each holder's mark
     * view is the only record of which slot is chosen.
     */
    VerticalModeViewHolder[] holders;

    OnModePickListener modePickListener;

    /**
     * Passing -1 keeps the width from the dialog style, because the other constructor resizes the
     * window only when width is above 0.
     */
    public PIP1ModePickDialog(Context context) {
        this(context, -1);
    }

    public void setModePickListener(OnModePickListener modePickListener) {
        this.modePickListener = modePickListener;
    }

    /**
     * Filled once in the constructor and searched by findRecordById, so records added to the store
     * later are not seen by this dialog.
     */
    List<CustomPlayModeRecord> records = new ArrayList<>();

    /**
     * Selects exactly the mark at position and clears the others. A position outside 0..3, such as
     * -1, clears every mark; selectHolder(2) leaves only holders[2].mark selected.
     */
    public void selectHolder(int position) {
        HmLogger.logDebug("MODEPICK", "selectHolderMark=" + position);
        for (int i = 0; i < holders.length; i++) {
            holders[i].mark.setSelected(i == position);
        }
    }

    /**
     * width is in dp and is converted to pixels; zero or a negative value keeps the style's width.
     */
    public PIP1ModePickDialog(Context context, int width) {
        super(context, R.style.DefaultDialogStyle);
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_dialog_mode_pick_pip1_vertical, null);
        // Binding must come before the button listeners below, because mLeftBtn and mRightBtn stay
        // null until it runs.
        ButterKnife.bind(this, contentView);
        setContentView(contentView);

        records.addAll(CustomModeStore.getPip1Records());

        itemHeight = DensityUtils.getDimenPixels(context, R.dimen.vertical_live_mode_height);
        itemWidth = DensityUtils.getDimenPixels(context, R.dimen.vertical_live_mode_width);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        if (width > 0) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = DensityUtils.dpToPx(getContext(), width);
            dialogWindow.setAttributes(lp);
        }

        // With both flags off, neither back presses nor outside touches close the dialog; only the
        // two buttons do.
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
                CustomPlayModeRecord record = getSelectedRecord();
                // If the marked slot has no matching record, the click is ignored and the dialog
                // stays open.
                if (record == null) {
                    return;
                }
                HmLogger.logDebug("MODEPICK", "record:" + record.getIdLong() + ",selectId=" + selectedId);
                // Picking the mode that is already active closes the dialog without notifying the
                // listener.
                if (selectedId == record.getIdLong()) {
                    dismiss();
                    return;
                }

                // The scene is delivered and the dialog closed only when a listener has been set.
                if (modePickListener != null) {
                    DirectorScene mode = CustomModeStore.toScene(record);
                    modePickListener.onModePick(mode);
                    dismiss();
                }
            }
        });

        holders = new VerticalModeViewHolder[4];
        holders[0] = new VerticalModeViewHolder(contentView.findViewById(R.id.select_viewholder0));
        holders[1] = new VerticalModeViewHolder(contentView.findViewById(R.id.select_viewholder1));
        holders[2] = new VerticalModeViewHolder(contentView.findViewById(R.id.select_viewholder2));
        holders[3] = new VerticalModeViewHolder(contentView.findViewById(R.id.select_viewholder3));
        // position gives each slot's click listener its own final copy of the slot index.
        int position = 0;
        for (final VerticalModeViewHolder holder : holders) {
            // Every slot shows its mark, starting unselected, so that selectHolder later lights at
            // most one of them.
            holder.mark.setVisibility(View.VISIBLE);
            holder.mark.setSelected(false);

            final int index = position;
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectHolder(index);
                }
            });
            position++;
        }

        // Only the first four records are bound. Holders beyond the record count keep their layout
        // defaults but can still be clicked.
        for (int j = 0; j < records.size(); j++) {
            if (j < holders.length) {
                VerticalBaseModeViewHolder holder = holders[j];
                CustomPlayModeRecord record = records.get(j);
                final DirectorScene mode = CustomModeStore.toScene(record);
                holder.bindMode(holder, mode, itemHeight, itemWidth, new VerticalBaseModeViewHolder.ModeBinder() {
                    @Override
                    public CustomPlayModeRecord findCustomRecord(long idLong) {
                        return PIP1ModePickDialog.this.findRecordById(idLong);
                    }

                    @Override
                    public void bindText(TextView text, DirectorScene mode, int positionAtList) {
                        // Shows the 1-based list position, so position 0 displays "1".
                        text.setText("" + (positionAtList + 1));
                        text.setTextColor(Color.BLACK);
                    }
                });
            }

        }
    }

    /**
     * Linear search that returns the first record with the given id, or null when none matches.
     */
    private CustomPlayModeRecord findRecordById(long idLong) {
        Iterator<CustomPlayModeRecord> iterator = records.iterator();
        while (iterator.hasNext()) {
            CustomPlayModeRecord record = iterator.next();
            if (record.getIdLong() == idLong)
                return record;
        }

        return null;
    }

    // Maps a holder position to the id of its preset mode record
    private long idForPosition(int pos) {
        // Slot 1 maps to 10002 and slot 2 to 10001, so the ids are not in slot order. Any position
        // other than 0, 1 or 2 falls through to 10003.
        if (pos == 0)
            return 10000;
        else if (pos == 1)
            return 10002;
        else if (pos == 2)
            return 10001;

        return 10003;
    }

    /**
     * Uses the first marked slot. If no mark is selected, position stays 0 and the id for slot 0
     * is looked up. Example: with only slot 2 marked, idForPosition(2) gives 10001, which is then
     * passed to findRecordById.
     */
    private CustomPlayModeRecord getSelectedRecord() {
        int position = 0;
        for (int i = 0; i < holders.length; i++) {
            if (holders[i].mark.isSelected()) {
                position = i;
                break;
            }
        }

        long lid = idForPosition(position);
        HmLogger.logDebug("MODEPICK", "getPositionCornersMosaic1c1A:" + lid + ",selectposition=" + position);
        return findRecordById(lid);
    }

    /**
     * oldScene must not be null. The slot marked is the list index of the record whose id matches;
     * if nothing matches, the marks keep whatever state they already had.
     */
    public void showForMode(DirectorScene oldScene) {
        selectedId = oldScene.getIndex();

        HmLogger.logDebug("MODEPICK", "show:" + selectedId);
        int sp = 0;
        for (int i = 0; i < this.records.size(); i++) {
            if (selectedId == this.records.get(i).getIdLong()) {
                sp = i;
                this.selectHolder(sp);
                break;
            }
        }

        super.show();
    }
}
