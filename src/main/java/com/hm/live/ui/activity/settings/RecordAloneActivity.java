/*
 * Settings screen for an independent recording mode. A checkbox switches the mode stored under
 * isSecondRecord; while the mode is on, the user picks one of four output resolutions, a video
 * codec, and a bitrate for each resolution on its own slider. getIp() reads the stored values from
 * PrefsStore into the views. The checkbox, resolution and codec choices are written back at once,
 * but slider positions are persisted only by saveRates(), which onCreate2() calls. The resolution,
 * label, preference-key and bound-view arrays are parallel, so index i in every loop refers to the
 * same resolution.
 */
package com.hm.live.ui.activity.settings;

import app.media.PrefsStore;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.ListItemDialog;
import com.hm.live.ui.widgets.titlebar.TitleBar;
import com.hm.live.ui.widgets.titlebar.TitleBarItemFactory;

import java.util.Arrays;
import java.util.List;

import app.adapter.OnItemActionListener;
import app.base2.TitleBarActivity;
import app.model3.OutputResolution;
import app.model3.VideoCodec;
import app.stream.EncoderConfig;
import app.util2.DialogHelper;

public class RecordAloneActivity extends TitleBarActivity {

	@BindView(R.id.record_alone_layout)
	View mLayout;

	@BindView(R.id.record_alone_desc)
	TextView mRecordAloneDesc;

	@BindView(R.id.record_alone_check)
	CheckBox mRecordAloneCheck;

	/**
	 * 分辨率信息
	 */
	@BindView(R.id.item_resolution_tag)
	TextView mResolutionTag;
	@BindView(R.id.resolution_rg)
	RadioGroup mResolutionRg;


	/**
	 * 编码格式
	 */
	@BindView(R.id.info_record_code_type_desc)
	TextView mRecordCodeTypeTextView;
	/**
	 * 视频码率
	 */
	@BindViews({ R.id.text1, R.id.text2,
			R.id.text3, R.id.text4 })
	TextView[] mRecordAloneRateText;

	@BindViews({ R.id.seekbar1, R.id.seekbar2,
			R.id.seekbar3, R.id.seekbar4 })
	SeekBar[] mRecordAloneRateSeek;

	@BindViews({ R.id.seekbar_layout1,
			R.id.seekbar_layout2, R.id.seekbar_layout3, R.id.seekbar_layout4 })
	View[] mRecordAloneRateSeekLayout;

	/**
	 * Title-bar recover button. It is visible only while independent recording is enabled, and
	 * clicking it calls restoreDefaults().
	 */
	TitleBarItemFactory.TextItem recoverButton;

	/**
	 * Built once by initCodeTypeDialog() with one list item per VideoCodec value; it stays null
	 * until initViews() runs, and until then clickType() does nothing.
	 */
	private ListItemDialog codeTypeDialog;
	private List<VideoCodec> codeTypes;

	/**
	 * 四种分辨率对应的码率设置
	 * <p>依次对应为
	 * <ol>
	 *     <li>1080P</li>
	 *     <li>720P</li>
	 *     <li>540P</li>
	 *     <li>480P</li>
	 * </ol>
	 * </p>
	 */
	OutputResolution[] rateDegrees = { OutputResolution.degree0, OutputResolution.degree1, OutputResolution.degree540, OutputResolution.degree2 };
	/**
	 * 对应码率显示文字
	 * <p>依次对应为
	 * <ol>
	 *     <li>R.string.resolution0</li>
	 *     <li>R.string.resolution1</li>
	 *     <li>R.string.resolution540_value</li>
	 *     <li>R.string.resolution2</li>
	 * </ol>
	 * </p>
	 */
	int[] resolutionTextIds = { R.string.resolution0, R.string.resolution1, R.string.resolution540_value,
			R.string.resolution2 };
	/**
	 * 对应码率preference key
	 * <p>依次对应为
	 * <ol>
	 *     <li>record1080PBitrateK</li>
	 *     <li>record720PBitrateK</li>
	 *     <li>record540PBitrateK</li>
	 *     <li>record480PBitrateK</li>
	 * </ol>
	 * </p>
	 */
	PrefsStore.PrefKey[] rateBitrateKeys = {
			PrefsStore.PrefKey.record1080PBitrateK, PrefsStore.PrefKey.record720PBitrateK,
			PrefsStore.PrefKey.record540PBitrateK, PrefsStore.PrefKey.record480PBitrateK
	};
	@Override
	public int getBitrate() {
		// Supplies the layout resource id activity_record_alone to the base class.
		return R.layout.activity_record_alone;
	}

	@Override
	public void onNewIntent2(Intent intent) {
	}

	public void initData() {

	}

	@Override
	public void onCreate2() {
		// Persists the current slider positions as kbps values and closes the codec dialog if it
		// is open. The sliders write nothing while they are dragged, so this is where bitrate
		// changes reach PrefsStore.
		saveRates();
		DialogHelper.dismissDialog(codeTypeDialog);
	}

