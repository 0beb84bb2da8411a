/*
 * Shows a horizontally paging banner that loops through a list of items and advances on a timer.
 * setImageResources must be called to populate it. It builds one indicator dot per item, installs
 * AutoBannerAdapter and starts the timer. The adapter exposes MaxValue virtual pages and maps each
 * one to an item with position modulo the list size. mImageTimerTask moves one page forward; when
 * the scroll settles, GuidePageChangeListener restarts the timer and highlights the dot for the
 * new item, while touching the pager pauses it until the finger lifts or the touch is cancelled.
 * Item views are created, bound and clicked through the caller's AutoBannerViewListener.
 */
package com.garvabex.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class HtBanner<T, P extends View> extends FrameLayout {
    private Context mContext;

    private int indicatorType = 0;

    // 指示器绘制到底部的位置，0:居左，1:居中，2:居右
    private int indicatorGravity = 1;

    private boolean autoPlay = true;
    private int delayTime = 3000;

    private int indicatorWidthSize = 8;
    private int indicatorHeightSize = 8;
    private int indicatorMargin = 4;

    private int numIndicatorTextSize = 15;
    private int numIndicatorTextColor;
    private int indicatorLayoutBackground;
    private int indicatorSelectedResId = R.drawable.indicator_selected;
    private int indicatorUnSelectedResId = R.drawable.indicator_unselected;
    private LinearLayout mGroup;
    private ViewPager mAdvPager = null;
    private ImageView mImageView = null;
    private ImageView[] mImageViews = null;
    private int imageCount;
    private AutoBannerAdapter mBannerAdapter;
    /**
     * Number of virtual pages the adapter reports; setImageResources sets it to 1 for a single
     * item and to 1000 otherwise.
     */
    private int MaxValue = 1000;
    /**
     * Margin kept before the end of the virtual range: the timer wraps back to the middle once the
     * next page would reach MaxValue - DefaultValue.
     */
    private int DefaultValue = 100;

    private float mBannerRadius = 0f;

    private Handler mHandler = new Handler();
    private Runnable mImageTimerTask = new Runnable() {
        @Override
        public void run() {
            // There is nothing to advance until setImageResources has built the indicator array.
            if (mImageViews == null) {
                return;
            }
            int currentItem = mAdvPager.getCurrentItem();
            currentItem++;
            // Wraps before the end of the virtual range. With MaxValue 1000 and 3 items, reaching
            // page 900 jumps to 500 - 500 % 3 = 498, which is a multiple of 3 and so shows the
            // first item again.
            if (currentItem >= MaxValue - DefaultValue) {
                currentItem = (MaxValue / 2 - (MaxValue / 2) % mImageViews.length);
            }
            mAdvPager.setCurrentItem(currentItem, true);
            // startImageTimerTask always sets isStop through stopImageTimerTask before posting,
            // and no shown code clears it, so the task does not repost itself here. The next tick
            // comes from onPageScrollStateChanged once the scroll it just started settles.
            if (!isStop) {
                mHandler.postDelayed(mImageTimerTask, delayTime);
            }

        }
    };
    private boolean isStop;
    private boolean isHavaMoveAction = false;

    public HtBanner(Context context) {
        this(context, null);
    }

    public HtBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private int dp2px(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: at density 2.0, 8dp gives 8 * 2 + 0.5 = 16.5, truncated to
        // 16.
        return (int) (dp * scale + 0.5f);
    }

    public HtBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Attributes are read before init so that showImgIndicator, called from init, applies the
        // configured gravity and background colour.
        initAttrs(context, attrs);

        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.ad_banner_view, this);

        mAdvPager = findViewById(R.id.adv_pager);
        mAdvPager.addOnPageChangeListener(new GuidePageChangeListener());
        mAdvPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_UP and ACTION_CANCEL (a scrolling parent took the touch) resume auto play;
                // any other action pauses it. Returning false lets the ViewPager still handle the
                // touch for swiping.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        startImageTimerTask();
                        break;

                    default:
                        stopImageTimerTask();
                        break;
                }
                return false;
            }
        });


        mGroup = findViewById(R.id.ly_img_indicator);

        showImgIndicator();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Without XML attributes the field defaults stay, with the indicator sizes 8, 8 and 4
        // passed through dp2px as the attribute defaults below are.
        if (attrs == null) {
            indicatorWidthSize = dp2px(indicatorWidthSize);
            indicatorHeightSize = dp2px(indicatorHeightSize);
            indicatorMargin = dp2px(indicatorMargin);
            return;
        }
        TypedArray ty = context.obtainStyledAttributes(attrs, R.styleable.AutoBanner);
        indicatorGravity = ty.getInt(R.styleable.AutoBanner_indicator_gravity, indicatorGravity);
        delayTime = ty.getInt(R.styleable.AutoBanner_delay_time, delayTime);
        mBannerRadius = ty.getDimensionPixelSize(R.styleable.AutoBanner_radius, 0);
        autoPlay = ty.getBoolean(R.styleable.AutoBanner_auto_play, autoPlay);
        indicatorWidthSize = ty.getDimensionPixelSize(R.styleable.AutoBanner_indicator_width_size, dp2px(indicatorWidthSize));
        indicatorHeightSize = ty.getDimensionPixelSize(R.styleable.AutoBanner_indicator_height_size, dp2px(indicatorHeightSize));
        indicatorMargin = ty.getDimensionPixelSize(R.styleable.AutoBanner_indicator_margin, dp2px(indicatorMargin));
        indicatorSelectedResId = ty.getResourceId(R.styleable.AutoBanner_indicator_drawable_selected, indicatorSelectedResId);
        indicatorUnSelectedResId = ty.getResourceId(R.styleable.AutoBanner_indicator_drawable_unselected, indicatorUnSelectedResId);

        // The text size default is used as raw pixels, unlike the indicator sizes above, which
        // pass through dp2px.
        numIndicatorTextSize = ty.getDimensionPixelSize(R.styleable.AutoBanner_num_indicator_textsize, numIndicatorTextSize);
        numIndicatorTextColor = ty.getColor(R.styleable.AutoBanner_num_indicator_textcolor, ContextCompat.getColor(context, android.R.color.white));
        indicatorLayoutBackground = ty.getColor(R.styleable.AutoBanner_indicator_layout_background, ContextCompat.getColor(context, android.R.color.transparent));
        ty.recycle();
    }

    private void showImgIndicator() {
        mGroup.setVisibility(VISIBLE);
        // The cast requires the indicator row's parent in ad_banner_view to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mGroup.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mGroup.setLayoutParams(layoutParams);
        mGroup.setBackgroundColor(indicatorLayoutBackground);
        // Any gravity value other than 0 or 1 falls through to right alignment.
        if (indicatorGravity == 0) {
            mGroup.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else if (indicatorGravity == 1) {
            mGroup.setGravity(Gravity.CENTER);
        } else {
            mGroup.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * 循环滚动的广告
     */
    private class AutoBannerAdapter extends PagerAdapter {

        private List<T> mAdList = new ArrayList<>();
        private Context mContext;
        private AutoBannerViewListener mAutoBannerViewListener;
        private List<P> mViewCacheList;

        public AutoBannerAdapter(Context context, List<T> ad, AutoBannerViewListener autoBannerViewListener) {
            this.mContext = context;
            this.mAdList = ad;
            mAutoBannerViewListener = autoBannerViewListener;
            mViewCacheList = new ArrayList<>();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            // A single item gets exactly one page, so it cannot be swiped in a loop. Otherwise
            // MaxValue virtual pages are mapped onto the items by instantiateItem.
            if (imageCount == 1) {
                return imageCount;
            }
            return MaxValue;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {

            final T ad = mAdList.get(position % mAdList.size());
            P convertView;
            // Views parked by destroyItem are reused first. createView is called only when the
            // cache is empty, and only new views get the match-parent layout params.
            if (mViewCacheList.isEmpty()) {
                convertView = (P) mAutoBannerViewListener.createView(mContext);
                convertView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            } else {
                convertView = mViewCacheList.remove(0);
            }
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (mAutoBannerViewListener != null) {
                        // The listener receives the real item index, not the virtual page
                        // position.
                        int i = position % mAdList.size();
                        mAutoBannerViewListener.onImageClick(i, view);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            container.addView(convertView);

            // Binding runs on every instantiation, whether the view is reused or new, so a
            // recycled view is overwritten with the item for this position.
            mAutoBannerViewListener.displayImage(ad, convertView);

            return convertView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Detached views go back into the cache for the next instantiateItem.
            mAdvPager.removeView(view);
            mViewCacheList.add((P) view);
        }

    }

    /**
     * 当ViewPager中页面的状态发生改变时调用
     */
    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动，开始滑动之前
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:// 界面切换
                    break;
                case ViewPager.SCROLL_STATE_IDLE:// 滑动结束，即切换完毕或者加载完毕
                    // 开始下次计时
                    startImageTimerTask();
                    break;
            }

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int index) {
            // Maps the virtual page to its item so exactly one dot uses the selected drawable; for
            // example, page 499 with 3 items selects dot 1.
            int newPosition = index % mImageViews.length;
            for (int i = 0; i < mImageViews.length; i++) {
                if (newPosition == i) {
                    mImageViews[i].setBackgroundResource(indicatorSelectedResId);
                } else {
                    mImageViews[i].setBackgroundResource(indicatorUnSelectedResId);
                }
            }
        }
    }

    /**
     * 开始轮播
     */
    private void startImageTimerTask() {
        // Auto play needs more than one item; with imageCount 1 nothing is posted.
        if (autoPlay) {
            if (imageCount > 1) {
                // Removing pending ticks first means repeated starts, from a touch release and
                // from a scroll settling, leave at most one tick queued.
                stopImageTimerTask();
                // 开始轮播
                if (mImageViews != null) {
                    if (mImageViews.length > 1) {
                        mHandler.postDelayed(mImageTimerTask, delayTime);
                    }
                }
            }
        }

    }

    /**
     * 停止轮播
     */
    private void stopImageTimerTask() {
        if (imageCount > 1) {
            isStop = true;
            mHandler.removeCallbacks(mImageTimerTask);
        }
    }

    public void destroy() {
        if (mHandler != null) {
            // Drops every pending callback and message on the handler, which ends auto play until
            // start is called again.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Clips children to a rounded rectangle of the measured size, so the pages and indicators
        // are drawn with rounded corners. With a radius of 0, nothing is clipped.
        if (mBannerRadius > 0) {
            Path path = new Path();
            path.addRoundRect(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()), mBannerRadius, mBannerRadius, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.dispatchDraw(canvas);
    }

    /**
     * 设置是否自动播放
     */
    public void setAutoPlay(boolean autoPlay) {
        // The value is only stored. A tick that is already posted still runs, and the flag is
        // checked at the next start.
        this.autoPlay = autoPlay;
    }


    /**
     * 设置轮播时间间隔
     */
    public void setDelayTime(int delayTime) {
        // Read when the next tick is posted; a tick already pending keeps its old delay.
        this.delayTime = delayTime;
    }

    public void setImageResources(List<T> imageResources, AutoBannerViewListener autoBannerViewListener) {
        // A null or empty list hides the whole banner and returns early, leaving the previous
        // adapter in place.
        if (imageResources != null && imageResources.size() > 0) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
            return;
        }

        // MaxValue must be set before the adapter and the starting page are computed, since both
        // use it.
        if (imageResources.size() == 1) {
            MaxValue = 1;
        } else {
            MaxValue = 1000;
        }

        // The dot row is rebuilt from scratch and stays hidden unless there is more than one item.
        mGroup.removeAllViews();
        mGroup.setVisibility(GONE);
        imageCount = imageResources.size();

        mImageViews = new ImageView[imageCount];
        for (int i = 0; i < imageCount; i++) {
            mImageView = new ImageView(mContext);
            LayoutParams params = new LayoutParams(indicatorWidthSize, indicatorHeightSize);
            params.leftMargin = indicatorMargin;
            mImageView.setLayoutParams(params);
            mImageViews[i] = mImageView;
            if (i == 0) {
                // The first dot starts selected because the starting page set below maps to item
                // 0.
                mImageViews[i].setBackgroundResource(indicatorSelectedResId);
            } else {
                mImageViews[i].setBackgroundResource(indicatorUnSelectedResId);
            }
            mGroup.addView(mImageViews[i]);
        }

        mBannerAdapter = new AutoBannerAdapter(mContext, imageResources, autoBannerViewListener);

        mAdvPager.setAdapter(mBannerAdapter);
        // Starts in the middle of the virtual range at a multiple of the item count, so the first
        // item shows and the user can swipe both ways. With 4 items, 500 - 500 % 4 = 500; with one
        // item, MaxValue 1 gives page 0.
        mAdvPager.setCurrentItem(MaxValue / 2 - (MaxValue / 2) % mImageViews.length);
        if (imageCount > 1) {
            mGroup.setVisibility(VISIBLE);
        }
        startImageTimerTask();
    }

    /**
     * 设置指示器到底部的对齐方式
     *
     * @param indicatorGravity 0:居左，1:居中，2:居右
     */
    public void setIndicatorGravity(int indicatorGravity) {
        // showImgIndicator applies it; the indicator row keeps its visibility, which
        // setImageResources sets from the item count.
        this.indicatorGravity = indicatorGravity;
        int visibility = mGroup.getVisibility();
        showImgIndicator();
        mGroup.setVisibility(visibility);
    }

    public void start() {
        startImageTimerTask();
    }

    public void stop() {
        stopImageTimerTask();
    }

    /**
     * createView builds a page view, and displayImage binds an item to that view on every
     * instantiation. onImageClick receives the item index of the page that was clicked.
     */
    public interface AutoBannerViewListener<T, P> {

        P createView(Context context);

        void displayImage(T t, P p);

        void onImageClick(int index, View view);
    }
}
