/*
 * Shows the user's profile (nickname, masked phone or mail, avatar) and offers avatar change,
 * rename, password change, phone binding, logout and unregister. Service callbacks arrive through
 * the listener interfaces and are forwarded as messages to messageHandler, which updates the
 * views. registerListeners sets up the registrations and onRelease undoes them. Avatar changes go
 * through the base class's pick and crop steps, then uploadAvatar. Password change queries the
 * service, and a 251 message carrying a stored value opens a dialog that checks the current
 * password before the edit page.
 */
package com.hm.live.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import com.hm.live.ui.activity.settings.UnRegisterActivity;
import com.hm.live.ui.widgets.AddViewDialog;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;

import account.ContentInfo;

import app.base2.BaseImagePickActivity;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.Md5Hasher;
import app.util3.PrefsStore;
import app.config2.AppConfig;
import app.listener.CallbackDispatcher;
import app.listener.ConnectionManager;
import app.listener.ImageListener;
import app.listener.CircleEventBus;
import app.listener.ShareListener6;
import app.listener.SimpleTextListener2;
import app.listener.ToggleListener;
import app.manager.IntentHelper;
import app.model3.IntentKey;
import app.doodle.BitmapUtils;
import app.util2.FileUtils2;
import app.util2.KeyboardUtils;

public class UserInfoActivity extends BaseImagePickActivity implements ToggleListener, ImageListener, ShareListener6, SimpleTextListener2 {

  private int pendingCount = 0;

  private ContentInfo userInfo;

  @BindView(R.id.person_avator_img)
  SimpleDraweeView mImageView;
    @BindView(R.id.person_nick_text)
    TextView mNickTextView;
    @BindView(R.id.person_phone_tag)
    TextView mPhoneTagTextView;
    @BindView(R.id.person_phone_text)
    TextView mPhoneTextView;
    private AddViewDialog passwordDialog;
    private EditText passwordEdit;


    private long lastUpdateTime = 0L;
    /**
     * Created with the activity on the main thread, so it handles every message there; each what
     * code matches the callback that sends it.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // 252 carries a ContentInfo from onContentInfo. It is kept as userInfo, the author
                // is shown as the nickname, and the contact line uses getAuthorName, masked, when
                // that is not blank.
                case 252:
                    Object obj = msg.obj;
                    if (obj != null) {
                        userInfo = (ContentInfo) obj;
                        mNickTextView.setText(userInfo.getAuthor());
                        if (!AppUtils.isBlank(userInfo.getAuthorName())) {
                            mPhoneTextView.setText(AppUtils.maskWithStars(userInfo.getAuthorName(), 4));
                        } else {
                            // Without an author name, the getImage value is shown instead, masking
                            // only the part before its last '@'. Example: for "a@b@c" the index is
                            // 3, so "a@b" is masked and "@c" is kept. A value with no '@' is shown
                            // in full.
                            if(userInfo.getImage() != null){
                                int divIndex = userInfo.getImage().lastIndexOf("@");
                                if(divIndex != -1){
                                    String suffix = userInfo.getImage().substring(divIndex,userInfo.getImage().length());
                                    String username = userInfo.getImage().substring(0,divIndex);
                                    String result = AppUtils.maskWithStars(username, 4)+suffix;
                                    mPhoneTextView.setText(result);
                                }else{
                                    mPhoneTextView.setText(userInfo.getImage());
                                }
                            }
                        }

                        // getTitle is parsed as the avatar image URI.
                        mImageView.setImageURI(Uri.parse(userInfo.getTitle()));

                    }
                    break;
                // 255, from onToggleOff, updates the nickname on screen and, if the profile is
                // loaded, in userInfo.
                case 255:
                    obj = msg.obj;
                    if (obj != null) {
                        String nick = (String) obj;
                        if (userInfo != null) {
                            userInfo.setAuthor(nick);
                        }
                        mNickTextView.setText(nick);
                    }
                    break;
                // 253, from onImageLoaded, ends the loading state and shows the message as an
                // error toast.
                case 253:
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    break;
                // 254, from onBitmapReceived, ends loading and requests the profile again; the
                // bitmap itself is not used.
                case 254:
                    dismissLoading();
                    refreshSession();
                    break;
                // 251, from onSimpleText, holds the stored password. When it is blank the edit
                // page opens directly; otherwise the dialog asks for the current password first.
                case 251:
                    dismissLoading();

                    obj = msg.obj;
                    if (obj != null) {
                        String saved = (String) obj;
                        dismissLoading();
                        if (saved == null || saved.trim().equals("")) {
                            IntentHelper.openPage(UserInfoActivity.this, IntentHelper.Destination.editPwd);
                        } else {
                            showPasswordDialog(saved);
                        }

                    }
                    break;
                default:
            }
        }

    };

    /**
     * The service logout is skipped when service is null, but the ConnectionManager update and
     * finish still happen.
     */
    private void logout() {
        if (service != null) {
            service.logout();
        }
        ConnectionManager.getInstance().notifyUpdate();
        finish();
    }

