package com.hm.live.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hm.live.ui.widgets.EmptyLayout;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Shows on VideoListActivity's list the files it is handed (message 255, obj = the list).
 */
class VideoListHandler extends Handler {
    private final WeakReference<VideoListActivity> ref;

    VideoListHandler(VideoListActivity activity) {
        super(Looper.getMainLooper());
        ref = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        VideoListActivity activity = ref.get();
        if (activity == null || activity.isFinishing() || msg.what != 255) {
            return;
        }
        activity.fileList.clear();
        activity.fileList.addAll((List) msg.obj);
        activity.adapter.notifyDataSetChanged();
        activity.mEmptyLayout.setErrorType(activity.fileList.isEmpty() ? EmptyLayout.NODATA : EmptyLayout.HIDE_LAYOUT);
    }
}
