/*
 * Uploads a game's save folders to an OSS bucket as a zip and restores them from a downloaded zip.
 * cloudUpload stores the package name, fetches upload credentials through OSSCloudHttpUtils, and
 * hands them to initOssCloudUpload. That method maps each archive path to a local folder. For
 * several folders it zips each into a staging folder with a readme map, and then updateCommonCloud
 * zips the result on an io thread and puts it to the bucket. cloudDownload fetches a zip and
 * initcloudDownlod unpacks it, either straight into one folder or through the readme map into
 * several. Every outcome is reported as a string to the OnCallbackListener.
 */
package com.torvenix.chongya.sandbox.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.torvenix.chongya.basecommons.base.BaseApplication;
import com.torvenix.chongya.download.utils.RequestManager2;
import com.torvenix.chongya.core.utils.BaseSubscriber;
import com.torvenix.chongya.core.utils.FileUtils;
import com.torvenix.chongya.sandbox.bean.GVUploadInfo;
import com.fennonor.ipc.OnCallbackListener;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class CloudUtils {
    /**
     * Assigned only by cloudUpload and read by getRandomName, so a random object name can only be
     * built after cloudUpload has run on this instance.
     */
    String cloudGamePackageName;

    /**
     * 基本存档路径
     */
    private String getNewFilePath(String strPath) {
        // A path containing "shahe/" is placed under the app's data folder, the parent of the
        // cache dir. Any other path is treated as relative to external storage, and that absolute
        // storage path is appended to the app's external "shahe" files dir. For example,
        // "Game/save" becomes "<extFiles>/shahe/storage/emulated/0/Game/save" when external
        // storage is /storage/emulated/0. No separator is needed because the storage path already
        // starts with "/".
        String newFilePath;
        if (strPath.contains("shahe/")) {
            String parentFilePath = BaseApplication.baseApplication.getCacheDir().getParent();
            newFilePath = parentFilePath + File.separator + strPath;
        } else {
            String appFilePath = BaseApplication.baseApplication.getExternalFilesDir("shahe").getAbsolutePath();
            String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + strPath;
            newFilePath = appFilePath + storagePath;
        }
        return newFilePath;
    }

    /**
     * Deletes depth-first, so each subdirectory is emptied before its own delete call. The
     * directory passed in is kept. A null listing, such as for a non-directory, simply returns.
     */
    private static void deleteChildren(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteChildren(child);
            }
            child.delete();
        }
    }

    /**
     * Produces the final callback string itself on validation failures, or passes the folder to
     * zip on to updateCommonCloud. The zipping is done on a background thread when several folders
     * are involved.
     */
    private void initOssCloudUpload(GVUploadInfo data, String cloudGameName,
                                    String cloudGameId, boolean isEncodeArchive, String gameUserId,
                                    Context context, String strGameArchivePath,
                                    OnCallbackListener<String> onCallbackListener) {
        // An empty user id, "0" or "-1" all count as having no user and end the upload at once.
        if (!TextUtils.isEmpty(gameUserId) && !"0".equals(gameUserId)
                && !"-1".equals(gameUserId)) {
            // Every upload zips into this same cache file, which updateCommonCloud then sends.
            String zipFilePath = context.getCacheDir().getAbsolutePath() + "/cloud.zip";
            if (data != null) {
                // Several save folders are joined in one string with "&&&&" as the separator.
                if (strGameArchivePath.contains("&&&&")) { // 多目录游戏
                    String[] tempStrArray = strGameArchivePath.split("&&&&");
                    if (tempStrArray != null) {
                        //生成的zip文件路径
                        String allDir = context.getCacheDir().getAbsolutePath() + "/moreZipFile";
                        File allDirFile = new File(allDir);
                        if (!allDirFile.exists()) {
                            allDirFile.mkdirs();
                        } else {
                            deleteChildren(allDirFile);
                        }
                        // Maps the local source folder to the zip path created for it in the
                        // staging folder. Two parts that resolve to the same folder end up as a
                        // single entry.
                        Map<String, String> zipFileList = new HashMap<>(); //需要压缩的文件路径
                        // Collects a text listing of which resolved folders exist; it is only
                        // written out as a diagnostic file.
                        StringBuffer sBuffer = new StringBuffer();
                        ArrayList<Boolean> statusFile = new ArrayList<>();//验证压缩文件是否都为真实存在的
                        sBuffer.append(cloudGameName + "------" + cloudGameId);
                        sBuffer.append("\n");
                        for (int j = 0; j < tempStrArray.length; j++) {
                            String strPath = tempStrArray[j];
                            // An empty part, such as the middle part of "a&&&&&&&&b", aborts the
                            // whole upload with an error message.
                            if (TextUtils.isEmpty(strPath)) {
                                // 游戏存档目录路径为空
                                onCallbackListener.onResult("此游戏存档路径为空，请联系客服");
                                return;
                            }
                            String newFilePath = null;
                            // Uses the same mapping as getNewFilePath, but through the given
                            // context.
                            if (strPath.contains("shahe/")) {
                                String parentFilePath = context.getCacheDir().getParent();
                                newFilePath = parentFilePath + File.separator + strPath;
                            } else {
                                String appFilePath = context.getExternalFilesDir("shahe").getAbsolutePath();
                                String strPath2 = strPath;
                                String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + strPath2;
                                newFilePath = appFilePath + storagePath;
                            }
                            File currentPath = new File(newFilePath);
                            // Folders that are missing are still put into zipFileList; the zip
                            // step later skips them because it checks exists() again.
                            if (!currentPath.exists()) {
                                sBuffer.append("不存在的路径32：" + currentPath.getAbsolutePath());
                                sBuffer.append("\n");
                                statusFile.add(false);
                            } else {
                                sBuffer.append("存在的路径32----->" + currentPath.getAbsolutePath());
                                sBuffer.append("\n");
                                statusFile.add(true);
                            }
                            // The name is the first segment, then "_", then the last segment, then
                            // the loop index. For example, "shahe/data/g/files" at j=1 gives
                            // "shahe_files1.zip". The index keeps names distinct when two paths
                            // share their first and last segments.
                            String zipName = strPath.substring(0, strPath.indexOf("/")) + "_" +
                                    strPath.substring(strPath.lastIndexOf("/") + 1, strPath.length()) + j + ".zip";
                            Log.i("dev", "newFilePath:" + newFilePath + " , allDir:" + allDir + " ,  zip:" + zipName);
                            zipFileList.put(newFilePath, allDir + "/" + zipName);
                        }
                        //写入txt文件，区分哪些存档路径有存档，哪些没有存档
                        FileUtils.writeFileToSDCard(sBuffer.toString().getBytes(), "bmsq", "BMGameCloud.txt", true, true);
                        //判断是否有存档可以上传
                        if (!statusFile.contains(true)) {
                            onCallbackListener.onResult("此游戏尚无存档，请先启动游戏保存存档后再上传");
                            return;
                        }

                        // Needs at least two distinct source folders. A multi-path string whose
                        // parts collapse to one folder ends in the error branch below.
                        if (zipFileList.size() > 1) {
                            // Zips each existing folder and writes the readme on an io thread. The
                            // result is delivered on the main thread.
                            Flowable.just(zipFileList).map(new Function<Map<String, String>, Boolean>() {
                                @Override
                                public Boolean apply(Map<String, String> maps) throws Exception {
                                    // Records each zipped source folder against its zip file name
                                    // with a leading slash, for example "/shahe_files1.zip".
                                    Map<String, String> readme = new HashMap<>();
                                    for (Map.Entry<String, String> entry : maps.entrySet()) {
                                        File mFile = new File(entry.getKey());
                                        if (mFile.exists()) {
                                            readme.put(entry.getKey(), entry.getValue().substring(entry.getValue().lastIndexOf("/")));
                                            // The first zip failure stops the loop and reports a
                                            // compression error; zips already created are left in
                                            // the staging folder.
                                            boolean status = ZipFileUtil.zipFolder(entry.getKey(), entry.getValue());
                                            if (!status) {
                                                return false;
                                            }
                                        }
                                    }
                                    // Paths inside the external "shahe" mirror are stored relative
                                    // to real storage. "<ext>/files/shahe/storage/emulated/0/X"
                                    // split on "/shahe" gives "/storage/emulated/0/X" at index 1.
                                    // Paths under the data folder are stored as they are.
                                    Map<String, String> readmeMap = new HashMap<>();
                                    for (Map.Entry<String, String> entry : readme.entrySet()) {
                                        if (entry.getKey().contains("/shahe/storage/emulated")) {
                                            readmeMap.put(entry.getKey().split("/shahe")[1], entry.getValue());
                                        } else {
                                            readmeMap.put(entry.getKey(), entry.getValue());
                                        }
                                    }
                                    // The readme is serialized into the staging folder, so it is
                                    // packed into the outer zip next to the inner zips; the
                                    // download side reads it back from there.
                                    FileUtils.writeObject(readmeMap, allDir + "/readme.txt");
                                    return true;
                                }
                            }).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new BaseSubscriber<Boolean>() {
                                        @Override
                                        public void onNext(Boolean aBoolean) {
                                            super.onNext(aBoolean);
                                            if (aBoolean) {
                                                // On success the whole staging folder, not a single
                                                // save folder, becomes the source for cloud.zip.
                                                updateCommonCloud(data, cloudGameName, cloudGameId, isEncodeArchive,
                                                        allDir, zipFilePath, onCallbackListener);
                                            } else {
                                                if (onCallbackListener != null) {
                                                    onCallbackListener.onResult("云存档上传失败，压缩文件出错");
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable t) {
                                            super.onError(t);
                                            if (onCallbackListener != null) {
                                                onCallbackListener.onResult("云存档上传失败，压缩文件出错");
                                            }
                                        }
                                    });
                        } else {
                            //出错
                            if (onCallbackListener != null) {
                                // This branch is reached when fewer than two distinct folders were
                                // collected.
                                onCallbackListener.onResult("此游戏存档路径出错，请联系客服");
                            }
                        }
                    }
                } else {// 单目录游戏
                    // With a single folder, that folder is zipped directly; no staging folder or
                    // readme is used.
                    String newFilePath = null;
                    if (strGameArchivePath.contains("shahe/")) {
                        String parentFilePath = context.getCacheDir().getParent();
                        newFilePath = parentFilePath + File.separator + strGameArchivePath;
                    } else {
                        String appFilePath = context.getExternalFilesDir("shahe").getAbsolutePath();
                        String strPath2 = strGameArchivePath;
                        String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + strPath2;
                        newFilePath = appFilePath + storagePath;
                        Log.i("dev", "上传需要压缩的单目录64：" + newFilePath);
                    }
                    File currentPath = new File(newFilePath);
                    // A missing folder means there is no save yet, so nothing is zipped.
                    if (!currentPath.exists()) {
                        if (onCallbackListener != null) {
                            onCallbackListener.onResult("此游戏尚无存档，请先启动游戏保存存档后再上传");
                        }
                    } else {
                        updateCommonCloud(data, cloudGameName, cloudGameId, isEncodeArchive, newFilePath, zipFilePath, onCallbackListener);
                    }
                }
            } else {
                if (onCallbackListener != null) {
                    onCallbackListener.onResult("获取云存档信息失败");
                }
            }
        } else {
            onCallbackListener.onResult("不存在此用户，上传失败");
        }
    }

    /**
     * nextInt(89999999) returns 0 to 89999998, so number lies between 10000000 and 99999998 and
     * always has eight digits. For package "com.a.b" with encoding on, the result is
     * "encode_com-a-b-12345678.zip". Dots become hyphens and the letter case is kept.
     */
    private String getRandomName(boolean isEncode) {
        Random random = new Random();
        int number = random.nextInt(89999999) + 10000000;
        String name;
        if (isEncode) {
            String lowercasePackageName = cloudGamePackageName.replace(".", "-");
            name = ENCODE_ARCHIVE_FLAG + lowercasePackageName + "-" + number;
        } else {
            String lowercasePackageName = cloudGamePackageName.replace(".", "-");
            name = lowercasePackageName + "-" + number;
        }
        name = name + ".zip";
        return name;
    }

    /**
     * len is the folder to zip and len2 is the zip file written and then uploaded. Zipping runs on
     * an io thread with the encode flag. The OSS client is built and the put request is issued in
     * onNext on the main thread.
     */
    private void updateCommonCloud(GVUploadInfo data, String cloudGameName, String cloudGameId, boolean isEncodeArchive, String len, String len2,
                                   final OnCallbackListener<String> onCallbackListener) {
        Flowable.just(len).map(new Function<String, Boolean>() {
            @Override
            public Boolean apply(String path) throws Exception {
                return ZipFileUtil.zipFolder(path, len2, isEncodeArchive);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        // A false result from zipFolder stops here, so no client is built and
                        // nothing is sent.
                        if (!aBoolean) {
                            if (onCallbackListener != null) {
                                onCallbackListener.onResult("云存档上传失败，压缩文件出错");
                            }
                            return;
                        }
                        // Hands the SDK the temporary key, secret, security token and expiration
                        // carried in data. Each request for a token builds a new token from those
                        // same values.
                        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
                            @Override
                            public OSSFederationToken getFederationToken() {
                                return new OSSFederationToken(data.getAccessKeyId(), data.getAccessKeySecret(), data.getSecurityToken(), data.getExpiration());
                            }
                        };
                        // Connect and socket timeouts of 30 s each, at most 5 concurrent requests,
                        // and up to 3 retries on error.
                        ClientConfiguration conf = new ClientConfiguration();
                        conf.setConnectionTimeout(30 * 1000);
                        conf.setSocketTimeout(30 * 1000);
                        conf.setMaxConcurrentRequest(5);
                        conf.setMaxErrorRetry(3);
                        conf.setIpWithHeader(com.torvenix.resource.ResourceConfig.getString("OSS_HOST")); // the store's domain, which the SDK sends as Host to an IP endpoint
                        // A new client is created for every upload, using the endpoint from
                        // ResourceConfig.
                        OSS oss = new OSSClient(BaseApplication.baseApplication, com.torvenix.resource.ResourceConfig.getString("OSS_ENDPOINT"), credentialProvider, conf);
                        // The object name is the last segment of cloudGameName when it contains a
                        // slash. For example, "saves/abc.zip" gives "abc.zip", with "encode_"
                        // added in front when encoding and not already present. "saves/" splits
                        // into one element and so falls back to a random name, as does an empty
                        // name.
                        String strFileName = "";
                        if (!TextUtils.isEmpty(cloudGameName)) {
                            String[] params = cloudGameName.split("/");
                            if (cloudGameName.contains("/") && params.length > 1) {
                                strFileName = params[params.length - 1];
                                if (isEncodeArchive) {
                                    if (!strFileName.startsWith(ENCODE_ARCHIVE_FLAG)) {
                                        strFileName = ENCODE_ARCHIVE_FLAG + strFileName;
                                    }
                                }
                            } else {
                                strFileName = getRandomName(isEncodeArchive);
                            }
                        } else {
                            strFileName = getRandomName(isEncodeArchive);
                        }
                        // Only logs the size of the zip before sending; the request still goes out
                        // when the file is missing.
                        File uploadFile = new File(len2);
                        if (uploadFile.exists()) {
                            Log.i("dev", uploadFile.getAbsolutePath() + ":::" + uploadFile.length());
                        }
                        // 构造上传请求
                        String finalStrFileName = strFileName;
                        // The object key is the upload path from data, a separator, and the chosen
                        // name. The bucket also comes from data, and the body is read from the zip
                        // at len2.
                        oss.asyncPutObject(new PutObjectRequest(data.getGameArchiveBucket(), data.getGameArchiveUploadPath() + File.separator + finalStrFileName, len2), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

                            @Override
                            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                // The caller receives the object name followed by
                                // "cloudUploadSuccess". When a game id is present, "##" and the id
                                // are placed between them.
                                if (TextUtils.isEmpty(cloudGameId)) {
                                    if (onCallbackListener != null) {
                                        onCallbackListener.onResult(finalStrFileName + "cloudUploadSuccess");
                                    }
                                } else {
                                    if (onCallbackListener != null) {
                                        onCallbackListener.onResult(finalStrFileName + "##" + cloudGameId + "cloudUploadSuccess");
                                    }
                                }
                            }

                            @Override
                            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                if (onCallbackListener != null) {
                                    onCallbackListener.onResult("云存档上传失败");
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        if (onCallbackListener != null) {
                            onCallbackListener.onResult("云存档上传失败");
                        }
                    }
                });
    }

    /**
     * 判断存档目录是否存在
     */
    public boolean checkCloudFileExit(String strGameArchivePath) {
        // Returns true only when every "&&&&" part maps to an existing folder; an empty part or a
        // missing folder gives false. It also creates the staging folder when absent, but it never
        // clears it.
        if (strGameArchivePath.contains("&&&&")) {
            String[] tempStrArray = strGameArchivePath.split("&&&&");
            if (tempStrArray != null) {
                //生成的zip文件路径
                String allDir = BaseApplication.baseApplication.getCacheDir().getAbsolutePath() + "/moreZipFile";
                File allDirFile = new File(allDir);
                if (!allDirFile.exists()) {
                    allDirFile.mkdirs();
                }
                for (int j = 0; j < tempStrArray.length; j++) {
                    String strPath = tempStrArray[j];
                    if (TextUtils.isEmpty(strPath)) {
                        // 游戏存档目录路径为空
                        return false;
                    }
                    String newFilePath = getNewFilePath(strPath);
                    File currentPath = new File(newFilePath);
                    if (!currentPath.exists()) {
                        return false;
                    }
                }
            }
        } else {
            String newFilePath = getNewFilePath(strGameArchivePath);
            File currentPath = new File(newFilePath);
            if (!currentPath.exists()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 下载云存档
     *
     * @param strCloudArchiveUrl   云存档下载地址
     * @param strLocalArchivePath  本地存档路径
     * @param onCallbackListener   回调接口
     */
    public void cloudDownload(final String strCloudArchiveUrl, String strLocalArchivePath, final boolean isModDown, final OnCallbackListener<String> onCallbackListener) {

        // Both the URL and the local archive path must be non-empty; otherwise the callback gets a
        // download failure at once.
        if (!TextUtils.isEmpty(strCloudArchiveUrl) && !TextUtils.isEmpty(strLocalArchivePath)) {
            Log.w("dev", "strCloudArchiveUrl:" + strCloudArchiveUrl);
            // RequestManager2 stores the file under the name "downloadCloud.zip". Progress reports
            // are ignored.
            RequestManager2.getInstance().downApk("downloadCloud.zip", strCloudArchiveUrl, new RequestManager2.DownloadCallback() {
                @Override
                public void onProgress(long total, long current, int rate) {

                }


                @Override
                public void onComplete(File file) {
                    // Whether to decrypt is decided from the downloaded object's name in the URL,
                    // matching the prefix that was added on upload.
                    boolean isEncodeArchive = isEncodeArchive(strCloudArchiveUrl);//是否是加密存档
                    initcloudDownlod(strCloudArchiveUrl, strLocalArchivePath, file.getAbsolutePath(),
                            isModDown, isEncodeArchive, onCallbackListener);
                }


                @Override
                public void onFail(String error) {
                    if (onCallbackListener != null) {
                        onCallbackListener.onResult("云存档文件下载失败");
                    }
                }
            });
        } else {
            if (onCallbackListener != null) {
                onCallbackListener.onResult("云存档文件下载失败");
            }
        }
    }

    /**
     * Unpacks the downloaded zip at absolutePath on an io thread and reports on the main thread.
     * The local archive path, not the URL, decides between the multi-folder and single-folder
     * layout.
     */
    private void initcloudDownlod(final String strCloudArchiveUrl,
                                  String strLocalArchivePath, String absolutePath,
                                  boolean isModDown,
                                  boolean isEncodeArchive,
                                  final OnCallbackListener<String> onCallbackListener) {
        if (TextUtils.isEmpty(strCloudArchiveUrl) || TextUtils.isEmpty(strLocalArchivePath)) {
            if (onCallbackListener != null) {
                onCallbackListener.onResult("云存档文件下载失败");
            }
            return;
        }
        if (strLocalArchivePath.contains("&&&&")) {
            Flowable.just(absolutePath).map(new Function<String, Boolean>() {
                @Override
                public Boolean apply(String path) throws Exception {
                    // The outer zip is unpacked into the external cache dir. The code expects it
                    // to contain moreZipFile/readme.txt, as built by the multi-folder upload.
                    String allDirFile = BaseApplication.baseApplication.getExternalCacheDir().getAbsolutePath();
                    boolean status = ZipFileUtil.upZipFile(new File(path), allDirFile, isEncodeArchive);
                    if (!status) {
                        return false;
                    }
                    File mFile = new File(allDirFile + "/moreZipFile/readme.txt");
                    if (mFile.exists()) {
                        // Each readme entry maps a recorded source path to "/name.zip". The
                        // doubled slash in the joined inner path is accepted by File.
                        Map<String, String> readme = (Map<String, String>) FileUtils.readObject(mFile.getAbsolutePath());
                        for (Map.Entry<String, String> readmeKV : readme.entrySet()) {
                            File mFile2 = new File(allDirFile + "/moreZipFile/" + readmeKV.getValue());
                            if (mFile2.exists()) {
                                // The target is the parent of the recorded source folder. For
                                // example, "/data/user/0/p/shahe/data/g/files" becomes
                                // "/data/user/0/p/shahe/data/g".
                                String strPath = readmeKV.getKey().substring(0, readmeKV.getKey().lastIndexOf("/"));
                                Log.i("dev", "moreZipFile-->" + strPath);
                                // A save recorded under another package's data folder is moved
                                // into this app's folder. With startPath "/data/user/0/old",
                                // oldpackageName is "old", and every occurrence of "old" in
                                // strPath is replaced by the current package name.
                                if (strPath.contains("shahe/data")
                                        && !strPath.contains(BaseApplication.baseApplication.getPackageName())) {
                                    // 修改存档包名
                                    int index = strPath.indexOf("/shahe");
                                    String startPath = strPath.substring(0, index);
                                    String oldpackageName = startPath.substring(startPath.lastIndexOf("/") + 1);
                                    strPath = strPath.replace(oldpackageName, BaseApplication.baseApplication.getPackageName());
                                    Log.i("dev", "index:" + index + " , startPath:" + startPath + " ,oldpackageName:" + oldpackageName + " ,strPath" + strPath);
                                }
                                // Android/data paths, which were stored relative to real storage
                                // on upload, are redirected under "<data folder>/shahe". For
                                // example, "/storage/emulated/0/Android/data/g" becomes
                                // "<data>/shahe/storage/emulated/0/Android/data/g".
                                if (strPath.startsWith("/storage/emulated/0/Android/data")) {
                                    String path1 = BaseApplication.baseApplication.getCacheDir().getParent();
                                    strPath = path1 + File.separator + "shahe" + strPath;
                                    Log.w("dev", "newMod下载路径--------" + strPath);
                                }
                                // Inner zips are unpacked without the encode flag, matching the
                                // two-argument zipFolder used for them on upload.
                                if (!ZipFileUtil.upZipFile(mFile2, strPath)) {
                                    return false;
                                }
                            } else {
                                // A missing inner zip fails the whole restore; entries already
                                // extracted are not rolled back.
                                return false;
                            }
                        }
                    } else {
                        // Without the readme the archive cannot be mapped back to folders, so it
                        // counts as a failure.
                        return false;
                    }
                    return true;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<Boolean>() {
                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            if (onCallbackListener != null) {
                                onCallbackListener.onResult("云存档文件下载失败");
                            }
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            // Success strings start with "cloudDownlodSuccess" and end with "##"
                            // plus the URL. Mod downloads instead get a message asking for a
                            // restart.
                            super.onNext(aBoolean);
                            if (onCallbackListener == null) {
                                return;
                            }
                            if (aBoolean) {
                                if (isModDown) {
                                    onCallbackListener.onResult("cloudDownlodSuccess存档已下载完成，请重新启动进入游戏##" + strCloudArchiveUrl);
                                } else {
                                    onCallbackListener.onResult("cloudDownlodSuccess云存档同步成功##" + strCloudArchiveUrl);
                                }
                            } else {
                                onCallbackListener.onResult("云存档文件解压缩失败");
                            }
                        }
                    });
        } else {
            // The zip is unpacked into the parent of the local archive path, mapped the same way
            // as getNewFilePath. For example, "shahe/data/g/files" unpacks into
            // "<data>/shahe/data/g".
            String startPath = strLocalArchivePath.substring(0, strLocalArchivePath.lastIndexOf("/"));
            String downloadPahName;
            if (startPath.contains("shahe/")) {
                String absolutePath5 = BaseApplication.baseApplication.getCacheDir().getParent();
                downloadPahName = absolutePath5 + File.separator + startPath;
            } else {
                String absolutePath2 = BaseApplication.baseApplication.getExternalFilesDir("shahe").getAbsolutePath();
                String startPath5 = startPath;
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + startPath5;
                downloadPahName = absolutePath2 + path;
                Log.i("dev", "downloadPahName--->" + downloadPahName);
            }
            Log.i("dev", "downloadPahName---11111111>" + downloadPahName);
            // Only logs the size of the downloaded file.
            File uploadFile = new File(absolutePath);
            if (uploadFile.exists()) {
                Log.i("dev", uploadFile.getAbsolutePath() + ":::" + uploadFile.length() + ":: 下载");
            }
            Flowable.just(absolutePath).map(new Function<String, Boolean>() {
                @Override
                public Boolean apply(String path) throws Exception {
                    boolean status = ZipFileUtil.upZipFile(new File(absolutePath), downloadPahName, isEncodeArchive);
                    return status;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<Boolean>() {
                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            if (onCallbackListener != null) {
                                onCallbackListener.onResult("云存档文件下载失败");
                            }
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            super.onNext(aBoolean);
                            if (onCallbackListener == null) {
                                return;
                            }
                            if (aBoolean) {
                                if (isModDown) {
                                    onCallbackListener.onResult("cloudDownlodSuccess存档已下载完成，请重新启动进入游戏##" + strCloudArchiveUrl);
                                } else {
                                    onCallbackListener.onResult("cloudDownlodSuccess云存档同步成功##" + strCloudArchiveUrl);
                                }
                            } else {
                                onCallbackListener.onResult("云存档文件解压缩失败");
                            }
                        }
                    });
        }
    }

    /**
     * Prefix that marks an encrypted archive in an object name. getRandomName and
     * updateCommonCloud add it, and isEncodeArchive tests for it.
     */
    public static final String ENCODE_ARCHIVE_FLAG = "encode_";

    /**
     * Checks only the last "/"-separated segment. For example, "a/b/encode_x.zip" gives true,
     * while an empty string, a value without "/" or "a/b/x.zip" gives false.
     */
    public static boolean isEncodeArchive(String strCloudArchiveUrl) {
        if (!TextUtils.isEmpty(strCloudArchiveUrl)) {
            String[] params = strCloudArchiveUrl.split("/");
            if (strCloudArchiveUrl.contains("/") && params.length > 1) {
                String fileName = params[params.length - 1];
                if (fileName.startsWith(ENCODE_ARCHIVE_FLAG)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 上传云存档
     *
     * @param userId               用户唯一标识
     */
    public void cloudUpload(final String userId, boolean isArchiveEncode, String cloudGameName, String cloudGameId,
                            final Context context, final String strGameArchivePath, String cloudGamePackageName,
                            final OnCallbackListener<String> onCallbackListener) {

        // The package name is stored before the upload info is requested, so getRandomName can use
        // it when the callback later reaches updateCommonCloud.
        this.cloudGamePackageName = cloudGamePackageName;
        // The upload info returned for this user is passed to initOssCloudUpload; a null value is
        // reported there as a failure to get the cloud archive info.
        OSSCloudHttpUtils.initHttpOss(gvUploadInfo -> initOssCloudUpload(gvUploadInfo, cloudGameName,
                cloudGameId, isArchiveEncode, userId,
                context, strGameArchivePath, onCallbackListener), userId);
    }

}
