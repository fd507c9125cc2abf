// Stand-in for the Douyin (ByteDance) live plugin SDK (a host plugin/engine; not served): the answer to starting a room.
package com.bytedance.android.openlive.broadcast;

import com.bytedance.android.openlive.broadcast.model.StartLiveResp;

public interface OnBroadcastCallback {
    void onResult(StartLiveResp response);
}
