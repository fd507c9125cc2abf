/*
 * Drives a profile and settings screen: it fills the header (name, avatar, grade, spend level,
 * badge, follow counts, VIP, gift dot, message dot, new-version mark) and shows or hides menu rows
 * by AppConfig feature flags and edition. Listener callbacks only hand codes and objects to
 * uiHandler, whose handleMessage does the view work by msg.what. loadData first resets the header
 * to the logged-out look and then, when logged in, sends the service requests whose answers come
 * back through those callbacks. registerListeners and onRelease must pair up. phoneBindPending is
 * shared by logout, the log-in code 243 and the user-info code 253. WxLoginHandler chains token
 * check, token refresh and user-info fetch before posting code 241.
 */
package com.hm.live.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import com.hm.live.greendao.MessageInfo;
import com.hm.live.ui.activity.InfoDeviceActivity;
import com.hm.live.ui.activity.MessageListActivity;
import com.hm.live.ui.activity.PhoneBindActivity;
import com.hm.live.ui.activity.RecordsListActivity;
import com.hm.live.ui.activity.ShowAddrActivity;
import com.hm.live.ui.activity.TransportSetActivity;
import com.hm.live.ui.activity.circle.FollowUserActivity;
import com.hm.live.ui.activity.dv.DevDVInfoActivity;
import com.hm.live.ui.activity.overlay.CreateOverlayTypeActivity;
import com.hm.live.ui.activity.room.CostActivity;
import com.hm.live.ui.activity.room.OpenMslActivity;
import com.hm.live.ui.activity.room.RoomInfoActivity;
import com.hm.live.ui.activity.settings.BackupActivity;
import com.hm.live.ui.activity.settings.FeedbackActivity;
import com.hm.live.ui.activity.settings.FuncMyShareActivity;
import com.hm.live.ui.activity.settings.GiftActivity;
import com.hm.live.ui.activity.settings.WalletActivity;
import com.hm.live.ui.activity.sys.SysCameraSettingsActivity;
import com.hm.live.ui.application.SnApplication;
import com.hm.live.ui.base.FragmentTitleLoader;
import com.hm.live.ui.widgets.ConfirmDialog;

import java.util.List;

import app.stream.Version;

import app.base2.BaseTitleBarFragment;

import app.model3.IntentKey;
import app.model3.MainTab;

import org.json.JSONException;
import org.json.JSONObject;


import app.util2.DialogHelper;
import app.util2.FrescoUtils;
import app.util2.LiveUtils;
import app.util2.VipHelper;

import app.listener.CallbackDispatcher;
import app.listener.ConnectionManager;
import app.listener.ErrorListener;
import app.listener.EventDispatcher;
import app.listener.EventDispatcher3;
import app.listener.FunctionEventDispatcher;
import app.listener.HandlerListener;
import app.listener.ImageListener;
import app.listener.ListListener;
import app.listener.ListListener2;
import app.listener.ListenerRegistry;
import app.listener.ListenerRegistry2;
import app.listener.CircleEventBus;
import app.listener.MessageCallback;
import app.listener.MessageHub;
import app.listener.MessagesListener;
import app.listener.ProgressListener2;
import app.listener.Refreshable;
import app.listener.ReportListener;
import app.listener.ShareListener6;
import app.listener.ToggleListener;
import app.listener.VipEventDispatcher;

import account.ContentInfo;

import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.PrefsStore;

import app.media.DeviceInfo2;

import app.feed.model.MessageCategory;
import app.feed.model.StatsRecord;

import app.protocol.RoomState;

import app.live.model.LiveAuthState;

import app.config2.AppConfig;
import app.config2.PrefKey;

import app.model.ShareInfo;

import app.manager.ActivityStack;
import app.manager.IntentHelper;

import app.wechat.PayHelper;
import app.wechat.UserInfo;

/**
 * Implements many listener interfaces. Callbacks that change views forward to uiHandler with a
 * message code, and the rest have empty bodies, so their events are ignored here.
 */
