/*
 * Shows a paged grid of sound effects offered by the service, lets the user download one and marks
 * the ones already stored on the device. Requests go out through service.requestSoundEffects with
 * a page size of 20 and the current sort key. The service answers through the listener callbacks,
 * which drop results for another sort key and post everything else to the handler under a message
 * code. The handler applies the replies to the adapter, soundList, the paging state, the refresh
 * layout and the empty view. isLoading and currentPage together allow only one page request in
 * flight and cause replies for any other page to be ignored.
 */
package com.hm.live.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.greendao.SoundEffectInfo;
import com.hm.live.ui.adapter.AtmosphereAdapter;
import com.hm.live.ui.base.BaseFragment;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.swipy.SwipyRefreshLayout;

import app.base2.BaseActivity2;
import app.adapter.OnItemActionListener;
import app.listener.SoundEffectListener;
import app.listener.SoundEffectListener2;
import app.listener.SoundEffectListener3;
import app.listener.ListenerHub2;
import app.model3.IntentKey;
import app.net.task.SortKey;
import app.refresh.AlignMode;
import app.util3.DeviceChecks;
import app.util3.HmLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of atmosphere sound effects
 */
public class AtmosphereListFragment extends BaseFragment implements SoundEffectListener3, SoundEffectListener, SoundEffectListener2 {
    AtmosphereAdapter adapter;
    @BindView(R.id.gridView)
    GridView mGridView;
    @BindView(R.id.content_view)
    View mContentView;
    @BindView(R.id.refresh_layout)
    SwipyRefreshLayout mRefreshLayout;
    @BindView(R.id.load_more_view)
    View mMoreView;
    @BindView(R.id.empty)
    EmptyLayout mEmptyLayout;
    List<SoundEffectInfo> soundList = new ArrayList<>();
    /**
     * True while an accepted page request has no reply yet; loadSounds and loadFirstPage send
     * nothing while it is set, and setSortType clears it.
     */
    private boolean isLoading;
    /**
     * Page of the request in flight, or of the last one loaded; starts at 0 and page 1 is the
     * first page.
     */
    private int currentPage = 0;
    /**
     * Sent with every request and compared with the key of every page callback.
     */
    private SortKey sortType = SortKey.createTime;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String id;
            Integer progress;
            switch (msg.what) {
                // Progress for one item, with its id in the bundle and the progress value as obj.
                case 248:
                    id = msg.getData().getString(IntentKey.id.key());
                    progress = (Integer) msg.obj;
                    adapter.updateProgress(id, progress);
                    break;
                // Download failures (249) and delete failures (251) both clear the item's state
                // and show the message as a toast.
                case 249:
                    id = msg.getData().getString(IntentKey.id.key());
                    adapter.removeState(id);
                    showToastText((String) msg.obj);
                    break;
                case 251:
                    id = msg.getData().getString(IntentKey.id.key());
                    adapter.removeState(id);
                    showToastText((String) msg.obj);
                    break;
                case 250:
                    if (msg.obj != null) {
                        String audioId = (String) msg.obj;
                        adapter.markUnzipping(audioId);
                    }
                    break;
                // Posted by onSoundDeleted; marks the id as downloaded and reloads the local list
                // so the marks are refreshed.
                case 252:
                    if (msg.obj != null) {
                        String audioId = (String) msg.obj;
                        adapter.markDownloaded(audioId);
                        if (service != null) {
                            service.loadLocalSoundEffects();
                        }
                    }
                    break;
                // Local list from onSoundEffects, which the adapter uses to mark items already on
                // the device.
                case 253:
                    if (msg.obj != null) {
                        List<SoundEffectInfo> list = (List<SoundEffectInfo>) msg.obj;
                        adapter.setDownloadedList(list);
                        HmLogger.logDebug(getClassName(), "get db list=" + list.size());
                    }
                    break;
                // A failure for any page other than the awaited one is dropped. Otherwise loading
                // ends and currentPage drops by one, so the next pull asks for the same page
                // again. For example, a failed page 3 leaves currentPage at 2, and pulling then
                // requests page 3.
                case 254:
                    int page = msg.arg1;
                    if (currentPage != page) {
                        return;
                    }
                    isLoading = false;
                    currentPage = page - 1;
                    mRefreshLayout.setRefreshing(false);
                    showToastText((String) msg.obj);
                    if (mEmptyLayout.isShowing()) {
                        mEmptyLayout.setErrorType(1);
                    }
                    break;
                // A reply for another page is dropped, leaving isLoading and the spinner
                // unchanged.
                case 255:
                    page = msg.arg1;
                    if (currentPage != page) {
                        return;
                    }
                    if (msg.obj != null) {
                        int pageSize = msg.arg2;
                        List<SoundEffectInfo> list = (List<SoundEffectInfo>) msg.obj;
                        // Page 1 replaces the list, and later pages are appended to it.
                        if (page == 1) {
                            soundList.clear();
                        }
                        soundList.addAll(list);
                        adapter.setItems(soundList);

                        // A full page means more may follow, so pulling for the next page stays
                        // enabled. With pageSize 20, a page of 20 items shows the load-more view,
                        // while a page of 7 hides it and disables pulling.
                        if (list.size() >= pageSize) {
                            mRefreshLayout.setEnabled(true);
                            mMoreView.setVisibility(View.VISIBLE);
                        } else {
                            mMoreView.setVisibility(View.GONE);
                            mRefreshLayout.setEnabled(false);
                        }

                        // The local list is reloaded after each page so the downloaded marks also
                        // cover the new items.
                        if (service != null) {
                            service.loadLocalSoundEffects();
                        }
                    }
                    isLoading = false;
                    mRefreshLayout.setRefreshing(false);
                    updateEmptyView();
                    // The empty layout shows only when the adapter has no items, and in that case
                    // it gets error type 3.
                    if (mEmptyLayout.isShowing()) {
                        mEmptyLayout.setErrorType(3);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void updateEmptyView() {
        if (adapter.getCount() > 0) {
            mEmptyLayout.setVisibility(View.GONE);
            mContentView.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mContentView.setVisibility(View.GONE);
        }
    }

    /**
     * Ignored without a service or while a request is pending. A request that isNotSpecialState
     * accepts records page as the awaited page; otherwise only the refresh spinner is stopped and
     * currentPage stays as it was.
     */
    private void loadSounds(int page) {
        if (service == null) return;
        if (!isLoading) {
            int result = service.requestSoundEffects(page, 20, sortType, null);
            if (DeviceChecks.isNotSpecialState(result)) {
                isLoading = true;
                currentPage = page;
            } else {
                mRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * The callbacks do no UI work themselves; each one posts its data to the handler so the
     * adapter changes only on the handler's thread.
     */
    @Override
    public void onSoundEffects(List<SoundEffectInfo> list) {
        if (list != null)
            sendObjectMessage(handler, 253, list);
    }

    @Override
    public void onSoundDownloadStarted(SoundEffectInfo info, String msg) {
        if (info.getAudioId() != null)
            sendObjectMessage(handler, 250, info.getAudioId());
    }

    @Override
    public void onSoundDeleted(SoundEffectInfo info, String msg) {
        if (info.getAudioId() != null)
            sendObjectMessage(handler, 252, info.getAudioId());
    }

    /**
     * The same key does nothing. A new key resets paging: isLoading is cleared so that a reply
     * still pending for the old key can't block the new request, since the key checks in the
     * callbacks drop such replies. Then the list is emptied and page 1 is requested.
     */
    public void setSortType(SortKey type) {
        if (sortType == type) {
            return;
        }
        sortType = type;
        isLoading = false;
        soundList.clear();
        adapter.setItems(soundList);
        updateEmptyView();
        loadFirstPage();
    }

    /**
     * Works like loadSounds(1) but also sets the empty layout's error type while that layout is
     * showing: 2 when the request is accepted and 1 when it is not.
     */
    public void loadFirstPage() {
        if (service == null) return;
        if (!isLoading) {
            int result = service.requestSoundEffects(1, 20, sortType, null);
            if (DeviceChecks.isNotSpecialState(result)) {
                isLoading = true;
                currentPage = 1;
                if (mEmptyLayout.isShowing()) {
                    mEmptyLayout.setErrorType(2);
                }
            } else {
                if (mEmptyLayout.isShowing()) {
                    mEmptyLayout.setErrorType(1);
                }
            }
        }
    }

    @Override
    public void onSoundDownloadFailed(SoundEffectInfo info, String msg) {
        if (info.getAudioId() != null) {
            Bundle data = new Bundle();
            data.putString(IntentKey.id.key(), info.getAudioId());
            sendMessageWithData(handler, 249, msg, data);
        }
    }

    @Override
    public void onSoundDeleteFailed(SoundEffectInfo info, String msg) {
        if (info.getAudioId() != null) {
            Bundle data = new Bundle();
            data.putString(IntentKey.id.key(), info.getAudioId());
            sendMessageWithData(handler, 251, msg, data);
        }
    }

    /**
     * Page failure, forwarded only for the current sort key, with page and pageSize in arg1 and
     * arg2.
     */
    @Override
    public void onSoundEffectLoaded(int page, int pageSize, SortKey key, String total, String msg) {
        if (sortType == key)
            sendMessage(handler, 254, page, pageSize, msg, null);
    }

    /**
     * Page result, filtered by the same rule; arg2 carries the page size that case 255 compares
     * against.
     */
    @Override
    public void onSoundEffectListLoaded(int page, int pageSize, SortKey key, String total, List<SoundEffectInfo> list) {
        if (sortType == key)
            sendMessage(handler, 255, page, pageSize, list, null);
    }

    @Override
    public void onSoundProgress(SoundEffectInfo info, int progress) {
        if (info.getAudioId() != null) {
            Bundle data = new Bundle();
            data.putString(IntentKey.id.key(), info.getAudioId());
            sendMessageWithData(handler, 248, progress, data);
        }
    }

    /**
     * Removing all pending messages and callbacks stops queued replies from reaching the adapter
     * after destruction.
     */
    @Override
    public void onRelease() {
        ListenerHub2.getInstance().unregister(this);
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getMenuId() {
        return R.layout.fragment_font_list;
    }

    @Override
    public void onSaveState(Bundle outState) {
    }

    @Override
    public void registerListeners() {
        ListenerHub2.getInstance().register(this);
    }

    /**
     * Requests page 1 and the local list; their replies arrive separately as codes 255 and 253.
     */
    @Override
    public void loadData() {
        loadFirstPage();
        if (service != null) {
            service.loadLocalSoundEffects();
        }
    }

    /**
     * Called by BaseFragment after binding; the grid has 4 columns in landscape and 2 in portrait.
     */
    @Override
    public void onViewClicked(View view) {
        adapter = new AtmosphereAdapter(context, soundList);
        if (((BaseActivity2) getActivity()).isLandscape()) {
            mGridView.setNumColumns(4);
        } else {
            mGridView.setNumColumns(2);
        }
        mGridView.setAdapter(adapter);
        adapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(android.view.View v, int position, Object data) {
                SoundEffectInfo info = (SoundEffectInfo) data;
                if (service != null) {
                    // A download the service accepts starts the item's progress at 0;
                    // showSubmitTaskFailure then shows a toast only if the result maps to a
                    // failure message.
                    int result = service.downloadSoundEffect(info);
                    if (DeviceChecks.isNotSpecialState(result)) {
                        adapter.updateProgress(info.getAudioId(), 0);
                    }
                    showSubmitTaskFailure(result);
                }
            }
        });

        // Tapping the empty layout retries the first page.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstPage();
            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(AlignMode align) {
                // Pulling requests the page after the last one loaded.
                loadSounds(currentPage + 1);
            }
        });
    }
}
