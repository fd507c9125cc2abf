/*
 * Holds the current frame of an animation that a background thread refreshes from one of three
 * sources: a GifDecoder sequence looped by per-frame delay, a VideoFrameExtractor, or an
 * ImageSequencePlayer. Each thread keeps running while refCount or viewRefCount is positive and
 * its source is set. It stores every frame into both frame and backFrame and raises frameReady and
 * frameUpdated, which consumers clear through the clear methods. Dropping both counts to zero or
 * below interrupts all threads. Both counts start at -1, so a source must be set and a count
 * raised before a start call, or the new thread exits at once.
 */
package app.render;

import app.util3.GifDecoder;
import app.media.ImageSequencePlayer;
import app.media.VideoFrameExtractor;

import android.graphics.Bitmap;
import android.os.Parcel;

import java.io.Serializable;
import java.nio.FloatBuffer;

public class AnimatedBitmap implements Serializable {
    private class DecoderThread extends Thread {
        @Override
        public void run() {
            try {
                long startDecoderTime, lastDecoderTime = 0;
                // An interrupt only wakes the sleep below; the loop ends because the counts are
                // already at or below zero when stopDecoder runs.
                while ((refCount > 0 || viewRefCount > 0) && frameDecoder != null) {
                    startDecoderTime = System.currentTimeMillis();
                    Bitmap frame = frameDecoder.nextFrame();
                    if (frame == null)
                        break;

                    setFrame(frame);
                    setBackFrame(frame);
                    frameReady = true;
                    frameUpdated = true;

                    // Pacing follows the decoder's sample timestamps: with samples at 0 and 40 ms
                    // and 15 ms spent decoding, the thread sleeps 40 - 15 = 25 ms. The first frame
                    // is measured against 0.
                    long decoderTimeMs = frameDecoder.getSampleTimeMs();
                    long decoderTimeDifference = decoderTimeMs - lastDecoderTime;
                    long loopTimeDifference = System.currentTimeMillis() - startDecoderTime;

                    // wait out the rest of the frame interval
                    long delay = decoderTimeDifference - loopTimeDifference;
                    if (delay > 0)
                        try {
                            Thread.sleep(delay);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    lastDecoderTime = decoderTimeMs;
                }

                // The extractor is closed and cleared once playback ends, so a later startDecoder
                // needs a new one from setFrameDecoder.
                frameDecoder.close();
                frameDecoder = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class SequenceThread extends Thread {
        @Override
        public void run() {
                try {
                    long startLooperTime;
                    int delay, i = 0;
                    // The frame count is read once, so the sequence is expected not to change
                    // length while this thread runs.
                    int count = frameSequence.getFrameCount();
                    Bitmap bitmap;
                    while ((refCount > 0 || viewRefCount > 0) && frameSequence != null) {
                        startLooperTime =  System.currentTimeMillis();
                        delay = frameSequence.getDelay(i);
                        bitmap = frameSequence.getFrame(i);
                        setFrame(bitmap);
                        setBackFrame(bitmap);
                        frameReady = true;
                        frameUpdated = true;
                        // Subtracting the time spent fetching keeps the frame rate steady: a 100
                        // ms delay with 30 ms spent sleeps 70 ms.
                        delay -= (System.currentTimeMillis() - startLooperTime);
                        if (delay > 0) {
                            try {
                                Thread.sleep(delay);
                            } catch (InterruptedException ignored) {
                            }
                        }

                        // loop the sequence from the first frame
                        i++;
                        // With count 3 the index runs 0, 1, 2, 0, so playback repeats until the
                        // counts drop.
                        if (i >= count)
                            i = 0;
                    }
                    // Clearing its own field on a normal exit is what lets startSequence create a
                    // new thread later.
                    sequenceThread = null;
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }

        }
    }

    private class StreamThread extends Thread {
        @Override
        public void run() {
            try {
                long startDecoderTime, lastDecoderTime = 0;
                long decoderTimeMs, decoderTimeDifference;
                while ((refCount > 0 || viewRefCount > 0) && frameStream != null) {
                    startDecoderTime = System.currentTimeMillis();
                    Bitmap frame = frameStream.nextBitmap();
                    // A null bitmap marks the end of the stream; onFinished is the hook subclasses
                    // override to react before the thread releases the player.
                    if (frame == null) {
                        onFinished();
                        break;
                    }

                    setFrame(frame);
                    setBackFrame(frame);
                    frameReady = true;
                    frameUpdated = true;

                    decoderTimeMs = frameStream.getPositionMs();
                    decoderTimeDifference = decoderTimeMs - lastDecoderTime;
                    // Sleeps the gap between stream positions minus the time spent fetching, in
                    // the same way as the decoder thread.
                    decoderTimeDifference -= (System.currentTimeMillis() - startDecoderTime);
                    if (decoderTimeDifference > 0) {
                        try {
                            Thread.sleep(decoderTimeDifference);
                        } catch (InterruptedException ignored) {
                        }
                    }

                    lastDecoderTime = decoderTimeMs;
                }
                // The player is released and cleared, so restarting needs a new one from
                // setFrameStream.
                frameStream.release();
                frameStream = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected String name = null;
    /**
     * Both counts start at -1, so no thread keeps running until one of them is set positive.
     */
    protected volatile int refCount = -1;
    protected volatile int viewRefCount = -1;
    /**
     * Set together with backFrame from the same bitmap by every thread.
     */
    protected volatile Bitmap frame;
    private float frameDelay = 0;
    private volatile GifDecoder frameSequence = null;
    protected float[] coords;
    protected float[] originalCoords;
    private float[] transformedCoords;
    private float[] cachedCoords;
    protected float alpha = 1;
    protected FloatBuffer vertexBuffer;
    protected FloatBuffer textureBuffer;
    private volatile SequenceThread sequenceThread = null;
    private volatile boolean frameReady = false;
    private volatile boolean frameUpdated = false;
    private volatile DecoderThread decoderThread = null;
    private volatile StreamThread streamThread = null;
    private volatile VideoFrameExtractor frameDecoder;
    private volatile ImageSequencePlayer frameStream;
    protected volatile Bitmap backFrame;

    public AnimatedBitmap() {}

    public void clearFrameReady() {
        frameReady = false;
    }

    public void clearFrameUpdated() {
        frameUpdated = false;
    }

    public void setFrameReady() {
        frameReady = true;
    }

    public void setFrameSequence(GifDecoder frameSequence) {
        this.frameSequence = frameSequence;
    }

    public void setFrame(Bitmap frame) {
        this.frame = frame;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stops all three threads as soon as neither count is positive; the count is stored first so
     * the threads' loop checks also fail.
     */
    public void setRefCount(int refCount) {
        this.refCount = refCount;
        if (refCount <= 0 && viewRefCount <= 0) {
            stopSequence();
            stopDecoder();
            stopStream();
        }
    }

    public void setFrameDecoder(VideoFrameExtractor frameDecoder) {
        this.frameDecoder = frameDecoder;
    }

    public void setFrameDelay(float delay) { this.frameDelay = delay; }

    public void setFrameStream(ImageSequencePlayer frameStream) {
        this.frameStream = frameStream;
    }

    public void setFrameUpdated() { frameUpdated = true; }

    public void setBackFrame(Bitmap backFrame) {
        this.backFrame = backFrame;
    }

    public void setViewRefCount(int count) {
        viewRefCount = count;
        if (refCount <= 0 && viewRefCount <= 0) {
            stopSequence();
            stopDecoder();
            stopStream();
        }
    }

    public void startSequence() {
        // Only a null check is needed here because the sequence thread clears this field itself
        // when it exits.
        if (sequenceThread == null) {
            sequenceThread = new SequenceThread();
            sequenceThread.start();
        }
    }

    public void startDecoder() {
        // Here the old thread may have exited without clearing the field, so isAlive decides
        // whether a new one is started.
        if (decoderThread == null || !decoderThread.isAlive()) {
            decoderThread = new DecoderThread();
            decoderThread.start();
        }
    }

    public void startStream() {
        if (streamThread == null || !streamThread.isAlive()) {
            streamThread = new StreamThread();
            streamThread.start();
        }
    }

    public void stopSequence() {
        try {
            // A thread that has already exited is left as is, and its field is not cleared.
            if (sequenceThread != null && sequenceThread.isAlive()) {
                sequenceThread.interrupt();
                sequenceThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopDecoder() {
        try {
            if (decoderThread != null && decoderThread.isAlive()) {
                decoderThread.interrupt();
                decoderThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopStream() {
        try {
            if (streamThread != null && streamThread.isAlive()) {
                streamThread.interrupt();
                streamThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onFinished() {}

    /**
     * Built lazily on first call; it stays null while coords or vertexBuffer is unset.
     */
    public float[] getCachedCoords() {
        if (cachedCoords == null)
            cacheCoords();
        return cachedCoords;
    }

    public FloatBuffer getVertexBuffer() { return this.vertexBuffer; }
    public FloatBuffer getTextureBuffer() { return this.textureBuffer; }
    public GifDecoder getFrameSequence() { return frameSequence; }
    public Bitmap getFrame() { return frame; }
    public String getName() { return name; }
    public int getRefCount() { return refCount; }
    public float getFrameDelay() { return frameDelay; }
    public float[] getCoords() { return coords; }
    public ImageSequencePlayer getFrameStream() { return frameStream; }
    public Bitmap getBackFrame() { return backFrame; }
    public int getViewRefCount() { return viewRefCount; }

    public void hide() {
        alpha = 0;
    }

    public void cacheCoords() {
        // Copies the first coords.length floats of the vertex buffer, then rewinds it to 0 so
        // later readers such as GL start at the beginning.
        if (coords != null && vertexBuffer != null) {
            cachedCoords = new float[coords.length];
            vertexBuffer.position(0);
            vertexBuffer.get(cachedCoords, 0, coords.length);
            vertexBuffer.position(0);
        }
    }

    /**
     * Only the name is written, so counts, frames and threads do not survive a round trip through
     * the Parcel constructor.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
    }

    protected AnimatedBitmap(Parcel in) {
        name = in.readString();
    }

    public void cacheTransform() {
        // Takes a separate copy, so later edits to originalCoords do not alter transformedCoords.
        if (originalCoords != null) {
            transformedCoords = new float[originalCoords.length];
            System.arraycopy(originalCoords, 0, transformedCoords, 0, originalCoords.length);
        }
    }

    public boolean isFrameReady() { return frameReady; }

    public boolean isFrameUpdated() { return frameUpdated; }
}
