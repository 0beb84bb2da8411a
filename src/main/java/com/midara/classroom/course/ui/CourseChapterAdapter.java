/*
 * Binds each chapter of one lesson into a RecyclerView row backed by a LectureDetailItemView. The
 * chapter's itemType string is turned into a numeric code, and that code picks rows of the icon
 * and action-text tables for setDisplayResources. The chapter's open flag and its items bean
 * decide the locked, done and in-progress values passed to setStatus. Taps are handed to a
 * ChapterClickListener together with the row position. lockAll and unlockAll flip a shared flag
 * and rebind every row, so onBindViewHolder can replace the per-chapter status with a locked,
 * unclickable state.
 */
package com.midara.classroom.course.ui;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.midara.classroom.R;
import com.midara.classroom.app.HTMathThinkingApp;
import com.midara.classroom.course.bean.ChapterBean;
import com.midara.classroom.course.bean.CourseDetailResBean;
import com.midara.classroom.view.LectureDetailItemView;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.camera.HtToast;

/**
 * 课程列表中每一课下的章节列表的适配器
 */

public class CourseChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each row is a pair of {locked icon, unlocked icon} for one kind of chapter. bindChapter
     * passes index 1 first and index 0 second to setDisplayResources. Row 7 holds the same
     * drawable twice, so ACTIVITY rows look the same in either state.
     */
    private static final int[][] lockIconTable = {
            {R.mipmap.anim_inter_course_locked, R.mipmap.anim_inter_course_unlocked},
            {R.mipmap.classroom_test_locked, R.mipmap.classroom_test_unlocked},
            {R.mipmap.learning_report_locked, R.mipmap.learning_report_unlocked},
            {R.mipmap.before_learning_locked, R.mipmap.before_learning_unlocked},
            {R.mipmap.after_learning_test_locked, R.mipmap.after_learning_test_unlocked},
            {R.mipmap.after_learning_evaluation_locked, R.mipmap.after_learning_evaluation_unlocked},
            {R.mipmap.handwriting_locked, R.mipmap.handwriting_unlocked},
            {R.mipmap.anim_inter_course_activity, R.mipmap.anim_inter_course_activity}
    };
    /**
     * One extra icon per kind of chapter, with indexes that line up with the rows of
     * lockIconTable. bindChapter always passes it as the last argument of setDisplayResources.
     */
    private static final int[] lightIconTable = {
            R.mipmap.anim_inter_course_light, R.mipmap.classroom_test_light,
            R.mipmap.learning_report_light, R.mipmap.before_learning_light,
            R.mipmap.after_learning_test_light, R.mipmap.after_learning_evaluation_light,
            R.mipmap.note_light, R.mipmap.anim_inter_course_activity
    };
    /**
     * Pairs of action-label string resources, passed as [n][0] then [n][1]. For ACTIVITY, [2][0]
     * is passed for both slots.
     */
    private static final int actionTextTable[][] = {
            {R.string.anim_inter_course_action_locked_text, R.string.anim_inter_course_action_unlocked_text},
            {R.string.learning_report_action_locked_text, R.string.learning_report_action_unlocked_text},
            {R.string.learning_report_action_activity_text, R.string.learning_report_action_unactivity_text},
    };
    /**
     * Set by lockAll and cleared by unlockAll. While it is true, onBindViewHolder overwrites the
     * status that bindChapter just applied.
     */
    private boolean allLocked = false;
    /**
     * Keeps the missing-configuration toast to one showing per adapter instance, even though rows
     * are rebound again and again while scrolling.
     */
    private boolean configWarningPending = true;
    /**
     * The adapter's own list, filled with addAll from the constructor argument. Adding to or
     * removing from the caller's list afterwards does not change the rows, although the
     * ChapterBean objects are shared.
     */
    private List<ChapterBean> chapters = new ArrayList<>();
    private CourseDetailResBean courseDetail;
    /**
     * Stays null when the no-arg constructor is used or the chapter list is empty. In that case
     * every row gets a null listener.
     */
    private ChapterClickListener chapterClickListener;

    /**
     * Fields are stored only for a non-null, non-empty list. For null or empty input, courseDetail
     * and the listener stay null and the adapter reports zero items.
     */
    public CourseChapterAdapter(CourseDetailResBean courseDetail, List<ChapterBean> chapters,
                                ChapterClickListener chapterClickListener) {
        super();
        if (chapters != null && chapters.size() > 0) {
            this.courseDetail = courseDetail;
            this.chapters.clear();
            this.chapters.addAll(chapters);
            this.chapterClickListener = chapterClickListener;
        }
    }

    /**
     * Builds an adapter with an empty list, so getItemCount returns 0 until another instance
     * replaces it.
     */
    public CourseChapterAdapter() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the application context and attachToRoot false, because RecyclerView
        // attaches the view itself. The layout root must be a LectureDetailItemView, since both
        // bind methods cast itemView to it.
        return new ChapterViewHolder(LayoutInflater.from(HTMathThinkingApp.getAppContext())
                .inflate(R.layout.layout_course_chapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Normal binding runs first, so the locked override below wins when allLocked is set.
        bindChapter(holder, position);
        // While everything is locked (a live class is on), each row shows locked and takes no tap.
        if (allLocked && chapters.get(position) != null) {
            LectureDetailItemView chapterItem = (LectureDetailItemView) holder.itemView;
            // Arguments follow the same order as in bindChapter: locked, done, in progress.
            chapterItem.setStatus(true, false, false);
            // Replaces the listener bindChapter just set on this possibly recycled view.
            chapterItem.setChapterClickListener(null, position);
        }
    }

    /**
     * Styles one row from its chapter. A null entry leaves the holder's view exactly as it was
     * last bound. Name, tips and data are set for every non-null chapter before the type-specific
     * styling.
     */
    private void bindChapter(RecyclerView.ViewHolder holder, final int position) {
        final ChapterBean chapter = chapters.get(position);
        final LectureDetailItemView chapterItem;
        if (chapter != null) {
            chapterItem = (LectureDetailItemView) holder.itemView;
            chapterItem.setName(chapter.getName());
            chapterItem.setTips(chapter.getLockedDesc());
            chapterItem.setData(chapter);

            // Checked before the configuration warning and the type switch. ACTIVITY rows are
            // bound as unlocked, not done and not in progress, get the listener and return early.
            if ("ACTIVITY".equals(chapter.getItemType())) {
                //活动项
                chapterItem.setDisplayResources
                        (lockIconTable[7][1],
                                lockIconTable[7][0],
                                actionTextTable[2][0], actionTextTable[2][0],
                                lightIconTable[7]);
                chapterItem.setStatus(false, false, false);
                chapterItem.setChapterClickListener(chapterClickListener, position);
                return;
            }

            // A missing items bean triggers the toast once, then the flag is cleared. Binding
            // still goes on, with the done flag treated as false below.
            if (chapter.getChapterItemsBean() == null && configWarningPending) {
                HtToast.show("课程配置出现了问题，请联系班主任修改哦~");
                configWarningPending = false;
            }

            // True only when the chapter is open and has an items bean that is not done. For
            // example, isOpen true with isChapterDoneX false gives true, while a closed chapter
            // gives false whatever the bean says.
            boolean isInProgress = chapter.isOpen() && chapter.getChapterItemsBean() != null
                    && !chapter.getChapterItemsBean().isChapterDoneX();

            // A null or empty itemType skips the switch and goes to the else branch.
            if (!TextUtils.isEmpty(chapter.getItemType())) {
                int chapterType;
                String itemType = chapter.getItemType();
                // Maps the type string to a numeric code. Any string not listed, such as "QUIZ",
                // becomes -1.
                switch (itemType) {
                    case "HOMEWORK"://作业
                        chapterType = 7;
                        break;
                    case "INTERACTIVE"://互动课
                        chapterType = 2;
                        break;
                    case "REPORT"://学习报告
                        chapterType = 3;
                        break;
                    case "COMPETITION_REPORT"://竞赛报告
                        chapterType = 4;
                        break;
                    case "EXAM"://检测
                        chapterType = 5;
                        break;
                    case "EVALUATION"://学习评测
                        chapterType = 6;
                        break;
                    case "NOTE"://笔记
                        chapterType = 8;
                        break;
                    case "LIVE_STREAMING"://直播
                        chapterType = 9;
                        break;
                    case "LIVE"://直播课
                        chapterType = 10;
                        break;
                    case "INTERACTIVE_MORTON":
                        chapterType = 1;
                        break;
                    case "VIDEO"://视频课
                        chapterType = 0;
                        break;
                    default:
                        chapterType = -1;
                }
                // default sits with codes 0, 2 and 1, so an unknown type such as -1 is styled like
                // a video or interactive chapter, using icon row 0 and text row 0.
                switch (chapterType) {
                    default:
                    case 0://视频课
                    case 2://互动课
                    case 1:
                        chapterItem.setDisplayResources
                                (lockIconTable[0][1],
                                        lockIconTable[0][0],
                                        actionTextTable[0][0], actionTextTable[0][1],
                                        lightIconTable[0]);
                        // Same status rule in every case: locked is !isOpen, done comes from the
                        // bean, and done falls back to false when the bean is null.
                        if (chapter.getChapterItemsBean() != null) {
                            chapterItem.setStatus
                                    (
                                            !chapter.isOpen(),
                                            chapter.getChapterItemsBean().isChapterDoneX(),
                                            isInProgress
                                    );
                        } else {
                            chapterItem.setStatus(!chapter.isOpen(), false, isInProgress);
                        }
                        break;
                    // Notes use icon row 6 and lightIconTable[6], together with the report action
                    // texts from row 1.
                    case 8://笔记
                        chapterItem.setDisplayResources
                                (lockIconTable[6][1],
                                        lockIconTable[6][0],
                                        actionTextTable[1][0], actionTextTable[1][1],
                                        lightIconTable[6]);
                        if (chapter.getChapterItemsBean() != null) {
                            chapterItem.setStatus
                                    (
                                            !chapter.isOpen(),
                                            chapter.getChapterItemsBean().isChapterDoneX(),
                                            isInProgress
                                    );
                        } else {
                            chapterItem.setStatus(!chapter.isOpen(), false, isInProgress);
                        }
                        break;
                    // EXAM uses the icons from row 1 with the default action texts from row 0.
                    case 5://检测
                        chapterItem.setDisplayResources
                                (lockIconTable[1][1],
                                        lockIconTable[1][0],
                                        actionTextTable[0][0], actionTextTable[0][1],
                                        lightIconTable[1]);
                        if (chapter.getChapterItemsBean() != null) {
                            chapterItem.setStatus
                                    (
                                            !chapter.isOpen(),
                                            chapter.getChapterItemsBean().isChapterDoneX(),
                                            isInProgress
                                    );
                        } else {
                            chapterItem.setStatus(!chapter.isOpen(), false, isInProgress);
                        }
                        break;
                    // HOMEWORK, code 7, uses icon row 4, not row 7; row 7 belongs to ACTIVITY.
                    case 7://作业
                        chapterItem.setDisplayResources
                                (lockIconTable[4][1],
                                        lockIconTable[4][0],
                                        actionTextTable[0][0], actionTextTable[0][1],
                                        lightIconTable[4]);
                        if (chapter.getChapterItemsBean() != null) {
                            chapterItem.setStatus
                                    (
                                            !chapter.isOpen(),
                                            chapter.getChapterItemsBean().isChapterDoneX(),
                                            isInProgress
                                    );
                        } else {
                            chapterItem.setStatus(!chapter.isOpen(), false, isInProgress);
                        }
                        break;
                    // EVALUATION, code 6, uses icon row 5.
                    case 6://学习评测
                        chapterItem.setDisplayResources
                                (lockIconTable[5][1],
                                        lockIconTable[5][0],
                                        actionTextTable[0][0], actionTextTable[0][1],
                                        lightIconTable[5]);
                        if (chapter.getChapterItemsBean() != null) {
                            chapterItem.setStatus
                                    (
                                            !chapter.isOpen(),
                                            chapter.getChapterItemsBean().isChapterDoneX(),
                                            isInProgress
                                    );
                        } else {
                            chapterItem.setStatus(!chapter.isOpen(), false, isInProgress);
                        }
                        break;
                    // COMPETITION_REPORT and REPORT, just below, share icon row 2 and the report
                    // action texts.
                    case 4://竞赛报告
                        chapterItem.setDisplayResources
                                (lockIconTable[2][1],
                                        lockIconTable[2][0],
                                        actionTextTable[1][0], actionTextTable[1][1],
                                        lightIconTable[2]);
                        if (chapter.getChapterItemsBean() != null) {
                            chapterItem.setStatus
                                    (
                                            !chapter.isOpen(),
                                            chapter.getChapterItemsBean().isChapterDoneX(),
                                            isInProgress
                                    );
                        } else {
                            chapterItem.setStatus(!chapter.isOpen(), false, isInProgress);
                        }
                        break;
                    case 3://学习报告
                        chapterItem.setDisplayResources
                                (lockIconTable[2][1],
                                        lockIconTable[2][0],
                                        actionTextTable[1][0], actionTextTable[1][1],
                                        lightIconTable[2]);
                        if (chapter.getChapterItemsBean() != null) {
                            chapterItem.setStatus
                                    (
                                            !chapter.isOpen(),
                                            chapter.getChapterItemsBean().isChapterDoneX(),
                                            isInProgress
                                    );
                        } else {
                            chapterItem.setStatus(!chapter.isOpen(), false, isInProgress);
                        }
                        break;
                    // Both live codes reuse the video icons and show the same playback string
                    // whether locked or unlocked.
                    case 9://直播
                    case 10://直播课
                        chapterItem.setDisplayResources
                                (lockIconTable[0][1],
                                        lockIconTable[0][0],
                                        R.string.learning_live_action_playback_text, R.string.learning_live_action_playback_text,
                                        lightIconTable[0]);
                        if (chapter.getChapterItemsBean() != null) {
                            chapterItem.setStatus
                                    (
                                            !chapter.isOpen(),
                                            chapter.getChapterItemsBean().isChapterDoneX(),
                                            isInProgress
                                    );
                        } else {
                            chapterItem.setStatus(!chapter.isOpen(), false, isInProgress);
                        }
                        ChapterBean.ChapterItemsBean chapterItemsBean = chapter.getChapterItemsBean();
                        // When an items bean exists but its playback URL is empty, the action
                        // label is greyed and given the unlocked background. With a null bean this
                        // styling is not applied.
                        if (
                                chapterItemsBean != null &&
                                        TextUtils.isEmpty(chapterItemsBean.getLivePlaybackUrl())
                        ) {
                            chapterItem.getActionView().setTextColor(Color.GRAY);
                            chapterItem.getActionView().setBackgroundResource(R.drawable.bg_lecture_result_item_action_unlocked);
                        }
                        break;
                }

                // Only rows with a non-empty itemType get a click listener. The else branch styles
                // the row and clears any listener left from the chapter it showed before.
                chapterItem.setChapterClickListener(chapterClickListener, position);
            } else {
                chapterItem.setChapterClickListener(null, position);
                // Rows with no type use the same resources and status rule as video chapters.
                chapterItem.setDisplayResources
                        (lockIconTable[0][1],
                                lockIconTable[0][0],
                                actionTextTable[0][0], actionTextTable[0][1],
                                lightIconTable[0]);
                if (chapter.getChapterItemsBean() != null) {
                    chapterItem.setStatus
                            (
                                    !chapter.isOpen(),
                                    chapter.getChapterItemsBean().isChapterDoneX(),
                                    isInProgress
                            );
                } else {
                    chapterItem.setStatus(!chapter.isOpen(), false, isInProgress);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the adapter's copied list, so the result is 0 for adapters built without
        // chapters.
        return chapters != null ? chapters.size() : 0;
    }

    /**
     * notifyDataSetChanged sends every bound row back through onBindViewHolder, where the override
     * makes it locked with no listener.
     */
    public void lockAll() {
        allLocked = true;
        notifyDataSetChanged();
    }

    /**
     * The rebind lets bindChapter restore each row's own status and listener.
     */
    public void unlockAll() {
        allLocked = false;
        notifyDataSetChanged();
    }

    /**
     * bindChapter hands the listener to the item view along with the adapter position, which is
     * the index expected here.
     */
    public interface ChapterClickListener {
        void onChapterClick(int index, ChapterBean chapterBean);
    }

    /**
     * Holds no extra fields; each bind method reaches the row through itemView cast to
     * LectureDetailItemView.
     */
    class ChapterViewHolder extends RecyclerView.ViewHolder {
        ChapterViewHolder(View itemView) {
            super(itemView);
        }
    }

}
