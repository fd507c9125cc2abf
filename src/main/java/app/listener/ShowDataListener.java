package app.listener;

import com.hm.live.model.ShowInfo;

/**
 * DataRegistry hands these on from the tasks that read (task.GetLiveTask) and update
 * (task.UpdateLiveTask) one show, keyed by the show's id.
 */
public interface ShowDataListener {
    void onShowUpdated(String showId, ShowInfo show);

    void onInfoError(String showId, String msg);

    void onShowSaved(String showId, ShowInfo show);

    void onShowError(String showId, String msg);
}
