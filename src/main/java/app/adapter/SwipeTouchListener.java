/*
 * Turns raw touch events into one-shot swipe callbacks. ACTION_DOWN records the start point, and
 * each ACTION_MOVE compares the offset from it against threshold. If the triggered flag is set and
 * the direction filter allows it, the move calls the SwipeListener once and clears the flag. The
 * flag starts false, so setTriggered(true) must be called before any swipe can fire. UP, CANCEL
 * and a second finger also clear it. onTouch always returns false, so the view still receives
 * every event.
 */
package app.adapter;

import android.view.MotionEvent;
import android.view.View;

public class SwipeTouchListener implements View.OnTouchListener{

    /**
     * Touch point of the last ACTION_DOWN in view coordinates; every MOVE offset is measured from
     * here.
     */
    float startX,startY;
    /**
     * Minimum offset in pixels along one axis; the comparison is strict, so an offset of exactly
     * 30 does not fire.
     */
    int threshold = 30;
    /**
     * Cleared after a callback fires, so each arming reports at most one swipe, even when a single
     * move passes the threshold on both axes.
     */
    boolean triggered =false;
    private Object tag;
    SwipeListener listener;
    /**
     * Optional filter: null allows all four directions, lr allows only left and right, and tb
     * allows only top and bottom.
     */
    SwipeListener.Direction direction;

    /**
     * <ul>
     *     <li>LEFT: 左滑</li>
     *     <li>RIGHT: 右划</li>
     *     <li>TOP: 上滑</li>
     *     <li>BOTTOM: 下滑</li>
     *     <li>LR: 左右</li>
     *     <li>TB: 上下</li>
     * </ul>
     */
    public static interface SwipeListener{

        /**
         * <ul>
         *     <li>LEFT: 左滑</li>
         *     <li>RIGHT: 右划</li>
         *     <li>TOP: 上滑</li>
         *     <li>BOTTOM: 下滑</li>
         *     <li>LR: 左右</li>
         *     <li>TB: 上下</li>
         * </ul>
         */
        public static enum Direction{
            /**
             * 左滑
             */
            left,
            /**
             * 右划
             */
            right,
            /**
             * 上滑
             */
            top,
            /**
             * 下滑
             */
            bottom,
            /**
             * 左右
             */
            lr,
            /**
             * 上下
             */
            tb
        }

        /**
         * 滑动事件
         * @param direction LEFT: 左滑; RIGHT: 右划; TOP: 上滑; BOTTOM: 下滑; LR: 左右; TB: 上下;
         */
        void onSwipe(Direction direction);
    }

    /**
     * 获取当前View中存储的--对象
     * @return tag
     */
    public Object getTag(){
        return this.tag;
    }

    /**
     * 设置当前View中存储的--对象
     * @param tag tag
     */
    public void setTag(Object tag){
        this.tag = tag;
    }

    /**
     * 设置滑动事件响应的阀值,默认30
     * @param threshold 阀值
     */
    public void setThreshold(int threshold){
        this.threshold = threshold;
    }

    /**
     * 设置是否响应滑动事件，默认false
     * <p>通过手势模式中判断是否为滑动手势时触发该方法</p>
     * @param triggered flag
     */
    public void setTriggered(boolean triggered){
        this.triggered = triggered;
    }

    /**
     * 设置控制方向
     * <ul>
     *     <li>LEFT: 左滑</li>
     *     <li>RIGHT: 右划</li>
     *     <li>TOP: 上滑</li>
     *     <li>BOTTOM: 下滑</li>
     *     <li>LR: 左右</li>
     *     <li>TB: 上下</li>
     * </ul>
     * @param direction 方向
     */
    public void setDirection(SwipeListener.Direction direction){
        this.direction = direction;
    }

    /**
     * 滑动事件监听器
     * @param listener 回调函数
     */
    public void setListener(SwipeListener listener){
        this.listener = listener;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Masking strips the pointer index, so multi-touch actions match the plain constants.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                triggered =false;
                break;

            case MotionEvent.ACTION_MOVE:
                float nowX = event.getX();
                float nowY = event.getY();
                // Example: start x 100 and current x 135 with threshold 30 gives 35 > 30, so right
                // fires if armed and allowed. The checks run in the order right, left, down, up,
                // and the first one to fire disarms the rest.
                if ((nowX - startX) > threshold && listener != null && triggered && canMoveRight()) {
                    listener.onSwipe(SwipeListener.Direction.right);
                    triggered = false;
                }
                if ((nowX - startX) < -threshold && listener != null && triggered && canMoveLeft()) {
                    listener.onSwipe(SwipeListener.Direction.left);
                    triggered = false;
                }
                if ((nowY - startY) > threshold && listener != null && triggered && canMoveDown()) {
                    listener.onSwipe(SwipeListener.Direction.bottom);
                    triggered = false;
                }
                if ((nowY - startY) < -threshold && listener != null && triggered && canMoveUp()) {
                    listener.onSwipe(SwipeListener.Direction.top);
                    triggered = false;
                }
                break;
            // A second finger disarms the listener, so a multi-touch gesture is not read as a
            // swipe.
            case MotionEvent.ACTION_POINTER_DOWN:
                triggered =false;
                break;
        }

        return false;
    }

    /**
     * Each check passes its own direction, the matching axis pair, or any direction when no filter
     * is set.
     */
    private boolean canMoveRight() {
        return direction == null || direction == SwipeListener.Direction.right
                || direction == SwipeListener.Direction.lr;
    }

    private boolean canMoveLeft() {
        return direction == null || direction == SwipeListener.Direction.left
                || direction == SwipeListener.Direction.lr;
    }

    private boolean canMoveDown() {
        return direction == null || direction == SwipeListener.Direction.bottom
                || direction == SwipeListener.Direction.tb;
    }

    private boolean canMoveUp() {
        return direction == null || direction == SwipeListener.Direction.top
                || direction == SwipeListener.Direction.tb;
    }
}
