/*
 * Wraps sandbox network endpoints in cold flows: each function builds a flow that, when collected,
 * calls one SandboxApiService method, unwraps the response with data() and emits that single
 * value. The three service fields come from three separate Retrofit holders, so the field each
 * function uses decides whose configuration serves that request. flowOn moves the call onto
 * Dispatchers.IO, while values still arrive in the collector's own context. Nothing is sent until
 * a flow is collected, and collecting the same flow twice sends the request twice.
 */
package com.torvenix.chongya.sandbox.repo

import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.basecommons.network.ApiDomainRetrofit
import com.torvenix.chongya.basecommons.network.BmLayoutDomainRetrofit
import com.torvenix.chongya.basecommons.network.ReportDomainRetrofit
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
import com.pellanix.basecommonlib.entity.ReportReasonEntity
import com.torvenix.chongya.sandbox.bean.SandBoxHomeBean
import com.torvenix.chongya.sandbox.network.SandboxApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.ResponseBody

object SandboxRepo {

    /**
     * Created once, when SandboxRepo is first accessed, and shared by every function that calls
     * through it; the service is built from the BmLayoutDomainRetrofit instance.
     */
    val bmLayoutRetrofitService: SandboxApiService =
        BmLayoutDomainRetrofit.getInstance().getApiService(SandboxApiService::class.java)

    /**
     * Same service interface as above, but built from ApiDomainRetrofit, so identical method names
     * can be served with a different Retrofit setup.
     */
    val apiDomainRetrofitService: SandboxApiService =
        ApiDomainRetrofit.getInstance().getApiService(SandboxApiService::class.java)

    /**
     * Built from ReportDomainRetrofit; only auditSwitch, cloudFeedBack and reaSonList go through
     * this field.
     */
    val reportDomainRetrofitService: SandboxApiService =
        ReportDomainRetrofit.getInstance().getApiService(SandboxApiService::class.java)

    /**
     * Each collection emits exactly one value. If the call or data() throws, the exception reaches
     * the collector instead of a value.
     */
    suspend fun advOpen(): Flow<AdvContentData> = flow {
        emit(bmLayoutRetrofitService.advOpen().data())
    }.flowOn(Dispatchers.IO)

    /**
     * Sent through the api-domain service, while advOpen above uses the layout-domain service, so
     * the two ad calls can use different Retrofit setups.
     */
    suspend fun advReport(map: Map<String, String>): Flow<String> = flow {
        emit(apiDomainRetrofitService.advReport(map).data())
    }.flowOn(Dispatchers.IO)

    suspend fun appDetailsNoPeriphery(params: Map<String, String>): Flow<AppInfoEntity> = flow {
        emit(apiDomainRetrofitService.appDetailsNoPeriphery(params).data())
    }.flowOn(Dispatchers.IO)

    suspend fun appWish(map: Map<String, String>): Flow<String> = flow {
        emit(bmLayoutRetrofitService.appWish(map).data())
    }.flowOn(Dispatchers.IO)

    /**
     * The emitted type is Any, so a collector has to check or cast the value before using its
     * fields.
     */
    suspend fun archiveAudit(map: Map<String, String>): Flow<Any> = flow {
        emit(apiDomainRetrofitService.archiveAudit(map).data())
    }.flowOn(Dispatchers.IO)

    suspend fun archiveDetails(params: Map<String, String>): Flow<ArchiveDetailsEntity> = flow {
        emit(apiDomainRetrofitService.archiveDetails(params).data())
    }.flowOn(Dispatchers.IO)

    suspend fun auditSwitch(map: Map<String, String>): Flow<String> = flow {
        emit(reportDomainRetrofitService.auditSwitch(map).data())
    }.flowOn(Dispatchers.IO)

    suspend fun checkArchive(map: Map<String, String>): Flow<AccelerateOrCloudEntity> = flow {
        emit(bmLayoutRetrofitService.checkArchive(map).data())
    }.flowOn(Dispatchers.IO)

    suspend fun cloudFeedBack(map: Map<String, String>): Flow<String> = flow {
        emit(reportDomainRetrofitService.cloudFeedBack(map).data())
    }.flowOn(Dispatchers.IO)

    /**
     * Calls archiveCloudDownloadReport, whose name differs from this wrapper's. The map takes Any
     * values, like ggOrByReport and modifyContact; the other map-based wrappers take String
     * values.
     */
    suspend fun cloudFileDownReport(map: Map<String, Any>): Flow<Any> = flow {
        emit(apiDomainRetrofitService.archiveCloudDownloadReport(map).data())
    }.flowOn(Dispatchers.IO)

    suspend fun deleteCloudFile(map: Map<String, String>): Flow<String> = flow {
        emit(bmLayoutRetrofitService.deleteCloudFile(map).data())
    }.flowOn(Dispatchers.IO)

    suspend fun editArchiveName(map: Map<String, String>): Flow<String> = flow {
        emit(bmLayoutRetrofitService.editArchiveName(map).data())
    }.flowOn(Dispatchers.IO)

    /**
     * The whole list arrives as one emission, not one emission per item.
     */
    suspend fun getArchiveAuditList(map: Map<String, String>): Flow<List<ArchiveAuditBean>> = flow {
        emit(apiDomainRetrofitService.getArchiveAuditList(map).data())
    }.flowOn(Dispatchers.IO)

    suspend fun getCloudFileList(map: Map<String, String>): Flow<CloudFileBean> = flow {
        emit(bmLayoutRetrofitService.getCloudFileList(map).data())
    }.flowOn(Dispatchers.IO)

