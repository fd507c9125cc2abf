/*
 * Reports a transfer's result: file path, md5, size and handler id, or error text.
 */
package app.presenter;

public interface TransferListener {

    void onTransferSucceed(String taskKey, String filePath, String md5, long size,String handlerTaskId);
    void onTransferFailed(String taskKey, String errorText);
}
