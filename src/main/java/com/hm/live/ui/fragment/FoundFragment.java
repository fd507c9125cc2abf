/*
 * Shows a pull-to-refresh list of channel entries, an optional banner strip and an announcement
 * dialog to a logged-in user. Service callbacks at the end of the class post messages with codes
 * 251 to 255 to a Handler, which updates the list, the empty layout and the stored announcement.
 * loadData sizes the banner, starts a list refresh, shows banners, restores the stored
 * announcement and requests a fresh one. The adapter that list replies feed is created in
 * onViewClicked. Item clicks either open an entry directly or show a shared confirm dialog, whose
 * type (0 announcement, 1 channel) tells onConfirm which case it is handling.
 */
package com.hm.live.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.activity.LeBrowerActivity;
import com.hm.live.ui.activity.MainActivity;
import com.hm.live.ui.activity.YYAddrActivity;
import com.hm.live.ui.activity.channel.ChannelAddrActivity;
import com.hm.live.ui.activity.kuaishou.KuaiShouLiveActivity;
import com.hm.live.ui.activity.mudu.MuduAddrActivity;
import com.hm.live.ui.activity.mudu.MuduLoginActivity;
import com.hm.live.ui.activity.sy.SyAddrActivity;
import com.hm.live.ui.activity.sy.SyLoginActivity;
import com.hm.live.ui.activity.yzb.YzbAddrActivity;
import com.hm.live.ui.activity.yzb.YzbLoginActivity;
import com.hm.live.ui.adapter.FoundListAdapter;
import com.hm.live.ui.base.BaseFragment;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.settings.activity.NormalBrower;
import com.hm.live.ui.widgets.glide.GlideUtils;
import com.hm.live.ui.widgets.mzbanner.MZBannerView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.config2.AppConfig;
import app.config2.PrefKey;
import app.model2.CouponItem;
import app.model3.IntentKey;
import app.model3.MainTab;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.PrefsStore;
import app.util2.LayoutSizing;
import app.util2.LiveUtils;
import app.util2.ScreenUtils;
import app.manager.IntentHelper;
import app.liveinfo.LiveSessionInfo;
import device.info.DeviceInfo2;
import account.Announcement;
import account.MediaResource;
import account.StreamStatus;
import app.listener.EventDispatcher2;
import app.listener.HandlerListener;
import app.listener.InfoListener;
import app.listener.ListenerRegistry;
import app.listener.MemberListListener;
import app.listener.Refreshable;
import app.adapter.OnItemActionListener;
import app.ui.binder.BinderProvider;
import app.ui.binder.ItemBinder;

import org.json.JSONException;

/**
 * <h2>发现</h2>
 *
 *         包含平台入口，广告列表
 */
public class FoundFragment extends BaseFragment implements Refreshable, HandlerListener, InfoListener, MemberListListener {

    /**
     * Filled in by FoundFragment_ViewBinding from the fragment layout and set back to null when it
     * unbinds.
     */
    @BindView(R.id.banner)
    MZBannerView mMZBanner;
    @BindView(R.id.recycleview)
    XRecyclerView mListView;
    @BindView(R.id.empty)
    EmptyLayout mEmptyLayout;

    @BindView(R.id.page_layout)
    View mPageLayout;

    /**
     * Banner height in pixels, derived from screenWidth in loadData; both values are handed to
     * each BannerViewHolder.
     */
    private int bannerHeight;
    private int screenWidth;

    /**
     * Created in onViewClicked over items, so it displays the same list the handler refills.
     */
    FoundListAdapter adapter;
    /**
     * Shared with the adapter and refilled in place on each list reply, so the adapter keeps the
     * same reference.
     */
    List<StreamStatus> items = new ArrayList<StreamStatus>();
    /**
     * Copy of the shown banner resources that the page click listener uses to map a position back
     * to its resource.
     */
    List<MediaResource> bannerItems = new ArrayList<>();

