/*
 * Shows one comment so the user can report it. initData reads the comment id from the intent, asks
 * the presenter for the comment's details and for the list of report reasons, and wires throttled
 * back and submit clicks. The presenter answers through showReportDetails and showReportReasons,
 * which fill the header, the image grid and the reason list. Tapping a reason makes it the single
 * flagged entry in the reason adapter's data. Submit reads that flag and the optional extra text,
 * checks both, sends the report, and onReportSuccess closes the screen.
 */
package com.torvenix.pellanix.mvp.ui.activity.appdetail;

import android.annotation.SuppressLint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.melvoto.config.ClickConfig;
import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.basecommonlib.entity.ReportReasonEntity;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.chongya.basecommons.bean.AppInfoEntity;
import com.torvenix.pellanix.data.comment.ReportDetailsInfo;
import com.torvenix.pellanix.data.model.appinfo.CommonSuccessBean;
import com.torvenix.pellanix.mvp.contract.ShareContract;
import com.torvenix.pellanix.mvp.presenter.MyShareSharePresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.adapter.CommentReportAdapter;
import com.torvenix.pellanix.mvp.ui.adapter.ReportShareAdapter;
import com.torvenix.pellanix.mvp.ui.view.decoration.SpacingItemDecoration;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class CommentReportActivity extends BamenActivity implements BaseQuickAdapter.OnItemClickListener, ShareContract.ShareView {

    private ShareContract.SharePresenter presenter;

    @BindView(R.id.id_actionBar_back)
    ImageButton mIdActionBarBack;
    @BindView(R.id.release)
    TextView mRelease;
    @BindView(R.id.iv_user_icon)
    ImageView mIvUserIcon;
    @BindView(com.torvenix.gamevideo.R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.tv_comment_content)
    ExpandableTextView mTvCommentContent;
    @BindView(R.id.recycler_img)
    RecyclerView mRecyclerImg;
    @BindView(R.id.recycler_reason)
    RecyclerView mRecyclerReason;
    @BindView(R.id.report_et)
    EditText mReportEt;

    private ReportShareAdapter shareAdapter;
    private CommentReportAdapter commentAdapter;
    private SpacingItemDecoration itemDecoration;
    /**
     * Id of the comment being reported. It is -1 when the intent has no "commentId" extra, and it
     * is sent as-is in both the details request and the report.
     */
    private int commentId;

    /**
     * Matched against the supplemental text only. find() looks anywhere in the string, so a single
     * character in these ranges blocks submission.
     */
    private Pattern emojiPattern = Pattern.compile(
            "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    @Override
    public void initData() {
        commentId = getIntent().getIntExtra("commentId", -1);
        presenter = new MyShareSharePresenter(this);
        shareAdapter = new ReportShareAdapter(null);
        // Created once so that showReportDetails can remove and re-add this same instance.
        itemDecoration = new SpacingItemDecoration(this, 3, 0xfffafafa);
        // Three-column grid for the comment's images. Its adapter is attached only when the
        // details include files.
        mRecyclerImg.setLayoutManager(new GridLayoutManager(this, 3));
        LinearLayoutManager optionMethodLayoutManager = new LinearLayoutManager(this);
        optionMethodLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerReason.setLayoutManager(optionMethodLayoutManager);
        // The reason list stays empty until showReportReasons delivers data. Both onItemClick and
        // onReleaseClick work on this adapter's list.
        mRecyclerReason.setAdapter(shareAdapter);
        shareAdapter.setOnItemClickListener(this);
        // Each request builds its own signed parameter map. Details are keyed by "id" and reasons
        // by the "module" name.
        Map<String, Object> map = SignUtils.getParams(this);
        map.put("id",commentId);
        presenter.loadReportDetails(map);
        Map<String, Object> map1 = SignUtils.getParams(this);
        map1.put("module", "COMMENT_ACCUSATION");
        // Both requests are issued back to back, and the screen does not depend on which answer
        // arrives first.
        presenter.loadReportReasons(map1);
        onClick();
    }

    @SuppressLint("CheckResult")
    private void onClick() {
        // throttleFirst passes the first click and drops any further clicks for
        // ClickConfig.interval seconds, so a burst of taps submits or finishes once.
        RxView.clicks(mIdActionBarBack)
                .throttleFirst(ClickConfig.interval, TimeUnit.SECONDS)
                .subscribe(this::onBackClick);
        RxView.clicks(mRelease)
                .throttleFirst(ClickConfig.interval, TimeUnit.SECONDS)
                .subscribe(this::onReleaseClick);
    }

    private void onBackClick(Object o) throws Exception {
        finish();
    }

    /**
     * Keeps the content of the last flagged reason. Because onItemClick leaves at most one flag
     * set, that is the tapped reason. With no reasons loaded or none tapped, reason stays null and
     * the user gets a toast instead of a request.
     */
    private void onReleaseClick(Object o) throws Exception {
        String reason = null;
        if (shareAdapter.getData().size() > 0) {
            for (ReportReasonEntity entity :
                    shareAdapter.getData()) {
                if (entity.isFlag()) {
                    reason = entity.getContent();
                }
            }
        }
        // The extra text is trimmed and may be empty. Only this text goes through the emoji check;
        // the chosen reason does not.
        String suppReson = mReportEt.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            ToastUtils.show(this, "请选择举报内容");
            return;
        }
        if (emojiPattern.matcher(suppReson).find()) {
            ToastUtils.show(this, R.string.emoji_is_unsupport);
            return;
        }
        // The report carries the comment id, the selected reason's text and the extra text, on top
        // of the signed common parameters.
        Map<String, Object> map = SignUtils.getParams(this);
        map.put("commentId", commentId);
        map.put("content", reason);
        map.put("supplementalReason",suppReson);
        presenter.submitReport(this, map);
    }


    @Override
    public void onCommonSuccess(CommonSuccessBean empty) {
    }

    @Override
    public void onAppInfoLoaded(List<AppInfoEntity> appInfoEntities) {
    }

    @Override
    public void showReportReasons(List<ReportReasonEntity> data) {
        // Replaces the adapter's whole list and redraws it.
        shareAdapter.setNewData(data);
    }

    @Override
    public void showReportDetails(ReportDetailsInfo data) {
        ImageLoader.loadAvatar(this,data.getAvatar(),mIvUserIcon);
        mTvUserName.setText(data.getNickname());
        mTvCommentContent.setText(data.getContent());
        // The image grid is filled and made visible only when the details carry at least one file;
        // otherwise it keeps its layout visibility.
        if(data.getCommentFiles()!=null && data.getCommentFiles().size()>0){
            commentAdapter = new CommentReportAdapter(data.getCommentFiles());
            mRecyclerImg.setHasFixedSize(false);
            mRecyclerImg.setNestedScrollingEnabled(false);
            // Removing before adding keeps a single copy of the decoration if details are
            // delivered more than once; adding twice would double the spacing.
            mRecyclerImg.removeItemDecoration(itemDecoration);
            mRecyclerImg.addItemDecoration(itemDecoration);
            commentAdapter.setNewData(data.getCommentFiles());
            mRecyclerImg.setAdapter(commentAdapter);
            mRecyclerImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReportSuccess() {
        // Confirms the report and closes the screen.
        ToastUtils.show(this,"举报成功");
        finish();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        for (ReportReasonEntity entity :
                shareAdapter.getData()) {
            entity.setFlag(false);
        }
        shareAdapter.getData().get(position).setFlag(true);
        shareAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.comment_report_activity;
    }
}
