/*
 * Shows one comment (or thematic post) with its paged replies and lets the user reply to it,
 * praise it or report it. initView reads the intent extras, builds the two presenters, the reply
 * adapter and its header view, then calls loadComments and wires the header clicks. Presenter
 * results come back through the View callbacks: showCommentReplies fills the header and the list,
 * and showAppInfo fills the linked app row. A reply goes straight to sendCommentReply or
 * sendThematicReply when it is text only; with photos it is sent from onUploadSuccess after the
 * upload. Reply and praise successes are gathered in refreshEvent and posted as a sticky event in
 * onDestroy.
 */
package com.torvenix.pellanix.mvp.ui.activity.appdetail;

import android.Manifest;
import android.annotation.SuppressLint;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melvoto.common.ClickConfig;
import com.melvoto.mvp.bean.FileUploadBean;
import com.pellanix.basecommonlib.helper.ContextUtils;
import com.pellanix.basecommonlib.helper.ImageLoader;
import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.DialogUtils;
import com.pellanix.basecommonlib.utils.DateUtils;
import com.pellanix.basecommonlib.utils.NumberUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.basecommonlib.widget.assninegridview.AssImageInfo;
import com.pellanix.basecommonlib.widget.assninegridview.CommentAssNineGridView;
import com.pellanix.basecommonlib.widget.assninegridview.CommentImageAdapter;
import com.pellanix.basecommonlib.widget.photoSelector.PhotoSelector;
import com.pellanix.basecommonlib.widget.photoSelector.widget.MultiPickResultView;
import com.pellanix.forum.widget.RotateTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.comment.CommentReplyInfo;
import com.torvenix.pellanix.data.comment.CommentReplyListInfo;
import com.torvenix.pellanix.data.eventbus.RefreshCommentEvent;
import com.torvenix.pellanix.data.eventbus.ReplySuccessEvent;
import com.torvenix.pellanix.mvp.contract.CommentDetailContract;
import com.torvenix.pellanix.mvp.contract.FileUploadContract;
import com.torvenix.pellanix.mvp.presenter.CommentDetailPresenter;
import com.torvenix.pellanix.mvp.presenter.FileUploadPresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BaseObserverFragmentActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.BindTelActivity;
import com.torvenix.pellanix.mvp.ui.adapter.CommentReplyAdapter;
import com.torvenix.pellanix.mvp.ui.view.decoration.ItemDivider;
import com.torvenix.pellanix.util.NetworkUtils;
import com.torvenix.pellanix.util.PermissionUtils;
import com.torvenix.pellanix.util.RequestParamsUtils;
import com.torvenix.pellanix.util.JumpUtils;
import com.torvenix.pellanix.widget.shinebutton.ShineButton;
import com.torvenix.basecommonres.view.BmProgressButton;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.utils.AppInstallChecker;
import com.torvenix.downframework.utils.DownloadHelper;
import com.torvenix.forum.util.PresenterBinder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the View for both the comment-detail presenter and the file-upload presenter, and as the
 * click listener for reply rows in the list.
 */
