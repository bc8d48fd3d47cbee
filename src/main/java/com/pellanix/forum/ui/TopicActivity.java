/*
 * Shows one forum topic with its comments in a paged list: page 1 holds the topic body, author
 * header, board line and optional video, and comments fill pages 2 onward, ten at a time. Requests
 * go out through TopicPresenter, and the results come back through the TopicCallback and
 * TopicDataCallback methods. Those methods update shared fields such as currentTopic, pageNumber
 * and targetPage, then hand list items to PagingAdapter and TopicListAdapter. Menu, share, follow
 * and vote handlers read currentTopic, so onTopicLoaded has to run before they act. Actions that
 * need a real-name check go through request-coded screens and continue in onActivityResult, and
 * share outcomes arrive through the UMShareListener methods.
 */
package com.pellanix.forum.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pellanix.basecommonlib.dialog.RealAuthenticationNewDialog;
import com.pellanix.basecommonlib.dialog.RealAuthenticationPostDialog;
import com.pellanix.basecommonlib.tools.ContextUtils;
import com.pellanix.basecommonlib.tools.ImageLoader;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.DateUtils;
import com.pellanix.basecommonlib.utils.DensityUtils;
import com.pellanix.basecommonlib.utils.NumberUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.StatusBarUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.forum.constant.ApiCode;
import com.pellanix.forum.db.table.AuditReplyTable;
import com.pellanix.forum.http.bean.forum.AuditBean;
import com.pellanix.forum.http.bean.forum.Comment;
import com.pellanix.forum.http.bean.forum.CommentsInfo;
import com.pellanix.forum.http.bean.forum.ForumTempsInfo;
import com.pellanix.forum.http.bean.forum.ForumVideo;
import com.pellanix.forum.http.bean.forum.ModelInfo;
import com.pellanix.forum.http.bean.forum.ModelPageInfo;
import com.pellanix.forum.http.bean.forum.MsgInfo;
import com.pellanix.forum.http.bean.forum.RewardRecordBean;
import com.pellanix.forum.http.bean.forum.TopicInfo;
import com.pellanix.forum.ui.adapter.TopicListAdapter;
import com.pellanix.forum.ui.fragment.ReplyCommentDialogFragment;
import com.pellanix.forum.ui.listener.TopicCallback;
import com.pellanix.forum.ui.presenter.impl.TopicPresenter;
import com.pellanix.forum.ui.view.TopicDataCallback;
import com.pellanix.forum.utils.AvatarFrameHelper;
import com.pellanix.forum.utils.CommentMenu;
import com.pellanix.forum.utils.TopicAdminDialog;
import com.pellanix.forum.widget.BmImageView;
import com.pellanix.forum.widget.BmScrollingBehavior;
import com.pellanix.forum.widget.RotateTextView;
import com.pellanix.forum.widget.recyclerview.ContentStatusView;
import com.pellanix.forum.widget.recyclerview.FooterStatusView;
import com.pellanix.forum.widget.recyclerview.paging.PagingAdapter;
import com.pellanix.forum.widget.recyclerview.refresh.PageSwipeRefreshLayout;
import com.pellanix.forum.widget.recyclerview.core.BaseRecyclerViewHolder;
import com.pellanix.forum.widget.recyclerview.core.PageRecyclerView;
import com.pellanix.virtual.R;
import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.db.AuditReplyTableDao;
import com.torvenix.pellanix.db.DaoManager;
import com.torvenix.pellanix.mvp.ui.activity.base.BaseObserverFragmentActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.LoginActivity;
import com.torvenix.downframework.android.events.AppDownloadEvent;
import com.torvenix.downframework.data.DownloadChecker;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.forum.common.CommonParams;
import com.torvenix.forum.common.ForumConstants;
import com.torvenix.forum.event.FollowStateEvent;
import com.torvenix.forum.find.ui.fragments.FindFragment;
import com.torvenix.forum.user.ui.activity.ForumUserActivity;
import com.torvenix.gamevideo.bean.GVDataObject;
import com.torvenix.mediaplayer.dkplayer.FullScreenRotateMatchController;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registered with ARouter under this path, so the screen can be opened by route path as well as by
 * class.
 */
@Route(path = "/ui/TopicActivity")
public class TopicActivity extends BaseObserverFragmentActivity implements TopicCallback, TopicDataCallback, UMShareListener, View.OnTouchListener {

    /**
     * Static, so it can be read without an instance and holds whatever the most recently loaded
     * TopicActivity set. onTopicLoaded sets it when audit_state is "1" or "4".
     */
    public static boolean isTopicAuditing ;//帖子是否在审核中
    public static boolean isTopicLockedState;//帖子是否被锁定
    /**
     * Static. checkBannedPermission may set it from the permission map, but onTopicLoaded then
     * replaces it with whether audit_state is "3". The retry handlers and the vote handler refuse
     * with a toast while it is set.
     */
    public static boolean isMuted;
    /**
     * The check*Permission methods fill the first three flags from FindFragment.permissionMap for
     * this topic's board. When the map is null they keep their previous values.
     */
    private boolean isBoardManager;//是否有板块权限
    private boolean hasBoardPrivilege;//是否有权限
    private boolean isSuperAdmin;//是否超级管理员
    /**
     * Per-instance copies of the static topic flags, refreshed in onTopicLoaded. The menu,
     * collect, reward and reply handlers check them and refuse with a toast.
     */
    private boolean isDeleted;//帖子是否被删除
    private boolean isAuditPending;
    private boolean isLockedForUser;
    private String topicId;
    /**
     * The collection state loaded with the topic or confirmed by onCollectResult, where "1" means
     * collected. onCollect reads it to choose which way the next tap toggles.
     */
    private String collectionState;
    /**
     * The video whose play state last reached 3. onPause reports its watch time while it is still
     * marked as playing.
     */
    private ForumVideo playingVideo;

    private TopicPresenter presenter;
    /**
     * Wraps topicAdapter and turns page numbers into load requests through loadPage. Page 1 holds
     * the topic block and later pages hold comments.
     */
    private PagingAdapter<ForumTempsInfo, BaseRecyclerViewHolder> pagingAdapter = new PagingAdapter<>();
    private TopicListAdapter topicAdapter;
    /**
     * The page being loaded or last loaded. Page 1 is the topic itself and page 2 is the first
     * comment page, so comment offsets are computed as (pageNumber - 2) * 10.
     */
    private int pageNumber = 1;
    private String sortField = "0";//排序字段
    private String sortOrder = "asc"; //排序顺序："asc" "desc"
    /**
     * Local upvote count. It is seeded from the topic in onTopicLoaded and moved by one for each
     * onUpvoteResult.
     */
    private int upvoteCount = 0;
    private boolean isReservedFlag;
    private ModelInfo modelInfo;
    private TopicInfo currentTopic;
    private boolean hasRefresh;
    /**
     * Saved reply draft for this topic from the local database. While one exists, the bottom bar
     * shows the draft hint instead of the comment count.
     */
    private AuditReplyTable auditReplyDraft;
    private AuditReplyTableDao auditReplyDao;
    private String commentId;//进入的评论id，用来判断跳到哪个位置
    /**
     * Last comments response. loadPage reads its page_start when opening at a target comment.
     */
    private CommentsInfo commentsInfo;
    /**
     * A comment offset, not a page number, and -1 means no jump is active. loadPage adds 10 to it
     * for each later page, so paging continues from the jumped position.
     */
    private int targetPage = -1;//要跳的楼层
    private ForumTempsInfo forumTempsInfo;
    /**
     * True while the comment id from the intent still has to be reached. loadPage clears it once
     * it has requested the page given by page_start.
     */
    private boolean hasCommentTarget = false;
    private JumpPageDialog jumpDialog;
    /**
     * Set when the jump dialog is confirmed. onCommentsLoaded clears it and scrolls once the
     * jumped page has arrived.
     */
    private boolean jumpPending;
    /**
     * Holds the reward polling subscriptions so that onDestroy can stop them.
     */
    private final CompositeDisposable rewardDisposables = new CompositeDisposable();
    /**
     * Total comment count from the last comments response. The jump dialog derives its page count
     * from it.
     */
    private int totalSize;
    /**
     * Share description built from markers in the post body, used when the topic has no
     * introduction.
     */
    private String shareSuffix = "";
    private String currentPageText = "1";//当前页码文字
    private FullScreenRotateMatchController videoController;


