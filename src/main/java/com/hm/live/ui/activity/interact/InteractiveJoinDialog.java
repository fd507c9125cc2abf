/*
 * Builds a non-cancellable join form with a code field, a name field, nine selectable option views
 * and a row of clickable test-room links, inflating a vertical or a horizontal layout.
 * InteractiveJoinDialog_ViewBinding binds the fields. Both footer buttons forward to one caller
 * listener, which then reads getCode(), getName() and getSelectedIndex(). Selection lives in each
 * option view's selected flag: selectIndex() marks only the given index, and getSelectedIndex()
 * returns the first marked one. How many options show is governed by visibleCount, which the
 * constructor applies and hideRadioButton() applies again.
 */
package com.hm.live.ui.activity.interact;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.hm.live.R;

import java.util.List;

import app.model3.LiveConfig;

import app.util2.DensityUtils;
import app.util2.LiveUtils;

public class InteractiveJoinDialog extends Dialog {
    @BindView(R.id.edit_code)
    EditText mCodeEditText;
    @BindView(R.id.edit_name)
    EditText mNameEditText;
    @BindView(R.id.text_test_room_tag)
    View mTestRoomTag;
    @BindView(R.id.text_test_room)
    TextView mTestRoomTextView;
    @BindView(R.id.dialog_rbs)
    View rbs;
    @BindViews({R.id.dialog_rb0, R.id.dialog_rb1, R.id.dialog_rb2,
            R.id.dialog_rb3, R.id.dialog_rb4, R.id.dialog_rb5,
            R.id.dialog_rb6, R.id.dialog_rb7, R.id.dialog_rb8})
    List<View> mRbs;
    @BindViews({R.id.dialog_rb0_text, R.id.dialog_rb1_text,
            R.id.dialog_rb2_text, R.id.dialog_rb3_text,
            R.id.dialog_rb4_text, R.id.dialog_rb5_text,
            R.id.dialog_rb6_text, R.id.dialog_rb7_text,
            R.id.dialog_rb8_text})
    List<TextView> mTextViews;
    @BindView(R.id.tag_rb)
    View tagRb;
    View.OnClickListener clickListener;
    /**
     * The field initializer runs before the constructor body, so the constructor hides options
     * from LiveConfig.streamCount onward; setVisibleCount() changes the limit only for later
     * hideRadioButton() calls.
     */
    int visibleCount = LiveConfig.streamCount;

    public InteractiveJoinDialog(Context context, boolean vertical) {
        super(context, R.style.DefaultDialogTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(vertical ? R.layout.view_dialog_interactive_join : R.layout.view_dialog_interactive_join_horizontal, null);
        ButterKnife.bind(this, contentView);
        setContentView(contentView);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The horizontal layout gets 520 dp instead of 360 dp.
        lp.width = DensityUtils.dp2px(getContext(), vertical ? 360 : 520);
        contentView.findViewById(R.id.dialog_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        contentView.findViewById(R.id.dialog_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        // Option 0 starts selected, so getSelectedIndex() has a marked view from the start.
        selectIndex(0);

        for (int i = 0; i < mRbs.size(); i++) {
            final int index = i;
            mRbs.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectIndex(index);
                }
            });
            // With a streamCount of 4, options 4 to 8 are hidden here.
            if (i >= visibleCount) {
                mRbs.get(i).setVisibility(View.GONE);
            }
        }
        window.setAttributes(lp);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * An index outside 0 to 8 clears every option, after which getSelectedIndex() falls back to 0.
     */
    public void selectIndex(int selectIndex) {
        for (int i = 0; i < mRbs.size(); i++) {
            mRbs.get(i).setSelected(selectIndex == i);
        }
    }

    public String getCode() {
        return mCodeEditText.getText().toString();
    }

    public String getName() {
        return mNameEditText.getText().toString();
    }

    public int getSelectedIndex() {
        for (int i = 0; i < mRbs.size(); i++) {
            if (mRbs.get(i).isSelected())
                return i;
        }
        // When no view is selected this also returns 0, which matches the constructor's default.
        return 0;
    }

    public void hideTestRoom() {
        rbs.setVisibility(View.GONE);
        tagRb.setVisibility(View.GONE);
        mTestRoomTag.setVisibility(View.GONE);
        mTestRoomTextView.setVisibility(View.GONE);
    }

    /**
     * Visibility is rebuilt from visibleCount before index is hidden, so only the most recently
     * hidden option stays hidden. Example: with visibleCount 4 and index 2, options 0, 1 and 3
     * stay shown, and if 2 was selected the selection moves to 0. An index outside the list
     * throws.
     */
    public void hideRadioButton(int index) {
        int i = 0;
        for (View view : mRbs) {
            if (i >= visibleCount)
                view.setVisibility(View.GONE);
            else
                view.setVisibility(View.VISIBLE);
            i++;
        }
        mRbs.get(index).setVisibility(View.GONE);
        if (index == getSelectedIndex())
            selectIndex(0);
    }

    public void setVisibleCount(int count) {
        visibleCount = count;
    }

    public void setName(String name) {
        mNameEditText.setText(name);
    }

    /**
     * Only the first four labels are set; labels 4 to 8 keep their layout text.
     */
    public void setRadioButtonTexts(String text0, String text1, String text2, String text3) {
        mTextViews.get(0).setText(text0);
        mTextViews.get(1).setText(text1);
        mTextViews.get(2).setText(text2);
        mTextViews.get(3).setText(text3);
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * A link is preceded by two spaces only when the text is already non-empty, so no separator
     * leads the line. Tapping a link copies its room string into the code field. An empty list
     * leaves the view blank.
     */
    public void setTestRooms(List<String> testRooms) {
        mTestRoomTextView.setText("");
        for (final String testRoom : testRooms) {
            if (mTestRoomTextView.getText().length() > 0) {
                mTestRoomTextView.append("  ");
            }
            LiveUtils.appendClickableLink(mTestRoomTextView, testRoom, new LiveUtils.OnClickCallback() {
                @Override
                public void onClick() {
                    mCodeEditText.setText(testRoom);
                }
            });
        }
    }
}
