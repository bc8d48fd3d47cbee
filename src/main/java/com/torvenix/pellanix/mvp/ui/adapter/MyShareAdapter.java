/*
 * Binds each shared-app record to a my_share_item row; convert passes straight to bindShareItem.
 * bindShareItem fills the download count, icon, name and size, then resets the update button and
 * the view-original link. It then styles the status badge and reason from the share state, using
 * the textColors and backgroundColors tables at the same index. States other than 1 to 4 get only
 * the share date.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.basecommonlib.entity.AppPackageEntity;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.appdetails.AppEntity;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.appdetails.BiuAppEntity;

import java.text.DecimalFormat;
import java.util.List;

public class MyShareAdapter extends BaseQuickAdapter<AppInfoEntity, BaseViewHolder> {

    /**
     * Read by index alongside backgroundColors: index 0 for share state 1, 1 for share state 2
     * with app state 2, 2 for share state 3, and 3 for share state 4 or share state 2 with app
     * state 3. Entries are color resource ids, resolved at bind time.
     */
    private int[] textColors = new int[]{
            R.color.color_ecb300,
            com.torvenix.forum.R.color.color_0089FF,
            R.color.color_FF3B30,
            com.torvenix.basecommonres.R.color.color_909090
    };

    /**
     * Paired one-to-one with textColors, so both arrays must keep the same length and order.
     */
    private int[] backgroundColors = new int[]{
            R.color.color_fefceb,
            R.color.color_e4f2ff,
            R.color.color_ffe6e5,
            com.torvenix.forum.R.color.color_f0f0f0
    };

    public MyShareAdapter(@Nullable List<AppInfoEntity> data) {
        super(R.layout.my_share_item, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder holder, AppInfoEntity appInfoEntity) {
        bindShareItem(holder, appInfoEntity);
    }

    @SuppressLint("SetTextI18n")
    protected void bindShareItem(BaseViewHolder helper, AppInfoEntity biuAppEntities) {
        AppEntity appEntity = biuAppEntities.getApp();
        BiuAppEntity biuAppEntity = biuAppEntities.getBiuApp();
        // setGone takes a visibility flag, so true shows the download view and false hides it when
        // the record has no count data.
        if (biuAppEntities.getAppCount() != null) {
            helper.setGone(R.id.myShare_game_download, true);
            int downloadCount = biuAppEntities.getAppCount().getDownloadNum();
            // Counts of 10000 and up are shown in units of ten thousand with one decimal. For
            // example, 12345 gives 1.2345, formatted as "1.2万下载", while 9999 stays "9999次下载".
            if (downloadCount >= 10000) {
                DecimalFormat df = new DecimalFormat("0.0");
                String download = df.format(downloadCount * 1.0 / 10000);
                helper.setText(R.id.myShare_game_download, download + "万下载");
            } else {
                helper.setText(R.id.myShare_game_download, downloadCount + "次下载");
            }
        } else {
            helper.setGone(R.id.myShare_game_download, false);
        }
        // The first upgrade record supplies both icon and name ahead of the base app. With neither
        // an upgrade record nor an app entity, the icon and name views keep their previous
        // content.
        if (!ObjectUtils.isEmpty(biuAppEntities.getBiuAppUpgradeRecords())) {
            ImageLoader.loadRounded(mContext, biuAppEntities.getBiuAppUpgradeRecords().get(0).getIcon(), (ImageView) helper.getView(R.id.myShare_game_icon), 10, com.torvenix.basecommonres.R.drawable.default_icon);
            helper.setText(R.id.myShare_game_name, biuAppEntities.getBiuAppUpgradeRecords().get(0).getName());
        } else {
            if (appEntity != null) {
                ImageLoader.loadRounded(mContext, appEntity.getIcon(), (ImageView) helper.getView(R.id.myShare_game_icon), 10, com.torvenix.basecommonres.R.drawable.default_icon);
                helper.setText(R.id.myShare_game_name, appEntity.getName());
            }
        }

        // Without an Android package the size view keeps whatever it showed before.
        AppPackageEntity packageEntity = biuAppEntities.getAndroidPackage();
        if (packageEntity != null) {
            helper.setText(R.id.myShare_game_size, packageEntity.getSizeStr());
        }
        // Both views are hidden on every bind and shown again only by the state branches below, so
        // a recycled row never keeps an earlier record's button.
        TextView share_update = (TextView) helper.getView(R.id.myShare_game_update);
        share_update.setVisibility(View.GONE);
        helper.setGone(R.id.tv_view_original_app, false);
        // Taps on both views reach the adapter's item-child click listener. They are registered
        // before the null check, so records without share data are wired too.
        helper.addOnClickListener(R.id.myShare_game_update).addOnClickListener(R.id.tv_view_original_app);
        if (biuAppEntity == null) {
            helper.setText(R.id.myShare_game_time, "");
            helper.setText(R.id.myShare_game_status, "");
            helper.setText(R.id.myShare_game_reason, "");
            return;
        }
        helper.setText(R.id.myShare_game_time, biuAppEntity.getShareDateStr());
        TextView share_status = (TextView) helper.getView(R.id.myShare_game_status);
        TextView share_reason = (TextView) helper.getView(R.id.myShare_game_reason);
        // The status view's background must be a GradientDrawable, or this cast throws
        // ClassCastException.
        GradientDrawable bg = (GradientDrawable) share_status.getBackground();
        switch (biuAppEntity.getState()) {
            case 2:
                // With a null app, or an app state other than 2 or 3, the status text and reason
                // are cleared and the badge background is made transparent.
                share_status.setText("");
                share_reason.setText("");
                bg.setColor(mContext.getResources().getColor(com.torvenix.shahe.R.color.transparent));
                // App state 2 shows the share state text with the earned points and offers the
                // update button. App state 3 shows the removed label with the audit reason.
                if (appEntity != null) {
                    if (appEntity.getState() == 2) {
                        share_status.setText(biuAppEntity.getStateStr());
                        share_status.setTextColor(mContext.getResources().getColor(textColors[1]));
                        bg.setColor(mContext.getResources().getColor(backgroundColors[1]));
                        share_reason.setText(biuAppEntity.getGainPointsStr());
                        share_reason.setTextColor(mContext.getResources().getColor(textColors[1]));
                        share_update.setText("更新游戏");
                        share_update.setVisibility(View.VISIBLE);
                    } else if (appEntity.getState() == 3) {
                        share_status.setText("已下架");
                        share_status.setTextColor(mContext.getResources().getColor(textColors[3]));
                        bg.setColor(mContext.getResources().getColor(backgroundColors[3]));
                        share_reason.setText("原因：" + biuAppEntity.getAuditReason());
                        share_reason.setTextColor(mContext.getResources().getColor(textColors[3]));
                    } else {
                        bg.setColor(mContext.getResources().getColor(com.torvenix.shahe.R.color.transparent));
                    }
                }
                break;
            // The update button and view-original link appear only when upgrade records exist.
            case 3:
                share_status.setText(biuAppEntity.getStateStr());
                share_status.setTextColor(mContext.getResources().getColor(textColors[2]));
                bg.setColor(mContext.getResources().getColor(backgroundColors[2]));
                share_reason.setText("原因：" + biuAppEntity.getAuditReason());
                share_reason.setTextColor(mContext.getResources().getColor(textColors[2]));
                if (!ObjectUtils.isEmpty(biuAppEntities.getBiuAppUpgradeRecords())) {
                    share_update.setText("更新游戏");
                    share_update.setVisibility(View.VISIBLE);
                    helper.setGone(R.id.tv_view_original_app, true);
                }
                break;
            // Uses the same index-3 colors as a removed app, and relabels the button "重新编辑" when
            // upgrade records exist.
            case 4:
                share_status.setText(biuAppEntity.getStateStr());
                share_status.setTextColor(mContext.getResources().getColor(textColors[3]));
                bg.setColor(mContext.getResources().getColor(backgroundColors[3]));
                share_reason.setText("原因：" + biuAppEntity.getAuditReason());
                share_reason.setTextColor(mContext.getResources().getColor(textColors[3]));
                if (!ObjectUtils.isEmpty(biuAppEntities.getBiuAppUpgradeRecords())) {
                    share_update.setText("重新编辑");
                    share_update.setVisibility(View.VISIBLE);
                    helper.setGone(R.id.tv_view_original_app, true);
                }
                break;
            // A fixed wait-for-review message replaces the audit reason, and no button is shown.
            case 1:
                share_status.setText(biuAppEntity.getStateStr());
                share_status.setTextColor(mContext.getResources().getColor(textColors[0]));
                bg.setColor(mContext.getResources().getColor(backgroundColors[0]));
                share_reason.setText("请耐心等待官方审核");
                share_reason.setTextColor(mContext.getResources().getColor(textColors[0]));
                break;
        }

    }
}
