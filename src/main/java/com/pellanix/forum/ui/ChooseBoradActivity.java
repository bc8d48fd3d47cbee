/*
 * Shows a list of forum boards, lets the user pick one, and then returns or acts on the choice.
 * initView reads the launch extras, sets up the list and asks a BoradPresenter to load boards. The
 * presenter calls back showBoards, showEmpty, onDataFailed or finishWithMessage, which switch
 * between the list and the offline, load-failure and empty panels. jumpType decides what confirm
 * does: REQUEST_MOVE_POST asks the presenter to move the post, and REQUEST_SELECT_FORUM returns
 * the selected forum. Row holders record the selection in forumId and forumName, while the "more"
 * entry opens AddAppActivity, whose result is handled in onActivityResult.
 */
package com.pellanix.forum.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.DialogUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.forum.base.BaseAppCompatActivity;
import com.pellanix.forum.http.bean.forum.BForumInfo;
import com.pellanix.forum.http.bean.forum.ChooseBorads;
import com.pellanix.forum.http.bean.forum.MsgInfo;
import com.pellanix.forum.ui.presenter.impl.BoradPresenter;
import com.pellanix.forum.ui.view.BoradView;
import com.pellanix.forum.widget.recyclerview.core.BaseRecyclerAdapter;
import com.pellanix.forum.widget.recyclerview.core.BaseRecyclerViewHolder;
import com.pellanix.forum.widget.recyclerview.core.PageRecyclerView;
import com.pellanix.virtual.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择板块
 */
