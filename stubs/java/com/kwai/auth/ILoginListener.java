// Stand-in for the Kwai open SDK (sign-in service, not served by any registry): the listener
// that receives the answer to an authorization request.
package com.kwai.auth;

import com.kwai.auth.common.InternalResponse;

public interface ILoginListener {
    void onSuccess(InternalResponse response);

    void onFailed(String requestId, int errorCode, String errorMsg);

    void onCancel();
}