public class InfoFragment extends BaseTitleBarFragment implements
        View.OnClickListener, ToggleListener, ReportListener,
        ShareListener6, MessageCallback, MessagesListener, ProgressListener2, ListListener2, ErrorListener, HandlerListener, Refreshable, ListListener, ImageListener {
    @BindView(R.id.push_btn)
    View mPushBtn;
    @BindView(R.id.vip_layout)
    View mVipLayout;
    @BindView(R.id.vip_img)
    TextView mVipImg;
    @BindView(R.id.vip_desc)
    TextView mVipDesc;
    @BindView(R.id.image_logo)
    ImageView mImageLogo;
    @BindView(R.id.top_name)
    TextView mNameText;
    @BindView(R.id.top_desc)
    TextView mDescTextView;
    @BindView(R.id.desc_layout)
    View mDescLayout;
    @BindView(R.id.info_room_desc)
    TextView mRoomDescTextView;
    @BindView(R.id.info_gift_layout)
    View mGiftLayout;
    @BindView(R.id.info_transport_item)
    View mTransportItem;
    @BindView(R.id.info_transport_item_divide)
    View mTransportItemDivide;
    @BindView(R.id.top_image)
    SimpleDraweeView mImageView;
    @BindView(R.id.text_be_guanzhu)
    TextView mBeguanzhuTextView;
    @BindView(R.id.text_guanzhu)
    TextView mGuanzhuTextView;
    @BindView(R.id.text_num)
    TextView mNumTextView;
    @BindView(R.id.info_gift_dot)
    View mGiftNew;
    @BindView(R.id.info_about_new)
    View mNewVersionView;
    @BindView(R.id.info_tips)
    TextView mInfoTips;
    @BindView(R.id.top_bluev)
    View mBlueV;
    @BindView(R.id.spend_level_img)
    ImageView mDescImg;
    @BindView(R.id.top_grade_text)
    TextView mTopGradeText;
    @BindView(R.id.top_grade)
    View mTopGradeView;
    /**
     * Created in initViews and passed to each PayHelper request, so its answers come back as codes
     * 2, 3 and 4 in WxLoginHandler.
     */
    WxLoginHandler wxHandler;
    /**
     * Built on the first showExitMenu call and reused after that; dismissExitMenu leaves it in
     * place.
     */
    private Dialog exitDialog;
    /**
     * Counts long presses on the about row and is never reset, so from the second long press on,
     * each one reveals the dv row again.
     */
    private int devClickCount = 0;
    /**
     * Set in initViews; refreshAllData and resetToLoggedOut call show and hide on it, so they need
     * initViews to have run first.
     */
    private com.hm.live.ui.widgets.titlebar.TitleBarItemFactory.ImageItem messageButton;
    /**
     * Set to true in case 241 once PayHelper returns user info.
     */
    boolean userInfoLoaded = false;
    /**
     * Gates the phone-bind prompt in case 253. It starts true, is cleared by logout and when the
     * prompt is shown, and is set again by code 243.
     */
    private boolean phoneBindPending = true;
    /**
     * Holds the root view from initViews so clickAboutItem can reach the dv rows later.
     */
    private View rootView2;

    private void onPanelVisible(boolean bool) {

    }


    /**
     * Used only when logged in. Each service request is skipped when service is null, but the view
     * changes still happen. The gift row is shown with its dot hidden, and the VIP request runs
     * only when VIP is supported.
     */
    private void refreshAllData() {
        if (service != null) {
            service.requestMessages(System.currentTimeMillis(), 1, null);
        }
        messageButton.show();
        refreshUserData();
        if (AppConfig.supportGift) {
            mGiftLayout.setVisibility(View.VISIBLE);
            // The dot stays hidden until onListLoaded2 reports an available gift through code 249.
            mGiftNew.setVisibility(View.GONE);
            if (service != null) {
                service.requestGiftList();
            }
        }
        if (AppConfig.supportVip) {
            if (service != null) {
                service.requestVipInfo();
            }
        }
    }

    /**
     * Asks for stats only when the circle feature is on. The answer arrives through
     * onProgressUpdated as code 250 and ends in updateFollowCounts.
     */
    private void refreshCircle() {
        if (AppConfig.supportCircle) {
            if (service != null) {
                service.requestStats();
            }
        }
    }

    /**
     * Puts the header into the logged-out look: default avatar, login label, no grade, badge, gift
     * or VIP rows, and no title-bar dot. loadData calls this before anything else, so every refill
     * starts from this base.
     */
    private void resetToLoggedOut() {

        getTitleBar().setRightNewShow(false);
        messageButton.hide();
        mDescTextView.setText(null);
        mDescLayout.setVisibility(View.GONE);
        mNameText.setText(R.string.login);
        mTopGradeView.setVisibility(View.GONE);
        mBlueV.setVisibility(View.GONE);
        mImageView.setImageURI(FrescoUtils.toResUri(R.drawable.default_icon_user));
        mGiftLayout.setVisibility(View.GONE);
        mVipLayout.setVisibility(View.GONE);
        // Passing -1 three times takes the negative branch for each count, which clears the text
        // and makes the view INVISIBLE while keeping its layout space.
        updateFollowCounts(-1, -1, -1);
    }

    /**
     * Only sends requests, except for the empty onPanelVisible call. The views change later, when
     * callbacks post to uiHandler. Case 254 also comes back here after an avatar bitmap arrives.
     */
    public void refreshUserData() {

        if (service != null) {
            service.requestUserInfo();
        }
        onPanelVisible(true);
        refreshCircle();
    }


    @Override
    public void onProgressMessage(final String info) {

    }

    @Override
    public void onProgressUpdated(StatsRecord record) {
        // The record goes to case 250, which maps view, share and favorite counts to the circle,
        // follow and fan fields.
        sendObjectMessage(uiHandler, 250, record);
    }

    @Override
    public void onMessagesChanged(long totalCount, int unreadCount, MessageInfo.MsgType type, List<MessageInfo> messages) {

        // Only the first message decides the dot. If it is non-null and unread, code 247 shows the
        // title-bar dot. If it is read, null, or the list is empty, code 246 hides it. Example:
        // [unread, read] gives 247, and [read, unread] gives 246.
        if (messages.size() > 0) {
            MessageInfo info = messages.get(0);
            if (null != info && !info.getIsRead()) {
                sendEmptyMessage(uiHandler, 247);
            } else {
                sendEmptyMessage(uiHandler, 246);
            }
        } else {
            sendEmptyMessage(uiHandler, 246);
        }
    }

    @Override
    public void onMessageInfo(MessageInfo messageInfo) {
        // A single incoming message always shows the dot, whatever its read state.
        sendEmptyMessage(uiHandler, 247);
    }

    @Override
    public void onShareText(String text) {

    }

    @Override
    public void onReport(String address, String Os, String label2, String id, String Version) {
        // Every report is treated as a new version. All five arguments are ignored, and code 252
        // shows the new-version mark.
        sendEmptyMessage(uiHandler, 252);
    }

    @Override
    public void onError(String text) {

    }

    @Override
    public void onBitmapReceived(Bitmap avatar) {
        // The bitmap itself is not displayed. Code 254 only makes refreshUserData send its
        // requests again.
        sendObjectMessage(uiHandler, 254, avatar);
    }

    @Override
    public void onContentInfo(ContentInfo info) {
        // Case 253 turns this into the name, avatar, grade, spend level and badge, and may show
        // the bind prompt.
        sendObjectMessage(uiHandler, 253, info);
    }

    @Override
    public int getMenuId() {
        // The fragment's layout resource is returned as its menu id.
        return R.layout.fragment_info;
    }


    @Override
    protected boolean isBackButtonShown() {
        return AppConfig.showBackButton;
    }


    @Override
    protected void initViews(final View rootView) {
        rootView2 = rootView;
        // This confirm dialog is the one case 253 fills with the bind message. Confirming opens
        // phone binding, and cancelling just closes it.
        setMessageDialogListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object tag) {
                dialog.dismiss();
                Intent intent = new Intent(context, PhoneBindActivity.class);
                startActivity(intent);
            }

            @Override
            public void onCancel(Dialog dialog, Object tag) {
                dialog.dismiss();
            }
        });
        wxHandler = new WxLoginHandler();
        // Request code 255 here belongs to startActivityForResult and is separate from uiHandler's
        // message code 255.
        messageButton = getTitleBar().addImageButton(R.drawable.titlebar_ic_message, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(context, MessageListActivity.class), 255);
            }
        });
        mPushBtn.setVisibility(View.GONE);
        // Each of these rows routes to onClick(View), which switches on the view id.
        rootView.findViewById(R.id.top_image).setOnClickListener(this);
        rootView.findViewById(R.id.top_name).setOnClickListener(this);
        rootView.findViewById(R.id.info_about_item).setOnClickListener(this);
        rootView.findViewById(R.id.info_faq_item).setOnClickListener(this);
        rootView.findViewById(R.id.info_room_item).setOnClickListener(this);
        rootView.findViewById(R.id.info_settings_item).setOnClickListener(this);
        rootView.findViewById(R.id.info_exit_item).setOnClickListener(this);
        rootView.findViewById(R.id.info_liveset_item).setOnClickListener(this);
        rootView.findViewById(R.id.info_record_item).setOnClickListener(this);
        rootView.findViewById(R.id.info_transport_item).setOnClickListener(this);
        rootView.findViewById(R.id.info_device_item).setOnClickListener(this);
        rootView.findViewById(R.id.info_sys_item).setOnClickListener(this);
        rootView.findViewById(R.id.info_dev_dv_item).setOnClickListener(this);
        rootView.findViewById(R.id.info_text_item).setOnClickListener(this);
        rootView.findViewById(R.id.info_card_item).setOnClickListener(this);
        rootView.findViewById(R.id.info_cost_item).setOnClickListener(this);
        rootView.findViewById(R.id.info_share_item).setOnClickListener(this);
        rootView.findViewById(R.id.info_backup_item).setOnClickListener(this);
        rootView.findViewById(R.id.info_help_item).setOnClickListener(this);
        // Each row and its divider are switched together, so a hidden row leaves no divider
        // behind.
        if (AppConfig.supportFeedback) {
            rootView.findViewById(R.id.info_faq_item).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.info_faq_item_divide).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.info_faq_item).setVisibility(View.GONE);
            rootView.findViewById(R.id.info_faq_item_divide).setVisibility(View.GONE);
        }
        // The room and sys rows are always hidden here, and nothing in this class shows them
        // again.
        rootView.findViewById(R.id.info_room_item).setVisibility(View.GONE);
        rootView.findViewById(R.id.info_room_item_divide).setVisibility(View.GONE);
        ((TextView) rootView.findViewById(R.id.info_record_text)).setText(R.string.info_live_record);
        rootView.findViewById(R.id.info_sys_item).setVisibility(View.GONE);
        rootView.findViewById(R.id.info_sys_item_div).setVisibility(View.GONE);
        // The dv row starts hidden in both editions. Only in the DV edition can clickAboutItem
        // reveal it, and there the device row is hidden too.
        if (AppConfig.isDvEdition()) {
            rootView.findViewById(R.id.info_dev_dv_item).setVisibility(View.GONE);
            rootView.findViewById(R.id.info_dev_dv_item_div).setVisibility(View.GONE);
            rootView.findViewById(R.id.info_device_item).setVisibility(View.GONE);
            rootView.findViewById(R.id.info_device_item_div).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.info_dev_dv_item).setVisibility(View.GONE);
            rootView.findViewById(R.id.info_dev_dv_item_div).setVisibility(View.GONE);
        }
        // The overlay row shows only when the feature is on and isOverlayAvailable also returns
        // true. Every other combination hides it.
        if (AppConfig.supportOverlay) {
            if (AppConfig.isOverlayAvailable()) {
                rootView.findViewById(R.id.info_text_item).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.info_text_item_divide).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.info_text_item).setVisibility(View.GONE);
                rootView.findViewById(R.id.info_text_item_divide).setVisibility(View.GONE);
            }
        } else {
            rootView.findViewById(R.id.info_text_item).setVisibility(View.GONE);
            rootView.findViewById(R.id.info_text_item_divide).setVisibility(View.GONE);
        }
        // The transport row starts hidden, and case 244 hides it again on errors. Nothing in this
        // class makes it visible.
        hideTransportItem();
        if (!AppConfig.supportCircle) {
            rootView.findViewById(R.id.circle_info_layout).setVisibility(View.GONE);
        }
        // Only one branch of this edition chain runs. A non-custom DV edition drops the record
        // row. A custom simple edition drops the user header and device row and sets the tab
        // title. A custom recorder edition relabels the record row and drops the device row.
        // Simple is tested before recorder.
        if (!AppConfig.isCustomEdition()) {
            if (AppConfig.isDvEdition()) {
                rootView.findViewById(R.id.info_record_item_div).setVisibility(View.GONE);
                rootView.findViewById(R.id.info_record_item).setVisibility(View.GONE);
            }
        } else if (AppConfig.isSimpleEdition()) {
            rootView.findViewById(R.id.user_info_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.info_device_item).setVisibility(View.GONE);
            rootView.findViewById(R.id.info_device_item_div).setVisibility(View.GONE);
            getTitleBar().setTitleTag(MainTab.TAB_INFO.getTitleRes());
        } else if (AppConfig.isRecorderEdition()) {
            ((TextView) rootView.findViewById(R.id.info_record_text)).setText(R.string.cache_recorder_tag);
            rootView.findViewById(R.id.info_device_item).setVisibility(View.GONE);
            rootView.findViewById(R.id.info_device_item_div).setVisibility(View.GONE);
        }
        if (AppConfig.supportCard) {
            rootView.findViewById(R.id.info_card_item).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.info_card_item_div).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.info_card_item).setVisibility(View.GONE);
            rootView.findViewById(R.id.info_card_item_div).setVisibility(View.GONE);
        }
        if (AppConfig.supportWallet) {
            rootView.findViewById(R.id.info_cost_item).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.info_cost_item_div).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.info_cost_item).setVisibility(View.GONE);
            rootView.findViewById(R.id.info_cost_item_div).setVisibility(View.GONE);
        }
        if (AppConfig.showInfoTips()) {
            mInfoTips.setVisibility(View.VISIBLE);
        } else {
            mInfoTips.setVisibility(View.GONE);
        }
        if (AppConfig.supportFuncShare) {
            rootView.findViewById(R.id.info_share_item).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.info_share_item_div).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.info_share_item).setVisibility(View.GONE);
            rootView.findViewById(R.id.info_share_item_div).setVisibility(View.GONE);
        }
        if (AppConfig.supportBackup) {
            rootView.findViewById(R.id.info_backup_item).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.info_backup_item_divide).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.info_backup_item).setVisibility(View.GONE);
            rootView.findViewById(R.id.info_backup_item_divide).setVisibility(View.GONE);
        }
        // Runs after the edition chain, so without accounts this settings title replaces any title
        // tag the simple edition set above.
        if (!AppConfig.supportAccount) {
            rootView.findViewById(R.id.user_info_layout).setVisibility(View.GONE);
            getTitleBar().setTitleTag(R.string.setting);
        }
        if (AppConfig.showBackButton) {
            rootView.findViewById(R.id.info_video_list_item).setVisibility(View.GONE);
            rootView.findViewById(R.id.info_video_list_item_div).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.info_video_list_item).setVisibility(View.GONE);
            rootView.findViewById(R.id.info_video_list_item_div).setVisibility(View.GONE);
        }
        // Help is the only row here whose click opens a web page instead of an activity.
        if (AppConfig.supportHelp) {
            rootView.findViewById(R.id.info_help_item).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.info_help_item_divide).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.info_help_item).setVisibility(View.GONE);
            rootView.findViewById(R.id.info_help_item_divide).setVisibility(View.GONE);
        }
        // This has the last word on the device row: it ends hidden whatever the branches above
        // did.
        rootView.findViewById(R.id.info_device_item).setVisibility(View.GONE);
        rootView.findViewById(R.id.info_device_item_div).setVisibility(View.GONE);
    }

    /**
     * In the DV edition the second long press, and each one after it, shows the dv row and its
     * divider. Returning true consumes the long press, so no normal click on the about row follows
     * it.
     */
    @OnLongClick(R.id.info_about_item)
    public boolean clickAboutItem() {
        if (AppConfig.isDvEdition()) {
            ++devClickCount;
            if (devClickCount >= 2) {
                if (rootView2 != null) {
                    rootView2.findViewById(R.id.info_dev_dv_item).setVisibility(View.VISIBLE);
                    rootView2.findViewById(R.id.info_dev_dv_item_div).setVisibility(View.VISIBLE);
                }
            }
        }
        return true;
    }

    @Override
    public void onHandleText(String s) {

    }

    @Override
    public void onToggleOn(String title) {
    }

    @Override
    public void onImageLoaded(String hintText) {

    }


    @Override
    public void onListName(String name) {

    }

    @Override
    public void onSaveState(Bundle bundle) {

    }

    @Override
    public void onErrorObject(AppConfig.ErrorInfo info) {
        sendEmptyMessage(uiHandler, 244);
    }

    @Override
    public void onToggleOff(String nickname) {
        sendObjectMessage(uiHandler, 255, nickname);
    }

    /**
     * Reports through code 249 whether any gift row is available, stopping at the first match.
     * Example: [null, a row not available, an available row] posts true. A list with none posts
     * false. If gifts are off or the list is null, nothing is posted and the dot keeps its state.
     */
    @Override
    public void onListLoaded2(List<ShareInfo> shareInfoList) {
        if (!AppConfig.supportGift) {
            return;
        }
        if (shareInfoList == null) {
            return;
        }
        for (ShareInfo row : shareInfoList) {
            if (row != null) {
                if (row.getStatus() == ShareInfo.Status.available) {
                    sendObjectMessage(uiHandler, 249, true);
                    return;
                }
            }
        }
        sendObjectMessage(uiHandler, 249, false);
    }

    /**
     * Logged-out taps do nothing. The flag is true for the follow list, while clickFans opens the
     * same activity with false.
     */
    @OnClick(R.id.text_guanzhu)
    public void clickFollow() {
        if (!PrefsStore.isLoggedIn()) { //未登录
            return;
        }
        Intent intent = new Intent(context, FollowUserActivity.class);
        intent.putExtra(IntentKey.flag.getKey(), true);
        startActivity(intent);

    }

    @OnClick(R.id.text_be_guanzhu)
    public void clickFans() {
        if (!PrefsStore.isLoggedIn()) { //未登录
            return;
        }
        Intent intent = new Intent(context, FollowUserActivity.class);
        intent.putExtra(IntentKey.flag.getKey(), false);
        startActivity(intent);
    }

    /**
     * Opens CircleFragment inside the generic title-bar host. The MyPush category goes in a nested
     * bundle under the bundle key, not as a direct extra.
     */
    @OnClick(R.id.text_num)
    public void clickCircle() {
        if (!PrefsStore.isLoggedIn()) { //未登录
            return;
        }
        Intent intent = new Intent(context, FragmentTitleLoader.class);
        intent.putExtra(IntentKey.className.getKey(), CircleFragment.class.getCanonicalName());
        intent.putExtra(IntentKey.title.getKey(), getString(R.string.find_tab_q));
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.type.getKey(), MessageCategory.MyPush.toString());
        intent.putExtra(IntentKey.bundle.getKey(), bundle);
        startActivity(intent);
    }


    /**
     * Serves every menu row registered in initViews and also the two items of the exit dialog
     * built in showExitMenu.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_name:
            case R.id.top_image:
                // A logged-out tap opens login. A logged-in tap opens user info only when
                // DeviceChecks.isReady returns false; otherwise it does nothing.
                if (!PrefsStore.isLoggedIn()) { //未登录
                    IntentHelper.openPage(context, IntentHelper.Destination.login);
                    return;
                }
                if (!DeviceChecks.isReady()) {
                    IntentHelper.openPage(context, IntentHelper.Destination.userInfo);
                }
                break;
            case R.id.info_room_item:
                // The tag is the last RoomState given to setRoomInfo. NotOpen leads to the open
                // screen, and any other state is passed to RoomInfoActivity as a serializable
                // extra. Without a tag only the empty onPanelVisible runs.
                if (mRoomDescTextView.getTag() != null) {
                    RoomState roomState = (RoomState) mRoomDescTextView
                            .getTag();
                    if (roomState.getState() == RoomState.OpenState.NotOpen) {
                        startActivity(new Intent(context, OpenMslActivity.class));
                    } else {
                        Intent intent = new Intent(context,
                                RoomInfoActivity.class);
                        intent.putExtra(IntentKey.serializable.getKey(), roomState);
                        startActivity(intent);
                    }
                } else {
                    onPanelVisible(true);
                }
                break;
            case R.id.info_liveset_item:
                IntentHelper.openPage(context, IntentHelper.Destination.liveSettings);
                break;
            case R.id.info_about_item:
                IntentHelper.openPage(context, IntentHelper.Destination.about);
                break;
            case R.id.info_record_item:
                startActivity(new Intent(context, RecordsListActivity.class));
                break;
            case R.id.info_transport_item:
                // A false result from requireLogin ends the click before the activity starts. The
                // same guard precedes the card, share, backup, text and cost rows.
                if (!LiveUtils.requireLogin(context)) {
                    return;
                }
                startActivity(new Intent(context, TransportSetActivity.class));
                break;
            case R.id.info_settings_item:
                IntentHelper.openPage(context, IntentHelper.Destination.setting);
                break;
            case R.id.info_faq_item:
                if (!PrefsStore.isLoggedIn()) {
                    IntentHelper.openPage(context, IntentHelper.Destination.login);
                    return;
                }
                startActivity(new Intent(context, FeedbackActivity.class));
                break;
            case R.id.info_device_item:
                startActivity(new Intent(context, InfoDeviceActivity.class));
                break;
            // Logged out, the app exits at once. Logged in, the menu lets the user choose between
            // logging out and exiting.
            case R.id.info_exit_item:
                if (!PrefsStore.isLoggedIn()) {
                    exitApp();
                    return;
                }
                showExitMenu();
                break;
            // Both menu items close the dialog before they act, so it is not left showing over the
            // loading dialog or the reset header.
            case R.id.menu_exit_app:
                dismissExitMenu();
                exitApp();
                break;
            case R.id.menu_logout:
                dismissExitMenu();
                logout();
                break;
            case R.id.info_sys_item:
                // The camera settings open only when the product version compares newer than the
                // given version; otherwise a toast asks for an update.
                Version version = new Version(DeviceInfo2.getProductVersion());
                if (version.isNewerThan("1.0.7.5")) {
                    startActivity(new Intent(context, SysCameraSettingsActivity.class));
                } else {
                    showToastRes(R.string.update_n8_version);
                }
                break;
            case R.id.info_dev_dv_item:
                startActivity(new Intent(context, DevDVInfoActivity.class));
                break;
            case R.id.info_card_item:
                if (!LiveUtils.requireLogin(context)) {
                    return;
                }
                startActivity(new Intent(context, CostActivity.class));
                break;
            case R.id.info_share_item:
                if (!LiveUtils.requireLogin(context)) {
                    return;
                }
                startActivity(new Intent(context, FuncMyShareActivity.class));
                break;
            case R.id.info_backup_item:
                if (!LiveUtils.requireLogin(context)) {
                    return;
                }
                startActivity(new Intent(context, BackupActivity.class));
                break;
            case R.id.info_text_item:
                if (!LiveUtils.requireLogin(context)) {
                    return;
                }
                startActivity(new Intent(context, CreateOverlayTypeActivity.class));
                break;
            case R.id.info_cost_item:
                if (!LiveUtils.requireLogin(context)) {
                    return;
                }
                startActivity(new Intent(context, WalletActivity.class));
                break;
            case R.id.info_help_item:
                IntentHelper.openUrl(SnApplication.getInstance().getApplicationContext(), "http://help.example/?page_id=1506");
                break;
        }
    }

    /**
     * The first call inflates the menu, points both items at this fragment's onClick and builds
     * the dialog. The null check covers createDialog handing back null.
     */
    private void showExitMenu() {
        if (exitDialog == null) {
            View inflate = LayoutInflater.from(context).inflate(
                    R.layout.dialog_menu_exit, null);
            LinearLayout logoutItem = (LinearLayout) inflate.findViewById(R.id.menu_logout);
            LinearLayout menuExitApp = (LinearLayout) inflate.findViewById(R.id.menu_exit_app);
            logoutItem.setOnClickListener(this);
            menuExitApp.setOnClickListener(this);
            exitDialog = DialogHelper.createDialog(context, inflate, R.style.DefaultDialogStyle65);
        }
        if (exitDialog != null) {
            exitDialog.show();
        }
    }

    private void dismissExitMenu() {
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
    }


    /**
     * Shows a loading dialog, then on a background thread calls application.exitApp and waits 1500
     * ms. Exceptions are only printed, so onPostExecute still runs on the main thread and closes
     * the activities through ActivityStack.
     */
    private void exitApp() {
        showLoadingDialogWithText(getString(R.string.exiting));
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... arg0) {
                HmLogger.logInfo(getClassName(), " exitApp thread run.");
                try {
                    application.exitApp();
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                HmLogger.logInfo(getClassName(), " exitApp thread run end.");
                ActivityStack.getInstance().exitApp();
                super.onPostExecute(result);
            }

        }.execute();
    }

    private void logout() {
        // Clearing the flag first stops a user-info answer that arrives during logout from raising
        // the bind prompt. The next log-in answer, onHandleTriple (code 243), turns it on again.
        phoneBindPending = false;
        // Logs the service out and resets the header before connection listeners are told to
        // update.
        reloadUserInfo();
        ConnectionManager.getInstance().notifyUpdate();
    }

    /**
     * Logs the service out and resets the header to the logged-out look. Code 242 from refresh2
     * takes this same path.
     */
    private void reloadUserInfo() {
        if (service != null) {
            service.logout();
        }
        resetToLoggedOut();
    }

    /**
     * Undoes each of the nine registrations made in registerListeners. It also drops every pending
     * uiHandler message, so no queued update reaches the views after release.
     */
    @Override
    public void onRelease() {
        ListenerRegistry.getInstance().removeListener(this);
        EventDispatcher3.getInstance().unregister(this);
        FunctionEventDispatcher.getInstance().removeListener(this);
        CallbackDispatcher.getInstance().unregister(this);
        EventDispatcher.getInstance().unregister(this);
        ListenerRegistry2.getInstance().unregister(this);

        MessageHub.getInstance().removeListener(this);
        CircleEventBus.getInstance().unregister(this);
        VipEventDispatcher.getInstance().unregisterListener(this);
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Registers this fragment with nine dispatchers. onRelease removes exactly these, so add and
     * remove any new dispatcher in both places.
     */
    @Override
    public void registerListeners() {
        ListenerRegistry.getInstance().addListener(this);
        CallbackDispatcher.getInstance().register(this);
        EventDispatcher.getInstance().register(this);
        FunctionEventDispatcher.getInstance().addListener(this);
        ListenerRegistry2.getInstance().register(this);
        MessageHub.getInstance().addListener(this);
        EventDispatcher3.getInstance().register(this);
        CircleEventBus.getInstance().register(this);
        VipEventDispatcher.getInstance().registerListener(this);
    }

    /**
     * When the fragment becomes visible again while logged in, only onPanelVisible(false) runs,
     * and its body is empty, so no data is requested here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (PrefsStore.isLoggedIn()) {
                onPanelVisible(false);
            }
        }
    }

    /**
     * Only the circle stats are refreshed on resume, and only when logged in. User info is
     * refreshed in loadData.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (PrefsStore.isLoggedIn()) {
            refreshCircle();
        }
    }

    /**
     * Resets to the logged-out look first, then requests all data when logged in. The version
     * check runs in both states.
     */
    @Override
    public void loadData() {
        resetToLoggedOut();
        if (PrefsStore.isLoggedIn()) {
            refreshAllData();
        }
        if (service != null) {
            service.checkVersion();
        }
        // A color int of 0x00 has zero alpha, so the title bar becomes fully transparent over the
        // header.
        getTitleBar().setTitleBarBackgroundColor(0x00);
        if (AppConfig.isOsEdition() || AppConfig.isPicModeEdition()) {
            mImageLogo.setVisibility(View.VISIBLE);
            mImageLogo.setImageResource(R.drawable.os_pic_mode_logo);
        }
    }

    @Override
    public void refresh2() {
        // Code 242 leads to reloadUserInfo, which logs the service out and resets the header.
        sendEmptyMessage(uiHandler, 242);
    }


    /**
     * A no-argument Handler binds to the looper of the thread that creates it. Each case reads
     * msg.obj as the type its sender passed, so sender and case must agree on that type.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 241:// WeChat user info loaded
                    if (!PrefsStore.isLoggedIn()) {
                        break;
                    }
                    // Ignored when logged out. The nickname and avatar URL come from the user info
                    // PayHelper stored in WxLoginHandler case 4.
                    UserInfo userInfo = PayHelper.getInstance(application).getUserInfo();
                    if (userInfo != null) {
                        userInfoLoaded = true;
                        setNickname(userInfo.getNickname());
                        setAvatar(userInfo.getAvatarUrl());
                    }
                    break;
                case 242:
                    reloadUserInfo();
                    break;
                case 243:
                    // A log-in finished (LoginTask's answer): the bind prompt is re-armed, the name is
                    // cleared and all data is requested again.
                    phoneBindPending = true;
                    setNickname(null);
                    refreshAllData();
                    break;
                case 249:// 红点
                    // The object is the Boolean from onListLoaded2. A null object leaves the dot
                    // as it is.
                    if (msg.obj != null) {
                        boolean hasOnSale = (boolean) msg.obj;
                        mGiftNew.setVisibility(hasOnSale ? View.VISIBLE : View.GONE);
                    }
                    break;
                case 239:
                    if (AppConfig.supportVip) {
                        // The list is never null here, because onListLoaded posts only non-null
                        // lists. When VIP is off, the list is ignored.
                        List<LiveAuthState> itemList = (List<LiveAuthState>) msg.obj;
                        showVipInfo(itemList);
                    }
                    break;
                case 247:
                    // Codes 247 and 246 set the same title-bar dot on and off, driven by
                    // onMessagesChanged and onMessageInfo.
                    getTitleBar().setRightNewShow(true);
                    break;
                case 255:
                    if (!PrefsStore.isLoggedIn()) {
                        break;
                    }
                    if (msg.obj != null) {
                        String nickName = (String) msg.obj;
                        setNickname(nickName);
                    }
                    break;
                case 244:
                    // Any error object only hides the transport row again.
                    hideTransportItem();
                    break;
                case 245:
                    // setRoomInfo ignores a null object, so the row label and tag keep their last
                    // values.
                    setRoomInfo((RoomState) msg.obj);
                    break;
                case 253:
                    if (!PrefsStore.isLoggedIn()) {
                        break;
                    }
                    if (msg.obj != null) {
                        ContentInfo contentInfo = (ContentInfo) msg.obj;
                        // Mapping used here: author is the name, title the avatar URL, subtitle
                        // the grade, count and note the spend level and its label, and category
                        // the badge.
                        setNickname(contentInfo.getAuthor());
                        setAvatar(contentInfo.getTitle());
                        if (AppConfig.showUserLevel()) {
                            boolean gradeShown = updateGrade(contentInfo.getSubtitle());
                            boolean spendLevelShown = updateSpendLevel(contentInfo.getCount(), contentInfo.getNote());
                            // The description area shows when either the grade or the spend level
                            // is shown. When user levels are off, both are cleared with null and
                            // 0, and the area hides.
                            if (gradeShown || spendLevelShown) {
                                mDescLayout.setVisibility(View.VISIBLE);
                            } else {
                                mDescLayout.setVisibility(View.GONE);
                            }
                        } else {
                            mDescLayout.setVisibility(View.GONE);
                            updateGrade(null);
                            updateSpendLevel(0, null);
                        }
                        updateBlueV(contentInfo.getCategory());
                        // The prompt needs all three: a pending flag, a true isKuaiShouLogin check
                        // and a blank authorName. The flag is cleared before the dialog shows, so
                        // it appears at most once until code 243 re-arms it.
                        if (phoneBindPending) {
                            if (PrefsStore.isKuaiShouLogin()) {
                                if (AppUtils.isBlank(contentInfo.getAuthorName())) {
                                    getMessageDialog().setMessage(R.string.prompt_wx_login_phone_tips);
                                    getMessageDialog().setPositiveText(R.string.bind);
                                    phoneBindPending = false;
                                    showMessageDialog();
                                }
                            }
                        }
                    }
                    break;
                case 250:
                    if (!PrefsStore.isLoggedIn()) {
                        break;
                    }
                    if (msg.obj != null) {
                        StatsRecord statsRecord = (StatsRecord) msg.obj;
                        // View count feeds the circle field, share count the follow field and
                        // favorite count the fan field.
                        updateFollowCounts(statsRecord.getViewCount(), statsRecord.getShareCount(), statsRecord.getFavoriteCount());
                    }
                    break;
                case 252:
                    HmLogger.logDebug(getClassName(), "has new version");
                    // Set only from onReport, and never hidden again by this class.
                    setNewVersionVisible(true);
                    break;
                case 246:
                    getTitleBar().setRightNewShow(false);
                    break;
                case 254:
                    // Code 254 comes from onBitmapReceived and re-requests user info and stats
                    // instead of drawing the bitmap.
                    refreshUserData();
                    break;
            }
        }
    };


    /**
     * Hides the badge when the category is blank or "0"; any other string shows it. Example: "1"
     * or "2" makes it visible.
     */
    private void updateBlueV(String category) {
        HmLogger.logDebug(getClassName(), "updateBlueV:" + category);
        if (AppUtils.isBlank(category) || ("0").equals(category)) {
            mBlueV.setVisibility(View.GONE);
        } else {
            mBlueV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns whether the grade is shown. Blank or "0" hides it and returns false; otherwise the
     * text becomes "LV." plus the value, for example "3" gives "LV.3" and true.
     */
    private boolean updateGrade(String level) {
        HmLogger.logDebug(getClassName(), "updateGrade:" + level);
        if (AppUtils.isBlank(level) || ("0").equals(level)) {
            mTopGradeView.setVisibility(View.GONE);
            return false;
        } else {
            mTopGradeView.setVisibility(View.VISIBLE);
            mTopGradeText.setText("LV." + level);
            return true;
        }
    }


    /**
     * Each count is handled on its own. A negative count clears the text and makes the view
     * INVISIBLE; otherwise the count fills its string resource. Example: (-1, 5, 0) blanks the
     * circle field and shows 5 follows and 0 fans.
     */
    private void updateFollowCounts(int circleCount, int followCount, int fanCount) {
        if (circleCount < 0) {
            mNumTextView.setText(null);
            mNumTextView.setVisibility(View.INVISIBLE);
        } else {
            mNumTextView.setVisibility(View.VISIBLE);
            mNumTextView.setText(getString(R.string.info_circle_num, "" + circleCount));
        }

        if (followCount < 0) {
            mGuanzhuTextView.setText(null);
            mGuanzhuTextView.setVisibility(View.INVISIBLE);
        } else {
            mGuanzhuTextView.setVisibility(View.VISIBLE);
            mGuanzhuTextView.setText(getString(R.string.info_guanzhu, "" + followCount));
        }

        if (fanCount < 0) {
            mBeguanzhuTextView.setText(null);
            mBeguanzhuTextView.setVisibility(View.INVISIBLE);
        } else {
            mBeguanzhuTextView.setVisibility(View.VISIBLE);
            mBeguanzhuTextView.setText(getString(R.string.info_beiguanzhu, "" + fanCount));
        }
    }

    private void hideTransportItem() {
        mTransportItem.setVisibility(View.GONE);
        mTransportItemDivide.setVisibility(View.GONE);
    }

    private void setNickname(String fullName) {
        mNameText.setText(fullName);
    }

    /**
     * The tag keeps the whole RoomState so onClick can choose between the open screen and the room
     * info screen.
     */
    private void setRoomInfo(RoomState roomState) {
        if (roomState == null) {
            return;
        }
        mRoomDescTextView.setText(roomState.getState().getLabelRes());
        mRoomDescTextView.setTag(roomState);
    }

    /**
     * Returns whether the spend level is shown. Levels 2, 3 and 4 get their own icon and text
     * color. Any other value above 1, such as 5 or 9, takes the default icon and color. A level of
     * 1 or less hides the icon, clears the text and returns false.
     */
    private boolean updateSpendLevel(int level, String title) {
        HmLogger.logDebug(getClassName(), "updateSpend: level=" + level + ",name=" + title);
        if (level > 1) {
            mDescTextView.setText(title);
            mDescImg.setVisibility(View.VISIBLE);
            switch (level) {
                case 0:
                case 1:
                case 5:
                default:
                    mDescImg.setImageResource(R.drawable.ic_member_v5);
                    mDescTextView.setTextColor(Color.parseColor("#ddadfc"));
                    break;
                case 4:
                    mDescImg.setImageResource(R.drawable.ic_member_v4);
                    mDescTextView.setTextColor(Color.parseColor("#f4b664"));
                    break;
                case 3:
                    mDescImg.setImageResource(R.drawable.ic_member_v3);
                    mDescTextView.setTextColor(Color.parseColor("#fdd956"));
                    break;
                case 2:
                    mDescImg.setImageResource(R.drawable.ic_member_v2);
                    mDescTextView.setTextColor(Color.parseColor("#e1e8fa"));
                    break;
            }
            return true;
        } else {
            mDescImg.setVisibility(View.GONE);
            mDescTextView.setText(null);
            return false;
        }

    }


    /**
     * A null URL keeps the current image. Otherwise the string is parsed as a URI and handed to
     * the Fresco view.
     */
    private void setAvatar(String avatarUrl) {

        if (avatarUrl != null) {
            mImageView.setImageURI(Uri.parse(avatarUrl));
        }
    }

    private void setNewVersionVisible(boolean b) {
        mNewVersionView.setVisibility(b ? View.VISIBLE : View.GONE);
    }


    /**
     * VipHelper fills the VIP layout, icon and description from the auth-state list.
     */
    private void showVipInfo(List<LiveAuthState> list) {
        VipHelper.bindVipStatus(mVipLayout, mVipImg, mVipDesc, list);
    }

    /**
     * A null list is dropped here, so case 239 never receives null.
     */
    @Override
    public void onListLoaded(List<LiveAuthState> list) {
        if (list != null) {
            sendObjectMessage(uiHandler, 239, list);
        }
    }

    @Override
    public void onListError(String errCode) {
    }

    /**
     * A tap that fails isNotFastClick is ignored. clickVipDesc goes through this same check.
     */
    @OnClick(R.id.vip_layout)
    public void clickVip() {
        if (!isNotFastClick()) {
            return;
        }
        VipHelper.openVipPay(context, null);

    }

    /**
     * The same fast-click check guards this, though initViews hides the push button at start.
     */
    @OnClick(R.id.push_btn)
    public void clickPushBtn() {
        if (!isNotFastClick()) {
            return;
        }
        startActivity(new Intent(context, ShowAddrActivity.class));
    }

    @OnClick(R.id.vip_desc)
    public void clickVipDesc() {
        clickVip();
    }

    /**
     * Unlike most rows, the gift screen opens with no login check.
     */
    @OnClick(R.id.info_gift_layout)
    public void gift() {
        startActivity(new Intent(context, GiftActivity.class));
    }

    /**
     * Runs a chain of PayHelper answers. For code 2, errcode 0 fetches user info with the stored
     * token and openid, and any other value asks for a refresh. Code 3 stores the refreshed token
     * and then fetches user info. Code 4 stores the user info and posts code 241. A JSON error is
     * logged and ends the chain at that step.
     */
    private class WxLoginHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            Bundle bundle = msg.getData();
            switch (what) {
                case 2://token
                    try {
                        // Each answer carries its JSON text in the bundle under "result".
                        JSONObject jsonObject = new JSONObject(bundle.getString("result"));
                        if (0 == jsonObject.getInt("errcode")) {
                            String token = PayHelper.getInstance(application).getTokenInfo().getAccessToken();
                            String openid = PayHelper.getInstance(application).getTokenInfo().getOpenId();
                            PayHelper.requestUserInfo(wxHandler, token, openid);
                        } else {
                            PayHelper.refreshAccessToken(wxHandler, PayHelper.getInstance(application).getTokenInfo().getRefreshToken());
                        }
                    } catch (JSONException e) {
                        HmLogger.logError(getClassName(), e.getMessage());
                    }
                    break;
                case 3:// refreshed token
                    try {
                        JSONObject jsonObject = new JSONObject(bundle.getString("result"));
                        PayHelper.getInstance(application).setTokenInfo(jsonObject);
                        String token = PayHelper.getInstance(application).getTokenInfo().getAccessToken();
                        String openid = PayHelper.getInstance(application).getTokenInfo().getOpenId();
                        PayHelper.requestUserInfo(wxHandler, token, openid);
                    } catch (JSONException e) {
                        HmLogger.logError(getClassName(), e.getMessage());
                    }
                    break;
                case 4:// user info
                    try {
                        String result = bundle.getString("result");
                        JSONObject jsonObject = new JSONObject(result);
                        PayHelper.getInstance(application).setUserInfo(jsonObject);
                        // The raw JSON is also saved to preferences under WX_USER_INFO, beside the
                        // parsed copy in PayHelper.
                        PrefsStore.saveStringFor(PrefKey.WX_USER_INFO, result);
                        InfoFragment.this.sendEmptyMessage(uiHandler, 241); //刷新用户信息
                    } catch (JSONException e) {
                        HmLogger.logError(getClassName(), e.getMessage());
                    }
                    break;
            }
        }
    }

    /**
     * All three arguments are ignored, and only code 243 is posted.
     */
    @Override
    public void onHandleTriple(final String pushAddress, String message, final String savePath) {
        sendEmptyMessage(uiHandler, 243);
    }


}
