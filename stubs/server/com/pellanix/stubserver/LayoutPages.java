// Part of the server replacement (see AppServer): the layout domain's pages (splash advert, home
// banners ...), kept by page name.
package com.pellanix.stubserver;

import com.google.gson.JsonElement;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class LayoutPages implements AppServer.Endpoints {

    private static final String PAGES = "/layout-domain/api/layout/pages/";

    private final Map<String, JsonElement> pages = new ConcurrentHashMap<>();

    public void put(String name, JsonElement content) {
        pages.put(name, content);
    }

    @Override
    public MockResponse answer(RecordedRequest request, String path) {
        if (!"GET".equals(request.getMethod()) || !path.startsWith(PAGES)) {
            return null;
        }
        JsonElement page = pages.get(path.substring(PAGES.length()));
        return page == null
                ? AppServer.reply(AppServer.FAILURE, "no such page", null)
                : AppServer.reply(AppServer.SUCCESS, "", page);
    }
}
