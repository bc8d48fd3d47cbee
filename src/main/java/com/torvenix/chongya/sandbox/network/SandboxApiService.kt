/*
 * Declares the sandbox server's HTTP endpoints for Retrofit as suspend functions, each returning a
 * SandboxResponse whose data() yields the content or throws ApiException. Most calls take a Params
 * map: GET endpoints spread it into the URL query through @QueryMap, and POST endpoints send it as
 * a form body through @FormUrlEncoded with @FieldMap. Params marks its values
 * @JvmSuppressWildcards so Java sees Map<String, Object>, because Retrofit rejects parameter types
 * that contain wildcards. Retrofit also throws on a null key or value in these maps, so callers
 * should put only non-null entries in them.
 */
package com.torvenix.chongya.sandbox.network

import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.sandbox.bean.AccelerateOrCloudEntity
import com.torvenix.pellanix.data.model.home.AdvContentData
import com.torvenix.chongya.sandbox.bean.ArchiveAuditBean
import com.torvenix.chongya.sandbox.bean.ArchiveAuditFileBean
import com.torvenix.chongya.sandbox.bean.ArchiveDetailsEntity
import com.torvenix.chongya.sandbox.bean.BmShareInfoBean
import com.torvenix.chongya.sandbox.bean.CloudEntity
import com.torvenix.chongya.sandbox.bean.CloudFileBean
import com.torvenix.chongya.sandbox.bean.DownloadReportEntity
import com.torvenix.chongya.sandbox.bean.FilePublishedBean
import com.torvenix.chongya.sandbox.bean.GVUploadInfo
import com.torvenix.chongya.sandbox.bean.ModGameRecommendEntity
import com.torvenix.chongya.sandbox.bean.ModStartEntity
import com.torvenix.chongya.sandbox.bean.PlayerArchiveEntity
import com.torvenix.chongya.sandbox.bean.SandBoxHomeBean
import com.pellanix.basecommonlib.entity.ReportReasonEntity
import okhttp3.ResponseBody
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The sandbox's endpoints: mod start screens, cloud archives (list, upload record, share, rename,
 * delete, audit, download), feedback and reports. SandboxRepo puts each on its domain.
 */
typealias Params = Map<String, @JvmSuppressWildcards Any?>

/**
 * The paths have no leading slash, so they resolve against the base URL of whichever Retrofit
 * instance creates this interface.
 */
interface SandboxApiService {

    // Takes no parameters and reads its content as AdvContentData.
    @GET("api/layout/pages/modPeacock")
    suspend fun advOpen(): SandboxResponse<AdvContentData>

    @GET("api/layout/pages/noRoot")
    suspend fun getHomeBannerAndModData(@QueryMap map: Params): SandboxResponse<SandBoxHomeBean>

    @FormUrlEncoded
    @POST("api/mod/adv/report")
    suspend fun advReport(@FieldMap map: Params): SandboxResponse<String>

    @GET("api/app/details-no-periphery")
    suspend fun appDetailsNoPeriphery(@QueryMap map: Params): SandboxResponse<AppInfoEntity>

    @FormUrlEncoded
    @POST("api/mod/app-wish")
    suspend fun appWish(@FieldMap map: Params): SandboxResponse<String>

    @GET("api/app/common-list")
    suspend fun getCommonList(@QueryMap map: Params): SandboxResponse<List<AppInfoEntity>>

    @GET("api/mod/google-framework")
    suspend fun googleFrameworkUrl(@QueryMap map: Params): SandboxResponse<List<AppInfoEntity>>

    @GET("api/mod/app-package-info")
    suspend fun listAppPackageInfo(@QueryMap map: Params): SandboxResponse<ResponseBody>

    @GET("api/mod/recommend")
    suspend fun modGameRecommend(@QueryMap map: Params): SandboxResponse<List<ModGameRecommendEntity>>

    @GET("api/mod/start-info")
    suspend fun modStartInfo(@QueryMap map: Params): SandboxResponse<ModStartEntity>

    // The content is typed Any, so data() hands it back without a fixed model, in whatever form
    // the converter produced.
    @FormUrlEncoded
    @POST("api/mod/gg-or-by/report")
    suspend fun ggOrByReport(@FieldMap map: Params): SandboxResponse<Any>

    @FormUrlEncoded
    @POST("api/user/modify-contact")
    suspend fun modifyContact(@FieldMap map: Params): SandboxResponse<String>

    @FormUrlEncoded
    @POST("api/user/report")
    suspend fun userReport(@FieldMap map: Params): SandboxResponse<String>

    @GET("api/report/reasons")
    suspend fun reaSonList(@QueryMap map: Params): SandboxResponse<List<ReportReasonEntity>>

    /** Credentials for uploading an archive to the object store. */
    @GET("api/public/v1/aliyun/oss/get-upload-info")
    suspend fun getUploadInfo(@Query("userId") userId: String, @Query("systemModule") systemModule: String): SandboxResponse<GVUploadInfo>

