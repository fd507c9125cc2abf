/*
 * Feeds audio from a list of files into a session audio capturer. Local files are read by a
 * MediaExtractor and decoded by a MediaCodec on a background DecodeThread, which sends the PCM to
 * the capturer paced by presentation time. Paths containing "://", and local files the extractor
 * or decoder can't open, go to an IjkMediaPlayer instead. startCapture builds the FileList and
 * plays its first entry. When a file ends (decode loop exit or player completion), restartPlayback
 * moves to the next one. The started, paused and muted flags, set by the capture methods, gate
 * both paths and whether audio is sent.
 */
package app.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.almenex.api.AUDIO_CODEC_TYPE;
import org.almenex.api.AVSession;
import org.almenex.api.MEDIA_TYPE;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.base.LiveManager;
import app.base.StringResourceIds;
import app.media.Logger2;
import app.media.MediaConfig;
import app.mixer.StreamSession;
import app.stream.SourceRecord;
import app.stream2.StreamManager;
import app.dispatch.ListenerRegistry;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class FileAudioSource extends CaptureBase{
	private static final String TAG9 = "cd.d";
	
	/**
	 * Capturer handle from the session, or -1 once deleted in release; every session call below is
	 * guarded by this check.
	 */
	private int captureHandle = -1;
    private boolean muted = false;
    /**
     * Created by startPlayList and cleared and nulled by stopCapture, so code reached after a stop
     * may find it null.
     */
    private FileList fileList = null;
    private String filePath = null;
	private MediaExtractor extractor;
	private MediaCodec codec;
	private int audioTrackIndex = -1;
	/**
	 * Updated by the decode thread from the decoder's output format; the capturer is still
	 * configured with 16 bits.
	 */
	private int bitWidth = 16;
	DecodeThread decodeThread = null;
    private int retryCount = 3;
    private boolean repeat = false;
    /**
     * Wall-clock time of the first pause since the last resume, or 0 when not paused; startCapture
     * turns it into pausedDurationMillis.
     */
    private long pauseStartMillis = 0;
    /**
     * Total paused time in milliseconds, subtracted by the decode loop so samples aren't rushed
     * out after a resume.
     */
    private long pausedDurationMillis = 0;
    
	private IMediaPlayer mediaPlayer = null;
	/**
	 * Set by the player's info callback; until then, player errors mark the current file as
	 * failed.
	 */
	private boolean renderStarted = false;
	private int audioSessionId = -1;
	
	public FileAudioSource(Context context, SourceRecord info, AVSession avSession) {
		super(context, info, avSession);
    	// Starts as AAC at 44100 Hz, 16 bits, one channel; prepareDecoder and
    	// reconfigureAudioTrack later replace these with the stream's own values.
    	captureHandle = session.AudioCapturerCreate(MediaConfig.makeUniqueName("backeg_audio"), MEDIA_TYPE.MEDIA_RAW_AUDIO.swigValue());
        session.AudioCapturerSetCodec(captureHandle, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), 44100, 16, 1);
	}

	public String getFilePath() {
		return filePath;
	}

	/**
	 * Returns true whenever no exception is thrown, including when the extractor is null or the
	 * track is not audio and no codec is created.
	 */
	private boolean prepareDecoder() {
		MediaFormat format;
		int sampleRate = 0;
		int channelCount = 0;
		try {
			if (extractor != null) {
				format = extractor.getTrackFormat(audioTrackIndex);
				String mime = format.getString(MediaFormat.KEY_MIME);
				if (mime.startsWith("audio/")) {
					if (LiveManager.isDebugEnabled()) {
						Logger2.debug(TAG9, "format : " + format);
					}
					sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
					channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
					codec = MediaCodec.createDecoderByType(mime);
					codec.configure(format, null, null, 0);
					codec.start();
					if (LiveManager.isDebugEnabled()) {
						Logger2.debug(TAG9, "mSampleRate : " + sampleRate + "  mChannelCount : " + channelCount + "  mBitRate : " + bitWidth);
					}
					
					// The capturer is stopped, given the file's rate and channel count, reported
					// to the stream owner and restarted, in that order, so it doesn't run with the
					// old settings.
					if (-1 != captureHandle) {
						session.AudioCapturerStop(captureHandle);
						session.AudioCapturerSetCodec(captureHandle, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), sampleRate, 16, channelCount);
						if (LiveManager.isFlagF()) {
							StreamSession.getInstance3(context).updateBackedAudio(this);
						} else {
							StreamManager.getInstance(context).updateBackedAudio(this);
						}
						session.AudioCapturerStart(captureHandle);
					}
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private void applyPlayerOptions(IjkMediaPlayer player) {
		player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
		player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
		// 10 * 1000 * 1000 gives 10,000,000.
		player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", (10 * 1000 * 1000));
		player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
		player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5);
		player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private boolean openExtractor(String audioPath) {
		java.io.File file = new File(audioPath);
		if (!file.exists()) {
			return false;
		}
		try {
			extractor = new MediaExtractor();
			extractor.setDataSource(audioPath);
			for (int i = 0; i < extractor.getTrackCount(); i++) {
				MediaFormat format = extractor.getTrackFormat(i);
				String mime = format.getString(MediaFormat.KEY_MIME);
				Logger2.debug(TAG9, "----------audio format : " + format);
				if (mime.startsWith("audio/")) {
					audioTrackIndex = i;
					extractor.selectTrack(i);
					return true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (extractor != null) {
			extractor.release();
			extractor = null;
		}
		return false;
	}

	private void startPlayer() {
		// Any earlier player is released first, so at most one player instance is held at a time.
		releasePlayer();
		renderStarted = false;
		try {
			IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();

			IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);
			applyPlayerOptions(ijkMediaPlayer);
			mediaPlayer = ijkMediaPlayer;

			mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(IMediaPlayer iMediaPlayer) {
					Logger2.debug(TAG9, "onPrepared");

					audioSessionId = mediaPlayer.getAudioSessionId();
				}
			});

			mediaPlayer.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
				@Override
				public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sar_num, int sar_den) {
					Logger2.debug(TAG9, "onVideoSizeChanged width=" + width + ", height=" + height + ", sar_num=" + sar_num + ", sar_den=" + sar_den);
				}
			});

			mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(IMediaPlayer iMediaPlayer) {
					Logger2.debug(TAG9, "onCompletion");

					// After stopCapture the finished player is left as is and no next file is
					// started.
					if (!started) {
						return;
					}
					releasePlayer();
					restartPlayback();
				}
			});

			mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
					Logger2.debug(TAG9, "IJKMEDIA onError what=" + what + ", extra=" + extra);
					// A -10000 error code, or any error after rendering began, is only logged.
					// Earlier errors add the file to the failed set, so nextFile skips it from
					// then on.
					if (what != -10000 && !renderStarted) {
						fileList.markFailed(filePath);
						String name = null;
						if (filePath != null) {
							name = new File(filePath).getName();
						}
						ListenerRegistry.getInstance().notifyMessage(name + LiveManager.getAppContext().getString(StringResourceIds.audio_file_source_fail));
					}
					return false;
				}
			});

			mediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
				@Override
				public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
					Logger2.debug(TAG9, "IJKMEDIA onInfo what=" + what + ", extra=" + extra);

					switch (what) {
						// Info code 10005 is taken as the start of rendering: it sets
						// renderStarted, announces the path and marks it as played.
						case 10005:
							renderStarted = true;
							ListenerRegistry.getInstance().notifyValue(filePath);

							if (fileList != null) {
								fileList.markPlayed(filePath);
							}
							break;
					}
					return false;
				}
			});

			// Paths containing "://" are parsed as URIs; anything else is treated as a local file
			// path.
			Uri uri = filePath.contains("://") ? Uri.parse(filePath) : Uri.fromFile(new File(filePath));
			if (uri == null) {
				ListenerRegistry.getInstance().notifyItemText(sourceRecord, context.getString(StringResourceIds.file_path_not_exist));
				return;
			}
			if (LiveManager.isDebugEnabled()) {
				Logger2.debug(TAG9, "uri = " + uri.toString());
			}
			mediaPlayer.setDataSource(context, uri, null);
			mediaPlayer.setLooping(false);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setScreenOnWhilePlaying(true);
			// Preparation is asynchronous, so audioSessionId is only set once onPrepared has run.
			mediaPlayer.prepareAsync();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void restartPlayback() {
		// Stops the previous decode thread before the path changes, so its own end-of-run restart
		// does not also start a file.
		stopDecodeThread();

		if (fileList != null) {
			File f = fileList.nextFile();
			if (f != null) {
				this.filePath = f.getPath();
			} else {
				this.filePath = null;
			}
		}
		if (LiveManager.isDebugEnabled()) {
			Logger2.debug(TAG9, "replay file : " + this.filePath);
		}
		// A null path here means the list has ended or every entry failed, and the user is only
		// notified.
		if (started) {
			if (filePath != null) {
				playFile(filePath);
			} else {
				ListenerRegistry.getInstance().notifyMessage(LiveManager.getAppContext().getString(StringResourceIds.audio_file_source_fail));
			}
		}
	}

	/**
	 * Returns 0 when playback was handed to the player or to the decoder. Returns -1 when a local
	 * file is missing, or when it exists but the extractor can't open it; in that second case the
	 * player is still tried. A decoder that fails to start releases the extractor and also falls
	 * back to the player, returning 0.
	 */
	private int playFile(String path) {
    	this.filePath = path;
    	// Any player left from an earlier file is released before the extractor path is taken.
    	boolean is = fileList.usePlayer(filePath);
    	if (is) {
    		startPlayer();
    		return 0;
    	}else{
    		releasePlayer();
    		boolean bOpen = openExtractor(filePath);
    		if (!bOpen) {
    			boolean fileExists = new File(filePath).exists();
    			if (!fileExists) {
    				String name = null;
    				if (filePath != null) {
    					name = new File(filePath).getName();
    				}
    				ListenerRegistry.getInstance().notifyMessage(name + LiveManager.getAppContext().getString(StringResourceIds.file_path_not_exist));
					return -1;
    			} else {
					startPlayer();
					return -1;
				}
    		} else {
				boolean ok = prepareDecoder();
				if (!ok) {
					if (extractor != null) {
						extractor.release();
						extractor = null;
					}
					startPlayer();
					return 0;
				}
				startDecodeThread();

				ListenerRegistry.getInstance().notifyValue(filePath);
				return 0;
			}
		}
	}
    
	private void startPlayList(ArrayList<String> datas) {
		// The list is rebuilt from the record's paths on each start, taking the stored repeat
		// setting with it.
		fileList = new FileList(datas);
        fileList.setRepeat(repeat);
        File f = fileList.nextFile();
        if (null != f) {
        	playFile(f.getPath());
        } else {
        	ListenerRegistry.getInstance().notifyMessage(LiveManager.getAppContext().getString(StringResourceIds.audio_file_source_fail));
        }
	}

	private void startDecodeThread() {
		// A new thread is started only when none is alive. A thread still running keeps its own
		// codec and extractor, so in that case the newly prepared ones are not decoded.
		if(decodeThread == null || !decodeThread.isAlive()) {
			decodeThread = new DecodeThread();
	  		decodeThread.setPriority(Thread.MAX_PRIORITY);
	  		decodeThread.setName("AudioDecoderThread");
			decodeThread.start();
		}
	}
	
	private void stopDecodeThread() {
		if(decodeThread != null) {
			// Does not wait for the thread: it finishes its current step, releases its own codec
			// and extractor, and sees running false, so it doesn't restart playback.
			decodeThread.setRunning(false);
			decodeThread.interrupt();
			decodeThread = null;
	  	}
	}
	
	public class DecodeThread extends Thread {		
		private boolean running = true;
		// The codec and extractor of the file this thread was started for.
		private MediaCodec codec = FileAudioSource.this.codec;
		private MediaExtractor extractor = FileAudioSource.this.extractor;
	
		public void setRunning(boolean running) {
			this.running = running;
		}

		@Override
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public void run() {
			// Each file's timing starts from zero paused time.
			pausedDurationMillis = 0;
			int timeoutUs = 10000;
	        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
	        byte[] outData = null;
			try {
				if (LiveManager.isDebugEnabled()) {
					Logger2.debug(TAG9, "DecoderRunnable run");
				}

				int inputIndex;  
				int outputIndex;
				boolean first = false;
				long occurSystemTime = 0;

				while (started && running) {
					// While paused the codec is not fed or drained; the loop polls every 100 ms.
					if (paused) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}

					inputIndex = codec.dequeueInputBuffer(timeoutUs);
					if(inputIndex >= 0) {
						ByteBuffer inputBuffer = codec.getInputBuffer(inputIndex);

						int sampleSize = extractor.readSampleData(inputBuffer, 0);
						// A negative size means the extractor has no more samples, so an empty
						// end-of-stream buffer is queued instead.
						if (sampleSize < 0) {
							codec.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
						} else {
							codec.queueInputBuffer(inputIndex, 0, sampleSize, extractor.getSampleTime(), 0);
							extractor.advance();
			                
						}
					}
						outputIndex = codec.dequeueOutputBuffer(info, timeoutUs);
						if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
							if (LiveManager.isDebugEnabled()) {
								Logger2.debug(TAG9, "INFO_OUTPUT_BUFFERS_CHANGED");
							}
						} else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
	                        MediaFormat outputFormat = codec.getOutputFormat();
	                        if (LiveManager.isDebugEnabled()) {
								Logger2.debug(TAG9, "New format " + outputFormat);
							}
	                        // the decoder's output bit width is only exposed through the format's text form
	                        for (String sub : outputFormat.toString().split(",")) {
	                        	if (sub.contains("bit-width=")) {
	                        		int start = sub.indexOf("=");
	                        		bitWidth = Integer.valueOf(sub.substring(start + 1).replace("}", "").trim());
	                        		if (LiveManager.isDebugEnabled()) {
										Logger2.debug(TAG9, "New format mBitRate " + bitWidth);
									}
	                        	}
	                        }
	                    } else if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
							if (LiveManager.isDebugEnabled()) {
								Logger2.debug(TAG9, "dequeueOutputBuffer timed out!");
							}
						} else {
							ByteBuffer outputBuffer = codec.getOutputBuffer(outputIndex);  
	      
	                        // The wall-clock time of the first decoded buffer is the zero point
	                        // for pacing the rest.
	                        if (first == false) {
	                            occurSystemTime = System.currentTimeMillis();
	                            first = true;
	                        }

	                        // Muted or paused output is still drained and paced; it is just not
	                        // sent.
	                        if (-1 != captureHandle && !muted && !paused) {
	                            outData = new byte[info.size];
	                            outputBuffer.get(outData);
	                            outputBuffer.clear();
	    						session.AudioCapturerSendRawAudio(captureHandle, outData, info.size);
	                        }

	                        // wait until the sample's presentation time, not counting time spent paused
	                        long diff = 0;  
	                        // Example: a presentation time of 2,000,000 us gives 2000 ms. If 1800
	                        // ms have passed with 300 ms paused, playback is at 1500 ms, so diff
	                        // is 500 and the thread sleeps 500 ms. Sleeps are capped at 500 ms.
	                        diff = info.presentationTimeUs / 1000 - (System.currentTimeMillis() - occurSystemTime - pausedDurationMillis);
	                        if (diff > 0) {
	                            if (diff > 500) {
	                                diff = 500;
	                            }
	                            try {
	                                Thread.sleep(diff);
	                            } catch (InterruptedException e) {
	                                e.printStackTrace();
	                            }
	                        }
	      
	                        codec.releaseOutputBuffer(outputIndex, false);
	                    }  
	      
	                    // All decoded frames have been rendered, we can stop playing now  
	                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
	    					if (LiveManager.isDebugEnabled()) {
								Logger2.debug(TAG9, "OutputBuffer BUFFER_FLAG_END_OF_STREAM");
							}
							break;
	                    }  
				}
	        } catch (Exception e) {
	        	e.printStackTrace();

				// A decode failure marks the file as played, not failed, so nextFile may pick it
				// again on a repeating list.
				if (filePath != null) {
					fileList.markPlayed(filePath);
					try {
						String name = new File(filePath).getName();
						ListenerRegistry.getInstance().notifyMessage(name + LiveManager.getAppContext().getString(StringResourceIds.audio_file_source_fail));
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}
	        }

			pausedDurationMillis = 0;
			try {
				codec.stop();
				codec.release();
				// The outer fields are cleared only if they still hold this thread's objects; a
				// newer file's codec and extractor are left alone.
				if (FileAudioSource.this.codec == codec) {
					FileAudioSource.this.codec = null;
				}
				codec = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (extractor != null) {
					extractor.release();
					if (FileAudioSource.this.extractor == extractor) {
						FileAudioSource.this.extractor = null;
					}
					extractor = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// running is still true after end of stream or a decode error, so the next file is
			// started after 50 ms. After stopDecodeThread it is false and nothing follows.
			if (running) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				restartPlayback();
			}
		}
	}

	public void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
			if (LiveManager.isDebugEnabled()) {
				Logger2.debug(TAG9, "releaseMediaPlaye 333333333");
			}
		}
	}

    public void seekTo(int position) {
		// The old thread is stopped, then given 50 ms to wind down before the new file opens its
		// own extractor and codec.
		stopDecodeThread();

    	try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

    	// A valid position becomes the list's current index, so nextFile later continues after it.
    	File f = fileList.fileAt(position);
    	if (LiveManager.isDebugEnabled()) {
			Logger2.debug(TAG9, "setPosition position = " + position + ", file = " + (f != null ? f.getName() : ""));
		}
    	if (f != null) {
    		playFile(f.getPath());
    	} else {
    		ListenerRegistry.getInstance().notifyMessage(LiveManager.getAppContext().getString(StringResourceIds.audio_file_source_fail));
    	}
	}

	@Override
	public int getCameraId() {
        return captureHandle;
    }
	
	public void setRepeat(boolean repeat) {
		// Kept for lists not yet created, and passed on to the current list.
		this.repeat = repeat;
		if (fileList != null) {
			fileList.setRepeat(repeat);
		}
	}
		
	public void pushRawAudio(byte[] data, int offset, int length) {
        if (-1 != captureHandle) {
            // The offset argument is not passed on; data is sent from its start with the given
            // length.
            if (!muted && !paused) {
            	session.AudioCapturerSendRawAudio(captureHandle, data, length);
            }
        }
    }
	
	@Override
	public void register() {
	}
	
	@Override
	public void unregister() {
	}

    @Override
    public void pause() {
    	// Only the first pause since a resume records its start, so repeated pause calls don't
    	// shrink the paused total.
    	if (!paused) {
    		pauseStartMillis = System.currentTimeMillis();
		}
        super.pause();
        try {
			if (mediaPlayer != null) {
				mediaPlayer.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        ListenerRegistry.getInstance().notifyItemFlag(sourceRecord, 0);
    }

    @Override
    public void setReady(boolean ready) {
    	// The value becomes muted: true stops decoded and pushed audio from reaching the capturer.
    	muted = ready;
    }   

    @Override
    public void startCapture() {
    	if (LiveManager.isDebugEnabled()) {
			Logger2.debug(TAG9, "startCapture");
		}
        // A call while started resumes. Example: paused at 10,000 ms and resumed at 12,500 ms adds
        // 2,500 ms to the paused total.
        if (started) {
        	boolean has = pauseStartMillis > 0;
        	if (has) {
        		pausedDurationMillis += System.currentTimeMillis() - pauseStartMillis;
        		pauseStartMillis = 0;
			}
        	if (paused) {
				try {
					if (mediaPlayer != null) {
						mediaPlayer.start();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
        	paused = false;
        } else {
        	// started is set before the list starts, because playFile and the decode loop check
        	// it.
        	started = true;
        	if (-1 != captureHandle) {
				session.AudioCapturerStart(captureHandle);
			}
    		startPlayList(sourceRecord.getFilePathList());
        }
    }

    @Override
    public void stopCapture() {
    	if (LiveManager.isDebugEnabled()) {
			Logger2.debug(TAG9, "stopCapture");
		}
    	if (!started) {
    		return;
		}
    	// Clearing started makes the decode loop exit and the player's completion handler return
    	// early.
    	started = false;
    	releasePlayer();
    	if (fileList != null) {
        	fileList.clear();
        	fileList = null;
        }
		ListenerRegistry.getInstance().notifyItemIndexFlag(sourceRecord, 0, !muted);
		if (-1 != captureHandle) {
			session.AudioCapturerStop(captureHandle);
		}
    }
	    
    @Override
	public int getCaptureHandle() {
		return -1;
	}

    @Override
	public InputType getDevice() {
		return sourceRecord.getVideoSource();
	}

    @Override
	public void release() {
    	// stopCapture runs before the capturer is deleted, because it still stops the capturer
    	// through its handle.
    	super.release();
		if (LiveManager.isDebugEnabled()) {
			Logger2.debug(TAG9, "release");
		}
    	stopCapture();
    	if (-1 != captureHandle) {
        	session.AudioCapturerDelete(captureHandle);
        	captureHandle = -1;
        }
	}

	@Override
	public SourceRecord getDeviceInfo() {
		return sourceRecord;
	}

	@Override
	public DeviceType getStreamInfo() {
		// Null when the record has no audio source record.
		return sourceRecord.getAudioSrcRecord() != null ? sourceRecord.getAudioSrcRecord().getType() : null;
	}

	public void reconfigureAudioTrack(int streamType, int sampleRateInHz, int channelConfig, int audioFormat) {
		Logger2.debug(TAG9, "audioTrack streamType=" + streamType + ", sampleRateInHz=" + sampleRateInHz + ", channelConfig=" + channelConfig + ", audioFormat=" + audioFormat);
		// 4 is the mono output channel mask
		int channels = channelConfig == 4 ? 1 : 2;
		if (-1 != captureHandle) {
			session.AudioCapturerStop(captureHandle);
			session.AudioCapturerSetCodec(captureHandle, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), sampleRateInHz, 16, channels);
			if (LiveManager.isFlagF()) {
				StreamSession.getInstance3(context).updateBackedAudio(this);
			} else {
				StreamManager.getInstance(context).updateBackedAudio(this);
			}
			session.AudioCapturerStart(captureHandle);
		}
	}

	public int getAudioSessionId() {
		return audioSessionId;
	}

    /**
     * The play list of the source: files in the given order, the next one after the current (round
     * again when repeat is on), files that failed in the player left out. A network address goes
     * to the player; a local file is decoded here first.
     */
    private static class FileList {
        /**
         * Paths in the order given; index points into this list.
         */
        private final ArrayList<String> paths = new ArrayList<>();
        /**
         * Paths that failed in the player; nextFile never returns them again until clear.
         */
        private final java.util.HashSet<String> failed = new java.util.HashSet<>();
        private final java.util.HashSet<String> played = new java.util.HashSet<>();
        private boolean repeat;
        /**
         * Current position, -1 before the first file, so the first nextFile call returns entry 0.
         */
        private int index = -1;

        FileList(ArrayList<String> paths) {
            if (paths != null) {
                this.paths.addAll(paths);
            }
        }

        void setRepeat(boolean repeat) {
            this.repeat = repeat;
        }

        /** The next file after the current one that has not failed, or null at the end. */
        File nextFile() {
            // The loop runs at most once per entry, so a list whose entries have all failed
            // returns null instead of looping forever. Example: with [a, b, c], index 2 and repeat
            // on, next wraps to 0 and returns a unless a has failed. With repeat off it returns
            // null.
            for (int tried = 0; tried < paths.size(); tried++) {
                int next = index + 1;
                if (next >= paths.size()) {
                    // The index >= 0 check lets a first call on a non-repeating list wrap to entry
                    // 0.
                    if (!repeat && index >= 0) {
                        return null;
                    }
                    next = 0;
                }
                index = next;
                if (!failed.contains(paths.get(index))) {
                    return new File(paths.get(index));
                }
            }
            return null;
        }

        /** The file at the position, which becomes the current one; null when out of range. */
        File fileAt(int position) {
            if (position < 0 || position >= paths.size()) {
                return null;
            }
            index = position;
            return new File(paths.get(position));
        }

        void markFailed(String path) {
            if (path != null) {
                failed.add(path);
            }
        }

        void markPlayed(String path) {
            if (path != null) {
                played.add(path);
            }
        }

        boolean usePlayer(String path) {
            // The same "://" check startPlayer uses to choose between URI parsing and a file URI.
            return path != null && path.contains("://");
        }

        void clear() {
            paths.clear();
            failed.clear();
            played.clear();
            // Back to -1, so the next nextFile call would start at the first entry again.
            index = -1;
        }
    }
}
