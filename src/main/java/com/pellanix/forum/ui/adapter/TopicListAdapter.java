/*
 * Builds the post page's list on BaseRecyclerAdapter. A row titled "topinfo" gets the single
 * TopicPagerLayout, and every other row a new ReplierLayout. Data meant for the post row (tips,
 * hot comments, load state) is stored in fields and pushed by showTopicExtras both when its setter
 * runs and each time the post row binds, so it reaches the row whichever comes first. init should
 * run before rows are created, or the layouts are built with a null topicId and presenter.
 * updateAppInfo passes a download change to the post view and to every comment view made so far.
 */
package com.pellanix.forum.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.pellanix.forum.http.bean.forum.Comment;
import com.pellanix.forum.http.bean.forum.ForumTempsInfo;
import com.pellanix.forum.http.bean.forum.ModelPageInfo;
import com.pellanix.forum.http.bean.forum.RewardRecordinfos;
import com.pellanix.forum.ui.listener.TopicCallback;
import com.pellanix.forum.ui.mvp.presenter.TopicPresenter;
import com.pellanix.forum.ui.section.ReplierLayout;
import com.pellanix.forum.ui.section.TopicPagerLayout;
import com.pellanix.forum.widget.recyclerview.core.BaseRecyclerAdapter;
import com.pellanix.forum.widget.recyclerview.core.BaseRecyclerViewHolder;
import com.pellanix.virtual.R;
import com.torvenix.downframework.data.entity.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The post page's list: its first row ("topinfo") is the post itself with its tips, hot
 * comments and order tabs (TopicPagerLayout), the others ("listitem") its comments
 * (ReplierLayout). What the page learns before the post row exists is kept and shown on it.
 */
public class TopicListAdapter extends BaseRecyclerAdapter<ForumTempsInfo, BaseRecyclerViewHolder> {

    /**
     * The two view types, paired in order with the two layouts given to the super constructor.
     */
    private static final int TYPE_TOPIC = 1;
    private static final int TYPE_COMMENT = 2;

    private final Context context;
    private String topicId;
    private TopicPresenter presenter;
    private TopicCallback callback;

    /** The rows shown, the same list as getData(). */
    public final List<ForumTempsInfo> items;

    private TopicPagerLayout topicLayout;
    /**
     * Every comment view ever created is kept, so updateAppInfo can reach rows that are off screen
     * or recycled; nothing removes from this list.
     */
    private final List<ReplierLayout> commentLayouts = new ArrayList<>();
    private ArrayList<RewardRecordinfos> rewards;
    private int rewardCount;
    private ArrayList<Comment> hotComments;
    private String loadState;
    private String collectionState;
    private int upvoteCount;
    private String commentCount;
    private String footerHint;
    private boolean targetMode;

    public TopicListAdapter(Context context) {
        super(new int[]{R.layout.dz_layout_topic_content1, R.layout.dz_item_god_topic_replier},
                new int[]{TYPE_TOPIC, TYPE_COMMENT});
        this.context = context;
        this.items = getDataList();
    }

    public void init(Context context, String topicId, TopicPresenter presenter, TopicCallback callback) {
        this.topicId = topicId;
        this.presenter = presenter;
        this.callback = callback;
    }

    public List<ForumTempsInfo> getData() {
        return items;
    }

    @Override
    protected int getItemType(ForumTempsInfo item, int position) {
        // Any title other than "topinfo", including null, makes a comment row.
        return "topinfo".equals(item.getModelTitle()) ? TYPE_TOPIC : TYPE_COMMENT;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TOPIC) {
            // The post view is built once and reused, so topicLayout always points to the view the
            // extras must reach.
            if (topicLayout == null) {
                topicLayout = new TopicPagerLayout(context, topicId, presenter);
                topicLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new BaseRecyclerViewHolder(topicLayout);
        }
        if (viewType == TYPE_COMMENT) {
            ReplierLayout layout = new ReplierLayout(context, topicId, presenter);
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            commentLayouts.add(layout);
            return new BaseRecyclerViewHolder(layout);
        }
        // Other view types fall back to the base adapter's own view creation.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void convert(BaseRecyclerViewHolder holder, ForumTempsInfo item, int position, int type) {
        if (type == TYPE_TOPIC) {
            TopicPagerLayout layout = (TopicPagerLayout) holder.itemView;
            // callback receives changes of the order tabs, so a new sort order goes back to the
            // page.
            layout.setOnSortModeListener(callback);
            layout.setAdapterData((List<ModelPageInfo>) item.getModelDatas());
            // Rebinding the post row reapplies the stored extras, which may have arrived before
            // the view was built.
            showTopicExtras();
        } else {
            ((ReplierLayout) holder.itemView).setAdapterData((Comment) item.getModelData());
        }
    }

    private void showTopicExtras() {
        // Until the post view exists, the extras only wait in their fields.
        if (topicLayout == null) {
            return;
        }
        if (rewards != null) {
            topicLayout.setRewardList(rewards);
            topicLayout.setRewardCount(rewardCount);
        }
        if (hotComments != null) {
            topicLayout.setHotReplies(hotComments);
            // The board id comes from the first item of the first page of the post row's data. It
            // is null when there are no rows, no pages or no items; with an empty list, for
            // example, pages and boardId are both null.
            List<ModelPageInfo> pages = items.isEmpty() ? null : (List<ModelPageInfo>) items.get(0).getModelDatas();
            String boardId = pages != null && !pages.isEmpty() && !pages.get(0).model_data_list.isEmpty()
                    ? pages.get(0).model_data_list.get(0).b_forum_id : null;
            topicLayout.updateGodReplyVisibility(boardId);
        }
        // A null state means none has arrived yet, so the reply area's visibility is left as it
        // is.
        if (loadState != null) {
            topicLayout.setLayoutTopicReplyVisibility(loadState);
        }
    }

    public void setRewardList(ArrayList<RewardRecordinfos> rewards, int count) {
        this.rewards = rewards;
        this.rewardCount = count;
        showTopicExtras();
    }

    public void showRewardEmpty(String hint) {
        // An empty, non-null list with a count of 0 is pushed like any other, so the post row
        // shows no tips.
        this.rewards = new ArrayList<>();
        this.rewardCount = 0;
        showTopicExtras();
    }

    public void setHotComments(ArrayList<Comment> hotComments) {
        this.hotComments = hotComments;
        showTopicExtras();
    }

    /** "暂无回帖" hides the comments' part of the post row. */
    public void setLoadState(String state) {
        this.loadState = state;
        showTopicExtras();
    }

    public void setCollectionState(String state) {
        this.collectionState = state;
    }

    public void setUpvoteCount(int count) {
        this.upvoteCount = count;
    }

    public void setCommentCount(String count) {
        this.commentCount = count;
    }

    public void setFooterHint(String hint) {
        this.footerHint = hint;
    }

    /** Whether the page opened on a comment and scrolls to it. */
    public void setTargetMode(boolean targetMode) {
        this.targetMode = targetMode;
    }

    /** A linked app's download changed: the post and the comments linking it show it. */
    public void updateAppInfo(AppInfo info) {
        // The post view may not exist yet; in that case only the comment views get the info.
        if (topicLayout != null) {
            topicLayout.setAppInfo(info);
        }
        for (ReplierLayout layout : commentLayouts) {
            layout.bindAppInfo(info);
        }
    }
}
