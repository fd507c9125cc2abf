package app.listener;

import com.hm.live.greendao.PicLayerInfo;

/**
 * 图层监听接口
 */
public interface PicLayerListener4 {
    /**
     * 图层回调
     * @param mediaInfo 图层信息
     * @param status 状态
     */
    void onPicLayerA(PicLayerInfo mediaInfo, String status);
    /**
     * Same parameters as onPicLayerA. None has a default body, so every implementer must provide
     * all four.
     */
    void onPicLayerB(PicLayerInfo mediaInfo, String status);
    void onPicLayerC(PicLayerInfo mediaInfo, String status);
    void onPicLayerD(PicLayerInfo mediaInfo, String status);

    /**
     * 图层模式回调
     * @param mediaInfo 图层信息
     */
    void onPicLayerMode(PicLayerInfo mediaInfo, int one);
}
