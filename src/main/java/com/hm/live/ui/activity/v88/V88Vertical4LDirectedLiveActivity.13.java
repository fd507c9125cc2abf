package com.hm.live.ui.activity.v88;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.TextView;

import app.base2.BaseCompatActivity;
import app.modelist.ModeStateBinder;
import butterknife.BindView;
import app.listener.AccountListener;
import callback.DeviceHelper;
import callback.DirectorCallback;
import callback.ExtraListener;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.MapListener;
import callback.MarkerCallback;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener;
import callback.PreviewListener;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import app.listener.SoundEffectListener;
import callback.StateListener;
import app.listener.TextKeyListener;
import app.listener.TextKeyTypeListener;
import app.listener.TextListener2;
import account.KeyValuePair;
import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.activity.channel.ChannelAddrActivity;
import com.hm.live.ui.activity.channel.InputChannelActivity;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.adapter.AtmospherePopAdapter;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.widgets.HorizontalVolumeView;
import com.hm.live.ui.widgets.board.TouchBoard;
import com.hm.live.ui.widgets.board.TouchBoardLayout;
import com.hm.live.ui.widgets.func.DanmuDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.hm.live.ui.widgets.func.XiangXinVideoFilterDialog;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.PrefsStore;
import app.config2.AppConfig;
import app.config2.LiveState;
import app.config2.PrefKey;
import app.device.model.DevRecord;
import app.config3.DirectorLayout;
import app.config3.DirectorScene;
import effect.EffectManager;
import app.listener.NoticeListener2;
import app.manager.VirtualGuideHelper;
import app.audio.type.InputType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.CaptureSink;
import listener.ChangeListener;
import app.dispatch.ClearListener;
import app.listener.DeviceListener;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.listener.IndexedListener;
import app.dispatch.IntTextListener;
import app.listener.NoticeListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ResetListener;
import app.listener.SizeListener;
import listener.StatusListener;
import listener.StatusListener2;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;
import message.MessageLevel;
import app.model3.AddSourceKind;
import app.model3.AudioBitrate;
import app.model3.AudioSamplingRate;
import app.model3.BitMode;
import app.model3.ChannelType;
import app.model3.DamuState;
import app.model3.EncoderResolution;
import app.model3.ExternalResolution;
import app.model3.FecRate;
import app.model3.H264Profile;
import model.IntentKey;
import app.model3.LegacyResolution;
import app.model3.OutputResolution;
import model.PhoneResolution;
import app.model3.PhoneRotation;
import app.model3.PreviewFps;
import app.model3.PushDirection;
import app.model3.ResolutionLevel;
import model.ThreadSetting;
import app.model3.VideoCodec;
import app.callback.OverlayController;
import app.crop.PicsDialog;
import app.crop.PptManager;
import app.crop.PptSettingsDialog;
import stats.StatsManager;
import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.StreamSettings;
import app.stream.TransportRecord;
import app.net.task.DeviceType;
import app.util2.DlnaPresenter;
import util.FileUtils2;
import app.util2.LiveUtils;
import app.util2.RemoteControlManager;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;

/**
 * Vertical directed-live screen with four source slots: frameCount, the logo cache and the
 * interact position count all assume four. The activity implements every listener itself, so it is
 * the one callback target for the service and its helpers.
 */
public class V88Vertical4LDirectedLiveActivity extends BaseCompatActivity
	implements
VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener,
	TextKeyListener, MessageListener2, MarkerCallback, AudioCaptureListener, StringListener, RecordsListener,
	PlaceholderListener, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback,
	PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener,
	ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener,
	SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener,
	ReportListener2, StatusListener2, IndexedListener, NoticeListener, RtmpListener, AccountListener,
	RtmpListener2, DirectorCallback, ExtraListener, StateListener, ChangeListener, DeviceHelper, TripleListener,
	FinishListener, HdmiListener, CaptureSink, NoticeListener2, TextKeyTypeListener, PreviewListener
{
	private String currentUrl;
	private LiveAudioDialog funcPanel;
	private float dialogScale;
	private Dialog loadingDialog;
	private Timer statusTimer;
	private TimerTask statusTask;
	private ScaleGestureDetector gestureDetector;
	private long lastUpdateTime;
	private Dialog promptDialog;
	private String currentUrl2;
	private AtmospherePopAdapter atmosphereAdapter;
	private DamakuAdapter damakuAdapter;
	private List<Object> damakuItems;
	private String danmuChannel;
	private long startTime;
	private long endTime;
	private String captureName;
	private String shareText;
	private boolean pendingStart;
	private OverlayItem[] cacheRecorderLogos;
	private boolean canTransport;
	private boolean previewStarted;
	private boolean streamStarted;
	private boolean useLevelResolution;
	private SourceListItemDialog sourceListDialog;
	PptSettingsDialog hdmiController;
	private boolean isTouchEnabled;
	PicsDialog cameraController;
	boolean dialogShown;
	boolean needStreamCheck;
	VideoCodec microphoneHelper;
	OutputResolution audioProcessor;
	LiveStatusDialog liveStatusDialog;
	DirectorLayout anchorInfo;
	boolean isSwitchOn;
	private boolean isSwitchOnFlag;
	@BindView(R.id.atmosphere_btn_lyt)
	View mAtmosphereLyt;
	@BindView(R.id.black_layout)
	View mBlackLayout;
	@BindView(R.id.board_btn)
	View mBoardBtn;
	@BindView(R.id.touchboard)
	TouchBoardLayout mBoardLayout;
	@BindView(R.id.board_btn_lyt)
	View mBoardLyt;
	@BindView(R.id.code_btn)
	View mCodeBtn;
	@BindView(R.id.dlna_btn)
	View mDlnaBtn;
	@BindView(R.id.text_electricity)
	TextView mElecText;
	@BindView(R.id.fullscreen_btn_lyt)
	View mFullscreenBtnLyt;
	@BindView(R.id.hdmiout_btn_lyt)
	View mHdmiOutBtnLyt;
	@BindView(R.id.left_name_code)
	View mLeftNameCode;
	@BindView(R.id.text_name)
	TextView mLeftNameTextView;
	@BindView(R.id.local_usb_volume)
	HorizontalVolumeView mLocalUsbVolume;
	@BindView(R.id.local_volume)
	HorizontalVolumeView mLocalVolume;
	@BindView(R.id.refresh_btn_lyt)
	View mRefreshLayout;
	@BindView(R.id.share_screen_btn_lyt)
	View mShareScreenBtnLyt;
	@BindView(R.id.start_loadding_layout)
	View mStartLoading;
	@BindView(R.id.touch_btn_lyt)
	View mTouchBtnLyt;
	@BindView(R.id.transport_btn_lyt)
	View mTransportBtnLyt;
	View beautyItemView;
	private boolean badNetworkFlag;
	private VerticalModePickDialog3 modePickDialog;
	Timer refreshTimer;
	TimerTask timerTask;
	XiangXinVideoFilterDialog videoFilterDialog;
	DanmuDialog danmuDialog;
	String pendingData;
	boolean isConnected;
	ModeStateBinder<V88ViewHolder> holderAdapter;
	VirtualGuideHelper playTimer;
	OverlayController frameController;
	RemoteControlManager cameraSwitcher;
	private EffectManager effectManager;
	private SourceRecord blankItem;
	InteractRoomController interactHelper;
	private List<DirectorScene> modeList = new ArrayList<>();
	private List<DirectorScene> allItems = new ArrayList<>();
	List<CustomPlayModeRecord> playModeRecords = new ArrayList<>();
	private boolean isFrozen = false;
	private int focusIndex = -1;
	private int selectedIndex = -1;
	private int dragIndex = -1;
	private int targetIndex = -1;
	private String extraInfo = "";
	private List<TransportRecord> feedList = new ArrayList<>();
	private List<SessionInfo> modeItems = new ArrayList<>();
	private List<String> tagList = new ArrayList<>();
	private List<SourceRecord> extraSources = new ArrayList<>();
	private int bitrateBase = 0;
	private int errorCount = 0;
	private boolean firstPlay = true;
	/**
	 * Keyed by slot index. The DLNA callback hands this map out and passes its keys straight to
	 * removeItem, so a key must always be a valid slot.
	 */
	private Map<Integer, SourceRecord> sourceByIndex = new HashMap<>();
	private Map<Integer, Integer> holderIds = new HashMap<>();
	private Set<Integer> filterIndexes = new HashSet<>();
	private Point downPoint = new Point();
	private List<Object> atmosphereItems = new ArrayList<>();
	private int maxItems = 5;
	private int frameCount = 4;
	private Point screenSize2 = new Point();
	private boolean isPush2 = false;
	private List<CustomPlayModeRecord> customRecords = new ArrayList<>();
	private List<DevRecord> cameraInfos = new ArrayList<>();
	DlnaPresenter streamController = new DlnaPresenter();
	boolean dialogShownFlag = false;


	/**
	 * Only loading is set in this method; the other states are for playback updates.
	 */
	private enum PlayState
	{
		playing, stopped, loading
	}

	@Override
	public void initLiveView()
	{
		findViewById( R.id.switch_btn ).setVisibility( isSwitchOn ? View.VISIBLE : View.GONE );
		if( is4kMode() ) showPrompt( 23, null );

		// The empty listener makes the loading layer clickable, so it consumes taps instead of
		// letting them reach the controls underneath.
		mStartLoading.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{

			}
		});

		// A level of zero or below counts as unknown. The label keeps its previous text but is
		// still made visible below.
		if( app.getBatteryLevel() > 0 )
		{
			updateElectricity( app.getBatteryLevel() );
		}
		mElecText.setVisibility( View.VISIBLE );

		streamController.setDeviceSelector( new DlnaPresenter.DeviceSelector()
		{
			@Override
			public boolean hasSource( String input )
			{
				return containsSource( input );
			}

			@Override
			public void onSourceRemoved( String input )
			{
				// findSlotBySource returns -1 when no slot holds this input; then nothing is
				// removed.
				int index = findSlotBySource( input );
				if( index != -1 )
				{
					removeItem( index );
				}

			}

			@Override
			public boolean onAddSource( SourceRecord item )
			{
				// Order matters. Login is checked first, then a free slot, and the source limit
				// only once a slot exists. With no free slot the add-failed toast is shown and the
				// limit check never runs.
				if( !LiveUtils.checkLoginForSource( V88Vertical4LDirectedLiveActivity.this, item ) )
				{
					return false;
				}
				else
				{
					int index = findFreeSlot2();
					if( index != -1 )
					{
						if( !checkSourceLimit( true ) ) return false;
						assignSource( index, item );
						return true;
					}
					else
					{
						showErrorToastRes( R.string.projection_add_source_fail );
						return false;
					}
				}
			}

			@Override
			public void onDeviceConnected()
			{
				dismissSourceList();
				// The initialized flag is set before initSource, so a second connect event will
				// not initialize the sources again.
				if( !getPlayerWrapper().isInitialized() )
				{
					getPlayerWrapper().setInitialized( true );
					initSource();
				}
			}

			@Override
			public boolean canAddDevice()
			{
				// Uses the false variant of the limit check, where onAddSource uses true. Both
				// need a free slot.
				if( !checkSourceLimit( false ) ) return false;
				return findFreeSlot2() != -1;
			}
		} );

		findViewById( R.id.dlna_btn_lyt ).setVisibility( View.GONE );
		if( AppConfig.dlnaEnabled )
		{
			streamController.setCallback( new DlnaPresenter.Callback()
			{
				@Override
				public View getDlnaButton()
				{
					return mDlnaBtn;
				}

				@Override
				public Map<Integer, SourceRecord> getSourceMap()
				{
					return sourceByIndex;
				}

				@Override
				public boolean removeDlnaSources()
				{
					// Keys are collected first so no entry is removed while the key set is
					// iterated; HashMap rejects that with ConcurrentModificationException.
					List<Integer> dlnaKeys = new ArrayList<>();

					for( Integer key: sourceByIndex.keySet() )
					{
						SourceRecord item = sourceByIndex.get( key );
						String tag = item.getTag();
						if( SourceHelper.isDlnaUrlTag( tag ) )
						{
							dlnaKeys.add( key );
						}
					}
					// The list is dismissed even when nothing matches. The return value is true
					// only if at least one DLNA source was removed.
					dismissSourceList();
					if( dlnaKeys.size() > 0 )
					{
						for( Integer index: dlnaKeys )
						{
							removeItem( index );
						}
						return true;
					}

					return false;
				}

				@Override
				public void onDlnaClicked()
				{
					sourceListDialog.setChecked( AddSourceKind.dlna.toString(), mDlnaBtn.isSelected() );
				}

				@Override
				public void onCancel()
				{
				}
			} );
		}

		streamController.init( this, uiHandler );

		initRecordManager();
		requestDanmu();
		cameraSwitcher = new RemoteControlManager( this );
		cameraSwitcher.attach( uiHandler );
		// Caps the remote's modes at the same four frames the layout uses.
		cameraSwitcher.setMaxMode( frameCount );
		cameraSwitcher.setScreenType( anchorInfo );
		cameraSwitcher.setPlayModeListener( new RemoteControlManager.RemoteSessionListener()
		{
			@Override
			public void onSceneSelected( DirectorScene scene )
			{
				selectMode( scene );
			}

			@Override
			public void onRefresh()
			{
				requestDanmu();
			}

			@Override
			public void onExit()
			{
				StatsManager.reportExit();
				showLoadingProgress( R.string.exiting );
				release();
			}

			@Override
			public void onStopPush()
			{
				// A remote stop request is ignored unless isPush2 is set.
				if( isPush2 )
				{
					setPushing( false );
				}
			}
		} );
		// The PPT callback is wired only when the manager exists; without it, assignments and
		// prompts from PPT never arrive.
		if( cameraSwitcher.getPptManager() != null )
		{
			cameraSwitcher.getPptManager().setCallback( new PptManager.PresenterCallback()
			{
				@Override
				public void onSourceAssigned( int pos, SourceRecord item )
				{
					assignSource( pos, item );
				}

				@Override
				public void onPrompt( String ip )
				{
					showPrompt( 1, ip );
				}
			} );
		}

		// The channel entry is hidden when channels are disabled and on phone or box devices,
		// whatever the config says.
		if( !AppConfig.channelEnabled || AppConfig.isPhoneDevice() || AppConfig.isBoxDevice() )
		{
			findViewById( R.id.channel_btn_lyt ).setVisibility( View.GONE );
		}
		else
		{
			findViewById( R.id.channel_btn_lyt ).setVisibility( View.VISIBLE );
			findViewById( R.id.channel_btn ).setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					if( !LiveUtils.requireLogin( V88Vertical4LDirectedLiveActivity.this )) return;
					// A missing account loads as "". Only an account that passes the phone-number
					// check may open the channel screens; others get the prompt toast.
					String accound = PrefsStore.loadStringWithDefault( PrefKey.lastAccount.getKey(), "" );
					if( AppUtils.isPhoneNumber( accound ) )
					{
						Intent intent;
						if( !AppConfig.useInputChannel )
						{
							intent = new Intent( V88Vertical4LDirectedLiveActivity.this, ChannelAddrActivity.class );
							intent.putExtra( IntentKey.type.getKey(), ChannelType.RTMP.toString() );
						}
						else
						{
							intent = new Intent( V88Vertical4LDirectedLiveActivity.this, InputChannelActivity.class );
						}
						intent.putExtra( IntentKey.fullscreen.getKey(), true );
						intent.putExtra( IntentKey.flag.getKey(), true );
						intent.putExtra( IntentKey.direction.getKey(), false );
						startActivity( intent );
					}
					else
					{
						showErrorToast( getString( R.string.aodian_url_account_prompt ) );
					}
				}
			} );
		}

		if( AppConfig.interactEnabled )
		{
			interactHelper = new InteractRoomController( this, true, false );
			interactHelper.setWindowHelper( anchorInfo );
			interactHelper.setHandler( uiHandler );
			// Virtual-studio layouts leave room for three interactive positions, the others for
			// four.
			interactHelper.setPositionCount( anchorInfo.needsVirtualStudio() ? 3 : 4 );
			interactHelper.setPositionManager( new InteractRoomController.PositionManager()
			{
				@Override
				public void onRemove( int pos )
				{
					removeItem( pos );
				}

				@Override
				public void onUserChanged( String uuid )
				{

				}

				@Override
				public boolean tryAddSource( int pos, SourceRecord item )
				{
					if( !canAddSource( false, false ) ) return false;
					assignSource( pos, item );
					return true;
				}

				@Override
				public SourceRecord getSourceAt( int pos )
				{
					return getSource( pos );
				}

				@Override
				public InteractRoomController.PositionView getPositionView( int pos )
				{
					return getHolder8( pos );
				}

				@Override
				public boolean isFiltered( int pos )
				{
					return hasVideoFilter( pos );
				}

				@Override
				public void onReset( int pos )
				{
					resetHolder( pos );
				}

				@Override
				public int getSlotIndex( int index )
				{
					return getIndexOf( index );
				}

				@Override
				public int findPosition( String tag )
				{
					return findSlotBySource( tag );
				}

				@Override
				public int findSlotIndex( int slot )
				{
					return findIndexByValue( slot );
				}
			} );
		}

		mLocalUsbVolume.initVolume();
		mLocalUsbVolume.setHasNoColor( true );
		mLocalVolume.setHasNoColor( true );

		if( AppConfig.boardEnabled )
		{
			mBoardLyt.setVisibility( View.VISIBLE );
			mBoardLayout.setVisibility( View.GONE );
			mBoardLayout.setiTouchBoradLayout( new TouchBoardLayout.LayoutListener()
			{
				@Override
				public void onFullscreenClicked()
				{
					clickFullscreenBtn();
				}

				@Override
				public void onBoardClosed()
				{
					// Acts only while the board button is selected, so closing an already
					// deselected board does not toggle it back on.
					if( mBoardBtn.isSelected() )
					{
						clickBoard();
					}
				}
			} );
			mBoardLayout.setiTouchBoard( new TouchBoard.TouchListener()
			{
				@Override
				public void onTouchUp()
				{

				}

				@Override
				public void onTouchDown()
				{
				}

				@Override
				public void onTouchMove()
				{

				}
			} );
		}
		else
		{
			mBoardLyt.setVisibility( View.GONE );
			mBoardLayout.setVisibility( View.GONE );
		}

		playTimer = new VirtualGuideHelper();

		showLowSysTip();
		showModePickDialog();
		mBlackLayout.setOnTouchListener( new View.OnTouchListener()
		{
			@Override
			public boolean onTouch( View v, MotionEvent event )
			{
				// Returning true on ACTION_DOWN claims the rest of the gesture for this view.
				// Touches on a non-black screen return false and pass through.
				if( event.getAction() == MotionEvent.ACTION_DOWN && isBlackScreen() )
				{
					HmLogger.logDebug( getClassTag(), "black layout onTouch" );
					updatePlayback( false );
					return true;
				}

				return false;
			}
		} );
		if( service != null )
		{
			LiveState state = service.getLiveState();
			if( state != null )
			{
				// Touch is turned on only for the Expired or Opened states with touch enabled in
				// config. No branch here sets it back to false.
				if( LiveState.StateCode.Expired == state.getStateCode() || LiveState.StateCode.Opened == state.getStateCode() )
				{
					if( AppConfig.touchEnabled )
					{
						isTouchEnabled = true;
					}
				}
			}
		}
		mCodeBtn.setAlpha( 0.5f );
		// One logo item per slot, with one-based indexes, so slot 0 gets index 1 and slot 3 gets
		// index 4.
		cacheRecorderLogos = new OverlayItem[4];
		for( int i = 0; i < 4; i++ )
		{
			cacheRecorderLogos[i] = SourceHelper.createLogoItem( getApplicationContext() );
			cacheRecorderLogos[i].setIndex( i + 1 );
		}
		// The list holds the same instances as cacheRecorderLogos, not new items.
		List<OverlayItem> logoItems = new ArrayList<>();
		for( int i = 0; i < 4; i++ )
		{
			logoItems.add( cacheRecorderLogos[i] );
		}
		if( service != null )
		{
			service.setLogoItems( logoItems );
		}

		if( AppConfig.textOverlayEnabled )
		{
			showTextDialog();
			initCaptionViews();
		}

		showImagePicker();

		initStatsReporter();

		needStreamCheck = false;

		mTouchBtnLyt.setVisibility( View.GONE );

		mShareScreenBtnLyt.setVisibility( View.GONE );

		// The name row hides only when both texts are blank. If shareText is set but captureName
		// is blank, the label stays visible with blank text and the code view shows.
		if( AppUtils.isBlank( captureName ) && AppUtils.isBlank( shareText ) )
		{
			mLeftNameTextView.setVisibility( View.GONE );
			mLeftNameCode.setVisibility( View.GONE );
		}
		else
		{
			mLeftNameTextView.setText( captureName );
			mLeftNameTextView.setVisibility( View.VISIBLE );
			if( !AppUtils.isBlank( shareText ) )
			{
				mLeftNameCode.setVisibility( View.VISIBLE );
			}
			else
			{
				mLeftNameCode.setVisibility( View.GONE );
			}
		}

        PhoneRotation phoneRotation = PhoneRotation.getInstance();
		setRequestedOrientation( phoneRotation.getOrientation() );

		if( service != null )
		{
			// The watermark is always turned off. The default logo stays on unless the native logo
			// function exists and is Opened.
			FunctionRecord record = service.getFunctionRecord( DeviceType.nativeLogo );
			service.setWatermarkEnabled( false );
			if( record != null && record.getState() == FunctionRecord.FunctionState.Opened )
			{
				service.setDefaultLogoEnabled( false );
			}
			else
			{
				service.setDefaultLogoEnabled( true );
			}

			service.setOverlayEnabled( true );
		}

		// Screen size is read before layoutViews, which runs next and may depend on screenSize2.
		gestureDetector = new ScaleGestureDetector( this, new PinchZoomListener());
		screenSize2 = ScreenUtils.getScreenSize( getApplicationContext() );
		HmLogger.logDebug( getClassTag(), "fullscreen =" + screenSize2 );
		layoutViews();
		initSourceHolders();
		resetUiState();

        PhoneResolution phoneResolution = PhoneResolution.getInstance();
        LegacyResolution legacyResolution = LegacyResolution.getInstance();
        ExternalResolution externalResolution = ExternalResolution.getInstance();
        EncoderResolution encoderResolution = EncoderResolution.getInstance();

		HmLogger.logDebug( getClassTag(), "___get resolution=" + getString( phoneResolution.getResolution().getNameRes() ));
		HmLogger.logDebug( getClassTag(), "___get USB resolution=" + getString( legacyResolution.getResolution().getNameRes() ) );
		HmLogger.logDebug( getClassTag(), "___get External resolution=" + getString( externalResolution.getResolution().getNameRes() ) );
		HmLogger.logDebug( getClassTag(), "___get USBEncoder resolution=" + getString( encoderResolution.getResolution().getNameRes() ) );

		if( service != null )
		{
            EncoderConfig encoderConfig = service.getEncoderConfig();
			LiveUtils.applyDefaultSettings( encoderConfig );
			encoderConfig.setInterlaced( PrefsStore.loadBooleanForDefault( PrefKey.rtspUseTcp, true ) );

            EncoderConfig.TransitionType transitionType = SourceHelper.getTransitionType();
			encoderConfig.setTransitionType( transitionType );
			HmLogger.logDebug( getClassTag(),"_setTransition = " + transitionType.toString() );

            PhoneResolution phoneResolution2 = PhoneResolution.getScreenInstance();
			// Sizes are passed crosswise here: a width goes to a height setter and a height to a
			// width setter. Input, encode and display sizes below follow the same crossing, while
			// output and preview sizes do not. Change one only together with its partners.
			encoderConfig.setCropHeight( phoneResolution2.getWidth() );
			encoderConfig.setCropWidth( phoneResolution2.getHeight() );
			HmLogger.logDebug( getClassTag(), "_setScreenResolution = " + getString( phoneResolution2.getResolution().getNameRes() ) );

			encoderConfig.setInputWidth( audioProcessor.getHeight() );
			encoderConfig.setInputHeight( audioProcessor.getWidth() );
			HmLogger.logDebug( getClassTag(), "___set resulotion width=" + phoneResolution.getWidth() + ",height=" + phoneResolution.getHeight() );
			encoderConfig.setOutputHeight( encoderResolution.getHeight() );
			encoderConfig.setOutputWidth( encoderResolution.getWidth() );
			encoderConfig.setPreviewHeight( externalResolution.getHeight() );
			encoderConfig.setPreviewWidth( externalResolution.getWidth() );
			HmLogger.logDebug( getClassTag(), "___set external resulotion width=" + externalResolution.getWidth() + ",height=" + externalResolution.getHeight() );
			HmLogger.logDebug( getClassTag(), "___set usbencoder resulotion width=" + encoderResolution.getWidth() + ",height=" + encoderResolution.getHeight() );

			int usbEncoderRate = SourceHelper.getUsbEncoderInRate();
			HmLogger.logDebug( getClassTag(), "___set usbEncoder in rate =" + usbEncoderRate );

			boolean autoFocus = SourceHelper.isAutoFocus();
			HmLogger.logDebug( getClassTag(), "___set phone auto focus =" + autoFocus );
			encoderConfig.setAudioEnabled( autoFocus );

            if( AppConfig.isPhoneDevice() )
            {
				int degree = phoneRotation.getDegree();
				HmLogger.logDebug( getClassTag(), "___set phone degree =" + degree );
				encoderConfig.setRefFrames( degree );
            }

			// bitrateBase and errorCount come from the same saved level or output resolution as
			// the encode size, so the three always describe one preset.
			if( useLevelResolution )
			{
				ResolutionLevel level = ResolutionLevel.fromValue( ResolutionLevel.getSavedValue() );
				bitrateBase = level.getBitrateBase();
				errorCount = level.getErrorCount();
                int outBit = SourceHelper.getLevelOutBitrate();
				encoderConfig.setBitrate( outBit );
				encoderConfig.setEncodeWidth( level.getHeight() );
				encoderConfig.setEncodeHeight( level.getWidth() );
				HmLogger.logDebug( getClassTag(), "___set outbit=" + outBit + ",width=" + level.getWidth() + ",height=" + level.getHeight() );
			}
			else
			{
                OutputResolution outputResolution = OutputResolution.fromValue( OutputResolution.getSavedValue() );
				bitrateBase = outputResolution.getBitrateBase();
				errorCount = outputResolution.getErrorCount();

				int outBit = SourceHelper.getOutBitrate();
				encoderConfig.setBitrate( outBit );
				encoderConfig.setEncodeWidth( outputResolution.getHeight() );
				encoderConfig.setEncodeHeight( outputResolution.getWidth() );
				HmLogger.logDebug( getClassTag(), "___set outbit=" + outBit + ",width=" + outputResolution.getWidth() + ",height=" + outputResolution.getHeight() );
			}

			if( AppConfig.isFecSupported() )
			{
                FecRate fecRate = FecRate.getInstance();
				encoderConfig.setAudioBitrate( fecRate.getValue() );
				encoderConfig.setSliceCount( fecRate.getValue() );
			}

			int outFps = ShowLiveSettings.getOutFps();
			HmLogger.logDebug( getClassTag(), "___set outFps = " + outFps );
			encoderConfig.setFrameRateMin( outFps );

            int previewFps = PreviewFps.getInstance().getValue();
			HmLogger.logDebug( getClassTag(), "___set previewFps = " + previewFps );
			encoderConfig.setFrameRate( previewFps );

            updateOutputSize( true );

			encoderConfig.setTwoPass( PushDirection.getCurrent() == PushDirection.vertical );

			extraInfo = microphoneHelper.getName();

			if( AppConfig.isHdmiDevice() )
			{
				PhoneResolution.reload();
				encoderConfig.setDisplayWidth( audioProcessor.getHeight() );
				encoderConfig.setDisplayHeight( audioProcessor.getWidth() );
				HmLogger.logDebug( getClassTag(), "___set resulotion Camera2Width=" + phoneResolution.getWidth() + ",Camera2Height=" + phoneResolution.getHeight() );
            }

            encoderConfig.setHardwareEncode( ShowLiveSettings.isHardwareEncode() );
			encoderConfig.setProfile( H264Profile.getInstance().getValue() );

			encoderConfig.setRateControl( BitMode.getInstance().getValue() );
			encoderConfig.setThreadCount( ThreadSetting.getInstance().getValue() );
            service.setEncoderConfig( encoderConfig );

            StreamSettings streamSettings = service.getStreamSettings();
            if( streamSettings != null )
            {
                AudioBitrate audioBitrate = AudioBitrate.getInstance();
				HmLogger.logDebug( getClassTag(), "___set audioOut =" + audioBitrate.getValue() );
				streamSettings.setBitrate( audioBitrate.getValue() );

                AudioSamplingRate samplingRate = AudioSamplingRate.getInstance();
				HmLogger.logDebug( getClassTag(), "___set AudioSamplingRate =" + samplingRate.getValue() );
				streamSettings.setSampleRate( samplingRate.getValue() );
				streamSettings.setEnabled( true );
                service.setStreamSettings( streamSettings );
            }

			service.setFilePauseCheck( PrefsStore.loadBooleanFor( PrefKey.filePauseCheck ) );
			initDanmuView();
			if( danmuChannel != null )
			{
                // Any state other than open sets startTime to -1, which selects the path without a
                // log file.
                if( DamuState.fromValue( DamuState.getDamuCheckState() ) != DamuState.open )
                {
                    startTime = -1;
                }

                boolean success = false;
                if( startTime != -1 )
                {
                    File file = FileUtils2.getDlogDir( getApplicationContext() );
					success = service.openDanmuWithLog( getApplicationContext(), null,
                                                danmuChannel, file.getAbsolutePath(), "" + startTime );
                }
                else
                {
					HmLogger.logWarning( getClassTag(), "not save log" );
					success = service.openDanmu( getApplicationContext(), null, danmuChannel );
                }

                // A danmu open failure only adds a warning line to the chat list; setup continues.
                if( !success )
                    appendChatItem( new KeyValuePair( MessageLevel.warn.getValue(), getString( R.string.error_open_danmu ) ) );
			}

			if( service != null )
			{
                updateDeviceEnabled( InputType.USB_Device, service.isUsbDeviceConnected());
                updateDeviceEnabled( InputType.USB_Camera, service.isUsbCameraConnected() );
                updateDeviceEnabled( InputType.USB_Camera2, service.isInputConnected( InputType.USB_Camera2 ) );

				// These flags stay false without a service, and updateHdmiEnabled below then
				// receives false for both.
				isSwitchOnFlag = service.isHdmiInEnabled();
				badNetworkFlag = service.isHdmiOutEnabled();
			}
            setSkinState( service.getSkinState() );
        }

		applyFilterState( false );

		if( AppConfig.isHdmiDevice() ) mHdmiOutBtnLyt.setVisibility( View.VISIBLE );
		else mHdmiOutBtnLyt.setVisibility( View.GONE );

		if( service != null ) service.setMonitorEnabled( ShowLiveSettings.isMonitorEnabled() );
		startFirstPending( false );
		setPlayButtonState( false );

		// The transport button shows if either flag is set.
		if( pendingStart || canTransport )
		{
			mTransportBtnLyt.setVisibility( View.VISIBLE );
		}
		else
		{
			mTransportBtnLyt.setVisibility( View.GONE );
        }

		if( AppConfig.isHdmiDevice() )
		{
			if( service != null )
			{
                final StreamSettings.InputSource inputSource = service.getInputSource();
				// Maps the service's input source to a panel selection. USB counts as phone when
				// the device treats USB as a phone. Any other value, null included, falls back to
				// phone.
				if( inputSource == StreamSettings.InputSource.HDMI1 )
				{
					funcPanel.selectHdmi1( true );
				}
				else if( inputSource == StreamSettings.InputSource.HDMI2 )
				{
					funcPanel.selectHdmi2( true );
				}
				else if( inputSource == StreamSettings.InputSource.USB )
				{
					if( AppConfig.isUsbAsPhone() )
					{
						funcPanel.selectPhone( true );
					}
					else
					{
						funcPanel.selectUsb( true );
					}
				}
				else
				{
					funcPanel.selectPhone( true );
				}
            }
			mFullscreenBtnLyt.setVisibility( View.VISIBLE );
		}
		else
		{
			funcPanel.selectNone( true );
			mFullscreenBtnLyt.setVisibility( View.VISIBLE );
		}

		// The feature path starts preview and shows the refresh control. The other path tears the
		// service pipeline down.
		if( isFeatureEnabled() )
		{
			setPlayState( PlayState.loading );
			findViewById( R.id.other_btn_layout ).setVisibility( View.GONE );

			mShareScreenBtnLyt.setVisibility( View.GONE );

			mRefreshLayout.setVisibility( View.VISIBLE );
			findViewById( R.id.refresh_btn ).setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					// Taps are ignored while disconnected. The flag is cleared before reconnect,
					// so repeated taps do not start a second reconnect until it is set true again.
					if( !isConnected )
					{
						return;
					}
					if( service != null )
					{
						isConnected = false;
						service.reconnect();
					}
				}
			} );
			setFullScreen( true );
			// runOnUiThread runs the task at once when already on the UI thread, and posts it
			// otherwise.
			runOnUiThread( new Runnable()
			{
				@Override
				public void run()
				{
					if( service != null )
					{
						service.startPreview();
					}
				}
			} );

			updateHdmiEnabled( isSwitchOnFlag, badNetworkFlag );
		}
		else
		{
			// Teardown order: the blank source and an empty source list are set before inputs and
			// encoders are released, then preview stops and recording is turned off. Device
			// records are copied before stopSnService, and camera2 is released last.
			if( service != null )
			{
				service.setBlankSource( blankItem );
				service.setSources( new ArrayList<>() );
				service.releaseInputs();
				service.releaseEncoders();
				service.stopPreview();
				service.setRecording( false );
				// Appends; records from an earlier call are not cleared first.
				cameraInfos.addAll( service.getDevRecords() );

				stopSnService();

				service.releaseCamera2();
			}
		}

		if( needStreamCheck ) checkStreamPermission( false );

		// Hiding the button does not skip initAtmosphere, which always runs below.
		if( !AppConfig.atmosphereEnabled )
		{
			mAtmosphereLyt.setVisibility( View.GONE );
		}

		initAtmosphere();
	}
}
