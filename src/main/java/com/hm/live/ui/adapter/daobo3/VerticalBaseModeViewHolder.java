/*
 * Shows one of several fixed or custom layouts of labelled slots inside a list item and fills
 * those slots through a caller-supplied ModeBinder. bindMode first hides every layout container
 * and every custom slot, then switches on the scene's mode, shows the matching container and binds
 * the scene's list entries to its text slots in order. For the custom modes it asks the binder for
 * a record of boxes and sizes and places slots from box percentages times the base dimensions
 * passed in. The view fields must be assigned by VerticalBaseModeViewHolder_ViewBinding before
 * bindMode runs.
 */
package com.hm.live.ui.adapter.daobo3;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.base2.AdapterViewHolder;
import app.config3.DirectorScene;

import butterknife.BindView;
import butterknife.BindViews;

import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.sn.stream.model.CustomBoxRecord;

import java.util.ArrayList;

/**
 * Each fixed mode has one container View plus one TextView per slot, and all of them are public so
 * bindMode can reach them through the holder argument.
 */
public class VerticalBaseModeViewHolder extends AdapterViewHolder {

    @BindView(R.id.item_mode1x1)
    public View mode1x1;

    @BindView(R.id.item_mode1x1_text1)
    public TextView mode1x1Text1;

    @BindView(R.id.item_mode1p1A)
    public View mode1p1A;

    @BindView(R.id.item_mode1p1A_text1)
    public TextView mode1p1AText1;

    @BindView(R.id.item_mode1p1A_text2)
    public TextView mode1p1AText2;

    @BindView(R.id.item_mode1p3A)
    public View mode1p3A;

    @BindView(R.id.item_mode1p3A_text1)
    public TextView mode1p3AText1;

    @BindView(R.id.item_mode1p3A_text2)
    public TextView mode1p3AText2;

    @BindView(R.id.item_mode1p3A_text3)
    public TextView mode1p3AText3;

    @BindView(R.id.item_modepip1)
    public View modepip1;

    @BindView(R.id.item_modepip1_text1)
    public TextView modepip1Text1;

    @BindView(R.id.item_modepip1_text2)
    public TextView modepip1Text2;

    @BindView(R.id.item_mode2x2)
    public View mode2x2;

    @BindView(R.id.item_mode2x2_text1)
    public TextView mode2x2Text1;

    @BindView(R.id.item_mode2x2_text2)
    public TextView mode2x2Text2;

    @BindView(R.id.item_mode2x2_text3)
    public TextView mode2x2Text3;

    @BindView(R.id.item_mode2x2_text4)
    public TextView mode2x2Text4;

    @BindView(R.id.item_mode1p4B)
    public View mode1p4B;

    @BindView(R.id.item_mode1p4B_text1)
    public TextView mode1p4BText1;

    @BindView(R.id.item_mode1p4B_text2)
    public TextView mode1p4BText2;

    @BindView(R.id.item_mode1p4B_text3)
    public TextView mode1p4BText3;

    @BindView(R.id.item_mode1p4B_text4)
    public TextView mode1p4BText4;

    @BindView(R.id.item_mode1p3B)
    public View mode1p3B;

    @BindView(R.id.item_mode1p3B_text1)
    public TextView mode1p3BText1;

    @BindView(R.id.item_mode1p3B_text2)
    public TextView mode1p3BText2;

    @BindView(R.id.item_mode1p3B_text3)
    public TextView mode1p3BText3;

    @BindView(R.id.item_mode1p1b)
    public View mode1p1B;

    @BindView(R.id.item_mode1p1b_text1)
    public TextView mode1p1bText1;

    @BindView(R.id.item_mode1p1b_text2)
    public TextView mode1p1bText2;

    @BindView(R.id.item_custom)
    public View modeCustom;

    /**
     * Eight custom slots in id order; bindMode relies on slot i matching list entry i and box i,
     * and on slots 0 to 2 for the 1c modes.
     */
    @BindViews({R.id.item_custom_text1,
            R.id.item_custom_text2,
            R.id.item_custom_text3,
            R.id.item_custom_text4,
            R.id.item_custom_text5,
            R.id.item_custom_text6,
            R.id.item_custom_text7,
            R.id.item_custom_text8})
    public TextView[] modeCustomText;

    public VerticalBaseModeViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Binds texts[i] to list entry i for i below both count and the array length; a null binder
     * leaves every slot untouched.
     */
    private void fillTexts(TextView[] texts, int count, DirectorScene director, ModeBinder binder) {
        if (binder == null) {
            return;
        }
        // With count 3 and eight custom slots, only slots 0, 1 and 2 are bound, reading list
        // entries 0 to 2.
        for (int i = 0; i < texts.length && i < count; i++) {
            binder.bindText(texts[i], director, (int) director.getList().get(i));
        }
    }

