/*
 * A modal dialog collects a text entry and one choice from up to nine option views. It also
 * forwards clicks on its two footer buttons to one listener that the caller sets. The options act
 * as a radio group: each view's selected state marks the choice, and selectOption keeps at most
 * one selected. The caller reads the result back through getInputText and getSelectedIndex. How
 * many options show comes from visibleCount, which hideOption reapplies before it hides the one
 * option it is given.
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

public class InteractiveSendDialog extends Dialog {
	
	/**
	 * Both footer buttons forward to this listener with the clicked view, so one listener serves
	 * both; while it is null, the clicks do nothing.
	 */
	View.OnClickListener clickListener;
	
	/**
	 * Holds nine option views in the listed order, so list index i is the view dialog_rb i; the
	 * choice is tracked only through each view's selected flag.
	 */
	@BindViews({R.id.dialog_rb0, R.id.dialog_rb1,
		    R.id.dialog_rb2, R.id.dialog_rb3, R.id.dialog_rb4, R.id.dialog_rb5
			, R.id.dialog_rb6, R.id.dialog_rb7, R.id.dialog_rb8})
	List<View> mRbs;
	
	@BindViews({R.id.dialog_rb0_text, R.id.dialog_rb1_text,
		    R.id.dialog_rb2_text, R.id.dialog_rb3_text, R.id.dialog_rb4_text, R.id.dialog_rb5_text
			, R.id.dialog_rb6_text, R.id.dialog_rb7_text, R.id.dialog_rb8_text})
	List<TextView> mTextViews;
	
	/**
	 * Read once when the dialog is created; a later change to LiveConfig.streamCount does not
	 * reach an existing dialog.
	 */
	int visibleCount = LiveConfig.streamCount;
	
	@BindView(R.id.edit_name)
	EditText mEditText;
	
	@BindView(R.id.text_room)
	TextView mRoomNameTextView;
	
	@BindView(R.id.dialog_rbs)
	View rbs;
	
	@BindView(R.id.tag_rb)
	View tagRb;

	public InteractiveSendDialog(Context context) {		
		super(context, R.style.DefaultDialogTheme);
		View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_interactive_send, null);
		// The bound fields stay null until this call, so it must run before the option lists are
		// used below.
		ButterKnife.bind(this, view);
		setContentView(view);
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // This edit to the attributes only takes effect when setAttributes is called near the end
        // of the constructor.
        params.width = DensityUtils.dp2px(getContext(), 360.0F);
        
        view.findViewById(R.id.dialog_left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(null != clickListener){
					clickListener.onClick(v);
				}
			}
		});
        view.findViewById(R.id.dialog_right_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(null != clickListener){
					clickListener.onClick(v);
				}
			}
		});
        
        // Starts with the first option chosen, so getSelectedIndex has a real choice before the
        // user taps anything.
        selectOption(0);
        
        for (int i=0; i<mRbs.size(); i++) {
        	final int index = i;
        	mRbs.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectOption(index);
				}
			});
        	// With visibleCount 4, options 4 to 8 are hidden and 0 to 3 stay shown.
        	if (i >= visibleCount) {
        		mRbs.get(i).setVisibility(View.GONE);
        	}
        }
        
        window.setAttributes(params);
        // With both cancel paths turned off, the footer buttons are the only way out, and the
        // caller must dismiss the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Selects the matching view and clears the rest; an index outside 0 to 8, such as -1, leaves
	 * no option selected.
	 */
	public void selectOption(int index) {
		for (int i=0; i<mRbs.size(); i++) {
			mRbs.get(i).setSelected(index == i);
		}
	}
	
	public String getInputText() {
		return mEditText.getText().toString();
	}
	
	/**
	 * Returns the first selected index, or 0 when none is selected, so "nothing chosen" reads the
	 * same as option 0.
	 */
	public int getSelectedIndex() {
		for (int i=0; i<mRbs.size(); i++) {
			if (mRbs.get(i).isSelected()) {
				return i;
			}
		}
		return 0;
	}
	
	public void hideOptionGroup() {
		rbs.setVisibility(View.GONE);
		tagRb.setVisibility(View.GONE);
	}
	
	/**
	 * Resets visibility from visibleCount, then hides the given option. With visibleCount 4,
	 * hideOption(2) leaves options 0, 1 and 3 shown. If option 2 was selected, the choice moves to
	 * option 0.
	 */
	public void hideOption(int index) {
		int i=0;
		for (View item : mRbs) {
			if (i >= visibleCount) { 
				item.setVisibility(View.GONE); 
			} else {
				item.setVisibility(View.VISIBLE);
			}
			++i;
		}
		mRbs.get(index).setVisibility(View.GONE);
		if (index == getSelectedIndex()) {
			selectOption(0);
		}
	}
	
	/**
	 * Only stores the count; nothing is hidden or shown until the next hideOption call.
	 */
	public void setVisibleCount(int count) {
		this.visibleCount = count;
	}
	
	public void setInputText(String text) {
		
		mEditText.setText(text);
	}
    
	/**
	 * Sets only the first four labels; the other five keep the text from the layout.
	 */
	public void setOptionTexts(String text_0, String text_1, 
			String text_2, String text_3) {
		mTextViews.get(0).setText(text_0);
		mTextViews.get(1).setText(text_1);
		mTextViews.get(2).setText(text_2);
		mTextViews.get(3).setText(text_3);
	}
	
	public void setOnConfirmListener(View.OnClickListener clickListener){
		this.clickListener = clickListener;
	}
}
