// Stand-in for the ByteDance (Douyin) open-live SDK (not served): the answer to ending a room.
package com.bytedance.android.openlive.broadcast.model;

public class EndLiveResp extends BaseResponse {
}
