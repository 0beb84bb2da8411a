/*
 * Holds the session, course, device and display settings as one process-wide mutable instance, and
 * can flatten that whole instance into an Android Parcel and rebuild it from one. getInstance
 * creates the instance lazily with field defaults. copy can instead install an object rebuilt
 * through CREATOR, but only when no instance exists yet, so it must run before the first
 * getInstance call. Every getter and setter works on a plain field, while writeToParcel and the
 * Parcel constructor must list the same fields in the same order and with the same types.
 */
package org.cocos2dx.javascript;

import android.os.Parcel;
import android.os.Parcelable;

public class CocosManager implements Parcelable {

  /**
   * Volatile so that a thread passing the unsynchronized null check in getInstance or copy sees a
   * fully constructed instance rather than a partly written reference.
   */
  private static volatile CocosManager mInstance = null;
  public static final String COCOS_PARAM = "cocos_param";
  /**
   * Defaults such as this one apply only to an instance built by the private constructor; the
   * Parcel constructor overwrites every field, including this one, with values from the parcel.
   */
  private String serverType = "RELEASE";
  // 用户id
  private long userId;
  // 课程id
  private long classCourseId;
  // 课程联盟id
  private long courseUnionId;
  // 班级id
  private long classId;
  // unit id
  private int unitId;
  // 单元类型
  private String mathUnitType;
  private int stage;
  // 页数
  private int page;
  // 课程类型
  private String courseType;
  // 当前金币数
  private long goldCount;

  /**
   * Default base path, app version, stage type and stage count, used until the matching setters
   * run; all four travel in the parcel right after serverType.
   */
  private String mBasePath = "hetao/common";
  private String mAppVersion = "1.0.1";

  private String mStageType = "PRACTICE";

  private int mStageCount = 0;

  private int mEyeOpened;

  private String version;
  private String platform;
  private String brand;
  private String deviceId;

  private int chapterId;
  private String combinationName;
  private int levelId;
  private int partId;
  private String topicType = "ALL";
  private String answerAuthority = "ON";
  // 试卷id
  private int paperId;
  // 同类型第几个题目
  private int typeIndexInChapters;

  // 普通题目是否影响班级进度
  private int isAffectClass;
  /**
   * Starts as an empty string rather than null, so getToken returns a non-null value until
   * setToken stores something else.
   */
  private String token = "";

  /**
   * The default of 30 is kept until setHeartbeat or a parcel supplies another value.
   */
  private int heartbeat = 30;
  private String videoList = "";
  private long timeDiff;
  private int templateId;
  private int levelSequence;
  private int unitSequence;
  private int imVisible;
  private long deviceTimeFix;
  private int teacherId;
  private String teacherName;
  private String avatarUrl;
  private boolean isOnline;
  private boolean showNewMessage;
  private String userAvatarUrl;
  private int subjectId;
  private int intervenceInClassStatus;
  private String studentNickName;
  private long courseBeginTime;

  /**
   * These three default to 0 and are the last values written to and read from the parcel, so any
   * new field must be appended after them in both methods.
   */
  private int jumpType = 0;
  private long sourceId = 0;
  private long parentSourceId = 0;

  /**
   * Private so that outside code obtains the shared object through getInstance or copy; the Parcel
   * constructor is the only other way to build one.
   */
  private CocosManager() {
  }

  /**
   * Installs an externally built instance, such as one rebuilt from a parcel, as the shared one,
   * using the same double-checked locking as getInstance. If getInstance or an earlier copy has
   * already set an instance, the argument is silently ignored and the existing object keeps its
   * values.
   */
  public static void copy(CocosManager cocosManager) {
    if (mInstance == null) {
      synchronized (CocosManager.class) {
        if (mInstance == null) {
          mInstance = cocosManager;
        }
      }
    }
  }

  /**
   * Returns the shared instance, creating one with field defaults on first use. The second null
   * check inside the lock stops two threads that both saw null from creating two objects.
   */
  public static CocosManager getInstance() {
    if (mInstance == null) {
      synchronized (CocosManager.class) {
        if (mInstance == null) {
          mInstance = new CocosManager();
        }
      }
    }

    return mInstance;
  }

