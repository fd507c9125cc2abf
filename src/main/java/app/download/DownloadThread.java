package app.download;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import app.util3.HmLogger;

/**
 * One worker of a DownloadTask: fetches its block of the file with an HTTP Range request and
 * writes it at the block's offset of the shared temp file, reporting every chunk to the task.
 * Blocks are the task's content length divided by its thread count, rounded up; the last worker
 * is handed the shorter remainder as its blockSize. downLength bytes of the block are already in
 * the file and are skipped. A failure sets failed and getDownloadedLength() to -1; the task then
 * starts a new worker from the last stored offset.
 */
public class DownloadThread extends Thread {
    private static final String TAG = "DownloadThread";

    private final DownloadTask task;
    private final URL url;
    private final File saveFile;
    private final int blockSize;
    private final int threadId;
    private int downLength;
    private boolean finished = false;
    public boolean failed = false;

    public DownloadThread(DownloadTask task, URL url, File saveFile, int blockSize, int threadId, int downLength) {
        this.task = task;
        this.url = url;
        this.saveFile = saveFile;
        this.blockSize = blockSize;
        this.threadId = threadId;
        this.downLength = downLength;
    }

    @Override
    public void run() {
        if (downLength >= blockSize) {
            finished = true;
            return;
        }
        HttpURLConnection conn = null;
        RandomAccessFile out = null;
        try {
            int threadCount = task.getThreadCount();
            int contentLength = task.getContentLength();
            int standardBlock = (contentLength % threadCount) == 0 ? contentLength / threadCount
                    : contentLength / threadCount + 1;
            long blockStart = (long) standardBlock * threadId;
            long startPos = blockStart + downLength;
            long endPos = blockStart + blockSize - 1;
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Referer", url.toString());
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
            conn.setRequestProperty("Connection", "Keep-Alive");
            InputStream in = conn.getInputStream();
            if (startPos > 0 && conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                in.close();
                throw new java.io.IOException("range not served: " + conn.getResponseCode());
            }
            out = new RandomAccessFile(saveFile, "rwd");
            out.seek(startPos);
            byte[] buffer = new byte[8192];
            int len;
            while (!isInterrupted() && downLength < blockSize && (len = in.read(buffer)) != -1) {
                // The last read may run past the block: keep only the block.
                int keep = Math.min(len, blockSize - downLength);
                out.write(buffer, 0, keep);
                downLength += keep;
                task.addDownloadedBytes(keep);
            }
            in.close();
            finished = downLength >= blockSize;
        } catch (Exception e) {
            HmLogger.logWarning(TAG, "thread " + threadId + " failed: " + e);
            downLength = -1;
            failed = true;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    // nothing to do
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public boolean isFinished() {
        return finished;
    }

    /** Bytes of this block already in the file; -1 after a failure. */
    public int getDownloadedLength() {
        return downLength;
    }
}
