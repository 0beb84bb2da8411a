/*
 * Drives a single chat panel held in static state. initIMPanel builds the panel and copies the
 * teacher's id, name, avatar and online flag from CocosManager. showIMPanel attaches the panel
 * over the activity content and pauses the game, and hideIMpanel closes or detaches it and resumes
 * the game. Photos reach sendImgMsg as a path. Unless they come from the front camera, they are
 * flipped, rewritten and compressed, then sent through the panel's presenter. The static s* fields
 * hold the current teacher and panel state that every instance and newMsgTip read.
 */
package org.cocos2dx.javascript.impanel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.hetaomath.cocos.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.CocosManager;
import org.cocos2dx.javascript.luban.Luban;
import org.cocos2dx.javascript.luban.OnCompressListener;
import org.cocos2dx.lib.Cocos2dxActivity;

public class IMHelper {

  /**
   * Set whenever the panel is built; showIMPanel only adds its keyboard listener while this is
   * true.
   */
  public static boolean isInit = false;
  public static int sTeacherId;
  public static String sTeacherName = "老师";
  public static String sAvatarUrl = "";
  public static boolean sTeacherOffline = true;
  public static boolean sPanelVisiable = false;
  public static Boolean sIsOnline = false;
  public static boolean sPanelNewMessage = false;
  /**
   * Static, so every IMHelper instance shows, hides and sends through the same panel; it is null
   * until initIMPanel runs.
   */
  private static IMPanel mIMPanel;

