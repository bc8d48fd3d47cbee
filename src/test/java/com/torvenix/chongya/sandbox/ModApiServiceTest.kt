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

/** The sandbox home's layout pages (banners and mods, the start advert) from the layout server. */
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
    fun homePageAndStartAdvertAreRead() {
        assertEquals(0, api.getHomeBannerAndModData().execute().body()!!.status)

        val banner = JsonObject().apply { addProperty("name", "Spring"); addProperty("jumpType", 3) }
        server.layoutPages.put("noRoot", JsonObject().apply { add("banner", JsonArray().apply { add(banner) }) })
        val home = api.getHomeBannerAndModData().execute().body()!!
        assertEquals(1, home.status)
        assertEquals("Spring", home.content.asJsonObject["banner"].asJsonArray[0].asJsonObject["name"].asString)

        val advert = JsonObject().apply { addProperty("imgUrl", "http://127.0.0.1:18080/a.png"); addProperty("overTime", 5) }
        val template = JsonObject().apply { add("data", JsonArray().apply { add(advert) }) }
        server.layoutPages.put("modPeacock", JsonObject().apply { add("templates", JsonArray().apply { add(template) }) })
        val peacock = api.advOpen().execute().body()!!.content.templates!![0].data!![0]
        assertEquals("http://127.0.0.1:18080/a.png", peacock.imgUrl)
        assertEquals(5, peacock.overTime)
    }
}
