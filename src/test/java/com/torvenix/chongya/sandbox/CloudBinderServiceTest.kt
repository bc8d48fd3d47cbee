/*
 * Tests the singleton CloudBinderService against an AppServer started before each test, with
 * archives passed as zip files through the server's object store. await hands the call a listener
 * that keeps the reported string, then idles the main looper up to 200 times with 20 ms sleeps and
 * returns null if nothing arrived. Local archive paths in messages are relative, and the
 * assertions resolve them against dataRoot.
 */
package com.torvenix.chongya.sandbox

import com.fennonor.ipc.ModCloudMessage
import com.fennonor.ipc.OnCallbackListener
import com.fennonor.ipc.service.CloudBinderService
import com.pellanix.stubserver.AppServer
import com.torvenix.chongya.sandbox.utils.ZipFileUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.zip.ZipInputStream

/** The cloud archive service that sandboxed games call: check, upload, download. */
@RunWith(RobolectricTestRunner::class)
class CloudBinderServiceTest {

    private lateinit var server: AppServer
    /**
     * The parent of cacheDir is the app's data directory, and the local archive paths in messages
     * are checked against files under it.
     */
    private val dataRoot get() = RuntimeEnvironment.getApplication().cacheDir.parentFile!!

    @Before
    fun start() {
        server = startServer()
    }

    @After
    fun stop() {
        server.stop()
    }

    private fun await(call: (OnCallbackListener<String>) -> Unit): String? {
        var result: String? = null
        // Only a non-null result ends the wait early; otherwise all 200 rounds, about 4 s, run
        // out.
        call(OnCallbackListener { result = it })
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper()
            if (result != null) break
            Thread.sleep(20)
        }
        return result
    }

    @Test
    fun downloadedArchiveIsUnpackedIntoTheGameAndChecked() {
        val service = CloudBinderService.getInstance()
        // Before any download, nothing exists at the game's archive path.
        assertFalse(service.checkCloudFileExit("shahe/data/com.game/save"))

        val source = File(RuntimeEnvironment.getApplication().filesDir, "upload/save")
        source.mkdirs()
        File(source, "slot1").writeText("level 9")
        val zip = File(RuntimeEnvironment.getApplication().filesDir, "save.zip")
        // The zip is built from a folder other than the game path, so a file appearing at the game
        // path can only come from the download.
        assertTrue(ZipFileUtil.zipFolder(source.path, zip.path, true))
        // The key matches the path of the URL in the message below, so the download fetches
        // exactly these bytes.
        server.objectStore.put("game-archive/game_archive/7/encode_com-game-1.zip", zip.readBytes())

        val message = ModCloudMessage().apply {
            strCloudArchiveUrl = "http://127.0.0.1:18080/game-archive/game_archive/7/encode_com-game-1.zip"
            strLocalArchivePath = "shahe/data/com.game/save"
        }
        val result = await { service.cloudDownload(message, it) }
        // The success result is a fixed prefix, then ##, then the archive URL.
        assertEquals("cloudDownlodSuccess云存档同步成功##" + message.strCloudArchiveUrl, result)
        // The zip entry slot1 is unpacked directly under the local archive path.
        assertEquals("level 9", File(dataRoot, "shahe/data/com.game/save/slot1").readText())
        assertTrue(service.checkCloudFileExit("shahe/data/com.game/save"))
    }

    @Test
    fun anArchiveIsZippedAndUploadedToTheObjectStore() {
        val save = File(dataRoot, "shahe/data/com.game/save")
        save.mkdirs()
        File(save, "slot1").writeText("level 3")
        val message = ModCloudMessage().apply {
            userId = "7"
            gamePackageName = "com.game"
            strLocalArchivePath = "shahe/data/com.game/save"
        }
        val result = await { CloudBinderService.getInstance().cloudUpload(message, it) }!!
        assertTrue(result, result.endsWith("cloudUploadSuccess"))
        // The result is the uploaded file name followed by the success marker; removing the marker
        // leaves the name, which is matched against keys under game_archive/7/.
        val name = result.removeSuffix("cloudUploadSuccess")
        val key = server.objectStore.objects().keys.single { it.endsWith("game_archive/7/" + name) }
        val entries = ZipInputStream(server.objectStore.`object`(key).inputStream()).use { zip ->
            generateSequence { zip.nextEntry }.map { it.name }.toList()
        }
        // Entry names can carry a folder prefix, so only their endings are compared.
        assertTrue(entries.toString(), entries.any { it.endsWith("slot1") })
    }

    @Test
    fun uploadIsRefusedWithoutUserOrArchive() {
        val service = CloudBinderService.getInstance()
        val noUser = ModCloudMessage().apply {
            // User id 0 gets the no-user message; the archive path is the same one the upload test
            // writes to.
            userId = "0"
            gamePackageName = "com.game"
            strLocalArchivePath = "shahe/data/com.game/save"
        }
        assertEquals("不存在此用户，上传失败", await { service.cloudUpload(noUser, it) })

        val noArchive = ModCloudMessage().apply {
            userId = "7"
            gamePackageName = "com.game"
            // A path with no folder under dataRoot gets the no-archive message.
            strLocalArchivePath = "shahe/data/com.game/none"
        }
        assertEquals("此游戏尚无存档，请先启动游戏保存存档后再上传", await { service.cloudUpload(noArchive, it) })
    }
}
