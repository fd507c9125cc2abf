/*
 * Declares callbacks that take a FeedbackInfo, either alone or with a string.
 */
package app.listener;

import com.hm.live.mode.FeedbackInfo;

public interface FeedbackListener {
    void onFeedbackSubmitted(FeedbackInfo feedbackInfo);
    void onFeedbackReplied(FeedbackInfo feedbackInfo,String info);
}
