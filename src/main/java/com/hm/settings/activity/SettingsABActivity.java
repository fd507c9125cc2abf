/*
 * Adjusts music volume and screen brightness with seek bars and step buttons, and shows
 * noise-reduction and HDMI audio toggles according to the product variant reported by
 * settings.getMode(). initContent finds the views and wires the buttons, the toggles and the
 * prompt dialog. onDestroy2 loads the current volume and brightness into the bars, attaches their
 * listeners and decides which toggle rows are visible. The noise toggle goes through a confirm
 * dialog whose right button applies the change, while the HDMI toggle applies at once.
 */
package com.hm.settings.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import app.util3.DeviceChecks;
import app.media.Logger2;
import app.dialog.PromptDialog;
import app.res.LayoutIds;
import app.res.SettingsStrings;
import app.res.ViewIds;
import app.settings.ThemeManager;

import com.hm.settings.service.SettingsService;

import config.profile.ProductVariants;

import ui.TitleBarActivity;

public class SettingsABActivity extends TitleBarActivity {
	@Override
	public void onResume4() {
	}

	@Override
	public int getLayoutId() {
		return LayoutIds.sys_settings_activity_ab;
	}

	@Override
	public void onPause2() {

	}

	@Override
	public void onDestroy2() {
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if (am != null) {
			// The bar range follows the device's music stream; for example, with max 15 and
			// current 7, the bar sits at 7 of 15.
			int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int current = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			volumeBar.setMax(max);
			volumeBar.setProgress(current);

			Logger2.debug(getLogTag(),"max : "+max+" current : "+current);
		}
		volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				if (am != null) {
					// Volume is written only when the drag ends, not on each step; flag 0 shows no
					// system volume UI.
					am.setStreamVolume(AudioManager.STREAM_MUSIC, volumeBar.getProgress(), 0);
				}
			}
		});

		// Brightness uses a 0 to 255 scale.
		brightnessBar.setMax(255);
		int brightness = DeviceChecks.getBrightness(getApplicationContext());
		brightnessBar.setProgress(brightness);
		brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only drags by the user write brightness, so programmatic setProgress calls, such
				// as the ones from the step buttons, do not write it a second time.
				if (fromUser) {
					DeviceChecks.setBrightness(getApplicationContext(),progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

		// The noise row appears only for standard-screen mode and the HDMI row only for limited
		// mode; a null settings hides both rows.
		if (settings != null && ProductVariants.ProductVariant.isStandardScreen(settings.getMode())) {
			findViewById(ViewIds.system_noisereduce_layout).setVisibility(View.VISIBLE);
			if (settings != null) {
				noiseCheck.setSelected(settings.isEnabled());
			}
		} else {
			findViewById(ViewIds.system_noisereduce_layout).setVisibility(View.GONE);
		}
		if (settings != null && ProductVariants.ProductVariant.isLimited(settings.getMode())) {
			findViewById(ViewIds.system_hdmiout_audio_layout).setVisibility(View.VISIBLE);
			if (settings != null) {
				hdmiCheck.setSelected(settings.isTrafficEnabled());
			}
		} else {
			findViewById(ViewIds.system_hdmiout_audio_layout).setVisibility(View.GONE);
		}
	}

	@Override
	public void parseIntent(Intent intent) {

	}

	ImageView noiseCheck, hdmiCheck;

	SeekBar volumeBar, brightnessBar;

	@Override
	protected void initContent() {
		noiseCheck = (ImageView) findViewById(ViewIds.noisereduce_check);
		noiseCheck.setImageResource(ThemeManager.getInstance().getCheckboxSelector());
		hdmiCheck = (ImageView) findViewById(ViewIds.hdmiout_audio_check);
		hdmiCheck.setImageResource(ThemeManager.getInstance().getCheckboxSelector());

		volumeBar =(SeekBar) findViewById(ViewIds.system_seekbar);
		brightnessBar = (SeekBar) findViewById(ViewIds.brightness_seekbar);

		findViewById(ViewIds.sys_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				if (am != null) {
					// Each tap moves the music volume by one step; for example, progress 5 becomes
					// 4, and the bar then follows the manager.
					int volume  = volumeBar.getProgress() - 1;
					am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
					volumeBar.setProgress(volume);
				}
			}
		});

		findViewById(ViewIds.sys_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				if (am != null) {
					int volume  = volumeBar.getProgress() + 1;
					am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
					volumeBar.setProgress(volume);
				}
			}
		});

		findViewById(ViewIds.brightness_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The brightness buttons step by 10 on the 0 to 255 scale; for example, 100
				// becomes 90 and is written to the device before the bar is updated.
				int brightness  = brightnessBar.getProgress() - 10;
				DeviceChecks.setBrightness(getApplicationContext(),brightness);
				brightnessBar.setProgress(brightness);
			}
		});

		findViewById(ViewIds.brightness_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int brightness  = brightnessBar.getProgress() + 10;
				DeviceChecks.setBrightness(getApplicationContext(),brightness);
				brightnessBar.setProgress(brightness);
			}
		});

		noiseCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// This tap does not change the selection; it only asks for confirmation, with a
				// message that depends on whether the toggle would turn on or off.
				boolean checked = !view.isSelected();

				getDialog().setTitle(SettingsStrings.sys_settings_notice);
				getDialog().setMessage(getString(checked ? SettingsStrings.sys_settings_prompt_noisereduce_open
						: SettingsStrings.sys_settings_prompt_noisereduce_close));
				getDialog().setLeftButtonText(SettingsStrings.sys_settings_cancel);
				getDialog().setRightButtonText(SettingsStrings.sys_settings_confirm);
				getDialog().setResult(0);
				showDialog();
			}
		});

		hdmiCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The HDMI toggle applies immediately with no prompt, and only when settings
				// exists; otherwise the tap does nothing.
				boolean checked = !view.isSelected();
				if (settings != null) {
					settings.setAutoUpdate(checked);
					view.setSelected(checked);
				}
			}
		});

		setDialogListener(new PromptDialog.PromptListener() {
			@Override
			public void onRightClick(Dialog dialog, Object tag) {
				if (settings != null) {
					showProcessingDialog();

					// checked is worked out again from noiseCheck's current state, matching the
					// value the prompt described; the processing dialog is shown before the call.
					boolean checked = !noiseCheck.isSelected();
					settings.setVibrationEnabled(checked);
				}
			}

			@Override
			public void onLeftClick(Dialog dialog, Object tag) {
				// Cancel only closes the prompt; no setting changes.
				dialog.dismiss();
			}
		});
	}
}