    /**
     * Can be switched off through onSaveState; when false, pulling is disabled and the handler
     * skips refreshComplete.
     */
    boolean pullRefreshEnabled = true;
    /**
     * Set by refreshList when a load starts and cleared by the 255 and 254 replies; while it is
     * true, refreshList does nothing, so loads do not overlap.
     */
    private boolean loading;

    /**
     * Current announcement, restored from prefs by loadTips and replaced by each 251 reply; null
     * means there is none to show.
     */
    Announcement tips;
    /**
     * Despite the name, true means the announcement dialog should be shown; it is persisted under
     * foundTipsNotPrompt and defaults to true when that key is absent.
     */
    boolean tipsNotPrompt;

    /**
     * Receives the messages posted by the listener callbacks: 251 announcement, 252 login change,
     * 253 info change, 254 list error, 255 list loaded.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
            case 251:
                // 公告返回
                Announcement anc = (Announcement) msg.obj;
                // With no announcement held before, any reply re-arms the prompt and either stores
                // the new announcement JSON or clears the stored one.
                if (tips == null) {
                    tipsNotPrompt = true;
                    try {
                        if (anc != null) {
                            PrefsStore.saveStringFor(PrefKey.foundTips, anc.toJson());
                        } else {
                            PrefsStore.removeValue(PrefKey.foundTips);
                        }

                        // Removing the flag key makes the next loadTips default it back to true,
                        // which matches the in-memory value just set.
                        PrefsStore.removeValue(PrefKey.foundTipsNotPrompt);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (anc != null) {
                        // Only a different id, compared null-safe, counts as a new announcement;
                        // the same id keeps the user's earlier choice, so a declined prompt stays
                        // declined.
                        if (!AppUtils.equalsNullSafe(tips.getId(), anc.getId())) {
                            tipsNotPrompt = true;
                            try {
                                PrefsStore.saveStringFor(PrefKey.foundTips, anc.toJson());
                                PrefsStore.removeValue(PrefKey.foundTipsNotPrompt);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // A null reply drops both stored keys; tips becomes null below, so
                        // showTipsDialog then does nothing.
                        PrefsStore.removeValue(PrefKey.foundTips);
                        PrefsStore.removeValue(PrefKey.foundTipsNotPrompt);
                    }
                }

                tips = anc;
                // 处理提示
                if (!isHidden() && !isMessageDialogShowing()) {
                    // Skipped while the page is hidden or another message dialog is up;
                    // onHiddenChanged calls showTipsDialog again when the page is shown.
                    showTipsDialog();
                }
                break;
            case 252:
                // 登录后的刷新
                refreshList();
                // Both calls check login state themselves, so this case does nothing useful while
                // logged out.
                requestNotice();

                break;
            case 253:
                // 信息变化刷新页面
                refreshList();
                break;
            case 255:
                // 频道信息刷新
                if (pullRefreshEnabled) {
                    // Ends the pull indicator and frees refreshList for the next load, whether or
                    // not a list came with the message.
                    mListView.refreshComplete();
                }
                loading = false;

                List<StreamStatus> list = (List<StreamStatus>) msg.obj;
                // A null payload leaves the current items and empty layout unchanged.
                if (msg.obj != null) {
                    mListView.setClearDataing(true);
                    items.clear();
                    items.addAll(list);
                    adapter.setItems(items);

                    // An empty reply switches the empty layout to type 3; any item at all hides
                    // it.
                    if (list.size() == 0) {
                        mEmptyLayout.setErrorType(3);
                    } else {
                        mEmptyLayout.dismiss();
                    }
                    mListView.setClearDataing(false);
                }

                break;
            case 254:
                // 请求失败
                if (mEmptyLayout.isShowing()) {
                    // Type 7 is applied only if the empty layout is already showing, so a failed
                    // refresh keeps a visible list on screen.
                    mEmptyLayout.setErrorType(7);
                }

                if (pullRefreshEnabled) {
                    mListView.refreshComplete();
                }

                loading = false;

                // The error text is shown as a toast; the case then reaches default, which only
                // breaks.
                String error = (String) msg.obj;
                showToastText(error);
            default:
                break;
            }
        }
    };


    /**
     * 打开发现频道项
     *
     * @param status
     */
    private void openFoundItem(StreamStatus status) {
        if (status.getCoverUrl() != null && status.getCoverUrl().startsWith("local://")) {
            if ("local://yy".equals(status.getCoverUrl())) {
                Intent intent = new Intent(context, YYAddrActivity.class);
                intent.putExtra(IntentKey.serializable.getKey(), status);
                intent.putExtra(IntentKey.flag.getKey(), true);
                startActivity(intent);
            } else if ("local://sy".equals(status.getCoverUrl())) {
                // 根据登录状态进行跳转
                if (service != null) {
                    // With no stored account or no nickname, the login screen opens instead of the
                    // address screen; while service is null, the click opens nothing.
                    DeviceInfo2 info = service.getSyAccount();
                    if (info == null || info.getNickname() == null) {
                        Intent intent = new Intent(context, SyLoginActivity.class);
                        intent.putExtra(IntentKey.serializable.getKey(), status);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, SyAddrActivity.class);
                        intent.putExtra(IntentKey.serializable.getKey(), status);
                        startActivity(intent);
                    }
                }
            } else if ("local://yzb".equals(status.getCoverUrl())) {
                // 根据登录状态进行跳转
                if (service != null) {
                    LiveSessionInfo liveSessionInfo = service.getYzbSession();
                    // A blank open id counts as logged out, the same as a missing session.
                    if (liveSessionInfo == null || AppUtils.isBlank(liveSessionInfo.getOpenId())) {
                        Intent intent = new Intent(context, YzbLoginActivity.class);
                        intent.putExtra(IntentKey.serializable.getKey(), status);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, YzbAddrActivity.class);
                        intent.putExtra(IntentKey.serializable.getKey(), status);
                        startActivity(intent);
                    }
                }
            } else if ("local://mudu".equals(status.getCoverUrl())) {
                if (service != null) {
                    CouponItem obj = service.getMuduAccount();
                    // A coupon with a blank value counts as no account, so the login screen opens.
                    if (obj == null || AppUtils.isBlank(obj.getValue())) {
                        Intent intent = new Intent(context, MuduLoginActivity.class);
                        intent.putExtra(IntentKey.serializable.getKey(), status);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, MuduAddrActivity.class);
                        intent.putExtra(IntentKey.serializable.getKey(), status);
                        startActivity(intent);
                    }
                }
            } else if ("local://hmdaobo".equals(status.getCoverUrl())) {
                Intent intent = new Intent(context, ChannelAddrActivity.class);
                intent.putExtra(IntentKey.serializable.getKey(), status);
                startActivity(intent);
            } else if ("local://kuaishou".equals(status.getCoverUrl()) || "local://kuaishou_phone".equals(status.getCoverUrl())
                    || "local://kuaishou_phone1".equals(status.getCoverUrl())) {
                // These three cover URLs share one screen, gated by a config switch; with the
                // switch off, the user is asked to update.
                if (AppConfig.isKuaishouEnabled()) {
                    Intent intent = new Intent(context, KuaiShouLiveActivity.class);
                    intent.putExtra(IntentKey.serializable.getKey(), status);
                    startActivity(intent);
                } else {
                    showToastRes(R.string.update_new_app_version);
                }
            } else if ("local://douyin".equals(status.getCoverUrl())) {
                // 抖音入口不做处理
            } else {
                showToastRes(R.string.update_new_app_version);
            }
        } else {
            Intent intent = new Intent(context, LeBrowerActivity.class);
            intent.putExtra(IntentKey.serializable.getKey(), status);
            startActivity(intent);
        }
    }


    private void loadTips() {
        // Restores the announcement stored by the handler so it can be shown before the network
        // reply; a blank or unparsable value leaves tips unchanged.
        if (PrefsStore.getPreferences().contains(PrefKey.foundTips.getKey())) {
            String json = PrefsStore.loadStringFor(PrefKey.foundTips);
            if (!AppUtils.isBlank(json)) {
                Announcement obj = new Announcement();
                try {
                    obj.parseJson(json);
                    tips = obj;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // An absent key means the prompt is on; the handler removes this key whenever a new
        // announcement arrives.
        tipsNotPrompt = PrefsStore.loadBooleanForDefault(PrefKey.foundTipsNotPrompt, true);
    }

    /**
     * 加载广告
     *
     * @param list
     */
    private void showBanners(List<? extends MediaResource> list) {
        if (list.size() == 0) {
            mMZBanner.setVisibility(View.GONE);
        } else {
            mMZBanner.setVisibility(View.VISIBLE);
        }

        HmLogger.logDebug(getClassName(), "ad:" + list.size());
        // The copy lets the click listener resolve positions; the bounds check ignores positions
        // outside it.
        bannerItems.clear();
        bannerItems.addAll(list);

        mMZBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                if (position < bannerItems.size()) {
                    MediaResource resource = bannerItems.get(position);
                    // Only resources with a non-blank link react; the click is also reported to
                    // the service when one is attached.
                    if (resource != null && !AppUtils.isBlank(resource.getLink())) {
                        // 点击网址，进入页面
                        IntentHelper.openUrl(context, resource.getLink());
                        if (service != null) {
                            service.reportAdClick(resource.getLink());
                        }
                    }
                }
            }
        });

        // 设置页面切换监听器
        mMZBanner.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // 设置适配器
        mMZBanner.setPages(list, new BinderProvider<BannerViewHolder>() {
            @Override
            public BannerViewHolder provideBinder() {
                // Each page gets a new holder sized with the width and height computed in
                // loadData.
                return new BannerViewHolder(screenWidth, bannerHeight);
            }
        });

        // 设置延迟时间
        mMZBanner.setDelayedTime(5000);

        // With zero or one page there is nothing to cycle, so the indicator and looping are off
        // and autoplay is paused; two or more pages autoplay with the delay of 5000 set above.
        if (list.size() <= 1) {
            mMZBanner.setIndicatorVisible(false);// 隐藏指示器
            mMZBanner.setCanLoop(false);
            mMZBanner.pause();
        } else {
            mMZBanner.setIndicatorVisible(true);// 显示指示器
            mMZBanner.setCanLoop(true);
            mMZBanner.start();
        }
    }

    private void loadBanners() {
        // A null or empty list from the service skips showBanners, so the banner keeps whatever
        // visibility it already had.
        if(service!=null) {
            List<? extends MediaResource> list = service.getBannerAds();
            if (list != null && list.size() > 0) {
                showBanners(list);
            }
        }
    }

    /**
     * Builds one banner page: createView inflates the page and keeps its views, and bind reuses
     * them, so bind relies on createView having run on the same instance.
     */
    public static class BannerViewHolder implements ItemBinder<MediaResource> {
        private ImageView imageView;
        private TextView textView;
        int width, height;

        public BannerViewHolder(int width, int height) {
            this.height = height;
            this.width = width;
        }

        @Override
        public View createView(Context context) {
            // 返回页面布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.item_adapter_banner_image, null);
            imageView = (ImageView) view.findViewById(R.id.item_image);
            textView = (TextView)view.findViewById(R.id.item_text);

            return view;
        }

        @Override
        public void bind(Context context, int position, MediaResource data) {
            // Clears the caption, then loads the resource URL into the image through GlideUtils.
            textView.setText(null);
            GlideUtils.loadImage(context, data.getUrl(), imageView);
        }
    }


    /**
     * Skipped when logged out, and under MainActivity also when the found tab is not visible.
     * Other hosts always request. The reply arrives through onAnnouncementLoaded.
     */
    private void requestNotice() {
        if (!PrefsStore.isLoggedIn()) {
            return;
        }

        if (getActivity() instanceof MainActivity) {
            if (!((MainActivity) getActivity()).isTabVisible(MainTab.TAB_FOUND)) {
                return;
            }
        }

        // 请求刷新消息
        if (service != null) {
            // With no service attached, the request is dropped without notice.
            service.requestFoundTips();
        }
    }


    @Override
    public void onRelease() {
        // Mirrors registerListeners, so both registries drop this fragment.
        EventDispatcher2.getInstance().removeListener(this);
        ListenerRegistry.getInstance().removeListener(this);
    }

    @Override
    public int getMenuId() {
        return R.layout.fragment_found;
    }

    @Override
    public void registerListeners() {
        // After this, the callbacks at the end of the class post into handler.
        EventDispatcher2.getInstance().addListener(this);
        ListenerRegistry.getInstance().addListener(this);
    }

    @Override
    public void onHandleText(String url) {
    }


    @Override
    public void loadData() {
        screenWidth = ScreenUtils.getScreenWidth(context);
        // 设置Banner高宽比例
        bannerHeight = screenWidth * 420 / 1080;
        // The cast expects the banner's parent to be a LinearLayout; when no params exist, a
        // full-width one is created with the computed height.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mMZBanner.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);
        } else {
            params.height = bannerHeight;
        }
        mMZBanner.setLayoutParams(params);

        // loadTips runs before showTipsDialog so a stored announcement can appear at once, while
        // requestNotice fetches the current one, whose reply comes back as message 251.
        refreshList();
        if(AppConfig.bannerEnabled){
            loadBanners();
        }

        loadTips();
        requestNotice();

        showTipsDialog();
    }

    @Override
    public void refresh2() {
        // 频道刷新
        sendEmptyMessage(handler, 253);
    }

    @Override
    public void onHandleTriple(String uid, String openId, String token) {
        // 账号或登录状态变化，需要重新加载
        sendEmptyMessage(handler, 252);
    }


    @Override
    public void onViewClicked(View view) {
        // One listener serves both dialog uses; getType tells them apart, 0 for the announcement
        // from showTipsDialog and 1 for a channel notice from the item click.
        setMessageDialogListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onCancel(Dialog dialog, Object payload) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(Dialog dialog, Object payload) {
                dialog.dismiss();
                int result = getMessageDialog().getType();
                if (result == 0) {
                    // A ticked checkbox stores false, so the announcement stays hidden until a new
                    // id arrives; left unticked, the flag stays true.
                    if (tipsNotPrompt) {
                        boolean promptChecked = getMessageDialog().isChecked();
                        PrefsStore.saveBooleanFor(PrefKey.foundTipsNotPrompt, !promptChecked);
                        tipsNotPrompt = !promptChecked;
                    }
                } else if (result == 1) {
                    // 频道确认并打开
                    StreamStatus channelInfo = (StreamStatus) payload;
                    // An abnormal channel only shows its notice, and confirming it does not open
                    // it.
                    if (channelInfo.getState() == StreamStatus.StatusLevel.abnormal) {
                        // 平台异常，无意义
                        return;
                    }
                    openFoundItem(channelInfo);
                }
            }
        });

        getMessageDialog().setViewClickListener(new ConfirmDialog.OnViewClickListener() {
            @Override
            public void onViewClick(Dialog dialog, View view) {
                // Only the link view of the announcement dialog reacts, opening the announcement
                // URL in NormalBrower when one is set.
                if (view.getId() == R.id.prompt_msg_url) {
                    if (tips != null && !AppUtils.isBlank(tips.getUrl())) {
                        Intent intent = new Intent(context, NormalBrower.class);
                        intent.putExtra(IntentKey.path.getKey(), tips.getUrl());
                        startActivity(intent);
                    }
                }
            }
        });

        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 未登录界面
                if (!LiveUtils.requireLogin(context)) {
                    showLoginRequired();
                    return;
                }
                refreshList();
            }
        });


        adapter = new FoundListAdapter(context, items);
        LayoutSizing.setupXRecyclerView(context, mListView, adapter, new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                refreshList();
            }

            @Override
            public void onLoadMore() {
            }
        });

        // Pull refresh only; load-more is off and onLoadMore does nothing.
        mListView.setPullRefreshEnabled(true);
        mListView.setLoadingMoreEnabled(false);

        adapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                // 未登录界面
                if (!LiveUtils.requireLogin(context)) {
                    return;
                }

                // While something is floating or playing, the entry does not open and a toast says
                // why.
                if (LiveUtils.isFloatingOrPlaying()) {
                    showToastRes(R.string.toast_screen_running);
                    return;
                }

                StreamStatus obj = (StreamStatus) data;
                // 记录打开频道信息
                // 记录选择操作
                if (service != null && obj != null) {
                    // Every click on a non-null entry is reported with its name and cover before
                    // any dialog appears.
                    service.notifyChannelPush(obj.getName(), obj.getCoverUrl(), null);
                }

                if (obj != null) {
                    // Only a normal entry with a blank remark opens directly; a remark or any
                    // other state goes through the confirm dialog, and an abnormal entry without a
                    // remark gets a default text.
                    if (obj.getState() == StreamStatus.StatusLevel.normal && AppUtils.isBlank(obj.getRemark())) {
                        // 频道正常
                        openFoundItem(obj);
                    } else {
                        String remark = obj.getRemark();
                        if (obj.getState() == StreamStatus.StatusLevel.abnormal) {
                            // 平台异常
                            if (AppUtils.isBlank(remark)) {
                                remark = getString(R.string.found_plat_abnormal);
                            }
                        }
                        // 需要对频道状态进行确认打开
                        getMessageDialog().setTitle(R.string.notice);
                        getMessageDialog().setTipVisibility((false) ? android.view.View.VISIBLE : android.view.View.GONE);
                        getMessageDialog().setNegativeVisibility((false) ? android.view.View.VISIBLE : android.view.View.GONE);
                        getMessageDialog().setMessage(remark);
                        getMessageDialog().setTipVisibility(View.GONE);
                        getMessageDialog().setPositiveText(R.string.known);
                        // The entry travels as dialog data and returns as the payload of
                        // onConfirm, where type 1 opens it unless it is abnormal.
                        getMessageDialog().setData(obj);
                        getMessageDialog().setType(1);// 频道异常
                        showMessageDialog();
                    }
                }
            }
        });

        // When saved state turned pull refresh off, any running refresh is ended and pulling is
        // disabled.
        if (!pullRefreshEnabled) {
            // 禁止下拉
            mListView.refreshComplete();
            mListView.setPullRefreshEnabled(false);
        }
    }

    public void refreshList() {
        // When logged out, the list is cleared to the login-required state; without a service,
        // nothing happens.
        if (!PrefsStore.isLoggedIn()) {
            showLoginRequired();
            return;
        }

        if(service==null){
            return;
        }

        if (!loading) {
            // A result of 0 marks loading, and the list then arrives as message 255 or fails as
            // 254, both of which clear loading; any other count shows the empty layout with type
            // 7.
            int count = service.handleAccountError();
            if (count == 0) {
                // loading
                loading = true;
                if (mEmptyLayout.isShowing()) {
                    mEmptyLayout.setErrorType(2);
                }
            } else {
                mEmptyLayout.setVisibility(View.VISIBLE);
                if (mEmptyLayout.isShowing()) {
                    mEmptyLayout.setErrorType(7);
                }
            }
        }
    }

    private void showLoginRequired() {
        // Empties the shared items through the adapter created in onViewClicked and shows the
        // login-after message in the empty layout.
        items.clear();
        adapter.setItems(items);
        mEmptyLayout.setErrorType(7);
        mEmptyLayout.setErrorMessage(getString(R.string.toast_login_after));
    }

    @Override
    public void onSaveState(Bundle bundle) {
        // Reads, rather than writes, the pull-refresh switch; a bundle without the key keeps the
        // current value.
        if (bundle.containsKey(IntentKey.enabled.getKey())) {
            pullRefreshEnabled = bundle.getBoolean(IntentKey.enabled.getKey());
        }
    }


    private void showTipsDialog() {
        if (!PrefsStore.isLoggedIn()) {
            return;
        }

        // Shown only while logged in, with an announcement held, tipsNotPrompt true and non-blank
        // content; the title falls back to the notice string.
        if (tips != null && tipsNotPrompt) {
            if (AppUtils.isBlank(tips.getContent())) {
                // 内容为空不显示
                return;
            }

            // 显示公告和提示信息
            if (!AppUtils.isBlank(tips.getTitle())) {
                getMessageDialog().setTitle(tips.getTitle());
            } else {
                getMessageDialog().setTitle(R.string.notice);
            }
            getMessageDialog().setMessage(tips.getContent());

            if (!AppUtils.isBlank(tips.getUrlDesc())) {
                getMessageDialog().setTip(tips.getUrlDesc());
                getMessageDialog().setTipVisibility((true) ? android.view.View.VISIBLE : android.view.View.GONE);
            } else {
                getMessageDialog().setTipVisibility((false) ? android.view.View.VISIBLE : android.view.View.GONE);
            }

            // OnlyOnce stores false at once so it appears a single time; Always stores true so it
            // returns each time; AlwaysCanCancel shows the negative button and leaves the flag for
            // onConfirm to set from the checkbox.
            if (tips.getShowState() == Announcement.ShowState.OnlyOnce) {
                getMessageDialog().setNegativeVisibility((false) ? android.view.View.VISIBLE : android.view.View.GONE);
                getMessageDialog().setPositiveVisibility((false) ? android.view.View.VISIBLE : android.view.View.GONE);
                // 只显示一次
                PrefsStore.saveBooleanFor(PrefKey.foundTipsNotPrompt, false);
                tipsNotPrompt = false;
            } else if (tips.getShowState() == Announcement.ShowState.Always) {
                // 任何时候都显示
                getMessageDialog().setNegativeVisibility((false) ? android.view.View.VISIBLE : android.view.View.GONE);
                getMessageDialog().setPositiveVisibility((false) ? android.view.View.VISIBLE : android.view.View.GONE);
                PrefsStore.saveBooleanFor(PrefKey.foundTipsNotPrompt, true);
                tipsNotPrompt = true;
            } else if (tips.getShowState() == Announcement.ShowState.AlwaysCanCancel) {
                // 可选择不再提示
                getMessageDialog().setNegativeVisibility((true) ? android.view.View.VISIBLE : android.view.View.GONE);
                getMessageDialog().setPositiveVisibility((false) ? android.view.View.VISIBLE : android.view.View.GONE);
            } else {
                getMessageDialog().setNegativeVisibility((false) ? android.view.View.VISIBLE : android.view.View.GONE);
                getMessageDialog().setPositiveVisibility((false) ? android.view.View.VISIBLE : android.view.View.GONE);
            }

            // This final call decides the link-description visibility, whatever the branches above
            // set.
            getMessageDialog().setTipVisibility(AppUtils.isBlank(tips.getUrlDesc()) ? View.GONE : View.VISIBLE);
            getMessageDialog().setPositiveText(R.string.known);
            // Type 0 routes the confirm to the announcement branch of onConfirm.
            getMessageDialog().setType(0);
            showMessageDialog();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the page becomes visible, the announcement is requested again and the one held
        // is shown if it is still due.
        if (!hidden) {
            // 每次重新显示该页面时均重新请求数据
            requestNotice();

            showTipsDialog();
        }
    }

    @Override
    public void onAnnouncementLoaded(Announcement announcement) {
        // The listener callbacks only post; all work happens in the handler, where a null list is
        // ignored by case 255.
        sendObjectMessage(handler, 251, announcement);
    }

    @Override
    public void onMembersLoaded(List<StreamStatus> list) {
        sendObjectMessage(handler, 255, list);
    }

    @Override
    public void onMemberError(String error) {
        sendObjectMessage(handler, 254, error);
    }

    @Override
    public void onInfoReceived(String code) {
    }
}
