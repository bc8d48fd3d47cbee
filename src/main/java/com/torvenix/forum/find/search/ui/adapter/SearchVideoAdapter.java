/*
 * Binds video search results into the same item layout the forum posts use. convert passes each
 * SearchVideoBean to bindVideo, which always shows the video card and hides the image grid,
 * preview text and belongs row. When a video URL is present, it sets the play count, sizes the
 * card with resizeVideoLayout and loads the cover. A tap on the thumb-up checkbox updates the bean
 * locally and sends a praise request with state "1" through the presenter from the constructor.
 * Child views are registered so that their taps reach the host's item child click listener.
 */
package com.torvenix.forum.find.search.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.forum.R;
import com.torvenix.forum.utils.CommonParams;
import com.torvenix.forum.utils.DisplayUtil;
import com.torvenix.forum.utils.LabelViewFactory;
import com.torvenix.forum.bean.PraiseBean;
import com.torvenix.forum.find.search.mvp.contract.SearchVideoContract;
import com.torvenix.forum.find.search.bean.SearchVideoBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

/**
 * 论坛视频数据绑定
 */
public class SearchVideoAdapter extends BaseQuickAdapter<SearchVideoBean, BaseViewHolder> {

    private Context context;

    /**
     * Presenter whose praise method receives each like or unlike from the thumb-up checkbox,
     * together with a callback that only logs the result.
     */
    private SearchVideoContract.Presenter praiseListener;

