/*
 * Runs the sign-in and token-refresh flows as a singleton that holds one pending AuthCallback.
 * requestAuth stores the config and callback and starts authorization. onAuthCodeUpdate then
 * exchanges the returned code through AccessTokenCallback, while refreshToken sends a request
 * handled by RefreshTokenCallback. Both handlers read currentAuthCallback and report through
 * callBackAndSetNull, so a new request replaces any callback still waiting.
 */
package com.bytedance.android.dy.saas.auth.account

import android.app.Activity

import com.bytedance.android.dy.saas.auth.AuthCallback
import com.bytedance.android.dy.saas.auth.account.network.AuthNetworkClient
import com.bytedance.sdk.open.aweme.authorize.model.Authorization
import com.google.gson.Gson

import openapi.OpenApiFactory

object AccountManager {

    private const val GET_ACCESS_TOKEN_PATH = "https://webcast-open.douyin.com/webcast/openapi/oauth/"
    private const val REFRESH_TOKEN_PATH = "https://open.douyin.com/oauth/refresh_token/"
    private var authConfig: AuthConfig? = null
    internal var currentAuthCallback: AuthCallback? = null

    internal val gson = Gson()

    private fun getAccessToken(code: String, clientKey: String, authChannel: String?) {
        val url =
            "$GET_ACCESS_TOKEN_PATH?client_key=$clientKey&code=$code&grant_type=authorization_code"
        val paramMap = mapOf(
            "clientkey" to clientKey
        )
        val getAccessTokenCallback = AccessTokenCallback(authChannel)
        AuthNetworkClient.doGet(url, paramMap, getAccessTokenCallback)
    }

    fun onAuthCodeUpdate(code: String? = null, errorMsg: String? = "", authChannel: String? = "") {
        // An absent code cancels at once, and a non-empty channel is appended after a literal $;
        // for example, errorMsg "denied" and channel "x" give "...: denied$x".
        if (null == code || code.isEmpty()) {
            callBackAndSetNull {
                var cancel = "onAuthCodeUpdate authCode is null : $errorMsg"
                if (authChannel != null && authChannel.isNotEmpty()) {
                    cancel =
                        "onAuthCodeUpdate authCode is null : $errorMsg$$authChannel"
                }
                currentAuthCallback?.onCancel(cancel)
            }
            return
        }
        // Without a prior requestAuth, or with a null clientKey, no request is sent and the
        // callback stays registered without being called.
        authConfig?.let {
            authConfig?.clientKey?.let { clientKey ->
                getAccessToken(code, clientKey, authChannel)
            }
        }
    }

    /**
     * Adds expiresIn seconds to the current time in milliseconds, so 7200 at now=1,000,000 gives
     * 1,000,000 + 7,200,000 = 8,200,000; null gives 0.
     */
    internal fun convertExpiresAt(expiresIn: Long?)
            = expiresIn?.let { System.currentTimeMillis() + expiresIn * 1000 } ?: 0L

    private fun refreshAccessToken(refreshToken: String, clientKey: String) {
        val url =
            "$REFRESH_TOKEN_PATH?client_key=$clientKey&grant_type=refresh_token&refresh_token=$refreshToken"
        val getRefreshTokenCallback = RefreshTokenCallback()
        AuthNetworkClient.doGet(url, callback = getRefreshTokenCallback)
    }

    fun refreshToken(refreshToken: String, clientKey: String, authCallback: AuthCallback?) {
        this.currentAuthCallback = authCallback
        refreshAccessToken(refreshToken, clientKey)
    }

    fun requestAuth(activity: Activity, authConfig: AuthConfig, authCallback: AuthCallback?) {
        this.authConfig = authConfig
        this.currentAuthCallback = authCallback
        val h = OpenApiFactory.create(activity)
        val request = Authorization.Request().apply {
            scope = authConfig.scope
            state = "ww"
            callerLocalEntry = authConfig.callerLocalEntry
        }
        h.authorize(request)
    }

    internal fun callBackAndSetNull(callBack: () -> Unit) {
        // The callback runs before the field is cleared, so it can still read currentAuthCallback;
        // results arriving later find null and are dropped by the safe calls.
        callBack()
        currentAuthCallback = null
    }
}
