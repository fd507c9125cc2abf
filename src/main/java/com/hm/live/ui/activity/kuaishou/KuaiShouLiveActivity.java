/*
 * Lets the user sign in with the Kwai auth SDK or a web authorization page, then creates a live
 * stream and hands the returned stream details to the chosen live activity. SDK logins reach
 * loginListener and web logins reach onActivityResult; both pass the authorization code to
 * service.loginKuaishou, and the access token given to onTransferSucceed is saved. Each of the
 * four layout buttons sets liveType and calls createLive with the title, the cropped cover and the
 * shop flag. Service callbacks never touch views: each hands its result to messageHandler, whose
 * handleMessage saves the token, shows errors, opens a verification link or QR code, or starts the
 * live screen.
 */
package com.hm.live.ui.activity.kuaishou;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import com.hm.live.ui.activity.DialogQRCode;
import com.hm.live.ui.mode.VipHolder;
import com.hm.live.ui.widgets.AddViewDialog;
import com.kwai.auth.ILoginListener;
import com.kwai.auth.KwaiAPIFactory;
import com.kwai.auth.common.InternalResponse;
import com.kwai.auth.login.kwailogin.KwaiAuthRequest;
import com.yalantis.ucrop.UCrop;

import app.session.KuaishouLoginManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import app.config2.AppConfig;
import app.config2.DeviceKeys;
import app.config2.PrefKey;

import app.base2.BaseImagePickActivity;

import app.model3.OutputResolution;
import app.model3.LiveConfig;
import app.model3.VideoCodec;
import app.model3.IntentKey;

import app.util2.SourceHelper;
import app.util2.FileUtils2;
import app.util2.VipHelper;
import app.util2.FrescoUtils;

import app.config3.DirectorLayout;

import account.ReportEvent;
import account.StreamStatus;

import live.habit.HabitLogger;

import app.util3.HmLogger;
import app.util3.PrefsStore;
import app.util3.AppUtils;
import app.util3.Version;

import app.stream.StreamTarget;

import device.config.DeviceInfo2;
import device.config.StreamConfig;

import app.live.model.FeatureType;

import app.presenter.TransferListener;
import app.presenter.TaskListener;
import app.presenter.ListenerHub;

/**
 * 快手直播界面
 */
