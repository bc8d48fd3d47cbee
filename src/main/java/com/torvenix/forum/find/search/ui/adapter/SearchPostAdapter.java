/*
 * Binds post search results into list rows. convert hands each SearchPostBean to bindPost, which
 * fills the author header, labels, reward badge, title and preview text. It then shows either a
 * video card or a nine-grid of images: bindVideo and resizeVideoLayout handle the first video when
 * the post has any, and the grid is built from the image list otherwise. A tap on the thumb-up
 * checkbox updates the bean's count and state in place, then sends a praise request through the
 * presenter given to the constructor. Because rows are recycled, every branch explicitly sets
 * visibility, labels and the head frame.
 */
package com.torvenix.forum.find.search.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.image.ImageLoader;
import com.torvenix.chongya.e.c.ResultCallback;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.DateUtils;
import com.pellanix.basecommonlib.utils.NumberUtils;
import com.pellanix.basecommonlib.widget.assninegridview.AssImageInfo;
import com.pellanix.basecommonlib.widget.assninegridview.AssNineGridView;
import com.pellanix.basecommonlib.widget.assninegridview.AssNineGridViewAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.forum.R;
import com.torvenix.forum.utils.CommonParams;
import com.torvenix.forum.utils.DisplayUtil;
import com.torvenix.forum.utils.LabelViewFactory;
import com.torvenix.forum.bean.PraiseBean;
import com.torvenix.forum.find.search.mvp.contract.SearchPostContract;
import com.torvenix.forum.find.search.bean.SearchPostBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 论坛帖子/视频数据绑定
 */
public class SearchPostAdapter extends BaseQuickAdapter<SearchPostBean, BaseViewHolder> {

    /**
     * Context used for image loading, resources, dp conversion and building the request parameters
     * for praise calls.
     */
    private Context context;

    /**
     * Presenter whose praise method is called on every thumb-up tap, with the request map and a
     * result callback.
     */
    private SearchPostContract.Presenter praiseListener;

