/*
 * Both callbacks take count, skip and SortKey first; one ends with a description and a
 * SoundEffectInfo list, the other with two strings.
 */
package app.listener;

import app.net.task.SortKey;
import com.hm.live.greendao.SoundEffectInfo;

import java.util.List;

public interface SoundEffectListener2 {

    void onSoundEffectListLoaded(int count, int skip, SortKey sortKey, String description, List<SoundEffectInfo> soundEffectInfo);

    void onSoundEffectLoaded(int count, int skip, SortKey sortKey, String sourceType, String username);
}
