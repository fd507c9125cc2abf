/*
 * Stand-in for NoHttp's RequestQueue (no registry serves NoHttp): runs queued requests on three
 * worker threads and hands each result to its listener on the main thread.
 */
package com.yolanda.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {

    private final ExecutorService executor = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "NoHttp");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler handler = new Handler(Looper.getMainLooper());

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        handler.post(() -> listener.onStart(what));
        executor.execute(() -> {
            long start = System.currentTimeMillis();
            try {
                final Response<T> response = request.execute();
                int code = response.responseCode();
                if (code >= 200 && code < 300) {
                    handler.post(() -> listener.onSucceed(what, response));
                } else {
                    handler.post(() -> listener.onFailed(what, request.url(), null, null, code,
                            response.getNetworkMillis()));
                }
            } catch (final Exception e) {
                final long millis = System.currentTimeMillis() - start;
                handler.post(() -> listener.onFailed(what, request.url(), null, e, -1, millis));
            }
            handler.post(() -> listener.onFinish(what));
        });
    }

    public void stop() {
        executor.shutdownNow();
    }
}
