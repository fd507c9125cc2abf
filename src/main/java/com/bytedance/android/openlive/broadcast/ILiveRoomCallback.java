package com.bytedance.android.openlive.broadcast;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.bytedance.android.openlive.broadcast.model.ResumeLiveResp;
import com.bytedance.android.openlive.broadcast.model.StartLiveResp;

/**
 * Callbacks for the broadcast page opened by startBroadcastPage. They cover page lifecycle steps,
 * the push URL and push view, the start, resume and turn-off results, and the more, close and hide
 * buttons.
 */
public interface ILiveRoomCallback {

    void onGetPushUrl(String pushUrl);

    /**
     * The host returns the view used for pushing the stream.
     */
    View onCreatePushView();

    void onResult(final StartLiveResp bean);

    void onAttach();

    void onCreate();

    void onActivityCreated(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onStop();

    void onDestroyView();

    void onDetach();

    void onContinueResult(ResumeLiveResp bean);

    void onTurnOffResult(Boolean success);

    void onMoreClick(Context context);

    void onCloseClick();

    void onHideClick();


}
