/*
 * Both callbacks receive a list of ThirdStream entries.
 */
package app.listener;

import com.hm.live.greendao.ThirdStream;

import java.util.List;

public interface ThirdStreamListener {
    void onThirdStreamsAdded(List<ThirdStream> list);
    void onThirdStreamsRemoved(List<ThirdStream> list);
}
