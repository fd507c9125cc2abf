/*
 * Lets the user choose several live destinations at once (the dy, ks and custom "other" address
 * panels), check each one, and then open a push activity carrying one StreamTarget per destination
 * plus a matching list of room types. Service callbacks from the listener interfaces are posted to
 * messageHandler by message code, and all UI reactions happen in handleMessage. The title-bar
 * button opens shareDialog, whose choice sets selectedType and runs checkAndStartLive. When the ks
 * destination is checked, launch waits for the service to report the started ks stream (code 248)
 * before startLiveActivity runs. The ks login token lives in KuaishouLoginManager, and
 * updateKsLoginState switches the panel between login and live views.
 */
package com.hm.live.ui.activity.found;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import com.hm.live.greendao.ThirdStream;
import com.hm.live.ui.activity.DialogQRCode;
import com.hm.live.ui.activity.SelectPublishAddrActivity;
import com.hm.live.ui.activity.addr.LiveCodeAddrActivity;
import com.hm.live.ui.activity.kuaishou.KuaishouScanLoginActivity;
import com.hm.live.ui.adapter.ShowAddrAdapter;
import com.hm.live.ui.mode.VipHolder;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.CustomizeListItemDialog;
import com.hm.live.ui.widgets.ListItemDialog;
import com.hm.live.ui.widgets.TextViewNotLongClick;
import com.hm.live.ui.widgets.qrcode.CaptureActivity;
import com.kwai.auth.ILoginListener;
import com.kwai.auth.KwaiAPIFactory;
import com.kwai.auth.common.InternalResponse;
import com.kwai.auth.login.kwailogin.KwaiAuthRequest;
import com.yalantis.ucrop.UCrop;

import app.session.KuaishouLoginManager;
import app.config2.AppConfig;
import app.config2.DeviceKeys;
import app.config2.PrefKey;
import app.base2.BaseImagePickActivity;
import app.live.model.FeatureType;
import app.model3.IntentKey;
import app.model3.LiveConfig;
import app.model3.RoomType;
import app.model3.VideoCodec;
import app.listener.EventDispatcher2;
import app.listener.ResetListener;
import app.listener.TextListener5;
import app.listener.ThirdStreamListener;
import app.listener.VipEventDispatcher;
import app.presenter.ListenerHub;
import app.presenter.TaskListener;
import app.presenter.TransferListener;
import app.adapter.OnItemActionListener;
import app.manager.IntentHelper;
import app.stream.StreamTarget;
import app.util2.DialogHelper;
import app.util2.FileUtils2;
import app.util2.FrescoUtils;
import app.util2.KeyboardUtils;
import app.util2.LiveUtils;
import app.util2.PermissionUtils;
import app.util2.UrlUtils;
import app.util2.VipHelper;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.PrefsStore;
import app.util3.Version;
import device.config.DeviceInfo2;
import device.config.StreamConfig;
import account.ReportEvent;
import account.StreamStatus;
import live.habit.HabitLogger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The implemented listener interfaces are registered in registerListeners and removed in
 * unregisterListeners; every callback that needs UI work only posts a message to messageHandler.
 */
