package app.listener;

import android.graphics.Bitmap;

/**
 * 图片监听接口
 */
public interface ImageListener {
    /**
     * 图片回调
     * @param message 消息
     */
    void onImageLoaded(String message);

    /**
     * 位图回调
     */
    void onBitmapReceived(Bitmap parcelable);
}
