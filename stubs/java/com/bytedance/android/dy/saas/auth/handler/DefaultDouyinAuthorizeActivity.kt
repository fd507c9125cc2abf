// Stand-in for the Douyin (ByteDance) sign-in SDK (not served): the activity that receives the answer of an authorization and hands its code
// (or its error) to AccountManager.
package com.bytedance.android.dy.saas.auth.handler

import android.app.Activity
import android.os.Bundle

import com.bytedance.android.dy.saas.auth.account.AccountManager
import com.bytedance.sdk.open.aweme.authorize.model.Authorization

class DefaultDouyinAuthorizeActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val code = intent.getStringExtra(Authorization.EXTRA_AUTH_CODE)
        val error = intent.getStringExtra(Authorization.EXTRA_ERROR_MSG)
        AccountManager.onAuthCodeUpdate(code, error, "")
        finish()
    }
}
