// Stand-in for the Douyin (ByteDance) sign-in SDK (not served): keeps the signed-in token in the app's preferences (one file per client key prefix).
package com.bytedance.android.dy.saas.auth.account

import android.content.Context
import android.content.SharedPreferences

import com.bytedance.android.dy.saas.auth.Token

object TokenHelper {
    private var prefs: SharedPreferences? = null

    @Synchronized
    fun init(context: Context, keyPrefix: String) {
        prefs = context.getSharedPreferences("dy_auth_token_$keyPrefix", Context.MODE_PRIVATE)
    }

    /** The stored token; its fields are null or 0 when none is stored. */
    @Synchronized
    fun fetchToken(): Token {
        val p = prefs ?: return Token(null, null)
        return Token(
            p.getString("access_token", null), p.getString("open_id", null),
            p.getLong("access_expires_at", 0L), p.getLong("refresh_expires_at", 0L),
            p.getString("refresh_token", null)
        )
    }

    /** Stores the token; null forgets it. */
    @Synchronized
    fun saveToken(token: Token?) {
        val e = prefs?.edit()?.clear() ?: return
        if (token != null) {
            e.putString("access_token", token.accessToken)
                .putString("open_id", token.openId)
                .putLong("access_expires_at", token.expireAt)
                .putLong("refresh_expires_at", token.refreshTokenExpireAt)
                .putString("refresh_token", token.refreshToken)
        }
        e.apply()
    }
}
