/*
 * Binds each reply or comment row in a comment detail list: avatar and name line, floor label,
 * content, formatted time, praise count, an optional reward badge, an optional image grid and a
 * report button. bindItem does all per-row work on every bind, and it also registers the throttled
 * praise-tap stream that leads to onPraiseClicked. Praise is optimistic: onPraiseClicked updates
 * the row and the item model first, then sends the request through the presenter. The
 * isCommentMode flag picks the presenter's comment or reply endpoint. One decoration instance,
 * handed in by the caller, is shared by every row's image grid.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.melvoto.config.ClickConfig;
import com.pellanix.basecommonlib.imageloader.ImageLoader;
import com.pellanix.basecommonlib.utils.DateUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.forum.widget.RotateTextView;
import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.data.comment.CommentFileListInfo;
import com.torvenix.pellanix.data.comment.CommentReplyListInfo;
import com.torvenix.pellanix.mvp.contract.CommentContract;
import com.torvenix.pellanix.mvp.ui.view.itemdecoration.CommentItemDecoration;
import com.torvenix.pellanix.util.RequestParamsUtils;
import com.torvenix.pellanix.widget.shinebutton.ShineButton;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CommentReplyAdapter extends BaseQuickAdapter<CommentReplyListInfo, BaseViewHolder> {
    /**
     * Receives the praise requests sent from onPraiseClicked.
     */
    private CommentContract.Presenter presenter;
    /**
     * True sends praise through commentPraise, false through replyPraise.
     */
    private boolean isCommentMode;
    /**
     * Shared by every row's image grid, so bindImageGrid removes it before adding it again.
     */
    private CommentItemDecoration itemDecoration;
    /**
     * Starts at 0 until setCurrentUserId is called, so before that only rows whose user id is 0
     * show img_landlord.
     */
    private int currentUserId = 0;

    @SuppressLint("CheckResult")
    @Override
    protected void convert(BaseViewHolder helper, CommentReplyListInfo item) {
        bindItem(helper, item);
    }

    /**
     * Not applied to rows that are already bound; it takes effect on their next bind.
     */
    public void setCurrentUserId(int currentUserId) {
        this.currentUserId = currentUserId;
    }

    @SuppressLint("CheckResult")
    protected void bindItem(BaseViewHolder helper, CommentReplyListInfo item) {
        helper.addOnClickListener(R.id.comment_detail_item_reply_img).addOnClickListener(R.id.comment_item_report);

        // When user info is empty, the avatar and name views keep whatever an earlier bind left in
        // this recycled holder.
        if (!ObjectUtils.isEmpty(item.getUserInfo())) {
            if (!TextUtils.isEmpty(item.getUserInfo().getHeadUrl())) {
                ImageLoader.loadCircleImage(mContext, item.getUserInfo().getHeadUrl(), (ImageView) helper.getView(R.id.comment_detail_item_userImg), com.torvenix.gamevideo.R.drawable.weidenglu_touxiang);
            } else {
                ImageLoader.loadCircleImageDefault(mContext, String.valueOf(0), (ImageView) helper.getView(R.id.comment_detail_item_userImg));
            }
            // setGone(id, true) makes the view visible and false makes it GONE, so img_landlord
            // appears only on rows by the user set through setCurrentUserId.
            if (currentUserId == item.getUserId()) {
                helper.setGone(R.id.img_landlord, true);
            } else {
                helper.setGone(R.id.img_landlord, false);
            }

            // With a reply target, both names are HTML-escaped before they go into the markup, so
            // a name such as "a<b" shows as typed and is not parsed as a tag.
            if (!TextUtils.isEmpty(item.getReplayUserName())) {
                helper.setText(R.id.comment_detail_item_userName, Html.fromHtml("<font color=\"#000000\">" + TextUtils.htmlEncode(String.valueOf(item.getUserInfo().getUserName())) + "</font> <font  color=\"#000000\">回复</font> <font  color=\"#000000\">" + TextUtils.htmlEncode(item.getReplayUserName()) + "</font>"));
            } else {
                helper.setTextColor(R.id.comment_detail_item_userName, mContext.getResources().getColor(com.torvenix.forum.R.color.black));
                helper.setText(R.id.comment_detail_item_userName, item.getUserInfo().getUserName());
            }
        }
        helper.setText(R.id.comment_detail_item_level, item.getLevel() + mContext.getString(R.string.floor));
        helper.setText(R.id.comment_detail_item_content, item.getContent());

        // getCreateTime is taken as epoch milliseconds and wrapped in a Date for DateUtils.
        final Date createTime = new Date();
        createTime.setTime(item.getCreateTime());
        helper.setText(R.id.comment_detail_item_time, DateUtils.formatDate(createTime));

        // With no count object the star text is not reset and may show a value from an earlier
        // bind.
        if (!ObjectUtils.isEmpty(item.getCommentCount())) {
            helper.setText(R.id.comment_detail_item_star, String.valueOf(item.getCommentCount().getPraiseCount()));
        }

        RotateTextView rtv = helper.getView(R.id.rtv_reward_number);
        // The badge shows only when the tag equals REWARD_TAG and a reward exists with a positive
        // amount; for example, an amount of 0 or a different tag hides it.
        if (item.getTag() == ClickConfig.REWARD_TAG) {
            if (!ObjectUtils.isEmpty(item.getCommentReward()) && item.getCommentReward().getAmount() > 0) {
                helper.setText(R.id.rtv_reward_number, item.getCommentReward().getAmount() + "八门豆");
                rtv.setBackground(mContext.getResources().getDrawable(R.drawable.select_reply));
                rtv.setTextColor(mContext.getResources().getColor(R.color.color_FF9800));
                helper.setGone(R.id.rtv_reward_number, true);
            } else {
                helper.setGone(R.id.rtv_reward_number, false);
            }
        } else {
            helper.setGone(R.id.rtv_reward_number, false);
        }

        ShineButton shineButton = helper.getView(R.id.comment_detail_item_star_img);
        // The cast needs the adapter's context to be an Activity, otherwise it throws
        // ClassCastException.
        shineButton.init((Activity) mContext);
        // Tags the button with this item so a delayed callback can tell if the holder was rebound
        // in the meantime.
        shineButton.setTag(R.id.comment_detail_item_star_img, item);

        helper.getView(R.id.comment_detail_item_star_img_iv).setClickable(false);
        helper.getView(R.id.comment_detail_item_star_img).setClickable(false);

        // The praised icon is set 200 ms later, and only if the button's tag is still this item; a
        // recycled holder showing another row is skipped.
        if (item.getPraise() > 0) {
            shineButton.postDelayed(() -> {
                if (shineButton.getTag(R.id.comment_detail_item_star_img) == item) {
                    showPraisedForHolder(helper, shineButton);
                }
            }, 200);
            helper.getView(R.id.comment_detail_item_star_img_iv).setClickable(false);
            helper.getView(R.id.comment_detail_item_star_img_iv).setFocusable(false);
            helper.getView(R.id.comment_detail_item_star_img_iv).setEnabled(false);
        } else {
            shineButton.setImageResource(R.drawable.dianzan_off);
            helper.getView(R.id.comment_detail_item_star_img_iv).setClickable(true);
            helper.getView(R.id.comment_detail_item_star_img_iv).setFocusable(true);
            helper.getView(R.id.comment_detail_item_star_img_iv).setEnabled(true);
        }

//        图片列表
        List<CommentFileListInfo> list_CommentFileListInfo =
                item.getCommentFileList();
        // Rows without images hide the grid so none from an earlier bind stays visible.
        if (list_CommentFileListInfo != null && list_CommentFileListInfo.size() != 0) {
            helper.setGone(R.id.commemt_detail_item_imgs, true);
            setupImageList(mContext, list_CommentFileListInfo, helper.getView(R.id.commemt_detail_item_imgs));
        } else {
            helper.setGone(R.id.commemt_detail_item_imgs, false);
        }

        //自己的评论不显示举报
        if (UserManager.getInstance().userId == item.getUserId()) {
            helper.setGone(R.id.comment_item_report, false);
        } else {
            helper.setGone(R.id.comment_item_report, true);
        }
        // throttleFirst keeps the first tap and drops the others for THROTTLE_SECONDS, so quick
        // repeat taps send only one praise request.
        RxView.clicks(helper.getView(R.id.comment_detail_item_star_img_iv))
                .throttleFirst(ClickConfig.THROTTLE_SECONDS, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    onPraiseClicked(shineButton, helper, item, o);
                });
    }

    /**
     * Clears the listener of the star view and shows the praised icon.
     */
    private static void showPraisedForHolder(BaseViewHolder holder, ShineButton shineButton) {
        holder.getView(R.id.comment_detail_item_star_img).setOnClickListener(null);
        shineButton.setImageResource(R.drawable.dianzan_on);
    }

    /**
     * Updates the row before any request is sent. It raises the count by one, disables the tap
     * target and sets praise to 1, so a later rebind takes the praised branch. The count is left
     * alone when getCommentCount() is null.
     */
    private void onPraiseClicked(ShineButton shineButton, BaseViewHolder helper, CommentReplyListInfo item, Object o) throws Exception {
        shineButton.showAnimation();
        shineButton.postDelayed(() -> showPraised(shineButton), 200);

        helper.getView(R.id.comment_detail_item_star_img_iv).setClickable(false);
        helper.getView(R.id.comment_detail_item_star_img_iv).setFocusable(false);
        helper.getView(R.id.comment_detail_item_star_img_iv).setEnabled(false);

        if (!ObjectUtils.isEmpty(item.getCommentCount())) {
            int count = item.getCommentCount().getPraiseCount();
            count++;
            item.getCommentCount().setPraiseCount(count);
            helper.setText(R.id.comment_detail_item_star, String.valueOf(item.getCommentCount().getPraiseCount()));
        }

        item.setPraise(1);
        Map<String, Object> params = RequestParamsUtils.getBaseParams(mContext);
        params.put("id", item.getId());
        // Both requests pass false as their second argument and carry the item id under "id" in
        // the base parameters.
        if (isCommentMode) {
            presenter.commentPraise(params, false);
        } else {
            presenter.replyPraise(params, false);
        }
    }

    /**
     * Runs 200 ms after the tap, which gives the shine animation time before the icon switches to
     * the praised image.
     */
    private static void showPraised(ShineButton shineButton) {
        shineButton.setOnClickListener(null);
        shineButton.setImageResource(R.drawable.dianzan_on);
    }

    @SuppressLint("CheckResult")
    private void setupImageList(Context context, List<CommentFileListInfo> CommentFileList, RecyclerView view) {
        if (CommentFileList != null && CommentFileList.size() > 0) {
            // With no scheduler given, the Flowable emits and binds on the calling thread while
            // this call runs.
            Flowable.just(CommentFileList)
                    .filter(CommentReplyAdapter::isNotEmpty)
                    .subscribe(recommendLists ->
                            bindImageGrid(view, context, CommentFileList, recommendLists)
                    );
        }
    }

    private static boolean isNotEmpty(List<CommentFileListInfo> CommentFileList) throws Exception {
        return CommentFileList != null && CommentFileList.size() > 0;
    }

    private void bindImageGrid(RecyclerView view, Context context, List<CommentFileListInfo> mDatas, List<CommentFileListInfo> listInfoList) throws Exception {
        // Three-column grid; the same list goes to the constructor and to setNewData.
        view.setLayoutManager(new GridLayoutManager(context, 3));
        CommentAdapter commentAdapter = new CommentAdapter(mDatas);
        commentAdapter.setNewData(listInfoList);
        view.setAdapter(commentAdapter);
        view.setHasFixedSize(false);                  //如果确定尺寸是固定值，此项可以设为true提升性能
        view.setNestedScrollingEnabled(false);
        // Removing before adding keeps one copy of the shared decoration when the same
        // RecyclerView is rebound.
        view.removeItemDecoration(itemDecoration);
        view.addItemDecoration(itemDecoration);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Inflates comment_detail_item for each row; data may be null.
     */
    public CommentReplyAdapter(@Nullable List<CommentReplyListInfo> data, CommentContract.Presenter presenter, boolean isCommentMode, CommentItemDecoration itemDecoration) {
        super(R.layout.comment_detail_item, data);
        this.presenter = presenter;
        this.isCommentMode = isCommentMode;
        this.itemDecoration = itemDecoration;
    }
}
