// Stand-in for the ByteDance (Douyin) open-live SDK (not served): the status code and prompt text of an answer.
package com.bytedance.android.openlive.broadcast.model;

public class BaseResponse {
    public int statusCode;
    public String prompts;

    public int getStatusCode() {
        return statusCode;
    }

    public String getPrompts() {
        return prompts;
    }
}
