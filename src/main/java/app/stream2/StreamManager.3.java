package app.stream2;

import app.media.FileUtils2;
import applog.Logger2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.projection.MediaProjection;
import android.net.ConnectivityManager;

import app.base.LiveManager;
import app.base.StringResourceIds;

import app.camera.AirplaySession;
import app.camera.AudioCaptureSession;
import app.camera.BaseCapture;
import app.camera.BlankVideoCapture;
import app.camera.BluetoothAudioCapturer;
import app.camera.CameraCapturer;
import app.camera.CameraCapturer2;
import app.camera.DeviceAudioCapture;
import app.camera.DocumentVideoCapture;
import app.camera.FileAudioSource;
import app.camera.ImageSlidePlayer;
import app.camera.PhoneAudioCapture;
import app.camera.PhoneAudioCapture2;
import app.camera.PhoneAudioCapture3;
import app.camera.Pipeline;
import app.camera.PlayerSession;
import app.camera.RtpSession;
import app.camera.ScreenCapturer;
import app.camera.StreamPlayer;
import app.camera.UdtCapture;
import app.camera.UsbCameraCapture;
import app.camera.UsbVideoCapture;
import app.camera.UvcCameraCapture;
import app.camera.VsipGroupCall;

import com.sn.stream.model.CustomBoxRecord;
import com.sn.stream.media.AvCallbackForwarder;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import app.stream.SelectableItem;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import app.stream.StreamTarget;
import app.stream.TransportRecord;
import org.almenex.api.AVSession;
import org.almenex.api.MEDIA_TYPE;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.audio.type.MosaicBoard;
import app.audio.type.MosaicType;
import codec.AudioCodec;
import callback.Callback;
import camera.publish.BaseStreamCallback;
import camera.publish.RtmpPublisher;
import camera.publish.RtspPublisher;
import camera.publish.StreamPublisher;
import app.device2.DnsResolver;
import app.dispatch.CaptureListener;
import app.dispatch.ListenerRegistry;
import app.dispatch.VideoViewListener;
import media.capture.HlsCapture;

public class StreamManager implements CaptureListener, Callback, VideoViewListener {
	private static final String TAG;
	protected Context context;
	protected EncoderConfig config;
	private Map<String, SourceRecord> endpointsByName = new HashMap<>();
	private List<OverlayItem> logos = new ArrayList<>();
	protected Object lock = new Object();
	private Object logoLock2 = new Object();
	protected AVSession avSession;
	private int videoMixerId = -1;
	private int audioMixerId = -1;
	private int lastPortId2 = -1;
	private int mosaicId = -1;
	private int videoPortId = -1;
	private int audioPortId = -1;
	private ArrayList<String> pendingNames = new ArrayList<>();
	private StatusReceiver networkReceiver;
	private ArrayList<String> excludedTags = null;
	private boolean busy = false;
	private AvCallbackForwarder boxState = null;
	private boolean paused = false;
	private OverlayItem currentRecord = null;
	private OverlayItem pendingRecord = null;
	private HashMap<Integer, TimerTask> logoTimers = new HashMap<Integer, TimerTask>();
	private HashMap<String, OverlayItem> overlayByName = new HashMap<>();
	private Object logoLock = new Object();
	private int changeCount = 0;
	private int logLevel = 0;
	private SelectableItem selectedItem = null;
	private Object bgCacheLock = new Object();
	private boolean muted = false;
	private MosaicBoard borderStyle = MosaicBoard.none;
	private ArrayList<TransportRecord> transportRecords = new ArrayList<TransportRecord>();
	private MediaProjection mediaProjection = null;
	private int displayId = 1;
	private HashMap<Integer, String> bgCacheNames = new HashMap<Integer, String>();
	private AudioCodec audioCodec = null;
	private int captureFlags = 0;
	private HlsCapture delayPublishManager = null;
	private String cacheDir = null;
	private List<BaseStreamCallback> activePublishers = new ArrayList<>();
	private static DnsResolver mainMixer;
	private static List<BaseCapture> activePorts;
	private static List<BaseCapture> activeSources;
	private static PhoneAudioCapture2 audioInputCapture;
	private ScreenCapturer screenCapture = null;

