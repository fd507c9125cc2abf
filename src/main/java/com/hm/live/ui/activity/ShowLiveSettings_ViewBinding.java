/*
 * Binds the ShowLiveSettings activity to its inflated settings layout. The constructor looks up
 * each view id under source, stores the views in the activity's fields, and wires two path buttons
 * so clicks call the activity's editRecordPath and editCacheRecorderPath. unbind reverses this: it
 * nulls those fields and detaches both click listeners, and it may run only once per binding. The
 * constructor must run on the UI thread with a source that contains every listed id, because each
 * lookup is required. The two button views are also held here, apart from the activity, so unbind
 * can clear their listeners even though one of them has no activity field.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class ShowLiveSettings_ViewBinding implements Unbinder {
  /**
   * Activity being filled in. The constructor sets it and unbind clears it, and unbind's null
   * check uses it to reject a second call.
   */
  private ShowLiveSettings target;

  /**
   * Same view as target.mEditPathBtn, kept here so unbind can remove its click listener after the
   * activity field has been nulled.
   */
  private View editPathBtnView;

  /**
   * The cache recorder path button has no field on the activity, so this is the only reference
   * unbind can use to detach its listener.
   */
  private View cacheRecorderPathBtnView;

  @UiThread
  public ShowLiveSettings_ViewBinding(final ShowLiveSettings target, View source) {
    this.target = target;

    // Reused for the two views that also get click listeners.
    View view;
    // findRequiredViewAsType also casts the found view to the given class, so a view of another
    // type under the same id fails at bind time.
    target.mLiveDirectionImage = Utils.findRequiredViewAsType(source, R.id.info_live_direction_image, "field 'mLiveDirectionImage'", ImageView.class);
    target.mRecordTextView = Utils.findRequiredViewAsType(source, R.id.info_record_desc, "field 'mRecordTextView'", TextView.class);
    target.mRecordPathTextView = Utils.findRequiredViewAsType(source, R.id.info_record_path_text, "field 'mRecordPathTextView'", TextView.class);
    // This id is both a field and a click target, so it is looked up as a plain View and stored
    // twice: once on the activity and once here for unbind.
    view = Utils.findRequiredView(source, R.id.info_record_path_btn, "field 'mEditPathBtn' and method 'editRecordPath'");
    target.mEditPathBtn = view;
    editPathBtnView = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a quick double tap reaches
    // editRecordPath once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the final target parameter, not the field, so the listener keeps reaching
        // the activity until unbind removes it.
        target.editRecordPath();
      }
    });
    target.mRecordDegreeTextView = Utils.findRequiredViewAsType(source, R.id.info_record_degree_desc, "field 'mRecordDegreeTextView'", TextView.class);
    target.mCacheRecorderPathTextView = Utils.findRequiredViewAsType(source, R.id.info_cache_recorder_path_text, "field 'mCacheRecorderPathTextView'", TextView.class);
    target.mCacheRecorderDegreeTextView = Utils.findRequiredViewAsType(source, R.id.info_cache_recorder_degree_desc, "field 'mCacheRecorderDegreeTextView'", TextView.class);
    target.mCacheRecorderCheckBox = Utils.findRequiredViewAsType(source, R.id.info_cache_recorder_check, "field 'mCacheRecorderCheckBox'", CheckBox.class);
    target.mCacheRecorderLogoCheckBox = Utils.findRequiredViewAsType(source, R.id.info_cache_recorder_logo_check, "field 'mCacheRecorderLogoCheckBox'", CheckBox.class);
    target.mOutFpsTextView = Utils.findRequiredViewAsType(source, R.id.info_fps_desc, "field 'mOutFpsTextView'", TextView.class);
    target.mMirrorTextView = Utils.findRequiredViewAsType(source, R.id.info_switch_mirror_desc, "field 'mMirrorTextView'", TextView.class);
    target.mBackgroundShowTextView = Utils.findRequiredViewAsType(source, R.id.info_background_show_mode_desc, "field 'mBackgroundShowTextView'", TextView.class);
    target.mCapacityAlarmTextView = Utils.findRequiredViewAsType(source, R.id.info_record_cap_alarm_desc, "field 'mCapacityAlarmTextView'", TextView.class);
    target.mDanmuDesc = Utils.findRequiredViewAsType(source, R.id.info_danmu_desc, "field 'mDanmuDesc'", TextView.class);
    target.mDanmuPath = Utils.findRequiredViewAsType(source, R.id.info_danmu_path_text, "field 'mDanmuPath'", TextView.class);
    target.mAudioDescTextView = Utils.findRequiredViewAsType(source, R.id.info_audio_desc, "field 'mAudioDescTextView'", TextView.class);
    target.mAudioSampleDescTextView = Utils.findRequiredViewAsType(source, R.id.info_audio_sample_desc, "field 'mAudioSampleDescTextView'", TextView.class);
    target.mBoxStreamDescTextView = Utils.findRequiredViewAsType(source, R.id.info_box_stream_desc, "field 'mBoxStreamDescTextView'", TextView.class);
    target.mLivePushDirDescTextView = Utils.findRequiredViewAsType(source, R.id.rtmp_push_live_dir_desc, "field 'mLivePushDirDescTextView'", TextView.class);
    target.mPreviewFpsDescTextView = Utils.findRequiredViewAsType(source, R.id.info_preview_fps_desc, "field 'mPreviewFpsDescTextView'", TextView.class);
    target.mPopSurfaceTextView = Utils.findRequiredViewAsType(source, R.id.settings_info_popsurface_text, "field 'mPopSurfaceTextView'", TextView.class);
    target.mPopSurfaceCheckBox = Utils.findRequiredViewAsType(source, R.id.settings_info_popsurface_check, "field 'mPopSurfaceCheckBox'", CheckBox.class);
    target.mFilePauseTextView = Utils.findRequiredViewAsType(source, R.id.info_file_source_pause_desc, "field 'mFilePauseTextView'", TextView.class);
    target.mFilePauseCheckBox = Utils.findRequiredViewAsType(source, R.id.info_file_source_pause_check, "field 'mFilePauseCheckBox'", CheckBox.class);
    target.mFileCircleTextView = Utils.findRequiredViewAsType(source, R.id.info_file_source_circle_desc, "field 'mFileCircleTextView'", TextView.class);
    target.mFileCircleCheckBox = Utils.findRequiredViewAsType(source, R.id.info_file_source_circle_check, "field 'mFileCircleCheckBox'", CheckBox.class);
    target.mSetBoarderTextView = Utils.findRequiredViewAsType(source, R.id.source_mode_set_boarder_desc, "field 'mSetBoarderTextView'", TextView.class);
    target.mSetBoarderCheckBox = Utils.findRequiredViewAsType(source, R.id.source_mode_set_boarder_check, "field 'mSetBoarderCheckBox'", CheckBox.class);
    target.mSetRtspTcpTextView = Utils.findRequiredViewAsType(source, R.id.set_rtsp_use_tcp_desc, "field 'mSetRtspTcpTextView'", TextView.class);
    target.mSetRtspTcpCheckBox = Utils.findRequiredViewAsType(source, R.id.set_rtsp_use_tcp_check, "field 'mSetRtspTcpCheckBox'", CheckBox.class);
    target.mRateTextView = Utils.findRequiredViewAsType(source, R.id.param_quality_desc, "field 'mRateTextView'", TextView.class);
    target.mResolutionRg = Utils.findRequiredViewAsType(source, R.id.resolution_rg, "field 'mResolutionRg'", RadioGroup.class);
    target.mScreenResolutionTextView = Utils.findRequiredViewAsType(source, R.id.screen_capture_resolution_text, "field 'mScreenResolutionTextView'", TextView.class);
    target.mScreenResolutionRg = Utils.findRequiredViewAsType(source, R.id.screen_capture_resolution_rg, "field 'mScreenResolutionRg'", RadioGroup.class);
    target.mAutoBitDescTextView = Utils.findRequiredViewAsType(source, R.id.param_autobit_desc, "field 'mAutoBitDescTextView'", TextView.class);
    target.mH264ProfileCheck = Utils.findRequiredViewAsType(source, R.id.h264_profile_check, "field 'mH264ProfileCheck'", CheckBox.class);
    target.mGopTextView = Utils.findRequiredViewAsType(source, R.id.param_gop_desc, "field 'mGopTextView'", TextView.class);
    target.mBitModeTextView = Utils.findRequiredViewAsType(source, R.id.param_bitmode_desc, "field 'mBitModeTextView'", TextView.class);
    target.mFullScreenTextView = Utils.findRequiredViewAsType(source, R.id.fullscreen_desc, "field 'mFullScreenTextView'", TextView.class);
    target.mModeSwitchDesc = Utils.findRequiredViewAsType(source, R.id.switch_mode_desc, "field 'mModeSwitchDesc'", TextView.class);
    target.mModeSwitchCheck = Utils.findRequiredViewAsType(source, R.id.switch_mode_check, "field 'mModeSwitchCheck'", CheckBox.class);
    // Bound as a plain View with no cast, like the divider view further down.
    target.mDelayPublishItem = Utils.findRequiredView(source, R.id.delay_publish_item, "field 'mDelayPublishItem'");
    target.mBitAutoCheck = Utils.findRequiredViewAsType(source, R.id.bit_auto_check, "field 'mBitAutoCheck'", CheckBox.class);
    target.mSoundOutSideDesc = Utils.findRequiredViewAsType(source, R.id.sound_outside_desc, "field 'mSoundOutSideDesc'", TextView.class);
    target.mSoundOutSideCheck = Utils.findRequiredViewAsType(source, R.id.sound_outside_check, "field 'mSoundOutSideCheck'", CheckBox.class);
    target.micCheck = Utils.findRequiredViewAsType(source, R.id.phone_mic_check, "field 'micCheck'", CheckBox.class);
    target.h264bitmodeText = Utils.findRequiredViewAsType(source, R.id.h264_bitmode_desc, "field 'h264bitmodeText'", TextView.class);
    target.mDelayPulbishDivideView = Utils.findRequiredView(source, R.id.delay_publish_item_divide, "field 'mDelayPulbishDivideView'");
    target.mDelayPulbishTextView = Utils.findRequiredViewAsType(source, R.id.delay_publish_desc, "field 'mDelayPulbishTextView'", TextView.class);
    target.mRecordAloneDesc = Utils.findRequiredViewAsType(source, R.id.record_alone_desc, "field 'mRecordAloneDesc'", TextView.class);
    // Bound as an ImageView, unlike every other field here whose name ends in Check, all of which
    // are CheckBoxes.
    target.mRecordAloneCheck = Utils.findRequiredViewAsType(source, R.id.record_alone_check, "field 'mRecordAloneCheck'", ImageView.class);
    // Only the method is bound for this id: no activity field receives the view, and it is held
    // solely in cacheRecorderPathBtnView.
    view = Utils.findRequiredView(source, R.id.info_cache_recorder_path_btn, "method 'editCacheRecorderPath'");
    cacheRecorderPathBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editCacheRecorderPath();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and nulling this.target before anything else means a second call hits the
    // IllegalStateException instead of touching the activity again.
    ShowLiveSettings target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the activity stops holding views from the released
    // layout. These fields must not be used after unbind.
    target.mLiveDirectionImage = null;
    target.mRecordTextView = null;
    target.mRecordPathTextView = null;
    target.mEditPathBtn = null;
    target.mRecordDegreeTextView = null;
    target.mCacheRecorderPathTextView = null;
    target.mCacheRecorderDegreeTextView = null;
    target.mCacheRecorderCheckBox = null;
    target.mCacheRecorderLogoCheckBox = null;
    target.mOutFpsTextView = null;
    target.mMirrorTextView = null;
    target.mBackgroundShowTextView = null;
    target.mCapacityAlarmTextView = null;
    target.mDanmuDesc = null;
    target.mDanmuPath = null;
    target.mAudioDescTextView = null;
    target.mAudioSampleDescTextView = null;
    target.mBoxStreamDescTextView = null;
    target.mLivePushDirDescTextView = null;
    target.mPreviewFpsDescTextView = null;
    target.mPopSurfaceTextView = null;
    target.mPopSurfaceCheckBox = null;
    target.mFilePauseTextView = null;
    target.mFilePauseCheckBox = null;
    target.mFileCircleTextView = null;
    target.mFileCircleCheckBox = null;
    target.mSetBoarderTextView = null;
    target.mSetBoarderCheckBox = null;
    target.mSetRtspTcpTextView = null;
    target.mSetRtspTcpCheckBox = null;
    target.mRateTextView = null;
    target.mResolutionRg = null;
    target.mScreenResolutionTextView = null;
    target.mScreenResolutionRg = null;
    target.mAutoBitDescTextView = null;
    target.mH264ProfileCheck = null;
    target.mGopTextView = null;
    target.mBitModeTextView = null;
    target.mFullScreenTextView = null;
    target.mModeSwitchDesc = null;
    target.mModeSwitchCheck = null;
    target.mDelayPublishItem = null;
    target.mBitAutoCheck = null;
    target.mSoundOutSideDesc = null;
    target.mSoundOutSideCheck = null;
    target.micCheck = null;
    target.h264bitmodeText = null;
    target.mDelayPulbishDivideView = null;
    target.mDelayPulbishTextView = null;
    target.mRecordAloneDesc = null;
    target.mRecordAloneCheck = null;

    // The anonymous listeners capture the activity, so removing them keeps the button views from
    // holding it reachable.
    editPathBtnView.setOnClickListener(null);
    editPathBtnView = null;
    cacheRecorderPathBtnView.setOnClickListener(null);
    cacheRecorderPathBtnView = null;
  }
}
