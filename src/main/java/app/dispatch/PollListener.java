package app.dispatch;

/**
 * Receives EventDispatcher.notifyPollEnd and notifyPollAnswer.
 */
public interface PollListener {
    void onPollEnd();

    void onPollAnswer(String result);
}
