/*
 * Receives video and audio for a VSIP group call over an RTP group session of the AV session. The
 * constructor creates the session and routes its callbacks to this object. addTransport opens
 * receive transports and records their local ports. startCapture sets codec parameters, builds a
 * sip: destination from the source URL, picks random SSRCs, announces up to four transport ports
 * and places the call through CallManager. stopCapture hangs up and tears down the receive streams
 * and transports, and release also deletes the session.
 */
package app.camera;

import android.content.Context;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.base.LiveManager;
import app.media.Logger2;
import app.media.MediaConfig;
import app.stream.EncoderConfig;
import app.stream.FileRecord;
import app.stream.SourceRecord;
import app.stream.StreamSettings;
import app.stream.TransportRecord;
import com.sn.stream.media.AvCallbackForwarder;
import media.capture.CallManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.hm.hrsp.call_param;
import org.hm.hrsp.vapi;
import org.hm.hrsp.vsip_group_param;
import org.almenex.api.AVSession;

/**
 * VSIP 组呼 RTP 接收会话
 */
public class VsipGroupCall extends CaptureBase {

	private static final String TAG = "cd.c0";
	private int rtpSessionId = -1;
	/**
	 * 视频接收端口列表
	 */
	private List<FileRecord> transports = new ArrayList<>();
	/**
	 * SSRC
	 */
	private long videoSsrc = -1;
	private long audioSsrc = -1;
	private long fecSsrc = -1;
	/**
	 * 呼叫 ID
	 */
	private int callId = -1;
	private EncoderConfig sessionConfig;
	private CallManager vsipManager;
	private StreamSettings mediaConfig;
	private AvCallbackForwarder callback = null;

	public VsipGroupCall(Context context, SourceRecord sourceRecord, AVSession avSession, EncoderConfig sessionConfig) {
		super(context, sourceRecord, avSession);
		this.sessionConfig = sessionConfig;
		this.vsipManager = CallManager.getInstance(this.context);
		this.mediaConfig = LiveManager.getInstance(this.context).getAudioParams();
		// 创建SESSION会话
		this.rtpSessionId = session.RTPGroupSessionCreate(MediaConfig.makeUniqueName("rtp_group_recv_session"), 0, 10240, sessionConfig.getBitrateKb(), 1, 1, 0);
		if (callback == null) {
			callback = new AvCallbackForwarder();
		}
		callback.setCallback(this);
		session.RTPGroupSessionSetCallback(this.rtpSessionId, callback);
	}

	/**
	 * 设置端口参数
	 */
	private void setVsipGroupPortParams(vsip_group_param callParam) {
		// Only the first four transports fit the card_port1 to card_port4 fields; later ones are
		// logged but not announced.
		for (int i = 0; i < transports.size(); i++) {
			if(LiveManager.isDebugEnabled()) {
				Logger2.debug(TAG, "setVsipGroupPortParam i : " + i + " port : " + (transports.get(i)).getTrackIndex());
			}
			switch(i) {
			case 0 :
				callParam.setCard_port1((transports.get(0)).getTrackIndex());
				break;
			case 1 :
				callParam.setCard_port2((transports.get(1)).getTrackIndex());
				break;
			case 2 :
				callParam.setCard_port3((transports.get(2)).getTrackIndex());
				break;
			case 3 :
				callParam.setCard_port4((transports.get(3)).getTrackIndex());
				break;
			}
		}
	}

	/**
	 * 停止接收
	 */
	private void stopRecvRtp() {
		if(LiveManager.isDebugEnabled()) {
			Logger2.debug(TAG, "stopRecvRtp ");
		}

		started = false;
		// hangupCall runs only while the session exists, and it uses the callId of the last call
		// placed.
		if(this.rtpSessionId != -1) {
			vsipManager.hangupCall(this.callId);
		}

		if(this.rtpSessionId != -1) {
			session.RTPGroupVideoRecvStreamStop(rtpSessionId);
			session.RTPGroupVideoRecvStreamDestroy(rtpSessionId);
			session.RTPGroupAudioRecvStreamStop(rtpSessionId);
			session.RTPGroupAudioRecvStreamDestroy(rtpSessionId);
			for (FileRecord tran : transports) {
				// Handles that are already -1 were removed earlier and are skipped; setting -1
				// here lets startCapture open the transport again.
				if (tran.getDuration() != -1) {
					session.RTPGroupTransportStop(rtpSessionId, tran.getDuration());
					session.RTPGroupTransportRemove(rtpSessionId, tran.getDuration());
					tran.setDuration(-1);
				}
			}
		}
	}

	@Override
	public int getCameraId() {
		return this.rtpSessionId;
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
			Logger2.debug(TAG, "startCapture ");
		}
		// A repeat start only clears paused, so the call is placed once per started period.
		if(started) {
			this.paused = false;
			return;
		}

		started = true;
		this.paused = false;

		/**
		 * Config Video
		 * 配置视频参数
		 */
		vsipManager.setVideoParams(sessionConfig.getEncodeWidth(), sessionConfig.getEncodeHeight(), sessionConfig.getFrameRateMin(), sessionConfig.getBitrateKb());

