/*
 * Uploads screenshot images to Aliyun OSS with temporary credentials fetched from the backend. The
 * call order matters: getUploadInfo posts a GVUploadInfo, which the caller must pass to initOSS
 * before uploadArchiveScreenshot. Until then oss is null, and the safe call makes an upload do
 * nothing without posting any result. initOSS writes bucket, uploadPath and oss, and uploadImgOss
 * reads them. Each upload result comes back on mStrData, as the object key on success or an empty
 * string on failure.
 */
package com.torvenix.chongya.sandbox.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.torvenix.chongya.basecommons.base.BaseApplication
import com.torvenix.chongya.basecommons.base.BaseViewModel
import com.torvenix.chongya.sandbox.bean.GVUploadInfo
import com.torvenix.chongya.sandbox.repo.SandboxRepo
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import java.util.UUID

class SandboxAliyunOssVM : BaseViewModel() {

    private var bucket: String? = null
    private var oss: OSS? = null
    private var uploadPath: String? = null
    val mGVUploadInfoData = MutableLiveData<GVUploadInfo>()
    val mStrData = MutableLiveData<String>()


    private fun uploadImgOss(objectName: String, localFile: String) {
        // The object key is uploadPath, then "/", then objectName; for example, path "a/b" and
        // name "x.jpg" give "a/b/x.jpg".
        val putObjectRequest = PutObjectRequest(bucket, "$uploadPath/$objectName", localFile)
        oss?.asyncPutObject(putObjectRequest, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult?> {
            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult?) {
                // postValue lets the callback publish the result from whatever thread the SDK
                // calls it on.
                mStrData.postValue(request.objectKey)
            }

            override fun onFailure(
                request: PutObjectRequest,
                clientExcepion: ClientException,
                serviceException: ServiceException,
            ) {
                clientExcepion.printStackTrace()
                handlerError(clientExcepion)
                // An empty string tells observers the upload failed, as opposed to a non-empty
                // object key.
                mStrData.postValue("")
            }
        })
    }

    fun getUploadInfo(userId: String, systemModule: String) {
        viewModelScope.launch {
            // Errors go to handlerError; mGVUploadInfoData is posted only on success.
            SandboxRepo.getUploadInfo(userId, systemModule)
                .catch { handlerError(it) }
                .collect {
                    mGVUploadInfoData.postValue(it)
                }
        }
    }

    fun initOSS(gvUploadInfo: GVUploadInfo) {
        bucket = gvUploadInfo.imagesBucket
        uploadPath = gvUploadInfo.imagesUploadPath
        //初始化OSS
        val callbackCredentialProvider = object : OSSFederationCredentialProvider() {
            override fun getFederationToken(): OSSFederationToken {
                // The same token fields captured at initOSS are returned on every call and nothing
                // is fetched again, so after expiration a fresh GVUploadInfo must be passed to
                // initOSS.
                return OSSFederationToken(
                    gvUploadInfo.accessKeyId,
                    gvUploadInfo.accessKeySecret,
                    gvUploadInfo.securityToken,
                    gvUploadInfo.expiration
                )
            }
        }
        val configuration = ClientConfiguration()
        configuration.connectionTimeout = 15000 // 连接超时15秒
        configuration.socketTimeout = 15000 // socket超时15秒
        configuration.maxConcurrentRequest = 5 // 最大并发请求数5个
        configuration.maxErrorRetry = 2 // 失败后最大重试次数2次
        configuration.ipWithHeader = com.torvenix.resource.ResourceConfig.getString("OSS_HOST") // the store's domain, which the SDK sends as Host to an IP endpoint
        // A repeated initOSS replaces the client and also overwrites bucket and uploadPath for
        // later uploads.
        oss = OSSClient(
            BaseApplication.getBaseApplication(),
            com.torvenix.resource.ResourceConfig.getString("OSS_ENDPOINT"),
            callbackCredentialProvider,
            configuration
        )
    }

    open fun uploadArchiveScreenshot(url: String) {
        // A random UUID name means repeated uploads of the same local file get different keys and
        // do not overwrite each other; url is the local file path used as the upload source.
        val uuid = UUID.randomUUID().toString() + ".jpg"
        uploadImgOss(uuid, url)
    }
}