public class ChooseBoradActivity
        extends BaseAppCompatActivity
        implements BoradView{

    /**
     * Created in initView; every retry and the confirm path go through it, so those handlers
     * assume initView has already run.
     */
    private BoradPresenter presenter;

    private BoradAdapter2 boardAdapter;

    /**
     * Currently selected board id. It is seeded from the "forumId" extra, overwritten when a row
     * holder is tapped, and compared with each item's id to draw the radio state.
     */
    private String forumId;

    private String forumName;

    /**
     * Post to move when jumpType is REQUEST_MOVE_POST; read from the "postId" extra.
     */
    private String postId;

    /**
     * Board picked in AddAppActivity, kept so the move confirmation dialog can use it after the
     * result arrives.
     */
    private String appId;

    private String appName;

    /**
     * Request code for AddAppActivity, matched again in onActivityResult.
     */
    public static final int REQUEST_ADD_APP = 1100;

    /**
     * jumpType values compared in onChooseConfirm and onActivityResult; callers pass one of them
     * as the "jumpType" extra.
     */
    public static final int REQUEST_MOVE_POST = 1101;

    public static final int REQUEST_SELECT_FORUM = 1102;

    /**
     * Stays 0 when no extras were passed, which matches neither constant, so confirm then does
     * nothing.
     */
    private int jumpType; // 跳转类型

    @BindView(R.id.recyclerview) PageRecyclerView forum_recycle;

    @BindView(R.id.ll_chooseborad_more) LinearLayout more;

    @BindView(R.id.id_activity_offline) LinearLayout offline;

    @BindView(R.id.id_activity_loadlose) LinearLayout loadlose;

    @BindView(R.id.id_activity_emptyView) LinearLayout emptyView;

    @BindView(R.id.tv_choose_confirm) TextView mTvChooseConfirm;

    /**
     * Result code sent back when a board from AddAppActivity is returned without a move; it
     * differs from RESULT_OK. The onActivityResult parameter of the same name shadows it there.
     */
    private int resultCode = 100;

    @Override
    protected int getLayoutId() {
        return R.layout.dz_layout_choose_borad;
    }

    @Override
    protected void initView() {
        // Missing extras leave jumpType 0 and all ids null, but loading still runs.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            jumpType = bundle.getInt("jumpType");
            postId = bundle.getString("postId");
            forumId = bundle.getString("forumId");
            forumName = bundle.getString("forumName");

        }
        // The adapter must exist before the presenter can deliver showBoards, so the list is set
        // up first.
        setupRecycler();
        presenter = new BoradPresenter(this, this);
        presenter.loadBoards();
    }

    /**
     * Each retry handler hides its own panel before reloading; the presenter's callback then shows
     * whichever view fits the new outcome.
     */
    @OnClick(R.id.id_activity_offline)
    public void onRetryforOnffile() {
        if (offline != null){
            offline.setVisibility(View.GONE);
        }
        presenter.loadBoards();
    }

    @OnClick(R.id.id_activity_loadlose)
    public void onRetryforLoadLose() {
        if (loadlose != null){
            loadlose.setVisibility(View.GONE);
        }
        presenter.loadBoards();
    }

    @OnClick(R.id.id_activity_emptyView)
    public void onRetryforEmpty() {
        if (emptyView != null){
            emptyView.setVisibility(View.GONE);
        }
        presenter.loadBoards();
    }

    /**
     * 更多
     */
    @OnClick(R.id.ll_chooseborad_more)
    public void ChooseboradMore(){
        // The chosen board comes back through onActivityResult under REQUEST_ADD_APP.
        startActivityForResult(new Intent(this, AddAppActivity.class), REQUEST_ADD_APP);
    }

    /**
     * 选择板块（点击确定）
     */
    @OnClick(R.id.tv_choose_confirm)
    public void onChooseConfirm() {
        // Example: launched with jumpType 1101 and a row selected, confirm calls movePost(postId,
        // that forum id, ""). With 1102 it finishes with forum_id and forum_name as RESULT_OK. Any
        // other value ignores the tap.
        switch (jumpType) {
            case REQUEST_MOVE_POST:
                // The third argument here is "", whereas onMoveConfirmed passes "1" for a board
                // chosen through AddAppActivity.
                presenter.movePost(postId, forumId, "");
                break;
            case REQUEST_SELECT_FORUM:
                Intent intent = new Intent();
                intent.putExtra("forum_id",forumId);
                intent.putExtra("forum_name",forumName);
                setResult(RESULT_OK,intent);
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, leaving the list as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADD_APP:
                    appId = data.getStringExtra("app_id");
                    appName = data.getStringExtra("app_name");
                    // In move mode the chosen board is only confirmed through a dialog. Otherwise
                    // it is returned at once with isGame true and the activity finishes.
                    if(jumpType == REQUEST_MOVE_POST){
                        DialogUtils.createConfirmDialog(this,
                                getString(com.torvenix.forum.R.string.tips),
                                "是否确认将帖子迁移至版块【" + appName + "】?",
                                (dialog, which) -> onMoveConfirmed(dialog, which)).show();
                    }else{
                        appId = data.getStringExtra("app_id");
                        appName = data.getStringExtra("app_name");
                        Intent mIntent = new Intent();
                        mIntent.putExtra("board_id" ,appId);
                        mIntent.putExtra("board_name" ,appName);
                        mIntent.putExtra("isGame" ,true);
                        // this.resultCode is written out because the method parameter of the same
                        // name shadows the field.
                        setResult(this.resultCode ,mIntent);
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void onMoveConfirmed(CommonDialog dialog, int which) {
        // Only the dialog value 3 starts the move to appId; other values do nothing here.
        if (which == 3) {
            presenter.movePost(postId, appId, "1");
        }
    }

    private void setupRecycler() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        boardAdapter = new BoradAdapter2(this);
        forum_recycle.setNestedScrollingEnabled(false);//不需要嵌套滚动
        ((LinearLayoutManager)mLayoutManager).setSmoothScrollbarEnabled(true);
        ((LinearLayoutManager)mLayoutManager).setAutoMeasureEnabled(true);
        // The list is wired with the manager configured above and the adapter created just before.
        forum_recycle.setup(mLayoutManager, true, boardAdapter);

    }

    @Override
    public void showBoards(final ChooseBorads bfBean) {
        hideLoading();
        // Boards are appended to whatever the adapter already holds, so each successful load adds
        // its items after the ones already shown.
        boardAdapter.getDataList().addAll(bfBean.data);
        // The null checks let this run even when the bound panels have been cleared.
        if (offline != null)
            offline.setVisibility(View.GONE);
        if (emptyView != null)
            emptyView.setVisibility(View.GONE);
        if (loadlose != null)
            loadlose.setVisibility(View.GONE);
        if (more != null)
            more.setVisibility(View.VISIBLE);
        boardAdapter.notifyDataSetChanged();
    }

    /**
     * 空页面
     */
    @Override
    public void showEmpty(){
        // Unlike the other callbacks, these views are used without null checks, so this expects
        // the bindings to still be in place.
        more.setVisibility(View.GONE);
        offline.setVisibility(View.GONE);
        loadlose.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishWithMessage(MsgInfo msgInfo) {
        if (msgInfo != null)
            ToastUtils.show(this, msgInfo.msg);
        // The fixed code 1004 is returned whether or not a message was shown.
        setResult(1004);
        finish();
    }

    @Override
    public void onDataFailed(String msg) {
        showNetworkError(msg);
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void showNetworkError(String msg) {
        if (more != null)
            more.setVisibility(View.GONE);
        // The panel chosen depends on current connectivity, not on msg, which is not displayed:
        // offline when there is no network, load-failure otherwise.
        if (!BmNetWorkUtils.isNetworkAvailable()) {
            if (offline != null)
                offline.setVisibility(View.VISIBLE);
            if (emptyView != null)
                emptyView.setVisibility(View.GONE);
            if (loadlose != null)
                loadlose.setVisibility(View.GONE);
        } else {
            if (offline != null)
                offline.setVisibility(View.GONE);
            if (emptyView != null)
                emptyView.setVisibility(View.GONE);
            if (loadlose != null)
                loadlose.setVisibility(View.VISIBLE);
        }
        hideLoading();
    }

    /**
     * Non-static so it can write the activity's forumId and forumName and reach the shared holders
     * list.
     */
    class ItemViewHolder
            extends BaseRecyclerViewHolder {

        private BForumInfo boardInfo;

        @BindView(R.id.radio_title) TextView tv;
        @BindView(R.id.radio_btn) ImageView radioButton;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor fills tv and radioButton before onBindItem uses them.
            ButterKnife.bind(this, itemView);
            bindClick(itemView);
        }

        private void bindClick(View itemView) {
            itemView.setOnClickListener((view) -> onItemSelected(view));
        }

        /**
         * Resets the radio image on every holder recorded in holders, then sets this one to level
         * 1, so only one visible row stays checked.
         */
        private void onItemSelected(View view) {
            for (ItemViewHolder holder : holders) {
                holder.radioButton.setImageLevel(0);
            }
            radioButton.setImageLevel(1);
            // boardInfo is set in onBindItem, so a holder must have been bound before it can be
            // clicked.
            forumId = boardInfo.id;
            forumName = boardInfo.forum_name;
        }
    }

    private class BoradAdapter2
            extends BaseRecyclerAdapter<BForumInfo, BaseRecyclerViewHolder> {

        private LayoutInflater inflater;

        private Context context;

        public BoradAdapter2(Context context) {
            // Every row is inflated from dz_item_choose_borad.
            super(R.layout.dz_item_choose_borad, -1);
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
        }

        @Override
        protected BaseRecyclerViewHolder onCreateItemHolder(View view, int type) {
            return new ItemViewHolder(view);
        }

        @Override
        protected void onBindItem(BaseRecyclerViewHolder holder, BForumInfo item,
                         int position, int type) {
            ItemViewHolder view = (ItemViewHolder) holder;
            view.tv.setText(item.forum_name);
            view.boardInfo = item;
            // Each bind adds the holder again, so a recycled holder can appear in holders more
            // than once; the reset in onItemSelected treats duplicates the same way.
            holders.add(view);

            // item.id is dereferenced, so every item needs a non-null id; if forumId is null, no
            // row is checked.
            if (item.id.equals(forumId)) {
                view.radioButton.setImageLevel(1);
            } else {
                view.radioButton.setImageLevel(0);
            }
        }

        @Override
        protected void onItemClick(View view, BForumInfo borad, int index){

            // Returns the tapped board as RESULT_OK with isGame false, the counterpart of the
            // isGame true result built from AddAppActivity.
            Intent mIntent = new Intent();
            mIntent.putExtra("forum_name" ,borad.forum_name);
            mIntent.putExtra("forum_id" ,borad.id);
            mIntent.putExtra("isGame" ,false);
            setResult(RESULT_OK ,mIntent);
            finish();
        }

    }

    /**
     * Shared by all row holders so that a tap can clear the other rows' radio images.
     */
    List<ItemViewHolder> holders = new ArrayList<>();
}
