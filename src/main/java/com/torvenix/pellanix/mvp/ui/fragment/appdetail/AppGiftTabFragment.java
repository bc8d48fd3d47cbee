/*
 * Shows an app's gift bags and hands out gift codes. The app entity comes from the arguments.
 * loadGifts sends the common signed parameters plus the app id to the list endpoint and puts the
 * answer into the adapter. A tap on a row's control calls receive with that row's entry. receive
 * posts the same parameters plus the gift bag id and, on success, stores the returned code on the
 * entry and redraws only that row. The package, gift count and page arguments are put in the
 * bundle but are not read in this class.
 */
package com.torvenix.pellanix.mvp.ui.fragment.appdetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellanix.basecommonlib.entity.AppPackageEntity;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.chongya.basecommons.network.ApiDomainRetrofit;
import com.torvenix.pellanix.data.appdetails.AppEntity;
import com.torvenix.pellanix.data.appdetails.GiftBagVoListEntity;
import com.torvenix.pellanix.http.StoreCallback;
import com.torvenix.pellanix.mvp.ui.adapter.AppGiftAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The gift tab of an app's detail screen: the app's gift bags with what is left of each and the
 * code the user received; the receive button asks the server for a code.
 */
public class AppGiftTabFragment extends Fragment {

    /**
     * Retrofit endpoints for this tab: the list is a GET with query parameters, and receive is a
     * form-encoded POST built from the same kind of map.
     */
    interface GiftApi {
        @GET("api/gift/app-list")
        Call<DataObject<List<GiftBagVoListEntity>>> gifts(@QueryMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/gift/receive")
        Call<DataObject<String>> receive(@FieldMap Map<String, Object> params);
    }

    private AppEntity app;
    private AppGiftAdapter adapter;

    public static AppGiftTabFragment newInstance(AppEntity app, AppPackageEntity appPackage, int giftBagNum, String h5Page) {
        AppGiftTabFragment fragment = new AppGiftTabFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("app", app);
        bundle.putSerializable("appPackage", appPackage);
        bundle.putInt("giftBagNum", giftBagNum);
        bundle.putString("h5Page", h5Page);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A service is taken from the shared Retrofit instance on each call rather than kept in a
     * field.
     */
    private static GiftApi api() {
        return ApiDomainRetrofit.Companion.getInstance1().getApiService(GiftApi.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments, app stays null and loadGifts sends nothing, which leaves the list
        // empty.
        app = getArguments() == null ? null : (AppEntity) getArguments().getSerializable("app");
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new AppGiftAdapter(new ArrayList<>());
        // The entry is read from the adapter's data at tap time. Its position is passed along so
        // that only that row is redrawn.
        adapter.setOnItemChildClickListener((a, view, position) -> receive(adapter.getData().get(position), position));
        recyclerView.setAdapter(adapter);
        loadGifts();
        return recyclerView;
    }

    private void loadGifts() {
        if (app == null) {
            return;
        }
        // The common parameters come first, and this tab's own keys are added to the returned map.
        Map<String, Object> params = SignUtils.getPublicParams(getContext());
        params.put("appId", app.getId());
        api().gifts(params).enqueue(new StoreCallback<List<GiftBagVoListEntity>>() {
            @Override
            protected void onSuccess(List<GiftBagVoListEntity> content) {
                adapter.setNewData(content);
            }

            // A failed list load leaves the rows as they were and shows no message.
            @Override
            protected void onFailure(String msg) {
            }
        });
    }

    /** A refused request (not signed in, none left) shows the server's message. */
    private void receive(GiftBagVoListEntity gift, int position) {
        Map<String, Object> params = SignUtils.getPublicParams(getContext());
        params.put("appId", app.getId());
        params.put("giftBagId", gift.getGiftBag().getId());
        api().receive(params).enqueue(new StoreCallback<String>() {
            @Override
            protected void onSuccess(String cdk) {
                // The code is stored on the entry object itself, so redrawing the row at the same
                // position shows it.
                gift.setCdk(cdk);
                adapter.notifyItemChanged(position);
            }

            @Override
            protected void onFailure(String msg) {
                if (getContext() != null) {
                    ToastUtils.show(getContext(), msg);
                }
            }
        });
    }
}
