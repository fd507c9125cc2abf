/*
 * Plays incoming PCM audio frames through an Android AudioTrack and builds that track again
 * whenever the sample format changes. In the main role, where no source record is set, the
 * byte-array RenderFrame hands each frame to registered callbacks. It then queues the frame in
 * mAudioDataBuf, either directly or through the noise-suppression callback, and
 * RendererAudioThread drains that queue into the track. In the source-record role it instead
 * computes a 0–100 level from a spectrum of every fourth frame and publishes it through
 * ListenerRegistry. The caller's thread and the playback thread share mAudioTrack, isStart and the
 * queue. restart() only sets a flag that the next byte-array frame acts on, and release() tears
 * everything down.
 */
package com.sn.stream.renderer;

import app.base.LiveManager;

import app.media.ByteQueue;
import app.media.DeviceInfo2;
import app.media.Logger2;
import app.media.SpectrumAnalyzer;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.SystemClock;

import com.android.uac.UACSDK;
import com.hm.ns.NsUtil;

import app.audio.type.DeviceType;
import app.audio.type.ColorFormat;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.StringTokenizer;

import app.stream.SourceRecord;
import app.stream.StreamSettings;

import app.stream2.StreamManager;

import org.almenex.api.AudioRenderer;

import app.dispatch.ListenerRegistry;

import noise.NsHelper;

/**
 * An instance works in one of two roles, chosen by whether it was built with a SourceRecord; many
 * branches below test mSourceRecord for null to pick the role.
 */
public class MainAudioRenderer extends AudioRenderer {
	private final static String LOGTAG = MainAudioRenderer.class.getName();

	private FileOutputStream fos;

	/**
	 * Format fields stay at -1 until the first frame arrives, so checkIsChange reports a change
	 * then and the first frame always triggers init().
	 */
	private int mBitsPerSample = -1;
	private int mSampleRate = -1;
	private int mNumberOfChannels = -1;

	private AudioTrack mAudioTrack = null;
	private ByteBuffer mInputBuffer = null;

	private boolean mCanPlayAudio = true;

	private SourceRecord mSourceRecord = null;

	private boolean mIsMute = false;
	private boolean mIsLocalConference = false;

	/**
	 * Id of the input bus device last published as a system property; checkInBus compares against
	 * it to spot a changed bus.
	 */
	private int mInBus = -1;

	private int mMaxFFTSample = 50;
	/**
	 * Frame counter for the source-record path; only frames where the count before incrementing is
	 * a multiple of 4 are metered.
	 */
	private long frameCnt = 0;
	/**
	 * Timestamp of the last handoff to playback, used with MIN_PALY_TIME_MS to space consecutive
	 * handoffs at least 10 ms apart.
	 */
	long audioTime = 0;
	long audioPlayTime = 0;
	private long MIN_PALY_TIME_MS = 10;

	/**
	 * Selects an offset of 2 added to the level meter; isAdd3 selects 3, and otherwise 6 is added.
	 */
	private boolean isAdd2 = LiveManager.isTysxFamily() || LiveManager.isV66yd() || LiveManager.isV68yd() || LiveManager.isV66Lt() || LiveManager.isTysxHdModel()
			|| LiveManager.isTysxGjModel() || LiveManager.isKuaishou() || LiveManager.isV68syedu() || (LiveManager.isGrandvNewFamily() && !LiveManager.isV88pro())
			|| LiveManager.isV88cbmt() || LiveManager.isV88vsbox() || LiveManager.isV88max8();
	private boolean isAdd3 = LiveManager.isLungcare() || LiveManager.isConferenceModel();

	private NsUtil mNsUtil = null;
	/**
	 * -1 means no noise suppressor exists; the byte-array RenderFrame creates one lazily and
	 * resetNs returns the handle to -1.
	 */
	private long mNsHandle = -1;
	private ByteBuffer mNsByteBuffer = null;
	/**
	 * Receives suppressed audio and queues a copy for the playback thread; once 20 chunks are
	 * waiting it clears the whole queue and drops the chunk it just got.
	 */
	private NsHelper.NsDataCallback mNSCallback = new NsHelper.NsDataCallback() {
		@Override
		public void onData(long handler, ByteBuffer data, int datalen) {
			if (data != null) {
				byte[] mTempData = new byte[datalen];
				data.position(0);
				data.get(mTempData);

				// 最多缓冲 20 帧，超过则清空
				if (mAudioDataBuf.size() < 20) {
					mAudioDataBuf.append(mTempData, datalen);
				} else {
					mAudioDataBuf.clear();
				}

			}

		}

	};

