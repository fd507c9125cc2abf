/*
 * Walks the user through choosing a source for each item of a director scene, then hands the
 * result to a listener. showFor loads the scene, its labels and the saved custom records, then
 * shows the first step. Each press of the right button stores the checked choice and moves through
 * pendingIndexes until every step has a pick. It then builds a new DirectorScene from the picks
 * and switches its fill mode if the radio choice differs. For mosaic1c1A it adds a position step
 * in which one of four preview holders is marked and its saved record is copied with the picks as
 * boxes. selectedIndexes, pendingIndexes and stepIndex are shared by these handlers and reset only
 * by showFor.
 */
package com.hm.live.ui.activity.conference;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.ui.adapter.daobo3.BaseModeViewHolder;
import com.sn.stream.model.CustomBoxRecord;

import app.audio.type.MosaicType;
import app.config3.DirectorScene;
import app.model3.ListUtils;
import app.util2.DensityUtils;
import app.util3.HmLogger;

import java.util.ArrayList;
import java.util.List;

public class ModePickDialog extends Dialog  {

	@BindView(R.id.position_layout)
	View positionLayout;

	@BindView(R.id.layout1)
	View layout1;

	@BindView(R.id.layout2)
	View layout2;

	@BindView(R.id.layout3)
	View layout3;

	@BindView(R.id.layout4)
	View layout4;

	@BindView(R.id.layout5)
	View layout5;

	@BindView(R.id.layout6)
	View layout6;

	@BindView(R.id.dialog_index1)
	TextView index1;

	@BindView(R.id.dialog_index2)
	TextView index2;

	@BindView(R.id.dialog_index3)
	TextView index3;

	@BindView(R.id.dialog_index4)
	TextView index4;

	@BindView(R.id.dialog_index5)
	TextView index5;

	@BindView(R.id.dialog_index6)
	TextView index6;


	@BindView(R.id.dialog_name1)
	TextView name1;

	@BindView(R.id.dialog_name2)
	TextView name2;

	@BindView(R.id.dialog_name3)
	TextView name3;

	@BindView(R.id.dialog_name4)
	TextView name4;

	@BindView(R.id.dialog_name5)
	TextView name5;

	@BindView(R.id.dialog_name6)
	TextView name6;

	@BindView(R.id.dialog_checked1)
	View check1;

	@BindView(R.id.dialog_checked2)
	View check2;

	@BindView(R.id.dialog_checked3)
	View check3;

	@BindView(R.id.dialog_checked4)
	View check4;

	@BindView(R.id.dialog_checked5)
	View check5;

	@BindView(R.id.dialog_checked6)
	View check6;


	@BindView(R.id.prompt_title)
	TextView mTitle;

	@BindView(R.id.prompt_btn_left)
	TextView mLeftBtn;

	@BindView(R.id.prompt_btn_right)
	TextView mRightBtn;

	@BindView(R.id.radiogroup)
	RadioGroup mRadioRadioGroup;

	@BindView(R.id.select_layout)
	View checkLayout;


	/**
	 * The scene passed to showFor; its mode decides whether the fill choice toggles the picked
	 * mode.
	 */
	DirectorScene modeConfig;
	boolean sourceMode;
	OnModePickListener listener;

	/**
	 * Number of source choices offered at each step; only choices 0 to positionCount-1 not yet
	 * picked are shown.
	 */
	int positionCount = 4;
	/**
	 * Source choices in pick order, one per finished step; they become the picked scene's items
	 * and, for mosaic1c1A, the record's boxes.
	 */
	List<Integer> selectedIndexes = new ArrayList<>();
	/**
	 * The scene's item list, one step per entry; stepIndex points at the step on screen.
	 */
	List<Integer> pendingIndexes = new ArrayList<>();
	int stepIndex = 0;

	public ModePickDialog(Context context) {
		this(context, -1);
	}
	View[] layoutViews;
	TextView[] nameViews;
	View[] checkViews;
	TextView[] indexViews;
	/**
	 * Holds the records given to showFor; findRecord searches it by id.
	 */
	List<CustomPlayModeRecord> modeRecords = new ArrayList<>();
	/**
	 * Pixel size given to every preview holder, from 100 by 60 dp.
	 */
	float holderWidth;
	float holderHeight;
	ModeViewHolder mainHolder;
	ModeViewHolder[] selectHolders;
	/**
	 * Feeds the preview holders: records come from this dialog's list, and labels follow the
	 * letter or number style set by sourceMode.
	 */
	private BaseModeViewHolder.ModeDataSource holderCallback = new BaseModeViewHolder.ModeDataSource() {

		@Override
		public CustomPlayModeRecord getRecord(long index) {
			return ModePickDialog.this.findRecord(index);
		}

		@Override
		public void bindText(TextView label, DirectorScene director, int i, int index) {
			label.setText(DirectorScene.formatLabel(index, director.isTemplate(), sourceMode));
			label.setTextColor(Color.BLACK);
		}
	};

