package com.torvenix.chongya.basecommons.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.gson.JsonObject;
import com.pellanix.stubserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class RetrofitManagerTest {

    /** The splash advert request the sandbox's start screens make, on the layout domain. */
    interface LayoutService {
        @GET("api/layout/pages/modPeacock")
        Call<ApiResponse<Map<String, Object>>> advOpen();
    }

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = new AppServer();
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void signedRequestReadsStoredPageAndMissingPageFails() throws Exception {
        LayoutService service = BmLayoutDomainRetrofit.Companion.getInstance().getApiService(LayoutService.class);
        ApiResponse<Map<String, Object>> missing = service.advOpen().execute().body();
        assertEquals(0, missing.getStatus());
        ApiException refused = assertThrows(ApiException.class, missing::data);
        assertEquals("no such page", refused.getErrorMsg());

        JsonObject advert = new JsonObject();
        advert.addProperty("title", "spring sale");
        server.layoutPages.put("modPeacock", advert);
        ApiResponse<Map<String, Object>> found = service.advOpen().execute().body();
        assertEquals("spring sale", found.data().get("title"));
    }
}
