/*
 * Exercises cloud archive calls against an AppServer that is started before each test with a cap
 * of five archives and stopped after it. View-model tests poll the models' observable values
 * through waitFor, which idles the main looper between short sleeps, while repository tests block
 * on the first value of each Flow inside runBlocking. The tests follow one archive from its upload
 * record through rename, share, audit, download count and deletion. They also check that a rename
 * by a user who does not own the archive fails with an ApiException, and that feedback is stored
 * only once text has been entered.
 */
package com.torvenix.chongya.sandbox

import com.pellanix.stubserver.AppServer
import com.torvenix.chongya.basecommons.network.ApiException
import com.torvenix.chongya.sandbox.repo.SandboxRepo
import com.torvenix.chongya.sandbox.vm.FeedbackVM
import com.torvenix.chongya.sandbox.vm.SandboxAliyunOssVM
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Cloud archives through SandboxRepo and the view models, against the server replacement. */
@RunWith(RobolectricTestRunner::class)
class CloudArchiveTest {

    private lateinit var server: AppServer

    @Before
    fun start() {
        server = startServer()
        server.sandbox.setMaxCloudArchives(5)
    }

    @After
    fun stop() {
        server.stop()
    }

    private fun waitFor(done: () -> Boolean) {
        // Up to 250 rounds of 20 ms, about 5 s of real time; it returns quietly when done never
        // holds, leaving the next assertion to report the failure.
        for (i in 0 until 250) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun aScreenshotIsUploadedToTheObjectStore() {
        val vm = SandboxAliyunOssVM()
        vm.getUploadInfo("7", "GAME_ARCHIVE")
        waitFor { vm.mGVUploadInfoData.value != null }
        // initOSS is given the upload info returned by the server, so that info must have arrived
        // first.
        vm.initOSS(vm.mGVUploadInfoData.value!!)
        val shot = File(RuntimeEnvironment.getApplication().cacheDir, "shot.jpg").apply { writeText("screenshot") }
        vm.uploadArchiveScreenshot(shot.path)
        waitFor { !vm.mStrData.value.isNullOrEmpty() }
        val key = vm.mStrData.value!!
        // The key is passed as the assertion message so a failure shows the actual key.
        assertTrue(key, key.startsWith("game_archive/7/") && key.endsWith(".jpg"))
        // The stored key only has to end with the returned one, and single fails unless exactly
        // one object matches.
        assertEquals("screenshot", String(server.objectStore.objects().entries.single { it.key.endsWith(key) }.value))
    }

    @Test
    fun uploadListRenameShareAuditDownloadDelete() = runBlocking {
        val vm = SandboxAliyunOssVM()
        vm.getUploadInfo("7", "GAME_ARCHIVE")
        waitFor { vm.mGVUploadInfoData.value != null }
        val upload = vm.mGVUploadInfoData.value!!
        assertEquals("game_archive/7", upload.gameArchiveUploadPath)

        val record = mapOf("userId" to "7", "packageName" to "com.game", "archiveName" to "level 3",
            "archivePath" to upload.gameArchiveUploadPath + "/a.zip", "fileSize" to "2048")
        // first() suspends until the call yields its first value, so each step is finished on the
        // server before the next starts.
        SandboxRepo.updateCloudInfo(record).first()
        // single fails unless user 7 has exactly one archive, the one just recorded.
        val id = SandboxRepo.getCloudFileList(mapOf("userId" to "7")).first().cloudArchives!!.single().id

        SandboxRepo.editArchiveName(mapOf("userId" to "7", "id" to "$id", "archiveName" to "boss")).first()
        SandboxRepo.shareCloudFile(mapOf("userId" to "7", "id" to "$id", "title" to "boss fight")).first()
        // Sharing puts the archive among the unaudited ones, hence the count of 1 before
        // auditStatus 1 is sent.
        assertEquals(1, SandboxRepo.getCountUnAuditArchive(emptyMap()).first())
        assertEquals("boss fight", SandboxRepo.getShareInfo(mapOf("id" to "$id")).first().title)
        SandboxRepo.archiveAudit(mapOf("id" to "$id", "auditStatus" to "1")).first()
        // After the audit, listing by package shows the archive under the name set by the rename.
        assertEquals("boss", SandboxRepo.listArchive(mapOf("packageName" to "com.game")).first().single().archiveName)
        // This call passes the id as a number, while the others pass it as a string.
        SandboxRepo.cloudFileDownReport(mapOf("id" to id)).first()
        assertEquals(1, SandboxRepo.getDownloadReport(mapOf("id" to "$id")).first().downloadNum)

        SandboxRepo.deleteCloudFile(mapOf("userId" to "7", "id" to "$id")).first()
        assertEquals(0, SandboxRepo.getCloudInfo(mapOf("userId" to "7")).first().cloudArchiveNum)
    }

    @Test
    fun renameOfAnotherUsersArchiveIsRefused() = runBlocking {
        // The archive belongs to user 8, so the rename by user 9 below must leave its stored name
        // unchanged.
        val id = server.sandbox.addArchive(8, "com.game", "mine")
        val refused = runCatching {
            SandboxRepo.editArchiveName(mapOf("userId" to "9", "id" to "$id", "archiveName" to "stolen")).first()
        }.exceptionOrNull()
        // If nothing was thrown, refused is null and the cast fails the test as well.
        assertEquals("no such archive", (refused as ApiException).errorMsg)
        assertEquals("mine", server.sandbox.archive(id).get("archiveName").getAsString())
    }

    @Test
    fun feedbackNeedsATextAndIsThenStored() {
        val vm = FeedbackVM()
        // submit accepts any View; with the opinion still empty it only shows a toast and stores
        // nothing.
        vm.submit(android.view.View(vm.context))
        assertEquals("请描述您想要反馈的问题详情~", ShadowToast.getTextOfLatestToast())
        assertTrue(server.sandbox.reports().isEmpty())

        vm.opinion.value = "the archive does not load"
        vm.submit(android.view.View(vm.context))
        waitFor { vm.mUserReportSuccess.value != null }
        assertEquals(true, vm.mUserReportSuccess.value)
        assertEquals("the archive does not load", server.sandbox.reports().single()["reason"])
    }
}
