package com.hm.live.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hm.live.ui.widgets.EmptyLayout;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Shows on VideoSelectListActivity's list the files to pick from (message 255, obj = the list).
 */
class SelectHandler extends Handler {
    private final WeakReference<VideoSelectListActivity> ref;

    SelectHandler(VideoSelectListActivity activity) {
        super(Looper.getMainLooper());
        ref = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        VideoSelectListActivity activity = ref.get();
        if (activity == null || activity.isFinishing() || msg.what != 255) {
            return;
        }
        activity.fileList.clear();
        activity.fileList.addAll((List) msg.obj);
        activity.adapter.notifyDataSetChanged();
        activity.mEmptyLayout.setErrorType(activity.fileList.isEmpty() ? EmptyLayout.NODATA : EmptyLayout.HIDE_LAYOUT);
    }
}
