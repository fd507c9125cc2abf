/*
 * Plays local files, index-listed directory segments, playlist tags and network URLs through a
 * player of the AV session, and relays player events to listeners. The constructor creates the
 * player. startCapture registers this object as the player's callback through an
 * AvCallbackForwarder and queues every source it finds; it then either plays at once or, for a
 * URL, first runs UrlResolver on a new thread whose result comes back as message 769 to
 * handleMessage, which then plays. Player callbacks update duration, seekability and progress and
 * push text and values to ListenerRegistry; player_id mirrors playerId, and both become -1 after
 * release.
 */
package app.camera;

import android.content.Context;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.base.LiveManager;
import app.base.StringResourceIds;
import app.media.Logger2;
import app.media.MediaConfig;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import com.sn.stream.media.AvCallbackForwarder;
import app.dispatch.ListenerRegistry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.almenex.api.AVSession;
import android.os.Bundle;
import android.os.Message;
import java.util.Iterator;
import org.almenex.api.AV_ST;
import app.stream2.StreamManager;
import provider.IStorageProvider;
import app.dispatch.CaptureListener;
import app.dispatch.DeviceEventBus;

/**
 * 播放器会话管理类
 */
public class PlayerSession extends CaptureBase implements CaptureListener {
	private static final String TAG = "cd.c";

	private int playerId = -1;
	private boolean autoPlay = false;
	private AvCallbackForwarder callback = null;
	private String currentFilePath = null;

	public PlayerSession(Context context, SourceRecord sourceRecord, AVSession avSession) {
		super(context, sourceRecord, avSession);
		// 创建播放器ID
		this.playerId = session.PlayerCreate(MediaConfig.makeUniqueName("backeg_audio"));
		// Most methods and all callbacks compare against player_id, so it must hold the same value
		// as playerId.
		this.player_id = this.playerId;
	}

	@Override
	public int getCameraId() {
		return this.playerId;
	}

	@Override
	public void register() {
		DeviceEventBus.getInstance().addListener(this);
	}

	@Override
	public void unregister() {
		DeviceEventBus.getInstance().removeListener(this);
	}

	@Override
	public void setReady(boolean ready) {
		this.autoPlay = ready;
	}

	@Override
	public void startCapture() {
		if (LiveManager.isDebugEnabled()){
			Logger2.info(TAG, "startCapture");
		}
		// Nothing can start once release has deleted the player.
		if(player_id == -1) return;
		// When already started, a call resumes a paused player (PlayerPause with 0) and otherwise
		// does nothing.
		if (started) {
			if (paused) {
				paused = false;
				session.PlayerPause(player_id, 0);
				notifyStateChanged();
			}
			return;
		}
		started = true;

		// The forwarder is reused across restarts and is only cleared in release.
		if (mCaptureListen == null) {
			mCaptureListen = new AvCallbackForwarder();
		}
		mCaptureListen.setCallback(this);
		session.PlayerSetCallback(player_id, mCaptureListen);
		// For a URL, playback waits for UrlResolver, and handleMessage calls PlayerPlay once the
		// host check succeeds; files alone play immediately. If no source is found, listeners get
		// the file-path-not-exist text and started stays true.
		if (addSourcesAndOpen()) {
			if (sourceRecord.getUrl() != null) {
				startUrlResolve();
			} else {
				session.PlayerPlay(player_id);
			}
		} else {
			ListenerRegistry.getInstance().notifyItemText(sourceRecord, context.getString(StringResourceIds.file_path_not_exist));
		}

		notifyStateChanged();
	}

	public String getCurrentFilePath() {
		return currentFilePath;
	}

	@Override
	public int getCaptureHandle() {
		return player_id;
	}
	@Override
	public InputType getDevice() {
		return this.sourceRecord.getVideoSource();
	}

