/*
 * Lists installed apps that the server reports as having a newer version, and lets the user update
 * or ignore each one. refreshData joins the name, version code and version name of every installed
 * package into one comma-separated string and sends it with Retrofit. The answer is posted to the
 * main thread and passed to showUpdates, which drops ignored apps, swaps in the matching download
 * task when one exists, redraws, and sets the host activity's update badge. The observer callbacks
 * from the base class replace matching rows with the changed app without asking the server again.
 */
package com.torvenix.pellanix.mvp.ui.fragment;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.virtual.R;
import com.torvenix.chongya.basecommons.network.ApiDomainRetrofit;
import com.torvenix.chongya.e.DownloadConstants.DownloadStatus;
import com.torvenix.downframework.data.AppUpdateService;
import com.torvenix.downframework.data.DownloadChecker;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.download.DownloadManager;
import com.torvenix.downframework.manager.InstallHelper;
import com.torvenix.pellanix.mvp.ui.activity.download.DownloadManagerActivity;
import com.torvenix.pellanix.mvp.ui.adapter.DownloadUpdateAdapter;
import com.torvenix.pellanix.mvp.ui.fragment.base.BaseObserverFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The "更新" tab of the download manager: the installed apps that have a newer version, asked of
 * the server; "更新" downloads the new version, "忽略" hides the app from the list.
 */
public class DownlodUpdateFragment extends BaseObserverFragment {

    private RecyclerView recyclerView;
    private View emptyView;
    private DownloadUpdateAdapter adapter;
    /**
     * Source of the rows for both the adapter and the click handler. It is edited in place and the
     * adapter is notified; showUpdates clears and refills it, so positions can shift after each
     * answer.
     */
    private final List<AppInfo> updates = new ArrayList<>();
    /** Ids of the apps the user chose to ignore; they are left out of the list. */
    private final Set<Long> ignoredIds = new HashSet<>();
    /** Retrofit may answer on its own thread; the list is changed on the main one. */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static DownlodUpdateFragment newInstance(Bundle bundle) {
        DownlodUpdateFragment fragment = new DownlodUpdateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_download_update;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.download_update_recycler);
        emptyView = view.findViewById(R.id.download_update_empty);
        adapter = new DownloadUpdateAdapter(updates);
        adapter.setOnItemChildClickListener((a, v, position) -> onChildClick(v, updates.get(position)));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        refreshData();
    }

    /** Asks the server which installed apps have a newer version. */
    public void refreshData() {
        // Without the view there is nowhere to show the result, so no request is sent before
        // onViewCreated.
        if (adapter == null) {
            return;
        }
        StringBuilder packages = new StringBuilder();
        for (PackageInfo info : getContext().getPackageManager().getInstalledPackages(0)) {
            if (packages.length() > 0) {
                packages.append(',');
            }
            // Each entry has the form name:versionCode:versionName, so two packages give a string
            // such as "a.b:3:1.2,c.d:7:2.0".
            packages.append(info.packageName).append(':').append(info.versionCode).append(':').append(info.versionName);
        }
        ApiDomainRetrofit.Companion.getInstance1().getApiService(AppUpdateService.class).checkUpdate(packages.toString())
                .enqueue(new Callback<DataObject<List<AppInfo>>>() {
                    @Override
                    public void onResponse(Call<DataObject<List<AppInfo>>> call, Response<DataObject<List<AppInfo>>> response) {
                        DataObject<List<AppInfo>> body = response.body();
                        // A missing body or any status other than 1 goes through onFailure, which
                        // only posts the generic toast; the message put into the exception is not
                        // shown.
                        if (body == null || body.getStatus() != 1) {
                            onFailure(call, new IllegalStateException(body == null ? "" : body.getMsg()));
                            return;
                        }
                        List<AppInfo> apps = body.getContent();
                        // Posting hands the list to the main thread, where the adapter and views
                        // may be changed.
                        mainHandler.post(() -> showUpdates(apps));
                    }

                    @Override
                    public void onFailure(Call<DataObject<List<AppInfo>>> call, Throwable t) {
                        mainHandler.post(() -> {
                            // The toast is skipped if the fragment is no longer added by the time
                            // the post runs.
                            if (isAdded()) {
                                ToastUtils.show(getContext(), "检查更新失败");
                            }
                        });
                    }
                });
    }

    private void showUpdates(List<AppInfo> apps) {
        // The answer can arrive after the fragment is detached; in that case the list and views
        // are left as they are.
        if (!isAdded()) {
            return;
        }
        updates.clear();
        // A null content list leaves the rows empty, so the empty view shows and the badge gets 0.
        if (apps != null) {
            for (AppInfo app : apps) {
                if (ignoredIds.contains(app.getAppid())) {
                    continue;
                }
                // An app already in the download list is shown as that task, with its state.
                AppInfo task = DownloadChecker.getTask(app.getAppid());
                updates.add(task != null ? task : app);
            }
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(updates.isEmpty() ? View.VISIBLE : View.GONE);
        if (getActivity() instanceof DownloadManagerActivity) {
            ((DownloadManagerActivity) getActivity()).updateUpdateBadge(updates.size());
        }
    }

    private void onChildClick(View view, AppInfo app) {
        // This is the ignore control. The id stays in ignoredIds for the life of this fragment, so
        // later server answers also leave the app out.
        if (view.getId() == R.id.item_download_opration) {
            app.setIgnoreUpdate(true);
            ignoredIds.add(app.getAppid());
            // Removal is by identity, so only this exact object leaves the list.
            updates.removeIf(update -> update == app);
            // A copy is passed because showUpdates clears updates before it reads its argument;
            // passing updates itself would empty the list. The rebuild also redraws the empty view
            // and the badge.
            showUpdates(new ArrayList<>(updates));
        } else if (app.getState() == DownloadStatus.SUCCESS) {
            InstallHelper.getInstance().install(getContext(), app);
        } else {
            DownloadManager.getInstance().start(app);
        }
    }

    /**
     * Replaces every row whose app id matches the changed app and redraws just those rows, so the
     * new state shows at once. An app that is not in the list changes nothing, and no server call
     * is made.
     */
    private void onAppChanged(Object info) {
        AppInfo changed = (AppInfo) info;
        for (int i = 0; i < updates.size(); i++) {
            if (updates.get(i).getAppid() == changed.getAppid()) {
                updates.set(i, changed);
                adapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public int onAppAdded(Object info) {
        onAppChanged(info);
        return 0;
    }

    @Override
    public void onAppUpdated(Object info) {
        onAppChanged(info);
    }

    @Override
    public void onAppStatusChanged(Object info) {
        onAppChanged(info);
    }
}
