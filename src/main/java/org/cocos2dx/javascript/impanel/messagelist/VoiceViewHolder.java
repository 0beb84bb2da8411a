/*
 * Shows one voice chat message with a play/pause button, a seek bar that follows playback and a
 * duration label, plus send status for the sender's own rows. Tapping play goes through
 * ViewHolderController: if another row was playing, it is told to stop and its progress task is
 * removed. playVoice then records this row, resets the MediaPlayer, prepares the URL
 * asynchronously and starts on prepare. While playing, ShowProgressRunnable keeps posting itself
 * on itemView to move the seek bar; completion and errors call reset, which cancels it and
 * restores the play icon.
 */
package org.cocos2dx.javascript.impanel.messagelist;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hetaomath.cocos.R;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.javascript.camera.ToastUtils;
import org.cocos2dx.javascript.impanel.Util;
import org.cocos2dx.javascript.impanel.messagelist.bean.AudioMsg;
import org.cocos2dx.javascript.impanel.messagelist.bean.Extra;
import org.cocos2dx.javascript.impanel.messagelist.bean.IMMsgHistoryBean;
import org.cocos2dx.javascript.impanel.messagelist.bean.MsgBody;

public class VoiceViewHolder extends BaseMessageViewHolder {

  private final ViewHolderController mController;
  private final boolean mIsSender;

  /**
   * Only one of these two is looked up: the unread icon for receivers, or the sending animation
   * for senders. The other stays null.
   */
  private ImageView mUnreadStatusIv;
  private LottieAnimationView mSendingPb;
  private final SimpleDraweeView mAvatarIv;
  private final TextView mDateTv;
  //音频播放暂停控制按钮
  private final SimpleDraweeView mVoicePlayPauseBtn;
  private final ImageButton mResendIb;
  private final SeekBar mImVoiceSeekBar;
  private final TextView mDurationView;

  // 语音播放条播放状态
  private boolean mIsStarted = false;

  /**
   * Updates its holder's seek bar and, while the player is still playing, posts itself again so
   * that the next run lands near the next whole second of playback.
   */
  protected static class ShowProgressRunnable implements Runnable {
    private VoiceViewHolder mVoiceViewHolder;

    ShowProgressRunnable(VoiceViewHolder holder) {
      WeakReference<VoiceViewHolder> weakReference = new WeakReference<>(holder);
      mVoiceViewHolder = weakReference.get();
    }

