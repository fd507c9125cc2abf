/*
 * Shows, inside one list item, the single preview layout that matches a scene's mode. Each mode
 * has its own container with text labels, and most modes also have check views; ButterKnife binds
 * all of them by id. showModeWithChecks first hides every container, then reveals the one for
 * entry.getMode(). It fills that container's labels through a caller-supplied ModeDataSource and
 * passes labels and checks to an optional CheckBinder. The custom modes share one set of eight
 * labels, which they size and place from box records looked up by the scene index. The division
 * mode also rotates and places a divider bar.
 */
package com.hm.live.ui.adapter.daobo3;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.BindViews;

import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.sn.stream.model.CustomBoxRecord;
import com.sn.stream.model.Division1p2Info;

import java.util.ArrayList;

import app.base2.AdapterViewHolder;
import app.config3.DirectorScene;

public class BaseModeViewHolder extends AdapterViewHolder {

    /**
     * The angle of a 16:9 diagonal, in degrees: atan(16/9) is about 60.64. layoutDivideBar uses it
     * to stretch a divider angle given on a square basis so it matches a 16:9 preview.
     */
    private static final double ASPECT_ANGLE_DEG = Math.atan(16d / 9d) * 180d / Math.PI;

    /**
     * Supplies what the holder cannot know on its own. getRecord returns the custom layout record
     * for a scene index, or null when there is none. bindText fills one label, given its position
     * i and the value at that position in the scene's list.
     */
    public interface ModeDataSource {
        CustomPlayModeRecord getRecord(long index);
        void bindText(TextView tv, DirectorScene entry, int i, int nameResId);
    }

    /**
     * Optional hook that receives a mode's labels, its matching check views and the scene. It
     * decides how the checks are shown. The holder never touches check views itself.
     */
    public interface CheckBinder {
        void bind(TextView[] texts, View[] checks, DirectorScene entry);
    }

    /**
     * Eight labels shared by mosaic1c1A, mosaic1c2A, mosaicCustom and mosaicCrossCustom. Those
     * modes make only some of them visible and move them with explicit layout params. Their parent
     * must therefore use FrameLayout.LayoutParams.
     */
    @BindViews({R.id.item_custom_text1, R.id.item_custom_text2, R.id.item_custom_text3, R.id.item_custom_text4,
            R.id.item_custom_text5, R.id.item_custom_text6, R.id.item_custom_text7, R.id.item_custom_text8})
    public TextView[] modeCustomText;

    @BindViews({R.id.item_mode1x1_text1})
    public TextView[] mode1x1Text;
    @BindViews({R.id.item_mode1x1_check1})
    public View[] mode1x1Check;
    @BindView(R.id.item_mode1x1)
    public View mode1x1;

