/*
 * Modal, centered dialog offering up to nine source options as selectable views, of which the
 * first visibleCount are shown. The selection lives only in the views' selected state: select
 * marks one and getSelectedIndex scans for it. The left button dismisses, while the right button
 * only forwards to a caller-supplied listener, so the caller decides when to close. visibleCount
 * starts from LiveConfig.streamCount when the instance is created.
 */
package com.hm.live.ui.activity.interact;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.model3.LiveConfig;
import app.util2.DensityUtils;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.hm.live.R;

import java.util.List;

public class InteractiveChangeDialog extends Dialog {
    /**
     * Nine option views in id order; the list position is the option index used by select,
     * getSelectedIndex and hideItem.
     */
    @BindViews({
            R.id.dialog_rb0,
            R.id.dialog_rb1,
            R.id.dialog_rb2,
            R.id.dialog_rb3,
            R.id.dialog_rb4,
            R.id.dialog_rb5,
            R.id.dialog_rb6,
            R.id.dialog_rb7,
            R.id.dialog_rb8
    })
    List<View> mRbs;

    /**
     * Labels for the options in the same order as mRbs.
     */
    @BindViews({
            R.id.dialog_rb0_text,
            R.id.dialog_rb1_text,
            R.id.dialog_rb2_text,
            R.id.dialog_rb3_text,
            R.id.dialog_rb4_text,
            R.id.dialog_rb5_text,
            R.id.dialog_rb6_text,
            R.id.dialog_rb7_text,
            R.id.dialog_rb8_text
    })
    List<TextView> mTextViews;

    View.OnClickListener rightClickListener;

    /**
     * Read by the constructor to hide options, so a later setVisibleCount only affects the next
     * hideItem call.
     */
    int visibleCount = LiveConfig.streamCount;

    public InteractiveChangeDialog(Context context) {
        super(context, R.style.DefaultDialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_interactive_change_source, null);
        // Binding must come before any use of mRbs or mTextViews below.
        ButterKnife.bind(this, view);
        setContentView(view);

        Window window = getWindow();

        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams params = window.getAttributes();
        // The width only takes effect when setAttributes runs at the end of the constructor.
        params.width = DensityUtils.dpToPx(getContext(), 360f);

        view.findViewById(R.id.dialog_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.dialog_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClickListener != null) {
                    rightClickListener.onClick(v);
                }
            }
        });

        // Option 0 starts selected.
        select(0);

        for (int i = 0; i < mRbs.size(); i++) {
            final int p = i;
            mRbs.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(p);
                }
            });
            // Options past visibleCount are hidden, e.g. with streamCount 4 options 4..8 are GONE.
            if (i >= visibleCount) {
                mRbs.get(i).setVisibility(View.GONE);
            }
        }

        window.setAttributes(params);

        // Back presses and outside touches cannot close the dialog; only the left button or the
        // caller can.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
     }


    public void select(int index) {
        for (int i = 0; i < mRbs.size(); i++) {
            mRbs.get(i).setSelected(index == i);
        }
    }

    /**
     * Returns the first selected option's index, or -1 when none is selected.
     */
    public int getSelectedIndex() {
        for (int i = 0; i < mRbs.size(); i++) {
            if (mRbs.get(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Restores visibility to the first visibleCount options, then hides index, moving the
     * selection to 0 if that option was selected. E.g. visibleCount 4, option 2 selected,
     * hideItem(2): 0, 1 and 3 are shown and 0 is selected.
     */
    public void hideItem(int index) {
        for (int i = 0; i < mRbs.size(); i++) {
            if (i >= visibleCount) {
                mRbs.get(i).setVisibility(View.GONE);
            } else {
                mRbs.get(i).setVisibility(View.VISIBLE);
            }
        }
        mRbs.get(index).setVisibility(View.GONE);
        if (index == getSelectedIndex()) {
            select(0);
        }
    }

    /**
     * Fills only the first four labels; the other five keep the layout's text.
     */
    public void setTexts(String t0, String t1, String t2, String t3) {
        mTextViews.get(0).setText(t0);
        mTextViews.get(1).setText(t1);
        mTextViews.get(2).setText(t2);
        mTextViews.get(3).setText(t3);
    }

    public void setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }
}
