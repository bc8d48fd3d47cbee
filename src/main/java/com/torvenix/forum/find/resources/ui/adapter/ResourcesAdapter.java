/*
 * Binds each post row of the resources feed: convert casts the item and hands it to bindPostItem,
 * which fills the title, author, time, reward badge, text preview, media, counts and like
 * checkbox. Posts with a video take the video path (bindVideo, then adjustVideoLayout, which sizes
 * the card from the video's proportions). Other posts get a nine-grid of images. The like checkbox
 * updates the bound item in place and sends a like or unlike request through the presenter given
 * to the constructor, so that presenter must be set before any row is clicked.
 */
package com.torvenix.forum.find.resources.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellanix.basecommonlib.image.ImageLoader;
import com.torvenix.chongya.e.c.ResultCallback;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.DateUtils;
import com.pellanix.basecommonlib.utils.DensityUtils;
import com.pellanix.basecommonlib.utils.NumberUtils;
import com.pellanix.basecommonlib.widget.assninegridview.AssImageInfo;
import com.pellanix.basecommonlib.widget.assninegridview.AssNineGridView;
import com.pellanix.basecommonlib.widget.assninegridview.AssNineGridViewAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.forum.R;
import com.torvenix.forum.utils.CommonParams;
import com.torvenix.forum.utils.ContentFormatter;
import com.torvenix.forum.utils.DisplayUtil;
import com.torvenix.forum.bean.PraiseBean;
import com.torvenix.forum.find.resources.mvp.ResourcesContract;
import com.torvenix.forum.find.resources.bean.ResourcesBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 资源页帖子列表适配器
 */
public class ResourcesAdapter extends BaseQuickAdapter {
    /**
     * 上下文
     */
    private Context context;
    /**
     * Receives the like and unlike parameter maps built in the checkbox click handler; its
     * callback result is only logged.
     */
    private ResourcesContract.Presenter praisePresenter;


    /**
     * Each row item is cast to SelectedPostListBean, so the list must hold only that type or
     * binding throws ClassCastException.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindPostItem(helper, (ResourcesBean.SelectedPostListBean) item);
    }

    /**
     * The context is kept for resources, image loading and screen measurement, and the presenter
     * is kept for like requests.
     */
    public ResourcesAdapter(Context context, int layoutResId, @Nullable List data, ResourcesContract.Presenter praisePresenter) {
        super(layoutResId, data);
        this.context = context;
        this.praisePresenter = praisePresenter;
    }

