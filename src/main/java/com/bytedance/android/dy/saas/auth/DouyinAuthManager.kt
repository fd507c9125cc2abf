/*
 * Runs an authorization flow. init stores the application and client key, configures
 * OpenApiFactory and TokenHelper, and must run first, since requestAuth and refreshToken throw
 * IllegalAccessException while the key is null or empty. Auth and refresh requests go to
 * AccountManager with the caller's callback, while fetchToken and saveToken go through
 * TokenHelper.
 */
package com.bytedance.android.dy.saas.auth

import android.app.Activity
import android.app.Application

import com.bytedance.android.dy.saas.auth.account.AccountManager
import com.bytedance.android.dy.saas.auth.account.AuthConfig
import com.bytedance.android.dy.saas.auth.account.TokenHelper
import com.bytedance.android.dy.saas.auth.handler.DefaultDouyinAuthorizeActivity
import com.bytedance.android.dy.saas.auth.utils.EncryptUtils

import openapi.OpenApiConfig
import openapi.OpenApiFactory

object DouyinAuthManager {

    private var clientKey: String? = null
    private var context: Application? = null

    fun init(context: Application, clientKey: String) {
        this.context = context
        this.clientKey = clientKey
        OpenApiFactory.init(OpenApiConfig(clientKey))
        // TokenHelper receives the first five hex characters of the key's SHA-1 digest rather than
        // the key itself.
        TokenHelper.init(context, EncryptUtils.sha1Hex(clientKey).substring(0, 5))
    }

    fun requestAuth(
        activity: Activity,
        callback: AuthCallback?,
        scope: String = "user_info",
        redirectUri: String? = DefaultDouyinAuthorizeActivity::class.qualifiedName
    ) {
        if (clientKey.isNullOrEmpty()) {
            throw IllegalAccessException("clientKey can not be empty")
        }
        // An explicit null redirectUri throws here; the default is
        // DefaultDouyinAuthorizeActivity's qualified name.
        val config = AuthConfig(clientKey!!, scope, redirectUri!!)
        AccountManager.requestAuth(activity, config, callback)
    }

    fun fetchToken(): Token? {
        val token = TokenHelper.fetchToken()
        // A token lacking either accessToken or openId counts as absent, so callers get null
        // rather than a partial token.
        return if (token.accessToken.isNullOrEmpty() || token.openId.isNullOrEmpty()) {
            null
        } else {
            token
        }

    }

    @Throws(IllegalAccessException::class)
    fun refreshToken(refreshToken: String, callback: AuthCallback?) {
        if (clientKey.isNullOrEmpty()) {
            throw IllegalAccessException("clientKey can not be empty")
        }
        AccountManager.refreshToken(refreshToken, clientKey!!, callback)
    }

    fun saveToken(token: Token?) {
        TokenHelper.saveToken(token)
    }
}
