/*
 * Hosts a tabbed pager of feed pages (circle, an optional trade page, and platform) under a title
 * bar that carries a category spinner for the circle and trade feeds. initViews picks the tab
 * titles and the matching TabType order from AppConfig, builds the pager adapter and inflates both
 * spinners. Every later position test goes through getTabIndex. Callbacks from the three
 * registries are forwarded as numbered messages to messageHandler, which resets spinners, reloads
 * feeds or raises tab notifications. The two pending flags link showTab and selectTab, so the main
 * activity's red dot stays lit until every flagged tab has been opened.
 */
package com.hm.live.ui.fragment;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.activity.MainActivity;
import com.hm.live.ui.base.BaseFragment;
import com.hm.live.ui.widgets.PagerSlidingTabStrip;
import com.hm.live.ui.widgets.ScrollViewPager;

import app.adapter.BooleanProvider;
import app.base2.BaseTitleBarFragment;
import app.config2.AppConfig;
import app.feed.model.MediaRecord;
import app.feed.model.MessageCategory;
import app.listener.CircleEventBus;
import app.listener.GiftListenerRegistry;
import app.listener.HandlerListener;
import app.listener.ItemListener2;
import app.listener.ListenerRegistry;
import app.listener.ObjectListener2;
import app.listener.Refreshable;
import app.model3.MainTab;
import app.publish.ShareTypeUtils;
import app.util2.DensityUtils;
import app.util2.LiveUtils;
import app.util3.HmLogger;
import app.util3.PrefsStore;

public class DiscoverFragment extends BaseTitleBarFragment implements BooleanProvider,Refreshable, HandlerListener, ItemListener2, ObjectListener2 {

    public static enum TabType{
        circle,
        trade,
        platform
    }
    /**
     * Position i on the circle spinner is read as categories[i], so the order here decides which
     * category each spinner entry queries; positions past the end fall back to All.
     */
    private static final MessageCategory[] categories = {MessageCategory.All, MessageCategory.MyPush, MessageCategory.MyFollow, MessageCategory.MyFavorite,MessageCategory.Essence};
    /**
     * The same position-to-category mapping, used by the trade spinner.
     */
    private static final MessageCategory[] tradeCategories = {MessageCategory.All,MessageCategory.TradeService,MessageCategory.TradeClient, MessageCategory.MyPush, MessageCategory.MyFollow, MessageCategory.MyFavorite,MessageCategory.Essence};
    @BindView(R.id.tabs)
    PagerSlidingTabStrip mTabStrip;
    @BindView(R.id.viewpager)
    ScrollViewPager mViewPager;

    /**
     * Each array gives the TabType at each pager position. initViews picks one of them, and it
     * must line up with the title array picked there, because getCount comes from the titles while
     * position lookups come from these types.
     */
    private static final TabType[] defaultTabTypes = {TabType.circle,TabType.platform};
    private static final TabType[] tradeTabTypes = {TabType.circle,TabType.trade,TabType.platform};

    /**
     * This set has no platform tab, so in this configuration getTabIndex(platform) returns 0.
     */
    private static final TabType[] qtTabTypes = {TabType.circle,TabType.trade};
    private TabType[] tabTypes;

    private FoundFragment foundFragment = null;
    private CircleFragment circleFragment = null;
    private TradeFragment tradeFragment;

    TabPagerAdapter tabAdapter;
    /**
     * Maps the pager's current position back to the cached child page. getTabIndex returns 0 for
     * an absent type, so the circle test runs first and wins at position 0. Returns null before
     * the pager is bound, or when getItem has not yet created the matching page.
     */
    private BaseFragment getCurrentFragment(){
        if(mViewPager!=null){
            int index = mViewPager.getCurrentItem();
            if(index == getTabIndex(TabType.circle)){
                return circleFragment;
            }else if(index == getTabIndex(TabType.trade)){
                return tradeFragment;
            }else if(index == getTabIndex(TabType.platform)){
                return foundFragment;
            }
        }
        return null;
    }

    View circleTitleBar;
    View tradeTitleBar;
    Spinner circleSpinner;
    Spinner tradeSpinner;

    /**
     * Set when an item event flags the circle or trade tab through the handler. Cleared when
     * selectTab is called for that tab's row. While either flag is set, the main activity's red
     * dot is left on.
     */
    boolean circleJumpPending = false;
    boolean tradeJumpPending = false;
    private boolean hasPendingJump(){
        return circleJumpPending || tradeJumpPending;
    }
    /**
     * The callbacks below only post numbered messages here, so spinner, fragment and title-bar
     * work runs on the looper of the thread that created this fragment.
     */
    private Handler messageHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Sent by onHandleTriple. Resetting a spinner that is not at 0 lets its item
                // listener reload All. A spinner already at 0 would not fire again on
                // setSelection(0), so in that case the feed is cleared and switched directly.
                case 254:
                    if(circleSpinner.getSelectedItemPosition()!=0){
                        circleSpinner.setSelection(0);
                    }else{
                        if(circleFragment!=null){
                            circleFragment.clearItems();
                            circleFragment.switchCategory(MessageCategory.All);
                        }
                    }

