/*
 * Writes raw bytes to one file at a time through a single static buffered stream. open closes any
 * current stream, deletes an existing file at the path and opens a new one. write appends only
 * while a stream reference exists, and close flushes and closes it.
 */
package dump;

import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileDumper {
    private static BufferedOutputStream outputStream;
    public static String baseDir;
    static {
        baseDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    public static void open(String fileName) {
        close();
        File file = new File(fileName);
        // Deleting first makes each open start from an empty file.
        if (file.exists()) {
            file.delete();
        }
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void write(byte[] content, int offset, int count) {
        // Before any successful open, writes are silently skipped.
        if (outputStream != null) {
            try {
                outputStream.write(content, offset, count);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void close() {
        try {
            if (outputStream != null) {
                outputStream.flush();
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
