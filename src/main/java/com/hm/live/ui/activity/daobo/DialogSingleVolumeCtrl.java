/*
 * Shows a dialog-style screen that adjusts the volume and mute state of the audio sessions held by
 * an inherited service object. initData reads the service's sessions and maps them onto rows:
 * background-music sessions go to the BGM row, Bluetooth or phone sessions to the local-input row,
 * and any other sessions, in order, to up to three source rows. Each seek bar's tag stores the id
 * of the session it controls, so the shared listener and the mute buttons can address the service
 * without a separate lookup table. Clicks add, replace or remove sessions in the service. BGM
 * choices come back from a picker activity started with request code 0xFF.
 */
package com.hm.live.ui.activity.daobo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.activity.BgmPickActivity;

import app.audio.type.DeviceType;
import app.stream.StreamSession;
import app.base2.BaseCompatActivity;
import app.model3.IntentKey;
import app.model3.PhoneRotation;
import app.util2.ScreenUtils;
import app.util3.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class DialogSingleVolumeCtrl extends BaseCompatActivity {
  /**
   * Source rows 1 to 3 each have a layout, seek bar, label and mute toggle; a row is shown only
   * when bindTracks found a session for it.
   */
  @BindView(R.id.volume_layout_source1)
  View mVolumeLayoutSource1;
  @BindView(R.id.volume_seekbar_source1)
  SeekBar mVolumeSeekBarSource1;
  @BindView(R.id.volume_text_source1)
  TextView mVolumeTextSource1;
  @BindView(R.id.volume_mute_source1)
  ImageView mVolumeMuteSource1;

  @BindView(R.id.volume_layout_source2)
  View mVolumeLayoutSource2;
  @BindView(R.id.volume_seekbar_source2)
  SeekBar mVolumeSeekBarSource2;
  @BindView(R.id.volume_text_source2)
  TextView mVolumeTextSource2;
  @BindView(R.id.volume_mute_source2)
  ImageView mVolumeMuteSource2;

  @BindView(R.id.volume_layout_source3)
  View mVolumeLayoutSource3;
  @BindView(R.id.volume_seekbar_source3)
  SeekBar mVolumeSeekBarSource3;
  @BindView(R.id.volume_text_source3)
  TextView mVolumeTextSource3;
  @BindView(R.id.volume_mute_source3)
  ImageView mVolumeMuteSource3;

  /**
   * The BGM area has two alternate rows, the bound-track row and the add row; every code path
   * shows one and hides the other together.
   */
  @BindView(R.id.volume_bgm_lyt)
  View mVolumeLayoutBgm;
  @BindView(R.id.volume_seekbar_bgm)
  SeekBar mVolumeSeekBarBgm;
  /**
   * Its tag holds the current BGM reference, which is passed to the picker as the preselected
   * path.
   */
  @BindView(R.id.volume_bgm_text)
  TextView mBgmNameTextView;
  @BindView(R.id.volume_bgm_add_lyt)
  View mVolumeLayoutAddBgm;

  /**
   * These three options act as a radio group through their selected state, kept exclusive by
   * selectLocalRadio.
   */
  @BindView(R.id.volume_local_rb_blue)
  LinearLayout mVolumeRbBlue;
  @BindView(R.id.volume_local_rb_phone)
  LinearLayout mVolumeRbPhone;
  @BindView(R.id.volume_local_rb_none)
  LinearLayout mVolumeRbNone;
  @BindView(R.id.volume_seekbar_local)
  SeekBar mVolumeSeekBarLocal;
  @BindView(R.id.volume_mute_local)
  ImageView mVolumeMuteLocal;

  /**
   * Starts with no local device selected and the local controls disabled; bindTracks overrides
   * this if the service already holds a Bluetooth or phone session.
   */
  @Override
  public void initData() {
    selectLocalRadio(R.id.volume_local_rb_none, false);
    mVolumeMuteLocal.setEnabled(false);
    mVolumeSeekBarLocal.setEnabled(false);
    if (service != null) {
      bindTracks(service.getSessions());
    }
  }

  @Override
  public void initViews() {
    setRequestedOrientation(PhoneRotation.getDefault().getFlag());

    selectLocalRadio(mVolumeSeekBarLocal.getId(), false);

    // One listener serves all five seek bars and relies on each bar's tag to know which session to
    // change.
    SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are forwarded; setProgress calls made while binding tracks report
        // fromUser false, so they do not push levels back to the service.
        if (fromUser) {
          Object obj = seekBar.getTag();
          // A bar with no tag, such as the local bar after clickLocalNone, is not tied to a
          // session, and its moves are ignored.
          if (obj != null) {
            String id = (String) obj;
            if (service != null) {
              service.setSourceVolume(id, progress);
            }
          }
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {

      }
    };

    mVolumeSeekBarSource1.setOnSeekBarChangeListener(listener);
    mVolumeSeekBarSource2.setOnSeekBarChangeListener(listener);
    mVolumeSeekBarSource3.setOnSeekBarChangeListener(listener);
    mVolumeSeekBarLocal.setOnSeekBarChangeListener(listener);
    mVolumeSeekBarBgm.setOnSeekBarChangeListener(listener);
  }

  @Override
  public void initIntent(Intent intent) {
    ScreenUtils.setFullScreenFlags(getWindow());
    setRequestedOrientation(PhoneRotation.getDefault().getFlag());
    setFinishOnTouchOutside(false);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 0xFF is the request code used by both picker launches, clickFixBgm and clickAddBgm.
    if (requestCode == 0xFF) {
      if (resultCode == Activity.RESULT_OK) {
        ArrayList<String> paths = data.getStringArrayListExtra(IntentKey.path.getKey());
        // Only the first returned path is used; an empty or missing list shows a parameter-error
        // toast instead.
        if (paths != null && paths.size() > 0) {
          mBgmNameTextView.setText(AppUtils.getFileNameWithoutExtension(paths.get(0)));
          mBgmNameTextView.setTag(paths.get(0));
          hideAddBgmLayout();
          showBgmLayout();
          if (service != null) {
            // The bar's current progress becomes the new session's level, so a volume set before
            // picking carries over.
            int level = mVolumeSeekBarBgm.getProgress();
            String filename = AppUtils.getFileNameWithoutExtension((String) mBgmNameTextView.getTag());
            StreamSession track = new StreamSession(DeviceType.Background);
            track.setGroup(filename);
            track.setLevel(level);
            track.setTags(paths);
            // The previous BGM session is removed by the id in the bar's tag before the new one is
            // added, so this screen keeps at most one background session; the new id is stored
            // afterwards so the next replace or delete finds it.
            if (mVolumeSeekBarBgm.getTag() != null) {
              service.removeSession((String) mVolumeSeekBarBgm.getTag());
            }
            service.addSession(track);
            mVolumeSeekBarBgm.setTag(track.getId());
          }
        }
        else {
          showErrorToastRes(R.string.param_error);
        }
      }
    }
  }

  public void initConfig() {

  }

  @Override
  public int getLayoutId() {
    return R.layout.dialog_directed_single_volume_ctrl;
  }

  public void initEvents() {

  }

  @OnClick(2131296800)
  public void clickCancel() {
    finish();
  }

  /**
   * Removes the bound BGM session, if any, and clears the tag, so a later pick adds a session
   * rather than replacing one.
   */
  @OnClick(2131299727)
  public void clickDelBgm() {
    showAddBgmLayout();
    hideBgmLayout();
    if (service != null && mVolumeSeekBarBgm.getTag() != null) {
      service.removeSession((String) mVolumeSeekBarBgm.getTag());
    }
    mVolumeSeekBarBgm.setTag(null);
  }

  private void hideBgmLayout() {
    mVolumeLayoutBgm.setVisibility(View.GONE);
  }

  /**
   * Opens the picker with the current BGM reference; the choice arrives in onActivityResult.
   */
  @OnClick(2131299728)
  public void clickFixBgm() {
    Intent i = new Intent(this, BgmPickActivity.class);
    i.putExtra(IntentKey.path.getKey(), (String) mBgmNameTextView.getTag());
    startActivityForResult(i, 0xFF);
  }

  @OnClick(2131299786)
  public void clickAddBgm() {
    Intent i = new Intent(this, BgmPickActivity.class);
    i.putExtra(IntentKey.path.getKey(), (String) mBgmNameTextView.getTag());
    startActivityForResult(i, 0xFF);
  }

  /**
   * Does nothing when Bluetooth is already selected. Otherwise it adds a Bluetooth session whose
   * id is the device type's string, so clickLocalPhone and clickLocalNone can remove it later by
   * that fixed id. The phone session is removed first, so only one local device is active.
   */
  @OnClick(2131299803)
  public void clickLocalBlue(View v) {
    if (!mVolumeRbBlue.isSelected()) {
      selectLocalRadio(v.getId(), true);

      StreamSession track = new StreamSession(DeviceType.Bluetooth);
      track.setId(DeviceType.Bluetooth.toString());
      track.setGroup(getString(R.string.audio_pick_bluetooth));
      track.setLevel(mVolumeSeekBarLocal.getProgress());
      service.removeSession(DeviceType.MobilePhone.toString());
      service.addSession(track);

      mVolumeSeekBarLocal.setTag(track.getId());
      mVolumeMuteLocal.setEnabled(true);
      // The mute toggle keeps its selected state across device switches, so the bar stays disabled
      // if local audio was muted.
      mVolumeSeekBarLocal.setEnabled(!mVolumeMuteLocal.isSelected());
    }
  }

  /**
   * Same steps as clickLocalBlue, with the roles of Bluetooth and phone swapped.
   */
  @OnClick(2131299808)
  public void clickLocalPhone(View v) {
    if (!mVolumeRbPhone.isSelected()) {
      selectLocalRadio(v.getId(), true);

      StreamSession track = new StreamSession(DeviceType.MobilePhone);
      track.setId(DeviceType.MobilePhone.toString());
      track.setGroup(getString(R.string.audio_pick_phone));
      track.setLevel(mVolumeSeekBarLocal.getProgress());
      service.removeSession(DeviceType.Bluetooth.toString());
      service.addSession(track);

      mVolumeSeekBarLocal.setTag(track.getId());
      mVolumeMuteLocal.setEnabled(true);
      mVolumeSeekBarLocal.setEnabled(!mVolumeMuteLocal.isSelected());
    }
  }

  /**
   * Removes both possible local sessions by their fixed ids and clears the tag, so the shared
   * listener ignores the now-disabled bar.
   */
  @OnClick(2131299807)
  public void clickLocalNone(View v) {
    if (!mVolumeRbNone.isSelected()) {
      selectLocalRadio(v.getId(), true);

      service.removeSession(DeviceType.MobilePhone.toString());
      service.removeSession(DeviceType.Bluetooth.toString());

      mVolumeSeekBarLocal.setTag(null);
      mVolumeSeekBarLocal.setEnabled(false);
      mVolumeMuteLocal.setEnabled(false);
    }
  }

  /**
   * Flips mute and disables the bar while muted, then passes the current progress with the flag.
   * For example, muting at progress 40 sends (id, true, 40); because the bar cannot move while
   * muted, unmuting sends (id, false, 40).
   */
  @OnClick(2131299824)
  public void clickVolumeMuteSource1() {
    boolean b = !mVolumeMuteSource1.isSelected();
    mVolumeMuteSource1.setSelected(b);
    mVolumeSeekBarSource1.setEnabled(!b);
    if (service != null) {
      service.setSessionMute((String) mVolumeSeekBarSource1.getTag(), b, mVolumeSeekBarSource1.getProgress());
    }
  }

  /**
   * Same toggle as clickVolumeMuteSource1, for source row 2.
   */
  @OnClick(2131299825)
  public void clickVolumeMuteSource2() {
    boolean b = !mVolumeMuteSource2.isSelected();
    mVolumeMuteSource2.setSelected(b);
    mVolumeSeekBarSource2.setEnabled(!b);
    if (service != null) {
      service.setSessionMute((String) mVolumeSeekBarSource2.getTag(), b, mVolumeSeekBarSource2.getProgress());
    }
  }

  /**
   * Same toggle as clickVolumeMuteSource1, for source row 3.
   */
  @OnClick(2131299826)
  public void clickVolumeMuteSource3() {
    boolean b = !mVolumeMuteSource3.isSelected();
    mVolumeMuteSource3.setSelected(b);
    mVolumeSeekBarSource3.setEnabled(!b);
    if (service != null) {
      service.setSessionMute((String) mVolumeSeekBarSource3.getTag(), b, mVolumeSeekBarSource3.getProgress());
    }
  }

  /**
   * Same toggle for the local row; its tag is null when no local device is selected.
   */
  @OnClick(2131299823)
  public void clickVolumeMuteLocal() {
    boolean b = !mVolumeMuteLocal.isSelected();
    mVolumeMuteLocal.setSelected(b);
    mVolumeSeekBarLocal.setEnabled(!b);
    if (service != null) {
      service.setSessionMute((String) mVolumeSeekBarLocal.getTag(), b, mVolumeSeekBarLocal.getProgress());
    }
  }

  // Other ids leave the current selection unchanged.
  private void selectLocalRadio(int id, boolean refresh) {
    // Each known id sets exactly one of the three options selected and clears the other two.
    switch (id) {
      case R.id.volume_local_rb_blue: {
        mVolumeRbBlue.setSelected(true);
        mVolumeRbPhone.setSelected(false);
        mVolumeRbNone.setSelected(false);
        break;
      }
      case R.id.volume_local_rb_phone: {
        mVolumeRbBlue.setSelected(false);
        mVolumeRbPhone.setSelected(true);
        mVolumeRbNone.setSelected(false);
        break;
      }
      case R.id.volume_local_rb_none: {
        mVolumeRbBlue.setSelected(false);
        mVolumeRbPhone.setSelected(false);
        mVolumeRbNone.setSelected(true);
        break;
      }
      default: {
        break;
      }
    }
  }

  /**
   * Resets the BGM area to the add row, then visits the sessions in service order, skipping null
   * sessions and sessions without a type.
   */
  private void bindTracks(List<StreamSession> tracks) {
    hideBgmLayout();
    showAddBgmLayout();

    int idx = 0;
    for (StreamSession track : tracks) {
      if (track != null && track.getType() != null) {
        if (track.getType() == DeviceType.Background) {
          bindBgmTrack(track);
          showBgmLayout();
          hideAddBgmLayout();
        }
        else if (track.getType() == DeviceType.Bluetooth || track.getType() == DeviceType.MobilePhone) {
          bindLocalTrack(track);
        }
        else {
          // Other sessions fill the source rows in arrival order; a fourth or later session is
          // counted in idx but bound to no row.
          if (idx == 0) {
            bindSource1Track(track);
          }
          else if (idx == 1) {
            bindSource2Track(track);
          }
          else if (idx == 2) {
            bindSource3Track(track);
          }

          ++idx;
        }
      }
    }

    // Rows are shown by the count of other sessions. For example, sessions [Background, Bluetooth,
    // X, Y] bind BGM and local, put X and Y in rows 1 and 2, leave idx at 2 and hide row 3.
    if (idx == 0) {
      hideSource1Layout();
      hideSource2Layout();
      hideSource3Layout();
    }
    else if (idx == 1) {
      showSource1Layout();
      hideSource2Layout();
      hideSource3Layout();
    }
    else if (idx == 2) {
      showSource1Layout();
      showSource2Layout();
      hideSource3Layout();
    }
    else {
      showSource1Layout();
      showSource2Layout();
      showSource3Layout();
    }
  }

  /**
   * The mute icon and the bar's enabled state both follow the paused flag: a paused session shows
   * as muted with its bar disabled.
   */
  private void bindSource1Track(StreamSession track) {
    mVolumeSeekBarSource1.setProgress(track.getLevel());
    mVolumeMuteSource1.setSelected(track.isPaused());
    mVolumeSeekBarSource1.setEnabled(!track.isPaused());
    mVolumeTextSource1.setText(track.getGroup());
    mVolumeSeekBarSource1.setTag(track.getId());
  }

  private void hideSource1Layout() {
    mVolumeLayoutSource1.setVisibility(View.GONE);
  }

  private void showSource1Layout() {
    mVolumeLayoutSource1.setVisibility(View.VISIBLE);
  }

  private void bindSource2Track(StreamSession track) {
    mVolumeSeekBarSource2.setProgress(track.getLevel());
    mVolumeTextSource2.setText(track.getGroup());
    mVolumeSeekBarSource2.setTag(track.getId());
    mVolumeMuteSource2.setSelected(track.isPaused());
    mVolumeSeekBarSource2.setEnabled(!track.isPaused());
  }

  private void hideSource2Layout() {
    mVolumeLayoutSource2.setVisibility(View.GONE);
  }

  private void showSource2Layout() {
    mVolumeLayoutSource2.setVisibility(View.VISIBLE);
  }

  private void bindSource3Track(StreamSession track) {
    mVolumeSeekBarSource3.setProgress(track.getLevel());
    mVolumeTextSource3.setText(track.getGroup());
    mVolumeSeekBarSource3.setTag(track.getId());
    mVolumeMuteSource3.setSelected(track.isPaused());
    mVolumeSeekBarSource3.setEnabled(!track.isPaused());
  }

  private void hideSource3Layout() {
    mVolumeLayoutSource3.setVisibility(View.GONE);
  }

  private void showSource3Layout() {
    mVolumeLayoutSource3.setVisibility(View.VISIBLE);
  }

  /**
   * Selects the matching local option and enables the mute toggle that initData disabled; any
   * other type returns before the bar is touched.
   */
  private void bindLocalTrack(StreamSession track) {
    if (track.getType() == DeviceType.Bluetooth) {
      selectLocalRadio(R.id.volume_local_rb_blue, false);
    }
    else if (track.getType() == DeviceType.MobilePhone) {
      selectLocalRadio(R.id.volume_local_rb_phone, false);
    }
    else {
      return;
    }

    mVolumeSeekBarLocal.setProgress(track.getLevel());
    mVolumeSeekBarLocal.setTag(track.getId());
    mVolumeMuteLocal.setEnabled(true);
    mVolumeMuteLocal.setSelected(track.isPaused());
    mVolumeSeekBarLocal.setEnabled(!track.isPaused());
  }

  private void hideAddBgmLayout() {
    mVolumeLayoutAddBgm.setVisibility(View.GONE);
  }

  /**
   * The label text comes from the service's current BGM name, while the label's tag takes the
   * session's name, which clickFixBgm later hands to the picker.
   */
  private void bindBgmTrack(StreamSession track) {
    if (service != null) {
      String name = service.getCurrentBgm();
      mBgmNameTextView.setText(name);
    }
    mVolumeSeekBarBgm.setProgress(track.getLevel());
    mVolumeSeekBarBgm.setTag(track.getId());
    mBgmNameTextView.setTag(track.getName());
  }

  private void showAddBgmLayout() {
    mVolumeLayoutAddBgm.setVisibility(View.VISIBLE);
  }

  private void showBgmLayout() {
    mVolumeLayoutBgm.setVisibility(View.VISIBLE);
  }
}
