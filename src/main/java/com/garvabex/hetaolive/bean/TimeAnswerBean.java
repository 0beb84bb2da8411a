/*
 * Holds one timed question record: answers and options as string lists, plus an id, a limit, a
 * questionType, a startTime, a status and a version. It also has a nested timeAnswer of the same
 * class. Accessors read and write fields directly, so the lists are shared with whoever set them
 * and stay null until set.
 */
package com.garvabex.hetaolive.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TimeAnswerBean implements Serializable {

    private ArrayList<String> answers;

    private int id;
    private int limit;
    private ArrayList<String> options;
    private String questionType;
    private long startTime;
    private String status;
    /**
     * Same type as the enclosing class, so one record can carry another; reaching the inner data
     * takes one extra getTimeAnswer call, and it is null unless set.
     */
    private TimeAnswerBean timeAnswer;
    private int version;

    public ArrayList<String> getAnswers() {
        return answers;
    }

    public int getId() {
        return id;
    }

    public int getLimit() {
        return limit;
    }

    public ArrayList<String> getOptions() {
        return options;
    }

    public String getQuestionType() {
        return questionType;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }

    public TimeAnswerBean getTimeAnswer() {
        return timeAnswer;
    }

    public int getVersion() {
        return version;
    }

    public void setAnswers(ArrayList<String> answers) {
        this.answers = answers;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOptions(ArrayList<String> options) {
        this.options = options;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimeAnswer(TimeAnswerBean timeAnswer) {
        this.timeAnswer = timeAnswer;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
