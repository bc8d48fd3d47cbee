/*
 * Feeds a RecyclerView with a forum board: one header row followed by post rows, shown either as
 * full list cards or as compact image-text cards. getItemType and onCreateItemHolder pick the row
 * kind from the model title "topinfo" and the static viewMode. onBindItem then routes each row to
 * the header layout or to bindItem/bindSmallItem, which parse the row's JSON model data into a
 * TopicInfo and fill the holder. Listeners set during binding send upvotes to the
 * OnItemClickListener callback, report video playback to the RefreshableFragment, and open the
 * topic or user screens. setAdapterParams has to be called before the header is created or any row
 * is bound, since it supplies the context, the tracking flag and the upvote callback those paths
 * use.
 */
package com.pellanix.forum.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.basecommonlib.utils.DateUtils;
import com.pellanix.basecommonlib.utils.NumberUtils;
import com.pellanix.basecommonlib.widget.PatternListView;
import com.pellanix.basecommonlib.widget.assninegridview.AssImageInfo;
import com.pellanix.basecommonlib.widget.assninegridview.AssNineGridView;
import com.pellanix.basecommonlib.widget.assninegridview.AssNineGridViewAdapter;
import com.pellanix.forum.constant.ApiCode;
import com.pellanix.forum.http.bean.forum.ForumTempsInfo;
import com.pellanix.forum.http.bean.forum.ForumVideo;
import com.pellanix.forum.http.bean.forum.ForumsInfo;
import com.pellanix.forum.http.bean.forum.TopicInfo;
import com.pellanix.forum.ui.TopicActivity;
import com.pellanix.forum.ui.listener.ForumFilterListener;
import com.pellanix.forum.ui.listener.RefreshableFragment;
import com.pellanix.forum.ui.presenter.impl.OnItemClickListener;
import com.pellanix.forum.ui.section.BForumLayout;
import com.pellanix.forum.utils.AvatarFrameHelper;
import com.pellanix.forum.utils.GsonUtils;
import com.pellanix.forum.widget.MixtureTextView;
import com.pellanix.forum.widget.RotateTextView;
import com.pellanix.forum.widget.recyclerview.core.BaseRecyclerAdapter;
import com.pellanix.forum.widget.recyclerview.core.BaseRecyclerViewHolder;
import com.pellanix.virtual.R;
import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.forum.common.CommonParams;
import com.torvenix.forum.utils.ContentFormatter;
import com.torvenix.forum.user.ui.activity.ForumUserActivity;
import com.torvenix.mediaplayer.dkplayer.videocontroller.StandardVideoController;
import com.tendcloud.tenddata.TCAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Rows are ForumTempsInfo items. The holder type is the shared base so the header can use a plain
 * BaseRecyclerViewHolder while post rows use the two inner holder classes.
 */
public class BoradDetailAdapter extends BaseRecyclerAdapter<ForumTempsInfo, BaseRecyclerViewHolder> {

    public static boolean isImageLoadEnabled;
    /**
     * 切换列表视图 1：列表（默认） 2：图文
     */
    public static int viewMode =  1;

    public static boolean isVideoAutoPlay;


    public static boolean isUpvoteEnabled;
    /**
     * 是否开启跟踪
     */
    private String trackingEnabled;
    private String forumId;
    /**
     * Receives the parameter map built on every thumb click. It is called without a null check, so
     * it must be set before any thumb can be clicked.
     */
    private OnItemClickListener upvoteCallback;
    /**
     * Set only through setAdapterParams, not by the constructor. It is cast to Activity whenever a
     * topic is opened, so it must be an Activity.
     */
    private Context context;
    private String sortOrder;
    private String filterType;
    private String lastTopicId;
    /**
     * Optional. When it is null, reaching the playing state neither marks the topic as playing nor
     * notifies anyone.
     */
    private RefreshableFragment videoListener;
    private ForumFilterListener sortModeListener;


