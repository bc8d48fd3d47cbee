package com.torvenix.gamevideo.utils;

import android.content.Context;

import com.pellanix.basecommonlib.utils.UserManager;
import com.torvenix.gamevideo.api.GameVideoRetrofit;
import com.torvenix.gamevideo.bean.GVDataObject;
import com.torvenix.gamevideo.bean.GVSearchBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The games to pick from for a release, read on a background thread: the user's own games
 * (those they have released videos for) and the other games.
 */
public class AppSearchHelper {

    public List<GVSearchBean> getMyGames(Context context) throws IOException {
        return games(String.valueOf(UserManager.getInstance().userId), "1");
    }

    public List<GVSearchBean> getOtherGames(Context context) throws IOException {
        return games(String.valueOf(UserManager.getInstance().userId), "0");
    }

    private static List<GVSearchBean> games(String userId, String mine) throws IOException {
        GVDataObject<List<GVSearchBean>> result = GameVideoRetrofit.getService().games(userId, mine).execute().body();
        List<GVSearchBean> games = result != null && "1".equals(result.getState()) ? result.getData() : null;
        return games == null ? new ArrayList<>() : games;
    }
}
