/*
 * Lists the current user's unpublished share rows from the local database. It reloads them
 * whenever an UpdateDraftsInfo event arrives, so changes posted elsewhere show without reopening
 * the screen. Registration on the default EventBus happens in initView and is undone in onDestroy.
 * Tapping a row starts SharingApplicationActivity with that AppShareInfo under the shareInfo
 * extra.
 */
package com.torvenix.pellanix.mvp.ui.activity.appsharedetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.appshare.AppShareInfo;
import com.torvenix.pellanix.data.model.appinfo.UpdateDraftsInfo;
import com.torvenix.pellanix.db.AppShareInfoDao;
import com.torvenix.pellanix.db.DaoManager;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.util.DrawableConverter;
import com.torvenix.pellanix.widget.BamenActionBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** The user's share drafts (shares not yet published); a draft opens the share screen to go on. */
public class DraftsActivity extends BamenActivity {

    /**
     * Created in initView with an empty list, and loadDrafts replaces its data, so it must exist
     * before loadDrafts first runs.
     */
    private BaseQuickAdapter<AppShareInfo, BaseViewHolder> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.storeshare_drafts_activity;
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so reload events are received for the
        // whole life of the screen.
        EventBus.getDefault().register(this);
        BamenActionBar actionBar = findViewById(R.id.id_bab_activity_actionBar);
        actionBar.setMiddleTitle(getString(R.string.storeshare_drafts), "");
        actionBar.setBackBtnResource(com.torvenix.forum.R.drawable.back_black);
        actionBar.getBackBtn().setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<AppShareInfo, BaseViewHolder>(R.layout.storeshare_draft_item, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, AppShareInfo item) {
                helper.setText(R.id.tv_draft_name, item.getName());
                helper.setText(R.id.tv_draft_introduction, item.getIntroduction());
                ImageView icon = helper.getView(R.id.iv_draft_icon);
                // A stored icon takes priority. Rows without one fall back to loading the uploaded
                // icon through ImageLoader.
                if (item.getIcon() != null) {
                    icon.setImageDrawable(DrawableConverter.toDrawable(item.getIcon()));
                } else {
                    ImageLoader.loadImage(mContext, item.getUploadImgIcon(), icon);
                }
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            Intent intent = new Intent(this, SharingApplicationActivity.class);
            Bundle bundle = new Bundle();
            // Passed through the Bundle with putSerializable, so AppShareInfo must be Serializable
            // for this to compile.
            bundle.putSerializable("shareInfo", adapter.getData().get(position));
            intent.putExtras(bundle);
            startActivity(intent);
        });
        recyclerView.setAdapter(adapter);
        loadDrafts();
    }

    private void loadDrafts() {
        // Drafts are rows with no PublishId that belong to the current userId. Published rows and
        // other accounts' rows are left out, and no match gives an empty list.
        adapter.setNewData(DaoManager.getInstance().getDaoSession().getAppShareInfoDao().queryBuilder()
                .where(AppShareInfoDao.Properties.PublishId.isNull(),
                        AppShareInfoDao.Properties.UserId.eq(UserManager.getInstance().userId))
                .list());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDraftsChanged(UpdateDraftsInfo info) {
        loadDrafts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView. Without it, EventBus would keep this finished
        // activity as a subscriber.
        EventBus.getDefault().unregister(this);
    }
}
