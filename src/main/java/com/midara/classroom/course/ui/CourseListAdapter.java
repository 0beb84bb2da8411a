/*
 * Feeds an ExpandableListView with a course list where each group is a WeekCourse and each child
 * is one DayCourse of that week. bindCourseList stores the view and data, sets every week's
 * mExpend flag, then expandAllGroups refreshes the adapter and expands each group in the view.
 * Group rows show the week name or a formatted fallback title. Child rows show a sequence number
 * or an exclusive icon, plus title, rating, date, and either a rating area or a lock area. Holders
 * are kept in view tags so recycled views skip findViewById.
 */
package com.midara.classroom.course.ui;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midara.classroom.R;
import com.midara.classroom.app.HTMathThinkingApp;
import com.midara.classroom.course.bean.CourseListResBean;

import java.util.List;

import org.cocos2dx.javascript.impanel.util.StrUtil;

/**
 * 与{@link android.widget.ExpandableListView}配合使用的课程列表的适配器
 */

public class CourseListAdapter extends BaseExpandableListAdapter {

	/**
	 * Null until bindCourseList is called; getGroupCount treats null as zero groups.
	 */
	private CourseListResBean courseList;
	/**
	 * Needed by expandAllGroups. While it is null, expansion is skipped entirely.
	 */
	private ExpandableListView expandableListView = null;
	/**
	 * Both strings are read once, when the class loads, through the application context, and all
	 * instances share them. weekMissTitle is used as a format string with one argument.
	 */
	public static final String daySequenceText = HTMathThinkingApp.getAppContext().getString
			(R.string.course_detail_day_sequence_text);
	public static final String weekMissTitle = HTMathThinkingApp.getAppContext().getString
			(R.string.course_expendlist_week_miss_title);

	public void bindCourseList(ExpandableListView expandableListView, CourseListResBean courseList) {
		this.expandableListView = expandableListView;
		this.courseList = courseList;
		//让groupView默认展开
		if (this.courseList != null && this.courseList.getWeekCourseList() != null && this.courseList.getWeekCourseList().size() > 0) {
			for (int i = 0; i < this.courseList.getWeekCourseList().size(); i++) {
				this.courseList.getWeekCourseList().get(i).mExpend = true;
			}
		}
		// Runs even for a null list; getGroupCount is then 0, so no group is expanded.
		expandAllGroups();
	}

