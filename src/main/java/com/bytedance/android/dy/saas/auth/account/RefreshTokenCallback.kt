/*
 * Handles the OkHttp reply to a refresh-token request the same way AccessTokenCallback handles the
 * code exchange, with one extra outcome. The body is parsed by the shared Gson into a response
 * wrapper, and its data is parsed into RefreshToken. A valid token is saved and reported,
 * error_code 10010 goes to onRefreshTokenExpired, and the other checked cases cancel. Results go
 * through callBackAndSetNull, which clears AccountManager's pending callback after delivery.
 */
package com.bytedance.android.dy.saas.auth.account

import com.bytedance.android.dy.saas.auth.Token
import com.bytedance.android.dy.saas.auth.account.AccountManager.callBackAndSetNull
import com.bytedance.android.dy.saas.auth.account.AccountManager.convertExpiresAt
import com.bytedance.android.dy.saas.auth.account.AccountManager.currentAuthCallback
import com.bytedance.android.dy.saas.auth.account.AccountManager.gson

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class RefreshTokenCallback internal constructor() : Callback {
    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
        callBackAndSetNull {
            currentAuthCallback?.onCancel("refreshAccessToken error : $e")
        }
    }

    /**
     * Uses the same checks as AccessTokenCallback: success status, data present, error_code 0 and
     * a non-empty access token. A null body or data goes to onCancel.
     */
    override fun onResponse(call: Call, response: Response) {
        if (response.isSuccessful) {
            val responseString = response.body()?.string()
            (responseString ?: "").let {
                val responseBean = gson.fromJson(it, RefreshTokenResponse::class.java)
                val data = responseBean?.data
                if (null != data) {
                    val tokenBean = gson.fromJson(data, RefreshToken::class.java)
                    // A null error_code fails here and, not being 10010, falls through to the
                    // generic cancel.
                    if (null != tokenBean?.errorCode && tokenBean.errorCode == 0L) {
                        if (tokenBean.accessToken?.isNotEmpty() == true) {
                            val authToken = Token(
                                accessToken = tokenBean.accessToken,
                                openId = tokenBean.openId,
                                expireAt = convertExpiresAt(tokenBean.expiresIn),
                                refreshTokenExpireAt = convertExpiresAt(tokenBean.refreshExpiresIn),
                                refreshToken = tokenBean.refreshToken
                            )
                            TokenHelper.saveToken(authToken)
                            callBackAndSetNull {
                                // A refresh has no channel, so onAuth always gets an empty string
                                // here.
                                currentAuthCallback?.onAuth(authToken, "")
                            }
                        } else {
                            callBackAndSetNull {
                                currentAuthCallback?.onCancel("refreshAccessToken token is null :${tokenBean.accessToken}")
                            }
                        }
                    } else if (tokenBean?.errorCode == 10010L) {
                        // 10010: the refresh token itself has expired
                        callBackAndSetNull {
                            currentAuthCallback?.onRefreshTokenExpired()
                        }
                    } else {
                        // Reached for any non-zero code other than 10010 and for a missing one;
                        // for example, error_code 5 gives "refreshAccessToken errorCode : 5".
                        callBackAndSetNull {
                            currentAuthCallback?.onCancel("refreshAccessToken errorCode : ${tokenBean?.errorCode}")
                        }
                    }
                } else {
                    callBackAndSetNull {
                        currentAuthCallback?.onCancel("refreshAccessToken data is null")
                    }
                }
            }
        } else {
            // The unread body is closed here; the success path closes it through string().
            response.close()
            callBackAndSetNull {
                currentAuthCallback?.onCancel("refreshAccessToken response is fail")
            }
        }
    }
}
