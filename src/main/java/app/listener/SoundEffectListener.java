/*
 * Single-method callback that receives a list of SoundEffectInfo objects.
 */
package app.listener;

import com.hm.live.greendao.SoundEffectInfo;

import java.util.List;

public interface SoundEffectListener {
    void onSoundEffects(List<SoundEffectInfo> list);
}