public class MoreLiveRoomActivity extends BaseImagePickActivity implements TransferListener, TaskListener,
    ThirdStreamListener, TextListener5, ResetListener {
  /**
   * Views of the dy panel; most of its click handlers below do nothing, so these views are mainly
   * shown or hidden as a group through dyInfoLayout.
   */
  @BindView(R.id.dy_info_room)
  View roomInfoLayout;
  @BindView(R.id.dy_code_room)
  View codeRoom;
  @BindView(R.id.dy_text_room)
  TextView textRoomId;
  @BindView(R.id.dy_tag_room)
  TextView tagRoom;
  @BindView(R.id.dy_help_text)
  View textHelp;
  @BindView(R.id.dy_btn_set)
  TextView setBtn;
  @BindView(R.id.dy_btn_create)
  View btnCreate;
  @BindView(R.id.dy_layout_create)
  View layoutCreate;
  @BindView(R.id.dy_text_title)
  TextView textTitle;
  @BindView(R.id.dy_layout_phone)
  View layoutPhone;
  @BindView(R.id.dy_text_phone)
  TextView textPhone;
  @BindView(R.id.dy_edit_phone)
  View editPhone;
  @BindView(R.id.dy_layout_stream)
  View layoutStream;
  @BindView(R.id.dy_text_stream_time)
  TextView textStreamTime;
  @BindView(R.id.dy_text_status)
  TextView textStatus;
  @BindView(R.id.dy_text_biz_time)
  TextView textBizTime;
  @BindView(R.id.dy_img_code)
  View imgCode;

  @BindView(R.id.layout_info_dy)
  View dyInfoLayout;

  @BindView(R.id.dy_bottom_img)
  SimpleDraweeView bottomSimpleDraweeView;
  @BindView(R.id.dy_bottom_title)
  TextView bottomTitle;
  @BindView(R.id.dy_bottom_desc)
  TextView bottomDesc;
  @BindView(R.id.dy_bottom_view)
  View bottomView;

  /**
   * Views of the ks panel: mLoginLayout and mLiveLayout are mutually exclusive, switched by
   * whether a ks access token is stored.
   */
  @BindView(R.id.layout_info_ks)
  View ksInfoLayout;

  @BindView(R.id.ks_login_layout)
  View mLoginLayout;

  @BindView(R.id.ks_live_layout)
  View mLiveLayout;
  @BindView(R.id.ks_title_edit)
  EditText mKSEditText;
  @BindView(R.id.ks_cover_image)
  SimpleDraweeView mSimpleDraweeView;
  @BindView(R.id.ks_shop_live_desc)
  TextView mShopLiveTextView;
  @BindView(R.id.ks_shop_live_check)
  CheckBox mShopLiveCheckBox;

  /**
   * Each destination has a check view, whose selected state means "include in the live", and a tab
   * line, whose selected state marks the panel currently shown; the two are independent.
   */
  @BindView(R.id.check_dy)
  View dyCheck;
  @BindView(R.id.line_dy)
  View dyTabLine;
  @BindView(R.id.check_ks)
  View ksCheck;
  @BindView(R.id.line_ks)
  View ksTabLine;
  @BindView(R.id.check_other)
  View otherCheck;
  @BindView(R.id.line_other)
  View otherTabLine;

  /**
   * Views of the custom address panel; mEditText holds the push URL that checkOtherAddr validates
   * and startLiveActivity sends.
   */
  @BindView(R.id.layout_info_other)
  View otherInfoLayout;
  @BindView(R.id.other_addr_edit)
  EditText mEditText;
  @BindView(R.id.other_addr_example)
  TextViewNotLongClick mExampleText;
  @BindView(R.id.other_user_check)
  CheckBox mUserCheckBox;
  @BindView(R.id.other_user_lyt)
  View mUserLyt;
  @BindView(R.id.other_user_name_edit)
  EditText mUserNameEditText;
  @BindView(R.id.other_user_pwd_edit)
  EditText mUserPwdEditText;
  @BindView(R.id.other_addr_cancel_btn)
  View mAddrCancelBtn;
  @BindView(R.id.other_addr_more_btn)
  View mAddrMoreBtn;
  @BindView(R.id.other_addr_qrcode_btn)
  View mAddrQrCodeBtn;
  @BindView(R.id.other_myaddr)
  View myaddrBtn;
  @BindView(R.id.other_scan_btn)
  View mScanBtn;

  @BindView(R.id.other_user_pwd_check)
  ImageView mUserPwdCheck;

  /**
   * Destination rows; the ks row is shown only when a StreamStatus arrived in the intent, and the
   * dy row only when AppConfig.dyLiveEnabled is set.
   */
  @BindView(R.id.item_dy)
  View dyItem;

  @BindView(R.id.item_dy_divide)
  View dyItemDivide;

  @BindView(R.id.item_ks)
  View ksItem;

  @BindView(R.id.item_ks_divide)
  View ksItemDivide;

  @BindView(R.id.item_other)
  View otherItem;

  /**
   * Agreement row: the checkbox enables btnCreate, and the text gets two clickable links appended
   * in initData.
   */
  @BindView(R.id.dy_user_protocol_text)
  TextView mUserProtocolText;
  @BindView(R.id.dy_user_protocol_check)
  CheckBox mProtocolCheck;
  @BindView(R.id.dy_user_protocol_lyt)
  View mProtocolLayout;

  /** Registered with the Kwai SDK singleton while a stream config shows the Kuaishou row. */
  private ILoginListener ksLoginListener;

  @Override
  public void unregisterListeners() {
    // ksLoginListener is assigned only in initData when snConfig is non-null, so it can still be
    // null when this runs.
    KwaiAPIFactory.getInstance().unregisterListener(ksLoginListener);
    VipEventDispatcher.getInstance().unregisterListener(this);
    ListenerHub.getInstance().unregister(this);
    EventDispatcher2.getInstance().removeListener(this);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_more_room_live;
  }

  @Override
  public void registerListeners() {
    VipEventDispatcher.getInstance().registerListener(this);
    ListenerHub.getInstance().register(this);
    EventDispatcher2.getInstance().addListener(this);
  }

  @Override
  public void parseIntent(Intent intent) {
    // snConfig is set only when the serializable extra is present; whether it is null later
    // decides if the ks row and the Kwai login listener are set up at all.
    IntentKey serializable = IntentKey.serializable;
    if (intent.hasExtra(serializable.getKey())) {
      snConfig = (StreamStatus) intent.getSerializableExtra(serializable.getKey());
    }
  }

  @Override
  public void initData() {
    // VipHolder must exist before refreshVip, which binds the privilege badge into it; refreshVip
    // also runs again on message 244 after a reset.
    vipHolder = new VipHolder(findViewById(R.id.vip_holder));
    refreshVip();
    // btnCreate only follows this listener, so its enabled state changes only when the box is
    // toggled, not when the screen opens.
    mProtocolCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 根据选择状态来启用或禁用"创建直播间"按钮
        btnCreate.setEnabled(isChecked);
      }
    });

    // The help link opens the same page as the help button through clickHelp, and the agreement
    // link opens the protocol page using the application context.
    LiveUtils.appendClickableLink(mUserProtocolText, getString(R.string.dy_help_text), new LiveUtils.OnClickCallback() {
      @Override
      public void onClick() {
        clickHelp();
      }
    });
    // The separator is appended between the two links so they read as one sentence.
    mUserProtocolText.append("\u3001");
    LiveUtils.appendClickableLink(mUserProtocolText, getString(R.string.user_agreement), new LiveUtils.OnClickCallback() {
      @Override
      public void onClick() {
        IntentHelper.openPage(MoreLiveRoomActivity.this.getApplicationContext(), IntentHelper.Destination.protocol);
      }
    });

    mSimpleDraweeView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startImagePicker();
      }
    });

    // The label only mirrors the box; the box's checked state is what checkKsSubmit copies into
    // the config's verbose flag.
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

    if (snConfig != null) {
      ksItem.setVisibility(View.VISIBLE);
      ksItemDivide.setVisibility(View.VISIBLE);
      // Show the login or the live view at once from any token already stored, before the user
      // interacts with the panel.
      updateKsLoginState();
      // kuaishou
      KwaiAPIFactory.getInstance().registerListener(ksLoginListener = new ILoginListener() {
        @Override public void onCancel() {
          HmLogger.logDebug(getClassTag(), "onCancel");
        }

        @Override public void onFailed(String state, int errorCode, String errorMsg) {
          String msg = KuaishouLoginManager.getLoginErrorMessage(MoreLiveRoomActivity.this, errorCode);
          showErrorToast(msg);
        }

        // The auth code is handed to the service and loading stays on until a handler case
        // dismisses it; with no service the code is dropped and nothing is shown.
        @Override public void onSuccess(@NonNull InternalResponse response) {
          if (service != null) {
            service.loginKuaishou(response.getCode());
            showLoading();
          }
        }
      });
    } else {
      ksItem.setVisibility(View.GONE);
      ksItemDivide.setVisibility(View.GONE);
    }

    // Picks the first panel to show: dy when enabled, else ks when a StreamStatus was passed, else
    // the custom address panel. Example: dy disabled and snConfig non-null leads to clickKSItem.
    if (AppConfig.dyLiveEnabled) {
      dyItem.setVisibility(View.VISIBLE);
      dyItemDivide.setVisibility(View.VISIBLE);
      setDyEnabled(false);
      clickDYItem();
    } else {
      dyItem.setVisibility(View.GONE);
      dyItemDivide.setVisibility(View.GONE);
      if (snConfig != null) {
        clickKSItem();
      } else {
        clickOtherItem();
      }
    }

    if (service != null) {
      // The saved addresses come back through onThirdStreamsAdded as message 247, which fills the
      // list dialog and shows the "more" button.
      service.loadThirdStreams();
    }

    LiveUtils.appendExampleLinks(this, mExampleText, mEditText);

    // Shows the clear button only while the field has text; it is added before the saved address
    // is restored so the restored text also shows the button.
    mEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence sequence, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        if (editable.length() > 0) {
          mAddrCancelBtn.setVisibility(View.VISIBLE);
        } else {
          mAddrCancelBtn.setVisibility(View.GONE);
        }
      }
    });

    // Restores the last address saved by checkOtherAddr, or an empty field when none was saved.
    mEditText.setText(PrefsStore.loadStringWithDefault(PrefKey.thrPushAddr.getKey(), ""));

    // Checking the box restores the saved username and the Base64-decoded password; unchecking
    // only clears the fields and leaves the stored values in place.
    mUserCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mUserLyt.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        if (isChecked) {
          String username = PrefsStore.loadStringFor(PrefKey.thrUsername);
          if (username != null && !"".equals(username)) {
            mUserNameEditText.setText(username);
          }
          String pwd = PrefsStore.loadStringFor(PrefKey.thrPwd);
          if (pwd != null && !"".equals(pwd)) {
            // If decoding fails the stack trace is printed and the password field keeps its
            // current text.
            try {
              pwd = new String(Base64.decode(pwd, Base64.NO_WRAP));
              mUserPwdEditText.setText(pwd);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        } else {
          mUserNameEditText.setText("");
          mUserPwdEditText.setText("");
        }
      }
    });

    // 是否启用二维码
    if (AppConfig.isAddrQrCodeEnabled()) {
      mAddrQrCodeBtn.setVisibility(View.VISIBLE);
      mScanBtn.setVisibility(View.GONE);
    } else {
      mAddrQrCodeBtn.setVisibility(View.GONE);
      mScanBtn.setVisibility(View.VISIBLE);
    }

    // The hidden flag overrides the enabled flag, so when both are set neither the QR button nor
    // the scan button is visible.
    if (AppConfig.isAddrQrCodeHidden()) {
      mAddrQrCodeBtn.setVisibility(View.GONE);
    }

    if (AppConfig.myAddrEnabled) {
      myaddrBtn.setVisibility(View.VISIBLE);
    } else {
      myaddrBtn.setVisibility(View.GONE);
    }
  }

  @OnClick(2131298454)
  public void cancelAddr() {
    // Clearing the text also runs the TextWatcher, which hides this clear button again.
    mEditText.setText(null);
  }

  @OnClick(2131298458)
  public void clickAddrMore() {
    // The field itself is passed so the list dialog knows which EditText a picked address goes
    // into.
    showAddrDialog(mEditText);
  }

  @OnClick(2131298462)
  public void clickMyAddr() {
    // Not logged in means nothing is opened; otherwise the picked address returns in
    // onActivityResult under request 238 and replaces the field text.
    if (!LiveUtils.requireLogin(MoreLiveRoomActivity.this)) {
      return;
    }
    Intent intent = new Intent(this, SelectPublishAddrActivity.class);
    intent.putExtra(IntentKey.direction.getKey(), true);
    intent.putExtra(IntentKey.fullscreen.getKey(), false);
    startActivityForResult(intent, 238);
  }

  @OnClick(2131298455)
  public void clickAddrCodeBtn() {
    // The chosen address comes back under request 245 in onActivityResult and replaces mEditText's
    // text.
    startActivityForResult(new Intent(this, LiveCodeAddrActivity.class), 245);
  }

  /**
   * Switching panels only changes what is shown and which tab line is selected; it does not touch
   * the check views that decide which destinations go live. clickDYItem and clickKSItem below
   * follow the same pattern.
   */
  @OnClick(2131298018)
  public void clickOtherItem() {
    ksInfoLayout.setVisibility(View.GONE);
    dyInfoLayout.setVisibility(View.GONE);
    ksTabLine.setSelected(false);
    dyTabLine.setSelected(false);
    // The visibility test makes a second click on an already shown panel a no-op.
    if (otherInfoLayout.getVisibility() != View.VISIBLE) {
      otherInfoLayout.setVisibility(View.VISIBLE);
      otherTabLine.setSelected(true);
    }
  }

  @OnClick(2131297788)
  public void clickDYItem() {
    otherInfoLayout.setVisibility(View.GONE);
    ksInfoLayout.setVisibility(View.GONE);
    ksTabLine.setSelected(false);
    otherTabLine.setSelected(false);
    if (dyInfoLayout.getVisibility() != View.VISIBLE) {
      dyInfoLayout.setVisibility(View.VISIBLE);
      dyTabLine.setSelected(true);
    }
  }

  @OnClick(2131297841)
  public void clickKSItem() {
    dyInfoLayout.setVisibility(View.GONE);
    otherInfoLayout.setVisibility(View.GONE);
    dyTabLine.setSelected(false);
    otherTabLine.setSelected(false);
    if (ksInfoLayout.getVisibility() != View.VISIBLE) {
      ksInfoLayout.setVisibility(View.VISIBLE);
      ksTabLine.setSelected(true);
    }
  }

  @OnClick(2131298468)
  public void checkUserPwd() {
    // The selected state of the eye icon tracks whether the password is readable: when not
    // selected, the input type is switched to plain text and the icon becomes selected, and the
    // next click reverses it.
    boolean isSelected = mUserPwdCheck.isSelected();
    KeyboardUtils.setPasswordInputType(mUserPwdEditText, !isSelected);
    mUserPwdCheck.setSelected(!isSelected);
    // The cursor is put back at the end after the input type changes so typing continues after the
    // existing text.
    KeyboardUtils.moveCursorToEnd(mUserPwdEditText);
  }

  @OnClick(2131297148)
  public void clickImgCode() {

  }

  @OnClick(2131297152)
  public void clickRoom() {

  }

  @OnClick(2131297145)
  public void editPhone() {

  }

  @OnClick(2131297139)
  public void clickBottomImage() {

  }

  @OnClick(2131297144)
  public void clickCode() {
    if (!checkClickInterval()) {
      return;
    }
  }

  @OnClick(2131297147)
  public void clickHelp() {
    IntentHelper.openBrowser(this, "http://streaming.example/dyzb.html");
  }

  @OnClick(2131297142)
  public void create() {
    if (!checkClickInterval()) {
      return;
    }
  }

  @OnClick(2131297146)
  public void editTitle() {
    if (!checkClickInterval()) {
      return;
    }
  }

  @OnClick(2131298464)
  public void clickScan() {
    // scanFlag is reset to 0 so that, if the permission dialog is involved,
    // onRequestPermissionsResult also opens the scanner after a grant; with the check disabled the
    // scanner opens directly.
    if (AppConfig.checkCameraPermission) {
      scanFlag = 0;
      PermissionUtils.ensurePermissions(MoreLiveRoomActivity.this, new PermissionUtils.PermissionCallback() {
        @Override public void onComplete() {
          openScanner();
        }
      }, PermissionUtils.PermissionType.camera);
    } else {
      openScanner();
    }
  }

  @OnClick(2131296852)
  public void checkOther() {
    // Toggles whether this destination is included. Selecting it also brings its panel forward,
    // while deselecting leaves the shown panel unchanged. checkDY and checkKS below behave the
    // same way.
    boolean selected = !otherCheck.isSelected();
    otherCheck.setSelected(selected);
    if (selected && otherInfoLayout.getVisibility() != View.VISIBLE) {
      clickOtherItem();
    }
  }

  @OnClick(2131296841)
  public void checkDY() {
    boolean selected = !dyCheck.isSelected();
    dyCheck.setSelected(selected);
    if (selected && dyInfoLayout.getVisibility() != View.VISIBLE) {
      clickDYItem();
    }
  }

  @OnClick(2131296844)
  public void checkKS() {
    boolean selected = !ksCheck.isSelected();
    ksCheck.setSelected(selected);
    if (selected && ksInfoLayout.getVisibility() != View.VISIBLE) {
      clickKSItem();
    }
  }

  @OnClick(2131298459)
  public void clickQrCode() {
    if (!LiveUtils.requireLogin(MoreLiveRoomActivity.this)) {
      return;
    }
    // qrFlag 0 makes a later request-247 result overwrite the address field and clear the
    // credentials in onActivityResult.
    qrFlag = 0;
    requestQrCode();
  }

  @OnClick(2131298128)
  public void clickLogin() {
    // The SDK request is used only when the SDK is enabled and scan-only login is off; the last
    // request argument is 1 when validateApp() passes and 2 otherwise, with the same key and
    // scopes.
    if (AppConfig.isKuaishouSdkEnabled() && !AppConfig.isKuaishouScanLoginOnly()) {
      if (KwaiAPIFactory.getInstance().getKwaiAPI().validateApp()) {
        KwaiAuthRequest req = new KwaiAuthRequest(DeviceKeys.getAppKey(), "user_info,user_video_live", "",
            "code", 1);
        KwaiAPIFactory.getInstance().getKwaiAPI().sendRequest(this, req);
      } else {
        KwaiAuthRequest req = new KwaiAuthRequest(DeviceKeys.getAppKey(), "user_info,user_video_live", "",
            "code", 2);
        KwaiAPIFactory.getInstance().getKwaiAPI().sendRequest(this, req);
      }
    } else {
      // The fallback builds an OAuth authorize URL with the app key, scopes and redirect URI each
      // URL-encoded, and opens the scan-login screen; its result comes back under request 255.
      Intent intent = new Intent(this, KuaishouScanLoginActivity.class);
      try {
        String url = "https://open.kuaishou.com/oauth2/connect?app_id=" + URLEncoder.encode(DeviceKeys.getAppKey(), "UTF-8") + "&response_type=code&scope="
            + URLEncoder.encode("user_info,user_video_live", "UTF-8") + "&redirect_uri=" + URLEncoder.encode("http://streaming.example", "UTF-8");
        intent.putExtra(IntentKey.path.getKey(), url);
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
      startActivityForResult(intent, 255);
    }
  }

  @OnClick(2131298130)
  public void logoutKS() {
    // Only the stored login is cleared; updateKsLoginState then shows the login view because no
    // token remains.
    KuaishouLoginManager.getInstance(getApplicationContext()).clearLogin();

    updateKsLoginState();
  }

  @OnClick(2131297143)
  public void live() {
    if (!checkClickInterval()) {
      return;
    }
    startLiveFlow(false);
  }

  /**
   * Each service callback below only forwards its payload under a fixed message code: 250 token,
   * 249 transfer failure, 248 ks config, 247 address list, 246 and 245 QR text results, 252 task
   * message, 251 device info, 244 reset.
   */
  @Override public void onTransferSucceed(String code, String msg, String extId, long streamTime, String coverPath) {
    // The msg argument is what case 250 later stores as the ks access token.
    sendMessageWithObj(messageHandler, 250, msg);
  }

  @Override public void onTaskFinished(StreamConfig config) {
    sendMessageWithObj(messageHandler, 248, config);
  }

  @Override public void onReset() {
    sendEmptyMessage(messageHandler, 244);
  }

  @Override
  public void onThirdStreamsAdded(List<ThirdStream> list) {
    sendMessageWithObj(messageHandler, 247, list);
  }

  @Override
  public void onTextAck(String url) {
  }

  @Override
  public void onTransferFailed(String code, String msg) {
    sendMessageWithObj(messageHandler, 249, msg);
  }

  @Override
  public void onTextFail(String msg) {
    sendMessageWithObj(messageHandler, 246, msg);
  }

  @Override
  public void onThirdStreamsRemoved(List<ThirdStream> list) {
  }

  @Override
  public void onTaskMessage(StreamConfig config, String msg) {
    sendMessageWithObj(messageHandler, 252, msg);
  }

  @Override
  public void onTaskFailed(StreamConfig config, DeviceInfo2 info, String msg) {
    // The message is posted before the info, so the error toast appears first and only then does
    // case 251 open a browser or a QR screen.
    sendMessageWithObj(messageHandler, 252, msg);
    if (info != null) {
      sendMessageWithObj(messageHandler, 251, info);
    }
  }

  @Override
  public void onTextDone(String url) {
    sendMessageWithObj(messageHandler, 245, url);
  }

  @Override
  protected File getCropOutputFile() {
    // Returns null when the file cannot be created, after printing the stack trace.
    try {
      return FileUtils2.createFileInRoot(this.getApplicationContext(), "CacheCover", "addcover_ks.jpg");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  protected UCrop customizeCrop(UCrop options, Uri sourceUri) {
    // Crop aspect ratio 721:1281
    UCrop result = options
        .withAspectRatio(721, 1281);

    try {
      // Limit the output size to 720x1280
      result = result.withMaxResultSize(720, 1280);
    } catch (NumberFormatException e) {
    }

    return result;
  }

  @Override
  protected void onImageCropped(Uri imageUri) {
    if (imageUri != null) {
      // coverUri is what checkKsSubmit requires before a ks live can be submitted.
      coverUri = imageUri;
      String path = imageUri.getPath();
      // The crop always writes to the same file, so Fresco's cached copy is evicted first; without
      // this the old cover would keep showing.
      FrescoUtils.evictImageFromCache(FrescoUtils.toFileUriString(path));
      mSimpleDraweeView.setImageURI(FrescoUtils.toFileUri(path));
    }
  }

  Uri coverUri;

  /**
   * Created by the activity's field initializer, so its messages are handled on the thread that
   * created the activity; every listener callback routes UI work through it.
   */
  private Handler messageHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 248:
          dismissLoading();
          StreamConfig config = (StreamConfig) msg.obj;
          // Launch happens only when checkKsSubmit started a submit; the flag is cleared
          // afterwards so a later 248 message does not launch a second time.
          if (pendingKsSubmit) {
            startLiveActivity(config);
            pendingKsSubmit = false;
          }
          break;
        case 250:
          String token = (String) msg.obj;
          dismissLoading();
          // On success the token is stored and updateKsLoginState switches the panel from the
          // login view to the live view.
          KuaishouLoginManager.getInstance(getApplicationContext()).setAccessToken(token);
          showErrorToast(getString(R.string.third_kuaishou_login_success));
          updateKsLoginState();
          break;
        case 252:
          dismissLoading();
          String msgText = (String) msg.obj;
          showErrorToast(msgText);
          // The login view is refreshed as well because a failed task may leave the stored token
          // changed.
          updateKsLoginState();
          break;
        case 245:
          // QR text results are used only while the loading dialog from requestQrCode is still
          // showing; results arriving after it was dismissed are ignored.
          if (isLoadingShowing()) {
            dismissLoading();
            String url1 = (String) msg.obj;
            showAddrQrCode(url1);
          }
          break;
        case 246:
          if (isLoadingShowing()) {
            dismissLoading();
            String msgText1 = (String) msg.obj;
            showErrorToast(msgText1);
          }
          break;
        case 249:
          dismissLoading();
          showErrorToast((String) msg.obj);
          break;
        case 254:
          String e = (String) msg.obj;
          showErrorToast(e);
          break;
        case 247:
          // The same list instance held by the adapter is cleared and refilled, and then
          // updateMoreButton hides or shows the "more" button based on the new count.
          if (msg.obj != null) {
            List<ThirdStream> newStreams = (List<ThirdStream>) msg.obj;
            streams.clear();
            streams.addAll(newStreams);
            streamAdapter.setItems(streams);
            updateMoreButton();
          }
          break;
        case 251:
          DeviceInfo2 info = (DeviceInfo2) msg.obj;
          // With the SDK enabled, the first app found at version 9.8.49 or newer decides the
          // action: the package checked by isGifmakerInstalled opens getSoftVersion(), the one
          // checked by isNebulaInstalled opens getUnid(), and otherwise getHardVersion() is shown
          // as a QR code. With the SDK disabled, only the QR path is used. Null values do nothing.
          if (AppConfig.isKuaishouSdkEnabled()) {
            if (isGifmakerInstalled(getApplicationContext())) {
              if (info.getSoftVersion() != null) {
                openUrlInBrowser(info.getSoftVersion());
              }
            } else if (isNebulaInstalled(getApplicationContext())) {
              if (info.getUnid() != null) {
                openUrlInBrowser(info.getUnid());
              }
            } else {
              if (info.getHardVersion() != null) {
                showKsQrCode(info.getHardVersion());
              }
            }
          } else {
            if (info.getHardVersion() != null) {
              showKsQrCode(info.getHardVersion());
            }
          }
          break;
        case 244:
          refreshVip();
          break;
        default:
          break;
      }
    }
  };
  VipHolder vipHolder;

  private void refreshVip() {
    // Binds the badge for the MoreLive feature into vipHolder, so vipHolder must be set first.
    VipHelper.bindPrivilegeBadge(vipHolder, FeatureType.MoreLive);
  }

  @Override
  protected void initViews() {
    // The address list dialog is built here, before initData calls loadThirdStreams, so case 247
    // finds streams and streamAdapter already created.
    initStreamDialog();
    initTypeDialog();
    setPopupCallback(new ConfirmDialog.ConfirmListener() {
      @Override
      public void onCancel(Dialog dialog, Object data) {
        dialog.dismiss();
        getPopupDialog().getType();
      }

      @Override
      public void onConfirm(Dialog dialog, Object data) {
        dialog.dismiss();
        // Only popup type 2 retries the live on confirm; cancel just dismisses.
        if (getPopupDialog().getType() == 2) {
          onRetryLive(true);
        }
      }
    });
    // The launch button checks the click interval, then login, then the VIP feature, and only then
    // shows the type dialog that actually starts the live.
    getTitleBar().addDefaultTextButton(R.string.third_kuaishou_live, new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (!checkClickInterval()) {
          return;
        }
        if (!LiveUtils.requireLogin(MoreLiveRoomActivity.this)) {
          return;
        }
        if (!VipHelper.checkVipFunc(MoreLiveRoomActivity.this, FeatureType.MoreLive)) {
          return;
        }
        DialogHelper.showDialogSafely(shareDialog);
      }
    });
  }

  ListItemDialog shareDialog;
  int selectedType = 0;

  /**
   * Position 0 is the local live and position 1 is the other type; the chosen position stays in
   * selectedType and later picks the target activity in startLiveActivity.
   */
  private void initTypeDialog() {
    List<String> items = new ArrayList<>();
    items.add(getString(R.string.more_live_local));
    items.add(getString(R.string.more_live_jubao));
    shareDialog = DialogHelper.createListDialog(this, items, new OnItemActionListener() {
      @Override
      public void onItemClick(View view, int position, Object object) {
        selectedType = position;
        checkAndStartLive(false);
        DialogHelper.dismissDialogSafely(shareDialog);
      }
    });
  }

  /**
   * Runs the checks in a fixed order (no floating or playing session, at least one destination
   * checked, custom address, dy, ks), and the first failing check shows its panel. Example: other
   * checked with an empty field shows a toast and the custom panel, and ks is not submitted. If
   * the ks submit started, the launch is left to message 248.
   */
  private void checkAndStartLive(boolean noChange) {
    if (LiveUtils.isFloatingOrPlaying()) {
      showErrorToastRes(R.string.toast_screen_running);
      return;
    }

    if (!otherCheck.isSelected() && !dyCheck.isSelected() && !ksCheck.isSelected()) {
      // 至少选择一个
      showErrorToastRes(R.string.toast_morelive_less);
      return;
    }

    // checkOtherAddr runs before the ks check, so a ks submit only begins once the custom address
    // has passed.
    if (!checkOtherAddr()) {
      clickOtherItem();
      return;
    }

    if (!checkDyPrepared(noChange)) {
      clickDYItem();
      return;
    }

    if (!checkKsPrepared()) {
      clickKSItem();
      return;
    }

    // A started ks submit sets pendingKsSubmit, and the launch then waits for the ks config in
    // case 248; otherwise the launch goes ahead at once without a ks config.
    if (!pendingKsSubmit) {
      startLiveActivity(null);
    }
  }

  private boolean checkDyPrepared(boolean noChange) {
    dyCheck.isSelected();
    return true;
  }

  /**
   * Returns true when the custom destination is unchecked. When it is checked, it rejects a blank
   * or non-stream URL and, if credentials are enabled, blank user or password. On success it saves
   * the credentials (password Base64-encoded), registers the URL with the service and saves it as
   * the last address. These writes happen before later destinations are checked.
   */
  private boolean checkOtherAddr() {
    if (otherCheck.isSelected()) {
      String url = mEditText.getText().toString().trim();
      if (AppUtils.isBlank(url)) {
        showErrorToastRes(R.string.show_addr_null);
        return false;
      }

      if (!UrlUtils.isStreamUrl(url)) {
        showErrorToast(getString(R.string.stream_addr_error_diff, getString(R.string.push_addr)));
        return false;
      }

      if (mUserCheckBox.isChecked()) {
        String username = mUserNameEditText.getText().toString().trim();
        String pwd = mUserPwdEditText.getText().toString().trim();
        if (AppUtils.isBlank(username) || AppUtils.isBlank(pwd)) {
          showErrorToast(getString(R.string.show_addr_user_null_diff, getString(R.string.push_addr)));
          return false;
        }
        PrefsStore.saveStringFor(PrefKey.thrUsername, username);
        PrefsStore.saveStringFor(PrefKey.thrPwd, Base64.encodeToString(pwd.getBytes(), Base64.NO_WRAP));
      }

      if (!AppUtils.isBlank(url)) {
        service.addThirdStream(url);
        PrefsStore.saveStringFor(PrefKey.thrPushAddr, url);
      }
    }
    return true;
  }

  private boolean checkKsPrepared() {
    // The flag is reset on every attempt so it reflects only the submit started by this check.
    pendingKsSubmit = false;
    if (ksCheck.isSelected()) {
      return checkKsSubmit();
    }
    return true;
  }

  // Installed and at least version 9.8.49
  private boolean isGifmakerInstalled(Context context) {
    PackageManager packageManager = context.getPackageManager();
    try {
      PackageInfo packageInfo = packageManager.getPackageInfo("com.smile.gifmaker", 0);
      // A missing package throws NameNotFoundException, which is caught so the method returns
      // false.
      if (!new Version("9.8.49").isNewerThan(new Version(packageInfo.versionName))) {
        return true;
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return false;
  }

  // Installed and at least version 9.8.49
  private boolean isNebulaInstalled(Context context) {
    PackageManager packageManager = context.getPackageManager();
    try {
      PackageInfo packageInfo = packageManager.getPackageInfo("com.kuaishou.nebula", 0);
      if (!new Version("9.8.49").isNewerThan(new Version(packageInfo.versionName))) {
        return true;
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return false;
  }

  private List<ThirdStream> streams;
  private ShowAddrAdapter streamAdapter;
  private CustomizeListItemDialog listDialog;

  /**
   * Builds the dialog, list and adapter only once; the adapter shares the streams list, so list
   * changes elsewhere must be followed by an adapter update.
   */
  private void initStreamDialog() {
    if (listDialog == null) {
      listDialog = new CustomizeListItemDialog(this);
      streams = new ArrayList<>();
      streamAdapter = new ShowAddrAdapter(this, streams);
      streamAdapter.setOnItemActionListener(new OnItemActionListener() {
        @Override
        public void onItemClick(View view, int position, Object object) {
          ThirdStream stream = (ThirdStream) object;
          // The target EditText is carried as the dialog's tag, set by showAddrDialog before the
          // dialog is shown.
          EditText tagView = (EditText) listDialog.getTag();
          switch (view.getId()) {
            case R.id.item_layout:
              tagView.setText(stream.getUrl());
              KeyboardUtils.moveCursorToEnd(tagView);
              dismissListDialog();
              break;
            case R.id.item_cancel:
              if (service != null) {
                // Deleting removes the address from the service and the local list and refreshes
                // the adapter. The field is cleared only if it holds that exact URL. Example:
                // deleting the last entry empties the list, so both saved address preferences are
                // reset to empty.
                service.deleteThirdStream(stream.getUrl());
                streams.remove(stream);
                streamAdapter.notifyDataSetChanged();
                updateMoreButton();
                String url = tagView.getText().toString();
                if (stream.getUrl() != null && stream.getUrl().equals(url)) {
                  tagView.setText("");
                }

                if (streams.isEmpty()) {
                  PrefsStore.saveStringFor(PrefKey.thrPushAddr, "");
                  PrefsStore.saveStringFor(PrefKey.thrPushAddr2, "");
                }
              }
              break;
          }
        }
      });
      listDialog.setAdapter(streamAdapter);
    }
  }

  private void updateMoreButton() {
    // An empty list hides the "more" button and closes an open dialog, so the user is never left
    // in an empty list.
    if (streamAdapter.getCount() <= 0) {
      mAddrMoreBtn.setVisibility(View.GONE);
      dismissListDialog();
    } else {
      mAddrMoreBtn.setVisibility(View.VISIBLE);
    }
  }

  private void dismissListDialog() {
    if (listDialog != null) {
      listDialog.dismiss();
    }
  }

  private void showAddrDialog(EditText editText) {
    if (listDialog == null) {
      initStreamDialog();
    }
    if (listDialog != null) {
      listDialog.setTag(editText);
      listDialog.show();
    }
  }

  private void openUrlInBrowser(String url) {
    try {
      // Parse or launch failures, for example when no app handles the URI, are caught and only
      // printed.
      Uri uri = Uri.parse(url);
      startActivity(new Intent(Intent.ACTION_VIEW, uri));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private StreamStatus snConfig;
  /**
   * Set by checkKsSubmit when a ks start request is sent, and read and cleared by case 248 when
   * the resulting config arrives.
   */
  boolean pendingKsSubmit = false;

  private boolean checkKsSubmit() {
    // Requires a non-blank title and a cropped cover, then sends a config with the cover path, the
    // title and the shop flag to the service and waits with loading shown. With no service it
    // returns true without submitting.
    if (service != null) {
      String title = mKSEditText.getText().toString();
      if (AppUtils.isBlank(title)) {
        showErrorToast(getString(R.string.third_kuaishou_null_title));
        return false;
      }

      if (coverUri == null) {
        showErrorToast(getString(R.string.third_kuaishou_null_img));
        return false;
      }

      StreamConfig config = new StreamConfig();
      config.setFilePath(coverUri.getPath());
      config.setRtspUrl(title);
      config.setVerbose(mShopLiveCheckBox.isChecked());

      pendingKsSubmit = true;
      service.startKuaishouLive(config);
      showLoading();
    }
    return true;
  }

  /**
   * Builds parallel lists where each target's room type has the same index. Example: ks and other
   * both checked with a config from case 248 gives targets [ks URL from getVersion(), custom URL]
   * and types [kwai, other]. The custom target carries credentials only when the user box is
   * checked.
   */
  private void startLiveActivity(StreamConfig config) {
    ArrayList<StreamTarget> targets = new ArrayList<>();
    ArrayList<String> roomTypes = new ArrayList<>();
    // selectedType 1 from the type dialog goes to DYJuBaoActivity, and any other value goes to the
    // configured push activity.
    Intent intent = new Intent(this, isOtherType() ? DYJuBaoActivity.class : LiveConfig.getPushActivity());
    dyCheck.isSelected();
    // The ks target needs the config that arrives through case 248; a direct call with null skips
    // it even when ks is checked.
    if (ksCheck.isSelected() && config != null) {
      VideoCodec.setCurrent(VideoCodec.H264);
      StreamTarget target = new StreamTarget();
      target.setUrl(config.getVersion());
      targets.add(target);
      roomTypes.add(RoomType.kwai.toString());
      if (service != null && snConfig != null) {
        intent.putExtra(IntentKey.id.getKey(), snConfig.getName());
        // The channel push is reported only when both the service and the StreamStatus from the
        // intent are available.
        service.notifyChannelPush(snConfig.getName(), snConfig.getCoverUrl(), config.getVersion());
      }
      HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.F_KuaiShou);
      intent.putExtra(IntentKey.desc.getKey(), config.getDescription());
      HmLogger.logDebug(getClassTag(), "addLive kuaishou:" + target.getUrl());
    }

    if (otherCheck.isSelected()) {
      String url = mEditText.getText().toString().trim();
      String username;
      String pwd;
      if (mUserCheckBox.isChecked()) {
        username = mUserNameEditText.getText().toString();
        pwd = mUserPwdEditText.getText().toString();
      } else {
        username = null;
        pwd = null;
      }
      StreamTarget target = new StreamTarget();
      target.setUrl(url);
      target.setUser(username);
      target.setPassword(pwd);
      targets.add(target);
      roomTypes.add(RoomType.other.toString());
      HmLogger.logDebug(getClassTag(), "addLive other:" + target.getUrl());
    }

    if (!isOtherType()) {
      HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.F_MoreLive);
    }
    intent.putExtra(IntentKey.path.getKey(), targets);
    intent.putExtra(IntentKey.time.getKey(), System.currentTimeMillis());
    intent.putExtra(IntentKey.pushRoomTypeList.getKey(), roomTypes);
    startActivity(intent);
    // The screen closes after the hand-off, so returning from the live does not come back here.
    finish();
  }

  int scanFlag = 0;
  int qrFlag = 0;
  private void requestQrCode() {
    if (service != null) {
      // Loading is shown only when the service state allows a request; otherwise showSubmitFailure
      // reports the state. Cases 245 and 246 rely on that loading dialog to accept their result.
      int stateFlag = service.getState();
      if (DeviceChecks.isNotSpecialState(stateFlag)) {
        showLoading();
      } else {
        showSubmitFailure(stateFlag);
      }
    }

  }

  private void startLiveFlow(boolean noChange) {

  }

  @TargetApi(23)
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // Only request code 100 is handled. Any denial rationale is shown as a tip; otherwise the
    // scanner opens if clickScan set scanFlag to 0.
    if (requestCode == 100) {
      String error = PermissionUtils.getRationaleMessage(this, requestCode, permissions, grantResults);
      if (error != null) {
        PermissionUtils.showPermissionTip(MoreLiveRoomActivity.this, error, isActivityResumed());
      } else {
        if (scanFlag == 0) {
          openScanner();
        }
      }
    }
  }

  private void updateKsLoginState() {
    // Any non-null token, even an empty one, counts as logged in and shows the live view.
    String token = KuaishouLoginManager.getInstance(MoreLiveRoomActivity.this).getAccessToken();
    if (token != null) {
      mLoginLayout.setVisibility(View.GONE);
      mLiveLayout.setVisibility(View.VISIBLE);
    } else {
      mLoginLayout.setVisibility(View.VISIBLE);
      mLiveLayout.setVisibility(View.GONE);
    }
  }

  private boolean isOtherType() {
    // Position 1 in the type dialog; selectedType starts at 0, so the default is not the other
    // type.
    return selectedType == 1;
  }

  private void onRetryLive(boolean noChange) {

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results by request code: 245 from LiveCodeAddrActivity, 254 from the scanner, 247 from
    // either QR dialog, 238 from SelectPublishAddrActivity, 255 from the scan-login screen. Any
    // result that is not RESULT_OK is ignored.
    if (requestCode == 245) {
      if (resultCode == RESULT_OK) {
        String url = data.getStringExtra(IntentKey.path.getKey());
        mEditText.setText(url);
      }
    } else if (requestCode == 254) {
      if (resultCode == RESULT_OK) {
        String url = data.getStringExtra(IntentKey.path.getKey());
        mEditText.setText(url);
      }
    } else if (requestCode == 247) {
      if (resultCode == RESULT_OK) {
        String contnet = data.getStringExtra(IntentKey.data.getKey());
        // Content from a QR dialog replaces the address and clears the credentials; unchecking the
        // box already empties the fields, and the explicit clears cover a box that was already
        // unchecked.
        if (qrFlag == 0) {
          mUserCheckBox.setChecked(false);
          mUserNameEditText.setText(null);
          mUserPwdEditText.setText(null);
          mEditText.setText(contnet);
        }
      }
    } else if (requestCode == 238) {
      if (resultCode == RESULT_OK) {
        String name = data.getStringExtra(IntentKey.name.getKey());
        String url = data.getStringExtra(IntentKey.path.getKey());
        // Only the path is used; the returned name is read but not applied.
        mEditText.setText(url);
      }
    } else if (requestCode == 255) {
      if (resultCode == RESULT_OK) {
        String authorCode = data.getStringExtra("code");
        String errorCode = data.getStringExtra("error");
        String errorMsg = data.getStringExtra("error_msg");
        // An auth code means success and is sent to the service; otherwise the error code is
        // turned into a message, where -1 is used both when parsing fails and when neither a code
        // nor an error came back.
        if (authorCode != null) {
          service.loginKuaishou(authorCode);
          showLoading();
        } else if (errorCode != null) {
          // process authorization error
          int errCode = -1;
          try {
            errCode = Integer.valueOf(errorCode);
          } catch (Exception e) {
            e.printStackTrace();
          }

          String msg = KuaishouLoginManager.getLoginErrorMessage(MoreLiveRoomActivity.this, errCode);
          showErrorToast(msg);
        } else {
          // neither a code nor an error was returned
          String msg = KuaishouLoginManager.getLoginErrorMessage(MoreLiveRoomActivity.this, -1);
          showErrorToast(msg);
        }
      }
    }
  }

  /**
   * Same dialog as showAddrQrCode but with the face-recognition tip and flag false; both return
   * under request 247.
   */
  private void showKsQrCode(String url) {
    Intent intent = new Intent(MoreLiveRoomActivity.this, DialogQRCode.class);
    intent.putExtra(IntentKey.url.getKey(), url);
    intent.putExtra(IntentKey.desc.getKey(), getString(R.string.kuaishou_face_recognition_tip));
    intent.putExtra(IntentKey.flag.getKey(), false);
    intent.putExtra(IntentKey.type.getKey(), DialogQRCode.DisplayMode.rtmp.toString());
    startActivityForResult(intent, 247);
  }

  private void showAddrQrCode(String url) {
    Intent intent = new Intent(MoreLiveRoomActivity.this, DialogQRCode.class);
    intent.putExtra(IntentKey.url.getKey(), url);
    intent.putExtra(IntentKey.desc.getKey(), getString(R.string.showaddr_qrcode_tips));
    intent.putExtra(IntentKey.flag.getKey(), true);
    intent.putExtra(IntentKey.type.getKey(), DialogQRCode.DisplayMode.rtmp.toString());
    startActivityForResult(intent, 247);
  }

  private void openScanner() {
    Intent intent = null;
    // The scanner is opened in stream-address mode, and the scanned address returns under request
    // 254 into mEditText.
    intent = new Intent(this, CaptureActivity.class);
    intent.putExtra(IntentKey.type.getKey(), CaptureActivity.ScanType.StreamAddr.getValue());
    startActivityForResult(intent, 254);
  }

  private void setDyEnabled(boolean enable) {

  }

}
