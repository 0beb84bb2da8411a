/*
 * Title bar for the chat panel that inflates the teacher name, avatar and online badge. It
 * switches the badge's background, text and color between online and offline, and remembers the
 * last state shown.
 */
package org.cocos2dx.javascript.impanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hetaomath.cocos.R;

public class IMTitle extends ConstraintLayout {


  TextView teacherName;
  SimpleDraweeView teacherHead;
  AppCompatTextView onlineStatus;
  /**
   * Starts false and changes only through updateOnLinestatus, so isOnline reports the last state
   * applied rather than a live status.
   */
  boolean online = false;
  public IMTitle(Context context) {
    this(context,null);
  }

  public IMTitle(Context context,AttributeSet attrs) {
    this(context,attrs,0);
  }

  public IMTitle(Context context,AttributeSet attrs,int defStyleAttr) {
    super(context,attrs,defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    View view = View.inflate(context, R.layout.im_panel_title, this);
    onlineStatus = view.findViewById(R.id.online_status);
    teacherHead = view.findViewById(R.id.ic_head);
    teacherName = view.findViewById(R.id.txt_teacher_name);
    initSize();
  }

  private void initSize() {
    getResources().getDisplayMetrics();
  }

  /**
   * @return 在线状态
   */
  public boolean isOnline() {
    return online;
  }
  /**
   * 更新在线状态显示
   */
  public void updateOnLinestatus(boolean isOnline) {
    // Both branches set background, text and color, so each call fully replaces the previous look
    // of the badge.
    if (isOnline) {
      onlineStatus.setBackgroundResource(R.mipmap.ic_im_online_bg);
      onlineStatus.setText(R.string.imOnline);
      onlineStatus.setTextColor(getResources().getColor(R.color.onlineColor));
    } else {
      onlineStatus.setBackgroundResource(R.mipmap.ic_im_offline_bg);
      onlineStatus.setText(R.string.imOffline);
      onlineStatus.setTextColor(getResources().getColor(R.color.offlineColor));
    }
    // Recorded after the view update; calling again with the same value just reapplies the same
    // resources.
    online = isOnline;
  }


}
