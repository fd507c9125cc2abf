/*
 * Holds access and refresh token values; expiry fields default to 0.
 */
package com.bytedance.android.dy.saas.auth

data class Token(
    val accessToken: String?,
    val openId: String?,
    val expireAt: Long = 0,
    val refreshTokenExpireAt: Long = 0,
    val refreshToken: String? = ""
)
