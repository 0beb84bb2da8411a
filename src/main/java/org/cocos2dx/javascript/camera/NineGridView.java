/*
 * Draws a 3×3 grid of thin, translucent white lines over its own area. onMeasure records the
 * measured size and one third of each side. onDraw then draws two horizontal and two vertical
 * lines at one third and two thirds, so the grid follows the latest measurement.
 */
package org.cocos2dx.javascript.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 拍照题九宫格自定义view
 */
public class NineGridView extends View {

    // 线宽
    private static final float STROKE_WIDTH_DP = 0.5f;
    // 每格的宽高，横竖各均分为三份
    private int mGridWidth = 0;
    private int mGridHeight = 0;
    private int mWidth = 0;
    private int mHeight = 0;
    private Paint mPaint = new Paint();
    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#CCFFFFFF"));
        // The stroke width is given in dp and converted to pixels, so 0.5 dp becomes 1 px at
        // density 2.0.
        mPaint.setStrokeWidth(ViewUtil.dip2px(context, STROKE_WIDTH_DP));
    }

    public NineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.parseColor("#CCFFFFFF"));
        mPaint.setStrokeWidth(ViewUtil.dip2px(context, STROKE_WIDTH_DP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // canvas.drawLine(startX,startY,stopX,stopY,paint)的参数分别代表的意思是
        // 1.画笔的起点X坐标位置，2.画笔的起点Y坐标位置，3.画笔的终点X坐标位置，4.画笔的终点Y坐标位置，5.Paint画笔

        for (int i = 0; i < 2; i++) {
            // Iteration i = 0 draws the lines at one third and i = 1 draws them at two thirds,
            // with each line spanning the full width or height.
            canvas.drawLine(0, mGridHeight * (i + 1), mWidth, mGridHeight * (i + 1), mPaint);
            canvas.drawLine(mGridWidth * (i + 1), 0, mGridWidth * (i + 1), mHeight, mPaint);

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        // Integer division truncates. A width of 1000 gives 333, so the lines fall at 333 and 666.
        mGridWidth = mWidth / 3;
        mGridHeight = mHeight / 3;
    }

}
