/*
 * Binds a list of app and game entries into several row layouts and keeps each row's download
 * button in step with download progress. The view type for every row comes from the tab name.
 * convert records each app id's adapter position and then hands the row to a binder for its type,
 * and most binders end in bindDownloadButton, which builds a download AppInfo and wires the button
 * to start a download. Outside code later calls refreshAppItem or updateAppItem with an AppInfo;
 * the recorded position is looked up and a payload rebind updates only the button. setPageName,
 * setSourceName and setTabName are read during binding, so each takes effect for rows bound after
 * it is set.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.entity.AppPackageHEntity;
import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.DateUtils;
import com.pellanix.basecommonlib.utils.DynamicViewHelper;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.widget.BmRoundCardImageView;
import com.pellanix.forum.widget.RotateTextView;
import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrebex.core.DataCollector;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.appdetails.AppKeywordsEntity;
import com.torvenix.pellanix.data.appdetails.TagsEntity;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.BmAppDetailActivity;
import com.torvenix.pellanix.mvp.ui.activity.appgmdetail.BmAppGmDetailActivity;
import com.torvenix.pellanix.mvp.ui.activity.appsharedetail.BmAppShareDetailActivity;
import com.torvenix.pellanix.mvp.ui.interfaces.DownloadButtonListener;
import com.torvenix.pellanix.mvp.ui.view.BmDetailProgressNewButton;
import com.torvenix.pellanix.util.DrawableConverter;
import com.torvenix.pellanix.util.JumpUtils;
import com.pellanix.basecommonlib.utils.NumberUtils;
import com.torvenix.pellanix.widget.FlowLayout;
import com.torvenix.pellanix.widget.RatingBar;
import com.torvenix.downframework.android.events.AppStatusEvent;
import com.torvenix.chongya.e.DownloadConstants.DownloadStatus;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.utils.AppInstallChecker;
import com.torvenix.downframework.utils.DownloadHelper;
import com.torvenix.downframework.utils.DownloadInfoHelper;
import com.torvenix.gamevideo.utils.JumpRecorder;
import com.fennonor.home.ListAppsActivity;
import com.fennonor.virtual.VirtualAppUtils;
import com.tendcloud.tenddata.TCAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 列表adapter
 */
public class AppCommonAdapter extends BaseMultiItemQuickAdapter<AppInfoEntity, BaseViewHolder> {
    /**
     * Page label used in analytics event names and click reports. handleModInstall also compares
     * it with the mod page's string resource, and a null or empty value turns that mod handling
     * off.
     */
    private String pageName;
    /**
     * Maps an app id to its adapter position, header rows included, as of the row's last bind.
     * convert fills it and refreshAppItem and updateAppItem read it. An app whose row has never
     * been bound has no entry, so updates for it are dropped.
     */
    private ConcurrentHashMap<Long, Integer> appPositions = new ConcurrentHashMap<>();
    /**
     * Source label for analytics and click reports; it starts as an empty string rather than null.
     */
    private String sourceName = "";
    /**
     * Picks one view type for every row in getDefItemViewType. Any value other than the five names
     * checked there falls back to the base class's per-item type.
     */
    private String tabName;

    /**
     * Registers a layout for each view type. Types 0, 2 and 4 share the common row layout, 5 and 6
     * share the H5 game layout, 1 is the share row and 3 is the rank row. The tab name never
     * yields type 0 or 2, so those come only from the base class fallback.
     */
    public AppCommonAdapter(List<AppInfoEntity> datas) {
        super(datas);
        addItemType(0, R.layout.adapter_common_list);
        addItemType(1, R.layout.adapter_appshare_list);
        addItemType(2, R.layout.adapter_common_list);
        addItemType(3, R.layout.adapter_rank_list);
        addItemType(4, R.layout.adapter_common_list);
        addItemType(5, R.layout.adapter_common_list_h5_game);
        addItemType(6, R.layout.adapter_common_list_h5_game);
    }

