/*
 * Callback handed a PngsInfo list together with its PngsInfo.Type.
 */
package app.listener;

import com.hm.live.greendao.PngsInfo;

import java.util.List;

public interface PngsListener {

    void onPngs(PngsInfo.Type str, List<PngsInfo> pngsInfos);
}
