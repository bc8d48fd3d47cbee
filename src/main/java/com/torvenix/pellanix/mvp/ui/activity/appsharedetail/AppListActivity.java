/*
 * Builds the list of installed apps once, while the view is set up, and shows it with a
 * single-layout adapter. A tap posts the chosen ApkListBean on the default EventBus and closes the
 * screen. Only subscribers to that type receive the pick; nothing is returned as an activity
 * result.
 */
package com.torvenix.pellanix.mvp.ui.activity.appsharedetail;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.homepage.ApkListBean;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.widget.BamenActionBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/** The apps installed on the phone (not the system's nor this app): the one picked is posted for sharing. */
public class AppListActivity extends BamenActivity {

    @Override
    public int getLayoutId() {
        return R.layout.storeshare_app_list_activity;
    }

    @Override
    public void initView() {
        BamenActionBar actionBar = findViewById(R.id.id_bab_activity_actionBar);
        actionBar.setMiddleTitle(getString(R.string.storeshare_pick_app), "");
        actionBar.setBackBtnResource(com.torvenix.forum.R.drawable.back_black);
        actionBar.getBackBtn().setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        BaseQuickAdapter<ApkListBean, BaseViewHolder> adapter =
                new BaseQuickAdapter<ApkListBean, BaseViewHolder>(R.layout.storeshare_app_item, installedApps()) {
                    @Override
                    protected void convert(BaseViewHolder helper, ApkListBean item) {
                        helper.setText(R.id.tv_app_name, item.getName());
                        // Size is shown in whole mebibytes by integer division. For example,
                        // 5,500,000 bytes / 1048576 gives 5, and anything under 1048576 shows as
                        // 0M.
                        helper.setText(R.id.tv_app_size, item.getAppVersion() + "  " + item.getAppSize() / 1048576 + "M");
                        helper.setImageDrawable(R.id.iv_app_icon, item.getIcon());
                    }
                };
        adapter.setOnItemClickListener((a, view, position) -> {
            // The event is the item at the tapped position in the adapter's current data. finish
            // follows right after the post.
            EventBus.getDefault().post(adapter.getData().get(position));
            finish();
        });
        recyclerView.setAdapter(adapter);
    }

    private List<ApkListBean> installedApps() {
        PackageManager pm = getPackageManager();
        List<ApkListBean> apps = new ArrayList<>();
        // Flags 0 asks for basic package info only. The loop skips packages without application
        // info, those flagged as system apps, and this app's own package.
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            ApplicationInfo app = info.applicationInfo;
            if (app == null || (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || getPackageName().equals(info.packageName)) {
                continue;
            }
            ApkListBean bean = new ApkListBean();
            bean.setName(String.valueOf(app.loadLabel(pm)));
            bean.setPackageName(info.packageName);
            bean.setIcon(app.loadIcon(pm));
            bean.setAppVersion(info.versionName);
            bean.setAppVersionCode(info.versionCode);
            bean.setPath(app.sourceDir);
            // A null sourceDir gives size 0 instead of building a File from null. File.length()
            // also returns 0 for a path that does not exist.
            bean.setAppSize(app.sourceDir == null ? 0 : new File(app.sourceDir).length());
            apps.add(bean);
        }
        return apps;
    }
}
