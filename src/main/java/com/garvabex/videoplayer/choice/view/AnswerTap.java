/*
 * Draws the round answer button: a white circle with a soft shadow holding either the text 答题 or,
 * while the menu is open, a close bitmap centred in it. The view is always square and takes its
 * size from the offered width. onMeasure recomputes the centre that onDraw then uses. Callers
 * switch the mode through changeMenuStatus and can drop the shadow or recolour the circle. As a
 * ValueAnimator listener the view only stores a percentage and redraws.
 */
package com.garvabex.videoplayer.choice.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.garvabex.videoplayer.R;

import org.cocos2dx.javascript.camera.ViewUtil;

/**
 * @description 答题按钮
 */

class AnswerTap extends View implements ValueAnimator.AnimatorUpdateListener{
    private int mLength;
    private int mDotColor;
    /**
     * Set in onMeasure to half the measured size, and zero until the first measure.
     */
    private float mCenterX, mCenterY;
    private int mBackgroundColor;
    private Paint mPaint, mBackgroundPaint,mShadowPaint;
    private float mPercent;
    private float mMinRadius = 6.0f;
    private int mShadowColor;
    /**
     * Chooses what onDraw paints inside the circle: the close image when true, the 答题 text when
     * false.
     */
    private boolean isOpenMenu;
    private Paint answerTextPaint = new Paint();
    private Bitmap closeImage;

    public AnswerTap(Context context) {
        super(context);
        init();
    }

    public AnswerTap(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void drawBackground(Canvas canvas) {
        // The radius is half the width less 10 px, leaving a margin for the shadow blur. For a 120
        // px view that is 60 - 10 = 50. The halving is integer division and happens before the
        // subtraction.
        canvas.drawCircle(mCenterX, mCenterY, getMeasuredWidth() / 2 - 10, mBackgroundPaint);
    }

    private void init(){
        mShadowColor = Color.parseColor("#15000000");

        // A software layer is used because the circle paint carries a shadow layer, which the
        // hardware pipeline does not draw for shapes on older Android versions.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mDotColor = Color.WHITE;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(mDotColor);
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setDither(true);
        mBackgroundColor = Color.parseColor("#ffffff");
        mBackgroundPaint.setColor(mBackgroundColor);
        mBackgroundPaint.setShadowLayer(15, 0, 0, mShadowColor);


        mShadowPaint = new Paint();
            mShadowPaint.setAntiAlias(true);
            mShadowPaint.setDither(true);
            mShadowPaint.setColor(mDotColor);
            mShadowPaint.setShadowLayer(15, 0, 0, mShadowColor);


        // Decoded once here and reused by every onDraw in open mode.
        closeImage = BitmapFactory.decodeResource(getResources(), R.mipmap.close);
    }

    /**
     * Only opening is acted on. Passing false leaves the current shadow colour in place.
     */
    public void changeMenuShadow(boolean isOpen){
        if (isOpen){
            setShadowColor(Color.TRANSPARENT);
        }
    }

    /**
     * Closing the menu does not restore the shadow. Only setShadowColor can bring it back.
     */
    public void changeMenuStatus(boolean isOpenMenu) {
        this.isOpenMenu = isOpenMenu;
        if (isOpenMenu) {
            setShadowColor(Color.TRANSPARENT);
        }
        invalidate();
    }

    Paint getBackgroundPaint() {
        return mBackgroundPaint;
    }

    public Paint getShadowPaint() {
        return mShadowPaint;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // Treats the animated value as 0 to 100, so 50 gives 0.5.
        mPercent = (value) / 100;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBackground(canvas);
        canvas.save();
        if (isOpenMenu) {
            // Centres the bitmap. For a 120 px view and a 48 px image, the left edge is (120 - 48)
            // / 2 = 36.
            canvas.drawBitmap(closeImage, (getMeasuredWidth() - closeImage.getWidth()) / 2, (getMeasuredHeight() - closeImage.getHeight()) / 2, new Paint());
        } else {
            // In this branch the typeface is created from assets on every draw.
            answerTextPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/fz.ttf"));
            answerTextPaint.setColor(Color.parseColor("#FF8134"));
            answerTextPaint.setTextSize(AnswerMenu.dip2px(getContext(), 18));
            answerTextPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fontMetrics = answerTextPaint.getFontMetrics();
            float fontHeight = fontMetrics.bottom - fontMetrics.top;
            // Baseline that centres the text vertically. Example: height 120, top -20 and bottom 5
            // give fontHeight 25, so the baseline is 120 - 47.5 - 5 = 67.5. The text then spans
            // 47.5 to 72.5 around the centre at 60, before being nudged down by 1.5 dp.
            float textBaseY = getMeasuredHeight() - (getMeasuredHeight() - fontHeight) / 2 - fontMetrics.bottom;
            canvas.drawText("答题", getMeasuredWidth() / 2, textBaseY + ViewUtil.dip2px(getContext(), 1.5f), answerTextPaint);
        }
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored and the width is used for both sides, so the circle always
        // fits.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(w, w);
        mCenterX = (float) getMeasuredWidth() / 2;
        mCenterY = (float) getMeasuredHeight() / 2;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
        mBackgroundPaint.setColor(mBackgroundColor);
        invalidate();
    }

    void setDotColor(int dotColor) {
        mDotColor = dotColor;
        mPaint.setColor(mDotColor);
        invalidate();
    }

    void setLength(int length) {
        mLength = length;
    }

    void setRadius(float radius) {
        mMinRadius = radius;
    }

    /**
     * Keeps the same 15 px blur and zero offset as init. Passing TRANSPARENT hides the shadow.
     */
    public void setShadowColor(int color) {
        mShadowColor = color;
        mBackgroundPaint.setShadowLayer(15, 0, 0, mShadowColor);
        invalidate();
    }
}
