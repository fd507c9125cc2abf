/*
 * Stand-in for NoHttp's Response (no registry serves NoHttp): the status and body of a reply.
 */
package com.yolanda.nohttp.rest;

public class Response<T> {

    private final int responseCode;
    private final T result;
    private final long networkMillis;

    public Response(int responseCode, T result, long networkMillis) {
        this.responseCode = responseCode;
        this.result = result;
        this.networkMillis = networkMillis;
    }

    public int responseCode() {
        return responseCode;
    }

    public T get() {
        return result;
    }

    public long getNetworkMillis() {
        return networkMillis;
    }
}
