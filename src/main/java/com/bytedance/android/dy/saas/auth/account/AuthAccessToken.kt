/*
 * Gson maps the token payload onto AuthAccessToken, reading snake_case keys through
 * @SerializedName.
 */
package com.bytedance.android.dy.saas.auth.account

import com.google.gson.annotations.SerializedName

/**
 * Absent keys leave nullable fields null; expiry fields are seconds, converted later by
 * convertExpiresAt.
 */
class AuthAccessToken(
    @SerializedName("refresh_token")
    val refreshToken: String?,

    @SerializedName("scope")
    val scope: String?,

    @SerializedName("access_token")
    val accessToken: String?,

    @SerializedName("description")
    val description: String,

    @SerializedName("error_code")
    val errorCode: Long?,

    @SerializedName("expires_in")
    val expiresIn: Long?,

    @SerializedName("open_id")
    val openId: String?,

    @SerializedName("refresh_expires_in")
    val refreshExpiresIn: Long?
)