	/**
	 * A default of 5 maps to a factor of 1.0 in updateVolumePer.
	 */
	private int mAudioVolume = 5;
	float mVolumePer = 1.0f;

	// 如果是背景音量的话 范围就需要除于 7；
	// 其他情况则需要除于 10；

	private ArrayList<AudioDataCallback> mAudioDataCallbackList = new ArrayList<MainAudioRenderer.AudioDataCallback>();

	public MainAudioRenderer() {
	}

	/**
	 * Set by restart() and consumed only by the byte-array RenderFrame, which calls init() on its
	 * next frame.
	 */
	private boolean isRestart = false;

	public void restart() {
		isRestart = true;
	}

	/**
	 * -1 means no session; any other value is passed to the AudioTrack constructor in init().
	 */
	private int mSessionId = -1;

	public void onAudioRecordSessionId(int sessionId) {
		Logger2.debug(LOGTAG, "PhoneAudioCapture onAudioRecordSessionId");
		mSessionId = sessionId;
		this.restart();
	}

	/**
	 * Builds a source-record instance and computes the volume factor up front, because that factor
	 * depends on the source's device type.
	 */
	public MainAudioRenderer(SourceRecord renderer) {
		mSourceRecord = renderer;
		updateVolumePer();
	}

	// 检测当前声音的格式，确定是否需要再次装配播放器
	private boolean checkIsChange(int bits_per_sample, int sample_rate, int channels) {
		if (mBitsPerSample == -1 || mSampleRate == -1 || mNumberOfChannels == -1)
			return true;
		else if (mBitsPerSample != bits_per_sample || mSampleRate != sample_rate || mNumberOfChannels != channels)
			return true;
		else
			return false;
	}

	// 设置播放格式
	private int getAudioFormat() {
		// Any value other than 8, including -1, 24 or 32, maps to 16-bit PCM.
		if (mBitsPerSample != 8) {
			return android.media.AudioFormat.ENCODING_PCM_16BIT;
		} else {
			return android.media.AudioFormat.ENCODING_PCM_8BIT;
		}
	}

	private int getChannelConfig() {
		// Channel counts other than 1 or 2, for example 6, fall back to mono.
		if (mNumberOfChannels == 1) {
			return android.media.AudioFormat.CHANNEL_OUT_MONO;
		} else if (mNumberOfChannels == 2) {
			return android.media.AudioFormat.CHANNEL_OUT_STEREO;
		} else {
			return android.media.AudioFormat.CHANNEL_OUT_MONO;
		}
	}

	private RendererAudioThread mRendererAudioThread = null;

	public class RendererAudioThread extends Thread {
		private ColorFormat mGLReadYUVType = LiveManager.getGlReadYuvType();

