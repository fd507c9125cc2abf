package app.listener;

import com.hm.live.greendao.PicLayerInfo;

/**
 * 图层监听接口: the download and unzip results of a layer template (ListenerHub2, DownloadPicLayerUnzipTask).
 */
public interface PicLayerListener4 {
    /**
     * Unzipping failed (ListenerHub2.notifyLayerAdded); status is the message.
     * @param mediaInfo 图层信息
     * @param status 状态
     */
    void onItemDeleted(PicLayerInfo mediaInfo, String status);
    /**
     * Unzipped (notifyLayerUpdated); status is the layer file's path.
     */
    void onItemUpdated(PicLayerInfo mediaInfo, String status);
    /**
     * Download failed or stopped (notifyLayerNamed); status is the message, null when stopped.
     */
    void onItemUnpublished(PicLayerInfo mediaInfo, String status);
    /**
     * Downloaded, unzipping starts (notifyLayerMoved); status is the zip's path.
     */
    void onItemRemoved(PicLayerInfo mediaInfo, String status);
    /**
     * 图层下载进度回调 (notifyLayerProgress)
     * @param mediaInfo 图层信息
     */
    void onItemProgress(PicLayerInfo mediaInfo, int one);
}
