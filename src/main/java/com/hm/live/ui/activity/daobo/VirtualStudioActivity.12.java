package com.hm.live.ui.activity.daobo;
import android.app.Dialog;
import android.graphics.Point;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.mode.GameRecord;
import com.hm.live.mode.VoteRecord;
import com.hm.live.mode.woao.WoaoLogoRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.adapter.DirectedOsAdapter;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.utils.floater.PopSurfaceView2;
import com.hm.live.ui.widgets.func.DanmuDialog;
import com.hm.live.ui.widgets.func.GameDialog;
import com.hm.live.ui.widgets.func.VideoFilterDialog;
import com.hm.live.ui.widgets.func.VoteDialog;
import com.hm.live.ui.widgets.func.XiangXinVideoFilterDialog;

import app.audio.type.InputType;
import app.audio.type.MosaicType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;
import app.stream.EncoderConfig;
import app.stream.VideoFilterRecord;

import app.base2.BaseCompatActivity;

import app.model3.ModeRepository;
import app.model3.RtspType;

import app.dispatch.UserViewListener;
import app.dispatch.VideoViewListener;
import app.dispatch.TimeListener;
import dispatch.StatusListener;
import app.dispatch.ItemListener;
import app.dispatch.MessageListener;
import app.dispatch.ListChangeListener;
import app.listener.IndexedListener;
import app.listener.ResetListener;
import app.dispatch.FlagIndexListener;
import app.listener.StringListener;
import app.dispatch.ValueListener;
import app.event.ActionListener;
import app.listener.DeviceListener;
import app.dispatch.IntTextListener;
import app.listener.FlagListener;
import app.dispatch.ClearListener;
import app.dispatch.SurfaceListener;
import app.dispatch.FinishListener;
import app.listener.FloatListener;
import app.dispatch.RectListener;
import app.listener.SizeListener;
import app.dispatch.CaptureSink;
import app.dispatch.TextListener;
import app.dispatch.HdmiListener;
import app.listener.ReadyListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.TextOnlyListener;
import app.listener.RangeListener;

import device.DeviceHelper;
import app.util2.SourceHelper;
import app.util2.LiveUtils;
import util.NetworkUtils;
import app.util2.ViewAnimUtils;
import app.util2.DialogHelper;
import app.listener.MapListener;
import listener.SizeCallback;
import app.listener.StateListener;
import app.listener.SoundEffectListener;
import app.listener.KeyEventListener;
import app.listener.ItemListCallback;
import app.listener.HeaderCallback;
import app.listener.ServiceCallback;
import app.listener.TripleStringCallback;
import app.listener.MarkerCallbackC;
import app.listener.MessageListener2;
import app.listener.TextKeysListener;
import app.listener.ReservedListener;
import app.listener.ReportListener2;
import app.listener.RecordsListener;
import app.listener.TextListener2;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.CallbackD;
import app.listener.ModeRecordListener;
import listener.ViewCallback;
import app.listener.Callback;
import account.ReportEvent;

import app.util3.HmLogger;
import app.util3.AppUtils;
import app.util3.WifiHelper;
import app.util3.LiveReporter;
import app.config2.AppConfig;
import app.stream2.CameraHelper;
import app.base.LiveManager;
import atmosphere.AtmosphereDialog;
import app.model4.TaskState;
import player.Player;
import app.scene.SceneConfig;
import app.config3.DirectorScene;
import app.manager.VirtualGuideHelper;
import floater.PopSurfaceChecker;
import filter.FilterType;
import live.habit.HabitLogger;

/**
 * Fields that start at -1 mean "not yet reported". refreshInfoText skips values at -1, and skips
 * some fields at 0 as well.
 */
