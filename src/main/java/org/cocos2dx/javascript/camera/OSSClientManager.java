/*
 * Process-wide wrapper around an OSS client that uploads bytes or a string under a given object
 * key and reports the object's public URL through a listener. The client is built once from fixed
 * credentials, a fixed endpoint and 15-second timeouts. Each upload posts a message that shows a
 * loading dialog, then starts an async put. Success or failure posts a dismiss message before
 * calling the listener. cancel stops the latest task and dismisses the dialog.
 */
package org.cocos2dx.javascript.camera;

import android.content.Context;
import android.os.Handler;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * OSS客户端管理器（单例模式）
 */

public class OSSClientManager {

    // 单例对象
    private static volatile OSSClientManager mInstance = null;
    /**
     * Holds only the most recent upload task, so cancel can stop only the last upload started.
     */
    private OSSAsyncTask mOSSAsyncTask;      // 发起异步请求

    private final OSSClient mOssClient;   // OSS客户端对象

    /**
     * Created lazily on show and set to null on dismiss, so each show/dismiss cycle gets a new
     * handler. volatile because the dismiss runs on the upload's worker thread.
     */
    private volatile ProgressDialogHandler mProgressDialogHandler = null;

    // 上传结果回调接口
    public interface OSSUploadListener {
        void onOSSUploadSucc(String url);
        void onOSSUploadFail();
    }

    /**
     * 私有构造函数，初始化 OSS
     *
     */
    private OSSClientManager(Context context) {
        // 初始化OSSClient对象
        String AK = "YOUR_ACCESS_KEY_ID";
        String SK = "YOUR_ACCESS_KEY_SECRET";
        String endpoint = "https://oss-cn-beijing.aliyuncs.com";

        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(AK, SK);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        // Passes the application context, so the long-lived singleton keeps no reference to the
        // caller's activity.
        this.mOssClient = new OSSClient(context.getApplicationContext(), endpoint, credentialProvider, conf);
    }

    /**
     * 双重锁实现单例模式
     */
    public static OSSClientManager getInstance(Context context) {
        // Double-checked locking on a volatile field. The context is used only by the first call
        // that builds the instance; later contexts are ignored.
        if (mInstance == null) {
            synchronized (OSSClientManager.class) {
                if (mInstance == null) {
                    mInstance = new OSSClientManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * 展示 loading 框
     */
    private void showProgressDialog(Context context) {
        if (mProgressDialogHandler == null) {
            mProgressDialogHandler = new ProgressDialogHandler(context, null, true);
        }
        // Posts what = 1 to the handler; dismissProgressDialog posts what = 2 to the same handler.
        mProgressDialogHandler.obtainMessage(1).sendToTarget();
    }

    /**
     * 关闭 loading 框
     */
    private void dismissProgressDialog() {
        Handler handler = mProgressDialogHandler;
        if (handler != null) {
            handler.obtainMessage(2).sendToTarget();
            // Clearing the field makes the next showProgressDialog build a new handler with
            // whatever context that call passes in.
            mProgressDialogHandler = null;
        }
    }


    /**
     * 上传文件的字节数组到 OSS，成功后通过回调返回 OSS 公网地址
     * @param fileName 文件名称
     * @param fileBytes 文件的字节数组
     */
    public void beginUpload(final Context context,
                                String fileName, byte[] fileBytes, OSSUploadListener oSSUploadListener) {
        // The bucket name is fixed, and fileName is used as the object key. The same key is used
        // later to build the returned URL.
        PutObjectRequest putObjectRequest = new PutObjectRequest("math-thinking", fileName, fileBytes);
        // 正在上传文件，展示 loading 框
        showProgressDialog(context);

        // 异步上传文件
        mOSSAsyncTask = mOssClient.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // 上传成功，隐藏 loading 框
                dismissProgressDialog();
                // 上传成功，给出 OSS 公网地址
                String vppUrl = mOssClient.presignPublicObjectURL("math-thinking", fileName);

                if (oSSUploadListener != null) {
                    oSSUploadListener.onOSSUploadSucc(vppUrl);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 上传失败，隐藏 loading 框
                dismissProgressDialog();

                if (oSSUploadListener != null) {
                    oSSUploadListener.onOSSUploadFail();
                }

            }
        });
    }

    /**
     * Same flow as the byte-array overload, except that the string goes to PutObjectRequest's
     * String constructor.
     */
    public void beginUpload(final Context context,
                                String fileName, String fileBytes, OSSUploadListener oSSUploadListener) {
        PutObjectRequest putObjectRequest = new PutObjectRequest("math-thinking", fileName, fileBytes);
        // Runs before asyncPutObject, so the dismiss of an upload that ends at once finds the
        // handler of this dialog.
        showProgressDialog(context);

        // 异步上传文件
        mOSSAsyncTask = mOssClient.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // 上传成功，隐藏 loading 框
                dismissProgressDialog();
                // 上传成功，给出 OSS 公网地址
                String vppUrl = mOssClient.presignPublicObjectURL("math-thinking", fileName);

                if (oSSUploadListener != null) {
                    oSSUploadListener.onOSSUploadSucc(vppUrl);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 上传失败，隐藏 loading 框
                dismissProgressDialog();

                if (oSSUploadListener != null) {
                    oSSUploadListener.onOSSUploadFail();
                }
            }
        });
    }


    /**
     * 取消上传文件操作
     */
    public void cancel() {
        // The task is cancelled only if it is not already cancelled. After that the reference is
        // dropped, so a repeat call does nothing.
        if (mOSSAsyncTask != null && !mOSSAsyncTask.isCanceled()) {
            mOSSAsyncTask.cancel();
            mOSSAsyncTask = null;
        }
        if (mProgressDialogHandler != null) {
            dismissProgressDialog();
        }
    }
}
