/*
 * Groups the five callback interfaces that WebrtcObserver registers and notifies: video frames
 * sent, encoder size, bitrate and frame events, raw audio data with its format, audio track data
 * with its format, and encoded video output with its sps/pps header data. An object may implement
 * several of them and be registered once for all.
 */
package org.webrtc.obs;

public class WebrtcObservable {

	/**
	 *  视频数据监听器
 	 */
	public interface ISendVideoDataListener {

		/**
		 * WebrtcObserver.notifySendOneVideoFrame passes its speed and delay arguments into these
		 * two parameters, in that order.
		 */
		public void onSendOneVideoFrame(int width, int height);
	}

	/**
	 *  视频编码监听器
	 */
	public interface IEncodeVideoListener {
		public void onEncodeWHChanged(int width, int height);

		public void onEncodeBitrateChange(int kbps);

		public void onEncodeOneVideoFrame();
	}

	/**
	 *  音频数据监听器
	 */
	public interface IAudioDataListener {
		public void onAudioParas(int sampleRate, int channelCount, int bytesPerSample);
		public void onAudioData(byte[] data, int size);
	}

	/**
	 *  音频轨道监听器
	 */
	public interface IAudioTrackListener {
		public void onAudioTrackParas(int sampleRate, int channelCount, int bytesPerSample);
		public void onAudioTrackData(byte[] data, int size);
	}

	/**
	 *  视频编码数据监听器
	 */
	public interface IVideoEncodeListener {
		public void onVideoEncodeResult(byte[] data, int size, byte[] sps, byte[] pps);
		public void onVideoEncodeExtradata(byte[] extra, int pps_sps_len);
	}

}