    /**
     * 处理帖子布局
     */
    @SuppressLint("CheckResult")
    protected void bindPostItem(BaseViewHolder holder, ResourcesBean.SelectedPostListBean item) {
        // Rows are recycled, so every bind sets both headers' visibility again: the labelled one
        // is hidden and the unlabelled one is shown.
        holder.getView(R.id.include_user_with_label).setVisibility(View.GONE);
        holder.getView(R.id.include_user_without_label).setVisibility(View.VISIBLE);

        // A null or empty title writes "" so a recycled row does not keep the previous post's
        // title; for example "A\tB\n" becomes "AB".
        if (!TextUtils.isEmpty(item.getPost_name())) {
            //去除标题中的制表符和换行符
            holder.setText(R.id.tv_post_title, item.getPost_name().replaceAll("[\\t\\n\\r]", ""));
        } else {
            holder.setText(R.id.tv_post_title, "");
        }
        // Padding is set again on each bind, giving the title an 8dp top gap above the header.
        holder.getView(R.id.tv_post_title).setPadding(0, DensityUtils.dp2px(8.0F), 0, 0);
        ImageLoader.loadHeadImage(context, item.getNew_head_url(), (ImageView) holder.getView(R.id.civ_post_content_head_icon));
        holder.setText(R.id.tv_post_content_name, item.getUser_nick());

        // Without a create time the field is cleared rather than left with stale text.
        if (!TextUtils.isEmpty(item.getCreate_time())) {
            holder.setText(R.id.tv_post_content_create_time, DateUtils.formatTime(item.getCreate_time()));
        } else {
            holder.setText(R.id.tv_post_content_create_time, "");
        }

        // The badge appears only for a count above zero; zero or a negative count hides it.
        if (item.getBamen_dou_num() > 0) {
            holder.getView(R.id.rtv_post_content_reward_number).setVisibility(View.VISIBLE);
            holder.setText(R.id.rtv_post_content_reward_number, context.getResources().getString(R.string.label_bamen_bean, item.getBamen_dou_num()));
        } else {
            holder.getView(R.id.rtv_post_content_reward_number).setVisibility(View.GONE);
        }
        // The preview text goes through ContentFormatter before display, and the view is hidden
        // when there is no introduction.
        if (TextUtils.isEmpty(item.getPost_content_introduction())) {
            holder.getView(R.id.tv_post_content_preview_text).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.tv_post_content_preview_text).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_post_content_preview_text, ContentFormatter.format(context, item.getPost_content_introduction()));
        }
        // A non-empty video list takes precedence over images, and only its first entry is used by
        // bindVideo.
        if (item.getList_b_video() != null && item.getList_b_video().size() > 0) {
            holder.getView(R.id.layout_item_forum_post_image).setVisibility(View.GONE);
            holder.getView(R.id.layout_item_forum_post_video).setVisibility(View.VISIBLE);
            bindVideo(holder, item, R.id.img_gv_common_item_cover, R.id.img_gv_common_item_play, R.id.tv_replay, R.id.dk_player);
        } else {
            //图片的处理
            holder.getView(R.id.layout_item_forum_post_image).setVisibility(View.VISIBLE);
            holder.getView(R.id.layout_item_forum_post_video).setVisibility(View.GONE);
            // A null image list gives an empty list, so the grid still gets an adapter and drops
            // old images.
            List<AssImageInfo> list = new ArrayList<>();
            if (item.getList_b_img() != null) {
                for (int i = 0; i < item.getList_b_img().size(); i++) {
                    AssImageInfo newImage = new AssImageInfo();
                    newImage.setThumbnailUrl(item.getList_b_img().get(i).getB_img_url());
                    // Width and height arrive as strings and are parsed with 111 passed as the
                    // second argument to parseInt.
                    newImage.setImageViewWidth(NumberUtils.parseInt(item.getList_b_img().get(i).getWidth(), 111));
                    newImage.setImageViewHeight(NumberUtils.parseInt(item.getList_b_img().get(i).getHeight(), 111));
                    list.add(newImage);
                }
            }
            AssNineGridView assNineGridView = (AssNineGridView) holder.getView(R.id.angv_post_content_preview_image);
            // A fresh adapter is set on every bind. Tapping any image opens the topic page with
            // the post id as a string, and the tapped index is ignored.
            assNineGridView.setAdapter(new AssNineGridViewAdapter(context, list) {
                @Override
                public void onImageItemClick(Context context, AssNineGridView nineGridView, int index, List<AssImageInfo> imageInfo) {
                    Bundle bundle = new Bundle();
                    bundle.putString("topicId", String.valueOf(item.getId()));
                    ARouter.getInstance().build("/ui/TopicActivity").with(bundle).navigation();
                }
            });
        }

        holder.setText(R.id.tv_post_read_count, item.getBrowse_num() + "次浏览");
        holder.setText(R.id.tv_post_belongs, item.getB_forum_name());
        ImageLoader.loadImage(context, item.getB_forum_head_img_url(), (ImageView) holder.getView(R.id.iv_post_belongs), R.mipmap.ic_post_belongs_default);

        // The checkbox state comes from the item on every bind, because a recycled view may still
        // show another post's state.
        CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_post_thumbs_num);

        checkBox.setText(String.valueOf(item.getUpvote_num()));
        // Only the exact string "1" counts as liked, so any other value, including null, shows the
        // unchecked colour.
        if ("1".equals(item.getUpvote_state())) {
            checkBox.setChecked(true);
            checkBox.setTextColor(context.getResources().getColor(R.color.bm_theme_color));
        } else {
            checkBox.setChecked(false);
            checkBox.setTextColor(context.getResources().getColor(R.color.color_C4C4C4));
        }
        // The CheckBox toggles its checked state before click listeners run, so the handler sees
        // the state after the tap. A new subscription is made on each bind of this view.
        com.jakewharton.rxbinding2.view.RxView.clicks(holder.getView(R.id.cb_post_thumbs_num))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The count and state are changed in the item before the request is sent,
                        // so the list keeps the new value when the row is bound again.
                        boolean isCheck = ((CheckBox) holder.getView(R.id.cb_post_thumbs_num)).isChecked();
                        if (isCheck) {
                            //选中
                            checkBox.setTextColor(context.getResources().getColor(R.color.bm_theme_color));
                            item.setUpvote_num(item.getUpvote_num() + 1);
                            checkBox.setText(String.valueOf(item.getUpvote_num()));
                            item.setUpvote_state("1");
                        } else {
                            //未选中
                            checkBox.setTextColor(context.getResources().getColor(R.color.color_C4C4C4));
                            // The count is clamped at zero: 5 becomes 4, and 0 stays 0.
                            item.setUpvote_num(item.getUpvote_num() - 1 >= 0 ? item.getUpvote_num() - 1 : 0);
                            checkBox.setText(String.valueOf(item.getUpvote_num()));
                            item.setUpvote_state("0");
                        }
                        // Common parameters are extended with state "2", type (1 like, 0 cancel)
                        // and the post id as target_id.
                        Map map = CommonParams.getParams(context);
                        map.put("state", "2");
                        map.put("type", isCheck ? "1" : "0"); //1点赞 0 取消点赞
                        map.put("target_id", String.valueOf(item.getId()));
                        BmLogUtils.e("checkbox", map.get("type"));
                        // The callback only logs the returned PraiseBean and does not change the
                        // count set above.
                        praisePresenter.praise(map, new ResultCallback() {
                            @Override
                            public void onResult(Object bean) {
                                logPraise((PraiseBean) bean);
                            }

                            public void logPraise(PraiseBean praiseBean) {
                                BmLogUtils.debug("checkBox", praiseBean);
                            }
                        });

                    }
                });

        ((TextView) holder.getView(R.id.tv_post_comment_num)).setText(String.valueOf(item.getComment_num()));
        //设置子控件点击事件
        holder.addOnClickListener(R.id.root_layout);
        // Child clicks go through BaseQuickAdapter's child click listener, so the screen that owns
        // this adapter decides what each view does.
        holder.addOnClickListener(R.id.iv_post_content_more_point);
        holder.addOnClickListener(R.id.iv_post_belongs);
        holder.addOnClickListener(R.id.tv_post_belongs);
    }

    /**
     * 设置视频。
     */
    private void bindVideo(BaseViewHolder helper, ResourcesBean.SelectedPostListBean item, int videoCoverViewId, int playButtonViewId, int replayTextViewId, int playerViewId) {
        // The card is sized from the first video's cover dimensions, parsed with 300 and 200 as
        // the fallback arguments. A 300×200 cover counts as landscape.
        adjustVideoLayout(this.context, helper, NumberUtils.parseInt(item.getList_b_video().get(0).getB_img_width(), 300), NumberUtils.parseInt(item.getList_b_video().get(0).getB_img_height(), 200));
        // The cover image is loaded with -1 passed as the placeholder argument.
        ImageLoader.loadImage(context, item.getList_b_video().get(0).getB_img_url(), (ImageView) helper.getView(videoCoverViewId), -1);
        // The cover, play button, replay text and player each report child clicks, so the owning
        // screen handles playback.
        helper.addOnClickListener(videoCoverViewId)
                .addOnClickListener(playButtonViewId)
                .addOnClickListener(replayTextViewId)
                .addOnClickListener(playerViewId);
    }

    /**
     * Landscape or square videos span the screen width minus 16dp on each side, with height at
     * 0.56 of that. Portrait videos swap the two. Example: a 1080px screen at 3x density gives
     * 1080 − 96 = 984, so landscape is 984×551 and portrait is 551×984.
     */
    public void adjustVideoLayout(Context context, BaseViewHolder helper, int videoWidth, int videoHeight) {
        int windowsWidth = DisplayUtil.getScreenWidth(context);
        int statusHeight = DisplayUtil.getStatusBarHeight(context);
        int activityHeight = DisplayUtil.getActivityHeight(this.context);
        float height = DisplayUtil.getScreenWidth(context);
        float width = DisplayUtil.getStatusBarHeight(context);
        CardView cardView = helper.getView(R.id.layout_item_forum_post_video);
        ViewGroup.LayoutParams param = cardView.getLayoutParams();

        ImageView videoView = helper.getView(R.id.img_gv_common_item_cover);
        ViewGroup.LayoutParams videoParam = videoView.getLayoutParams();

        if (videoWidth >= videoHeight) {
            param.width = windowsWidth - DisplayUtil.dp2px(this.context, 16.0) * 2;
            param.height = (int) (param.width * 0.56);
        } else {
            param.height = windowsWidth - DisplayUtil.dp2px(this.context, 16.0) * 2;
            param.width = (int) (param.height * 0.56);
        }
        // The cover's layout params object is changed in place to the card's size, and the card's
        // params are then applied with setLayoutParams.
        videoParam.width = param.width;
        videoParam.height = param.height;
        cardView.setLayoutParams(param);
    }
}
