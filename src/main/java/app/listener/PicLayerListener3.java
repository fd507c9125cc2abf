/*
 * Contract that ListenerHub2 drives through notifyLayerTextChanged and notifyLayerRemoved.
 */
package app.listener;

import com.hm.live.greendao.PicLayerInfo;

public interface PicLayerListener3 {
    void onLayerChanged(PicLayerInfo picLayerInfo, String str);

    void onLayerRemoved(PicLayerInfo picLayerInfo);
}