  /**
   * Undoes registerListeners and drops queued handler messages so none touch views after release;
   * the password dialog is dismissed and released.
   */
  @Override
  public void onRelease() {
    CallbackDispatcher.getInstance().unregister(this);
    messageHandler.removeCallbacksAndMessages(null);
    CircleEventBus.getInstance().unregister(this);
    dismissDialog();
    passwordDialog = null;
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_user_info;
  }

  private void dismissDialog(){
    if(passwordDialog != null){
      passwordDialog.dismiss();
    }
  }

  @Override
  public void registerListeners() {
    CallbackDispatcher.getInstance().register(this);
    CircleEventBus.getInstance().register(this);

  }

  /**
   * Requests the profile and labels the contact row as mail or mobile, depending on AppConfig.
   */
  @Override
  public void initData() {
    refreshSession();
    if (AppConfig.isMailAccount()) {
      mPhoneTagTextView.setText(R.string.mail);
    } else {
      mPhoneTagTextView.setText(R.string.mobile);
    }

  }

    @Override
    protected void initViews() {

        // The password dialog is built once here and reused; showPasswordDialog relies on it
        // existing.
        initPasswordDialog();
        // The logout row shows only when AppConfig enables it. Tapping it opens the shared confirm
        // popup, whose confirm callback, set below, performs the logout.
        if (AppConfig.isLogoutEnabled()) {
            findViewById(R.id.logout_item_block).setVisibility(View.VISIBLE);

            findViewById(R.id.logout_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfirmDialog confirmDialog = getPopupDialog();
                    confirmDialog.setMessage(R.string.propmt_logout);
                    showPopup();
                }
            });
        } else {
            findViewById(R.id.logout_item_block).setVisibility(View.GONE);
        }

        findViewById(R.id.unregister_item_block).setVisibility(AppConfig.unregisterEnabled ? View.VISIBLE : View.GONE);
        findViewById(R.id.unregister_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserInfoActivity.this,UnRegisterActivity.class));
            }
        });

    // Yes or No Dialog
    setPopupCallback(new ConfirmDialog.ConfirmListener() {
      @Override
      public void onConfirm(Dialog dialog, Object obj) {
        dialog.dismiss();
        logout();
      }

      @Override
      public void onCancel(Dialog dialog, Object obj) {
        dialog.dismiss();
      }
    });
  }

  @Override
  public void parseIntent(Intent intent) {

  }

    @OnClick(R.id.person_avator_img)
    public void onClickAvator() {
        startImagePicker();
    }

    @OnClick(R.id.person_nick_item)
    public void onClickNick() {
        Intent intent = new Intent(this, RenameActivity.class);
        intent.putExtra(IntentKey.name.getKey(), mNickTextView.getText().toString());
        startActivity(intent);
    }

    @OnClick(R.id.person_pwd_item)
    public void onClickPwd() {
        // 如果是微信登录并且为绑定user时，进行提示
        if (PrefsStore.isWeixinLogin()) {
            // When isWeixinLogin is true, a password change needs a loaded profile with an author
            // name. With no userInfo the tap silently returns; with a blank name a toast explains
            // why.
            if (userInfo == null)
                return;
            if (AppUtils.isBlank(userInfo.getAuthorName()))// 手机未绑定
            {
                showErrorToastRes(R.string.toast_bind_phone_pwd);
                return;
            }
        }

        // A status that passes isNotSpecialState shows loading, which the 251 handling ends; any
        // other status is reported at once.
        if (service != null) {
            int status = service.queryPassword();
            if (DeviceChecks.isNotSpecialState(status)) {
                showLoading();
            } else {
                showSubmitFailure(status);
            }
        }
    }

    @OnClick(R.id.person_phone_item)
    public void clickPhone() {
        // 如果是微信登录，进行绑定手机
        if (PrefsStore.isWeixinLogin() && userInfo != null && AppUtils.isBlank(userInfo.getAuthorName())) {
            startActivity(new Intent(this, PhoneBindActivity.class));
        }
    }

  /**
   * The crop is written to "Photo.cache" under "Cover" through createFileInRoot; an IOException is
   * printed and null is returned.
   */
  @Override
  protected File getCropOutputFile() {
    try {
      return FileUtils2.createFileInRoot(getApplicationContext(), "Cover", "Photo.cache");
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  protected UCrop customizeCrop(UCrop options, Uri sourceUri) {
    // Crops to a square and caps the result at 160 by 160 pixels.
    UCrop ret = options.withAspectRatio(1, 1);
    int width = 0;
    int height = 0;
    try {
      width = Integer.valueOf(160);
      height = Integer.valueOf(160);
      if (width > 0 && height > 0) {
        ret = ret.withMaxResultSize(width, height);
      }
    } catch (NumberFormatException ex) {
    }

    return ret;
  }

  @Override
  protected void onImageCropped(Uri uri) {

    // Decodes the cropped file, scales it and uploads it. A failing status is posted to
    // messageHandler, while a null bitmap or an unbound service skips the upload with no message.
    if(uri != null){
      Bitmap bmp = BitmapFactory.decodeFile(uri.getPath());
      bmp = BitmapUtils.scaleBitmap(30, bmp);
      if (bmp != null && service != null) {
        PrefsStore.loadUserName();
        int status = service.uploadAvatar(bmp);
        if (DeviceChecks.isNotSpecialState(status)) {
          showLoadingProgress(R.string.saving);
        } else {
          postSubmitFailure(messageHandler, status);
        }
      }
    }
  }

  /**
   * Each callback hands its data to messageHandler under its own what code, so views change only
   * on the handler's thread.
   */
  @Override
  public void onContentInfo(ContentInfo model) {
    sendMessageWithObj(messageHandler, 252, model);
  }

  @Override
  public void onBitmapReceived(Bitmap bmp) {
    sendMessageWithObj(messageHandler, 254, bmp);
  }

  @Override
  public void onImageLoaded(String message) {
    sendMessageWithObj(messageHandler, 253, message);
  }

  @Override
  public void onToggleOn(String nick) {

  }

  @Override
  public void onShareText(String message) {

  }

  @Override
  public void onToggleOff(String nick) {
    sendMessageWithObj(messageHandler, 255, nick);
  }


    /**
     * Does nothing when service is not bound.
     */
    public void refreshSession() {
        PrefsStore.isWeixinLogin();
        if (service != null) {
            service.requestUserInfo();
        }

    }
    /**
     * The right button treats obj as the stored password when it is a String; showPasswordDialog
     * stores that value with setTag before showing.
     */
    private void initPasswordDialog() {
        this.passwordDialog = new AddViewDialog(this);
        View v = LayoutInflater.from(this).inflate(R.layout.view_dialog_edit, null);
        this.passwordEdit = v.findViewById(R.id.dialog_edit);
        KeyboardUtils.setPasswordInputType(passwordEdit, false);
        TextView text = v.findViewById(R.id.dialog_text);
        text.setText(R.string.change_passwd_prompt_message);
        text.setVisibility(View.VISIBLE);
        passwordDialog.addContent(v);
        passwordDialog.setTitleVisibility(View.GONE);
        passwordDialog.setListener(new AddViewDialog.AddViewDialogListener() {

            @Override
            public void onLeftButtonClick(Dialog dialog, View view, Object obj) {
                // 取消
                dialog.dismiss();
            }

            @Override
            public void onRightButtonClick(Dialog dialog, View view, Object obj) {
                if (obj instanceof String) {
                    String savedPwd = (String) obj;
                    String pwd = passwordEdit.getText().toString();
                    // A blank entry keeps the dialog open and shows a toast.
                    if (pwd.trim().equals("")) {
                        showErrorToastRes( R.string.password_can_be_empty);
                        return;
                    }

                    // The entry is compared in its Md5Hasher digest form, so the stored value must
                    // be in that same form; a mismatch keeps the dialog open.
                    pwd = Md5Hasher.getInstance().digestString(pwd);

                    if (pwd.equals(savedPwd)) {
                        IntentHelper.openPage(UserInfoActivity.this, IntentHelper.Destination.editPwd);
                    } else {
                        showErrorToastRes( R.string.toast_password_error);
                        return;
                    }
                }


                // The dialog closes after a match, or at once when obj is not a String.
                dialog.dismiss();
            }
        });
    }

    private void showPasswordDialog(String saved) {
        // Clears the previous entry so a reopened dialog starts empty.
        if (passwordDialog != null) {
            if (passwordEdit != null)
                passwordEdit.setText(null);
            passwordDialog.setTag(saved);
            passwordDialog.show();
        }
    }

    @Override
    public void onSimpleText(String text) {
        sendMessageWithObj(messageHandler, 251, text);
    }
}
