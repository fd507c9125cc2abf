/*
 * Runs the live screen for one camera source that is reached over the network and has a pan-tilt
 * head. The screen shows the engine's preview surface, pushes the stream to one target, records,
 * and runs timed camera tours whose screenshots are tiled into one dated JPEG. Engine, USB, chat
 * and stream callbacks arrive through the listener interfaces and are posted as numbered messages
 * to a main-looper handler, which updates views and overlays. The base-class hooks set the screen
 * up: onNewIntent2 reads the push target and source, getId registers listeners, and initViews and
 * initData build views and configure the service. onCreate2 stops every timer, thread, push and
 * preview. Shared fields tie the buttons, drawers, timers and worker threads together, chiefly
 * previewState, pushing, screenshotDir and the adapter's set of selected overlays.
 */
package com.hm.live.ui.activity.daobo;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.mode.GameRecord;
import com.hm.live.mode.PictureRecord;
import com.hm.live.mode.SysTimeRecord;
import com.hm.live.mode.TextRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.mode.os.TextGroupRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.DialogShowLock;
import com.hm.live.ui.activity.FunctionUsbActivity;
import com.hm.live.ui.activity.OSGameActivity;
import com.hm.live.ui.activity.OSPicActivity;
import com.hm.live.ui.activity.OSSysTimeActivity;
import com.hm.live.ui.activity.OSTextActivity;
import com.hm.live.ui.activity.OSTextGroupActivity;
import com.hm.live.ui.activity.OSTitleActivity;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.GiftAdapter;
import com.hm.live.ui.adapter.LiveSingleLeftAdapter;
import com.hm.live.ui.adapter.ShowOverlaysAdapter;
import com.hm.live.ui.menu.ShowGameTimeMenu;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.DirectionView;
import com.hm.live.ui.widgets.drawer.MultiDirectionSlidingDrawer;
import com.hm.live.ui.widgets.func.GameDialog;
import com.hm.live.ui.widgets.seekbar.VerticalSeekBar;
import com.serenegiant.usb.USBMonitor;


import app.audio.type.AspectRatioMode;
import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.audio.type.MosaicType;
import app.audio.type.SourceType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static app.net.task.DeviceType.nativeLogo;
import static app.net.task.DeviceType.usbCamera;
import static app.net.task.DeviceType.usbdevice;
import static app.model3.OverlayItem.getVisibleItems;
import static app.model3.OverlayItem.logo;
import static app.model3.OverlayItem.score;
import static app.model3.OverlayItem.text;
import static app.model3.OverlayItem.textGroup;
import static app.model3.OverlayItem.time;
import static app.model3.OverlayItem.title;

import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import app.stream.StreamTarget;
import app.stream.TransportRecord;

import player.Player;

import app.config2.AppConfig;
import app.config2.FocusMode;
import app.config2.PtzAction;
import app.config2.PtzDirection;

import app.base2.BaseCompatActivity;

import app.model3.AudioBitrate;
import app.model3.AudioSamplingRate;
import app.model3.DamuState;
import app.model3.EncoderResolution;
import app.model3.ExternalResolution;
import app.model3.IntentKey;
import app.model3.CameraResolution;
import app.model3.PhoneRotation;
import app.model3.PushDirection;
import app.model3.ActionCode;
import app.model3.LegacyResolution;

import org.almenex.api.AV_ST;

import app.dispatch.AudioCaptureListener;
import app.dispatch.FilterDialogHost;
import app.dispatch.FlagListener;
import app.dispatch.ListenerRegistry;
import app.dispatch.RangeListener;
import app.dispatch.RectListener;
import app.dispatch.SizeListener;
import app.dispatch.StringListener;
import app.dispatch.TextListener;
import app.dispatch.VideoViewListener;

import app.util2.DateTimeUtils;
import app.util2.DialogHelper;
import app.util2.FileUtils2;
import app.util2.LayoutSizing;
import app.util2.LiveUtils;
import app.util2.NetworkUtils;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;

import app.listener.EventDispatcher2;
import app.listener.FunctionEventDispatcher;
import app.listener.HeaderCallback;
import app.listener.MarkerCallbackC;
import app.listener.MessageHub;
import app.listener.MessageListener2;
import app.listener.PlaceholderListener3;
import app.listener.RecordsListener;
import app.listener.ReservedListener;

import account.ChatMessage;
import account.ControlState;
import account.KeyValuePair;
import message.MessageLevel;

import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.PrefsStore;

import app.report2.ReportThirdPushStreamTask;

import app.camera.UvcCameraController;

import app.stream2.CameraHelper;

import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;

import app.net.task.MessageType;

/**
 * Implements all these callback interfaces so that the single object registered in getId receives
 * engine, USB, chat, stream and overlay events. Several callbacks have empty bodies, and the
 * others post to the handler rather than touching views directly.
 */
