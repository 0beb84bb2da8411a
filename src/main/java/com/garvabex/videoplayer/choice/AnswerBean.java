/*
 * Holds one in-video question: the playback second it appears at, its type and insert type, a
 * per-option Boolean list marking which options are correct, and a multiple-choice flag.
 * getQuestionChoices turns the list length into option letters and getRightAnswers turns the true
 * entries into letters. Both read the same answerList, so they agree only while it has two to four
 * entries.
 */
package com.garvabex.videoplayer.choice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择题
 */
public class AnswerBean implements Serializable {
    private String type;
    private long second;
    private String insertType;
    /**
     * Position i stands for option i, and true means that option is correct. A null or empty list
     * is read as four options with no right answer.
     */
    private List<Boolean> answerList;    //题目选项列表
    private int index;
    private boolean multipleChoice;//是否多选题

    public AnswerBean(long second) {
        this.second = second;
    }


    /**
     * Builds the copy from the argument and ignores this instance's own fields. The answer list
     * reference is handed over as is, so both beans share one list and a change to it shows in
     * both.
     */
    public AnswerBean cloneBean(AnswerBean answerBean) {
        AnswerBean answer = new AnswerBean(answerBean.getSecond());
        answer.setIndex(answerBean.getIndex());
        answer.setInsertType(answerBean.getInsertType());
        answer.setAnswerList(answerBean.getAnswerList());
        answer.setMultipleChoice(answerBean.isMultipleChoice());
        answer.setType(answerBean.getType());
        return answer;
    }

    public List<Boolean> getAnswerList() {
        return answerList;
    }

    public int getIndex() {
        return index;
    }

    public String getInsertType() {
        return insertType;
    }

    /**
     * Letters depend only on the list size. Size 2 gives A,B and size 3 gives A,B,C. Null, empty,
     * size 1 and sizes of four or more all give A to D, so a one-entry list still shows four
     * options.
     */
    public List<String> getQuestionChoices() {
        List<String> choices;
        if (answerList == null || answerList.size() == 0) {
            choices = new ArrayList<>(Arrays.asList("A", "B", "C", "D"));
        } else {
            switch (answerList.size()) {
                case 2:
                    choices = new ArrayList<>(Arrays.asList("A", "B"));
                    break;
                case 3:
                    choices = new ArrayList<>(Arrays.asList("A", "B", "C"));
                    break;
                default:
                    choices = new ArrayList<>(Arrays.asList("A", "B", "C", "D"));
                    break;

            }
        }
        return choices;
    }

    /**
     * Example: [false, true, true] gives [B, C]. Entries past the fourth are skipped even when
     * true, and a null element throws when it is unboxed for the if.
     */
    public List<String> getRightAnswers() {
        if (answerList == null || answerList.size() == 0) {
            return new ArrayList<>();
        }
        List<String> rightAnswers = new ArrayList<>();
        for (int i = 0; i < answerList.size(); i++) {
            if (answerList.get(i)) {
                switch (i) {
                    case 0:
                        rightAnswers.add("A");
                        break;
                    case 1:
                        rightAnswers.add("B");
                        break;
                    case 2:
                        rightAnswers.add("C");
                        break;
                    case 3:
                        rightAnswers.add("D");
                        break;
                    default:
                        break;
                }
            }
        }
        return rightAnswers;
    }

    public long getSecond() {
        return second;
    }

    public String getType() {
        return type;
    }

    /**
     * Only the exact string LIGHT_QUESTION counts. A null insertType gives false without throwing.
     */
    public boolean isLightQuestion() {
        return "LIGHT_QUESTION".equals(insertType);
    }

    public boolean isMultipleChoice() {
        return multipleChoice;
    }

    public void setAnswerList(List<Boolean> answerList) {
        this.answerList = answerList;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setInsertType(String insertType) {
        this.insertType = insertType;
    }

    public void setMultipleChoice(boolean multipleChoice) {
        this.multipleChoice = multipleChoice;
    }

    /**
     * Takes an int and widens it into the long field.
     */
    public void setSecond(int second) {
        this.second = second;
    }

    public void setType(String type) {
        this.type = type;
    }
}
