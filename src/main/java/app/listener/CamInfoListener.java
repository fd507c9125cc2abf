/*
 * Callback that receives a loaded list of CamInfo objects, as CamInfoNotifier delivers them.
 */
package app.listener;

import com.hm.live.drift.CamInfo;

import java.util.List;

public interface CamInfoListener {
	void onCamInfoLoaded(List<CamInfo> camInfos);
}
