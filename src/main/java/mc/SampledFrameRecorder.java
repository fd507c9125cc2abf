/*
 * Queues frames from enqueue and paces them out on a writer thread like FrameRecorder, but the
 * writer delivers to the ByteBufferListener given through setSecondarySink. frameBytes is three
 * eighths of rowStride*height. start launches the writer and, optionally, a 10-second fps logger.
 * stop clears the recording flag, joins the writer, then cancels the logger and clears the queue.
 * The producer and the writer share the synchronized list and frameBytes.
 */
package mc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import app.gl.GlConfig;
import app.media.buffer.ByteBufferListener;
import app.media.buffer.CaptureCallback;
import media.frame.PixelBuffer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SampledFrameRecorder extends Handler {
	private SampledWriterThread writer;
	private int frameRate = 25;
	private volatile boolean recording = false;
	private int frameCount = 0;
	private int width = 1280;
	private int height = 720;
	/**
	 * Byte count passed with every buffer; enqueue recomputes it whenever it finds the queue
	 * empty.
	 */
	private int frameBytes = 1280 * 720 * 3 / 2;
	/**
	 * Shared by the thread calling enqueue and the writer thread, hence the synchronized wrapper.
	 */
	private List<PixelBuffer> queue = Collections
			.synchronizedList(new ArrayList<PixelBuffer>());
	private Timer fpsTimer;
	private TimerTask fpsTask;
	private CaptureCallback sink;
	private ByteBufferListener secondarySink;

	public SampledFrameRecorder() {
		super(Looper.getMainLooper());
	}

	private void reset() {
		if (fpsTimer != null) {
			fpsTimer.cancel();
			fpsTimer = null;
		}
		if (fpsTask != null) {
			fpsTask.cancel();
			fpsTask = null;
		}
		try {
			queue.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs only when GlConfig.checkErrors is set; every 10 seconds it logs frameCount/10 (250
	 * delivered frames log fps=25.0) and zeroes the count.
	 */
	private void startFpsTimer(final int frameRate) {
		if (!GlConfig.checkErrors)
			return;

		reset();

		if (fpsTimer == null)
			fpsTimer = new Timer();
		if (fpsTask == null) {
			fpsTask = new TimerTask() {
				public void run() {
					float fps = frameCount / 10.0f;
					frameCount = 0;

					String text = "RecordYUVHelper fps=" + fps;
					Log.d("RecordYUVHelper", text);
				}
			};
		}

		if (fpsTimer != null && fpsTask != null)
			fpsTimer.schedule(fpsTask, 0, 10000);
	}

	public void handleMessage(Message m) {
		super.handleMessage(m);
	}

	/**
	 * Frames are dropped unless recording. An add happens only while at most three frames are
	 * queued, so the queue holds four at most. frameBytes is rowStride*height*3/8, e.g.
	 * 1280*720*3/8 = 345600.
	 */
	public void enqueue(ByteBuffer buffer, int width, int height,
			int pixelStride, int rowStride, long timestamp) {
		if (!recording)
			return;

		int maxSize = 10;
		if (queue.size() >= maxSize)
			return;
		if (queue.isEmpty())
			frameBytes = rowStride * height * 3 / 8;

		int limit = 3;
		if (queue.size() <= limit)
			queue.add(new PixelBuffer(buffer, width, height, pixelStride,
					rowStride, timestamp));
	}

	public void setSink(CaptureCallback sink) {
		this.sink = sink;
	}

	public void setSecondarySink(ByteBufferListener sink) {
		this.secondarySink = sink;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * A second start while recording does nothing; rate must be non-zero, because the writer
	 * divides 1000 by it.
	 */
	public void start(int rate) {
		if (recording)
			return;
		frameRate = rate;
		recording = true;
		startWriter();
		startFpsTimer(frameRate);
	}

	public void startWriter() {
		writer = new SampledWriterThread();
		writer.setPriority(Thread.MAX_PRIORITY);
		writer.setName("RecordHelper Thread");
		writer.start();
	}

	public void stop() {
		// Clearing the flag first lets the writer loop end, so the join in stopWriter can return.
		recording = false;
		stopWriter();
		reset();
	}

	public void stopWriter() {
		if (writer == null)
			return;

		writer.interrupt();

		try {
			writer.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		writer = null;
	}

	private class SampledWriterThread extends Thread {
		public void run() {
			long waitTimes = 0;
			// Target gap between deliveries in milliseconds, e.g. 1000/25-2 = 38.
			int oneFrameTimes = 1000 / frameRate - 2;
			while (recording) {
				if (queue.isEmpty()) {
					SystemClock.sleep(2);
					continue;
				}
				// Frames stay queued until a secondary sink is set.
				if (secondarySink != null) {
					if (queue.isEmpty())
						return;

					PixelBuffer pixelBuffer = queue.remove(0);
					secondarySink.onBuffer(pixelBuffer.getBuffer(), frameBytes);
					frameCount++;

					// Turns the previous delivery time into elapsed time: a delivery 10 ms after
					// the last at 25 fps sleeps 28 ms. The first pass starts from 0, so it does
					// not sleep.
					waitTimes = System.currentTimeMillis() - waitTimes;
					if (waitTimes < oneFrameTimes && waitTimes > 0) {// 耗时小于1帧延时，睡眠时间够
						try {
							Thread.sleep(oneFrameTimes - waitTimes);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					waitTimes = System.currentTimeMillis();
				}
			}
			queue.clear();
		}
	}
}
