/*
 * Stand-in for NoHttp's OnResponseListener (no registry serves NoHttp): the result of a queued
 * request, delivered on the main thread.
 */
package com.yolanda.nohttp.rest;

public interface OnResponseListener<T> {

    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis);

    void onFinish(int what);
}
