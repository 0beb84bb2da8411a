/*
 * Keeps one process-wide ThreadPoolExecutor, built once when the companion is first touched, with
 * one core thread per CPU up to a cap of eight threads, a 30-second idle timeout and an unbounded FIFO
 * deque. Callers fetch it through getExecutor and stop it with shut, and nothing rebuilds it
 * afterwards.
 */
package org.cocos2dx.javascript.base.executor

import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class ThreadPoolManager {
    companion object {
        private val mCoreSize: Int
        private var mMaxSize: Int = 8
        private var mKeepAlive: Long = 30 * 1000L // 30秒
        private val unit: TimeUnit
        private val mWorkQueue: LinkedBlockingDeque<Runnable> // 缓存队列 -> Runnable： 要执行的任务（利用队列的先进先出）      LinkedBlockingDeque() 默认是int最大值 (Integer.MAX_VALUE)
        private val mFactory: ThreadFactory // 通过线程工厂创建线程
        private val mHandler: ThreadPoolExecutor.AbortPolicy // 拒绝策略（抛出异常）
        private var mExecutor: ThreadPoolExecutor? = null


        init {
            // 参数：1. 核心线程池数量，根据CPU核心数来设置 2.最大线程池  3.存活时间（某个线程池超过了这个存活时间，就会被干掉） 4.存活时间的单位  5. 缓存队列 6.通过线程工厂创建线程  7.拒绝策略
            mCoreSize = minOf(Runtime.getRuntime().availableProcessors(), mMaxSize) // CPU核数，最多为最大线程池
            mMaxSize = 8 // 最大线程池
            mKeepAlive = 30 * 1000L
            unit = TimeUnit.MILLISECONDS
            mWorkQueue = LinkedBlockingDeque()
            mFactory = Executors.defaultThreadFactory()
            mHandler = ThreadPoolExecutor.AbortPolicy()

            // Tasks that arrive while the core threads are busy wait in the deque; after shut,
            // execute throws RejectedExecutionException through the abort policy.
            mExecutor = ThreadPoolExecutor(mCoreSize, mMaxSize, mKeepAlive, unit, mWorkQueue, mFactory, mHandler)
        }

        fun getExecutor(): ThreadPoolExecutor? {
            return mExecutor
        }

        /**
         * 释放当前线程池
         */
        fun shut() {
            // shutdownNow interrupts running tasks and drops queued ones, but the field stays set,
            // so later getExecutor calls return the stopped pool.
            if (mExecutor != null && !mExecutor!!.isShutdown) {
                mExecutor!!.shutdownNow()
            }
        }
    }
}