	@Override
	public int getGroupCount() {
		if (courseList != null) {
			List<CourseListResBean.WeekCourse> weekCourseList = courseList.getWeekCourseList();
			if (weekCourseList != null) {
				return weekCourseList.size();
			}
		}
		return 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<CourseListResBean.WeekCourse> weekCourseList = courseList.getWeekCourseList();
		// Any groupPosition at or beyond the group count yields 0 children.
		if (groupPosition < getGroupCount() && weekCourseList != null) {
			List<CourseListResBean.DayCourse> dayCourseList = weekCourseList.get(groupPosition).getDayCourseList();
			if (dayCourseList != null) {
				return dayCourseList.size();
			}
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		List<CourseListResBean.WeekCourse> weekCourseList = courseList.getWeekCourseList();
		if (weekCourseList != null) {
			return weekCourseList.get(groupPosition);
		}
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		List<CourseListResBean.WeekCourse> weekCourseList = courseList.getWeekCourseList();
		if (weekCourseList != null) {
			List<CourseListResBean.DayCourse> dayCourseList = weekCourseList.get(groupPosition).getDayCourseList();
			if (dayCourseList != null) {
				return dayCourseList.get(childPosition);
			}
		}
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, and hasStableIds reports false to match.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	public void expandAllGroups() {
		if (expandableListView != null) {
			// The adapter is refreshed before expanding, so the view sees the current group count.
			notifyDataSetChanged();
			for (int i = 0; i < getGroupCount(); i++) {
				//全部展开
				expandableListView.expandGroup(i);
			}
		}
	}

	@SuppressLint("StringFormatMatches")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(HTMathThinkingApp.getAppContext())
					.inflate(R.layout.layout_course_expend_list_group_item, parent, false);
			holder = new GroupViewHolder();
			holder.titleView = convertView.findViewById(R.id.expendlistview_group_title);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		if (holder != null) {
			CourseListResBean.WeekCourse group = (CourseListResBean.WeekCourse) getGroup(groupPosition);

			if (group != null) {
				String title = group.getName();
				if (!StrUtil.isEmpty(title)) {
					holder.titleView.setText(title);
				} else {
					// Fallback when the name is empty: the week sequence, passed through
					// StrUtil.formatNumber, fills weekMissTitle.
					holder.titleView.setText(String.format(weekMissTitle, StrUtil.formatNumber(group.getSequence())));
				}
			}
		}
		return convertView;
	}

	@SuppressLint({"StringFormatMatches", "DefaultLocale"})
	@Override
	public View getChildView(int groupPosition, int childPosition,
							 boolean isLastChild, View view, ViewGroup viewGroup) {
		ChildViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(HTMathThinkingApp.getAppContext())
					.inflate(R.layout.layout_course_expend_list_item, viewGroup, false);

			holder = new ChildViewHolder();
			holder.sequenceView = view.findViewById(R.id.day_sequence_iew);
			holder.exclusiveIcon = view.findViewById(R.id.tvUserCourseExpendExclusive);
			holder.titleView = view.findViewById(R.id.day_title_view);
			holder.ratingBar = view.findViewById(R.id.rating_bar_view);
			holder.timeView = view.findViewById(R.id.courselist_list_time);
			holder.ratingLayout = view.findViewById(R.id.rating_bar_layout);
			holder.lockLayout = view.findViewById(R.id.lock_layout);
			view.setTag(holder);
		} else {
			holder = (ChildViewHolder) view.getTag();
		}
		if (holder != null) {
			CourseListResBean.DayCourse childData = (CourseListResBean.DayCourse) getChild(groupPosition, childPosition);
			CourseListResBean.WeekCourse groupData = (CourseListResBean.WeekCourse) getGroup(groupPosition);
			if (groupData != null && childData != null) {
				// A category type of 4 swaps the sequence number for the exclusive icon. Both
				// branches set both visibilities, so recycled rows do not keep the other state.
				if (childData.getExt() != null && childData.getExt().getCategoryType() == 4) {
					holder.exclusiveIcon.setVisibility(View.VISIBLE);
					holder.sequenceView.setVisibility(View.GONE);
				} else {
					holder.exclusiveIcon.setVisibility(View.GONE);
					holder.sequenceView.setVisibility(View.VISIBLE);

					// Sequence 3 shows "3", while 0 clears the text so a recycled row shows no
					// leftover number.
					if (childData.getSequence() != 0) {
						holder.sequenceView.setText(String.format("%d", childData.getSequence()));
					} else {
						holder.sequenceView.setText("");
					}
				}
				holder.titleView.setText(childData.getName());
				holder.ratingBar.setRating(childData.getRatingBarNum());
				holder.timeView.setText(childData.getDateInfo());
				// The rating area shows only when getSeconds4Open is 0 and the day is not locked,
				// and the lock area shows in every other case. So exactly one is visible; for
				// example, seconds 120 shows the lock area.
				holder.ratingLayout.setVisibility(childData.getSeconds4Open() == 0 &&
						!childData.isLock() ? View.VISIBLE : View.GONE);
				holder.lockLayout.setVisibility(childData.getSeconds4Open() == 0 &&
						!childData.isLock() ? View.GONE : View.VISIBLE);
			}
		}
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every day row can be selected, whether locked or not.
		return true;
	}

	/**
	 * Cached in the group view's tag to avoid repeated findViewById.
	 */
	private class GroupViewHolder {
		private TextView titleView;
	}

	/**
	 * Cached in the child view's tag; it holds every widget getChildView updates.
	 */
	private class ChildViewHolder {
		private TextView sequenceView;
		private ImageView exclusiveIcon;//专属课程标识
		private TextView titleView;
		private RatingBar ratingBar;
		private TextView timeView;
		//Rating星级的父view
		private RelativeLayout ratingLayout;
		private RelativeLayout lockLayout;//锁的父层View
	}
}
