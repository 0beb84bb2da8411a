/*
 * Seek bar that draws stage markers over its track. Each entry of pointTimes, in seconds, becomes
 * a white dot on the track and a flag above it, completed or not according to the shared
 * completed-state map. Unfinished flags also show the stage number. Markers are drawn only once
 * the view has a width, points are set and a duration in milliseconds came through
 * setDurationAndRefresh; otherwise the plain seek bar is drawn. Positions use the size and padding
 * cached in onSizeChanged, and dots the progress has passed are drawn again on top of the bar.
 */
package com.garvabex.videoplayer.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.garvabex.videoplayer.R;
import com.garvabex.videoplayer.util.ActivityUtils;
import com.garvabex.videoplayer.util.PlayerManager;

import java.util.List;
import java.util.Map;

/**
 * 视频的进度条，此类继承SeekBar
 *
 * @see SeekBar
 */
@SuppressLint("AppCompatCustomView")
public class PointsSeekBar extends SeekBar {

    /**
     * Set in init from 6 dp; the dot radius is half of it.
     */
    private int dotSize = 0;//圆点尺寸
    private int flagWidth = 0;//标志宽度
    /**
     * In milliseconds; onDraw compares it against pointTimes values multiplied by 1000.
     */
    private long duration = 0;//持续时间
    private List<Long> pointTimes; //圆点播放的时间点
    private Paint paint;
    private int viewWidth = 0; //控件的宽度
    private int viewHeight = 0; //高度
    private int paddingLeft = 0; //左边的边距
    private int paddingRight = 0; //右侧的边距
    private int paddingTop = 0;//顶部的边距
    /**
     * Baseline y for the stage numbers, computed once in init.
     */
    private float textY;
    private Bitmap uncompletedFlag;
    private Bitmap completedFlag;
    /**
     * Keyed by the point's list index; a value of 1 means completed.
     */
    private Map<Integer, Integer> completedStates;//完成状态

    public PointsSeekBar(Context context) {
        super(context);
        init();
    }