    public SearchPostAdapter(Context context, int layoutResId, @Nullable List<SearchPostBean> data, SearchPostContract.Presenter listener) {
        super(layoutResId, data);
        this.context = context;
        praiseListener = listener;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void convert(BaseViewHolder helper, SearchPostBean bean) {
        // BaseQuickAdapter calls convert for each row it binds, and the whole row is delegated to
        // bindPost.
        bindPost(helper, bean);
    }

    /**
     * 帖子的数据绑定
     */
    @SuppressLint("CheckResult")
    protected void bindPost(final BaseViewHolder holder, final SearchPostBean bean) {
        // The layout holds two author headers, and only the one with the label strip is shown for
        // posts.
        holder.getView(R.id.include_user_with_label).setVisibility(View.VISIBLE);
        holder.getView(R.id.include_user_without_label).setVisibility(View.GONE);
        //加载用户头像
        ImageLoader.displayHeadIcon(context, bean.getNew_head_url(), (ImageView) holder.getView(R.id.civ_post_topic_head_icon));
        //加载用户头像挂件
        if (bean.getUser_head_frame() != null) {
            ImageLoader.displayImage(context, bean.getUser_head_frame().getUrl(), (ImageView) holder.getView(R.id.iv_post_topic_head_frame), -1);
        } else {
            ((ImageView) holder.getView(R.id.iv_post_topic_head_frame)).setImageDrawable(null);
        }
        //加载用户标签
        LinearLayout ll_post_topic_label_container = holder.getView(R.id.ll_post_topic_label_container);
        // Labels added for an earlier post in this recycled row are removed before this post's
        // labels are appended; with a null label list the strip stays empty.
        ll_post_topic_label_container.removeAllViews();
        if (bean.getList_title_img() != null) {
            for (SearchPostBean.ListTitleImgBean list_title_img : bean.getList_title_img()) {
                ll_post_topic_label_container.addView(LabelViewFactory.createLabelView(context, list_title_img.getUrl()));
            }
        }
        //悬赏数量
        if (bean.getBamen_dou_num() > 0) {
            // The badge shows only for a positive reward count, and zero or less hides it; the
            // explicit GONE keeps a recycled row from showing an earlier post's reward.
            holder.getView(R.id.rtv_post_content_reward_number).setVisibility(View.VISIBLE);
            holder.setText(R.id.rtv_post_content_reward_number, context.getResources().getString(R.string.label_bamen_bean, bean.getBamen_dou_num()));
        } else {
            holder.getView(R.id.rtv_post_content_reward_number).setVisibility(View.GONE);
        }
        //用户名
        holder.setText(R.id.tv_post_topic_name, bean.getUser_nick());
        //加载发帖时间、
        holder.setText(R.id.tv_post_topic_create_time, DateUtils.formatTime(bean.getCreate_time()));
        //加载帖子名
        holder.setText(R.id.tv_post_title, bean.getPost_name());
        //加载所属帖子信息
        holder.getView(R.id.tv_post_belongs).setVisibility(View.GONE);
        holder.getView(R.id.iv_post_belongs).setVisibility(View.GONE);
        //浏览数
        holder.setText(R.id.tv_post_read_count, bean.getBrowse_num() + "次浏览");
        //加载内容介绍
        if (TextUtils.isEmpty(bean.getPost_content_introduction())) {
            holder.getView(R.id.tv_post_content_preview_text).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.tv_post_content_preview_text).setVisibility(View.VISIBLE);
        }
        // The text is set even when the view is hidden, which also replaces any introduction left
        // from an earlier row.
        holder.setText(R.id.tv_post_content_preview_text, bean.getPost_content_introduction());

        // Any non-empty video list wins over images: the video card is shown, the image grid is
        // hidden, and only the first video is used. Otherwise the grid gets one AssImageInfo per
        // entry of list_b_img, or an empty list when that is null.
        if (bean.getList_b_video() != null && bean.getList_b_video().size() > 0) {//加载视频
            holder.getView(R.id.layout_item_forum_post_video).setVisibility(View.VISIBLE);
            holder.getView(R.id.layout_item_forum_post_image).setVisibility(View.GONE);
            bindVideo(holder, bean, R.id.img_gv_common_item_cover, R.id.img_gv_common_item_play, R.id.tv_replay,R.id.dk_player);
        } else {//加载图文
            holder.getView(R.id.layout_item_forum_post_image).setVisibility(View.VISIBLE);
            holder.getView(R.id.layout_item_forum_post_video).setVisibility(View.GONE);
            List<AssImageInfo> assImageInfos = new ArrayList<>();
            if (bean.getList_b_img() != null) {
                for (int x = 0; x < bean.getList_b_img().size(); x++) {
                    AssImageInfo assImageInfo = new AssImageInfo();
                    assImageInfo.setThumbnailUrl(bean.getList_b_img().get(x).getB_img_url());
                    // Each image's width and height strings go through NumberUtils.toInt with 111
                    // as the second argument, and the results are stored as the image view size.
                    assImageInfo.setImageViewWidth(NumberUtils.toInt(bean.getList_b_img().get(x).getWidth(), 111));
                    assImageInfo.setImageViewHeight(NumberUtils.toInt(bean.getList_b_img().get(x).getHeight(), 111));
                    assImageInfos.add(assImageInfo);
                }
            }
            ((AssNineGridView) holder.getView(R.id.angv_post_content_preview_image)).setAdapter(new AssNineGridViewAdapter(context, assImageInfos));
        }
        //浏览量
        holder.setText(R.id.tv_post_read_count, bean.getBrowse_num() + "次浏览");
        //点赞数统计
        final CheckBox thumbsBox = holder.getView(R.id.cb_post_thumbs_num);
        // The checkbox text is the upvote count. Its checked state and colour follow upvote_state,
        // where only the string "1" counts as liked; null or any other value shows the unliked
        // look.
        thumbsBox.setText(String.valueOf(bean.getUpvote_num()));

        if ("1".equals(bean.getUpvote_state())) {
            thumbsBox.setChecked(true);
            thumbsBox.setTextColor(context.getResources().getColor(R.color.bm_theme_color));
        } else {
            thumbsBox.setChecked(false);
            thumbsBox.setTextColor(context.getResources().getColor(R.color.color_C4C4C4));
        }
        // Clicks on the checkbox are observed through RxBinding on the main thread, because the
        // consumer changes view text and colour.
        RxView.clicks(holder.getView(R.id.cb_post_thumbs_num)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // A CheckBox toggles its checked state before its click listener runs, so
                // isChecked here is the state after the tap: true means the user has just liked
                // the post.
                boolean isUpvote = ((CheckBox) holder.getView(R.id.cb_post_thumbs_num)).isChecked();
                if (isUpvote) {
                    thumbsBox.setTextColor(context.getResources().getColor(R.color.bm_theme_color));
                    // The bean is changed in place so that a later rebind of this row shows the
                    // new count and state without waiting for the server.
                    bean.setUpvote_num(bean.getUpvote_num() + 1);
                    thumbsBox.setText(String.valueOf(bean.getUpvote_num()));
                    bean.setUpvote_state("1");
                } else {
                    thumbsBox.setTextColor(context.getResources().getColor(R.color.color_C4C4C4));
                    // Unliking subtracts one but never goes below zero: a count of 5 becomes 4,
                    // and a count of 0 stays 0.
                    int upvote_num = bean.getUpvote_num() - 1 >= 0 ? bean.getUpvote_num() - 1 : 0;
                    bean.setUpvote_num(upvote_num);
                    thumbsBox.setText(String.valueOf(bean.getUpvote_num()));
                    bean.setUpvote_state("0");
                }
                //将点赞/取消状态交给presenter处理
                Map<String, String> params = CommonParams.create(context);
                // The map starts from CommonParams.create and then gets the target kind, the like
                // or unlike action, and the post id.
                params.put("state", "2");//"帖子的状态（1:视频，2:帖子)"
                params.put("type", isUpvote ? "1" : "0");//"1点赞，0取消赞"
                params.put("target_id", String.valueOf(bean.getId()));//目标id
                praiseListener.praise(params, new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        // The result is cast to PraiseBean and only logged, so the count shown
                        // stays the locally computed one; a result of another type would throw
                        // ClassCastException.
                        handlePraise((PraiseBean) result);
                    }

                    public void handlePraise(PraiseBean data) {
                        BmLogUtils.debug("checkbox", data);
                    }
                });
            }
        });
        final TextView tvComment = holder.getView(R.id.tv_post_comment_num);
        tvComment.setText(bean.getComment_num() + "");

        tvComment.setOnClickListener(v -> handleCommentClick(v));

        // The host receives taps on these ids through BaseQuickAdapter's item child click
        // listener, which tells them apart by view id.
        holder.addOnClickListener(R.id.iv_post_more_point);
        holder.addOnClickListener(R.id.root_layout);
        holder.addOnClickListener(R.id.iv_post_content_more_point);
        holder.addOnClickListener(R.id.tv_post_comment_num);
    }


    private static void handleCommentClick(View v) {


    }

    /**
     * 加载视频封面并注册视频区域的点击事件
     */
    private void bindVideo(BaseViewHolder holder, SearchPostBean bean, int imgCover, int imgPlay, int tvReplay,int player) {
        // Only the first entry of list_b_video is read, and bindPost calls this only when that
        // list is non-empty. toInt gets 300 and 200 as its second arguments; a 300 by 200 size is
        // wider than tall, so it takes the landscape branch of resizeVideoLayout.
        resizeVideoLayout(context, holder, NumberUtils.toInt(bean.getList_b_video().get(0).getB_img_width(), 300), NumberUtils.toInt(bean.getList_b_video().get(0).getB_img_height(), 200));
        ImageLoader.displayImage(context, bean.getList_b_video().get(0).getB_img_url(), ((ImageView) holder.getView(imgCover)), -1);
        // The cover, play button, replay text and player view all become child click ids, so the
        // host handles starting and replaying playback.
        holder.addOnClickListener(imgCover).addOnClickListener(imgPlay).addOnClickListener(tvReplay).addOnClickListener(player);
    }


    /**
     * 根据宽高的比例来重新修改视频区域的大小
     * (根据屏幕宽度设置图片宽高固定比例)
     *
     * @param coverWidth  视频封面的宽度
     * @param coverHeigth 视频封面的高度
     */
    public void resizeVideoLayout(Context context, BaseViewHolder holder, int coverWidth, int coverHeigth) {
        int screenWidth = DisplayUtil.getScreenWidth(context);
        DisplayUtil.getScreenHeight(context);
        DisplayUtil.getScreenDensity(this.context);
        DisplayUtil.getScreenWidth(context);
        DisplayUtil.getScreenHeight(context);

        final CardView video = holder.getView(R.id.layout_item_forum_post_video);
        ViewGroup.LayoutParams params = video.getLayoutParams();
        ViewGroup.LayoutParams imgParams = ((ImageView) holder.getView(R.id.img_gv_common_item_cover)).getLayoutParams();
        // The card is fitted to the screen width minus 16 dp on each side. A cover at least as
        // wide as it is tall gets that full width and 0.56 of it as height, and a taller cover
        // swaps the two. Example: a screen width of 1080 with dp2px returning 48 gives 984 wide by
        // 551 tall (984 × 0.56 = 551.04, truncated), or 551 by 984 for a portrait cover.
        if (coverWidth >= coverHeigth) {//横屏或方形
            params.width = screenWidth - DisplayUtil.dp2px(this.context, 16.0) * 2;
            params.height = (int) (params.width * 0.56);
        } else {//竖屏
            params.height = screenWidth - DisplayUtil.dp2px(this.context, 16.0) * 2;
            params.width = (int) (params.height * 0.56);
        }
        // The cover image's layout params object receives the same width and height as the card.
        imgParams.width = params.width;
        imgParams.height = params.height;
        // Setting the params on the card requests a new layout with the computed size.
        video.setLayoutParams(params);
    }
}
