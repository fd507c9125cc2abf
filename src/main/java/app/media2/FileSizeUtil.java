/*
 * Helpers that check an image file against a 1 MB size limit and fill a TextView with a file's
 * pixel dimensions and formatted byte size.
 */
package app.media2;

import android.graphics.BitmapFactory;
import android.widget.TextView;

import java.io.File;

import app.doodle.BitmapUtils;
import app.util2.FileUtils2;

import app.util3.HmLogger;

public class FileSizeUtil {
    private static final String TAG = "c9.b";

    /**
     * 1024 * 1024 = 1,048,576 bytes; a file of exactly this size still passes.
     */
    private static final long MAXsize = 1024 * 1024;//1MB

    public static boolean isSizeWithinLimit(String picture) {
        File image = new File(picture);
        long fileSize = 0;
        // A missing file keeps size 0 and so passes the check.
        if (image.exists()) {
            fileSize = image.length();
        }
        HmLogger.logDebug(TAG, "fileSize=" + fileSize + ",MAXsize=" + MAXsize);
        return fileSize <= MAXsize;
    }

    public static void showFileDetails(TextView descView, String selectImage) {
        if (selectImage != null) {
            BitmapFactory.Options op = BitmapUtils.decodeBounds(selectImage);
            StringBuffer buffer = new StringBuffer();
            // If the bounds could not be read, only the leading space and the size are shown;
            // otherwise the text reads like "1920*1080 " followed by the formatted size.
            if (op != null) {
                buffer.append(op.outWidth + "*" + op.outHeight);
            }
            buffer.append(" ");
            File file = new File(selectImage);
            // File.length() gives 0 for a missing file, so its size is shown as zero.
            long size = file.length();
            String sizeText = FileUtils2.formatFileSize(size);
            buffer.append(sizeText);
            descView.setText(buffer.toString());
        } else {
            descView.setText(null);
        }
    }

    public static void showFileSize(TextView descView, String fileName) {
        if (fileName != null) {
            try {
                File file = new File(fileName);
                long size = file.length();
                String sizeText = FileUtils2.formatFileSize(size);
                StringBuffer buffer = new StringBuffer();
                buffer.append(sizeText);
                descView.setText(buffer.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A null name clears the text.
            descView.setText(null);
        }
    }
}
