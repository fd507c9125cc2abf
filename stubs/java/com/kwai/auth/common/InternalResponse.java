// Stand-in for the Kwai open SDK (sign-in service, not served by any registry): the answer to
// an authorization request, holding the authorization code.
package com.kwai.auth.common;

public class InternalResponse {
    private final String code;
    private final int errorCode;
    private final String errorMsg;

    public InternalResponse(String code, int errorCode, String errorMsg) {
        this.code = code;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getCode() {
        return code;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
