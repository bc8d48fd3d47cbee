/*
 * Downloads one file over HTTP into local storage on an AsyncTask, resuming from the bytes already
 * on disk by sending a Range request and appending to the file. doInBackground runs requestCall,
 * which resolves the target path, streams the body in 4 KB chunks, and publishes throttled
 * progress; it returns an integer result code. onPostExecute turns that code into a task status on
 * DownloadTaskEntity and a Callback2 call. mCall and mResponse are written on the worker thread
 * and read later in the UI-thread callbacks. Socket and unknown-host failures retry by calling
 * requestCall again after a pause, sharing one retry budget.
 */
package com.torvenix.chongya.download.bean;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.torvenix.chongya.download.utils.BmNetWorkUtils;
import com.torvenix.chongya.download.utils.DownloadConfig;
import com.torvenix.chongya.download.utils.IoUtils;
import com.torvenix.chongya.download.utils.RequestManager2;
import com.torvenix.chongya.e.DownloadConstants.DownloadStatus;
import com.torvenix.chongya.e.c.Callback2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The Long progress values are always sent as (UPDATE_LOADING, bytes done, total bytes), and the
 * Integer result is one of the codes mapped in onPostExecute.
 */
public class DownloadAsyncTask extends AsyncTask<Void, Long, Integer> {

    private static final int UPDATE_START = 1;
    private static final int UPDATE_LOADING = 2;
    private static final int UPDATE_FAILURE = 3;
    /**
     * UPDATE_SUCCESS has the value 4, the same as the literal 4 that requestCall returns for an
     * incomplete file, so both reach the same branch in onPostExecute.
     */
    private static final int UPDATE_SUCCESS = 4;

    protected Callback2 mCallback;
    protected OkHttpClient mClient;
    protected DownloadTaskEntity mTaskEntity;

    /**
     * Set in requestCall and later passed to onFailure; if the request is never built, this stays
     * null.
     */
    private Call mCall;
    /**
     * Kept so that onPostExecute can hand the finished response to onResponse when the result is
     * 5.
     */
    private Response mResponse;
    private String mExceptionMsg;
    /**
     * Uptime in milliseconds of the last progress publish, used to limit loading updates to one
     * per second.
     */
    private long lastUpdateTime;


    public DownloadAsyncTask(OkHttpClient client, DownloadTaskEntity task, Callback2 downloadCallback) {
        this.mClient = client;
        this.mTaskEntity = task;
        this.mCallback = downloadCallback;
    }


    /**
     * Returns a directory path that ends in "/", because requestCall joins the path and file name
     * with no separator. A failed mkdirs is not reported; the path is returned anyway.
     */
    public static String getDefaultFilePath() {
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/okhttp/download/";
        File file = new File(filePath);
        if (!file.exists()) {
            if (file.mkdirs()) {
                Log.d("DownloadTask", "create file dir success");
            }
        }
        return filePath;
    }

