/*
 * Renders one reply under a forum comment and wires its row actions. Each constructor inflates the
 * row and looks up its child views; callers then call setAdapterData with a ReplyComment, which
 * stores it, fills in the content, nick, time, avatar, frame and badges, and reattaches every
 * click listener. Clicks lead to popups (delete, menu, complaint), to result activities for
 * real-name checks, or to the author's profile. The public ownComment flag, set by the caller, and
 * the presenter from the two-argument constructor are read only inside the click handlers.
 */
package com.pellanix.forum.ui.section;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.helper.AccountHelper;
import com.pellanix.basecommonlib.helper.ImageLoadHelper;
import com.pellanix.basecommonlib.dialog.RealAuthenticationNewDialog;
import com.pellanix.basecommonlib.dialog.RealAuthenticationPostDialog;
import com.pellanix.basecommonlib.utils.TimeUtils;
import com.pellanix.forum.http.bean.forum.ReplyComment;
import com.pellanix.forum.ui.mvp.presenter.ForumPresenter;
import com.pellanix.forum.ui.fragment.ReplyCommentDialogFragment;
import com.pellanix.forum.utils.BoardBadgeHelper;
import com.pellanix.forum.utils.CommentMenuPopup;
import com.pellanix.forum.utils.ReplyDeletePopup;
import com.pellanix.forum.widget.RichContent;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.activity.user.LoginActivity;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.forum.user.ui.activity.ForumUserActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentReplierLayout extends LinearLayout {
    RichContent richContent;
    CircleImageView headPortrait;
    TextView userNick;
    ImageView headFrame;
    RelativeLayout headInfoContainer;
    TextView rewardView;
    TextView createTime;
    TextView commentText;
    ImageView deleteReplyButton,complaintButton;
    LinearLayout boardBadgeContainer;
    /**
     * Read only when the delete button is clicked, so setting it before or after setAdapterData
     * gives the same result.
     */
    public boolean ownComment;

    /**
     * Assigned only by the two-argument constructor; the AttributeSet constructors leave it null,
     * and it is passed unchanged to every popup this row creates.
     */
    private ForumPresenter presenter;

    /**
     * Kept from the constructor so the click handlers can cast it: result activities launch only
     * when it is an Activity or FragmentActivity.
     */
    private Context context;

    /**
     * Read by the delete and complaint handlers and by startPostAuthentication, so setAdapterData
     * must run before those clicks.
     */
    private ReplyComment replyComment;  //存放回复对象

    public CommentReplierLayout(Context context, ForumPresenter presenter) {
        super(context);
        this.context = context;
        this.presenter = presenter;
        initViews();
    }


    public CommentReplierLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public CommentReplierLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Inflates with this as the root, so the child views belong to this layout; every constructor
     * calls it, and any id missing from the layout leaves its field null.
     */
    private void initViews(){
        inflate(getContext(), R.layout.dz_layout_replier_comments,this);
        headInfoContainer = (RelativeLayout) findViewById(R.id.rl_head_info_container);
        userNick = (TextView) findViewById(R.id.user_nick);
        createTime = (TextView) findViewById(R.id.create_time);
        richContent = (RichContent) findViewById(R.id.reply_comments_content);
        headPortrait = (CircleImageView) findViewById(R.id.head_portrait);
        rewardView = (TextView) findViewById(R.id.tv_reward);
        boardBadgeContainer =   (LinearLayout) findViewById(R.id.iv_board_touxian);
        deleteReplyButton = (ImageView) findViewById(R.id.iv_del_reply_comment);
        complaintButton = (ImageView) findViewById(R.id.iv_del_complaint_reply);
        headFrame = (ImageView)findViewById(R.id.iv_head_frame);
        commentText = (TextView) findViewById(R.id.tv_comment);
    }

    /**
     * Listeners are replaced on each call, so a reused row acts on the latest reply rather than
     * the one it was first bound to.
     */
    public void setAdapterData(final ReplyComment reply){
        replyComment = reply;
        // When by_type is "2" and by_user_nick is set, the content gets a reply prefix: for nick
        // "Ann" and content "hi", the string passed is 回复<font color=#909090>@Ann</font>:hi. Any
        // other by_type, or an empty nick, passes the content as is.
        if (String.valueOf("2").equals(reply.by_type)){
            if (TextUtils.isEmpty(reply.by_user_nick)){
                richContent.setContent(context,reply.reply_comments_content,reply.list_b_img,null,reply.list_b_app);

            }else{
                String content = "回复"+"<font color=#909090>"+ "@"+reply.by_user_nick + "</font>"+":"+ reply.reply_comments_content;  //显示富文本
                richContent.setContent(context,content,reply.list_b_img,null,reply.list_b_app);
            }
        }else{
            richContent.setContent(context,reply.reply_comments_content,reply.list_b_img,null,reply.list_b_app);
        }

        userNick.setText(reply.user_nick);
        // When create_time is null or empty, the time view is left as it was.
        if (reply.create_time != null && !TextUtils.isEmpty(reply.create_time)){
            createTime.setText(TimeUtils.formatTime(reply.create_time));
        }


        // The placeholder drawable shows until the avatar from new_head_url loads.
        ImageLoadHelper.loadWithPlaceholder(context,reply.new_head_url,headPortrait, R.drawable.bm_default_icon);

        // INVISIBLE rather than GONE keeps the frame's space in the layout, so the avatar does not
        // shift between rows that have a frame and rows that don't.
        if(reply.user_head_frame != null && !TextUtils.isEmpty(reply.user_head_frame.url)){
            ImageLoadHelper.loadImage(context, reply.user_head_frame.url, headFrame);
            headFrame.setVisibility(VISIBLE);
        }else{
            headFrame.setVisibility(INVISIBLE);
        }


        //设置板块徽章
        new BoardBadgeHelper(context, reply,boardBadgeContainer);

        // Visibility comes from the static LoginActivity.isBoardManager, not from ownComment.
        // ownComment only picks which popup opens.
        if (LoginActivity.isBoardManager){
            deleteReplyButton.setVisibility(VISIBLE);
        }else {
            deleteReplyButton.setVisibility(GONE);
        }


        // Does nothing when AccountHelper.isRestricted returns true. Otherwise it opens
        // RealAuthenticationNewDialog for a result with request code 3004, passing the whole reply
        // as an extra, which requires ReplyComment to be Parcelable or Serializable. Nothing
        // starts if the context is not an Activity.
        rewardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountHelper.isRestricted(context)){
                    Intent intent = new Intent(context, RealAuthenticationNewDialog.class);
                    intent.putExtra("moduleCode","reward_real_name_type");
                    intent.putExtra("reply_comment",reply);
                    if(context instanceof Activity){
                        ((Activity)context).startActivityForResult(intent,3004);
                    }
                }
            }
        });

        deleteReplyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true flag opens ReplyDeletePopup, which gets only the reply id. A false flag
                // opens CommentMenuPopup, which gets the whole reply object.
                if (ownComment){
                    ReplyDeletePopup deletePopup = new ReplyDeletePopup(context,presenter,replyComment.id,"3");
                    deletePopup.show(deleteReplyButton);
                }else{
                    // The delete and cancel items and the confirm text are set after show, on the
                    // popup that is already showing.
                    CommentMenuPopup dropComment = new CommentMenuPopup(context,presenter,replyComment,"1");
                    dropComment.show(deleteReplyButton,1003);
                    dropComment.initDeleteItem();
                    dropComment.initCancelItem();
                    dropComment.setConfirmText(context.getString(R.string.dz_comment_confirm_del));
                }

            }
        });



        complaintButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup is built from reply.id before the branch. user_state decides what it
                // offers: "1" gives the delete-confirm menu with action code 2003 and both reply
                // objects, and any other value, null included, gives the complaint menu titled 投诉.
                CommentMenuPopup  dropComment = new CommentMenuPopup(context,presenter,reply.id,"0");
                if (reply.user_state!=null && reply.user_state.equals("1")){
                    dropComment.show(complaintButton,1003);
                    dropComment.setConfirmText(context.getString(R.string.dz_comment_confirm_del));
                    dropComment.setActionCode(2003);
                    dropComment.setReply(reply);
                    dropComment.setTargetReply(replyComment);

                }else {
                    dropComment.show(complaintButton,1005);
                    dropComment.setTitle("投诉");
                    dropComment.setComplaintInfo("2",reply.id,"5");

                }


            }
        });


        //跳转到个人中心
        headInfoContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the profile of the reply's author, whose id is sent under the extra key
                // byUserId.
                context.startActivity(new Intent(context,ForumUserActivity.class).putExtra("byUserId",reply.bamen_user_id));
            }
        });


        //打开实名认证回复页
        commentText.setOnClickListener(this::startPostAuthentication);

    }


    /**
     * Bound to the comment text. Only a FragmentActivity context launches anything. The extras
     * leave b_reply_comments_id empty, set state "2", and take b_comment_id, the user id and the
     * nick from replyComment, so the new reply is addressed to this row's author. The result comes
     * back under request code 4008.
     */
    private void startPostAuthentication(View view){
        if (context!=null && context instanceof FragmentActivity){
                Intent intent = new Intent(context, RealAuthenticationPostDialog.class);
                intent.putExtra("moduleCode","community_real_name_type");
                intent.putExtra("b_reply_comments_id", "");
                intent.putExtra("b_comment_id", replyComment.b_comment_id);
                intent.putExtra("state", "2");
                intent.putExtra("by_user_id",replyComment.bamen_user_id);
                intent.putExtra("by_user_nick", replyComment.user_nick);
                ((FragmentActivity)context).startActivityForResult(intent,4008);
        }
    }

    /**
     * 弹出回复框
     */
    private void showReplyDialog(){
        // Builds the same arguments as startPostAuthentication, but as a Bundle for a
        // ReplyCommentDialogFragment added without a container. commitAllowingStateLoss lets the
        // commit go through even after the activity has saved its state, at the cost of the
        // fragment not being restored.
        if (context!=null && context instanceof FragmentActivity){
            FragmentActivity fm = (FragmentActivity) context;
            ReplyCommentDialogFragment replyCommentDialogFragment = new ReplyCommentDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("b_reply_comments_id", "");
            bundle.putString("b_comment_id", replyComment.b_comment_id);
            bundle.putString("state", "2");
            bundle.putString("by_user_id",replyComment.bamen_user_id);
            bundle.putString("by_user_nick", replyComment.user_nick);
            replyCommentDialogFragment.setArguments(bundle);
            fm.getSupportFragmentManager()
                    .beginTransaction()
                    .add(replyCommentDialogFragment,"reply_comment_comment")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Forwards the app info to the rich content view; it can be called any time after
     * construction.
     */
    public void setAppInfo(AppInfo appInfo){
        richContent.updateAppInfo(appInfo);
    }
}