		/**
		 * Config Audio:
		 * 配置音频参数
		 */
		vsipManager.configureAudioCodec(this.mediaConfig.getSampleRate(), this.mediaConfig.getChannels());

		/**
		 * VSIP: BUILD ADDRESS
		 */
		String dest = this.sourceRecord.getUrl();
		if (this.sourceRecord.getUrl().toLowerCase().startsWith("hrsp://")) {
			dest = this.sourceRecord.getUrl().substring(7, this.sourceRecord.getUrl().length());
		}
		if (dest.indexOf(":") == -1) {
			dest = dest + ":2560";
		}
		if (!dest.startsWith("sip:")) {
			dest = "sip:" + dest;
		}

		/**
		 * CALL PARAM
		 */
		call_param call_param = new call_param();
		vapi.vsip_call_default_param(call_param);

		/**
		 * DEST ADDRESS
		 */
		if(LiveManager.isDebugEnabled()) {
			Logger2.debug(TAG, "Vsip makecall dest : " + dest);
		}

		call_param.setAcc_id(-1);
		call_param.setDest(dest);
		call_param.setIdentity(null);
		call_param.setResid(null);
		call_param.setUser_name(null);
		call_param.setPasswd(null);
		call_param.setOptions(1);
		/**
		 * 组呼参数
		 */
		vsip_group_param callParam = new vsip_group_param();
		vapi.vsip_call_default_group_param(callParam);
		/**
		 * 生成随机 SSRC
		 */
		Random rand = new Random();
		// nextInt(n) gives 0 to n-1, so video SSRCs fall in 6..536870910, FEC in
		// 805306368..1073741822 and audio in 1073741824..1342177278; the three ranges do not
		// overlap.
		videoSsrc = rand.nextInt(536870905) + 6;
		audioSsrc = rand.nextInt(268435455) + 1073741824;
		fecSsrc = rand.nextInt(268435455) + 805306368;
		callParam.setVideo_ssrc(videoSsrc);
		callParam.setAudio_ssrc(audioSsrc);
		callParam.setFec_ssrc(fecSsrc);
		callParam.setFec_pt(98);

		/**
		 * SET PORT：
		 * 设置端口参数
		 */
		// Transports that a stop removed (handle -1) are opened again, so the call announces ports
		// that receive.
		for (FileRecord tran : new ArrayList<>(transports)) {
			// Looping over a copy lets the loop remove and re-add entries without a
			// ConcurrentModificationException.
			if (tran.getDuration() == -1) {
				transports.remove(tran);
				addTransport(tran);
			}
		}
		setVsipGroupPortParams(callParam);

		/**
		 * 发起呼叫
		 */
		this.callId = vsipManager.makeCall(call_param, callParam);
	}

	public void addTransport(TransportRecord tran) {
		if (tran.getBitrate() <= 0) {
			return;
		}

		FileRecord prtp = new FileRecord(tran);
		int port[] = new int[1];
		// port[0] is passed as 0, and the local port is then read back from the session by the
		// returned handle, for setVsipGroupPortParams.
		port[0] = 0;
		int videoBitRate = sessionConfig.getBitrateKb();

		long duration = session.RTPGroupTransportAdd(this.rtpSessionId, prtp.getIp(), port, 20000, 30000, 0, 0, 100, videoBitRate, videoBitRate, prtp.getStrategy().getCode());

		prtp.setTrackIndex(session.RTPGroupTransportGetLocalPort(this.rtpSessionId, duration));
		prtp.setDuration(duration);
		prtp.setPosition(this.rtpSessionId);

		// Entries are appended, so startCapture's reopen loop moves reopened transports after the
		// ones still open, which can change their card_port slot.
		transports.add(prtp);
	}

	public void addTransports(List<TransportRecord> transports) {
		// A null list is ignored; each entry goes through addTransport and its bitrate check.
		if (transports == null) {
			return;
		}

		for (TransportRecord tran : transports) {
			this.addTransport(tran);
		}
	}
	@Override
	public int getCaptureHandle() {
		return this.rtpSessionId;
	}
	@Override
	public InputType getDevice() {
		if (this.sourceRecord != null) {
			return this.sourceRecord.getVideoSource();
		}
		return null;
	}

	@Override
	public void release() {
		super.release();

		// stopCapture runs before the callback is cleared and the session deleted, so the teardown
		// calls still use a valid session id.
		stopCapture();

		if(this.rtpSessionId!=-1) {
			session.RTPGroupSessionSetCallback(this.rtpSessionId, (Object)null);
			callback.setCallback(null);
			callback = null;
			session.RTPGroupSessionDelete(this.rtpSessionId);
			this.rtpSessionId = -1;
		}
	}

	@Override
	public void stopCapture() {
		if(LiveManager.isDebugEnabled()) {
			Logger2.debug(TAG, "stopCapture ");
		}
		if(!started) {
			return;
		}
		started = false;

		stopRecvRtp();
	}

	@Override
	public SourceRecord getDeviceInfo() {
		return this.sourceRecord;
	}

	@Override
	public DeviceType getStreamInfo() {
		if((this.sourceRecord != null) && (this.sourceRecord.getAudioSrcRecord() != null)) {
			return this.sourceRecord.getAudioSrcRecord().getType();
		}

		return null;
	}
}
