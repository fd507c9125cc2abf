/*
 * Keeps one shared registry of listeners for the five WebrtcObservable interfaces and fans each
 * notify call out to every listener of the matching type. addListener tests the object against
 * each interface in turn, so an object implementing several interfaces lands in several lists, and
 * removeListener drops it from each of them. Callbacks run synchronously on the thread that calls
 * notify, in registration order, and that thread waits until every listener returns.
 */
package org.webrtc.obs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide fan-out of callbacks. Only iVideoEncodeListener and iSendVideoDataListener are
 * locked, each on the list itself. The other three lists are copy-on-write, so add, remove and
 * notify on them run without an external lock.
 */
public class WebrtcObserver {

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static WebrtcObserver observer;
	
	private List<WebrtcObservable.IVideoEncodeListener> iVideoEncodeListener = new ArrayList<WebrtcObservable.IVideoEncodeListener>();
	private List<WebrtcObservable.ISendVideoDataListener> iSendVideoDataListener = new ArrayList<WebrtcObservable.ISendVideoDataListener>();
	/**
	 * Notify loops over these copy-on-write lists walk a snapshot, so a listener added or removed
	 * during a loop, even by a callback of that loop, takes effect only from the next notify call.
	 */
	private List<WebrtcObservable.IEncodeVideoListener> iEncodeVideoListener = new CopyOnWriteArrayList<WebrtcObservable.IEncodeVideoListener>();
	private List<WebrtcObservable.IAudioDataListener> iAudioDataListener = new CopyOnWriteArrayList<WebrtcObservable.IAudioDataListener>();
	private List<WebrtcObservable.IAudioTrackListener> iAudioTrackListener = new CopyOnWriteArrayList<WebrtcObservable.IAudioTrackListener>();

	private WebrtcObserver() {
	}

	/**
	 * Synchronized so that two threads racing on the first call cannot each build an instance.
	 */
	public static synchronized WebrtcObserver getInstance() {
		if (observer == null) {
			observer = new WebrtcObserver();
		}
		return observer;
	}

	/**
	 *  添加视频编码或者视频数据或者音频监听器
	 * @param obj
	 */
	public void addListener(Object obj) {
		// The contains check keeps each object at most once per list, so calling addListener twice
		// with the same object still gives one callback per event.
		synchronized (iVideoEncodeListener) {
			if (obj instanceof WebrtcObservable.IVideoEncodeListener) {
				if (!iVideoEncodeListener.contains(obj)) {
					iVideoEncodeListener.add((WebrtcObservable.IVideoEncodeListener) obj);
				}
			}
		}
		synchronized (iSendVideoDataListener) {
			if (obj instanceof WebrtcObservable.ISendVideoDataListener) {
				if (!iSendVideoDataListener.contains(obj)) {
					iSendVideoDataListener.add((WebrtcObservable.ISendVideoDataListener) obj);
				}
			}
		}

		if (obj instanceof WebrtcObservable.IEncodeVideoListener) {
			if (!iEncodeVideoListener.contains(obj)) {
				iEncodeVideoListener.add((WebrtcObservable.IEncodeVideoListener) obj);
			}
		}

		if (obj instanceof WebrtcObservable.IAudioDataListener) {
			if (!iAudioDataListener.contains(obj)) {
				iAudioDataListener.add((WebrtcObservable.IAudioDataListener) obj);
			}
		}

		if (obj instanceof WebrtcObservable.IAudioTrackListener) {

			if (!iAudioTrackListener.contains(obj)) {
				iAudioTrackListener.add((WebrtcObservable.IAudioTrackListener) obj);
			}
		}
	}

	/**
	 *  向观察者发送音频数据
	 * @param data
	 * @param size
	 */
	public void notifyAudioData(byte[] data, int size) {
		// Every listener receives the same array reference, so a listener that changes its
		// contents affects the listeners called after it.
		for (WebrtcObservable.IAudioDataListener obj : iAudioDataListener) {
			obj.onAudioData(data, size);
		}
	}

	/**
	 *  向观察者发送音频参数数据
	 * @param audioSampleRate
	 * @param audioChannels
	 * @param audioByte
	 */
	public void notifyAudioParas(int audioSampleRate, int audioChannels, int audioByte) {
		for (WebrtcObservable.IAudioDataListener obj : iAudioDataListener) {
			obj.onAudioParas(audioSampleRate, audioChannels, audioByte);
		}
	}

