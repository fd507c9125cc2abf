/*
 * A FrameLayout that inflates a layout holding a Grand2BoardTouchView with id board, and passes
 * that view's touch callbacks on to an outer listener. While a finger is down, a TimerHelper calls
 * saveRecord every 150 ms, and a last saveRecord runs when the touch ends. saveRecord reaches the
 * board's record only when the application's service is present.
 */
package com.hm.live.ui.widgets.boardtouch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.hm.live.R;
import com.hm.live.ui.application.SnApplication;

import app.util3.TimerHelper;

public class Grand2BoardTouchLayout extends FrameLayout{
    boolean longPressed = false;
    Grand2BoardTouchView touchBoard;
    Grand2BoardTouchView.TouchListener touchListener;
    TimerHelper timer;

    public Grand2BoardTouchLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * touchBoard is set only in onFinishInflate, so this method and setSize must not be called
     * before inflation finishes.
     */
    public void clearBoard() {
        touchBoard.clear();
    }

    public void saveRecord() {
        if(SnApplication.getInstance().getSnService() != null) {
            if(touchBoard != null) {
                touchBoard.getRecord();
            }
        }
    }

    public Grand2BoardTouchView getTouchBoard() {
        return touchBoard;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        touchBoard = (Grand2BoardTouchView) findViewById(R.id.board);
        // This layout takes over the board's listener. Outside code registers through this
        // layout's setiTouchBoard, and each callback forwards to that listener after doing its own
        // work.
        touchBoard.setiTouchBoard(new Grand2BoardTouchView.TouchListener() {
            @Override
            public void onTouchUp() {
                // The flag is cleared before the timer is cancelled, so a timer callback that is
                // already running sees it cleared and skips the save.
                longPressed = false;
                if(timer != null) {
                    timer.cancel();
                }

                saveRecord();

                if(touchListener != null) {
                    touchListener.onTouchUp();
                }
            }

            @Override
            public void onTouchMove() {
                if(touchListener != null) {
                    touchListener.onTouchMove();
                }
            }

            @Override
            public void onTouchDown() {
                if(timer != null) {
                    longPressed = true;
                    // Fires every 150 ms, starting 150 ms after touch down, and saves only while
                    // longPressed is still true.
                    timer.scheduleRepeating(150L, 150L, new TimerHelper.TimerCallback() {
                        @Override
                        public void run() {
                            if(longPressed) {
                                saveRecord();
                            }
                        }
                    });
                }
                if(touchListener != null) {
                    touchListener.onTouchDown();
                }
            }
        });
    }

    public void setSize(int size) {
        touchBoard.setSize(size);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // touchBoard is null until inflation finishes, hence the check.
        if(touchBoard != null) {
            touchBoard.setVisibility(visibility);
        }
    }

    public void setiTouchBoard(Grand2BoardTouchView.TouchListener iTouchBoard) {
        touchListener = iTouchBoard;
    }

    public void setiTouchBoradLayout(BoardLayoutListener iTouchLayout) {
    }

    public interface BoardLayoutListener {
    }

    /**
     * Inflates with attachToRoot set to true, so the board becomes a child of this layout. The
     * timer is created here, so the null check in onTouchDown passes once the layout is built.
     */
    public Grand2BoardTouchLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.grand2_view_touch_board, this, true);
        timer = new TimerHelper();
    }
}