    /**
     * Resets the holder so a recycled item shows nothing from its previous bind; bindMode then
     * makes only the chosen layout and slots visible.
     */
    public void hideAllModes(VerticalBaseModeViewHolder holder) {
        holder.mode1x1.setVisibility(View.GONE);
        holder.modepip1.setVisibility(View.GONE);
        holder.mode1p1A.setVisibility(View.GONE);
        holder.mode1p3A.setVisibility(View.GONE);
        holder.mode1p4B.setVisibility(View.GONE);
        holder.mode1p3B.setVisibility(View.GONE);
        holder.mode2x2.setVisibility(View.GONE);
        holder.mode1p1B.setVisibility(View.GONE);

        holder.modeCustom.setVisibility(View.GONE);
        // Custom slots are hidden one by one because the custom modes show only as many slots as
        // they have boxes or need.
        for (TextView text : holder.modeCustomText) {
            text.setVisibility(View.GONE);
        }
    }

    /**
     * Makes a slot fill its parent, centred, with no margins or padding, undoing any size and
     * offset a previous layoutTextBox call left on the same view.
     */
    protected void resetTextLayout(TextView textView) {
        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) textView.getLayoutParams();
        // The cast assumes the slot sits in a FrameLayout; new params are built only when the view
        // has none yet.
        if (params == null) {
            params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
        }
        params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        params.setMargins(0, 0, 0, 0);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 0, 0, 0);
    }

    /**
     * Sizes and offsets a slot from a box record: height and top use the height base, width and
     * left use the width base, and right and bottom margins are zero.
     */
    protected void layoutTextBox(TextView textView, CustomBoxRecord record,
                                 float heightBaseDpi, float widthBaseDpi) {
        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) textView.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        // Casting to int truncates; a height percent of 0.25 with a height base of 640 gives 160,
        // and a left percent of 0.5 with a width base of 360 gives a left margin of 180.
        params.height = (int)(record.getHeightPercent() * heightBaseDpi);
        params.width = (int)(record.getWidthPercent() * widthBaseDpi);
        params.setMargins((int)(record.getLeftPercent() * widthBaseDpi),
                (int)(record.getTopPercent() * heightBaseDpi),
                0, 0);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 0, 0, 0);
    }

    /**
     * Chooses and fills the layout for one scene; the base dimensions are used only by the custom
     * modes.
     */
    public void bindMode(VerticalBaseModeViewHolder holder,
                         DirectorScene director,
                         float heightBaseDpi, float widthBaseDpi,
                         ModeBinder binder) {
        // Hiding runs before the null-mode check, so a scene without a mode leaves the item blank.
        hideAllModes(holder);
        if (director.getMode() == null) {
            return;
        }
        switch (director.getMode()) {
            // Each fixed mode shows its container and binds list entries 0, 1, ... to its slots in
            // order, so the list must hold at least as many entries as the mode has slots; without
            // a binder the container shows but its texts are not set.
            case mosaic1p1A:
                holder.mode1p1A.setVisibility(View.VISIBLE);
                if (binder != null) {
                    binder.bindText(holder.mode1p1AText1, director, (int) director.getList().get(0));
                    binder.bindText(holder.mode1p1AText2, director, (int) director.getList().get(1));
                }
                break;
            case mosaic1p3A:
                holder.mode1p3A.setVisibility(View.VISIBLE);
                if (binder != null) {
                    binder.bindText(holder.mode1p3AText1, director, (int) director.getList().get(0));
                    binder.bindText(holder.mode1p3AText2, director, (int) director.getList().get(1));
                    binder.bindText(holder.mode1p3AText3, director, (int) director.getList().get(2));
                }
                break;
            case mosaic1p3B:
                holder.mode1p3B.setVisibility(View.VISIBLE);
                if (binder != null) {
                    binder.bindText(holder.mode1p3BText1, director, (int) director.getList().get(0));
                    binder.bindText(holder.mode1p3BText2, director, (int) director.getList().get(1));
                    binder.bindText(holder.mode1p3BText3, director, (int) director.getList().get(2));
                }
                break;
            case mosaicPIP1:
                holder.modepip1.setVisibility(View.VISIBLE);
                if (binder != null) {
                    binder.bindText(holder.modepip1Text1, director, (int) director.getList().get(0));
                    binder.bindText(holder.modepip1Text2, director, (int) director.getList().get(1));
                }
                break;
            case mosaic2x2:
                holder.mode2x2.setVisibility(View.VISIBLE);
                if (binder != null) {
                    binder.bindText(holder.mode2x2Text1, director, (int) director.getList().get(0));
                    binder.bindText(holder.mode2x2Text2, director, (int) director.getList().get(1));
                    binder.bindText(holder.mode2x2Text3, director, (int) director.getList().get(2));
                    binder.bindText(holder.mode2x2Text4, director, (int) director.getList().get(3));
                }
                break;
            case mosaic1x1:
                holder.mode1x1.setVisibility(View.VISIBLE);
                if (binder != null) {
                    binder.bindText(holder.mode1x1Text1, director, (int) director.getList().get(0));
                }
                break;
            case mosaic1p4B:
                holder.mode1p4B.setVisibility(View.VISIBLE);
                if (binder != null) {
                    binder.bindText(holder.mode1p4BText1, director, (int) director.getList().get(0));
                    binder.bindText(holder.mode1p4BText2, director, (int) director.getList().get(1));
                    binder.bindText(holder.mode1p4BText3, director, (int) director.getList().get(2));
                    binder.bindText(holder.mode1p4BText4, director, (int) director.getList().get(3));
                }
                break;
            case mosaic1p1B:
                holder.mode1p1B.setVisibility(View.VISIBLE);
                if (binder != null) {
                    binder.bindText(holder.mode1p1bText1, director, (int) director.getList().get(0));
                    binder.bindText(holder.mode1p1bText2, director, (int) director.getList().get(1));
                }
                break;

            // Both custom modes share this branch; slot i is bound to entry i for i below both 8
            // and the list size.
            case mosaicCrossCustom:
            case mosaicCustom: {
                holder.modeCustom.setVisibility(View.VISIBLE);
                if (director.getList() != null) {
                    int size = director.getList().size();
                    // Each slot i is bound to list entry i, up to the number of slots or entries.
                    // With a list of 6, slots 0 to 5 get text.
                    for (int i = 0; i < holder.modeCustomText.length; i++) {
                        if (size > i) {
                            binder.bindText(holder.modeCustomText[i],
                                    director, (int) director.getList().get(i));
                        }
                    }
                }
                // The scene index is the lookup key; slots stay hidden unless the record has a box
                // for them, even when their text was bound.
                CustomPlayModeRecord record = binder.findCustomRecord(director.getIndex());
                if (record != null) {
                    ArrayList<CustomBoxRecord> boxes = record.getBoxes();
                    if (boxes != null) {
                        int i = 0;
                        // Box order decides slot order: the first box shows and places slot 0, the
                        // second slot 1, and so on.
                        for (CustomBoxRecord box : boxes) {
                            holder.modeCustomText[i].setVisibility(View.VISIBLE);
                            layoutTextBox(holder.modeCustomText[i], box, heightBaseDpi, widthBaseDpi);
                            i++;
                        }
                    }

                }
            }
            break;
            // Shows slots 0 and 1; with a record, slot 0 fills the container and slot 1 takes the
            // first box's size and position.
            case mosaic1c1A: {
                holder.modeCustom.setVisibility(View.VISIBLE);
                for (int i = 0; i < 2; i++) {
                    holder.modeCustomText[i].setVisibility(View.VISIBLE);
                }

                CustomPlayModeRecord record = binder.findCustomRecord(director.getIndex());
                if (record != null) {
                    resetTextLayout(holder.modeCustomText[0]);
                    ArrayList<CustomBoxRecord> boxes = record.getBoxes();
                    if (boxes != null && boxes.size() > 0) {
                        CustomBoxRecord box = boxes.get(0);
                        if (box != null) {
                            layoutTextBox(holder.modeCustomText[1], box, heightBaseDpi, widthBaseDpi);
                        }
                    }

                }
                // Text is bound after layout here, while mosaic1c2A binds before; the layout steps
                // do not touch text, so either order gives the same result.
                fillTexts(holder.modeCustomText, 2, director, binder);
            }
            break;
            // Same as mosaic1c1A with a third slot: slot 0 fills the container, slot 1 takes box 0
            // and slot 2 takes box 1, each only when that box exists and is not null.
            case mosaic1c2A: {
                holder.modeCustom.setVisibility(View.VISIBLE);
                for (int i = 0; i < 3; i++) {
                    holder.modeCustomText[i].setVisibility(View.VISIBLE);
                }
                fillTexts(holder.modeCustomText, 3, director, binder);
                CustomPlayModeRecord record = binder.findCustomRecord(director.getIndex());
                if (record != null) {
                    resetTextLayout(holder.modeCustomText[0]);
                    ArrayList<CustomBoxRecord> boxes = record.getBoxes();
                    if (boxes != null) {
                        if (boxes.size() > 0) {
                            CustomBoxRecord box = boxes.get(0);
                            if (box != null) {
                                layoutTextBox(holder.modeCustomText[1], box, heightBaseDpi, widthBaseDpi);
                            }
                        }
                        if (boxes.size() > 1) {
                            CustomBoxRecord box = boxes.get(1);
                            if (box != null) {
                                layoutTextBox(holder.modeCustomText[2], box, heightBaseDpi, widthBaseDpi);
                            }
                        }
                    }
                }
            }
            break;
            // Any other mode leaves everything hidden.
            default:
                break;
        }
    }

    /**
     * Supplies the data side of bindMode so the holder itself holds no scene or record lookup.
     */
    public interface ModeBinder {
        /**
         * Called with each int taken from the scene's list as the channel number for that slot.
         */
        void bindText(TextView textView, DirectorScene director, int channelNumber);
        /**
         * Receives the scene's getIndex() value; a null return skips all custom box layout.
         */
        CustomPlayModeRecord findCustomRecord(long sceneId);
    }
};
