/*
 * Shows a paged list of channels for the push type taken from the launching intent, and sends
 * edits, opens and deletions to other screens or to the service. onNewIntent2 sets pushType, the
 * layout flags and channelInfo; initViews builds the title bar, adapter and dialogs from them;
 * getIp loads page 1. The service answers through the listener callbacks. These post numbered
 * messages to uiHandler, so channelList, currentPage and the footer change on the handler's
 * thread. currentPage is shared by the refresh, load-more and page-result paths, and it moves only
 * when the expected next page arrives.
 */
package com.hm.live.ui.activity.channel;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.activity.room.CostInfoActivity;
import com.hm.live.ui.adapter.ChannelListAdapter;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.MoreListView;

import java.util.ArrayList;
import java.util.List;

import app.adapter.OnItemActionListener;
import app.base2.TitleBarActivity;
import app.listener.CallbackHub;
import app.listener.ErrorListener3;
import app.listener.EventDispatcher2;
import app.listener.GroupListener3;
import app.listener.GroupStateListener;
import app.listener.IndexedCallback;
import app.listener.ItemListener;
import app.listener.PageListener;
import app.listener.SegmentListener;
import app.listener.TextCallback;
import app.model3.ChannelType;
import app.model3.IntentKey;
import app.util2.ScreenUtils;
import app.util3.AppUtils;
import app.util3.DeviceChecks;

import account.ChannelInfo;
import account.StreamStatus;

/**
 * Lists the channels of one push type and lets the user edit, open, delete or add them. It
 * implements several listener interfaces, and each callback forwards to uiHandler only when
 * pushType matches its own type (the RTMP delete results also serve SRT_HAND_OUT), so only one
 * source ever feeds the list.
 */