    /**
     * Logs the tab name, then stores it. Nothing is notified here, so rows that are already bound
     * keep their old type until they are rebound.
     */
    public void setTabName(String tabName){
        BmLogUtils.e("AppCommonAdapter",tabName);
        this.tabName = tabName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * Stores the source label used by click reports and the detail-jump analytics event.
     */
    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    /**
     * Full bind with no payloads; it delegates unchanged to the base class.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    /**
     * Partial-update path. When the payload list is non-empty, only its first payload is
     * inspected. If that payload is an AppInfo, as sent by refreshAppItem and updateAppItem, only
     * the progress button is updated (plus the mod install check for list rows) and the text and
     * images are left as they are. Types 5 and 6 have no branch here, so a payload update leaves
     * those rows unchanged.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads == null || payloads.isEmpty()) { // 没有  payloads
            super.onBindViewHolder(holder, position, payloads);

        } else { // payloads  非空
            switch (holder.getItemViewType()) {
                case 0:
                case 2:
                case 3:
                case 4:
                    // Any other payload type falls back to the base bind with the same payload
                    // list.
                    Object object = payloads.get(0);
                    if (object instanceof AppInfo) {
                        AppInfo appInfo = (AppInfo) object;
                        // Types 0, 2, 3 and 4 all use layouts that carry this button id; the share
                        // row uses btn_download instead.
                        BmDetailProgressNewButton bmDownloadProgressBar = holder.getView(com.torvenix.forum.R.id.id_bpb_item_down);
                        // The icon card may be missing from the layout, hence the null check. Its
                        // current drawable is what handleModInstall caches.
                        BmRoundCardImageView cardImageView = holder.getView(R.id.img_parent_layout);
                        if (cardImageView != null) {
                            handleModInstall(cardImageView.getIconImageView().getDrawable(), appInfo);
                        }
                        // Progress is applied before status, the same order as in
                        // bindDownloadButton.
                        bmDownloadProgressBar.updateProgress(appInfo.getProgress());
                        bmDownloadProgressBar.updateStatus(appInfo);
                    } else {
                        super.onBindViewHolder(holder, position, payloads);
                    }
                    break;
                // Share rows update only the button, with no mod install check.
                case 1:
                    Object object1 = payloads.get(0);
                    if (object1 instanceof AppInfo) {
                        AppInfo appInfo = (AppInfo) object1;
                        BmDetailProgressNewButton bmDownloadProgressBar = holder.getView(R.id.btn_download);
                        bmDownloadProgressBar.updateProgress(appInfo.getProgress());
                        bmDownloadProgressBar.updateStatus(appInfo);
                    } else {
                        super.onBindViewHolder(holder, position, payloads);
                    }
                    break;

            }

        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final AppInfoEntity item) {
        // indexOf finds the first entry equal to the item, so duplicate entries are all recorded
        // at the first matching position.
        int index = getData().indexOf(item);
        if (index < getData().size()) {
            AppInfoEntity appInfoEntity = getData().get(index);
            if (appInfoEntity != null && appInfoEntity.getApp() != null) {
                // Stores the data index plus the header count. For example, data index 4 under one
                // header is stored as 5, which is the position notifyItemChanged needs later.
                appPositions.put((long) appInfoEntity.getApp().getId(), index + getHeaderLayoutCount());
            }
        }
        // The view type picks the binder. Types 5 and 6 go to H5 binders that attach no download
        // button.
        switch (helper.getItemViewType()) {
            case 0:
                bindCommonItem(helper, item);
                break;
            case 1:
                bindShareItem(helper, item);
                break;
            case 2:
                bindKaifuItem(helper, item);
                break;
            case 3:
                bindRankItem(helper, item);
                break;
            case 4:
                bindSearchItem(helper, item);
                break;
            case 5:
                bindH5GameItem(helper, item);
                break;
            case 6:
                bindSearchH5GameItem(helper, item);
                break;
        }
    }

    /**
     * 搜索H5游戏
     * @param helper
     * @param item
     */
    private void bindSearchH5GameItem(BaseViewHolder helper, final AppInfoEntity item) {
        // Binds a search-result H5 game row. Unlike bindSearchItem it never shows the package size
        // and has no download button; a play button opens the H5 package's play URL instead. A row
        // click first closes the soft keyboard, which casts mContext to Activity. It then opens a
        // detail screen, or follows the entry's own jump URL tagged with the H5 page marker.
        if (item == null) return;
        final BmRoundCardImageView roundCardImageView = helper.getView(R.id.img_parent_layout);
        roundCardImageView.setTagImage(item.getAppCornerMarks());
        if (item.getApp() != null) {
            helper.getView(R.id.constraint_layout).setOnClickListener(new DownloadButtonListener() {
                @Override
                public void onViewClick(View v) {
                    // Closes any open soft keyboard before navigating away from the list.
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(
                                ((Activity) mContext).getWindow().getDecorView().getWindowToken(), 0);
                    }
                    // This checks the entry-level jump URL, while jumpToAppDetail checks the URL
                    // on the nested app object.
                    if (TextUtils.isEmpty(item.getJumpUrl())) {
                        Intent intent;
                        // Detail screen choice: a non-zero GM game id wins. After that, entries
                        // without a shared-app record open the normal detail screen and the rest
                        // open the share detail screen. The app id goes along as a string extra.
                        if (item.getApp() != null && item.getApp().getGmGameId() != 0) {//GM游戏
                            intent = new Intent(mContext, BmAppGmDetailActivity.class);
                        } else if (item.getBiuApp() == null) {//App
                            intent = new Intent(mContext, BmAppDetailActivity.class);
                        } else { //APP分享
                            intent = new Intent(mContext, BmAppShareDetailActivity.class);
                        }
                        intent.putExtra("appId", String.valueOf(item.getApp().getId()));
                        mContext.startActivity(intent);
                    } else {
                        JumpUtils.jump(mContext, item.getJumpUrl(), new String[]{String.valueOf(item.getApp().getId()), "h5_game_page"});
                    }
                    // Only entries at data index 0 to 19 are reported as clicks. For example, the
                    // 21st entry, at index 20, is not reported.
                    if (getData().indexOf(item) < 20) {
                        DataCollector.getInstance().reportAppClick(mContext, sourceName, pageName, String.valueOf(item.getApp().getId()), item.getApp().getName());
                    }
                }
            });
            helper.setText(R.id.app_name, item.getApp().getName());
            // Search rows crop the icon to fill the card, while the other binders call
            // setIconImage.
            roundCardImageView.setIconCenterCrop(item.getApp().getIcon());
        }

        // setGone(id, true) shows a view and setGone(id, false) removes it from the layout. This
        // fixed set shows the info and introduction blocks and removes the keywords, the server
        // block, the GM label and the tag line.
        helper.setGone(R.id.appinfo_layout, true)
                .setGone(R.id.introduce_layout, true)
                .setGone(R.id.flow_keyword, false)
                .setGone(R.id.kaifu_layout, false)
                .setGone(R.id.tv_gm_label, false)
        .setGone(R.id.tagsshow, false);

        if (item.getAppCount() != null) {
            helper.setGone(com.torvenix.forum.R.id.id_tv_item_app_download_num, true);
            int downloadNum = item.getAppCount().getDownloadNum();
            // Counts of 10000 or more are shown in tens of thousands with one decimal. For
            // example, 12345 becomes "1.2万人在玩", and 9999 is shown as the plain number.
            if (downloadNum >= 10000) {
                DecimalFormat df = new DecimalFormat("0.0");
                helper.setText(com.torvenix.forum.R.id.id_tv_item_app_download_num, df.format(downloadNum * 1.0 / 10000) + "万人在玩");
            } else {
                helper.setText(com.torvenix.forum.R.id.id_tv_item_app_download_num, downloadNum + "人在玩");
            }
        } else {
            helper.setGone(com.torvenix.forum.R.id.id_tv_item_app_download_num, false);
        }

        // Size is always hidden in this row type, even when a package is present.
        helper.setGone(com.torvenix.forum.R.id.id_tv_item_app_size, false);

        // A positive total score shows the number and half of it as stars, so a score of 8 gives 4
        // stars. A score of zero or less hides both and shows the few-comments text. The star
        // count is reset to 0 so a recycled row doesn't keep its old stars.
        RatingBar ratingBar = helper.getView(R.id.game_item_ratingbar);
        if (item.getTotalScore() > 0) {//总体分数为0不显示
            ratingBar.setVisibility(View.VISIBLE);
            helper.setText(R.id.id_tv_game_score, String.valueOf(item.getTotalScore())).setGone(R.id.id_tv_game_score, true).setGone(R.id.tv_few_comments, false);
            ratingBar.setStar((float) (item.getTotalScore() / 2.0));
        } else {
            helper.setGone(R.id.id_tv_game_score, false).setGone(R.id.tv_few_comments, true);
            ratingBar.setVisibility(View.GONE);
            ratingBar.setStar(0);
        }

        // Only the first tag's name is shown, as the game type.
        if (ObjectUtils.isNotEmpty(item.getTags())) {
            helper.setGone(R.id.id_tv_item_game_type, true)
                    .setText(R.id.id_tv_item_game_type, item.getTags().get(0).getName());
        } else {
            helper.setGone(R.id.id_tv_item_game_type, false);
        }

        // Content text: when user details exist, the avatar is shown and the features HTML is
        // used. Otherwise the app summary is used, falling back to the features HTML when the
        // summary is empty. With no app, the text is cleared.
        if (item.getUserDetail() != null) {
            helper.setGone(R.id.id_civ_item_user_icon, true);
            ImageLoader.displayImage(mContext, item.getUserDetail().getAvatar(), (ImageView) helper.getView(R.id.id_civ_item_user_icon));
            if (item.getAppDetail() != null) {
                helper.setText(com.torvenix.forum.R.id.id_tv_item_app_content, Html.fromHtml(item.getAppDetail().getFeatures()));
            } else {
                helper.setText(com.torvenix.forum.R.id.id_tv_item_app_content, "");
            }
        } else {
            helper.setGone(R.id.id_civ_item_user_icon, false);
            if (item.getApp() != null) {
                if (TextUtils.isEmpty(item.getApp().getSummary())) {
                    if (item.getAppDetail()==null){
                        helper.setText(com.torvenix.forum.R.id.id_tv_item_app_content, "");
                    }else {
                        helper.setText(com.torvenix.forum.R.id.id_tv_item_app_content, Html.fromHtml(item.getAppDetail().getFeatures()));
                    }
                } else {
                    helper.setText(com.torvenix.forum.R.id.id_tv_item_app_content, Html.fromHtml(item.getApp().getSummary()));
                }
            } else {
                helper.setText(com.torvenix.forum.R.id.id_tv_item_app_content, "");
            }
        }

        // The play listener is set on every bind, even when there is no app. A click does nothing
        // unless the H5 package exists and has a non-empty play URL, and it passes app id 0 when
        // the app is missing.
        TextView tvPlay = helper.getView(R.id.tv_item_play);
        AppPackageHEntity appPackageH5 = item.getAppPackageH5();
        tvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ObjectUtils.isEmpty(appPackageH5) && !TextUtils.isEmpty(appPackageH5.getPlaySwitchDownloadUrl())){
                    int id = item.getApp()==null?0:item.getApp().getId();
                    JumpUtils.jumpWithAppId(mContext, appPackageH5.getPlaySwitchDownloadUrl(), id, new String[0]);
                }
            }
        });
    }


    /**
     * H5游戏
     * @param helper
     * @param item
     */
    private void bindH5GameItem(BaseViewHolder helper, final AppInfoEntity item) {
        // Binds an H5 game row with the same layout choice as bindCommonItem, with three
        // differences. The click passes the H5 flag to jumpToAppDetail and never the GM flag. The
        // tag line doesn't append the size. A play button replaces the download button.
        if (item == null) return;
        final BmRoundCardImageView roundCardImageView = helper.getView(R.id.img_parent_layout);
        roundCardImageView.setTagImage(item.getAppCornerMarks());
        if (item.getApp() != null) {
            helper.getView(R.id.constraint_layout).setOnClickListener(new DownloadButtonListener() {
                @Override
                public void onViewClick(View v) {
                    jumpToAppDetail(item, false, true);
                }
            });
            helper.setText(R.id.app_name, item.getApp().getName());
            roundCardImageView.setIconImage(item.getApp().getIcon());
        }

        // Non-GM entries that have keywords switch to the keyword layout. GM entries, and entries
        // without keywords, use the info layout with counts, size, type and summary.
        if (ObjectUtils.isNotEmpty(item.getAppKeywords()) && (item.getApp() == null ||
                item.getApp().getGmGameId() == 0)) {
            helper.setGone(R.id.appinfo_layout, false)
                    .setGone(R.id.introduce_layout, false)
                    .setGone(R.id.flow_keyword, true)
                    .setGone(R.id.kaifu_layout, false);
            FlowLayout flowKeyword = helper.getView(R.id.flow_keyword);
            // The buffer collects the tag line shown in tagsshow.
            StringBuffer stringBuffer = new StringBuffer();
            showKeywords(item.getAppKeywords(), flowKeyword);
            if (ObjectUtils.isNotEmpty(item.getTags())) {
                // The loop stops after the second tag, so tags named A, B and C produce "A · B".
                for (int i = 0; (i < item.getTags().size()) && i != 2; i++) {
                    switch (i) {
                        case 0:
                            stringBuffer.append(item.getTags().get(i).getName());
                            break;
                        case 1:
                            stringBuffer.append(" · " + item.getTags().get(i).getName());
                            break;
                    }
                }
            }
            // setVisible toggles between visible and invisible, so the tag line keeps its space,
            // unlike setGone.
            helper.setVisible(R.id.tagsshow, true);
            helper.setText(R.id.tagsshow, stringBuffer.toString());
        } else {
            // The GM label appears only when the app has a non-zero GM game id.
            helper.setGone(R.id.appinfo_layout, true)
                    .setGone(R.id.introduce_layout, true)
                    .setGone(R.id.flow_keyword, false)
                    .setGone(R.id.kaifu_layout, false)
                    .setGone(R.id.tv_gm_label, item.getApp() != null && item.getApp().getGmGameId() != 0)
            .setGone(R.id.tagsshow, false);
            if (item.getAppCount() != null) {
                helper.setGone(com.torvenix.forum.R.id.id_tv_item_app_download_num, true);
                int downloadNum = item.getAppCount().getDownloadNum();
                // For example, 25000 becomes "2.5万下载", 800 becomes "800次下载", and exactly 10000
                // gives "1.0万下载".
                if (downloadNum >= 10000) {
                    DecimalFormat df = new DecimalFormat("0.0");
                    helper.setText(com.torvenix.forum.R.id.id_tv_item_app_download_num, df.format(downloadNum * 1.0 / 10000) + "万下载");
                } else {
                    helper.setText(com.torvenix.forum.R.id.id_tv_item_app_download_num, downloadNum + "次下载");
                }
            } else {
                helper.setGone(com.torvenix.forum.R.id.id_tv_item_app_download_num, false);
            }
            if (item.getAndroidPackage() != null) {
                helper.setGone(com.torvenix.forum.R.id.id_tv_item_app_size, true);
                helper.setText(com.torvenix.forum.R.id.id_tv_item_app_size, item.getAndroidPackage().getSizeStr());
            } else {
                helper.setGone(com.torvenix.forum.R.id.id_tv_item_app_size, false);
            }
            if (ObjectUtils.isNotEmpty(item.getTags())) {
                helper.setGone(R.id.id_tv_item_game_type, true)
                        .setText(R.id.id_tv_item_game_type, item.getTags().get(0).getName());
            } else {
                helper.setGone(R.id.id_tv_item_game_type, false);
            }
            if (item.getUserDetail() != null) {
                helper.setGone(R.id.id_civ_item_user_icon, true);
                ImageLoader.displayImage(mContext, item.getUserDetail().getAvatar(), (ImageView) helper.getView(R.id.id_civ_item_user_icon));
                if (item.getAppDetail() != null) {
                    // Empty features are mapped to an empty string before reaching Html.fromHtml.
                    helper.setText(com.torvenix.forum.R.id.id_tv_item_app_content, TextUtils.isEmpty(item.getAppDetail().getFeatures()) ? "" : Html.fromHtml(item.getAppDetail().getFeatures()));
                } else {
                    helper.setText(com.torvenix.forum.R.id.id_tv_item_app_content, "");
                }
            } else {
                helper.setGone(R.id.id_civ_item_user_icon, false);
                if (item.getApp() != null) {
                    // An empty summary clears the text here, with no fallback to the features HTML
                    // as in the search binders.
                    helper.setText(com.torvenix.forum.R.id.id_tv_item_app_content, TextUtils.isEmpty(item.getApp().getSummary()) ? "" : Html.fromHtml(item.getApp().getSummary()));
                } else {
                    helper.setText(com.torvenix.forum.R.id.id_tv_item_app_content, "");
                }
            }
        }
        // Same play-button handling as the H5 search row.
        TextView tvPlay = helper.getView(R.id.tv_item_play);
        AppPackageHEntity appPackageH5 = item.getAppPackageH5();
        tvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ObjectUtils.isEmpty(appPackageH5) && !TextUtils.isEmpty(appPackageH5.getPlaySwitchDownloadUrl())){
                    int id = item.getApp()==null?0:item.getApp().getId();
                    JumpUtils.jumpWithAppId(mContext, appPackageH5.getPlaySwitchDownloadUrl(), id, new String[0]);
                }
            }
        });
    }

    /**
     * 搜索
     *
     * @param helper
     * @param item
     */
    private void bindSearchItem(BaseViewHolder helper, final AppInfoEntity item) {
        // Binds a search-result row. It always uses the info layout (never keywords) and shows a
        // cropped icon, download count, size, rating, first tag, summary with features fallback,
        // and a download button. A row click closes the keyboard, which casts mContext to
        // Activity, then opens a detail screen or follows the entry's jump URL.
        if (item == null) return;
        final BmRoundCardImageView roundCardImageView = helper.getView(R.id.img_parent_layout);
        roundCardImageView.setTagImage(item.getAppCornerMarks());
        if (item.getApp() != null) {
            helper.getView(R.id.constraint_layout).setOnClickListener(new DownloadButtonListener() {
                @Override
                public void onViewClick(View v) {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(
                                ((Activity) mContext).getWindow().getDecorView().getWindowToken(), 0);
                    }
                    if (TextUtils.isEmpty(item.getJumpUrl())) {
                        Intent intent;
                        if (item.getApp() != null && item.getApp().getGmGameId() != 0) {//GM游戏
                            intent = new Intent(mContext, BmAppGmDetailActivity.class);
                        } else if (item.getBiuApp() == null) {//App
                            intent = new Intent(mContext, BmAppDetailActivity.class);
                        } else { //APP分享
                            intent = new Intent(mContext, BmAppShareDetailActivity.class);
                        }
                        intent.putExtra("appId", String.valueOf(item.getApp().getId()));
                        mContext.startActivity(intent);
                    } else {
                        // Unlike the H5 search row, only the app id goes with the jump, without
                        // the H5 page marker.
                        JumpUtils.jump(mContext, item.getJumpUrl(), new String[]{String.valueOf(item.getApp().getId())});
                    }
                    if (getData().indexOf(item) < 20) {
                        DataCollector.getInstance().reportAppClick(mContext, sourceName, pageName, String.valueOf(item.getApp().getId()), item.getApp().getName());
                    }
                }
            });
            helper.setText(R.id.app_name, item.getApp().getName());
            roundCardImageView.setIconCenterCrop(item.getApp().getIcon());
        }

        helper.setGone(R.id.appinfo_layout, true)
                .setGone(R.id.introduce_layout, true)
                .setGone(R.id.flow_keyword, false)
                .setGone(R.id.kaifu_layout, false)
                .setGone(R.id.tv_gm_label, false)
        .setGone(R.id.tagsshow, false);

        // Same download-count format as the other rows, with download wording: 25000 shows
        // "2.5万下载".
        if (item.getAppCount() != null) {
            helper.setGone(com.torvenix.forum.R.id.id_tv_item_app_download_num, true);
            int downloadNum = item.getAppCount().getDownloadNum();
            if (downloadNum >= 10000) {
                DecimalFormat df = new DecimalFormat("0.0");
                helper.setText(com.torvenix.forum.R.id.id_tv_item_app_download_num, df.format(downloadNum * 1.0 / 10000) + "万下载");
            } else {
                helper.setText(com.torvenix.forum.R.id.id_tv_item_app_download_num, downloadNum + "次下载");
            }
        } else {
            helper.setGone(com.torvenix.forum.R.id.id_tv_item_app_download_num, false);
        }
        // Size is shown only when an Android package exists; having that package also decides
        // whether bindDownloadButton shows the button.
        if (item.getAndroidPackage() != null) {
            helper.setGone(com.torvenix.forum.R.id.id_tv_item_app_size, true);
            helper.setText(com.torvenix.forum.R.id.id_tv_item_app_size, item.getAndroidPackage().getSizeStr());
        } else {
            helper.setGone(com.torvenix.forum.R.id.id_tv_item_app_size, false);
        }

        RatingBar ratingBar = helper.getView(R.id.game_item_ratingbar);
        if (item.getTotalScore() > 0) {//总体分数为0不显示
            ratingBar.setVisibility(View.VISIBLE);
            helper.setText(R.id.id_tv_game_score, String.valueOf(item.getTotalScore())).setGone(R.id.id_tv_game_score, true).setGone(R.id.tv_few_comments, false);
            ratingBar.setStar((float) (item.getTotalScore() / 2.0));
        } else {
            helper.setGone(R.id.id_tv_game_score, false).setGone(R.id.tv_few_comments, true);
            ratingBar.setVisibility(View.GONE);
            ratingBar.setStar(0);
        }

        if (ObjectUtils.isNotEmpty(item.getTags())) {
            helper.setGone(R.id.id_tv_item_game_type, true)
                    .setText(R.id.id_tv_item_game_type, item.getTags().get(0).getName());
        } else {
            helper.setGone(R.id.id_tv_item_game_type, false);
        }


        if (item.getUserDetail() != null) {
            helper.setGone(R.id.id_civ_item_user_icon, true);
            ImageLoader.displayImage(mContext, item.getUserDetail().getAvatar(), (ImageView) helper.getView(R.id.id_civ_item_user_icon));
            if (item.getAppDetail() != null) {
                helper.setText(com.torvenix.forum.R.id.id_tv_item_app_content, Html.fromHtml(item.getAppDetail().getFeatures()));
            } else {
                helper.setText(com.torvenix.forum.R.id.id_tv_item_app_content, "");
            }
        } else {
            helper.setGone(R.id.id_civ_item_user_icon, false);
            if (item.getApp() != null) {
                if (TextUtils.isEmpty(item.getApp().getSummary())) {
                    if (item.getAppDetail()==null){
                        helper.setText(com.torvenix.forum.R.id.id_tv_item_app_content, "");
                    }else {
                        helper.setText(com.torvenix.forum.R.id.id_tv_item_app_content, Html.fromHtml(item.getAppDetail().getFeatures()));
                    }
                } else {
                    helper.setText(com.torvenix.forum.R.id.id_tv_item_app_content, Html.fromHtml(item.getApp().getSummary()));
                }
            } else {
                helper.setText(com.torvenix.forum.R.id.id_tv_item_app_content, "");
            }
        }

        // The holder is passed along so bindDownloadButton can also run the mod install check with
        // this row's icon.
        BmDetailProgressNewButton bmDownloadProgressBar = helper.getView(com.torvenix.forum.R.id.id_bpb_item_down);
        LinearLayout linearLayout = helper.getView(R.id.download_layout);
        bindDownloadButton(helper, bmDownloadProgressBar, item, linearLayout);
    }

    /**
     * 绑定排行数据，前三名不在列表项中显示
     *
     * @param helper
     * @param item
     */
    private void bindRankItem(BaseViewHolder helper, AppInfoEntity item) {
        // Rank is the item's position in the data list. Indexes 0 to 2 only collapse the info
        // block and bind nothing else, so those rows get no click or download handling. Any later
        // index shows index + 1 (index 3 shows "4") and is then bound like a common row.
        if (item == null) return;
        int index = getData().indexOf(item);
        switch (index) {
            case 0:
            case 1:
            case 2:
                helper.setGone(R.id.appinfoLayout, false);
                break;
            default:
                helper.setGone(R.id.appinfoLayout, true);
                helper.setText(R.id.id_tv_item_rank, String.valueOf(index + 1));
                bindCommonItem(helper, item);
                break;
        }
    }

    /**
     * 绑定开服表数据
     *
     * @param helper
     * @param item
     */
    private void bindKaifuItem(BaseViewHolder helper, final AppInfoEntity item) {
        // Binds an opening-server row: the info layout plus the server block, with no introduction
        // or keywords. It shows the download count, package size and a download button. Clicks go
        // to jumpToAppDetail with neither the GM nor the H5 flag.
        if (item == null) return;
        final BmRoundCardImageView roundCardImageView = helper.getView(R.id.img_parent_layout);
        if (item.getApp() != null) {
            helper.getView(R.id.constraint_layout).setOnClickListener(new DownloadButtonListener() {
                @Override
                public void onViewClick(View v) {
                    jumpToAppDetail(item, false, false);
                }
            });
            helper.setText(R.id.app_name, item.getApp().getName());
            roundCardImageView.setIconImage(item.getApp().getIcon());
        }
        roundCardImageView.setTagImage(item.getAppCornerMarks());

        // The server block replaces the introduction here, unlike the common row.
        helper.setGone(R.id.appinfo_layout, true)
                .setGone(R.id.introduce_layout, false)
                .setGone(R.id.flow_keyword, false)
                .setGone(R.id.kaifu_layout, true);

        if (item.getAppCount() != null) {
            helper.setGone(com.torvenix.forum.R.id.id_tv_item_app_download_num, true);
            int downloadNum = item.getAppCount().getDownloadNum();
            if (downloadNum >= 10000) {
                DecimalFormat df = new DecimalFormat("0.0");
                helper.setText(com.torvenix.forum.R.id.id_tv_item_app_download_num, df.format(downloadNum * 1.0 / 10000) + "万下载");
            } else {
                helper.setText(com.torvenix.forum.R.id.id_tv_item_app_download_num, downloadNum + "次下载");
            }
        } else {
            helper.setGone(com.torvenix.forum.R.id.id_tv_item_app_download_num, false);
        }

        // Server text reads "area name: area". The start time is formatted by
        // NumberUtils.formatTime and hidden when empty.
        if (item.getKaifu() != null) {
            helper.setText(R.id.kaifu_content, item.getKaifu().getAreaName() + ": " + item.getKaifu().getArea())
                    .setText(R.id.kaifu_time, TextUtils.isEmpty(item.getKaifu().getStartTime()) ? "" : NumberUtils.formatTime(item.getKaifu().getStartTime()))
                    .setGone(R.id.kaifu_time, !TextUtils.isEmpty(item.getKaifu().getStartTime()));
        }

        if (item.getAndroidPackage() != null) {
            helper.setGone(com.torvenix.forum.R.id.id_tv_item_app_size, true);
            helper.setText(com.torvenix.forum.R.id.id_tv_item_app_size, item.getAndroidPackage().getSizeStr());
        } else {
            helper.setGone(com.torvenix.forum.R.id.id_tv_item_app_size, false);
        }

        // Uses the same button id as the common row, so payload updates for type 2 reach this
        // button.
        BmDetailProgressNewButton bmDownloadProgressBar = helper.getView(com.torvenix.forum.R.id.id_bpb_item_down);
        LinearLayout linearLayout = helper.getView(R.id.download_layout);
        bindDownloadButton(helper, bmDownloadProgressBar, item, linearLayout);

    }

    /**
     * 绑定资源分享
     *
     * @param helper
     * @param item
     */
    private void bindShareItem(BaseViewHolder helper, final AppInfoEntity item) {
        // Binds a shared-resource row: the sharer's name and avatar, share time, reward points,
        // app name and icon, counts, size, features text, up to two tag labels and a download
        // button.
        if (item == null) return;
        final BmRoundCardImageView roundCardImageView = helper.getView(com.torvenix.forum.R.id.img_cardview);
        //用户名绑定
        if (item.getUserDetail() != null) {
            String nickName = item.getUserDetail().getNickname();
            if (!TextUtils.isEmpty(nickName)) {
                // Names longer than 10 characters keep their first 9 characters plus "...", so a
                // 12-character name shows 9 characters and the ellipsis. An empty nickname falls
                // back to the username.
                if (nickName.length() > 10) {
                    helper.setText(R.id.share_user_name, nickName.substring(0, 9) + "...");
                } else {
                    helper.setText(R.id.share_user_name, nickName);
                }
            } else {
                helper.setText(R.id.share_user_name, item.getUserDetail().getUsername());
            }
            ImageLoader.displayImage(mContext, item.getUserDetail().getAvatar(), (ImageView) helper.getView(R.id.share_user_icon));
        }
        if (item.getAppOnline() != null) {
            // Share time is a relative, friendly form of the online record's creation time.
            helper.setGone(R.id.share_time, true).setText(R.id.share_time, DateUtils.getFriendlyTime(DateUtils.parseTime(item.getAppOnline().getCreateTime())));
        }
        if (item.getBiuApp() != null) {
            RotateTextView rewardNumTextView = helper.getView(R.id.rtv_reward_number);
            // Zero points hides the reward badge but keeps its space. Any other value shows the
            // points followed by a unit suffix.
            if (item.getBiuApp().getGainPoints() == 0) {
                helper.setVisible(R.id.rtv_reward_number, false);
            } else {
                helper.setVisible(R.id.rtv_reward_number, true);
                rewardNumTextView.setText(item.getBiuApp().getGainPoints() + "八门豆");
            }
        } else {
            // Without a shared-app record the share time is hidden, even if the step above has
            // just shown it. The time therefore appears only when both records are present.
            helper.setGone(R.id.share_time, false);
            helper.setVisible(R.id.rtv_reward_number, false);
        }
        roundCardImageView.setTagImage(item.getAppCornerMarks());

        if (item.getApp() != null) {
            helper.getView(R.id.constraint_layout).setOnClickListener(new DownloadButtonListener() {
                @Override
                public void onViewClick(View v) {
                    jumpToAppDetail(item, false, false);
                }
            });
            helper.setText(R.id.share_game_name, item.getApp().getName());
            roundCardImageView.setIconImage(item.getApp().getIcon());
        } else {
            // With no app, the name is cleared, but the click listener and icon are left as the
            // holder had them.
            helper.setText(R.id.share_game_name, "");
        }

        if (item.getAppCount() != null) {
            helper.setGone(R.id.share_game_downloads, true);
            int downloadNum = item.getAppCount().getDownloadNum();
            if (downloadNum >= 10000) {
                DecimalFormat df = new DecimalFormat("0.0");
                helper.setText(R.id.share_game_downloads, df.format(downloadNum * 1.0 / 10000) + "万下载");
            } else {
                helper.setText(R.id.share_game_downloads, downloadNum + "次下载");
            }
        } else {
            helper.setGone(R.id.share_game_downloads, false);
        }

        if (item.getAndroidPackage() != null) {
            helper.setGone(R.id.share_game_size, true);
            helper.setText(R.id.share_game_size, item.getAndroidPackage().getSizeStr());
        } else {
            helper.setGone(R.id.share_game_size, false);
        }

        // The features text is set only when details exist.
        if (item.getAppDetail() != null) {
            helper.setText(R.id.share_introduction, Html.fromHtml(item.getAppDetail().getFeatures()));
        }

        // Tags are drawn as label views through showTagLabels, capped at two, using the default
        // tag drawable.
        if (ObjectUtils.isNotEmpty(item.getTags())) {
            helper.setGone(R.id.share_game_label, true);
            showTagLabels(item.getTags(), R.drawable.tags_drawable_default, (LinearLayout) helper.getView(R.id.share_game_label));
        } else {
            helper.setGone(R.id.share_game_label, false);
        }

        // The share layout's own button id is used; the share branch of the payload path looks up
        // the same id.
        BmDetailProgressNewButton button = helper.getView(R.id.btn_download);
        LinearLayout linearLayout = helper.getView(R.id.download_layout);
        bindDownloadButton(helper, button, item, linearLayout);
    }

    /**
     * 绑定普通列表数据
     * 排行复用
     */
    private void bindCommonItem(BaseViewHolder helper, final AppInfoEntity item) {
        // Binds the common list row; rank rows from the fourth entry onward use it too. GM entries
        // pass the GM flag to jumpToAppDetail, so a click opens the GM detail screen. The layout
        // choice matches bindH5GameItem, except that the keyword tag line also appends the package
        // size.
        if (item == null) return;
        final BmRoundCardImageView roundCardImageView = helper.getView(R.id.img_parent_layout);
        roundCardImageView.setTagImage(item.getAppCornerMarks());
        if (item.getApp() != null) {
            helper.getView(R.id.constraint_layout).setOnClickListener(new DownloadButtonListener() {
                @Override
                public void onViewClick(View v) {
                    // The GM flag is worked out at click time from the app's GM game id.
                    jumpToAppDetail(item, item.getApp() != null && item.getApp().getGmGameId() != 0, false);
                }
            });
            helper.setText(R.id.app_name, item.getApp().getName());
            roundCardImageView.setIconImage(item.getApp().getIcon());
        }

        if (ObjectUtils.isNotEmpty(item.getAppKeywords()) && (item.getApp() == null ||
                item.getApp().getGmGameId() == 0 )) {
            helper.setGone(R.id.appinfo_layout, false)
                    .setGone(R.id.introduce_layout, false)
                    .setGone(R.id.flow_keyword, true)
                    .setGone(R.id.kaifu_layout, false);
            FlowLayout flowKeyword = helper.getView(R.id.flow_keyword);
            StringBuffer stringBuffer = new StringBuffer();
            showKeywords(item.getAppKeywords(), flowKeyword);
            if (ObjectUtils.isNotEmpty(item.getTags())) {
                for (int i = 0; (i < item.getTags().size()) && i != 2; i++) {
                    switch (i) {
                        case 0:
                            stringBuffer.append(item.getTags().get(i).getName());
                            break;
                        case 1:
                            stringBuffer.append(" · " + item.getTags().get(i).getName());
                            break;
                    }
                }
            }
            // The size follows the tags after two spaces. For example, two tags A and B with a
            // package give "A · B", then two spaces, then the package's size string.
            if (item.getAndroidPackage() != null) {
                stringBuffer.append("  " + item.getAndroidPackage().getSizeStr());
            }
            helper.setVisible(R.id.tagsshow, true);
            helper.setText(R.id.tagsshow, stringBuffer.toString());
        } else {
            helper.setGone(R.id.appinfo_layout, true)
                    .setGone(R.id.introduce_layout, true)
                    .setGone(R.id.flow_keyword, false)
                    .setGone(R.id.kaifu_layout, false)
                    .setGone(R.id.tv_gm_label, item.getApp() != null && item.getApp().getGmGameId() != 0)
            .setGone(R.id.tagsshow, false);
            if (item.getAppCount() != null) {
                helper.setGone(com.torvenix.forum.R.id.id_tv_item_app_download_num, true);
                int downloadNum = item.getAppCount().getDownloadNum();
                if (downloadNum >= 10000) {
                    DecimalFormat df = new DecimalFormat("0.0");
                    helper.setText(com.torvenix.forum.R.id.id_tv_item_app_download_num, df.format(downloadNum * 1.0 / 10000) + "万下载");
                } else {
                    helper.setText(com.torvenix.forum.R.id.id_tv_item_app_download_num, downloadNum + "次下载");
                }
            } else {
                helper.setGone(com.torvenix.forum.R.id.id_tv_item_app_download_num, false);
            }
            if (item.getAndroidPackage() != null) {
                helper.setGone(com.torvenix.forum.R.id.id_tv_item_app_size, true);
                helper.setText(com.torvenix.forum.R.id.id_tv_item_app_size, item.getAndroidPackage().getSizeStr());
            } else {
                helper.setGone(com.torvenix.forum.R.id.id_tv_item_app_size, false);
            }
            if (ObjectUtils.isNotEmpty(item.getTags())) {
                helper.setGone(R.id.id_tv_item_game_type, true)
                        .setText(R.id.id_tv_item_game_type, item.getTags().get(0).getName());
            } else {
                helper.setGone(R.id.id_tv_item_game_type, false);
            }
            if (item.getUserDetail() != null) {
                helper.setGone(R.id.id_civ_item_user_icon, true);
                ImageLoader.displayImage(mContext, item.getUserDetail().getAvatar(), (ImageView) helper.getView(R.id.id_civ_item_user_icon));
                if (item.getAppDetail() != null) {
                    helper.setText(com.torvenix.forum.R.id.id_tv_item_app_content, TextUtils.isEmpty(item.getAppDetail().getFeatures()) ? "" : Html.fromHtml(item.getAppDetail().getFeatures()));
                } else {
                    helper.setText(com.torvenix.forum.R.id.id_tv_item_app_content, "");
                }
            } else {
                helper.setGone(R.id.id_civ_item_user_icon, false);
                if (item.getApp() != null) {
                    helper.setText(com.torvenix.forum.R.id.id_tv_item_app_content, TextUtils.isEmpty(item.getApp().getSummary()) ? "" : Html.fromHtml(item.getApp().getSummary()));
                } else {
                    helper.setText(com.torvenix.forum.R.id.id_tv_item_app_content, "");
                }
            }
        }
        // Every common row ends by binding the download button.
        BmDetailProgressNewButton bmDownloadProgressBar = helper.getView(com.torvenix.forum.R.id.id_bpb_item_down);
        LinearLayout linearLayout = helper.getView(R.id.download_layout);
        bindDownloadButton(helper, bmDownloadProgressBar, item, linearLayout);
    }

    /**
     * Shows the download area only when the entry has both an app and an Android package;
     * otherwise the area is made invisible. Each bind builds a fresh AppInfo from the package,
     * name, icon and start mode. Its download state is then refreshed by DownloadInfoHelper using
     * VirtualAppUtils' install flag, and the button is drawn from it. If helper is null, the mod
     * install check is skipped.
     */
    public void bindDownloadButton(BaseViewHolder helper, BmDetailProgressNewButton bmDownloadProgressBar, final AppInfoEntity item, LinearLayout downloadLayout) {
        if (item.getApp() != null && item.getAndroidPackage() != null) {
            //设置下载UI状态
            downloadLayout.setVisibility(View.VISIBLE);
            // The button style is set on every bind, so recycled buttons always end up with the
            // same style.
            bmDownloadProgressBar.setType("blue");

            final AppInfo appInfo = DownloadHelper.createAppInfo(item.getAndroidPackage(),
                    item.getApp().getName(),
                    item.getApp().getIcon(),item.getApp().getStartMode());
            DownloadInfoHelper.updateAppInfo(mContext, appInfo, VirtualAppUtils.isInstalled(appInfo.getApppackagename()));//设置下载状态

            bmDownloadProgressBar.updateProgress(appInfo.getProgress());
            bmDownloadProgressBar.updateStatus(appInfo);
            if (helper != null) {
                BmRoundCardImageView cardImageView = helper.getView(R.id.img_parent_layout);
                // handleModInstall acts only on the mod page and receives the icon drawable the
                // card currently holds.
                if (cardImageView != null) {
                    handleModInstall(cardImageView.getIconImageView().getDrawable(), appInfo);
                }
            }

            //点击下载按钮开始下载
            bmDownloadProgressBar.setOnButtonListener(new DownloadButtonListener() {
                @Override
                public void onViewClick(View v) {
                    // For status 2, the app must still be installed, either as found by
                    // AppInstallChecker or by VirtualAppUtils. If neither finds it, the user is
                    // told it was uninstalled and the status is reset to 0. A sticky
                    // AppStatusEvent is then posted, so later subscribers also receive it, and no
                    // download starts.
                    if (appInfo.getAppstatus() == 2) {//安装完成
                        boolean isInstall = AppInstallChecker.isInstalled(mContext, appInfo.getApppackagename());
                        boolean modisInstall = VirtualAppUtils.isInstalled(appInfo.getApppackagename());
                        if (!isInstall && !modisInstall) {
                            ToastUtils.show(mContext, "发现您已经卸载该应用，请重新安装");
                            appInfo.setAppstatus(0);
                            EventBus.getDefault().postSticky(new AppStatusEvent(appInfo));
                            return;
                        }
                    }
                    // Downloads need the external-storage write permission. Without it a settings
                    // dialog is shown instead, which casts mContext to Activity; the permission
                    // isn't requested directly here.
                    if (EasyPermissions.hasPermissions(mContext, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {// 已经获取权限，开启下载
                        // 埋点
                        TCAgent.onEvent(mContext, pageName + "-点击下载", item.getApp().getName());
                        // The entry's jump URL is recorded against the package name before the
                        // download starts.
                        JumpRecorder.recordJumpUrl(appInfo.getApppackagename(), item.getJumpUrl());

                        // The button is passed to DownloadHelper along with the AppInfo that was
                        // refreshed at bind time.
                        DownloadHelper.startDownload(mContext, appInfo, bmDownloadProgressBar);
                    } else {
                        // 提示去设置中开启存储权限
                        new AppSettingsDialog.Builder((Activity) mContext,
                                "下载需要请求存储权限，请开启存储权限。"
                        )
                                .setTitle("权限要求")
                                .setPositiveButton(mContext.getString(com.torvenix.basecommonres.R.string.setting))
                                .setNegativeButton(mContext.getString(com.torvenix.basecommonres.R.string.no), null)
                                .setRequestCode(125).build()
                                .show();

                    }
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the row's layout the same with or without a button.
            downloadLayout.setVisibility(View.INVISIBLE);
        }
        // Attaching a no-op listener makes the download area clickable, so a tap on it is handled
        // there and does nothing.
        downloadLayout.setOnClickListener(AppCommonAdapter::onLayoutClicked);
    }



    /**
     * 显示关键词
     *
     * @param keywordsList
     * @param flowKeyword
     */
    private void showKeywords(List<AppKeywordsEntity> keywordsList, FlowLayout flowKeyword) {
        // Returns for a null or empty list, which leaves any earlier keyword views in place.
        // Otherwise the old views are removed first, because rows are recycled, and
        // DrawableConverter builds one view per keyword.
        if (keywordsList == null || keywordsList.size() <= 0) return;
        int size = keywordsList.size();
        flowKeyword.removeAllViews();
        for (int i = 0; i < size; i++) {
            AppKeywordsEntity keyword = keywordsList.get(i);
            flowKeyword.addView(DrawableConverter.createKeywordView(mContext, keyword));
        }
        flowKeyword.setVisibility(View.VISIBLE);

    }

    /**
     * Ignores a null AppInfo and any app without a recorded position. A state of -1 or an app
     * status of 2 rebinds every row. Any other update sends the AppInfo as a payload to the one
     * row, where the payload branch of onBindViewHolder applies it to the button.
     */
    public void refreshAppItem(AppInfo appInfo) {
        if (appInfo==null || !appPositions.containsKey(appInfo.getAppid())) {
            return;
        }
        // Unboxes the position recorded in convert; the containsKey check above ensures there is
        // an entry.
        int position = appPositions.get(appInfo.getAppid());

        if (appInfo.getState() == -1 || appInfo.getAppstatus() == 2) {
            notifyDataSetChanged();
        } else {
            notifyItemChanged(position, appInfo);
        }

    }

    /**
     * Always sends a payload update to the single row, whatever the state, and never triggers a
     * full refresh.
     */
    public void updateAppItem(AppInfo appInfo) {
        if (appInfo==null || !appPositions.containsKey(appInfo.getAppid())) {
            return;
        }
        notifyItemChanged(appPositions.get(appInfo.getAppid()), appInfo);
    }


    /**
     * 跳转到游戏详情
     *
     * @param item
     * @param isGmGame
     * @param isH5Game
     */
    public void jumpToAppDetail(AppInfoEntity item, boolean isGmGame, boolean isH5Game) {
        //埋点
        TCAgent.onEvent(mContext, pageName + "-" + sourceName + "进应用详情", item.getApp().getName());
        // The entry's nested app must be non-null, because every step reads it. The analytics
        // event and this log line carry the page and source names. An empty jump URL on the app
        // leads to the GM, normal or share detail screen, chosen by isGmGame and the shared-app
        // record. Otherwise JumpUtils follows the URL, adding the H5 page marker when isH5Game is
        // set.
        BmLogUtils.info("Tab栏目点击11", pageName + "-" + sourceName + "进应用详情" + item.getApp().getName());
        if (TextUtils.isEmpty(item.getApp().getJumpUrl())) {
            Intent intent;
            if (isGmGame) {//GM游戏
                intent = new Intent(mContext, BmAppGmDetailActivity.class);
            } else if (item.getBiuApp() == null) {//App
                intent = new Intent(mContext, BmAppDetailActivity.class);
            } else { //APP分享
                intent = new Intent(mContext, BmAppShareDetailActivity.class);
            }
            // Every detail screen receives the app id as a string extra named appId.
            intent.putExtra("appId", String.valueOf(item.getApp().getId()));
            mContext.startActivity(intent);
        } else {
            if (isH5Game) {
                JumpUtils.jump(mContext, item.getApp().getJumpUrl(), new String[]{String.valueOf(item.getApp().getId()), "h5_game_page"});
            }else {
                JumpUtils.jump(mContext, item.getApp().getJumpUrl(), new String[]{String.valueOf(item.getApp().getId())});
            }
        }
        // Clicks on entries at data index 0 to 19 are then reported to DataCollector.
        if (getData().indexOf(item) < 20) {
            DataCollector.getInstance().reportAppClick(mContext, sourceName, pageName, String.valueOf(item.getApp().getId()), item.getApp().getName());
        }
    }


    /**
     * Copies up to the first two tags into a new list, then lets DynamicViewHelper fill
     * parentLayout with that many TextViews. Each TextView is styled by applyTagView10 with its
     * tag's index and selection state.
     */
    public void showTagLabels(List<TagsEntity> tagsEntityList, int tagColor, LinearLayout parentLayout) {
        List<TagsEntity> tempList = new ArrayList<>();
        // A list with more than two tags keeps only its first two tags. Lists of one or two
        // tags are shown in full. The caller passes only non-empty lists.
        if (tagsEntityList.size() > 2) {
            // subList(0, 2) keeps the tags at index 0 and 1, so five tags become two.
            tempList.addAll(tagsEntityList.subList(0, 2));
        } else {
            tempList.addAll(tagsEntityList);
        }

        int childSize = tempList.size();
        DynamicViewHelper layoutManager = new DynamicViewHelper();
        layoutManager.addChildViews(mContext, parentLayout, childSize, "android.widget.TextView", (view, viewPosition, selectState) -> applyTagView10(tagColor, tempList, view, viewPosition, selectState));
    }

    /**
     * Selected views get the tag style from DrawableConverter using tagColor. Other views show the
     * trimmed name, or an empty string when the name is null. Their background must be a
     * GradientDrawable; it is recolored to a solid fill with a 2-pixel stroke of the same color,
     * and the text is set white and centered. Exceptions inside the try block are ignored.
     */
    private static void applyTagView10(int tagColor, List<TagsEntity> list, View view, int index, boolean selectState) {
        if (view == null) return;
        if (selectState) {
            DrawableConverter.applyTagStyle(tagColor, list.get(index) , (TextView) view);
        } else {
            TextView textView = (TextView) view;
            textView.setText(list.get(index).getName() != null ? list.get(index).getName().trim() : "");
            GradientDrawable gDrawable = (GradientDrawable) textView.getBackground();
            try {
                gDrawable.setStroke(2, Color.parseColor("#0089FF"));
                gDrawable.setColor(Color.parseColor("#0089FF"));
                textView.setTextColor(Color.parseColor("#FFFFFF"));
                textView.setGravity(Gravity.CENTER);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Every row gets the same type from the tab name: top list 3, share 1, search 4, H5 games 5
     * and H5 search 6. Any other name, and null, use the base class's per-item type.
     */
    @Override
    protected int getDefItemViewType(int position) {
        if ("tabTop".equals(tabName)) {
            return 3;
        } else if ("tabShare".equals(tabName)) {
            return 1;
        } else if ("tabSearch".equals(tabName)) { //搜索
            return 4;
        }else if ("h5Game".equals(tabName)) { //h5游戏
            return 5;
        }else if ("searchH5Game".equals(tabName)) { //搜索h5游戏
            return 6;
        } else {
            return super.getDefItemViewType(position);
        }
    }

    public void handleModInstall(Drawable drawable, AppInfo appInfo) {
        // Returns at once when no page name is set. In the condition below, && binds tighter than
        // ||, so the status part reads: status 0, or status 3 together with mod list id 1.
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        //Mod页中下载完成的模组：发送消息并缓存图标
        if (pageName.equals(mContext.getString(R.string.Select_MOD))
                && "mod".equals(appInfo.getModName())
                && appInfo.getState() == DownloadStatus.SUCCESS
                && (appInfo.getAppstatus() == 0
                || appInfo.getAppstatus() == 3 && appInfo.getModListId() == 1L)) {
            // First posts a message with no payload, then sets the status to 1, so this AppInfo no
            // longer passes the status test. The icon is then cached under the package name in
            // ListAppsActivity's shared cache, and finally a second message carrying the updated
            // AppInfo is posted. Because the cache is filled first, the icon is already there when
            // the second message goes out.
            Message message = new Message();
            message.what = -1000;
            EventBus.getDefault().post(message);
            appInfo.setAppstatus(1);
            Message msgAppStatus = new Message();
            msgAppStatus.what = -3000;
            msgAppStatus.obj = appInfo;
            ListAppsActivity.iconCache.put(appInfo.getApppackagename(), drawable);
            EventBus.getDefault().post(msgAppStatus);
        }
    }

    /**
     * Empty handler; bindDownloadButton attaches it only to make the download area take taps.
     */
    private static void onLayoutClicked(View view) {

    }

}
