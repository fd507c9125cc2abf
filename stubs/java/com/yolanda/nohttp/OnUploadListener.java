/*
 * Stand-in for NoHttp's OnUploadListener (no registry serves NoHttp): progress of a file upload.
 */
package com.yolanda.nohttp;

public interface OnUploadListener {

    void onStart(int what);

    void onCancel(int what);

    void onProgress(int what, int progress);

    void onFinish(int what);

    void onError(int what, Exception exception);
}
