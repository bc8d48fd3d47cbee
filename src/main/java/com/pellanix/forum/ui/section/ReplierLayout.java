/*
 * Binds one forum comment to a reply card: header, avatar and frame, rich body, counters and a
 * list of nested reply rows. Views are found and click handlers wired once in initViews;
 * setAdapterData later stores the Comment that every handler reads, so a card must be bound before
 * it is tapped. User actions go to TopicPresenter or start other screens. Most actions are first
 * gated by static flags on TopicActivity (muted, locked, auditing) and LoginActivity (admin
 * roles).
 */
package com.pellanix.forum.ui.section;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvoto.config.ClickConfig;
import com.pellanix.basecommonlib.helper.ContextUtils;
import com.pellanix.basecommonlib.helper.ImageLoader;
import com.pellanix.basecommonlib.dialog.RealAuthenticationNewDialog;
import com.pellanix.basecommonlib.utils.DateUtils;
import com.pellanix.basecommonlib.utils.DensityUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.forum.http.bean.forum.Comment;
import com.pellanix.forum.ui.TopicActivity;
import com.pellanix.forum.ui.mvp.presenter.TopicPresenter;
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

import java.util.concurrent.TimeUnit;

/**
 * Card view for one comment in a topic; the same instance can be rebound by calling setAdapterData
 * again.
 */
public class ReplierLayout extends FrameLayout {

    /**
     * Receives upvote, reply and menu actions; only the three-argument constructor sets it, so the
     * other constructors leave it null.
     */
    private TopicPresenter presenter;
    private Context context;
    /**
     * Passed to the admin dialog and complaint menu; null unless the three-argument constructor
     * was used.
     */
    private String topicId;
    RelativeLayout headInfoContainer;
    CircleImageView headIcon;
    TextView floorText;
    TextView nickText;
    TextView createTimeText;
    TextView signText;
    TextView upvoteNumText;
    TextView commentNumText;
    FrameLayout reviewReplyButton;
    FrameLayout rewardButton;
    FrameLayout upvoteButton;
    RichContent content;
    LinearLayout replyContainer;
    FrameLayout moreReplyContainer;
    TextView moreReplyText;
    FrameLayout itemLayout;
    ImageView upvoteIcon;
    ImageView deleteButton;
    ImageView complaintButton;
    ImageView godTitleIcon;
    ImageView headFrameIcon;
    ImageView rewardIcon;
    LinearLayout touxianContainer;
    HorizontalScrollView touxianScroll;

    /**
     * Set by setAdapterData; the upvote, reply, reward and more-reply handlers use it without a
     * null check, while the three profile handlers skip the action when it is null.
     */
    private Comment comment;
    /**
     * True when audit_state is "1" or "4"; it decides whether a board-privilege user sees the
     * delete button.
     */
    public boolean audited;

    /**
     * Constructor for code that builds cards directly; it is the only one that supplies the topic
     * id and presenter.
     */
    public ReplierLayout(Context context, String topicId, TopicPresenter presenter) {
        super(context);
        this.context = context;
        this.topicId = topicId;
        this.presenter = presenter;
        initViews();
    }