	/**
	 * A positive width is taken as dp and set on the window; the one-argument constructor passes
	 * -1, which keeps the style's width.
	 */
	public ModePickDialog(Context context, int width) {
		super(context, R.style.DefaultDialogStyle);
		View dialogView = LayoutInflater.from(context).inflate(R.layout.view_dialog_mode_pick, null);
		ButterKnife.bind(this, dialogView);
		setContentView(dialogView);
		layoutViews = new View[]{layout1, layout2, layout3, layout4, layout5, layout6};
		nameViews = new TextView[]{name1, name2, name3, name4, name5, name6};
		checkViews = new View[]{check1, check2, check3, check4, check5, check6};
		indexViews = new TextView[]{index1, index2, index3, index4, index5, index6};
		holderWidth = DensityUtils.dpToPx(context, 100.0F);
		holderHeight = DensityUtils.dpToPx(context, 60.0F);
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		if (width > 0) {
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = DensityUtils.dpToPx(getContext(), width);
			dialogWindow.setAttributes(lp);
		}
		View viewPanel = dialogView.findViewById(R.id.viewholder);
		mainHolder = new ModeViewHolder(viewPanel);
		// Back presses and outside touches do not close the dialog; the left button dismisses it.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		mLeftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mRightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A pick is read only while the choice layout is showing. On the mosaic1c1A
				// position step it is hidden, so no extra index is added.
				if (checkLayout.getVisibility() == View.VISIBLE) {
					int selectedIndex = getSelectedIndex();
					// Nothing checked: the toast repeats the title, which names the current step,
					// and the step does not advance.
					if (selectedIndex == -1) {
						Toast.makeText(getContext(), mTitle.getText().toString(), Toast.LENGTH_SHORT).show();
						return;
					}
					selectedIndexes.add(selectedIndex);
					stepIndex++;
				}
				// showFor sets this as the title's tag, so it must run before this button is used.
				final DirectorScene source = (DirectorScene) mTitle.getTag();
				// Example: with two pending steps, the first valid click makes stepIndex 1, shows
				// the second step and relabels the button to confirm; the next click makes it 2
				// and falls to the else branch.
				if (stepIndex < pendingIndexes.size()) {
					int nextStep = pendingIndexes.get(stepIndex);
					showStep(nextStep);
					if (stepIndex == pendingIndexes.size() - 1) {
						mRightBtn.setText(R.string.confirm);
					} else {
						mRightBtn.setText(R.string.next);
					}
				} else {
					// Mode and index start from the source scene; the items are the picked
					// choices.
					DirectorScene picked = new DirectorScene();
					picked.setMode(source.getMode());
					picked.setIndex(source.getIndex());
					for (int i : selectedIndexes) {
						picked.addItem(i);
					}
					if (mRadioRadioGroup.getVisibility() == View.VISIBLE) {
						boolean checkedFill = mRadioRadioGroup.getCheckedRadioButtonId() == R.id.rb_fill;
						boolean haveFillMode = ListUtils.isFillMode(modeConfig.getMode());
						// Example: for a fill mode with 16:9 checked, the picked scene gets the
						// toggled mode; a matching choice keeps the source mode.
						if (haveFillMode != checkedFill) {
							picked.setMode(ListUtils.toggleFillMode(modeConfig.getMode()));
						}
					}
					CustomPlayModeRecord modeRecord = null;
					if (source.getMode() == MosaicType.mosaic1c1A) {
						// The first finishing click for mosaic1c1A only opens the position step
						// and previews the picks. The next click, with the position layout
						// showing, builds the record when the marked slot has one.
						if (positionLayout.getVisibility() == View.GONE) {
							showPositionPrompt();
							fillHolders(picked);
							return;
						} else if (getMarkedRecord() != null) {
							modeRecord = new CustomPlayModeRecord();
							// The new record is built from the marked record's JSON, then given
							// one box per picked source in pick order, and its id becomes the
							// picked scene's index.
							modeRecord.fromJson(getMarkedRecord().toJsonString());
							ArrayList<CustomBoxRecord> boxes = new ArrayList<>();
							for (int i : selectedIndexes) {
								CustomBoxRecord item = new CustomBoxRecord();
								item.setSourceIndex(i);
								boxes.add(item);
							}
							modeRecord.setBoxes(boxes);
							picked.setIndex(modeRecord.getIdLong());
						}
					}
					// On the position step with no record for the marked slot, modeRecord is still
					// null here and the listener gets the scene alone.
					if (listener != null) {
						listener.onModePicked(modeConfig, picked, sourceMode, modeRecord);
					}
				}
			}

		});
		// Tapping any of the six choice rows checks it and unchecks the rest.
		for (int i = 0; i < 6; i++) {
			final int index = i;
			layoutViews[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					highlightCheck(index);
				}

			});
		}
		// Four preview holders for the position step; only their mark is shown, and tapping a
		// holder marks it alone.
		selectHolders = new ModeViewHolder[4];
		selectHolders[0] = new ModeViewHolder(dialogView.findViewById(R.id.select_viewholder0));
		selectHolders[1] = new ModeViewHolder(dialogView.findViewById(R.id.select_viewholder1));
		selectHolders[2] = new ModeViewHolder(dialogView.findViewById(R.id.select_viewholder2));
		selectHolders[3] = new ModeViewHolder(dialogView.findViewById(R.id.select_viewholder3));
		int selectIndex = 0;
		for (ModeViewHolder holder : selectHolders) {
			holder.ready.setVisibility(View.GONE);
			holder.readying.setVisibility(View.GONE);
			holder.living.setVisibility(View.GONE);
			holder.mark.setVisibility(View.VISIBLE);
			holder.mark.setSelected(false);
			final int index = selectIndex;
			holder.layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectHolder(index);
				}

			});
			selectIndex++;
		}

	}

	private void highlightCheck(int index) {
		for (int i = 0; i < 6; i++) {
			if ((index == i)) {
				checkViews[i].setSelected(true);
			} else {
				checkViews[i].setSelected(false);
			}
		}
	}

	/**
	 * Returns the first visible row whose check is selected. Returns -1 when no row is checked or
	 * the choice layout is hidden, and a checked but hidden row is skipped.
	 */
	private int getSelectedIndex() {
		int selectedIndex = -1;
		if (checkLayout.getVisibility() == View.VISIBLE) {
			int i = 0;
			for (View v : layoutViews) {
				if (v.getVisibility() == View.VISIBLE) {
					if (checkViews[i].isSelected()) {
						selectedIndex = i;
						break;
					}
				}
				i++;
			}
		}
		return selectedIndex;
	}

	/**
	 * Record ids are strings, so the numeric id is compared in its decimal form; returns null when
	 * no record matches.
	 */
	private CustomPlayModeRecord findRecord(long id) {
		for (CustomPlayModeRecord record : modeRecords) {
			if (record.getId().equals("" + id)) {
				return record;
			}
		}
		return null;
	}

	/**
	 * Fixed id per preview slot: slots 0, 1, 2 and 3 map to 10000, 10002, 10001 and 10003, and any
	 * other slot falls back to 10000.
	 */
	private long idForSlot(int slot) {
		return slot == 0 ? 10000L : slot == 1 ? 10002L
				: slot == 2 ? 10001L : slot == 3 ? 10003L :
				10000L;
	}

	/**
	 * Uses the first marked holder, or slot 0 when none is marked.
	 */
	private CustomPlayModeRecord getMarkedRecord() {
		int markIndex = 0;
		for (int i = 0; i < selectHolders.length; i++) {
			if (selectHolders[i].mark.isSelected()) {
				markIndex = i;
				break;
			}
		}
		return findRecord(idForSlot(markIndex));
	}

	private void showCheckLayout() {
		positionLayout.setVisibility(View.GONE);
		checkLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Previews the picked items in each slot that has a saved record, as a non-template scene
	 * indexed by that record's id; slots without a record are left as they were.
	 */
	private void fillHolders(DirectorScene source) {
		for (int i = 0; i < selectHolders.length; i++) {
			CustomPlayModeRecord modeRecord = findRecord(idForSlot(i));
			if (modeRecord != null) {
				DirectorScene modeConfig = new DirectorScene();
				modeConfig.setTemplate(false);
				modeConfig.setMode(source.getMode());
				modeConfig.setIndex(modeRecord.getIdLong());

				List<Integer> indexes = source.getList();
				for (Integer integer : indexes) {
					modeConfig.addItem(integer);
				}
				BaseModeViewHolder holder = selectHolders[i];
				holder.showMode(holder, modeConfig, holderHeight, holderWidth,holderCallback);
			}
		}
	}

	/**
	 * Hides all six rows, then shows each choice below positionCount that is not yet picked; with
	 * positionCount 4 and picks [1], rows 0, 2 and 3 are shown.
	 */
	private void showStep(int step) {
		showCheckStep(step);
		highlightLayout(-1);
		for (int i = 0; i < positionCount; i++) {
			if (!selectedIndexes.contains(i)) {
				highlightLayout(i);
			}
		}
	}

	private void showPositionPrompt() {
		showPositionLayout();
		mTitle.setText(R.string.mode_pick_title_position);
		mRightBtn.setText(R.string.confirm);
	}

	private void showCheckStep(int step) {
		showCheckLayout();
		// The step label is formatted with the template flag on and source mode off, whatever
		// sourceMode is.
		mTitle.setText(getContext().getString(R.string.conference_mode_pick_title, DirectorScene.formatLabel(step, true, false)));
	}

	private void showPositionLayout() {
		// Slot 0 is marked on entry, so getMarkedRecord starts from slot 0's record.
		selectHolder(0);
		positionLayout.setVisibility(View.VISIBLE);
		checkLayout.setVisibility(View.GONE);
	}

	/**
	 * An index outside 0 to 5 hides all rows; a valid index shows that row and leaves the others
	 * as they are.
	 */
	private void highlightLayout(int index) {
		if (index >= 6 || index < 0) {
			for (int i = 0; i < 6; i++) {
				layoutViews[i].setVisibility(View.GONE);
			}
		} else {
			for (int i = 0; i < 6; i++) {
				if (i == index) {
					layoutViews[i].setVisibility(View.VISIBLE);
					break;
				}
			}
		}
	}

	public void selectHolder(int index) {
		HmLogger.logDebug("MODEPICK", "selectHolderMark="+index);
		for (int i = 0; i<selectHolders.length;i++) {
			selectHolders[i].mark.setSelected(i == index);
		}

	}

	/**
	 * Needs at least six labels; a shorter array throws.
	 */
	public void setIndexTexts(String[] indexes) {
		for (int i = 0; i < 6; i++) {
			indexViews[i].setText(indexes[i]);
		}
	}

	public void setPositionCount(int positionCount) {
		this.positionCount = positionCount;
	}

	public void setListener(OnModePickListener listener) {
		this.listener = listener;
	}

	public void showFor(DirectorScene source, boolean sourceMode, List<CustomPlayModeRecord> modeRecords) {
		this.sourceMode = sourceMode;
		// Row labels and names use letters in source mode and numbers otherwise.
		if (sourceMode) {
			setIndexTexts(DirectorScene.LETTERS);
			for (int i = 0; i < 6; i++) {
				nameViews[i].setText(getContext().getString(R.string.source) + DirectorScene.LETTERS[i]);
			}
		} else {
			setIndexTexts(DirectorScene.NUMBERS);
			for (int i = 0; i < 6; i++) {
				nameViews[i].setText(getContext().getString(R.string.source) + DirectorScene.NUMBERS[i]);
			}
		}
		// The fill choice is offered only when toggling changes the mode, and it starts on the
		// scene's current fill state.
		if (ListUtils.toggleFillMode(source.getMode()) != source.getMode()) {
			mRadioRadioGroup.setVisibility(View.VISIBLE);
			if (ListUtils.isFillMode(source.getMode())) {
				mRadioRadioGroup.check(R.id.rb_fill);
			} else {
				mRadioRadioGroup.check(R.id.rb_16_9);
			}
		} else {
			mRadioRadioGroup.setVisibility(View.GONE);
		}
		// Records are copied into the dialog's own list; null leaves it empty.
		this.modeRecords.clear();
		if (modeRecords != null) {
			this.modeRecords.addAll(modeRecords);
		}
		modeConfig = source;
		mainHolder.showMode(mainHolder,source,holderHeight,holderWidth,holderCallback);
		mTitle.setTag(source);
		selectedIndexes.clear();
		pendingIndexes.clear();
		this.stepIndex = 0;
		highlightCheck(-1);
		// One step per item of the source scene; get(0) below throws if the scene has no items.
		pendingIndexes.addAll(source.getList());
		mRightBtn.setText(R.string.next);
		showStep(pendingIndexes.get(stepIndex));
		super.show();
	}

	public interface OnModePickListener {
		void onModePicked(DirectorScene source, DirectorScene picked, boolean sourceMode,
				CustomPlayModeRecord modeRecord);
	}
}