	private class StatusReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			// The broadcast is handled by posting to the handler rather than doing the work inside
			// onReceive.
			handler.post(new Runnable() {
				public void run() {
					String serverUrl = getServerUrl();
					ListenerRegistry.getInstance().notifyClearText(serverUrl);
				}
			});
		}
	}

	private class LogoTimerTask extends TimerTask {
		private String logoName;
		private int overlayId;

		public LogoTimerTask(String logoName, int overlayId) {
			super();
			this.logoName = logoName;
			this.overlayId = overlayId;
		}

		@Override
		public void run() {
			if (LiveManager.isDebugEnabled()) {
				Logger2.debug(TAG, "updateLogoShowTimer1 LogoTimerTask logoOverLayId="
						+ overlayId);
			}
			// Runs on the timer thread; the logo is removed before listeners are told its name.
			logoTimers.remove(this);
			StreamManager.this.removeLogo(logoName);
			ListenerRegistry.getInstance().notifyTextOnly(logoName);
		}
	}

	/**
	 * 释放当前资源
	 */
	private void releaseCapture(BaseCapture capture) {
		// A mirrored capture's video source is removed by tag before anything else is torn down.
		if (capture.isMirrored()) {
			removeVideoSource(capture.getDeviceInfo().getTag());
		}

		// A group call is stopped before its mixer port is released; every other capture releases
		// the port first.
		if (capture instanceof VsipGroupCall) {
			capture.stopCapture();
			releaseMixerPort(capture);
			capture.release();
		} else {
			releaseMixerPort(capture);

			// While a retained screen or audio input capture exists, captures of these types are
			// only detached from the mixer and keep running.
			if ((capture instanceof ScreenCapturer) && screenCapture != null) {
				// do nothing
			} else if (capture instanceof PhoneAudioCapture2 && audioInputCapture != null) {
				// do nothing
			} else {
				capture.stopCapture();
				capture.release();
			}
		}

		if (capture.getDevice() == InputType.Screen && screenCapture != null) {
			mediaProjection = null;
		}
	}

	/**
	 * 根据tag加载已存在的视源，用列表返回
	 */
	private ArrayList<BaseCapture> getBaseCaptures(ArrayList<String> tags) {
		if (LiveManager.isDebugEnabled()) {
			Logger2.debug(TAG, "getBaseCaptures tags : " + Arrays.toString(tags.toArray()));
			Logger2.debug(TAG, "getBaseCaptures mSourceMap tags : " + Arrays.toString(endpointsByName.keySet().toArray()));
		}

		ArrayList<BaseCapture> list = new ArrayList<BaseCapture>();
		synchronized (lock) {

			BaseCapture source;
			for (String tag : tags) {
				// Tags with no known endpoint are skipped, so the result can be shorter than tags;
				// its order follows tags.
				if (!endpointsByName.containsKey(tag)) {
					continue;
				}

				int i = 0;
				// Reuses the first active source with a matching tag, and builds a new capture
				// only when none matches.
				for (i = 0; i < activeSources.size(); i++) {
					source = activeSources.get(i);
					if (tag.equals(source.getDeviceInfo().getTag())) {
						list.add(source);
						break;
					}
				}
				if (i >= activeSources.size()) {
					source = createCapture(endpointsByName.get(tag));
					// Unsupported device types give null from createCapture and are left out.
					if (null != source) {
						list.add(source);
					}
				}
			}

			if (LiveManager.isDebugEnabled()) {
				StringBuffer buffer = new StringBuffer();
				for (BaseCapture b : list) {
					buffer.append(b.getDeviceInfo().getVideoSource().name());
					buffer.append("  ");
				}
				Logger2.debug(TAG, "getBaseCaptures BaseCapture sources : "
						+ buffer.toString());
			}

			return list;
		}
	}

	/**
	 * 拷贝 OpenCL 内核文件并开启 OpenCL
	 */
	private void initOpenCL() {
		String dir = context.getFilesDir().getPath();
		String chromaKey = dir + File.separator + "chroma.cl";
		// Kernel files are copied into the files directory first, because OpenCL is enabled with
		// that directory.
		FileUtils2.copyAsset(context, "chroma.cl", chromaKey);

		String rgba2yuv = dir + File.separator + "rgba2yuv.cl";
		FileUtils2.copyAsset(context, "rgba2yuv.cl", rgba2yuv);

		boolean openCLCpuEnable = true;
		// The result is only logged; failure does not stop startup.
		int ret = avSession.OpenCLEnable(openCLCpuEnable, dir);
		if (LiveManager.isDebugEnabled()) {
			Logger2.debug(TAG, "OpenCLEnable : " + ret);
		}
	}

	/**
	 * 混屏模式为分屏二
	 */
	private void applyMosaicCrossTwo() {
		ArrayList<CustomBoxRecord> customBoxes = new ArrayList<CustomBoxRecord>();

		CustomBoxRecord box = new CustomBoxRecord();
		box.setLeftPercent(0);
		// Two half-width boxes side by side, each spanning 25% to 75% of the height.
		box.setTopPercent(1f / 4);
		box.setWidthPercent(1f / 2);
		box.setHeightPercent(1f / 2);
		customBoxes.add(box);

		box = new CustomBoxRecord();
		box.setLeftPercent(1f / 2);
		box.setTopPercent(1f / 4);
		box.setWidthPercent(1f / 2);
		box.setHeightPercent(1f / 2);
		customBoxes.add(box);

		setCustomBoxes(MosaicType.mosaicCrossCustom, customBoxes);
	}

	public static DnsResolver getStorageProvider() {
		return mainMixer;
	}

	/**
	 * 视频摄相机延迟推使能
	 */
	private void startDelayPublishIfNeeded() {
		captureFlags = getEncodeConfig().getRotation();
		// Creates the delay manager only once; stopDelayPublish must null it before a new one can
		// be made.
		if (captureFlags > 0 && delayPublishManager == null) {
			// Falls back to the storage path only when the current cache directory is unset or
			// gone.
			if (cacheDir == null || !new File(cacheDir).exists()) {
				if (mainMixer != null) {
					cacheDir = mainMixer.getStoragePath();
				}
			}
			// If no existing cache directory can be found, nothing is created and captureFlags
			// keeps its nonzero value.
			if (cacheDir != null && new File(cacheDir).exists()) {
				long availableSpace = FileUtils2.getAvailableSizeKb(cacheDir);
				// Required space in KB is the delay times the bitrate divided by 8, times 4, plus
				// a fixed 200 MB reserve; for example, 10 with 2000 kb gives 10 * 2000 / 8 * 4 +
				// 204800 = 214800.
				long ll = captureFlags * getEncodeConfig().getBitrateKb() / 8 * 4 + 200 * 1024;
				if (ll > availableSpace) {
					// Not enough room turns delayed publishing off for good by zeroing the
					// setting, not just for this call.
					getEncodeConfig().setRotation(0);
					captureFlags = 0;
					ListenerRegistry.getInstance().notifyAction(
							context.getString(StringResourceIds.delay_publish_space_insufficient));
				} else {
					delayPublishManager = new HlsCapture(
							avSession, context, captureFlags,
							config.getIpRatio(), videoMixerId, audioMixerId,
							videoPortId, audioPortId);
					delayPublishManager.setPublishEnabled(true);
					delayPublishManager.setSavePath(getVideoCacheDir());
				}
			}
		}
	}

	/**
	 * 画面切割成三个
	 */
	private void applyMosaicCrossThree() {
		ArrayList<CustomBoxRecord> customBoxes = new ArrayList<CustomBoxRecord>();

		CustomBoxRecord box = new CustomBoxRecord();
		box.setLeftPercent(0);
		box.setTopPercent(0);
		box.setWidthPercent(1);
		// Three full-width strips starting at 0, 0.3334 and 0.66667, each 0.3334 high.
		box.setHeightPercent(0.3334f);
		customBoxes.add(box);

		box = new CustomBoxRecord();
		box.setLeftPercent(0);
		box.setTopPercent(0.3334f);
		box.setWidthPercent(1);
		box.setHeightPercent(0.3334f);
		customBoxes.add(box);

		box = new CustomBoxRecord();
		box.setLeftPercent(0);
		box.setTopPercent(0.66667f);
		box.setWidthPercent(1);
		box.setHeightPercent(0.3334f);
		customBoxes.add(box);

		setCustomBoxes(MosaicType.mosaicCrossCustom, customBoxes);
	}

	/**
	 * 停止延迟推流
	 */
	private void stopDelayPublish() {
		if (delayPublishManager != null) {
			delayPublishManager.stopCapture();
			delayPublishManager.release();
			delayPublishManager = null;
		}
	}

	/**
	 * 根据协议类型开始推流
	 */
	private BaseStreamCallback createPublisher(StreamTarget streamTarget) {
		BaseStreamCallback publisher = null;
		// A null target or protocol yields null, and no publisher is attached.
		if (streamTarget == null || streamTarget.getProtocol() == null) {
			return publisher;
		}
		switch (streamTarget.getProtocol()) {
			case Rtmp:
				final RtmpPublisher rtmpPublisher = new RtmpPublisher(context, avSession, config);
				publisher = rtmpPublisher;
				rtmpPublisher.createSession(streamTarget);
				if (LiveManager.isDebugEnabled()) {
					Logger2.debug(TAG, "RtmpPublish mDelayPublishManager==null : "
							+ (delayPublishManager == null) + " getPlayerId : "
							+ (delayPublishManager == null ? -1 : delayPublishManager.getPlayerId()));
				}
				// With a delay player running, both video and audio attach to the player instead
				// of the mixer ports; the code and flag values record whichever ids were attached.
				if (delayPublishManager != null
						&& delayPublishManager.getPlayerId() != -1) {
					int playerId = delayPublishManager.getPlayerId();
					publisher.setCodeValue(playerId);
					avSession.RtmpSessionAttachToPlayer(
							rtmpPublisher.getSessionId(), playerId, MEDIA_TYPE.MEDIA_VIDEO.swigValue());
					publisher.setFlagValue(playerId);
					avSession.RtmpSessionAttachToPlayer(
							rtmpPublisher.getSessionId(), playerId, MEDIA_TYPE.MEDIA_AUDIO.swigValue());
				} else {
					publisher.setCodeValue(videoPortId);
					int result = avSession.RtmpSessionAttachVideoMixerPort(
							rtmpPublisher.getSessionId(), videoMixerId, videoPortId);
					if (LiveManager.isDebugEnabled()) {
						Logger2.debug(TAG, "mAvSession.RtmpSessionAttachVideoMixerPort : " + result);
					}
					publisher.setFlagValue(audioPortId);
					avSession.RtmpSessionAttachAudioMixerPort(
							rtmpPublisher.getSessionId(), audioMixerId, audioPortId);
				}
				break;

			case Rtsp:
				final RtspPublisher rtspPublisher = new RtspPublisher(context, avSession, config);
				publisher = rtspPublisher;
				rtspPublisher.configure(streamTarget);
				publisher.setCodeValue(videoPortId);
				avSession.RtspsAttachVideoMixerPort(videoMixerId, videoPortId);
				publisher.setFlagValue(audioPortId);
				avSession.RtspsAttachAudioMixerPort(audioMixerId, audioPortId);
				break;

			case Mlp:
				final StreamPublisher mlpPublisher =
						new StreamPublisher(context, avSession, config, mainMixer);
				publisher = mlpPublisher;
				mlpPublisher.initEndpoint(streamTarget);
				if (LiveManager.isDebugEnabled()) {
					Logger2.debug(TAG, "mlpPublish mDelayPublishManager==null : "
							+ (delayPublishManager == null) + " getPlayerId : "
							+ (delayPublishManager == null ? -1 : delayPublishManager.getPlayerId()));
				}
				if (delayPublishManager != null
						&& delayPublishManager.getPlayerId() != -1) {
					int playerId = delayPublishManager.getPlayerId();
					publisher.setCodeValue(playerId);
					avSession.MLPClientEndpointAttachToPlayer(
							mlpPublisher.getEndpointId(), playerId, MEDIA_TYPE.MEDIA_VIDEO.swigValue());
					publisher.setFlagValue(playerId);
					avSession.RtmpSessionAttachToPlayer(mlpPublisher.getEndpointId(), playerId, MEDIA_TYPE.MEDIA_AUDIO.swigValue());
				} else {
					publisher.setCodeValue(videoPortId);
					avSession.MLPClientEndpointAttachToVideoMixerPort(
							mlpPublisher.getEndpointId(), videoMixerId, videoPortId);
					publisher.setFlagValue(audioPortId);
					avSession.MLPClientEndpointAttachToAudioMixerPort(
							mlpPublisher.getEndpointId(), audioMixerId, audioPortId);
				}
				break;
		}
		publisher.setStreamInfo(streamTarget);
		return publisher;
	}

	/**
	 * 根据视频源索引生成相应的缓存文件名
	 *
	 * @param index    the index
	 * @param cacheKey the cache key
	 * @return the string
	 */
	private String buildBgCacheName(int index, String cacheKey) {
		StringBuffer b = new StringBuffer();
		b.append("bg_cache_");
		b.append(config.getEncodeWidth() + "x" + config.getEncodeHeight());
		// With an index, for example 2 at 1280x720, the name is "bg_cache_1280x720_2.png".
		if (index != -1) {
			b.append("_");
			b.append(index);
			b.append(".png");
		} else {
			// cacheKey must be non-null when index is -1; slashes become underscores and the last
			// extension is dropped, so 1280x720 with "a/b/c.jpg" gives
			// "bg_cache_1280x720a_b_c.png".
			cacheKey = cacheKey == null ? null : cacheKey.replace("/", "_");
			int n = cacheKey.lastIndexOf(".");
			// n > 0 keeps a name that starts with its only dot, such as ".png", whole.
			b.append(n > 0 ? cacheKey.substring(0, n) : cacheKey);
			b.append(".png");
		}

		return b.toString();
	}

	/**
	 * 混屏模式为 mosaic1c1A，右下方一个小窗
	 */
	private void applyMosaic1c1A() {
		ArrayList<CustomBoxRecord> customBoxes = new ArrayList<CustomBoxRecord>();

		CustomBoxRecord box = new CustomBoxRecord();
		// One box from 70% to 90% across and 75% to 95% down, leaving 10% on the right and 5% at
		// the bottom.
		box.setLeftPercent(.7f);
		box.setTopPercent(.75f);
		box.setWidthPercent(.2f);
		box.setHeightPercent(.2f);
		customBoxes.add(box);

		setCustomBoxes(MosaicType.mosaic1c1A, customBoxes);
	}

	/**
	 * 根据不同的设备类型创建媒体端口
	 */
	private BaseCapture createCapture(SourceRecord record) {
		if (record == null) {
			return null;
		}

		BaseCapture capture = null;
		// && binds tighter than ||, so the video branch is taken when the video source is set and
		// not Null, or when the id or its type is Null; only records with no usable video source
		// and a real device type reach the audio switch below.
		if (record.getVideoSource() != null
				&& record.getVideoSource() != InputType.Null
				|| record.getId() == null
				|| record.getId().getType() == DeviceType.Null) {
			switch (record.getVideoSource()) {
				case Camera:// 开启相机
					// Port 1 selects CameraCapturer; every other port value uses CameraCapturer2.
					if (record.getPort() == 1) {
						capture = new CameraCapturer(context, record, avSession, config);
					} else if (record.getPort() == 0) {
						capture = new CameraCapturer2(context, record, avSession, config);
					} else {
						capture = new CameraCapturer2(context, record, avSession, config);
					}
					break;

				case USB_Device:
					capture = new UsbVideoCapture(context, record, avSession, config);
					break;

				case USB_Camera:
					// The USB camera capture is bound to the video mixer only on N8 when not busy;
					// otherwise UVC capture is used.
					if (LiveManager.isN8() && !busy) {
						UsbCameraCapture usbCapture = new UsbCameraCapture(context, record, avSession, config);
						capture = usbCapture;
						usbCapture.setMixerPort(videoMixerId);
					} else {
						capture = new UvcCameraCapture(context, record, avSession, config);
					}

					break;

				case Screen:// 录屏
					capture = new ScreenCapturer(context, record, avSession, config);
					((ScreenCapturer) capture).setProjection(mediaProjection, displayId);
					break;

				case Sip:
					capture = new VsipGroupCall(context, record, avSession, config);
					break;

				case File:
				case Rtsp:
				case Rtmp:
					if (record.getUrl() != null && record.getUrl().toLowerCase().startsWith("hrsp://")) {
						capture = new VsipGroupCall(context, record, avSession, config);
					} else {
						capture = new StreamPlayer(context, record, avSession);
					}
					break;

				case Null:
					capture = new BlankVideoCapture(context, record, avSession, config);
					break;

				case Word:
					capture = new DocumentVideoCapture(context, record, avSession, config);
					break;

				case Image:
					capture = new ImageSlidePlayer(context, record, avSession, config);
					break;

				case Rtp:
					capture = new RtpSession(context, record, avSession);
					break;
				case LocalRtmpService:
					capture = new DeviceAudioCapture(context, record, avSession);
					break;
				case AirPlay:
					capture = new AirplaySession(context, record, avSession, config);
					break;
				case UDT:
					capture = new UdtCapture(context, record, avSession);
					break;
			}
		} else {
			switch (record.getId().getType()) {
				case MobilePhone:
				case AuidoIn:
					PhoneAudioCapture2 captureAudio2 = new PhoneAudioCapture2(context, record, avSession);
					capture = captureAudio2;
					captureAudio2.setMuted(false);
					break;

				case RemoteSubmixAudio:
					PhoneAudioCapture3 captureAudio3 = new PhoneAudioCapture3(context, record, avSession);
					capture = captureAudio3;
					captureAudio3.setMediaProjection(mediaProjection, displayId);
					break;

				case HDMI_IN:
					PhoneAudioCapture2 captureAudio4 = new PhoneAudioCapture2(context, record, avSession);
					capture = captureAudio4;
					// Same capture class as the phone input, but it starts muted.
					captureAudio4.setMuted(true);
					break;

				case SoundEffect:// 特效音
					capture = new AudioCaptureSession(context, record, avSession);
					break;

				case Bluetooth:// 蓝牙语音
					capture = new BluetoothAudioCapturer(context, record, avSession);
					break;

				case MediaAudio: // 开启媒体音频
					capture = new PhoneAudioCapture(context, record, avSession);
					break;

				case USBAudio:
					capture = new Pipeline(context, record, avSession);
					break;

				case Background:
					if (LiveManager.isN8Family()) {
						capture = new PlayerSession(context, record, avSession);
					} else {
						capture = new FileAudioSource(context, record, avSession);
					}
					break;
				case File:  // 播放音乐
					capture = new StreamPlayer(context, record, avSession);
					break;
			}
		}
		return capture;
	}

	private void notifyListChanged(List<SourceRecord> r1, List<SourceRecord> r2) {
		ListenerRegistry.getInstance().notifyLists(r1, r2);
	}

	/**
	 * 释放不用的文件源
	 */
	private void releaseUnusedFileCaptures(ArrayList<String> tags) {
		synchronized (lock) {
			for (BaseCapture port : activeSources) {
				// File players not in tags are only paused, not released, so they can resume.
				if (!tags.contains(port.getDeviceInfo().getTag()) && port instanceof StreamPlayer && port.getDevice() == InputType.File) {
					port.pausePlayback();
				}
			}
		}
	}

	private void incrementCount() {
		changeCount++;
	}

	private void registerNetworkReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("android.net.wifi.STATE_CHANGE");
		filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
		networkReceiver = new StatusReceiver();
		context.registerReceiver(networkReceiver, filter);
	}

	/**
	 * 延迟推流的视频缓存目录
	 */
	private String getVideoCacheDir() {
		File file = null;
		if (cacheDir != null) {
			File file1 = new File(cacheDir);
			if (file1.exists()) {
				file = new File(cacheDir, "video");
			}
		}

		if (file == null) {
			// Without an existing cache directory, the app's own cache directory is used.
			file = new File(context.getCacheDir(), "video");
		}
		if (!file.exists()) {
			// mkdir creates one level only and its result is not checked.
			file.mkdir();
		}
		return file.getPath();
	}

	/**
	 * 释放所有的布局
	 */
	private void releaseAllOverlays() {
		synchronized (logoLock2) {
			for (Iterator<OverlayItem> it = logos.iterator(); it.hasNext(); ) {
				OverlayItem item = it.next();
				releaseLogo(item);
				it.remove();
			}
		}
		// These overlays are released but the map is not cleared.
		for (OverlayItem obj : overlayByName.values()) {
			releaseLogo(obj);
		}
		if (currentRecord != null) {
			// Current and pending records are set to arrangement 3 before release.
			currentRecord.setArrangement(3);
			releaseLogo(currentRecord);
		}
		if (pendingRecord != null) {
			pendingRecord.setArrangement(3);
			releaseLogo(pendingRecord);
		}
		// Runs after the individual releases to clear whatever overlays remain on the mosaic.
		avSession.VideoMixerMosaicResetOverlay(videoMixerId, mosaicId);
	}

	// 根据音视频混屏ID查找的所有音视频捕获端口
	private List<SourceRecord> detachAndCollectSources(ArrayList<String> selectedVideoId) {
		List<SourceRecord> listData = new ArrayList<SourceRecord>();

		synchronized (lock) {
			for (BaseCapture port : activeSources) {
				StreamSession session = port.getDeviceInfo().getId();
				// A null selection detaches the audio of every active source.
				if (session != null && selectedVideoId != null && selectedVideoId.contains(session.getId())) {
					createAudioPort(port);
					SourceRecord record = new SourceRecord();
					record.copyFrom(port.getDeviceInfo());
					listData.add(record);
				} else {
					if (port.getSourceId() != -1) {
						if (port.getAudioRenderer() != null) {
							port.getAudioRenderer().release();
							port.setAudioRenderer(null);
						}
						// Detach comes before delete, and the id is reset to -1 so a later pass
						// skips this port.
						avSession.AudioMixerPortDettach(audioMixerId, port.getSourceId());
						avSession.AudioMixerPortDelete(audioMixerId, port.getSourceId());
						port.setSourceId(-1);
					}
				}
			}

			// Port records are added as they are, while selected sources are added as copies.
			for (BaseCapture record : activePorts) {
				listData.add(record.getDeviceInfo());
			}
		}
		return listData;
	}

	private void unregisterNetworkReceiver() {
		try {
			if (networkReceiver != null) {
				context.unregisterReceiver(networkReceiver);
			}
		} catch (Exception ignore) {
		}
	}

	/**
	 * 删除布局
	 */
	private void removeLogoOverlay() {
		if (selectedItem != null && selectedItem.getStartIndex() != -1) {

			// A start index of -1 means no overlay; resetting it makes a second call a no-op.
			avSession.VideoMixerMosaicDeleteOverlay(videoMixerId, mosaicId, selectedItem.getStartIndex());
			selectedItem.setStartIndex(-1);
		}
	}
}
