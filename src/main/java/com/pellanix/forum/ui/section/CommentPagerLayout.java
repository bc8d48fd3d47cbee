/*
 * Shows a comment as a page header and turns taps on it into navigation and presenter calls.
 * setAdapterData fills the author, floor, time, rich content, head frame, badges, vote state and
 * delete control from a CommentInfo. Votes, app taps and admin or delete actions go to the
 * CommentPresenter given by the four-argument constructor or by setCommentSource. Sort tab changes
 * go to the CommentView given by setOnSortModeListener. The current Comment is kept as shared
 * state: the vote handler changes its upvote fields, and the next setAdapterData copies those
 * fields onto the incoming data.
 */
package com.pellanix.forum.ui.section;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.common.ContextUtils;
import com.pellanix.basecommonlib.common.ImageLoader;
import com.pellanix.basecommonlib.dialog.RealAuthenticationNewDialog;
import com.pellanix.basecommonlib.utils.DateUtils;
import com.pellanix.forum.http.bean.forum.Comment;
import com.pellanix.forum.http.bean.forum.CommentInfo;
import com.pellanix.forum.ui.TopicActivity;
import com.pellanix.forum.ui.contract.CommentView;
import com.pellanix.forum.ui.presenter.impl.CommentPresenter;
import com.pellanix.forum.utils.AvatarFrameHelper;
import com.pellanix.forum.utils.CommentMenu;
import com.pellanix.forum.utils.TopicAdminDialog;
import com.pellanix.forum.widget.RichContent;
import com.pellanix.virtual.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.mvp.ui.activity.user.LoginActivity;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.forum.user.ui.activity.ForumUserActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class CommentPagerLayout extends LinearLayout {
    private RelativeLayout headInfoContainer;
    private ImageView rewardIcon;
    private LinearLayout boardBadgeContainer;
    private TextView ownerMark;
    private TextView topicName;
    private TextView replierName;
    private TextView floorPosition;
    private TextView replyTimeView;
    private RichContent contentView;
    private TextView replierCountView;
    private FrameLayout voteDigUp;
    private TextView positiveOrderView;
    private TextView reverseOrderView;
    private CircleImageView headPortrait;
    private TextView voteCountView;

    private ImageView voteIcon;

    private Comment comment;

    private String sourceId;

    /**
     * Set by setAdapterData: true only when audit_state is "1" or "4". It decides both who sees
     * the delete icon and which menu the icon opens.
     */
    public boolean auditPassed;

    private LinearLayout bindAppContainer;

    private ImageView deleteIcon;

    /**
     * When true, a tap on the app container opens the comment's post in TopicActivity. When false,
     * the tap goes to the presenter.
     */
    private boolean hasTopicLink;

    private ImageView headFrameIcon;

    private CommentPresenter actionListener;

    /**
     * "asc" or "desc". It tracks which sort tab is selected and is passed to the sort listener.
     */
    private String sortOrder = "asc";

    private CommentView sortListener;

    private Context context;

    public CommentPagerLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public CommentPagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public CommentPagerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * The only constructor that sets the presenter. Views built with the other constructors need
     * setCommentSource before any vote, app or delete tap.
     */
    public CommentPagerLayout(Context context, String sourceId, CommentPresenter actionListener) {
        super(context);
        this.context = context;
        this.sourceId = sourceId;
        this.actionListener = actionListener;
        initViews();
    }

    /**
     * Replaces the presenter used by the click handlers registered later or already registered,
     * because those handlers read the field each time they run.
     */
    public void setCommentSource(String sourceId, CommentPresenter actionListener) {
        this.sourceId = sourceId;
        this.actionListener = actionListener;
    }

    private void initViews() {
        inflate(getContext(), R.layout.dz_layout_comment_head, this);
        rewardIcon = (ImageView) findViewById(R.id.iv_reward);
        headInfoContainer = (RelativeLayout) findViewById(R.id.rl_head_info_container);
        boardBadgeContainer = (LinearLayout) findViewById(R.id.iv_board_touxian);
        ownerMark = (TextView) findViewById(R.id.owner_mark);
        topicName = (TextView) findViewById(R.id.topic_name);
        replierName = (TextView) findViewById(R.id.replier_name);
        floorPosition = (TextView) findViewById(R.id.position);
        replyTimeView = (TextView) findViewById(R.id.replier_reply_time);
        contentView = (RichContent) findViewById(R.id.comment_user_content);
        replierCountView = (TextView) findViewById(R.id.comment_replier_count);
        voteDigUp = (FrameLayout) findViewById(R.id.vote_dig_up);

        voteIcon = (ImageView) findViewById(R.id.vote_dig_up_icon);

        positiveOrderView = (TextView) findViewById(R.id.positive_order);
        reverseOrderView = (TextView) findViewById(com.torvenix.forum.R.id.reverse_order);
        headPortrait = (CircleImageView) findViewById(R.id.head_portrait);
        voteCountView = (TextView) findViewById(R.id.vote_dig_up_count);

        bindAppContainer = (LinearLayout) findViewById(R.id.bind_app_container);
        deleteIcon = (ImageView) findViewById(R.id.iv_del_comment);
        headFrameIcon = (ImageView) findViewById(R.id.iv_head_frame);
        setupListeners();
    }

    @SuppressLint("CheckResult")
    private void setupListeners() {

        // Ascending order starts selected, matching the starting sortOrder of "asc".
        positiveOrderView.setSelected(true);
        reverseOrderView.setSelected(false);

        bindAppContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the comment and the flag at tap time, so it follows the latest
                // setAdapterData call.
                if( hasTopicLink ){
                    Intent intent = new Intent(context, TopicActivity.class);
                    intent.putExtra("topicId", comment.b_post_id);
                    context.startActivity(intent);
                }else {
                    actionListener.onAppContainerClick();
                }
            }
        });

        // Sort tabs are throttled to one click every three seconds. A tap on the tab that is
        // already selected reports nothing.
        RxView.clicks(positiveOrderView)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        if (!positiveOrderView.isSelected()) {
                            positiveOrderView.setSelected(true);
                            reverseOrderView.setSelected(false);
                            sortOrder = "asc";
                            sortListener.onSortOrderChanged(sortOrder, "正序");
                        }
                    }
                });

        RxView.clicks(reverseOrderView)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        if (!reverseOrderView.isSelected()) {
                            positiveOrderView.setSelected(false);
                            reverseOrderView.setSelected(true);
                            sortOrder = "desc";
                            sortListener.onSortOrderChanged(sortOrder, "倒序");

                        }
                    }
                });

        /*点赞,见网络请求结果暂未更改view*/
        RxView.clicks(voteDigUp)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        String state;
                        // Updates the vote state right away: "0" becomes "1" and the count goes up
                        // by one, any other state becomes "0" and the count goes down by one. For
                        // example, state "0" with count 4 becomes state "1" with count 5.
                        if (comment.upvote_state.equals("0")) {
                            state = "1";
                            comment.upvote_num = comment.upvote_num + 1;

                            voteIcon.setImageResource(R.drawable.dz_review_commit_up_new_selected);
                        } else {
                            state = "0";
                            comment.upvote_num = comment.upvote_num - 1;

                            voteIcon.setImageResource(R.drawable.dz_review_commit_up_new);
                        }

                        // A count of zero or less is shown as empty text instead of a number.
                        if (comment.upvote_num > 0) {
                            voteCountView.setText(comment.upvote_num + "");
                        } else {
                            voteCountView.setText("");
                        }

                        comment.upvote_state = state;
                        // The new state is stored on the shared Comment before the presenter is
                        // told, so a later setAdapterData keeps this local state.
                        actionListener.upvoteComment(comment.id, state);
                    }
                });

        /*打赏*/
        RxView.clicks(rewardIcon)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        // Only a user who has not passed real-name checks gets a reaction: the
                        // verification screen is started for a result, and only when the context
                        // is an Activity. Otherwise the tap does nothing here.
                        if (!ContextUtils.isRealNameAuthenticated(context)) {
                            Intent intent = new Intent(context, RealAuthenticationNewDialog.class);
                            intent.putExtra("moduleCode", "reward_real_name_type");
                            if(context instanceof Activity){
                                ((Activity) context).startActivityForResult(intent, 3003);
                            }
                        }

                    }
                });

        /*用户信息*/
        RxView.clicks(headInfoContainer)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        // Opens the author's profile using the comment's bamen_user_id.
                        context.startActivity(new Intent(context, ForumUserActivity.class).putExtra("byUserId", comment.bamen_user_id));
                    }
                });
    }

    /**
     * Binds a comment, keeping the vote state from the comment bound before. commentInfo must be
     * non-null because its data field is written before any check.
     */
    public void setAdapterData(final CommentInfo commentInfo, boolean hasLink) {
        this.hasTopicLink = hasLink;
        // If a comment was already bound, its local upvote state and count replace the incoming
        // values, so a vote made on screen survives a refresh. For example, an earlier count of 5
        // overrides a server count of 4.
        if (comment != null && comment.upvote_state != null) {
            commentInfo.data.upvote_state = comment.upvote_state;
        }
        /*点赞状态*/
        if (comment != null) {
            commentInfo.data.upvote_num = comment.upvote_num;
        }
        // From here on the shared Comment is the new data object, and the vote handler and delete
        // menu act on it.
        comment = commentInfo.data;
        if (commentInfo.data != null) {
            /*审核状态*/
            auditPassed = "1".equals(commentInfo.data.audit_state) || "4".equals(commentInfo.data.audit_state);

            /*楼层*/
            floorPosition.setText(commentInfo.data.floor + "楼");
            /*话题标题*/
            topicName.setText(commentInfo.data.b_post_name);
            /*用户昵称*/
            replierName.setText(commentInfo.data.user_nick);
            // The owner mark appears only when user_state is exactly "1". Null, empty or any other
            // value hides it.
            if ((commentInfo.data.user_state != null) && !TextUtils.isEmpty(commentInfo.data.user_state)) {
                /*楼主标记*/
                if (TextUtils.equals(commentInfo.data.user_state, "1")) {
                    ownerMark.setVisibility(VISIBLE);
                } else {
                    ownerMark.setVisibility(GONE);
                }
            } else {
                ownerMark.setVisibility(GONE);
            }
            /*回复时间*/
            if ((commentInfo.data.create_time != null) && !TextUtils.isEmpty(commentInfo.data.create_time)) {
                // An empty or null time leaves the text from the previous binding in place.
                replyTimeView.setText(DateUtils.formatTime(commentInfo.data.create_time));
            }

            /*帖子内容*/
            contentView.setContent(context, commentInfo.data.comment_user_content, commentInfo.data.list_b_img, null, commentInfo.data.list_b_app);
            /*用户头像*/
            ImageLoader.load(context,  commentInfo.data.new_head_url, headPortrait, R.drawable.bm_default_icon);
            /*头像框*/
            if (commentInfo.data.user_head_frame != null && !TextUtils.isEmpty(commentInfo.data.user_head_frame.url)) {
                ImageLoader.load(context,  commentInfo.data.user_head_frame.url, headFrameIcon, -1);
                headFrameIcon.setVisibility(VISIBLE);
            } else {
                // INVISIBLE rather than GONE, so the avatar area keeps its size when there is no
                // frame.
                headFrameIcon.setVisibility(INVISIBLE);
            }
            /*徽章等信息*/
            new AvatarFrameHelper(context, commentInfo.data, boardBadgeContainer);

            /*是否能删除*/
            if (LoginActivity.isSuperAdmin || LoginActivity.isBoardManager || (LoginActivity.hasBoardPrivilege && auditPassed)) {
                // Super admins and board managers always see the delete icon. Holders of board
                // privilege see it only when auditPassed is true.
                deleteIcon.setVisibility(VISIBLE);
            } else {
                deleteIcon.setVisibility(GONE);
            }
            // A new listener is set on each bind, so it uses this bind's commentInfo for the hot
            // state.
            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An approved comment opens the admin dialog with type "2". Any other comment
                    // opens the comment menu with type "1", which is shown first and then given
                    // the comment, hot state and confirmation text.
                    if (auditPassed) {
                        TopicAdminDialog adminDialog = new TopicAdminDialog(context, actionListener, comment.id, "2");
                        adminDialog.show(deleteIcon);
                    } else {
                        CommentMenu commentMenu = new CommentMenu(context, actionListener,comment.id, "1");
                        commentMenu.show(deleteIcon, 1002);
                        commentMenu.initMenu();
                        commentMenu.setComment(comment);
                        commentMenu.setHotState(commentInfo.data.hot_state);
                        commentMenu.setConfirmMessage(context.getString(R.string.dz_comment_confirm_del));
                    }
                }
            });

            /*点赞状态icon*/
            if (comment.upvote_state.equals("1")) {
                // The icon follows the merged state: selected only for "1".
                voteIcon.setImageResource(R.drawable.dz_review_commit_up_new_selected);
            } else {
                voteIcon.setImageResource(R.drawable.dz_review_commit_up_new);
            }

            // Uses the merged count, with the same rule as the vote handler: only values above
            // zero are shown.
            if (commentInfo.data.upvote_num > 0) {
                voteCountView.setText(commentInfo.data.upvote_num + "");
            } else {
                voteCountView.setText("");
            }

        }
    }

    /**
     * The sort tabs call this listener directly, so it must be set before either tab is tapped.
     */
    public void setOnSortModeListener(CommentView listener) {
        this.sortListener = listener;
    }

    /**
     * Shows num as given inside the all-replies label, for example "12" gives 全部回复(12).
     */
    public void setReplierCount(String num) {
        replierCountView.setText("全部回复(" + num + ")");
    }

    /**
     * Passes the app details on to the rich content view, which shows the apps bound to the
     * comment.
     */
    public void bindApp(AppInfo appInfo) {
        contentView.updateAppInfo(appInfo);
    }
}
