/*
 * Uploads local files to OSS buckets and reports the public object URL or a failure to a listener.
 * One lazily created instance holds a single OSSClient and the most recent upload task. The
 * constructor builds a client from a saved endpoint and a fixed key pair. The credential-taking
 * beginUpload builds a new client on every call and stores it in the shared field, which later
 * calls of the other beginUpload then use; each upload builds its URL with the client that sent
 * it. cancel only reaches the last task started, since each upload overwrites mOSSAsyncTask.
 */
package org.cocos2dx.javascript.impanel.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import com.garvabex.hetaolive.network.interceptor.ChangeUrlInterceptor;

public class OSSClientManager {
    private OSSClient mOssClient;
    private OSSAsyncTask mOSSAsyncTask;
    private final Context mContext;

    /**
     * volatile so a thread skipping the lock in getInstance never sees a partly built instance.
     */
    private static volatile OSSClientManager mInstance;

    /**
     * Double-checked locking: only the first caller's context is used; later contexts are ignored.
     */
    public static OSSClientManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (OSSClientManager.class) {
                if (mInstance == null) {
                    mInstance = new OSSClientManager(context);
                }
            }
        }
        return mInstance;
    }

    private OSSClientManager(Context context) {
        mContext = context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("hetao_project_file",Context.MODE_PRIVATE);
        // A value stored under init_info_key is used as the endpoint, falling back to the default
        // node when missing or empty.
        String savedEndpoint = sp.getString("init_info_key","");
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID","YOUR_ACCESS_KEY_SECRET");
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // Socket超时15秒
        // 未保存endpoint时使用默认的北京节点
        String endpoint = TextUtils.isEmpty(savedEndpoint) ? "oss-cn-beijing.aliyuncs.com" : savedEndpoint;
        mOssClient = new OSSClient(context.getApplicationContext(), endpoint, credentialProvider, conf);
    }

    /**
     * Uses whatever client is currently in mOssClient, which may be the one built by the other
     * beginUpload rather than by the constructor.
     */
    public void beginUpload(String fileName, String filePath,String bucketName,OSSUploadListener uploadListener){
        final PutObjectRequest putObjectRequest = new PutObjectRequest(
                bucketName,
                fileName, // 上传到服务器的文件名称
                filePath);
        // The put runs asynchronously; exactly one of onSuccess or onFailure is invoked later, and
        // the task is kept so cancel can stop it.
        final OSSClient ossClient = mOssClient;
        mOSSAsyncTask = ossClient.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                dismissProgressDialog();
                // The URL is built from bucket and key alone, so it is returned only after the put
                // has succeeded.
                String url = ossClient.presignPublicObjectURL(bucketName, fileName);
                if (uploadListener!=null){
                    uploadListener.onOSSUploadSucc(url);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                dismissProgressDialog();
                // Failure details are printed only when a listener is present.
                if (uploadListener!=null){
                    System.out.println("66666 onFailure clientException = "+(clientException != null ? clientException.getMessage() : null)+" serviceException = "+(serviceException != null ? serviceException.getMessage() : null));
                    uploadListener.onOSSUploadFail();
                }
            }
        });
        showProgressDialog();
    }

    /**
     * Does nothing before any upload has started, and never cancels the same task twice.
     */
    public void cancel(){
        if (mOSSAsyncTask != null) {
            if (!mOSSAsyncTask.isCanceled()){
                mOSSAsyncTask.cancel();
            }
        }
    }

    /**
     * An empty bucket name falls back to a default bucket, and the endpoint is always the fixed
     * Beijing one regardless of the saved value.
     */
    public void beginUpload(String fileName, String filePath, OSSUploadListener uploadListener, String bucketName, String uploadAccessKeyId, String uploadAccessKeySecret, String uploadSecurityToken){
        System.out.println("66666 oss uploadNew beginUpload");
        if(TextUtils.isEmpty(bucketName)){
            bucketName = "math-thinking";
        }

        String endpoint = ChangeUrlInterceptor.toLocalServer("https://oss-cn-beijing.aliyuncs.com");
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // Socket超时15秒
        OSSCredentialProvider credentialProvider;
        // 传入完整的STS凭证时使用STS，否则使用固定的AccessKey
        if (!TextUtils.isEmpty(uploadAccessKeySecret) && !TextUtils.isEmpty(uploadAccessKeyId) && !TextUtils.isEmpty(uploadSecurityToken)) {
            credentialProvider  = new OSSStsTokenCredentialProvider(uploadAccessKeyId, uploadAccessKeySecret, uploadSecurityToken);
            // Replacing mOssClient here also changes the client used by later calls to the other
            // beginUpload.
            mOssClient = new OSSClient(mContext, endpoint, credentialProvider, conf);
        } else {
            credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID","YOUR_ACCESS_KEY_SECRET");
            mOssClient = new OSSClient(mContext, endpoint, credentialProvider, conf);
        }
        final PutObjectRequest putObjectRequest = new PutObjectRequest(
                bucketName,
                fileName, // 上传到服务器的文件名称
                filePath);
        System.out.println("66666 oss uploadNew beginUpload");

        // bucketName is reassigned above, so it is not effectively final; this copy lets the
        // anonymous callback capture it.
        String finalBucketName = bucketName;
        final OSSClient ossClient = mOssClient;
        mOSSAsyncTask = ossClient.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                dismissProgressDialog();
                System.out.println("66666 oss uploadNew beginUpload onError  " + uploadListener);
                if (clientException != null) {

                    // 本地异常如网络异常等
                    System.out.println("66666 onFailure clientException = " + clientException.getMessage());
                }
                if (serviceException != null) {
                    // 服务异常
                    System.out.println("66666 onFailure serviceException = " + serviceException.getMessage());
                }

                if (uploadListener!=null){
                    uploadListener.onOSSUploadFail();
                }
            }

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                System.out.println("66666 oss uploadNew beginUpload onSuccess " + uploadListener);
                dismissProgressDialog();
                // The client this upload went through, even when a newer call has replaced
                // mOssClient since.
                String url = ossClient.presignPublicObjectURL(finalBucketName, fileName);
                if (uploadListener!=null){
                    uploadListener.onOSSUploadSucc(url);
                }
            }
        });
    }

    private void dismissProgressDialog() {

    }



    private void showProgressDialog() {

    }

    /**
     * Callers receive either the presigned public URL or a bare failure signal with no cause.
     */
    public interface OSSUploadListener{
        void onOSSUploadSucc(String url);
        void onOSSUploadFail();
    }
}