		@Override
		public void run() {
			if (LiveManager.isDebugEnabled())
				Logger2.debug(LOGTAG, "RendererAudioThread start");

			// Largest backlog tolerated before the queue is flushed: 10 when the pointer check
			// passes, else 5.
			int max_handler_audio_cnt = LiveManager.pointerReady() ? 10 : (5);

			while (isStart) {
				try {
					// Without a track, or while playback is blocked or local conference is on, the
					// iteration is skipped and the loop runs again until isStart turns false.
					if (mAudioTrack == null || !mCanPlayAudio || mIsLocalConference) {
						continue;
					}

					byte[] data = null;
					// In this mode frames are held back until more than five are queued, so
					// playback always keeps a small cushion.
					if (LiveManager.pointerReady() && mGLReadYUVType == ColorFormat.Encodec_decode_yuv) {
						if (mAudioDataBuf.size() > 5) {
							data = mAudioDataBuf.poll();
						} else {
							data = null;
						}
					} else {
						data = mAudioDataBuf.poll();
					}

					if (data != null) {
						mAudioTrack.write(data, 0, data.length);
					} else {
						try {
							// A short sleep when nothing is queued keeps the loop from spinning on
							// an empty queue.
							Thread.sleep(2);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					// With a limit of 10, an eleventh queued chunk flushes everything, trading a
					// short dropout for lower latency.
					if (mAudioDataBuf.size() > max_handler_audio_cnt) {
						if (LiveManager.isDebugEnabled()) {
							Logger2.debug(LOGTAG, "mAudioDataBuf.size() = " + mAudioDataBuf.size() + ", clear.");
						}
						mAudioDataBuf.clear();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Leftover audio is discarded so a later thread doesn't play stale frames.
			mAudioDataBuf.clear();
			if (LiveManager.isDebugEnabled())
				Logger2.debug(LOGTAG, "RendererAudioThread end");

		}
	}

	private void startRendererAudioThread() {
		// A new thread is started only when none is alive, so repeated init() calls don't create
		// parallel writers to the same track.
		if (mRendererAudioThread == null || !mRendererAudioThread.isAlive()) {
			mRendererAudioThread = new RendererAudioThread();
			mRendererAudioThread.setPriority(Thread.MAX_PRIORITY);
			mRendererAudioThread.setName("RendererAudioThread");
			mRendererAudioThread.start();
		}
	}

	private void stopRendererAudioThread() {
		try {
			if (mRendererAudioThread != null && mRendererAudioThread.isAlive()) {
				// Interrupting only wakes a pending sleep; the loop exits once isStart is false,
				// which release() sets before calling this.
				mRendererAudioThread.interrupt();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mRendererAudioThread = null;
		mAudioDataBuf.clear();
	}

	private UACSDK mUACSDK = null;
	private ByteBuffer mUACByteBuf = null;
	private int mUACCardId = -1;

	/**
	 * 初始化播放的播放器
	 */
	private void init() {
		// A source-record instance only builds a track when the U or T flag is set and its audio
		// source is of Conference type; an instance without a record always proceeds.
		if (mSourceRecord != null && ((!LiveManager.isFlagU() && !LiveManager.isFlagT()) || mSourceRecord.getAudioSrcRecord() == null || mSourceRecord.getAudioSrcRecord().getType() != DeviceType.Conference)) {
			return;
		}

		StreamSettings mAudioParams = LiveManager.getInstance(LiveManager.getAppContext()).getAudioParams();
		// UAC mirroring is set up only while the stream settings report muted and local conference
		// is off; getUACAudioCardId returning -1 means no SDK is created.
		if (mAudioParams != null && mAudioParams.isMuted() && !mIsLocalConference) {

			int cardId = getUACAudioCardId();

			// If the card id changed, for example from 1 to 2, the SDK bound to the old card is
			// stopped and dropped before a new one is bound.
			if (mUACCardId != -1 && mUACCardId != cardId && mUACSDK != null) {
				mUACSDK.stop();
				mUACSDK.deinit();
				mUACSDK = null;
			}
			mUACCardId = cardId;

			if (mUACCardId != -1 && mUACSDK == null) {
				mUACSDK = new UACSDK();
				mUACSDK.init(mUACCardId, 0, mNumberOfChannels, mSampleRate, mBitsPerSample);
				mUACSDK.start();

				if (LiveManager.isDebugEnabled()) {
					Logger2.debug(LOGTAG, "UACSDK init start card=" + mUACCardId + ", channels=" + mNumberOfChannels + ", rate=" + mSampleRate + ", bits=" + mBitsPerSample);
				}
			}

		}

		try {
			// The old track is stopped and released before the new one is built, so a format
			// change never leaves two tracks open.
			if (mAudioTrack != null) {

				try {
					mAudioTrack.stop();
					mAudioTrack.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
				mAudioTrack = null;

			}

			int channelConfig = this.getChannelConfig();
			int audioFormat = this.getAudioFormat();
			// An unsupported rate or format makes the AudioTrack constructor throw; the catch
			// below turns that into a restart request for the next frame.
			int minBufferSize = AudioTrack.getMinBufferSize(mSampleRate, channelConfig, audioFormat);

			// These model families use a fixed numeric stream type; all others use the music
			// stream.
			if (LiveManager.isGrandvNewFamily() || LiveManager.isGrandvGoogle()) {
				// 流类型 11
				if (mSessionId == -1) {
					mAudioTrack = new AudioTrack(11, mSampleRate, channelConfig, audioFormat, minBufferSize, AudioTrack.MODE_STREAM);
				} else {
					mAudioTrack = new AudioTrack(11, mSampleRate, channelConfig, audioFormat, minBufferSize, AudioTrack.MODE_STREAM, mSessionId);
				}
			} else {
				if (mSessionId == -1) {
					mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate, channelConfig, audioFormat, minBufferSize, AudioTrack.MODE_STREAM);
				} else {
					mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate, channelConfig, audioFormat, minBufferSize, AudioTrack.MODE_STREAM, mSessionId);
				}
			}

			// On pro models the first bus-type input device's id is published as a system property
			// and remembered, and outside the listed families the first bus-type output becomes
			// the track's preferred device.
			if (LiveManager.isProModel()) {
				AudioManager mAudioManager = (AudioManager) LiveManager.getAppContext().getSystemService(Context.AUDIO_SERVICE);
				AudioDeviceInfo[] deviceInfo = mAudioManager.getDevices(AudioManager.GET_DEVICES_INPUTS);
				for (AudioDeviceInfo device : deviceInfo) {
					if (device.getType() == AudioDeviceInfo.TYPE_BUS) {
						if (LiveManager.isDebugEnabled()) {
							Logger2.debug(LOGTAG, "===== in device.getId=" + device.getId());
						}
						if (LiveManager.isGrandvGoogle()) {
							DeviceInfo2.execForOutput("setprop vir.inbus.id " + device.getId());
						} else {
							DeviceInfo2.sendCommand(LiveManager.getAppContext(), "setprop vir.inbus.id " + device.getId());
						}

						mInBus = device.getId();
						break;
					}
				}

				if (!LiveManager.isGrandvNewFamily() && !LiveManager.isGrandvGoogle()) {
					deviceInfo = mAudioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
					for (AudioDeviceInfo device : deviceInfo) {
						if (device.getType() == AudioDeviceInfo.TYPE_BUS) {
							if (LiveManager.isDebugEnabled()) {
								Logger2.debug(LOGTAG, "===== out device.getId=" + device.getId());
							}
							mAudioTrack.setPreferredDevice(device);
							break;
						}
					}
				}

			}

			Logger2.debug(LOGTAG, "mSessionId = " + mSessionId);
			// isStart is set only after play() succeeds, so the playback thread never starts
			// against a track that failed to start.
			mAudioTrack.play();
			isStart = true;

			if (!mIsLocalConference) {
				startRendererAudioThread();
			}

			checkInBus();

		} catch (Exception e) {
			e.printStackTrace();
			if (LiveManager.isDebugEnabled()) {
				Logger2.debug(LOGTAG, "Exception msg= " + e.getMessage());
			}
			// Requests another init() on the next byte-array frame rather than retrying here.
			restart();
		}
	}

	/**
	 * Schedules one check 10 seconds after each init(); if the first bus input's id no longer
	 * matches mInBus, it republishes the id and requests a rebuild, and it does nothing if
	 * release() ran meanwhile.
	 */
	private void checkInBus() {
		if (LiveManager.isProModel()) {
			LiveManager.getWorkHandler().postDelayed(new Runnable() {
				@Override
				public void run() {

					if (!isStart) {
						return;
					}

					if (LiveManager.isProModel()) {
						AudioManager mAudioManager = (AudioManager) LiveManager.getAppContext().getSystemService(Context.AUDIO_SERVICE);
						AudioDeviceInfo[] deviceInfo = mAudioManager.getDevices(AudioManager.GET_DEVICES_INPUTS);
						for (AudioDeviceInfo device : deviceInfo) {
							if (device.getType() == AudioDeviceInfo.TYPE_BUS) {
								if (LiveManager.isDebugEnabled()) {
									Logger2.debug(LOGTAG, "===== check in device.getId=" + device.getId());
								}

								if (mInBus != device.getId()) {
									if (LiveManager.isGrandvGoogle()) {
										DeviceInfo2.execForOutput("setprop vir.inbus.id " + device.getId());
									} else {
										DeviceInfo2.sendCommand(LiveManager.getAppContext(), "setprop vir.inbus.id " + device.getId());
									}
									mInBus = device.getId();
									restart();
								}

								break;
							}
						}
					}

				}
			}, 10 * 1000);
		}
	}

	/**
	 * Volatile because init() and release() write it on the caller's thread while the playback
	 * thread and the delayed check read it.
	 */
	private volatile boolean isStart = false;

	/**
	 * Frame queue shared by the byte-array RenderFrame, the noise callback and the playback
	 * thread; each writer clears it once its limit is reached.
	 */
	private ByteQueue mAudioDataBuf = new ByteQueue();

	@Override
	public ByteBuffer GetFrameBuffer() {
		if (LiveManager.isDebugEnabled())
			Logger2.debug(LOGTAG, "GetFrameBuffer");

		if (mInputBuffer == null)
			mInputBuffer = ByteBuffer.allocateDirect(5 * 1024);

		return mInputBuffer;
	}

	/**
	 * 绘制 GetFrameBuffer 中的声音
	 */
	@Override
	public int RenderFrame(int len, int bits_per_sample, int sample_rate, int channels, int raw) {
		// Writes straight to the track and bypasses the queue and playback thread; writes are
		// skipped while StreamManager reports a mobile source.
		if (len > 0 && mInputBuffer != null) {
			if (LiveManager.isDebugEnabled())
				Logger2.debug(LOGTAG, "RenderFrame audio_data.size : " + len + "  bits_per_sample : " + bits_per_sample + "  sample_rate : " + sample_rate + "  channels : " + channels
						+ "  raw : " + raw);
			if (checkIsChange(bits_per_sample, sample_rate, channels)) {
				mBitsPerSample = bits_per_sample;
				mSampleRate = sample_rate;
				mNumberOfChannels = channels;

				init();
			}

			if (mAudioTrack != null && !StreamManager.hasMobileSource()) {
				// A newly allocated direct buffer's limit equals its capacity, so a 6000-byte
				// frame is cut to 5120 bytes.
				if (mInputBuffer.limit() < len) {
					if (LiveManager.isDebugEnabled())
						Logger2.warn(LOGTAG, "RenderFrame mInputBuffer.limit < inlen, mInputBuffer.limit : " + mInputBuffer.limit() + " inlen : " + len);
					len = mInputBuffer.limit();
				}
				byte[] buf = new byte[len];
				mInputBuffer.position(0);
				mInputBuffer.get(buf);
				mAudioTrack.write(buf, 0, len);
			}

		} else {
			if (LiveManager.isDebugEnabled())
				Logger2.warn(LOGTAG, "RenderFrame in == null , len : " + len + "  bits_per_sample : " + bits_per_sample + "  sample_rate : " + sample_rate + "  channels : " + channels
						+ "  raw : " + raw);
			return -1;
		}
		return 0;
	}

	/**
	 * 绘制声音
	 */
	@Override
	public int RenderFrame(ByteBuffer in, int len, int bits_per_sample, int sample_rate, int channels, int raw) {
		// Reads len bytes from the buffer's current position and advances it; the buffer must hold
		// at least len bytes there.
		if (in != null && len > 0) {
			if (LiveManager.isDebugEnabled())
				Logger2.debug(LOGTAG, "RenderFrame audio_data.size : " + len + "  bits_per_sample : " + bits_per_sample + "  sample_rate : " + sample_rate + "  channels : " + channels
						+ "  raw : " + raw);
			if (checkIsChange(bits_per_sample, sample_rate, channels)) {
				mBitsPerSample = bits_per_sample;
				mSampleRate = sample_rate;
				mNumberOfChannels = channels;

				init();
			}

			if (mAudioTrack != null && !StreamManager.hasMobileSource()) {
				byte[] buf = new byte[len];
				in.get(buf);

				mAudioTrack.write(buf, 0, buf.length);
			}

		} else {
			if (LiveManager.isDebugEnabled())
				Logger2.warn(LOGTAG, "RenderFrame in == null , len : " + len + "  bits_per_sample : " + bits_per_sample + "  sample_rate : " + sample_rate + "  channels : " + channels
						+ "  raw : " + raw);
			return -1;
		}
		return 0;
	}

	/**
	 * Only the main instance registers with ListenerRegistry; release() unregisters it the same
	 * way.
	 */
	public void addListener() {
		if (mSourceRecord == null) {
			ListenerRegistry.getInstance().register(this);
		}
	}

	public void removeAudioDataCallback(AudioDataCallback callback) {
		synchronized (mAudioDataCallbackList) {
			mAudioDataCallbackList.remove(callback);
		}
	}

	public void addAudioDataCallback(AudioDataCallback callback) {
		synchronized (mAudioDataCallbackList) {
			if (!mAudioDataCallbackList.contains(callback)) {
				mAudioDataCallbackList.add(callback);
				if (mSourceRecord == null) {
					if (mBitsPerSample != -1 && mSampleRate != -1 && mNumberOfChannels != -1) {
						callback.onAudioParas(mBitsPerSample, mSampleRate, mNumberOfChannels);
					}
				}
			}
		}
	}

	/**
	 * Turning playback off performs a full release(); turning it back on from off requests a
	 * rebuild on the next frame, and setting true twice does nothing extra.
	 */
	public void setCanPlayAudio(boolean canPlayAudio) {

		boolean restart = canPlayAudio && !mCanPlayAudio;

		mCanPlayAudio = canPlayAudio;
		if (!canPlayAudio) {
			this.release();
		}

		if (restart)
			this.restart();

	}

	/**
	 * While set, the playback thread idles, frames aren't queued and init() won't start the
	 * thread.
	 */
	public void setLocalConference(boolean isLocalConference) {
		mIsLocalConference = isLocalConference;
	}

	/**
	 * Muting a source record pushes a 0 level at once instead of waiting for the next metered
	 * frame.
	 */
	public void setMute(boolean mute) {
		mIsMute = mute;
		if (mSourceRecord != null) {
			ListenerRegistry.getInstance().notifyItemFlag(mSourceRecord, 0);
		}

	}

	public boolean isMute() {
		return mIsMute;
	}

	/**
	 * Main entry for byte-array frames; what happens next depends on the instance's role, the mute
	 * and play flags and the recording permission.
	 */
	public int RenderFrame(byte[] data, int len, int bits_per_sample, int sample_rate, int channels, int raw) {

		if (data != null && len > 0) {

			// A pending restart is handled before the format check, so a rebuild requested by
			// init()'s catch or by checkInBus happens on the next frame.
			if (isRestart) {
				isRestart = false;
				Logger2.debug(LOGTAG, "restart");
				init();
			}

			// A format change is handled only while playback is allowed; the suppressor is reset
			// because it was set up for the old rate and channel count, and callbacks learn the
			// new parameters before receiving data in that format.
			if (mCanPlayAudio && checkIsChange(bits_per_sample, sample_rate, channels)) {
				resetNs();
				mBitsPerSample = bits_per_sample;
				mSampleRate = sample_rate;
				mNumberOfChannels = channels;

				init();
				if (mSourceRecord == null) {
					if (mBitsPerSample != -1 && mSampleRate != -1 && mNumberOfChannels != -1) {
						synchronized (mAudioDataCallbackList) {
							if (mAudioDataCallbackList != null && !mAudioDataCallbackList.isEmpty()) {
								for (AudioDataCallback callback : mAudioDataCallbackList) {
									callback.onAudioParas(mBitsPerSample, mSampleRate, mNumberOfChannels);
								}
							}
						}
					}
				}
			}

			// Callbacks get every frame, even when muted, blocked or in local conference.
			if (mSourceRecord == null) {
				synchronized (mAudioDataCallbackList) {
					if (mAudioDataCallbackList != null && !mAudioDataCallbackList.isEmpty()) {
						for (AudioDataCallback callback : mAudioDataCallbackList) {
							callback.onAudioData(data, len);
						}
					}
				}

				if (mAudioTrack != null && mCanPlayAudio && !mIsLocalConference && !mIsMute) {
					// When recording is allowed, frames go through noise suppression and reach the
					// queue only via mNSCallback; otherwise they are queued directly and mirrored
					// to the UAC SDK.
					if (LiveManager.isRecordingAllowed()) {
						if (mNsHandle == -1) {
							mNsUtil = new NsUtil();
							mNsHandle = mNsUtil.create(0);
							// The direct buffer is sized to the first frame and grown below
							// whenever a larger frame arrives.
							mNsByteBuffer = ByteBuffer.allocateDirect(len);

							int ans = mNsUtil.addns(mNsHandle, 2, mSampleRate, mNumberOfChannels);
							if (LiveManager.isDebugEnabled()) {
								Logger2.debug(LOGTAG, "addns result=" + ans + ", mSampleRate=" + mSampleRate + ", mNumberOfChannels=" + mNumberOfChannels);
							}

							NsHelper.setCallback(mNSCallback);

						}

						if (mNsByteBuffer != null) {
							if (mNsByteBuffer.capacity() < len) {
								mNsByteBuffer = ByteBuffer.allocateDirect(len);
							}
							mNsByteBuffer.position(0);
							mNsByteBuffer.put(data, 0, len);

							mNsUtil.write(mNsHandle, mNsByteBuffer, len);
						}
					} else {

						// At 20 or more queued chunks the queue is cleared and the current frame
						// is dropped too; only frames that were queued are mirrored to UAC.
						if (mAudioDataBuf.size() < 20) {
							mAudioDataBuf.append(data, len);

							if (mUACSDK != null) {
								if (mUACByteBuf == null || mUACByteBuf.capacity() < len) {
									mUACByteBuf = ByteBuffer.allocateDirect(len);
								}
								mUACByteBuf.position(0);
								mUACByteBuf.put(data, 0, len);
								mUACSDK.write(mUACByteBuf, len);
								if (LiveManager.isDebugEnabled()) {
									Logger2.debug(LOGTAG, "UACSDK write len=" + len);
								}
							}

						} else {
							mAudioDataBuf.clear();
						}
					}

					// 限制两次送入数据之间的最短间隔
					audioPlayTime = SystemClock.elapsedRealtime() - audioTime;
					// If the previous handoff was 4 ms ago, this sleeps 6 ms on the caller's
					// thread; an elapsed time of 0 ms or 10 ms and more causes no sleep.
					if (audioPlayTime < MIN_PALY_TIME_MS && audioPlayTime > 0) {
						try {
							Thread.sleep(MIN_PALY_TIME_MS - audioPlayTime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					audioTime = SystemClock.elapsedRealtime();
				}
			} else {
				// Source-record instances play directly only for Conference sources under the U or
				// T flag; all of them go on to the level meter.
				if (((LiveManager.isFlagU() || LiveManager.isFlagT())) && mSourceRecord.getAudioSrcRecord() != null && mSourceRecord.getAudioSrcRecord().getType() == DeviceType.Conference) {
					if (mAudioTrack != null && mCanPlayAudio && !mIsMute) {
						mAudioTrack.write(data, 0, len);
					}
				}

				// 每 4 帧计算一次音量
				if (frameCnt++ % 4 != 0) {
					return 0;
				}
				// 1、计算FFT
				int sampleCount = 128;
				// Takes 128 samples into the spectrum and keeps the largest of the first 10
				// magnitudes as the peak.
				int[] orgAmpAll = SpectrumAnalyzer.computeMagnitudes(data, sampleCount);

				int ampValue = 0;
				for (int i = 0; i < 10; i++) {
					int value = orgAmpAll[i];
					ampValue = Math.max(ampValue, value);
				}

				// 2、计算数据谱 范围-》实时音量的范围
				int volume = ampValue * 2;
				if (volume > 100) {// 简单暴力的做法
					volume = 100;
				}

				// 3、音量大小系数
				volume *= mVolumePer;

				if (isAdd2) {
					int addValue = 2;
					volume += addValue;
				} else if (isAdd3) {
					int addValue = 3;
					volume += addValue;
				} else {
					int addValue = 6;
					volume += addValue;
				}

				if (volume > 100) {
					volume = 100;
				}

				// A muted source always reports 0; a volume setting of 0 also reports 0 but still
				// sends the notification.
				if (mIsMute == true) {
					ListenerRegistry.getInstance().notifyItemFlag(mSourceRecord, 0);
				} else {
					if (mAudioVolume == 0) {
						volume = 0;
					}
					ListenerRegistry.getInstance().notifyItemFlag(mSourceRecord, volume);
				}

			}

		} else {
			if (LiveManager.isDebugEnabled())
				Logger2.warn(LOGTAG, "RenderFrame in == null , len : " + len + "  bits_per_sample : " + bits_per_sample + "  sample_rate : " + sample_rate + "  channels : " + channels
						+ "  raw : " + raw);

			return -1;
		}
		return 0;
	}

	/**
	 * Recomputes the factor immediately, so the next metered frame uses the new setting.
	 */
	public void setAudioVolume(int volume) {
		mAudioVolume = volume;
		updateVolumePer();
	}

	public void updateVolumePer() {
		// Background sources scale linearly up to a setting of 7 and are then cut by 0.8, so 3
		// gives (1 − 4/7) × 0.8 ≈ 0.46 and 7 or more gives 0.8. Other sources move 0.1 per step
		// around 5, so 2 gives 0.7 and 8 gives 1.3. In the code shown the factor affects only the
		// level meter.
		if (mSourceRecord != null && mSourceRecord.getAudioSrcRecord() != null && mSourceRecord.getAudioSrcRecord().getType() == DeviceType.Background) {
			if (mAudioVolume < 7) {
				mVolumePer = 1 - (7 - mAudioVolume) * 1f / 7;
			} else {
				mVolumePer = 1.0f;
			}
			mVolumePer *= 0.8;
		} else {

			if (mAudioVolume < 5) {
				mVolumePer = 1 - (5 - mAudioVolume) * 1f / 10;
			} else if (mAudioVolume > 5) {
				mVolumePer = 1 + (mAudioVolume - 5) * 1f / 10;
			} else {
				mVolumePer = 1.0f;
			}
		}
	}

	public void release() {
		Logger2.debug(LOGTAG, "release");

		// Cleared first so the playback loop and any pending bus check stop before the track is
		// torn down.
		isStart = false;

		if (mSourceRecord == null) {
			ListenerRegistry.getInstance().unregister(this);
		}

		// Each teardown step below is guarded on its own, so a failed stop still lets release,
		// meter reset, suppressor and UAC cleanup run.
		stopRendererAudioThread();

		try {
			if (mAudioTrack != null) {
				mAudioTrack.stop();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

		try {
			if (mAudioTrack != null) {
				mAudioTrack.release();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		mAudioTrack = null;

		if (mSourceRecord != null) {
			ListenerRegistry.getInstance().notifyItemFlag(mSourceRecord, 0);
		}

		resetNs();

		if (mUACSDK != null) {
			mUACSDK.stop();
			mUACSDK.deinit();
			mUACSDK = null;
			mUACByteBuf = null;

			// Resetting the card id makes the next init() read the card again and bind a fresh
			// SDK.
			mUACCardId = -1;
		}

	}

	private void resetNs() {
		try {
			if (mNsUtil != null) {
				// The callback is detached before the native objects are deleted, so no more
				// suppressed output gets queued; mNsHandle returns to -1 so the next frame creates
				// a new suppressor.
				NsHelper.setCallback(null);
				mNsUtil.deletens(mNsHandle);
				mNsUtil.delete(mNsHandle);
				mNsUtil = null;
				mNsHandle = -1;
				mNsByteBuffer = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * onAudioParas arrives on format changes before data in the new format, and
	 * addAudioDataCallback sends it at once when a format is already known.
	 */
	public interface AudioDataCallback {
		public void onAudioData(byte[] audioData, int len);

		public void onAudioParas(int bits_per_sample, int sample_rate, int channels);
	}

	/**
	 * Reads the ALSA card list line by line and returns the index token that begins the first line
	 * naming the gadget; a line whose first token isn't an integer is skipped, and -1 means no
	 * match or a read failure.
	 */
	public static int getUACAudioCardId() {
		java.util.ArrayList arrayList = new java.util.ArrayList();
		try {
			FileInputStream fileInputStream = new FileInputStream("/proc/asound/cards");
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
			String readLine = bufferedReader.readLine();
			while (readLine != null) {
				if (readLine.contains("UAC2_Gadget")) {
					StringTokenizer stringTokenizer = new StringTokenizer(readLine);
					if (stringTokenizer.hasMoreElements()) {
						int index = -1;
						try {
							index = Integer.valueOf(stringTokenizer.nextToken());
							if (LiveManager.isDebugEnabled()) {
								Logger2.debug(LOGTAG, "USB Card id=" + index + ", uacout");
							}
							bufferedReader.close();
							fileInputStream.close();
							return index;
						} catch (Exception ex) {

						}
					}
				}
				readLine = bufferedReader.readLine();
			}

			bufferedReader.close();
			fileInputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
}
