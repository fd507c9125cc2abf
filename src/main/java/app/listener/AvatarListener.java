package app.listener;

import app.media.MediaItem;

/**
 * 头像监听接口
 */
public interface AvatarListener {
    /**
     * 头像回调
     * @param mediaItem 媒体项目
     */
    void onAvatarLoaded(MediaItem mediaItem);
}