public class ChannelAddrActivity extends TitleBarActivity implements ItemListener, TextCallback,
        SegmentListener, GroupListener3, ErrorListener3, PageListener, GroupStateListener, IndexedCallback {
    @BindView(R.id.listView)
    MoreListView mListView;

    ChannelListAdapter adapter;
    List<ChannelInfo> channelList = new ArrayList<ChannelInfo>();

    /**
     * Defaults to RTMP when the intent carries no type. It decides which service calls are made,
     * which callbacks are acted on and which screen an item opens.
     */
    ChannelType pushType = ChannelType.RTMP;
    /**
     * direction, flag and fullscreen are copied into every intent this screen starts, so child
     * screens keep the same orientation and fullscreen state.
     */
    boolean direction = true;
    boolean fullscreen = false;
    boolean flag = false;
    /**
     * Optional parent stream. When its title is not blank, that title replaces the push type name
     * in the title bar, and the object is passed on to ChannelAddActivity.
     */
    private StreamStatus channelInfo;

    /**
     * Last page accepted into channelList; load more always asks for currentPage + 1.
     */
    private int currentPage = 1;

    private Handler uiHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // a page of channels arrived
                case 255:
                    // A null list leaves channelList, currentPage and the loading indicator
                    // unchanged.
                    Object obj = msg.obj;
                    if (obj != null) {
                        List<ChannelInfo> list = (List<ChannelInfo>) obj;
                        mListView.onLoadComplete();
                        // Page 1 replaces everything. Any other page is kept only if it is the one
                        // right after currentPage, so a repeated or out-of-order response is
                        // dropped. With currentPage 2, a page 3 result is appended, while a second
                        // page 2 result returns here after the loading indicator has been stopped.
                        if (msg.arg1 == 1) {
                            channelList.clear();
                        } else if (msg.arg1 != currentPage + 1) {
                            return;
                        }
                        // Fewer items than arg2 means there is no further page, so the load-more
                        // footer is hidden. For example, 7 items against 20 hides it, and 20
                        // against 20 keeps it.
                        if (list.size() < msg.arg2) {
                            mListView.hideFooter();
                        } else {
                            mListView.showFooter();
                        }
                        channelList.addAll(list);
                        adapter.setItems(channelList);
                        // Set only after the items are added, so the next load more asks for arg1
                        // + 1.
                        currentPage = msg.arg1;
                    }
                    break;
                // loading the page failed
                case 254:
                    mListView.onLoadComplete();
                    showErrorToast((String) msg.obj);
                    break;
                // a channel changed, reload from the first page
                case 253:
                    requestPage(1);
                    break;
                // Closes any loading progress, such as the deleting one started in onConfirm, and
                // shows msg.obj as the error.
                case 251:
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    break;
                // a channel was deleted
                case 252:
                    dismissLoading();
                    // msg.obj is the string passed to the callback; the adapter removes the
                    // matching row.
                    adapter.removeChannel((String) msg.obj);
                    break;
            }

        }
    };

    @Override
    protected void initViews() {
        // Reads fullscreen, direction, pushType, flag and channelInfo. onNewIntent2 must have set
        // them before this runs, or the title, icon and adapter mode follow the field defaults
        // instead of the intent.
        applyTheme(fullscreen, direction);
        int resId;
        // The dark refresh icon is used only in fullscreen with direction false.
        if (fullscreen && !direction) {
            resId = R.drawable.titlebar_ic_refresh_dark;
        } else {
            resId = R.drawable.titlebar_ic_refresh;
        }
        if (null != channelInfo && !AppUtils.isBlank(channelInfo.getTitle())) {
            getTitleBar().setTitleTag(channelInfo.getTitle());
        } else {
            getTitleBar().setTitleTag(pushType.getText());
        }

        getTitleBar().addImageButton(resId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPage(1);
            }
        });
        adapter = new ChannelListAdapter(this, channelList);
        adapter.setMode(pushType);
        mListView.setAdapter(adapter);
        mListView.setOnMoreListener(new MoreListView.OnMoreListener() {

            @Override
            public void onLoadMore() {
                // Asks for the page after the last accepted one, which is the only page other than
                // the first that the handler will append.
                requestPage(currentPage + 1);
            }
        });
        adapter.setActivityListener(new OnItemActionListener() {

            @Override
            public void onItemClick(View view, int position, Object data) {
                final ChannelInfo info = (ChannelInfo) data;
                // Edit: hand-out channels open ChannelHandOutActivity; every other type opens
                // ChannelAddActivity, with channelInfo added when set. Both pass the tapped item
                // and the layout flags and use request code 255, so RESULT_OK from either screen
                // also closes this list.
                if (view.getId() == R.id.item_edit_btn) {
                    if (pushType == ChannelType.SRT_HAND_OUT) {
                        Intent intent = new Intent(ChannelAddrActivity.this, ChannelHandOutActivity.class);
                        intent.putExtra(IntentKey.type.getKey(), pushType.toString());
                        intent.putExtra(IntentKey.data.getKey(), info);
                        intent.putExtra(IntentKey.direction.getKey(), direction);
                        intent.putExtra(IntentKey.flag.getKey(), flag);
                        intent.putExtra(IntentKey.fullscreen.getKey(), fullscreen);
                        startActivityForResult(intent, 255);
                    } else {
                        Intent intent = new Intent(ChannelAddrActivity.this, ChannelAddActivity.class);
                        if (null != channelInfo) {
                            intent.putExtra(IntentKey.serializable.getKey(), channelInfo);
                        }
                        intent.putExtra(IntentKey.type.getKey(), pushType.toString());
                        intent.putExtra(IntentKey.data.getKey(), info);
                        intent.putExtra(IntentKey.direction.getKey(), direction);
                        intent.putExtra(IntentKey.flag.getKey(), flag);
                        intent.putExtra(IntentKey.fullscreen.getKey(), fullscreen);
                        startActivityForResult(intent, 255);
                    }
                } else if (view.getId() == R.id.item_delete_btn) {
                    // The confirm text is built from info.getCoverUrl(), and setData hands info to
                    // onConfirm as its Object argument.
                    getPopupDialog().setMessage(getString(R.string.prompt_delete, info.getCoverUrl()));
                    getPopupDialog().setData(info);
                    showPopup();
                } else if (view.getId() == R.id.item_layout) {
                    // A row tap does nothing for expired and unknow channels; other states open
                    // the same screens as the edit button.
                    if (info.getState() != ChannelInfo.LiveStatus.expired
                            && info.getState() != ChannelInfo.LiveStatus.unknow) {
                        if (pushType == ChannelType.SRT_HAND_OUT) {
                            Intent intent = new Intent(ChannelAddrActivity.this, ChannelHandOutActivity.class);
                            intent.putExtra(IntentKey.type.getKey(), pushType.toString());
                            intent.putExtra(IntentKey.data.getKey(), info);
                            intent.putExtra(IntentKey.direction.getKey(), direction);
                            intent.putExtra(IntentKey.flag.getKey(), flag);
                            intent.putExtra(IntentKey.fullscreen.getKey(), fullscreen);
                            startActivityForResult(intent, 255);
                        } else {
                            Intent intent = new Intent(ChannelAddrActivity.this, ChannelAddActivity.class);
                            if (null != channelInfo) {
                                intent.putExtra(IntentKey.serializable.getKey(), channelInfo);
                            }
                            intent.putExtra(IntentKey.type.getKey(), pushType.toString());
                            intent.putExtra(IntentKey.data.getKey(), info);
                            intent.putExtra(IntentKey.direction.getKey(), direction);
                            intent.putExtra(IntentKey.flag.getKey(), flag);
                            intent.putExtra(IntentKey.fullscreen.getKey(), fullscreen);
                            startActivityForResult(intent, 255);
                        }
                    }
                }
            }
        });

        setPopupCallback(new ConfirmDialog.ConfirmListener() {

            @Override
            public void onCancel(Dialog dialog, Object o) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(Dialog dialog, Object o) {
                dialog.dismiss();
                ChannelInfo info = (ChannelInfo) o;
                // Nothing is deleted when service is null. The delete request is sent first. Only
                // a code that DeviceChecks.isNotSpecialState accepts shows the deleting progress,
                // which the handler closes on message 251 or 252; any other code is reported at
                // once.
                if (service != null) {
                    int code = getAddrStatus(info);
                    if (DeviceChecks.isNotSpecialState(code)) {
                        showLoadingProgress(R.string.deleting);
                    } else {
                        showSubmitFailure(code);
                    }
                }
            }
        });

        // The cost info button appears only when the push type maps to a channel type and flag is
        // false. It passes that channel type, not pushType, to CostInfoActivity.
        if (pushType.getChannelType() != null && !flag) {
            getTitleBar().addDefaultTextButton(R.string.cost_info_right_btn_text, new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(ChannelAddrActivity.this, CostInfoActivity.class);
                    intent.putExtra(IntentKey.type.getKey(), pushType.getChannelType().toString());
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected boolean isStatusBarEnabled() {
        // In fullscreen, both the status bar and theme updates are turned off.
        return !fullscreen;
    }

    @Override
    protected boolean isThemeUpdatable() {
        return !fullscreen;
    }

    /**
     * SRT channels use the SRT delete call; RTMP and SRT_HAND_OUT both go through deleteRtmpAddr.
     * The channel is identified by its title, and the status code is returned unchanged.
     */
    private int getAddrStatus(ChannelInfo info) {
        int status;
        if (pushType == ChannelType.SRT) {
            status = service.deleteSrtAddr(info.getTitle());
        } else {
            status = service.deleteRtmpAddr(info.getTitle());
        }
        return status;
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_channel_addr;
    }

    /**
     * Registers with both hubs so the service results below reach this screen; onCreate2 undoes
     * it.
     */
    @Override
    public void getId() {
        CallbackHub.getInstance().addListener(this);
        EventDispatcher2.getInstance().addListener(this);
    }

    /**
     * Starts the first load; the page arrives later through a page callback.
     */
    @Override
    public void getIp() {
        requestPage(1);
    }

    @Override
    public void onCreate2() {
        // Pending handler messages are also dropped, so a queued page or delete result cannot
        // touch the views once this runs.
        CallbackHub.getInstance().removeListener(this);
        EventDispatcher2.getInstance().removeListener(this);
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 255 belongs to the edit and open intents; when the child returns RESULT_OK,
        // this list closes as well. Cancel and other results leave it open.
        if (requestCode == 255 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onNewIntent2(Intent intent) {
        // Each flag keeps its current value when its extra is absent.
        direction = intent.getBooleanExtra(IntentKey.direction.getKey(), direction);
        flag = intent.getBooleanExtra(IntentKey.flag.getKey(), flag);
        fullscreen = intent.getBooleanExtra(IntentKey.fullscreen.getKey(), fullscreen);
        applyOrientation(direction, flag);
        if (fullscreen) {
            ScreenUtils.setFullScreenFlags(getWindow());
        }
        if (intent.hasExtra(IntentKey.serializable.getKey())) {
            channelInfo = (StreamStatus) intent.getSerializableExtra(IntentKey.serializable.getKey());
        }
        // Without the extra, pushType stays as it was. valueOf throws IllegalArgumentException
        // when the string names no ChannelType constant.
        if (intent.hasExtra(IntentKey.type.getKey())) {
            pushType = ChannelType.valueOf(intent.getStringExtra(IntentKey.type.getKey()));
        }
    }

    /**
     * Does nothing when service is null. A code rejected by DeviceChecks.isNotSpecialState is
     * reported right away; otherwise the page is handled when a callback posts message 255 or 254.
     */
    private void requestPage(int page) {
        if (service != null) {
            int code = buildPageRequest(page);
            if (!DeviceChecks.isNotSpecialState(code)) {
                showSubmitFailure(code);
            }
        }
    }

    /**
     * Every type asks for 20 items per page. SRT and SRT_HAND_OUT have their own list calls, and
     * all other types use the RTMP one.
     */
    private int buildPageRequest(int page) {
        int status;
        if (pushType == ChannelType.SRT) {
            status = service.requestSrtAddrList(page, 20);
        } else if (pushType == ChannelType.SRT_HAND_OUT) {
            status = service.requestHandOutAddrList(page, 20);
        } else {
            status = service.requestRtmpAddrList(page, 20);
        }
        return status;
    }

    /**
     * Change events trigger a reload from page 1 (message 253) only for their own type: onItem for
     * RTMP, onStateChanged for SRT_HAND_OUT and onGroupLoaded for SRT.
     */
    @Override
    public void onItem(ChannelInfo channelInfo) {
        if (pushType == ChannelType.RTMP) {
            sendEmptyMessage(uiHandler, 253);
        }
    }

    /**
     * Message 252 removes the row; for SRT the same step comes from onError instead.
     */
    @Override
    public void onText(String content) {
        if (pushType == ChannelType.RTMP || pushType == ChannelType.SRT_HAND_OUT) {
            sendMessageWithObj(uiHandler, 252, content);
        }
    }

    /**
     * Page lists reach message 255 from three callbacks, one per type: this one for RTMP,
     * onPageList for SRT and onIndexedList for SRT_HAND_OUT. Their error counterparts post 254.
     */
    @Override
    public void onSegmentListLoaded(int lastSegmentId, int offset, List<ChannelInfo> item) {
        if (pushType == ChannelType.RTMP) {
            sendMessageWithData(uiHandler, 255, lastSegmentId, offset, item, null);
        }
    }

    @Override
    public void onStateChanged(ChannelInfo channelInfo) {
        if (pushType == ChannelType.SRT_HAND_OUT) {
            sendEmptyMessage(uiHandler, 253);
        }
    }

    @Override
    public void onStateText(String content, String itemId) {
        if (pushType == ChannelType.RTMP) {

        }
    }

    @Override
    public void onGroupLoaded(ChannelInfo item) {
        if (pushType == ChannelType.SRT) {
            sendEmptyMessage(uiHandler, 253);
        }
    }

    @Override
    public void onGroupChanged(String itemId, String content) {
        if (pushType == ChannelType.RTMP) {

        }
    }

    @Override
    public void onTextPair2(String content, String itemId) {
        if (pushType == ChannelType.RTMP || pushType == ChannelType.SRT_HAND_OUT) {
            sendMessageWithObj(uiHandler, 251, itemId);
        }
    }

    @Override
    public void onSegmentLoaded(int lastSegmentId, int offset, String error) {
        if (pushType == ChannelType.RTMP) {
            sendMessageWithObj(uiHandler, 254, error);
        }
    }

    @Override
    public void onError(String itemId) {
        if (pushType == ChannelType.SRT) {
            sendMessageWithObj(uiHandler, 252, itemId);
        }
    }

    @Override
    public void onErrorDetail(String error, String itemId) {
        if (pushType == ChannelType.SRT) {
            sendMessageWithObj(uiHandler, 251, itemId);
        }
    }

    @Override
    public void onPageList(int currentPage, int total, List<ChannelInfo> item) {
        if (pushType == ChannelType.SRT) {
            sendMessageWithData(uiHandler, 255, currentPage, total, item, null);
        }
    }

    @Override
    public void onPageText(int currentPage, int total, String error) {
        if (pushType == ChannelType.SRT) {
            sendMessageWithObj(uiHandler, 254, error);
        }
    }

    @Override
    public void onItemPair(String content, String itemId) {
        if (pushType == ChannelType.RTMP) {

        }
    }

    @Override
    public void onIndexedList(int lastSegmentId, int offset, List<ChannelInfo> item) {
        if (pushType == ChannelType.SRT_HAND_OUT) {
            sendMessageWithData(uiHandler, 255, lastSegmentId, offset, item, null);
        }
    }

    @Override
    public void onIndexedText(int lastSegmentId, int offset, String error) {
        if (pushType == ChannelType.SRT_HAND_OUT) {
            sendMessageWithObj(uiHandler, 254, error);
        }
    }

    /**
     * Starts ChannelAddActivity with no item data and without a request code, so returning from it
     * never finishes this list. The list changes only when a change callback posts 253 or the user
     * refreshes.
     */
    @OnClick(R.id.add_item)
    public void add() {
        Intent intent = new Intent(ChannelAddrActivity.this, ChannelAddActivity.class);
        intent.putExtra(IntentKey.type.getKey(), pushType.toString());
        intent.putExtra(IntentKey.direction.getKey(), direction);
        intent.putExtra(IntentKey.flag.getKey(), flag);
        intent.putExtra(IntentKey.fullscreen.getKey(), fullscreen);
        startActivity(intent);
    }

}
