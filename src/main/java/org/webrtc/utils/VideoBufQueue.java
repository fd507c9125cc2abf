/*
 * Keeps a first-in, first-out queue of video frames, each with a byte count, a dts value and
 * optional sps and pps arrays, plus a running total of queued bytes. Producers enqueue with
 * addVideoData or one of the setVideoData overloads; consumers take the oldest entry with
 * getVideoData, which returns null when the queue is empty. Every method is synchronized on the
 * instance, so the list and the total always change together.
 */
package org.webrtc.utils;

import java.util.ArrayList;

public class VideoBufQueue {

	private static final String LOGTAG = VideoBufQueue.class.getCanonicalName();

	public static class ByteData {
		public byte[] data;
		public int size;
		public long dts;
		public byte[] sps;
		public byte[] pps;
	}

	private ArrayList<ByteData> list;
	private long dataSize; // 每次添加或删除数据会把当前的数据量更新一下，也就是该列表管理数据的总大小

	public VideoBufQueue() {
		list = new ArrayList<ByteData>();
		dataSize = 0;
	}

	public synchronized void addVideoData(byte[] data, int size, byte[] sps, byte[] pps, long dts) {
		ByteData b = new ByteData();
		// The caller's array is stored without copying, so the caller must not reuse it until the
		// frame has been taken.
		b.data = data;
		b.size = size;
		b.dts = dts;
		b.sps = sps;
		b.pps = pps;
		list.add(b);
		// The total counts the size argument, not data.length, so it reflects only the bytes
		// declared valid.
		dataSize += size;
	}

	public synchronized void clear() {
		list.clear();
		dataSize = 0;
	}

	public synchronized long getAllDataSize() {
		return dataSize;
	}

	public synchronized int getSize() {
		return list.size();
	}

	public synchronized ByteData getVideoData() {
		ByteData b = null;
		if (list.size() > 0) {
			b = list.get(0);
			list.remove(0);
			// Subtracts the size recorded when the frame was added, so the total goes back to 0
			// once the queue is drained.
			dataSize -= b.size;
		}
		return b;
	}

	public synchronized void setVideoData(byte[] data, int size, long dts) {
		setVideoData(data, size, null, null, dts);
	}

	/**
	 * 保存pps sps
	 * @param data
	 * @param size
	 * @param sps
	 * @param pps
	 * @param dts
	 */
	public synchronized void setVideoData(byte[] data, int size, byte[] sps, byte[] pps, long dts) {
		// Copies the first size bytes so the caller may reuse its buffer; a size larger than
		// data.length throws IndexOutOfBoundsException before anything is queued.
		byte[] byteData = new byte[size];
		System.arraycopy(data, 0, byteData, 0, size);
		ByteData b = new ByteData();
		b.data = byteData;
		b.size = size;
		b.dts = dts;
		b.sps = sps;
		b.pps = pps;
		list.add(b);
		dataSize += size;
	}

	public synchronized void setVideoData(byte[] data, int size, long dts, boolean copyData) {
		// With copyData false this stores the caller's array, as addVideoData does, but without
		// sps and pps.
		byte[] byteData = data;
		if (copyData) {
			byteData = new byte[size];
			System.arraycopy(data, 0, byteData, 0, size);
		}
		ByteData b = new ByteData();
		b.data = byteData;
		b.size = size;
		b.dts = dts;
		b.sps = null;
		b.pps = null;
		list.add(b);
		dataSize += size;
	}

}