    /**
     * The two arrays pair up by position: the board header layout with type 0, the list-mode post
     * layout with 1, and the image-text post layout with 2, the same numbers getItemType returns.
     * The context reaches the adapter through setAdapterParams.
     */
    public BoradDetailAdapter(Context context) {
        super(new int[]{R.layout.dz_layout_borad_head, R.layout.dz_item_topic, R.layout.dz_item_topic_small},
                new int[]{0, 1, 2});
    }

    /**
     * Stores the collaborators the bind methods read. trackingEnabled is compared with "1" on
     * every click, so it must not be null.
     */
    public void setAdapterParams(Context context, String trackingEnabled, ForumFilterListener sortModeListener, OnItemClickListener upvoteCallback) {
        this.trackingEnabled = trackingEnabled;
        this.context = context;
        this.sortModeListener = sortModeListener;
        this.upvoteCallback = upvoteCallback;
    }

    public void setVideoListener(RefreshableFragment videoListener) {
        this.videoListener = videoListener;
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }



    @Override
    protected BaseRecyclerViewHolder onCreateItemHolder(View itemView, int viewType) {
        // Type 0 gets a header built in code from context, and the inflated itemView is not used.
        // The other types choose the holder class from viewMode, which agrees with the type
        // getItemType reported as long as viewMode did not change in between.
        if (viewType == 0)  {
            BForumLayout boradHeadLayout = new BForumLayout(context);
            return new BaseRecyclerViewHolder(boradHeadLayout);
        } else if (viewMode == 1) {
            return  new ItemViewHolder(itemView);
        } else {
            return new SmallItemViewHolder(itemView);
        }
    }

