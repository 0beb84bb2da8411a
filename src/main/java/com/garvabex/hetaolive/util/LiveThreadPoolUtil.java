/*
 * Keeps one ThreadPoolExecutor for the whole process. It is created lazily on the first
 * getInstance() and shared through execute() or getThreadPoolExecutor(). The pool size, the
 * bounded queue, the thread factory and the rejection policy are all fixed when it is built.
 * Exceptions thrown by tasks are only logged.
 */
package com.garvabex.hetaolive.util;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class LiveThreadPoolUtil {
  private static final String TAG = "LiveThreadPoolUtil";
  private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
  /**
   * Math.min(CPU_COUNT - 1, 4) is at most 4, so Math.max(8, …) always yields 8. For example, 6
   * CPUs give min(5, 4) = 4 and max(8, 4) = 8, which makes maximumPoolSize 16.
   */
  private static final int corePoolSize = Math.max(8, Math.min(CPU_COUNT - 1, 4));
  private static final int maximumPoolSize = corePoolSize * 2;
  private static final int keepAliveTime = 30;

  private static volatile LiveThreadPoolUtil mThreadPoolUtil;
  private ThreadPoolExecutor mThreadPool;

  /**
   * The queue holds at most 32 tasks. The pool starts threads beyond its 8 core threads only once
   * this queue is full.
   */
  private static BlockingQueue<Runnable> mWorkQueue = new LinkedBlockingQueue<>(32);
  private static ThreadFactory mThreadFactory =
      new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
          Thread thread = new Thread(r, "AdvacnedAsyncTask #" + mCount.getAndIncrement());
          // Exceptions escaping a task go to this handler, which only logs them. The worker thread
          // still ends.
          thread.setUncaughtExceptionHandler(new ThreadPoolExceptionHandler());
          return thread;
        }
      };

  public static LiveThreadPoolUtil getInstance() {
    // Uses double-checked locking. The volatile field keeps a thread outside the lock from seeing
    // a partly built instance.
    if (mThreadPoolUtil == null) {
      synchronized (LiveThreadPoolUtil.class) {
        if (mThreadPoolUtil == null) {
          mThreadPoolUtil = new LiveThreadPoolUtil();
        }
      }
    }
    return mThreadPoolUtil;
  }

  private LiveThreadPoolUtil() {
    initThreadPool();
  }

  private void initThreadPool() {
    // When 16 threads are busy and 32 tasks are queued, DiscardOldestPolicy removes the oldest
    // queued task to make room, so work can be dropped silently under load.
    mThreadPool =
        new ThreadPoolExecutor(
            corePoolSize,
            maximumPoolSize,
            keepAliveTime,
            TimeUnit.SECONDS,
            mWorkQueue,
            mThreadFactory,
            new ThreadPoolExecutor.DiscardOldestPolicy());
  }

  public void execute(Runnable runnable) {
    // mThreadPool is set in the constructor, so every instance returned by getInstance() has a
    // pool.
    if (null != mThreadPool) {
      mThreadPool.execute(runnable);
    }
  }

  public ThreadPoolExecutor getThreadPoolExecutor() {
    return mThreadPool;
  }

  /**
   * 异常处理类
   */
  private static class ThreadPoolExceptionHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public void uncaughtException(Thread t, Throwable e) {
      Log.e(TAG, "LiveThreadPoolUtil Exception: " + e.getMessage());
    }
  }
}
