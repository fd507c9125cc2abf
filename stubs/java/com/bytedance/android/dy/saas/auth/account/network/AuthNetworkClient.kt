// Stand-in for the Douyin (ByteDance) sign-in SDK (not served): the HTTP client of the token calls, on OkHttp.
package com.bytedance.android.dy.saas.auth.account.network

import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request

object AuthNetworkClient {
    private val client = OkHttpClient()

    /** Sends a GET to url with params as request headers; the answer goes to callback. */
    fun doGet(url: String, params: Map<String, String>? = null, callback: Callback) {
        val builder = Request.Builder().url(url)
        params?.forEach { (k, v) -> builder.header(k, v) }
        client.newCall(builder.build()).enqueue(callback)
    }
}
