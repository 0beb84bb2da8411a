package com.midara.classroom.course.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.midara.classroom.R;
import com.tencent.android.tpush.service.util.SharePrefsUtil;

/**
 * Shows the download of the game packages a course page needs (the common package, then the
 * unit's), with its progress; hides itself when they are there. Chapters can be opened only once
 * it is hidden.
 */
public class CourseDownloadView extends FrameLayout {

    public enum DownloadEvent {
        NONE,
        DOWNLOADING_COMMON__EVENT,
        DOWNLOADING_COURSE__EVENT,
        FAILED__EVENT,
        FINISHED__EVENT
    }

    private final ProgressBar progressBar;
    private final TextView textView;
    private CourseDetailActivity parentActivity;
    private DownloadEvent downloadEvent = DownloadEvent.NONE;
    private String commonVersion;
    private CocosDownloadListener courseCocosListener;

    public CourseDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_course_download_view, this, true);
        progressBar = findViewById(R.id.download_progress);
        textView = findViewById(R.id.download_text);
    }

    public void setParentActivity(CourseDetailActivity parentActivity) {
        this.parentActivity = parentActivity;
    }

    public DownloadEvent getDownloadEvent() {
        return downloadEvent;
    }

    public String getCommonVersion() {
        return commonVersion;
    }

    public void setCommonVersion(String commonVersion) {
        this.commonVersion = commonVersion;
    }

    public void setCourseCocosListener(CocosDownloadListener courseCocosListener) {
        this.courseCocosListener = courseCocosListener;
    }

    /**
     * Told by CocosDownloadManager, on the main thread, how the packages of one unit come along.
     */
    public class CocosDownloadListener {

        private final String zipUrl;
        private final String zipMd5;

        /**
         * For the unit's package at zipUrl (with its MD5); the other values name the unit and its
         * teacher.
         */
        public CocosDownloadListener(long unitId, String zipUrl, String zipMd5, String courseName, long teacherId,
                                     String teacherName, boolean isSubject4) {
            this.zipUrl = zipUrl;
            this.zipMd5 = zipMd5;
        }

        public String getZipUrl() {
            return zipUrl;
        }

        public String getZipMd5() {
            return zipMd5;
        }

        /**
         * A package must be fetched: the common one (common) or the unit's. The first time, the
         * page asks for the storage permission, once for both packages.
         */
        public void onDownloadStart(boolean common) {
            boolean started = downloadEvent == DownloadEvent.DOWNLOADING_COMMON__EVENT
                    || downloadEvent == DownloadEvent.DOWNLOADING_COURSE__EVENT;
            downloadEvent = common ? DownloadEvent.DOWNLOADING_COMMON__EVENT : DownloadEvent.DOWNLOADING_COURSE__EVENT;
            setVisibility(VISIBLE);
            onDownloadProgress(common, 0);
            if (!started && parentActivity != null && !SharePrefsUtil.getBoolean(getContext(), "permissionHasDealReadWriteStorage", false)) {
                parentActivity.checkStoragePermission();
            }
        }

        public void onDownloadProgress(boolean common, int percent) {
            progressBar.setProgress(percent);
            textView.setText(getContext().getString(common ? R.string.course_download_common_text : R.string.course_download_course_text, percent));
        }

        /**
         * Both packages are there: the view hides and the chapters can be opened.
         */
        public void onDownloadFinish() {
            downloadEvent = DownloadEvent.FINISHED__EVENT;
            setVisibility(GONE);
            if (parentActivity != null) {
                parentActivity.onDownloadHidden();
            }
        }

        /**
         * The download failed; a pull to refresh tries again.
         */
        public void onDownloadFailed() {
            downloadEvent = DownloadEvent.FAILED__EVENT;
            setVisibility(VISIBLE);
            textView.setText(R.string.course_download_failed_text);
        }
    }
}
