/*
 * Handles the OkHttp reply to the authorization-code exchange. The body is parsed with the shared
 * Gson instance into a response wrapper, and that wrapper's data is parsed into AuthAccessToken. A
 * valid token becomes a Token with absolute expiry times, is saved through TokenHelper and is
 * passed to onAuth with the channel given at construction; each checked failure ends in onCancel
 * with a message. Results go through callBackAndSetNull, so AccountManager's pending callback is
 * cleared once one is delivered.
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

/**
 * authChannel is only carried through to onAuth and plays no part in parsing.
 */
class AccessTokenCallback internal constructor(private val authChannel: String?) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
        callBackAndSetNull {
            currentAuthCallback?.onCancel("getAccessToken error : $e")
        }
    }

    /**
     * Success needs an HTTP success status, a data field, error_code exactly 0 and a non-empty
     * access token. If the body or data is null, onCancel is called.
     */
    override fun onResponse(call: Call, response: Response) {
        if (response.isSuccessful) {
            val responseString = response.body()?.string()
            responseString?.let {
                val responseBean = gson.fromJson(it, AuthAccessTokenResponse::class.java)
                val data = responseBean?.data
                if (null != data) {
                    val accessTokenBean = gson.fromJson(data, AuthAccessToken::class.java)
                    // A missing error_code fails this check just as a non-zero one does, and both
                    // reach the api-error branch; for example, error_code 5 yields a message
                    // carrying the description and 5.
                    if (null != accessTokenBean?.errorCode && accessTokenBean.errorCode == 0L) {
                        // Comparing with true treats a null token the same as an empty one.
                        if (accessTokenBean.accessToken?.isNotEmpty() == true) {
                            // expires_in and refresh_expires_in are seconds from now;
                            // convertExpiresAt turns them into epoch milliseconds, or 0 when
                            // absent.
                            val authToken = Token(
                                accessToken = accessTokenBean.accessToken,
                                openId = accessTokenBean.openId,
                                expireAt = convertExpiresAt(accessTokenBean.expiresIn),
                                refreshTokenExpireAt = convertExpiresAt(accessTokenBean.refreshExpiresIn),
                                refreshToken = accessTokenBean.refreshToken
                            )
                            TokenHelper.saveToken(authToken)
                            callBackAndSetNull {
                                currentAuthCallback?.onAuth(authToken, authChannel)
                            }
                        } else {
                            callBackAndSetNull {
                                currentAuthCallback?.onCancel("getAccessToken token is null :${accessTokenBean.accessToken}")
                            }
                        }

                    } else {
                        callBackAndSetNull {
                            currentAuthCallback?.onCancel("getAccessToken api error :${accessTokenBean?.description}, 错误码：${accessTokenBean?.errorCode}")
                        }
                    }
                } else {
                    callBackAndSetNull {
                        currentAuthCallback?.onCancel("getAccessToken data is null")
                    }
                }
            } ?: callBackAndSetNull {
                currentAuthCallback?.onCancel("getAccessToken response body is null")
            }
        } else {
            // Only this branch closes the response explicitly; on success, OkHttp's string() reads
            // the body to the end and closes it.
            response.close()
            callBackAndSetNull {
                currentAuthCallback?.onCancel("getAccessToken response is fail")
            }
        }
    }

}
