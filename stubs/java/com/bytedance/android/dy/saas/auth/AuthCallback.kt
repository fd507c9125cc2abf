// Stand-in for the Douyin (ByteDance) sign-in SDK (not served): the answer to a sign-in or token refresh.
package com.bytedance.android.dy.saas.auth

interface AuthCallback {
    fun onAuth(token: Token, authChannel: String?)

    fun onRefreshTokenExpired()

    fun onCancel(errorMsg: String?)
}
