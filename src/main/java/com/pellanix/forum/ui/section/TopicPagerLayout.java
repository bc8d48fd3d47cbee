/*
 * Shows the head of a forum topic as a vertical layout: the main post body, a horizontal strip of
 * reward-giver avatars, up to three hot replies with their nested sub-replies, and tabs that pick
 * the sort order and whether only the original poster's replies are shown. initView inflates the
 * layout and builds two CommonAdapters over lists this class owns; setRewardList and setHotReplies
 * refill those lists in place and notify. Tab clicks update sortOrder and replyFilter and report
 * both through the TopicCallback, so setOnSortModeListener must be called before the user can tap
 * a tab. Reward, vote, reply and delete actions go to the TopicPresenter, and most handlers first
 * check static flags on TopicActivity and show a toast instead.
 */
package com.pellanix.forum.ui.section;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.adapter.CommonAdapter;
import com.pellanix.basecommonlib.adapter.CommonViewHolder;
import com.pellanix.basecommonlib.adapter.MultiItemAdapter;
import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.basecommonlib.utils.DateUtils;
import com.pellanix.basecommonlib.utils.DensityUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.forum.http.bean.forum.Comment;
import com.pellanix.forum.http.bean.forum.ModelPageInfo;
import com.pellanix.forum.http.bean.forum.RewardRecordinfos;
import com.pellanix.forum.http.bean.forum.TopicInfo;
import com.pellanix.forum.ui.RewardRecordActivity;
import com.pellanix.forum.ui.TopicActivity;
import com.pellanix.forum.ui.listener.TopicCallback;
import com.pellanix.forum.ui.mvp.presenter.TopicPresenter;
import com.pellanix.forum.utils.AvatarFrameHelper;
import com.pellanix.forum.utils.CommentMenu;
import com.pellanix.forum.utils.TopicAdminDialog;
import com.pellanix.forum.widget.CollaspLayout;
import com.pellanix.forum.widget.RichContent;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.activity.user.LoginActivity;
import com.torvenix.downframework.data.entity.AppInfo;
import com.jakewharton.rxbinding2.view.RxView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TopicPagerLayout extends LinearLayout {

    private TextView ascTab;
    private TextView descTab;
    private TextView landlordTab;
    private TextView allRepliesTab;
    private LinearLayout allRepliesLayout;
    private ImageView allRepliesIndicator;
    private LinearLayout landlordLayout;
    private ImageView landlordIndicator;
    private LinearLayout rewardLayout;
    private ImageView rewardButton;
    private TextView rewardCountView;
    private RichContent richContent;
    private CollaspLayout collapsLayout;


    /**
     * Sort order sent with every tab change, either "asc" or "desc"; only the two sort tabs change
     * it.
     */
    private String sortOrder = "asc";
    /**
     * Reply filter sent with every tab change: "0" for all replies, "1" for the original poster
     * only.
     */
    private String replyFilter = "0";

    /**
     * Only the four-argument constructor sets this; with the other constructors it stays null.
     */
    private TopicPresenter presenter;
    /**
     * Taken from the first page's first model in setAdapterData; the reward strip click and the
     * reward button read its id, so they depend on setAdapterData having run with data.
     */
    private TopicInfo topicInfo;
    private String topicId;
    /**
     * Receives filter, sort order and a display label whenever a sort or filter tab is taken.
     */
    private TopicCallback sortModeListener;

    /**
     * Taken from the second page's first model; supplies only the post text, while the media lists
     * come from topicInfo.
     */
    private TopicInfo postInfo;
    /**
     * Makes setAdapterData act on its first call only.
     */
    private boolean dataLoaded = false;
    private Context context;

    /**
     * Backing list of rewardAdapter; it is cleared and refilled in place so the adapter keeps the
     * same reference.
     */
    private ArrayList<RewardRecordinfos> rewardList = new ArrayList<>();
    private CommonAdapter<RewardRecordinfos> rewardAdapter;



    /**
     * Backing list of replyAdapter, holding at most three replies after setHotReplies.
     */
    private ArrayList<Comment> hotReplyList = new ArrayList<>();
    private CommonAdapter<Comment> replyAdapter;
    private LinearLayout godReplyLayout;
    private LinearLayout replyLayout;

    /**
     * Written on every convert call, so it holds the audit result of the reply bound most
     * recently; convert reads it right away to decide delete visibility.
     */
    public boolean replyAudited;

    /**
     * Either "1" or "0", set in setAdapterData from the topic's user_state and sent with the topic
     * reward request.
     */
    private String userStateFlag;

    private String sortLabel;

    public TopicPagerLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }
    public TopicPagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }
    public TopicPagerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * The only constructor that sets topicId and presenter, which the reply menus and reward
     * actions use later.
     */
    public TopicPagerLayout(Context context, String topicId, TopicPresenter listener) {
        super(context);
        this.context = context;
        this.topicId  = topicId;
        this.presenter = listener;
        initView();
    }


    /**
     * Finds all views, gives the reward strip a horizontal list and the hot replies a vertical
     * one, attaches both adapters, then installs the tab and reward button clicks.
     */
    private void initView(){
        inflate(getContext(), R.layout.dz_layout_topic_content1, this);
        descTab = (TextView) findViewById(com.torvenix.forum.R.id.reverse_order);
        landlordTab = (TextView) findViewById(R.id.show_landload_tv);
        allRepliesTab = (TextView) findViewById(R.id.tv_show_all_reply_post);
        rewardCountView = (TextView) findViewById(R.id.tv_reward_num);
        richContent = (RichContent) findViewById(R.id.tv_post_content);
        collapsLayout = (CollaspLayout) findViewById(R.id.collapsLayout);

        rewardButton = (ImageView) findViewById(R.id.iv_bm_reward);
        RecyclerView rewardView = (RecyclerView) findViewById(R.id.topic_test);
        RecyclerView hotReplyView = findViewById(R.id.rv_topic_god_reply);
        godReplyLayout = (LinearLayout) findViewById(R.id.layout_topic_god_reply);
        replyLayout = (LinearLayout) findViewById(R.id.layout_topic_reply);

        ascTab = (TextView) findViewById(R.id.positive_order);
        allRepliesLayout = (LinearLayout) findViewById(R.id.ll_show_all_reply_post);
        allRepliesIndicator = (ImageView) findViewById(R.id.iv_show_all_reply_post_indicator);
        landlordLayout = (LinearLayout) findViewById(R.id.ll_show_landload);
        landlordIndicator = (ImageView) findViewById(R.id.iv_show_landload_indicator);
        rewardLayout = (LinearLayout) findViewById(R.id.ll_reward_num);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rewardView.setLayoutManager(layoutManager);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        hotReplyView.setLayoutManager(layoutManager2);

        // Each reward item shows only the giver's avatar, falling back to the default icon.
        rewardAdapter = new CommonAdapter<RewardRecordinfos>(context, R.layout.dz_item_head_img,
                rewardList) {
            @Override
            protected void convert(CommonViewHolder holder, RewardRecordinfos rewards, int position) {
                CircleImageView rewardHeadPic = (CircleImageView) holder.getView(R.id.hv_item_reward_headphoto);
                ImageLoader.loadWithDefault(TopicPagerLayout.this.context, rewards.new_head_url, rewardHeadPic, R.drawable.bm_default_icon);
            }
        };

        // Tapping any avatar opens the reward record screen for the topic, with reward_type "1"
        // and the author's user id; a muted user gets a toast instead.
        rewardAdapter.setOnItemClickListener(new MultiItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (TopicActivity.isMuted) {
                    ToastUtils.showMessage(context, getContext().getString(R.string.dz_del_post_hint));
                    return;
                }
                Intent intent = new Intent(context, RewardRecordActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("b_foreign_id", topicInfo.id);
                bundle.putString("reward_type", "1");
                bundle.putString("reward_user_id", topicInfo.bamen_user_id);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rewardView.setAdapter(rewardAdapter);
        // Binds one hot reply: counters, author, body, avatar frame, nested sub-replies, and the
        // vote, reply, reward and delete actions.
        replyAdapter = new CommonAdapter<Comment>(context, R.layout.dz_item_topic_replier, hotReplyList) {
            @SuppressLint("CheckResult")
            @Override
            protected void convert(CommonViewHolder holder, final Comment replier, int position) {
                final TextView userNick = (TextView) holder.getView(R.id.tv_user_nick);
                final TextView floor = (TextView) holder.getView(R.id.position);
                TextView createTime = (TextView) holder.getView(R.id.tv_create_time);
                TextView replyCount = (TextView) holder.getView(R.id.tv_comment_num);
                final TextView userState = (TextView) holder.getView(R.id.tv_replier_mysign);
                final TextView digUp = (TextView) holder.getView(R.id.tv_upvote_num);
                RichContent rich = (RichContent) holder.getView(com.torvenix.forum.R.id.content);

                final FrameLayout replyPost = (FrameLayout) holder.getView(R.id.review_reply);
                final FrameLayout vote = (FrameLayout) holder.getView(R.id.vote_dig_up);
                final FrameLayout comment = (FrameLayout) holder.getView(R.id.fl_reward);

                final LinearLayout replyContainer =  (LinearLayout) holder.getView(R.id.reply_container);
                FrameLayout style = (FrameLayout) holder.getView(R.id.item_layout);
                final FrameLayout moreReplySection = (FrameLayout) holder.getView(R.id.more_reply_container);
                final TextView moreReplyText = (TextView) holder.getView(R.id.more_reply);

                final CircleImageView player = (CircleImageView) holder.getView(R.id.tv_head_icon);

                final ImageView digup =  (ImageView) holder.getView(R.id.tv_upvote_num_icon);

                final ImageView gold = (ImageView) holder.getView(R.id.iv_reward);
                LinearLayout panel = (LinearLayout) holder.getView(R.id.iv_board_touxian);
                ImageView del_comment = (ImageView) holder.getView(R.id.iv_del_comment);
                ImageView del_complaint_comment = (ImageView) holder.getView(R.id.iv_del_complaint_comment);
                final ImageView iv_head_frame = (ImageView) holder.getView(R.id.iv_head_frame);

                // An audit_state of "1" or "4" counts as audited; this feeds the delete-icon rule
                // below.
                replyAudited = "1".equals(replier.audit_state) || "4".equals(replier.audit_state);
                // Counts of zero or less show empty text rather than "0"; the upvote count follows
                // the same rule.
                if (replier.comment_num > 0) {
                    replyCount.setText(replier.comment_num + "");
                } else {
                    replyCount.setText("");
                }
                if (replier.upvote_num > 0) {
                    digUp.setText(replier.upvote_num + "");
                } else {
                    digUp.setText("");
                }
                // The label is shown only when user_state is exactly "1"; null, empty or any other
                // value hides it.
                if (replier.user_state != null && !TextUtils.isEmpty(replier.user_state)) {
                    if (TextUtils.equals(replier.user_state, "1")) {
                        userState.setVisibility(View.VISIBLE);
                    } else {
                        userState.setVisibility(View.GONE);
                    }
                } else {
                    userState.setVisibility(View.GONE);
                }
                // The helper is created only for what it does to panel; the instance is not kept.
                new AvatarFrameHelper(TopicPagerLayout.this.context, replier, panel);

                // Hidden by default; it is shown again below only when there are sub-replies and
                // more than two comments.
                moreReplySection.setVisibility(View.GONE);

                rich.setPresenter(presenter);
                rich.setContent(TopicPagerLayout.this.context, replier.comment_user_content, replier.list_b_img, null,replier.list_b_app);

                floor.setText(getContext().getString(R.string.replier_item_floor,replier.floor));
                userNick.setText(replier.user_nick);
                if (replier.create_time != null && !TextUtils.isEmpty(replier.create_time)) {
                    createTime.setText(DateUtils.formatTime(replier.create_time));
                } else {
                    createTime.setText("");
                }
                ImageLoader.loadWithDefault(TopicPagerLayout.this.context, replier.new_head_url, player, R.drawable.bm_default_icon);

                // With no frame url the frame is made INVISIBLE, so it still takes its space and
                // the avatar keeps its position.
                if (replier.user_head_frame != null&&!TextUtils.isEmpty(replier.user_head_frame.url)) {
                    ImageLoader.loadImage(TopicPagerLayout.this.context,replier.user_head_frame.url,iv_head_frame);
                    iv_head_frame.setVisibility(View.VISIBLE);
                }else {
                    iv_head_frame.setVisibility(View.INVISIBLE);
                }

                // Sub-reply rows are rebuilt on each bind; removeAllViews is needed because
                // recycled holders would otherwise keep the rows of an earlier reply.
                if (replier.list_b_reply_comments_size > 0) {

                    replyContainer.removeAllViews();
                    replyContainer.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    // The "all N replies" link appears only above two comments, e.g. comment_num 5
                    // shows it and comment_num 2 hides it.
                    if (replier.comment_num > 2) {
                        moreReplySection.setVisibility(View.VISIBLE);
                        moreReplyText.setText("全部" + replier.comment_num + "条回复");
                    }else{
                        moreReplySection.setVisibility(View.GONE);
                    }
                    // The first row gets a 12dp top and 8dp bottom margin, later rows only the 8dp
                    // bottom margin.
                    for (int i = 0; i < replier.list_b_reply_comments_size; i++) {
                        params =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        if( i == 0){
                            params.bottomMargin= DensityUtils.dp2px(getContext(),8);
                            params.topMargin= DensityUtils.dp2px(getContext(),12);
                        }else{
                            params.bottomMargin= DensityUtils.dp2px(getContext(),8);
                        }

                        // Each sub-reply is a new 12sp TextView in the primary text color.
                        TextView replyContent = new TextView(TopicPagerLayout.this.context);
                        replyContent.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                        replyContent.setLineSpacing(0,1);
                        replyContent.setTextColor(TopicPagerLayout.this.context.getResources().getColor(R.color.primary_text));
                        // With by_type "2" and a non-empty by_user_nick, the line reads "nick : 回复
                        // by_user_nick : content". In every other case it reads "nick : content".
                        // The nicks are escaped; the content is parsed as HTML with the font tags.
                        if ("2".equals(replier.list_b_reply_comments.get(i).by_type)) {
                            if (TextUtils.isEmpty(replier.list_b_reply_comments.get(i).by_user_nick)) {
                                // removeUrlSpans drops any links the HTML parse produced, so the
                                // line keeps its text and grey nick color but has no link spans.
                                replyContent.setText(removeUrlSpans(Html.fromHtml("<font color = #909090>" + TextUtils.htmlEncode(String.valueOf(replier.list_b_reply_comments.get(i).user_nick)) + " : </font>" + replier.list_b_reply_comments.get(i).reply_comments_content)));
                            } else {
                                replyContent.setText(removeUrlSpans(Html.fromHtml("<font color = #909090>" + TextUtils.htmlEncode(String.valueOf(replier.list_b_reply_comments.get(i).user_nick)) + " : </font>回复<font color = #909090>" + TextUtils.htmlEncode(replier.list_b_reply_comments.get(i).by_user_nick) + " : </font>" + replier.list_b_reply_comments.get(i).reply_comments_content)));
                            }
                        } else {
                            replyContent.setText(removeUrlSpans(Html.fromHtml("<font color = #909090>" + TextUtils.htmlEncode(String.valueOf(replier.list_b_reply_comments.get(i).user_nick)) + " : </font>" + replier.list_b_reply_comments.get(i).reply_comments_content)));
                        }


                        replyContainer.addView(replyContent,params);

                        // With more than one sub-reply a 0.5dp grey divider follows every row, the
                        // last one included; e.g. three sub-replies add three rows and three
                        // dividers, one sub-reply adds none.
                        if(replier.list_b_reply_comments_size != 1){
                            View  view = new View(getContext());
                            view.setBackgroundColor(Color.parseColor("#D9D9D9"));

                            replyContainer.addView(view,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(),0.5f)));
                        }
                    }
                } else {
                    replyContainer.setVisibility(View.GONE);
                }

                // The filled icon shows only when upvote_state is "1".
                if (!TextUtils.isEmpty(replier.upvote_state) && "1".equals(replier.upvote_state)){
                    digup.setImageResource(R.drawable.dz_review_commit_up_new_selected);
                }else{
                    digup.setImageResource(R.drawable.dz_review_commit_up_new);
                }
                    // The delete icon shows for board managers, super admins, or users with board
                    // privilege when this reply is audited; everyone else gets it hidden.
                    if(!LoginActivity.isBoardManager && !LoginActivity.isSuperAdmin && !(LoginActivity.hasBoardPrivilege &&replyAudited)){
                    del_comment.setVisibility(View.GONE);
                }else{
                    del_comment.setVisibility(View.VISIBLE);
                }
                // Checks run in order muted, locked, auditing; while the topic is under audit the
                // admin dialog with type "2" opens instead of the comment menu.
                del_comment.setOnClickListener(v-> {

                    if (TopicActivity.isMuted) {
                        ToastUtils.showMessage(getContext(), getContext().getString(R.string.dz_del_post_hint));
                        return;
                    }

                    if (TopicActivity.isTopicLockedState) {
                        ToastUtils.showNotice(TopicPagerLayout.this.context, TopicPagerLayout.this.context.getString(R.string.dz_post_lock_hint));
                        return;
                    }

                    //帖子审核时
                    if (TopicActivity.isTopicAuditing) {
                        new TopicAdminDialog(TopicPagerLayout.this.context, presenter, topicId,"2").show(del_comment);
                        return;
                    }

                    // The delete menu for a normal reply also offers the hot option, seeded with
                    // the reply's current hot_state.
                    CommentMenu deleteMenu = new CommentMenu(TopicPagerLayout.this.context, presenter, replier, "1");
                    deleteMenu.setAnchor(del_comment, 1002);
                    deleteMenu.addHotOption();
                    deleteMenu.setHotState(replier.hot_state);
                    deleteMenu.setConfirmMessage(TopicPagerLayout.this.context.getString(R.string.dz_comment_confirm_del));

                });
                // When the reply's user_state is "1" this icon opens a delete menu with action
                // 2002; otherwise it opens a complaint menu anchored with 1005.
                del_complaint_comment.setOnClickListener(v->{

                    if(TopicActivity.isMuted){
                        ToastUtils.showMessage(TopicPagerLayout.this.context, getContext().getString(R.string.dz_del_post_hint));
                        return;
                    }

                    CommentMenu deleteMenu = new CommentMenu(TopicPagerLayout.this.context, presenter, replier.id, topicId, "0");
                    if(replier.user_state != null && replier.user_state.equals("1"))
                    {
                        deleteMenu.setAnchor(del_complaint_comment, 1002);
                        deleteMenu.setConfirmMessage(TopicPagerLayout.this.context.getString(R.string.dz_comment_confirm_del));
                        deleteMenu.setActionType(2002);
                        deleteMenu.setComment(replier);

                    }else{
                        deleteMenu.setAnchor(del_complaint_comment, 1005);
                        deleteMenu.setTitle("投诉");
                        deleteMenu.setComplaintInfo("1",replier.id,"3");
                    }
                });
                // Taps are throttled to one per second; the count and icon change locally before
                // the presenter is told, so the view updates without waiting for a response.
                RxView.clicks(vote).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
                    if (TopicActivity.isMuted) {
                        ToastUtils.showMessage(TopicPagerLayout.this.context, getContext().getString(R.string.dz_del_post_hint));
                        return;
                    }

                    String imgState = "";
                    // Only "0" counts as not voted; any other state, null included, is treated as
                    // voted. Example: state "0" and 4 votes become state "1" and 5 votes, then
                    // upvoteComment(id, "1") is sent.
                    if ("0".equals(replier.upvote_state)) {
                        imgState = "1";
                        replier.upvote_num++;
                        digup.setImageResource(R.drawable.dz_review_commit_up_new_selected);
                    } else {
                        imgState = "0";
                        replier.upvote_num--;
                        digup.setImageResource(R.drawable.dz_review_commit_up_new);
                    }
                    if (replier.upvote_num > 0) {
                        digUp.setText(replier.upvote_num + "");
                    } else {
                        digUp.setText("");
                    }
                    replier.upvote_state = imgState;

                    presenter.upvoteComment(replier.id, imgState);
                });

                // Opens the reply input with type "2" for this reply's id; the "all replies" link
                // below does the same thing.
                replyPost.setOnClickListener(v-> {
                    if (TopicActivity.isMuted) {
                        ToastUtils.showMessage(TopicPagerLayout.this.context, getContext().getString(R.string.dz_del_post_hint));
                        return;
                    }
                    if (TopicActivity.isTopicLockedState) {
                        ToastUtils.showMessage(TopicPagerLayout.this.context, getContext().getString(R.string.dz_lock_post_hint));
                        return;
                    }

                    presenter.openReply("2", replier.id);
                });

                // Rewards the reply's author with type "2", passing the reply's user_state; unlike
                // the other handlers this one checks presenter for null.
                comment.setOnClickListener(v->{
                    if (TopicActivity.isMuted) {
                        ToastUtils.showMessage(TopicPagerLayout.this.context, getContext().getString(R.string.dz_del_post_hint));
                        return;
                    }

                    if (TopicActivity.isTopicLockedState) {
                        ToastUtils.showMessage(TopicPagerLayout.this.context, getContext().getString(R.string.dz_lock_reword_hint));
                        return;
                    }

                    if (presenter != null) {
                        presenter.reward(replier.id, "2",replier.user_state);
                    }
                });

                moreReplySection.setOnClickListener(v -> {
                    if (TopicActivity.isMuted) {
                        ToastUtils.showMessage(TopicPagerLayout.this.context, getContext().getString(R.string.dz_del_post_hint));
                        return;
                    }
                    if (TopicActivity.isTopicLockedState) {
                        ToastUtils.showMessage(TopicPagerLayout.this.context, getContext().getString(R.string.dz_lock_post_hint));
                        return;
                    }

                    presenter.openReply("2", replier.id);
                });
            }
        };
        hotReplyView.setAdapter(replyAdapter);

        bindFilterClicks();
    }

    /**
     * Sets the default state of ascending order and all replies, then binds the tabs: sort tabs
     * throttle to one tap per two seconds, filter tabs to one per second.
     */
    @SuppressLint("CheckResult")
    private void bindFilterClicks() {
        //默认正序
        ascTab.setSelected(true);
        descTab.setSelected(false);
        landlordTab.setSelected(false);
        //默认全部
        allRepliesTab.setSelected(true);
        allRepliesIndicator.setVisibility(VISIBLE);
        landlordIndicator.setVisibility(GONE);
        RxView.clicks(ascTab).throttleFirst(2, TimeUnit.SECONDS).subscribe(aVoid -> {
            // A tap on the tab that is already selected does nothing, so the callback fires only
            // on an actual change of order.
            if (!ascTab.isSelected()) {
                ascTab.setSelected(true);
                descTab.setSelected(false);

                sortOrder = "asc";
                // Ascending order expands the collapsible content and descending order collapses
                // it, each only when it is not already in that state.
                if(collapsLayout.getcollasp())
                    collapsLayout.setCollaps(false);
                // The label passed on is the Chinese name of the chosen order.
                sortModeListener.onSortModeChanged(replyFilter, sortOrder, "正序");
            }
        });
        RxView.clicks(descTab).throttleFirst(2, TimeUnit.SECONDS).subscribe(aVoid -> {
            if (!descTab.isSelected()) {
                ascTab.setSelected(false);
                descTab.setSelected(true);

                sortOrder = "desc";
                if(!collapsLayout.getcollasp())
                    collapsLayout.setCollaps(true);
                sortModeListener.onSortModeChanged(replyFilter, sortOrder, "倒序");
            }
        });
        /**
         * 只看楼主点击
         */
        RxView.clicks(landlordLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            // Unlike the sort tabs, this fires the callback even when the tab is already selected.
            allRepliesTab.setSelected(false);
            landlordTab.setSelected(true);
            landlordIndicator.setVisibility(VISIBLE);
            allRepliesIndicator.setVisibility(GONE);
            replyFilter = "1";
            sortModeListener.onSortModeChanged(replyFilter, sortOrder, "只看楼主");
        });
        /**
         * 全部点击
         */
        RxView.clicks(allRepliesLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            // Also fires on every tap, resetting the filter to "0".
            allRepliesTab.setSelected(true);
            landlordTab.setSelected(false);
            landlordIndicator.setVisibility(GONE);
            allRepliesIndicator.setVisibility(VISIBLE);
            replyFilter = "0";
            sortModeListener.onSortModeChanged(replyFilter, sortOrder, "全部");
        });
        // Rewards the topic itself with type "1"; it reads topicInfo and userStateFlag, so it
        // relies on setAdapterData having run.
        RxView.clicks(rewardButton).throttleFirst(2, TimeUnit.SECONDS).subscribe(aVoid -> {

            if(TopicActivity.isMuted){
                ToastUtils.showMessage(context, getContext().getString(R.string.dz_del_post_hint));
                return;
            }
            presenter.reward(topicInfo.id, "1",userStateFlag);
        });
    }

    /**
     * Acts only on the first call; dataLoaded is set even when list is null, so a null first call
     * leaves the post empty for good. The list needs at least two pages, each with a first model.
     */
    public void setAdapterData(List<ModelPageInfo> list){
        if(!dataLoaded){
            dataLoaded = true;
            if(list != null){
                topicInfo = list.get(0).model_data_list.get(0);
                postInfo = list.get(1).model_data_list.get(0);

                richContent.setPresenter(presenter);
                // Post text comes from postInfo while images, video, apps and play count come from
                // topicInfo.
                richContent.setContent(context, postInfo.post_content, topicInfo.list_b_img, topicInfo.list_b_video, topicInfo.list_b_app,topicInfo.video_play_num);
                // user_state "1" gives "1"; null, empty or any other value gives "0".
                if (topicInfo.user_state != null && !TextUtils.isEmpty(topicInfo.user_state)) {
                    if (topicInfo.user_state.equals("1")) {
                        userStateFlag = "1";
                    } else {
                        userStateFlag = "0";
                    }
                } else {
                    userStateFlag = "0";
                }
            }
        }
    }

    /**
     * Must be set before any tab is tapped, since the tab handlers call it directly.
     */
    public void setOnSortModeListener(TopicCallback l){
        sortModeListener = l;
    }

    /**
     * Forces the collapsible content into its collapsed state.
     */
    public void setCollapsLayout() {
        collapsLayout.setCollaps(true);
    }

    public View getRich2(){
        return richContent;
    }
    public void setAppInfo(AppInfo info) {
        richContent.updateAppInfo(info);

    }

    public ImageView getRewardButton() {
        return rewardButton;
    }

    /**
     * Replaces the whole strip: the list is cleared, given every new entry, and the adapter is
     * told to redraw.
     */
    public void setRewardList(ArrayList<RewardRecordinfos> list) {
        rewardList.clear();
        rewardList.addAll(list);
        //将生成元素添加到adapter里，通知Adapter更新数据
        rewardAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the count only for a positive num; e.g. 3 shows "3人打赏". A later call with 0 does not
     * hide a count that is already shown.
     */
    public void setRewardCount(int num) {


            if (rewardLayout != null && num > 0) {
                rewardLayout.setVisibility(VISIBLE);
                rewardCountView.setText(num + "人打赏");
            }

    }

    /**
     * Always makes the hot-reply section visible and keeps at most the first three entries; e.g.
     * five replies keep indices 0 to 2.
     */
    public void setHotReplies(ArrayList<Comment> list) {

        godReplyLayout.setVisibility(VISIBLE);

        hotReplyList.clear();
        if (list.size() > 3) {
            hotReplyList.addAll(list.subList(0,3));
        } else {
            hotReplyList.addAll(list);
        }
        //将生成元素添加到adapter里，通知Adapter更新数据
        replyAdapter.notifyDataSetChanged();
    }

    /**
     * Hides the section when board_id is "1001" or no hot replies are held; it never makes it
     * visible, only setHotReplies does.
     */
    public void updateGodReplyVisibility(String board_id) {
        if("1001".equals(board_id) || hotReplyList.isEmpty()){
            godReplyLayout.setVisibility(GONE);
        }
    }

    /**
     * Hides the reply area only when the text equals the no-replies string exactly; any other
     * text, null included, shows it.
     */
    public void setLayoutTopicReplyVisibility(String noReplies) {

        if("暂无回帖".equals(noReplies)){
            replyLayout.setVisibility(GONE);
        }else{
            replyLayout.setVisibility(VISIBLE);
        }

    }

    /**
     * 移除string中的地址
     */
    private SpannableStringBuilder removeUrlSpans(Spanned stringBuffer){
        // Copies the spanned text into a mutable builder, then removes every URLSpan over its
        // whole length; other spans such as the font colors stay.
        SpannableStringBuilder style=new SpannableStringBuilder(stringBuffer);
        int end=style.length();
        URLSpan[] urlSpans = style.getSpans(0, end, URLSpan.class);
        //循环遍历并移除
        if (urlSpans != null && urlSpans.length > 0) {
            for (int i = 0; i < urlSpans.length; i++) {
                URLSpan urlSpan = urlSpans[i];
                int urlSpanStart = style.getSpanStart(urlSpan);
                int urlSpanEnd = style.getSpanEnd(urlSpan);
                int urlSpanFlags = style.getSpanFlags(urlSpan);
                style.removeSpan(urlSpan);
            }
        }
        return style;
    }
}
