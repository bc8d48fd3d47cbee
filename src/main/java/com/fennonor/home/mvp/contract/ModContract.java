package com.fennonor.home.mvp.contract;

import com.fennonor.home.mvp.model.entity.AdvAndModEntity;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;

import java.util.List;
import java.util.Map;

/** The sandbox home's banner, recommended MODs and its app bundles (1: Google apps, 2: cloud phone). */
public interface ModContract {

    interface ModView {
        void onBannerLoaded(List<AdvAndModEntity> data);

        void onModLoaded(List<AdvAndModEntity> data);

        void onRefreshFinished();

        void onEntitiesLoaded(List<AppInfoEntity> entities, int type);
    }

    interface ModPresenter {
        void loadAdvAndMod();

        void loadAppList(Map<String, Object> params, int type);
    }
}
