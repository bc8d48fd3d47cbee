/*
 * Shows the comment sheet for one video. It loads hot and ordinary comments page by page through
 * the presenter, shows comment tags, and lets the user post a top-level comment or a reply with
 * emoji and @-mentions. Intent extras are read in initData, which also binds the views.
 * setupAdapters builds both lists and asks for the first page, and onCommentsLoaded fills the
 * lists, the tag group and the empty, timeout and error views. Sending a comment or reply checks
 * the text, turns mention markup into [call] tags, posts it, then clears both lists and reloads
 * from offset zero. The reply target lives in selectedComment and selectedReply, which are set by
 * item clicks or EventBus events and cleared once the keyboard is gone.
 */
package com.torvenix.gamevideo.mvp.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellanix.basecommonlib.download.StringUtils;
import com.pellanix.basecommonlib.entity.AddUserBean;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.DensityUtils;
import com.pellanix.basecommonlib.utils.DeviceInfoUtils;
import com.pellanix.basecommonlib.utils.EmojiUtils;
import com.pellanix.basecommonlib.utils.ImageSpanUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.widget.EmojiIndicatorView;
import com.pellanix.basecommonlib.widget.emotionView.adapter.EmotionGridAdapter;
import com.pellanix.basecommonlib.widget.emotionView.adapter.EmotionViewPagerAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.bean.GVCommentReply;
import com.torvenix.gamevideo.bean.GVCommentTag;
import com.torvenix.gamevideo.bean.GVDataObject;
import com.torvenix.gamevideo.bean.GVHomeCommentsBean;
import com.torvenix.gamevideo.bean.GVHotOrdComments;
import com.torvenix.gamevideo.event.GVRefreshCommentFromFavoriteEvent;
import com.torvenix.gamevideo.event.GVReleaseCommentFromSearchEvent;
import com.torvenix.gamevideo.event.RefreshCommentEvent;
import com.torvenix.gamevideo.event.ReleaseCommentEvent;
import com.torvenix.gamevideo.event.VideoFromCommentEvent;
import com.torvenix.gamevideo.event.VideoGameEvent;
import com.torvenix.gamevideo.interfaces.OnActionCallback;
import com.torvenix.gamevideo.mvp.adapter.GVCommentAllAdapter;
import com.torvenix.gamevideo.mvp.adapter.GVCommentHotAdapter;
import com.torvenix.gamevideo.mvp.presenter.GVCommentPresenter;
import com.torvenix.gamevideo.mvp.contract.GVCommentContract;
import com.torvenix.gamevideo.mvp.view.activity.base.BaseGameVideoActivity;
import com.torvenix.gamevideo.utils.DisplayUtils;
import com.torvenix.gamevideo.utils.KeyboardUtils;
import com.torvenix.gamevideo.weiget.LabelViewGroup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class GVCommentActivity extends BaseGameVideoActivity implements GVCommentContract.View {

    ImageView closeButton;
    TextView allCountText;
    /** 评论标签 */
    LabelViewGroup tagGroup;
    ImageView hotTitleIcon;
    RecyclerView hotRecycler;
    RecyclerView allRecycler;
    SmartRefreshLayout refreshLayout;
    LinearLayout emptyView;
    ImageView allTitleIcon;
    private RelativeLayout contentLayout;
    private EditText inputEdit;

    private ImageView sendButton;
    private ImageView atButton;
	/** 表情 */
    private ImageView faceButton;
    private ViewPager emotionPager;
    private EmojiIndicatorView emojiIndicator;
    /**
     * Start and length of the most recent text change, recorded in onTextChanged so that
     * afterTextChanged can span exactly the inserted characters.
     */
    private int editStart;
    private int editCount;
    /**
     * Set by getUserInfo just before it inserts mention markup, so the next afterTextChanged tries
     * to turn that markup into a user span. It is reset after a single check.
     */
    private boolean insertUserPending;
    /** 加载超时view （网络不好请重新加载的view ）*/
    private View timeoutView;
    /** 更新数据失败的view（网络不好请稍后再试的view）  */
    private View errorView;
    private RelativeLayout rootLayout;


    GVCommentContract.Presenter presenter;
    LinearLayoutManager hotLayoutManager;
    LinearLayoutManager allLayoutManager;

    GVCommentHotAdapter hotAdapter;
    GVCommentAllAdapter allAdapter;

    String videoId;
    /**
     * Index of the item on the source page, kept as a string and parsed with Integer.parseInt when
     * a refresh event is posted.
     */
    String position;
    /** 判断评论来源*/
    String commentType;
    /**
     * Total comment count taken from a response that arrives while the ordinary list is empty. It
     * is sent back to the source page in the refresh events.
     */
    private int commentNum;
    /** 发表成功后通知来源页刷新评论数 */
    boolean needRefresh;
    /**
     * Counts decor layout changes in which the visible frame reaches the bottom of the decor view.
     * The first such change is ignored, and every one after it resets the reply target.
     */
    int layoutChangeCount;
    /**
     * Held in a field so onResume can remove this same instance before adding it again, which
     * keeps it registered only once across resumes.
     */
    private final View.OnLayoutChangeListener layoutChangeListener = this::onLayoutChange;

    /**
     * Backing list for the tag group. It is replaced when a response carries tags and always ends
     * with a "+" entry whose id is -1.
     */
    List<GVCommentTag> tags = new ArrayList<>();
    List<GVHotOrdComments> hotComments = new ArrayList<>();
    List<GVHotOrdComments> allComments = new ArrayList<>();

    /**
     * Number of comments requested per page. The offset sent with each request is the current size
     * of the ordinary list.
     */
    int pageSize = 10;
    /**
     * Reply target. At most one of selectedReply and selectedComment is non-null, and when both
     * are null the next send posts a top-level comment.
     */
    GVCommentReply selectedReply;
    GVHotOrdComments selectedComment;

    @Override
    protected int getLayoutId() {
        return R.layout.gv_activity_gvcomment;
    }

    @Override
    protected void initData() {

        // Lets the layout draw under the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Registration is needed for the @Subscribe methods below, and onDestroy undoes it.
        EventBus.getDefault().register(this);
        presenter = new GVCommentPresenter(this,this);
        // Any of these extras may be null. loadComments replaces an empty videoId with "-1".
        videoId = getIntent().getStringExtra("video_id");
        position = getIntent().getStringExtra("position");
        commentType = getIntent().getStringExtra("commentType");

        View decorView = getWindow().getDecorView();
        View contentView = findViewById(android.R.id.content);
        // Pads the content view on every global layout so the input row stays above the soft
        // keyboard. See adjustLayoutPadding.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(createLayoutListener(decorView, contentView));

        // The recycler views and refresh layout are found here, so setupAdapters depends on
        // initData having run first.
        bindViews();
    }

    @Override
    public void setupAdapters() {

        hotAdapter = new GVCommentHotAdapter(this,hotComments,presenter);
        hotRecycler.setAdapter(hotAdapter);
        hotAdapter.setOnItemClickListener(this::onHotItemClick);
        // Mirrors a like toggled in the hot list onto every ordinary-list row that has the same
        // comment id. allAdapter is assigned further down, but this callback only runs on a later
        // tap, after setupAdapters has finished.
        hotAdapter.setOnPraiseChangeListener(new GVCommentHotAdapter.OnPraiseChangeListener() {
            @Override
            public void onPraiseChanged(int commentId, boolean isPraise, int praiseNum) {

                for (int i = 0; i < allAdapter.getData().size(); i++) {
                    if (allAdapter.getData().get(i).getId() == commentId){
                        allAdapter.getData().get(i).setPraise_num(praiseNum);
                        // Praise state is stored as the string "1" for liked and "0" for not
                        // liked.
                        if (isPraise){
                            allAdapter.getData().get(i).setIs_praise("1");
                        }else {
                            allAdapter.getData().get(i).setIs_praise("0");
                        }
                        allAdapter.notifyItemChanged(i);
                    }

                }

            }

            @Override
            public void onReplyPraiseChanged(int commentId, int replyId, boolean isPraise, int praiseNum) {

                for (int i = 0; i < allAdapter.getData().size(); i++) {
                    if (allAdapter.getData().get(i).getId() == commentId){

                        // Replies are searched inside the matching comment. The whole comment row
                        // is redrawn with notifyItemChanged(i) because its replies are rendered
                        // inside that row.
                        for (int j = 0; j < allAdapter.getData().get(i).getReplys().size(); j++) {
                            if (allAdapter.getData().get(i).getReplys().get(j).getId() == replyId){
                                allAdapter.getData().get(i).getReplys().get(j).setPraise_num(praiseNum);
                                if (isPraise){
                                    allAdapter.getData().get(i).getReplys().get(j).setIs_praise("1");
                                }else {
                                    allAdapter.getData().get(i).getReplys().get(j).setIs_praise("0");
                                }
                                allAdapter.notifyItemChanged(i);
                            }

                        }

                    }

                }

            }
        });
        allAdapter = new GVCommentAllAdapter(this,allComments,presenter);
        allRecycler.setAdapter(allAdapter);
        allAdapter.setOnItemClickListener(this::onAllItemClick);
        // Mirrors a like toggled in the ordinary list back onto the matching rows of the hot list.
        // It works the same way as the listener above.
        allAdapter.setOnPraiseChangeListener(new GVCommentAllAdapter.OnPraiseChangeListener() {
            @Override
            public void onPraiseChanged(int commentId, boolean isPraise, int praiseNum) {

                for (int i = 0; i < hotAdapter.getData().size(); i++) {
                    if (hotAdapter.getData().get(i).getId() == commentId){
                        hotAdapter.getData().get(i).setPraise_num(praiseNum);
                        if (isPraise){
                            hotAdapter.getData().get(i).setIs_praise("1");
                        }else {
                            hotAdapter.getData().get(i).setIs_praise("0");
                        }
                        hotAdapter.notifyItemChanged(i);
                    }

                }

            }

            @Override
            public void onReplyPraiseChanged(int commentId, int replyId, boolean isPraise, int praiseNum) {

                for (int i = 0; i < hotAdapter.getData().size(); i++) {
                    if (hotAdapter.getData().get(i).getId() == commentId){

                        for (int j = 0; j < hotAdapter.getData().get(i).getReplys().size(); j++) {
                            if (hotAdapter.getData().get(i).getReplys().get(j).getId() == replyId){
                                hotAdapter.getData().get(i).getReplys().get(j).setPraise_num(praiseNum);
                            if (isPraise){
                                hotAdapter.getData().get(i).getReplys().get(j).setIs_praise("1");
                            }else {
                                hotAdapter.getData().get(i).getReplys().get(j).setIs_praise("0");
                            }
                            hotAdapter.notifyItemChanged(i);
                        }

                        }

                    }

                }

            }
        });
        // allAdapter is still empty here, so this asks for offset 0, which is the first page.
        loadComments();
    }

    /**
     * Tapping a hot comment makes it the reply target. selectedReply is cleared so that only one
     * target is set, and the hint shows the author's nickname.
     */
    private void onHotItemClick(BaseQuickAdapter adapter, View view, int position) {
        //强制进行要回复的评论
        selectedReply = null;
        selectedComment = hotComments.get(position);
        KeyboardUtils.showSoftInput(inputEdit);
        inputEdit.setHint("@" + selectedComment.getUser_nick());
    }

    /**
     * Same as onHotItemClick, for the ordinary list. The position indexes allComments, the list
     * backing allAdapter.
     */
    private void onAllItemClick(BaseQuickAdapter adapter, View view, int position) {

        //强制进行要回复的评论
        selectedReply = null;
        selectedComment = allComments.get(position);
        KeyboardUtils.showSoftInput(inputEdit);
        inputEdit.setHint("@" + selectedComment.getUser_nick());
    }

    @Override
    protected void onResume() {
        super.onResume();

        getWindow().getDecorView().removeOnLayoutChangeListener(layoutChangeListener);
        getWindow().getDecorView().addOnLayoutChangeListener(layoutChangeListener);
    }

    /**
     * rect.bottom shrinks while the soft keyboard covers part of the window. When bottom minus
     * rect.bottom is zero or less, for example 1920 - 1920, nothing covers the window. The first
     * such change is skipped, and later ones drop the reply target and restore the default hint.
     * The counter is never reset.
     */
    private void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // 计算出可见屏幕的高度
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Skipping a zero bottom or oldBottom ignores the first pass, in which the view has no
        // size yet.
        if (bottom != 0 && oldBottom != 0 && bottom - rect.bottom <= 0) {
            layoutChangeCount++;
            if (layoutChangeCount > 1) {
                selectedReply = null;
                selectedComment = null;
                inputEdit.setHint(getString(R.string.gv_inputcomment));
            }
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Matches the registration in initData. Without it EventBus keeps a reference to the
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 键盘和评论布局适配
     */
    private ViewTreeObserver.OnGlobalLayoutListener createLayoutListener(final View decorView, final View contentView) {
        return () -> adjustLayoutPadding(decorView, contentView);
    }

    /**
     * The covered height is the screen height minus the bottom of the visible frame. With
     * heightPixels 1920 and rect.bottom 1100, the bottom padding becomes 820. When rect.bottom is
     * 1920 the padding goes back to 0. Padding is set only when it differs, because each
     * setPadding starts another layout pass and another call to this listener. Left, top and right
     * padding are always forced to 0.
     */
    private static void adjustLayoutPadding(View decorView, View contentView) {
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        int rootHeight = decorView.getContext().getResources().getDisplayMetrics().heightPixels;
        int contentHeight = rootHeight - rect.bottom;
        boolean hasKeyboard = contentHeight != 0;

        if (hasKeyboard) {
            if (contentView.getPaddingBottom() != contentHeight) {
                contentView.setPadding(0, 0, 0, contentHeight);
            }
        } else if (contentView.getPaddingBottom() != 0) {
            contentView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * CheckResult is suppressed because the Disposables returned by the RxView subscriptions below
     * are not kept.
     */
    @SuppressLint("CheckResult")
    private void bindViews() {

        closeButton = (ImageView) findViewById(R.id.gv_comment_close);
        allCountText = (TextView) findViewById(R.id.gv_comment_all_count);
        tagGroup = (LabelViewGroup) findViewById(R.id.gv_comment_flag);
        hotTitleIcon = (ImageView) findViewById(R.id.gv_comment_hot_iv);
        hotRecycler = (RecyclerView) findViewById(R.id.gv_comment_hot_rv);

        allRecycler = (RecyclerView) findViewById(R.id.gv_comment_all_rv);
        emptyView = (LinearLayout) findViewById(R.id.gv_comment_empty_data);
        allTitleIcon = (ImageView) findViewById(R.id.gv_comment_all_iv);
        contentLayout = (RelativeLayout) findViewById(R.id.gv_comment_gb);
        contentLayout.setAlpha(0.9f);
        inputEdit = (EditText) findViewById(R.id.gv_input_comment_edit);
        sendButton = (ImageView) findViewById(R.id.gv_input_comment_send);
        atButton = (ImageView) findViewById(R.id.iv_dialog_reply_at);
        faceButton = (ImageView) findViewById(R.id.iv_dialog_reply_face);
        emotionPager = (ViewPager) findViewById(R.id.vp_emotion);
        emojiIndicator = (EmojiIndicatorView) findViewById(R.id.indicator_view_emoji);
        timeoutView = findViewById(R.id.gv_comment_timeout);
        timeoutView.setAlpha(0.9f);

        errorView = findViewById(R.id.gv_comment_error);
        errorView.setAlpha(0.9f);
        rootLayout = (RelativeLayout) findViewById(R.id.gv_comment_root);
        // Tapping the root area outside the sheet closes it. throttleFirst passes the first tap
        // and drops any others within the next 2 seconds.
        RxView.clicks(rootLayout).throttleFirst(2, TimeUnit.SECONDS).subscribe(this::onRootClick);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.gv_comment_refresh);

        // Pull-to-refresh is off, so onRefresh is never used. Only load-more is active, and it
        // fetches the next page from the current ordinary count.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                loadComments();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });


        RxView.clicks(closeButton).throttleFirst(2, TimeUnit.SECONDS).subscribe(this::onCloseClick);
            // 用户打开表情栏的时候，不能主动弹起键盘
        RxView.clicks(faceButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::toggleEmojiPanel);
        // @功能
        RxView.clicks(atButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(GVCommentActivity::openAtUserPage);

        // click输入框
        RxView.clicks(inputEdit).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::hideEmojiPanel);
        // 回复
        sendButton.setOnClickListener(this::onSendClick);



        hotLayoutManager = new LinearLayoutManager(this);
        hotRecycler.setLayoutManager(hotLayoutManager);
        hotRecycler.setHasFixedSize(false);
        hotRecycler.setNestedScrollingEnabled(false);

        allLayoutManager = new LinearLayoutManager(this);
        allRecycler.setLayoutManager(allLayoutManager);
        allRecycler.setHasFixedSize(false);
        allRecycler.setNestedScrollingEnabled(false);

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Empty implementation
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editStart = start;
                editCount = count;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateInputSpan(editable);

            }
        });
    }

    private void onRootClick(Object o) throws Exception {
        finish();
    }

    private void onCloseClick(Object o) throws Exception {
        finish();
    }

    /**
     * If the panel is open, it is hidden and the keyboard is shown. Otherwise the keyboard is
     * hidden first and the panel is built 100 ms later, after the keyboard has started closing.
     * Each opening calls initEmotionPanel again, which rebuilds every page.
     */
    private void toggleEmojiPanel(Object o) throws Exception {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (emotionPager.isShown()) {
            emotionPager.setVisibility(View.GONE);
            emojiIndicator.setVisibility(View.GONE);
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(inputEdit, 0);
            }
        } else {
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
            }

            faceButton.postDelayed(this::initEmotionPanel, 100);
        }
    }

    private static void openAtUserPage(Object object) throws Exception {
        Bundle bundle = new Bundle();
        ARouter.getInstance().build("/app/ReplyAddUserActivity").with(bundle).navigation();
    }

    private void hideEmojiPanel(Object o) throws Exception {
        if (emotionPager.isShown()) {
            emotionPager.setVisibility(View.GONE);
            emojiIndicator.setVisibility(View.GONE);
        }
    }

    long lastClickTime;

    /**
     * Taps less than 2 seconds after the previous accepted tap are ignored. The length check
     * counts characters with spaces removed, so "ab c d" becomes "abcd" with length 4 and is
     * rejected. Mention markup is plain text in the field, so it counts toward the 5.
     */
    private void onSendClick(View view) {
        if (System.currentTimeMillis() - lastClickTime < 2 * 1000) return;
        lastClickTime = System.currentTimeMillis();

        String content = inputEdit.getText().toString().trim();
        String str = content.replace(" ", "");
        if (TextUtils.isEmpty(str) || str.length() < 5) {
            //小于5为提示
            ToastUtils.show(this, "评论内容不能为空或小于5个字");
            return;
        }
        content = StringUtils.replaceLineBlanks(content);
        content = StringUtils.stringTokenizer(content);

        // The content is rejected only when both StringUtils checks return false.
        if (!StringUtils.isChinese(content) && !StringUtils.judgeContainsStr(content)) {

            ToastUtils.show(this, "评论不能为纯数字或者纯符号");
            return;
        }

        // With no target selected the text goes out as a top-level comment. Otherwise it goes out
        // as a reply.
        if (selectedReply == null && selectedComment == null) {
            if (TextUtils.isEmpty(content)) {
                ToastUtils.show(this, "评论内容为空");
                return;
            }

            content = content.replaceAll("\n", "");

            // The ids must be extracted before toBbcodeContent, because that method clears the img
            // attributes that hold the user ids.
            String touids = extractUserIds(content);

            content = toBbcodeContent(content);

            // hideLoading runs in both callbacks, so the dialog never stays up after a failure.
            showLoading("请求中...");
            presenter.sendComment(videoId, content, touids, DeviceInfoUtils.getDeviceInfo(this),
                    new OnActionCallback<GVDataObject>() {
                        @Override
                        public void onSuccess(GVDataObject data) {
                            ToastUtils.show(GVCommentActivity.this, data.getMsg());
                            // Both lists are cleared so the reload starts at offset 0 and takes
                            // the first-page path, which rereads the count and the hot comments.
                            allAdapter.clearData();
                            hotAdapter.clearData();
                            inputEdit.setText("");
                            // This tells onCommentsLoaded to notify the source page. It is never
                            // set back to false, so every later load, including load-more, posts
                            // the event again.
                            needRefresh = true;
                            if (emotionPager.isShown()) {
                                emotionPager.setVisibility(View.GONE);
                                emojiIndicator.setVisibility(View.GONE);
                            }
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (inputMethodManager != null) {
                                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                            }
                            loadComments();
                            hideLoading();
                        }

                        @Override
                        public void onFailure(String message) {
                            hideLoading();
                        }
                    });
        } else {
            if (TextUtils.isEmpty(content)) {
               ToastUtils.show(this, "回复内容为空");
            } else {
                content = content.replaceAll("\n", "");
                String touids = extractUserIds(content);
                content = toBbcodeContent(content);

                // A reply to a reply is sent under the reply's parent comment_id, addressed to the
                // reply's author. A reply to a comment uses the comment's own id and author.
                if (selectedReply != null) {
                    sendReply(selectedReply.getComment_id(), selectedReply.getUser_id(), touids, content);
                } else {
                    sendReply(String.valueOf(selectedComment.getId()), selectedComment.getUser_id(), touids, content);
                }
            }
        }
    }

    /**
     * The offset is the number of ordinary comments already shown, and hot comments do not move
     * it. The "-1" substitute is stored in videoId, so later events carry "-1" as well.
     */
    private void loadComments() {
        if (TextUtils.isEmpty(videoId)) {
            videoId = "-1";
        }
        presenter.fetchComments(videoId, allAdapter.getData().size(), pageSize);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so the slide-down animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }

    @Override
    public void onCommentsLoaded(GVHomeCommentsBean data) {
        // Called before any branch, so the load-more spinner stops on success and on failure
        // alike.
        refreshLayout.finishLoadMore();
        if (data == null && !BmNetWorkUtils.isNetworkConnected()) {//网络未连接
            if (allAdapter.getData().size() > 0 || hotAdapter.getData().size() > 0) {
                ToastUtils.show(this, getString(R.string.network_err));
            } else {
                timeoutView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
            }
            return;
        }
        if (data == null) {//失败
            if (allAdapter.getData().size() > 0 || hotAdapter.getData().size() > 0) {
                ToastUtils.show(this, getString(R.string.load_failure));
            } else {
                errorView.setVisibility(View.VISIBLE);
                timeoutView.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
            }
            return;
        }

        contentLayout.setVisibility(View.VISIBLE);
        timeoutView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        //加载更多
        if (!data.isIs_more()) {

            // The server's is_more flag decides whether further pages can be pulled.
            refreshLayout.setEnableLoadMore(false);
        } else {

            refreshLayout.setEnableLoadMore(true);
        }

        if (data.getTags() == null) {

            data.setTags(new ArrayList<GVCommentTag>());
        }
        
        // The count is read only while the ordinary list is empty, that is on the first page or
        // right after a send. Load-more pages therefore do not overwrite it.
        if (allAdapter != null && allAdapter.getData().size() == 0) {
            commentNum = data.getVideo_comment_num();
            allCountText.setText(DisplayUtils.formatCount(data.getVideo_comment_num()) + "条评论");
        }

        if (needRefresh) {
            // commentType picks the event class the source page listens for. Every branch except
            // "videoFrom" carries the parsed position, "gameVideo" also carries videoId, and an
            // unknown type posts nothing.
            switch (commentType) {
                case "myplayRelese":
                case "myplayFollow":
                    ReleaseCommentEvent releaseCommentEvent = new ReleaseCommentEvent();
                    releaseCommentEvent.setPosition(Integer.parseInt(position));
                    releaseCommentEvent.setCommentNum(commentNum);
                    EventBus.getDefault().post(releaseCommentEvent);
                    break;
                case "videoHome":
                    RefreshCommentEvent refreshCommentEvent = new RefreshCommentEvent();
                    refreshCommentEvent.setPosition(Integer.parseInt(position));
                    refreshCommentEvent.setCommentNum(commentNum);
                    EventBus.getDefault().post(refreshCommentEvent);
                    break;
                case "videoFrom":
                    VideoFromCommentEvent videoFromCommentEvent = new VideoFromCommentEvent();
                    videoFromCommentEvent.setCommentNum(commentNum);
                    EventBus.getDefault().post(videoFromCommentEvent);
                    break;
                case "gameVideo":
                    VideoGameEvent videoGameEvent = new VideoGameEvent();
                    videoGameEvent.setVideoId(videoId);
                    videoGameEvent.setPosition(Integer.parseInt(position));
                    videoGameEvent.setCommentNum(commentNum);
                    EventBus.getDefault().post(videoGameEvent);
                    break;
                case "search":
                    GVReleaseCommentFromSearchEvent searchCommentEvent = new GVReleaseCommentFromSearchEvent();
                    searchCommentEvent.setPosition(Integer.parseInt(position));
                    searchCommentEvent.setCommentNum(commentNum);
                    EventBus.getDefault().post(searchCommentEvent);
                    break;
                case "favorite":
                    GVRefreshCommentFromFavoriteEvent favoriteCommentEvent = new GVRefreshCommentFromFavoriteEvent();
                    favoriteCommentEvent.setPosition(Integer.parseInt(position));
                    favoriteCommentEvent.setCommentNum(commentNum);
                    EventBus.getDefault().post(favoriteCommentEvent);
                    break;
                default:
                    break;
            }
        }

        // When the response has tags, the tag list is replaced and a "+" entry with id -1 is added
        // at the end.
        if (data.getTags() != null && data.getTags().size() > 0) {
            GVCommentTag tag = new GVCommentTag();
            tag.setId(-1);
            tag.setContent("  +  ");
            tags.clear();
            tags.addAll(data.getTags());
            tags.add(tag);
        }

        // This only matters when no response has supplied tags yet. Earlier tags persist through a
        // later response whose tag list is empty.
        if (tags.size() <= 0) {

            GVCommentTag tag = new GVCommentTag();
            tag.setId(-1);
            tag.setContent("  +  ");
            tags.add(tag);
        }
        tagGroup.setDataByTag(tags, videoId);

        // Hot comments are added only while the ordinary list is still empty, that is on the first
        // page. Load-more responses therefore never add them twice.
        if (allAdapter.getData().size() == 0) {

            if (data.getHot_comments() != null && data.getHot_comments().size() > 0) {

                hotAdapter.addData(data.getHot_comments());
                hotTitleIcon.setVisibility(View.VISIBLE);
            } else {

                hotTitleIcon.setVisibility(View.GONE);
            }
        }

        // The title icon reflects only whether this response had ordinary comments, not whether
        // any were loaded before.
        if (data.getOrdinary_comments() != null && data.getOrdinary_comments().size() > 0) {
            allAdapter.addData(data.getOrdinary_comments());
            allTitleIcon.setVisibility(View.VISIBLE);
        } else {

            allTitleIcon.setVisibility(View.GONE);
        }

        // The empty view shows only when neither list has an item.
        if (allAdapter.getData().size() <= 0 && hotAdapter.getData().size() <= 0) {

            emptyView.setVisibility(View.VISIBLE);
        } else {

            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 回复评论
     */
    @Subscribe
    public void replysComment(GVCommentReply event) {

        // This subscribes to the same GVCommentReply type as replysReply, so EventBus runs both
        // for each event. This one changes only the hint.
        inputEdit.setHint("@" + event.getUser_nick());
    }

    /**
     * 回复 回复
     */
    @Subscribe
    public void replysReply(GVCommentReply event) {

        // Makes the reply the target and clears selectedComment, so onSendClick takes the
        // reply-to-reply path.
        selectedReply = event;
        selectedComment = null;
        KeyboardUtils.showSoftInput(inputEdit);
        inputEdit.setHint("@" + event.getUser_nick());
    }

    /**
     * Shares the success handling of a top-level send: both lists are cleared, needRefresh is set
     * and the first page is reloaded. Unlike onSendClick, the reload starts before the panel and
     * keyboard are hidden.
     */
    private void sendReply(String commentId, String replyToUserId, String touids, final String content) {
        showLoading( "请求中...");
        presenter.sendReply(commentId, content, replyToUserId, touids, DeviceInfoUtils.getDeviceInfo(this),
                new OnActionCallback<GVDataObject>() {
                    @Override
                    public void onSuccess(GVDataObject data) {
                        ToastUtils.show(GVCommentActivity.this, data.getMsg());
                        allAdapter.clearData();
                        hotAdapter.clearData();
                        inputEdit.setText("");
                        needRefresh = true;

                        loadComments();

                        if (emotionPager.isShown()) {
                            emotionPager.setVisibility(View.GONE);
                            emojiIndicator.setVisibility(View.GONE);
                        }
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null) {
                            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        }
                        hideLoading();
                    }

                    @Override
                    public void onFailure(String message) {
                        hideLoading();
                    }
                });
    }

    /**
     * Reads the text that was just inserted. If a mention is pending, it tries a user span over
     * that range, then it tries an emotion span over the same range. A span is set only when the
     * helper returns non-null. Exclusive bounds keep text typed at either edge out of the span,
     * and the cursor is moved past it.
     */
    private void updateInputSpan(Editable editable) {
        CharSequence inputContent = inputEdit.getText().subSequence(editStart, editStart + editCount);

        String contentStr = inputContent.toString();

        if (insertUserPending) {
            ImageSpan imageSpan = ImageSpanUtils.getUserSpan(this, inputEdit, contentStr);
            if (imageSpan != null) {
                editable.setSpan(imageSpan, editStart, editStart + editCount,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                inputEdit.setSelection(editStart + editCount);
            }
            insertUserPending = false;
        }

        ImageSpan emotionSpan = ImageSpanUtils.getEmotionSpan(this, inputEdit, contentStr);
        if (emotionSpan != null) {
            editable.setSpan(emotionSpan, editStart, editStart + editCount,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            inputEdit.setSelection(editStart + editCount);
        }
    }

    /**
     * Sizes a grid of 7 columns with 8 gaps. With a 1080 px width and 12 dp at 36 px, itemHeight
     * is (1080 - 288) / 7 = 113 and gridviewHeight is 3 * 113 + 6 * 36 = 555. Keys are split into
     * pages of 20, and a shorter last page takes the remainder.
     */
    private void initEmotionPanel() {
        int spacing = DensityUtils.dp2px(this, 12);
        int screenWidth = DensityUtils.getScreenWidth(this);
        int itemHeight = (screenWidth - spacing * 8) / 7;
        int gridviewHeight = itemHeight * 3 + spacing * 6;

        List<GridView> gridViews = new ArrayList<>();
        List<String> packEmotionData = new ArrayList<>();
        for (String key : EmojiUtils.EMOJI_MAP.keySet()) {
            packEmotionData.add(key);
            if (packEmotionData.size() == 20) {
                GridView gridView = createEmojiGrid(packEmotionData, screenWidth, spacing, itemHeight, gridviewHeight);
                packEmotionData = new ArrayList<>();
                gridViews.add(gridView);
            }
        }

        if (packEmotionData.size() > 0) {
            GridView gridView = createEmojiGrid(packEmotionData, screenWidth, spacing, itemHeight, gridviewHeight);
            gridViews.add(gridView);
        }

        // One indicator dot per page. For example, 45 keys make pages of 20, 20 and 5, so three
        // dots.
        emojiIndicator.setupIndicator(gridViews.size());
        emojiIndicator.setVisibility(View.VISIBLE);
        emotionPager.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = emotionPager.getLayoutParams();
        layoutParams.height = gridviewHeight;
        emotionPager.setLayoutParams(layoutParams);
        EmotionViewPagerAdapter pagerAdapter = new EmotionViewPagerAdapter(this, gridViews);
        emotionPager.setAdapter(pagerAdapter);
        emotionPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Remembers the previous page so the indicator can move its highlight from that dot to
            // the new one.
            int currentPosition = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                emojiIndicator.switchIndicator(currentPosition, position);
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The padding and horizontal gap match the spacing used for itemHeight, so 7 cells fill the
     * width. Vertically, 3 rows plus two gaps of 2 * spacing plus top and bottom padding add up to
     * itemHeight * 3 + spacing * 6, which is the height initEmotionPanel set.
     */
    private GridView createEmojiGrid(List<String> data, int screenWidth, int spacing, int itemHeight, int gridviewHeight) {
        GridView staticGridView = new GridView(this);
        staticGridView.setSelector(android.R.color.transparent);
        staticGridView.setNumColumns(7);
        staticGridView.setPadding(spacing, spacing, spacing, spacing);
        staticGridView.setHorizontalSpacing(spacing);
        staticGridView.setVerticalSpacing(2 * spacing);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(screenWidth, gridviewHeight);
        staticGridView.setLayoutParams(layoutParams);
        EmotionGridAdapter adapter = new EmotionGridAdapter(this, data, itemHeight);
        staticGridView.setAdapter(adapter);
        staticGridView.setOnItemClickListener(this::onEmojiItemClick);
        return staticGridView;
    }

    private void onEmojiItemClick(AdapterView<?> parent, View view, int position, long id) {
        EmotionGridAdapter emotionAdapter = (EmotionGridAdapter) parent.getAdapter();
        // The adapter's last position acts as delete and sends one DEL key press to the field
        // instead of inserting a key.
        if (position == emotionAdapter.getCount() - 1) {
            inputEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            String emotionKey = (String) emotionAdapter.getItem(position);
            Editable editable = inputEdit.getEditableText();
            int start = inputEdit.getSelectionStart();
            // With no cursor, or the cursor at the end, the key is appended. Otherwise it is
            // inserted at the cursor. Both cases fire the TextWatcher, which then tries an emotion
            // span.
            if (start < 0 || start >= editable.length()) {
                editable.append(emotionKey);
            } else {//光标所在星位置插入emoji
                editable.insert(start, emotionKey);
            }
        }
    }

    /**
     * For each selected user, the pending flag is set and the mention markup is inserted at the
     * cursor. The edit fires the TextWatcher at once, so updateInputSpan sees the flag and spans
     * that markup.
     */
    @Subscribe
    public void getUserInfo(List<AddUserBean> list) {
        if (!ObjectUtils.isEmpty(list)) {

            if (list.size() > 0) {
                for (AddUserBean userBean : list) {
                    insertUserPending = true;
                    String str = buildUserTag(userBean.getUserId(), userBean.getUserName());
                    if (inputEdit != null) {

                        Editable editable = inputEdit.getEditableText();
                        int start = inputEdit.getSelectionStart();
                        if (start < 0 || start >= editable.length()) {
                            editable.append(str);
                        } else {
                            //光标所在位置插入
                            editable.insert(start, str);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the markup that stands for a mention in the field. A null name yields an empty
     * string. The width is (length * 8 + 8) * 2, so a 4-character name gives (32 + 8) * 2 = 80 px.
     * Double quotes in the name become &quot; so the attribute value stays closed.
     */
    public String buildUserTag(String uid, String userName) {
        if (userName == null) return "";
        StringBuilder sb = new StringBuilder();
        sb.append("<img ");
        sb.append("data-type=\"bbcode-user\" ");
        int padding = (userName.length() * 8 + 8) * 2;
        sb.append("style=\"display:block;width:").append(padding).append("px;height:32px;margin: 10px 10px\" ");
        sb.append(" data-user-id=\"").append(uid).append("\"").append(" ");
        sb.append("data-user-name=\"").append(userName.replace("\"", "&quot;")).append("\" ");
        sb.append(" />");
        return sb.toString();
    }

    /**
     * Parses the text as HTML and adds [call]uid[/call] before each img whose data-type is
     * bbcode-user and whose data-user-id is non-empty, then clears that img's attributes. For
     * example, hi followed by a mention img for user 42 becomes "hi [call]42[/call]". Other img
     * tags stay as they are. Pretty printing is off so the whitespace the user typed is kept.
     */
    private String toBbcodeContent(String rightStr) {
        Document doc = Jsoup.parse(rightStr);
        doc.outputSettings().prettyPrint(false);
        Elements elements = doc.getElementsByTag("img");
        for (Element span : elements) {
            String dataType = span.attr("data-type").trim();
            if (dataType.equals("bbcode-user")) {
                String uid = span.attr("data-user-id");
                if (!TextUtils.isEmpty(uid)) {
                    span.before("[call]" + uid + "[/call]");
                    span.clearAttributes();
                }
            }
        }
        Elements body = doc.getElementsByTag("body");
        // Jsoup.parse always wraps its input in a body element, so index 0 exists.
        String parseToHtml = body.get(0).html();
        //去除清空属性后的img标签
        parseToHtml = parseToHtml.replaceAll("<img>", "");
        return parseToHtml;
    }

    /**
     * Joins the user ids of valid mention imgs, each followed by a comma. Mentions of 42 and 7
     * give "42,7,", no mentions give "", and a user mentioned twice appears twice.
     */
    private String extractUserIds(String rightStr) {
        Document doc = Jsoup.parse(rightStr);
        doc.outputSettings().prettyPrint(false);
        Elements elements = doc.getElementsByTag("img");
        StringBuilder result = new StringBuilder();
        for (Element span : elements) {
            String dataType = span.attr("data-type").trim();
            if (dataType.equals("bbcode-user")) {
                String uid = span.attr("data-user-id");
                if (!TextUtils.isEmpty(uid)) {
                    result.append(uid).append(",");
                }
            }
        }
        return result.toString();
    }
}
