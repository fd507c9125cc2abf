/*
 * A modal dialog shows the result of an interactive send. It displays a room name and pin and
 * swaps between several button layouts. For one source it also gives volume, mute and aspect-ratio
 * controls. updateAudioControls reads the source's current state from the service into the
 * controls. It stores the record, or its stream tag, as tags on the radio group and the seek bar.
 * When the user later moves the slider or picks a ratio, those tags tell the handlers which stream
 * to update in the service, and the handlers then notify the ResultListener. Dismiss buttons close
 * the dialog; every action button goes to one actionListener.
 */
package com.hm.live.ui.activity.interact;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;

import app.audio.type.AspectRatioMode;
import app.audio.type.SourceType;

import app.stream.StreamSession;
import app.stream.SourceRecord;

import app.util2.DensityUtils;

import app.util3.AppUtils;

public class InteractiveSendResultDialog extends Dialog {

	@BindView(R.id.dialog_right_btn2)
	Button mRightBtn2;
	
	@BindView(R.id.text_name)
	TextView mNameTextView;
	
	@BindView(R.id.text_code)
	TextView mCodeTextView;
	
	@BindView(R.id.room_name_layout)
	View mRoomNameLayout;
	
	@BindView(R.id.layout_btn1)
	View btnlayout1;
	
	@BindView(R.id.layout_btn2)
	View btnlayout2;
	
	@BindView(R.id.qrcode_layout)
	View qrCodeLayout;
	
	@BindView(R.id.changelayout)
	View changeLayout;
	
	@BindView(R.id.dialog_change_btn1)
	View changeBtn1;
	
	@BindView(R.id.dialog_change_btn2)
	View changeBtn2;
	
	@BindView(R.id.dialog_right_btn3)
	View mBtn3;
	
	@BindView(R.id.dialog_right_btn3_divide)
	View mBtn3Divide;
	
	@BindView(R.id.layout_audio_seekbar)
	View mAudioLayout;
	
	@BindView(R.id.layout_aspect)
	View mAspectLayout;
	
	/**
	 * Receives the clicked view from the second right button, both change buttons and the third
	 * button; while null, those clicks do nothing.
	 */
	View.OnClickListener actionListener;
	/**
	 * Not read by the dialog itself; it only passes the value to onAudioMuteChanged.
	 */
	int mode;
	
	ResultListener callback;
	
	/**
	 * Radio changes reach the service only while this is true. It starts false, so the ratio
	 * buttons do nothing until updateAudioControls has run once.
	 */
	boolean ignoreCheckChange = false;
	
	private ImageView muteButton;
	
	public interface ResultListener {
		void onStreamIdChanged(String id);
		void onAudioMuteChanged(boolean muted, int mode);
	}
	
	/**
	 * Reads the record from the group's tag, maps the checked button to a ratio mode and pushes it
	 * to the record and the service. An unknown id gives a null mode and changes nothing.
	 */
	private RadioGroup.OnCheckedChangeListener checkListener = new RadioGroup.OnCheckedChangeListener() {

	    @Override
	    public void onCheckedChanged(RadioGroup group, int checkedId) {
	    	if (!ignoreCheckChange) {
	    		return;
	    	}
	        SourceRecord record = (SourceRecord) group.getTag();
	        if (record == null) {
	            return;
	        }
	        AspectRatioMode ratioMode = null;
	        switch (checkedId) {
	            case R.id.rb_fill:
	                ratioMode = AspectRatioMode.Fill;
	                break;
	            case R.id.rb_crop:
	                ratioMode = AspectRatioMode.Crop;
	                break;
	            case R.id.rb_keep:
	                ratioMode = AspectRatioMode.Keep;
	                break;
	        }
	        if (ratioMode != null) {
	            record.setAspectRatioType(ratioMode);
	            SnService service = SnApplication.getInstance().getSnService();
	            if (service != null) {
	            	// CodecBex sources take the mode through setAspectType, the rest through
	            	// setAspectMode; updateAspectMode then runs for both.
	            	if (record.getDevType() == SourceType.CodecBex) {
	            		service.setAspectType(record.getTag(), ratioMode);
	            	} else {
	            		service.setAspectMode(record.getTag(), ratioMode);
	            	}
	            	service.updateAspectMode(record.getTag(), ratioMode);
	            }
	            // Runs even when the service is null, so the callback hears of a ratio change that
	            // no service call applied.
	            if (callback != null) {
	            	callback.onStreamIdChanged(record.getTag());
	            }
	        }
	    }
	};
	
	private SeekBar audioSeekBar;
	private RadioGroup aspectGroup;
	
	public InteractiveSendResultDialog(Context context) {		
		super(context, R.style.DefaultDialogTheme);
		View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_interactive_send_result, null);
		ButterKnife.bind(this, view);
		setContentView(view);
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DensityUtils.dp2px(getContext(), 360.0F);
        
