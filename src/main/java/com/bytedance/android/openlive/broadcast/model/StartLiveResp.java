/*
 * Result of starting a live room: numeric and open room ids, push address, and extra JSON whose
 * func_switch holds UI switches.
 */
package com.bytedance.android.openlive.broadcast.model;

import org.json.JSONObject;

public class StartLiveResp extends BaseResponse {

  //开播开放能力下发的直播间房间号
  public Long roomid;
  //开播开放能力下发的直播间房间号open_room_id
  public String openRoomId;
  //开播扩展信息，含 func_switch 配置
  public JSONObject createExtra;
  //推流地址
  public String rtmpPushUrl;

  public String getOpenRoomId() {
    return openRoomId;
  }

  public String getRtmpPushUrl() {
    return rtmpPushUrl;
  }

}
