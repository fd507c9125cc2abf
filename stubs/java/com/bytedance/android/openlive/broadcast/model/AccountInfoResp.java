// Stand-in for the ByteDance (Douyin) open-live SDK (not served): the signed-in account's nickname and avatars.
package com.bytedance.android.openlive.broadcast.model;

public class AccountInfoResp extends BaseResponse {
    public String nickName;
    public String avatarThumb;
    public String avatarMedium;
    public String avatarLarge;

    public String getNickName() {
        return nickName;
    }

    public String getAvatarThumb() {
        return avatarThumb;
    }

    public String getAvatarLarge() {
        return avatarLarge;
    }
}
