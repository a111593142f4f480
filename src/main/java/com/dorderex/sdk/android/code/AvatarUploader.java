/*
 * Uploads an avatar image to a cloud photo bucket and reports the resulting URL or an error to one
 * listener. upload checks the path, fetches an upload sign from the server when none is held, and
 * downloads remote http paths to a local file first. It then builds a PhotoUploadTask carrying the
 * bucket and sign and hands it to the UploadManager. The single shared instance keeps the sign,
 * listener and progress flag between calls, so a sign fetched once is reused by later uploads.
 * Success and failure results from the task listener are posted to the main thread through
 * mainHandler.
 */
package com.dorderex.sdk.android.code;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dorderex.android.common.JsonUtils;
import com.dorderex.android.common.Logger;
import com.dorderex.sdk.android.code.base.IConnectListener;
import com.dorderex.sdk.android.code.base.SdkContext;
import com.dorderex.sdk.android.code.model.NetworkError;
import com.dorderex.sdk.android.code.util.ImageUtils;
import com.dorderex.sdk.android.code.widget.LoadingDialog;
import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.PhotoUploadTask;

import gated.nano.Gated;

/**
 * 头像接口(腾讯云接口)
 */
class AvatarUploader {
    private final static String APP_ID = "YOUR_APP_ID";
    private static final String BUCKET_NAME = "avatar";

    private Context appContext;
    private SdkContext sdkContext;

    private UploadManager uploadManager;
    private PhotoUploadTask uploadTask;

    private static AvatarUploader instance;

    private IConnectListener.OnConnectListener connectListener;

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean showProgress = true;
    private LoadingDialog progressDialog;
    private String sign;

    /**
     * Keeps the application context for image downloads, while the upload manager and loading
     * dialog are built from sdkContext.getAppContext() itself.
     */
    private AvatarUploader(SdkContext sdkContext) {
        this.sdkContext = sdkContext;
        appContext = sdkContext.getAppContext().getApplicationContext();

        uploadManager = new UploadManager(sdkContext.getAppContext(),
                APP_ID, Const.FileType.Photo, null);

        progressDialog = new LoadingDialog(this.sdkContext.getAppContext());
    }

    /**
     * Lazily creates the shared uploader; the SdkContext of the first call is kept and the
     * argument of every later call is ignored.
     */
    public static AvatarUploader getInstance(SdkContext sdkContext) {
        if (instance == null) {
            instance = new AvatarUploader(sdkContext);
        }

        return instance;
    }

    /**
     * 设置上传监听器
     */
    public void setConnectListener(IConnectListener.OnConnectListener listener) {
        connectListener = listener;
    }

    /**
     * 设置是否显示进度条
     */
    public void setShowProgress(Boolean... showProgress) {
        // Only the first argument counts; a call with no arguments leaves the current setting,
        // which starts as true.
        if (showProgress != null && showProgress.length > 0) {
            this.showProgress = showProgress[0];
        }
    }

    /**
     * 设置腾讯云平台签名
     */
    public void setSign(String sign) {
        // A sign set here lets upload skip the server request; it is overwritten whenever a new
        // one is fetched.
        this.sign = sign;
    }

    /**
     * 头像上传接口
     *
     * @param path 头像的远程地址或本地文件路径
     */
    public void upload(String path) {
        // Null or empty paths fail at once through notifyError, without showing the dialog.
        if (TextUtils.isEmpty(path)) {
            notifyError("path is null or empty");
            return;
        }

        // With no sign held yet, one is fetched first and the upload continues from that request's
        // success callback.
        if (TextUtils.isEmpty(sign)) {
            requestSignAndUpload(path);
        } else {
            uploadFromUrlOrFile(path);
        }
    }

