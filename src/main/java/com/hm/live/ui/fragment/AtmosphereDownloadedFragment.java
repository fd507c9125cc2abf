/*
 * Shows the sound effects stored on the device in a grid and lets the user pick one or delete
 * several. loadData and refreshList ask the service for the local list, and the service reports it
 * through onSoundEffects, which posts it with code 255 so the adapter is updated on the handler's
 * thread. Selecting an item enters edit mode and shows the bottom bar, whose cancel and delete
 * buttons both leave edit mode. Tapping an item's button returns that item to the activity as its
 * result.
 */
package com.hm.live.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.greendao.SoundEffectInfo;
import com.hm.live.ui.adapter.AtmosphereDownloadAdapter;
import com.hm.live.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;
import app.base2.BaseActivity2;
import app.listener.ListenerHub2;
import app.listener.SoundEffectListener;
import app.model3.IntentKey;

public class AtmosphereDownloadedFragment extends BaseFragment implements SoundEffectListener {
    AtmosphereDownloadAdapter adapter;
    @BindView(R.id.gridView)
    GridView mGridView;
    @BindView(R.id.bottom_view)
    View mBottomView;
    List<SoundEffectInfo> soundList = new ArrayList<>();
    /**
     * Created with no looper argument, so it runs on the thread that constructed the fragment.
     * Code 255 replaces the adapter's items, and a null list is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 255) {
                if (msg.obj != null) {
                    List<SoundEffectInfo> list = (List<SoundEffectInfo>) msg.obj;
                    adapter.setItems(list);
                }
            }
        }
    };

    @Override
    public void onSoundEffects(List<SoundEffectInfo> list) {
        sendObjectMessage(handler, 255, list);
    }

    /**
     * Pairs with registerListeners; BaseFragment calls it from onDestroy.
     */
    @Override
    public void onRelease() {
        ListenerHub2.getInstance().unregister(this);
    }

    @Override
    public int getMenuId() {
        return R.layout.fragment_dowload;
    }

    @Override
    public void onSaveState(Bundle outState) {

    }

    @Override
    public void registerListeners() {
        ListenerHub2.getInstance().register(this);
    }

    @OnClick(R.id.btn_cancel)
    public void cancel() {
        adapter.setEditMode(false);
        mBottomView.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        refreshList();
    }

    @OnClick(R.id.btn_del)
    public void del() {
        Set<String> del = adapter.getSelectedIds();
        if (del.size() == 0) {
            showToastRes(R.string.toast_del_sound);
            return;
        }
        showLoadingDialogWithRes(R.string.deleting);

        mBottomView.setVisibility(View.GONE);
        for (String id : del) {
            if (service != null) {
                service.deleteSoundEffect(id);
                adapter.removeItem(id);
            }
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshList();
                adapter.setEditMode(false);
                dismissLoadingDialog();
            }
        },500);


    }

    @Override
    public void onViewClicked(View view) {
        adapter = new AtmosphereDownloadAdapter(context, soundList);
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
                switch (v.getId()) {
                    // The item button puts the chosen SoundEffectInfo into the result Intent and
                    // finishes the activity with RESULT_OK.
                    case R.id.item_btn:
                        Intent intent = new Intent();
                        intent.putExtra(IntentKey.serializable.key(), info);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                        break;
                    case R.id.item_check:
                        adapter.toggleSelection(info.getAudioId());
                        break;
                    // Tapping the image toggles the selection only in edit mode.
                    case R.id.item_image:
                        if (adapter.isEditMode()) {
                            adapter.toggleSelection(info.getAudioId());
                        }
                        break;
                }
            }
        });

        adapter.setItemListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(android.view.View v, int position, Object data) {
                SoundEffectInfo info = (SoundEffectInfo) data;
                adapter.select(info.getAudioId());
                if (!adapter.isEditMode()) {
                    adapter.setEditMode(true);
                    mBottomView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Does nothing without a service; the result arrives later through onSoundEffects.
     */
    public void refreshList() {
        if (service != null) {
            service.loadLocalSoundEffects();
        }
    }
}
