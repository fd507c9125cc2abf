package app.listener;

import account.ContentInfo;
import android.graphics.Bitmap;

/**
 * 位图监听接口
 */
public interface BitmapListener {
    /**
     * 内容加载回调
     */
    void onContentLoaded(ContentInfo position);

    /**
     * 位图加载回调
     * @param bitmap 位图
     * @param result 结果
     */
    void onBitmapLoaded(Bitmap bitmap, String result, String msgType);
}