    @BindView(R.id.item_custom)
    public View modeCustom;
    @BindView(R.id.item_mode1p1)
    public View mode1p1;
    @BindViews({R.id.item_mode1p1_text1, R.id.item_mode1p1_text2})
    public TextView[] mode1p1Text;
    @BindViews({R.id.item_mode1p1_check1, R.id.item_mode1p1_check2})
    public View[] mode1p1Check;
    @BindView(R.id.item_mode1p1A)
    public View mode1p1A;
    @BindViews({R.id.item_mode1p1A_text1, R.id.item_mode1p1A_text2})
    public TextView[] mode1p1AText;
    @BindViews({R.id.item_mode1p1A_check1, R.id.item_mode1p1A_check2})
    public View[] mode1p1ACheck;
    @BindView(R.id.item_mode1p2)
    public View mode1p2;
    @BindViews   ({R.id.item_mode1p2_text1, R.id.item_mode1p2_text2, R.id.item_mode1p2_text3})
    public TextView[] mode1p2Text;
    @BindViews   ({R.id.item_mode1p2_check1, R.id.item_mode1p2_check2, R.id.item_mode1p2_check3})
    public View[] mode1p2Check;
    @BindView(R.id.item_mode1p2A)
    public View mode1p2A;
    @BindViews   ({R.id.item_mode1p2A_text1, R.id.item_mode1p2A_text2, R.id.item_mode1p2A_text3})
    public TextView[] mode1p2AText;
    @BindViews   ({R.id.item_mode1p2A_check1, R.id.item_mode1p2A_check2, R.id.item_mode1p2A_check3})
    public View[] mode1p2ACheck;
    @BindView(R.id.item_mode1r31)
    public View mode1r31;
    @BindViews   ({R.id.item_mode1r31_check1, R.id.item_mode1r31_check2})
    public View[] mode1r31Check;
    @BindViews   ({R.id.item_mode1r31_text1, R.id.item_mode1r31_text2})
    public TextView[] mode1r31Text;
    @BindView(R.id.item_mode1r31A)
    public View mode1r31A;
    @BindViews   ({R.id.item_mode1r31A_check1, R.id.item_mode1r31A_check2})
    public View[] mode1r31ACheck;
    @BindViews   ({R.id.item_mode1r31A_text1, R.id.item_mode1r31A_text2})
    public TextView[] mode1r31AText;
    @BindView(R.id.item_modepip1)
    public View modepip1;
    @BindViews   ({R.id.item_modepip1_check1, R.id.item_modepip1_check2})
    public View[] modepip1Check;
    @BindViews   ({R.id.item_modepip1_text1, R.id.item_modepip1_text2})
    public TextView[] modepip1Text;
    @BindView(R.id.item_mode2x2)
    public View mode2x2;
    @BindViews   ({R.id.item_mode2x2_text1, R.id.item_mode2x2_text2, R.id.item_mode2x2_text3, R.id.item_mode2x2_text4})
    public TextView[] mode2x2Text;
    @BindViews   ({R.id.item_mode2x2_check1, R.id.item_mode2x2_check2, R.id.item_mode2x2_check3, R.id.item_mode2x2_check4})
    public View[] mode2x2Check;

    @BindView(R.id.item_mode1p3)
    public View mode1p3;
    @BindViews   ({R.id.item_mode1p3_text1, R.id.item_mode1p3_text2, R.id.item_mode1p3_text3, R.id.item_mode1p3_text4})
    public TextView[] mode1p3Text;
    @BindViews   ({R.id.item_mode1p3_check1, R.id.item_mode1p3_check2, R.id.item_mode1p3_check3, R.id.item_mode1p3_check4})
    public View[] mode1p3Check;
    @BindView(R.id.item_mode1p3A)
    public View mode1p3A;
    @BindViews   ({R.id.item_mode1p3A_text1, R.id.item_mode1p3A_text2, R.id.item_mode1p3A_text3, R.id.item_mode1p3A_text4})
    public TextView[] mode1p3AText;
    @BindViews   ({R.id.item_mode1p3A_check1, R.id.item_mode1p3A_check2, R.id.item_mode1p3A_check3, R.id.item_mode1p3A_check4})
    public View[] mode1p3ACheck;

    @BindView(R.id.item_mode1p6)
    public View mode1p6;
    @BindViews   ({R.id.item_mode1p6_text1, R.id.item_mode1p6_text2, R.id.item_mode1p6_text3, R.id.item_mode1p6_text4, R.id.item_mode1p6_text5, R.id.item_mode1p6_text6})
    public TextView[] mode1p6Text;
    @BindViews   ({R.id.item_mode1p6_check1, R.id.item_mode1p6_check2, R.id.item_mode1p6_check3, R.id.item_mode1p6_check4, R.id.item_mode1p6_check5, R.id.item_mode1p6_check6})
    public View[] mode1p6Check;
    @BindView(R.id.item_mode1p6a)
    public View mode1p6A;
    @BindViews   ({R.id.item_mode1p6a_text1, R.id.item_mode1p6a_text2, R.id.item_mode1p6a_text3, R.id.item_mode1p6a_text4, R.id.item_mode1p6a_text5, R.id.item_mode1p6a_text6})
    public TextView[] mode1p6AText;
    @BindViews   ({R.id.item_mode1p6a_check1, R.id.item_mode1p6a_check2, R.id.item_mode1p6a_check3, R.id.item_mode1p6a_check4, R.id.item_mode1p6a_check5, R.id.item_mode1p6a_check6})
    public View[] mode1p6ACheck;

