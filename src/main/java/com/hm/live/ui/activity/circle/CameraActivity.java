package com.hm.live.ui.activity.circle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.hm.live.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.base2.TitleBarActivity;
import app.model3.IntentKey;

/**
 * Takes a photo or records a video with the device's camera app for a circle post. The file
 * path goes back to the caller under IntentKey.path with result code 102 (photo) or 101 (video);
 * 103 means the capture could not be read or saved. Backing out returns RESULT_CANCELED.
 */
public class CameraActivity extends TitleBarActivity {

    private static final int REQUEST_PHOTO = 1;
    private static final int REQUEST_VIDEO = 2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_camera;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.btn_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capture(MediaStore.ACTION_IMAGE_CAPTURE, REQUEST_PHOTO);
            }
        });
        findViewById(R.id.btn_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capture(MediaStore.ACTION_VIDEO_CAPTURE, REQUEST_VIDEO);
            }
        });
    }

    private void capture(String action, int requestCode) {
        try {
            startActivityForResult(new Intent(action), requestCode);
        } catch (Exception e) {
            finishWith(103, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PHOTO && requestCode != REQUEST_VIDEO) {
            return;
        }
        if (resultCode != RESULT_OK) {
            finishWith(RESULT_CANCELED, null);
            return;
        }
        try {
            if (requestCode == REQUEST_PHOTO) {
                // Without an output Uri the camera app returns the picture as a Bitmap extra.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                File file = newFile(".jpg");
                OutputStream out = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
                } finally {
                    out.close();
                }
                finishWith(102, file.getAbsolutePath());
            } else {
                Uri uri = data.getData();
                File file = newFile(".mp4");
                InputStream in = getContentResolver().openInputStream(uri);
                OutputStream out;
                try {
                    out = new FileOutputStream(file);
                } catch (Exception e) {
                    in.close();
                    throw e;
                }
                try {
                    byte[] buffer = new byte[64 * 1024];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                    out.close();
                }
                finishWith(101, file.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
            finishWith(103, null);
        }
    }

    private File newFile(String suffix) {
        File dir = getExternalFilesDir("circle");
        if (dir == null) {
            dir = new File(getFilesDir(), "circle");
        }
        dir.mkdirs();
        return new File(dir, "CIRCLE_" + System.currentTimeMillis() + suffix);
    }

    private void finishWith(int resultCode, String path) {
        Intent result = new Intent();
        if (path != null) {
            result.putExtra(IntentKey.path.getKey(), path);
        }
        setResult(resultCode, result);
        finish();
    }
}
