/*
 * Single callback that receives a list of PushStream entries.
 */
package app.listener;

import com.hm.live.greendao.PushStream;

import java.util.List;

public interface PushStreamListener {
    void onPushStreams(List<PushStream> list);
}
