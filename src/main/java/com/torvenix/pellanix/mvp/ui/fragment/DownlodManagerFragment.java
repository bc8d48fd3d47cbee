/*
 * Shows every download task with its state and turns a tap on a row's controls into a
 * download-manager call. refreshData reads the full task list from DownloadChecker. It marks each
 * finished download as to start or to install by comparing the installed version with the
 * downloaded one, hands the list to the adapter and passes the count of unfinished tasks to the
 * host activity's badge. Each observer callback from the base class runs refreshData again, so the
 * whole list is rebuilt whenever a task is added, updated or changes state.
 */
package com.torvenix.pellanix.mvp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellanix.virtual.R;
import com.torvenix.chongya.e.DownloadConstants.AppState;
import com.torvenix.chongya.e.DownloadConstants.DownloadStatus;
import com.torvenix.downframework.data.DownloadChecker;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.download.DownloadManager;
import com.torvenix.downframework.manager.AppLauncher;
import com.torvenix.downframework.manager.InstallHelper;
import com.torvenix.downframework.utils.AppInstallChecker;
import com.torvenix.pellanix.mvp.ui.activity.download.DownloadManagerActivity;
import com.torvenix.pellanix.mvp.ui.adapter.DownloadTaskAdapter;
import com.torvenix.pellanix.mvp.ui.fragment.base.BaseObserverFragment;

import java.util.List;

/**
 * The "下载" tab of the download manager: the download list, each task with its state and its
 * actions (pause, continue, retry, install, start, delete).
 */
public class DownlodManagerFragment extends BaseObserverFragment {

    private RecyclerView recyclerView;
    private View emptyView;
    private DownloadTaskAdapter adapter;

    public static DownlodManagerFragment newInstance(Bundle bundle) {
        DownlodManagerFragment fragment = new DownlodManagerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_download_manager;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.download_list_recycler);
        emptyView = view.findViewById(R.id.download_list_empty);
        // The adapter starts with no data and is filled by the refreshData call at the end of this
        // method; the click lambda reads the row's item only when the tap happens.
        adapter = new DownloadTaskAdapter(null);
        adapter.setOnItemChildClickListener((a, v, position) -> onChildClick(v, adapter.getItem(position)));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        refreshData();
    }

    /** Shows the download list as it is now. */
    public void refreshData() {
        // refreshData is public and is also run by the observer callbacks, which may arrive before
        // onViewCreated; until then adapter is null and the views have not been looked up.
        if (adapter == null) {
            return;
        }
        List<AppInfo> tasks = DownloadChecker.getAllTasks();
        // Every task not in SUCCESS, whatever its other state, counts toward the badge; with five
        // tasks of which two have finished, the badge gets 3.
        int unfinished = 0;
        for (AppInfo app : tasks) {
            if (app.getState() == DownloadStatus.SUCCESS) {
                // Only finished downloads get an app status here. For example, a downloaded
                // version 12 with version 11 installed gives INSTALL, and with 12 or 13 installed
                // gives START.
                app.setAppstatus(isInstalled(app) ? AppState.START : AppState.INSTALL);
            } else {
                unfinished++;
            }
        }
        adapter.setNewData(tasks);
        emptyView.setVisibility(tasks.isEmpty() ? View.VISIBLE : View.GONE);
        if (getActivity() instanceof DownloadManagerActivity) {
            ((DownloadManagerActivity) getActivity()).updateDownloadBadge(unfinished);
        }
    }

    /** Installed at the downloaded version or a newer one (an older one is still to update). */
    private boolean isInstalled(AppInfo app) {
        return AppInstallChecker.installedVersionCode(getContext(), app.getApppackagename()) >= app.getVersioncode();
    }

    private void onChildClick(View view, AppInfo app) {
        if (app == null) {
            return;
        }
        // The delete control cancels the task in any state, before the state switch is reached.
        if (view.getId() == R.id.item_download_list_delete) {
            DownloadManager.getInstance().cancel(app);
            return;
        }
        // Queued, started or loading tasks pause, finished ones launch or install, and every other
        // state resumes the download.
        switch (app.getState()) {
            case DownloadStatus.WAITING:
            case DownloadStatus.STATED:
            case DownloadStatus.LOADING:
                DownloadManager.getInstance().pause(app);
                break;
            case DownloadStatus.SUCCESS:
                if (isInstalled(app)) {
                    AppLauncher.getInstance().launch(getContext(), app);
                } else {
                    InstallHelper.getInstance().install(getContext(), app);
                }
                break;
            default:
                DownloadManager.getInstance().resume(app);
                break;
        }
    }

    @Override
    public int onAppAdded(Object info) {
        // Each event reloads the whole list; this fragment returns 0 for every added app.
        refreshData();
        return 0;
    }

    @Override
    public void onAppUpdated(Object info) {
        refreshData();
    }

    @Override
    public void onAppStatusChanged(Object info) {
        refreshData();
    }
}