    suspend fun getCloudInfo(map: Map<String, String>): Flow<CloudEntity> = flow {
        emit(bmLayoutRetrofitService.getCloudInfo(map).data())
    }.flowOn(Dispatchers.IO)

    suspend fun getCommonList(params: Map<String, String>): Flow<List<AppInfoEntity>> = flow {
        emit(apiDomainRetrofitService.getCommonList(params).data())
    }.flowOn(Dispatchers.IO)

    suspend fun getCountUnAuditArchive(map: Map<String, String>): Flow<Int> = flow {
        emit(apiDomainRetrofitService.getCountUnAuditArchive(map).data())
    }.flowOn(Dispatchers.IO)

    suspend fun getDownloadReport(map: Map<String, String>): Flow<DownloadReportEntity> = flow {
        emit(apiDomainRetrofitService.getDownloadReport(map).data())
    }.flowOn(Dispatchers.IO)

    /**
     * One request returns both the banner and the mod data inside a single SandBoxHomeBean.
     */
    suspend fun getHomeBannerAndModData(map: Map<String, String>): Flow<SandBoxHomeBean> = flow {
        emit(apiDomainRetrofitService.getHomeBannerAndModData(map).data())
    }.flowOn(Dispatchers.IO)

    suspend fun getListAppDetail(params: Map<String, String>): Flow<ArchiveAuditFileBean> = flow {
        emit(apiDomainRetrofitService.getListAppDetail(params).data())
    }.flowOn(Dispatchers.IO)

    suspend fun getListMyShare(params: Map<String, String>): Flow<FilePublishedBean> = flow {
        emit(bmLayoutRetrofitService.getListMyShare(params).data())
    }.flowOn(Dispatchers.IO)

    suspend fun getShareInfo(map: Map<String, String>): Flow<BmShareInfoBean> = flow {
        emit(bmLayoutRetrofitService.getShareInfo(map).data())
    }.flowOn(Dispatchers.IO)

    /**
     * This is the only wrapper that takes plain arguments instead of a map; fileName and filePath
     * are passed to the service as given.
     */
    suspend fun getUploadInfo(fileName: String, filePath: String): Flow<GVUploadInfo> = flow {
        emit(bmLayoutRetrofitService.getUploadInfo(fileName, filePath).data())
    }.flowOn(Dispatchers.IO)

    suspend fun ggOrByReport(map: Map<String, Any>): Flow<Any> = flow {
        emit(bmLayoutRetrofitService.ggOrByReport(map).data())
    }.flowOn(Dispatchers.IO)

    suspend fun googleFrameworkUrl(params: Map<String, String>): Flow<List<AppInfoEntity>> = flow {
        emit(apiDomainRetrofitService.googleFrameworkUrl(params).data())
    }.flowOn(Dispatchers.IO)

    /**
     * Emits an OkHttp ResponseBody rather than a parsed bean. The body is a one-shot stream, so
     * the collector must read it once and close it.
     */
    suspend fun listAppPackageInfo(params: Map<String, String>): Flow<ResponseBody> = flow {
        emit(apiDomainRetrofitService.listAppPackageInfo(params).data())
    }.flowOn(Dispatchers.IO)

    /**
     * Because the flow is cold, a screen that collects this again, for example after a refresh,
     * sends a new request.
     */
    suspend fun listArchive(map: Map<String, String>): Flow<List<PlayerArchiveEntity>> = flow {
        emit(apiDomainRetrofitService.listArchive(map).data())
    }.flowOn(Dispatchers.IO)

    suspend fun modGameRecommend(map: Map<String, String>): Flow<List<ModGameRecommendEntity>> = flow {
        emit(apiDomainRetrofitService.modGameRecommend(map).data())
    }.flowOn(Dispatchers.IO)

    suspend fun modStartInfo(map: Map<String, String>): Flow<ModStartEntity> = flow {
        emit(apiDomainRetrofitService.modStartInfo(map).data())
    }.flowOn(Dispatchers.IO)

    suspend fun modifyContact(map: Map<String, Any>): Flow<String> = flow {
        emit(bmLayoutRetrofitService.modifyContact(map).data())
    }.flowOn(Dispatchers.IO)

    /**
     * Like archiveAudit, this emits Any, so callers need a type check before reading the result.
     */
    suspend fun queryDowloadCloudInfo(map: Map<String, String>): Flow<Any> = flow {
        emit(bmLayoutRetrofitService.queryDowloadCloudInfo(map).data())
    }.flowOn(Dispatchers.IO)

    /**
     * Uses the report-domain service, like cloudFeedBack and auditSwitch.
     */
    suspend fun reaSonList(map: Map<String, String>): Flow<List<ReportReasonEntity>> = flow {
        emit(reportDomainRetrofitService.reaSonList(map).data())
    }.flowOn(Dispatchers.IO)

    suspend fun saveArchiveUsing(map: Map<String, String>): Flow<String> = flow {
        emit(apiDomainRetrofitService.saveArchiveUsing(map).data())
    }.flowOn(Dispatchers.IO)

    suspend fun shareCloudFile(map: Map<String, String>): Flow<String> = flow {
        emit(bmLayoutRetrofitService.shareCloudFile(map).data())
    }.flowOn(Dispatchers.IO)

    suspend fun updateCloudInfo(map: Map<String, String>): Flow<String> = flow {
        emit(bmLayoutRetrofitService.updateCloudInfo(map).data())
    }.flowOn(Dispatchers.IO)

    /**
     * Goes through the api-domain service, unlike reaSonList, whose reasons come from the
     * report-domain service.
     */
    suspend fun userReport(params: Map<String, String>): Flow<String> = flow {
        emit(apiDomainRetrofitService.userReport(params).data())
    }.flowOn(Dispatchers.IO)
}