    @Override
    public void run() {
      if (mVoiceViewHolder != null) {
        int time = mVoiceViewHolder.setProgress();
        MediaPlayer mediaPlayer = mVoiceViewHolder.getMediaPlayer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
          // Delay example: at 2350 ms played, 1000 - 350 gives 650 ms, so the next tick comes near
          // 3000 ms. Once playback stops, no new tick is posted and the chain ends.
          mVoiceViewHolder.itemView.postDelayed(mVoiceViewHolder.getShowProgress(), 1000 - time % 1000);
        }
      }
    }
  }

  /**
   * One instance per holder. Because the same object is always posted and removed, removeCallbacks
   * cancels any pending tick.
   */
  private final Runnable mShowProgress;

  private Runnable getShowProgress() {
    return mShowProgress;
  }

  private void pauseVoice() {
    mMediaPlayer.pause();
  }

  /**
   * Turns a duration text into a whole-second label ending in 秒. An empty or null text leaves the
   * label unchanged.
   */
  private void setDuration(String duration) {

    StringBuilder stringBuilder = new StringBuilder();
    if (!TextUtils.isEmpty(duration)) {
      // 语音文案带小数点即时长存在小数，展示时只展示整数部分并上取整
      Pattern regex = Pattern.compile("[+-]?[0-9]+\\.([0-9]+)");
      Matcher matcher = regex.matcher(duration);
      // matches() needs the whole text to be a decimal number. So "3.2" is rounded up to 4 and
      // gives "4秒", and "5" is kept and becomes "5秒". A text already ending in 秒, such as "3.2秒",
      // is kept exactly as it is.
      if (matcher.matches()) {
        int num = (int) Math.ceil(Double.parseDouble(duration));
        stringBuilder.append(num);
      } else {
        stringBuilder.append(duration);
      }

      if (!stringBuilder.toString().endsWith("秒")) {
        stringBuilder.append("秒");
      }
      // A 61-second result, for example from 60.4 rounded up, is shown as 60秒.
      if (TextUtils.equals(stringBuilder, "61秒")) {
        stringBuilder = new StringBuilder("60秒");
      }

      mDurationView.setText(stringBuilder.toString());
    }
  }

  public VoiceViewHolder(final View itemView, boolean isSender) {
    super(itemView);
    this.mIsSender = isSender;
    mDateTv = itemView.findViewById(R.id.aurora_tv_msgitem_date);
    mAvatarIv = itemView.findViewById(R.id.aurora_iv_msgitem_avatar);
    mVoicePlayPauseBtn = itemView.findViewById(R.id.voice_start_paust_btn);
    if (!mIsSender) {
      mUnreadStatusIv = itemView.findViewById(R.id.aurora_iv_msgitem_read_status);
    } else {
      mSendingPb = itemView.findViewById(R.id.aurora_pb_msgitem_sending);
    }
    mResendIb = itemView.findViewById(R.id.aurora_ib_msgitem_resend);
    mController = ViewHolderController.getInstance();
    mImVoiceSeekBar = itemView.findViewById(R.id.im_voice_seekbar);
    // Created before the seek listener below, which removes it and posts it again.
    mShowProgress = new ShowProgressRunnable(this);
    mDurationView = itemView.findViewById(R.id.duration_view);

    mImVoiceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        // Before playback has started there is no pending tick to cancel.
        if (!mIsStarted) {
          return;
        }
        itemView.removeCallbacks(mShowProgress);
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        // Maps the bar position to milliseconds in long arithmetic, so that duration times
        // progress cannot overflow an int. Example: duration 30000, progress 50 and max 100 give
        // 15000.
        long progress = (long) mMediaPlayer.getDuration() * (long) seekBar.getProgress() / (long) mImVoiceSeekBar.getMax();
        mMediaPlayer.seekTo((int) progress);
        // Restarts the ticking removed in onStartTrackingTouch. ShowProgressRunnable stops
        // rescheduling by itself if the player is not playing.
        itemView.post(mShowProgress);
      }
    });
  }

  public MediaPlayer getMediaPlayer() {
    return mMediaPlayer;
  }

  /**
   * @return 当前播放位置(毫秒)
   */
  private int setProgress() {
    // With no player the tick delay is computed from position 0.
    if (mMediaPlayer == null){
      return 0;
    }
    int current = mMediaPlayer.getCurrentPosition();
    int duration = mMediaPlayer.getDuration();
    if (mImVoiceSeekBar != null && duration > 0) {
      // Example: 15000 of 30000 ms with a bar max of 100 sets 50. A duration of 0 or less leaves
      // the bar unchanged.
      int progress = (int)(current * 1.0 / duration * mImVoiceSeekBar.getMax());
      mImVoiceSeekBar.setProgress(progress);
    }

    return current;
  }

  /**
   * Sets up player routing and error handling, the duration, date, avatar and status, then
   * installs a play/pause handler bound to this bean.
   */
  @Override
  public void onBind(final IMMsgHistoryBean msgHistoryBean, boolean isShowDate) {
    // 默认外放
    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    if (mContext != null) {
      AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
      am.setSpeakerphoneOn(true);
    }
    mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
      @Override
      public boolean onError(MediaPlayer mp, int what, int extra) {
        // Clearing the flag makes the next tap load the URL again instead of resuming a failed
        // player.
        mIsStarted = false;
        // 播放前或播放期间出错都回调这里
        reset();
        return false;
      }
    });

    MsgBody msgBody = msgHistoryBean.getMsgBody();
    if (msgBody != null) {
      Extra extra = msgBody.getExtra();
      if (extra != null) {
        // Here the label comes from the extra's audio length, while setSendState derives it from
        // the audio message's time.
        setDuration(extra.getAudioLen());
      }
    }
    if (isShowDate){
      mDateTv.setVisibility(View.VISIBLE);
      // A null msgTime leaves the old date text of this recycled row, even though the view is made
      // visible.
      if (msgHistoryBean.getMsgTime() != null) {
        mDateTv.setText(formatIMDate(msgHistoryBean.getMsgTime() * 1000));
      }
    }else {
      mDateTv.setVisibility(View.INVISIBLE);
    }
    // 加载头像
    mImageLoader.loadAvatarImage(mAvatarIv, mIsSender);
    if (mIsSender) {
      // Same switch as in setSendState; values other than -1, 0 and 1 leave the views as they
      // were.
      switch (msgHistoryBean.getSendState()){
        case -1:
          mSendingPb.setVisibility(View.GONE);
          mResendIb.setVisibility(View.VISIBLE);
          break;
        case 0:
          mSendingPb.setVisibility(View.GONE);
          mResendIb.setVisibility(View.GONE);
          break;
        case 1:
          mSendingPb.setVisibility(View.VISIBLE);
          mResendIb.setVisibility(View.GONE);
          break;
      }

      mResendIb.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (mMsgStatusViewClickListener != null) {
            mMsgStatusViewClickListener.onStatusViewClick(msgHistoryBean.getMsgBody());
          }
        }
      });
    }

    mVoicePlayPauseBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        MsgBody msgBody = msgHistoryBean.getMsgBody();
        // Stays empty when there is no body or it has no audio part. A tap on another row then does
        // nothing, and on the current row it can only pause.
        String audioPath = "";
        if (msgBody != null && msgBody.getAudioMsg() != null) {
          audioPath = msgBody.getAudioMsg().getUrl();
        }

        //获取MediaPlayer最后播放的itemPosition 和当前itemPosition扑捉
        if (mController.getLastPlayPosition() == getAdapterPosition()) {
          if (mMediaPlayer.isPlaying()){
            pauseVoice();
            mVoicePlayPauseBtn.setImageURI(Util.getDrawableUri(R.mipmap.im_voice_play));
          }else if (!TextUtils.isEmpty(audioPath)){
            playVoice(getAdapterPosition(), audioPath);
            mVoicePlayPauseBtn.setImageURI(Util.getDrawableUri(R.mipmap.im_voice_pause));
          }
        } else if (!TextUtils.isEmpty(audioPath)) {
          //停止上一个播放
          mIsStarted = false;
          // The returned bean carries the previous row's progress runnable, so its pending
          // seek-bar tick can be removed.
          ViewHolderController.VoiceViewBean voiceViewBean = ViewHolderController.getInstance().notifyLastItemStop();
          if (voiceViewBean != null) {
            Runnable showProgressRunnable = voiceViewBean.getProgressRunnable();
            itemView.removeCallbacks(showProgressRunnable);
          }

          ViewHolderController.getInstance().notifyLastItemStop();
          playVoice(getAdapterPosition(), audioPath);
          mVoicePlayPauseBtn.setImageURI(Util.getDrawableUri(R.mipmap.im_voice_pause));
        }
      }
    });
  }

  public void playVoice(int position, String url) {
    if (mContext == null) {
      return;
    }
    // These are current volume levels. Only the music stream level decides the low-volume toast,
    // which is shown at 2 or less, but playback goes on anyway.
    AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    int sysVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
    int voiceVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
    int musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    int notificationVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
    System.out.println("音量 = sys = " + sysVolume + " voice = " + voiceVolume + " music = " + musicVolume + " notifcation = " + notificationVolume);
    if(musicVolume <= 2) {
      ToastUtils.show("音量过小，请调大音量");
    }
    // Paused playback resumes from its position and the ticking restarts, without touching the
    // controller.
    if (mIsStarted && mMediaPlayer != null) {
      mMediaPlayer.start();
      itemView.post(mShowProgress);
      return;
    }
    // Recorded before loading, so that a later tap on another row can find this one and stop it.
    mController.setLastPlayPosition(position, mIsSender);
    mController.addView(getAdapterPosition(), new ViewHolderController.VoiceViewBean(mVoicePlayPauseBtn, mImVoiceSeekBar, mShowProgress));

    try {
      // reset is needed before setDataSource, because a player that was used or prepared for
      // another URL cannot take a new source.
      mMediaPlayer.reset();
      mMediaPlayer.setDataSource(url);
      mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      audioManager.setSpeakerphoneOn(true);
      mMediaPlayer.prepareAsync();
      mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
          // From now on a tap on the same row resumes instead of reloading.
          mIsStarted = true;
          // 语音播放内部行为,不用告诉外部它播放相关状态变化
          mp.start();
          itemView.post(mShowProgress);
        }
      });
      mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
          // reset clears the player, so the next tap loads the URL again.
          mIsStarted = false;
          reset();

        }
      });
    } catch (IOException e) {
      // The controller already points at this row and the caller switches the icon once this
      // returns, so the reset is posted to return the row to its idle look after that.
      e.printStackTrace();
      itemView.post(this::reset);
    }
  }

  /**
   * After release the player cannot be used again; pending ticks are removed as well.
   */
  public void release() {
    if (mMediaPlayer != null) {
      mMediaPlayer.reset();
      mMediaPlayer.release();
    }
    itemView.removeCallbacks(mShowProgress);
  }

  /**
   * Returns the row to its idle look: player reset, ticks cancelled, bar at 0 and the play icon
   * shown. Called from the completion and error listeners, and when the URL can't be set.
   */
  public void reset() {
    if (mMediaPlayer != null) {
      mMediaPlayer.reset();
    }
    itemView.removeCallbacks(mShowProgress);
    if (mImVoiceSeekBar != null) {
      mImVoiceSeekBar.setProgress(0);
    }
    if(mVoicePlayPauseBtn != null) {
      mVoicePlayPauseBtn.setImageURI(Util.getDrawableUri(R.mipmap.im_voice_play));
    }

  }

  @Override
  protected void sendFail() {
      mSendingPb.setVisibility(View.GONE);
      mResendIb.setVisibility(View.VISIBLE);
  }

  @Override
  public void setSendState(IMMsgHistoryBean imMsgHistoryBean) {
    // Defaults to 0秒 when there is no audio message or no time. For example, an audioTime of 3.2
    // is rounded up and gives 4秒.
    String duration = "0秒";
    MsgBody msgBody = imMsgHistoryBean.getMsgBody();
    if (msgBody != null) {
      AudioMsg audioMsg = msgBody.getAudioMsg();
      if (audioMsg != null && audioMsg.getAudioTime() != null) {
        duration = (int) Math.ceil(audioMsg.getAudioTime()) + "秒";
      }
    }
    // Drops one 秒 if the label ended up with it twice.
    if (duration.endsWith("秒秒")) {
      duration = duration.substring(0, duration.length() - 1);
    }
    // Same 61-to-60 clamp as in setDuration.
    if (TextUtils.equals(duration, "61秒")) { duration = "60秒"; }
    // Receiver rows get neither a status update nor a label update here.
    if(mIsSender) {
      switch (imMsgHistoryBean.getSendState()){
        case -1:
          mSendingPb.setVisibility(View.GONE);
          mResendIb.setVisibility(View.VISIBLE);
          setDuration(duration);
          break;
        case 0:
          mSendingPb.setVisibility(View.GONE);
          mResendIb.setVisibility(View.GONE);
          // The done state writes the label directly. The other two go through setDuration, which
          // keeps a whole-second label such as 4秒 unchanged.
          mDurationView.setText(duration);
          break;
        case 1:
          mSendingPb.setVisibility(View.VISIBLE);
          mResendIb.setVisibility(View.GONE);
          setDuration(duration);
          break;
      }
    }
  }
}