    // Returns the user's archive count, the limit and the used size; getCloudFileList below
    // returns the counts together with the archives themselves.
    @GET("api/cloud-archive/info")
    suspend fun getCloudInfo(@QueryMap map: Params): SandboxResponse<CloudEntity>

    /** Records an archive uploaded to the object store as a cloud file of the user. */
    @FormUrlEncoded
    @POST("api/cloud-archive/info/update")
    suspend fun updateCloudInfo(@FieldMap map: Params): SandboxResponse<String>

    @GET("api/cloud-archive/list")
    suspend fun getCloudFileList(@QueryMap map: Params): SandboxResponse<CloudFileBean>

    // Rename, delete and share post their maps as form fields and get only a String content back.
    @FormUrlEncoded
    @POST("api/cloud-archive/rename")
    suspend fun editArchiveName(@FieldMap map: Params): SandboxResponse<String>

    @FormUrlEncoded
    @POST("api/cloud-archive/delete")
    suspend fun deleteCloudFile(@FieldMap map: Params): SandboxResponse<String>

    @FormUrlEncoded
    @POST("api/cloud-archive/share")
    suspend fun shareCloudFile(@FieldMap map: Params): SandboxResponse<String>

    // The content carries the title, text, icon and link shown when an archive is shared.
    @GET("api/cloud-archive/share-info")
    suspend fun getShareInfo(@QueryMap map: Params): SandboxResponse<BmShareInfoBean>

    @GET("api/cloud-archive/my-shares")
    suspend fun getListMyShare(@QueryMap map: Params): SandboxResponse<FilePublishedBean>

    // Reports whether cloud archives and speed-up are on and how many archives there are, as
    // AccelerateOrCloudEntity.
    @GET("api/cloud-archive/check")
    suspend fun checkArchive(@QueryMap map: Params): SandboxResponse<AccelerateOrCloudEntity>

    @GET("api/cloud-archive/download-info")
    suspend fun queryDowloadCloudInfo(@QueryMap map: Params): SandboxResponse<Any>

    // Posts to the same path and with the same map type as cloudFileDownReport below, so the two
    // send identical requests; getDownloadReport reads that path by GET and gets the count back as
    // DownloadReportEntity.
    @FormUrlEncoded
    @POST("api/cloud-archive/download-report")
    suspend fun archiveCloudDownloadReport(@FieldMap map: Params): SandboxResponse<Any>

    /** The same report under the name the repo's flow uses. */
    @FormUrlEncoded
    @POST("api/cloud-archive/download-report")
    suspend fun cloudFileDownReport(@FieldMap map: Params): SandboxResponse<Any>

    @GET("api/cloud-archive/download-report")
    suspend fun getDownloadReport(@QueryMap map: Params): SandboxResponse<DownloadReportEntity>

    // Shared archives arrive as a bare list, while getListMyShare wraps its list together with a
    // count in FilePublishedBean.
    @GET("api/cloud-archive/shared")
    suspend fun listArchive(@QueryMap map: Params): SandboxResponse<List<PlayerArchiveEntity>>

    @GET("api/cloud-archive/details")
    suspend fun archiveDetails(@QueryMap map: Params): SandboxResponse<ArchiveDetailsEntity>

    // Posted as a form; only the status matters to the caller, since the content is a String.
    @FormUrlEncoded
    @POST("api/cloud-archive/using")
    suspend fun saveArchiveUsing(@FieldMap map: Params): SandboxResponse<String>

    @FormUrlEncoded
    @POST("api/cloud-archive/audit")
    suspend fun archiveAudit(@FieldMap map: Params): SandboxResponse<Any>

    // The audit list is a bare list of ArchiveAuditBean, while getListAppDetail groups archives
    // under an appId in ArchiveAuditFileBean.
    @GET("api/cloud-archive/audit-list")
    suspend fun getArchiveAuditList(@QueryMap map: Params): SandboxResponse<List<ArchiveAuditBean>>

    @GET("api/cloud-archive/audit-apps")
    suspend fun getListAppDetail(@QueryMap map: Params): SandboxResponse<ArchiveAuditFileBean>

    // The content is a plain Int, so data() returns the count directly.
    @GET("api/cloud-archive/unaudited-count")
    suspend fun getCountUnAuditArchive(@QueryMap map: Params): SandboxResponse<Int>

    // auditSwitch and cloudFeedBack are form posts whose String content carries nothing the types
    // require.
    @FormUrlEncoded
    @POST("api/cloud-archive/audit-switch")
    suspend fun auditSwitch(@FieldMap map: Params): SandboxResponse<String>

    @FormUrlEncoded
    @POST("api/cloud-archive/feedback")
    suspend fun cloudFeedBack(@FieldMap map: Params): SandboxResponse<String>
}
