/*
 * Shows a forum board's info screen: its name, icon, post count and HTML introduction, plus one
 * row per moderator with avatar, frame, name, post count and a touxian strip. initialize reads the
 * board id from the intent, sets up the action bar and swipe refresh, and then asks
 * BoardInfosPresenter to load. The presenter answers through the ForumTopicView callbacks, which
 * switch among the progress bar, the content frame, and the offline and loadlose panels.
 * Pull-to-refresh and both retry panels call the same load again. Tapping a moderator's avatar or
 * name opens ForumUserActivity for that user.
 */
package com.pellanix.forum.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.basecommonlib.widget.ForumRoundCardImageView;
import com.pellanix.basecommonlib.widget.refreshload.CommonProgressBar;
import com.pellanix.forum.base.BaseAppCompatActivity;
import com.pellanix.forum.http.bean.forum.BoardInfosBean;
import com.pellanix.forum.ui.presenter.impl.BoardInfosPresenter;
import com.pellanix.forum.ui.view.ForumTopicView;
import com.pellanix.forum.utils.AvatarFrameHelper;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.util.NetworkUtils;
import com.torvenix.pellanix.widget.BamenActionBar;
import com.torvenix.forum.user.ui.activity.ForumUserActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public class BoradInfosActivity extends BaseAppCompatActivity implements ForumTopicView {
    @BindView(R.id.id_bab_activity_actionBar)
    BamenActionBar actionBar;
    /**
     * These fields point at the views of the last moderator row built, because showBoardInfo
     * reassigns them for each row.
     */
    private CircleImageView avatarView;
    private TextView adminNameView;
    private TextView postNumView;
    private LinearLayout touxianLayout;
    /**
     * Null when the intent has no extras, and it is still passed to every load.
     */
    private String boardId;

    private BoardInfosPresenter presenter;
    @BindView(R.id.id_activity_loadlose)
    LinearLayout loadlose;

    private BoardInfosBean.DataEntity boardData;

    @BindView(R.id.fl_content)
    FrameLayout mFl_content;

    @BindView(R.id.ll_boradinfos_infos)
    LinearLayout mInfos;

    @BindView(R.id.nv_boradinfos)
    NestedScrollView mNv_content;

    @BindView(R.id.pb_boradinfos_progressbar)
    CommonProgressBar mProgressbar;

    @BindView(R.id.rl_boradinfo)
    RelativeLayout mRl_info;

    @BindView(R.id.sf_borad_refresh)
    SwipeRefreshLayout mSf_Refresh;

    @BindView(R.id.sv_boradinfos_icon)
    ForumRoundCardImageView mSv_Icon;

    @BindView(R.id.tv_boradinfos_introduction)
    TextView mTv_Introduction;

    @BindView(R.id.tv_boradinfos_name)
    TextView mTv_Name;

    @BindView(R.id.tv_boradinfos_post)
    TextView mTv_Post;

    @BindView(R.id.tv_boradinfos_postnumb)
    TextView mTv_PostNumb;
    /**
     * Time of the last pull in milliseconds; it starts at 0, so the first pull always passes the
     * interval check.
     */
    private long lastRefreshTime;
    @BindView(R.id.id_activity_offline)
    LinearLayout offline;

    /**
     * Created while the activity is built on the main thread, so posted loads run on the main
     * looper.
     */
    private Handler handler = new Handler();

    @Override
    protected void initialize() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            boardId = bundle.getString("b_forum_id");
        }
        initViews();
        initRefreshListener();
        // The presenter receives this activity both as context and as its view, and detachView in
        // onDestroy ends that link.
        presenter = new BoardInfosPresenter(this, this);
        presenter.loadBoardInfos(boardId);
    }

    public void initViews() {
        actionBar.setMiddleTitle(R.string.dz_string_plate_info_title, "#000000");
        actionBar.setActionBarBackgroundColor("#ffffff");
        actionBar.setBackBtnResource(com.torvenix.forum.R.drawable.back_black);
        actionBar.getBackBtn().setOnClickListener(view -> onBackClick(view));
        // Starts the refresh spinner at 150 and ends it at 350 pixels from the top, without
        // scaling it.
        mSf_Refresh.setProgressViewOffset(false, 150, 350);
        mSf_Refresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        mSf_Refresh.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
    }

    /**
     * 返回
     */
    private void onBackClick(View view) {
        finish();
    }

    private void initRefreshListener() {
        mSf_Refresh.setOnRefreshListener(() -> onRefresh());
    }

    private void onRefresh() {
        // Pulls less than 1650 ms apart are refused: with lastRefreshTime at 10000, a pull at
        // 11000 gives 1000 and only clears the spinner, while a pull at 12000 gives 2000 and posts
        // a load.
        long timeIntervalRefresh = System.currentTimeMillis() - lastRefreshTime;
        if (timeIntervalRefresh >= 1650){
            // Posted rather than called, so the load starts after the refresh callback returns.
            handler.post(() -> loadBoardData());
    }else{
            //刷新频率太快需要重置
            if(mSf_Refresh != null){
                mSf_Refresh.setRefreshing(false);
            }
        }
        // This is updated after refused pulls too, so with pulls at 10000, 11000 and 12000 the
        // third gives 1000 and is refused; only a pause of at least 1650 ms lets the next pull
        // load.
        lastRefreshTime = System.currentTimeMillis();

}

    private void loadBoardData() {
        presenter.loadBoardInfos(boardId);
        // The spinner is cleared right after the load call returns, not from the presenter's
        // result callbacks.
        if (mSf_Refresh != null) {
            mSf_Refresh.setRefreshing(false);
        }
}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy so the presenter stops holding this activity.
        presenter.detachView();
    }

    @OnClick({R.id.id_activity_offline})
    public void onRetryforOnffile() {
        if (offline != null)
            offline.setVisibility(View.GONE);
        presenter.loadBoardInfos(boardId);
    }

    @OnClick({R.id.id_activity_loadlose})
    public void onRetryforLoadLose() {
        if (loadlose != null)
            loadlose.setVisibility(View.GONE);
        presenter.loadBoardInfos(boardId);
    }

    @Override
    public void showLoading(String errorMsg) {
        if (mFl_content != null)


            mFl_content.setVisibility(View.GONE);
        if (offline != null)
            offline.setVisibility(View.GONE);
        if (loadlose != null)
            loadlose.setVisibility(View.GONE);
        if (mProgressbar != null) {
            mProgressbar.setVisibility(View.VISIBLE);
            mProgressbar.startLoading();
        }
    }

    @Override
    public void showBoardInfo(BoardInfosBean boardInfosBean) {
        if (mProgressbar != null) {
            mProgressbar.stopLoading();
            mProgressbar.setVisibility(View.GONE);
        }
        if (offline != null)
            offline.setVisibility(View.GONE);
        if (loadlose != null)
            loadlose.setVisibility(View.GONE);
        if (mFl_content != null) {
            mFl_content.setVisibility(View.VISIBLE);
        }
        // boardInfosBean.data must be non-null, because its fields are read here without a check.
        boardData = boardInfosBean.data;
        mTv_Name.setText(boardData.forum_name);
        mSv_Icon.setIconImage(boardData.head_img_url);
        mTv_PostNumb.setText(getString(R.string.borad_post_number, boardData.forum_all_speak_num));
        // The introduction is parsed as HTML, so tags in it render as styled text instead of
        // showing literally.
        mTv_Introduction.setText(Html.fromHtml(boardData.forum_introduction));

        // With no moderators, the method returns before mInfos is cleared, so any rows from an
        // earlier load remain.
        if (boardData.list_moderator == null || boardData.list_moderator.size() <= 0)
            return;
        // Clears the rows from an earlier load so that a refresh does not add duplicate
        // moderators.
        mInfos.removeAllViews();
        for (int i = 0; i < boardData.list_moderator.size(); i++) {
            // Each moderator gets a freshly inflated row, built with the application context
            // rather than the activity.
            View view = View.inflate(getApplicationContext(), R.layout.dz_item_boradinfos_list, null);
            avatarView = (CircleImageView) view.findViewById(R.id.hv_item_boradinfos_headphoto);
            adminNameView = (TextView) view.findViewById(R.id.tv_item_boradinfos_adminname);
            postNumView = (TextView) view.findViewById(R.id.tv_item_boradinfos_postnumb);
            touxianLayout = (LinearLayout) view.findViewById(R.id.iv_board_touxian);
            ImageView ivHeadFrame = (ImageView) view.findViewById(R.id.iv_head_frame);
            HorizontalScrollView touxianScrollView = (HorizontalScrollView) view.findViewById(R.id.scroll_touxian);
            ImageLoader.loadImageWithPlaceholder(this, boardData.list_moderator.get(i).new_head_url, avatarView, R.drawable.bm_default_icon);

            // The frame image shows only when the moderator has a frame with a non-empty url;
            // otherwise it is INVISIBLE and keeps its space.
            if (boardData.list_moderator.get(i).user_head_frame != null && !TextUtils.isEmpty(boardData.list_moderator.get(i).user_head_frame.url)) {
                ImageLoader.loadImage(this, boardData.list_moderator.get(i).user_head_frame.url, ivHeadFrame);
                ivHeadFrame.setVisibility(View.VISIBLE);
            } else {
                ivHeadFrame.setVisibility(View.INVISIBLE);
            }
            // AvatarFrameHelper receives the moderator entry and this row's touxianLayout.
            new AvatarFrameHelper(this, boardData.list_moderator.get(i), touxianLayout);

            // With a null or empty nick, the name view keeps the text from its layout.
            if (boardData.list_moderator.get(i).user_nick != null && !TextUtils.isEmpty(boardData.list_moderator.get(i).user_nick)) {
                adminNameView.setText(boardData.list_moderator.get(i).user_nick);
            }
            postNumView.setText(boardData.list_moderator.get(i).post_num);
            // Every touch on the touxian scroll view goes to consumeTouch.
            touxianScrollView.setOnTouchListener((v, event) -> consumeTouch(v,event));
            // Captured per iteration, so each row's click listeners open that row's moderator and
            // not the last one.
            BoardInfosBean.DataEntity.ListModeratorEntity listModeratorEntity = boardData.list_moderator.get(i);
            avatarView.setOnClickListener(v -> onAvatarClick(listModeratorEntity, v));
            adminNameView.setOnClickListener(v -> onAdminNameClick(listModeratorEntity, v));
            mInfos.addView(view);
        }
    }

    /**
     * Passes the moderator's bamen_user_id as a String extra under byUserId; onAdminNameClick does
     * the same, so the avatar and the name open the same page.
     */
    private void onAvatarClick(BoardInfosBean.DataEntity.ListModeratorEntity listModeratorEntity, View v) {
        startActivity(new Intent(BoradInfosActivity.this, ForumUserActivity.class)
                .putExtra("byUserId", String.valueOf(listModeratorEntity.bamen_user_id)));
    }

    private void onAdminNameClick(BoardInfosBean.DataEntity.ListModeratorEntity listModeratorEntity, View v) {
        startActivity(new Intent(BoradInfosActivity.this, ForumUserActivity.class)
                .putExtra("byUserId", String.valueOf(listModeratorEntity.bamen_user_id)));
    }

    @Override
    public void showLoadFailed(String errorMsg) {
        // Always ends on the loadlose panel without checking the network, unlike showFailure.
        if (mProgressbar != null) {
            mProgressbar.stopLoading();
            mProgressbar.setVisibility(View.GONE);
        }
        if (mFl_content != null) {
            mFl_content.setVisibility(View.GONE);
        }
        if (offline != null)
            offline.setVisibility(View.GONE);
        if (loadlose != null)
            loadlose.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void showFailure(String msg) {
        if (mProgressbar != null) {
            mProgressbar.stopLoading();
            mProgressbar.setVisibility(View.GONE);
        }
        if (mFl_content != null) {
            mFl_content.setVisibility(View.GONE);
        }
        // Chooses the panel by connectivity: with no network it shows offline, whose tap calls
        // onRetryforOnffile, and otherwise it shows loadlose, whose tap calls onRetryforLoadLose.
        if (!NetworkUtils.isConnected(this)) {
            if (loadlose != null)
                loadlose.setVisibility(View.GONE);
            if (offline != null)
                offline.setVisibility(View.VISIBLE);
        } else {
            if (offline != null)
                offline.setVisibility(View.GONE);
            if (loadlose != null)
                loadlose.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returning true marks each event as handled, so the scroll view's own touch handling never
     * runs and the strip cannot be dragged.
     */
    private static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain every BindView id declared above.
        return R.layout.dz_layout_boradinfos;
    }
}