    @BindView(R.id.csv)
    ContentStatusView csv;
    @BindView(R.id.id_activity_loadlose)
    LinearLayout loadlose;
    @BindView(R.id.id_activity_emptyView)
    LinearLayout emptyView;
    @BindView(R.id.id_activity_offline)
    LinearLayout offline;
    @BindView(R.id.topic_bottom_reply)
    LinearLayout mLayoutBottomReply;
    @BindView(R.id.iv_user_post)
    ImageView mIvUserPost;
    @BindView(R.id.iv_admin_post)
    ImageView mIvAdminPost;
    @BindView(R.id.tv_topic_page_hint)
    TextView mTvTopicPageHint;//帖子提示语
    @BindView(R.id.layout_permission_post)
    LinearLayout mLayoutPermission;
    @BindView(com.torvenix.forum.R.id.recyclerView)
    PageRecyclerView forum_recycle;
    private LinearLayoutManager layoutManager;
    @BindView(R.id.swipeRefreshLayout)
    PageSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.topic_bottom_bar)
    LinearLayout topic_bottom_bar;
    @BindView(R.id.topic_collect)
    BmImageView topic_collect;
    @BindView(R.id.topic_shape)
    BmImageView topicShape;
    @BindView(R.id.titleLayout)
    RelativeLayout titleLayout;
    @BindView(R.id.topic_title)
    TextView topic_title;
    @BindView(com.torvenix.forum.R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.videoView)
    VideoView mVideoView;
    @BindView(R.id.topic_bottom_repl_hint)
    TextView topic_bottom_repl_hint;
    @BindView(R.id.linear_topic)
    LinearLayout linearTopic;
    @BindView(R.id.topic_thumbs_up)
    BmImageView vote_up;
    @BindView(R.id.thumbs_number)
    TextView thumbsNumber; //点赞数
    View headerView;//头部视图
    /**
     * Model pages of the last loaded topic. onUserPost takes the topic from the first page and its
     * body from the second.
     */
    List<ModelPageInfo> modelPages;
    @BindView(R.id.iv_floating_top)
    ImageView ivFloatingTop;//浮动置顶按钮

    /**
     * These views live in the inflated header, not in the activity layout, so ButterKnife does not
     * bind them. initHeaderViews fills them with findViewById.
     */
    TextView topicTitleView;//帖子标题
    LinearLayout jumpPageLayout;
    CircleImageView avatarView;
    ImageView headFrameView;
    TextView authorNameView;
    LinearLayout boardBadgeLayout;
    TextView boardNameView;
    TextView followView;
    TextView msgView;
    RotateTextView rewardView;

    @Override
    public int getLayoutId() {
        return R.layout.dz_layout_topic;
    }

    @SuppressLint("CheckResult")
    @Override
    public void initView() {
        // The header must be inflated first, because the click streams below subscribe on
        // avatarView, authorNameView, jumpPageLayout, boardNameView and followView.
        initHeaderViews();
        // greenDAO access to the reply-draft table. onResume uses it to look up a draft by topic
        // id.
        auditReplyDao = DaoManager.getInstance().getDaoSession().getAuditReplyTableDao();
        // Extras: topicId selects the topic, and an optional b_comment_id asks to open the list at
        // that comment. topicInfo is handed back to the caller in the result bundle by
        // onTopicActionResult and onActivityResult.
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            topicId = extras.getString("topicId");
            commentId = extras.getString("b_comment_id");
            forumTempsInfo = (ForumTempsInfo) extras.getSerializable("topicInfo");

            if (!TextUtils.isEmpty(commentId)) {
                hasCommentTarget = true;
            }
        }
        if (currentTopic != null) {
            if (!TextUtils.isEmpty(topicId)) {
                auditReplyDraft = auditReplyDao.queryBuilder().where(AuditReplyTableDao.Properties.TopicId.eq(topicId)).unique();
            }
        }
        // The presenter is created before setupRecyclerView, which calls it straight away.
        presenter = new TopicPresenter(topicId, this, this);
        // throttleFirst keeps the first tap in each one-second window and drops the rest, so a
        // double tap triggers only one permission check. The answer arrives in
        // onReplyPermissionResult.
        RxView.clicks(mLayoutBottomReply).throttleFirst(1, TimeUnit.SECONDS).subscribe(click -> {
            presenter.checkReplyPermission("1");
        });
        // The avatar, the name and the jump-page layout all open the author's user page with the
        // same extras. Taps made before the topic has loaded do nothing.
        RxView.clicks(avatarView).throttleFirst(1, TimeUnit.SECONDS).subscribe(click -> {
            if (currentTopic != null) {
                Intent intent = new Intent(TopicActivity.this, ForumUserActivity.class);
                intent.putExtra("byUserId", currentTopic.bamen_user_id);
                intent.putExtra("jump_source", 301);
                startActivity(intent);
            }
        });
        RxView.clicks(authorNameView).throttleFirst(1, TimeUnit.SECONDS).subscribe(click -> {
            if (currentTopic != null) {
                Intent intent = new Intent(TopicActivity.this, ForumUserActivity.class);
                intent.putExtra("byUserId", currentTopic.bamen_user_id);
                intent.putExtra("jump_source", 301);
                startActivity(intent);
            }
        });
        RxView.clicks(jumpPageLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(click -> {
            if (currentTopic != null) {
                Intent intent = new Intent(TopicActivity.this, ForumUserActivity.class);
                intent.putExtra("byUserId", currentTopic.bamen_user_id);
                intent.putExtra("jump_source", 301);
                startActivity(intent);
            }
        });
        RxView.clicks(boardNameView).throttleFirst(1, TimeUnit.SECONDS).subscribe(click -> {//所在版块
            if (currentTopic != null) {
                Intent intent = new Intent(TopicActivity.this, BoradDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("forumId", currentTopic.b_forum_id);
                bundle.putString("forumName", currentTopic.b_forum_name);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // The flag depends on the current follow_state: "0" sends 1, "1" or "2" send 2, and any
        // other state sends the request without a flag. onFollowResult updates the button when the
        // server answers.
        RxView.clicks(followView).throttleFirst(1, TimeUnit.SECONDS).subscribe(click -> {
            Map<String, String> params = CommonParams.getParams(TopicActivity.this);
            params.put("by_user_id", currentTopic.bamen_user_id);
            if ("0".equals(currentTopic.follow_state)) {
                params.put("flag", "1");
            } else if ("1".equals(currentTopic.follow_state) || "2".equals(currentTopic.follow_state)) {
                params.put("flag", "2");
            }
            presenter.followUser(params);
        });
        // Going through onBackPressed gives the video manager the first chance to handle back.
        RxView.clicks(iv_back).throttleFirst(1, TimeUnit.SECONDS).subscribe(click -> onBackPressed());
        setupRecyclerView();
    }

    private void initHeaderViews() {
        headerView = View.inflate(this, R.layout.dz_layout_topic_head, null);
        topicTitleView = headerView.findViewById(R.id.tv_topic_title);
        jumpPageLayout = headerView.findViewById(R.id.layout_jump_page);
        avatarView = headerView.findViewById(R.id.louzhu_avatar);
        headFrameView = headerView.findViewById(R.id.iv_head_frame);
        authorNameView = headerView.findViewById(R.id.louzhu_name);
        boardBadgeLayout = headerView.findViewById(R.id.iv_board_touxian);
        boardNameView = headerView.findViewById(R.id.topic_borad_name);
        followView = headerView.findViewById(R.id.tv_board_follow);
        msgView = headerView.findViewById(R.id.tv_topic_msg);
        rewardView = headerView.findViewById(R.id.rtv_reward_number);
    }

    private void setupRecyclerView() {
        // The topic and the reward records are requested before the adapter exists. Their
        // callbacks arrive later, and the reward callbacks poll until the adapter holds items.
        presenter.loadTopic();
        presenter.loadRewardRecords();
        topicAdapter = new TopicListAdapter(this);
        // The inflated header becomes the adapter's header row, ahead of all page data.
        BaseRecyclerViewHolder headerHolder = new BaseRecyclerViewHolder(headerView);
        topicAdapter.addHeaderView(headerHolder);
        topicAdapter.init(this, topicId, presenter, this);
        layoutManager = new LinearLayoutManager(this);
        if (forum_recycle != null) {
            forum_recycle.setup(layoutManager, true, topicAdapter);
            forum_recycle.addOnScrollListener(new PageScrollListener());
        }
        // loadPage is the callback the paging adapter uses to request a page, and it treats a null
        // page the same as page 1.
        pagingAdapter.setup(topicAdapter, csv, swipeRefreshLayout, new FooterStatusView(this), this::loadPage);
        if (forum_recycle != null) {
            BmScrollingBehavior.compactRecyclerView(forum_recycle, null, topic_bottom_bar,ivFloatingTop);
        }
        titleLayout.setVisibility(View.VISIBLE);
    }


    /**
     * 跳转指定页码
     */
    private void loadPage(Integer page) {
        // A pull-to-refresh drops any jump offset, so paging goes back to offsets computed from
        // the page number.
        if (swipeRefreshLayout.isRefreshing()) {
            targetPage = -1;
        }
        // A null page or page 1 reloads the topic itself, and onTopicLoaded then replaces page 1.
        if (page == null) {
            pageNumber = 1;
            presenter.loadTopic();
        } else {
            pageNumber = page;
            if (pageNumber == 1) {
                presenter.loadTopic();
            } else {
                //不等于1的时候，才会去请求帖子相关内容
                presenter.loadHotComments(topicId);
                // Offsets count comments. Without a jump, page 2 asks for offset 0 and page 3 for
                // offset 10. After a jump to dialog page 4, targetPage is 30, so the next call
                // raises it to 40 and asks for offset 40.
                int offset;
                if (targetPage >= 0) {
                    targetPage = targetPage + 10;
                    offset = targetPage;
                } else {
                    offset = (page - 2) * 10;
                    targetPage = -1;
                }
                // The first request after opening at a comment passes commentId so the server can
                // locate it. Once a response exists, a positive page_start is sent as the offset
                // and target mode ends. If page_start is 0 or less, no request is made here.
                if (hasCommentTarget) {
                    if (commentsInfo == null) {
                        presenter.loadComments(commentId, sortField, sortOrder, offset, 10);
                    } else if (commentsInfo.page_start > 0) {//当跳转到前面楼层时，把page_start作为页号请求评论内容
                        presenter.loadComments("", sortField, sortOrder, commentsInfo.page_start, 10);
                        hasCommentTarget = false;
                    }
                } else {
                    presenter.loadComments("", sortField, sortOrder, offset, 10);
                }
            }
        }
    }


    @OnClick(R.id.id_activity_offline)
    public void onRetryforOnffile() {
        // While isMuted is set, retry is refused with a toast. Otherwise the overlay is hidden and
        // the topic reloaded, so both retry handlers restart from the topic rather than from a
        // comment page.
        if (isMuted) {
            ToastUtils.showMessage(this, getString(R.string.dz_del_post_hint));
            return;
        }
        if (offline != null) {
            offline.setVisibility(View.GONE);
        }
        presenter.loadTopic();
    }

    @OnClick(R.id.id_activity_emptyView)
    public void onRetryforEmpty() {

    }

    @OnClick(R.id.id_activity_loadlose)
    public void onRetryforLoadLose() {
        if (isMuted) {
            ToastUtils.showMessage(this, getString(R.string.dz_del_post_hint));
            return;
        }
        if (loadlose != null) {
            loadlose.setVisibility(View.GONE);
        }
        presenter.loadTopic();
    }

    /**
     * 删帖子
     */
    @OnClick(R.id.iv_admin_post)
    public void onDelPost() {
        // Deleted and locked topics refuse the admin menu before anything else is checked.
        if (isDeleted) {
            ToastUtils.showMessage(this, getString(R.string.dz_del_post_hint));
            return;
        }
        if (isLockedForUser) {
            ToastUtils.showMessage(this, getString(R.string.dz_post_lock_hint));
            return;
        }
        // A super admin on a topic still under audit gets the audit dialog. Everyone else who can
        // see this button gets the management menu, seeded with the topic's top, essence and
        // selected states and its board.
        if (isSuperAdmin && isAuditPending) {
            new TopicAdminDialog(this, presenter, topicId, "1").showAt(mIvAdminPost);//超管审核
        } else {
            CommentMenu topicMenu = new CommentMenu(this, presenter, currentTopic, "1");
            topicMenu.setAnchor(mIvAdminPost,1001);
            topicMenu.addAdminItems();
            topicMenu.setTopicStates(currentTopic.top_state, currentTopic.essence_state, currentTopic.selected_state,currentTopic.b_forum_id,currentTopic.b_forum_name);
            topicMenu.addDeleteItem(getString(R.string.dz_topic_confirm_del));//删除
        }
    }

    /**
     * 用户端删帖
     */
    @OnClick(R.id.iv_user_post)
    public void onUserPost() {
        if (isDeleted) {
            ToastUtils.showMessage(TopicActivity.this, getString(R.string.dz_del_post_hint));
            return;
        }
        // When the topic has a second model page with items, currentTopic is taken again from the
        // first page and given the second page's post_content. The menu therefore receives the
        // body text from the second page.
        if (modelPages != null && modelPages.size() > 1 && modelPages.get(1) != null && modelPages.get(1).model_data_list.size() > 0) {
            currentTopic = modelPages.get(0).model_data_list.get(0);
            TopicInfo topic_buttom_topicInfo = modelPages.get(1).model_data_list.get(0);
            currentTopic.post_content = topic_buttom_topicInfo.post_content;
        }
        CommentMenu topicMenu = new CommentMenu(this, presenter, currentTopic, "0");
        // A user_state of "1" gives the edit and delete items, and any other value gives a report
        // item aimed at this topic. Both cases then add the common items, whose share and
        // jump-page actions come back through the callback below.
        if (currentTopic.user_state != null && "1".equals(currentTopic.user_state)) {
            topicMenu.setAnchor(mIvUserPost,1001);
            topicMenu.addEditItem(2001,currentTopic.b_forum_id,currentTopic.b_forum_name);
            topicMenu.addDeleteItem(getString(R.string.dz_topic_confirm_del));//删除
        } else {
            topicMenu.setAnchor(mIvUserPost, 1005);
            topicMenu.addReportItem("投诉");
            topicMenu.setReportTarget("0", currentTopic.id, "2");
        }
        topicMenu.addCommonItems();
        topicMenu.setCallback(new CommentMenu.TopicMenuCallback() {
            @Override
            public void onShare() {
                shareTopic();
            }

            @Override
            public void onJumpPage() {
                // The dialog is reused while jumpDialog holds it. onCommentsLoaded drops the
                // reference after a jump completes, so the next jump builds a new dialog.
                if (jumpDialog == null) {
                    jumpDialog = new JumpPageDialog(TopicActivity.this);
                }
                jumpDialog.show();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the disposables stops any reward polls still waiting for adapter items. When
        // mVideoView is null, the players are released through the manager instead.
        rewardDisposables.clear();
        if (mVideoView != null) {//释放播放器
            mVideoView.release();
        }else {
            VideoViewManager.instance().release();
        }
    }

    //返回键先交给视频管理器处理
    @Override
    public void onBackPressed() {
        // The activity handles back only when the video manager does not consume it.
        if (!VideoViewManager.instance().onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The draft is read again on every resume, so a draft saved or cleared on another screen
        // or in the reply dialog updates the bottom hint. unique() expects at most one draft row
        // per topic.
        if (!TextUtils.isEmpty(topicId)) {
            auditReplyDraft = auditReplyDao.queryBuilder().where(AuditReplyTableDao.Properties.TopicId.eq(topicId)).unique();
        }
        if (auditReplyDraft != null) {
            if (topic_bottom_repl_hint != null) {
                topic_bottom_repl_hint.setText(R.string.dz_string_reply_draft);
            }
        } else {
            if (topic_bottom_repl_hint != null) {
                // With no draft and no loaded topic, the hint keeps its current text.
                if (currentTopic != null) {
                    topic_bottom_repl_hint.setText(getString(R.string.dz_string_reply_hint, currentTopic.comment_num));
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Watch time is reported before the players are released, so the elapsed time runs up to
        // this pause.
        if (playingVideo != null && playingVideo.isVideoPlaying) {
            reportVideoWatchTime(playingVideo);
        }
        VideoViewManager.instance().release();
    }

    private void reportVideoWatchTime(ForumVideo forumVideo) {
        if (forumVideo == null) {
            return;
        }
        // Times are whole seconds. A start at 1000 and a pause at 1045 report 45, and a span of
        // zero or less sends nothing.
        long videoEndTime = System.currentTimeMillis() / 1000;
        long watchTime = videoEndTime - forumVideo.videoStartTime;
        if (watchTime > 0) {
            Map<String, String> paramsMap = CommonParams.getParams(com.umeng.socialize.utils.ContextUtil.getContext());
            paramsMap.put("relationId", topicId);
            paramsMap.put("relationType", "2");
            paramsMap.put("playPositionType", "1");
            paramsMap.put("videoSecondWatched", String.valueOf(watchTime));
            presenter.reportVideoWatch(paramsMap);
        }
    }

    @OnClick(R.id.topic_collect)
    public void onCollect() {
        if (isDeleted) {
            ToastUtils.showMessage(this, getString(R.string.dz_del_post_hint));
            return;
        }

        if (topic_collect != null) {
            String collectState;
            // The icon and the adapter flip at once. collectionState itself changes only in
            // onCollectResult, so each tap's direction comes from the last confirmed state. For
            // example, a confirmed "1" sends "0" and deselects the icon.
            if (!TextUtils.isEmpty(collectionState) && collectionState.equals("1")) {
                collectState = "0";
                topic_collect.setSelect(false);
            } else {
                collectState = "1";
                topic_collect.setSelect(true);
            }
            if (currentTopic != null) {
                currentTopic.collection = collectState;
            }
            topicAdapter.setCollectionState(collectState);
            // Item 0 is the topic block, which shows the collection state.
            topicAdapter.notifyItemChanged(0);
            if (currentTopic != null) {
                presenter.collectTopic(currentTopic.id, collectState);
            }
        }
    }

    @OnClick(R.id.topic_shape)
    public void onClickTopicShape() {
        // The analytics event is logged only when a topic is loaded.
        if (!ObjectUtils.isEmpty(currentTopic)) {
            TCAgent.onEvent(this, "社区-帖子详情页-分享", currentTopic.post_name);
        }
        shareTopic();
    }

    private void shareTopic() {
        // A topic without a share URL cannot be shared, and nothing else is built.
        if (TextUtils.isEmpty(currentTopic.share_url)) {
            ToastUtils.showMessage(this, "该帖子不能分享");
            return;
        }

        UMWeb web = new UMWeb(currentTopic.share_url);
        if (!ObjectUtils.isEmpty(currentTopic)) {
            if (!TextUtils.isEmpty(currentTopic.post_name)) {
                // The title is the post name with a fixed suffix. An empty name leaves the title
                // unset.
                web.setTitle(currentTopic.post_name + "-示例应用");
            }
        }

        // The first attached image becomes the thumbnail. With no images, the app icon is used.
        if (currentTopic.list_b_img != null && currentTopic.list_b_img.size() > 0) {
            UMImage image = new UMImage(this, currentTopic.list_b_img.get(0).b_img_url);
            web.setThumb(image);
        } else {
            //分享APP 图标默认
            UMImage image = new UMImage(this, R.drawable.app_icon);
            web.setThumb(image);
        }

        if (!TextUtils.isEmpty(currentTopic.post_content_introduction)) {
            web.setDescription(currentTopic.post_content_introduction);
        } else {
            // With no introduction, the description is assembled from markers in the raw body. An
            // image marker adds [图片], a video marker adds [视频], and an app marker adds the first
            // attached app's name in brackets. A body with images and a video gives "[图片][视频]",
            // and a body with none of them gives an empty description.
            shareSuffix = "";
            if (!TextUtils.isEmpty(currentTopic.post_content) && currentTopic.post_content.contains("<!--IMG")) {
                shareSuffix += "[图片]";
            }
            if (!TextUtils.isEmpty(currentTopic.post_content) && currentTopic.post_content.contains("<!--VIDEO")) {
                shareSuffix += "[视频]";
            }
            if (!TextUtils.isEmpty(currentTopic.post_content) && currentTopic.post_content.contains("<!--APP")) {
                shareSuffix += "[" + currentTopic.list_b_app.get(0).name + "]";
            }

            web.setDescription(shareSuffix);
        }
        // Opens the share panel for five platforms, with this activity as the listener. Any
        // exception from the share library is logged and the share is dropped.
        try {
            new ShareAction(this)
                    .withMedia(web)
                    .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                    .setCallback(this)
                    .open();
        } catch (Exception e) {
            BmLogUtils.e(e.getMessage());
        }

    }

    @Override
    public void onUpvoteResult(String topicId, String data) {
        // Results for another topic id are ignored. "1" adds a vote and anything else removes one,
        // so a count of 5 becomes 4 after a "0" result. A count of 0 hides the number label.
        if (this.topicId.equals(topicId)) {
            if (data.equals("1")) {
                upvoteCount++;
            } else {
                upvoteCount--;
            }
            if (upvoteCount == 0) {
                thumbsNumber.setVisibility(View.GONE);
            } else {
                thumbsNumber.setVisibility(View.VISIBLE);
                thumbsNumber.setText(String.valueOf(upvoteCount));
            }
            topicAdapter.setUpvoteCount(upvoteCount);
            //刷新该帖子详情的点赞数等
            topicAdapter.notifyItemChanged(0);
        }
    }

    @Override
    public void onLoading(String resp) {
    }

    @Override
    public void onCollectResult(String topicId, String data) {
        if (this.topicId.equals(topicId)) {
            // The server's answer becomes the confirmed state and overrides the icon flip that
            // onCollect made.
            collectionState = data;
            if (topic_collect != null) {
                if (data.equals("1")) {
                    topic_collect.setSelect(true);
                } else {
                    topic_collect.setSelect(false);
                }
            }
            topicAdapter.setCollectionState(collectionState);
        }
    }

    /**
     * 打赏
     */
    @Override
    public void onRewardClick(String topicId, String boardManager, String replyType) {
        // Locked topics refuse rewards. When ContextUtils.isBlocked returns false, the real-name
        // check screen opens under request 3001 with the reward target. onActivityResult moves on
        // to the reward dialog when that screen returns OK.
        if (isLockedForUser) {
            ToastUtils.showMessage(this, getString(R.string.dz_lock_reword_hint));
            return;
        }
        if (!ContextUtils.isBlocked(this)) {
            Intent intent = new Intent(this, RealAuthenticationNewDialog.class);
            intent.putExtra("b_foreign_id", topicId);
            intent.putExtra("reward_type", boardManager);
            intent.putExtra("user_state", replyType);
            intent.putExtra("moduleCode", "reward_real_name_type");
            startActivityForResult(intent, 3001);
        }
    }

    @Override
    public void onVideoClickReported(String data) {
        System.out.println("帖子详情页的视频点击的统计-成功了");
    }

    @Override
    public void onVideoClickReportFailed(String data) {
        System.out.println("帖子详情页的视频点击的统计-失败了");
    }

    @Override
    public void onTopicActionResult(MsgInfo msg) {
        if (ObjectUtils.isEmpty(msg)) {
            return;
        }

        ToastUtils.showMessage(this, msg.msg);
        // State 1 hands the topicInfo extra back to the caller under result 1001 and closes the
        // screen. Any other state only shows the message.
        if (msg.state == 1) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("topic", forumTempsInfo);
            intent.putExtra("topicBud", bundle);
            setResult(1001, intent);
            finish();
        }
    }

    /**
     * 删除评论的结果
     */
    @Override
    public void onCommentDeleted(MsgInfo msg, Comment comment) {
        if (msg != null) {
            ToastUtils.showMessage(this, msg.msg);
            // A hot comment also appears in the hot list, so that list is reloaded as well.
            // removeComment changes nothing unless msg.state is 1.
            if (!TextUtils.isEmpty(comment.hot_state) && "1".equals(comment.hot_state)) {
                presenter.loadHotComments(topicId);
                removeComment(msg, comment);
            } else {
                removeComment(msg, comment);
            }
        }
    }

    /**
     * 评论结果加载完成
     */
    @Override
    public void onHotCommentsLoaded(CommentsInfo commentsInfo) {
        // Replaces the hot-comment section with the response data.
        topicAdapter.setHotComments(commentsInfo.data);
    }

    @Override
    public void onLoadStateChanged(String viewType) {
        topicAdapter.setLoadState(viewType);
    }


    @Override
    public void onTopResult(MsgInfo msg) {
        if (msg != null) {
            ToastUtils.showMessage(this, msg.msg);
        }
    }

    @Override
    public void onEssenceResult(MsgInfo msg) {
        if (msg != null) {
            ToastUtils.showMessage(this, msg.msg);
        }
    }


    @Override
    public void onLockResult(MsgInfo msg) {
        if (msg != null) {
            ToastUtils.showMessage(this, msg.msg);
        }
    }

    @Override
    public void onReportResult(MsgInfo msg) {
        if (msg != null) {
            ToastUtils.showMessage(this, msg.msg);
        }
    }

    @Override
    public void onReplyPermissionResult(MsgInfo msg) {
        // Deleted and locked topics refuse replies before the permission answer is examined.
        if (isDeleted) {
            ToastUtils.showMessage(this, getString(R.string.dz_del_post_hint));
            return;
        }
        if (isLockedForUser) {
            ToastUtils.showMessage(this, getString(R.string.dz_lock_post_hint));
            return;
        }

        // Only state OK together with speech allowed goes on, through the real-name check screen
        // under request 4006. onActivityResult opens the reply dialog when that screen returns OK.
        // A null answer shows a generic service error.
        if (msg != null && msg.state == ApiCode.STATE_OK
                && msg.speech_state == ApiCode.SPEECH_ALLOWED) {
            Intent intent = new Intent(this, RealAuthenticationPostDialog.class);
            intent.putExtra("moduleCode", "community_real_name_type");
            startActivityForResult(intent, 4006);
        } else {
            if (msg != null) {
                ToastUtils.showMessage(this, msg.msg);
            } else {
                ToastUtils.showMessage(this, "社区服务异常，请稍后尝试");
            }
        }
    }

    /**
     * 显示回复帖子内容的对话框DialogFragment
     */
    private void showReplyDialog() {
        ReplyCommentDialogFragment replyDialog = new ReplyCommentDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("topicId", topicId);
        replyDialog.setArguments(bundle);
        // commitAllowingStateLoss lets the transaction commit even after the activity state has
        // been saved, which can happen when this runs from onActivityResult.
        getSupportFragmentManager().beginTransaction().add(replyDialog, "reply_post").commitAllowingStateLoss();
    }

    @Override
    public void onCommentPermissionResult(MsgInfo msg, String id) {
        if (isDeleted) {
            ToastUtils.showMessage(this, getString(R.string.dz_del_post_hint));
            return;
        }
        // With permission, the comment detail screen opens for the given comment id. A non-OK
        // answer shows a generic error, and a null answer does nothing.
        if (msg != null) {
            if (msg.state == ApiCode.STATE_OK
                    && msg.speech_state == ApiCode.SPEECH_ALLOWED) {
                Intent intent = new Intent(this, CommentDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("b_comment_id", id);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                ToastUtils.showMessage(this, "社区服务异常，请稍后尝试");
            }
        }
    }

    @Override
    public void onApplyResult(MsgInfo msg) {
        if (msg != null) {
            ToastUtils.showMessage(this, msg.msg);
        }
        // The board is refreshed after any apply answer, including a null one.
        presenter.refreshBoard(currentTopic.b_forum_id);
    }

    @Override
    public void onAudited(AuditBean result) {
        //发送审核结果事件
        EventBus.getDefault().post(result);
    }

    @Override
    public void onFollowResult(GVDataObject result) {
        if (result != null) {
            if (TextUtils.equals(ForumConstants.STATE_SUCCESS,result.getState())) {
                // The branch depends on the follow state held before the request. On a follow,
                // data 1 sets state "1" and data 2 sets state "2", while any other value changes
                // only the background.
                if ("0".equals(currentTopic.follow_state)) {
                    ToastUtils.show(this, "关注成功");
                    followView.setBackground(getResources().getDrawable(R.drawable.forum_btn_gray_bg));
                    if (NumberUtils.toInt(String.valueOf(result.getData()), 0) == 1) {
                        followView.setText("已关注");
                        currentTopic.follow_state = "1";
                    } else if (NumberUtils.toInt(String.valueOf(result.getData()), 0) == 2) {
                        followView.setText("相互关注");
                        currentTopic.follow_state = "2";
                    }
                } else if ("1".equals(currentTopic.follow_state) || "2".equals(currentTopic.follow_state)) {
                    ToastUtils.show(this, "取消关注");
                    followView.setBackground(getResources().getDrawable(R.drawable.forum_btn_bg));
                    followView.setText("+ 关注");
                    currentTopic.follow_state = "0";
                }
            }
        }
    }

    @Override
    public void onAddPost() {
        Intent intent = new Intent(this, AddPostActivity.class);
        intent.putExtra("fid", topicId);
        // Request 1 continues in onActivityResult, where result 1001 reloads the first comment
        // page.
        startActivityForResult(intent, 1);//请求码为1发帖
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded first so the share library receives its own results whatever the codes below
        // are.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // A new post with result 1001 reloads the hot comments and the first comment page:
        // pageNumber 2 gives offset (2 - 2) * 10 = 0.
        if (requestCode == 1 && resultCode == 1001) {
            pageNumber = 2;
            int offset = (pageNumber - 2) * 10;
            presenter.loadHotComments(topicId);
            presenter.loadComments("", sortField, sortOrder, offset, 10);
        }
        if (requestCode == 2 && resultCode == 1003) {
            presenter.loadRewardRecords();
        }
        // Result 1004 from any request hands the topic back to the caller under 1001 and closes.
        // Result 1005 passes the child's data on under 1002.
        if (resultCode == 1004) {
            Intent intente = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("topic", forumTempsInfo);
            intente.putExtra("topicBud", bundle);
            setResult(1001, intente);
            finish();
        }
        if (resultCode == 1005) {
            setResult(1002, data);
            finish();
        }
        // After the real-name check for request 3001, the reward dialog opens under request 2, and
        // its 1003 result reloads the reward records. Request 3002 opens the same dialog without
        // waiting for a result.
        if (requestCode == 3001 && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(this, RewardDialogActivity.class);
            if (data != null) {
                intent.putExtra("b_foreign_id", data.getStringExtra("b_foreign_id"));
                intent.putExtra("reward_type", data.getStringExtra("reward_type"));
                intent.putExtra("user_state", data.getStringExtra("user_state"));
            }
            startActivityForResult(intent, 2);//请求码为2打赏
        }
        if (requestCode == 3002 && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(this, RewardDialogActivity.class);
            if (data != null) {
                intent.putExtra("b_foreign_id", data.getStringExtra("b_foreign_id"));
                intent.putExtra("reward_type", data.getStringExtra("reward_type"));
                intent.putExtra("user_state", data.getStringExtra("user_state"));
            }
            startActivity(intent);
        }
        // Request 4006 is started by onReplyPermissionResult.
        if (requestCode == 4006 && resultCode == Activity.RESULT_OK) {
            showReplyDialog();
        }
        // Request 4003 forwards all its extras to the discussion editor under request 1, so that
        // editor's 1001 result also reloads the first comment page.
        if (requestCode == 4003 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Intent intent = new Intent(this, AddDiscussActivity.class);
                if (data.getExtras() != null) {
                    intent.putExtras(data.getExtras());
                }
                startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * The same reload a successful post triggers: hot comments plus offset 0 of the comment list.
     */
    public void reloadFirstPage() {
        pageNumber = 2;
        int offset = (pageNumber - 2) * 10;
        presenter.loadHotComments(topicId);
        presenter.loadComments("", sortField, sortOrder, offset, 10);
    }

    /**
     * 打赏记录
     */
    @SuppressLint("CheckResult")
    @Override
    public void onRewardRecordsLoaded(RewardRecordBean result) {
        ArrayList rewards = result.data;
        // The reward list can only be placed once the adapter holds items, which happens after the
        // topic loads. A 100 ms interval calls updateRewardList on each tick and completes after
        // the first tick on which the adapter has items. onBackpressureDrop discards ticks the
        // main thread has not caught up with.
        rewardDisposables.add(Flowable.interval(100, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()         //背压
                .takeUntil(this::isRewardListReady)
                .observeOn(AndroidSchedulers.mainThread())  //主线程运行
                .subscribe(task -> updateRewardList(rewards, result, task)));
    }

    private boolean isRewardListReady(Long aLong) throws Exception {
        return topicAdapter.items.size() > 0;
    }

    private void updateRewardList(ArrayList rewards, RewardRecordBean result, Long task) throws Exception {
        // Runs on every polling tick, so the same list may be set several times before polling
        // stops.
        topicAdapter.setRewardList(rewards, result.size);
    }

    /**
     * 没有打赏记录和加载失败
     */
    @SuppressLint("CheckResult")
    @Override
    public void onRewardRecordsEmpty(String loadEmpty) {
        // Same polling as onRewardRecordsLoaded, except that each tick shows the empty-reward
        // hint.
        rewardDisposables.add(Flowable.interval(100, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()         //背压
                .takeUntil(this::hasRewardItems)
                .observeOn(AndroidSchedulers.mainThread())  //主线程运行
                .subscribe(task -> showEmptyRewardHint(task)));
    }

    private boolean hasRewardItems(Long aLong) throws Exception {
        return topicAdapter.items.size() > 0;
    }

    private void showEmptyRewardHint(Long task) throws Exception {
        topicAdapter.showRewardEmpty("打赏数据为空");
    }


    /**
     * 帖子内容数据加载完成
     */
    @SuppressLint("CheckResult")
    @Override
    public void onTopicLoaded(ModelInfo list) {
        if (topic_bottom_bar != null) {
            // The bottom bar stays hidden until a topic has loaded.
            topic_bottom_bar.setVisibility(View.VISIBLE);
        }
        modelInfo = list;
        // The topic is the first item of the first model page. A null item stops here, before any
        // view is updated.
        currentTopic = list.show_modelData_list.get(0).model_data_list.get(0);
        if (currentTopic == null) return;
        // 初始化视频控制器
        initVideoPlayer();
        // The permission checks match FindFragment.permissionMap against this topic's board, so
        // they need currentTopic. They must run before the admin-button visibility below.
        checkManagerPermission();
        checkPostPermission();
        checkBannedPermission();
        checkAdminPermission();
        // Audit state "1" or "4" counts as auditing, lock state "1" counts as locked, and audit
        // state "3" sets isMuted. The instance flags copy these values.
        isTopicAuditing = "1".equals(currentTopic.audit_state) || "4".equals(currentTopic.audit_state);

        isTopicLockedState = "1".equals(currentTopic.lock_state);

        // This assignment replaces the value checkBannedPermission has just set.
        isMuted = "3".equals(currentTopic.audit_state);
        isAuditPending = isTopicAuditing ? true : false;
        isLockedForUser = isTopicLockedState ? true : false;
        isDeleted = isMuted ? true : false;

        collectionState = currentTopic.collection;
        if (topic_collect != null) {
            if (!TextUtils.isEmpty(collectionState) && collectionState.equals("1")) {
                topic_collect.setSelect(true);
            } else {
                topic_collect.setSelect(false);
            }
        }
        topicAdapter.setCollectionState(collectionState);
        // The local count restarts from the server value, so votes counted before this load are
        // discarded.
        upvoteCount = currentTopic.upvote_num;
        topicAdapter.setUpvoteCount(upvoteCount);
        topicAdapter.setCommentCount(currentTopic.comment_num);
        if (auditReplyDraft != null) {
            if (topic_bottom_repl_hint != null) {
                topic_bottom_repl_hint.setText(R.string.dz_string_reply_draft);
            }
        } else {
            if (topic_bottom_repl_hint != null) {
                topic_bottom_repl_hint.setText(getString(R.string.dz_string_reply_hint, currentTopic.comment_num));
            }
        }
        if (authorNameView != null) {
            authorNameView.setText(currentTopic.user_nick);
        }
        if (topicTitleView != null) {
            topicTitleView.setText(currentTopic.post_name);
        }
        boardNameView.setText(buildBoardSpan(currentTopic.b_forum_name, DateUtils.formatTime(currentTopic.create_time)));//所在版块名称与发贴时间
        msgView.setText(buildStatusText());//帖子状态与统计信息
        if (avatarView != null) {
            ImageLoader.loadWithPlaceholder(this, currentTopic.new_head_url, avatarView, R.drawable.bm_default_icon);
            // The frame shows only when the topic carries a frame with a non-empty URL. Otherwise
            // the frame view stays in the layout but is invisible.
            if (currentTopic.user_head_frame != null && !TextUtils.isEmpty(currentTopic.user_head_frame.url)) {
                ImageLoader.load(this, currentTopic.user_head_frame.url, headFrameView);
                if (headFrameView != null) {
                    headFrameView.setVisibility(View.VISIBLE);
                }
            } else {
                if (headFrameView != null) {
                    headFrameView.setVisibility(View.INVISIBLE);
                }
            }
        }
        if (boardBadgeLayout != null) {
            new AvatarFrameHelper(this, currentTopic, boardBadgeLayout);
        }
        // An upvote_state of "1" selects the vote icon.
        if (currentTopic.upvote_state.equals("1")) {//判断当前帖子的点赞状态
            vote_up.setSelect(true);
        } else {
            vote_up.setSelect(false);
        }

        if (currentTopic.upvote_num == 0) {//点赞数
            thumbsNumber.setVisibility(View.GONE);
        } else {
            thumbsNumber.setVisibility(View.VISIBLE);
            thumbsNumber.setText(String.valueOf(currentTopic.upvote_num));
        }
        // 打赏
        if (rewardView != null) {
            // The reward label appears only for a positive amount.
            if (currentTopic.bamen_dou_num > 0) {
                rewardView.setVisibility(View.VISIBLE);
                rewardView.setText(getResources().getString(R.string.label_bamen_bean, currentTopic.bamen_dou_num));
            } else {
                rewardView.setVisibility(View.GONE);
            }
        }
        // Repeat taps within one second are dropped. The icon flips immediately, and the count is
        // adjusted later in onUpvoteResult.
        RxView.clicks(vote_up).throttleFirst(1, TimeUnit.SECONDS).subscribe(click -> {
            if (isMuted) {
                ToastUtils.showAlert(this, getString(R.string.dz_del_post_hint));
                return;
            }
            String data;
            if (currentTopic.upvote_state.equals("1")) {
                data = "0";
                vote_up.setSelect(false);
            } else {
                data = "1";
                vote_up.setSelect(true);
            }
            currentTopic.upvote_state = data;
            presenter.upvoteTopic(topicId, data);
        });

        if (followView != null) {
            // The follow button is hidden on the user's own topic, judged by comparing the user
            // ids as strings. Unknown follow states also hide it.
            if (String.valueOf(UserManager.getInstance().userId).equals(currentTopic.bamen_user_id)) {
                followView.setVisibility(View.GONE);
            } else {
                followView.setVisibility(View.VISIBLE);
                if ("0".equals(currentTopic.follow_state)) {//0未关注，1已关注 2相互关注
                    followView.setBackground(getResources().getDrawable(R.drawable.forum_btn_bg));
                    followView.setText("+ 关注");
                } else if ("1".equals(currentTopic.follow_state)) {
                    followView.setBackground(getResources().getDrawable(R.drawable.forum_btn_gray_bg));
                    followView.setText("已关注");
                } else if ("2".equals(currentTopic.follow_state)) {
                    followView.setBackground(getResources().getDrawable(R.drawable.forum_btn_gray_bg));
                    followView.setText("相互关注");
                } else {
                    followView.setVisibility(View.GONE);
                }
            }
        }

        if (ivFloatingTop != null) {
            ivFloatingTop.setOnClickListener(this::scrollToTop);
        }

        // The whole topic becomes a single "topinfo" item carrying all model pages. It is placed
        // on the current pageNumber through replacePageData, so a reload replaces the block
        // instead of adding another.
        modelPages = list.show_modelData_list;
        List<ForumTempsInfo> ftiList = new ArrayList<>();
        ForumTempsInfo ft = new ForumTempsInfo<>();
        ft.setModelTitle("topinfo");
        ft.setModelDatas(modelPages);
        ftiList.add(ft);
        // The user menu button shows only when audit_state is "0".
        if (mIvUserPost != null && "0".equals(currentTopic.audit_state)) {
            mIvUserPost.setVisibility(View.VISIBLE);
        } else {
            if (mIvUserPost != null) {
                mIvUserPost.setVisibility(View.GONE);
            }
        }
        // Super admins see the admin button while the topic is under audit. Board managers see it
        // when the topic is not under audit and its audit state is not "2", and everyone else does
        // not see it.
        if ((isSuperAdmin && isAuditPending)) {
            if (mIvAdminPost != null) {
                mIvAdminPost.setVisibility(View.VISIBLE);
            }
        } else if ((isBoardManager && !isAuditPending && !"2".equals(currentTopic.audit_state))) {//如果是版主且帖子不在审核中
            if (mIvAdminPost != null) {
                mIvAdminPost.setVisibility(View.VISIBLE);
            }
        } else {
            if (mIvAdminPost != null) {
                mIvAdminPost.setVisibility(View.GONE);
            }
        }

        // A successful load hides all three status overlays.
        if (offline != null) {
            offline.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (loadlose != null) {
            loadlose.setVisibility(View.GONE);
        }
        pagingAdapter.replacePageData(pageNumber, ftiList);
        pagingAdapter.setFooterHints(2, "数据加载中...", "正在获取下一页数据", "", "我也是有底线的");
    }

    /**
     * 滚动到头部
     */
    private void scrollToTop(View v) {
        forum_recycle.smoothScrollToPosition(0);
    }

    private void initVideoPlayer() {
        // With a video, the title bar is laid over the player: the title text is hidden, the bar
        // becomes transparent and is pushed down by the status bar height, and the status bar
        // turns translucent. Without a video, only the 45 dp bar and its top margin are applied.
        boolean hasVideo = ObjectUtils.isNotEmpty(currentTopic.list_b_video);
        if (hasVideo) {
            topic_title.setVisibility(View.GONE);
            titleLayout.setBackgroundColor(Color.TRANSPARENT);
            // 添加距顶部状态栏高度
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , DensityUtils.dp2px(this, 45));
            params.topMargin = StatusBarUtils.getStatusBarHeight(this);
            titleLayout.setLayoutParams(params);
            StatusBarUtils.setTranslucent(this);

            mVideoView.setVisibility(View.VISIBLE);
            // Only the first video of the topic is set up.
            ForumVideo forumVideo = currentTopic.list_b_video.get(0);
            String videoUrl = forumVideo.b_video_url;

            videoController = new FullScreenRotateMatchController(this);
            mVideoView.setVideoController(videoController);
            mVideoView.addOnVideoViewStateChangeListener(new OnVideoViewStateChangeListener() {

                @Override
                public void onPlayerStateChanged(int playerState) {

                }

                @Override
                public void onPlayStateChanged(int playState) {
                    // Play state 3 records this video as playingVideo, with a start time in
                    // seconds. Any other state clears its playing mark, so onPause reports only
                    // while the last state seen was 3.
                    if (3 == playState) {
                        // 记录播放状态和播放的视频的信息
                        playingVideo = forumVideo;
                        forumVideo.isVideoPlaying = true;
                        forumVideo.videoStartTime = System.currentTimeMillis() / 1000;
                    } else {
                        forumVideo.isVideoPlaying = false;
                    }
                }
            });
            // The cover image is loaded into the controller's thumbnail view.
            ImageLoader.load(this, forumVideo.b_img_url, videoController.getThumb());
            mVideoView.setUrl(videoUrl);
        } else {
            // 添加距顶部状态栏高度
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , DensityUtils.dp2px(this, 45));
            params.topMargin = StatusBarUtils.getStatusBarHeight(this);
            titleLayout.setLayoutParams(params);
        }
    }

    /**
     * 帖子状态与统计信息
     */
    private String buildStatusText() {
        // Flags come first, joined by " · " with any trailing separator cut off, and the counts
        // follow after two spaces. Top plus lock gives "置顶 · 锁定  120浏览 · 8回帖 · 3赞", and essence
        // alone gives "精华" before the counts. With no topic the result is "".
        String text = "";
        if (currentTopic != null) {
            String topState = currentTopic.top_state;
            String essenceState = currentTopic.essence_state;
            String lockState = currentTopic.lock_state;

            String browCount = currentTopic.browse_num;//浏览数
            String replyCount = currentTopic.comment_num;//回复数
            int upVotes = currentTopic.upvote_num;

            if ("1".equals(topState)) {//是否置顶
                text = "" + "置顶 · ";
            }
            if ("1".equals(essenceState)) {//是否精华
                text = text + "精华 · ";
            }

            if ("1".equals(lockState)) {//是否锁定
                text = text + "锁定";
            }
            if (text.endsWith(" · ")) {
                text = text.substring(0, text.length() - 3);
            }

            text = text + "  " + browCount + "浏览 · ";
            text = text + replyCount + "回帖 · ";
            text = text + upVotes + "赞";
        }
        return text;
    }

    /***
     * 获取评论结果
     */
    @Override
    public void onCommentsLoaded(CommentsInfo commentsInfo) {
        // total_size arrives as a string and is parsed to an int. The jump dialog derives its page
        // count from it.
        totalSize = Integer.valueOf(commentsInfo.total_size);
        this.commentsInfo = commentsInfo;
        this.topicAdapter.setFooterHint("");

        List<ForumTempsInfo> ftiList = new ArrayList<>();
        // The loop runs commentsInfo.size times over data, so size must not exceed the list
        // length.
        for (int i = 0; i < commentsInfo.size; i++) {
            ForumTempsInfo ftiItem = new ForumTempsInfo<>();
            ftiItem.setModelTitle("listitem");
            ftiItem.setModelData(commentsInfo.data.get(i));
            ftiList.add(ftiItem);
        }
        // On the first comment page, the bottom hint and the topic block at item 0 are refreshed,
        // since both show the comment count.
        if (pageNumber == 2) {
            if (auditReplyDraft != null) {//草稿
                if (topic_bottom_repl_hint != null) {
                    topic_bottom_repl_hint.setText(R.string.dz_string_reply_draft);
                }
            } else {
                if (topic_bottom_repl_hint != null && currentTopic != null && currentTopic.comment_num != null) {
                    topic_bottom_repl_hint.setText(getString(R.string.dz_string_reply_hint, currentTopic.comment_num));
                }
            }
            topicAdapter.notifyItemChanged(0);
        }

        if (offline != null) {
            offline.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);//数据为空视图
        }
        if (loadlose != null) {
            loadlose.setVisibility(View.GONE);//数据加载失败
        }
        // When opening at a target comment, the adapter switches to target mode and the list
        // scrolls to index commentsInfo.num.
        if (hasCommentTarget) {
            //有目标评论时，加载此页数据并让recyclerview滚动到目标评论
            this.topicAdapter.setTargetMode(true);
            pagingAdapter.appendPageData(pageNumber, ftiList);
            scrollToPosition(commentsInfo.num);
        } else {
            pagingAdapter.appendPageData(pageNumber, ftiList);
            this.topicAdapter.setTargetMode(false);
        }
        // Loaded comments arriving while a confirmed jump is pending mean a jump has finished. The dialog
        // reference is dropped so the next jump creates a new one.
        if (jumpPending) {
            jumpPending = false;
            jumpDialog = null;
            scrollToPosition(2);
        }

    }

    @Override
    public void onSortModeChanged(String topicId, String bamenUserId, String sortType) {
        // The list scrolls to item 2 first, then the first comment page is requested again at
        // offset 0 in the new order.
        scrollToPosition(2);

        // The first argument becomes the sort field and the second the sort order.
        this.sortField = topicId;
        this.sortOrder = bamenUserId;
        pageNumber = 2;
        int offset = (pageNumber - 2) * 10;

        presenter.loadComments("", sortField, sortOrder, offset, 10);
    }

    @Override
    public void onMessage(String msg) {
        ToastUtils.showMessage(this, msg);
    }

    @Override
    public void onCommentsEmpty(String msg) {
        // On a comment page, the page is marked failed with the message and loading ends. When a
        // jump offset is active, hasRefresh records this so the next jump turns load-more back on.
        // On the topic page, the empty view replaces the content and the bottom bar hides.
        if (pageNumber > 1) {
            pagingAdapter.markPageFailed(pageNumber);
            pagingAdapter.setErrorMessage(msg);
            pagingAdapter.finishLoading(pageNumber);
            if (targetPage > 0) {
                hasRefresh = true;
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
                topic_bottom_bar.setVisibility(View.GONE);
            }
            pagingAdapter.finishLoading(pageNumber);
        }
    }

    /**
     * 帖子加载失败或者没有数据
     */
    @Override
    public void onTopicLoadFailed(String erroCode, String desc) {//desc 错误提示语
        if (pageNumber > 1) {
            pagingAdapter.markPageFailed(pageNumber);
            pagingAdapter.setErrorMessage(desc);
            topicAdapter.setFooterHint(desc);
            pagingAdapter.finishLoading(pageNumber);
        } else {
            if (emptyView != null) {
                // Error code "101" swaps in a specific hint text before the empty view appears.
                if (erroCode.equals("101")) {
                    mTvTopicPageHint.setText(R.string.dz_string_topic_hint);
                }
                emptyView.setVisibility(View.VISIBLE);
                topic_bottom_bar.setVisibility(View.GONE);
            }
            pagingAdapter.finishLoading(pageNumber);
        }
    }

    @Override
    public void onNetworkError(String msg) {
        if (topic_bottom_bar != null) {
            topic_bottom_bar.setVisibility(View.GONE);
        }
        // In the branch where BmNetWorkUtils.isNetworkAvailable() is false, a topic that was already loaded keeps
        // its content and only a toast shows. Without a loaded topic, the offline view is shown
        // instead.
        if (!BmNetWorkUtils.isNetworkAvailable()) {
            if (modelInfo != null) {
                ToastUtils.showMessage(this, "请检查网络连接，然后重试！");
            } else {
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
                if (loadlose != null) {
                    loadlose.setVisibility(View.GONE);
                }
                if (offline != null) {
                    offline.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // With a network present, the failure shows the load-failed view, and tapping it
            // reloads the topic.
            if (offline != null) {
                offline.setVisibility(View.GONE);
            }
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            if (loadlose != null) {
                loadlose.setVisibility(View.VISIBLE);
            }
        }
        // Loading always ends here so the paging adapter can accept the next request.
        pagingAdapter.finishLoading(pageNumber);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 跳转指定页码Dialog
     */
    class JumpPageDialog extends Dialog implements View.OnClickListener {

        /**
         * pageCount is recomputed from totalSize each time the dialog starts, at ten comments per
         * page.
         */
        private TextView cancelView, confirmView, currentPageLabel;
        private EditText jumpInput;
        private int pageCount;

        JumpPageDialog(@NonNull Context context) {
            super(context, R.style.jump_dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setCancelable(true);
            setContentView(R.layout.dz_dialog_jump_page);
            jumpInput = (EditText) findViewById(R.id.et_jump_number);
            currentPageLabel = (TextView) findViewById(R.id.tv_current_page);
            cancelView = (TextView) findViewById(R.id.tv_dialog_cancel);
            confirmView = (TextView) findViewById(R.id.tv_dialog_confirm);
            cancelView.setOnClickListener(this);//取消
            confirmView.setOnClickListener(this);//跳转
            pageNumber = pageNumber + 1;
        }

        @Override
        protected void onStart() {
            // 25 comments give ceil(2.5) = 3 pages. No comments gives 0, which is raised to 1 so
            // the dialog always offers one page.
            pageCount = (int) Math.ceil(totalSize / 10.0);
            if (pageCount <= 0) {
                pageCount = 1;
            }
            // A current-page text below 10 that contains "0" has its zeros removed, so "05"
            // displays as "5".
            if (Integer.parseInt(currentPageText) < 10 && currentPageText.contains("0")) {
                currentPageText = currentPageText.replaceAll("0", "");
            }
            String info = currentPageText + "/" + pageCount;
            currentPageLabel.setText(getString(R.string.dz_string_dialog_jump_current, info));
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_dialog_cancel:
                    if (jumpDialog != null) {
                        jumpDialog.dismiss();
                    }
                    break;
                case R.id.tv_dialog_confirm:
                    // An empty input closes the dialog without jumping.
                    if (TextUtils.isEmpty(jumpInput.getText())) {
                        if (jumpDialog != null) {
                            jumpDialog.dismiss();
                        }
                        return;
                    }
                    int inputPage = Integer.valueOf(jumpInput.getText().toString());
                    // Only pages 1 through pageCount jump. Zero, negative and too-large numbers
                    // show a toast and leave the dialog open.
                    if (inputPage > 0 && inputPage <= pageCount) {
                        currentPageText = jumpInput.getText().toString();
                        //清除其它列表数据
                        List currentAdapterData = topicAdapter.getData();
                        // Each pass removes index 1 and steps i back, so the loop stops once only
                        // item 0, the topic block, remains.
                        for (int i = 1; i <= currentAdapterData.size(); i++) {
                            if (currentAdapterData.size() > 1) {
                                currentAdapterData.remove(1);
                                i--;
                            }
                        }
                        // Dialog pages count comments from 1, so page 3 asks for offset 20.
                        // onCommentsLoaded sees jumpPending and scrolls once that page arrives.
                        targetPage = (inputPage - 1) * 10;
                        jumpPending = true;
                        presenter.loadComments(commentId, sortField, sortOrder, targetPage, 10);
                        // After an earlier empty comment page, load-more is turned back on and
                        // targetPage is lowered by 10, because loadPage adds 10 before each later
                        // request.
                        if (hasRefresh) {
                            pagingAdapter.setLoadMoreEnabled(true);
                            hasRefresh = false;
                            targetPage = targetPage - 10;
                        }
                        if (jumpDialog != null) {
                            jumpDialog.dismiss();
                        }

                    } else if (inputPage <= 0) {
                        ToastUtils.showMessage(TopicActivity.this, "请输入正确的页码");
                    } else {
                        ToastUtils.showMessage(TopicActivity.this, "超于最大页码！请修改");
                    }
                    break;
            }
        }
    }

    /**
     * Finishes the scroll that scrollToItem starts for targets below the screen. Once
     * scrollToPosition has brought the item into view, the first scroll callback or idle state
     * moves it to the top of the list.
     */
    class PageScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (topicScrollToPosition && newState == RecyclerView.SCROLL_STATE_IDLE) {
                //跳到指定位置
                topicScrollToPosition = false;
                // The target's child index is its adapter position minus the first visible
                // position, and the bounds check keeps it within the laid-out children. For
                // example, target 14 with item 10 first visible gives child 4, and scrolling by
                // that child's top puts it at the top.
                int n = mIndex - layoutManager.findFirstVisibleItemPosition();
                if (0 <= n && forum_recycle != null && n < forum_recycle.getChildCount()) {
                    View child = forum_recycle.getChildAt(n);
                    int top = child.getTop();
                    forum_recycle.smoothScrollBy(0, top);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Whichever callback sees the flag first clears it, so the alignment runs only once.
            // This path scrolls without animation.
            if (topicScrollToPosition) {
                //跳到指定位置
                topicScrollToPosition = false;
                int n = mIndex - layoutManager.findFirstVisibleItemPosition();
                if (0 <= n && forum_recycle != null && n < forum_recycle.getChildCount()) {
                    View child = forum_recycle.getChildAt(n);
                    int top = child.getTop();
                    forum_recycle.scrollBy(0, top);
                }
            }
        }
    }

    /**
     * Set only when the target lies below the last visible item. PageScrollListener clears it
     * after aligning the item.
     */
    private boolean topicScrollToPosition;//是否跳到指定的评论位置
    private int mIndex = 0;// 要跳转的index

    public void scrollToPosition(int index) {
        // The index is kept for PageScrollListener, and any running fling is stopped so it does
        // not carry the list past the target.
        mIndex = index;
        if (null != forum_recycle) {
            forum_recycle.stopScroll();
        }
        scrollToItem(index);
    }

    private void scrollToItem(int index) {
        // With items 5 to 12 visible: index 3 is reached directly, index 8 is child 3 and is
        // scrolled by that child's top, and index 20 is brought into view and then finished by
        // PageScrollListener.
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (index <= firstItem) {
            //如果跳转位置在firstItem 之前(滑出屏幕的情况)，scrollToPosition可以直接跳转
            if (forum_recycle != null) {
                forum_recycle.scrollToPosition(index);
            }
        } else if (index <= lastItem) {
            //跳转位置在firstItem 和lastItem 之间(显示在当前屏幕)，scrollBy来滑动到指定位置
            if (forum_recycle != null) {
                View child = forum_recycle.getChildAt(index - firstItem);
                int top = child.getTop();
                forum_recycle.scrollBy(0, top);
            }
        } else {
            //如果要跳转的位置在lastItem 之后，则先调用scrollToPosition将要跳转的位置滚动到可见位置
            //再在滚动回调中再次滚动到指定位置
            if (forum_recycle != null) {
                forum_recycle.scrollToPosition(index);
                topicScrollToPosition = true;
            }
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On ACTION_UP the view's click is performed for accessibility. Returning false lets the
        // view and other listeners still receive every event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();
        }
        // 返回false，不消费该事件
        return false;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        // Each share stage is logged through TCAgent with the platform name.
        TCAgent.onEvent(this, "帖子详情-分享拉起", share_media.name());
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        TCAgent.onEvent(this, "帖子详情-分享成功", platform.name());
        showShareSucceeded(TopicActivity.this);
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        TCAgent.onEvent(this, "帖子详情-分享失败", platform.name());
        // A failed share checks whether the target app is installed and names the one that is not.
        checkShareAppInstalled(this, platform);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        TCAgent.onEvent(this, "帖子详情-分享取消", platform.name());
        showShareCancelled(this);
    }

    /**
     * 检查是否安装了分享平台对应的应用
     */
    public static void checkShareAppInstalled(Activity activity, SHARE_MEDIA share_plat) {
        // Only WEIXIN, QQ, QZONE and WEIXIN_CIRCLE are checked. The QZONE and WEIXIN_CIRCLE checks
        // reuse the QQ and WEIXIN messages, and a SINA failure shows nothing.
        if (SHARE_MEDIA.WEIXIN.equals(share_plat)) {
            boolean boo = UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN);
            if (!boo) {
                showToast(activity, "未安装微信");
            }
        } else if (SHARE_MEDIA.QQ.equals(share_plat)) {
            boolean boo = UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ);
            if (!boo) {
                showToast(activity, "未安装QQ");
            }
        } else if (SHARE_MEDIA.QZONE.equals(share_plat)) {
            boolean boo = UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QZONE);
            if (!boo) {
                showToast(activity, "未安装QQ");
            }
        } else if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(share_plat)) {
            boolean boo = UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN_CIRCLE);
            if (!boo) {
                showToast(activity, "未安装微信");
            }
        }
    }

    public SpannableString buildBoardSpan(String boardName, String createTime) {
        // Both parts non-empty gives "来自版块 <board> · <time>", with the 5-character prefix and the
        // time in one color and the board name in another. A time alone gives the time in the
        // first color, a board alone gives the prefix and board, and neither gives an empty
        // string.
        if ((boardName == null || boardName.length() == 0) || (createTime != null && createTime.length() != 0)) {
            if ((boardName != null && boardName.length() != 0) || (createTime == null || createTime.length() == 0)) {
                if (boardName != null && boardName.length() != 0) {
                    String descTime = "来自版块 " + boardName + " · " + createTime;
                    SpannableString ss = new SpannableString(descTime);
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#A0A0A0")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#0089FF")), 5, 5 + boardName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The last span ends at 8 + board + time, because the prefix is 5 characters
                    // and " · " is 3. Board "Games" with time "2h" gives a 15-character string
                    // spanned 0–5, 5–10 and 10–15.
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#A0A0A0")), 5 + boardName.length(), 8 + boardName.length() + createTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    return ss;
                } else {
                    return new SpannableString("");
                }
            } else {
                String descTime = createTime;
                SpannableString ss = new SpannableString(descTime);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#A0A0A0")), 0, createTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return ss;
            }
        } else {
            String descTime = "来自版块 " + boardName;
            SpannableString ss = new SpannableString(descTime);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#A0A0A0")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#0089FF")), 5, 5 + boardName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ss;
        }
    }

    public static void showShareCancelled(Activity activity) {
        showToast(activity, "分享取消");
    }

    public static void showShareSucceeded(Activity activity) {
        showToast(activity, "分享成功");
    }

    public static void showToast(Activity activity, String msg) {
        ToastUtils.show(activity, msg);
    }

    public void loadData() {
    }

    @Override
    public int updateProgress(Object appInfo) {
        AppInfo info = (AppInfo) appInfo;
        // Only apps with a task known to DownloadChecker update the list, and the return value is
        // always 0.
        if (DownloadChecker.hasTask(info.getAppid())) {
            topicAdapter.updateAppInfo(info);
        }
        return 0;
    }

    @Override
    @Subscribe
    public void onEvent(AppDownloadEvent event) {
        AppInfo info = event.data;
        // Every download event updates the matching app entry, without the task check that
        // updateProgress uses.
        topicAdapter.updateAppInfo(info);
    }

    // 事件订阅（接收关注状态变化的事件）
    @Subscribe
    public void receiveConcernEvent(FollowStateEvent followStateEvent) {
        if (followView != null) {
            // The button is shown first, so a hidden button reappears for the known states. States
            // 0, 1 and 2 set the button and currentTopic.follow_state to match, and any other
            // state hides the button.
            followView.setVisibility(View.VISIBLE);//显示
            if (followStateEvent.getFollowState() == 0) {
                followView.setBackground(getResources().getDrawable(R.drawable.forum_btn_bg));
                followView.setText("+ 关注");
                currentTopic.follow_state = String.valueOf(0);
                return;
            } else if (followStateEvent.getFollowState() == 1) {
                followView.setBackground(getResources().getDrawable(R.drawable.forum_btn_gray_bg));
                followView.setText("已关注");
                currentTopic.follow_state = String.valueOf(1);
                return;
            } else if (followStateEvent.getFollowState() == 2) {
                followView.setBackground(getResources().getDrawable(R.drawable.forum_btn_gray_bg));
                followView.setText("相互关注");
                currentTopic.follow_state = String.valueOf(2);
                return;
            } else {
                followView.setVisibility(View.GONE);
            }
        }
    }

    public void removeComment(MsgInfo msg, Comment comment) {
        // Only state 1 removes anything. The first list item whose model data is a comment with
        // the same id is dropped, and the whole list is redrawn. Items without model data are
        // skipped by the null check.
        if (msg.state == 1) {
            List datas = topicAdapter.getData();
            for (int i = 0; i < datas.size(); i++) {
                Comment info = (Comment) ((ForumTempsInfo) datas.get(i)).getModelData();
                if (info != null && info.id.equals(comment.id)) {
                    datas.remove(i);
                    break;
                }
            }
            topicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Board-manager rights are keys of the form "4_1_<board>_<n>" with n of 3, 4, 5, 6 or 8. A
     * match sets both this flag and the static copy and returns at once. Each non-matching entry
     * resets them to false, so false remains only when no entry matches, and an empty map changes
     * nothing.
     */
    private void checkManagerPermission() {
        if (FindFragment.permissionMap == null) {
            return;
        }
        for (Map.Entry entry : FindFragment.permissionMap.entrySet()) {
            if (((String) entry.getKey()).equals("4_1_" + currentTopic.b_forum_id + "_3")
                    || ((String) entry.getKey()).equals("4_1_" + currentTopic.b_forum_id + "_4")
                    || ((String) entry.getKey()).equals("4_1_" + currentTopic.b_forum_id + "_5")
                    || ((String) entry.getKey()).equals("4_1_" + currentTopic.b_forum_id + "_6")
                    || ((String) entry.getKey()).equals("4_1_" + currentTopic.b_forum_id + "_8")) {
                LoginActivity.isBoardManager = true;
                isBoardManager = true;
                return;
            } else {
                LoginActivity.isBoardManager = false;
                isBoardManager = false;
            }
        }
    }

    /**
     * The same scan as checkManagerPermission, for the key ending in _7.
     */
    private void checkPostPermission() {
        if (FindFragment.permissionMap == null) {
            return;
        }
        for (Map.Entry entry : FindFragment.permissionMap.entrySet()) {
            if (((String) entry.getKey()).equals("4_1_" + currentTopic.b_forum_id + "_7")) {
                LoginActivity.hasBoardPrivilege = true;
                hasBoardPrivilege = true;
                return;//这里要加一个返回值，否则这种情况会被else中的false检查覆盖掉
            } else {
                LoginActivity.hasBoardPrivilege = false;
                hasBoardPrivilege = false;
            }
        }
    }

    /**
     * The same scan, for the key ending in _3. onTopicLoaded later replaces the instance isMuted
     * value this sets.
     */
    private void checkBannedPermission() {
        if (FindFragment.permissionMap == null) {
            return;
        }
        for (Map.Entry entry : FindFragment.permissionMap.entrySet()) {
            if (((String) entry.getKey()).equals("4_1_" + currentTopic.b_forum_id + "_3")) {
                LoginActivity.isMuted = true;
                isMuted = true;
                return;
            } else {
                LoginActivity.isMuted = false;
                isMuted = false;
            }
        }
    }

    /**
     * The same scan, for the key ending in _9. A match marks the user as super admin for this
     * board.
     */
    private void checkAdminPermission() {
        if (FindFragment.permissionMap == null) {
            return;
        }
        for (Map.Entry entry : FindFragment.permissionMap.entrySet()) {
            if (((String) entry.getKey()).equals("4_1_" + currentTopic.b_forum_id + "_9")) {
                LoginActivity.isSuperAdmin = true;
                isSuperAdmin = true;
                return;
            } else {
                LoginActivity.isSuperAdmin = false;
                isSuperAdmin = false;
            }
        }
    }
}
