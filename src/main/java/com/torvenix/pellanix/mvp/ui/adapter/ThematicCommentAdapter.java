/*
 * Binds comment rows for a thematic page: author, rating, reward badge, expandable text, image
 * grid, praise state, counts and inline replies. bindComment rebuilds the whole row on every bind
 * and sets each visibility and state explicitly, because rows are recycled. Tapping the expandable
 * text opens CommentDetailActivity with the comment's state packed into a Bundle. Tapping the
 * praise icon updates the row and the item locally, then asks the presenter to send the praise
 * request. mContext must be an Activity, because the praise button is initialized with it.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvoto.config.ClickConfig;
import com.pellanix.basecommonlib.imageloader.ImageLoader;
import com.pellanix.basecommonlib.utils.DateUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.basecommonlib.widget.assninegridview.AssImageInfo;
import com.pellanix.basecommonlib.widget.assninegridview.CommentAssNineGridView;
import com.pellanix.basecommonlib.widget.assninegridview.CommentImageAdapter;
import com.pellanix.forum.widget.RotateTextView;
import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.data.comment.CommentFileListInfo;
import com.torvenix.pellanix.data.comment.CommentListInfo;
import com.torvenix.pellanix.data.comment.ReplyListInfo;
import com.torvenix.pellanix.mvp.contract.ThematicCommentContract;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.CommentDetailActivity;
import com.torvenix.pellanix.mvp.ui.view.MySpannableTextView;
import com.torvenix.pellanix.mvp.ui.viewholder.BmDetailsReplyViewHolder;
import com.torvenix.pellanix.util.RequestParamsUtils;
import com.torvenix.pellanix.widget.ratingbar.RatingBar;
import com.torvenix.pellanix.widget.shinebutton.ShineButton;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ThematicCommentAdapter extends BaseQuickAdapter<CommentListInfo, BaseViewHolder> {

    /**
     * Receives the praise requests built in onPraiseClick. It is stored once and shared by every
     * row.
     */
    private ThematicCommentContract.Presenter presenter;

    /**
     * Passed unchanged to the detail screen under the key title.
     */
    private String title;


    public ThematicCommentAdapter(@Nullable List<CommentListInfo> data, ThematicCommentContract.Presenter presenter, String title) {
        super(R.layout.comment_item, data);
        this.presenter = presenter;
        this.title = title;
    }

    @Override
    @SuppressLint("CheckResult")
    protected void convert(BaseViewHolder helper, CommentListInfo item) {

        bindComment(helper, item);
    }

    /**
     * Registers the reply, view-all and report icons as child click targets, which the library
     * forwards to the adapter's item-child click listener, and then fills every part of the row.
     * Throughout this method, setGone(id, true) shows a view and false hides it.
     */
    @SuppressLint("CheckResult")
    protected void bindComment(BaseViewHolder helper, CommentListInfo item) {

        //点击回复
        helper.addOnClickListener(R.id.comment_item_reply_img)
                .addOnClickListener(R.id.tv_view_all_comments)
                .addOnClickListener(R.id.comment_item_report);
        // The avatar and name are set only when user info is present.
        if(!ObjectUtils.isEmpty(item.getUserInfo())) {

            if(!TextUtils.isEmpty(item.getUserInfo().getHeadUrl())) {
                ImageLoader.loadHeadImage(mContext,
                        item.getUserInfo().getHeadUrl(),
                        (ImageView) helper.getView(R.id.comment_item_userImg), R.drawable.weidenglu_touxiang);
            } else {
                // With no head URL, the avatar is loaded from the string 0 with no placeholder.
                ImageLoader.loadHeadImageWithoutPlaceholder(mContext,
                        String.valueOf(0),
                        (ImageView) helper.getView(R.id.comment_item_userImg));
            }
            helper.setText(R.id.comment_item_userName, item.getUserInfo().getUserName());
        }

        // The biu marker is shown only when whetherBiu equals 1.
        if(item.getWhetherBiu() == 1){

            helper.setGone(R.id.comment_biu, true);
        } else {

            helper.setGone(R.id.comment_biu, false);
        }
        RatingBar ratingBar = helper.getView(R.id.comment_item_ratingbar);
        ratingBar.setStar(item.getScore());

        RotateTextView rotateTextView = helper.getView(R.id.rtv_reward_number);
        // Tag 1 with a positive reward shows the red reward label and hides the shen marker; for
        // example, an amount of 30 shows 30 followed by the suffix. Tag 1 with no reward shows the
        // marker and hides the label.
        if (item.getTag() == 1) {
            if(!ObjectUtils.isEmpty(item.getCommentReward()) && item.getCommentReward().getAmount() > 0){
                helper.setGone(R.id.comment_item_shen, false);
                helper.setText(R.id.rtv_reward_number, item.getCommentReward().getAmount()+"八门豆");
                rotateTextView.setBackground(mContext.getResources().getDrawable(R.drawable.shen_bmb));
                rotateTextView.setTextColor(mContext.getResources().getColor(R.color.dl_red));
                helper.setGone(R.id.rtv_reward_number, true);
            }else{
                helper.setGone(R.id.comment_item_shen, true);
                helper.setGone(R.id.rtv_reward_number, false);

            }
        } else if (item.getTag() == 2) {

            // Tag 2 always hides the shen marker and shows the orange reward label only when the
            // amount is above zero. Any other tag hides both.
            helper.setGone(R.id.comment_item_shen, false);
            if(!ObjectUtils.isEmpty(item.getCommentReward()) && item.getCommentReward().getAmount() > 0){
                helper.setText(R.id.rtv_reward_number,item.getCommentReward().getAmount()+"八门豆");
                rotateTextView.setBackground(mContext.getResources().getDrawable(R.drawable.essence_review));
                rotateTextView.setTextColor(mContext.getResources().getColor(R.color.color_FF9800));
                helper.setGone(R.id.rtv_reward_number, true);
            }else{
                helper.setGone(R.id.rtv_reward_number, false);
            }
        } else {
            helper.setGone(R.id.comment_item_shen, false);
            helper.setGone(R.id.rtv_reward_number, false);
        }

        if (!TextUtils.isEmpty(item.getContent())){
            helper.setGone(R.id.comment_item_content, true);
            MySpannableTextView content = helper.getView(R.id.comment_item_content);
            content.setText(item.getContent());
            // Content is capped at ten lines. The expandable text is given the limit 223 and a
            // click handler that opens the detail screen.
            content.setMaxLine(10);
            //设置全文布局
            content.setExpandableText(content.getText().toString(), 223, content, v -> onContentClick(item, helper, v));

        }else{
            helper.setGone(R.id.comment_item_content, false);
        }
        // Each attached file becomes a 100 by 100 thumbnail entry, and a new CommentImageAdapter
        // is built for the grid on every bind. A null or empty list hides the grid.
        List<CommentFileListInfo> list = item.getCommentFileList();
        if(null == list || list.size() == 0){
            helper.setGone(R.id.comment_item_imgs, false);
        }else{
            helper.setGone(R.id.comment_item_imgs, true);
            List<AssImageInfo> mList = new ArrayList<>();
            for(int i = 0;i<list.size();i++){
                AssImageInfo info = new AssImageInfo();
                info.setThumbnailUrl(list.get(i).getUrl());
                info.setImageViewWidth(100);
                info.setImageViewHeight(100);
                mList.add(info);
            }
            CommentAssNineGridView view = helper.getView(R.id.comment_item_imgs);
            CommentImageAdapter commentImageAdapter = new CommentImageAdapter(mContext, mList);
            view.setAdapter(commentImageAdapter);
        }
        final ShineButton button = helper.getView(R.id.comment_item_star_img);
        final ImageView view = helper.getView(R.id.comment_item_star_img_iv);
        // The cast requires mContext to be an Activity and throws ClassCastException otherwise.
        // The button itself is made unclickable; clicks go through the separate
        // comment_item_star_img_iv image.
        button.init((Activity) mContext);
        button.setClickable(false);

        //判断点赞状态
        if(item.getPraise() > 0){

            // An already praised comment switches to the on image after 200 ms, and its click
            // target is disabled so it cannot be praised again.
            button.postDelayed(() -> markPraisedButton(button), 200);
            view.setClickable(false);
            view.setFocusable(false);
            view.setEnabled(false);
        }else{
            // The unpraised branch restores the off image and re-enables the target, undoing any
            // state a praised item left in a recycled row.
            button.setImageResource(R.drawable.dianzan_off);
            view.setClickable(true);
            view.setFocusable(true);
            view.setEnabled(true);
        }

        //发布时间戳转时间
        Date date = new Date();
        // createTime is used as milliseconds since the epoch.
        date.setTime(item.getCreateTime());
        helper.setText(R.id.comment_item_time, DateUtils.formatTime(date));

        if(!ObjectUtils.isEmpty(item.getCommentCount())){
            helper.setText(R.id.comment_item_star, String.valueOf(item.getCommentCount().getPraiseCount()));
            helper.setText(R.id.comment_item_reply, String.valueOf(item.getCommentCount().getReplyCount()));

            // The view-all link appears only when there are more than five replies; for example, 8
            // replies shows it with the number 8. At five or fewer it is hidden.
            if(item.getCommentCount().getReplyCount() > 5){
                helper.setText(R.id.tv_view_all_comments, "查看全部"+item.getCommentCount().getReplyCount()+"条评论>");
                helper.setGone(R.id.tv_view_all_comments, true);
            } else {

                helper.setGone(R.id.tv_view_all_comments, false);
            }

        }

        List<ReplyListInfo> replyListInfos=item.getReplyList();
        LinearLayout group= helper.getView(R.id.linear_comment_reply);
        // Old reply views are removed first; without this, a recycled row would also show replies
        // from earlier items.
        group.removeAllViews();

        if(replyListInfos!=null&&replyListInfos.size()>0){
            helper.setGone(R.id.relative_comments, true);
            for(int i=0;i<replyListInfos.size(); i++){
                BmDetailsReplyViewHolder holder=new BmDetailsReplyViewHolder(mContext);
                // A reply with officeReply equal to 1 is shown as a customer reply. Every other
                // reply is passed the comment author's user id along with the reply.
                if(replyListInfos.get(i).getOfficeReply()==1){
                    holder.setCustomerReply(replyListInfos.get(i).getContent());
                }else{
                    holder.setTvReplyContent(item.getUserId(),replyListInfos.get(i));
                }
                group.addView(holder);
            }
        }else{
            helper.setGone(R.id.relative_comments, false);
        }
        // The report icon is hidden on the current user's own comment.
        if (UserManager.getInstance().userId == item.getUserId()) {
            helper.setGone(R.id.comment_item_report, false);
        } else {
            helper.setGone(R.id.comment_item_report, true);
        }
        // After the first click, further clicks within ClickConfig.THROTTLE_SECONDS are dropped,
        // and the handler runs on the main thread.
        RxView.clicks(view)
                .throttleFirst(ClickConfig.THROTTLE_SECONDS, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> onPraiseClick(button, view, item, helper, v));
    }

    private void onContentClick(CommentListInfo item, BaseViewHolder helper, View v) {
        // Uses the holder's current adapter position, which is passed on as position.
        openCommentDetail(item, helper.getAdapterPosition());
    }

    /**
     * Removes the button's click listener and then switches it to the on image.
     */
    private static void markPraisedButton(ShineButton button) {

        button.setOnClickListener(null);
        button.setImageResource(R.drawable.dianzan_on);
    }

    /**
     * Updates the UI and the item before the request is sent, for example a count of 12 becomes 13
     * locally. The count is only updated when getCommentCount is non-null.
     */
    private void onPraiseClick(ShineButton button, ImageView view, CommentListInfo item, BaseViewHolder helper, Object v) throws Exception {

        // The UI changes first: the shine animation plays, the on image follows after 200 ms, and
        // the target is disabled so a second praise cannot be sent.
        button.showAnimation();
        button.postDelayed(() -> markPraisedButtonDelayed(button), 200);
        view.setClickable(false);
        view.setFocusable(false);
        view.setEnabled(false);

        if (!ObjectUtils.isEmpty(item.getCommentCount())) {
            int praiseCnt = item.getCommentCount().getPraiseCount() + 1;
            item.getCommentCount().setPraiseCount(praiseCnt);
            helper.setText(R.id.comment_item_star,String.valueOf(item.getCommentCount().getPraiseCount()));
        }

        // Marking the item as praised makes any later rebind take the praised branch.
        item.setPraise(1);

        // The request carries the base parameters plus the comment id.
        Map<String, Object> params = RequestParamsUtils.getBaseParams(mContext);
        params.put("id", item.getId());
        presenter.praiseComment(params);
    }

    /**
     * Clears the click listener and shows the on image, as markPraisedButton does for rows that
     * are already praised.
     */
    private static void markPraisedButtonDelayed(ShineButton button) {

        button.setOnClickListener(null);
        button.setImageResource(R.drawable.dianzan_on);
    }

    /**
     * Packs the comment id, list position, praise and biu flags, reward amount (0 when there is no
     * reward), a thematic flag set to true and the page title into the extras, then starts
     * CommentDetailActivity from mContext.
     */
    private void openCommentDetail(CommentListInfo item, int pos) {

        Intent intent = new Intent(mContext, CommentDetailActivity.class);
        Bundle bundle=new Bundle();
        bundle.putInt("commentId",item.getId());
        bundle.putInt("position",pos);
        bundle.putInt("isPraise", item.getPraise());
        bundle.putInt("whetherBiu", item.getWhetherBiu());
        bundle.putInt("rewardPoints", ObjectUtils.isEmpty(item.getCommentReward()) ? 0 : item.getCommentReward().getAmount());
        bundle.putBoolean("isThematic",true);
        bundle.putString("title",title);

        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
}