    public static String getFileNameFromUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            return url.substring(url.lastIndexOf("/") + 1);
        } else {
            return System.currentTimeMillis() + "";
        }
    }

    /**
     * Downloads go ahead only when the body's content type or the Content-Type header exactly
     * matches one of these strings; parameters such as a charset suffix make the match fail.
     */
    private boolean isSupportContentType(String content_Type) {
        return "application/vnd.android.package-archive".equals(content_Type) //安装包
                || "application/octet-stream".equals(content_Type)
                || "application/x-zip-compressed".equals(content_Type)
                || "applicationvnd.android.package-archive".equals(content_Type)
                || "multipart/form-data".equals(content_Type);
    }


    /**
     * Shared by every nested requestCall on this task. The socket and unknown-host path decrements
     * it, so that path retries at most three times per task instance.
     */
    int max_retry = 3;


    /**
     * 请求响应
     */
    private int requestCall() {
        //判断网络是否是移动网络并且用户能否使用移动网络下载
        if (BmNetWorkUtils.Companion.isMobileData() && (!mTaskEntity.isWifiToMobile() || DownloadConfig.isOnlyWifiDown())) {
            // When on mobile data, the download goes ahead only if the task allows switching from
            // Wi-Fi and the Wi-Fi-only setting is off. UPDATE_SUCCESS is 4, so onPostExecute
            // reports this early return as cancelled.
            return UPDATE_SUCCESS;
        }

        String fileName = TextUtils.isEmpty(mTaskEntity.getFileName()) ? getFileNameFromUrl(mTaskEntity.getUrl()) : mTaskEntity.getFileName();
        String filePath = TextUtils.isEmpty(mTaskEntity.getFilePath()) ? getDefaultFilePath() : mTaskEntity.getFilePath();

        // Writing the resolved name and path back means a retry and the final size check use the
        // same file.
        mTaskEntity.setFileName(fileName);
        mTaskEntity.setFilePath(filePath);


        BufferedInputStream is = null;
        BufferedOutputStream bos = null;
        FileOutputStream fileOutputStream = null;
        try {
            // filePath must end with a separator, because it is joined directly to the file name.
            File file = new File(filePath + fileName);
            if (!file.exists()) {
                File dir = file.getParentFile();
                if (dir.exists() || dir.mkdirs()) {
                    file.createNewFile();
                }
            }
            long fileSize = file.length();
            // The resume offset is the current file size. A missing or empty file gives 0, so the
            // request asks for "bytes=0-".
            long currentBytesCount = fileSize <= 0 ? 0 : file.length();
            //构建请求
            Request request;
            try {
                request = new Request.Builder()
                        .url(mTaskEntity.getUrl().trim())
                        .header("Connection", "close")
                        .header("Accept-Encoding", "identity")
                        .header("RANGE", "bytes=" + currentBytesCount + "-")//断点续传要用到的,指示下载的区间
                        .header("Referer", "app.download.example")
                        .tag(mTaskEntity)
                        .build();
            } catch (IllegalArgumentException e) {
                mTaskEntity.setTaskStatus(DownloadStatus.FAILURE);
                mExceptionMsg = e.toString();
                return DownloadStatus.FAILURE_ILLEGAL_ARGUMENT_EXCEPTION;//如果请求创建失败
            }
            // Append mode is needed so new bytes land after the ones counted in the Range offset;
            // for example, 400 stored bytes plus the next chunk continue at byte 400.
            fileOutputStream = new FileOutputStream(file, true);
            //发起请求
            mCall = mClient.newCall(request);
            //初始化当前时间
            lastUpdateTime = SystemClock.uptimeMillis();
            mResponse = mCall.execute();
            if (mResponse.isSuccessful()) {
                // 206 Partial Content means the server honored the Range. Any other success code
                // carries the whole file, so appending it after a partial copy would corrupt the
                // result.
                if (mResponse.code() != 206 && currentBytesCount > 0) {
                    // The server sent the whole file, so the stored bytes are dropped first.
                    fileOutputStream.getChannel().truncate(0);
                    currentBytesCount = 0;
                }
                //只有ContentType受支持时才允许下载
                ResponseBody body = mResponse.body();
                if (body != null) {
                    String mime_type = body.contentType() == null ? null : body.contentType().toString();
                    String mime_type_header = mResponse.header("Content-Type");
                    if (isSupportContentType(mime_type) || isSupportContentType(mime_type_header)) {
                        //获取文件长度
                        long contentLength = body.contentLength() < 0 ? -1 : body.contentLength() + currentBytesCount;
                        mTaskEntity.setTotalSize(contentLength);

                        is = new BufferedInputStream(body.byteStream());
                        bos = new BufferedOutputStream(fileOutputStream);
                        //文件总大小为0
                        if (mTaskEntity.getTotalSize() == 0) {
                            return DownloadStatus.FAILURE_RESPONSE_NOT_SUCCESSFUL;
                        }
                        //如果下载完成，本地文件大小等于服务端返回文件大小
                        else if (mTaskEntity.getTotalSize() > 0 && file.length() == mTaskEntity.getTotalSize()) {
                            publishProgress((long) UPDATE_LOADING, file.length(), mTaskEntity.getTotalSize());
                            return 5;
                        }
                        //如果未下载完成，本地文件大小不等于服务端返回文件大小
                        else if (mTaskEntity.getTotalSize() > 0 && currentBytesCount != mTaskEntity.getTotalSize()) {
                            publishProgress((long) UPDATE_LOADING, currentBytesCount, mTaskEntity.getTotalSize());
                        }
                        //设置文件缓存区大小
                        byte[] buffer = new byte[1024 * 4];
                        int len;
                        //读取io流
                        while ((len = is.read(buffer)) != -1) {
                            bos.write(buffer, 0, len);
                            currentBytesCount += len;
                            mTaskEntity.setCompletedSize(currentBytesCount);
                            //每秒更新一次进度
                            long currentTimeMillis = SystemClock.uptimeMillis();
                            if (currentTimeMillis - lastUpdateTime >= 1000) {
                                lastUpdateTime = currentTimeMillis;
                                if (mTaskEntity.getTotalSize() > 0 && currentBytesCount != mTaskEntity.getTotalSize()) {
                                    publishProgress((long) UPDATE_LOADING, currentBytesCount, mTaskEntity.getTotalSize());
                                }
                            }
                            //如果任务已被取消
                            if (isCancelled()) {
                                //取消下载
                                RequestManager2.getInstance().cancelTag(mTaskEntity);
                                break;
                            }
                        }
                        // When the server gave no length, the bytes received, including the
                        // resumed ones, become the total, so the final size check compares the
                        // file against itself.
                        if (body.contentLength() < 0) {
                            mTaskEntity.setTotalSize(currentBytesCount);
                        }
                        bos.flush();
                    } else {
                        body.close();
                        return DownloadStatus.FAILURE_CONTENT_TYPE_ERROR;//如果下载文件格式不受支持
                    }
                } else {
                    return DownloadStatus.FAILURE_RESPONSE_BODY_IS_NULL;//如果ResponseBody为null
                }
            } else {
                // The body is closed before returning so the connection is released.
                if (mResponse.body() != null) {
                    mResponse.body().close();
                }
                int code = mResponse.code();
                // 416 Range Not Satisfiable can come back when the Range offset is at or past the
                // end of the server's file.
                if (code == 416) {
                    return DownloadStatus.FAILURE_CODE_416; //416 请求的范围无效
                }
                return DownloadStatus.FAILURE_RESPONSE_NOT_SUCCESSFUL;//如果不能正常返回直接return
            }
        } catch (FileNotFoundException e) {
            mExceptionMsg = e.toString();
            return DownloadStatus.FAILURE_FILE_NOT_FOUND_EXCEPTION;
        } catch (IOException e) {
            mExceptionMsg = e.toString();
            if (e instanceof SocketTimeoutException) {//捕获超时异常
                return DownloadStatus.FAILURE_SOCKET_TIME_OUT_EXCEPTION;
            } else if (e instanceof SocketException || e instanceof UnknownHostException) {//捕获服务器连接不上或找不到服务器地址异常
                // Buffered bytes are flushed before the retry, because the nested call takes its
                // Range offset from the file length on disk.
                if (bos != null) {
                    try {
                        bos.flush();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                //等待后重试
                if (max_retry > 0 && !isCancelled()) {
                    max_retry--;
                    try {
                        // The retry waits 2000 ms. The outer finally runs only after the nested
                        // call returns, so both calls have streams open on the same file during
                        // the retry.
                        Thread.sleep(2000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    if (mTaskEntity.getTaskStatus() != DownloadStatus.CANCEL && !isCancelled()) {
                        if (!BmNetWorkUtils.Companion.isMobileData()) {
                            // The nested call's result becomes the result of this call. The retry
                            // is skipped once the task is cancelled or its status is 4, or when
                            // on mobile data.
                            return requestCall();
                        }
                    }
                }
                // This is reached when the budget is spent, the task is cancelled, or the device
                // is on mobile data.
                return e instanceof SocketException ? DownloadStatus.FAILURE_SOCKET_EXCEPTION : DownloadStatus.FAILURE_UNKNOW_HOST_EXCEPTION;
            } else if (e instanceof ProtocolException) { // 自动处理连接断开的情况
                if (bos != null) {
                    try {
                        bos.flush();
                        // The nested call's result is discarded. After this branch, control falls
                        // through the finally block to the size check, which decides the returned
                        // code.
                        requestCall();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            } else {
                // Any other I/O error ends the task with no retry.
                return DownloadStatus.FAILURE_IO_EXCEPTION;
            }
        } finally {
            //关闭流
            if (bos != null) {
                try {
                    bos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The streams are closed innermost first. Closing bos also flushes it into
            // fileOutputStream before the file descriptor is released.
            IoUtils.close(is);
            IoUtils.close(bos);
            IoUtils.close(fileOutputStream);
        }
        //根据本地文件大小判断下载结果
        File file = new File(filePath + fileName);
        if (file.exists()) {
            publishProgress((long) UPDATE_LOADING, file.length(), mTaskEntity.getTotalSize());
            if (file.length() > mTaskEntity.getTotalSize()) {
                return DownloadStatus.FAILURE_CODE_416;
            }
            if (file.length() < mTaskEntity.getTotalSize()) {
                return 4;
            }
            return 5;
        }
        return 4;
    }


    @Override
    protected void onPostExecute(Integer result) {
        // Runs on the UI thread with the code from doInBackground. Each code sets the task status
        // and then makes exactly one callback; the default branch does neither.
        switch (result) {
            case 5:
                mTaskEntity.setTaskStatus(DownloadStatus.SUCCESS);
                mCallback.onResponse(mResponse);
                break;
            // Reached both for an incomplete file and for the mobile-data early return.
            // mExceptionMsg is set only in the exception paths, so the message may be null here.
            case 4:
                mTaskEntity.setTaskStatus(DownloadStatus.CANCEL);
                mCallback.onFailure(mCall, 4, new Exception(mExceptionMsg));
                break;
            // doInBackground maps every code it does not list to UPDATE_FAILURE, so unexpected
            // results end up here.
            case UPDATE_FAILURE:
                mTaskEntity.setTaskStatus(DownloadStatus.FAILURE);
                mCallback.onFailure(mCall, UPDATE_FAILURE, new Exception("unKnow error"));
                break;
            case DownloadStatus.FAILURE_ILLEGAL_ARGUMENT_EXCEPTION:
                mTaskEntity.setTaskStatus(DownloadStatus.FAILURE);
                mCallback.onFailure(mCall, DownloadStatus.FAILURE_ILLEGAL_ARGUMENT_EXCEPTION, new Exception(mExceptionMsg));
                break;
            case DownloadStatus.FAILURE_RESPONSE_NOT_SUCCESSFUL:
                mTaskEntity.setTaskStatus(DownloadStatus.FAILURE);
                mCallback.onFailure(mCall, DownloadStatus.FAILURE_RESPONSE_NOT_SUCCESSFUL, new Exception("response not successful"));
                break;
            case DownloadStatus.FAILURE_RESPONSE_BODY_IS_NULL:
                mTaskEntity.setTaskStatus(DownloadStatus.FAILURE);
                mCallback.onFailure(mCall, DownloadStatus.FAILURE_RESPONSE_BODY_IS_NULL, new Exception("response body is null"));
                break;
            case DownloadStatus.FAILURE_FILE_NOT_FOUND_EXCEPTION:
                mTaskEntity.setTaskStatus(DownloadStatus.FAILURE);
                mCallback.onFailure(mCall, DownloadStatus.FAILURE_FILE_NOT_FOUND_EXCEPTION, new Exception(mExceptionMsg));
                break;
            case DownloadStatus.FAILURE_CONTENT_TYPE_ERROR:
                mTaskEntity.setTaskStatus(DownloadStatus.FAILURE);
                mCallback.onFailure(mCall, DownloadStatus.FAILURE_CONTENT_TYPE_ERROR, new Exception("contentType error"));
                break;
            case DownloadStatus.FAILURE_IO_EXCEPTION:
                mTaskEntity.setTaskStatus(DownloadStatus.FAILURE);
                mCallback.onFailure(mCall, DownloadStatus.FAILURE_IO_EXCEPTION, new Exception(mExceptionMsg));
                break;
            case DownloadStatus.FAILURE_SOCKET_TIME_OUT_EXCEPTION:
                mTaskEntity.setTaskStatus(DownloadStatus.FAILURE);
                mCallback.onFailure(mCall, DownloadStatus.FAILURE_SOCKET_TIME_OUT_EXCEPTION, new Exception(mExceptionMsg));
                break;
            case DownloadStatus.FAILURE_SOCKET_EXCEPTION:
                mTaskEntity.setTaskStatus(DownloadStatus.FAILURE);
                mCallback.onFailure(mCall, DownloadStatus.FAILURE_SOCKET_EXCEPTION, new Exception(mExceptionMsg));
                break;
            case DownloadStatus.FAILURE_CODE_416:
                mTaskEntity.setTaskStatus(DownloadStatus.FAILURE);
                mCallback.onFailure(mCall, DownloadStatus.FAILURE_CODE_416, new Exception(mExceptionMsg));
                break;
            case DownloadStatus.FAILURE_UNKNOW_HOST_EXCEPTION:
                mTaskEntity.setTaskStatus(DownloadStatus.FAILURE);
                mCallback.onFailure(mCall, DownloadStatus.FAILURE_UNKNOW_HOST_EXCEPTION, new Exception(mExceptionMsg));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        switch (values[0].intValue()) {
            case 9:
                mCallback.onStateChange(9);
                break;
            case UPDATE_LOADING:
                // The loading branch needs the done and total values at indexes 1 and 2; shorter
                // arrays are ignored.
                if (values.length != 3) {
                    return;
                }
                // Each loading update sets the status to LOADING again, after onPreExecute set it
                // to WAITING.
                mTaskEntity.setTaskStatus(DownloadStatus.LOADING);
                Log.i("DownloadAsyncTask", "process: " + values[1] + " / " + values[2] + ".." + Thread.currentThread().getName());
                //真实的进度
                mCallback.onLoading(values[1], values[2]);
                break;
            case UPDATE_FAILURE:
                mTaskEntity.setTaskStatus(DownloadStatus.FAILURE);
                mCallback.onFailure(mCall, DownloadStatus.FAILURE_LOADING, new Exception("loading error"));
                break;
            default:
                break;
        }

    }

    @Override
    protected void onPreExecute() {
        // Recording that the task started on mobile data lets the check at the top of requestCall
        // pass the wifiToMobile test for this task.
        if (BmNetWorkUtils.Companion.isMobileData()) {
            mTaskEntity.setWifiToMobile(true);
        }
        mTaskEntity.setTaskStatus(DownloadStatus.WAITING);
        // Runs on the UI thread before doInBackground, so onStart always comes before any progress
        // or result callback.
        mCallback.onStart();
    }

    @Override
    protected void onCancelled() {
        // AsyncTask calls this instead of onPostExecute after cancel, so the result code from a
        // cancelled requestCall is never delivered.
        mTaskEntity.setTaskStatus(DownloadStatus.CANCEL);
        if (mCallback != null) {
            mCallback.onCancelled();
        }
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // requestCall runs on the worker thread, including any retries and their 2000 ms pauses.
        int result = requestCall();

        switch (result) {
            case 5:
                return 5;
            case UPDATE_SUCCESS:
                return UPDATE_SUCCESS;
            case UPDATE_FAILURE:
                return UPDATE_FAILURE;
            case DownloadStatus.FAILURE_ILLEGAL_ARGUMENT_EXCEPTION:
                return DownloadStatus.FAILURE_ILLEGAL_ARGUMENT_EXCEPTION;
            case DownloadStatus.FAILURE_RESPONSE_NOT_SUCCESSFUL:
                return DownloadStatus.FAILURE_RESPONSE_NOT_SUCCESSFUL;
            case DownloadStatus.FAILURE_RESPONSE_BODY_IS_NULL:
                return DownloadStatus.FAILURE_RESPONSE_BODY_IS_NULL;
            case DownloadStatus.FAILURE_FILE_NOT_FOUND_EXCEPTION:
                return DownloadStatus.FAILURE_FILE_NOT_FOUND_EXCEPTION;
            case DownloadStatus.FAILURE_CONTENT_TYPE_ERROR:
                return DownloadStatus.FAILURE_CONTENT_TYPE_ERROR;
            case DownloadStatus.FAILURE_IO_EXCEPTION:
                return DownloadStatus.FAILURE_IO_EXCEPTION;
            case DownloadStatus.FAILURE_CODE_416:
                return DownloadStatus.FAILURE_CODE_416;
            case DownloadStatus.FAILURE_SOCKET_TIME_OUT_EXCEPTION:
                return DownloadStatus.FAILURE_SOCKET_TIME_OUT_EXCEPTION;
            case DownloadStatus.FAILURE_SOCKET_EXCEPTION:
                return DownloadStatus.FAILURE_SOCKET_EXCEPTION;
            case DownloadStatus.FAILURE_UNKNOW_HOST_EXCEPTION:
                return DownloadStatus.FAILURE_UNKNOW_HOST_EXCEPTION;
            default:
                // Any code not listed above, including one of DownloadStatus's codes that is
                // missing from this switch, becomes UPDATE_FAILURE and is reported as "unKnow
                // error".
                return UPDATE_FAILURE;//其它结果按未知错误处理
        }
    }
}