    private void requestSignAndUpload(final String path) {
        // The dialog opens before the network call so it covers the sign request as well as the
        // upload that follows.
        if (showProgress) {
            progressDialog.show();
        }
        ServerApi.getUploadSign(sdkContext, new IConnectListener.OnConnectListener() {
            @Override
            public void onSuccess(Object param) {
                Gated.MAvatarUploadSign uploadSign = (Gated.MAvatarUploadSign) param;
                // Stored in the field so buildUploadTask and later uploads use this sign.
                sign = uploadSign.sign;
                Logger.log("uploadSign received");
                uploadFromUrlOrFile(path);
            }

            @Override
            public void onError(String error) {
                // A failed sign request closes the dialog and passes the error text to
                // notifyError, which wraps it in NetworkError JSON.
                progressDialog.dismiss();
                notifyError(error);
            }
        });
    }

    private void uploadFromUrlOrFile(String path) {
        // Any path starting with "http", https included, is downloaded first and the local copy
        // uploaded; all other paths are read as local files.
        if (path.startsWith("http")) {
            ImageUtils.loadImage(appContext, path, new DordeRexSDK.OnImageLoadingListener() {
                @Override
                public void onLoadingComplete(boolean result, String localPath, String msg) {
                    if (result) {
                        startUpload(localPath);
                    } else {
                        progressDialog.dismiss();
                        if (connectListener != null) {
                            // On a failed download ImageUtils hands the NetworkError JSON in
                            // localPath, so it goes to onError as it is.
                            connectListener.onError(localPath);
                        }
                    }
                }
            });
        } else {
            if (path.startsWith("file://")) {
                path = path.substring("file://".length());
            }
            startUpload(path);
        }
    }

    private void startUpload(String filePath) {
        // Shown here as well because a local-file upload with a preset sign reaches this point
        // without passing through requestSignAndUpload.
        if (showProgress) {
            progressDialog.show();
        }

        // A false return means the task was not accepted, so no task callback will close the
        // dialog and it is dismissed here.
        if (!uploadManager.upload(buildUploadTask(filePath))) {
            progressDialog.dismiss();
            notifyError("param is illegal");
        }
    }

    private PhotoUploadTask buildUploadTask(final String path) {
        // The latest task is kept in uploadTask; each call replaces it.
        uploadTask = new PhotoUploadTask(path, new IUploadTaskListener() {
            @Override
            public void onUploadSucceed(final FileInfo result) {
                Logger.log("上传成功: " + result.url);
                // The uploaded file's URL is delivered to the listener on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (connectListener != null) {
                            connectListener.onSuccess(result.url);
                        }
                    }
                });
            }

            @Override
            public void onUploadStateChange(ITask.TaskState state) {
                // The dialog closes as soon as the task reports a state other than waiting,
                // connecting or sending.
                if (state != ITask.TaskState.WAITING && state != ITask.TaskState.CONNECTING && state != ITask.TaskState.SENDING) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onUploadProgress(long totalSize, long sendSize) {
                Logger.log("上传进度: " + (sendSize * 100.0f / totalSize * 10.0f) / 10.0f + "%");
            }

            @Override
            public void onUploadFailed(final int ret, final String msg) {
                // Code -96 is handled as an expired sign: a new sign is fetched and the same path
                // is uploaded again with a fresh task, which shows the dialog anew.
                if (ret == -96) {
                    Logger.log("签名过期，重新获取");
                    requestSignAndUpload(path);
                } else {
                    // Other failures reach the listener as text like "ret:-1 msg:timeout", wrapped
                    // by notifyError on the main thread.
                    final String errMsg = "ret:" + ret + " msg:" + msg;
                    Logger.log("上传结果:失败! " + errMsg);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyError(errMsg);
                        }
                    });
                }
            }
        });
        uploadTask.setBucket(BUCKET_NAME);
        // The sign is read when the task is built, so a refreshed sign applies only to tasks built
        // afterwards.
        uploadTask.setAuth(sign);

        return uploadTask;
    }

    private void notifyError(String msg) {
        // Wraps the message in NetworkError JSON with the fixed code 10086; nothing happens when
        // no listener is set.
        if (connectListener != null) {
            connectListener.onError(JsonUtils.toJson(new NetworkError(
                    10086, msg)));
        }
    }
}