    /**
     * Assigns the static field, so every instance of the adapter switches modes. Nothing here
     * refreshes the list, and both onCreateItemHolder and onBindItem read the value at the moment
     * they are called.
     */
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    public int getViewMode() {
        return this.viewMode;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onBindItem(BaseRecyclerViewHolder holder, ForumTempsInfo forumTempsInfo, int position, int realPosition) {
        // The header row is recognised by its model title, not by its position. Its model data is
        // parsed as ForumsInfo and handed to the header layout together with the sort-mode
        // listener.
        if (forumTempsInfo.getModelTitle().equals("topinfo")) {
            BForumLayout boradHeadLayout = (BForumLayout) holder.itemView;
            ForumsInfo forumsInfo = GsonUtils.convert(forumTempsInfo.getModelData(),
                    new TypeToken<ForumsInfo>(){}.getType());
            boradHeadLayout.setOnSortModeListener(sortModeListener);
            boradHeadLayout.setAdapterData(forumsInfo);
        } else {
            // Post rows are bound according to the current viewMode, which must match the holder
            // class created for them, because both bind methods cast the holder.
            if (viewMode == 1) bindItem(holder, forumTempsInfo, position);
            else bindSmallItem(holder, forumTempsInfo, position);
        }

    }

    /**
     * 图文切换
     */
    private void bindSmallItem(final BaseRecyclerViewHolder holder, ForumTempsInfo forumTempsInfo, final int position) {
        final SmallItemViewHolder boradSmallItemHolder = (SmallItemViewHolder) holder;
        // The TopicInfo is parsed from the row's model data on each bind. The click handlers below
        // capture this object and update its upvote fields.
        final TopicInfo topicInfo = GsonUtils.convert(forumTempsInfo.getModelData(),
                new TypeToken<TopicInfo>(){}.getType());



        // Checked state and text color are set in both branches on every bind, because the holder
        // may have shown another topic before.
        boradSmallItemHolder.cb_topic_thumbs_num.setText(String.valueOf(topicInfo.upvote_num));
        if ("1".equals(topicInfo.upvote_state)) {
            boradSmallItemHolder.cb_topic_thumbs_num.setChecked(true);
            boradSmallItemHolder.cb_topic_thumbs_num.setTextColor(context.getResources()
                    .getColor(R.color.main_color));
        }else {
            boradSmallItemHolder.cb_topic_thumbs_num.setChecked(false);
            boradSmallItemHolder.cb_topic_thumbs_num.setTextColor(context.getResources()
                    .getColor(com.torvenix.gamevideo.R.color.color_C4C4C4));
        }

        boradSmallItemHolder.tv_small_title.setText(topicInfo.post_name);
        // Restores the content line limit read from the layout before the title check runs, since
        // a recycled holder may still carry the limit of 2 left by an earlier two-line title.
        boradSmallItemHolder.tv_small_content.setMaxLines(boradSmallItemHolder.defaultContentMaxLines);
        // The title's line count is only known after layout, so the check is posted to the title
        // view. For example, a title that wraps to 2 lines caps the content at 2 lines, while a
        // one-line title leaves the default.
        boradSmallItemHolder.tv_small_title.post(() -> {
            if (boradSmallItemHolder.tv_small_title.getLineCount() == 2) {
                boradSmallItemHolder.tv_small_content.setMaxLines(2);
            }
        });
        boradSmallItemHolder.tv_small_content.setText(ContentFormatter.format(
                context, topicInfo.post_content_introduction));
        // A null or empty create_time shows an empty string instead of leaving the previous row's
        // time on screen.
        if (topicInfo.create_time != null && !TextUtils.isEmpty(topicInfo.create_time))
            boradSmallItemHolder.tv_small_time.setText(
                    DateUtils.formatTime(topicInfo.create_time));
        else
            boradSmallItemHolder.tv_small_time.setText("");
        boradSmallItemHolder. tv_small_name.setText(topicInfo.user_nick);
        // browse_num is concatenated with the suffix; for example, 35 gives "35次浏览".
        boradSmallItemHolder.tv_small_browse_count.setText(topicInfo.browse_num + "次浏览");
        // post_comment_num 回复数
        boradSmallItemHolder.tv_post_comment_num.setText(topicInfo.comment_num);

        // A video takes precedence over images: only the first video's cover is shown, along with
        // the play overlay. Otherwise the first image is loaded through loadRoundedImage with 4
        // and bm_default_icon passed. With neither a video nor an image, the picture is hidden.
        if (topicInfo.list_b_video != null && !topicInfo.list_b_video.isEmpty()) {
            boradSmallItemHolder.play_layout.setVisibility(View.VISIBLE);
            boradSmallItemHolder.iv_small_pic.setVisibility(View.VISIBLE);
            ForumVideo b_video = topicInfo.list_b_video.get(0);
            ImageLoader.loadImage(context, b_video.b_img_url, boradSmallItemHolder.iv_small_pic);
        } else {
            boradSmallItemHolder.play_layout.setVisibility(View.GONE);
            if (topicInfo.list_b_img != null && topicInfo.list_b_img.size() > 0) {
                boradSmallItemHolder.iv_small_pic.setVisibility(View.VISIBLE);
                ImageLoader.loadRoundedImage(context, topicInfo.list_b_img.get(0).getImage_url(),
                        boradSmallItemHolder.iv_small_pic, 4, R.drawable.bm_default_icon);
            } else {
                boradSmallItemHolder.iv_small_pic.setVisibility(View.GONE);
            }
        }

        // The click is observed after the CheckBox has already toggled itself, so isChecked gives
        // the new state. Checking adds one to upvote_num; unchecking subtracts one but never goes
        // below 0, so a count of 0 stays 0. For example, 5 followed by a check becomes 6 with
        // upvote_state "1". The request map then carries state "2", type "1" for an upvote or "0"
        // for a removal, and the topic id.
        RxView.clicks(boradSmallItemHolder.cb_topic_thumbs_num).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        boolean ischecked = boradSmallItemHolder.cb_topic_thumbs_num.isChecked();
                        if (ischecked) {
                            boradSmallItemHolder.cb_topic_thumbs_num.setTextColor(context.getResources()
                                    .getColor(R.color.main_color));
                            topicInfo.upvote_num += 1;
                            boradSmallItemHolder.cb_topic_thumbs_num.setText(String.valueOf(topicInfo.upvote_num));
                            topicInfo.upvote_state = "1";
                        } else {
                            boradSmallItemHolder.cb_topic_thumbs_num.setTextColor(context.getResources()
                                    .getColor(com.torvenix.gamevideo.R.color.color_C4C4C4));
                            topicInfo.upvote_num = topicInfo.upvote_num - 1 >= 0 ? topicInfo.upvote_num - 1 : 0;
                            boradSmallItemHolder.cb_topic_thumbs_num.setText(String.valueOf(topicInfo.upvote_num));
                            topicInfo.upvote_state = "0";
                        }
                        Map<String, String> map = CommonParams.getParams(context);
                        map.put("state", "2");
                        map.put("type", ischecked ? "1" : "0");
                        map.put("target_id", topicInfo.id);
                        upvoteCallback.onUpvote(map);
                    }
                });

        // The reward view is tagged with the adapter position passed to this bind.
        boradSmallItemHolder.rtv_reward_number.setTag(position);

        // The reward label appears only when bamen_dou_num is positive, formatted into
        // label_bamen_bean; zero or a negative value hides it.
        if (topicInfo.bamen_dou_num > 0) {
            boradSmallItemHolder.rtv_reward_number.setVisibility(View.VISIBLE);
            boradSmallItemHolder.rtv_reward_number.setText(context.getResources()
                    .getString(R.string.label_bamen_bean, topicInfo.bamen_dou_num));
        } else {
            boradSmallItemHolder.rtv_reward_number.setVisibility(View.GONE);
        }

        // The lock icon is shown only when lock_state equals ApiCode.LOCK_STATE_LOCKED.
        if (!TextUtils.isEmpty(topicInfo.lock_state) && ApiCode.LOCK_STATE_LOCKED.equals(topicInfo.lock_state)) {
            boradSmallItemHolder.iv_icon_lock_post.setVisibility(View.VISIBLE);
        } else {
            boradSmallItemHolder.iv_icon_lock_post.setVisibility(View.GONE);
        }

        // Tapping the row logs an analytics event only when trackingEnabled is "1". It then opens
        // TopicActivity with the topic id and the whole ForumTempsInfo, expecting a result under
        // request code 1001.
        boradSmallItemHolder.item_layout.setOnClickListener(v->{
            if (trackingEnabled.equals("1") ) {
                TCAgent.onEvent(context, "社区-灌水-帖子", topicInfo.post_name);
            }
            Intent intent = new Intent(context, TopicActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("topicId", topicInfo.id);
            bundle.putSerializable("topicInfo", forumTempsInfo);
            intent.putExtras(bundle);
            ((Activity) context).startActivityForResult(intent, 1001);
        });
    }

    /**
     * 列表切换
     */
    @SuppressLint("CheckResult")
    private void bindItem(BaseRecyclerViewHolder holder, ForumTempsInfo forumTempsInfo, int position) {
        final ItemViewHolder boradHolder = (ItemViewHolder) holder;
        final TopicInfo topicInfo = GsonUtils.convert(forumTempsInfo.getModelData(),new TypeToken<TopicInfo>(){}.getType());

        // A new AvatarFrameHelper is built on every bind with the topic and the view, and no
        // reference to it is kept here.
        if(boradHolder.mIv_touxian != null){
            new AvatarFrameHelper(context,topicInfo, boradHolder.mIv_touxian);
        }

        // patternListView is hidden in both branches. When images are present, they go to the
        // nine-grid inside image_container instead.
        if (topicInfo.list_b_img == null || topicInfo.list_b_img.isEmpty()) {
            boradHolder.patternListView.setVisibility(View.GONE);
            boradHolder.image_container.setVisibility(View.GONE);
        } else {
            boradHolder.patternListView.setVisibility(View.GONE);
            boradHolder.image_container.setVisibility(View.VISIBLE);
            final List<AssImageInfo> mAssImageInfoList = new ArrayList<>();
            if (topicInfo.list_b_img != null) {
                // Each image becomes an AssImageInfo holding its URL, plus width and height
                // strings converted by NumberUtils.toInt with 111 passed as the default.
                for (int index = 0; index < topicInfo.list_b_img.size(); index++) {
                    AssImageInfo info = new AssImageInfo();
                    info.setThumbnailUrl(topicInfo.list_b_img.get(index).getImage_url());
                    info.setImageViewWidth(NumberUtils.toInt(topicInfo.list_b_img.get(index).width,111));
                    info.setImageViewHeight(NumberUtils.toInt(topicInfo.list_b_img.get(index).height,111));
                    mAssImageInfoList.add(info);
                }
            }
            // The grid adapter is rebuilt on every bind. Tapping any image opens the topic exactly
            // as tapping the row does, whichever image was selected.
            AssNineGridViewAdapter adapter = new AssNineGridViewAdapter(context, mAssImageInfoList) {

                @Override
                public void onImageItemClick(Context context, AssNineGridView parent, int selectedIndex, List<AssImageInfo> imageInfo) {
                    if (trackingEnabled.equals("1") ) {
                        TCAgent.onEvent(context, "社区-灌水-帖子", topicInfo.post_name);//统计
                    }
                    Intent intent = new Intent(context, TopicActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("topicId", topicInfo.id);
                    bundle.putSerializable("topicInfo", forumTempsInfo);
                    intent.putExtras(bundle);
                    ((Activity) context).startActivityForResult(intent, 1001);
                }
            };
            boradHolder.angv.setAdapter(adapter);
        }
        // Without a video, the player is only hidden. With one, the listener, URL, cover and
        // controller are all set again for this topic.
        if (topicInfo.list_b_video == null || topicInfo.list_b_video.isEmpty()) {
            boradHolder.dk_video_view.setVisibility(View.GONE);
        } else {
            boradHolder.patternListView.setVisibility(View.GONE);
            boradHolder.dk_video_view.setVisibility(View.VISIBLE);
            // Replaces the listener of the topic this holder showed before.
            boradHolder.dk_video_view.setOnVideoViewStateChangeListener(new OnVideoViewStateChangeListener() {
                @Override
                public void onPlayerStateChanged(int playerState) {

                }

                @Override
                public void onPlayStateChanged(int playState) {
                   // Entering the playing state records the start time in whole seconds (for
                   // example, 12,345 ms gives 12), marks the topic as playing and passes it to
                   // videoListener. Every other state clears the playing flag.
                   if (VideoView.STATE_PLAYING == playState) {
                        if (videoListener != null) {
                            topicInfo.isVideoPlaying = true;
                            topicInfo.videoStartTime = System.currentTimeMillis() / 1000;
                            videoListener.onVideoPlay(topicInfo);
                        }
                    } else {
                       topicInfo.isVideoPlaying = false;
                    }
                }
            });
            ForumVideo mForumVideo = topicInfo.list_b_video.get(0);
            String url = mForumVideo.b_video_url;
            int video_play_num = topicInfo.video_play_num;
            // The first video is the one played. Its cover is loaded into the holder's own
            // controller thumb before the controller is attached to the player.
            boradHolder.dk_video_view.setUrl(url);
            ImageLoader.loadImage(context, mForumVideo.b_img_url, boradHolder.videoController
                    .getThumb());
            boradHolder.dk_video_view.setVideoController(boradHolder.videoController);

        }
        boradHolder.user_name.setText(topicInfo.user_nick);
        ImageLoader.loadImageWithPlaceholder(context, topicInfo.new_head_url, boradHolder.head_portrait, R.drawable.bm_default_icon);

        // When there is no head frame, the view is made INVISIBLE rather than GONE, so it keeps
        // its space in the layout.
        if(topicInfo.user_head_frame != null && !TextUtils.isEmpty(topicInfo.user_head_frame.url)){
            ImageLoader.loadImage(context,topicInfo.user_head_frame.url,boradHolder.mIvHeadFrame);
            boradHolder.mIvHeadFrame.setVisibility(View.VISIBLE);
        }else {
            boradHolder.mIvHeadFrame.setVisibility(View.INVISIBLE);
        }


        // A pinned or featured post switches to landlord_title_double, and each badge and its
        // spacer view are shown or hidden independently. For example, top_state "1" with
        // essence_state "0" shows only the pin badge. The deleted badge, for audit_state "4", is
        // handled only inside this branch.
        if (topicInfo.top_state.equals("1") || topicInfo.essence_state.equals("1")) {
            boradHolder.chosen_theme_item_brief.setVisibility(View.GONE);
            boradHolder.landlord_title_double.setVisibility(View.VISIBLE);
            boradHolder.landlord_title_double.setText(topicInfo.post_name);
            if (!TextUtils.isEmpty(topicInfo.essence_state) && topicInfo.essence_state.equals("1")) {// 加精
                boradHolder.mTvEssenceState.setVisibility(View.VISIBLE);
                boradHolder.mTvEssenceBlank.setVisibility(View.VISIBLE);
            } else {
                boradHolder.mTvEssenceState.setVisibility(View.GONE);
                boradHolder.mTvEssenceBlank.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(topicInfo.top_state) && topicInfo.top_state.equals("1")) {//置顶
                boradHolder.mTopState.setVisibility(View.VISIBLE);
                boradHolder.mTvBlank.setVisibility(View.VISIBLE);
            } else {
                boradHolder.mTopState.setVisibility(View.GONE);
                boradHolder.mTvBlank.setVisibility(View.GONE);
            }
            /**
             * 是否被删除  audit_state为4的时候表示删除帖子
             */
            if (!TextUtils.isEmpty(topicInfo.audit_state) && topicInfo.audit_state.equals("4")) {
                boradHolder.mTvDelState.setVisibility(View.VISIBLE);
                boradHolder.mTvDelEmpty.setVisibility(View.VISIBLE);
            } else {
                boradHolder.mTvDelState.setVisibility(View.GONE);
                boradHolder.mTvDelEmpty.setVisibility(View.GONE);
            }
        } else {
            boradHolder.landlord_title_double.setVisibility(View.GONE);
            boradHolder.chosen_theme_item_brief.setVisibility(View.VISIBLE);
            boradHolder.chosen_theme_item_brief.setText(topicInfo.post_name);
        }
        // The intro is shown only when it is not blank after trimming; whitespace alone hides the
        // view.
        if(!TextUtils.isEmpty(topicInfo.post_content_introduction.trim())){
            boradHolder.chosen_theme_item_info.setText(ContentFormatter.format(context,
                    topicInfo.post_content_introduction));
            boradHolder.chosen_theme_item_info.setVisibility(View.VISIBLE);
        }else{
            boradHolder.chosen_theme_item_info.setVisibility(View.GONE);
        }

        if (topicInfo.create_time != null && !TextUtils.isEmpty(topicInfo.create_time))
            boradHolder.chosen_theme_item_times.setText(DateUtils.formatTime(topicInfo.create_time));
        else
            boradHolder.chosen_theme_item_times.setText("");

        // browse_num 浏览数
        boradHolder.mTvBrowseNum.setText(topicInfo.browse_num + "次浏览");
        // post_comment_num 回复数
        boradHolder.mTvCommentNum.setText(topicInfo.comment_num);
        // 赞的个数
        boradHolder.mCbThumb.setText(String.valueOf(topicInfo.upvote_num));
        if ("1".equals(topicInfo.upvote_state)) {
            boradHolder.mCbThumb.setChecked(true);
            boradHolder.mCbThumb.setTextColor(context.getResources().getColor(R.color.main_color));
        }else {
            boradHolder.mCbThumb.setChecked(false);
            boradHolder.mCbThumb.setTextColor(context.getResources().getColor(com.torvenix.gamevideo.R.color.color_C4C4C4));
        }

        // Same thumb behaviour as the compact row: the box has already toggled, the count moves by
        // one and never drops below 0, and the callback gets state "2", type "1" or "0", and the
        // topic id.
        RxView.clicks(boradHolder.mCbThumb)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
            boolean ischecked = boradHolder.mCbThumb.isChecked();
            if (ischecked) {
                boradHolder.mCbThumb.setTextColor(context.getResources().getColor(R.color.main_color));
                topicInfo.upvote_num += 1;
                boradHolder.mCbThumb.setText(String.valueOf(topicInfo.upvote_num));
                topicInfo.upvote_state = "1";
            }else {
                boradHolder.mCbThumb.setTextColor(context.getResources().getColor(com.torvenix.gamevideo.R.color.color_C4C4C4));
                topicInfo.upvote_num = topicInfo.upvote_num - 1 >= 0 ? topicInfo.upvote_num - 1 : 0;
                boradHolder.mCbThumb.setText(String.valueOf(topicInfo.upvote_num));
                topicInfo.upvote_state = "0";
            }
            Map<String, String> map = CommonParams.getParams(context);
            map.put("state", "2");
            map.put("type", ischecked ? "1": "0");
            map.put("target_id", topicInfo.id);
            upvoteCallback.onUpvote(map);
        });


        boradHolder.item_layout.setOnClickListener(v->{
            if (trackingEnabled.equals("1")) {
                TCAgent.onEvent(context, "社区-灌水-帖子", topicInfo.post_name);
            }
            Intent intent = new Intent(context, TopicActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("topicId", topicInfo.id);
            bundle.putSerializable("topicInfo", forumTempsInfo);
            intent.putExtras(bundle);
            ((Activity) context).startActivityForResult(intent, 1001);
        });

        /**
         * 点击局部图片文字可以跳转详情
         */
        boradHolder.patternListView.setOnClickResultlistener( (v) -> {
            if (trackingEnabled.equals("1")) {
                TCAgent.onEvent(context, "社区-灌水-帖子", topicInfo.post_name);
            }
            Intent intent = new Intent(context, TopicActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("topicId", topicInfo.id);
            bundle.putSerializable("topicInfo", forumTempsInfo);
            intent.putExtras(bundle);
            ((Activity) context).startActivityForResult(intent, 1001);
        });
        // The nickname and the avatar both open ForumUserActivity for the post's author id, passed
        // under the extra byUserId.
        boradHolder.user_name.setOnClickListener((v)->{
            context.startActivity(new Intent(context, ForumUserActivity.class).putExtra("byUserId", topicInfo.bamen_user_id));
        });
        boradHolder.head_portrait.setOnClickListener((v)->{
            context.startActivity(new Intent(context, ForumUserActivity.class).putExtra("byUserId", topicInfo.bamen_user_id));
        });
        // Holds the id of the topic bound most recently, which follows bind order rather than list
        // order.
        lastTopicId = topicInfo.id;

        boradHolder.rtvRewardNumber.setTag(position);

        // Same reward and lock rules as in bindSmallItem.
        if (topicInfo.bamen_dou_num > 0) {
            boradHolder.rtvRewardNumber.setVisibility(View.VISIBLE);
            boradHolder.rtvRewardNumber.setText(context.getResources().getString(R.string.label_bamen_bean, topicInfo.bamen_dou_num));
        } else {
            boradHolder.rtvRewardNumber.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(topicInfo.lock_state) && ApiCode.LOCK_STATE_LOCKED.equals(topicInfo.lock_state)) {
            boradHolder.mIvIconLockPost.setVisibility(View.VISIBLE);
        } else {
            boradHolder.mIvIconLockPost.setVisibility(View.GONE);
        }

    }

    @Override
    protected int getItemType(ForumTempsInfo jsInfo, int position) {
        // Must return the same numbers as the constructor's type array and agree with
        // onCreateItemHolder: 0 for the header, then 1 or 2 depending on viewMode at the time of
        // the call.
        if (jsInfo.getModelTitle().equals("topinfo")) return 0; //标记板块首部viewType = 0
        if (viewMode == 1)  return 1; //列表
        else return 2; //图文
    }

    /**
     * Left empty because row taps are handled by the listeners attached in bindItem and
     * bindSmallItem.
     */
    @Override
    protected void onItemClick(View itemView, ForumTempsInfo itemData, int position) {

    }


    /**
     * 帖子项布局(图文)
     */
    class SmallItemViewHolder extends BaseRecyclerViewHolder {

        @BindView(R.id.tv_small_title)
        TextView tv_small_title;
        @BindView(R.id.tv_small_content)
        TextView tv_small_content;
        @BindView(R.id.tv_small_name)
        TextView tv_small_name;
        @BindView(R.id.tv_small_time)
        TextView tv_small_time;
        @BindView(R.id.tv_post_browse_count)
        TextView tv_small_browse_count;
        @BindView(R.id.rtv_reward_number)
        RotateTextView rtv_reward_number;
        @BindView(R.id.iv_small_pic)
        ImageView iv_small_pic;
        @BindView(R.id.play_layout)
        RelativeLayout play_layout;
        @BindView(R.id.cb_topic_thumbs_num)
        CheckBox cb_topic_thumbs_num;
        @BindView(R.id.tv_post_comment_num)
        TextView tv_post_comment_num;
        @BindView(R.id.iv_icon_lock_post)
        ImageView iv_icon_lock_post;
        @BindView(R.id.item_layout)
        LinearLayout item_layout;

        int defaultContentMaxLines;

        public SmallItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // ButterKnife.bind has already filled the fields, which this line depends on. It
            // records the content line limit from the layout so that bindSmallItem can restore it
            // on each bind.
            defaultContentMaxLines = tv_small_content.getMaxLines();

        }

    }

    /**
     * 帖子项布局(列表)
     */
    public class ItemViewHolder extends BaseRecyclerViewHolder {
        @BindView(R.id.tv_user_nick)
        TextView  user_name; // 用户名字
        @BindView(R.id.tv_post_name)
        TextView  chosen_theme_item_brief; // 帖子标题
        @BindView(R.id.tv_post_content_introduction)
        TextView  chosen_theme_item_info; // 帖子帖子内容简介
        @BindView(R.id.tv_create_time)
        TextView  chosen_theme_item_times; // 帖子创建时间

        @BindView(R.id.item_layout)
        LinearLayout item_layout;
        @BindView(R.id.tv_head_icon)
        CircleImageView head_portrait; // 用户头像
        @BindView(R.id.iv_board_touxian)
        LinearLayout mIv_touxian;      //头衔
        @BindView(R.id.tv_list_b_img)//宫格加局部文字内容
        PatternListView patternListView;
        @BindView(R.id.layout_item_forum_post_image)
        LinearLayout image_container;//存放图片九宫格的容器，图片数量不为0时替换默认
        @BindView(R.id.angv_post_content_preview_image)
        AssNineGridView angv;        // 图片九宫格

        @BindView(R.id.dk_player)
        VideoView dk_video_view;

        @BindView(R.id.tv_postname_double)
        MixtureTextView landlord_title_double; // 双标题

        @BindView(R.id.tv_del_state)
        TextView mTvDelState; // 删除状态
        @BindView(R.id.tv_del_empty)
        TextView mTvDelEmpty;
        @BindView(R.id.top_state)
        TextView mTopState;   // 置顶
        @BindView(R.id.tv_blank)
        TextView mTvBlank;  //置顶后面的空格

        @BindView(R.id.essence_state)
        TextView mTvEssenceState;
        @BindView(R.id.essence_blank)
        TextView mTvEssenceBlank;

        @BindView(R.id.rtv_reward_number)
        RotateTextView rtvRewardNumber;
        @BindView(R.id.iv_icon_lock_post)
        ImageView mIvIconLockPost;
        //头像框
        @BindView(R.id.iv_head_frame)
        ImageView mIvHeadFrame;

        @BindView(R.id.tv_post_browse_count)
        TextView mTvBrowseNum;// 浏览人数

        @BindView(R.id.cb_topic_thumbs_num)
        CheckBox mCbThumb;      // 点赞
        @BindView(R.id.tv_post_comment_num)
        TextView mTvCommentNum; // 评论数量

        /**
         * One controller per holder, created once and attached to dk_video_view each time a video
         * topic is bound, so its thumb is reused across topics.
         */
        private StandardVideoController videoController;
        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            videoController = new StandardVideoController(view.getContext());

        }

    }
}
