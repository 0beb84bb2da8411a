/*
 * Mirrors the course detail reply for one unit. Chapters are reached through unitData, then its
 * partList, then each part's chapterList. The user's progress comes separately, as the flat
 * chapterItems list in mChapters. Both use ChapterBean types, so a caller can attach progress
 * items to chapters. teacherInfo gives the class id, and ext gives the category.
 */
package com.midara.classroom.course.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One unit (a day) of a course: its header, its chapters and the user's progress on them.
 */
public class CourseDetailResBean implements Serializable {

    private long unitId;
    private String name;
    private String dateInfo;
    private float startCount;
    /**
     * 1: the unit's videos may be sought freely.
     */
    private int videoStatus;
    private Ext ext;
    private TeacherInfoBean teacherInfo;
    /**
     * Without SerializedName, Gson reads this from a JSON key named mChapters; its getter is
     * getmChapters.
     */
    private Chapters mChapters;
    private UnitData unitData;

    public long getUnitId() {
        return unitId;
    }

    public String getName() {
        return name;
    }

    public String getDateInfo() {
        return dateInfo;
    }

    public float getStartCount() {
        return startCount;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    public Ext getExt() {
        return ext;
    }

    public TeacherInfoBean getTeacherInfo() {
        return teacherInfo;
    }

    public Chapters getmChapters() {
        return mChapters;
    }

    public UnitData getUnitData() {
        return unitData;
    }

    public static class Ext implements Serializable {
        /**
         * 4: an exclusive course.
         */
        private int categoryType;

        public int getCategoryType() {
            return categoryType;
        }
    }

    /**
     * A separate type from IMTeacherInfoBean.TeacherInfoBean; it carries only the class id.
     */
    public static class TeacherInfoBean implements Serializable {
        private long classId;

        public long getClassId() {
            return classId;
        }
    }

    /**
     * The user's progress, one item per chapter.
     */
    public static class Chapters implements Serializable {
        /**
         * Each element has the same type as ChapterBean's chapterItemsBean field, so an item can
         * be passed straight to setChapterItemsBean.
         */
        private List<ChapterBean.ChapterItemsBean> chapterItems;

        public List<ChapterBean.ChapterItemsBean> getChapterItems() {
            return chapterItems;
        }
    }

    /**
     * The unit's content: its level, sequence, game package and video, and its chapters grouped
     * into parts.
     */
    public static class UnitData implements Serializable {
        private String mathUnitType;
        private long levelId;
        private long sequence;
        /**
         * The unit's game package and its MD5.
         */
        private String zipUrl;
        private String zipMd5;
        private String videoAliUrl;
        private List<Part> partList;

        public String getMathUnitType() {
            return mathUnitType;
        }

        public long getLevelId() {
            return levelId;
        }

        public long getSequence() {
            return sequence;
        }

        public String getZipUrl() {
            return zipUrl;
        }

        public String getZipMd5() {
            return zipMd5;
        }

        public String getVideoAliUrl() {
            return videoAliUrl;
        }

        public List<Part> getPartList() {
            return partList;
        }
    }

    public static class Part implements Serializable {
        private int partId;
        private List<ChapterBean> chapterList;

        public int getPartId() {
            return partId;
        }

        public List<ChapterBean> getChapterList() {
            return chapterList;
        }
    }
}
