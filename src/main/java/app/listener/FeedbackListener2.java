/*
 * Both callbacks carry a type and an account id, then either a FeedbackInfo list or a string.
 */
package app.listener;

import com.hm.live.mode.FeedbackInfo;

import java.util.List;

public interface FeedbackListener2 {

    void onFeedbacksLoaded(int type, int accountId, List<FeedbackInfo> list);

    void onFeedbackNamed(int type, int accountId, String s);

}
