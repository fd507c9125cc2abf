/*
 * A TextView that, while xIsMove is true, draws shotText with a growing left shift on each frame
 * before the normal text is drawn; stopScroll turns this off and redraws.
 */
package com.hm.live.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自定义文字滚动
 *
 */
@SuppressLint("AppCompatCustomView")
public class AutoText extends TextView{	
	private double xScrollSpeed;	
	private float xHide=0;
	private float mMeasuredHeight,mMeasuredWidth=0;
	private float xMoveStep=0;
	private float x=0;
	private float xMove=0;
	private float xMoveTo=15;
	private boolean xIsMove=false;
	/** 画笔 */
	private Paint paint=null;
	private String shotText="";
	/**
	 * 构造方法
	 * @param context 上下文
	 * @param attrs
	 */
    public AutoText(Context context, AttributeSet attrs) {  
    	super(context, attrs); 
    }
    
    /** 停止滚动 */
    public void stopScroll(){
    	xIsMove=false;
    	invalidate();
    }
    
    /**
     *  绘制文字
     */  
    @Override  
    protected void onDraw(Canvas canvas) {
    	if (xIsMove){
        	canvas.drawText(shotText, x-xMove, mMeasuredHeight,paint);
        	// Each frame moves the text left by xScrollSpeed; once xMove exceeds xMoveTo it snaps
        	// back to xMoveStep. For example, speed 4, xMoveTo 15 and step 0 give 0, 4, 8, 12,
        	// then 16 resets to 0.
        	xMove=(float)(xMove+xScrollSpeed);
        	if (xMove>xMoveTo){
        		xMove=xMoveStep;
        	}
    		// Redraw requests continue only while scrolling is on.
    		invalidate();
        }    	
    	super.onDraw(canvas); // 此句必有, 否则父类无法绘图	
    }
}
