/*
 * Holds one chapter of a unit as Gson reads it from the course detail reply, plus progress that
 * the app attaches afterwards. The chapter's content sits in ItemBean, which holds its paper, its
 * video and the video's checkpoints as SplitTime. ChapterItemsBean carries the server's
 * per-chapter progress with its StagesBean list. chapterItemsBean, chapterItems, open and
 * videoDone all have setters, so the caller can attach or overwrite them after parsing.
 */
package com.midara.classroom.course.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One chapter of a unit (a video, a game, an exam, a report...), with the user's progress on it
 * once the course page has matched it to the server's chapter items.
 */
public class ChapterBean implements Serializable {

    private long id;
    private String name;
    private String lockedDesc;
    private String itemType;
    /**
     * Boxed, so it stays null when the reply has no such key, unlike the primitive fields, which
     * default to 0 or false.
     */
    private Integer affectClass;
    /**
     * Has a setter, so the value read from the reply may be replaced by the caller after parsing.
     */
    private boolean open;
    private boolean videoDone;
    private ItemBean item;
    /**
     * The progress item matched to this chapter; it stays null until setChapterItemsBean is called
     * or the reply carries it.
     */
    private ChapterItemsBean chapterItemsBean;
    private List<ChapterItemsBean> chapterItems;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLockedDesc() {
        return lockedDesc;
    }

    public String getItemType() {
        return itemType;
    }

    public Integer getAffectClass() {
        return affectClass;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setVideoDone(boolean videoDone) {
        this.videoDone = videoDone;
    }

    public ItemBean getItem() {
        return item;
    }

    public ChapterItemsBean getChapterItemsBean() {
        return chapterItemsBean;
    }

    public void setChapterItemsBean(ChapterItemsBean chapterItemsBean) {
        this.chapterItemsBean = chapterItemsBean;
    }

    public List<ChapterItemsBean> getChapterItems() {
        return chapterItems;
    }

    public void setChapterItems(List<ChapterItemsBean> chapterItems) {
        this.chapterItems = chapterItems;
    }

    /**
     * What the chapter plays or asks: its paper, its video and the video's checkpoints.
     */
    public static class ItemBean implements Serializable {
        /**
         * Boxed like affectClass, so it is null when the reply omits it.
         */
        private Integer paperId;
        private String answerAuthority;
        private String topicType;
        /**
         * The elements are untyped, so Gson builds maps, lists or primitives for them.
         */
        private List<Object> gameVideoList;
        /**
         * Declared as an ArrayList of a Parcelable type, so it can go into an Android Bundle or
         * Intent with putParcelableArrayList as is.
         */
        private ArrayList<SplitTime> splitTimeList;
        private Video video;

        public Integer getPaperId() {
            return paperId;
        }

        public String getAnswerAuthority() {
            return answerAuthority;
        }

        public String getTopicType() {
            return topicType;
        }

        public List<Object> getGameVideoList() {
            return gameVideoList;
        }

        public ArrayList<SplitTime> getSplitTimeList() {
            return splitTimeList;
        }

        public Video getVideo() {
            return video;
        }

        public static class Video implements Serializable {
            private String videoAliUrl;

            public String getVideoAliUrl() {
                return videoAliUrl;
            }
        }

        /**
         * A point of the video where something is inserted (a CHECKPOINT: a question).
         */
        public static class SplitTime implements Serializable, Parcelable {
            private int index;
            private String insertType;
            /**
             * Seconds from the start of the video.
             */
            private long time;

            public int getIndex() {
                return index;
            }

            public String getInsertType() {
                return insertType;
            }

            public long getTime() {
                return time;
            }

            /**
             * Reads the fields in the same order that writeToParcel writes them (int, string,
             * long); changing one order without the other mixes up the values.
             */
            protected SplitTime(Parcel in) {
                index = in.readInt();
                insertType = in.readString();
                time = in.readLong();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(index);
                dest.writeString(insertType);
                dest.writeLong(time);
            }

            @Override
            public int describeContents() {
                // 0 means the object holds no file descriptors.
                return 0;
            }

            /**
             * Android needs this static CREATOR to rebuild SplitTime objects from a Parcel, either
             * singly or as an array.
             */
            public static final Creator<SplitTime> CREATOR = new Creator<SplitTime>() {
                @Override
                public SplitTime createFromParcel(Parcel in) {
                    return new SplitTime(in);
                }

                @Override
                public SplitTime[] newArray(int size) {
                    return new SplitTime[size];
                }
            };
        }
    }

    /**
     * The user's progress on one chapter, as the server keeps it.
     */
    public static class ChapterItemsBean implements Serializable {
        /**
         * The JSON keys are the same as the outer chapter's (id, open, videoDone, type...), and
         * SerializedName maps them onto the X-suffixed fields.
         */
        @SerializedName("id")
        private long idX;
        @SerializedName("open")
        private boolean openX;
        @SerializedName("videoDone")
        private boolean videoDoneX;
        @SerializedName("chapterDone")
        private boolean chapterDoneX;
        @SerializedName("type")
        private String typeX;
        @SerializedName("stages")
        private List<StagesBean> stagesX;
        /**
         * No SerializedName here, so the JSON keys are the field names themselves.
         */
        private String livePlaybackUrl;
        private String learnReportV2Url;

        public long getIdX() {
            return idX;
        }

        public boolean isOpenX() {
            return openX;
        }

        public boolean isVideoDoneX() {
            return videoDoneX;
        }

        public boolean isChapterDoneX() {
            return chapterDoneX;
        }

        public String getTypeX() {
            return typeX;
        }

        public List<StagesBean> getStagesX() {
            return stagesX;
        }

        public String getLivePlaybackUrl() {
            return livePlaybackUrl;
        }

        public String getLearnReportV2Url() {
            return learnReportV2Url;
        }
    }

    /**
     * One stage of a chapter (e.g. a checkpoint of its video) and whether the user passed it.
     */
    public static class StagesBean implements Serializable {
        /**
         * Info has the same index and insertType pair as SplitTime, so a stage can be compared
         * with a video checkpoint by these two values.
         */
        private Info info;
        private boolean done;

        public Info getInfo() {
            return info;
        }

        public boolean isDone() {
            return done;
        }

        public static class Info implements Serializable {
            private int index;
            private String insertType;

            public int getIndex() {
                return index;
            }

            public String getInsertType() {
                return insertType;
            }
        }
    }
}