    public SearchVideoAdapter(Context context, int layoutResId, @Nullable List<SearchVideoBean> data, SearchVideoContract.Presenter listener) {
        super(layoutResId, data);
        this.context = context;
        praiseListener = listener;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void convert(BaseViewHolder helper, SearchVideoBean bean) {
        bindVideo(helper, bean);
    }

    /**
     * 视频的数据绑定
     */
    @SuppressLint("CheckResult")
    protected void bindVideo(final BaseViewHolder holder, final SearchVideoBean bean) {
        // The shared layout is forced into its video form: the labelled header and the video card
        // are shown, and the image grid is hidden.
        holder.getView(R.id.include_user_with_label).setVisibility(View.VISIBLE);
        holder.getView(R.id.include_user_without_label).setVisibility(View.GONE);
        holder.getView(R.id.layout_item_forum_post_image).setVisibility(View.GONE);
        holder.getView(R.id.layout_item_forum_post_video).setVisibility(View.VISIBLE);


        //加载用户头像
        ImageLoader.displayHeadIcon(context, bean.getVideo_head_url(), (ImageView) holder.getView(R.id.civ_post_topic_head_icon));
        //加载用户头像挂件
        if (bean.getHead_frame() != null) {
            ImageLoader.displayImage(context, bean.getHead_frame().getUrl(), (ImageView) holder.getView(R.id.iv_post_topic_head_frame), -1);
        } else {
            ((ImageView) holder.getView(R.id.iv_post_topic_head_frame)).setImageDrawable(null);
        }
        //加载用户标签
        LinearLayout ll_post_topic_label_container = holder.getView(R.id.ll_post_topic_label_container);
        // Labels left in the recycled row are removed before those in title_infos are added; a
        // null list leaves the strip empty.
        ll_post_topic_label_container.removeAllViews();
        if (bean.getTitle_infos() != null) {
            for (SearchVideoBean.TitleInfosBean titleInfos : bean.getTitle_infos()) {
                ll_post_topic_label_container.addView(LabelViewFactory.createLabelView(context, titleInfos.getUrl()));
            }
        }
        //悬赏数量
        if (bean.getBm_dou_num() > 0) {
            // The badge appears only for a positive bm_dou_num, and the explicit GONE stops a
            // recycled row from showing an earlier value.
            holder.getView(R.id.rtv_post_content_reward_number).setVisibility(View.VISIBLE);
            holder.setText(R.id.rtv_post_content_reward_number, context.getResources().getString(R.string.label_bamen_bean, bean.getBm_dou_num()));
        } else {
            holder.getView(R.id.rtv_post_content_reward_number).setVisibility(View.GONE);
        }
        //用户名
        holder.setText(R.id.tv_post_topic_name, bean.getVideo_user_nick());
        //加载发帖时间、
        holder.setText(R.id.tv_post_topic_create_time, DateUtils.formatTime(bean.getCreate_time()));
        //加载帖子名
        holder.setText(R.id.tv_post_title, bean.getTitle());
        //隐藏内容介绍
        holder.getView(R.id.tv_post_content_preview_text).setVisibility(View.GONE);
        //隐藏所属帖子信息
        holder.getView(R.id.tv_post_belongs).setVisibility(View.GONE);
        holder.getView(R.id.iv_post_belongs).setVisibility(View.GONE);
        // With a null video_url, the play count, card size, cover and player click ids are not
        // touched, so those views keep whatever the row last held.
        if (bean.getVideo_url() != null) {  //加载视频
            holder.setText(R.id.tv_post_read_count, bean.getPlay_num() + "次播放");
            // The width and height strings go through NumberUtils.toInt with 300 and 200 as second
            // arguments. A 300 by 200 size is wider than tall, so it takes the landscape branch.
            resizeVideoLayout(context, holder, NumberUtils.toInt(bean.getWidth(), 300), NumberUtils.toInt(bean.getHeight(), 200));
            ImageLoader.displayImage(context, bean.getVideo_cover_img(), ((ImageView) holder.getView(R.id.img_gv_common_item_cover)), -1);
            holder.addOnClickListener(R.id.img_gv_common_item_cover).addOnClickListener(R.id.img_gv_common_item_play).addOnClickListener(R.id.tv_replay).addOnClickListener(R.id.dk_player);
        }
        //点赞数统计
        final CheckBox thumbsBox = holder.getView(R.id.cb_post_thumbs_num);

        thumbsBox.setText(String.valueOf(bean.getLike_num()));
        // Only the string "1" marks the video as liked; anything else, null included, shows the
        // unliked look.
        if ("1".equals(bean.getIs_praise())) {
            thumbsBox.setChecked(true);
            thumbsBox.setTextColor(context.getResources().getColor(R.color.bm_theme_color));
        } else {
            thumbsBox.setChecked(false);
            thumbsBox.setTextColor(context.getResources().getColor(R.color.color_C4C4C4));
        }
        RxView.clicks(holder.getView(R.id.cb_post_thumbs_num)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The CheckBox has already toggled when the click reaches this consumer, so true
                // means the tap just liked the video.
                boolean isUpvote = ((CheckBox) holder.getView(R.id.cb_post_thumbs_num)).isChecked();
                if (isUpvote) {
                    thumbsBox.setTextColor(context.getResources().getColor(R.color.bm_theme_color));
                    // The bean's count and state are changed in place, so a later rebind shows
                    // this tap's result without a server round trip.
                    bean.setLike_num(bean.getLike_num() + 1);
                    thumbsBox.setText(String.valueOf(bean.getLike_num()));
                    bean.setIs_praise("1");
                } else {
                    thumbsBox.setTextColor(context.getResources().getColor(R.color.color_C4C4C4));
                    // Unliking never drops below zero: a count of 3 becomes 2, and 0 stays 0.
                    int upvote_num = bean.getLike_num() - 1 >= 0 ? bean.getLike_num() - 1 : 0;
                    bean.setLike_num(upvote_num);
                    thumbsBox.setText(String.valueOf(bean.getLike_num()));
                    bean.setIs_praise("0");
                }
                Map<String, String> params = CommonParams.create(context);
                // state is "1" here for videos, where the post adapter sends "2"; type carries the
                // action and target_id the video id.
                params.put("state", "1");//"帖子的状态（1:视频，2:帖子)"
                params.put("type", isUpvote ? "1" : "0");//"1点赞，0取消赞"
                params.put("target_id", String.valueOf(bean.getId()));//目标id
                BmLogUtils.e("checkbox", params.get("type"));
                praiseListener.praise(params, new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        // The result is cast to PraiseBean and only logged, so the count shown is
                        // never corrected from the response.
                        handlePraise((PraiseBean) result);
                    }

                    public void handlePraise(PraiseBean data) {
                        BmLogUtils.debug("checkbox", data);
                    }
                });
            }
        });
        TextView tvComment = holder.getView(R.id.tv_post_comment_num);
        tvComment.setText(bean.getComment_num() + "");
        // These ids are delivered through BaseQuickAdapter's item child click listener.
        holder.addOnClickListener(R.id.iv_post_more_point);
        holder.addOnClickListener(R.id.root_layout);
        holder.addOnClickListener(R.id.tv_post_comment_num);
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
        // Both sides come from the screen width minus 16 dp of margin per side. With a 1080 px
        // screen and dp2px returning 48, a landscape or square cover gets a 984 by 551 card, and a
        // portrait cover gets 551 by 984.
        if (coverWidth >= coverHeigth) {//横屏或方形
            params.width = screenWidth - DisplayUtil.dp2px(this.context, 16.0) * 2;
            params.height = (int) (params.width * 0.56);
        } else {//竖屏
            params.height = screenWidth - DisplayUtil.dp2px(this.context, 16.0) * 2;
            params.width = (int) (params.height * 0.56);
        }
        // The cover's layout params object receives the same size as the card.
        imgParams.width = params.width;
        imgParams.height = params.height;
        // Only the card's params are applied with setLayoutParams, which requests a new layout of
        // the card.
        video.setLayoutParams(params);
    }


}
