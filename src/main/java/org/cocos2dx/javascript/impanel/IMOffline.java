/*
 * Offline notice view that inflates its layout into itself and sizes the confirm button from the
 * screen height; btnGotit is public so the owner can attach click handling.
 */
package org.cocos2dx.javascript.impanel;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.hetaomath.cocos.R;

public class IMOffline extends LinearLayout {

  private AppCompatImageView imOfflinePic;
  private AppCompatTextView imOfflineTip;
  private AppCompatTextView imOfflineSuggestion;
  public AppCompatTextView btnGotit;
  public IMOffline(Context context) {
    this(context,null);
  }

  public IMOffline(Context context,AttributeSet attrs) {
    this(context,attrs,0);
  }

  public IMOffline(Context context,AttributeSet attrs,int defStyleAttr) {
    super(context,attrs,defStyleAttr);
    initViews(context);
    // Must follow initViews, which creates btnGotit and its layout params.
    initSize();
  }

  private void initViews(Context context) {
    View view = View.inflate(context, R.layout.im_offline_panel, this);
    imOfflinePic = view.findViewById(R.id.imOfflinePic);
    imOfflineTip= view.findViewById(R.id.imOfflineTip);
    imOfflineSuggestion= view.findViewById(R.id.imOfflineSuggestion);
    btnGotit= view.findViewById(R.id.btnGotit);
  }

  private void initSize() {
    DisplayMetrics dm = getResources().getDisplayMetrics();
    LayoutParams gotItParam = (LayoutParams) btnGotit.getLayoutParams();
    int height = dm.heightPixels;
    // Integer math on screen height: button height is 8.8%, width is 2.485 times that height, and
    // top margin is 4.27%. A 1000 px screen gives 88, 218 and 42 px, each truncated.
    int btnHeight = height*88/1000;
    gotItParam.height=btnHeight;
    gotItParam.width=btnHeight*2485/1000;
    gotItParam.topMargin=height*427/10000;

  }

}