        view.findViewById(R.id.dialog_left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
        view.findViewById(R.id.dialog_left_btn2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
        view.findViewById(R.id.dialog_right_btn2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(null != actionListener){
					actionListener.onClick(v);
				}
			}
		});
        view.findViewById(R.id.dialog_change_btn1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(null != actionListener){
					actionListener.onClick(v);
				}
			}
		});
        view.findViewById(R.id.dialog_change_btn2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(null != actionListener){
					actionListener.onClick(v);
				}
			}
		});
        view.findViewById(R.id.dialog_right_btn3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(null != actionListener){
					actionListener.onClick(v);
				}
			}
		});
        // The volume runs from 0 to 10 and starts at 3 until updateAudioControls loads a stream's
        // level.
        audioSeekBar = view.findViewById(R.id.seekbar);
        audioSeekBar.setMax(10);
        audioSeekBar.setProgress(3);
        audioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags are sent. The setProgress in updateAudioControls reports
				// fromUser as false, so loading a level does not write it back.
				if (fromUser) {
					SnService service = SnApplication.getInstance().getSnService();
					if (service == null) {
	                    return;
	                }
					// The stream id is the tag that updateAudioControls stores; before that call
					// it is null, and dragging changes nothing in the service.
					String streamId = (String) audioSeekBar.getTag();
					if (streamId == null) {
						return;
					}
					service.setAudioVolume(streamId, progress);
				}
			}
		});
        aspectGroup = view.findViewById(R.id.radiogroup);
        aspectGroup.setOnCheckedChangeListener(checkListener);
        
        muteButton = view.findViewById(R.id.audio_mute_btn);
        muteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button's selected state is the mute flag, so each click flips it.
				setAudioMuted(!muteButton.isSelected());
			}
		});
        
        window.setAttributes(params);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
	}
	
	public void hideThirdButton() {
		mBtn3.setVisibility(View.GONE);
		mBtn3Divide.setVisibility(View.GONE);
	}

	public int getMode() {
		return mode;
	}
	
	/**
	 * Updates the button and disables the slider while muted. The service is not called here; only
	 * the callback is told, together with the current mode.
	 */
	public void setAudioMuted(boolean mute) {
		muteButton.setSelected(mute);
		audioSeekBar.setEnabled(!mute);
		if (callback != null) {
			callback.onAudioMuteChanged(mute, getMode());
		}
	}
	
	/**
	 * Both texts are set even when null; the name row is hidden only for a null name, so an empty
	 * name still shows the row.
	 */
	public void setRoomInfo(String roomName, String pin) {
		mNameTextView.setText(roomName);
		mCodeTextView.setText(pin);
		if(null == roomName){
			mRoomNameLayout.setVisibility(View.GONE);
		}else {
			mRoomNameLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public void setActionListener(View.OnClickListener actionListener) {
		this.actionListener = actionListener;
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public void setCallback(ResultListener callback) {
		this.callback = callback;
	}
	
	public void showThirdButton() {
		mBtn3.setVisibility(View.VISIBLE);
		mBtn3Divide.setVisibility(View.VISIBLE);
	}
	
	public void setChangeButtonVisible(boolean show) {
		changeBtn2.setVisibility(show?View.VISIBLE:View.GONE);
	}
	
	/**
	 * Passing false hides the audio and aspect sections, and the early return skips the service.
	 */
	public void resetButtons() {
		btnlayout1.setVisibility(View.VISIBLE);
		btnlayout2.setVisibility(View.GONE);
		changeLayout.setVisibility(View.GONE);
		updateAudioControls(false, null);
	}
	
	/**
	 * Hides the QR code layout and shows the first button row.
	 */
	public void showQrCodeButtons(){
		qrCodeLayout.setVisibility(View.GONE);
		btnlayout1.setVisibility(View.VISIBLE);
		btnlayout2.setVisibility(View.GONE);
		changeLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Shows the second button row and the change row. It differs from showExitEndButton only in
	 * the label of the second right button.
	 */
	public void showEndButton(){
		btnlayout2.setVisibility(View.VISIBLE);
		btnlayout1.setVisibility(View.GONE);
		changeLayout.setVisibility(View.VISIBLE);
		mRightBtn2.setText(R.string.interact_end_btn_text);
	}
	
	public void showExitEndButton(){
		btnlayout2.setVisibility(View.VISIBLE);
		btnlayout1.setVisibility(View.GONE);
		changeLayout.setVisibility(View.VISIBLE);
		mRightBtn2.setText(R.string.interact_exitend_btn_text);
	}
	
	
	/**
	 * Shows or hides the audio and aspect sections, then returns early when hiding, when the
	 * record is null or when there is no service. In that case the controls keep their old values
	 * and tags.
	 */
	public void updateAudioControls(boolean isShow, SourceRecord record) {
		mAudioLayout.setVisibility(isShow?View.VISIBLE:View.GONE);
		mAspectLayout.setVisibility(isShow?View.VISIBLE:View.GONE);
		if (!isShow || record == null) {
			return;
		}		
		SnService service = SnApplication.getInstance().getSnService();
        if (service == null) {
            return;
        }
        
        // Sync the controls with the service's current state
        boolean muted = service.isAudioMuted(record.getUrl());
        // The mute state is looked up by the record's URL, but the volume and the stream id below
        // use its tag.
        muteButton.setSelected(muted);
        audioSeekBar.setEnabled(!muteButton.isSelected());
        audioSeekBar.setTag(record.getTag());
        
        // Takes the level of the first session whose id matches the tag; with no match, the slider
        // keeps its previous position.
        for (StreamSession item : service.getStreamSessions()) {
        	if (item != null && AppUtils.isEqual(item.getId(), record.getTag())) {
        		int progress = item.getLevel();
        		audioSeekBar.setProgress(progress);
        		break;
        	}
        }
        AspectRatioMode aspectMode = record.getAspectRatioType();
        // Keep is the default, so any mode other than Fill or Crop checks the keep button.
        int rbId = R.id.rb_keep;
        switch (aspectMode) {
            case Fill:
                rbId = R.id.rb_fill;
                break;
            case Crop:
                rbId = R.id.rb_crop;
                break;
        }
        // The tag is set before the check, so the listener would see this record, not the previous
        // one.
        aspectGroup.setTag(record);
        // The flag is false during the check, so setting the button by code is not sent to the
        // service as a change; setting it back to true lets later user taps through.
        ignoreCheckChange = false;
        aspectGroup.check(rbId);
        ignoreCheckChange = true;
	}
}
