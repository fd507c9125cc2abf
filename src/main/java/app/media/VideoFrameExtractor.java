/*
 * Opens a media file with MediaExtractor, selects its first "application/octet-stream" track, and
 * decodes each sample on its own with BitmapFactory. load decodes the first sample into
 * firstFrame. nextFrame advances one sample and decodes it; at the end of the track, or on an
 * empty sample, it reopens the file and returns the new first frame, so playback loops. The direct
 * ByteBuffer is allocated once and reused across reopens, while close releases everything and also
 * drops the buffer and the path.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;

import app.base.LiveManager;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Reads samples of an "application/octet-stream" track and decodes each one as an image.
 */
public class VideoFrameExtractor {
    private final String TAG = VideoFrameExtractor.class.getCanonicalName();
    private MediaExtractor extractor;
    /**
     * Sized from the first file opened and kept across reopens; only close clears it.
     */
    private ByteBuffer buffer;
    private int trackIndex = -1;
    /**
     * Set only on API 29 and later; otherwise it keeps its earlier value, 0 at first.
     */
    private long durationMs;
    private Bitmap firstFrame = null;
    private String path;

    private boolean open(String path) {

        File file = new File(path);
        if (!file.exists()) {
            if(LiveManager.isDebugEnabled()){
                Logger2.debug(TAG, "init file not exist. " + file.getPath());
            }
            return false;
        }

        this.path = path;

        try {
            if (extractor != null) {
                extractor.release();
                extractor = null;
            }
            trackIndex = -1;
            extractor = new MediaExtractor();
            extractor.setDataSource(path);


            if (extractor.getTrackCount() > 0) {
                for (int i = 0; i < extractor.getTrackCount(); i++) {
                    MediaFormat format = extractor.getTrackFormat(i);
                    String mime = format.getString(MediaFormat.KEY_MIME);
                    if(LiveManager.isDebugEnabled()){
                        Logger2.debug(TAG, "============== MediaMetadata mime="+mime +", "+ format.toString());
                    }
                    if (mime != null && mime.equals("application/octet-stream")) {
                        trackIndex = i;
                        break;
                    }
                }

                if(trackIndex == -1){
                    if(LiveManager.isDebugEnabled()){
                        Logger2.info(TAG, "init fail.");
                    }
                    return false;
                }
                extractor.selectTrack(trackIndex);

                MediaFormat format = extractor.getTrackFormat(trackIndex);
                int maxSize = 0;
                // The getLong and getInteger overloads that take a default exist only from API 29,
                // so older devices always use the fallback size.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    durationMs = format.getLong(MediaFormat.KEY_DURATION, 0) / 1000L;
                    maxSize = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
                }

                if (maxSize <= 0) {
                    // 1920 * 1080 * 4 = 8,294,400 bytes, enough for one uncompressed 1080p frame
                    // at four bytes per pixel.
                    maxSize = 1920 * 1080 * 4;
                }

                if (buffer == null) {
                    buffer = ByteBuffer.allocateDirect(maxSize);
                }
                // Reads the current sample without advancing, so nextFrame advances first and
                // sample 0 is not decoded twice. If there is no sample, the -1 size makes the
                // array allocation throw, and open returns false.
                int sampleSize = extractor.readSampleData(buffer, 0);
                long t0 = System.currentTimeMillis();
                byte[] buf = new byte[sampleSize];
                buffer.position(0);
                buffer.get(buf);
                // decodeByteArray returns null for bytes it cannot decode, so firstFrame can be
                // null.
                Bitmap bitmap = BitmapFactory.decodeByteArray(buf, 0, sampleSize);
                if(LiveManager.isDebugEnabled()){
                    Logger2.debug(TAG, "============== first sampleSize=" + sampleSize +", time="+(System.currentTimeMillis() - t0)
                            + ", w=" + bitmap.getWidth()
                            + ", h=" + bitmap.getHeight()
                            +", getSampleTime="+extractor.getSampleTime());
                }

                firstFrame = bitmap;

                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(LiveManager.isDebugEnabled()){
                Logger2.info(TAG, "init fail.");
            }
        }

        return false;
    }

    private void release() {
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
        if (firstFrame != null) {
            firstFrame.recycle();
            firstFrame = null;
        }
    }

    /**
     * Reopens the path stored by the last open; the extractor restarts at the first sample.
     */
    private void reopen() {
        release();
        open(path);
    }

    public long getDurationMs() {
        return durationMs;
    }
    public Bitmap getFirstFrame() {
        return firstFrame;
    }

    public long getSampleTimeMs() {
        // getSampleTime reports microseconds and -1 at the end of the track; -1 / 1000 truncates
        // to 0.
        return extractor != null ? extractor.getSampleTime()/1000L : 0l;
    }

    /**
     * Bitmaps decoded here are the caller's to manage. The firstFrame returned after a wrap is
     * recycled by the next reopen or close, so it must not be used past that point. Returns null
     * before load or after close.
     */
    public Bitmap nextFrame() {
        if (extractor != null && buffer != null) {
            Bitmap bitmap = null;
            // advance returns false once the track has no more samples, which triggers the loop
            // back to the start.
            if (extractor.advance()) {
                buffer.position(0);
                int sampleSize = extractor.readSampleData(buffer, 0);
                Logger2.debug(TAG, "============== sampleSize=" + sampleSize);
                if (sampleSize > 0) {
                    byte[] buf = new byte[sampleSize];
                    buffer.position(0);
                    buffer.get(buf);
                    bitmap = BitmapFactory.decodeByteArray(buf, 0, sampleSize);
                } else {
                    reopen();
                    return firstFrame;
                }
            } else {
                reopen();
                return firstFrame;
            }
            return bitmap;
        }
        return null;
    }

    public boolean load(String file) {
        return open(file);
    }

    /**
     * A later load works again, because open allocates a new buffer when the field is null.
     */
    public void close() {
        release();
        buffer = null;
        path = null;
    }
}
