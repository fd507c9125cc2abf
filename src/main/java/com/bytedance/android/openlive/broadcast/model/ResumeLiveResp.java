/*
 * Result of resuming a live room: its room id and push address.
 */
package com.bytedance.android.openlive.broadcast.model;

public class ResumeLiveResp extends BaseResponse {


  //恢复直播的直播间房间号
  public Long roomid;

  //恢复直播的推流地址
  public String pushUrl;


}