public class VirtualStudioActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, MessageListener2, MarkerCallbackC,
		AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener,
		FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener,
		ActionListener, ReadyListener, DeviceListener, SizeListener, ServiceCallback, UserViewListener, SurfaceListener, TimeListener, FlagIndexListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener,
		StateListener, SizeCallback, FinishListener, HdmiListener, CaptureSink, KeyEventListener, TextKeysListener, CallbackD, DeviceHelper, ItemListener, ViewCallback, TripleStringCallback, MessageListener, Callback
{

	@BindView(R.id.rtsps_btn) ImageView mRtspSBtn;
	@BindView(R.id.text_info) TextView mInfoText;
	@BindView(R.id.text_online) TextView mOnlineText;
	@BindView(R.id.text_bit) TextView mBitText;
	@BindView(R.id.guide_view) ImageView mGuideView;
	@BindView(R.id.watermark_tip) View mWatermarkTip;
	@BindView(R.id.zoom_seekbar_lyt) View mZoomSeekBarLyt;
	@BindView(R.id.transport_btn_lyt) View mTransportBtnLyt;

	private Player effectConfig = new Player();

	private int currentIndex = 0;

	private boolean guideFinished = false;

	private int inputFps = -1;
	private int activeIndex = -1;
	private int focusedIndex = -1;
	private int mixFps2 = -1;
	private int bitrate2 = -1;
	private int outputFps2 = -1;
	private int mixFps3 = -1;
	private int lastIndex2 = -1;
	private int outputFps3 = -1;
	private int mixFps = -1;
	private String fpsText = "";
	private String liveState;
	private boolean audioAllowed;
	private List<TransportRecord> danmuList = new ArrayList<>();
	private List<OverlayItem> items;
	private TaskState overlayInfo;
	private boolean bgmEnabled;

	private boolean debugEnabled = false;

	private Map<Integer, SourceRecord> sourceMap = new HashMap<Integer, SourceRecord>();

	private ArrayList<StreamTarget> cameraList = new ArrayList<StreamTarget>();
	ArrayList<StreamTarget> aggregateSources = new ArrayList<>();

	private Point boardStart = new Point();
	private boolean focusOnDrag = false;
	private boolean liveStarted = false;

	private enum ErrorKind
	{
		netError, pushError, netState, addrAccupy
	}

	private String pushUrl; //直播地址。
	DanmuDialog danmuDialog;
	private AtmosphereDialog atmosphereDialog;
	private Dialog rtmpDialog;
	private GameDialog gameDialog;
	VoteDialog voteDialog;
	VideoFilterDialog videoFilterDialog;
	XiangXinVideoFilterDialog xiangXinFilterDialog;
	MagicFilterRecyclerAdapter filterAdapter2;

	private Dialog waitDialog;
	VirtualGuideHelper floatingWindow;
	DirectedOsAdapter osAdapter;
	private int focusDistX;
	private int focusDistY;
	private SourceRecord currentConfig;

	private int leftOffset;
	private int bottomOffset;
	private Timer timer;

	private void showVideoFilterDialog(SourceRecord record, VideoFilterRecord filterRecord)
	{
		// videoFilterDialog takes precedence. Both dialogs are anchored at the location of live
		// view holder 2.
		if (videoFilterDialog != null)
		{
			videoFilterDialog.setService(service);
			Point location = getLiveViewHolder(2).location;
			videoFilterDialog.setAnchor(location.x, location.y);
			videoFilterDialog.setSourceRecord(record);
			videoFilterDialog.setOffsets(leftOffset, bottomOffset);
			setControlsVisible(false);
			videoFilterDialog.show();
		} else if (xiangXinFilterDialog != null)
		{
			hideFloatingViews();
			xiangXinFilterDialog.setService(service);
			Point location = getLiveViewHolder(2).location;
			xiangXinFilterDialog.setAnchor(location.x, location.y);
			xiangXinFilterDialog.setSourceRecord(record);
			xiangXinFilterDialog.setFilterRecord(filterRecord);
			xiangXinFilterDialog.setOffsets(computeLeftOffset(), bottomOffset);
			xiangXinFilterDialog.show();
		}
	}

	private void refreshInfoText()
	{
		StringBuffer sb = new StringBuffer();

		if (debugEnabled)
		{
			if (inputFps > -1)
			{
				sb.append("mixFps1:").append(inputFps).append("\n");
			}

			if (focusedIndex > 0)
			{
				sb.append("outputFps1:").append(focusedIndex).append("\n");
			}

			if (mixFps2 > -1)
			{
				sb.append("mixFps2:").append(mixFps2).append("\n");
			}
			if (outputFps2 > 0)
			{
				sb.append("outputFps2:").append(outputFps2).append("\n");
			}

			if (mixFps3 > -1)
			{
				sb.append("mixFps3:").append(mixFps3).append("\n");
			}
			if (outputFps3 > 0)
			{
				sb.append("outputFps3:").append(outputFps3).append("\n");
			}

			if (liveState != null)
			{
				sb.append("state:" + liveState + "\n");
			}
		}

		// The board size is shown only when both coordinates are nonzero.
		if (boardStart.x != 0 && boardStart.y != 0 && !AppConfig.isSimpleUi())
		{
			sb.append(boardStart.x + " * " + boardStart.y).append("  ");
		}
		if (mixFps != -1 && service != null && !AppConfig.isSimpleUi() && SnService.isServiceRunning())
		{
			sb.append(mixFps).append("  ");
		}
		if (!AppConfig.isSimpleUi())
		{
			sb.append(fpsText);
		}
		if(filterAdapter2 != null){
			FilterType checked = filterAdapter2.getSelectedFilter();
			if (checked != null && checked != FilterType.NONE)
			{
				sb.append("  ").append("\n");
				sb.append(getString(R.string.filter_info_text, getString(checked.getActionResId())));
			}
		}

		int color = getResources().getColor(R.color.damu_gift_back_color);

		mOnlineText.setVisibility(View.GONE);
		if (sb.length() > 0)
		{
			// Two trailing spaces are added, so the background span extends slightly past the last
			// character.
			String info = sb.toString() + "  ";
			SpannableString ss = new SpannableString(info);
			BackgroundColorSpan span = new BackgroundColorSpan(color);
			ss.setSpan(span, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mInfoText.setText(ss);
		} else
		{
			mInfoText.setText("");
		}

		// Extra lines are appended only while live has started and transport is not idle.
		if (!isTransportIdle() && liveStarted)
		{
			if (audioAllowed || isTouchToggled())
			{
				if (danmuList != null && danmuList.size() > 0)
				{
					AppUtils.appendInfoList(this, mInfoText, danmuList);
				}
			}
			if (bgmEnabled && overlayInfo != null)
			{
				AppUtils.appendStatus(this, mInfoText, overlayInfo);
			}
		}
		if (liveStarted)
		{
			String ss = "";

			int empty_count = 0;
			int true_length;
			int empty_count2 = 0;

			if (cameraList.size() <= 1)
			{
				if (activeIndex > -1)
				{
					int insert_index = 5;
					ss += SourceHelper.formatPaddedKbps(activeIndex, insert_index);
					true_length = ("" + activeIndex).length();
					if (true_length < insert_index)
					{
						empty_count = insert_index - true_length;
					}
				}
			} else
			{
				if (activeIndex > -1)
				{
					int insert_index = 5;
					ss += SourceHelper.formatPaddedKbps(activeIndex, insert_index) + " ";
					true_length = ("" + activeIndex).length();
					if (true_length < insert_index)
					{
						empty_count = insert_index - true_length;
					}
				}
				if (bitrate2 > -1)
				{
					int insert_index = 5;
					ss += SourceHelper.formatPaddedKbps(bitrate2, insert_index);
					int true_length2 = ("" + bitrate2).length();
					if (true_length2 < insert_index)
					{
						empty_count2 = insert_index - true_length2;
					}
				}
				if (lastIndex2 > -1)
				{
					int insert_index = 5;
					// A space is prepended to the whole string. empty_count2 is overwritten here
					// with no lower bound; with 5 or more digits it is zero or negative, and the
					// check below then skips its span.
					ss = " " + ss + SourceHelper.formatPaddedKbps(lastIndex2, insert_index);
					empty_count2 = insert_index - ("" + lastIndex2).length();
				}
			}

			if (!AppUtils.isBlank(ss))
			{
				SpannableString span = new SpannableString(ss);
				if (empty_count > 0)
				{
					// Color 0 is fully transparent, so the leading pad characters take up space
					// but are not drawn. This keeps the digits right-aligned, e.g. activeIndex 820
					// has 3 digits, so empty_count = 5 - 3 = 2 and the first two characters are
					// hidden.
					span.setSpan(new ForegroundColorSpan(0), 0, empty_count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				if (empty_count2 > 0)
				{
					if (empty_count > 0)
					{
						// The second field's padding is hidden starting at a fixed offset of 10,
						// so this relies on the text before it being exactly 10 characters long
						// when both counts are set.
						span.setSpan(new ForegroundColorSpan(0), 10, empty_count2 + 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else
					{
						span.setSpan(new ForegroundColorSpan(0), 0, empty_count2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
				mBitText.setText(span);
			} else
			{
				mBitText.setText(null);
			}
		}
	}

	private void postDelayedTick()
	{
		// Posts message 16 once after 3000 ms; repeated calls can queue more than one.
		messageHandler.sendEmptyMessageDelayed(16, 3000L);
	}

	private void setZoom(int value)
	{
		HmLogger.logDebug(getClassTag(), "set zoom =" + value);
		if (service != null && service.getCameraController() != null)
		{
			service.getCameraController().setZoom(value);
		}
	}

	private int findReachableSourceIndex()
	{
		// HashMap iteration order is unspecified, so when several sources match, which key is
		// returned is not defined. Returns -1 when none match.
		for (Integer in : sourceMap.keySet())
		{
			SourceRecord r = sourceMap.get(in);
			if (LiveUtils.isCameraN8Type(getApplicationContext(), r.getInputType(), r.getDeviceId()))
			{
				return in;
			}
		}
		return -1;
	}

	private void selectAdapterItem(int position)
	{
		Object pos = osAdapter.getItem(position);
		// The instanceof check also rules out null.
		if (pos != null && pos instanceof OverlayItem)
		{
			addOrRemoveLogo(pos);
			if (PopSurfaceChecker.canShowPopSurface())
			{
				PopSurfaceView2.getInstance(app).onSourceChanged();
			}
		}
	}

	private void setFlashEnabled(boolean flag)
	{
		// No-op when the requested state already matches. The button state changes only when a
		// camera controller exists, so it stays in step with the hardware.
		if (flag == isFlashlightOn())
		{
			return;
		}

		if (service != null && service.getCameraController() != null)
		{
			setFlashlightSelected(flag);
			service.getCameraController().setFlashlight(flag);
		}
	}

	private void showVoteDialog(VoteRecord rec)
	{
		if (voteDialog != null)
		{
			voteDialog.setRecord(rec);
			voteDialog.show();
		}
	}

	private void updateMixFps(int fps)
	{
		// Refreshes only on a change, which avoids rebuilding the info text for repeated values.
		if (mixFps != fps)
		{
			HmLogger.logDebug(getClassTag(), "updateMixFps=" + fps);
			mixFps = fps;
			refreshInfoText();
		}
	}

	private void delayDismissZoom()
	{
		HmLogger.logDebug(getClassTag(), "delay dismiss zoom");
		// Removing the pending message first keeps only one dismiss queued, so each call restarts
		// the 3000 ms delay.
		messageHandler.removeMessages(7);
		sendDelayedMessage(messageHandler, 7, 3000);
	}

	private void zoomByStep(boolean enlarge)
	{
		HmLogger.logDebug(getClassTag(), "set zoom:enlarge=" + enlarge);
		if (service != null && service.getCameraController() != null)
		{
			int zoom = getCurrentZoom();
			int max_zoom = getMaxZoom();
			HmLogger.logDebug(getClassTag(), "get zoom = " + zoom + ",zoomMax = " + max_zoom);
			if (enlarge)
			{
				zoom += 1;
			} else
			{
				zoom -= 1;
			}

			// Zoom moves one step at a time, and out-of-range steps are ignored, e.g. at max_zoom
			// 10, enlarging to 11 does nothing.
			if (zoom >= 0 && zoom <= max_zoom)
			{
				setZoom(zoom);
				setZoomProgress(zoom);
			}
		}
	}

	private void setFocus(float x, float y)
	{
		HmLogger.logDebug(getClassTag(), "set focus:x=" + (x - focusDistX) + ",y=" + (y - focusDistY));
		if (service != null && service.getCameraController() != null)
		{
			// Touch coordinates are shifted by the preview offset after truncating to int, e.g. x
			// 250.7 with focusDistX 50 gives 200.
			service.getCameraController().setFocus((int) x - focusDistX, (int) y - focusDistY);
		}
	}

	private void showWatermarkTip()
	{
		// The tip fades in only on the first call; the counter keeps increasing after that.
		if (currentIndex <= 0)
		{
			ViewAnimUtils.fadeIn(this, mWatermarkTip, R.anim.slide_right_in);
		}

		currentIndex = currentIndex + 1;
	}

	private void applyEffectConfig(SceneConfig oldConfig, SceneConfig newConfig)
	{
		// A null config falls back to a single-source 1x1 mosaic with an unset director mode.
		if (oldConfig == null)
		{
			oldConfig = new SceneConfig();
			final MosaicType mosaic = MosaicType.mosaic1x1;
			oldConfig.setMosaicType(mosaic);
			DirectorScene mode = new DirectorScene();
			mode.setMosaicType(mosaic);
			mode.setMode(DirectorScene.UNSET_MODE);
			oldConfig.setDirectorScene(mode);
		}

		if (newConfig != null)
		{

			// The scene ends up on oldConfig: newConfig's layout is applied first (if not locked),
			// then newConfig's overlays are removed, and oldConfig's background and overlays are
			// put back before its layout is switched or reloaded.
			if (oldConfig.usesSplitLayout() && newConfig.usesPipLayout())
			{
				if (isWindowShown(2))
				{
					setWindowShown(2, false);
				}

			} else if (newConfig.usesSplitLayout())
			{
				oldConfig.usesPipLayout();
			}

		}

		ArrayList<String> sourceNames = buildSourceNames(oldConfig);
		ArrayList<String> lst = getAvailableSourceNames();
		if (this.service != null)
		{
			ArrayList<String> position = new ArrayList<String>();
			// currentConfig must be non-null whenever service is set, because its name is read
			// unconditionally here.
			position.add(currentConfig.getName());
			if (newConfig != null && !LiveManager.isTransitionLocked())
			{
				EncoderConfig cfg = this.service.getEncoderConfig();
				// The transition is set to None before the switch, and the changed config is
				// written back to the service. It is not restored afterwards, so later switches
				// also use None.
				cfg.setTransitionType(EncoderConfig.TransitionType.None);
				this.service.setEncoderConfig(cfg);

				this.service.switchScene(newConfig.getLayout(), position, lst, true);
			}
		}

		// When newConfig has a background and oldConfig does not, the background is cleared so
		// oldConfig does not inherit it.
		if (newConfig != null && newConfig.hasBackground() && !oldConfig.hasBackground())
		{
			clickBgDelBtn();
		}

		if (newConfig != null && newConfig.getOverlays() != null && newConfig.getOverlays().size() > 0)
		{
			Iterator<OverlayItem> lstItems = newConfig.getOverlays().iterator();
			while (lstItems.hasNext())
			{
				OverlayItem rx = lstItems.next();
				if (this.service != null && rx != null)
				{
					this.service.removeOverlay(rx.getId());
				}
			}
		}
		if (oldConfig.hasBackground())
		{
			if (!oldConfig.isCustomBackground())
			{
				applyBackgroundResource(oldConfig.getBackground().getResId());
			} else
			{
				if (oldConfig.getBackgroundPath() != null)
				{
					applyBackgroundFile(oldConfig.getBackgroundPath());
				} else
				{
					// A background id of 0 means none, so no resource is applied.
					if (oldConfig.getBackgroundId() != 0)
					{
						applyBackgroundResource(ModeRepository.of(oldConfig.getBackgroundId()).getResId());
					}
				}
			}

		}
		if (oldConfig.getOverlays() != null && oldConfig.getOverlays().size() > 0)
		{
			Iterator<OverlayItem> addedItems = oldConfig.getOverlays().iterator();
			while (addedItems.hasNext())
			{
				OverlayItem rx = addedItems.next();
				if (this.service != null && rx != null)
				{
					this.service.addOverlay(rx);
				}
			}
		}
		if (this.service != null)
		{
			applyCustomMode(oldConfig);
			// If any of the scene's source names is already in sourceMap, the scene is reloaded;
			// otherwise it is switched.
			if (LiveUtils.containsAnySourceName(sourceNames, this.sourceMap))
			{
				this.service.reloadScene(oldConfig.getLayout(), sourceNames, lst, true);
			} else
			{
				this.service.switchScene(oldConfig.getLayout(), sourceNames, lst, true);
			}
			this.service.refreshScene();
		}
		updateVolumeViews();
	}

	private void releaseDialogs()
	{
		if (danmuDialog != null)
		{
			danmuDialog.release();
			DialogHelper.dismissDialog(danmuDialog);
		}

		if (floatingWindow != null)
		{
			floatingWindow.release();
			// Cleared so that a second call does not release the window again. The dialogs above
			// are dismissed but keep their references.
			floatingWindow = null;
		}

		if (gameDialog != null)
		{
			gameDialog.setActive(false);
		}

		if (videoFilterDialog != null)
		{
			videoFilterDialog.release();
			DialogHelper.dismissDialog(videoFilterDialog);
		}

		if (xiangXinFilterDialog != null)
		{
			xiangXinFilterDialog.release();
			DialogHelper.dismissDialog(xiangXinFilterDialog);
		}

		if (AppConfig.shouldResetCamera())
		{
			CameraHelper.prepareCamera();
		}

		// Order matters here: sources, timers, players and push stop while the service is still
		// bound, and releaseService runs last because the calls above use it.
		stopSources(true);
		stopTimers();
		releasePlayers();

		stopPush();
		effectConfig.reset();

		if (service != null)
		{
			// The RTSP server is stopped only when its button shows it as running.
			if (mRtspSBtn.isSelected())
			{
				service.stopRtspServer();
			}

			service.setPreviewEnabled(false);
			service.stopAllStreams();

			// Unpublish runs only if a push address was ever set.
			if (pushUrl != null)
			{
				service.unpublish(null, pushUrl);
			}
		}

		this.releaseService();

	}

	private int findValidSourceIndex()
	{
		// Same rules as findReachableSourceIndex: the first match in unspecified map order is
		// returned, or -1 when none match.
		for (Integer in : sourceMap.keySet())
		{
			SourceRecord r = sourceMap.get(in);
			if (LiveUtils.isCamera2N8Type(getApplicationContext(), r.getInputType(), r.getDeviceId()))
			{
				return in;
			}
		}
		return -1;
	}

	private void bindGameRecord()
	{
		// Runs only when the dialog has no record yet; the first selected GameRecord in items
		// wins. items must be non-null.
		if (gameDialog.getGameRecord() == null)
		{
			for (OverlayItem item : items)
			{
				if (osAdapter.isSelected(item.getId()))
				{
					if (item instanceof GameRecord)
					{
						gameDialog.setGameRecord((GameRecord) item, true);
						HmLogger.logDebug(getClassTag(), "find game record and set GameDialog");
						break;
					}
				}
			}
		}
	}

	private boolean showZoomBar()
	{
		// Any pending auto-dismiss is cancelled while the bar is shown. Returns true only when
		// focusOnDrag is set; the bar is refreshed only on the transition to visible.
		messageHandler.removeMessages(7);
		if (focusOnDrag)
		{
			HmLogger.logDebug(getClassTag(), "show zoom");

			if (mZoomSeekBarLyt.getVisibility() != View.VISIBLE)
			{
				mZoomSeekBarLyt.setVisibility(View.VISIBLE);

				updateZoomBar();
			}
			return true;
		}
		return false;
	}

	private void applyEffectAndRefresh(SceneConfig cfg, boolean updateHat)
	{
		// Same fallback as applyEffectConfig: a null config becomes a 1x1 mosaic with an unset
		// mode.
		if (cfg == null)
		{
			cfg = new SceneConfig();
			final MosaicType mosaic = MosaicType.mosaic1x1;
			cfg.setMosaicType(mosaic);
			DirectorScene mode = new DirectorScene();
			mode.setMosaicType(mosaic);
			mode.setMode(DirectorScene.UNSET_MODE);
			cfg.setDirectorScene(mode);
		}

		ArrayList<String> sourceNames = buildSourceNames(cfg);

		if (service != null)
		{
			applyCustomMode(cfg);
			service.switchScene(cfg.getLayout(), sourceNames, getAvailableSourceNames(), updateHat);
			service.refreshScene();
		}
		updateVolumeViews();
	}

	private void dismissWaitDialog()
	{
		if (waitDialog != null)
		{
			waitDialog.dismiss();
		}
	}

	private int findIndexByNameSkipped()
	{
		// Always returns -1.
		return -1;
	}

	private void startRtmpServer()
	{
		// Without a network address nothing starts and the RTMP state is left unchanged.
		if (!WifiHelper.hasNetworkAddress(getApplicationContext()))
		{
			showErrorToastResTimed(R.string.rtmp_server_toast_no_wifi, Toast.LENGTH_LONG);
			return;
		}
		if (service != null)
		{
			setRtmpState(true);
			service.startRtmpServer();
			showErrorToastResTimed(R.string.rtmp_server_start_toast, Toast.LENGTH_LONG);
			DialogHelper.showDialogSafely(rtmpDialog);
			reportLiveEvent(LiveReporter.LiveEvent.rtmpServiceOpen, null);
			HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_RTMP);
		}
	}

	private void animateGuideView(View v, int index, boolean isPush)
	{
		switch (index)
		{
			case 0:
				// The view is disabled so it cannot be tapped again during the exit animation.
				// Only index 1 shows the loading progress, and only if the guide has not finished.
				v.setEnabled(false);
				ViewAnimUtils.fadeOutWithListener(this, v, R.anim.layout_slide_left_out, new Animation.AnimationListener()
				{
					@Override public void onAnimationStart(Animation animation)
					{

					}

					@Override public void onAnimationEnd(Animation animation)
					{
						mGuideView.setImageBitmap(null);
					}

					@Override public void onAnimationRepeat(Animation animation)
					{

					}
				});
				if (isPush)
				{
					noopHook();
				}
				break;
			case 1:
				v.setEnabled(false);
				ViewAnimUtils.fadeOutWithListener(this, v, android.R.anim.slide_out_right, new Animation.AnimationListener()
				{
					@Override public void onAnimationStart(Animation animation)
					{

					}

					@Override public void onAnimationEnd(Animation animation)
					{
						mGuideView.setImageBitmap(null);
						if (!guideFinished)
						{
							showLoadingProgress(R.string.dialog_init);
						}
					}

					@Override public void onAnimationRepeat(Animation animation)
					{

					}
				});
				if (isPush)
				{
					noopHook();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 开始推流
     */
	private void startPush(boolean switchNetwork)
	{
		HmLogger.logDebug(getClassTag(), "start push....flag=" + switchNetwork);
		// The mobile-network warning shows only when switchNetwork is set. Duration 1 equals
		// Toast.LENGTH_LONG.
		if(switchNetwork && NetworkUtils.isMobileConnected(getApplicationContext())){
			showErrorToastResTimed(R.string.toast_mobile_net_push, 1);
		}
		if (service != null)
		{
			if (audioAllowed)
			{
				showLoading();
			}

			// Modes are checked in this priority: play, then screen share, then touch. Only the
			// touch mode pushes aggregateSources instead of cameraList and shows the transport
			// buttons.
			if (isPlayToggled())
			{
				service.startPushing(cameraList);
				HabitLogger.getInstance().addPageList(cameraList, audioAllowed);
			} else if (isShareScreenOn())
			{
				service.startSharePushing(cameraList);
				HabitLogger.getInstance().addPageList(cameraList, audioAllowed);
			} else if (isTouchToggled())
			{
				showLoading();
				mTransportBtnLyt.setVisibility(View.VISIBLE);
				service.startPushing(aggregateSources);
				HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.P_AKEYAggregation);
			}
			// 推流开始
			reportLiveEvent(LiveReporter.LiveEvent.startPush, null);
		} else
		{
			showErrorToastRes(R.string.param_error);
		}
	}

	private void updateOverlay(OverlayItem rec)
	{
		if (rec == null)
		{
			return;
		}
		HmLogger.logDebug(getClassTag(), "update overlay=" + rec.getId());
		// A record the adapter does not know is added only if it is a WoaoLogoRecord.
		// WoaoLogoRecord updates are never forwarded to the service.
		if (osAdapter.updateRecord(rec))
		{
			dispatchRecord(rec);
		} else if (rec instanceof WoaoLogoRecord)
		{
			addOverlay(rec);
			addOrRemoveLogo(rec);
		}

		if (service != null)
		{
			if (!(rec instanceof WoaoLogoRecord))
			{
				service.updateOverlay(rec);
			}
		}
	}

	private void dismissLoadingDialog2()
	{
		if (atmosphereDialog != null)
		{
			atmosphereDialog.dismiss();
		}
	}

	private int findIndexByDevice(InputType device)
	{
		// Compares input types by identity and returns the first matching key in map order, or -1.
		for (Integer in : sourceMap.keySet())
		{
			SourceRecord r = sourceMap.get(in);
			if (r.getInputType() == device)
			{
				return in;
			}
		}
		return -1;
	}

	/**
	 * 启动rtsp服务
	 */
	private void toggleRtspServer(RtspType rtspType)
	{
		if (service != null && rtspType != null)
		{
			// The RTSP type is kept in the button's tag, and the selection flips on each call.
			mRtspSBtn.setTag(rtspType);
			setRtspsState(!mRtspSBtn.isSelected());
			reportLiveEvent(LiveReporter.LiveEvent.rtspServiceOpen, null);
			switch (rtspType)
			{
				case RtspS:
					service.startRtspsServer();
					showErrorToast(getString(R.string.rtsp_server, getString(R.string.rtsps_tag)));
					break;
				case Sip:
					service.startSipServer();
					showErrorToast(getString(R.string.rtsp_server, getString(R.string.sip_tag)));
					break;
				default:
					break;
			}
			HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_RTSP);
		}
	}

	/**
	 * 切换至高清输出模式
	 */
	private void toggleHdmiOut(boolean open)
	{
		if (service != null)
		{
			if (open)
			{
				boolean success = service.startHdmiOut(this);
				// On a failed start the HDMI state is not updated.
				if (!success)
				{
					showErrorToastRes(R.string.toast_hdmiout_on_fail);
					return;
				}
			} else
				service.stopHdmiOut();


			setHdmiOutState(open);
		}
	}

	private void startRecord()
	{
		// Assumes service is non-null. Preparation runs before the record path is read, and the
		// state is marked only after recording starts.
		prepareRecording();
		String dstPath = service.getRecordPath();
		service.startRecording(dstPath, ShowLiveSettings.getRecordFileSize());
		HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Record);
		setRecordState(true);
	}
}
