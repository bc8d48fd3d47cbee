/*
 * Binds AppInfoEntity records to card rows showing the name, icon, shelf time, keywords or a
 * download count, tags, an avatar with an HTML summary, the package size and a download button.
 * While binding, each app id is mapped to its adapter position in positionMap. refreshItem and
 * updateItem use that map to turn a download-state AppInfo into notifyItemChanged with a payload.
 * bindPayloads then updates only the button instead of rebinding the whole row. Button clicks
 * check install state and storage permission before downloading, and row clicks open a detail
 * screen chosen from the entity.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.widget.BmRoundCardImageView;
import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrebex.report.DataCollector;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.appdetails.AppKeywordsEntity;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.BmAppDetailActivity;
import com.torvenix.pellanix.mvp.ui.activity.appgmdetail.BmAppGmDetailActivity;
import com.torvenix.pellanix.mvp.ui.activity.appsharedetail.BmAppShareDetailActivity;
import com.torvenix.pellanix.mvp.ui.interfaces.DownloadButtonListener;
import com.torvenix.pellanix.mvp.ui.view.BmDetailProgressNewButton;
import com.torvenix.pellanix.util.JumpUtils;
import com.torvenix.downframework.android.events.AppStatusEvent;
import com.torvenix.chongya.e.DownloadConstants.DownloadStatus;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.utils.AppUtils;
import com.torvenix.downframework.utils.DownloadHelper;
import com.torvenix.downframework.utils.DownloadInfoHelper;
import com.torvenix.gamevideo.utils.JumpRecorder;
import com.fennonor.home.ListAppsActivity;
import com.fennonor.virtual.AppInstallChecker;
import com.tendcloud.tenddata.TCAgent;

import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class AppListByDateAdapter extends BaseQuickAdapter {

    /**
     * Prefixes the analytics event names and is passed as the column to click reporting;
     * cacheAppIcon also compares it with a string resource.
     */
    private String newGameLabel = "新游首发";
    /**
     * Maps app id to adapter position, header rows included. It is written only in bindAppInfo, so
     * an app whose row was never bound has no entry and refreshItem and updateItem ignore it; a
     * rebind overwrites the entry.
     */
    private ConcurrentHashMap<Long, Integer> positionMap = new ConcurrentHashMap<>();

    /**
     * Full bind path, used when no payload is given.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        bindAppInfo(helper, (AppInfoEntity) item);
    }

    /**
     * Partial bind path, reached when notifyItemChanged is called with an AppInfo payload from
     * refreshItem or updateItem.
     */
    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, Object item, @NonNull List payloads) {
        bindPayloads(helper, (AppInfoEntity) item, payloads);
    }

    /**
     * Every row uses the same card layout.
     */
    public AppListByDateAdapter(Context context, @Nullable List<AppInfoEntity> data) {
        super(R.layout.item_app_list_card, data);
    }

    protected void bindAppInfo(@NonNull BaseViewHolder holder, final AppInfoEntity entity) {
        if (entity == null) return;
        // The header count is added so the stored value matches adapter positions; for example,
        // data index 3 with one header is stored as 4.
        int position = getData().indexOf(entity);
        if (position < getData().size()) {
            AppInfoEntity temp = (AppInfoEntity) getData().get(position);
            if (temp != null && temp.getApp() != null) {
                positionMap.put((long) temp.getApp().getId(), position + getHeaderLayoutCount());
            }
        }

        // 游戏图标
        BmRoundCardImageView imageView = holder.getView(R.id.iv_item_app_icon);
        // Corner marks are set before the app null check, so a row without an app still shows
        // them.
        imageView.setTagImage(entity.getAppCornerMarks());
        if (entity.getApp() != null) {
            holder.setText(R.id.iv_item_app_name, entity.getApp().getName());      // 游戏名称
            imageView.setIconImage(entity.getApp().getIcon());
            // setGone(id, true) makes the view visible, so the GM label shows only when gmGameId
            // is non-zero.
            holder.setGone(R.id.tv_item_app_gm_label, entity.getApp().getGmGameId() != 0); // 标签名称 -- GM游戏时有标签
        } else {
            holder.setText(R.id.iv_item_app_name, "");      // 游戏名称
            imageView.setIconImage("");
            holder.setGone(R.id.tv_item_app_gm_label, false); // 标签名称 -- GM游戏时有标签
        }
        if (!TextUtils.isEmpty(entity.getOnShelfTime())) {
            holder.setGone(R.id.tv_item_app_time, true);
            holder.setText(R.id.tv_item_app_time, entity.getOnShelfTime());           // 上架时间
        } else {
            holder.setGone(R.id.tv_item_app_time, false);
        }
        // The row has two modes. With keywords, the keyword strip shows and
        // tv_item_app_tags_or_downloads holds the joined tags. Without them, the introduction
        // block shows and that same view holds the download count.
        if (ObjectUtils.isNotEmpty(entity.getAppKeywords())) {  // 描述 -- 关键字
            holder.setGone(R.id.ll_item_app_keywords, true);
            holder.setGone(R.id.ll_item_app_introduce_container, false);
            LinearLayout ll_item_app_keywords = holder.getView(R.id.ll_item_app_keywords);
            fillKeywords(ll_item_app_keywords, entity.getAppKeywords());
            if (ObjectUtils.isNotEmpty(entity.getTags())) {
                // Tags are joined with a middle dot, so A, B and C become "A · B · C".
                StringBuilder builder = new StringBuilder();
                for (int j = 0; j < entity.getTags().size(); j++) {
                    if (j == 0) {
                        builder.append(entity.getTags().get(0).getName());
                    } else {
                        builder.append(" · ");
                        builder.append(entity.getTags().get(j).getName()); // 标签 -- 有关键词时显示tag
                    }
                }
                holder.setText(R.id.tv_item_app_tags_or_downloads, builder.toString());
            } else {
                holder.setText(R.id.tv_item_app_tags_or_downloads, "");
            }
        } else {
            holder.setGone(R.id.ll_item_app_keywords, false);
            holder.setGone(R.id.ll_item_app_introduce_container, true);
            if (entity.getAppCount() != null) {        // 游戏下载次数
                holder.setGone(R.id.tv_item_app_tags_or_downloads, true);
                int downloadNum = entity.getAppCount().getDownloadNum();
                // Counts of 10000 and above are shown in units of ten thousand with one decimal:
                // 12345 gives 1.2345 and is shown as "1.2万下载". 9999 is shown as "9999次下载".
                if (downloadNum >= 10000) {
                    DecimalFormat fnum = new DecimalFormat("0.0");
                    double b = (double) downloadNum * 1.0 / 10000.0;
                    holder.setText(R.id.tv_item_app_tags_or_downloads, fnum.format(b) + "万下载");
                } else {
                    holder.setText(R.id.tv_item_app_tags_or_downloads, downloadNum + "次下载");
                }
            } else {
                holder.setGone(R.id.tv_item_app_tags_or_downloads, false);
            }
            if (ObjectUtils.isNotEmpty(entity.getTags())) { // 标签 -- 描述时有tag
                holder.setGone(R.id.tv_item_app_game_type, true).setText(R.id.tv_item_app_game_type, entity.getTags().get(0).getName());
            } else {
                holder.setGone(R.id.tv_item_app_game_type, false);
            }
            // With a user detail the avatar shows together with the app detail's features; without
            // one, the app's summary is used. Empty text becomes "" rather than being passed to
            // Html.fromHtml.
            if (entity.getUserDetail() != null) {
                holder.setGone(R.id.civ_item_app_user_icon, true);
                ImageLoader.loadImage(mContext, entity.getUserDetail().getAvatar(), (ImageView) holder.getView(R.id.id_civ_item_user_icon));
                if (entity.getAppDetail() != null) {
                    // 特征包含html标签,需要格式化
                    holder.setText(R.id.tv_item_app_content, TextUtils.isEmpty(entity.getAppDetail().getFeatures()) ? "" : Html.fromHtml(entity.getAppDetail().getFeatures()));
                } else {
                    holder.setText(R.id.tv_item_app_content, "");
                }
            } else {
                holder.setGone(R.id.civ_item_app_user_icon, false);
                if (entity.getApp() != null) {
                    holder.setText(R.id.tv_item_app_content, TextUtils.isEmpty(entity.getApp().getSummary()) ? "" : Html.fromHtml(entity.getApp().getSummary()));
                } else {
                    holder.setText(R.id.tv_item_app_content, "");
                }

            }
        }
        if (entity.getAndroidPackage() != null) {  // 游戏安装包大小
            holder.setGone(R.id.tv_item_app_size, true);
            holder.setText(R.id.tv_item_app_size, entity.getAndroidPackage().getSizeStr());
        } else {
            holder.setGone(R.id.tv_item_app_size, false);
        }

        // The AppInfo behind the button is rebuilt from the entity on every full bind.
        BmDetailProgressNewButton download = holder.getView(R.id.bt_item_app_download);
        bindDownloadButton(holder, download, entity);
        // The listener is replaced on each bind so it captures this row's entity; the GM flag
        // comes from a non-zero gmGameId.
        holder.itemView.setOnClickListener(new DownloadButtonListener() {
            @Override
            public void onViewClick(View v) {
                openAppDetail(entity, entity.getApp() != null && entity.getApp().getGmGameId() != 0);
            }
        });

    }

    /**
     * Only the first payload is read; a payload that is not an AppInfo changes nothing beyond the
     * base call. The drawable of the avatar view is passed to cacheAppIcon along with the new
     * state.
     */
    protected void bindPayloads(@NonNull BaseViewHolder holder, AppInfoEntity entity, @NonNull List<Object> payloads) {
        super.convertPayloads(holder, entity, payloads);
        Object payload = payloads.get(0);
        if (payload instanceof AppInfo) {
            AppInfo info = (AppInfo) payload;
            BmDetailProgressNewButton download = holder.getView(R.id.bt_item_app_download);
            ImageView ivAppIcon = holder.getView(R.id.civ_item_app_user_icon);
            Drawable drawable = ivAppIcon.getDrawable();
            cacheAppIcon(drawable, info);
            download.updateProgress(info.getProgress());
            download.updateStatus(info);
        }
    }

    /**
     * 填充关键词
     */
    private void fillKeywords(LinearLayout ll_item_app_keywords, List<AppKeywordsEntity> data) {
        // Fills the existing child views in order, and each child must be a TextView. Children
        // past the data size, or whose word is empty, are hidden, and keywords beyond the child
        // count are dropped. With three children and two keywords where the second is empty, only
        // the first child stays visible.
        int size = data.size();
        for (int i = 0; i < ll_item_app_keywords.getChildCount(); i++) {
            TextView tv_item_app_keyword = (TextView) ll_item_app_keywords.getChildAt(i);
            if (i < size) {
                tv_item_app_keyword.setVisibility(View.VISIBLE);
                String word = data.get(i).getWord();
                if (!TextUtils.isEmpty(word)) {
                    tv_item_app_keyword.setText(word);
                } else {
                    tv_item_app_keyword.setVisibility(View.GONE);
                }
            } else {
                tv_item_app_keyword.setVisibility(View.GONE);
            }
        }
    }

    private void bindDownloadButton(BaseViewHolder holder, final BmDetailProgressNewButton btnDownload, final AppInfoEntity entity) {
        ImageView ivAppIcon = holder.getView(R.id.civ_item_app_user_icon);
        // Without an app or a package there is nothing to download; INVISIBLE keeps the button's
        // space in the layout.
        if (entity.getApp() == null || entity.getAndroidPackage() == null) {
            btnDownload.setVisibility(View.INVISIBLE);
            return;
        }
        btnDownload.setVisibility(View.VISIBLE);
        btnDownload.setType("blue");
        // The AppInfo is synced with local download and install state, including the virtual
        // install check, before progress and status are drawn.
        final AppInfo info = DownloadHelper.buildAppInfo(entity.getAndroidPackage(), entity.getApp().getName(),
                entity.getApp().getIcon(), entity.getApp().getStartMode());
        DownloadInfoHelper.syncAppStatus(mContext, info, AppInstallChecker.isInstalledInVirtual(info.getApppackagename()));
        btnDownload.updateProgress(info.getProgress());
        btnDownload.updateStatus(info);
        Drawable drawable = ivAppIcon.getDrawable();
        cacheAppIcon(drawable, info);
        btnDownload.setOnButtonListener(new DownloadButtonListener() {
            @Override
            public void onViewClick(View v) {
                // For status 2, installation is checked again both on the device and in the
                // virtual environment. If neither finds the app, the status is reset to 0, a toast
                // is shown, a sticky AppStatusEvent is posted, and no download starts.
                if (info.getAppstatus() == 2) {
                    boolean isInstalled = AppUtils.isAppInstalled(mContext, info.getApppackagename());
                    boolean installInVirtualApp = AppInstallChecker.isInstalledInVirtual(info.getApppackagename());
                    if (!(isInstalled || installInVirtualApp)) {
                        ToastUtils.show(mContext, "发现您已经卸载该应用，请重新安装");
                        info.setAppstatus(0); // 软件未安装
                        EventBus.getDefault().postSticky(new AppStatusEvent(info));
                        return;
                    }
                }
                // Downloads start only when WRITE_EXTERNAL_STORAGE is granted; otherwise a
                // settings dialog with request code 125 is shown, which requires mContext to be an
                // Activity. The analytics event and the jump record are written before the
                // download starts.
                if (EasyPermissions.hasPermissions(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    TCAgent.onEvent(mContext, newGameLabel + "-点击下载", entity.getApp().getName());
                    JumpRecorder.record(info.getApppackagename(), entity.getJumpUrl());
                    DownloadHelper.startDownload(mContext, info, btnDownload);
                } else {
                    new AppSettingsDialog.Builder((Activity) mContext, "下载需要请求存储权限，请开启存储权限。")
                            .setTitle("权限要求")
                            .setPositiveButton(mContext.getString(com.torvenix.basecommonres.R.string.setting))
                            .setNegativeButton(mContext.getString(com.torvenix.basecommonres.R.string.no), null)
                            .setRequestCode(125).build().show();
                }
            }
        });
    }

    /**
     * Acts only when newGameLabel equals the Select_MOD resource, for a "mod" entry whose download
     * state is SUCCESS and whose app status is 0, or 3 with modListId 1. It posts a message with
     * what -1000, sets the status to 1, caches the drawable by package name, and then posts a
     * -3000 message carrying the info. The icon is cached before that second post.
     */
    public void cacheAppIcon(Drawable drawable, AppInfo info) {
        if (TextUtils.isEmpty(newGameLabel)) return;
        if (newGameLabel.equals(mContext.getString(R.string.Select_MOD))) {
            if ("mod".equals(info.getModName())
                    && info.getState() == DownloadStatus.SUCCESS) {
                if (info.getAppstatus() == 0
                        || (info.getAppstatus() == 3 && info.getModListId() == 1L)) {
                    Message msg = new Message();
                    msg.what = -1000;
                    EventBus.getDefault().post(msg);
                    info.setAppstatus(1);
                    msg = new Message();
                    msg.what = -3000;
                    msg.obj = info;
                    ListAppsActivity.iconCache.put(info.getApppackagename(), drawable);
                    EventBus.getDefault().post(msg);
                }
            }
        }
    }

    /**
     * A state of -1 or an app status of 2 redraws the whole list; any other change updates only
     * that row with the info as payload.
     */
    public void refreshItem(AppInfo info) {
        if (info != null && positionMap.containsKey(info.getAppid())) {
            int realPosition = positionMap.get(info.getAppid());
            if (info.getState() == -1 || info.getAppstatus() == 2) {
                notifyDataSetChanged();
            } else {
                notifyItemChanged(realPosition, info);
            }
        }
    }

    /**
     * Always a partial update of the mapped row; unknown ids are ignored.
     */
    public void updateItem(AppInfo info) {
        if (info != null && positionMap.containsKey(info.getAppid())) {
            int realPosition = positionMap.get(info.getAppid());
            notifyItemChanged(realPosition, info);
        }
    }

    /**
     * Does nothing without an app. Without a jump URL it opens the GM, share (when getBiuApp is
     * non-null) or plain detail activity, passing appId as a string. With a jump URL, JumpUtils
     * receives the id as its argument.
     */
    private void openAppDetail(AppInfoEntity appInfoEntity, boolean isGameMaster) {
        if (appInfoEntity.getApp() == null) return;
        TCAgent.onEvent(mContext, newGameLabel + "进应用详情", appInfoEntity.getApp().getName());
        BmLogUtils.log("Tab栏目点击11", new Object[]{newGameLabel + "进应用详情" + appInfoEntity.getApp().getName()});
        if (TextUtils.isEmpty(appInfoEntity.getApp().getJumpUrl())) {
            Intent intent = null;
            if (isGameMaster) {   // 进入GM游戏详情页面
                intent = new Intent(mContext, BmAppGmDetailActivity.class);
            } else {
                if (appInfoEntity.getBiuApp() == null) {
                    intent = new Intent(mContext, BmAppDetailActivity.class);
                } else {
                    intent = new Intent(mContext, BmAppShareDetailActivity.class);
                }
            }
            intent.putExtra("appId", String.valueOf(appInfoEntity.getApp().getId()));
            mContext.startActivity(intent);
        } else {
            JumpUtils.jump(mContext,
                    appInfoEntity.getApp().getJumpUrl(),
                    new String[]{String.valueOf(appInfoEntity.getApp().getId())});
        }
        // The index is into the data list, headers excluded; clicks are reported only for indexes
        // below 20.
        int position = getData().indexOf(appInfoEntity);
        if (position < 20) {
            DataCollector.getInstance().reportClick(mContext, "",
                    newGameLabel,
                    String.valueOf(appInfoEntity.getApp().getId()),
                    appInfoEntity.getApp().getName());
        }
    }
}
