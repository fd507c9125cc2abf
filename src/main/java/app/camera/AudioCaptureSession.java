/*
 * Feeds audio from a file into a raw-audio capturer of the AV session at a steady pace. The
 * constructor creates the capturer and sets its codec. setSoundFile records the source, starts the
 * capturer if needed and replaces any running feed thread. The feed thread skips a 150-byte
 * header, then reads 2400-byte chunks and sends each to the capturer until end of stream or until
 * stopCapture clears the shared started flag. release stops capture and deletes the capturer,
 * leaving capturerId at -1 so later start and stop calls skip the native calls.
 */
package app.camera;

import android.content.Context;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.base.LiveManager;
import app.media.Logger2;
import app.stream.SourceRecord;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.almenex.api.AUDIO_CODEC_TYPE;
import org.almenex.api.AVSession;
import org.almenex.api.MEDIA_TYPE;

/**
 * 音频捕获会话管理
 */
public class AudioCaptureSession extends CaptureBase {
	private static final String TAG = "cd.d0";

	private Thread feedThread;
	/**
	 * -1 means no capturer; every native call checks it, and release resets it to -1 after
	 * deleting.
	 */
	private int capturerId = -1;
	private String filePath;
	private int rawResId;

	public AudioCaptureSession(Context context, SourceRecord sourceRecord, AVSession avSession) {
		super(context, sourceRecord, avSession);

		this.capturerId = session.AudioCapturerCreate("SoundEffectCapture", MEDIA_TYPE.MEDIA_RAW_AUDIO.swigValue());
		session.AudioCapturerSetCodec(this.capturerId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), 48000, 16, 1);
	}

	@Override
	public int getCameraId() {
		return this.capturerId;
	}

	@Override
	public void register() {
	}

	@Override
	public void unregister() {
	}

	@Override
	public void startCapture() {
		if(LiveManager.isDebugEnabled()) {
			Logger2.debug(TAG, "startCapture");
		}
		// A repeat start only clears paused, so the capturer is started once per started period.
		if(started) {
			this.paused = false;
			return;
		}

		started = true;

		if(this.capturerId != -1) {

			session.AudioCapturerStart(this.capturerId);

		}
	}

	@Override
	public int getCaptureHandle() {
		return -1;
	}

	public void setSoundFile(String f) {
		this.filePath = f;
		this.rawResId = -1;
		// Starting capture here lets the feed thread run without a separate startCapture. Clearing rawResId
		// makes the file path the one used.
		if(!started) {
			startCapture();
		}

		restartFeedThread();
	}

	@Override
	public InputType getDevice() {
		return this.sourceRecord.getVideoSource();
	}

	@Override
	public void release() {
		super.release();
		if(LiveManager.isDebugEnabled()) {
			Logger2.debug(TAG, "release");
		}

		stopCapture();

		if(this.capturerId != -1) {

			session.AudioCapturerDelete(this.capturerId);
			this.capturerId = -1;

		}
	}

	@Override
	public void stopCapture() {
		if(LiveManager.isDebugEnabled()) {
			Logger2.debug(TAG, "stopCapture");
		}
		if(!started) {
			return;
		}

		started = false;

		if(this.capturerId != -1) {

			session.AudioCapturerStop(this.capturerId);

		}
	}

	@Override
	public SourceRecord getDeviceInfo() {
		return this.sourceRecord;
	}
	@Override
	public DeviceType getStreamInfo() {
		return this.sourceRecord.getAudioSrcRecord().getType();
	}

	private void restartFeedThread() {
		// Interrupting the old thread ends it at its next sleep, which throws
		// InterruptedException; the new thread then reopens the source and reads it from the
		// beginning.
		if(this.feedThread != null) {
			this.feedThread.interrupt();
			this.feedThread = null;
		}

		if(started) {
			this.feedThread = new Thread(new CaptureFeedRunnable());
			this.feedThread.start();
		}
	}

	private class CaptureFeedRunnable implements Runnable {

		@Override
		public void run(){
			InputStream in = null;
			long start, duration;
			byte[] buffer = new byte[2400];
			int len;

			try {
				// If opening the source throws, in stays null and the check below returns without
				// feeding anything.
				if(AudioCaptureSession.this.rawResId != -1) {
					in = AudioCaptureSession.this.context.getResources().openRawResource(AudioCaptureSession.this.rawResId);
				} else if(AudioCaptureSession.this.filePath != null) {
					in = new FileInputStream(AudioCaptureSession.this.filePath);
				} else {
					if(LiveManager.isDebugEnabled()) {
						Logger2.error(TAG, " file path is null, pars error.");
					}
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				if(LiveManager.isDebugEnabled()) {
					Logger2.error(TAG, " file path is null, pars error.");
				}
			}

			if(in == null) {
				return;
			}

			try {
				/**
				 * 跳过头部
				 */
				in.skip(150);
				// stopCapture clears started, so the loop ends at its next check; end of stream
				// (read returns -1) also ends it, and the finally block closes the stream in every
				// case.
				while (started) {
					start = System.currentTimeMillis();
					len = in.read(buffer);
					if (len < 0) {
						return;
					} else {
						session.AudioCapturerSendRawAudio(AudioCaptureSession.this.capturerId, buffer, len);
						// Paces each chunk to about 25 ms: if reading and sending took 5 ms,
						// duration is 20 and the thread sleeps 19 ms; at 24 ms or more it does not
						// sleep at all.
						duration = 25l - (System.currentTimeMillis() - start);
						if (duration - 1 > 0) {
							Thread.sleep(duration - 1);
						}
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
