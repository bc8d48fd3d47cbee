/*
 * Shows the signed-in user's saved video drafts from the local database, newest upload time first,
 * with empty and timeout placeholder states. A tap opens the release screen for that draft's
 * compressed video. A long press offers a dialog whose delete choice removes the row from the
 * database and from the list, then posts the remaining count as a string event. A release event
 * with status 0 reloads the drafts, and the draft count is pushed up to an enclosing
 * GVIssueFragment when there is one.
 */
package com.torvenix.gamevideo.mvp.view.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pellanix.basecommonlib.dialog.DialogUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.torvenix.basecommonres.view.EmptyCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.bean.ReleaseToMyBus;
import com.torvenix.gamevideo.bean.VideoUploadBean;
import com.torvenix.gamevideo.db.DaoManager;
import com.torvenix.gamevideo.db.VideoUploadBeanDao;
import com.torvenix.gamevideo.mvp.view.activity.VideoReleaseActivity;
import com.torvenix.gamevideo.mvp.view.adapter.DraftsContainRvAdapter;
import com.torvenix.gamevideo.mvp.view.fragment.base.BaseGameVideoFragment;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.tendcloud.tenddata.TCAgent;
import com.tendcloud.tenddata.TalkingDataSMS;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DraftFragment extends BaseGameVideoFragment{
    private RecyclerView recyclerView;
    DraftsContainRvAdapter adapter;
    private List<VideoUploadBean> drafts;
    private LoadService loadService;
    private VideoUploadBeanDao videoUploadBeanDao;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_drafts;
    }

    @Override
    public void initViews() {
        // EventBus throws when the same subscriber registers twice, so the check keeps a repeated
        // call harmless; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        recyclerView = (RecyclerView) findView(R.id.rv_issue_drafts);
    }

    @Override
    protected void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // initLoadSir must run before loadDrafts, which reports its outcome through loadService
        // and needs it to exist.
        initLoadSir();
        drafts = loadDrafts();
        adapter = new DraftsContainRvAdapter(drafts);
        recyclerView.setAdapter(adapter);
        updateParentCount();
        adapter.setOnItemClickListener((adapter, view, i) -> {
            TCAgent.onEvent(TalkingDataSMS.mContext, "我的短视频主页", "");
            Intent intent = new Intent(getActivity(), VideoReleaseActivity.class);
            intent.putExtra("video_path", ((VideoUploadBean)(adapter.getItem(i))).getCompressPath());
            intent.putExtra("video_release", 1);
            startActivity(intent);
        });
        adapter.setOnItemLongClickListener((adapter, view, i) -> {
            DialogUtils.showDialog(getContext(), "", (dialog, which) -> {
                // 3 is the delete choice of the dialog
                if (which==3){
                    VideoUploadBean videoUploadBean = (VideoUploadBean)adapter.getItem(i);
                    // The row goes from storage first and then from the adapter, so the posted
                    // string is the count left: three drafts with one deleted posts "2".
                    getDao().delete(videoUploadBean);
                    adapter.remove(i);
                    EventBus.getDefault().post(adapter.getData().size() + "");
                }
            }).show();
            // Returning true consumes the long press so it does not also trigger the click.
            return true;
        });

    }

    private List<VideoUploadBean> loadDrafts() {
        // Keeps only rows flagged as drafts and owned by the current user id, sorted by upload
        // time descending. An empty result shows the timeout placeholder when offline and the
        // empty one otherwise; any rows show the list.
        List<VideoUploadBean> videoUploadBeans = getDao().queryBuilder().where(VideoUploadBeanDao.Properties.saveDrafts.eq(true),
                VideoUploadBeanDao.Properties.userId.eq(UserManager.getInstance().userId))
                .orderDesc (VideoUploadBeanDao.Properties.uploadTimeLong).list();
        if(videoUploadBeans == null){
            videoUploadBeans = new ArrayList<>();
            loadService.showCallback(EmptyCallback.class);
        }else if(videoUploadBeans.size()==0){
            if(!BmNetWorkUtils.isNetworkAvailable()){
                loadService.showCallback(TimeoutCallback.class);
            }else{
                loadService.showCallback(EmptyCallback.class);
            }
        }else{
            loadService.showSuccess();
        }
        return videoUploadBeans;
    }

    private VideoUploadBeanDao getDao(){
        // Fetches the DAO from the shared session on first use and reuses it afterwards.
        if (videoUploadBeanDao == null){
            videoUploadBeanDao = DaoManager.getInstance().getDaoSession().getVideoUploadBeanDao();
        }
        return videoUploadBeanDao;
    }

    private void initLoadSir() {
        loadService = LoadSir.getDefault().register(recyclerView, (Callback.OnReloadListener) view -> {
            drafts = loadDrafts();
            // The new list is swapped in only when drafts were found; loadDrafts has already
            // chosen the placeholder for the empty case.
            if (!ObjectUtils.isEmpty(drafts)) {
                adapter.setNewData(drafts);
            }

        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRelease(ReleaseToMyBus event) {
        if (event.status == 0) {
            List<VideoUploadBean> drafts = loadDrafts();
            if (adapter != null) {
                adapter.setNewData(drafts);
                updateParentCount();
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void updateParentCount() {
        // Skips when the adapter is not built yet, the fragment is detached, or the parent is some
        // other type.
        if(adapter!=null&&getActivity()!=null&&getParentFragment() instanceof GVIssueFragment) {
            ((GVIssueFragment) getParentFragment()).updateDraftCount(adapter.getData().size());
        }
    }

    @Override
    protected boolean shouldAttachToRoot() {
        return false;
    }
}