    @BindView(R.id.item_mode1p8)
    public View mode1p8;
    @BindViews   ({R.id.item_mode1p8_text1, R.id.item_mode1p8_text2, R.id.item_mode1p8_text3, R.id.item_mode1p8_text4, R.id.item_mode1p8_text5, R.id.item_mode1p8_text6, R.id.item_mode1p8_text7, R.id.item_mode1p8_text8})
    public TextView[] mode1p8Text;
    /**
     * Like mode1p8, this container has labels but no check views, so showModeWithChecks never
     * calls the CheckBinder for it.
     */
    @BindView(R.id.item_mode1p8_17)
    public View mode1p8_17;
    @BindViews   ({R.id.item_mode1p8_17_text1, R.id.item_mode1p8_17_text2, R.id.item_mode1p8_17_text3, R.id.item_mode1p8_17_text4, R.id.item_mode1p8_17_text5, R.id.item_mode1p8_17_text6, R.id.item_mode1p8_17_text7, R.id.item_mode1p8_17_text8})
    public TextView[] mode1p8_17Text;

    @BindView(R.id.item_mode1p1c)
    public View mode1p1c;
    @BindViews   ({R.id.item_mode1p1c_text1, R.id.item_mode1p1c_text2})
    public TextView[] mode1p1cText;
    @BindViews   ({R.id.item_mode1p1c_check1, R.id.item_mode1p1c_check2})
    public View[] mode1p1cCheck;

    @BindView(R.id.item_modedivision1p2)
    public View modedivision1p2;
    @BindViews   ({R.id.item_modedivision1p2_text1, R.id.item_modedivision1p2_text2})
    public TextView[] modedivision1p2Text;
    @BindViews   ({R.id.item_modedivision1p2_check1, R.id.item_modedivision1p2_check2})
    public View[] modedivision1p2Check;
    /**
     * The divider bar of the division mode. layoutDivideBar rotates, sizes and offsets it, so its
     * params must be FrameLayout.LayoutParams.
     */
    @BindView(R.id.item_modedivision1p2_divide)
    public View modedivision1p2Divide;

    public BaseModeViewHolder( @NonNull View itemView ) {
        super(itemView);
    }