	@Override
	public void onOpenFile(int id, String filePath) {
		// Called through the forwarder when a file opens; stretching is applied, and the path is
		// stored for getFilePath and sent to listeners under the source tag.
		if (player_id != id) {
			return;
		}
		if (LiveManager.isDebugEnabled()){
			Logger2.debug(TAG, "onOpenFile filePath=" + filePath);
		}
		if (sourceRecord != null) {
			LiveManager.getInstance(context).setStretching(sourceRecord.getTag(), sourceRecord.getAspectRatioType());
			
			LiveManager.getWorkHandler().postDelayed(new Runnable() {
				public void run() {
				    LiveManager.getInstance(context).setStretching(sourceRecord.getTag(), sourceRecord.getAspectRatioType());
				}
			}, 200);// 第二次调用有效

			this.filePath = filePath;
			ListenerRegistry.getInstance().notifyPairText(sourceRecord.getTag(), this.filePath);
		}
	}

	@Override
	public void release() {
		super.release();
		if(LiveManager.isDebugEnabled()) {
			Logger2.debug(TAG, "release");
		}

		stopCapture();

		// The callback is detached on both sides before PlayerDelete, so no event reaches this
		// object after the player is gone.
		if(this.playerId != -1) {
			session.PlayerSetCallback(this.playerId, (Object)null);
			// 回调仅在 startCapture 中创建
			if(this.mCaptureListen != null) {
				this.mCaptureListen.setCallback(null);
				this.mCaptureListen = null;
			}
			session.PlayerDelete(this.playerId);
			this.playerId = -1;
			this.player_id = -1;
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
		if(this.playerId != -1) {
			// Stop then close; the next startCapture queues all the sources again through
			// addSourcesAndOpen.
			session.PlayerStop(this.playerId);
			session.PlayerClose(this.playerId);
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

	/**
	 * 构建授权字符串
	 */
	private String buildUrlAuthPrefix() {
		// Returns user:pwd@ for insertion after the scheme, or null when either part is missing;
		// for example, user a and password b give a:b@.
		if((this.sourceRecord.getUserName() == null) || (this.sourceRecord.getPwd() == null)) {
			return null;
		}

		StringBuffer auth = new StringBuffer();
		auth.append(this.sourceRecord.getUserName());
		auth.append(":");
		auth.append(this.sourceRecord.getPwd());
		auth.append("@");

		return auth.toString();
	}

	/**
	 * 加载播放源
	 */
	private boolean loadPlaySources() {
		// Queues sources in four steps: names from .index.txt in a directory, the file path list,
		// the URL (opened with credentials when present) and the audio record's tags. It returns
		// true if any file existed or a URL was set.
		boolean isExists = false;

		// set the play source
		/**
		 * 按目录中的 .index.txt 加载源
		 */
		if( (this.sourceRecord.getFilePath() != null) && (new File(this.sourceRecord.getFilePath()).isDirectory()) ) {
			File rttFile = new File(this.sourceRecord.getFilePath(), ".index.txt");
			String line = null;
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(rttFile)));
				while ( (line = in.readLine()) != null) {
					File f = new File(this.sourceRecord.getFilePath(), line);
					// Lines that name missing files are skipped rather than failing the whole
					// load.
					if(f.exists()) {
						session.PlayerAddFile(this.playerId, f.getPath());
						isExists = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 加载文件列表中的播放源
		 */
		ArrayList<String> files = this.sourceRecord.getFilePathList();
		if( (files != null) && (!files.isEmpty()) ) {
			for(String localPath : files) {
				if((localPath != null) && (new File(localPath)).exists()) {
					session.PlayerAddFile(this.playerId, localPath);
					isExists = true;
				}
			}
		}

		/**
		 * 加载URL源
		 */
		if (this.sourceRecord.getUrl() != null) {
			String auth = buildUrlAuthPrefix();
			if(auth != null) {
				String url = this.sourceRecord.getUrl().replace("://", ("://" + auth));
				session.PlayerOpen(this.playerId, url);
				if(LiveManager.isDebugEnabled()) {
					Logger2.debug(TAG, "Play url : " + url);
				}
			} else {
				session.PlayerOpen(this.playerId, this.sourceRecord.getUrl());
				if(LiveManager.isDebugEnabled()) {
					Logger2.debug(TAG, "Play url : " + this.sourceRecord.getUrl());
				}
			}
			isExists = true;
		}

		/**
		 * 加载会话标签中的文件
		 */
		StreamSession id = this.sourceRecord.getAudioSrcRecord();
		if (id != null) {
			files = id.getTags();
			if( (files != null) && (!files.isEmpty()) ) {
				for(String localPath : files) {
					if((localPath != null) && (new File(localPath)).exists()) {
						session.PlayerAddFile(this.playerId, localPath);
						isExists = true;
					}
				}
			}
		}
		return isExists;
	}

	/**
	 * Mirror of playerId used by startCapture, the callbacks and UrlResolver; release sets both to
	 * -1.
	 */
	private int player_id = -1;//播放器ID
	private String filePath = null;//文件路径
	/**
	 * Set from the result of the OPENED state in onState; -1 until then.
	 */
	private int duration = -1;//文件总时长
	private boolean seekableFile = false;//文件是否支持拖动
	private AvCallbackForwarder mCaptureListen = null;
	private boolean isOpenStream = false;//是否打开流
	/**
	 * Number of progress reports to hold back after a seek; each held-back report still updates
	 * progress but is not sent to listeners.
	 */
	private int mSkipCount = 0;// 跳过几个时长设置
	private float progress = 0;// 当前进度
	private float mSlowDownValue = 1.0f;
	/**
	 * Gives the same result as buildUrlAuthPrefix: user:pwd@, or null.
	 */
	private String makeUserNamePwd() {
		if (sourceRecord.getUserName() != null && sourceRecord.getPwd() != null) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(sourceRecord.getUserName()).append(":").append(sourceRecord.getPwd()).append("@");
			return buffer.toString();
		} else {
			return null;
		}
	}


	/**
	 * Broadcasts the paused flag under the source tag.
	 */
	private void notifyStateChanged() {
		if (sourceRecord != null) {
			ListenerRegistry.getInstance().broadcastFlag(sourceRecord.getTag(), paused);
		}
	}

	private boolean addSourcesAndOpen() {
		boolean ret = false;
		// A directory is read through its .index.txt: each line is a file name relative to the
		// directory, and only existing files are queued, in the listed order.
		if (sourceRecord.getFilePath() != null && new File(sourceRecord.getFilePath()).isDirectory()) {
			// 这是多段文件的目录
			File index = new File(sourceRecord.getFilePath(), ".index.txt");
			BufferedReader rd = null;
			try {
				rd =
					new BufferedReader(new InputStreamReader(new FileInputStream(index)));
				String file = null;
				while ((file = rd.readLine()) != null) {
					File cf = new File(sourceRecord.getFilePath(), file);
					if (cf != null && cf.exists()) {
						session.PlayerAddFile(player_id, cf.getPath());
						ret = true; 
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (rd != null) {
					try {
						rd.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		

		ArrayList<String> files = sourceRecord.getFilePathList();//其它文件
		if (files != null && !files.isEmpty()) {
			String spath;
			for (Iterator<String> it = files.iterator(); it.hasNext();) {
				spath = it.next();
				if (spath != null && new File(spath).exists()) {
					session.PlayerAddFile(player_id, spath);
					ret = true;
				}
			}
		}

		// The URL counts as a source even when the host lookup below fails.
		if (sourceRecord.getUrl() != null) {
			String userNamePwd = makeUserNamePwd();
			String rtmpUrl = null;
			if (userNamePwd != null) {
				String url = sourceRecord.getUrl();
				rtmpUrl = url.replace("://", "://" + userNamePwd);
			} else {
				rtmpUrl = sourceRecord.getUrl();
			}
			if (rtmpUrl != null) {
				String rttStr = null;
				String[] us = rtmpUrl.split("/");
				if (us.length > 2) {
					rttStr = us[2];
				}

				if (rttStr != null) {
					if (rttStr.indexOf("@") >= 0) {
						rttStr = rttStr.substring(rttStr.indexOf("@") + 1, rttStr.length());
					}
				}

				if (rttStr != null) {
					if (rttStr.indexOf(":") > 0) {
						rttStr = rttStr.substring(0, rttStr.indexOf(":"));
					}
				}

				// Only the host stream.example is looked up through the storage provider. If it
				// returns an address, every occurrence of the host in the URL is replaced by it;
				// otherwise the URL is opened unchanged.
				if ("stream.example".equals(rttStr)) {
					IStorageProvider dnsResolver = StreamManager.getStorageProvider();
					String rtt = null;
					if (dnsResolver != null) {
						rtt = dnsResolver.resolveHost(rttStr);
					}
					if (rtt != null) {
						rtmpUrl = rtmpUrl.replace(rttStr, rtt);//这里将主机名替换为实际地址
						if (LiveManager.isDebugEnabled()){
							Logger2.debug(TAG, "rtmp url : " + rtmpUrl);
						}
					}
				}

				session.PlayerOpen(player_id, rtmpUrl);
				if (LiveManager.isDebugEnabled()){
					Logger2.debug(TAG, "Play url : " + rtmpUrl);				
				}
			}
			ret = true;
		}

		// Existing paths from the audio record's tags are queued last.
		StreamSession playlist = sourceRecord.getAudioSrcRecord();//播放列表
		if (playlist != null) {
			ArrayList<String> tags = playlist.getTags();
			if (tags != null && !tags.isEmpty()) {
				for (Iterator<String> it = tags.iterator(); it.hasNext();) {
					String tmp = it.next();
					if (tmp != null && new File(tmp).exists()) {
						session.PlayerAddFile(player_id, tmp);
						ret = true;
					}
				}
			}
		}
		return ret;
	}

	private void startUrlResolve() {
		// Passes sourceRecord's URL as stored; UrlResolver later compares it with sourceRecord to
		// drop stale work.
		new Thread(new UrlResolver(player_id, sourceRecord.getUrl())).start();
	}

	@Override
	public void pause() {
		super.pause();
		if (LiveManager.isDebugEnabled()){
			Logger2.info(TAG, "pause");
		}

		// paused is set only while a player exists, but the state broadcast happens either way.
		if (player_id != -1) {
			paused = true;
			session.PlayerPause(player_id, 1);
		}

		notifyStateChanged();// 切换按钮状态
	}

	@Override
	public void restart() {
		// Only file sources restart: stop, clear any pause, then play again from the start; other
		// sources are left as they are.
		if (sourceRecord != null && sourceRecord.getVideoSource() == InputType.File) {
			if (player_id != -1) {
				session.PlayerStop(player_id);
				if (paused) {
					session.PlayerPause(player_id, 0);
					paused = false;
				}

				session.PlayerPlay(player_id);
				notifyStateChanged();
			}
		}
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Posted by UrlResolver and ignored once capture has stopped. A false result shows the
		// DNS-error text. A true result plays only when the id and URL still match, so a resolve
		// from an earlier start or for a changed URL does not play.
		case 769:
			Bundle bundle = msg.getData();
			if (bundle == null)
				return;
			if (!started)
				return;
			int id = -1;

			String url = null;
			boolean result = false;

			if (bundle.containsKey("id")) {
				id = bundle.getInt("id");
			}

			if (bundle.containsKey("url")) {
				url = bundle.getString("url");
			}

			if (bundle.containsKey("result")) {
				result = bundle.getBoolean("result");
			}

			if (result == false) {
				ListenerRegistry.getInstance().notifyItemText(sourceRecord, context.getString(StringResourceIds.dns_parse_exception));
			} else {
				if (id != -1 && id == player_id && sourceRecord.getUrl() != null && sourceRecord.getUrl().equals(url)) {
					int playResult = session.PlayerPlay(player_id);
					if (LiveManager.isDebugEnabled()){
						Logger2.debug(TAG, "PlayerPlay result : " + playResult);
					}
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onMessageHandled(Message msg) {
	}

	public String getFilePath() {
		return filePath;
	}

	public float getProgress() {
		return progress;
	}

	public int getDuration() {
		return duration;
	}

	public float getSpeed() {
		return mSlowDownValue;
	}

	public boolean isSeekable() {
		return seekableFile;
	}

	@Override
	public void onEndOfFile(int id) {
		if (player_id == id) {
			Logger2.info(TAG, "onEndOfFile id=" + id);
		}
	}

	@Override
	public void onFileProcessValue(int id, float percentage) {
		if (player_id == id) {
			if (LiveManager.isDebugEnabled()){
				Logger2.debug(TAG, "onFileProcessValue id=" + id + "  percentage=" + percentage + "  mDuration : " + duration);
			}			
			progress = percentage;
			// After seekToPercent sets mSkipCount to 1, the next report updates progress but is
			// not sent to listeners.
			if (mSkipCount == 0) {
				if (sourceRecord != null) {
					ListenerRegistry.getInstance().notifyFloat(sourceRecord.getTag(), percentage, duration);
				}
			} else {
				--mSkipCount;
			}
		}
	}

	@Override
	public void onState(int id, int state, int seekable, int result) {
		if (player_id != id) {
			return;
		}
		if (LiveManager.isDebugEnabled()){
			Logger2.debug(TAG, "onState id=" + id + "  state=" + state + "  reserve=" + seekable + "  result=" + result + " " + AV_ST.swigToEnum(state).toString());
		}
		// For OPENED, result carries the duration, and seekable is 1 when the file supports
		// seeking.
		if (state == AV_ST.AV_ST_OPENED.swigValue()) {
			this.duration = result;
			this.seekableFile = seekable == 1 ? true : false;
		}

		// isOpenStream records that a stream opened at least once, so a later IDLE state does not
		// report a play failure.
		if (state == AV_ST.AV_ST_OPENED.swigValue() || state == AV_ST.AV_ST_STREAM.swigValue()) {
			isOpenStream = true;
		}

		// A URL source that closes reports failure while still started. After 7000 ms it retries,
		// resolving the URL again or playing directly if the URL was cleared, but only if it is
		// still started and not released.
		if (state == AV_ST.AV_ST_CLOSED.swigValue() && sourceRecord.getUrl() != null) {
			if (started && player_id != -1) {
				ListenerRegistry.getInstance().notifyItemText(sourceRecord, context.getString(StringResourceIds.rtmp_play_fail));
			}
			LiveManager.getWorkHandler().postDelayed(new Runnable() {
				public void run() {
					if (started && player_id != -1) {
						if (sourceRecord.getUrl() != null) {
							startUrlResolve();
						} else {
							session.PlayerPlay(player_id);
						}
					}
				}
			}, 7000);// 7s后重连
		}

		// IDLE stops the player; if it never reached OPENED or STREAM, the failure text names the
		// URL case or the file case.
		if (state == AV_ST.AV_ST_IDLE.swigValue()) {
			if (player_id != -1) {
				session.PlayerStop(player_id);
			}
			if (!isOpenStream) {
				if (sourceRecord != null && sourceRecord.getUrl() != null) {
					ListenerRegistry.getInstance().notifyItemText(sourceRecord, context.getString(StringResourceIds.rtmp_play_fail));
				} else {
					ListenerRegistry.getInstance().notifyItemText(sourceRecord, context.getString(StringResourceIds.file_play_fail));
				}
			}
		}
	}

	public void seekToPercent(float percentage) {
		// Clamps to 0..99 before converting; for example, 50 with a duration of 120000 gives pos
		// 60000, and 100 or more becomes 99.
		if (percentage < 0) {
			percentage = 0;
		} else if (percentage >= 100.0f) {
			percentage = 99f;
		}

		int pos = (int) (percentage * duration / 100.0f);

		// seekableFile stays false until onState reports OPENED, which sets duration at the same
		// time, so the initial -1 duration never reaches PlayerSeek.
		if (seekableFile && player_id != -1) {
			session.PlayerSeek(player_id, pos);
			mSkipCount = 1;
			if (LiveManager.isDebugEnabled()){
				Logger2.debug(TAG, "set Seek process : " + percentage + " time : " + pos + " All Time : " + duration);
			}
		}
	}

	public void setPlaybackSpeed(float speed) {
		if (!started) {
			return;
		}
		// Speed changes apply only while started and only to sources with a file path list; values
		// above 2 become 2, and others pass unchanged.
		if (sourceRecord == null || sourceRecord.getFilePathList() == null || sourceRecord.getFilePathList().isEmpty()) {
			return;
		}
		float slowDownVal;
		if (speed > 2) {
			slowDownVal = 2;
		} else {
			slowDownVal = speed;
		}
		this.mSlowDownValue = slowDownVal;
		if (player_id != -1) {
			session.PlayerSetSpeedTimes(player_id, slowDownVal);
		}
	}

	/**
	 * Resolves the host of a URL off the calling thread and posts the outcome as message 769 to
	 * the work handler, carrying url, id and result for handleMessage to check.
	 */
	private class UrlResolver implements Runnable {

		private int mPlayId;
		private String mUrl;

		public UrlResolver(int playId, String url) {
			mPlayId = playId;
			mUrl = url;
		}

		@Override
		public void run() {
			String tmpUrl = mUrl;
			String rttStr = null;
			// Same host extraction as addSourcesAndOpen: scheme, empty part, then the host with
			// any user info and port removed.
			String[] us = tmpUrl.split("/");
			if (us.length > 2) {
				rttStr = us[2];
			}

			if (rttStr != null) {
				if (rttStr.indexOf("@") >= 0) {
					rttStr = rttStr.substring(rttStr.indexOf("@") + 1, rttStr.length());
				}
			}

			if (rttStr != null) {
				if (rttStr.indexOf(":") > 0) {
					rttStr = rttStr.substring(0, rttStr.indexOf(":"));
				}
			}

			// Stops without posting if the player was recreated or the source URL changed after
			// this resolver was started.
			if (mPlayId != player_id || sourceRecord.getUrl() == null || !(sourceRecord.getUrl().equals(mUrl))) {
				return;
			}

			boolean result = MediaConfig.canResolveHost(rttStr);

			// Posts the canResolveHost result directly for any host other than stream.example;
			// that host goes on to the storage provider lookup below.
			if (!("stream.example".equals(rttStr) && ((result == true) || (result == false)))) {
				Message msg = LiveManager.getWorkHandler().obtainMessage(769);

				Bundle b = new Bundle();
				b.putString("url", tmpUrl);
				b.putInt("id", mPlayId);
				b.putBoolean("result", result);

				msg.setData(b);
				msg.sendToTarget();
				return;
			}

			IStorageProvider dnsResolver = StreamManager.getStorageProvider();
			String rtt = null;
			if (dnsResolver != null) {
				rtt = dnsResolver.resolveHost(rttStr);
			}
			// A resolved address is written back to sourceRecord, so the URL check in handleMessage
			// still matches. Without one, the canResolveHost result is posted.
			if (rtt != null) {
				tmpUrl = tmpUrl.replace(rttStr, rtt);
				if (LiveManager.isDebugEnabled()){
					Logger2.debug(TAG, "rtmp url : " + tmpUrl);
				}
				sourceRecord.setUrl(tmpUrl);
				result = true;
			}

			// 回调到主线程的操作;
			Message msg = LiveManager.getWorkHandler().obtainMessage(769);

			Bundle b = new Bundle();
			b.putString("url", tmpUrl);
			b.putInt("id", mPlayId);
			b.putBoolean("result", result);

			msg.setData(b);
			msg.sendToTarget();
		}
	}
}