  public static int getStatusBarHeight(Context context) {
    // Returns -1 when the platform has no status_bar_height dimension, so callers must treat a
    // negative value as unknown.
    int result = -1;
    int resourceId = context.getResources()
        .getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      result = context.getResources()
          .getDimensionPixelSize(resourceId);
    }
    return result;
  }

  public static void initIMPanel(Activity activity, IMCaptureListener captureListener) {
    Log.e("imdebug", "initIMPanel activity = " + activity);
    mIMPanel = new IMPanel(activity, null);
    mIMPanel.setId(R.id.impanel_layout_id);
    isInit = true;
    sTeacherId = CocosManager.getInstance().getTeacherId();
    sTeacherName = CocosManager.getInstance().getTeacherName();
    sAvatarUrl = CocosManager.getInstance().getAvatarUrl();
    sIsOnline = CocosManager.getInstance().getOnline();
    mIMPanel.bindTeacher(sTeacherId, sTeacherName, sAvatarUrl, sIsOnline, captureListener);
  }

  public void showIMPanel(Activity activity, IMCaptureListener captureListener) {
    Log.e("imdebug", "showIMPanel activity = " + activity);
    sPanelVisiable = true;
    // Builds the panel lazily on first show; captureListener is only bound on this first call, and
    // later calls keep the listener bound earlier.
    if (mIMPanel == null) {
      isInit = true;
      initIMPanel(activity, captureListener);
    }
    // A panel that already has a parent is on screen, so a repeat call only sets sPanelVisiable
    // and returns.
    if (mIMPanel != null && mIMPanel.getParent() != null) {
      return;
    }

    FrameLayout.LayoutParams     lp = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT);
    lp.gravity = Gravity.RIGHT;

    activity.addContentView(mIMPanel, lp);
    mIMPanel.setVisibility(View.VISIBLE);
    mIMPanel.updateOnLinestatus(sIsOnline);
    // Each real show pauses the game and clears every new-message marker: the red heart, the
    // newMsgTip flag and CocosManager's flag.
    AppActivity.pauseGame();
    AppActivity.chatMessageRedHeartShowFlag(false, true);
    newMsgTip(false, false);
    CocosManager.getInstance()
        .setShowNewMessage(false);
    Rect rect = new Rect();
    if (isInit) {
      if (mIMPanel.getParent() != null) {
        // Scroll the panel up by the part hidden under the soft keyboard
        ((ViewGroup) mIMPanel.getParent()).getViewTreeObserver()
            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            // The listener fires on later layout passes, including after hideIMpanel has removed
            // the panel, so a missing parent ends the callback and removes the listener; the next
            // show adds a new one.
            if (mIMPanel.getParent() == null) {
              activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
              return;
            }

            Window window = activity.getWindow();
            window.getDecorView()
                .getWindowVisibleDisplayFrame(rect);
            int DecorVieHeight = window.getDecorView().getHeight();
            // Example: decor height 2000 with the visible frame ending at 1200 leaves 800 px
            // covered. With the panel bottom at 1900, the 100 px below it is subtracted, so the
            // parent scrolls up 700. When the keyboard closes the result is zero or less, and the
            // scroll resets to 0.
            int height = DecorVieHeight - rect.bottom;
            int bottomPadding = DecorVieHeight - mIMPanel.getBottom();
            height -= bottomPadding;
            if (height > 0) {
              ((ViewGroup) mIMPanel.getParent()).scrollTo(0, height);
            } else {
              ((ViewGroup) mIMPanel.getParent()).scrollTo(0, 0);
            }
          }
        });
      }
    }
  }

  public void configIMIcon(int status) {
    CocosManager.getInstance().setImVisible(status);
  }

  public void hideCaptureBtnLoading() {
    if (mIMPanel != null && mIMPanel.getMImInput() != null) {
      // Posted to the main looper so this can be called from any thread; it restores the capture
      // button and hides its spinner.
      new Handler(Looper.getMainLooper()).post(() -> {
        mIMPanel.getMImInput().captureBtn.setVisibility(View.VISIBLE);
        mIMPanel.getMImInput().captureLoading.setVisibility(View.GONE);
      });
    }
  }

  /**
   * isFrontCamera is compared as the text "true"; any other value, including null, takes the
   * flip-and-compress path.
   */
  public void sendImgMsg(String imgPath, String isFrontCamera) {
    System.out.println("666666 sendImgMsg path = "+imgPath+ " type = "+isFrontCamera);
    // The capture spinner is cleared before any early return, so a null panel or an empty path
    // still restores the button.
    hideCaptureBtnLoading();
    if (mIMPanel == null || mIMPanel.getImPresenter() == null) {
      return;
    }
    if (TextUtils.isEmpty(imgPath)) {
      return;
    }
    if (TextUtils.equals(isFrontCamera,"true")) {
      System.out.println("666666 sendImgMsg true path = "+imgPath+ " type = "+isFrontCamera);
      // Front-camera images are sent unchanged, with the path parsed as a Uri rather than wrapped
      // with Uri.fromFile.
      mIMPanel.getImPresenter()
          .sendImgMsg(mIMPanel.getContext(), Uri.parse(imgPath), sTeacherId, null, sIsOnline, false);
      return;
    }
    System.out.println("666666 start  ~~~~ ");
    File file = new File(imgPath);
    System.out.println("666666 file  ~~~~  = "+file);
    // If the file is missing or can't be decoded, getImage and rotateBitmap yield null, saveImage
    // skips the write, and the unchanged file still goes to compression.
    Bitmap bitmap = rotateBitmap(getImage(file));
    System.out.println("666666 bitmap = "+bitmap);
    // Overwrites the captured file in place, so the flipped image is what gets compressed.
    saveImage(bitmap, file);
    System.out.println("666666 resFile = "+file);
    // Compressed output goes to a capture folder under the app's files directory; the callbacks
    // then send the result through the presenter.
    Luban.with(Cocos2dxActivity.getContext())
        .load(file)
        .ignoreBy(200)
        .setTargetDir(Cocos2dxActivity.getContext().getFilesDir() + "/capture/")
        .setCompressListener(new OnCompressListener() {

          @Override
          public void onStart() {

          }

          @Override
          public void onSuccess(File file) {
            if (file == null) {
              System.out.println("666666 e = file null");
              return;
            }
            System.out.println("666666 file = "+file);
            mIMPanel.getImPresenter()
                .sendImgMsg(mIMPanel.getContext(), Uri.fromFile(file), sTeacherId, null, sIsOnline, false);
          }

          @Override
          public void onError(Throwable e) {
            System.out.println("666666 e = "+e.getMessage());
            // Here file is the outer, already flipped original, so a failed compression still
            // sends the uncompressed image.
            mIMPanel.getImPresenter()
                .sendImgMsg(mIMPanel.getContext(), Uri.fromFile(file), sTeacherId, null, sIsOnline, false);
          }
        }).launch();
  }

  public void saveImage(Bitmap bmp, File file) {
    if (bmp == null) {
      return;
    }
    try {
      FileOutputStream out = new FileOutputStream(file);
      // Writes JPEG at quality 100; exceptions are only printed, so callers can't tell whether the
      // write failed.
      bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
      out.flush();
      out.close();
      System.out.println("666666 saveImage file = "+file.toString());
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public Bitmap rotateBitmap(Bitmap bitmap) {
    if (bitmap == null) {
      return null;
    }
    Bitmap bmp;
    int bmpWidth = bitmap.getWidth();
    int bmpHeight = bitmap.getHeight();
    Matrix matrix = new Matrix();
    // A 180-degree rotation followed by a horizontal mirror adds up to a vertical flip: point (x,
    // y) becomes (-x, -y) and then (x, -y).
    matrix.setRotate(180);
    matrix.postScale(-1f, 1f);
    bmp = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix, false);
    // The input bitmap is recycled, so callers must not use it after this call.
    bitmap.recycle();
    return bmp;
  }

  public Bitmap getImage(File pictureFile) {
    Bitmap bitmap = null;
    String pictureStr = pictureFile.getAbsolutePath();
    if (!new File(pictureStr).exists()) {
      return null;
    }
    // Decodes at full size; null is returned both for a missing file and for data that
    // BitmapFactory can't decode. The stream is closed once decoded.
    try (FileInputStream in = new FileInputStream(pictureStr)) {
      bitmap = BitmapFactory.decodeStream(in);
    } catch (IOException e) {
      e.printStackTrace();

    }
    return bitmap;
  }

  public void hideIMpanel() {
    if (mIMPanel == null) {
      return;
    }
    InputMethodManager imm = (InputMethodManager) Cocos2dxActivity
        .getContext().getSystemService(
            Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      // Hides the keyboard using the edit text's window token; the parent scroll set by
      // showIMPanel's listener is reset just after.
      imm.hideSoftInputFromWindow(mIMPanel.getEditText().getWindowToken(),
          InputMethodManager.HIDE_NOT_ALWAYS);
    }
    if (mIMPanel.getParent() != null) {
      ((ViewGroup) mIMPanel.getParent()).scrollTo(0,0);
    }

    Log.i("CocosNativeLog","hideIMpanel parent "+mIMPanel.getParent()+" drawableLayout "+mIMPanel.getDrawerLayout());
    // A panel inside a DrawerLayout is closed rather than removed. The game resumes only when one
    // of these branches runs, while sPanelVisiable is cleared either way.
    if (mIMPanel.getDrawerLayout() != null) {
      mIMPanel.getDrawerLayout()
          .closeDrawer(mIMPanel);
      AppActivity.resumeGame();
    } else if (mIMPanel.getParent() != null && mIMPanel.getParent() instanceof ViewGroup) {
      ((ViewGroup) mIMPanel.getParent()).removeView(mIMPanel);
      AppActivity.resumeGame();
    }
    sPanelVisiable = false;
  }

  public void newMsgTip(boolean show, boolean showFlag) {
    // Does nothing until the menu view has finished initializing, or while configIMIcon has set
    // the IM icon status to 0.
    if (AppActivity.menuViewInitializeFinished) {
      if (CocosManager.getInstance().getImVisible() == 0) {
        return;
      }
      // While the panel is visible the flag is forced false, so newMsgTip(true, true) with the
      // panel open passes (true, false).
      showFlag = sPanelVisiable?false:showFlag;
      sPanelNewMessage = show;
      Log.i("CocosNativeLog","newMsgTip "+show);
      AppActivity.chatMessageRedHeartShowFlag(show, showFlag);
    }
  }

  public IMPanel getmIMPanel() {
    return mIMPanel;
  }

}
