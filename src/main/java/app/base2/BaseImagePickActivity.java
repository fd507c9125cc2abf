/*
 * Lets a screen obtain an image from the camera, the system album or the app's own picker, crops
 * it with UCrop, and hands the result to the subclass's onImageCropped. showImageSourceChooser
 * opens a menu whose result under 4095 launches either the camera (4094) or the album (4092),
 * while startImagePicker returns under 4093. Each source funnels into handlePickedImage and
 * startCrop, whose result returns under 69. cameraUri carries the camera target between the launch
 * and its result.
 */
package app.base2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.hm.live.R;
import com.hm.live.ui.activity.BmpImagePickActivity;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.manager.IntentHelper;
import app.model3.IntentKey;
import app.model3.ActionCode;
import app.util2.FrescoUtils;
import app.util3.HmLogger;

public abstract class BaseImagePickActivity extends TitleBarActivity {

    /**
     * Resolved once, when the class loads; camera photos are written into this folder.
     */
    private static final File DCIM_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
    /**
     * The camera result carries only a status, so the target URI is kept here and read back when
     * 4094 returns.
     */
    protected Uri cameraUri;

    abstract protected void onImageCropped(Uri uri);

    abstract protected File getCropOutputFile();

    abstract protected UCrop customizeCrop(UCrop crop, Uri source);

    private UCrop applyCropOptions(@NonNull UCrop crop) {
        // Runs after customizeCrop, so these options are attached last, and JPEG output applies to
        // every crop.
        UCrop.Options options = new UCrop.Options();

        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.c(100);
        options.e(true);
        options.d(false);

        return crop.withOptions(options);
    }

    private void startCrop(Uri source) {
        final File outputFile = this.getCropOutputFile();
        // A null output file aborts with a crop error before the crop screen starts.
        if (outputFile == null) {
            showErrorToastRes(R.string.crop_error);
            return;
        }
        Uri destination = Uri.fromFile(this.getCropOutputFile());
        UCrop crop = UCrop.of(source, destination);

        crop = customizeCrop(crop, source);
        crop = applyCropOptions(crop);
        // The crop result is read back in onActivityResult through UCrop.getOutput.
        crop.start(this);
    }

    /**
     * 相机拍照得到图片的命名模式
     */
    protected String getFileNameFormat() {
        // Quoted 'IMG' is literal text and the rest are date and time fields, so each photo is
        // named IMG_ followed by digits.
        return "'IMG'_yyyyMMdd_HHmmss";
    }

    private void handlePickedImage(Uri imageUri) {

        if (imageUri != null) {
            startCrop(imageUri);
        } else {
            showErrorToastRes(R.string.toast_cannot_retrieve_selected_image);
        }

    }

    protected File createImageFile() {
        Date now = new Date(System.currentTimeMillis());
        // Uses the default locale; two captures in the same second produce the same file name.
        DateFormat format = new SimpleDateFormat(this.getFileNameFormat());
        return new File(DCIM_DIR, format.format(now) + ".jpg");
    }

    protected void showImageSourceChooser() {
        // 0xFFF is 4095, the request code handled in onActivityResult. The chosen ActionCode
        // comes back as the result code.
        IntentHelper.startMenu(this, 0xFFF, ActionCode.takePic, ActionCode.picFromAlbum);
    }

    protected void startImagePicker() {
        try {
            // Opens the in-app picker, which returns the chosen file path in an extra under 4093.
            Intent intent = new Intent(this, BmpImagePickActivity.class);
            intent.putExtra(IntentKey.direction.getKey(), true);
            intent.putExtra(IntentKey.fullscreen.getKey(), false);
            this.startActivityForResult(intent, 4093);
        } catch (Exception exception) {
            showErrorToastRes(R.string.param_error);
        }
    }

    protected void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            // Skips null and already recycled bitmaps, so recycling twice has no effect.
            bitmap.recycle();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        final String TAG = getClassTag();

        // Request 69 is handled as a crop result: OK with data passes UCrop.getOutput to
        // onImageCropped, 96 shows a crop error, and any other result code is ignored.
        if (requestCode == 69) {

            if (resultCode == RESULT_OK) {
                if (intent == null) {
                    showErrorToastRes(R.string.toast_cannot_retrieve_cropped_image);
                } else {
                    onImageCropped(UCrop.getOutput(intent));
                }

            } else if (resultCode == 96) {
                showErrorToastRes(R.string.crop_error);
            }

        } else {

            switch (requestCode) {
                case 4095:
                    // The menu returns the chosen ActionCode as its result code; a code that
                    // matches none leaves without action.
                    ActionCode option = ActionCode.fromCode(resultCode);
                    if (option == null) {
                        break;
                    }
                    switch (option) {
                        case takePic:
                            // Cleared first, so a failed launch leaves no stale URI for the 4094
                            // result.
                            cameraUri = null;
                            try {
                                final Intent imgCapIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The file provider URI lets the camera app write into DCIM_DIR,
                                // helped by the read grant added next.
                                cameraUri = FileProvider.getUriForFile(this.getApplicationContext(), "com.hm.live.fileprovider", this.createImageFile());
                                imgCapIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                imgCapIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                                startActivityForResult(imgCapIntent, 4094);
                            } catch (Exception exception) {
                                showErrorToastRes(R.string.param_error);
                            }
                            break;
                        case picFromAlbum:
                            try {
                                Intent imagePick = new Intent(Intent.ACTION_PICK, null);
                                imagePick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                startActivityForResult(imagePick, 4092);
                            } catch (Exception exception) {
                                showErrorToastRes(R.string.param_error);
                            }

                            break;
                    }
                    break;
                case 4093:
                    if (intent != null) {
                        // Any returned intent is used regardless of result code; its path becomes
                        // a file URI, and a null URI shows an error toast.
                        String path = intent.getStringExtra(IntentKey.path.getKey());
                        HmLogger.logDebug(TAG, "REQUEST_CODE_ALUBM:" + path);
                        final Uri imageUri = FrescoUtils.toFileUri(path);
                        handlePickedImage(imageUri);
                    }
                    break;
                case 4094:
                    // Only a successful capture with a stored URI goes on to cropping; every other
                    // outcome ends without a message.
                    if (resultCode == RESULT_OK) {
                        if (cameraUri != null) {
                            handlePickedImage(cameraUri);
                        }
                    }
                    break;
                case 4092:
                    // The album returns the picked image as the intent data; missing data shows
                    // param_error.
                    if ((intent == null) || intent.getData() == null) {
                        showErrorToastRes(R.string.param_error);
                    } else {
                        Uri imageData = intent.getData();
                        HmLogger.logDebug(TAG, "REQUEST_CODE_PICK_ALUBM:" + imageData);
                        handlePickedImage(imageData);
                    }

                    break;
            }
        }
    }
}
