/*
 * Static helpers for sharing: drawing QR and bar code bitmaps with ZXing, parsing a push-stream
 * description from JSON, deciding which share record types may be shared, opening the share prompt
 * activity, and sending a file through the system chooser using a FileProvider URI.
 * WriterException and JSONException are printed and turned into a null return instead of being
 * thrown.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.model3.IntentKey;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.hm.live.R;
import com.hm.live.greendao.PushStream;
import com.hm.live.mode.ShareRecord;
import com.hm.live.ui.activity.settings.DialogSharePrompt;

import java.io.File;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareUtils {


    /**
     * Share targets; WeChatFrieds is kept as spelled.
     */
    public enum SharePlatform {
        WeChat,
        WeChatFrieds,
    }


    /**
     * Encodes the text as a 300x300 QR code, using UTF-8 and a quiet zone of 4 modules. Returns
     * null if ZXing throws WriterException.
     */
    public static Bitmap createQrCode(String qrContent) {
        Bitmap mBitmap = null;

        try{
            Hashtable<EncodeHintType, Object> hints= new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 4);
            BitMatrix bitMatrix = new MultiFormatWriter().encode(qrContent, BarcodeFormat.QR_CODE, 300, 300, hints );
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            // A new int array is all zeros, which in ARGB_8888 means transparent, so only the dark
            // modules need writing.
            int[] pixels = new int[width * height];
            for(int y = 0; y < height; y++){
                for(int x = 0; x < width; x++){
                    if(bitMatrix.get(x, y)){
                        // Row-major index: in a 300-wide matrix, x=5 and y=2 land at 2*300+5 =
                        // 605.
                        pixels[y * width + x] = 0xff000000;
                    }

                }
            }
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        }catch(WriterException e){
            e.printStackTrace();
        }

        return mBitmap;
    }

    /**
     * Encodes a 600x200 CODE 128 bar code; black bars on transparent, null if encoding fails.
     */
    public static Bitmap createBarCode(String content) {
        try {
            // No hints are passed here, so ZXing's default CODE 128 margin applies.
            // IllegalArgumentException is also caught because CODE 128 rejects content it cannot
            // encode.
            BitMatrix bitMatrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, 600, 200);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * "url" is required: if it is missing, getString throws and the method returns null. The other
     * keys are optional and are set only when present. A non-numeric "type" also leads to null.
     */
    public static PushStream parsePushStream(String json) {
        try {
            PushStream stream = new PushStream();
            JSONObject object = new JSONObject(json);
            stream.setUrl(object.getString("url"));
            if (object.has("type")) {
                stream.setType(object.getInt("type"));
            }
            if (object.has("username")) {
                stream.setUserName(object.getString("username"));
            }
            if (object.has("password")) {
                stream.setPwd(object.getString("password"));
            }
            if (object.has("name")) {
                stream.setName(object.getString("name"));
            }
            return stream;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only the two SRT channel push types and Unkonw are excluded; every other type counts as
     * shareable.
     */
    public static boolean isRecordShareable(ShareRecord.ShareType shareType) {
        return shareType != ShareRecord.ShareType.SrtDistributeChPush && shareType != ShareRecord.ShareType.SrtChannelPush
                && shareType != ShareRecord.ShareType.Unkonw;
    }

    public static void openSharePrompt(Context context, ShareRecord record) {
        Intent intent = new Intent(context, DialogSharePrompt.class);
        // The record travels as the parcelable extra under IntentKey.parcelable, which
        // DialogSharePrompt is expected to read.
        intent.putExtra(IntentKey.parcelable.getKey(), record);
        context.startActivity(intent);
    }

    public static void shareFile(Context context, File capturedFile) {
        if (capturedFile != null && capturedFile.exists()) {
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // 分享文件
            Uri contentUri = FileProvider.getUriForFile(context,
                    "com.hm.live.fileprovider", capturedFile);
            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String fileType = context.getContentResolver().getType(contentUri);
            if (fileType == null) {
                intent.setType("*/*");
            } else {
                intent.setType(fileType);
            }
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
        } else {
            // A null or missing file only shows a toast; no intent is sent.
            Toast.makeText(context, context.getString(R.string.file_exist), Toast.LENGTH_LONG).show();
        }
    }
}
