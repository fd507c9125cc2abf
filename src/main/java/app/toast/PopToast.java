/*
 * Shows a floating text banner in an overlay window and removes it after a delay. One lazily
 * created instance holds the window, view and state. showTextFor clamps the duration,
 * displayWindow either reuses the shown view or builds and attaches a new one, and updateText sets
 * the text and schedules message 0x4001, whose handling calls removeWindow. While the showing flag
 * is true, new text replaces the old and restarts the timer instead of adding a second view.
 */
package app.toast;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hm.live.R;

import app.util2.ScreenUtils;

import app.util3.HmLogger;

/**
 * 飘文字
 *
 */

public class PopToast {
    private static final String TAG = "l9.a";

    private WindowManager windowManager;
    private LinearLayout toastView;
    private TextView textView;
    private WindowManager.LayoutParams layoutParams;

    /**
     * True from the moment displayWindow starts adding the view until removeWindow runs; it is set
     * even if both addView attempts fail.
     */
    private boolean showing = false;
    private String text;
    private static PopToast instance;
    //屏幕宽度
    private int offsetX;

    /**
     * Only the context passed on the first getInstance call is kept; later contexts are ignored.
     */
    private Context context;

    private PopToast(Context context) {
        this.context = context;
    }

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates the instance, and removal runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0x4001) {
                removeWindow();
            }
        }
    };

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized PopToast getInstance(Context context) {
        if (instance == null) {
            instance = new PopToast(context);
        }

        return instance;
    }

    /**
     * Reset to 5000 after each scheduled removal; showTextFor overwrites it before every show.
     */
    private long duration = 5000;

    /**
     * 显示提示信息
     *
     * @param text
     */
    public void showText(String text) {
        this.showTextFor(text, 5000);
    }

    /**
     * 显示提示信息
     *
     * @param text
     * @param duration:显示时长（毫秒为单位，负数按5秒，最大10秒）
     */
    public void showTextFor(String text, long duration) {
        this.text = text;

        // Clamping example: -1 becomes 5000, 15000 becomes 10000, and 3000 stays 3000.
        if (duration < 0) {
            duration = 5000;
        } else if (duration > 10000) {
            duration = 10000;
        }
        this.duration = duration;

        // Errors as well as exceptions are caught, so a failure to create the overlay does not
        // reach the caller.
        try {
            this.displayWindow();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
    }

    final private  void displayWindow() {
        // A call while the banner is visible only swaps the text and restarts the timer.
        if (showing  && toastView != null) {
            this.updateText();
            return;
        }
        if (this.text == null || "".equals(this.text)) {
            return;
        }
        showing = true;

        offsetX = ScreenUtils.getScreenWidth(this.context);
        layoutParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);

        // 设置window type
        int Build_VERSION_SDK_INT = Build.VERSION.SDK_INT;
        // Android 7.0 and 7.1 (API 24 and 25) use TYPE_PHONE; other versions start with
        // TYPE_TOAST.
        if (Build_VERSION_SDK_INT == Build.VERSION_CODES.N ||
                Build_VERSION_SDK_INT == Build.VERSION_CODES.N_MR1) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        // 设置像素格式
        layoutParams.format = PixelFormat.RGBA_8888;
        // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // 设置窗口初始停靠位置
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        // With RIGHT gravity, x is an offset from the right edge; here it is set to the full
        // screen width.
        layoutParams.x = offsetX;
        layoutParams.y = 0;
        // 设置悬浮窗口长宽数据
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        LayoutInflater lf = LayoutInflater.from(this.context);
        toastView = (LinearLayout) lf.inflate(
                R.layout.dialog_pop_toast, null);

        textView = (TextView) toastView
                .findViewById(R.id.pop_toast_txt);

        try {
            windowManager.addView(toastView, layoutParams);
        } catch (Exception ex) {
            // If the first add is rejected, it retries once as TYPE_PHONE; a second failure is
            // ignored.
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            try {
                windowManager.addView(toastView, layoutParams);
            } catch (Exception ee) {
                //不处理
            }
        }

        this.updateText();
    }

    private void updateText() {
        if (this.text != null && !"".equals(this.text)) {
            // Cancels any pending removal so that the new duration counts from now.
            this.handler.removeMessages(0x4001);
            this.textView.setText(this.text);

            this.handler.sendEmptyMessageDelayed(0x4001, duration);
            duration = 5000;
        } else {
            this.handler.removeMessages(0x4001);
        }
    }

    private  void removeWindow() {
        if (!showing || windowManager == null || toastView == null) {
            return;
        }
        HmLogger.logDebug(TAG, " pop remove Window View");
        // Cleared before removeView so the next show builds a fresh view even if removal throws.
        showing = false;
        try {
            windowManager.removeView(toastView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