	/**
	 *  向观察者发送音频轨道数据
	 * @param data
	 * @param size
	 */
	public void notifyAudioTrackData(byte[] data, int size) {
		for (WebrtcObservable.IAudioTrackListener obj : iAudioTrackListener) {
			obj.onAudioTrackData(data, size);
		}
	}

	/**
	 *  向观察者发送音频轨道参数数据
	 * @param audioSampleRate
	 * @param audioChannels
	 * @param audioByte
	 */
	public void notifyAudioTrackParas(int audioSampleRate, int audioChannels, int audioByte) {
		for (WebrtcObservable.IAudioTrackListener obj : iAudioTrackListener) {
			obj.onAudioTrackParas(audioSampleRate, audioChannels, audioByte);
		}
	}

	/**
	 *  向观察者发送码率改变的消息
	 * @param kbps
	 */
	public void notifyEncodeBitrateChange(int kbps) {
		for (WebrtcObservable.IEncodeVideoListener obj : iEncodeVideoListener) {
			obj.onEncodeBitrateChange(kbps);
		}
	}

	/**
	 *  向观察者发送处理完一帧的消息
	 */
	public void notifyEncodeOneVideoFrame() {
		for (WebrtcObservable.IEncodeVideoListener obj : iEncodeVideoListener) {
			obj.onEncodeOneVideoFrame();
		}
	}

	/**
	 *  向观察者发送视频编码宽高变化的消息
	 * @param width
	 * @param height
	 */
	public void notifyEncodeWHChanged(int width, int height) {
		for (WebrtcObservable.IEncodeVideoListener obj : iEncodeVideoListener) {
			obj.onEncodeWHChanged(width, height);
		}
	}

	/**
	 *  向观察者发送发送完一帧的消息
	 * @param speed
	 * @param delay
	 */
	public void notifySendOneVideoFrame(int speed, int delay) {
		// The lock is held while callbacks run, so addListener or removeListener on another thread
		// waits for the loop to finish; on the same thread the lock is reentrant, and changing
		// this ArrayList mid-loop makes its iterator throw ConcurrentModificationException.
		synchronized (iSendVideoDataListener) {
			for (WebrtcObservable.ISendVideoDataListener obj : iSendVideoDataListener) {
				// speed and delay arrive in the listener's width and height parameters.
				obj.onSendOneVideoFrame(speed, delay);
			}
		}
	}

	/**
	 *  向观察者发送视频头信息的消息
	 * @param extra
	 * @param pps_sps_len
	 */
	public void notifyVideoEncodeExtradata(byte[] extra, int pps_sps_len) {
		synchronized (iVideoEncodeListener) {
			for (WebrtcObservable.IVideoEncodeListener obj : iVideoEncodeListener) {
				obj.onVideoEncodeExtradata(extra, pps_sps_len);
			}
		}
	}

	/**
	 *  向观察者发送视频信息的消息
	 * @param data
	 * @param size
	 * @param sps
	 * @param pps
	 */
	public void notifyVideoEncodeResult(byte[] data, int size, byte[] sps, byte[] pps) {
		// Same lock as the first block of addListener and removeListener, so registration changes
		// for this type never overlap a running loop.
		synchronized (iVideoEncodeListener) {
			for (WebrtcObservable.IVideoEncodeListener obj : iVideoEncodeListener) {
				obj.onVideoEncodeResult(data, size, sps, pps);
			}
		}
	}

	/**
	 *  删除该对象的监听
	 * @param obj
	 */
	public void removeListener(Object obj) {
		// List.remove matches by equals; an object that was never added is ignored in every list.
		synchronized (iVideoEncodeListener) {
			if (obj instanceof WebrtcObservable.IVideoEncodeListener) {
				iVideoEncodeListener.remove(obj);
			}
		}
		synchronized (iSendVideoDataListener) {
			if (obj instanceof WebrtcObservable.ISendVideoDataListener) {
				iSendVideoDataListener.remove(obj);
			}
		}
		if (obj instanceof WebrtcObservable.IEncodeVideoListener) {
			iEncodeVideoListener.remove(obj);
		}

		if (obj instanceof WebrtcObservable.IAudioDataListener) {
			iAudioDataListener.remove(obj);
		}

		if (obj instanceof WebrtcObservable.IAudioTrackListener) {
			iAudioTrackListener.remove(obj);
		}

	}
}