    private void init() {
        dotSize = ActivityUtils.dpToPx(getContext(), 6);

        paint = new Paint();
        paint.setColor(Color.parseColor("#FF666666"));
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(ActivityUtils.dpToPx(getContext(), 13));
        Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        paint.setTypeface(font);

        uncompletedFlag = BitmapFactory.decodeResource(getResources(), R.mipmap.stage_no_completed_flag);
        completedFlag = BitmapFactory.decodeResource(getResources(), R.mipmap.stage_completed_flag);
        // The width of the uncompleted bitmap is used to center and clamp both flag bitmaps.
        flagWidth = uncompletedFlag.getWidth();

        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Distance from the text's vertical center to its baseline: half the text height minus the
        // descent.
        float baselineOffset = (metrics.bottom - metrics.top) / 2 - metrics.bottom;

        // Centers the number in the flag height less 5 dp. For example, a 40 px flag at 2x density
        // gives (40 - 10) / 2 = 15 px, plus the baseline offset.
        textY = baselineOffset + (uncompletedFlag.getHeight() - ActivityUtils.dpToPx(getContext(), 5)) / 2.0f;

        completedStates = PlayerManager.getInstance().getCompletedStates();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero duration or missing points skips the markers, and no width means the size fields
        // were not cached yet.
        if (getWidth() > 0 && pointTimes != null && pointTimes.size() > 0 && duration != 0) {

            // 循环绘制白色点以及完成状态小旗
            for (int i = 0; i < pointTimes.size(); i++) {
                // 当前播放位置
                long realPosition = getProgress() * duration / getMax();
                // Maps seconds to pixels over the padded track. For example, width 1000 with 20 px
                // padding on each side, a point at 30 s and a duration of 120000 ms give 20 + 960
                // * 30 / 120 = 260.
                int startX = paddingLeft +
                        (int) ((viewWidth - paddingRight - paddingLeft) *
                                pointTimes.get(i) / (float) (duration / 1000));
                // Vertical middle between the top padding and the view's height.
                int startY = (paddingTop + viewHeight) / 2;
                // 防止圆点超出右边界
                if (startX > (viewWidth - paddingRight - dotSize / 2)) {
                    // Keeps the dot's right edge at the track end, e.g. for a point at the very
                    // end.
                    startX = viewWidth - paddingRight - dotSize / 2;
                }
                // 防止小旗超出右边界
                if ((startX + flagWidth / 2) > (viewWidth - paddingRight)) {
                    // A flag wider than the dot is then pulled further left so its half width fits
                    // before the right padding.
                    startX = viewWidth - paddingRight - flagWidth / 2;
                }

                // 绘制白色填充
                paint.setColor(Color.WHITE);
                // 绘制小点
                canvas.drawCircle(startX, startY, dotSize / 2, paint);
                // 绘制完成状态小旗以及阶段
                Bitmap flag;
                // Flags are centered on the dot and drawn from the top of the view.
                int flagX = startX - flagWidth / 2;
                // A missing entry counts as uncompleted.
                if (completedStates != null && completedStates.get(i) != null && completedStates.get(i) == 1) {
                    // 完成
                    flag = completedFlag;
                } else {
                    flag = uncompletedFlag;
                }
                // 设置绘制的旗子坐标
                canvas.drawBitmap(flag, flagX, 0, paint);

                if (completedStates.get(i) != null && completedStates.get(i) != 1) {
                    // 绘制数字
                    paint.setColor(Color.parseColor("#FF666666"));
                    paint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/fz.ttf"));
                    // Stage numbers are one-based and drawn only on flags whose state entry exists
                    // and is not 1.
                    canvas.drawText(String.valueOf(i + 1), flagX + uncompletedFlag.getWidth() / 2.0f, textY, paint);
                }
            }

            // 绘制进度条本身
            super.onDraw(canvas);
            // 已播放过的圆点覆盖在进度条之上重新绘制
            for (int i = 0; i < pointTimes.size(); i++) {
                // A point counts as passed once the played milliseconds (progress times duration
                // over max) reach its seconds times 1000. For example, progress 50 of 100 with a
                // duration of 120000 gives 60000, which passes a 30 s point, so its dot is drawn
                // again over the bar.
                if (duration * getProgress() / getMax() >= pointTimes.get(i) * 1000) {
                    int startX = paddingLeft +
                            (int) ((viewWidth - paddingRight - paddingLeft) *
                                    pointTimes.get(i) / (float) (duration / 1000));
                    // 防止圆点超出右边界
                    if (startX > (viewWidth - paddingRight - dotSize / 2)) {
                        startX = viewWidth - paddingRight - dotSize / 2;
                    }
                    // 防止小旗超出右边界
                    if ((startX + flagWidth / 2) > (viewWidth - paddingRight)) {
                        startX = viewWidth - paddingRight - flagWidth / 2;
                    }
                    int startY = (paddingTop + viewHeight) / 2;
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(startX, startY, dotSize / 2, paint);
                }
            }
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //获取宽度和边距的值
        viewWidth = getWidth();
        viewHeight = getHeight();
        // onDraw reads these cached values instead of the live ones, so they are refreshed on each
        // size change.
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        paddingTop = getPaddingTop();
    }

    /**
     * 设置时长并刷新
     *
     * @param duration 持续时间
     */
    public void setDurationAndRefresh(long duration) {
        // Only the first non-zero duration is kept and later calls are ignored; passing 0 leaves
        // the field open for a later value.
        if (this.duration == 0) {
            this.duration = duration;
            // duration 设置之后请求刷新一次
            requestLayout();
        }
    }

    public void setPointTimes(List<Long> pointTimes) {
        // Stored without a redraw, so the markers appear on the next draw.
        this.pointTimes = pointTimes;
    }

    public PointsSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PointsSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
