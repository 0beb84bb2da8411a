/*
 * Shows one answer option as a text label with a Lottie result animation, and reports back when
 * the question is finished. initData must run before choose, because it looks up the label and
 * animation views that right and wrong use. choose colours the label, loads the right or wrong
 * animation file and disables the item. When the animation ends, answerOver on the IAnswerChoice
 * callback fires only if the AnswerMenu said the question was complete at choose time. release
 * clears the correctness flag, so until initData runs again the item counts as wrong.
 */
package com.garvabex.videoplayer.choice.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.garvabex.videoplayer.R;

/**
 * @description 答题比选项
 */
public class AnswerItem extends FrameLayout {

    /**
     * 选择题选项文本
     */
    private String choicesStr;
    /**
     * 判断选择的答案对错
     */
    private boolean isRightChoice;
    private TextView choiceView;
    private LottieAnimationView resultAnim;

    /**
     * 选择答案判断对错的回调
     */
    private IAnswerChoice answerChoice;
    private AnswerMenu answerMenu;
    private View root;
    /**
     * Written by choose from the menu and read by the animation listener, so only a choice that
     * completes the question triggers answerOver.
     */
    private boolean answerComplete = false;

    public AnswerItem(Context context) {
        this(context, null);
    }

    public AnswerItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnswerItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Because this is passed as the parent, the inflated layout is attached to the item and
        // root is the item itself.
        root = LayoutInflater.from(context).inflate(R.layout.item_answer, this);
    }

    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        // Runs when the result animation ends. If no callback is set or the question was not
        // complete, it does nothing.
        @Override
        public void onAnimationEnd(Animator animator) {
            if (answerChoice != null && answerComplete) {
                answerChoice.answerOver();
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    private void right() {
        choiceView.setTextColor(Color.parseColor("#69B713"));
        resultAnim.setAnimation("answer_right.json");
        resultAnim.setVisibility(VISIBLE);
        resultAnim.playAnimation();
        resultAnim.addAnimatorListener(animatorListener);

    }

    private void wrong() {
        choiceView.setTextColor(Color.parseColor("#F3413E"));
        resultAnim.setAnimation("answer_wrong.json");
        resultAnim.setVisibility(VISIBLE);
        resultAnim.playAnimation();
        resultAnim.addAnimatorListener(animatorListener);
    }

    /**
     * Resets the flag first so that a true left over from an earlier call cannot fire answerOver.
     * The flag is read only when the animation ends. Without a menu it stays false and answerOver
     * never fires.
     */
    public void choose() {
        answerComplete = false;
        if (isRightChoice) {
            right();
        } else {
            wrong();
        }
        if (answerMenu != null) {
            answerComplete = answerMenu.isAnswerComplete();
        }
        // Marks the item disabled once it has been chosen.
        setEnabled(false);

    }

    /**
     * Must be called before choose, because right and wrong use the views looked up here. The font
     * is loaded from assets on every call.
     */
    public void initData(String choicesStr, boolean isRightChoice) {
        this.choicesStr = choicesStr;
        this.isRightChoice = isRightChoice;

        choiceView = root.findViewById(R.id.tv_choices);
        choiceView.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                "fonts/fz.ttf"));
        choiceView.setText(choicesStr);

        resultAnim = root.findViewById(R.id.lav_view);
    }

    public void release() {
        if (resultAnim != null) {
            resultAnim.cancelAnimation();
        }
        isRightChoice = false;
    }

    public void setAnswerChoice(IAnswerChoice answerChoice) {
        this.answerChoice = answerChoice;
    }

    public void setAnswerMenu(AnswerMenu answerMenu) {
        this.answerMenu = answerMenu;
    }

    /**
     * 选择题选项监听
     */
    public interface IAnswerChoice {
        void answerOver();
    }
}