                    // The trade spinner is always created, but the trade feed is only touched when
                    // trade is enabled.
                    if(AppConfig.tradeEnabled){
                        if(tradeSpinner.getSelectedItemPosition()!=0){
                            tradeSpinner.setSelection(0);
                        }else{
                            if(tradeFragment!=null){
                                tradeFragment.clearItems();
                                tradeFragment.switchCategory(MessageCategory.All);
                            }
                        }
                    }

                    updateTitleBarVisibility();
                    break;
                // Sent by onItemChanged. It marks the circle tab as pending and shows its
                // notification plus the activity red dot.
                case 253:
                    circleJumpPending = true;
                    showTab(getTabIndex(TabType.circle));
                    break;
                // Sent only by onObjectChanged, which already checks tradeEnabled. This second
                // check keeps the trade index from being used when no trade tab exists, since
                // getTabIndex would then return 0, the circle position.
                case 252:
                    if(AppConfig.tradeEnabled){
                        tradeJumpPending = true;
                        showTab(getTabIndex(TabType.trade));
                    }
                    break;
                // Sent by refresh2. Unlike 254, both feeds are cleared and switched to All after
                // the spinner reset, whatever position the spinner had.
                case 255:
                    if(circleSpinner.getSelectedItemPosition()!=0){
                        circleSpinner.setSelection(0);
                    }

                    if(circleFragment!=null){
                        circleFragment.clearItems();
                        circleFragment.switchCategory(MessageCategory.All);
                    }

