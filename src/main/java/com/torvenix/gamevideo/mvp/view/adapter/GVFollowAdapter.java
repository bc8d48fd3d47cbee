/*
 * Binds followed-feed video items into rows of the gv_item_video_common layout: cover size,
 * counts, avatar and app info, like state, and a download button on each row. Each row's
 * DownloadStatusView is kept in downViewMap under the item's parsed app id. updateDownloadProgress
 * later uses that map to push progress and status into the matching view. A click on the download
 * view rebuilds the AppInfo and marks it installed when the package is present. It then goes
 * through startDownload, which checks storage permission and the installed state before handing
 * off to DownloadHelper.
 */
package com.torvenix.gamevideo.mvp.view.adapter;

import android.Manifest;
import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pellanix.basecommonlib.utils.AppCheckUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.NumberUtils;
import com.pellanix.basecommonlib.utils.DateUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.utils.DownloadHelper;
import com.torvenix.downframework.utils.AppInstallChecker;
import com.torvenix.downframework.android.events.AppStatusEvent;
import com.torvenix.downframework.android.events.DownloadStatusView;
import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.bean.GVFollowBean;
import com.torvenix.gamevideo.utils.ImageLoader;
import com.torvenix.gamevideo.utils.DisplayUtils;
import com.torvenix.gamevideo.utils.JumpRecorder;
import com.torvenix.gamevideo.utils.ScreenUtils;
import com.torvenix.gamevideo.utils.DensityUtils;
import com.tendcloud.tenddata.TCAgent;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class GVFollowAdapter extends BaseQuickAdapter<GVFollowBean, BaseViewHolder> {
    // ConcurrentHashMap用来存储下载状态和对应id的绑定
    private ConcurrentHashMap<Long, DownloadStatusView> downViewMap = new ConcurrentHashMap<>();

    public GVFollowAdapter(@Nullable List data) {
        super(R.layout.gv_item_video_common, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GVFollowBean item) {
        bindVideoItem(helper, item);
    }

    protected void bindVideoItem(BaseViewHolder helper, GVFollowBean follow) {
        // Width falls back to 1 and height to 0 when the strings do not parse.
        setCoverSize(helper, NumberUtils.parseInt(follow.getWidth(),1), NumberUtils.parseInt(follow.getHeight(),0));
        //点击事件
        helper.addOnClickListener(R.id.rl_gv_common_item_rewardnum)
                .addOnClickListener(R.id.rl_gv_common_item_share)
                .addOnClickListener(R.id.rl_gv_common_item_praisenum)
                .addOnClickListener(R.id.rl_gv_common_item_commentnum)
                .addOnClickListener(R.id.img_gv_common_item_quanping)
                .addOnClickListener(R.id.img_gv_common_item_video)
                .addOnClickListener(R.id.ll_gv_common_item_app)
                .addOnClickListener(R.id.rl_gv_common_item_head);

        helper.setText(R.id.tv_gv_common_item_title, follow.getTitle());
        helper.setText(R.id.tv_gv_common_item_praisenum, formatCount(follow.getLike_num()));
        helper.setText(R.id.tv_gv_common_item_commentnum, formatCount(follow.getComment_num()));
        helper.setText(R.id.tv_gv_common_item_rewardnum, formatCount(follow.getBm_dou_num()));
        helper.setText(R.id.tv_gv_common_item_username, follow.getUser_nick());
        helper.setText(R.id.tv_gv_common_item_appname, follow.getApp_name());
        helper.setText(R.id.tv_gv_common_item_share, follow.getShare_num());

        if(!TextUtils.isEmpty(follow.getCreate_time())){
            // The create time is parsed and reformatted for display only when it is present.
            helper.setText(R.id.tv_gv_common_item_time, DateUtils.formatTime(DateUtils.parseTime(follow.getCreate_time())));
        }
        // 头像
        ImageLoader.loadWithPlaceholder(mContext, (ImageView) helper.getView(R.id.img_gv_common_item_head),R.drawable.default_icon,follow.getHead_url());
        // 封面
        ImageLoader.load(mContext, (ImageView) helper.getView(R.id.img_gv_common_item_cover),  follow.getVideo_cover_img());
        // app图标
        ImageLoader.load(mContext, (ImageView) helper.getView(R.id.img_gv_common_item_appicon),  follow.getApp_icon());

        if(follow.getHead_frame() != null && ! TextUtils.isEmpty(follow.getHead_frame().getUrl())){
            ImageLoader.loadWithPlaceholder(mContext, (ImageView) helper.getView(R.id.img_gv_common_item_headframe),R.drawable.default_icon, follow.getHead_frame().getUrl());
            helper.getView(R.id.img_gv_common_item_headframe).setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the frame's space in the layout.
            helper.getView(R.id.img_gv_common_item_headframe).setVisibility(View.INVISIBLE);
        }

        // Only the string "1" counts as liked; null or any other value shows the unliked icon.
        if("1".equals(follow.getIs_like())){
            helper.setImageResource(R.id.img_gv_common_item_praisenum,R.drawable.ic_gv_like_yes) ;
        }else {
            helper.setImageResource(R.id.img_gv_common_item_praisenum,R.drawable.gv_follow_like) ;
        }

        // An app id that fails to parse becomes -10. It is cast to int for the AppInfo, while the
        // long form is the map key and the value updateDownloadProgress compares against.
        long appid = NumberUtils.parseLong(follow.getApp_id(),-10L);
        AppInfo downAppInfo =
                DownloadHelper.getAppInfo(0, follow.getDownload_url(), follow.getApp_name(), follow.getApp_icon(), (int) appid
                        , follow.getPackage_name(), follow.getVersion_code(), "", "0");
        DownloadStatusView downView= null;
        if(downViewMap.contains(appid)){
            downView = downViewMap.get(appid);
        }else {
            downView = (DownloadStatusView) helper.getView(R.id.gv_video_detail_down_game);
            // Removing this view from the map's values first drops the entry left from the app
            // this recycled view showed before, so the view ends up under the current app id.
            downViewMap.values().remove(downView);
            downViewMap.put(appid,downView);
        }

        // Status 2 is the installed state; setting it before updateStatus makes the button show
        // installed for packages already on the device.
        if (AppInstallChecker.isInstalled(mContext, follow.getPackage_name())) {
            // 如果已安装, 则设置status 为installed
            downAppInfo.setAppstatus(2);
        }
        downView.updateStatus(downAppInfo);

        //防止重复点击
        RxView.clicks(helper.getView(R.id.gv_video_detail_down_game)).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Reached only for the first click in each two-second window because of
                        // throttleFirst, so a quick double tap starts one download; two analytics
                        // events are logged first.
                        TCAgent.onEvent(mContext, "短视频页面", "下载");
                        TCAgent.onEvent(mContext, "短视频页面下载游戏", follow.getApp_name());
                        // 开始准备进行创建AppInfo数据
                        AppInfo downAppInfo = buildAppInfo(follow);
                        // A fresh AppInfo is built at click time, so the installed check reflects
                        // the device now rather than at bind time.
                        if (AppInstallChecker.isInstalled(mContext, follow.getPackage_name())){
                            // 如果已安装, 则设置status 为installed
                            downAppInfo.setAppstatus(2);
                        }
                        int state = downAppInfo.getState();
                        // Every state falls to default, so each accepted click reaches
                        // startDownload.
                        switch (state) {
                            default:
                                startDownload(downAppInfo, (DownloadStatusView) helper.getView(R.id.gv_video_detail_down_game), follow);
                        }
                    }
                });

    }

    /**
     * Sizes the cover's parent from the video's aspect ratio compared with the screen's. For
     * example, on a 1080x1920 screen (ratio 0.5625) a 1920x1080 video (1.78) is wider, so it gets
     * the screen width less 14dp per side and a height of that width divided by 1.78. A 720x1280
     * video ties at 0.5625 and is not landscape, so it gets 540 wide and 960 high. Narrower videos
     * are sized from a height of the screen width, or of the full height plus the status bar in
     * full-screen mode.
     */
    public void setCoverSize(BaseViewHolder helper, int width, int height) {
        // 对封面的高度进行处理
        float aspectRatio = width * 1.0F / height;
        int phoneWidth = DisplayUtils.getScreenWidth();
        int phoneHeight = DisplayUtils.getScreenHeight() + ScreenUtils.getStatusBarHeight(mContext);
        float windownAspectRatio = DisplayUtils.getScreenWidth() * 1.0F / DisplayUtils.getScreenHeight();

        ViewGroup.LayoutParams layoutParams = helper.getView(R.id.paly_careview_parent).getLayoutParams();
        if (aspectRatio >= windownAspectRatio) {
            layoutParams.width = width > height ? phoneWidth - DensityUtils.dp2px(mContext, 14.0) * 2 : phoneWidth / 2;
            layoutParams.height = (int) (layoutParams.width / aspectRatio);
        } else {
            if (!DisplayUtils.isFullScreen()) {
                layoutParams.height = phoneWidth;
                layoutParams.width = width > height ? (int) (layoutParams.height * aspectRatio) : (int) (layoutParams.height / aspectRatio) / 3;
            } else {
                layoutParams.height = phoneHeight;
                layoutParams.width = width > height ? (int) (layoutParams.height * aspectRatio) : (int) (layoutParams.height * aspectRatio) / 2;
            }
        }
        helper.getView(R.id.paly_careview_parent).setLayoutParams(layoutParams);

        // The cover then gets match-parent RelativeLayout params so it fills the resized parent.
        helper.getView(R.id.img_gv_common_item_cover).setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Below 10000 the count is truncated to an integer, e.g. 9999.7 gives "9999". From 10000 up it
     * is divided by 10000 and shown with one decimal and a w suffix, e.g. 12345 gives "1.2w".
     */
    public String formatCount(float s) {
        if (s < 10000) {
            return String.valueOf((int) s);
        }
        return String.format("%.1f", (double) (s / 10000)) + "w";
    }

    /**
     * Builds the same AppInfo that bindVideoItem builds, with a failed app id parse giving -10
     * cast to int.
     */
    private AppInfo buildAppInfo(GVFollowBean bean) {
        return DownloadHelper.getAppInfo(0, bean.getDownload_url(), bean.getApp_name(), bean.getApp_icon(), (int) NumberUtils.parseLong(bean.getApp_id(),-10L)
                , bean.getPackage_name(), bean.getVersion_code(), "", "0");
    }

    // 下载部分 ---------
    private void startDownload(final AppInfo downAppInfo, final DownloadStatusView downView, GVFollowBean bean) {
        // 检查存储权限
        if (EasyPermissions.hasPermissions(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {

            // Reached only with storage permission; without it a settings dialog with request code
            // 125 is shown instead, which casts mContext to Activity. Status 2 is checked against
            // both install checkers. Only when both say the package is missing is the status reset
            // to 0, a sticky AppStatusEvent posted and the download skipped.
            if (downAppInfo.getAppstatus() == 2) {

                // 判断是否真的已安装
                boolean isInstalled = AppCheckUtils.isInstalled(downAppInfo.getApppackagename());
                if (!AppInstallChecker.isInstalled(mContext, downAppInfo.getApppackagename()) && !isInstalled) {
                    // 实际未安装或已卸载, 则提示并重置状态
                    ToastUtils.show(mContext, "发现您已经卸载该应用，请重新安装");
                    downAppInfo.setAppstatus(0);
                    EventBus.getDefault().postSticky(new AppStatusEvent(downAppInfo));
                    return;
                }
            }

            // The item's jump rule is recorded against the package before the download is handed
            // to DownloadHelper along with the row's status view.
            JumpRecorder.record(downAppInfo.getApppackagename(),bean.getJump_rule());

            DownloadHelper.download(mContext, downAppInfo, downView);
            return;
        } else {
            // 提示前往设置开启存储权限
            new AppSettingsDialog.Builder((Activity) (mContext), "下载需要请求存储权限，请开启存储权限。")
                    .setTitle("权限要求")
                    .setPositiveButton(mContext.getString(R.string.setting))
                    .setNegativeButton(mContext.getString(R.string.no), null)
                    .setRequestCode(125)
                    .build()
                    .show();
        }
    }

    /**
     * Every row whose parsed app id equals the update's app id has its mapped view given the new
     * progress and status. The whole list is then redrawn once per matching row.
     */
    public void updateDownloadProgress(AppInfo downloadInfo) {
        if (mData != null && mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                long appid = NumberUtils.parseLong(mData.get(i).getApp_id(), -10L);
                // 确保是同一个AppInfo的进度条
                if (downloadInfo.getAppid() == appid) {
                    // Rows whose view was never bound have no entry and are skipped.
                    if(downViewMap.containsKey(appid)){
                        DownloadStatusView downView = downViewMap.get(appid);
                        downView.updateProgress(downloadInfo.getProgress());
                        downView.updateStatus(downloadInfo);
                        notifyDataSetChanged();
                    }
                }
            }
        }
    }

}