	@Override
	protected void initViews() {
		getTitleBar().setOnTitleBtnOnClickListener(new TitleBar.OnBtnClickListener() {
			@Override
			public void onBtnClick(View view) {
				// Both the title-bar button and Back report RESULT_OK, so the caller gets the same
				// result however the screen is left.
				setResult(RESULT_OK);
				finish();
			}

		});
		initCodeTypeDialog();
		for (int i = 0; i < rateDegrees.length; i++) {
			// Each slider step is 100 kbps above the resolution's minimum. With a minimum of 500
			// and a limit of 4000, max is (4000 - 500) / 100 = 35, and progress 10 shows 10 * 100
			// + 500 = 1500 kbps.
			mRecordAloneRateSeek[i].setMax((rateDegrees[i].getBitrateLimit() - rateDegrees[i].getMinBitrate()) / 100);
			final int index = i;
			mRecordAloneRateSeek[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					int value = progress * 100 + rateDegrees[index].getMinBitrate();
					mRecordAloneRateText[index].setText(getString(resolutionTextIds[index]) + " " + value + "kbps");
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

				}
			});
		}
		recoverButton = getTitleBar().addDefaultTextButton(R.string.recover, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 恢复默认设置
				restoreDefaults();
			}
		});
		setPopupCallback(new ConfirmDialog.ConfirmListener() {
			@Override
			public void onConfirm(Dialog dialog, Object tag) {
				dialog.dismiss();
				getPopupDialog().getType();
			}

			@Override
			public void onCancel(Dialog dialog, Object tag) {
				dialog.dismiss();
				// Type 1 marks the independent-recording prompt. Cancelling it unchecks the box,
				// which runs the check listener again and writes false back to isSecondRecord.
				if (getPopupDialog().getType() == 1) {
					mRecordAloneCheck.setChecked(false);
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
	}

	@OnClick(R.id.item_type)
	public void clickType() {
		if (codeTypeDialog != null) {
			codeTypeDialog.setItems(codeTypes);
			DialogHelper.showDialogSafely(codeTypeDialog);
		}
	}

	@Override
	public void getIp() {
		// 设置分辨率样式
		mResolutionTag.setText(R.string.info_record_resolution_tag);
		// The 4K and 2K choices and their dividers are hidden, leaving only the four resolutions
		// that rateDegrees covers.
		findViewById(R.id.resolution_4k).setVisibility(View.GONE);
		findViewById(R.id.resolution_4k_divide).setVisibility(View.GONE);
		findViewById(R.id.resolution_2k).setVisibility(View.GONE);
		findViewById(R.id.resolution_2k_divide).setVisibility(View.GONE);
		setupResolutionListener();
		initRateViews();

		// 是否独立录制
		if (PrefsStore.readBoolean(PrefsStore.PrefKey.isSecondRecord)) {
			mRecordAloneDesc.setText(R.string.ok);
			mLayout.setVisibility(View.VISIBLE);
			recoverButton.show();
		} else {
			mRecordAloneDesc.setText(R.string.no);
			mLayout.setVisibility(View.GONE);
			recoverButton.hide();
		}
		updateCodeTypeText();
		// The stored state is applied before the listener below is attached, so restoring a
		// checked box neither opens the confirmation prompt nor rewrites the preference.
		refreshRecordAloneCheck();
		mRecordAloneCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
				if (checked) {
					mRecordAloneDesc.setText(R.string.ok);
					getPopupDialog().setMessage(R.string.info_record_alone_prompt);
					getPopupDialog().setNegativeText(R.string.cancel);
					getPopupDialog().setPositiveText(R.string.confirm);
					getPopupDialog().setType(1);
					showPopup();
					// 显示布局
					mLayout.setVisibility(View.VISIBLE);
					recoverButton.show();
				} else {
					recoverButton.hide();
					mRecordAloneDesc.setText(R.string.no);
					mLayout.setVisibility(View.GONE);
				}
				// The mode is saved as soon as the box changes, before the prompt is answered;
				// only a cancel reverts it.
				PrefsStore.writeBoolean(PrefsStore.PrefKey.isSecondRecord, checked);
			}
		});
	}

	private void initCodeTypeDialog() {
		if (codeTypeDialog == null) {
			// A tap on a VideoCodec item stores the codec's numeric value under recordCodeType,
			// refreshes the label and closes the dialog; any other item only closes it.
			codeTypes = Arrays.asList(VideoCodec.values());
			codeTypeDialog = DialogHelper.createListDialog(this, codeTypes, new OnItemActionListener() {
				@Override
				public void onItemClick(View view, int position, Object itemData) {
					if (itemData instanceof VideoCodec) {
						PrefsStore.writeInt(PrefsStore.PrefKey.recordCodeType, ((VideoCodec)itemData).getCodec().getValue());
						updateCodeTypeText();
					}
					DialogHelper.dismissDialogSafely(codeTypeDialog);
				}
			});
		}
	}

	private OutputResolution getResolutionDegree() {
		int degree = PrefsStore.readInt(PrefsStore.PrefKey.recordResolution);
		return OutputResolution.fromDegree(degree);
	}

	/**
	 * 初始化分辨率radio选择<br/>
	 */
	private void setupResolutionListener() {
	    refreshResolution();
		mResolutionRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// An id outside the four known buttons leaves degree null, so nothing is written
				// and showRateSeekBars() changes no visibility.
				OutputResolution degree = null;
				switch (checkedId) {
					case R.id.resolution_1080:
						degree = OutputResolution.degree0;
						break;
					case R.id.resolution_720:
						degree = OutputResolution.degree1;
						break;
					case R.id.resolution_540:
						degree = OutputResolution.degree540;
						break;
					case R.id.resolution_480:
						degree = OutputResolution.degree2;
						break;
					default:
				}
				if (degree != null) {
					PrefsStore.writeInt(PrefsStore.PrefKey.recordResolution, degree.getDegree());
				}
				showRateSeekBars(degree);
			}
		});
	}
	/**
	 * 恢复默认设置
	 */
	private void restoreDefaults() {
		// The default resolution is written before refreshResolution() so that it reads the new
		// value. Its check() call fires the radio listener when the selection changes, which
		// writes the same degree again and shows the matching slider.
		PrefsStore.writeInt(PrefsStore.PrefKey.recordCodeType, (Integer) PrefsStore.PrefKey.recordCodeType.getDefaultValue());
		PrefsStore.writeInt(PrefsStore.PrefKey.recordResolution, (Integer) PrefsStore.PrefKey.recordResolution.getDefaultValue());
        refreshResolution();
        updateCodeTypeText();
		for (int i = 0; i < rateDegrees.length; i++) {
			// Bitrate defaults only move the sliders, whose listener updates the labels; they
			// reach PrefsStore later through saveRates(). The isSecondRecord flag is not reset
			// here.
			mRecordAloneRateSeek[i].setProgress(((Integer) rateBitrateKeys[i].getDefaultValue() - rateDegrees[i].getMinBitrate()) / 100);
		}
	}

	/**
	 * 保存码率
	 */
	private void saveRates() {
		for (int i = 0; i < rateDegrees.length; i++) {
			// Inverse of the mapping in initRateViews(): progress 10 with a 500 minimum is saved
			// as 1500.
			int value = mRecordAloneRateSeek[i].getProgress() * 100 + rateDegrees[i].getMinBitrate();
			PrefsStore.writeInt(rateBitrateKeys[i], value);
		}
	}

    private void refreshResolution() {
        OutputResolution degree = getResolutionDegree();
        switch (degree) {
            case degree0:
                mResolutionRg.check(R.id.resolution_1080);
                break;
            case degree1:
                mResolutionRg.check(R.id.resolution_720);
                break;
            case degree540:
                mResolutionRg.check(R.id.resolution_540);
                break;
            case degree2:
                mResolutionRg.check(R.id.resolution_480);
                break;
            // A degree that matches none of the four cases checks no radio button, and
            // showRateSeekBars() then hides all four slider rows.
            default:
        }
        showRateSeekBars(degree);
    }

	/**
	 * 显示对应码率的设置界面
	 *
	 * @param degree 当前使用的分辨率（等级）
	 */
	private void showRateSeekBars(OutputResolution degree) {
		// At most one row is visible afterwards: the one whose rateDegrees entry equals degree. A
		// null degree leaves the current visibility untouched.
		if (degree != null) {
			for (int i = 0; i < rateDegrees.length; i++) {
				if (rateDegrees[i] == degree) {
					mRecordAloneRateSeekLayout[i].setVisibility(View.VISIBLE);
				} else {
					mRecordAloneRateSeekLayout[i].setVisibility(View.GONE);
				}
			}
		}
	}

    private void refreshRecordAloneCheck() {
        boolean record = PrefsStore.readBoolean(PrefsStore.PrefKey.isSecondRecord);
        mRecordAloneCheck.setChecked(record);
    }

	private void updateCodeTypeText() {
		EncoderConfig.CodecType codeType = EncoderConfig.CodecType.fromValue(PrefsStore.readInt(
				PrefsStore.PrefKey.recordCodeType));
		// Converts the stored int to a CodecType, then to the VideoCodec whose text is shown.
		mRecordCodeTypeTextView.setText(VideoCodec.fromCodec(codeType).getText());
	}

	private void initRateViews() {
		for (int i = 0; i < rateDegrees.length; i++) {
			int rateValue = PrefsStore.readInt(rateBitrateKeys[i]);
			// Integer division snaps a stored value down to the 100 kbps grid. For example, 1550
			// with a 500 minimum gives progress 10, and the label then shows 1500.
			int progress = (rateValue - rateDegrees[i].getMinBitrate()) / 100;
			mRecordAloneRateSeek[i].setProgress(progress);
			rateValue = (progress  * 100) + rateDegrees[i].getMinBitrate();
			// The label is set here directly because setProgress() does not notify the listener
			// when the progress is unchanged.
			mRecordAloneRateText[i].setText(getString(resolutionTextIds[i]) + " " + rateValue + "kbps");
		}
	}
}