    /**
     * Constructor used when the view is inflated from XML; presenter and topicId stay null here.
     */
    public ReplierLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public ReplierLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Called from every constructor; listeners are bound last because bindListeners needs the
     * views found above.
     */
    private void initViews() {
        // The layout must be attached before the findViewById calls below. The content view's id
        // comes from com.torvenix.forum.R; every other id comes from com.pellanix.virtual.R.
        inflate(getContext(), R.layout.dz_item_god_topic_replier, this);
        headInfoContainer = (RelativeLayout) findViewById(R.id.rl_head_info_container);
        nickText = (TextView) findViewById(R.id.tv_user_nick);
        floorText = (TextView) findViewById(R.id.position);
        createTimeText = (TextView) findViewById(R.id.tv_create_time);
        commentNumText = (TextView) findViewById(R.id.tv_comment_num);
        signText = (TextView) findViewById(R.id.tv_replier_mysign);
        upvoteNumText = (TextView) findViewById(R.id.tv_upvote_num);
        content = (RichContent) findViewById(com.torvenix.forum.R.id.content);
        reviewReplyButton = (FrameLayout) findViewById(R.id.review_reply);
        upvoteButton = (FrameLayout) findViewById(R.id.vote_dig_up);
        rewardButton = (FrameLayout) findViewById(R.id.fl_reward);
        replyContainer = (LinearLayout) findViewById(R.id.reply_container);
        itemLayout = (FrameLayout) findViewById(R.id.item_layout);
        moreReplyContainer = (FrameLayout) findViewById(R.id.more_reply_container);
        moreReplyText = (TextView) findViewById(R.id.more_reply);
        headIcon = (CircleImageView) findViewById(R.id.tv_head_icon);
        upvoteIcon = (ImageView) findViewById(R.id.tv_upvote_num_icon);
        rewardIcon = (ImageView) findViewById(R.id.iv_reward);
        touxianContainer = (LinearLayout) findViewById(R.id.iv_board_touxian);
        deleteButton = (ImageView) findViewById(R.id.iv_del_comment);
        complaintButton = (ImageView) findViewById(R.id.iv_del_complaint_comment);
        godTitleIcon = (ImageView) findViewById(R.id.iv_god_reply_title);
        headFrameIcon = (ImageView) findViewById(R.id.iv_head_frame);
        touxianScroll = (HorizontalScrollView) findViewById(R.id.scroll_touxian);

        bindListeners();
    }

    @SuppressLint("CheckResult")
    private void bindListeners() {
        // throttleFirst passes the first click and drops the rest for one second, so rapid taps
        // cannot flip the upvote state more than once in that window.
        RxView.clicks(upvoteButton).throttleFirst(1L, TimeUnit.SECONDS).subscribe(this::toggleUpvote);
        // The reply button uses the shared ClickConfig interval instead of a fixed second.
        RxView.clicks(reviewReplyButton).throttleFirst(ClickConfig.clickInterval, TimeUnit.SECONDS).subscribe(this::openReply);

        rewardButton.setOnClickListener(this::onRewardClicked);
        moreReplyContainer.setOnClickListener(this::onMoreReplyClicked);

        headIcon.setOnClickListener(this::openAvatarProfile);
        nickText.setOnClickListener(this::openNickProfile);
        headInfoContainer.setOnClickListener(this::openHeaderProfile);
    }

    /**
     * Flips the upvote state optimistically before the server call. Example: state "0" with 4
     * votes becomes "1" with 5 and shows "5"; state "1" with 1 vote becomes "0" with 0 and shows
     * an empty count. Any state other than "0" is treated as upvoted.
     */
    private void toggleUpvote(Object someObject) throws Exception {
        String cs;// 子评论点赞状态
        if (comment.upvote_state.equals("0")) {
            cs = "1";
            ++comment.upvote_num;
            upvoteIcon.setImageResource(R.drawable.dz_review_commit_up_new_selected);
        } else {
            cs = "0";
            --comment.upvote_num;
            upvoteIcon.setImageResource(R.drawable.dz_review_commit_up_new);
        }
        // A count of zero or below is shown as blank rather than "0", matching setAdapterData.
        if (comment.upvote_num > 0) {
            upvoteNumText.setText(comment.upvote_num + "");
        } else {
            upvoteNumText.setText("");
        }

        // The local state is updated before the presenter call, so the next tap reads the new
        // state even if the request is still pending.
        comment.upvote_state = cs;
        presenter.upvoteComment(comment.id, cs);
    }

    /**
     * The muted check runs before the locked check, so a muted user sees the muted hint even on a
     * locked topic; otherwise a reply of type "2" is opened for this comment.
     */
    private void openReply(Object someObject) throws Exception {
        if (TopicActivity.isMuted) {
            ToastUtils.show(getContext(), getContext().getString(R.string.dz_del_post_hint));
        } else if (TopicActivity.isTopicLockedState) {
            ToastUtils.show(getContext(), getContext().getString(R.string.dz_lock_post_hint));
        } else {
            presenter.replyComment("2", comment.id);
        }
    }

