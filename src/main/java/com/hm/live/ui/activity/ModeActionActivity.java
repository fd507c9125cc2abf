/*
 * Lists every EncoderConfig.TransitionType so the user can pick the active transition and set each
 * type's duration. Tapping a row saves the type through SourceHelper and marks it in the adapter;
 * tapping its text opens one shared dialog whose seek bar edits that type's duration in 100 ms
 * steps. getIp loads the encoder config's current durations and the saved selection into the
 * adapter, and a confirmed duration is written to the adapter and back to that config.
 */
package com.hm.live.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.adapter.ModeActionAdapter;
import com.hm.live.ui.widgets.AddViewDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.stream.EncoderConfig;

import app.base2.TitleBarActivity;

import app.adapter.OnItemActionListener;

import app.util2.DialogHelper;
import app.util2.SourceHelper;

public class ModeActionActivity extends TitleBarActivity {
    @BindView(R.id.listView)
    ListView mListView;
    ModeActionAdapter mAdapter;
    List<EncoderConfig.TransitionType> mModes = new ArrayList<>();
    private AddViewDialog mDialog;
    private SeekBar mSeekBar;

    @Override
    public void onCreate2() {
        DialogHelper.dismissDialog(mDialog);
    }

    @Override
    public void onNewIntent2(Intent intent) {

    }

    @Override
    public int getBitrate() {
        return R.layout.activity_mode_action;
    }

    @Override
    public void getId() {

    }

    @Override
    public void getIp() {
        SnService service = this.service;
        if (null != service) {
            EncoderConfig config = service.getEncoderConfig();
            if (config != null) {
                HashMap<EncoderConfig.TransitionType, Integer> durations = config.getTransitionDurations();
                if (null != durations) {
                    mAdapter.setDurations(durations);
                }
            }
        }
        // mAdapter is used without a null check, so this relies on initViews having built the
        // adapter before getIp runs.
        mAdapter.setSelectedMode(SourceHelper.getTransitionType().getId());
    }

    @Override
    protected void initViews() {
        mModes.clear();
        for (EncoderConfig.TransitionType type : EncoderConfig.TransitionType.values()) {
            mModes.add(type);
        }
        mAdapter = new ModeActionAdapter(this, mModes);
        mListView.setAdapter(mAdapter);
        mAdapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int pos, Object data) {
                EncoderConfig.TransitionType type = (EncoderConfig.TransitionType) data;
                switch (view.getId()) {
                    case R.id.item_layout:
                        // Re-tapping the current selection returns before saving, so SourceHelper
                        // is not written again.
                        if (type.getId() == mAdapter.getSelectedMode()) {
                            // Already selected.
                            return;
                        }
                        SourceHelper.saveTransitionType(type);
                        mAdapter.setSelectedMode(type.getId());
                        break;
                    case R.id.item_text:
                        showDelayDialog(type);
                        break;
                }
            }
        });
        setupDialog();
    }

    private void setupDialog() {
        mDialog = new AddViewDialog(this);
        mDialog.setListener(new AddViewDialog.AddViewDialogListener() {
            @Override
            public void onLeftButtonClick(Dialog dialog, View view, Object data) {
                dialog.dismiss();
            }

            @Override
            public void onRightButtonClick(Dialog dialog, View view, Object data) {
                dialog.dismiss();
                // The seek bar's tag holds the type set by showDelayDialog, so the duration is
                // confirmed for the row that opened the dialog.
                EncoderConfig.TransitionType type = (EncoderConfig.TransitionType) mSeekBar.getTag();
                // Progress p maps to (p+1)*100 ms; with a max of 19 that spans 100 ms at 0 to 2000
                // ms at 19, e.g. progress 4 gives 500 ms.
                int duration = (mSeekBar.getProgress() + 1) * 100;
                mAdapter.setDuration(type, duration);
                // The adapter shows the new duration even without a service or config; in that
                // case nothing is written to the encoder config.
                if (null != service) {
                    EncoderConfig config = service.getEncoderConfig();
                    if (config != null) {
                        config.setTransitionDuration(type, duration);
                    }
                }
            }
        });

        View contentView = LayoutInflater.from(this).inflate(R.layout.view_seekbar_layout, null);
        mSeekBar = (SeekBar) contentView.findViewById(R.id.seek_progressbar);
        mSeekBar.setMax(19);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the title here; the programmatic setProgress in
                // showDelayDialog sets its own title.
                if (fromUser) {
                    final int desc = (progress + 1) * 100;
                    mDialog.setTitleText(desc + " ms");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mDialog.addContent(contentView);
    }

    private void showDelayDialog(EncoderConfig.TransitionType type) {
        // Does nothing until setupDialog has created the dialog and seek bar.
        if (null != mDialog && null != mSeekBar) {
            int duration = mAdapter.getDuration(type);
            // Inverse of the confirm mapping: 500 ms gives progress 4; integer division truncates,
            // so 550 ms also shows 4 and is saved as 500 ms if confirmed.
            mSeekBar.setProgress(duration / 100 - 1);
            mSeekBar.setTag(type);
            mDialog.setTitleText(duration + " ms");
            mDialog.show();
        }
    }
}