    /**
     * Turns the scene's division settings into a rotation, width and margins for the divider. A
     * null division falls back to a new Division1p2Info with that class's defaults. Example: an
     * angle of 45 becomes 45 × 60.64 / 45 = 60.64 degrees of rotation.
     */
    private void layoutDivideBar(android.view.View divide, float widthPx, float heightPx, DirectorScene entry) {
        Division1p2Info layout = entry.getDivision();
        if (layout == null) {
            layout = new Division1p2Info();
        }
        // angle is scaled by the 16:9 diagonal angle relative to 45 degrees
        float displayAngle = (float) (layout.getAngle() * ASPECT_ANGLE_DEG / 45.0);
        divide.setRotation(displayAngle);
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) divide.getLayoutParams();
        // The width is 2.5% of the preview width per unit of thickness. With widthPx 400 and
        // thickness 2 this gives 20 px. With thickness 0.05 it gives 0.5, which truncates to 0, so
        // the next line uses 1 px instead and the bar never disappears.
        int newW = (int) (0.025f * widthPx * layout.getThickness());
        flp.width = (newW == 0) ? 1 : newW;
        // The bar is three preview heights tall, with top and bottom margins of minus one height.
        // This lets a rotated bar still cover the full height of the preview.
        flp.height = (int) (3.0f * heightPx);
        // The horizontal offset is half the preview width times the translation. For example,
        // widthPx 400 and translation 0.5 give a left margin of 100 px.
        int left = (int) (widthPx / 2f * layout.getTranslation());
        int top = (int) -heightPx;
        flp.setMargins(left, top, 0, top);
        divide.setLayoutParams(flp);
    }
    /**
     * Binds the first min(texts.length, count) labels in order. With a null dataSource it binds
     * nothing. Every index the loop reaches must exist in entry.getList(); a shorter or null list
     * throws.
     */
    private void bindTexts(TextView[] texts, int count, DirectorScene entry, ModeDataSource dataSource) {
        if (dataSource == null) return;
        for (int i = 0; i < texts.length && i < count; i++)
            dataSource.bindText(texts[i], entry, i, entry.getList().get(i));
    }
    /**
     * 100 is larger than any label array here (the largest holds 8), so in practice the array
     * length alone limits the loop.
     */
    private void bindAllTexts(TextView[] texts, DirectorScene entry, ModeDataSource dataSource) {
        bindTexts(texts, 100, entry, dataSource);
    }
    /**
     * Without a binder, the check views keep whatever state they had from earlier use of this
     * holder.
     */
    private void applyChecks(TextView[] texts, View[] checks, DirectorScene entry, CheckBinder checkBinder) {
        if (checkBinder != null) checkBinder.bind(texts, checks, entry);
    }

    /**
     * Works on the holder passed in rather than on this. It hides every mode container and all
     * eight custom labels. The custom labels are hidden one by one because the custom modes reveal
     * only a subset, and labels left visible by a recycled item would otherwise show through.
     */
    public void hideAllModes(BaseModeViewHolder view) {
        view.mode1x1.setVisibility(View.GONE);
        view.mode1p1.setVisibility(View.GONE);
        view.modepip1.setVisibility(View.GONE);
        view.mode1p2.setVisibility(View.GONE);
        view.mode1r31.setVisibility(View.GONE);
        view.mode1p1A.setVisibility(View.GONE);
        view.mode1p2A.setVisibility(View.GONE);
        view.mode1r31A.setVisibility(View.GONE);
        view.modeCustom.setVisibility(View.GONE);
        view.mode2x2.setVisibility(View.GONE);
        view.mode1p3.setVisibility(View.GONE);
        view.mode1p3A.setVisibility(View.GONE);
        view.mode1p6.setVisibility(View.GONE);
        view.mode1p6A.setVisibility(View.GONE);
        view.mode1p8.setVisibility(View.GONE);
        view.mode1p8_17.setVisibility(View.GONE);
        view.mode1p1c.setVisibility(View.GONE);
        view.modedivision1p2.setVisibility(View.GONE);
        for (TextView tv : view.modeCustomText)
            tv.setVisibility(View.GONE);
    }

    /**
     * Makes a label fill its parent, centred and without margins or padding. This undoes any box
     * layout a custom mode applied earlier to the same recycled view. A missing params object is
     * replaced with a MATCH_PARENT one.
     */
    protected void resetTextLayout(TextView tv) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tv.getLayoutParams();
        if (lp == null) lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
        lp.width  = FrameLayout.LayoutParams.MATCH_PARENT;
        lp.setMargins(0, 0, 0, 0);
        tv.setLayoutParams(lp);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 0, 0, 0);
    }

    /**
     * Places a label by treating the box percentages as fractions of the draw area. For example,
     * heightPercent 0.5 with textDrawHeight 300 gives a height of 150. leftPercent 0.25 with
     * textDrawWidth 400 gives a left margin of 100. The right and bottom margins are always 0.
     */
    protected void layoutCustomBox(TextView tv, CustomBoxRecord box, float textDrawHeight, float textDrawWidth) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tv.getLayoutParams();
        if (lp == null) lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.height = (int) (box.getHeightPercent() * textDrawHeight);
        lp.width  = (int) (box.getWidthPercent() * textDrawWidth);
        lp.setMargins((int) (box.getLeftPercent() * textDrawWidth), (int) (box.getTopPercent() * textDrawHeight), 0, 0);
        tv.setLayoutParams(lp);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 0, 0, 0);
    }

    /**
     * Same as showModeWithChecks with no CheckBinder, so no check view is updated.
     */
    public void showMode(BaseModeViewHolder view, DirectorScene entry, float textDrawHeight, float textDrawWidth, ModeDataSource dataSource) {
        showModeWithChecks(view, entry, textDrawHeight, textDrawWidth, dataSource, null);
    }

    /**
     * The only entry point that reveals a mode. Because it always hides everything first, exactly
     * one container is visible afterwards, or none when the mode is null or has no case below.
     */
    public void showModeWithChecks(BaseModeViewHolder view, DirectorScene entry, float textDrawHeight, float textDrawWidth, ModeDataSource dataSource, CheckBinder checkBinder) {
        // Reset default visibility state.
        hideAllModes(view);
        // A scene without a mode leaves the item completely blank.
        if (entry.getMode() == null)
            return;
        switch (entry.getMode()) {
            case mosaic1x1: {
                view.mode1x1.setVisibility(View.VISIBLE);
                bindAllTexts(view.mode1x1Text, entry, dataSource);
                applyChecks(view.mode1x1Text, view.mode1x1Check, entry, checkBinder);
                break;
            }
            case mosaic1p1: {
                view.mode1p1.setVisibility(android.view.View.VISIBLE);
                bindAllTexts(view.mode1p1Text, entry, dataSource);
                applyChecks(view.mode1p1Text, view.mode1p1Check, entry, checkBinder);
                break;
            }
            case mosaic1p1A: {
                view.mode1p1A.setVisibility(View.VISIBLE);
                bindAllTexts(view.mode1p1AText, entry, dataSource);
                applyChecks(view.mode1p1AText, view.mode1p1ACheck, entry, checkBinder);
                break;
            }
            case mosaicPIP1: {
                view.modepip1.setVisibility(View.VISIBLE);
                bindAllTexts(view.modepip1Text, entry, dataSource);
                applyChecks(view.modepip1Text, view.modepip1Check, entry, checkBinder);
                break;
            }
            case mosaic1p2: {
                view.mode1p2.setVisibility(View.VISIBLE);
                bindAllTexts(view.mode1p2Text, entry, dataSource);
                applyChecks(view.mode1p2Text, view.mode1p2Check, entry, checkBinder);
                break;
            }
            case mosaic1p2A: {
                view.mode1p2A.setVisibility(View.VISIBLE);
                bindAllTexts(view.mode1p2AText, entry, dataSource);
                applyChecks(view.mode1p2AText, view.mode1p2ACheck, entry, checkBinder);
                break;
            }
            case mosaic1r31: {
                view.mode1r31.setVisibility(View.VISIBLE);
                bindAllTexts(view.mode1r31Text, entry, dataSource);
                applyChecks(view.mode1r31Text, view.mode1r31Check, entry, checkBinder);
                break;
            }
            case mosaic1r31A: {
                view.mode1r31A.setVisibility(View.VISIBLE);
                bindAllTexts(view.mode1r31AText, entry, dataSource);
                applyChecks(view.mode1r31AText, view.mode1r31ACheck, entry, checkBinder);
                break;
            }
            // Two custom labels are shown. Label 0 fills the whole area as the background picture.
            // Label 1 is placed by the first box of the record found for the scene index.
            // dataSource must be non-null here because getRecord is called on it directly. Without
            // a record, the labels keep their previous layout.
            case mosaic1c1A: {
                view.modeCustom.setVisibility(View.VISIBLE);
                for (int i = 0; i < 2; i++)
                    view.modeCustomText[i].setVisibility(View.VISIBLE);
                CustomPlayModeRecord menu = dataSource.getRecord(entry.getIndex());
                if (menu != null) {
                    resetTextLayout(view.modeCustomText[0]);
                    ArrayList<CustomBoxRecord> boxes = menu.getBoxes();
                    if (boxes != null && boxes.size() > 0) {
                        CustomBoxRecord firstBox = boxes.get(0);
                        if (firstBox != null)
                            layoutCustomBox(view.modeCustomText[1], firstBox, textDrawHeight, textDrawWidth);
                    }
                }
                // Labels are bound after layout here, but before layout in mosaic1c2A. Binding
                // only sets content, so the two orders give the same result.
                bindTexts(view.modeCustomText, 2, entry, dataSource);
                break;
            }
            // Three custom labels are shown: label 0 fills the area, label 1 follows box 0 and
            // label 2 follows box 1. A box that is missing or null leaves its label with its
            // earlier layout.
            case mosaic1c2A: {
                view.modeCustom.setVisibility(View.VISIBLE);
                for (int i = 0; i < 3; i++)
                    view.modeCustomText[i].setVisibility(View.VISIBLE);
                bindTexts(view.modeCustomText, 3, entry, dataSource);
                CustomPlayModeRecord menu = dataSource.getRecord(entry.getIndex());
                if (menu != null) {
                    resetTextLayout(view.modeCustomText[0]);
                    ArrayList<CustomBoxRecord> boxes = menu.getBoxes();
                    if (boxes != null) {
                        if (boxes.size() > 0) {
                            CustomBoxRecord firstBox = boxes.get(0);
                            if (firstBox != null)
                                layoutCustomBox(view.modeCustomText[1], firstBox, textDrawHeight, textDrawWidth);
                        }
                        if (boxes.size() > 1) {
                            CustomBoxRecord secondBox = boxes.get(1);
                            if (secondBox != null)
                                layoutCustomBox(view.modeCustomText[2], secondBox, textDrawHeight, textDrawWidth);
                        }
                    }
                }
                break;
            }
            // Both free-form modes share this path. Any number of labels up to eight is driven by
            // the record's boxes.
            case mosaicCustom:
            case mosaicCrossCustom: {
                view.modeCustom.setVisibility(View.VISIBLE);
                // Each text is bound to its list entry, as far as the list reaches. Unlike the
                // fixed modes, a null or short list is tolerated here.
                if (entry.getList() != null) {
                    int conCount = entry.getList().size();
                    for (int i = 0; i < view.modeCustomText.length; i++) {
                        if (conCount > i)
                            dataSource.bindText(view.modeCustomText[i], entry, i, entry.getList().get(i));
                    }
                }
                // Box k positions and reveals label k. Labels that have a list value but no box
                // stay hidden, because hideAllModes ran first. The box list must not hold more
                // than eight boxes, one per shared label.
                CustomPlayModeRecord menu = dataSource.getRecord(entry.getIndex());
                if (menu != null) {
                    ArrayList<CustomBoxRecord> boxes = menu.getBoxes();
                    if (boxes != null) {
                        int i = 0;
                        for (CustomBoxRecord box : boxes) {
                            TextView tv = view.modeCustomText[i++];
                            tv.setVisibility(View.VISIBLE);
                            layoutCustomBox(tv, box, textDrawHeight, textDrawWidth);
                        }
                    }
                }
                break;
            }
            // The division mode fills and checks its two labels, then lays out the divider. The
            // draw size is passed as width then height, the reverse of this method's own parameter
            // order.
            case mosaicCustomDivision1p2: {
                view.modedivision1p2.setVisibility(android.view.View.VISIBLE);
                bindAllTexts(view.modedivision1p2Text, entry, dataSource);
                applyChecks(view.modedivision1p2Text, view.modedivision1p2Check, entry, checkBinder);
                layoutDivideBar(view.modedivision1p2Divide, textDrawWidth, textDrawHeight, entry);
                break;
            }
            case mosaic1p3: {
                view.mode1p3.setVisibility(View.VISIBLE);
                bindAllTexts(view.mode1p3Text, entry, dataSource);
                applyChecks(view.mode1p3Text, view.mode1p3Check, entry, checkBinder);
                break;
            }
            case mosaic1p3A: {
                view.mode1p3A.setVisibility(View.VISIBLE);
                bindAllTexts(view.mode1p3AText, entry, dataSource);
                applyChecks(view.mode1p3AText, view.mode1p3ACheck, entry, checkBinder);
                break;
            }
            case mosaic1p6A: {
                view.mode1p6A.setVisibility(android.view.View.VISIBLE);
                bindAllTexts(view.mode1p6AText, entry, dataSource);
                applyChecks(view.mode1p6AText, view.mode1p6ACheck, entry, checkBinder);
                break;
            }
            case mosaic1p6: {
                view.mode1p6.setVisibility(android.view.View.VISIBLE);
                bindAllTexts(view.mode1p6Text, entry, dataSource);
                applyChecks(view.mode1p6Text, view.mode1p6Check, entry, checkBinder);
                break;
            }
            // This mode has no check views, so only its labels are bound.
            case mosaic1p8: {
                view.mode1p8.setVisibility(android.view.View.VISIBLE);
                bindAllTexts(view.mode1p8Text, entry, dataSource);
                break;
            }
            case mosaic1p8_17: {
                view.mode1p8_17.setVisibility(android.view.View.VISIBLE);
                bindAllTexts(view.mode1p8_17Text, entry, dataSource);
                break;
            }
            case mosaic1p1C: {
                view.mode1p1c.setVisibility(android.view.View.VISIBLE);
                bindAllTexts(view.mode1p1cText, entry, dataSource);
                applyChecks(view.mode1p1cText, view.mode1p1cCheck, entry, checkBinder);
                break;
            }
            case mosaic2x2: {
                view.mode2x2.setVisibility(View.VISIBLE);
                bindAllTexts(view.mode2x2Text, entry, dataSource);
                applyChecks(view.mode2x2Text, view.mode2x2Check, entry, checkBinder);
                break;
            }
            // An unknown mode leaves every container hidden, the same result as a null mode.
            default:
                break;
        }
    }
}