    /**
     * Reward flow: the muted and locked hints come first, each returning early, then the reward
     * screen opens unless ContextUtils.shouldIntercept returns true.
     */
    private void onRewardClicked(View v) {
        if (TopicActivity.isMuted) {
            ToastUtils.show(getContext(), getContext().getString(R.string.dz_del_post_hint));
            return;
        }
        if (TopicActivity.isTopicLockedState) {
            ToastUtils.show(getContext(), getContext().getString(R.string.dz_lock_reword_hint));
            return;
        }
        if (!ContextUtils.shouldIntercept(context)) {
            // The extras name the rewarded comment, reward type "2", the commenter's user_state
            // and the real-name module code the target screen reads.
            Intent intent = new Intent(context, RealAuthenticationNewDialog.class);
            intent.putExtra("b_foreign_id", comment.id);
            intent.putExtra("reward_type", "2");
            intent.putExtra("user_state", this.comment.user_state);
            intent.putExtra("moduleCode", "reward_real_name_type");
            // The result arrives on the hosting Activity with request code 3002; if the context is
            // not an Activity nothing is started.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 3002);
            }
        }

    }

    /**
     * Tapping the "more replies" strip takes the same checks and opens the same reply action as
     * the reply button.
     */
    private void onMoreReplyClicked(View v) {
        if (TopicActivity.isMuted) {
            ToastUtils.show(getContext(), getContext().getString(R.string.dz_del_post_hint));
        } else if (TopicActivity.isTopicLockedState) {
            ToastUtils.show(getContext(), getContext().getString(R.string.dz_lock_post_hint));
        } else {
            presenter.replyComment("2", comment.id);
        }
    }

    /**
     * Opens the commenter's profile, keyed by bamen_user_id; the nick and header handlers below do
     * the same.
     */
    private void openAvatarProfile(View v) {
        if (comment != null) {
            context.startActivity(new Intent(context, ForumUserActivity.class).putExtra("byUserId", comment.bamen_user_id));
        }
    }

    private void openNickProfile(View v) {
        if (comment != null) {
            context.startActivity(new Intent(context, ForumUserActivity.class).putExtra("byUserId", comment.bamen_user_id));
        }
    }

    private void openHeaderProfile(View v) {
        if (comment != null) {
            context.startActivity(new Intent(context, ForumUserActivity.class).putExtra("byUserId", comment.bamen_user_id));
        }
    }

    @SuppressLint("SetTextI18n")
    public void setAdapterData(Comment comment) {
        this.comment = comment;
        // Any other audit state, including null, leaves audited false.
        audited = "1".equals(comment.audit_state) || "4".equals(comment.audit_state);
        if (comment.comment_num > 0) {
            commentNumText.setText(comment.comment_num + "");
        } else {
            commentNumText.setText("");
        }
        if (comment.upvote_num > 0) {
            upvoteNumText.setText(comment.upvote_num + "");
        } else {
            upvoteNumText.setText("");
        }
        // The sign view shows only when user_state is exactly "1"; null, empty or any other value
        // hides it.
        if (comment.user_state != null && !TextUtils.isEmpty(comment.user_state)) {
            if (TextUtils.equals(comment.user_state, "1")) {
                signText.setVisibility(VISIBLE);
            } else {
                signText.setVisibility(GONE);
            }
        } else {
            signText.setVisibility(GONE);
        }
        //头衔
        new AvatarFrameHelper(context, comment, touxianContainer);
        // Hidden by default so a rebound card never keeps a stale strip; the reply branch below
        // shows it again only when it is needed.
        moreReplyContainer.setVisibility(GONE);
        content.setPresenter(presenter);
        content.setContent(context, comment.comment_user_content, comment.list_b_img, null, comment.list_b_app);
        // The floor number is followed by the floor suffix, e.g. floor 3 shows "3楼".
        floorText.setText(comment.floor + "楼");
        nickText.setText(comment.user_nick);

        // A null or empty create_time leaves the time blank instead of calling DateUtils.
        if (comment.create_time != null && !TextUtils.isEmpty(comment.create_time)) {
            createTimeText.setText(DateUtils.formatTime(comment.create_time));
        } else {
            createTimeText.setText("");
        }
        ImageLoader.loadWithPlaceholder(context, comment.new_head_url, headIcon, R.drawable.bm_default_icon);
        // The frame is made INVISIBLE rather than GONE, so the head area keeps its size whether or
        // not a frame is drawn.
        if (comment.user_head_frame != null && !TextUtils.isEmpty(comment.user_head_frame.url)) {
            ImageLoader.load(context, comment.user_head_frame.url, headFrameIcon);
            headFrameIcon.setVisibility(VISIBLE);
        } else {
            headFrameIcon.setVisibility(INVISIBLE);
        }
        // Rows are rebuilt from scratch on every bind; removeAllViews stops old rows from piling
        // up when the view is reused.
        if (comment.list_b_reply_comments_size > 0) {
            replyContainer.removeAllViews();
            replyContainer.setVisibility(VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The "all N replies" strip appears only when the total count is above 2, e.g.
            // comment_num 5 shows "全部5条回复"; this is judged from comment_num, not from the number
            // of rows drawn.
            if (comment.comment_num > 2) {
                moreReplyContainer.setVisibility(VISIBLE);
                moreReplyText.setText("全部" + comment.comment_num + "条回复");
            } else {
                moreReplyContainer.setVisibility(GONE);
            }

            // One row per entry up to list_b_reply_comments_size, read with get(i), so the list
            // must hold at least that many items.
            for (int i = 0; i < comment.list_b_reply_comments_size; i++) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only the first row gets a 12dp top margin to set it apart from the content
                // above; each row gets an 8dp bottom margin.
                if (i == 0){
                    params.bottomMargin = DensityUtils.dp2px(getContext(), 8);
                    params.topMargin = DensityUtils.dp2px(getContext(), 12);
                }else {
                    params.bottomMargin = DensityUtils.dp2px(getContext(), 8);
                }
                TextView textView = new TextView(context);
                // Selectable text lets users copy a reply; the link spans are stripped below so
                // tapping the text does not open URLs.
                textView.setTextIsSelectable(true);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView.setLineSpacing(0, 1f);
                textView.setTextColor(context.getResources().getColor(R.color.primary_text));
                // With by_type "2" and a non-empty by_user_nick, the row reads "A : 回复B : text".
                // Otherwise it reads "A : text". Nicks are grey through the font tag. Nicks are
                // escaped; content goes through Html.fromHtml, so any markup in it is applied.
                if ("2".equals(comment.list_b_reply_comments.get(i).by_type)) {
                    if (TextUtils.isEmpty(comment.list_b_reply_comments.get(i).by_user_nick)) {
                        textView.setText(stripUrlSpans(Html.fromHtml("<font color = #909090>" + TextUtils.htmlEncode(String.valueOf(comment.list_b_reply_comments.get(i).user_nick)) + " : </font>" + comment.list_b_reply_comments.get(i).reply_comments_content)));
                    } else {
                        textView.setText(stripUrlSpans(Html.fromHtml("<font color = #909090>" + TextUtils.htmlEncode(String.valueOf(comment.list_b_reply_comments.get(i).user_nick)) + " : </font>回复" + "<font color = #909090>" + TextUtils.htmlEncode(comment.list_b_reply_comments.get(i).by_user_nick) + " : </font>" + comment.list_b_reply_comments.get(i).reply_comments_content)));
                    }
                } else {
                    textView.setText(stripUrlSpans(Html.fromHtml("<font color = #909090>" + TextUtils.htmlEncode(String.valueOf(comment.list_b_reply_comments.get(i).user_nick)) + " : </font>" + comment.list_b_reply_comments.get(i).reply_comments_content)));
                }
                replyContainer.addView(textView, params);
                // With more than one row, a 0.5dp grey divider follows every row, the last one
                // included: 3 replies give 3 rows and 3 dividers, while a single reply gets none.
                if (comment.list_b_reply_comments_size != 1) {
                    View divider = new View(getContext());
                    divider.setBackgroundColor(Color.parseColor("#D9D9D9"));
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 0.5f));
                    replyContainer.addView(divider, params1);
                }
            }
        } else {
            replyContainer.setVisibility(GONE);
        }


        // A null state is treated as not upvoted, so the plain icon is shown.
        if (comment.upvote_state != null && comment.upvote_state.equals("1")) {
            upvoteIcon.setImageResource(R.drawable.dz_review_commit_up_new_selected);
        } else {
            upvoteIcon.setImageResource(R.drawable.dz_review_commit_up_new);
        }
        // hot_state "1" marks a featured reply and shows the title badge.
        if (comment.hot_state != null && "1".equals(comment.hot_state)) {
            godTitleIcon.setVisibility(View.VISIBLE);
        } else {
            godTitleIcon.setVisibility(View.GONE);
        }
        // Super admins and board managers always see the delete control; a board-privilege user
        // sees it only for comments with audited true.
        if (LoginActivity.isSuperAdmin || LoginActivity.isBoardManager || (LoginActivity.hasBoardPrivilege && audited)) {
            deleteButton.setVisibility(VISIBLE);
        } else {
            deleteButton.setVisibility(GONE);
        }
        // Listeners are reattached on each bind so the handlers act on the comment that is
        // currently bound.
        deleteButton.setOnClickListener(v -> showCommentMenu(comment, v));
        complaintButton.setOnClickListener(this::showComplaintMenu);
    }

    /**
     * Muted and locked checks come first; after that an auditing topic opens the admin dialog for
     * the topic, and otherwise a delete-capable comment menu opens for this comment.
     */
    private void showCommentMenu(Comment comment, View v) {
        if (TopicActivity.isMuted) {
            ToastUtils.showTip(getContext(), getContext().getString(R.string.dz_del_post_hint));
            return;
        } else if (TopicActivity.isTopicLockedState) {
            ToastUtils.showTip(getContext(), context.getString(R.string.dz_post_lock_hint));
            return;
        }
        if (TopicActivity.isTopicAuditing) {
            TopicAdminDialog dialog = new TopicAdminDialog(context, presenter, topicId, "2");
            dialog.show(deleteButton);
        } else {
            // The menu is shown with code 1002 first, then delete, hot state and confirm text are
            // set on it.
            CommentMenu commentMenu = new CommentMenu(context, presenter, this.comment, "1");
            commentMenu.show(deleteButton, 1002);
            commentMenu.enableDelete();
            commentMenu.setHotState(comment.hot_state);
            commentMenu.setConfirmText(context.getString(R.string.dz_comment_confirm_del));
        }
    }

    /**
     * Only the muted flag is checked here; a locked topic still opens this menu.
     */
    private void showComplaintMenu(View v) {
        if (TopicActivity.isMuted) {
            ToastUtils.showTip(getContext(), getContext().getString(R.string.dz_del_post_hint));
            return;
        }
        // This menu is built from the comment id and topic id with type "0", unlike the delete
        // menu, which takes the whole comment.
        CommentMenu commentMenu = new CommentMenu(context, presenter, this.comment.id, topicId, "0");
        // When user_state is "1" the menu runs as a delete menu with code 1002 and action 2002;
        // otherwise it opens as a complaint menu with code 1005 and complaint arguments "1" and
        // "3".
        if (this.comment.user_state != null && this.comment.user_state.equals("1")) {
            commentMenu.show(complaintButton, 1002);
            commentMenu.setConfirmText(context.getString(R.string.dz_comment_confirm_del));
            commentMenu.setActionCode(2002);
            commentMenu.setComment(comment);
        } else {
            commentMenu.show(complaintButton, 1005);
            commentMenu.setTitle("投诉");
            commentMenu.setComplaint("1", this.comment.id, "3");
        }
    }

    // Removes link spans so reply text is not clickable
    private SpannableStringBuilder stripUrlSpans(Spanned source) {
        // Copying into a builder keeps the text and every other span, such as the grey nick
        // colour, while letting URLSpans be removed.
        SpannableStringBuilder buffer = new SpannableStringBuilder(source);
        int end = buffer.length();
        URLSpan[] spans = buffer.getSpans(0, end, URLSpan.class);
        if (spans != null && spans.length > 0) {
            // Only URLSpan instances are removed; the start, end and flags read here are not used
            // afterwards.
            for (URLSpan span : spans) {
                int start = buffer.getSpanStart(span);
                end = buffer.getSpanEnd(span);
                int flags = buffer.getSpanFlags(span);
                buffer.removeSpan(span);
            }
        }
        return buffer;
    }

    /**
     * Forwards app details to the rich content so any app card inside the comment can refresh
     * without rebinding the whole card.
     */
    public void bindAppInfo(AppInfo info) {
        content.refreshAppInfo(info);
    }
}
