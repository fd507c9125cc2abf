package app.listener;

/**
 * Callback trio in which each method receives a single String argument.
 */
public interface TextListener5 {
    void onTextAck(String powerId);

    void onTextFail(String errorMsg);

    void onTextDone(String errorMsg);
}
