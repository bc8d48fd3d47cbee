package com.torvenix.chongya.sandbox

import com.fennonor.http.MODApiService
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.pellanix.stubserver.AppServer
import com.torvenix.chongya.basecommons.network.BmLayoutDomainRetrofit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The sandbox home's layout pages (banners and mods) from the layout server. */
@RunWith(RobolectricTestRunner::class)
class ModApiServiceTest {

    private lateinit var server: AppServer

    @Before
    fun start() {
        server = startServer()
    }

    @After
    fun stop() {
        server.stop()
    }

    private val api get() = BmLayoutDomainRetrofit.getInstance().getApiService(MODApiService::class.java)

    @Test
    fun homePageIsRead() {
        assertEquals(0, api.getHomeBannerAndModData().execute().body()!!.status)

        val banner = JsonObject().apply { addProperty("name", "Spring"); addProperty("jumpType", 3) }
        server.layoutPages.put("noRoot", JsonObject().apply { add("banner", JsonArray().apply { add(banner) }) })
        val home = api.getHomeBannerAndModData().execute().body()!!
        assertEquals(1, home.status)
        assertEquals("Spring", home.content.asJsonObject["banner"].asJsonArray[0].asJsonObject["name"].asString)
    }
}