public class CommentDetailActivity extends BaseObserverFragmentActivity implements CommentDetailContract.View, FileUploadContract.View, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    @BindView(com.pellanix.virtual.R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(com.pellanix.virtual.R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(com.pellanix.virtual.R.id.id_ib_view_actionBar_back)
    ImageButton actionBarBack;
    @BindView(com.pellanix.virtual.R.id.id_tv_view_actionBar_middleTitle)
    TextView actionBarMiddleTitle;
    @BindView(com.pellanix.virtual.R.id.tv_positive_sequence)
    TextView actionBarRightTitle;
    @BindView(com.pellanix.virtual.R.id.comment_detail_content)
    EditText commentDetailContent;
    @BindView(com.pellanix.virtual.R.id.comment_detail_photoPicker)
    MultiPickResultView commentDetailPhotoPicker;
    @BindView(com.pellanix.virtual.R.id.comment_detail_addImg)
    ImageView commentDetailAddImg;
    @BindView(com.pellanix.virtual.R.id.comment_detail_commit)
    Button commentDetailCommit;
    /**
     * Created with no data; rows are supplied later by setNewData and addData in
     * showCommentReplies.
     */
    private CommentReplyAdapter commentAdapter;
    private CommentDetailContract.Presenter replyPresenter;
    private FileUploadContract.Presenter commentPresenter;
    /**
     * Id of the comment this screen shows, taken from the extras; -1 when the extra is absent. It
     * is sent as "id" when loading and as the default reply target.
     */
    private int commentId;
    /**
     * List position passed in by the opener; it is only sent back in refreshEvent from onDestroy.
     */
    private int position;
    private List<String> selectedPhotos;
    private LinearLayout specialLayout;
    private TextView specialName;
    private ImageView userAvatar, shenIcon, biuIcon, starIcon, replyIcon;
    private CircleImageView officialLogo;
    private TextView userNameView, contentView, appNameView, playerCountView, appSizeView,
            timeView, praiseCountView, officialReplyContent;
    private RotateTextView rewardView;
    private LinearLayout officialReplyLayout;
    private CommentAssNineGridView imageGrid;
    private RelativeLayout appItemLayout;
    private ImageView appIcon;
    private BmProgressButton downloadButton;
    private ShineButton starButton;
    private View divider;
    /**
     * replyParentId and targetUserId hold the reply row picked by the user, and 0 means "reply to
     * the main comment". authorUserId and currentCommentId are set from each loaded result and are
     * 0 until the first load returns.
     */
    private int replyParentId, authorUserId, currentCommentId, targetUserId;
    private ItemDivider replyDivider;
    private TextView reportView;
    private String title, appId;
    /**
     * Header entity bound by bindCommentHeader; the report click and the praise count read it.
     */
    private CommentReplyInfo currentComment;
    /**
     * Collects reply content, the reply-to name, the reply count and the praise flag while the
     * screen is open; it is posted only when hasReplied is true.
     */
    private RefreshCommentEvent refreshEvent;
    //加载更多是否失败
    private boolean loadMoreFailed;
    private boolean isThematic;
    //排序相关
    private final int sortAscending = 1,//升序
            sortDescending = 2;//降序
    /**
     * Sent as "sortType" on every load, so changing it only affects requests made after
     * resetAndReload.
     */
    private int sortType = sortAscending;//排序类型
    private final int defaultPage = 1; //默认页
    private boolean hasReplied = false; //是否回复
    //加载更多相关
    private int pageNum = defaultPage;//请求页数
    private int pageSize = 10;//请求每页条数

    @Override
    public int getLayoutId() {
        return com.pellanix.virtual.R.layout.activity_comment_detail;
    }

    /**
     * 将当前的P传给View层使用的接口方法
     *
     * @param presenter 当前的P
     */

    @Override
    public void setPresenter(Object presenter) {
        // Replaces the presenter built in initView; attachPresenter rejects a null one through
        // PresenterBinder.checkNotNull.
        attachPresenter((CommentDetailContract.Presenter) presenter);
    }

    @Override
    public void initView() {
        // The order of steps matters: extras must be read before the adapter is built, because
        // isThematic is passed to its constructor, and the header must exist before onClick
        // subscribes to its views.
        actionBarBack.setImageResource(com.torvenix.forum.R.drawable.back_black);
        actionBarBack.setOnClickListener(this::onActionBarBack);
        actionBarRightTitle.setText("正序");
        Drawable drawable = ContextCompat.getDrawable(this, com.pellanix.virtual.R.drawable.positive_sequence);
        // setCompoundDrawables draws a drawable using its own bounds, so the 60x60 bounds must be
        // set first or the icon has no size.
        drawable.setBounds(0, 0, 60, 60);
        actionBarRightTitle.setCompoundDrawables(drawable, null, null, null);
        actionBarRightTitle.setOnClickListener(this::toggleSortOrder);
        // When there are no extras, commentId and position keep their default 0, appId stays null
        // and the title is not set.
        Bundle bundle = getIntent().getExtras();
        if (!ObjectUtils.isEmpty(bundle)) {
            isThematic = bundle.getBoolean("isThematic", false);
            // In thematic mode appId is never read, so loadComments requests no app info and the
            // app row stays as the layout defines it.
            if (!isThematic) {
                appId = bundle.getString("appId");
            }
            commentId = bundle.getInt("commentId", -1);
            position = bundle.getInt("position", -1);
            title = bundle.getString("title");
            actionBarMiddleTitle.setText(TextUtils.isEmpty(title) ? getString(com.pellanix.virtual.R.string.comment_detail) : title);
        }
        replyDivider = new ItemDivider(this, 3, 0xFFFAFAFA);
        commentDetailPhotoPicker.init(this, 2, null, 9);
        commentPresenter = new FileUploadPresenter(this, this);
        replyPresenter = new CommentDetailPresenter(this, this);
        selectedPhotos = new ArrayList<>();
        refreshEvent = new RefreshCommentEvent();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter gets replyPresenter and the divider, so the presenter must already exist at
        // this point.
        commentAdapter = new CommentReplyAdapter(null, replyPresenter, isThematic, replyDivider);
        commentAdapter.setPreLoadNumber(6);
        mRecyclerView.setAdapter(commentAdapter);
        // The pull gestures of the refresh layout are turned off; paging is driven only by the
        // adapter's load-more listener, which starts early because of the preload threshold of 6
        // items.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);
        commentAdapter.setOnItemClickListener(this);
        commentAdapter.setOnItemChildClickListener(this);
        commentAdapter.setOnLoadMoreListener(this::loadNextPage, mRecyclerView);
        // The header holds the main comment; createHeaderView also stores its child views in the
        // fields that bindCommentHeader and onClick use.
        commentAdapter.addHeaderView(createHeaderView());
        mRecyclerView.setAdapter(commentAdapter);
        // The first request uses pageNum 1 and the ascending sort.
        loadComments();
        onClick();
    }


    /**
     * ActionBar上的返回图标被点击的事件的回调
     *
     * @param view 被点击的View
     */
    private void onActionBarBack(View view) {
        finish();
    }

    /**
     * 点击升序或者降序时触发
     *
     * @param view 点击的View
     */
    private void toggleSortOrder(View view) {
        // The visible label text itself serves as the sort state: when it shows the ascending
        // label the screen switches to descending, otherwise back to ascending. Either branch
        // restarts at page 1.
        if (TextUtils.equals("正序", actionBarRightTitle.getText())) {
            Drawable drawable = ContextCompat.getDrawable(this, com.pellanix.virtual.R.drawable.reverse_order);
            drawable.setBounds(0, 0, 60, 60);
            actionBarRightTitle.setCompoundDrawables(drawable, null, null, null);
            actionBarRightTitle.setText("倒序");
            sortType = sortDescending;
            resetAndReload();
        } else {
            Drawable drawable = ContextCompat.getDrawable(this, com.pellanix.virtual.R.drawable.positive_sequence);
            drawable.setBounds(0, 0, 60, 60);
            actionBarRightTitle.setCompoundDrawables(drawable, null, null, null);
            actionBarRightTitle.setText("正序");
            sortType = sortAscending;
            resetAndReload();
        }
    }

    /**
     * 排序方式更改时，需要重新加载数据
     */
    private void resetAndReload() {//重置，重新加载数据
        // Going back to page 1 makes the next result a fresh list rather than an extra page; the
        // loadMoreFailed flag is left untouched.
        pageNum = defaultPage;
        loadComments();
    }

    private void loadNextPage() {//加载更多
        // After a failed page the number is not advanced, so the same page is asked for again.
        // Example: page 2 fails, onLoadMoreFailed sets the flag, and the next call requests page 2
        // instead of page 3.
        if (!loadMoreFailed) pageNum++;
        if (commentAdapter != null) commentAdapter.setEnableLoadMore(true);
        loadComments();
    }

    /**
     * 创建RView的头部
     *
     * @return 返回RView头部View
     */
    private View createHeaderView() {
        // The header is inflated against the list's parent for layout params but not attached,
        // since addHeaderView adds it to the adapter.
        View headView = getLayoutInflater().inflate(com.pellanix.virtual.R.layout.comment_reply_head, (ViewGroup) mRecyclerView.getParent(), false);
        specialLayout = headView.findViewById(com.pellanix.virtual.R.id.linear_special);
        specialName = headView.findViewById(com.pellanix.virtual.R.id.tv_special_name);
        userAvatar = headView.findViewById(com.pellanix.virtual.R.id.comment_detail_userImg);
        userNameView = headView.findViewById(com.pellanix.virtual.R.id.comment_detail_userName);
        biuIcon = headView.findViewById(com.pellanix.virtual.R.id.comment_biu);
        shenIcon = headView.findViewById(com.pellanix.virtual.R.id.comment_detail_shen);
        rewardView = headView.findViewById(com.pellanix.virtual.R.id.rtv_reward_number);
        contentView = headView.findViewById(com.pellanix.virtual.R.id.comment_detail_content_show);
        imageGrid = headView.findViewById(com.pellanix.virtual.R.id.commemt_detail_imgs);
        appItemLayout = headView.findViewById(com.pellanix.virtual.R.id.comment_detail_app_item);
        appIcon = headView.findViewById(com.pellanix.virtual.R.id.comment_detail_appIcon);
        downloadButton = headView.findViewById(com.pellanix.virtual.R.id.comment_detail_appDown);
        appNameView = headView.findViewById(com.pellanix.virtual.R.id.comment_detail_appName);
        playerCountView = headView.findViewById(com.pellanix.virtual.R.id.comment_detail_appPepole);
        appSizeView = headView.findViewById(com.pellanix.virtual.R.id.comment_detail_appSize);
        timeView = headView.findViewById(com.pellanix.virtual.R.id.comment_detail_time);
        starIcon = headView.findViewById(com.pellanix.virtual.R.id.comment_detail_star_img_iv);
        starButton = headView.findViewById(com.pellanix.virtual.R.id.comment_detail_star_img);
        praiseCountView = headView.findViewById(com.pellanix.virtual.R.id.comment_detail_star);
        replyIcon = headView.findViewById(com.pellanix.virtual.R.id.comment_detail_reply_img);
        divider = headView.findViewById(com.pellanix.virtual.R.id.comment_detail_divider);
        officialLogo = headView.findViewById(com.pellanix.virtual.R.id.comment_official_reply_logo);
        officialReplyLayout = headView.findViewById(com.pellanix.virtual.R.id.comment_official_reply_llt);
        officialReplyContent = headView.findViewById(com.pellanix.virtual.R.id.comment_official_reply_content);
        reportView = headView.findViewById(com.pellanix.virtual.R.id.comment_item_report);
        return headView;
    }

    /**
     * 加载所有的评论
     */
    public void loadComments() {
        // Each load sends the shared public params plus sort type, page number and the comment id,
        // and it goes to the thematic or the normal reply endpoint depending on isThematic.
        Map<String, Object> params = RequestParamsUtils.getPublicParams(this);
        params.put("sortType", sortType);
        params.put("pageNum", pageNum);
        params.put("id", commentId);
        if (isThematic) {
            replyPresenter.getThematicReplies(params);
        } else {
            replyPresenter.getCommentReplies(params);
        }
        // App info is requested again on every page load, not just the first, whenever appId is
        // set.
        if (!TextUtils.isEmpty(appId)) {
            Map<String, Object> fetchAppDetailParams = RequestParamsUtils.getPublicParams(this);
            // A non-numeric appId is sent as 0.
            fetchAppDetailParams.put("appId", NumberUtils.parseLong(appId, 0L));
            // The current time in milliseconds is sent as resultVersion, so each request carries a
            // different value.
            fetchAppDetailParams.put("resultVersion", System.currentTimeMillis());
            replyPresenter.getAppInfo(fetchAppDetailParams);
        }
    }

    /**
     * 初始化点击事件
     */
    @SuppressLint("CheckResult")
    private void onClick() {
        // throttleFirst lets the first click in each window through and drops the rest; with the
        // 2-second windows below, two quick taps on the praise icon send one request. The
        // subscriptions are not tied to the lifecycle here.
        RxView.clicks(this.appItemLayout).throttleFirst(ClickConfig.THROTTLE_SECONDS, TimeUnit.SECONDS).subscribe(this::openAppDetail);
        RxView.clicks(this.commentDetailAddImg).throttleFirst(ClickConfig.THROTTLE_SECONDS, TimeUnit.SECONDS).subscribe(this::onAddImageClick);
        RxView.clicks(this.commentDetailCommit).throttleFirst(ClickConfig.THROTTLE_SECONDS, TimeUnit.SECONDS).subscribe(this::submitComment);
        RxView.clicks(this.starIcon).throttleFirst(2, TimeUnit.SECONDS).subscribe(this::onPraiseClick);
        RxView.clicks(this.replyIcon).throttleFirst(2, TimeUnit.SECONDS).subscribe(this::onReplyClick);
        RxView.clicks(this.contentView).throttleFirst(2, TimeUnit.SECONDS).subscribe(this::clearReplyTarget);
        RxView.clicks(this.specialName).throttleFirst(ClickConfig.THROTTLE_SECONDS, TimeUnit.SECONDS).subscribe(this::onBackButtonRx);
        RxView.clicks(this.reportView).throttleFirst(2, TimeUnit.SECONDS).subscribe(this::onReportClick);
    }

    private void openAppDetail(Object obj) throws Exception {
        // Opens the app screen with the appId from the extras, which is null in thematic mode.
        Intent intent = new Intent(this, BmAppDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("appId", appId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void onAddImageClick(Object obj) throws Exception {
        // Both storage permissions must be granted before the picker opens; otherwise they are
        // requested with request code 112 and nothing else happens on this click.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            List<String> photoList = getSelectedPhotos();
            int PHOTO_COUNT_MAX = 9;//最大数量
            // Exactly 9 selected photos blocks the picker with a toast; any other count opens it
            // with the current list, so earlier picks are kept.
            if (photoList != null && photoList.size() == PHOTO_COUNT_MAX) {
                ToastUtils.show(this, "已选了" + PHOTO_COUNT_MAX + "张图片");
            } else {
                PhotoSelector.start(this, (ArrayList<String>) photoList);
            }
        } else {
            EasyPermissions.requestPermissions(this, "八门神器申请存储权限", 112, perms);
        }
    }

    private void submitComment(Object obj) throws Exception {
        // Nothing is validated or sent while offline; only a toast is shown.
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(this, getString(com.pellanix.virtual.R.string.network_connected_timeout));
            return;
        }
        // The field is refreshed from the picker so the photo path below sees the current
        // selection.
        selectedPhotos = getSelectedPhotos();
        // Only content made of spaces counts as empty here; the request is refused only when there
        // is also no photo. A photo-only reply is allowed.
        if (TextUtils.isEmpty(commentDetailContent.getText().toString().replace(" ", ""))
                && (selectedPhotos == null || selectedPhotos.size() == 0)) {//如果评论内容为空并且没有图片
            ToastUtils.show(this, getString(com.pellanix.virtual.R.string.comment_content_null));
            return;
        }
        String tempComments = commentDetailContent.getText().toString();//先获取原有评论内容
        // The filtered text is used for the numeric check and on the text-only path. With photos,
        // onUploadSuccess re-reads the field and applies the same filters before trimming.
        tempComments = PermissionUtils.filterText(PermissionUtils.filterInput(tempComments));
        // The digits-only check runs only when the raw text is not blank, and it tests the
        // filtered text, so photo-only replies skip it.
        if (!TextUtils.isEmpty(commentDetailContent.getText().toString().replace(" ", ""))
                && PermissionUtils.isNumeric(tempComments)) {
            ToastUtils.show(this, "评论不能为纯数字");
            return;
        }
        // The keyboard is hidden before either send path starts.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!ObjectUtils.isEmpty(imm)) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        // With photos, the loading dialog stays until onUploadSuccess leads to a reply result or
        // onUploadFailed dismisses it.
        if (selectedPhotos != null && selectedPhotos.size() > 0) {
            showLoadingDialog(getString(com.pellanix.virtual.R.string.bm_detail_comment_uploadImge));
            //上传图片
            FileUploadBean fileUploadBean = new FileUploadBean();
            // Upload starts with the first path at index 0 and an empty result bean; the presenter
            // reports back through onUploadSuccess or onUploadFailed.
            commentPresenter.uploadFiles(selectedPhotos, selectedPhotos.get(0), 0, fileUploadBean);
        } else {
            String comments = tempComments;//评论内容
            // The filtering can leave nothing behind, so the trimmed result is checked again even
            // though the raw text was not blank.
            if (TextUtils.isEmpty(comments.trim())) {
                ToastUtils.showRes(this, com.pellanix.virtual.R.string.comment_content_null);
                return;
            }
            // refreshEvent keeps only the text of the latest reply, which is then posted from
            // onDestroy.
            refreshEvent.content = comments;
            showLoadingDialog(getString(com.pellanix.virtual.R.string.sending));
            Map<String, Object> params = RequestParamsUtils.getPublicParams(this);
            // A chosen reply row sends its parent id as "commentId"; otherwise the reply goes to
            // the shown comment. The target user falls back to the comment author in the same way.
            if (replyParentId != 0) {
                params.put("commentId", replyParentId);
            } else {
                params.put("commentId", commentId);
            }
            if (targetUserId != 0) {
                params.put("targetUserId", targetUserId);
            } else {
                params.put("targetUserId", authorUserId);
            }
            params.put("content", comments);
            if (isThematic) {
                replyPresenter.sendThematicReply(params);
            } else {
                replyPresenter.sendCommentReply(params);
            }
        }
    }

    /**
     * 点赞按钮被点击时候触发
     *
     * @param obj 被点击的点赞按钮
     * @throws Exception 抛出异常
     */
    private void onPraiseClick(Object obj) throws Exception {
        // The animation plays before the request, whatever its result; the count and icon change
        // only in onPraiseResult.
        starButton.playAnimation();
        Map<String, Object> params = RequestParamsUtils.getPublicParams(this);
        // currentCommentId comes from the last loaded result, so a praise before any load sends id
        // 0.
        params.put("id", currentCommentId);
        if (isThematic) {
            replyPresenter.praiseThematicComment(params, true);
        } else {
            replyPresenter.praiseComment(params, true);
        }
    }

    /**
     * 清空回复对象，改为回复主贴
     *
     * @param obj 被点击的View
     * @throws Exception 抛出异常
     */
    private void onReplyClick(Object obj) throws Exception {//回复主贴
        // Resetting both ids to 0 makes the next reply go to the main comment and its author; the
        // name in refreshEvent is cleared to match.
        replyParentId = 0;
        targetUserId = 0;
        refreshEvent.replayUserName = "";
        commentDetailContent.setHint(getString(com.pellanix.virtual.R.string.saywhatwithme));
    }

    /**
     * 清空对于用户的历史回复
     *
     * @param obj 被点击的View
     * @throws Exception 抛出异常
     */
    private void clearReplyTarget(Object obj) throws Exception {//清空对帖子的回复
        // Tapping the comment text also drops any chosen reply row, with the same effect as the
        // reply icon.
        replyParentId = 0;
        targetUserId = 0;
        refreshEvent.replayUserName = "";
        commentDetailContent.setHint(getString(com.pellanix.virtual.R.string.saywhatwithme));
    }

    private void onBackButtonRx(Object obj) throws Exception {
        finish();
    }

    private void onReportClick(Object obj) throws Exception {
        // currentComment is set only by bindCommentHeader, so this relies on a comment having been
        // loaded.
        startActivity(new Intent(this, CommentReportActivity.class).putExtra("commentId", currentComment.getId()));
    }

    /**
     * 获取选中的照片列表
     *
     * @return List string 返回选中的照片列表
     */
    private List<String> getSelectedPhotos() {//获取选中的照片列表
        // The picker view owns the selection; nothing else in this activity stores the list.
        return this.commentDetailPhotoPicker.getPhotos();
    }

    /**
     * 获取返回的图片数据列表
     *
     * @param requestCode 请求代码码值
     * @param resultCode  返回码值
     * @param data        返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are handed on for every request code; the picker view decides which ones
        // to use.
        this.commentDetailPhotoPicker.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 上传图片成功后的回调
     */
    @Override
    public void onUploadSuccess(List<String> imgUploadUrls) {
        // The text is read again from the field at upload completion, filtered the same way as the
        // text-only path and then trimmed, so it may be empty when only photos were picked.
        String comments = PermissionUtils.filterText(PermissionUtils.filterInput(commentDetailContent.getText().toString())).trim();//评论内容
        refreshEvent.content = comments;
        // Reply target choice matches submitComment: a chosen row's parent and user when set, else
        // the shown comment and its author.
        Map<String, Object> params = RequestParamsUtils.getPublicParams(this);
        if (replyParentId != 0) {
            params.put("commentId", replyParentId);
        } else {
            params.put("commentId", commentId);
        }
        if (targetUserId != 0) {
            params.put("targetUserId", targetUserId);
        } else {
            params.put("targetUserId", authorUserId);
        }
        params.put("content", comments);
        // Each uploaded URL becomes an indexed pair of keys; two URLs give
        // commentFileList[0].type, commentFileList[0].url, commentFileList[1].type and
        // commentFileList[1].url, each with type 1.
        if (imgUploadUrls != null && imgUploadUrls.size() > 0) {
            for (int i = 0; i < imgUploadUrls.size(); i++) {
                params.put("commentFileList[" + i + "].type", 1);
                params.put("commentFileList[" + i + "].url", imgUploadUrls.get(i));
            }
        }
        if (isThematic) {
            replyPresenter.sendThematicReply(params);
        } else {
            replyPresenter.sendCommentReply(params);
        }
    }

    /**
     * 上传图片失败的回调
     */
    @Override
    public void onUploadFailed() {
        // Posted to the main thread so the toast and the dialog dismissal run there, whichever
        // thread reports the failure.
        runOnUiThread(this::showUploadError);
    }

    /**
     * 上传失败后的显示
     */
    private void showUploadError() {
        ToastUtils.show(this, "图片上传错误，请重新申请");
        dismissLoadingDialog();
    }

    /**
     * RView的点击回调
     *
     * @param adapter  adapter
     * @param view     点击的view
     * @param position 点击的view所在的位置
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The clicked row becomes the reply target: its parent id, its user id and its reply-to
        // name. The keyboard is then forced open on the input field.
        CommentReplyListInfo replyInfo = (CommentReplyListInfo) adapter.getData().get(position);
        replyParentId = replyInfo.getParentId();
        targetUserId = replyInfo.getUserId();
        refreshEvent.replayUserName = replyInfo.getReplayUserName();
        commentDetailContent.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!ObjectUtils.isEmpty(imm)) {
            imm.showSoftInput(commentDetailContent, InputMethodManager.SHOW_FORCED);
        }
        // The hint shows the row author's name so the user sees who the next reply goes to; it
        // stays until a send succeeds or the header resets it.
        commentDetailContent.setHint("对 " + replyInfo.getUserInfo().getUserName() + " 回复：");
    }

    /**
     * RView的子项中控件被点击的回调
     *
     * @param adapter  当前RView对应的adapter
     * @param view     被点击的View
     * @param position 被点击的View对应的位置
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        CommentReplyListInfo replyInfo = (CommentReplyListInfo) adapter.getData().get(position);
        // The reply icon on a row does the same as a row click; the report icon opens the report
        // screen for that row's id, and other child views are ignored.
        if (view.getId() == com.pellanix.virtual.R.id.comment_detail_item_reply_img) {
            replyParentId = replyInfo.getParentId();
            targetUserId = replyInfo.getUserId();
            refreshEvent.replayUserName = replyInfo.getReplayUserName();
            commentDetailContent.requestFocus();
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (!ObjectUtils.isEmpty(imm)) {
                imm.showSoftInput(commentDetailContent, InputMethodManager.SHOW_FORCED);
            }
            commentDetailContent.setHint("对 " + replyInfo.getUserInfo().getUserName() + " 回复：");
        } else if (view.getId() == com.pellanix.virtual.R.id.comment_item_report) {
            startActivity(new Intent(this, CommentReportActivity.class).putExtra("commentId", replyInfo.getId()));
        }

    }

    /**
     * 根据错误的类型来设置不同的错误提示
     *
     * @param msg 不同错误类型对应的提示信息
     */
    @Override
    public void showEmpty(String msg) {
        // Results that arrive after the activity is destroyed are dropped.
        if (ContextUtils.isActivityDestroyed(this)) return;
        if (mRecyclerView != null) {
            // Only the exact comment-gone message picks the no-data page; any other message, null
            // included, shows the failure page with a retry.
            if (!TextUtils.isEmpty(msg) && TextUtils.equals("该评论已消失", msg)) {
                showEmptyView(getLayoutInflater().inflate(com.torvenix.forum.R.layout.view_default_page_comemnt_no_data, (ViewGroup) mRecyclerView.getParent(), false));
            } else {
                View emptyView = LayoutInflater.from(this).inflate(com.torvenix.gamevideo.R.layout.view_default_page_load_failure, (ViewGroup) mRecyclerView.getParent(), false);
                showEmptyView(emptyView);
                TextView reTry = emptyView.findViewById(com.torvenix.gamevideo.R.id.id_tv_defaultPage_loadFailure_reTry);
                // Retry restarts from page 1 with the current sort type.
                reTry.setOnClickListener(this::onRetryLoad);
            }
        }
    }

    /**
     * 获取数据出现异常，点击再次去加载时候触发
     */
    private void onRetryLoad(View view) {
        resetAndReload();
    }


    @Override
    public void showNetworkError() {
        if (mRecyclerView != null) {
            // The network-error page also clears the list and retries from page 1.
            View emptyView = LayoutInflater.from(this).inflate(com.torvenix.gamevideo.R.layout.view_default_page_net_work_error, (ViewGroup) mRecyclerView.getParent(), false);
            showEmptyView(emptyView);
            TextView reTry = emptyView.findViewById(com.torvenix.gamevideo.R.id.id_tv_defaultPage_loadFailure_reTry);
            reTry.setOnClickListener(this::onRetryNetwork);
        }
    }

    /**
     * 再次请求网络
     */
    private void onRetryNetwork(View view) {
        resetAndReload();
    }

    @Override
    public void onLoadMoreFailed() {
        // The flag makes the next load-more ask for the same page again; the adapter shows its
        // failed footer.
        loadMoreFailed = true;
        if (commentAdapter != null) commentAdapter.loadMoreFail();
    }

    /**
     * 展示到底了的提示文字
     */
    @Override
    public void onLoadMoreEnd() {
        // Clearing the flag makes a later load-more advance the page again.
        loadMoreFailed = false;
        if (commentAdapter != null) commentAdapter.loadMoreEnd();
    }

    /**
     * 给RView设置一个自定义的Empty View
     *
     * @param emptyView 显示的View
     */
    private void showEmptyView(View emptyView) {
        if (commentAdapter != null) {
            // Old rows are removed first so the empty view is what shows, while the header stays
            // in place.
            commentAdapter.getData().clear();
            commentAdapter.notifyDataSetChanged();
            commentAdapter.setEmptyView(emptyView);
            // Load-more is switched back on so the adapter can page again after a later reload.
            commentAdapter.setEnableLoadMore(true);
        }
    }

    /**
     * 显示获取的捆绑APP的信息
     *
     * @param appInfoEntity 捆绑APP的信息实体类
     */
    @SuppressLint({"CheckResult", "SetTextI18n"})
    @Override
    public void showAppInfo(AppInfoEntity appInfoEntity) {
        // The app row is shown only when both the entity and its app part exist; the player count
        // below is set in every case.
        if (!ObjectUtils.isEmpty(appInfoEntity) && !ObjectUtils.isEmpty(appInfoEntity.getApp())) {
            appItemLayout.setVisibility(View.VISIBLE);
            // The app name replaces the intent title in the action bar, falling back to the
            // default detail title when the name is empty.
            actionBarMiddleTitle.setText(TextUtils.isEmpty(appInfoEntity.getApp().getName()) ?
                    getString(com.pellanix.virtual.R.string.comment_detail) : appInfoEntity.getApp().getName());
            ImageLoader.loadImage(this, appInfoEntity.getApp().getIcon(), appIcon);
            appNameView.setText(appInfoEntity.getApp().getName());

            // With a native package, the size label and a download AppInfo are built from it;
            // otherwise the entry is treated as an H5 game with a fixed button status of 4 and no
            // size.
            if (!ObjectUtils.isEmpty(appInfoEntity.getAndroidPackage())) {//表示是原生包
                appSizeView.setText(appInfoEntity.getAndroidPackage().getSizeStr());
                AppInfo appInfo = DownloadHelper.buildAppInfo(appInfoEntity.getAndroidPackage(),
                        appInfoEntity.getApp().getName(),
                        appInfoEntity.getApp().getIcon(),
                        appInfoEntity.getApp().getStartMode());
                // Each call to showAppInfo adds another click subscription to the button, and
                // showAppInfo runs after each load that has an appId.
                RxView.clicks(downloadButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(obj -> downloadApp(appInfo, obj));
                // The status is set to 2 when either of the two install checkers finds the
                // package; otherwise the built AppInfo keeps its own status.
                if (AppInstallChecker.isInstalled(this, appInfo.getApppackagename())
                        || com.fennonor.virtual.AppInstallChecker.isInstalled(appInfo.getApppackagename())) {
                    appInfo.setAppstatus(2);
                }
                downloadButton.setText(appInfo);
            } else {//H5乐园
                AppInfo appInfo = new AppInfo();
                appInfo.setAppstatus(4);
                downloadButton.setText(appInfo);
                RxView.clicks(downloadButton).throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(obj -> downloadH5App(appInfoEntity, obj));
            }
        }
        // A missing entity or count object leaves the count at 0.
        int downLoadCount = 0;
        if (!ObjectUtils.isEmpty(appInfoEntity) && !ObjectUtils.isEmpty(appInfoEntity.getAppCount()))
            downLoadCount = appInfoEntity.getAppCount().getDownloadNum();
        // Integer division rounds down to whole ten-thousands: 25000 shows as 2 with the
        // ten-thousand suffix, and 9999 is shown in full.
        if (downLoadCount >= 10000)
            playerCountView.setText(downLoadCount / 10000 + "万人在玩");
        else
            playerCountView.setText(downLoadCount + "人在玩");
    }

    private void downloadApp(AppInfo appInfo, Object obj) throws Exception {
        DownloadHelper.download(this, appInfo, downloadButton);
    }

    private void downloadH5App(AppInfoEntity appInfoEntity, Object obj) throws Exception {
        // The game opens only when the H5 package and its download URL are both present; otherwise
        // the click does nothing.
        if (!ObjectUtils.isEmpty(appInfoEntity.getAppPackageH5()) && !TextUtils.isEmpty(appInfoEntity.getAppPackageH5().getDownloadUrl())) {
            JumpUtils.openH5Game(this, appInfoEntity.getAppPackageH5().getDownloadUrl(), appInfoEntity.getApp().getId(), new String[]{""});
        }
    }

    /**
     * 展示评论以及对应跟随的回复
     *
     * @param isRefresh 是否是刷新
     * @param entity    包含评论以及回帖的实体类
     */
    @Override
    public void showCommentReplies(boolean isRefresh, CommentReplyInfo entity) {
        // Any successful result clears the failed-page flag so the next load-more moves forward.
        loadMoreFailed = false;
        mRefreshLayout.finishRefresh(true);
        if (commentAdapter == null) return;
        // Author and comment id are refreshed on each result, including extra pages.
        authorUserId = entity.getUserId();
        currentCommentId = entity.getId();//更新当前的评论ID
        // A refresh rebinds the header and replaces the rows, while other results append them. An
        // empty reply list changes neither, so on a refresh the old rows stay in place.
        if (isRefresh) {
            bindCommentHeader(entity);
            if (entity.getReplyList() != null && entity.getReplyList().size() > 0) {
                commentAdapter.setCurrentUserId(entity.getUserId());
                commentAdapter.setNewData(entity.getReplyList());
            }
        } else {
            if (entity.getReplyList() != null && entity.getReplyList().size() > 0) {
                commentAdapter.setCurrentUserId(entity.getUserId());
                commentAdapter.addData(entity.getReplyList());
            }
        }
        // Example with pageSize 10: a refresh with 7 replies ends paging with loadMoreEnd(true),
        // while a refresh with 10 replies, or any appended page, calls loadMoreComplete and keeps
        // paging open.
        int size = entity.getReplyList() != null ? entity.getReplyList().size() : 0;//后台返回回复数量
        if (isRefresh && size < pageSize) {//小于pageSize代表没有更多数据了
            commentAdapter.loadMoreEnd(true);
        } else {
            commentAdapter.loadMoreComplete();
        }
    }

    /**
     * 绑定评论的头部视图
     *
     * @param entity 包含评论内容的实体类信息
     */
    @SuppressLint("SetTextI18n")
    private void bindCommentHeader(CommentReplyInfo entity) {
        // Saved so the report click and a later praise count can read it.
        currentComment = entity;
        // The topic row appears only when the opener passed a title; tapping it finishes the
        // activity.
        if (!TextUtils.isEmpty(title)) {
            specialLayout.setVisibility(View.VISIBLE);
            specialName.setText(title);
        }
        if (!ObjectUtils.isEmpty(entity.getUserInfo())) {
            if (!TextUtils.isEmpty(entity.getUserInfo().getHeadUrl())) {
                ImageLoader.loadAvatar(this, entity.getUserInfo().getHeadUrl(), userAvatar, com.torvenix.gamevideo.R.drawable.weidenglu_touxiang);
            } else {
                ImageLoader.loadDefaultAvatar(this, String.valueOf(0), userAvatar);
            }
            if (!TextUtils.isEmpty(entity.getUserInfo().getUserName())) {
                // Names longer than 13 characters show their first 12 plus an ellipsis; a
                // 14-character name shows 12 characters, a 13-character one is shown whole.
                if (entity.getUserInfo().getUserName().length() > 13) {
                    userNameView.setText(entity.getUserInfo().getUserName().substring(0, 12) + "···");
                } else {
                    userNameView.setText(entity.getUserInfo().getUserName());
                }
                refreshEvent.userName = entity.getUserInfo().getUserName();
            }
        }
        // The biu icon is only ever made visible here, never hidden again on a later bind.
        if (entity.getWhetherBiu() == 1) {
            biuIcon.setVisibility(View.VISIBLE);
        }
        if (entity.getTag() == 1) {//神评
            // For tag 1, a missing reward or an amount of 0 or less shows the plain icon; a
            // positive amount shows the reward label in red with its own background.
            if (ObjectUtils.isEmpty(entity.getCommentReward()) || entity.getCommentReward().getAmount() <= 0) {
                shenIcon.setVisibility(View.VISIBLE);
                rewardView.setVisibility(View.GONE);
            } else {
                shenIcon.setVisibility(View.GONE);
                rewardView.setText(entity.getCommentReward().getAmount() + "八门豆");
                //设置自定义的drawable
                rewardView.setBackground(getResources().getDrawable(com.pellanix.virtual.R.drawable.shen_bmb));
                rewardView.setTextColor(getResources().getColor(com.pellanix.virtual.R.color.dl_red));
                rewardView.setVisibility(View.VISIBLE);
            }
        } else if (entity.getTag() == 2) {//精华评论
            // For tag 2, the reward label appears only with a positive amount; otherwise both
            // views keep their current visibility.
            if (!ObjectUtils.isEmpty(entity.getCommentReward()) && entity.getCommentReward().getAmount() > 0) {
                shenIcon.setVisibility(View.GONE);
                rewardView.setText(entity.getCommentReward().getAmount() + "八门豆");
                //设置自定义的drawable
                rewardView.setBackground(getResources().getDrawable(com.pellanix.virtual.R.drawable.essence_review));
                rewardView.setTextColor(getResources().getColor(com.pellanix.virtual.R.color.color_FF9800));
                rewardView.setVisibility(View.VISIBLE);
            }
        } else {
            shenIcon.setVisibility(View.GONE);
            rewardView.setVisibility(View.GONE);
        }
        contentView.setText(entity.getContent());
        if (!ObjectUtils.isEmpty(entity.getCommentFileList()) && entity.getCommentFileList().size() > 0) {
            List<AssImageInfo> imageList = new ArrayList<>();
            for (int i = 0; i < entity.getCommentFileList().size(); i++) {
                AssImageInfo image = new AssImageInfo();
                image.setThumbnailUrl(entity.getCommentFileList().get(i).getUrl());
                // Every thumbnail is given a fixed 100x100 size whatever the image is.
                image.setImageViewWidth(100);
                image.setImageViewHeight(100);
                imageList.add(image);
            }
            CommentImageAdapter imageAdapter = new CommentImageAdapter(this, imageList);
            imageGrid.setAdapter(imageAdapter);
        }
        // createTime is treated as epoch milliseconds.
        Date date = new Date();
        date.setTime(entity.getCreateTime());
        timeView.setText(DateUtils.formatDate(date));
        // The animated button only displays state; praise clicks come from starIcon through
        // onClick.
        starButton.setClickable(false);
        // For an already-praised comment, clearing the listener also removes the RxView click
        // stream set up in onClick, so no further praise can be sent from the header.
        if (entity.getPraise() > 0) {
            starButton.setImageResource(com.pellanix.virtual.R.drawable.dianzan_on);
            starIcon.setClickable(false);
            starIcon.setOnClickListener(null);
        } else {
            starButton.setImageResource(com.pellanix.virtual.R.drawable.dianzan_off);
            starIcon.setClickable(true);
        }
        // The count is left as it was when the entity has no count object.
        if (!ObjectUtils.isEmpty(entity.getCommentCount()))
            praiseCountView.setText(String.valueOf(entity.getCommentCount().getPraiseCount()));
        // Office reply content is parsed as HTML; when it is empty the divider, logo and layout
        // are all hidden.
        if (!TextUtils.isEmpty(entity.getOfficeReplyContent())) {
            divider.setVisibility(View.VISIBLE);
            officialLogo.setVisibility(View.VISIBLE);
            officialReplyLayout.setVisibility(View.VISIBLE);
            officialReplyContent.setText(Html.fromHtml(entity.getOfficeReplyContent()));
        } else {
            divider.setVisibility(View.GONE);
            officialLogo.setVisibility(View.GONE);
            officialReplyLayout.setVisibility(View.GONE);
        }
        // The report link is hidden only when the logged-in user is the author.
        if (UserManager.getInstance().userId == entity.getUserId()) {
            reportView.setVisibility(View.GONE);
        } else {
            reportView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 向指定评论回复成功的回调
     */
    @Override
    public void onReplySuccess() {
        dismissLoadingDialog();
        // Clears the reply parent and target and reloads from page 1, so the new reply shows up in
        // the chosen sort order.
        replyParentId = 0;
        targetUserId = 0;
        // The input and picked photos are cleared so the next send starts empty.
        commentDetailContent.setText("");
        commentDetailContent.setHint(getString(com.pellanix.virtual.R.string.saywhatwithme));
        commentDetailPhotoPicker.setPhotos(new ArrayList<>());
        // Marks that onDestroy must post refreshEvent.
        hasReplied = true;
        // Counts the replies sent during this visit, one per success.
        refreshEvent.addCommentSize++;
        resetAndReload();
        // Sent right away as a plain event, while the sticky refreshEvent is only posted in
        // onDestroy.
        EventBus.getDefault().post(new ReplySuccessEvent());
        ToastUtils.showRes(this, com.pellanix.virtual.R.string.reply_success);
    }

    /**
     * 在评论下面点赞成功或失败的回调
     *
     * @param result true 表示点赞成功，否则表示点赞失败
     */
    @Override
    public void onPraiseResult(boolean result) {
        // A false result changes nothing on screen and is not flagged for onDestroy.
        if (result) {
            // The new count is the last loaded count plus one. It is updated only when a bound
            // comment has a count object.
            if (currentComment != null && !ObjectUtils.isEmpty(currentComment.getCommentCount()))
                praiseCountView.setText(String.valueOf(currentComment.getCommentCount().getPraiseCount() + 1));
            starButton.setCancel();
            starButton.setImageResource(com.pellanix.virtual.R.drawable.dianzan_on);
            // The icon is made unclickable, but its click stream from onClick is left in place,
            // unlike in bindCommentHeader.
            starIcon.setClickable(false);
            EventBus.getDefault().post(new ReplySuccessEvent());
            hasReplied = true;
            // Together with hasReplied this lets onDestroy report the praise even when no reply
            // was sent.
            refreshEvent.isHostStar = true;
        }
    }

    /**
     * 当发布评论出现错误的时候进行提示
     *
     * @param msg 异常错误提示
     */
    @Override
    public void onCommentError(String msg) {
        dismissLoadingDialog();
        if (!TextUtils.isEmpty(msg)) {
            // Only this exact server message opens the phone-binding dialog; any other non-empty
            // message becomes a toast, and an empty one only closes the dialog.
            if (TextUtils.equals("请先去绑定手机号码", msg)) {
                DialogUtils.createConfirmDialog(this, "发表评论需要绑定手机号，是否立即绑定?", "取消", "立即绑定",
                        this::onBindDialogClick).show();
            } else {
                ToastUtils.show(this, msg);
            }
        }
    }

    private void onBindDialogClick(CommonDialog dialog, int which) {
        // Only a click reported with value 3 opens the phone-binding screen; any other value just
        // closes the dialog.
        if (which == 3) {
            startActivity(new Intent(this, BindTelActivity.class));
        }
    }


    @Override
    public void onShowMessage(String message) {

    }

    @Override
    public void hideLoading() {

    }

    public void attachPresenter(CommentDetailContract.Presenter presenter) {
        // Fails fast on a null presenter instead of keeping it.
        this.replyPresenter = PresenterBinder.checkNotNull(presenter);
    }

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        // Streams converted with this are disposed when the activity reaches ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the collected changes to the comment list (CommentFragment.refreshAdapter).
        if (hasReplied) {
            // The position from the extras goes with the event so the receiver knows which item to
            // update; it is -1 when the opener gave none.
            refreshEvent.position = position;
            // A sticky post keeps the event available to a subscriber that registers after this
            // activity has finished.
            EventBus.getDefault().postSticky(refreshEvent);
        }
        // The keyboard is hidden last so it does not stay open after the screen closes.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
