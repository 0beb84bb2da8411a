package com.midara.classroom.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midara.classroom.R;
import com.midara.classroom.course.bean.ChapterBean;
import com.midara.classroom.course.ui.CourseChapterAdapter;

/**
 * One chapter row of a course page (the root of layout_course_chapter): icon, name, the reason it
 * is locked, and an action word. A tap hands the chapter to the page.
 */
public class LectureDetailItemView extends RelativeLayout {

    private ImageView iconView;
    private TextView nameView;
    private TextView tipsView;
    private TextView actionView;
    private ChapterBean data;
    private int unlockedIcon;
    private int lockedIcon;
    private int lockedText;
    private int unlockedText;
    private int lightIcon;

    public LectureDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = findViewById(R.id.chapter_icon);
        nameView = findViewById(R.id.chapter_name);
        tipsView = findViewById(R.id.chapter_tips);
        actionView = findViewById(R.id.chapter_action);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    /**
     * Why the chapter is locked; shown only while it is.
     */
    public void setTips(String tips) {
        tipsView.setText(tips);
    }

    public void setData(ChapterBean data) {
        this.data = data;
    }

    public void setDisplayResources(int unlockedIcon, int lockedIcon, int lockedText, int unlockedText, int lightIcon) {
        this.unlockedIcon = unlockedIcon;
        this.lockedIcon = lockedIcon;
        this.lockedText = lockedText;
        this.unlockedText = unlockedText;
        this.lightIcon = lightIcon;
    }

    /**
     * Locked: the locked icon and word, with the tips; in progress: the light icon; else the
     * unlocked icon. A done chapter shows the done word.
     */
    public void setStatus(boolean locked, boolean done, boolean inProgress) {
        iconView.setImageResource(locked ? lockedIcon : inProgress ? lightIcon : unlockedIcon);
        if (locked) {
            actionView.setText(lockedText);
        } else if (done) {
            actionView.setText(R.string.chapter_done_text);
        } else {
            actionView.setText(unlockedText);
        }
        actionView.setBackgroundResource(locked ? R.drawable.bg_course_lock : R.drawable.bg_lecture_result_item_action_unlocked);
        tipsView.setVisibility(locked && !TextUtils.isEmpty(tipsView.getText()) ? VISIBLE : GONE);
    }

    public void setChapterClickListener(CourseChapterAdapter.ChapterClickListener listener, int position) {
        setOnClickListener(listener == null ? null : v -> listener.onChapterClick(position, data));
        setClickable(listener != null);
    }

    public TextView getActionView() {
        return actionView;
    }
}