                    if(AppConfig.tradeEnabled){
                        if(tradeSpinner.getSelectedItemPosition()!=0){
                            tradeSpinner.setSelection(0);
                        }

                        if(tradeFragment!=null){
                            tradeFragment.clearItems();
                            tradeFragment.switchCategory(MessageCategory.All);
                        }
                    }
                    updateTitleBarVisibility();
                    break;
            }
        };
    };

    @Override
    public void loadData() {
        updateTitleBarVisibility();
    }

    /**
     * For categories where ShareTypeUtils.isScoped is true, the spinner listeners call
     * LiveUtils.requireLogin before querying.
     */
    private boolean isVipCategory(MessageCategory category){
        return ShareTypeUtils.isScoped(category);
    }
    /**
     * Page count and titles come from the titles array, while which page sits at a position comes
     * from getTabIndex. Pages are created lazily and cached in the outer fields, so the handler
     * and the spinners can reach them.
     */
    private class TabPagerAdapter extends
            FragmentPagerAdapter implements PagerSlidingTabStrip.TabTitleProvider {
        private String[] titles;

        public TabPagerAdapter(FragmentManager fm,String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public String titleAt(int index) {
            return getPageTitle(index);
        }

        @Override
        public String getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        /**
         * A position is tested against circle, trade, then platform; a position matching none
         * returns null.
         */
        @Override
        public Fragment getItem(int position) {
            if(position == getTabIndex(TabType.circle)){
                if(circleFragment==null){
                    circleFragment = new CircleFragment();
                }
                return circleFragment;
            }else if(position == getTabIndex(TabType.trade)){
                if(tradeFragment==null){
                    tradeFragment = new TradeFragment();
                }
                return tradeFragment;
            }else if(position == getTabIndex(TabType.platform)){
                if(foundFragment == null){
                    foundFragment = new FoundFragment();
                }
                return foundFragment;
            }
            return null;
        }
    }


    /**
     * Hides both spinner bars, then shows only the bar for the current page, and only when a user
     * is logged in; the platform page shows neither. Both bars and the pager are dereferenced, so
     * initViews must have run first.
     */
    private void updateTitleBarVisibility(){
        circleTitleBar.setVisibility(View.GONE);
        tradeTitleBar.setVisibility(View.GONE);
        if(PrefsStore.isLoggedIn()){
            if(mViewPager.getCurrentItem()==getTabIndex(TabType.circle)){
                circleTitleBar.setVisibility(View.VISIBLE);
            }else if(mViewPager.getCurrentItem()==getTabIndex(TabType.trade)){
                tradeTitleBar.setVisibility(View.VISIBLE);
            }

        }else{
            circleTitleBar.setVisibility(View.GONE);
            tradeTitleBar.setVisibility(View.GONE);
        }
    }
    /**
     * Sizes are given in dp and converted to pixels. A zero divider color and zero underline
     * height leave only the 3 dp indicator under the selected tab, drawn in white, with other
     * titles in translucent white.
     */
    private void setupTabStrip() {
        mTabStrip.setTabPaddingLeftRight(DensityUtils.dip2px(context, 15.0F));
        mTabStrip.setDividerPadding(DensityUtils.dip2px(context, 15.0F));
        mTabStrip.setShouldExpand(false);

        mTabStrip.setDividerColor(0);
        mTabStrip.setUnderlineHeight(0);
        mTabStrip.setIndicatorHeight(DensityUtils.dip2px(context, 3.0F));
        mTabStrip.setTextSize(DensityUtils.dip2px(context, 14.0F));

        mTabStrip.setIndicatorColor(getResources().getColor(R.color.white));
        mTabStrip.setSelectedTextColor(getResources().getColor(R.color.white));
        mTabStrip.setTextColor(Color.parseColor("#99ffffff"));

        mTabStrip.setTabBackground(0);
    }

    /**
     * Linear search over the active tabTypes. It returns 0 both for the first tab and for a type
     * that is not in the array or not yet set. For example, with defaultTabTypes,
     * getTabIndex(trade) is 0, the circle position.
     */
    public int getTabIndex(TabType type){
        if(tabTypes!=null){
            int index = 0;
            for(TabType t:tabTypes){
                if(t== type){
                    return index;
                }else{
                    index++;
                }
            }
        }
        return 0;
    }

    /**
     * Clears the tab's notification and the pending flag for that tab. With no trade tab, row 0
     * matches both tests and clears both flags. The activity's red dot is hidden only once neither
     * flag is set.
     */
    public void selectTab(int row){
        mTabStrip.hideTabNotification(row);
        if(row == getTabIndex(TabType.circle)){
            circleJumpPending = false;
        }
        if(row == getTabIndex(TabType.trade)){
            tradeJumpPending = false;
        }
        if(!hasPendingJump() && getActivity() != null && getActivity() instanceof MainActivity){
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.hideRedDot(MainTab.TAB_FOUND_CIRCLE);
        }
    }
    /**
     * Shows a notification on the given row and lights the red dot on the main activity's
     * TAB_FOUND_CIRCLE; the dot stays until selectTab has cleared every pending flag.
     */
    public void showTab(int row){
        mTabStrip.showTabNotification(row);
        if(getActivity() != null && getActivity() instanceof MainActivity){
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.showRedDot(MainTab.TAB_FOUND_CIRCLE);
        }

    }

    @Override
    public void onHandleText(String message) {


    }

    /**
     * Undoes registerListeners for the same three registries.
     */
    @Override
    public void onRelease() {
        CircleEventBus.getInstance().unregister(this);
        GiftListenerRegistry.getInstance().unregister(this);
        ListenerRegistry.getInstance().removeListener(this);
    }


    @Override
    public int getMenuId() {
        return R.layout.fragment_discover;
    }


    @Override
    public void registerListeners() {
        CircleEventBus.getInstance().register(this);
        GiftListenerRegistry.getInstance().register(this);
        ListenerRegistry.getInstance().addListener(this);
    }

    /**
     * Posts message 255 so the full reset runs on the handler's thread.
     */
    @Override
    public void refresh2() {
        sendEmptyMessage(messageHandler,255);
    }

    /**
     * The parameters are not read; any call posts message 254 to reset both spinners to All.
     */
    @Override
    public void onHandleTriple(String old, String account, String password) {
        sendEmptyMessage(messageHandler,254);
    }

    @Override
    protected void initViews(View view) {
        Resources res = getResources();
        // Titles and tabTypes are picked by the same rules, so each position has both a title and
        // a type. Trade enabled gives three tabs and otherwise there are two; the QT build
        // replaces both choices.
        String[] titles = res.getStringArray(AppConfig.tradeEnabled? R.array.DiscoverTabsWidthTrade:R.array.DiscoverTabs);
        if(AppConfig.isQtVersion()){
            titles = getResources().getStringArray(R.array.DiscoverTabsQT);
        }
        // Must be set before the adapter is created, because getItem and the page listener resolve
        // positions through getTabIndex.
        tabTypes = AppConfig.tradeEnabled? tradeTabTypes:defaultTabTypes;
        if(AppConfig.isQtVersion()){
            tabTypes = qtTabTypes;
        }
        tabAdapter = new TabPagerAdapter(getChildFragmentManager(), titles);
        mViewPager.setAdapter(tabAdapter);
        mTabStrip.setViewPager(mViewPager);
        // Only page selection is handled: it switches which spinner bar is shown.
        mTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                HmLogger.logDebug(getClassName(),"onPageSelected"+position);
                updateTitleBarVisibility();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setupTabStrip();

        // Each spinner bar is inflated once, appended to the right side of the title bar and left
        // hidden; updateTitleBarVisibility decides which one appears.
        circleTitleBar = LayoutInflater.from(context).inflate(R.layout.widgets_titlebar_spinner_white,null);
        getTitleBar().addRightView(circleTitleBar);
        circleSpinner = (Spinner) circleTitleBar.findViewById(R.id.spinner);
        String[] items = getResources().getStringArray(R.array.DiscoverSpinner);
        ArrayAdapter aa = new ArrayAdapter(context, R.layout.item_spinner_white, items);
        // Set Adapter to Spinner
        circleSpinner.setAdapter(aa);
        circleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
                // Example: circle spinner position 2 selects categories[2], which is MyFollow; a
                // position of 5 or more falls back to All.
                MessageCategory category = MessageCategory.All;
                int count = categories.length;
                if(position<count){
                    category = categories[position];
                }

                HmLogger.logDebug(getClassName(),"circle category="+category);
                if(circleFragment!=null && category!=null){
                    // If requireLogin returns false, the spinner goes back to position 0 instead
                    // of querying. That selection comes back through this listener as All.
                    if(isVipCategory(category) && !LiveUtils.requireLogin(context)){
                        //重置为默认选中/按需登录
                        circleSpinner.setSelection(0);
                    }else{
                        //开始查询
                        circleFragment.clearItems();
                        circleFragment.switchCategory(category);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        circleTitleBar.setVisibility(View.GONE);

        tradeTitleBar = LayoutInflater.from(context).inflate(R.layout.widgets_titlebar_spinner_white,null);
        getTitleBar().addRightView(tradeTitleBar);
        tradeSpinner = (Spinner) tradeTitleBar.findViewById(R.id.spinner);
        String[] items2 = getResources().getStringArray(R.array.DiscoverSpinnerTrade);
        ArrayAdapter aa2 = new ArrayAdapter(context, R.layout.item_spinner_white, items2);
        // Set Adapter to Spinner
        tradeSpinner.setAdapter(aa2);
        tradeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
                // Example: trade spinner position 1 selects TradeService; a position of 7 or more
                // falls back to All.
                MessageCategory category = MessageCategory.All;
                int count = tradeCategories.length;
                if(position<count){
                    category = tradeCategories[position];
                }

                HmLogger.logDebug(getClassName(),"trade category="+category);
                if(tradeFragment!=null && category!=null){
                    if(isVipCategory(category) && !LiveUtils.requireLogin(context)){
                        //重置为默认选中/按需登录
                        tradeSpinner.setSelection(0);
                    }else{
                        //开始查询
                        tradeFragment.clearItems();
                        tradeFragment.switchCategory(category);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        tradeTitleBar.setVisibility(View.GONE);
    }

    @Override
    public void onSaveState(Bundle outState) {
    }

    /**
     * Answers from the current child page when it implements BooleanProvider. Otherwise it returns
     * false, including before the pager is bound.
     */
    @Override
    public boolean isChecked() {
        BaseFragment f = getCurrentFragment();
        if(f!=null){
            if(f instanceof BooleanProvider){
                return ((BooleanProvider)f).isChecked();
            }
        }
        return false;
    }

    /**
     * Trade item events are dropped when trade is disabled. Otherwise they reach the handler as
     * message 252 with the record attached, which the handler does not read.
     */
    @Override
    public void onObjectChanged(MediaRecord record) {
        if (AppConfig.tradeEnabled) {
            sendObjectMessage(messageHandler, 252,record);
        }
    }

    /**
     * When this fragment becomes visible again, the current circle or trade page calls
     * switchCategory again with the category it already has. Items are not cleared first, and the
     * platform page is left alone.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            BaseFragment f= getCurrentFragment();
            if(f!=null){
                if(f instanceof CircleFragment){
                    CircleFragment cf = (CircleFragment) f;
                    MessageCategory category = cf.getCategory();
                    if(category!=null){
                        cf.switchCategory(category);
                    }
                }else if(f instanceof TradeFragment){
                    TradeFragment tf = (TradeFragment) f;
                    MessageCategory category = tf.getCategory();
                    if(category!=null){
                        tf.switchCategory(category);
                    }
                }
            }
        }
    }

    /**
     * Circle item events always go to the handler as message 253, whatever the trade setting.
     */
    @Override
    public void onItemChanged(MediaRecord record) {
        sendObjectMessage(messageHandler, 253,record);
    }

}
