/*
 * Shows a download dialog that fetches an APK through the base class's service and then hands the
 * file to the system installer. getId registers the activity with ConnectionManager as a
 * DownloadListener. Download callbacks are posted to messageHandler as codes 253 (done), 254
 * (failed) and 255 (progress), and the handler updates the views. onNewIntent2 builds apkFile from
 * the version in the intent bundle. getStrategy depends on that field: it installs at once if the
 * file is already present and otherwise starts the download through click.
 */
package com.hm.live.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.base2.BaseCompatActivity;
import app.listener.ConnectionManager;
import app.listener.DownloadListener;
import app.model3.IntentKey;
import app.util2.FileUtils2;
import app.util3.HmLogger;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;

import java.io.File;

public class DialogDownload extends BaseCompatActivity implements DownloadListener {

    @BindView(R.id.btn)
    Button mButton;

    @BindView(R.id.btn2)
    Button mButton2;

    @BindView(R.id.seek_progressbar)
    ProgressBar mSeekBar;

    @BindView(R.id.prompt_msg)
    TextView mTextView;

    Bundle extras;
    File apkFile;

    /**
     * Each callback's payload is read back from msg.obj: a file path for 253, an Integer
     * percentage for 255, and text for 254.
     */
    private Handler messageHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {

         super.handleMessage(msg);

         switch(msg.what) {

           // download finished
           case 253:
             String path = (String)msg.obj;
             File file = new File(path);
             installApk(file);
             break;

            // download progress
            case 255:
              // The cast unboxes the Integer that onDownloadProgress autoboxed when it posted the
              // message.
              int progress = (int)msg.obj;

              mSeekBar.setProgress(progress);
              break;

            // download failed
            case 254:
              String msg_download = (String)msg.obj;
              // mButton is shown again so the user can restart the download through click().
              mButton.setVisibility(View.VISIBLE);
              mTextView.setText(msg_download);
              mTextView.setVisibility(View.VISIBLE);
              mButton2.setVisibility(View.GONE);

              break;
         }
      }
    };

    // 安装APK
    private void installApk(File apkFile) {
        // If there is no file to install, the dialog falls back to showing only mButton, so the
        // user can request the download again.
        if(apkFile == null || !apkFile.exists()) {

          mButton.setVisibility(View.VISIBLE);
          mTextView.setVisibility(View.GONE);
          mButton2.setVisibility(View.GONE);

          return;
        }
        
        Intent intent = new Intent(Intent.ACTION_VIEW);

        // setFlags replaces every flag, so it has to run before addFlags. In the reverse order
        // NEW_TASK would be lost. The read-URI grant lets the installer open the content URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Context context = getApplicationContext();
        // The authority must match a FileProvider declared in the manifest. If the file lies
        // outside that provider's configured paths, getUriForFile throws IllegalArgumentException.
        Uri contentUri = FileProvider.getUriForFile(context, "com.hm.live.fileprovider", apkFile);
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

      startActivity(intent);

      // Once the installer has been launched, only mButton2 is left visible, and it reruns
      // installApk through click2.
      mButton.setVisibility(View.GONE);
      mButton2.setVisibility(View.VISIBLE);
      mTextView.setVisibility(View.GONE);
    }

    @Override
    public void onDownloadDone(String path, boolean success) {

      // On failure the path argument is the text that case 254 puts into mTextView.
      if(success == false) {
        sendMessageWithObj(messageHandler, 254, path);
      }
      else {
        sendMessageWithObj(messageHandler, 253, path);
      }
    }

    @Override
    public void onCreate2() {

        final ConnectionManager instance = ConnectionManager.getInstance();
        // Stops receiving download callbacks, then starts DialogDownload again with the current
        // bundle so onNewIntent2 can rebuild apkFile there.
        instance.unregister(this);

        Intent intent = new Intent(this, DialogDownload.class);
        intent.putExtra(IntentKey.bundle.getKey(), extras);
        startActivity(intent);
    }

    @Override
    public int getBitrate() {
        return R.layout.dialog_download;
    }

    @Override
    public void getId() {

        final ConnectionManager instance = ConnectionManager.getInstance();
        // The registration lets onDownloadProgress and onDownloadDone reach this activity.
        instance.register(this);
    }

    @OnClick(R.id.btn)
    public void click() {

      // If service is null, the tap does nothing. While a download runs, all three controls are
      // hidden and only the progress bar remains.
      if(service != null) {
        service.startStreaming(this, extras, true);

        mButton.setVisibility(View.GONE);
        mTextView.setVisibility(View.GONE);
        mButton2.setVisibility(View.GONE);
      }
    }

    @OnClick(R.id.btn2)
    public void click2() {
      // If apkFile was never set, installApk takes its missing-file branch.
      installApk(apkFile);
    }

    @Override
    public void getIp() {

    }

    @Override
    public void onNewIntent2(Intent intent) {
      extras = intent.getBundleExtra(IntentKey.bundle.getKey());

      if(extras.containsKey(IntentKey.version.getKey())) {

        final String subPath = extras.getString(IntentKey.version.getKey());

        final String appName = getString(R.string.app_name);
        // For example, if app_name is "Live" and the version extra is "2.0", apkName is "Live2.0".
        // FileUtils2 maps that name to a file.
        final String apkName = appName + subPath;

        Context context = getApplicationContext();
        apkFile = FileUtils2.getApkFile(context, apkName);
      }
    }

    @Override
    public void getStrategy() {

      // With no version in the bundle, apkFile stays null and the dialog does nothing.
      if(apkFile != null) {
        HmLogger.logDebug(getClassTag(), "apk path=" + apkFile.getAbsolutePath());

        if(apkFile.exists()) {
          // An APK that is already on disk fills the progress bar and skips the download.
          mSeekBar.setProgress(100);
          installApk(apkFile);
        }
        else {
          //reqeust download
          click();
        }
      }
    }

    /**
     * The empty body swallows the Back key, so Back cannot close the dialog.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onDownloadProgress(int per) {

        // per is autoboxed here and unboxed again in case 255.
        sendMessageWithObj(messageHandler, 255, per);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches the activity and does nothing with it.
        return true;
    }
}
