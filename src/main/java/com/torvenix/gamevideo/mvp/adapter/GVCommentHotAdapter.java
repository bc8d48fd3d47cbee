/*
 * Binds each comment row to the gv_item_comment layout and builds its reply rows anew on each
 * bind. A tap on the praise count calls the presenter. Only after it answers well does the adapter
 * change the item, rebind its row and tell the listener; a failed answer leaves the row as it was.
 * A tap on a reply row posts that reply object on the default EventBus.
 */
package com.torvenix.gamevideo.mvp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.bean.GVCommentReply;
import com.torvenix.gamevideo.bean.GVDataObject;
import com.torvenix.gamevideo.bean.GVHotOrdComments;
import com.torvenix.gamevideo.interfaces.OnActionCallback;
import com.torvenix.gamevideo.mvp.contract.GVCommentContract;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The hot comments of a video: author, text, time, praise button with its count, and the replies
 * below. A tap on a reply posts it (the screen answers it); a tap on praise praises or takes the
 * praise back, and reports the new state to the listener.
 */
public class GVCommentHotAdapter extends BaseQuickAdapter<GVHotOrdComments, BaseViewHolder> {

    public interface OnPraiseChangeListener {
        void onPraiseChanged(int commentId, boolean isPraise, int praiseNum);

        void onReplyPraiseChanged(int commentId, int replyId, boolean isPraise, int praiseNum);
    }

    private final GVCommentContract.Presenter presenter;
    private OnPraiseChangeListener praiseChangeListener;

    public GVCommentHotAdapter(Context context, List<GVHotOrdComments> data, GVCommentContract.Presenter presenter) {
        super(R.layout.gv_item_comment, data);
        // mContext is the library adapter's field; convert reads it to inflate the reply rows and
        // format their text.
        this.mContext = context;
        this.presenter = presenter;
    }

    public void setOnPraiseChangeListener(OnPraiseChangeListener listener) {
        this.praiseChangeListener = listener;
    }

    public void clearData() {
        getData().clear();
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, GVHotOrdComments item) {
        helper.setText(R.id.gv_comment_item_nick, item.getUser_nick());
        helper.setText(R.id.gv_comment_item_content, item.getContent());
        helper.setText(R.id.gv_comment_item_time, item.getCreate_time());
        TextView praise = helper.getView(R.id.gv_comment_item_praise);
        praise.setText(String.valueOf(item.getPraise_num()));
        // Only an is_praise of "1" counts as praised; any other value, null included, shows the
        // button unselected.
        praise.setSelected("1".equals(item.getIs_praise()));
        // The position is read when the tap happens, not when the row is bound, so it matches the
        // row's place at that moment.
        praise.setOnClickListener(v -> praiseComment(item, helper.getAdapterPosition()));
        LinearLayout replies = helper.getView(R.id.gv_comment_item_replies);
        // Recycled rows still hold the reply views of the comment they showed before, so they are
        // cleared before new ones are added.
        replies.removeAllViews();
        List<GVCommentReply> replys = item.getReplys();
        replies.setVisibility(replys == null || replys.isEmpty() ? View.GONE : View.VISIBLE);
        if (replys == null) {
            return;
        }
        for (GVCommentReply reply : replys) {
            TextView row = (TextView) View.inflate(mContext, R.layout.gv_item_comment_reply, null);
            row.setText(mContext.getString(R.string.gv_comment_reply_row, reply.getUser_nick(), reply.getContent()));
            row.setOnClickListener(v -> EventBus.getDefault().post(reply));
            replies.addView(row);
        }
    }

    private void praiseComment(GVHotOrdComments item, int position) {
        // The request flips the current state: with is_praise "1" and praise_num 5 it sends "2",
        // and on success sets is_praise "0" and the count to 4; with is_praise "0" it sends "1"
        // and the count goes to 6.
        final boolean praise = !"1".equals(item.getIs_praise());
        presenter.praise(String.valueOf(item.getId()), "", praise ? "1" : "2", new OnActionCallback<GVDataObject>() {
            @Override
            public void onSuccess(GVDataObject response) {
                item.setIs_praise(praise ? "1" : "0");
                item.setPraise_num(item.getPraise_num() + (praise ? 1 : -1));
                notifyItemChanged(position);
                if (praiseChangeListener != null) {
                    praiseChangeListener.onPraiseChanged(item.getId(), praise, item.getPraise_num());
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }
}
