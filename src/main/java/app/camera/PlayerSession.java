package app.camera;

import android.content.Context;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.base.LiveManager;
import app.base.StringResourceIds;
import applog.Logger2;
import app.media.MediaConfig;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import com.sn.stream.media.CB;
import app.dispatch.ListenerRegistry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.almenex.api.AVSession;

/**
 * 播放器会话管理类
 */
public class PlayerSession extends CaptureBase {
	private static final String TAG = "cd.c";

	private int playerId = -1;
	private boolean autoPlay = false;
	private CB callback = null;
	private String currentFilePath = null;

	public PlayerSession(Context context, SourceRecord sourceRecord, AVSession avSession) {
		super(context, sourceRecord, avSession);
		// 创建播放器ID
		this.playerId = PlayerNative.PlayerCreate(MediaConfig.makeUniqueName("backeg_audio"));
	}

	@Override
	public int getCameraId() {
		return this.playerId;
	}

	@Override
	public void register() {
	}

	@Override
	public void unregister() {
	}

	@Override
	public void setReady(boolean ready) {
		this.autoPlay = ready;
	}

	@Override
	public void startCapture() {
		if(LiveManager.isDebugEnabled()) {
			Logger2.debug(TAG, "startCapture");
		}
		if(this.playerId == -1) {
			return;
		}

		// A started session only resumes. Calling PlayerPause with 0 clears the pause, and the
		// sources are not loaded again.
		if(started) {
			if(this.paused) {
				this.paused = false;
				PlayerNative.PlayerPause(this.playerId, 0);
			}
			return;
		}

		started = true;
		// One callback object is reused across restarts. It is registered with the player before
		// any source is added, so open events are not missed.
		if (callback == null) {
			callback = new CB();
		}
		callback.setCallback(this);
		PlayerNative.PlayerSetCallback(this.playerId, (Object)callback);
		// If no source could be added, nothing is played and the user is shown a missing-file
		// message instead.
		if(loadPlaySources()) {
			PlayerNative.PlayerPlay(this.playerId);
		} else {
			// 提示播放文件不存在
			ListenerRegistry.getInstance().notifyItemText(this.sourceRecord, context.getString(StringResourceIds.file_path_not_exist));
		}
	}

	public String getCurrentFilePath() {
		return currentFilePath;
	}

	@Override
	public int getCaptureHandle() {
		return -1;
	}
	@Override
	public InputType getDevice() {
		return this.sourceRecord.getVideoSource();
	}

	@Override
	public void onOpenFile(int playerId, String filePath) {
		// Events carrying another player's id are ignored.
		if(this.playerId != playerId) {
			return;
		}
		if(LiveManager.isDebugEnabled()) {
			Logger2.debug(TAG, "onOpenFile filePath=" + filePath);
		}
		if(this.sourceRecord != null) {
			this.currentFilePath = filePath;
			ListenerRegistry.getInstance().notifyValue(this.currentFilePath);
		}
	}

	@Override
	public void release() {
		super.release();
		if(LiveManager.isDebugEnabled()) {
			Logger2.debug(TAG, "release");
		}

		stopCapture();

		if(this.playerId != -1) {
			// The native callback is detached before the player is deleted.
			PlayerNative.PlayerSetCallback(this.playerId, (Object)null);
			// 回调仅在 startCapture 中创建
			if(this.callback != null) {
				this.callback.setCallback(null);
				this.callback = null;
			}
			PlayerNative.PlayerDelete(this.playerId);
			this.playerId = -1;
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

		// Clearing started lets the next startCapture reload every source.
		started = false;
		if(this.playerId != -1) {
			PlayerNative.PlayerStop(this.playerId);
			PlayerNative.PlayerClose(this.playerId);
		}
	}

	@Override
	public SourceRecord getDeviceInfo() {
		return this.sourceRecord;
	}
	@Override
	public DeviceType getStreamInfo() {
		return this.sourceRecord.getId().getType();
	}

	/**
	 * 构建授权字符串
	 */
	private String buildUrlAuthPrefix() {
		// Credentials are added only when both user name and password are set.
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
		// Sources are added in this order: directory index, file list, URL, then session tags.
		// Every match is added, and the method returns true if any source was found.
		boolean isExists = false;

		// set the play source
		/**
		 * 按目录中的 .index.txt 加载源
		 */
		if( (this.sourceRecord.getRealRtt() != null) && (new File(this.sourceRecord.getRealRtt()).isDirectory()) ) {
			// Each line of .index.txt is a file name relative to the directory. Missing files are
			// skipped, and a read error ends only this step.
			File rttFile = new File(this.sourceRecord.getRealRtt(), ".index.txt");
			String line = null;
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(rttFile)));
				while ( (line = in.readLine()) != null) {
					File f = new File(this.sourceRecord.getRealRtt(), line);
					if(f.exists()) {
						PlayerNative.PlayerAddFile(this.playerId, f.getPath());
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
		ArrayList<String> files = this.sourceRecord.getSpeedUp();
		if( (files != null) && (!files.isEmpty()) ) {
			for(String localPath : files) {
				if((localPath != null) && (new File(localPath)).exists()) {
					PlayerNative.PlayerAddFile(this.playerId, localPath);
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
				PlayerNative.PlayerOpen(this.playerId, url);
				if(LiveManager.isDebugEnabled()) {
					Logger2.debug(TAG, "Play url : " + url);
				}
			} else {
				PlayerNative.PlayerOpen(this.playerId, this.sourceRecord.getUrl());
				if(LiveManager.isDebugEnabled()) {
					Logger2.debug(TAG, "Play url : " + this.sourceRecord.getUrl());
				}
			}
			// A URL always counts as a source, whether or not it can be reached.
			isExists = true;
		}

		/**
		 * 加载会话标签中的文件
		 */
		StreamSession id = this.sourceRecord.getId();
		if (id != null) {
			files = id.getTags();
			if( (files != null) && (!files.isEmpty()) ) {
				for(String localPath : files) {
					if((localPath != null) && (new File(localPath)).exists()) {
						PlayerNative.PlayerAddFile(this.playerId, localPath);
						isExists = true;
					}
				}
			}
		}
		return isExists;
	}
}