public class KuaiShouLiveActivity extends BaseImagePickActivity implements TransferListener,
    TaskListener {

  /**
   * The login and live panels are alternatives; updateLoginView shows exactly one of them,
   * depending on whether an access token is stored.
   */
  @BindView(R.id.login_layout)
  View mLoginLayout;
  @BindView(R.id.live_layout)
  View mLiveLayout;

  /**
   * Its checked state becomes StreamConfig.setVerbose in createLive, and the text beside it
   * follows it through the listener set in initViews.
   */
  @BindView(R.id.shop_live_check)
  CheckBox mShopLiveCheckBox;
  @BindView(R.id.shop_live_desc)
  TextView mShopLiveTextView;

  /**
   * Optional, read from the launching intent in parseIntent; when it is null, startLiveActivity
   * leaves out the id extra and skips notifyChannelPush.
   */
  private StreamStatus liveUser;
  TextView qualityDesc;
  EditText titleEdit;
  SimpleDraweeView coverImage;
  /**
   * Set only by onImageCropped; createLive will not start without it, and releaseResources deletes
   * its parent folder.
   */
  Uri coverUri;
  private AddViewDialog bitrateDialog;
  /**
   * Its tag holds the current resolution's minimum bitrate, set in showBitrateDialog; both
   * seek-bar listeners add that tag to progress*100, so the dialog must be opened through
   * showBitrateDialog before either of them reads it.
   */
  private SeekBar bitrateSeekBar;
  RadioGroup resolutionGroup;

  /**
   * Set by the layout button pressed just before createLive, and read again when the task finishes
   * to pick the live activity.
   */
  private DirectorLayout liveType;

  /**
   * Privilege badges for the four layout buttons, bound in initData.
   */
  VipHolder horizontalVip;

  VipHolder verticalVip;

  VipHolder virtualVip;

  VipHolder verticalVirtualVip;

  /**
   * Every service callback reaches this handler through sendMessageWithObj, so views, toasts and
   * navigation change only inside handleMessage. The what codes pair with their senders: 253 from
   * onTaskFinished, 252 from onTaskMessage and onTaskFailed, 254 from onTransferFailed, 251 for
   * the device info from onTaskFailed, and 255 from onTransferSucceed.
   */
  private Handler messageHandler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        // The task is finished, so the live screen for the layout chosen earlier is started and
        // this screen closes.
        case 253: {
          StreamConfig target = (StreamConfig) msg.obj;
          dismissLoading();
          startLiveActivity(target, liveType);
          finish();
        }
        break;
        // After a task message or failure the text is shown and the panels are refreshed, so the
        // panel shown matches whether a token is still stored.
        case 252: {
          String message = (String) msg.obj;
          dismissLoading();
          showErrorToast(message);
          updateLoginView();
        }
        break;
        case 254: {
          dismissLoading();
          showErrorToast((String) msg.obj);
        }
        break;
        // Sent after a 252 failure when device info is present. With the SDK enabled, the link
        // opens directly if the com.smile.gifmaker version check passes (getSoftVersion),
        // otherwise if the com.kuaishou.nebula check passes (getUnid). If neither passes, or the
        // SDK is off, getHardVersion is shown as a QR code. Each branch does nothing when its
        // value is null.
        case 251: {
          DeviceInfo2 deviceInfo = (DeviceInfo2) msg.obj;
          if (AppConfig.isKwaiSdkEnabled()) {
            if (isGifmakerVersionSupported(getApplicationContext())) {
              if (deviceInfo.getSoftVersion() != null) {
                openUrl(deviceInfo.getSoftVersion());
              }
            } else if (isNebulaVersionSupported(getApplicationContext())) {
              if (deviceInfo.getUnid() != null) {
                openUrl(deviceInfo.getUnid());
              }
            } else {
              if (deviceInfo.getHardVersion() != null) {
                showQrCode(deviceInfo.getHardVersion());
              }
            }

          } else {
            if (deviceInfo.getHardVersion() != null) {
              showQrCode(deviceInfo.getHardVersion());
            }
          }
        }
        break;
        // Sent by onTransferSucceed with the access token, which is saved before the view is refreshed.
        case 255: {
          String resultCode = (String) msg.obj;
          dismissLoading();
          KuaishouLoginManager kuaishouManager = KuaishouLoginManager.getInstance(getApplicationContext());
          kuaishouManager.setAccessToken(resultCode);

          showErrorToast(getString(R.string.third_kuaishou_login_success));
          updateLoginView();
          break;
        }
      }
    }


  };

  private ILoginListener loginListener;

  /**
   * Turns an SDK or redirect error code into text; onActivityResult passes -1 when there is no
   * usable code.
   */
  private String getErrorMessage(int error) {
    return KuaishouLoginManager.getLoginErrorMessage(this, error);
  }

  @Override
  protected void initViews() {
    // Lite mode hides the whole virtual-layout group; otherwise the vertical virtual button also
    // depends on verticalVirtualEnabled. The vertical live button is shown in every case.
    if (!AppConfig.liteMode) {
      findViewById(R.id.vir_layout).setVisibility(View.VISIBLE);
      if (AppConfig.verticalVirtualEnabled) {
        findViewById(R.id.vertical_virtual_btn).setVisibility(View.VISIBLE);
      } else {
        findViewById(R.id.vertical_virtual_btn).setVisibility(View.GONE);
      }
    } else {
      findViewById(R.id.vir_layout).setVisibility(View.GONE);
    }
    findViewById(R.id.vertical_live_btn).setVisibility(View.VISIBLE);

    titleEdit = (EditText) findViewById(R.id.title_edit);
    coverImage = (SimpleDraweeView) findViewById(R.id.cover_image);

    qualityDesc = (TextView) findViewById(R.id.param_quality_desc);
    resolutionGroup = (RadioGroup) findViewById(R.id.resolution_rg);

    findViewById(R.id.param_quality_item).setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        showBitrateDialog();
      }
    });
    // The dialog must exist before the first showBitrateDialog call; the label shows the stored
    // bitrate at once.
    setupBitrateDialog();
    updateBitrateText();
    // Changing the resolution only refreshes the bitrate label, which is read again from
    // SourceHelper.getOutBitrate.
    OutputResolution.bindOutResolution(resolutionGroup, new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        updateBitrateText();
      }
    });

    coverImage.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        startImagePicker();
      }
    });

    mShopLiveCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          mShopLiveTextView.setText(R.string.ok);
        } else {
          mShopLiveTextView.setText(R.string.no);
        }
      }
    });
    updateLoginView();
  }

  @OnClick(R.id.login_btn)
  public void clickLogin() {

    // The SDK is used unless web login is forced, and its result comes back through the
    // loginListener registered in initData. Otherwise the web authorization page opens in
    // KuaishouScanLoginActivity with request code 255, and the answer arrives in onActivityResult.
    if (AppConfig.isKwaiSdkEnabled() && !AppConfig.isWebLoginForced()) {
      // the request type depends on whether the Kwai app validates
      if (KwaiAPIFactory.getInstance().getKwaiAPI().validateApp()) {
        KwaiAPIFactory.getInstance().getKwaiAPI().sendRequest(this, new KwaiAuthRequest(
            DeviceKeys.getKwaiAppId(), "user_info,user_video_live",
            "", "code", 1));
      } else {
        KwaiAPIFactory.getInstance().getKwaiAPI().sendRequest(this, new KwaiAuthRequest(
            DeviceKeys.getKwaiAppId(), "user_info,user_video_live",
            "", "code", 2));

      }
    } else {
      // The app id, the scope and the redirect are each URL-encoded as UTF-8. The redirect is the
      // same prefix that KuaishouScanLoginActivity watches for, which is how the result returns
      // here.
      Intent intent = new Intent(this,
          KuaishouScanLoginActivity.class);
      try {
        intent.putExtra(IntentKey.path.getKey(),
            "https://open.kuaishou.com/oauth2/connect?app_id=" + URLEncoder
                .encode(DeviceKeys.getKwaiAppId(), "UTF-8") + "&response_type=code&scope="
                + URLEncoder.encode("user_info,user_video_live", "UTF-8")
                + "&redirect_uri=" + URLEncoder.encode("http://oauth-callback.example", "UTF-8"));
      } catch (UnsupportedEncodingException e) {
        // UTF-8 is a charset every Java platform must support; if this branch ever ran, the
        // browser would start without the path extra.
        e.printStackTrace();
      }
      startActivityForResult(intent, 255);
    }
  }

  /**
   * Builds the dialog once. Confirming saves progress*100 plus the tagged minimum as
   * PrefKey.outBitrate and refreshes the label; cancelling only closes. Example: a minimum of 500
   * and progress 7 save 1200 kbps.
   */
  private void setupBitrateDialog() {
    bitrateDialog = new AddViewDialog(this);
    bitrateDialog.setTitle(R.string.rate_setting);
    bitrateDialog.setListener(new AddViewDialog.AddViewDialogListener() {
      @Override
      public void onLeftButtonClick(Dialog dialog, View view, Object data) {
        dialog.dismiss();
      }

      @Override
      public void onRightButtonClick(Dialog dialog, View view, Object data) {
        dialog.dismiss();
        int n = bitrateSeekBar.getProgress() * 100
            + (Integer) bitrateSeekBar.getTag();
        PrefsStore.saveIntFor(PrefKey.outBitrate, n);
        updateBitrateText();
      }
    });
    View inflate = LayoutInflater.from(this).inflate(R.layout.view_seekbar_layout, null);
    bitrateSeekBar = (SeekBar) inflate.findViewById(R.id.seek_progressbar);
    bitrateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user change the title, so the setProgress call in showBitrateDialog
        // does not overwrite the title that method sets itself.
        if (fromUser) {
          int value = progress * 100 + (Integer) seekBar.getTag();
          bitrateDialog.setTitleText(value + "kbps");
        }
      }
    });
    bitrateDialog.addContent(inflate);
  }

  /**
   * Returns true unless Version.isNewerThan reports 9.8.49 as newer than the installed
   * com.smile.gifmaker versionName; if the package is not installed, the result is false.
   */
  private boolean isGifmakerVersionSupported(Context context) {
    PackageManager localPackageManager = context.getPackageManager();
    try {
      PackageInfo localPackageInfo = localPackageManager
          .getPackageInfo("com.smile.gifmaker", 0);
      Version version = new Version(localPackageInfo.versionName);
      Version supportVersion = new Version("9.8.49");
      return !supportVersion.isNewerThan(version);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * The same check as isGifmakerVersionSupported, made for the com.kuaishou.nebula package.
   */
  private boolean isNebulaVersionSupported(Context context) {
    PackageManager localPackageManager = context.getPackageManager();
    try {
      PackageInfo localPackageInfo = localPackageManager
          .getPackageInfo("com.kuaishou.nebula", 0);
      Version version = new Version(localPackageInfo.versionName);
      Version supportVersion = new Version("9.8.49");
      return !supportVersion.isNewerThan(version);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Sets H264 before launching. In lite mode LiveConfig supplies only a vertical or a directed
   * activity; otherwise the layout supplies its own activity class. A null type does nothing here.
   */
  private void startLiveActivity(StreamConfig config, DirectorLayout type) {
    VideoCodec.setCurrent(VideoCodec.H264);
    if (type != null) {
      Intent intent = null;
      if (AppConfig.liteMode) {
        if (type.isVerticalLayout()) {
          intent = new Intent(this, LiveConfig.getVerticalLiveActivity());
        } else {
          intent = new Intent(this, LiveConfig.getDirectedLiveActivity());
        }
      } else {
        final Class<?> target = type.getActivityClass();
        intent = new Intent(this, target);
      }
      // The stream address from config.getVersion() goes out as a one-element StreamTarget list
      // under the path key, and the same value is passed to notifyChannelPush.
      ArrayList<StreamTarget> targets = new ArrayList<StreamTarget>();
      StreamTarget target = new StreamTarget();
      target.setUrl(config.getVersion());
      targets.add(target);
      intent.putExtra(IntentKey.path.getKey(), targets);
      intent.putExtra(IntentKey.time.getKey(), System.currentTimeMillis());

      if (liveUser != null) {
        intent.putExtra(IntentKey.id.getKey(), liveUser.getName());
      }
      intent.putExtra(IntentKey.name.getKey(), config.getRtspUrl());
      intent.putExtra(IntentKey.desc.getKey(), config.getDescription());
      startActivity(intent);
      if (this.service != null && liveUser != null) {
        this.service.notifyChannelPush(liveUser.getName(), liveUser.getCoverUrl(), config.getVersion());
      }
      HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.F_KuaiShou);
      finish();
    }
  }

  private void showBitrateDialog() {
    // The seek range is worked out again on every open, since the resolution may have changed.
    // Example: a minimum of 500, a maximum of 2500 and a stored 1250 give max 20 and progress 7;
    // integer division drops the remainder, so confirming without a change saves 1200.
    if (bitrateDialog != null && bitrateSeekBar != null) {
      OutputResolution resolution = OutputResolution.getOutResolution();
      int bitrate = SourceHelper.getOutBitrate();
      int max = (resolution.getMaxBitrate() - resolution.getMinBitrate()) / 100;
      bitrateSeekBar.setMax(max);
      bitrateSeekBar.setTag(resolution.getMinBitrate());
      bitrateSeekBar.setProgress((bitrate - resolution.getMinBitrate()) / 100);
      bitrateDialog.setTitleText(bitrate + "kbps");
      bitrateDialog.show();
    }
  }

  private void openUrl(String path) {
    // Any parse or launch failure, such as no app that can open the link, is printed and ignored.
    try {
      Uri uri = Uri.parse(path);
      Intent it = new Intent(Intent.ACTION_VIEW, uri);
      startActivity(it);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Opens DialogQRCode with the link and a face-recognition hint; onActivityResult acts only on
   * request 255, so nothing follows when this dialog closes.
   */
  private void showQrCode(String path) {
    Intent intent = new Intent(this, DialogQRCode.class);
    intent.putExtra(IntentKey.url.getKey(), path);
    intent.putExtra(IntentKey.desc.getKey(),
        getString(R.string.kuaishou_face_recognition_tip));
    intent.putExtra(IntentKey.flag.getKey(), false);
    intent.putExtra(IntentKey.type.getKey(),
        DialogQRCode.DisplayMode.rtmp.toString());
    startActivityForResult(intent, 247);
  }


  private void updateBitrateText() {
    qualityDesc.setText(SourceHelper.getOutBitrate() + "kbps");
  }

  /**
   * A stored access token selects the live panel. clearRightView runs first in both branches, so
   * repeated calls never stack title buttons. The logout button is added only when
   * PrefsStore.isKuaiShouLogin() is false; after clearing the login it calls this method again,
   * which brings back the login panel.
   */
  private void updateLoginView() {
    KuaishouLoginManager kuaishouLoginManager = KuaishouLoginManager.getInstance(this);
    if (kuaishouLoginManager.getAccessToken() != null) {
      getTitleBar().setTitleTag(getString(R.string.third_kuaishou_live_title_name));
      mLoginLayout.setVisibility(View.GONE);
      mLiveLayout.setVisibility(View.VISIBLE);
      getTitleBar().clearRightView();
      if (!PrefsStore.isKuaiShouLogin()) {
        getTitleBar().addDefaultTextButton(R.string.third_kuaishou_logout, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            KuaishouLoginManager kuaishouLoginManager = KuaishouLoginManager
                .getInstance(getApplicationContext());
            kuaishouLoginManager.clearLogin();

            AppConfig.isKwaiSdkEnabled();

            updateLoginView();
          }
        });
      }
    } else {
      getTitleBar().setTitleTag(getString(R.string.third_login_kuaishou_title));
      mLoginLayout.setVisibility(View.VISIBLE);
      mLiveLayout.setVisibility(View.GONE);
      getTitleBar().clearRightView();
    }
  }

  /**
   * Does nothing while service is null. A title and a cover are both required, and each missing
   * one gets its own toast. The title goes to setRtspUrl, the cover path to setFilePath and the
   * shop flag to setVerbose; the outcome returns through the TaskListener callbacks.
   */
  private void createLive() {
    if (service != null) {
      String title = titleEdit.getText().toString();

      if (AppUtils.isEmpty(title)) {
        showErrorToast(getString(R.string.third_kuaishou_null_title));
        return;
      }
      if (coverUri == null) {
        showErrorToast(getString(R.string.third_kuaishou_null_img));
        return;
      }

      StreamConfig sConfig = new StreamConfig();
      sConfig.setFilePath(coverUri.getPath());
      sConfig.setRtspUrl(title);
      sConfig.setVerbose(mShopLiveCheckBox.isChecked());
      service.createKuaishouLive(sConfig);
      showLoading();
    }
  }

  /**
   * All listener callbacks forward to messageHandler instead of updating views directly.
   */
  @Override
  public void onTransferFailed(String taskId, String message) {
    sendMessageWithObj(messageHandler, 254, message);
  }

  @Override
  public void onTaskMessage(StreamConfig sConfig, String message) {
    sendMessageWithObj(messageHandler, 252, message);
  }

  @Override
  public void onTaskFailed(StreamConfig sConfig, DeviceInfo2 deviceInfo, String message) {
    // The message is queued before the device info, so the toast and panel refresh of case 252 run
    // before case 251 opens the link or the QR code.
    sendMessageWithObj(messageHandler, 252, message);
    if (deviceInfo != null) {
      sendMessageWithObj(messageHandler, 251, deviceInfo);
    }
  }

  @Override
  public void onTaskFinished(StreamConfig sConfig) {
    sendMessageWithObj(messageHandler, 253, sConfig);
  }

  /**
   * Deletes the folder that holds the cropped cover, then unregisters the listeners added in
   * registerListeners and initData.
   */
  @Override
  public void releaseResources() {
    try {
      if (coverUri != null) {
        File file = new File(coverUri.getPath());
        FileUtils2.deleteRecursively(getApplicationContext(), file.getParent());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    ListenerHub.getInstance().unregister(this);
    KwaiAPIFactory.getInstance().unregisterListener(loginListener);
  }

  @Override
  public void registerListeners() {
    ListenerHub.getInstance().register(this);
  }

  @OnClick(R.id.horizontal_live_btn)
  public void clickHorizontalLiveBtn() {
    // Each layout button checks the KuaiShouLive privilege first; if the check fails, liveType
    // stays as it was and no live is created.
    if (!VipHelper.checkVipFunc(this, FeatureType.KuaiShouLive)) {
      return;
    }
    liveType = DirectorLayout.Horizontal;
    createLive();
  }

  @OnClick(R.id.vertical_live_btn)
  public void clickverticalLiveBtn() {
    if (!VipHelper.checkVipFunc(this, FeatureType.KuaiShouLive)) {
      return;
    }
    liveType = DirectorLayout.Vertical;
    createLive();
  }

  @OnClick(R.id.virtual_btn)
  public void clickVirLiveBtn() {
    if (!VipHelper.checkVipFunc(this, FeatureType.KuaiShouLive)) {
      return;
    }
    liveType = DirectorLayout.Virtual;
    createLive();
  }

  @OnClick(R.id.vertical_virtual_btn)
  public void clickVerticalVirLiveBtn() {
    if (!VipHelper.checkVipFunc(this, FeatureType.KuaiShouLive)) {
      return;
    }
    liveType = DirectorLayout.VerticalVirtual;
    createLive();
  }

  @Override
  public void initData() {
    horizontalVip = new VipHolder(findViewById(R.id.horizontal_live_btn_vip));
    verticalVip = new VipHolder(findViewById(R.id.vertical_live_btn_vip));
    virtualVip = new VipHolder(findViewById(R.id.virtual_btn_vip));
    verticalVirtualVip = new VipHolder(findViewById(R.id.vertical_virtual_btn_vip));
    FeatureType feature = FeatureType.KuaiShouLive;
    VipHelper.bindPrivilegeBadge(horizontalVip, feature);
    VipHelper.bindPrivilegeBadge(verticalVip, feature);
    VipHelper.bindPrivilegeBadge(virtualVip, feature);
    VipHelper.bindPrivilegeBadge(verticalVirtualVip, feature);
    // The listener is kept in loginListener so that releaseResources can unregister the same
    // instance.
    KwaiAPIFactory.getInstance().registerListener(loginListener = new ILoginListener() {
      @Override
      public void onCancel() {
        HmLogger.logDebug(getClassTag(), "onCancel");
      }

      @Override
      public void onFailed(String state, int errorCode, String errorMsg) {
        // A failure only shows the text for its error code.
        String message = getErrorMessage(errorCode);
        showErrorToast(message);
      }

      @Override
      public void onSuccess(@NonNull InternalResponse response) {
        // The authorization code goes to the service; nothing happens if the service is not
        // available yet.
        if (service != null) {
          service.loginKuaishou(response.getCode());
          showLoading();
        }
      }
    });
    // not logged in yet: start the login flow right away
    if (KuaishouLoginManager.getInstance(this).getAccessToken() == null) {
      clickLogin();
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_kuaishou_login;
  }

  @Override
  public void parseIntent(Intent intent) {
    // The StreamStatus extra is optional; without it liveUser stays null.
    if (intent.hasExtra(IntentKey.serializable.getKey())) {
      liveUser = (StreamStatus) intent
          .getSerializableExtra(IntentKey.serializable.getKey());
    }
  }


  @Override
  public void onTransferSucceed(String authCode, String accessToken, String refreshToken,
      long expiresIn, String openId) {
    sendMessageWithObj(messageHandler, 255, accessToken);
  }

  @Override
  protected UCrop customizeCrop(UCrop crop, Uri currentImageUri) {
    // Crops to a 721:1281 aspect ratio and limits the output to 720x1280.
    UCrop updatedCrop = crop.withAspectRatio(721.0F, 1281.0F);
    try {
      updatedCrop = updatedCrop.withMaxResultSize(720, 1280);
    } catch (NumberFormatException e) {
    }
    return updatedCrop;
  }


  @Override
  protected File getCropOutputFile() {
    // Every crop goes to the same file, addcover_ks.jpg under CacheCover; null is returned if the
    // file cannot be created.
    File toCreate = null;
    try {
      toCreate = FileUtils2
          .createFileInRoot(getApplicationContext(), "CacheCover",
              "addcover_ks.jpg");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return toCreate;
  }

  @Override
  protected void onImageCropped(Uri imageUri) {
    if (imageUri == null) {
      return;
    }
    coverUri = imageUri;
    String path = imageUri.getPath();
    // Every crop reuses the same output path, so the cached image for that URI is evicted first;
    // otherwise the view could keep showing the previous cover.
    FrescoUtils.evictImageFromCache(FrescoUtils.toFileUriString(path));
    coverImage.setImageURI(FrescoUtils.toFileUri(path));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only the web login result is handled: request 255 with RESULT_OK. A code starts the service
    // login. Otherwise the error value is parsed as an integer, with -1 when it is absent or not a
    // number; error=abc, for example, shows the message for -1. A browser result with no extras
    // also ends at -1.
    if (requestCode == 255) {
      if (resultCode == RESULT_OK) {
        String code = data.getStringExtra("code");
        String error = data.getStringExtra("error");
        String errMsg = data.getStringExtra("error_msg");

        if (code != null) {
          service.loginKuaishou(code);
          showLoading();
        } else {
          if (error != null) {
            int errorCode = -1;
            try {
              errorCode = Integer.valueOf(error);
            } catch (Exception e) {
              e.printStackTrace();
            }
            showErrorToast(getErrorMessage(errorCode));
          } else {
            showErrorToast(getErrorMessage(-1));
          }

        }
      }
    }
  }

}