  public String getAnswerAuthority() {
    return answerAuthority;
  }

  public String getAppVersion() {
    return mAppVersion;
  }

  public String getAvatarUrl() {
    return this.avatarUrl;
  }

  public String getBasePath() {
    return mBasePath;
  }

  public String getBrand() {
    return brand;
  }

  public int getChapterId() {
    return chapterId;
  }

  public long getClassCourseId() {
    return classCourseId;
  }

  public long getClassId() {
    return classId;
  }

  public String getCombinationName() {
    return combinationName;
  }

  public long getCourseBeginTime() {
    return courseBeginTime;
  }
  public String getCourseType() {
    return courseType;
  }

  public long getCourseUnionId() {
    return courseUnionId;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public long getDeviceTimeFix() {
    return deviceTimeFix;
  }

  public int getEyeOpened() {
    return mEyeOpened;
  }

  public long getGoldCount() {
    return goldCount;
  }

  public int getHeartbeat() {
    return heartbeat;
  }

  public int getImVisible() {
    return imVisible;
  }

  public int getIntervenceInClassStatus() {
    return intervenceInClassStatus;
  }

  public int getIsAffectClass() {
    return isAffectClass;
  }

  public int getJumpType() {
    return jumpType;
  }

  public int getLevelId() {
    return levelId;
  }

  public int getLevelSequence() {
    return levelSequence;
  }
  public String getMathUnitType() {
    return mathUnitType;
  }

  /**
   * Returns the primitive field boxed, so the result is never null.
   */
  public Boolean getOnline() {
    return isOnline;
  }

  public int getPaperId() {
    return paperId;
  }

  public long getParentSourceId() {
    return parentSourceId;
  }

  public int getPartId() {
    return partId;
  }
  public String getPlatform() {
    return platform;
  }

  public int getPage() {
    return 0;
  }

  public String getServerType() {
    return serverType;
  }

  public long getSourceId() {
    return sourceId;
  }

  public int getStage() {
    return stage;
  }

  public int getStageCount() {
    return mStageCount;
  }

  public String getStageType() {
    return mStageType;
  }

  public String getStudentNickName() {
    return studentNickName;
  }

  public int getSubjectId() {
    return subjectId;
  }

  public int getTeacherId() {
    return teacherId;
  }

  public String getTeacherName() {
    return teacherName;
  }

  public int getTemplateId() {
    return templateId;
  }

  public long getTimediff() {
    return timeDiff;
  }

  public String getToken() {
    return token;
  }

  public String getTopicType() {
    return topicType;
  }

  public int getTypeIndexInChapters() {
    return typeIndexInChapters;
  }

  public int getUnitId() {
    return unitId;
  }

  public int getUnitSequence() {
    return unitSequence;
  }

  public String getUserAvatarUrl() {
    return userAvatarUrl;
  }

  public long getUserId() {
    return userId;
  }
  public String getVersion() {
    return version;
  }

  public String getVideoList() {
    return videoList;
  }

  public boolean isShowNewMessage() {
    return showNewMessage;
  }

  public void setAnswerAuthority(String answerAuthority) {
    this.answerAuthority = answerAuthority;
  }

  public void setAppVersion(String appVersion) {
    mAppVersion = appVersion;
  }

  public void setAvatarUrl(String avatarUrl) {
    this.avatarUrl = avatarUrl;
  }

  public void setBasePath(String basePath) {
    mBasePath = basePath;
  }

  public void setBrand(String brand) {
    this.brand = brand;
  }

  public void setChapterId(int chapterId) {
    this.chapterId = chapterId;
  }

  public void setClassCourseId(long classCourseId) {
    this.classCourseId = classCourseId;
  }

  public void setClassId(long classId) {
    this.classId = classId;
  }
  public void setCombinationName(String combinationName) {
    this.combinationName = combinationName;
  }

  public void setCourseBeginTime(long courseBeginTime) {
    this.courseBeginTime = courseBeginTime;
  }
  public void setCourseType(String courseType) {
    this.courseType = courseType;
  }

  public void setCourseUnionId(long courseUnionId) {
    this.courseUnionId = courseUnionId;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public void setDeviceTimeFix(long deviceTimeFix) {
    this.deviceTimeFix = deviceTimeFix;
  }
  public void setEyeOpened(int eye) {
    mEyeOpened = eye;
  }

  public void setGoldCount(long goldCount) {
    this.goldCount = goldCount;
  }

  public void setHeartbeat(int heartbeat) {
    this.heartbeat = heartbeat;
  }

  public void setImVisible(int imVisible) {
    this.imVisible = imVisible;
  }

  public void setIntervenceInClassStatus(int intervenceInClassStatus) {
    this.intervenceInClassStatus = intervenceInClassStatus;
  }

  public void setIsAffectClass(int isAffectClass) {
    this.isAffectClass = isAffectClass;
  }

  public void setJumpType(int jumpType) {
    this.jumpType = jumpType;
  }


  public void setLeveId(int levelId) {
    this.levelId = levelId;
  }
  public void setLevelSequence(int levelSequence) {
    this.levelSequence = levelSequence;
  }
  public void setMathUnitType(String mathUnitType) {
    this.mathUnitType = mathUnitType;
  }

  /**
   * The argument is unboxed into a primitive field, so passing null throws NullPointerException.
   */
  public void setOnline(Boolean online) {
    isOnline = online;
  }

  public void setPaperId(int paperId) {
    this.paperId = paperId;
  }

  public void setParentSourceId(long parentSourceId) {
    this.parentSourceId = parentSourceId;
  }

  public void setPartId(int partId) {
    this.partId = partId;
  }

  public void setPlatform(String platform) {
    this.platform = platform;
  }

  public void setServerType(String serverType){
    this.serverType = serverType;
  }

  public void setShowNewMessage(boolean showNewMessage) {
    this.showNewMessage = showNewMessage;
  }

  public void setSourceId(long sourceId) {
    this.sourceId = sourceId;
  }

  public void setStage(int stage) {
    this.stage = stage;
  }

  public void setStageCount(int count) {
    mStageCount = count;
  }

  public void setStageType(String stageType) {
    mStageType = stageType;
  }

  public void setStudentNickName(String studentNickName) {
    this.studentNickName = studentNickName;
  }

  public void setSubjectId(int subjectId) {
    this.subjectId = subjectId;
  }

  public void setTeacherId(int teacherId) {
    this.teacherId = teacherId;
  }

  public void setTeacherName(String teacherName) {
    this.teacherName = teacherName;
  }

  public void setTemplateId(int templateId) {
    this.templateId = templateId;
  }

  public void setTimediff(long timediff) {
    this.timeDiff = timediff;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setTopicType(String topicType) {
    this.topicType = topicType;
  }

  public void setTypeIndexInChapters(int typeIndexInChapters) {
    this.typeIndexInChapters = typeIndexInChapters;
  }

  public void setUnitId(int unitId) {
    this.unitId = unitId;
  }

  public void setUnitSequence(int unitSequence) {
    this.unitSequence = unitSequence;
  }

  public void setUserAvatarUrl(String userAvatarUrl) {
    this.userAvatarUrl = userAvatarUrl;
  }

  public void setUserId(long userId) {
    this.userId = userId;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public void setVideoList(String videoList) {
    this.videoList = videoList;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(this.userId);
    dest.writeLong(this.classCourseId);
    dest.writeLong(this.courseUnionId);
    dest.writeLong(this.classId);
    dest.writeInt(this.unitId);
    dest.writeString(this.mathUnitType);
    dest.writeInt(this.stage);
    dest.writeInt(this.page);
    dest.writeString(this.courseType);
    dest.writeLong(this.goldCount);

    dest.writeString(this.serverType);
    dest.writeString(this.mBasePath);
    dest.writeString(this.mStageType);
    dest.writeString(this.mAppVersion);
    dest.writeInt(this.mStageCount);

    dest.writeInt(this.mEyeOpened);

    dest.writeString(this.version);
    dest.writeString(this.platform);
    dest.writeString(this.brand);
    dest.writeString(this.deviceId);
    dest.writeInt(this.chapterId);
    dest.writeInt(this.partId);
    dest.writeString(this.combinationName);
    dest.writeInt(this.levelId);
    dest.writeString(this.topicType);
    dest.writeString(this.answerAuthority);
    dest.writeInt(this.paperId);
    dest.writeInt(this.typeIndexInChapters);
    dest.writeString(this.token);
    dest.writeInt(this.heartbeat);
    dest.writeInt(this.isAffectClass);
    dest.writeString(this.videoList);
    dest.writeLong(this.timeDiff);
    dest.writeInt(this.templateId);
    dest.writeInt(this.levelSequence);
    dest.writeInt(this.unitSequence);
    dest.writeInt(this.imVisible);
    dest.writeInt(this.teacherId);
    dest.writeString(this.teacherName);
    dest.writeString(this.avatarUrl);
    // Booleans go out as one byte, 1 for true and 0 for false. For example, a true isOnline writes
    // 1, and the reader turns any nonzero byte back into true.
    dest.writeByte(this.isOnline ? (byte) 1 : (byte) 0);
    dest.writeByte(this.showNewMessage ? (byte) 1 : (byte) 0);
    dest.writeString(this.userAvatarUrl);
    dest.writeInt(this.intervenceInClassStatus);
    dest.writeString(this.studentNickName);
    dest.writeLong(this.courseBeginTime);
    dest.writeLong(this.deviceTimeFix);
    dest.writeInt(this.subjectId);
    dest.writeInt(this.jumpType);
    dest.writeLong(this.sourceId);
    dest.writeLong(this.parentSourceId);
  }

  /**
   * Package-private constructor used by CREATOR. It reads values in exactly the order
   * writeToParcel wrote them, and the result is a separate object that becomes the shared instance
   * only when passed to copy.
   */
  CocosManager(Parcel in) {
    this.userId = in.readLong();
    this.classCourseId = in.readLong();
    this.courseUnionId = in.readLong();
    this.classId = in.readLong();
    this.unitId = in.readInt();
    this.mathUnitType = in.readString();
    this.stage = in.readInt();
    this.page = in.readInt();
    this.courseType = in.readString();
    this.goldCount = in.readLong();

    this.serverType = in.readString();
    this.mBasePath = in.readString();
    this.mStageType = in.readString();
    this.mAppVersion = in.readString();
    this.mStageCount = in.readInt();

    this.mEyeOpened = in.readInt();

    this.version = in.readString();
    this.platform = in.readString();
    this.brand = in.readString();
    this.deviceId = in.readString();
    this.chapterId = in.readInt();
    this.partId = in.readInt();
    this.combinationName = in.readString();
    this.levelId = in.readInt();
    this.topicType = in.readString();
    this.answerAuthority = in.readString();
    this.paperId = in.readInt();
    this.typeIndexInChapters = in.readInt();
    this.token = in.readString();
    this.heartbeat = in.readInt();
    this.isAffectClass = in.readInt();
    this.videoList = in.readString();
    this.timeDiff = in.readLong();
    this.templateId = in.readInt();
    this.levelSequence = in.readInt();
    this.unitSequence = in.readInt();
    this.imVisible = in.readInt();
    this.teacherId = in.readInt();
    this.teacherName = in.readString();
    this.avatarUrl = in.readString();
    this.isOnline = in.readByte() != 0;
    this.showNewMessage = in.readByte() != 0;
    this.userAvatarUrl = in.readString();
    this.intervenceInClassStatus = in.readInt();
    this.studentNickName = in.readString();
    this.courseBeginTime = in.readLong();
    this.deviceTimeFix = in.readLong();
    this.subjectId = in.readInt();
    this.jumpType = in.readInt();
    this.sourceId = in.readLong();
    this.parentSourceId = in.readLong();
  }

  /**
   * Android's Parcelable mechanism looks up this public static field named CREATOR to rebuild the
   * object when it is read from a parcel.
   */
  public static final Parcelable.Creator<CocosManager> CREATOR = new Parcelable.Creator<CocosManager>() {
    @Override
    public CocosManager createFromParcel(Parcel source) {
      return new CocosManager(source);
    }

    @Override
    public CocosManager[] newArray(int size) {
      // Returns an array of nulls of the requested size, which is how the Parcelable contract
      // builds typed arrays.
      return new CocosManager[size];
    }
  };
}
