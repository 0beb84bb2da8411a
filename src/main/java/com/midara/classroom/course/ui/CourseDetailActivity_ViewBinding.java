/*
 * Connects the fields of a CourseDetailActivity to the views of its layout. The constructor looks
 * each view up by resource id in the source view and stores it, and unbind() sets every one back
 * to null. Each lookup goes through ButterKnife's Utils.findRequiredViewAsType, and the field
 * description is used in its error message. The superclass binding is set up first and torn down
 * last. unbind() may run only once per binding.
 */
package com.midara.classroom.course.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.midara.classroom.R;
import com.midara.classroom.network.base.BaseAppCompatActivity_ViewBinding;

/**
 * Binds each CourseDetailActivity field to its view by id; every lookup is both required and typed.
 */
public class CourseDetailActivity_ViewBinding extends BaseAppCompatActivity_ViewBinding {
  /**
   * Holds the bound activity; it is null once unbind() has run, which is how a second unbind() is
   * detected.
   */
  private CourseDetailActivity target;

  public CourseDetailActivity_ViewBinding(CourseDetailActivity target, View source) {
    super(target, source);
    this.target = target;

    // Each lookup throws when the id is missing from source or the view found there is not of the
    // given class, so the layout must contain all nineteen ids with these view types.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.course_detail_title_view, "field 'mTitleView'", TextView.class);
    target.mRatingBarView = Utils.findRequiredViewAsType(source, R.id.rating_bar_view, "field 'mRatingBarView'", RatingBar.class);
    target.mCourseTimeView = Utils.findRequiredViewAsType(source, R.id.course_detail_time, "field 'mCourseTimeView'", TextView.class);
    target.mTeachersView = Utils.findRequiredViewAsType(source, R.id.teachers_view, "field 'mTeachersView'", LinearLayout.class);
    target.mChapterListView = Utils.findRequiredViewAsType(source, R.id.course_chapter_listview, "field 'mChapterListView'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.action_bar_title, "field 'mTitle'", TextView.class);
    target.mCommonActionBar = Utils.findRequiredViewAsType(source, R.id.common_action_bar, "field 'mCommonActionBar'", RelativeLayout.class);
    target.mActionBackBar = Utils.findRequiredViewAsType(source, R.id.action_bar_back, "field 'mActionBackBar'", SimpleDraweeView.class);
    // download_view is bound as the custom CourseDownloadView class, so the layout must declare
    // that class for this id.
    target.mCourseDownloadView = Utils.findRequiredViewAsType(source, R.id.download_view, "field 'mCourseDownloadView'", CourseDownloadView.class);
    target.mPullRefreshScrollView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_scrollView, "field 'mPullRefreshScrollView'", PullToRefreshScrollView.class);
    target.mLecturerLayout = Utils.findRequiredViewAsType(source, R.id.lecturer_layout, "field 'mLecturerLayout'", RelativeLayout.class);
    target.mLecturerView = Utils.findRequiredViewAsType(source, R.id.lecturer_view, "field 'mLecturerView'", TextView.class);
    target.mLecturerIcon = Utils.findRequiredViewAsType(source, R.id.lecturer_icon, "field 'mLecturerIcon'", SimpleDraweeView.class);
    target.mTutorLayout = Utils.findRequiredViewAsType(source, R.id.tutor_layout, "field 'mTutorLayout'", RelativeLayout.class);
    target.mTutorView = Utils.findRequiredViewAsType(source, R.id.tutor_view, "field 'mTutorView'", TextView.class);
    target.mJumpToLiveBroadcastView = Utils.findRequiredViewAsType(source, R.id.live_boradcast_jump_view, "field 'mJumpToLiveBroadcastView'", ConstraintLayout.class);
    target.mTutorIcon = Utils.findRequiredViewAsType(source, R.id.tutor_icon, "field 'mTutorIcon'", SimpleDraweeView.class);
    target.tvCourseNewDetailExclusive = Utils.findRequiredViewAsType(source, R.id.tvCourseNewDetailExclusive, "field 'tvCourseNewDetailExclusive'", TextView.class);
    target.mDaySequenceView = Utils.findRequiredViewAsType(source, R.id.day_sequence_view, "field 'mDaySequenceView'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied into a local before the field is cleared, so the nulling below still
    // reaches the activity.
    CourseDetailActivity target = this.target;
    // A second unbind() finds target null and throws, so each binding can be unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, any code in the activity that touches one of these fields would
    // dereference null.
    target.mTitleView = null;
    target.mRatingBarView = null;
    target.mCourseTimeView = null;
    target.mTeachersView = null;
    target.mChapterListView = null;
    target.mTitle = null;
    target.mCommonActionBar = null;
    target.mActionBackBar = null;
    target.mCourseDownloadView = null;
    target.mPullRefreshScrollView = null;
    target.mLecturerLayout = null;
    target.mLecturerView = null;
    target.mLecturerIcon = null;
    target.mTutorLayout = null;
    target.mTutorView = null;
    target.mJumpToLiveBroadcastView = null;
    target.mTutorIcon = null;
    target.tvCourseNewDetailExclusive = null;
    target.mDaySequenceView = null;

    // The superclass is unbound last, the reverse of the constructor, where it is bound first.
    super.unbind();
  }
}
