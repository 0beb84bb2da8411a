/*
 * Empty-state view that inflates its layout into itself and then sizes the tip text from the
 * screen height, so its proportions follow the display instead of fixed dimensions.
 */
package org.cocos2dx.javascript.impanel;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hetaomath.cocos.R;

public class IMEmpty extends LinearLayout {

  private ImageView  emptyPic;
  private TextView emptyTip;

  public IMEmpty(Context context) {
    this(context,null);
  }

  public IMEmpty(Context context,AttributeSet attrs) {
    this(context,attrs,0);
  }

  public IMEmpty(Context context,AttributeSet attrs,int defStyleAttr) {
    super(context,attrs,defStyleAttr);
    init(context);
    // Must run after init, because it reads emptyTip's layout params, which only exist once the
    // layout is inflated.
    initSize();
  }

  private void init(Context context) {
    View view = View.inflate(context, R.layout.im_empty_view, this);
    emptyPic= view.findViewById(R.id.imEmptyPic);
    emptyTip= view.findViewById(R.id.imEmptyTip);
  }


  private void initSize() {
    // Integer math on the full screen height: text size is 4% and top margin 8%, in pixels, so
    // 2000 px gives 80 px text and a 160 px margin.
    DisplayMetrics dm = getResources().getDisplayMetrics();
    int height = dm.heightPixels;
    emptyTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, height*40/1000);
    LinearLayout.LayoutParams layoutParams = (LayoutParams) emptyTip.getLayoutParams();
    layoutParams.topMargin = height*8/100;
  }

}
