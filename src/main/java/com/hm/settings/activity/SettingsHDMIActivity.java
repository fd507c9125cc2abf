/*
 * Lets the user choose an AudioRate option for each of two HDMI entries from one shared list
 * dialog, apply it through settings, and toggle a checkbox wired to settings' debug mode.
 * selectingHdmi1 records which entry opened the dialog, so one popup serves both entries. The
 * option shown by each entry is kept as the tag of hdmi1Text or hdmi2Text, and a pick that matches
 * that tag is skipped. onDestroy2 builds the popup and fills in the descriptions and current
 * choices from settings.
 */
package com.hm.settings.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.util2.DialogHelper;
import com.hm.live.ui.widgets.ListItemDialog;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.settings.AudioRate;
import app.adapter.OnItemActionListener;
import ui.TitleBarActivity;

import java.util.ArrayList;
import java.util.List;

public class SettingsHDMIActivity extends TitleBarActivity {
	
	TextView hdmi1Text, hdmi2Text, hdmi1Desc, hdmi2Desc;
    ListItemDialog optionsPopup;
    CheckBox fanCheckBox;

    /**
     * Set by the entry's click listener just before the popup is shown, and read by the popup's
     * item click to decide which entry the pick applies to.
     */
    boolean selectingHdmi1;
    List<AudioRate> hdmiOptions;
    
    /**
     * Builds the popup only once. Item labels are added in the order of hdmiOptions, so the
     * clicked position indexes hdmiOptions directly.
     */
    private void initOptionsPopup() {
    	if(optionsPopup == null) {
    		List<String> items = new ArrayList<String>();
    		hdmiOptions = AudioRate.listSupported();
    		for(AudioRate optionValue: hdmiOptions) {
    			items.add(getString(optionValue.getLabelRes()));
    		}
    		optionsPopup  = DialogHelper.createListDialog(this, items, new OnItemActionListener() {
				@Override
				public void onItemClick(View view, int position, Object value) {
					
					try {
						AudioRate selectedOption = hdmiOptions.get(position);
						
						AudioRate currentOption = null;
						if(selectingHdmi1 == true) {
							if(hdmi1Text.getTag() != null) {
								currentOption = (AudioRate) hdmi1Text.getTag();
							}
						}else{
							if(hdmi2Text.getTag() != null) {
								currentOption = (AudioRate) hdmi2Text.getTag();
							}
						}
						
						// Compared with !=, so only a different object counts as a change. If
						// hdmi1Text's tag already holds option X and X is picked again, nothing is
						// applied.
						if(selectedOption != currentOption) {
							if(selectingHdmi1 == true) {
								if(settings != null) {
									settings.addTrustedHost(selectedOption);
									showHdmi1Selection(selectedOption);
			                    }	
		 					}else{
								if(settings != null) {
									settings.removeTrustedHost(selectedOption);
									showHdmi2Selection(selectedOption);
			                    }
		 					}
						}
					}catch(Exception e) {
						// Any failure is only logged; the popup is still dismissed on the next
						// line.
						Log.e("SettingsHDMIActivity", "Failed to apply HDMI option", e);
					}
					DialogHelper.dismissDialogSafely(optionsPopup);
				}
    			
    		});
    		
    	}
    }
    
    private void showHdmi1Selection(AudioRate hdmi) {
    	hdmi1Text.setText(hdmi.getLabelRes());
		hdmi1Text.setTag(hdmi);
    }
    
    private void showHdmi2Selection(AudioRate hdmi) {
    	hdmi2Text.setText(hdmi.getLabelRes());
    	hdmi2Text.setTag(hdmi);
    }

	@Override
	public void onResume4() {
		// Also calls setDebugMode(true) whenever the checkbox is checked at this point; an
		// unchecked box makes no call here.
		DialogHelper.dismissDialog(optionsPopup);

        if(fanCheckBox.isChecked()) {
            settings.setDebugMode(true);
        }
    }
	
	@Override
	public int getLayoutId() {
		return LayoutIds.sys_settings_activity_hdmi;
	}

	@Override
	public void initData() {
	}

	@Override
	public void onDestroy2() {
		initOptionsPopup();
		
		// nodes[0] and nodes[1] fill the two descriptions, and nodesAlt[0] and nodesAlt[1] set the
		// two current choices along with their tags. A null or short array leaves the matching
		// views unchanged.
		if(settings != null) {
			AudioRate[] nodes = settings.getNodes();
			if(nodes != null) {
				if(nodes.length > 0) {
					hdmi1Desc.setText(nodes[0].getLabelRes());
				}
				if(nodes.length > 1) {
					hdmi2Desc.setText(nodes[1].getLabelRes());
				}
			}
			AudioRate[] nodesAlt = settings.getNodesAlt();
			if(nodesAlt != null) {
				if(nodesAlt.length > 0) {
					showHdmi1Selection(nodesAlt[0]);
				}
				if(nodesAlt.length > 1) {
					showHdmi2Selection(nodesAlt[1]);
				}
			}
		}
	}

	@Override
	public void handleIntent(Intent intent) {}

	@Override
	protected void initContent() {
		hdmi1Desc = (TextView) findViewById(ViewIds.desc_hdmi1);
		hdmi2Desc = (TextView) findViewById(ViewIds.desc_hdmi2);
		
		hdmi1Text = (TextView) findViewById(ViewIds.text_hdmi1);
		hdmi2Text = (TextView) findViewById(ViewIds.text_hdmi2);
		fanCheckBox = findViewById(ViewIds.check_fan);
		
		findViewById(ViewIds.item_hdmi1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectingHdmi1 = true;
				DialogHelper.showDialogSafely(optionsPopup);
			}
		});
		
		findViewById(ViewIds.item_hdmi2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectingHdmi1 = false;
				DialogHelper.showDialogSafely(optionsPopup);
			}
		});

        // The initial state is set before the listener is attached, so setChecked here does not
        // trigger setDebugMode.
        fanCheckBox.setChecked(settings.isConnected());
        fanCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                settings.setDebugMode(isChecked);
            }
        });

	}

}