public class UCamLiveActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback,
		TextListener, FlagListener, RectListener, ReservedListener, MessageListener2, MarkerCallbackC,
		AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, SizeListener, RangeListener,
		FilterDialogHost {

	/**
	 * loading is set before a source is chosen and replaced by playing when the preview surface
	 * arrives (message 255). stopped comes from stopPreview. The field starts as null, so
	 * isPlaying and isLoading are both false until initData sets loading.
	 */
	private enum PreviewState {
		playing, stopped, loading
	}

	/**
	 * The overlay editor screens return this result code when the user deleted the overlay.
	 * onActivityResult then reads the id extra and calls deleteOverlay. It differs from RESULT_OK
	 * (-1) and RESULT_CANCELED (0).
	 */
	private static final int RESULT_DELETED = 255;

	/**
	 * setPreviewState is the only writer, and it ignores a repeat of the current value, so the
	 * loading view and the text-group resume are not re-run needlessly.
	 */
	private PreviewState previewState;
	/**
	 * These push credentials come from the launching intent and are copied into the single
	 * StreamTarget that startPush builds.
	 */
	private String pushUser;
	/**
	 * The live timer posts this value and then increments it once a second on the Timer thread.
	 * clearLiveInfo sets it back to 0 when nothing is being pushed or recorded.
	 */
	private long elapsedSeconds;
	/**
	 * This flag is true between the two togglePush calls. It gates the bitrate text, the
	 * bad-network tip and whether clearLiveInfo blanks the stream statistics.
	 */
	private boolean pushing;
	/**
	 * onSurfaceChanged sets this flag, and no code here sets it back to false. The record button
	 * and the preset-tour button refuse to start until it is true.
	 */
	private boolean surfaceReady;
	/**
	 * This is the pan-tilt joystick. It is hidden while recording or while a preset tour runs, so
	 * a manual move cannot interfere with a scripted tour.
	 */
	@BindView(R.id.directionview)
	public DirectionView mDirectionView;
	@BindView(R.id.black_btn)
	ImageView mBlackBtn;
	@BindView(R.id.black_btn_text)
	TextView mBlackBtnText;
	@BindView(R.id.danmu_btn)
	ImageView mDanmuBtn;
	@BindView(R.id.danmu_btn_text)
	TextView mDanmuBtnText;
	@BindView(R.id.skin_btn)
	ImageView mSkinBtn;
	@BindView(R.id.skin_btn_text)
	TextView mSkinBtnText;
	@BindView(R.id.window_btn)
	ImageView mWindowBtn;
	@BindView(R.id.window_btn_text)
	TextView mWindowBtnText;
	@BindView(R.id.flashlight_btn)
	ImageView mFlashlightBtn;
	@BindView(R.id.flashlight_btn_text)
	TextView mFlashlightBtnText;
	@BindView(R.id.play_btn)
	ImageView mPlayBtn;
	@BindView(R.id.play_btn_lyt)
	View mPlayBtnLyt;
	@BindView(R.id.play_btn_text)
	TextView mPlayBtnText;
	@BindView(R.id.toggled_cam_btn)
	ImageView mToggledCamBtn;
	@BindView(R.id.code_btn)
	View mCodeBtn;
	@BindView(R.id.container)
	FrameLayout mContainer;
	@BindView(R.id.recycleview)
	RecyclerView mRecyclerView;
	@BindView(R.id.recycleview2)
	ListView mGiftListView;
	@BindView(R.id.loadding_layout)
	View mLoadingView;
	@BindView(R.id.record_anim_image)
	ImageView mRecordAnimImageView;
	@BindView(R.id.usb_anim_image)
	ImageView mUsbHelpAnimImageView;
	@BindView(R.id.usb_guide_view)
	View mUsbGuideView;
	@BindView(R.id.usb_anim_lyt_unopened)
	View mUsbGuideUnOpendView;
	@BindView(R.id.usb_anim_btn_unopened)
	Button mUsbGuideUnOpendBtn;
	@BindView(R.id.usb_anim_lyt_unopened_text)
	TextView mUsbGuideUnOpendTextView;
	@BindView(R.id.usb_anim_text_opened)
	TextView mUsbGuideOpenText;
	@BindView(R.id.usb_anim_text_opened2)
	TextView mUsbOpenText2;
	@BindView(R.id.black_btn_lyt)
	View mBlackBtnLyt;
	@BindView(R.id.danmu_btn_lyt)
	View mDanmuBtnLyt;
	@BindView(R.id.test_btn)
	View mTestBtn;
	@BindView(R.id.skin_btn_lyt)
	View mSkinBtnLyt;
	@BindView(R.id.flashlight_btn_lyt)
	View mFlashlightBtnLyt;
	@BindView(R.id.window_btn_lyt)
	View mWindowBtnLyt;
	@BindView(R.id.toggled_cam_btn_lyt)
	View mToggledCamBtnLyt;
	@BindView(R.id.refresh_btn)
	View mRefreshLyt;
	@BindView(R.id.text_online)
	TextView mOnlineText;
	@BindView(R.id.text_info)
	TextView mInfoText;
	@BindView(R.id.text_bit)
	TextView mBitText;
	@BindView(R.id.text_time)
	TextView mTimeText;
	@BindView(R.id.bad_network_tip)
	TextView mBadNetTip;
	@BindView(R.id.left_listView)
	ListView mListView;
	@BindView(R.id.vseekBar)
	VerticalSeekBar mZoomSeekBar;
	@BindView(R.id.zoom_seekbar_lyt)
	View mZoomSeekBarLyt;
	@BindView(R.id.focus_img)
	View mFocusView;
	@BindView(R.id.right_listView)
	ListView mRightListView;
	@BindView(R.id.rightPannel)
	MultiDirectionSlidingDrawer mRightSlidingDrawer;
	@BindView(R.id.bottomPanel)
	SlidingDrawer mBottomSlidingDrawer;
	@BindView(R.id.leftPannel)
	MultiDirectionSlidingDrawer mLeftSlidingDrawer;
	@BindView(R.id.container_layout)
	RelativeLayout mContainerLayout;
	@BindView(R.id.preset_call_btn)
	ImageView mPresetCallBtn;
	@BindView(R.id.toggled_cam_btn_text)
	TextView mToggledCamBtnText;
	@BindView(R.id.preset_call_btn_lyt)
	View mPresetCallBtnLyt;
	@BindView(R.id.record_btn_lyt)
	View mRecordBtnLyt;
	@BindView(R.id.preset_call_btn_text)
	TextView mPresetCallBtnText;
	@BindView(R.id.record_btn)
	ImageView mRecordBtn;
	@BindView(R.id.record_btn_text)
	TextView mRecordBtnText;

	/**
	 * checkUsbGuide scans these USB input kinds. The guide appears only when the current source's
	 * input matches one of them and that input is not flagged as enabled.
	 */
	private static final InputType[] usbSourceTypes = new InputType[] { InputType.USB_Device, InputType.USB_Camera,
			InputType.USB_Camera2, InputType.USB_Camera3, InputType.USB_Camera4 };
	/**
	 * Service and timer callbacks post here (see the class comment), so every view change runs on
	 * the main thread; onCreate2 drops the pending messages. The codes follow SingleLiveActivity's:
	 * 1 elapsed time, 5/7 hide focus/zoom, 6/9 system-time/title overlay ticks, 8 surface error,
	 * 235 source size, 239 overlays loaded, 241 error text, 243/244 bad-network tip off/on, 245 USB
	 * state, 248 bitrate, 251 flashlight, 252 chat message, 255 preview surface ready.
	 */
	@SuppressWarnings("unchecked")
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// msg.obj is the boxed Long produced by elapsedSeconds++. The posted value is the
			// count before the increment, so the first tick, one second after start, shows 0.
			case 1:
				mTimeText.setText(AppUtils.formatDuration((Long) msg.obj));
				break;
			case 5:
				dismissFocus();
				break;
			case 7:
				dismissZoom();
				break;
			case 6:
				// A copy is sent, so the service never holds the record the timer keeps.
				if (sysTimeRecord != null && service != null && overlayAdapter.isSelected(sysTimeRecord.getName())) {
					SysTimeRecord overlayRecord = new SysTimeRecord();
					overlayRecord.copyFrom(sysTimeRecord);
					service.updateOverlayItem(overlayRecord);
				}
				break;
			case 9:
				if (titleRecord != null && service != null && overlayAdapter.isSelected(titleRecord.getName())) {
					TitleRecord overlayRecord = new TitleRecord();
					overlayRecord.copyFrom(titleRecord);
					service.updateOverlayItem(overlayRecord);
				}
				break;
			case 8:
				// The string is the source id that onSurfaceError received, and that id is what
				// the long toast shows.
				if (msg.obj instanceof String) {
					showErrorToastTimed((String) msg.obj, Toast.LENGTH_LONG);
				}
				break;
			case 235:
				// Width and height arrive in arg1 and arg2 from onRangeItem, onSize or
				// onSurfaceChanged. updateInfoText shows them only when both are non-zero.
				resolution.x = msg.arg1;
				resolution.y = msg.arg2;
				updateInfoText();
				break;
			case 239:
				// The overlays shown when the screen was left (PrefsStore.saveSet in onCreate2) are
				// shown again, once: the list view's tag marks that it was done.
				if (msg.obj != null) {
					List<OverlayItem> items = (List<OverlayItem>) msg.obj;
					overlayList.clear();
					overlayList.addAll(items);
					overlayAdapter.setItems(overlayList);
					if (mRightListView.getTag() == null && service != null) {
						mRightListView.setTag(true);
						Set<String> shownIds = PrefsStore.loadSet();
						if (shownIds != null) {
							for (OverlayItem item : items) {
								if (shownIds.contains(item.getName())) {
									overlayAdapter.selectItem(item.getName());
									service.updateOverlayItem(item);
									// A restored system-time overlay also restarts its minute
									// timer, and a restored text group is handed back to the
									// text-group player, just as a click in the overlay list
									// would.
									if (item instanceof SysTimeRecord) {
										sysTimeRecord = (SysTimeRecord) item;
										startSysTimeTimer();
									} else if (item instanceof TextGroupRecord) {
										updateTextGroup((TextGroupRecord) item);
									}
								}
							}
						}
					}
				}
				break;
			case 241:
				// The text is the id passed to onError.
				showErrorToast((String) msg.obj);
				break;
			case 243:
				dismissBadNetTip();
				break;
			case 244:
				// Shown only while pushing, and taken away 12 s later unless the stream is back
				// sooner (243).
				if (pushing) {
					mBadNetTip.setText(R.string.bad_network_or_bad_push_url);
					mBadNetTip.setVisibility(View.VISIBLE);
					sendDelayedMessage(handler, 243, 12000L);
				}
				break;
			case 245:
				if (msg.obj != null) {
					// arg1 is 1 for a connect and 0 for a disconnect. The map entry for that input
					// kind is what checkUsbGuide consults.
					updateUsbEnabled((InputType) msg.obj, msg.arg1 == 1);
					// While the function prompt locks the screen, the guide is left alone.
					if (!usbLocked) {
						checkUsbGuide();
					}
				}
				break;
			case 248:
				if (pushing) {
					Bundle bundle = msg.getData();
					// Only the output pair is read from the bundle. A missing key gives -1, which
					// updateInfoText treats as no bitrate to show.
					lastBitrate = bundle.getInt("outputBitrate", -1);
					lastFps = bundle.getInt("outputFps", -1);
					updateInfoText();
				}
				break;
			case 251:
				// arg1 carries the first flag from onFlags and arg2 the second. The first sets
				// whether the flashlight button is enabled, the second whether it is lit, and both
				// apply only while the preview plays.
				if (isPlaying()) {
					setFlashlightEnabled(msg.arg1 == 1);
					setFlashlightState(msg.arg2 == 1);
				}
				break;
			case 252:
				if (msg.obj != null) {
					ChatMessage message = (ChatMessage) msg.obj;
					// Gifts go to the side list, and chat and enter messages go to the scrolling
					// chat list. Other message types are dropped.
					if (message.getType() == ChatMessage.MessageType.gift) {
						addGift(message);
					} else if (message.getType() == ChatMessage.MessageType.chat
							|| message.getType() == ChatMessage.MessageType.enter) {
						addDamaku(message);
					}
				}
				break;
			case 255:
				if (msg.obj != null) {
					SurfaceView preview = (SurfaceView) msg.obj;
					// A view that already has a parent cannot be added to another ViewGroup,
					// because addView would throw. The preview is therefore stopped and an error
					// is shown instead.
					if (preview.getParent() != null) {
						HmLogger.logError(getClassTag(), "surface has parent view!!!!");
						showErrorToast(getString(R.string.fail_play));
						stopPreview(false);
					} else {
						showPreview(preview, msg.arg1, msg.arg2);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/** Puts the engine's preview surface in the container, fitted to it, and starts the playing state. */
	private void showPreview(SurfaceView preview, int width, int height) {
		removePreview();
		previewView = preview;
		mContainer.addView(preview);
		setPreviewState(PreviewState.playing);
		// The picture is fitted into the measured container. containerSize comes from the
		// onPreDraw listener set in initData and stays 0x0 until the first draw.
		Point fitted = LayoutSizing.fitSize(new Point(width, height), containerSize);
		// Taps inside the middle third of the picture focus; the offsets centre the picture.
		focusOffsetX = (containerSize.x - fitted.x) / 2;
		focusOffsetY = (containerSize.y - fitted.y) / 2;
		// Example: with a 1920x1080 container and a fitted size of 1440x1080, the offsets are 240
		// and 0, so the focus box spans x 720 to 1200 and y 360 to 720.
		previewLeft = fitted.x / 3 + focusOffsetX;
		previewRight = fitted.x * 2 / 3 + focusOffsetX;
		previewTop = fitted.y / 3 + focusOffsetY;
		previewBottom = fitted.y * 2 / 3 + focusOffsetY;
		// The container is shrunk to the fitted size and the surface buffer is fixed to the same
		// size, so touch coordinates inside the container map onto the picture once the offsets
		// are subtracted.
		mContainer.getLayoutParams().width = fitted.x;
		mContainer.getLayoutParams().height = fitted.y;
		preview.getHolder().setFixedSize(fitted.x, fitted.y);
		// This step enables the flashlight button, disables camera switching and turns zoom off.
		// updateCamState then turns on whatever the camera control reports it supports.
		resetCamControls(true);
		updateCamState();
	}

	/** A gift of a kind already listed replaces it; otherwise the list keeps the 5 newest. */
	private void addGift(ChatMessage message) {
		for (ChatMessage item : giftList) {
			if (AppUtils.equalsNullSafe(item.getGiftName(), message.getGiftName())) {
				item.copyFrom(message);
				giftAdapter.notifyDataSetChanged();
				return;
			}
		}
		// Example: with five gift kinds listed, a sixth new kind drops index 0, the oldest one
		// added, and is appended at the end.
		if (giftList.size() >= 5) {
			giftList.remove(0);
		}
		giftList.add(message);
		giftAdapter.setItems(giftList);
	}
	private DamakuAdapter damakuAdapter;
	/**
	 * The chat adapter is given this list. Its items include ChatMessage entries and KeyValuePair
	 * warnings, such as the danmu open failure.
	 */
	private List<Object> damakuList;
	private GiftAdapter giftAdapter;
	private List<ChatMessage> giftList;

	private LiveSingleLeftAdapter leftAdapter;
	/**
	 * This list only ever holds currentSource. initData fills it so that the left drawer shows the
	 * one source that can be selected.
	 */
	private List<SourceRecord> leftSourceList;
	private List<OverlayItem> overlayList;
	/**
	 * The adapter holds the overlay list and the set of selected names. Being selected, not merely
	 * being in overlayList, is what puts an overlay on the stream, and onCreate2 saves that
	 * selection.
	 */
	ShowOverlaysAdapter overlayAdapter;
	private String pushPath;
	private String roomAddr;
	private String pushPassword;
	/**
	 * A value of -1 means no danmu log is kept. Any other value is passed as text to
	 * openDanmuWithLog, and initData forces -1 when the danmu check state is not open.
	 */
	private long saveTime;
	private Dialog settingsDialog;
	private SeekBar brightnessBar;
	private SeekBar contrastBar;
	private SeekBar saturationBar;
	private SeekBar gammaBar;
	private SeekBar whiteBalanceBar;
	private SeekBar hueBar;
	private RadioGroup scaleRadioGroup;
	private SurfaceView previewView;
	/**
	 * This map is parsed from the source config only for USB sources. When it is null, the slider
	 * block is hidden and slider moves store nothing.
	 */
	private Map<String, Integer> imageSettings;
	/**
	 * Colour slider moves, the reset button and non-CodecBex aspect changes set this flag.
	 * onCreate2 then asks the service to save the sources.
	 */
	private boolean settingsChanged;
	/**
	 * dimScreen stores the window brightness here before dimming. restoreBrightness writes it
	 * back, and the lock screen receives it as an extra.
	 */
	private float savedBrightness;
	private SourceRecord currentSource;
	/**
	 * The preview list, the window button and picture-in-picture all read this source. While it is
	 * null, the window button stays hidden and turning window mode on shows a parameter error.
	 */
	private SourceRecord secondarySource;
	/**
	 * This flag is true while the function-unavailable prompt fills the screen. USB connect
	 * messages then leave the guide views untouched, and selectSource clears the flag on a
	 * successful selection.
	 */
	private boolean usbLocked;
	// 显示的分辨率
	private Point resolution = new Point();
	private int lastWidth;
	private int lastHeight;
	private int lastBitrate;
	private int lastFps;
	private String lastRecordId;
	// zoom
	private boolean zoomEnabled;
	/**
	 * A touch down sets this flag when zoom is supported. Only while it is set does a pinch change
	 * the zoom, and releasing the finger schedules the zoom bar to hide.
	 */
	private boolean zoomGesture;
	private ScaleGestureDetector scaleDetector;
	// focus
	private boolean focusGesture;
	private float touchX;
	private float touchY;
	private int previewLeft;
	private int previewTop;
	private int previewRight;
	private int previewBottom;
	/**
	 * These are the gaps between the container and the centred picture. setFocus subtracts them so
	 * the camera receives picture coordinates, not container coordinates.
	 */
	private int focusOffsetX;
	private int focusOffsetY;
	private Animation focusAnim;
	private Point containerSize = new Point();
	/**
	 * This player cycles text-group overlays. The listener added in setupOverlays sends each group
	 * it shows to the service while that group is selected and the preview plays.
	 */
	private Player textGroupManager = new Player();
	/**
	 * The onPreDraw listener reads the container size only on the first pass, and this flag marks
	 * that it has been done.
	 */
	private boolean containerMeasured;
	/**
	 * This map is keyed by InputType.getValue(). isUsbEnabled treats a missing key as disabled.
	 */
	private Map<String, Boolean> usbEnabledMap = new HashMap<>();
	private GameDialog gameDialog;

	private Timer liveTimer;
	private TimerTask liveTimerTask;
	private Dialog osDialog;
	/**
	 * These are the overlay kinds listed in the add dialog, in the same order as its rows, so a
	 * row position indexes straight into this array.
	 */
	private app.model3.OverlayItem[] osStyles;
	/**
	 * This is the name of the folder, in yyyyMMdd_HHmmss form under /sdcard/HD_Camera, for the
	 * current tour's screenshots. It is null when no tour runs, though onPair creates a name if a
	 * shot arrives without one.
	 */
	private String screenshotDir;
	/**
	 * togglePush sets this to the push start time in milliseconds, as text. It pairs the start
	 * report with the stop report sent by togglePush or onCreate2, and is then cleared.
	 */
	private String pushSessionId;
	private RecordThread recordThread;
	private PresetCallThread presetThread;
	/**
	 * This is the selected system-time overlay that the minute ticker sends. It is set on
	 * selection and cleared when deselected, replaced, deleted or cleared.
	 */
	private SysTimeRecord sysTimeRecord;
	private Timer sysTimer;
	private TimerTask sysTimerTask;
	/**
	 * This is the copy of a title overlay being timed. The title timer thread increments its
	 * duration each second, and message 9 sends a fresh copy of it to the service.
	 */
	private TitleRecord titleRecord;
	private Timer titleTimer;
	private TimerTask titleTimerTask;
	private Dialog testDialog;

	/**
	 * initData calls this only in test mode. The button closes the drawers before showing the test
	 * dialog.
	 */
	private void setupTestButton() {
		findViewById(R.id.test_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				closeAllDrawers();
				showTestDialog();
			}
		});
	}

	/**
	 * Runs the system ping once, with a one-second deadline, against the camera address and
	 * returns true only when the output reports 0% packet loss. Failure to run the command or to
	 * find the loss figure gives false. The call blocks while ping runs, including when the record
	 * and preset buttons call it on the click thread.
	 */
	public static boolean pingCamera() {
		boolean result = false;
		Process process = null;
		try {
			process = Runtime.getRuntime().exec("ping -w 1 -c 1 " + SnService.getUCamIp());
			BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
			StringBuffer buffer = new StringBuffer();
			String line;
			while ((line = in.readLine()) != null) {
				buffer.append(line);
				buffer.append("\n");
			}
			in.close();

			// 正则表达式，用于匹配丢包率
			Matcher mat = Pattern.compile("(\\d+\\.?\\d{0,}%\\spacket\\sloss)").matcher(buffer.toString());
			if (mat.find()) {
				String str = mat.group();
				// reachable only without any packet loss
				if (Float.valueOf(str.substring(0, str.indexOf("%"))).intValue() == 0) {
					result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
		return result;
	}

	/**
	 * This reads currentSource without a null check. The check is true only for the phone camera
	 * input, which gates tap-to-focus, pinch zoom and the camera control buttons.
	 */
	private boolean isCameraSource() {
		return currentSource.getVideoSource() == InputType.Camera;
	}

	/**
	 * Toggles a preset tour. Starting needs a ready surface and a camera that answers ping, hides
	 * the record button and joystick, and names a new screenshot folder. PresetCallThread calls
	 * this again on the UI thread when its script ends, and because the button is still selected,
	 * that call takes the stop branch.
	 */
	@OnClick(R.id.preset_call_btn)
	public void clickPresetCall() {
		if (service == null) {
			return;
		}
		if (!mPresetCallBtn.isSelected()) {
			if (!surfaceReady || !pingCamera()) {
				showErrorToastResTimed(R.string.ucam_dev_connect_tip, Toast.LENGTH_LONG);
				return;
			}
			mPresetCallBtn.setSelected(true);
			mRecordBtnLyt.setVisibility(View.GONE);
			mDirectionView.setVisibility(View.GONE);
			// A new screenshot folder for each tour; onPair files every shot into it.
			screenshotDir = DateTimeUtils.formatDate(System.currentTimeMillis(), "yyyyMMdd_HHmmss");
			startPresetCallThread();
		} else {
			mPresetCallBtn.setSelected(false);
			mRecordBtnLyt.setVisibility(View.VISIBLE);
			mDirectionView.setVisibility(View.VISIBLE);
			// Interrupting the thread makes its current or next Thread.sleep throw. The thread
			// then ends in its catch block, which sends a pan stop instead of mixing pictures.
			stopPresetCall();
			screenshotDir = null;
		}
	}

	/**
	 * The stopped flag is set and the thread is interrupted. The interrupt is what cuts the
	 * scripted sleeps short.
	 */
	private void stopPresetCall() {
		if (presetThread != null) {
			presetThread.setStopped(true);
			presetThread.interrupt();
		}
	}

	/**
	 * A tour that is still alive is interrupted before the new one starts, so the old one leaves
	 * at its next sleep rather than running its script on to the end.
	 */
	private void startPresetCallThread() {
		if (presetThread != null && presetThread.isAlive()) {
			presetThread.setStopped(true);
			presetThread.interrupt();
			presetThread = null;
		}

		presetThread = new PresetCallThread();
		presetThread.start();
	}

	/**
	 * Runs the scripted recording tour. It resets the head, sets autofocus, tilts up for one
	 * second, then pans left, right and left again, taking screenshots at fixed delays. onPair
	 * files the screenshots into screenshotDir. At the end, MixPicTask tiles them, and clickRecord
	 * runs on the UI thread to stop the recording.
	 */
	private class RecordThread extends Thread {

		private boolean stopped = false;

		private void setStopped(boolean stopped) {
			this.stopped = stopped;
		}

		@Override
		public void run() {
			super.run();
			try {
				// The six-second wait follows the reset command before autofocus and the
				// one-second upward tilt with its stop.
				service.controlPtz(PtzDirection.reset, PtzAction.start, 100);
				Thread.sleep(6000);
				service.setFocusMode(FocusMode.auto);
				Thread.sleep(100);
				service.controlPtz(PtzDirection.up, PtzAction.start, 30);
				Thread.sleep(1000);
				service.controlPtz(PtzDirection.up, PtzAction.stop, 0);
				Thread.sleep(50);
				// The recorded path index picks the script. The matching branch runs about 60 s of
				// waits and the other about 113 s. Both take eight screenshots: two on the first
				// left pan, four on the right pan and two on the return.
				if (InputAddUCamActivity.getRecordPathIndex() == ActionCode.semicircleUCam.getCode()) {
					service.movePtz(PtzDirection.left, PtzAction.start);
					Thread.sleep(3000);
					service.takeScreenshot(currentSource.getTag());
					Thread.sleep(7000);
					service.takeScreenshot(currentSource.getTag());
					Thread.sleep(5000);
					service.movePtz(PtzDirection.left, PtzAction.stop);
					Thread.sleep(50);
					service.movePtz(PtzDirection.right, PtzAction.start);
					Thread.sleep(5000);
					service.takeScreenshot(currentSource.getTag());
					Thread.sleep(7000);
					service.takeScreenshot(currentSource.getTag());
					Thread.sleep(7000);
					service.takeScreenshot(currentSource.getTag());
					Thread.sleep(8000);
					service.takeScreenshot(currentSource.getTag());
					Thread.sleep(3000);
					service.movePtz(PtzDirection.right, PtzAction.stop);
					Thread.sleep(50);
					service.movePtz(PtzDirection.left, PtzAction.start);
					Thread.sleep(7000);
					service.takeScreenshot(currentSource.getTag());
					Thread.sleep(8000);
					service.takeScreenshot(currentSource.getTag());
					service.movePtz(PtzDirection.left, PtzAction.stop);
				} else {
					service.movePtz(PtzDirection.left, PtzAction.start);
					Thread.sleep(6000);
					service.takeScreenshot(currentSource.getTag());
					Thread.sleep(14000);
					service.takeScreenshot(currentSource.getTag());
					Thread.sleep(10000);
					service.movePtz(PtzDirection.left, PtzAction.stop);
					Thread.sleep(50);
					service.movePtz(PtzDirection.right, PtzAction.start);
					Thread.sleep(10000);
					service.takeScreenshot(currentSource.getTag());
					Thread.sleep(15000);
					service.takeScreenshot(currentSource.getTag());
					Thread.sleep(15000);
					service.takeScreenshot(currentSource.getTag());
					Thread.sleep(15000);
					service.takeScreenshot(currentSource.getTag());
					Thread.sleep(1000);
					service.movePtz(PtzDirection.right, PtzAction.stop);
					Thread.sleep(50);
					service.movePtz(PtzDirection.left, PtzAction.start);
					Thread.sleep(12000);
					service.takeScreenshot(currentSource.getTag());
					Thread.sleep(15000);
					service.takeScreenshot(currentSource.getTag());
					service.movePtz(PtzDirection.left, PtzAction.stop);
				}

				// Mixes only when a session folder exists; the task reads the files that
				// onPair moved there.
				if (screenshotDir != null) {
					new MixPicTask("/sdcard/HD_Camera/" + screenshotDir).start();
				}
				// After a two-second pause, clickRecord runs on the UI thread. The record button
				// is still selected, so it takes the stop branch, which stops recording, resets
				// the button state and drops screenshotDir.
				Thread.sleep(2000);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						clickRecord();
						showErrorToastRes(R.string.ucam_record_ok);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception ends the tour here, including the InterruptedException raised
				// after stopRecordThread. A right-stop command is sent through controlPtz.
				service.controlPtz(PtzDirection.right, PtzAction.stop, 0);
			}
		}
	}

	/**
	 * Runs the preset tour. It calls presets 1 to N in turn, waiting seven seconds after each call
	 * before a screenshot. After two seconds it tiles the shots with MixPicPresetTask, and after
	 * two more seconds clickPresetCall runs on the UI thread to end the tour.
	 */
	private class PresetCallThread extends Thread {

		private boolean stopped = false;

		private void setStopped(boolean stopped) {
			this.stopped = stopped;
		}

		@Override
		public void run() {
			super.run();
			try {
				// presetCount is the tile count passed to the mixer. preset2UCam leaves 2,
				// preset4UCam sets 4, and the default branch sets 3. That branch is reached both
				// by falling out of preset3UCam and by any other code, which calls no presets at
				// all.
				int presetCount = 2;
				switch (ActionCode.fromCode(InputAddUCamActivity.getPresetIndex())) {
				case preset2UCam:
					service.setFocusMode(FocusMode.auto);
					service.callPreset(1);
					Thread.sleep(7000);
					service.takeScreenshot(currentSource.getTag());
					service.callPreset(2);
					Thread.sleep(7000);
					service.takeScreenshot(currentSource.getTag());
					break;
				case preset3UCam:
					service.setFocusMode(FocusMode.auto);
					service.callPreset(1);
					Thread.sleep(7000);
					service.takeScreenshot(currentSource.getTag());
					service.callPreset(2);
					Thread.sleep(7000);
					service.takeScreenshot(currentSource.getTag());
					service.callPreset(3);
					Thread.sleep(7000);
					service.takeScreenshot(currentSource.getTag());
					// falls through: three pictures
				default:
					presetCount = 3;
					break;
				case preset4UCam:
					service.setFocusMode(FocusMode.auto);
					service.callPreset(1);
					Thread.sleep(7000);
					service.takeScreenshot(currentSource.getTag());
					service.callPreset(2);
					Thread.sleep(7000);
					service.takeScreenshot(currentSource.getTag());
					service.callPreset(3);
					Thread.sleep(7000);
					service.takeScreenshot(currentSource.getTag());
					presetCount = 4;
					service.callPreset(4);
					Thread.sleep(7000);
					service.takeScreenshot(currentSource.getTag());
					break;
				}
				Thread.sleep(2000);

				if (screenshotDir != null) {
					new MixPicPresetTask("/sdcard/HD_Camera/" + screenshotDir, presetCount).start();
				}
				Thread.sleep(2000);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						clickPresetCall();
						showErrorToastRes(R.string.ucam_record_ok);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				service.controlPtz(PtzDirection.right, PtzAction.stop, 0);
			}
		}
	}

	/**
	 * Tiles the first picCount images of a folder, in name order, into one JPEG: two or three
	 * stacked 1280x720 rows, or a 2x2 grid of 960x540 cells on 1920x1080 for four. The folder name
	 * is parsed back as a yyyyMMdd_HHmmss time and drawn centred at the top. The result is saved
	 * in the same folder as Mix_<folder>.jpg.
	 */
	private class MixPicPresetTask extends Thread {

		private String dirPath;
		private int picCount;

		public MixPicPresetTask(String filePath, int count) {
			dirPath = filePath;
			picCount = count;
		}

		@Override
		public void run() {
			super.run();

			try {
				if (dirPath == null) {
					HmLogger.logDebug(getClassTag(), "MakeMixPicTask dirPath == null");
					return;
				}
				File dirFile = new File(dirPath);
				if (!dirFile.exists() || !dirFile.isDirectory()) {
					HmLogger.logDebug(getClassTag(), "MakeMixPicTask !dirFile.exists() || !dirFile.isDirectory() : "
							+ dirPath);

					return;
				}

				// dirFile.list() returns null when the folder cannot be listed. Arrays.asList then
				// throws, and the outer catch prints the error.
				List<String> imgs = Arrays.asList(dirFile.list());
				// File names are fixed-width timestamps, so plain string order is also
				// capture-time order.
				Collections.sort(imgs, new Comparator<String>() {
					@Override
					public int compare(String str1, String str2) {
						return str1.compareTo(str2);
					}
				});

				// When the folder holds fewer files than tiles, no mix is written and the method
				// simply returns.
				if (imgs.size() < picCount) {
					return;
				}

				// Each source bitmap is scaled from its full size into its destination rect.
				// Example: for three pictures the canvas is 1280x2160, and the second image fills
				// y 720 to 1440.
				int columnWidth = 1280;
				int rowHeight = 720;
				int bitmapWidth = 1280;

				Bitmap bitmap = null;
				Canvas canvas = null;
				Paint paint = new Paint();

				switch (picCount) {
				case 2:
					bitmap = Bitmap.createBitmap(columnWidth, rowHeight * 2, Bitmap.Config.ARGB_8888);

					canvas = new Canvas(bitmap);
					Bitmap bitmap1 = BitmapFactory.decodeFile(dirFile.getPath() + File.separator + imgs.get(0));
					canvas.drawBitmap(bitmap1, new Rect(0, 0, bitmap1.getWidth(), bitmap1.getHeight()), new Rect(0, 0,
							columnWidth, rowHeight), paint);
					Bitmap bitmap2 = BitmapFactory.decodeFile(dirFile.getPath() + File.separator + imgs.get(1));
					canvas.drawBitmap(bitmap2, new Rect(0, 0, bitmap2.getWidth(), bitmap2.getHeight()), new Rect(0,
							rowHeight, columnWidth, rowHeight * 2), paint);
					break;
				case 3:
					bitmap = Bitmap.createBitmap(columnWidth, rowHeight * 3, Bitmap.Config.ARGB_8888);

					canvas = new Canvas(bitmap);
					Bitmap bitmap3 = BitmapFactory.decodeFile(dirFile.getPath() + File.separator + imgs.get(0));
					canvas.drawBitmap(bitmap3, new Rect(0, 0, bitmap3.getWidth(), bitmap3.getHeight()), new Rect(0, 0,
							columnWidth, rowHeight), paint);
					Bitmap bitmap4 = BitmapFactory.decodeFile(dirFile.getPath() + File.separator + imgs.get(1));
					canvas.drawBitmap(bitmap4, new Rect(0, 0, bitmap4.getWidth(), bitmap4.getHeight()), new Rect(0,
							rowHeight, columnWidth, rowHeight * 2), paint);
					Bitmap bitmap5 = BitmapFactory.decodeFile(dirFile.getPath() + File.separator + imgs.get(2));
					canvas.drawBitmap(bitmap5, new Rect(0, 0, bitmap5.getWidth(), bitmap5.getHeight()), new Rect(0,
							rowHeight * 2, columnWidth, rowHeight * 3), paint);
					break;
				case 4:
					// bitmapWidth follows the canvas width, so the date is centred at x 960 for
					// the grid and at x 640 for the stacked layouts.
					bitmapWidth = 1920;
					bitmap = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
					canvas = new Canvas(bitmap);
					Bitmap bitmap6 = BitmapFactory.decodeFile(dirFile.getPath() + File.separator + imgs.get(0));
					canvas.drawBitmap(bitmap6, new Rect(0, 0, bitmap6.getWidth(), bitmap6.getHeight()), new Rect(0, 0,
							960, 540), paint);
					Bitmap bitmap7 = BitmapFactory.decodeFile(dirFile.getPath() + File.separator + imgs.get(1));
					canvas.drawBitmap(bitmap7, new Rect(0, 0, bitmap7.getWidth(), bitmap7.getHeight()), new Rect(
							960, 0, 1920, 540), paint);
					Bitmap bitmap8 = BitmapFactory.decodeFile(dirFile.getPath() + File.separator + imgs.get(2));
					canvas.drawBitmap(bitmap8, new Rect(0, 0, bitmap8.getWidth(), bitmap8.getHeight()), new Rect(0,
							540, 960, 1080), paint);
					Bitmap bitmap9 = BitmapFactory.decodeFile(dirFile.getPath() + File.separator + imgs.get(3));
					canvas.drawBitmap(bitmap9, new Rect(0, 0, bitmap9.getWidth(), bitmap9.getHeight()), new Rect(
							960, 540, 1920, 1080), paint);
					break;
				}

				paint.setAntiAlias(true);
				paint.setColor(getResources().getColor(android.R.color.white));

				paint.setTextAlign(Paint.Align.CENTER);
				paint.setTextSize(48);
				// Font ascent is negative, so a baseline of 10 minus ascent places the top of the
				// text about 10 px below the canvas edge.
				Paint.FontMetrics fontMetrics = paint.getFontMetrics();
				String dateStr = DateTimeUtils.formatDate(
						DateTimeUtils.parseDate(dirFile.getName(), "yyyyMMdd_HHmmss").getTime(), "yyyy-MM-dd HH:mm:ss");
				canvas.drawText(dateStr, bitmapWidth / 2, 10 + (-fontMetrics.ascent), paint);
				File filepic = new File(dirFile, "Mix_" + dirFile.getName() + ".jpg");
				// The image is written as a JPEG at quality 100, and the finally block closes the
				// stream even when compress throws.
				FileOutputStream out = new FileOutputStream(filepic);
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				} finally {
					out.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Works like the preset mixer, but always builds a 2x2 grid on 1920x1080 from the third to
	 * sixth files in name order. It needs at least six files. For the eight-shot recording tour,
	 * those four are the shots taken on the right pan.
	 */
	private class MixPicTask extends Thread {

		private String dirPath;

		public MixPicTask(String filePath) {
			dirPath = filePath;
		}

		@Override
		public void run() {
			super.run();

			try {
				if (dirPath == null) {
					HmLogger.logDebug(getClassTag(), "MakeMixPicTask dirPath == null");
					return;
				}
				File dirFile = new File(dirPath);
				if (!dirFile.exists() || !dirFile.isDirectory()) {
					HmLogger.logDebug(getClassTag(), "MakeMixPicTask !dirFile.exists() || !dirFile.isDirectory() : "
							+ dirPath);

					return;
				}

				List<String> imgs = Arrays.asList(dirFile.list());
				Collections.sort(imgs, new Comparator<String>() {
					@Override
					public int compare(String str1, String str2) {
						return str1.compareTo(str2);
					}
				});

				if (imgs.size() < 6) {
					return;
				}

				Bitmap bitmap = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);

				Canvas canvas = new Canvas(bitmap);
				Paint paint = new Paint();
				// Grid cells are top-left 0,0 to 960,540, top-right 960,0 to 1920,540, bottom-left
				// 0,540 to 960,1080 and bottom-right 960,540 to 1920,1080.
				Bitmap bitmap1 = BitmapFactory.decodeFile(dirFile.getPath() + File.separator + imgs.get(2));
				canvas.drawBitmap(bitmap1, new Rect(0, 0, bitmap1.getWidth(), bitmap1.getHeight()), new Rect(0, 0, 960,
						540), paint);
				Bitmap bitmap2 = BitmapFactory.decodeFile(dirFile.getPath() + File.separator + imgs.get(3));
				canvas.drawBitmap(bitmap2, new Rect(0, 0, bitmap2.getWidth(), bitmap2.getHeight()), new Rect(960, 0,
						1920, 540), paint);
				Bitmap bitmap3 = BitmapFactory.decodeFile(dirFile.getPath() + File.separator + imgs.get(4));
				canvas.drawBitmap(bitmap3, new Rect(0, 0, bitmap3.getWidth(), bitmap3.getHeight()), new Rect(0, 540,
						960, 1080), paint);

				Bitmap bitmap4 = BitmapFactory.decodeFile(dirFile.getPath() + File.separator + imgs.get(5));
				canvas.drawBitmap(bitmap4, new Rect(0, 0, bitmap4.getWidth(), bitmap4.getHeight()), new Rect(960, 540,
						1920, 1080), paint);

				paint.setAntiAlias(true);
				paint.setColor(getResources().getColor(android.R.color.white));
				paint.setTextAlign(Paint.Align.CENTER);
				paint.setTextSize(48);
				Paint.FontMetrics fontMetrics = paint.getFontMetrics();
				String dateStr = DateTimeUtils.formatDate(
						DateTimeUtils.parseDate(dirFile.getName(), "yyyyMMdd_HHmmss").getTime(), "yyyy-MM-dd HH:mm:ss");
				paint.measureText(dateStr);
				canvas.drawText(dateStr, 960, 10 + (-fontMetrics.ascent), paint);
				File filepic = new File(dirFile, "Mix_" + dirFile.getName() + ".jpg");
				FileOutputStream out = new FileOutputStream(filepic);
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				} finally {
					out.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Handles the record button. In black mode it only starts the unlock. Otherwise it either
	 * starts recording plus the camera tour, after the same surface and ping checks as the preset
	 * tour, or stops recording, interrupts the tour and drops the screenshot folder. RecordThread
	 * also calls it on the UI thread when its script ends.
	 */
	@OnClick(R.id.record_btn)
	public void clickRecord() {
		if (isBlackMode()) {
			setBlackMode(false);
			return;
		}
		if (service == null) {
			return;
		}
		if (!isRecording()) {
			if (!surfaceReady || !pingCamera()) {
				showErrorToastResTimed(R.string.ucam_dev_connect_tip, Toast.LENGTH_LONG);
				return;
			}
			startRecord();
		} else {
			service.stopRecording();
			setRecordState(false);
			stopRecordThread();
			screenshotDir = null;
		}
	}

	private void stopRecordThread() {
		if (recordThread != null) {
			recordThread.setStopped(true);
			recordThread.interrupt();
		}
	}

	private void startRecordThread() {
		if (recordThread != null && recordThread.isAlive()) {
			recordThread.setStopped(true);
			recordThread.interrupt();
			recordThread = null;
		}

		recordThread = new RecordThread();
		recordThread.start();
	}

	/**
	 * The folder name is set just after the thread starts. The thread's first screenshot comes
	 * many seconds later, and onPair would create a name anyway if one were missing.
	 */
	private void startRecord() {
		String path = service.getRecordPath();
		service.startRecord(path, ShowLiveSettings.getRecordFileSize());
		setRecordState(true);
		startRecordThread();
		screenshotDir = DateTimeUtils.formatDate(System.currentTimeMillis(), "yyyyMMdd_HHmmss");
	}

	/**
	 * A non-null savedInstanceState is only logged. No state is restored from it, and the screen
	 * is rebuilt from the intent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			HmLogger.logInfo(getClassTag(), "#################recovery exception");
		}
	}

	/**
	 * Sets full screen and keep-screen-on, then reads the push URL, the credentials, the danmu log
	 * time and room, and the SourceRecord from the intent. The source must be present, because its
	 * video source is read straight away. USB sources also parse their stored image settings into
	 * imageSettings here.
	 */
	@Override
	public void onNewIntent2(Intent intent) {
		ScreenUtils.setFullScreenFlags(getWindow());
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		pushPath = intent.getStringExtra(IntentKey.path.getKey());
		pushUser = intent.getStringExtra(IntentKey.username.getKey());
		pushPassword = intent.getStringExtra(IntentKey.password.getKey());
		// The value is -1 when the extra is absent, and initData treats -1 as "open danmu without
		// a log".
		saveTime = intent.getLongExtra(IntentKey.time.getKey(), -1);
		if (intent.hasExtra(IntentKey.roomAddr.getKey())) {
			roomAddr = intent.getStringExtra(IntentKey.roomAddr.getKey());
		}

		currentSource = (SourceRecord) intent.getSerializableExtra(IntentKey.parcelable.getKey());
		if (SourceHelper.isUsbSource(currentSource.getVideoSource())) {
			imageSettings = SourceHelper.parseSourceConfig(currentSource.getConfig());
		}
	}

	/**
	 * Adds this activity to the four dispatchers. onCreate2 removes it from the same four.
	 */
	@Override
	public void getId() {
		MessageHub.getInstance().addListener(this);
		ListenerRegistry.getInstance().register(this);
		EventDispatcher2.getInstance().addListener(this);
		FunctionEventDispatcher.getInstance().addListener(this);
	}

	/**
	 * Returns the layout resource id for this screen.
	 */
	@Override
	public int getBitrate() {
		return R.layout.activity_live_ucam;
	}

	/**
	 * Configures the screen with the service: orientation, logo flags, the test button, encoder
	 * sizes and rates, the danmu connection, USB flags, the source list and overlays. It then
	 * switches to loading and selects the source 500 ms later on the main thread.
	 */
	@Override
	public void initData() {
		boolean compactMode = AppConfig.isCompactMode();
		if (compactMode && currentSource != null && currentSource.getVideoSource() == InputType.Camera) {
			mRefreshLyt.setVisibility(View.VISIBLE);
		} else {
			mRefreshLyt.setVisibility(View.GONE);
		}
		findViewById(R.id.director_btn).setVisibility(View.GONE);
		PhoneRotation phoneRotation = PhoneRotation.getDefault();
		setRequestedOrientation(phoneRotation.getOrientation());
		if (service != null) {
			// The service's own logo is always turned off. The native logo is off when the logo
			// function record is Opened and on otherwise, including when no record exists.
			FunctionRecord logoFunction = service.getFunction(nativeLogo);
			service.setShowLogo(false);
			if (logoFunction != null && logoFunction.getState() == FunctionRecord.FunctionState.Opened) {
				service.setNativeLogo(false);
			} else {
				service.setNativeLogo(true);
			}
		}
		if (AppConfig.isTestMode()) {
			mTestBtn.setVisibility(View.VISIBLE);
			setupTestButton();
		} else {
			mTestBtn.setVisibility(View.GONE);
		}
		List<SourceRecord> sources = new ArrayList<>();
		sources.add(currentSource);
		leftSourceList.clear();
		leftSourceList.addAll(sources);
		leftAdapter.setItems(leftSourceList);
		scaleDetector = new ScaleGestureDetector(this, new ScaleListener());
		// The listener reads the container size on the first pre-draw only and always returns
		// true, so drawing is never cancelled. showPreview and showFocus both depend on this size.
		mContainerLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (!containerMeasured) {
					containerSize.x = mContainerLayout.getMeasuredWidth();
					containerSize.y = mContainerLayout.getMeasuredHeight();
					containerMeasured = true;
					HmLogger.logDebug(getClassTag(), "get show container =" + String.valueOf(containerSize));
				}
				return true;
			}
		});
		resetControls();
		CameraResolution phoneResolution = CameraResolution.loadResolution();
		LegacyResolution usbResolution = LegacyResolution.loadSaved();
		ExternalResolution externalResolution = ExternalResolution.getExternalResolution();
		EncoderResolution encoderResolution = EncoderResolution.loadSaved();
		HmLogger.logDebug(getClassTag(), "___get resolution=" + getString(phoneResolution.getResolution().getTitleRes()));
		HmLogger.logDebug(getClassTag(), "___get USB resolution=" + getString(usbResolution.getOption().getTitleRes()));
		HmLogger.logDebug(getClassTag(),
				"___get External resolution=" + getString(externalResolution.getSettingValue().getTitleRes()));
		HmLogger.logDebug(getClassTag(),
				"___get USBEncoder resolution=" + getString(encoderResolution.getOption().getTitleRes()));
		if (service != null) {
			EncoderConfig encoderConfig = service.getEncoderConfig();
			LiveUtils.applyDefaultSettings(encoderConfig);
			// The input size comes from the phone camera resolution, the output size from the
			// saved encoder resolution and the preview size from the external resolution.
			encoderConfig.setInputWidth(phoneResolution.getWidth());
			encoderConfig.setInputHeight(phoneResolution.getHeight());
			HmLogger.logDebug(getClassTag(), "___set resulotion width=" + phoneResolution.getWidth() + ",height="
					+ phoneResolution.getHeight());
			encoderConfig.setOutputHeight(encoderResolution.getHeight());
			encoderConfig.setOutputWidth(encoderResolution.getWidth());
			encoderConfig.setPreviewHeight(externalResolution.getHeight());
			encoderConfig.setPreviewWidth(externalResolution.getWidth());
			HmLogger.logDebug(getClassTag(), "___set external resulotion width=" + externalResolution.getWidth()
					+ ",height=" + externalResolution.getHeight());
			HmLogger.logDebug(getClassTag(), "___set usbencoder resulotion width=" + encoderResolution.getWidth()
					+ ",height=" + encoderResolution.getHeight());
			int usbEncoderInRate = SourceHelper.getRotationOffset();
			HmLogger.logDebug(getClassTag(), "___set usbEncoder in rate =" + usbEncoderInRate);
			boolean phoneAutoFocus = SourceHelper.isPhoneAutoFocus();
			HmLogger.logDebug(getClassTag(), "___set phone auto focus =" + phoneAutoFocus);
			encoderConfig.setAudioEnabled(phoneAutoFocus);
			int degree = phoneRotation.getDegree();
			HmLogger.logDebug(getClassTag(), "___set phone degree =" + degree);
			encoderConfig.setRefFrames(degree);
			AudioBitrate audioOutput = AudioBitrate.getDefault();
			HmLogger.logDebug(getClassTag(), "___set audioOut =" + audioOutput.getValue());
			AudioSamplingRate samplingRate = AudioSamplingRate.getSelected();
			HmLogger.logDebug(getClassTag(), "___set AudioSamplingRate =" + samplingRate.getValue());
			int outFps = ShowLiveSettings.getOutFps();
			HmLogger.logDebug(getClassTag(), "___set outFps = " + outFps);
			encoderConfig.setFrameRateMin(outFps);
			encoderConfig.setFrameRate(1);
			encoderConfig.setTwoPass(PushDirection.getDefault() == PushDirection.vertical);
			service.setEncoderConfig(encoderConfig);
			// For the phone camera the encode size matches the input size, and for a USB device it
			// matches the encoder size. Other inputs keep what applyDefaultSettings set. The
			// config is passed to the service again after this change.
			if (currentSource != null) {
				switch (currentSource.getVideoSource()) {
				case Camera:
					encoderConfig.setEncodeHeight(phoneResolution.getHeight());
					encoderConfig.setEncodeWidth(phoneResolution.getWidth());
					break;
				case USB_Device:
					encoderConfig.setEncodeHeight(encoderResolution.getHeight());
					encoderConfig.setEncodeWidth(encoderResolution.getWidth());
					break;
				default:
					break;
				}
			}
			service.setEncoderConfig(encoderConfig);
			if (roomAddr != null) {
				// A danmu log needs the danmu check state to be open. Otherwise saveTime is forced
				// to -1, and the room is opened without a log.
				if (DamuState.fromValue(DamuState.getDamuCheckState()) != DamuState.open) {
					saveTime = -1;
				}
				boolean danmuOpened;
				if (saveTime != -1) {
					File logDir = FileUtils2.getDlogDir(getApplicationContext());
					danmuOpened = service.openDanmuWithLog(getApplicationContext(), null, roomAddr,
							logDir.getAbsolutePath(), "" + saveTime);
				} else {
					HmLogger.logWarning(getClassTag(), "not save log");
					danmuOpened = service.openDanmu(getApplicationContext(), null, roomAddr);
				}
				// A failed open is reported as a warning row in the chat list rather than as a
				// toast.
				if (!danmuOpened) {
					addDamaku(new KeyValuePair(MessageLevel.warn.getValue(), getString(R.string.error_open_danmu)));
				}
			}
			// Seeds the USB flags from the service, so checkUsbGuide can decide before any connect
			// callback (message 245) arrives.
			updateUsbEnabled(InputType.USB_Device, service.isUsbDeviceEnabled());
			updateUsbEnabled(InputType.USB_Camera, service.isUsbCameraEnabled());
			updateUsbEnabled(InputType.USB_Camera2, service.isUsbEnabled(InputType.USB_Camera2));
			updateUsbEnabled(InputType.USB_Camera3, service.isUsbEnabled(InputType.USB_Camera3));
			updateUsbEnabled(InputType.USB_Camera4, service.isUsbEnabled(InputType.USB_Camera4));
			setSkinState(service.isSkinEnabled());
		}
		List<SourceRecord> previewSources = new ArrayList<>();
		previewSources.add(currentSource);
		if (secondarySource != null) {
			previewSources.add(secondarySource);
		}
		// AirPlay sources show the one-button notice that showConfirm builds for type 1.
		if (currentSource != null && currentSource.getVideoSource() == InputType.AirPlay) {
			showConfirm(1, null);
		}
		if (service != null) {
			service.clearSources();
			service.bindSourceTag(1, currentSource.getTag());
			service.setSourceRecords(previewSources);
		}
		if (roomAddr == null) {
			mDanmuBtnLyt.setVisibility(View.GONE);
		}
		mCodeBtn.setVisibility(View.GONE);
		if (service != null) {
			// Overlays are cleared on the service and then reloaded. The loaded list comes back
			// through onRecordsLoaded as message 239.
			service.setOverlays(new ArrayList<>());
			service.loadOverlays();
		}
		if (!isPlaying() && !isLoading()) {
			setPreviewState(PreviewState.loading);
		}
		// Selection is deferred by 500 ms and runs on the main thread. Any exception it throws is
		// printed rather than passed on.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					selectSource(currentSource);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 500);
	}

	/**
	 * Builds the adapters, touch handling, drawer coupling, dialogs and joystick. It then starts a
	 * background ping that shows a toast if the camera does not answer, and asks the service to
	 * connect to the head.
	 */
	@Override
	public void initViews() {
		leftSourceList = new ArrayList<>();
		leftAdapter = new LiveSingleLeftAdapter(this, leftSourceList);
		mListView.setAdapter(leftAdapter);
		leftAdapter.setActivityListener(new OnItemActionListener() {
			@Override
			public void onItemClick(View view, int position, Object data) {
				selectSource((SourceRecord) data);
			}
		});
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		layoutManager.setRecycleChildrenOnDetach(true);
		mRecyclerView.setLayoutManager(layoutManager);
		damakuList = new ArrayList<>();
		damakuAdapter = new DamakuAdapter(this, (ArrayList) damakuList);
		mRecyclerView.setAdapter(damakuAdapter);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		// Every touch on the chat list is consumed, so the list does not scroll by touch. A down
		// event either leaves black mode or closes the drawers.
		mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					if (isBlackMode()) {
						setBlackMode(false);
						return true;
					}
					closeAllDrawers();
				}
				return true;
			}
		});
		giftList = new ArrayList<>();
		giftAdapter = new GiftAdapter(this, giftList);
		mGiftListView.setAdapter(giftAdapter);
		setupOverlays();

		// Each event feeds the pinch detector first. A down leaves black mode, closes an open
		// drawer, or asks for autofocus. On the phone camera outside compact mode, it also records
		// the point, arms focus inside the middle-third box and arms zoom when zoom is supported.
		// Up or cancel then shows the ring and focuses at that point.
		findViewById(R.id.onTouchLyt).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				scaleDetector.onTouchEvent(motionEvent);
				int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
				if (action == MotionEvent.ACTION_DOWN) {
					HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
					if (isBlackMode()) {
						setBlackMode(false);
						return true;
					}
					if (isAnyDrawerOpen()) {
						closeAllDrawers();
						return false;
					}
					// Autofocus is requested on every down that reaches this point, even before
					// the preview plays.
					if (service != null) {
						HmLogger.logDebug(getClassTag(), "requestUCamAFModeOpt");
						service.setFocusMode(FocusMode.auto);
					}
					if (!isPlaying()) {
						return false;
					}
					if (isPlaying() && isCameraSource() && !AppConfig.isCompactMode()) {
						touchX = motionEvent.getX();
						touchY = motionEvent.getY();
						if (touchX > previewLeft && touchX < previewRight && touchY > previewTop
								&& touchY < previewBottom) {
							focusGesture = true;
						}
						if (zoomEnabled) {
							zoomGesture = true;
						}
					}
				} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					HmLogger.logVerbose(getClassTag(), "ACTION_UP");
					// A focus tap shows the ring for 2 s and, when zoom is supported, also shows
					// the zoom bar for 3 s.
					if (focusGesture) {
						showFocus(touchX, touchY);
						delayDismissFocus();
						if (showZoomBarIfEnabled()) {
							delayDismissZoom();
						}
						setFocus(touchX, touchY);
					}
					focusGesture = false;
					if (zoomGesture) {
						delayDismissZoom();
					}
					zoomGesture = false;
				} else if (action == MotionEvent.ACTION_POINTER_DOWN) {
					HmLogger.logVerbose(getClassTag(), "ACTION_POINTER_DOWN");
					focusGesture = false;
				}
				return true;
			}
		});

		// The three drawers are kept exclusive. Opening one, or starting to drag one, closes the
		// others without animation, and starting a drag also leaves black mode.
		mBottomSlidingDrawer.setOnDrawerScrollListener(new SlidingDrawer.OnDrawerScrollListener() {
			@Override
			public void onScrollEnded() {
			}

			@Override
			public void onScrollStarted() {
				if (isBlackMode()) {
					setBlackMode(false);
				}
				closeLeftDrawer(false);
				closeRightDrawer(false);
			}
		});
		mBottomSlidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
			}
		});
		mBottomSlidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				closeLeftDrawer(false);
				closeRightDrawer(false);
			}
		});
		mLeftSlidingDrawer.setOnDrawerOpenListener(new MultiDirectionSlidingDrawer.OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				closeBottomDrawer(false);
				closeRightDrawer(false);
			}
		});
		mLeftSlidingDrawer.setOnDrawerCloseListener(new MultiDirectionSlidingDrawer.OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
			}
		});
		mLeftSlidingDrawer.setOnDrawerScrollListener(new MultiDirectionSlidingDrawer.OnDrawerScrollListener() {
			@Override
			public void onScrollEnded() {
			}

			@Override
			public void onScrollStarted() {
				if (isBlackMode()) {
					setBlackMode(false);
				}
				closeBottomDrawer(false);
				closeRightDrawer(false);
			}
		});
		mRightSlidingDrawer.setOnDrawerScrollListener(new MultiDirectionSlidingDrawer.OnDrawerScrollListener() {
			@Override
			public void onScrollEnded() {
			}

			@Override
			public void onScrollStarted() {
				if (isBlackMode()) {
					setBlackMode(false);
				}
				closeBottomDrawer(false);
				closeLeftDrawer(false);
			}
		});
		mRightSlidingDrawer.setOnDrawerCloseListener(new MultiDirectionSlidingDrawer.OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
			}
		});
		// Opening the overlay drawer also hides the focus ring and zoom bar, and refreshes a
		// running game clock and a running title in the list so the rows show current values.
		mRightSlidingDrawer.setOnDrawerOpenListener(new MultiDirectionSlidingDrawer.OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				closeBottomDrawer(false);
				closeLeftDrawer(false);
				dismissZoom();
				dismissFocus();
				if (gameDialog != null && gameDialog.isTiming()) {
					updateOverlay(gameDialog.getGameRecord());
				}
				if (titleRecord != null && isTitleRunning()) {
					overlayAdapter.updateItem(titleRecord);
				}
			}
		});
		mZoomSeekBar.setOnSeekBarChangeListener(new ZoomSeekBarListener());
		// Setting a click listener, even a null one, makes the panel clickable, so taps on empty
		// parts of it are not passed to views behind it.
		findViewById(R.id.bottomPanelContent).setOnClickListener(null);
		setupGameDialog();
		setupSettingsDialog();
		// Both buttons close the popup, and cancel also closes the dialog passed in.
		setPopupCallback(new ConfirmDialog.ConfirmListener() {
			@Override
			public void onConfirm(Dialog dialog, Object data) {
				getPopupDialog().dismiss();
			}

			@Override
			public void onCancel(Dialog dialog, Object data) {
				dialog.dismiss();
				getPopupDialog().dismiss();
			}
		});
		setupPtzControls();
		// The ping runs off the main thread because it blocks. Only the toast is posted back to
		// the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!pingCamera()) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showErrorToastResTimed(R.string.ucam_dev_connect_tip, Toast.LENGTH_LONG);
						}
					});
				}
			}
		}).start();
		if (service != null) {
			service.connectPtz();
		}
	}

	/**
	 * Connects the joystick to the head. A new direction stops the previous one before starting,
	 * centre only stops, and the end of a drag sends reset.
	 */
	private void setupPtzControls() {

		mDirectionView.setOnDirectionListener(new DirectionView.OnDirectionListener() {

			// 上一次控制的方向
			private PtzDirection lastDirection = null;
			// The step is read once, when the listener is created, and is used for every start
			// command.
			private int ptzStep = InputAddUCamActivity.getPtzStep();

			@Override
			public void onDirectionChanged(DirectionView.Direction direction) {

				// Debounced, except centre, which always goes through so the head is stopped; a
				// dropped event does not update lastDirection either.
				if (direction != DirectionView.Direction.center && !checkClickInterval()) {
					return;
				}

				HmLogger.logDebug(getClassTag(), "ptz direction=" + direction);

				// Example: moving left and then up sends stop(left), waits 10 ms, then sends
				// start(up, ptzStep). Returning to centre sends stop(up) and clears lastDirection.
				// Repeating the same direction sends start again without a stop.
				PtzDirection previousDirection = lastDirection;
				boolean sendStopCommand = false;
				switch (direction) {
				case down:
					sendStopCommand = lastDirection != null && lastDirection != PtzDirection.down;
					lastDirection = PtzDirection.down;
					break;
				case up:
					sendStopCommand = lastDirection != null && lastDirection != PtzDirection.up;
					lastDirection = PtzDirection.up;
					break;
				case left:
					sendStopCommand = lastDirection != null && lastDirection != PtzDirection.left;
					lastDirection = PtzDirection.left;
					break;
				case right:
					sendStopCommand = lastDirection != null && lastDirection != PtzDirection.right;
					lastDirection = PtzDirection.right;
					break;
				case center:
					sendStopCommand = lastDirection != null;
					lastDirection = null;
					break;
				default:
					break;
				}

				if (service != null) {
					if (sendStopCommand && previousDirection != null) {
						service.movePtz(previousDirection, PtzAction.stop);
						try {
							// The 10 ms pause on the calling thread separates the stop command
							// from the following start command.
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					if (lastDirection != null) {
						service.controlPtz(lastDirection, PtzAction.start, ptzStep);
					}
				}

			}

			@Override
			public void onTouch(MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HmLogger.logDebug(getClassTag(), "ptz onTouch=MotionEvent.ACTION_DOWN");
					break;
				case MotionEvent.ACTION_CANCEL:
					HmLogger.logDebug(getClassTag(), "ptz onTouch=MotionEvent.ACTION_CANCEL");
					break;
				case MotionEvent.ACTION_UP:
					HmLogger.logDebug(getClassTag(), "ptz onTouch=MotionEvent.ACTION_UP");
					break;
				}
			}

			// A drag end is debounced like the direction events and sends the reset action to the
			// head.
			@Override
			public void onDragEnd() {
				if (!checkClickInterval()) {
					return;
				}

				HmLogger.logDebug(getClassTag(), "ptz onclick...");

				if (service != null) {
					service.movePtz(PtzDirection.reset, PtzAction.start);
				}
			}
		});
	}

	/**
	 * Wires the overlay drawer. The footer button opens the add dialog. A row click toggles
	 * whether the overlay is shown, and a row's select callback opens the matching editor. The
	 * adapter also gets the game-button and title start/end/clear listeners.
	 */
	private void setupOverlays() {
		textGroupManager.addListener(new Player.TextGroupListener() {
			@Override
			public void onShowTextGroup(TextGroupRecord record) {
				if (isPlaying() && overlayAdapter.isSelected(record.getName()) && service != null) {
					service.updateOverlayItem(record);
				}
			}
		});

		// add overlay footer
		View footerAddBtn = LayoutInflater.from(this).inflate(R.layout.footer_view_overlay_add_btn, null);
		footerAddBtn.findViewById(R.id.add_overlay_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showOsDialog();
			}
		});
		mRightListView.addFooterView(footerAddBtn);
		overlayList = new ArrayList<>();
		overlayAdapter = new ShowOverlaysAdapter(this, overlayList);
		mRightListView.setAdapter(overlayAdapter);
		overlayAdapter.setActivityListener(new OnItemActionListener() {
			@Override
			public void onItemClick(View view, int position, Object data) {
				OverlayItem item = (OverlayItem) data;
				// At most 10 overlays may be shown at once. The limit blocks only selecting, never
				// deselecting.
				if (!overlayAdapter.isSelected(item.getName()) && overlayAdapter.getSelectedCount() >= 10) {
					showErrorToastRes(R.string.os_max_length_toast);
					return;
				}
				if (service != null) {
					if (!overlayAdapter.isSelected(item.getName())) {
						// only one shown overlay per type: hide the others first
						if ((item instanceof GameRecord) || (item instanceof TitleRecord)
								|| (item instanceof SysTimeRecord)) {
							// Items of the same kind match by getLogoType. Before one is hidden,
							// any timer tied to it is stopped: the game clock, the minute ticker
							// or the title timer.
							for (OverlayItem inner : overlayList) {
								if (inner.getLogoType() == item.getLogoType()
										&& overlayAdapter.isSelected(inner.getName())) {
									if (gameDialog != null && gameDialog.getGameRecord() != null
											&& AppUtils.equalsNullSafe(inner.getName(), gameDialog.getGameRecord().getName())) {
										if (gameDialog.isTiming()) {
											gameDialog.stopGame(true);
										}
										gameDialog.setGameRecord(null);
									} else if (sysTimeRecord != null
											&& AppUtils.equalsNullSafe(inner.getName(), sysTimeRecord.getName())) {
										if (isSysTimerRunning()) {
											cancelSysTimer();
										}
										sysTimeRecord = null;
									} else if (titleRecord != null
											&& AppUtils.equalsNullSafe(inner.getName(), titleRecord.getName())) {
										if (isTitleRunning()) {
											cancelTitleTimer();
											removeTitleOverlay();
										}
										titleRecord = null;
									}
									HmLogger.logDebug(getClassTag(), "del logo = " + inner.getName());
									overlayAdapter.deselectItem(inner.getName());
									if (service != null) {
										service.removeOverlayItem(inner.getName());
									}
								}
							}
						}
						HmLogger.logDebug(getClassTag(), "add logo = " + item.getName());
						// A system-time item starts its minute ticker, and each tick of message 6
						// sends a copy of it. A text group starts or queues in the player.
						if (item instanceof SysTimeRecord) {
							sysTimeRecord = (SysTimeRecord) item;
							startSysTimeTimer();
						} else if (item instanceof TextGroupRecord) {
							updateTextGroup((TextGroupRecord) item);
						}
						overlayAdapter.selectItem(item.getName());

						service.updateOverlayItem(item);
					} else {
						// Deselecting stops whatever runs for that item: the game clock, the
						// minute ticker, the title timer with its running copy, or the text-group
						// player's entry. Then the item is taken off the stream.
						if (item instanceof GameRecord) {
							if (gameDialog != null && gameDialog.getGameRecord() != null
									&& AppUtils.equalsNullSafe(item.getName(), gameDialog.getGameRecord().getName())) {
								if (gameDialog.isTiming()) {
									gameDialog.stopGame(true);
								}
								gameDialog.setGameRecord(null);
							}
						} else if (item instanceof SysTimeRecord) {
							if (isSysTimerRunning()) {
								cancelSysTimer();
							}
							HmLogger.logDebug(getClassTag(), "end sys timer = " + item.getName());
							sysTimeRecord = null;
						} else if (item instanceof TitleRecord) {
							if (isTitleRunning()) {
								cancelTitleTimer();
								removeTitleOverlay();
							}
							titleRecord = null;
						} else if (item instanceof TextGroupRecord) {
							removeTextGroupOverlay(item.getName());
						}
						HmLogger.logDebug(getClassTag(), "del logo = " + item.getName());
						overlayAdapter.deselectItem(item.getName());
						if (service != null) {
							service.removeOverlayItem(item.getName());
						}
					}
				}
			}
		});

		overlayAdapter.setItemListener(new OnItemSelectListener() {
			@Override
			public void onItemSelected(View view, int position, Object data) {
				// Each editor's request code pairs with an edit-or-delete branch in
				// onActivityResult: text 250, game 248, picture 252, title 246, system time 244
				// and text group 242.
				if (data instanceof TextRecord) {
					Intent intentTexts = new Intent(getApplicationContext(), OSTextActivity.class);
					intentTexts.putExtra(IntentKey.data.getKey(), (Parcelable) data);
					startActivityForResult(intentTexts, 250);
				} else if (data instanceof GameRecord) {
					Intent intentGame = new Intent(getApplicationContext(), OSGameActivity.class);
					intentGame.putExtra(IntentKey.data.getKey(), (Parcelable) data);
					startActivityForResult(intentGame, 248);
				} else if (data instanceof PictureRecord) {
					Intent intentTexts = new Intent(getApplicationContext(), OSPicActivity.class);
					intentTexts.putExtra(IntentKey.data.getKey(), (Parcelable) data);
					startActivityForResult(intentTexts, 252);
				} else if (data instanceof TitleRecord) {
					Intent intentTitle = new Intent(getApplicationContext(), OSTitleActivity.class);
					intentTitle.putExtra(IntentKey.data.getKey(), (Parcelable) data);
					startActivityForResult(intentTitle, 246);
				} else if (data instanceof SysTimeRecord) {
					Intent intentTime = new Intent(getApplicationContext(), OSSysTimeActivity.class);
					intentTime.putExtra(IntentKey.data.getKey(), (Parcelable) data);
					startActivityForResult(intentTime, 244);
				} else if (data instanceof TextGroupRecord) {
					Intent intentTextGroup = new Intent(getApplicationContext(), OSTextGroupActivity.class);
					intentTextGroup.putExtra(IntentKey.data.getKey(), (Parcelable) data);
					startActivityForResult(intentTextGroup, 242);
				}
			}
		});

		overlayAdapter.setGameListener(new ShowOverlaysAdapter.ItemActionListener() {
			@Override
			public void onItemButtonClick(View view, int position, OverlayItem item) {
				// The game button is debounced. It opens the game dialog for a game record and
				// closes the drawers.
				if (!checkClickInterval()) {
					return;
				}
				if (item instanceof GameRecord) {
					showGameDialog((GameRecord) item);
				}
				closeAllDrawers();
			}
		});

		overlayAdapter.setTitleListener(new ShowOverlaysAdapter.TitleActionListener() {
			@Override
			public void onStartClick(View view, int position, TitleRecord item) {
				// The timer works on a copy, so the list item is not changed from the timer
				// thread. Message 9 sends fresh copies of that running copy.
				overlayAdapter.expandTitle(item.getName());

				TitleRecord titleRecord = new TitleRecord();
				titleRecord.copyFrom(item);

				startTitleTimer(titleRecord);
			}

			@Override
			public void onEndClick(View view, int position, TitleRecord item) {
				overlayAdapter.collapseTitle(item.getName());

				cancelTitleTimer();
				removeTitleOverlay();
			}

			@Override
			public void onClearClick(View view, int position, TitleRecord item) {
				// Clearing sets the list item's duration to 0 and sends it if shown. A duration
				// that is already zero does nothing. A running timer keeps counting on its own
				// copy.
				if (item.getDurationSeconds() == 0) {
					return;
				}
				item.setDurationSeconds(0);
				overlayAdapter.notifyDataSetChanged();
				refreshOverlay(item);
			}
		});
	}

	/**
	 * The game dialog's seek bar drives camera zoom through ZoomSeekBarListener. onUpdate sends
	 * the record if shown, onSave also stores it, and onTimeEdit opens the countdown menu (238).
	 */
	private void setupGameDialog() {
		gameDialog = new GameDialog(this);
		gameDialog.setOnSeekBarChangeListener(new ZoomSeekBarListener());
		gameDialog.setGameRecordListener(new GameDialog.GameRecordListener() {

			@Override
			public void onUpdate(GameRecord item) {
				updateLogoOverlay(item);
			}

			@Override
			public void onSave(GameRecord item) {
				updateOverlay(item);
			}

			@Override
			public void onTimeEdit(GameRecord item) {
				Intent intentTime = new Intent(UCamLiveActivity.this, ShowGameTimeMenu.class);
				startActivityForResult(intentTime, 238);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		HmLogger.logInfo(getClassTag(), "#################exception onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		HmLogger.logDebug(getClassTag(), "OnStop.... isFinishing = " + isFinishing());
		super.onStop();
	}

	/**
	 * Touches that no child consumed arrive here. A down event only leaves black mode, and
	 * anything else goes to the default handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
			if (isBlackMode()) {
				setBlackMode(false);
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Add results (251, 243, 249, 253, 247, 245) append a new, unshown overlay. Edit results (250,
	 * 242, 252, 248, 246, 244) update on RESULT_OK and delete by id on RESULT_DELETED. 239 updates
	 * a game, 238 sets the game countdown and 237 is the unlock screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 251) {// 立即叠加文本
			if (resultCode == RESULT_OK && data != null) {
				addOverlay((TextRecord) data.getParcelableExtra(IntentKey.data.getKey()));
			}
		} else if (requestCode == 243) {// 文本组--------new
			if (resultCode == RESULT_OK && data != null) {
				addOverlay((TextGroupRecord) data.getParcelableExtra(IntentKey.data.getKey()));
			}
		} else if (requestCode == 249) {// 比分--------new
			if (resultCode == RESULT_OK && data != null) {
				addOverlay((GameRecord) data.getParcelableExtra(IntentKey.data.getKey()));
			}
		} else if (requestCode == 253) {
			if (resultCode == RESULT_OK && data != null) {
				addOverlay((PictureRecord) data.getParcelableExtra(IntentKey.data.getKey()));
			}
		} else if (requestCode == 247) {
			if (resultCode == RESULT_OK && data != null) {
				addOverlay((TitleRecord) data.getParcelableExtra(IntentKey.data.getKey()));
			}
		} else if (requestCode == 245) {
			if (resultCode == RESULT_OK && data != null) {
				addOverlay((SysTimeRecord) data.getParcelableExtra(IntentKey.data.getKey()));
			}
		} else if (requestCode == 250) {// 文本叠加--- edit or delete
			if (data != null) {
				if (resultCode == RESULT_OK) {
					updateOverlay((TextRecord) data.getParcelableExtra(IntentKey.data.getKey()));
				} else if (resultCode == RESULT_DELETED) {
					deleteOverlay(data.getStringExtra(IntentKey.id.getKey()));
				}
			}
		} else if (requestCode == 242) {// 文本组--------edit or delete
			if (data != null) {
				if (resultCode == RESULT_OK) {
					updateOverlay((TextGroupRecord) data.getParcelableExtra(IntentKey.data.getKey()));
				} else if (resultCode == RESULT_DELETED) {
					deleteOverlay(data.getStringExtra(IntentKey.id.getKey()));
				}
			}
		} else if (requestCode == 252) {
			if (data != null) {
				if (resultCode == RESULT_OK) {
					updateOverlay((PictureRecord) data.getParcelableExtra(IntentKey.data.getKey()));
				} else if (resultCode == RESULT_DELETED) {
					deleteOverlay(data.getStringExtra(IntentKey.id.getKey()));
				}
			}
		} else if (requestCode == 248) {// 比分--------edit or delete
			if (data != null) {
				if (resultCode == RESULT_OK) {
					GameRecord record = (GameRecord) data.getParcelableExtra(IntentKey.data.getKey());
					// When the edited game is the one in the dialog, the dialog takes the new
					// record. If its clock is running, the running seconds are copied into the
					// record before stopGame(false), so the saved record keeps the elapsed time.
					if (gameDialog != null && gameDialog.getGameRecord() != null
							&& AppUtils.equalsNullSafe(gameDialog.getGameRecord().getName(), record.getName())) {
						gameDialog.setGameRecord(record, false);
						if (gameDialog.isTiming()) {
							record.setSecond(gameDialog.getGameRecord().getSecond());
							gameDialog.stopGame(false);
						}
					}

					updateOverlay(record);
				} else if (resultCode == RESULT_DELETED) {
					deleteOverlay(data.getStringExtra(IntentKey.id.getKey()));
				}
			}
		} else if (requestCode == 246) {
			if (data != null) {
				if (resultCode == RESULT_OK) {
					TitleRecord record = (TitleRecord) data.getParcelableExtra(IntentKey.data.getKey());
					// If the background type of the running title changed, its timer stops and the
					// running copy is dropped, so a later start copies the edited item.
					if (titleRecord != null && AppUtils.equalsNullSafe(titleRecord.getName(), record.getName())
							&& titleRecord.getBackgroundType() != record.getBackgroundType() && isTitleRunning()) {
						cancelTitleTimer();
						overlayAdapter.collapseTitle(titleRecord.getName());
						titleRecord = null;
					}
					updateOverlay(record);
				} else if (resultCode == RESULT_DELETED) {
					deleteOverlay(data.getStringExtra(IntentKey.id.getKey()));
				}
			}
		} else if (requestCode == 244) {
			if (data != null) {
				if (resultCode == RESULT_OK) {
					SysTimeRecord record = (SysTimeRecord) data.getParcelableExtra(IntentKey.data.getKey());
					// The ticker's record takes the edited values in place, so the next minute
					// tick sends the new settings.
					if (sysTimeRecord != null && AppUtils.equalsNullSafe(sysTimeRecord.getName(), record.getName())) {
						sysTimeRecord.copyFrom(record);
					}
					updateOverlay(record);
				} else if (resultCode == RESULT_DELETED) {
					deleteOverlay(data.getStringExtra(IntentKey.id.getKey()));
				}
			}
		} else if (requestCode == 239) {
			if (data != null && resultCode == RESULT_OK) {
				updateOverlay((GameRecord) data.getParcelableExtra(IntentKey.serializable.getKey()));
			}
		} else if (requestCode == 238) {// 设置倒计时时间
			if (resultCode == RESULT_OK && data != null) {
				int maxTime = data.getIntExtra(IntentKey.data.getKey(), 0);
				if (gameDialog != null) {
					gameDialog.updateSecond(maxTime);
				}
			}
		} else if (requestCode == 237) {// 解锁屏幕
			// RESULT_OK from the unlock screen restores brightness, shows the drawers and clears
			// the service's black screen. Any other result dims the window again and leaves the
			// service and drawers as they were.
			if (resultCode == RESULT_OK) {
				restoreBrightness(true);
			} else {
				dimScreen(false);
			}
		}
	}

	/**
	 * Both the timer and the task are cancelled and nulled. A cancelled Timer or TimerTask cannot
	 * be scheduled again, so startSysTimeTimer always builds new ones.
	 */
	private void cancelSysTimer() {
		if (sysTimer != null) {
			sysTimer.cancel();
			sysTimer = null;
		}

		if (sysTimerTask != null) {
			sysTimerTask.cancel();
			sysTimerTask = null;
		}
	}

	/**
	 * The timer counts as running only while both objects exist. clearLiveInfo nulls both
	 * together.
	 */
	private boolean isLiveTimerRunning() {
		return liveTimer != null && liveTimerTask != null;
	}

	private boolean isSysTimerRunning() {
		return sysTimer != null;
	}

	private void resetLiveInfo() {
		clearLiveInfo(false);
	}

	/**
	 * The elapsed timer is stopped and zeroed only when neither pushing nor recording, or when
	 * forced. Stream statistics are blanked whenever not pushing. Example: stopping a push while
	 * recording keeps the clock running but clears the bitrate and info.
	 */
	private void clearLiveInfo(boolean forcedStop) {
		if (!pushing && !isRecording() || forcedStop) {
			if (liveTimer != null) {
				liveTimer.cancel();
				liveTimer = null;
			}

			if (liveTimerTask != null) {
				liveTimerTask.cancel();
				liveTimerTask = null;
			}

			elapsedSeconds = 0;
			mTimeText.setText(null);
		}
		if (!pushing) {
			mInfoText.setText(null);
			mBitText.setText(null);
			mOnlineText.setVisibility(View.GONE);

			lastWidth = -1;
			lastHeight = -1;
			lastBitrate = -1;
			lastFps = -1;
			lastRecordId = null;

		}
		updateInfoText();
	}

	private void cancelTitleTimer() {
		if (titleTimer != null) {
			titleTimer.cancel();
			titleTimer = null;
		}

		if (titleTimerTask != null) {
			titleTimerTask.cancel();
			titleTimerTask = null;
		}
	}

	private boolean isTitleRunning() {
		return titleTimer != null;
	}

	/**
	 * Pushing requires a playing preview; otherwise a parameter error toast is shown. With show
	 * set, a mobile-data connection first triggers a warning toast. One target is built from the
	 * intent's URL and credentials.
	 */
	private void startPush(boolean show) {
		HmLogger.logDebug(getClassTag(), "start push....flag=" + show);
		if (show && NetworkUtils.isMobileConnected(getApplicationContext())) {
			showErrorToastResTimed(R.string.toast_mobile_net_push, Toast.LENGTH_LONG);
		}
		if (service != null && isPlaying()) {
			StreamTarget target = new StreamTarget();
			target.setUrl(pushPath);
			target.setUser(pushUser);
			target.setPassword(pushPassword);
			List<StreamTarget> targets = new ArrayList<StreamTarget>();
			targets.add(target);
			service.startPush(targets);
		} else {
			showErrorToastRes(R.string.param_error);
		}
	}

	private void stopPush() {
		HmLogger.logDebug(getClassTag(), "stop push....");
		if (service != null) {
			service.stopPushStream();
		}
	}

	/**
	 * Builds the image dialog once, from currentSource. It contains the aspect radio group, the
	 * colour sliders (shown for USB cameras and only when imageSettings exists) and a reset
	 * button. Every change is sent to the service at once.
	 */
	private void setupSettingsDialog() {

		settingsDialog = new Dialog(this, R.style.DefaultDialogStyle);
		View root = LayoutInflater.from(this).inflate(R.layout.view_dialog_single_settings, null);
		settingsDialog.setCanceledOnTouchOutside(true);
		settingsDialog.setContentView(root);
		settingsDialog.setCancelable(true);
		DialogHelper.centerDialog(settingsDialog);

		root.findViewById(R.id.bitrate_layout).setVisibility(View.GONE);
		brightnessBar = (SeekBar) root.findViewById(R.id.b_seekbar);
		contrastBar = (SeekBar) root.findViewById(R.id.c_seekbar);
		saturationBar = (SeekBar) root.findViewById(R.id.s_seekbar);
		gammaBar = (SeekBar) root.findViewById(R.id.g_seekbar);
		whiteBalanceBar = (SeekBar) root.findViewById(R.id.w_seekbar);
		hueBar = (SeekBar) root.findViewById(R.id.h_seekbar);
		scaleRadioGroup = (RadioGroup) root.findViewById(R.id.radiogroup);
		int radioResId;
		// Any aspect type other than Crop or Fill checks the Keep button.
		switch (currentSource.getAspectRatioType()) {
		case Crop:
			radioResId = R.id.rb_crop;
			break;
		case Fill:
			radioResId = R.id.rb_fill;
			break;
		default:
			radioResId = R.id.rb_keep;
			break;
		}
		scaleRadioGroup.check(radioResId);

		scaleRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int id) {
				AspectRatioMode ratioMode = null;
				if (id == R.id.rb_crop) {
					ratioMode = AspectRatioMode.Crop;
				} else if (id == R.id.rb_fill) {
					ratioMode = AspectRatioMode.Fill;
				} else if (id == R.id.rb_keep) {
					ratioMode = AspectRatioMode.Keep;
				}
				if (ratioMode != null && service != null) {
					// CodecBex sources use setAspectType and leave settingsChanged alone. Other
					// sources use setAspectRatio and set it. Both kinds store the mode through
					// saveAspectRatio.
					if (currentSource.getDevType() == SourceType.CodecBex) {
						service.setAspectType(currentSource.getTag(), ratioMode);
					} else {
						service.setAspectRatio(currentSource.getTag(), ratioMode);
						settingsChanged = true;
					}
					service.saveAspectRatio(currentSource.getTag(), ratioMode);
				}
			}
		});

		applyColorSettings();

		if (!DeviceChecks.isUsbCamera(currentSource.getVideoSource())) {
			root.findViewById(R.id.usbcam_seekbars).setVisibility(View.GONE);
		} else {
			root.findViewById(R.id.usbcam_seekbars).setVisibility(View.VISIBLE);
		}

		if (imageSettings == null) {
			root.findViewById(R.id.seekbar_settings_block).setVisibility(View.GONE);
		} else {
			root.findViewById(R.id.seekbar_settings_block).setVisibility(View.VISIBLE);
		}
		root.findViewById(R.id.clear_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets the camera parameters and copies the reset values back into
				// imageSettings, including gamma, white balance and hue for USB cameras. It then
				// moves the sliders and sends the new config string.
				if (service != null) {
					UvcCameraController.ParamSettings params = service.getParamSettings(currentSource.getTag());
					if (params != null) {
						params.resetParams();
						imageSettings.put(SourceHelper.ImageAdjustment.brightness.toString(), params.getBrightness());
						imageSettings.put(SourceHelper.ImageAdjustment.contrast.toString(), params.getContrast());
						imageSettings.put(SourceHelper.ImageAdjustment.saturation.toString(), params.getSaturation());
						if (DeviceChecks.isUsbCamera(currentSource.getVideoSource())) {
							imageSettings.put(SourceHelper.ImageAdjustment.gamma.toString(), params.getGamma());
							imageSettings.put(SourceHelper.ImageAdjustment.white_balance.toString(),
									params.getWhiteBalance());
							imageSettings.put(SourceHelper.ImageAdjustment.hue.toString(), params.getHue());
						}
						applyColorSettings();
						String settings = SourceHelper.formatSourceConfig(imageSettings);
						if (service != null) {
							service.updateSourceOption(currentSource.getTag(), settings);
							settingsChanged = true;
						}
					}
				}
			}
		});

		SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user moves are applied, so the setProgress calls in applyColorSettings do
				// not send values back to the camera.
				if (fromUser) {
					if (service == null) {
						return;
					}
					UvcCameraController.ParamSettings params = service.getParamSettings(currentSource.getTag());

					switch (seekBar.getId()) {
					case R.id.b_seekbar:
						if (imageSettings != null) {
							imageSettings.put(SourceHelper.ImageAdjustment.brightness.toString(), progress);
							if (params != null) {
								params.setBrightness(progress);
							}
						}
						break;
					case R.id.c_seekbar:
						if (imageSettings != null) {
							imageSettings.put(SourceHelper.ImageAdjustment.contrast.toString(), progress);
							if (params != null) {
								params.setContrast(progress);
							}
						}
						break;
					case R.id.g_seekbar:
						if (imageSettings != null) {
							imageSettings.put(SourceHelper.ImageAdjustment.gamma.toString(), progress);
							if (params != null) {
								params.setGamma(progress);
							}
						}
						break;
					case R.id.h_seekbar:
						if (imageSettings != null) {
							imageSettings.put(SourceHelper.ImageAdjustment.hue.toString(), progress);
							if (params != null) {
								params.setHue(progress);
							}
						}
						break;
					case R.id.s_seekbar:
						if (imageSettings != null) {
							imageSettings.put(SourceHelper.ImageAdjustment.saturation.toString(), progress);
							if (params != null) {
								params.setSaturation(progress);
							}
						}
						break;
					case R.id.w_seekbar:
						if (imageSettings != null) {
							imageSettings.put(SourceHelper.ImageAdjustment.white_balance.toString(), progress);
							if (params != null) {
								// turn off auto white balance before applying the value
								params.setAutoWhiteBalance(false);
								params.setWhiteBalance(progress);
							}
						}
						break;
					default:
						break;
					}
					// After any slider move, the whole map is written back as one config string
					// for the source.
					String settings = SourceHelper.formatSourceConfig(imageSettings);
					if (service != null) {
						service.updateSourceOption(currentSource.getTag(), settings);
						settingsChanged = true;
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

		brightnessBar.setOnSeekBarChangeListener(seekBarListener);
		contrastBar.setOnSeekBarChangeListener(seekBarListener);
		saturationBar.setOnSeekBarChangeListener(seekBarListener);
		gammaBar.setOnSeekBarChangeListener(seekBarListener);
		whiteBalanceBar.setOnSeekBarChangeListener(seekBarListener);
		hueBar.setOnSeekBarChangeListener(seekBarListener);
	}

	private void showSettingsDialog() {
		if (settingsDialog != null) {
			settingsDialog.show();
		}
	}

	private void dismissSettingsDialog() {
		if (settingsDialog != null) {
			settingsDialog.dismiss();
		}
	}

	/**
	 * Moves the sliders to the stored values. With no settings, the sliders keep their layout
	 * defaults.
	 */
	private void applyColorSettings() {
		if (imageSettings != null) {
			brightnessBar.setProgress(SourceHelper.getAdjustValue(imageSettings, SourceHelper.ImageAdjustment.brightness));
			contrastBar.setProgress(SourceHelper.getAdjustValue(imageSettings, SourceHelper.ImageAdjustment.contrast));
			saturationBar.setProgress(SourceHelper.getAdjustValue(imageSettings, SourceHelper.ImageAdjustment.saturation));
			gammaBar.setProgress(SourceHelper.getAdjustValue(imageSettings, SourceHelper.ImageAdjustment.gamma));
			whiteBalanceBar.setProgress(
					SourceHelper.getAdjustValue(imageSettings, SourceHelper.ImageAdjustment.white_balance));
			hueBar.setProgress(SourceHelper.getAdjustValue(imageSettings, SourceHelper.ImageAdjustment.hue));
		}
	}

	/**
	 * Back leaves black mode, closes any open drawer, or opens the left drawer. It does not close
	 * the screen; onBack does that.
	 */
	@Override
	public void onBackPressed() {
		if (isBlackMode()) {
			setBlackMode(false);
			return;
		}
		if (isAnyDrawerOpen()) {
			closeAllDrawers();
		} else {
			mLeftSlidingDrawer.animateOpen();
		}
	}

	/**
	 * Builds the add-overlay dialog once. Each row launches its editor with an add request code
	 * that onActivityResult handles by appending the new record.
	 */
	private void createOsDialog() {
		if (osDialog == null) {
			osDialog = new Dialog(this, R.style.DefaultDialogStyle);

			View root = LayoutInflater.from(this).inflate(R.layout.view_show_live_os_dialog, null);
			ListView listView = (ListView) root.findViewById(R.id.audioListView);
			List<String> titles = new ArrayList<>();
			osStyles = getVisibleItems();
			for (app.model3.OverlayItem style : osStyles) {
				titles.add(getString(style.getTextRes()));
			}
			listView.setAdapter(new ArrayAdapter<>(this, R.layout.item_show_overlay_style, R.id.item_text, titles));
			osDialog.setCanceledOnTouchOutside(true);
			osDialog.setContentView(root);
			osDialog.setCancelable(true);
			DialogHelper.centerDialog(osDialog);
			ScreenUtils.setDefaultDialogSize(osDialog.getWindow());

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					dismissOsDialog();
					// The dialog closes before the position is checked, so a row outside the
					// styles array just closes it.
					if (position >= osStyles.length) {
						return;
					}
					app.model3.OverlayItem style = osStyles[position];
					if (style == logo) {
						Intent intentTexts = new Intent(getApplicationContext(), OSPicActivity.class);
						startActivityForResult(intentTexts, 253);
					} else if (style == text) {
						Intent intentTexts = new Intent(getApplicationContext(), OSTextActivity.class);
						startActivityForResult(intentTexts, 251);
					} else if (style == score) {
						Intent intentGame = new Intent(getApplicationContext(), OSGameActivity.class);
						startActivityForResult(intentGame, 249);
					} else if (style == title) {
						Intent intentTitle = new Intent(getApplicationContext(), OSTitleActivity.class);
						startActivityForResult(intentTitle, 247);
					} else if (style == time) {
						Intent intentTime = new Intent(getApplicationContext(), OSSysTimeActivity.class);
						startActivityForResult(intentTime, 245);
					} else if (style == textGroup) {
						Intent intentTextGroup = new Intent(getApplicationContext(), OSTextGroupActivity.class);
						startActivityForResult(intentTextGroup, 243);
					}
				}
			});
		}
	}

	private void showOsDialog() {
		if (osDialog == null) {
			createOsDialog();
		}
		if (osDialog != null) {
			osDialog.show();
		}
	}

	private void dismissOsDialog() {
		if (osDialog != null) {
			osDialog.dismiss();
		}
	}

	/**
	 * Tears the screen down. It stops the game clock, the live, title and minute timers, both tour
	 * threads and the push, and releases the text-group player. It then asks the service to save
	 * sources if they changed, stop the preview, close danmu and report the push stop. Finally it
	 * unregisters, drops queued messages, saves the shown overlay names and discards the dialogs.
	 */
	@Override
	public void onCreate2() {

		if (gameDialog != null) {
			gameDialog.stopGame(false);
		}

		if (AppConfig.isCompactMode()) {
			CameraHelper.prepareCamera();
		}
		clearLiveInfo(true);
		cancelTitleTimer();
		cancelSysTimer();
		stopRecordThread();
		stopPresetCall();
		stopPush();
		textGroupManager.release();

		if (service != null) {
			// Sources are saved only when a colour or aspect setting changed during this visit.
			if (settingsChanged) {
				service.saveSources();
			}
			service.stopPreview();
			if (roomAddr != null) {
				service.closeDanmu(null, roomAddr);
			}
			// A push that is still recorded as started gets a stop report with the same id,
			// matching the report togglePush sends.
			if (pushSessionId != null && pushPath != null) {
				ControlState ctrlState = new ControlState();
				ctrlState.setDeviceId(pushSessionId);
				ctrlState.setRoomId(pushPath);
				ctrlState.setState(ReportThirdPushStreamTask.ThirdPushStreamState.stop);
				service.sendControlState(ctrlState);
				pushSessionId = null;
			}
		}

		MessageHub.getInstance().removeListener(this);
		FunctionEventDispatcher.getInstance().removeListener(this);
		ListenerRegistry.getInstance().unregister(this);
		EventDispatcher2.getInstance().removeListener(this);
		// Pending messages and posted runnables are dropped, including the delayed source
		// selection, so queued work does not run after teardown.
		handler.removeCallbacksAndMessages(null);
		removePreview();
		overlayAdapter.clearImageCache();
		// The names of the shown overlays are saved here and read back in message 239, which
		// re-selects them the next time the overlays load.
		PrefsStore.saveSet(overlayAdapter.getSelected());

		dismissOsDialog();
		osDialog = null;
		dismissGameDialog();
		gameDialog = null;
		dismissTestDialog();
		testDialog = null;
		dismissSettingsDialog();
		settingsDialog = null;
	}

	private void removePreview() {
		mContainer.removeAllViews();
		previewView = null;
	}

	/**
	 * The USB guide shows only while loading or playing a USB source whose input is not flagged as
	 * enabled. Every other case hides it.
	 */
	private void checkUsbGuide() {
		if ((isLoading() || isPlaying()) && currentSource != null) {
			for (InputType usbType : usbSourceTypes) {
				if (currentSource.getVideoSource() == usbType) {
					if (!isUsbEnabled(usbType)) {
						showUsbGuide(usbType);
						return;
					}
					break;
				}
			}
		}
		dismissUsbHelp();
	}

	private void showLoadingView() {
		HmLogger.logDebug(getClassTag(), "show loading");
		mLoadingView.setVisibility(View.VISIBLE);
	}

	private void showRecordAnim() {
		mRecordAnimImageView.setVisibility(View.VISIBLE);
		startRecordAnim();
	}

	/**
	 * Starts the frame animation and then selects frame 0. Exceptions from start are ignored.
	 */
	private void startRecordAnim() {
		AnimationDrawable rabbitAnimation = (AnimationDrawable) mRecordAnimImageView.getDrawable();
		if (rabbitAnimation != null) {
			try {
				rabbitAnimation.start();
			} catch (Exception e) {
			}
			rabbitAnimation.selectDrawable(0);
		}
	}

	private void stopRecordAnim() {
		AnimationDrawable rabbitAnimation = (AnimationDrawable) mRecordAnimImageView.getDrawable();
		if (rabbitAnimation != null) {
			try {
				rabbitAnimation.stop();
			} catch (Exception e) {
			}
			rabbitAnimation.selectDrawable(0);
		}
	}

	private void hideRecordAnim() {
		stopRecordAnim();
		mRecordAnimImageView.setVisibility(View.GONE);
	}

	/**
	 * Both USB kinds use the same image. The second line of text shows only for USB devices that
	 * are not cameras.
	 */
	private void showUsbGuide(InputType type) {
		mUsbGuideUnOpendView.setVisibility(View.GONE);
		mUsbGuideView.setVisibility(View.VISIBLE);
		mUsbHelpAnimImageView.setVisibility(View.VISIBLE);
		mUsbGuideOpenText.setVisibility(View.VISIBLE);

		if (DeviceChecks.isUsbCamera(type)) {
			mUsbHelpAnimImageView.setImageResource(R.drawable.show_usbcam_bg);
			mUsbGuideOpenText.setText(getString(R.string.show_usb_no_prompt, getString(R.string.live_source_usbcam)));

			mUsbOpenText2.setVisibility(View.GONE);
		} else {
			mUsbHelpAnimImageView.setImageResource(R.drawable.show_usbcam_bg);
			mUsbGuideOpenText.setText(getString(R.string.show_usb_no_prompt, getString(R.string.live_source_usb)));
			mUsbOpenText2.setVisibility(View.VISIBLE);
		}
		startUsbHelpAnim();
	}

	private void startUsbHelpAnim() {
		AnimationDrawable rabbitAnimation = (AnimationDrawable) mUsbHelpAnimImageView.getDrawable();
		try {
			rabbitAnimation.start();
		} catch (Exception e) {
		}
	}

	private void stopUsbHelpAnim() {
		if (mUsbHelpAnimImageView.getDrawable() != null
				&& mUsbHelpAnimImageView.getDrawable() instanceof AnimationDrawable) {
			AnimationDrawable rabbitAnimation = (AnimationDrawable) mUsbHelpAnimImageView.getDrawable();
			try {
				rabbitAnimation.stop();
			} catch (Exception e) {
			}
		}
	}

	private void refreshZoomIfEnabled() {
		if (zoomEnabled) {
			setZoomProgress(getCurrentZoom());
		}
	}

	/**
	 * New items are added unselected and stored through the service. They appear on the stream
	 * only once clicked.
	 */
	private void addOverlay(OverlayItem item) {
		if (item == null) {
			return;
		}
		HmLogger.logDebug(getClassTag(), "add overlay=" + item.getName());
		overlayList.add(item);
		overlayAdapter.setItems(overlayList);
		if (service != null) {
			service.saveOverlay(item);
		}
	}

	private void updateOverlay(OverlayItem record) {
		// The service view is refreshed only when the adapter accepted the item, but
		// saveOverlay runs either way.
		if (record == null) {
			return;
		}
		HmLogger.logDebug(getClassTag(), "update overlay=" + record.getName());
		if (overlayAdapter.updateItem(record)) {
			refreshOverlay(record);
		}
		if (service != null) {
			service.saveOverlay(record);
		}
	}

	/**
	 * The game dialog calls this for live updates. Only a shown item is sent, and service must be
	 * set here because it is not checked.
	 */
	private void updateLogoOverlay(OverlayItem item) {
		if (overlayAdapter.isSelected(item.getName())) {
			HmLogger.logDebug(getClassTag(), "update logo = " + item.getName());
			service.updateOverlayItem(item);
		}
	}

	/**
	 * Only shown items are sent. A text group is also passed to the player, so edited texts
	 * restart there.
	 */
	private void refreshOverlay(OverlayItem record) {
		if (overlayAdapter.isSelected(record.getName())) {
			if (service != null) {
				service.updateOverlayItem(record);
			}
			if (record instanceof TextGroupRecord) {
				updateTextGroup((TextGroupRecord) record);
			}
		}
	}

	/**
	 * A shown item is taken off the stream only if the adapter removed it, and a hidden item is
	 * just removed from the list. The stored overlay is deleted either way. A game clock, minute
	 * ticker or title timer tied to that id is then stopped.
	 */
	private void deleteOverlay(String id) {
		if (id == null) {
			return;
		}
		HmLogger.logDebug(getClassTag(), "del overlay=" + id);
		if (overlayAdapter.isSelected(id)) {
			if (overlayAdapter.removeItem(id)) {
				if (service != null) {
					service.removeOverlayItem(id);
				}
			}
		} else {
			overlayAdapter.removeItem(id);
		}
		if (service != null) {
			service.deleteOverlay(id);
		}

		if (gameDialog != null && gameDialog.getGameRecord() != null
				&& AppUtils.equalsNullSafe(id, gameDialog.getGameRecord().getName())) {
			if (gameDialog.isTiming()) {
				gameDialog.stopGame(false);
			}
			gameDialog.setGameRecord(null);
		} else if (sysTimeRecord != null && AppUtils.equalsNullSafe(id, sysTimeRecord.getName())) {
			if (isSysTimerRunning()) {
				cancelSysTimer();
			}
			sysTimeRecord = null;
		} else if (titleRecord != null && AppUtils.equalsNullSafe(id, titleRecord.getName())) {
			if (isTitleRunning()) {
				cancelTitleTimer();
				overlayAdapter.collapseTitle(titleRecord.getName());
			}
			titleRecord = null;
		}
	}

	/**
	 * A valid group plays at once while the preview plays and is queued otherwise.
	 * setPreviewState(playing) resumes the player. An invalid group is removed by name.
	 */
	private void updateTextGroup(TextGroupRecord record) {
		if (record == null) {
			return;
		}

		if (textGroupManager != null) {
			if (Player.isValidTextGroup(record)) {
				if (isPlaying()) {
					textGroupManager.showTextGroup(record);
				} else {
					textGroupManager.addTextGroup(record);
				}
			} else {
				textGroupManager.removeText(record.getName());
			}
		}
	}

	private void removeTextGroupOverlay(String id) {
		if (textGroupManager != null && textGroupManager.hasText(id)) {
			textGroupManager.removeText(id);
		}
	}

	/**
	 * A kind with no map entry counts as disabled, so the guide shows until a connect or service
	 * flag says otherwise.
	 */
	private boolean isUsbEnabled(InputType sourceType) {
		if (sourceType == null) {
			return false;
		}
		Boolean enabled = usbEnabledMap.get(sourceType.getValue());
		return enabled != null && enabled;
	}

	private void updateUsbEnabled(InputType sourceType, boolean enabled) {
		if (sourceType == null) {
			return;
		}
		HmLogger.logDebug(getClassTag(), "updateUsbEnabledValue = " + sourceType + "," + enabled);
		usbEnabledMap.put(sourceType.getValue(), enabled);
	}

	/**
	 * Collapses the running title and passes the timed copy to updateItem before forgetting it. It
	 * does not call removeOverlayItem; callers that hide the title do that themselves.
	 */
	private void removeTitleOverlay() {
		if (titleRecord != null) {
			overlayAdapter.collapseTitle(titleRecord.getName());

			overlayAdapter.updateItem(titleRecord);
			titleRecord = null;
		}
	}

	/**
	 * One item is removed per add once the count passes 50. Example: at 50 items, adding one makes
	 * 51, and the oldest is removed to get back to 50.
	 */
	private void addDamaku(Object value) {
		damakuAdapter.addItem(value);
		mRecyclerView.smoothScrollToPosition(damakuAdapter.getItemCount());
		trimDamaku();
	}

	private void trimDamaku() {
		if (damakuAdapter.getItemCount() > 50) {
			damakuAdapter.removeFirstItem();
		}
	}

	/**
	 * Outside compact mode, the resolution is shown, for example "1920 x 1080" formatted into
	 * ori_resulotion_s. The bitrate text is set only while pushing with a value above -1. This
	 * method never clears it; clearLiveInfo does.
	 */
	private void updateInfoText() {
		StringBuffer pushInfoBuffer = new StringBuffer();
		if (!AppConfig.isCompactMode()) {
			if (resolution.x != 0 && resolution.y != 0) {
				pushInfoBuffer.append(String.format(getString(R.string.ori_resulotion_s), resolution.x + " x "
						+ resolution.y));
			}
		}

		mOnlineText.setVisibility(View.GONE);
		mInfoText.setText(pushInfoBuffer.toString());
		if (lastBitrate > -1 && pushing) {
			mBitText.setText(SourceHelper.formatKbps(lastBitrate));
		}
	}

	private void closeAllDrawers() {
		closeLeftDrawer(true);
		closeRightDrawer(true);
		closeBottomDrawer(true);
	}

	private boolean isAnyDrawerOpen() {
		return mLeftSlidingDrawer.isOpened() || mRightSlidingDrawer.isOpened() || mBottomSlidingDrawer.isOpened();
	}

	private void closeLeftDrawer(boolean animated) {
		if (mLeftSlidingDrawer.isOpened()) {
			if (animated) {
				mLeftSlidingDrawer.animateClose();
			} else {
				mLeftSlidingDrawer.close();
			}
		}
	}

	private void closeRightDrawer(boolean animated) {
		if (mRightSlidingDrawer.isOpened()) {
			if (animated) {
				mRightSlidingDrawer.animateClose();
			} else {
				mRightSlidingDrawer.close();
			}
		}
	}

	private void closeBottomDrawer(boolean animated) {
		if (mBottomSlidingDrawer.isOpened()) {
			if (animated) {
				mBottomSlidingDrawer.animateClose();
			} else {
				mBottomSlidingDrawer.close();
			}
		}
	}

	/**
	 * Removes any pending 243 as well, so the 12-second hide scheduled by message 244 does not run
	 * twice.
	 */
	private void dismissBadNetTip() {
		handler.removeMessages(243);
		HmLogger.logDebug(getClassTag(), "dismiss bad tips,isPush=" + pushing);
		mBadNetTip.setVisibility(View.GONE);
	}

	// 设置黑屏或解锁
	private void setBlackMode(boolean isBlack) {
		// Entering black mode dims at once. Leaving it goes through the lock screen (237), whose
		// result decides whether the dark state ends.
		if (isBlackMode() == isBlack) {
			return;
		}
		if (isBlack) {
			dimScreen(true);
		} else {
			showLockDialog();
		}
	}

	/**
	 * When updateControlService is true and the service is set, the drawers reappear and the
	 * service's black screen is cleared. The window brightness always returns to the value saved
	 * by dimScreen.
	 */
	private void restoreBrightness(boolean updateControlService) {
		if (service != null && updateControlService) {
			mBottomSlidingDrawer.setVisibility(View.VISIBLE);
			mLeftSlidingDrawer.setVisibility(View.VISIBLE);
			mRightSlidingDrawer.setVisibility(View.VISIBLE);
			service.setBlackScreen(false);
		}
		setBlackState(false);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = savedBrightness;
		getWindow().setAttributes(lp);
		HmLogger.logDebug(getClassTag(), "WindowManager.LayoutParams screenBrightness=" + lp.screenBrightness);
	}

	/**
	 * The black button's selected state is the only record of black mode.
	 */
	private boolean isBlackMode() {
		return mBlackBtn.isSelected();
	}

	private void setBlackState(boolean isBlack) {
		mBlackBtn.setSelected(isBlack);
		mBlackBtnText.setSelected(isBlack);
	}

	/**
	 * The current brightness is stored before it is set to 0.01. A window that followed the system
	 * brightness stores -1, so restoring gives that behaviour back.
	 */
	private void dimScreen(boolean updateControlService) {
		if (service != null && updateControlService) {
			mBottomSlidingDrawer.setVisibility(View.GONE);
			mLeftSlidingDrawer.setVisibility(View.GONE);
			mRightSlidingDrawer.setVisibility(View.GONE);
			service.setBlackScreen(true);
		}
		setBlackState(true);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		savedBrightness = lp.screenBrightness;
		lp.screenBrightness = 0.01f;
		getWindow().setAttributes(lp);
		HmLogger.logDebug(getClassTag(), "WindowManager.LayoutParams screenBrightness=" + lp.screenBrightness);
	}

	/**
	 * Brightness is restored locally before the lock screen opens. The service stays in
	 * black-screen mode until the lock screen's result arrives.
	 */
	private void showLockDialog() {
		if (!checkClickInterval()) {
			return;
		}
		restoreBrightness(false);
		Intent intent = new Intent(this, DialogShowLock.class);
		intent.putExtra(IntentKey.data.getKey(), savedBrightness);
		startActivityForResult(intent, 237);
	}

	/**
	 * A selected danmu button means the lists are hidden: turning it on hides the chat and gift
	 * lists, and turning it off shows them.
	 */
	private void setDanmuMode(boolean danmuOn) {
		if (danmuOn == isDanmuOn()) {
			return;
		}
		setDanmuState(danmuOn);
		if (danmuOn) {
			hideDanmu();
		} else {
			showDanmu();
		}
	}

	private void hideDanmu() {
		mRecyclerView.setVisibility(View.GONE);
		mGiftListView.setVisibility(View.GONE);
	}

	private void showDanmu() {
		mRecyclerView.setVisibility(View.VISIBLE);
		mGiftListView.setVisibility(View.VISIBLE);
	}

	private void setDanmuState(boolean danmuOn) {
		mDanmuBtn.setSelected(danmuOn);
		mDanmuBtnText.setSelected(danmuOn);
	}

	private boolean isDanmuOn() {
		return mDanmuBtn.isSelected();
	}

	/**
	 * The button and the service change only when the service exists. Otherwise the click has no
	 * effect.
	 */
	private void setSkinMode(boolean skinOn) {
		if (skinOn == isSkinOn()) {
			return;
		}
		if (service != null) {
			setSkinState(skinOn);
			service.setSkinEnabled(skinOn);
		}
	}

	private void setSkinState(boolean skinOn) {
		mSkinBtn.setSelected(skinOn);
		mSkinBtnText.setSelected(skinOn);
	}

	private boolean isSkinOn() {
		return mSkinBtn.isSelected();
	}

	// picture-in-picture with the secondary source
	private void setWindowMode(boolean windowOn) {
		// The button state changes first. Window mode needs both sources for the
		// picture-in-picture mosaic, and turning it off returns to a single-source mosaic.
		// updateCamState then re-reads the camera abilities.
		if (service != null) {
			setWindowState(windowOn);
			if (windowOn) {
				if (secondarySource != null && currentSource != null) {
					ArrayList<String> sources = new ArrayList<>();
					sources.add(currentSource.getTag());
					sources.add(secondarySource.getTag());
					service.setMosaic(MosaicType.mosaicPIP1, sources);
				} else {
					showErrorToastRes(R.string.param_error);
				}
			} else if (currentSource != null) {
				ArrayList<String> sources = new ArrayList<>();
				sources.add(currentSource.getTag());
				service.setMosaic(MosaicType.mosaic1x1, sources);
			} else {
				showErrorToastRes(R.string.param_error);
			}
			updateCamState();
		}

	}

	private void setWindowState(boolean windowOn) {
		mWindowBtn.setSelected(windowOn);
		mWindowBtnText.setSelected(windowOn);
	}

	private boolean isWindowOn() {
		return mWindowBtn.isSelected();
	}

	/**
	 * The button and the light change only when a camera control exists. A repeat of the current
	 * state does nothing.
	 */
	private void setFlashlightOn(boolean flashlightOn) {
		if (flashlightOn == isFlashlightOn()) {
			return;
		}
		if (service != null && service.getCameraControl() != null) {
			setFlashlightState(flashlightOn);
			service.getCameraControl().setFlashlight(flashlightOn);
		}
	}

	private void setFlashlightState(boolean flashlightOn) {
		mFlashlightBtn.setSelected(flashlightOn);
		mFlashlightBtnText.setSelected(flashlightOn);
	}

	private boolean isFlashlightOn() {
		return mFlashlightBtn.isSelected();
	}

	private void setFlashlightEnabled(boolean enabled) {
		mFlashlightBtn.setEnabled(enabled);
		mFlashlightBtnText.setEnabled(enabled);
	}

	private void setToggledCamEnabled(boolean enabled) {
		mToggledCamBtn.setEnabled(enabled);
		mToggledCamBtnText.setEnabled(enabled);
	}

	/**
	 * Called when the preview starts (true) and when it stops (false). Camera switching and zoom
	 * are always turned off here until updateCamState checks the camera.
	 */
	private void resetCamControls(boolean flashlightEnabled) {
		setFlashlightEnabled(flashlightEnabled);
		setToggledCamEnabled(false);
		zoomEnabled = false;
	}

	/**
	 * Any change of state hides the focus ring and zoom bar. Playing also resumes the text-group
	 * player, so queued groups start once the picture is up.
	 */
	private void setPreviewState(PreviewState state) {
		if (previewState == state) {
			return;
		}
		HmLogger.logDebug(getClassTag(), "toggled preview state=" + state);
		previewState = state;
		dismissFocus();
		dismissZoom();
		switch (state) {
		case loading:
			showLoadingView();
			break;
		case playing:
			if (textGroupManager != null) {
				textGroupManager.resume();
			}
			hideLoadingView();
			break;
		case stopped:
			hideLoadingView();
			break;
		default:
			break;
		}
	}

	private boolean isPlaying() {
		return previewState == PreviewState.playing;
	}

	private boolean isLoading() {
		return previewState == PreviewState.loading;
	}

	private void hideLoadingView() {
		HmLogger.logDebug(getClassTag(), "dismiss loading");
		mLoadingView.setVisibility(View.GONE);
	}

	private void dismissUsbHelp() {
		HmLogger.logDebug(getClassTag(), "dismiss usb help view");
		stopUsbHelpAnim();
		mUsbGuideView.setVisibility(View.GONE);
		mUsbHelpAnimImageView.setVisibility(View.GONE);
		mUsbHelpAnimImageView.setImageBitmap(null);
	}

	/**
	 * Example: a tap at x 960 with an offset of 240 focuses at x 720 in picture coordinates.
	 */
	private void setFocus(float x, float y) {
		HmLogger.logDebug(getClassTag(), "set focus:x=" + (x - focusOffsetX) + ",y=" + (y - focusOffsetY));
		if (service != null && service.getCameraControl() != null) {
			service.getCameraControl().focusAt((int) x - focusOffsetX, (int) y - focusOffsetY);
		}
	}

	/**
	 * Each scale event moves zoom by one step while a pinch is armed. Factors between 0.995 and
	 * 1.005 change nothing. Example: 1.02 zooms in one step and 0.99 zooms out one step.
	 */
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			if (isPlaying() && isCameraSource()) {
				float scaleFactor = detector.getScaleFactor();
				if (zoomGesture && scaleFactor != 1.0f) {
					if (scaleFactor > 1.005) {
						adjustZoom(true);
						HmLogger.logVerbose(getClassTag(), "ScaleListener: +scaleFactor=" + scaleFactor);
					} else if (scaleFactor < 0.995) {
						adjustZoom(false);
						HmLogger.logVerbose(getClassTag(), "ScaleListener: -scaleFactor=" + scaleFactor);
					}
					showZoomBarIfEnabled();
				}
			}
			return true;
		}
	}

	/**
	 * Dragging the zoom bar sets zoom directly. For the zoom bar itself, touching keeps it shown
	 * and releasing schedules the three-second hide.
	 */
	private class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (fromUser) {
				setZoom(progress);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			if (seekBar.getId() == R.id.vseekBar) {
				showZoomBarIfEnabled();
			}
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (seekBar.getId() == R.id.vseekBar) {
				delayDismissZoom();
			}
		}
	}

	private void delayDismissFocus() {
		HmLogger.logDebug(getClassTag(), "delay dismiss focus");
		handler.removeMessages(5);
		sendDelayedMessage(handler, 5, 2000);
	}

	/**
	 * Restarts the ring by hiding it, clearing its animation and showing it again, then clamps it
	 * inside the container. Example: a container 1920 wide, a ring 100 wide and a tap at x 1900
	 * give 1850, which is clamped to 1820.
	 */
	private void showFocus(float x, float y) {
		HmLogger.logDebug(getClassTag(), "show focus:x=" + x + ",y=" + y);
		handler.removeMessages(5);
		mFocusView.setVisibility(View.GONE);
		mFocusView.clearAnimation();
		mFocusView.setVisibility(View.VISIBLE);
		int width = mFocusView.getMeasuredWidth();
		int height = mFocusView.getMeasuredHeight();

		int x2 = (int) (x - width / 2);
		if (x2 < 0) {
			x2 = 0;
		}
		if (x2 + width > containerSize.x) {
			x2 = containerSize.x - width;
		}

		int y2 = (int) (y - height / 2);
		if (y2 < 0) {
			y2 = 0;
		}
		if (y2 + height > containerSize.y) {
			y2 = containerSize.y - height;
		}

		HmLogger.logDebug(getClassTag(), "show focus:x=" + x2 + ",y=" + y);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFocusView.getLayoutParams();
		lp.setMargins(x2, y2, 0, 0);
		if (focusAnim == null) {
			focusAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.focus_scale_in);
		}
		mFocusView.startAnimation(focusAnim);
	}

	private void dismissFocus() {
		HmLogger.logDebug(getClassTag(), "dismiss focus");
		handler.removeMessages(5);
		mFocusView.setVisibility(View.GONE);
	}

	/**
	 * The pending hide is cancelled first. The return value reports whether zoom is available, and
	 * the bar's progress is refreshed only when it was hidden.
	 */
	private boolean showZoomBarIfEnabled() {
		handler.removeMessages(7);
		if (!zoomEnabled) {
			return false;
		}

		HmLogger.logDebug(getClassTag(), "show zoom");
		if (mZoomSeekBarLyt.getVisibility() != View.VISIBLE) {
			mZoomSeekBarLyt.setVisibility(View.VISIBLE);

			refreshZoomIfEnabled();
		}

		return true;
	}

	private void delayDismissZoom() {
		HmLogger.logDebug(getClassTag(), "delay dismiss zoom");
		handler.removeMessages(7);
		sendDelayedMessage(handler, 7, 3000);
	}

	private void dismissZoom() {
		HmLogger.logDebug(getClassTag(), "dismiss zoom");
		handler.removeMessages(7);
		mZoomSeekBarLyt.setVisibility(View.GONE);
	}

	private void setZoomProgress(int progress) {
		mZoomSeekBar.setProgress(progress);
	}

	private void setZoom(int zoom) {
		HmLogger.logDebug(getClassTag(), "set zoom =" + zoom);
		if (service != null && service.getCameraControl() != null) {
			service.getCameraControl().setZoom(zoom);
		}
	}

	private int getMaxZoom() {
		int zoomMax = 0;
		if (service != null && service.getCameraControl() != null) {
			zoomMax = service.getCameraControl().getMaxZoom2();
			HmLogger.logDebug(getClassTag(), "get max zoom=" + zoomMax);
		}
		return zoomMax;
	}

	private int getCurrentZoom() {
		int zoom = 0;
		if (service != null && service.getCameraControl() != null) {
			zoom = service.getCameraControl().getZoom();
			HmLogger.logDebug(getClassTag(), "get current zoom=" + zoom);
		}
		return zoom;
	}

	// 放大或缩小步长
	private void adjustZoom(boolean zoomIn) {
		HmLogger.logDebug(getClassTag(), "set zoom:enlarge=" + zoomIn);
		if (service != null && service.getCameraControl() != null) {
			int zoom = getCurrentZoom();
			int zoomMax = getMaxZoom();
			HmLogger.logDebug(getClassTag(), "get zoom = " + zoom + ",zoomMax = " + zoomMax);
			zoom = zoomIn ? zoom + 1 : zoom - 1;
			// Example: with zoom 5 and a maximum of 5, zooming in gives 6, which is out of range,
			// so nothing changes.
			if (zoom >= 0 && zoom <= zoomMax) {
				setZoom(zoom);
				setZoomProgress(zoom);
			}
		}
	}

	/**
	 * Does nothing unless the preview is playing or loading. Otherwise it stops the service
	 * preview, removes the surface, unlights the flashlight and disables camera controls.
	 */
	private void stopPreview(boolean keepHook) {
		if (!isPlaying() && !isLoading()) {
			return;
		}
		HmLogger.logDebug(getClassTag(), "stop preview....");
		if (service != null) {
			service.stopPreview();
		}
		removePreview();
		setPreviewState(PreviewState.stopped);
		clearFlashlightSelection();
		resetCamControls(false);
		if (!keepHook) {
			emptyStopHook();
		}
	}

	private void emptyStopHook() {
	}

	private void clearFlashlightSelection() {
		setFlashlightState(false);
	}

	/**
	 * Selects a source for preview. USB sources need a function record that is Opened or Trial. A
	 * missing record requests the functions and shows a toast, and other states show the locked
	 * prompt. The source then goes into a single-source mosaic, with a phone audio session at
	 * level 5 for the camera or a source volume of 5 otherwise, before commit.
	 */
	private void selectSource(SourceRecord source) {
		if (source == null) {
			return;
		}
		closeLeftDrawer(true);
		// The tag makes the danmu lists appear only once per screen setup. resetControls clears
		// the tag.
		if (mDanmuBtnLyt.getVisibility() != View.GONE && mDanmuBtnLyt.getTag() == null) {
			showDanmu();
			mDanmuBtnLyt.setTag(Boolean.TRUE);
		}
		if (AppUtils.equalsNullSafe(source.getTag(), leftAdapter.getSelectedText())) {
			return;
		}
		app.net.task.DeviceType functionType;
		if (source.getVideoSource() == InputType.USB_Device) {
			functionType = usbdevice;
		} else if (DeviceChecks.isUsbCamera(source.getVideoSource())) {
			functionType = usbCamera;
		} else {
			functionType = null;
		}
		if (functionType != null) {
			if (service == null) {
				return;
			}
			FunctionRecord record = service.getFunction(functionType);
			if (record == null || record.getState() == null) {
				service.requestFunctions();
				showErrorToastRes(R.string.toast_msg_function_in_request);
				return;
			}
			HmLogger.logDebug(getClassTag(), "usb function=" + functionType + "," + record.toString());
			// Returning here leaves the previous selection text unchanged, because
			// showFunctionUnavailable sets it itself.
			if (record.getState() != FunctionRecord.FunctionState.Opened && record.getState() != FunctionRecord.FunctionState.Trial) {
				showFunctionUnavailable(source, record);
				return;
			}
		}
		leftAdapter.setSelectedText(source.getTag());
		usbLocked = false;
		if (!isPlaying() && !isLoading()) {
			setPreviewState(PreviewState.loading);
		}
		checkUsbGuide();

		if (service != null) {
			ArrayList<String> arryList = new ArrayList<>();
			arryList.add(source.getTag());
			service.setMosaic(MosaicType.mosaic1x1, arryList);
			if (source.getVideoSource() == InputType.Camera) {
				DeviceType deviceType = DeviceType.MobilePhone;
				StreamSession session = new StreamSession(deviceType);
				session.setId(deviceType.toString());
				session.setGroup(getString(R.string.audio_pick_phone));
				session.setLevel(5);
				service.addStreamSession(session);
			} else {
				service.setSourceVolume(source.getTag(), 5);
			}
			service.commitMosaic();
			showBottomPanelForSource(source);
		}
	}

	/**
	 * Stops the preview and replaces the guide with the locked prompt. The bottom drawer is locked
	 * and hidden. The prompt text depends on the state: Disabled hides the open button, while
	 * Expired and NotOpen show it.
	 */
	private void showFunctionUnavailable(SourceRecord source, FunctionRecord record) {
		usbLocked = true;
		HmLogger.logDebug(getClassTag(), "toggledNoFunction...");
		stopPreview(false);
		showUsbGuide(source.getVideoSource());
		mUsbGuideOpenText.setVisibility(View.GONE);
		mUsbGuideUnOpendView.setVisibility(View.VISIBLE);
		leftAdapter.setSelectedText(source.getTag());
		mBottomSlidingDrawer.lock();
		mBottomSlidingDrawer.setVisibility(View.GONE);
		switch (record.getState()) {
		case Disabled:
			mUsbGuideUnOpendBtn.setVisibility(View.GONE);
			mUsbGuideUnOpendTextView.setText(getString(R.string.usb_function_propmt_2, source.getName2()));
			break;
		case Expired:
			mUsbGuideUnOpendBtn.setVisibility(View.VISIBLE);
			mUsbGuideUnOpendTextView.setText(getString(R.string.usb_function_propmt_1, source.getName2()));
			break;
		case NotOpen:
			mUsbGuideUnOpendBtn.setVisibility(View.VISIBLE);
			mUsbGuideUnOpendTextView.setText(getString(R.string.usb_function_propmt_3, source.getName2()));
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the function screen for the current USB kind and closes this screen. A source that is
	 * not USB only logs a warning.
	 */
	private void openUsbFunction() {
		app.net.task.DeviceType functionType;
		if (currentSource.getVideoSource() == InputType.USB_Device) {
			functionType = usbdevice;
		} else {
			functionType = null;
		}
		if (functionType == null && DeviceChecks.isUsbCamera(currentSource.getVideoSource())) {
			functionType = usbCamera;
		}
		if (functionType == null) {
			HmLogger.logWarning(getClassTag(), "intentToUsbFunc functionType == null");
			return;
		}
		startActivity(new Intent(this, FunctionUsbActivity.class).putExtra(IntentKey.data.getKey(),
				functionType.toString()));
		finish();
	}

	/**
	 * Unlocks and shows the bottom drawer. The window button needs a secondary source, and the
	 * flashlight and switch buttons need the phone camera outside compact mode.
	 */
	private void showBottomPanelForSource(SourceRecord source) {
		mBottomSlidingDrawer.unlock();
		mBottomSlidingDrawer.setVisibility(View.VISIBLE);
		if (secondarySource == null) {
			mWindowBtnLyt.setVisibility(View.GONE);
		} else {
			mWindowBtnLyt.setVisibility(View.VISIBLE);
		}
		if (source != null && source.getVideoSource() == InputType.Camera && !AppConfig.isCompactMode()) {
			mFlashlightBtnLyt.setVisibility(View.VISIBLE);
			mToggledCamBtnLyt.setVisibility(View.VISIBLE);
		} else {
			mFlashlightBtnLyt.setVisibility(View.GONE);
			mToggledCamBtnLyt.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the controls to their idle state and locks and hides the bottom drawer. selectSource
	 * unlocks it again through showBottomPanelForSource.
	 */
	private void resetControls() {
		resetLiveInfo();
		if (gameDialog != null) {
			gameDialog.stopGame(false);
		}
		emptyStopHook();
		mOnlineText.setVisibility(View.GONE);
		mFlashlightBtnLyt.setVisibility(View.GONE);
		mToggledCamBtnLyt.setVisibility(View.GONE);
		dismissFocus();
		hideDanmu();
		mDanmuBtnLyt.setTag(null);
		dismissZoom();
		hideLoadingView();
		dismissBadNetTip();
		dismissUsbHelp();
		mBottomSlidingDrawer.lock();
		mBottomSlidingDrawer.setVisibility(View.GONE);
	}

	/**
	 * The dialog's zoom bar is shown only when zoom is supported, with its maximum and position
	 * read from the camera control.
	 */
	private void showGameDialog(GameRecord record) {
		if (gameDialog != null) {
			gameDialog.setGameRecord(record);
			if (zoomEnabled) {
				gameDialog.showZoomSeekBar();
				gameDialog.setSeekBarMax(getMaxZoom());
				gameDialog.setSeekBarProgress(getCurrentZoom());
			} else {
				gameDialog.hideZoomSeekBar();
			}
			gameDialog.show();
		}
	}

	private void dismissGameDialog() {
		if (gameDialog != null) {
			gameDialog.dismiss();
		}
	}

	private void showConfirm(int type, Object data) {
		showConfirm(type, data, null);
	}

	/**
	 * Only type 1, the AirPlay notice with one button, builds and shows the popup. Other types
	 * only set the type.
	 */
	private void showConfirm(int type, Object data, String message) {
		getPopupDialog().setType(type);
		if (type == 1) {
			getPopupDialog().setMessage(getString(R.string.airplay_open_tip, service.getAirplayName()));
			getPopupDialog().setPositiveText(R.string.i_known);
			getPopupDialog().setNegativeVisibility(View.GONE);
			showPopup();
		}
	}

	/**
	 * Only the connected flag and the input kind are forwarded, as message 245.
	 */
	@Override
	public void onUsbConnect(int vid, int pid, boolean isConnected,
			USBMonitor.UsbControlBlock ctrlBlock, InputType sourceType) {
		sendMessageWithData(handler, 245, (isConnected ? 1 : 0), 0, sourceType, null);
	}

	@Override
	public void onTextIndex(String devUid, int eventCode) {
	}

	@Override
	public void onString(String notification) {
	}

	@Override
	public void onRectIndex(int code) {
	}

	@Override
	public void onRangeItem(SourceRecord source, int width, int height) {
		if (currentSource != null && AppUtils.equalsNullSafe(source.getTag(), currentSource.getTag())) {
			sendMessageWithData(handler, 235, width, height, null, null);
		}
	}

	/**
	 * Posts message 4, and onInfo posts 2. handleMessage has no case for either, so both reach the
	 * default branch.
	 */
	@Override
	public void onWarning(String message) {
		sendEmptyMessage(handler, 4);
	}

	@Override
	public void onInfo(String message) {
		sendEmptyMessage(handler, 2);
	}

	/**
	 * Only messages whose position equals null are forwarded to the chat lists.
	 */
	@Override
	public void onHeader(String position, ChatMessage message) {
		if (AppUtils.equalsNullSafe(position, null)) {
			if (message == null) {
				return;
			}
			HmLogger.logDebug(getClassTag(), "receive dama=" + message.toString());
			sendMessageWithObj(handler, 252, message);
		}
	}

	public void onMessage(String desc) {
	}

	/**
	 * In compact mode with the phone camera, the size comes from this callback. onSurfaceChanged
	 * skips that case, so the two paths do not both report a size.
	 */
	@Override
	public void onSize(int width, int height, String message, boolean enabled) {
		if (AppConfig.isCompactMode() && currentSource.getVideoSource() == InputType.Camera) {
			sendMessageWithData(handler, 235, width, height, null, null);
		}
	}

	/**
	 * Moves each screenshot into /sdcard/HD_Camera/<screenshotDir>/ under a name built from the
	 * current second, creating the folder, and a folder name, when missing. Two shots within the
	 * same second get the same target name.
	 */
	@Override
	public void onPair(String sourceId, String filePath) {
		HmLogger.logDebug(getClassTag(), "onVideoScreenshot filePath=" + filePath);
		if (screenshotDir == null) {
			screenshotDir = DateTimeUtils.formatDate(System.currentTimeMillis(), "yyyyMMdd_HHmmss");
		}
		File dirFile = new File("/sdcard/HD_Camera/", screenshotDir);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		String fileName = DateTimeUtils.formatDate(System.currentTimeMillis(), "yyyyMMdd_HHmmss") + ".jpg";
		File target = new File(dirFile, fileName);
		FileUtils2.moveFile(getApplicationContext(), filePath, dirFile.getPath(), fileName);
		HmLogger.logDebug(getClassTag(), "onVideoScreenshot renameTo=" + target.getPath());
	}

	/**
	 * Zoom stays off unless the phone camera reports zoom support with a positive maximum.
	 * Flashlight and camera switching follow what the camera control reports, for the camera or
	 * window mode. Without a camera control, those buttons keep their current state.
	 */
	private void updateCamState() {
		zoomEnabled = false;

		if (isCameraSource() || isWindowOn()) {
			if (service != null && service.getCameraControl() != null) {
				boolean flashLightEnabled = service.getCameraControl().isFlashlightSupported();
				setFlashlightEnabled(flashLightEnabled);
				boolean toggledCamEnabled = service.getCameraControl().isSwitchSupported();
				setToggledCamEnabled(toggledCamEnabled);
				if (isCameraSource()) {
					zoomEnabled = service.getCameraControl().isZoomSupported();
					HmLogger.logDebug(getClassTag(), "update cam state zoomEnabled=" + zoomEnabled
							+ ",flashlightEnabled=" + flashLightEnabled + ",toggledCamEnabled="
							+ toggledCamEnabled);
					if (zoomEnabled) {
						int zoomMax = getMaxZoom();
						int zoom = getCurrentZoom();
						HmLogger.logDebug(getClassTag(), "update cam state zoomMax=" + zoomMax + ",zoom = " + zoom);
						if (zoomMax <= 0) {
							zoomEnabled = false;
						} else {
							mZoomSeekBar.setMax(zoomMax);
							setZoomProgress(zoom);
						}
					}
				}
			}
		} else {
			setToggledCamEnabled(false);
			setFlashlightEnabled(false);
			zoomEnabled = false;
			HmLogger.logDebug(getClassTag(), "update cam state false");
		}
	}

	/**
	 * A streaming status hides the bad-network tip (243), and a closed status shows it (244).
	 * Other codes are ignored.
	 */
	@Override
	public void onTextPair(String id, int statusCode, String message) {
		if (statusCode == AV_ST.AV_ST_STREAM.swigValue()) {
			sendEmptyMessage(handler, 243);
		} else if (statusCode == AV_ST.AV_ST_CLOSED.swigValue()) {
			sendEmptyMessage(handler, 244);
		}
	}

	/**
	 * All four figures are bundled, but message 248 reads only the output bitrate and fps.
	 */
	@Override
	public void onRect(String streamId, int localKbps, int localFps, int remoteKbps, int remoteFps) {
		Bundle data = new Bundle();
		data.putInt("inputBitrate", localKbps);
		data.putInt("inputFps", localFps);
		data.putInt("outputBitrate", remoteKbps);
		data.putInt("outputFps", remoteFps);
		sendMessageWithBundle(handler, 248, null, data);
	}

	@Override
	public void onSurfaceError(SourceRecord source, String sourceId) {
		sendMessageWithObj(handler, 8, sourceId);
	}

	/**
	 * Marks the surface ready for the tours and reports the size for the current source, except
	 * for the phone camera in compact mode. USB cameras also get their autofocus setting applied.
	 */
	@Override
	public void onSurfaceChanged(SourceRecord source, SurfaceView surfaceView, int width, int height) {
		surfaceReady = true;

		if ((!AppConfig.isCompactMode() || currentSource == null
				|| currentSource.getVideoSource() != InputType.Camera)
				&& AppUtils.equalsNullSafe(source.getTag(), currentSource.getTag())) {
			sendMessageWithData(handler, 235, width, height, null, null);
		}
		if (DeviceChecks.isUsbCamera(currentSource.getVideoSource())) {
			UvcCameraController.ParamSettings settings = service.getParamSettings(currentSource.getTag());
			if (settings != null) {
				settings.setAutoFocus(SourceHelper.isUsbCamAutoFocus());
			}
		}
	}

	@Override
	public void onIndexText(int timeSeconds, int networkDelay, String streamId) {

	}

	@Override
	public void onListItems(List<TransportRecord> sources) {

	}

	@Override
	public void onFlags(boolean restarting, boolean videoPlaying) {
		sendMessageWithData(handler, 251, (restarting ? 1 : 0), (videoPlaying ? 1 : 0), null, null);
	}

	/**
	 * The surface is handed to the main thread as message 255, where showPreview adds it to the
	 * container.
	 */
	@Override
	public void onSurfaceCreated(MosaicType mosaic, SurfaceView surfaceView, int width, int height) {
		sendMessageWithData(handler, 255, width, height, surfaceView, null);
	}

	@Override
	public void onError(String id) {
		sendMessageWithObj(handler, 241, id);
	}

	/**
	 * The filtered list is posted as message 239, which fills the overlay drawer and restores the
	 * saved selection.
	 */
	@Override
	public void onRecordsLoaded(List<OverlayItem> records) {
		List<OverlayItem> otherRecords = SourceHelper.filterSourceRecords(records, false);
		sendMessageWithObj(handler, 239, otherRecords);
	}

	/**
	 * Flips pushing and the play button. Turning on starts the push, the elapsed timer and a start
	 * report under a new id. Turning off hides the tip, clears the statistics, stops the push and
	 * sends the matching stop report.
	 */
	private void togglePush(boolean push) {
		if (pushing == push) {
			return;
		}
		HmLogger.logDebug(getClassTag(), "toggled push state .isPush=" + push);
		pushing = push;
		setPlayState(push);

		if (push) {
			startPush(true);
			startLiveTimer();

			// 记录本次推流的唯一id
			pushSessionId = "" + System.currentTimeMillis();
			ControlState ctrlState = new ControlState();
			ctrlState.setDeviceId(pushSessionId);
			ctrlState.setRoomId(pushPath);
			ctrlState.setState(ReportThirdPushStreamTask.ThirdPushStreamState.start);
			service.sendControlState(ctrlState);
		} else {
			dismissBadNetTip();
			resetLiveInfo();
			stopPush();
			if (pushSessionId != null) {
				ControlState ctrlState = new ControlState();
				ctrlState.setDeviceId(pushSessionId);
				ctrlState.setRoomId(pushPath);
				ctrlState.setState(ReportThirdPushStreamTask.ThirdPushStreamState.stop);
				service.sendControlState(ctrlState);
				pushSessionId = null;
			}
		}
	}

	/**
	 * resetLiveInfo runs first, but it stops the timer only when neither pushing nor recording. So
	 * a timer started by recording keeps counting when a push starts. Ticks begin after one second
	 * and repeat every second.
	 */
	private void startLiveTimer() {
		resetLiveInfo();
		if (isLiveTimerRunning()) {
			return;
		}
		if (liveTimer == null) {
			liveTimer = new Timer();
		}
		if (liveTimerTask == null) {
			liveTimerTask = new TimerTask() {
				@Override
				public void run() {
					sendMessageWithObj(handler, 1, elapsedSeconds++);
				}
			};
		}
		if (liveTimer != null && liveTimerTask != null) {
			liveTimer.schedule(liveTimerTask, 1000, 1000);
		}
	}

	/**
	 * Any old ticker is replaced. The first tick runs at once and then every 60 s, each posting
	 * message 6.
	 */
	private void startSysTimeTimer() {
		if (sysTimeRecord == null) {
			return;
		}
		cancelSysTimer();

		if (sysTimer == null) {
			sysTimer = new Timer();
		}
		if (sysTimerTask == null) {
			sysTimerTask = new TimerTask() {
				@Override
				public void run() {
					sendEmptyMessage(handler, 6);
				}
			};
		}
		if (sysTimer != null && sysTimerTask != null) {
			sysTimer.schedule(sysTimerTask, 0, 60 * 1000);
		}
	}

	/**
	 * The task ticks the titleRecord field, not the record passed in. Both are the same until the
	 * field is replaced or nulled, after which a tick changes nothing. It runs at once and then
	 * every second.
	 */
	private void startTitleTimer(TitleRecord record) {
		if (record == null) {
			return;
		}
		cancelTitleTimer();
		HmLogger.logDebug(getClassTag(), "start title timer id=" + record.getName());
		titleRecord = record;
		if (titleTimer == null) {
			titleTimer = new Timer();
		}
		if (titleTimerTask == null) {
			titleTimerTask = new TimerTask() {
				@Override
				public void run() {
					TitleRecord current = titleRecord;
					if (current != null) {
						current.setDurationSeconds(current.getDurationSeconds() + 1);
						sendEmptyMessage(handler, 9);
					}
				}
			};
		}
		if (titleTimer != null && titleTimerTask != null) {
			titleTimer.schedule(titleTimerTask, 0, 1000);
		}
	}

	/**
	 * Every test button shares this listener. Only test_btn1 does anything, and it closes the
	 * dialog.
	 */
	private class TestButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			if (service == null) {
				return;
			}
			if (view.getId() == R.id.test_btn1) {
				testDialog.cancel();
			}
		}
	}

	private void createTestDialog() {
		View root = LayoutInflater.from(this).inflate(R.layout.dialog_show_live_test, null);
		TestButtonListener testBtnListener = new TestButtonListener();
		root.findViewById(R.id.test_btn1).setOnClickListener(testBtnListener);
		root.findViewById(R.id.test_btn2).setOnClickListener(testBtnListener);
		root.findViewById(R.id.test_btn3).setOnClickListener(testBtnListener);
		root.findViewById(R.id.test_btn4).setOnClickListener(testBtnListener);
		root.findViewById(R.id.test_btn5).setOnClickListener(testBtnListener);
		root.findViewById(R.id.test_btn6).setOnClickListener(testBtnListener);
		root.findViewById(R.id.test_btn7).setOnClickListener(testBtnListener);
		root.findViewById(R.id.test_btn8).setOnClickListener(testBtnListener);
		root.findViewById(R.id.test_btn9).setOnClickListener(testBtnListener);
		testDialog = DialogHelper.createUnDimDialog(this, root);
	}

	private void showTestDialog() {
		if (testDialog == null) {
			createTestDialog();
		}
		if (testDialog != null) {
			testDialog.show();
		}
	}

	private void dismissTestDialog() {
		if (testDialog != null && testDialog.isShowing()) {
			testDialog.dismiss();
		}
	}

	/**
	 * The play button's selected state mirrors pushing, and its label offers the opposite action.
	 */
	private void setPlayState(boolean isPush) {
		mPlayBtn.setSelected(isPush);
		if (isPush) {
			mPlayBtnText.setText(R.string.show_play_off);
		} else {
			mPlayBtnText.setText(R.string.show_play_on);
		}
	}

	private boolean isRecording() {
		return mRecordBtn.isSelected();
	}

	/**
	 * Recording hides the joystick and the preset button, just as clickPresetCall hides the record
	 * button, so a recording and a preset tour cannot both be started from the buttons.
	 */
	private void setRecordState(boolean isRecord) {
		mRecordBtn.setSelected(isRecord);
		if (isRecord) {
			if (!isLiveTimerRunning()) {
				startLiveTimer();
			}
			showRecordAnim();
			mDirectionView.setVisibility(View.GONE);
			mPresetCallBtnLyt.setVisibility(View.GONE);
		} else {
			resetLiveInfo();
			hideRecordAnim();
			mDirectionView.setVisibility(View.VISIBLE);
			mPresetCallBtnLyt.setVisibility(View.VISIBLE);
		}
	}

	@OnClick(2131296430)
	public void clickAudio() {
		startActivity(new Intent(this, DialogSingleVolumeCtrl.class));
	}

	/**
	 * Entering black mode also closes the drawers. Leaving it goes through the lock screen.
	 */
	@OnClick(2131296552)
	public void clickBlack() {
		if (isBlackMode()) {
			setBlackMode(false);
		} else {
			setBlackMode(true);
			closeAllDrawers();
		}
	}

	@OnClick(R.id.code_btn)
	public void clickCodeBtn() {
	}

	@OnClick(R.id.danmu_btn)
	public void clickDanmuBtn() {
		setDanmuMode(!isDanmuOn());
	}

	@OnClick(R.id.skin_btn)
	public void clickSkinBtn() {
		setSkinMode(!isSkinOn());
	}

	@OnClick(R.id.flashlight_btn)
	public void clickFlashLight() {
		if (isBlackMode()) {
			setBlackMode(false);
			return;
		}
		setFlashlightOn(!isFlashlightOn());
	}

	@OnClick(2131299665)
	public void clickOpenUsb() {
		openUsbFunction();
	}

	/**
	 * Outside black mode, each click flips pushing through togglePush.
	 */
	@OnClick(2131298574)
	public void clickPlay() {
		if (isBlackMode()) {
			setBlackMode(false);
			return;
		}
		togglePush(!pushing);
	}

	@OnClick(R.id.settings_btn)
	public void clickSettingsBtn() {
		showSettingsDialog();
	}

	/**
	 * After switching cameras, the camera abilities are read again, and the zoom bar and focus
	 * ring are hidden because they belong to the previous camera.
	 */
	@OnClick(2131299596)
	public void clickToggledCam() {
		if (isBlackMode()) {
			setBlackMode(false);
			return;
		}
		if (service != null) {
			if (service.getCameraControl() != null) {
				service.getCameraControl().switchCamera();
			}
			updateCamState();
			dismissZoom();
			dismissFocus();
		}
	}

	@OnClick(2131299897)
	public void clickWindow() {
		setWindowMode(!isWindowOn());
	}

	@OnClick(2131296473)
	public void onBack() {
		if (isBlackMode()) {
			setBlackMode(false);
			return;
		}
		finish();
	}

	/**
	 * Asks the service to refresh the current source. The refresh button is shown only for the
	 * phone camera in compact mode.
	 */
	@OnClick(2131298873)
	public void refrehsSource() {
		if (currentSource != null) {
			if (service != null) {
				service.refreshSource(currentSource.getTag());
			}
		}
	}

	/**
	 * Clears every shown overlay at once. It empties the service list, deselects all rows, and
	 * stops the game clock, the minute ticker and the title timer. The items stay in the list and
	 * can be shown again.
	 */
	@OnClick(R.id.clear_overlays_btn)
	public void clickClearOverlays() {
		if (overlayAdapter.getSelectedCount() == 0) {
			return;
		}
		if (service != null) {
			service.setOverlays(new ArrayList<>());
		}
		overlayAdapter.clearSelection();
		if (gameDialog != null) {
			if (gameDialog.isTiming()) {
				gameDialog.stopGame(true);
			}
			gameDialog.setGameRecord(null);
		}
		if (isSysTimerRunning()) {
			cancelSysTimer();
		}
		sysTimeRecord = null;
		if (isTitleRunning()) {
			cancelTitleTimer();
			removeTitleOverlay();
		}
		titleRecord = null;
	}

}
