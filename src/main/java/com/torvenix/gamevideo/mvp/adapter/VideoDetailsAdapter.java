/*
 * Binds the recommend list's pages and applies changes carried by event objects to the list's
 * beans, then rebinds the rows touched. Each bind resets a page to its cover, with the play icon
 * hidden and progress at zero, so a rebind shows a playing page's cover again. Follow changes are
 * kept in two maps by author id rather than in the beans, and convert reads the followed map for
 * every page of that author. Viewing records go into the GVUserBehaviour set from outside; without
 * it they are dropped.
 */
package com.torvenix.gamevideo.mvp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.bean.GVUserBehaviour;
import com.torvenix.gamevideo.bean.GameVideoHomeBean;
import com.torvenix.gamevideo.event.GVGzEvent;
import com.torvenix.gamevideo.event.RefreshCommentEvent;
import com.torvenix.gamevideo.event.RefreshShangEvent;
import com.torvenix.gamevideo.event.RefreshStarEvent;
import com.torvenix.gamevideo.event.RefreshVidStarEvent;
import com.torvenix.gamevideo.event.ReportEvent;
import com.torvenix.gamevideo.mvp.contract.VideoContract;
import com.torvenix.gamevideo.utils.ImageLoader;
import com.torvenix.gamevideo.weiget.PlayTextureView;
import com.torvenix.gamevideo.weiget.VideoTouchView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The full-screen pages of the recommend list, one video each: its texture and cover, its author
 * with the follow sign, its counts. Follows changed while the list is open are kept by author, so
 * the pages of the same author show them.
 */
public class VideoDetailsAdapter extends BaseQuickAdapter<GameVideoHomeBean, VideoDetailsAdapter.MyViewHolder> {
    /**
     * updateFollow keeps an author id in at most one of these two maps; convert reads only
     * followedUsers.
     */
    public final Map<String, Boolean> followedUsers = new HashMap<>();
    public final Map<String, Boolean> unfollowedUsers = new HashMap<>();
    private final VideoContract.View2 view;
    private final VideoContract.Presenter presenter;
    private GVUserBehaviour userBehaviour;

    public VideoDetailsAdapter(Context context, List<GameVideoHomeBean> data, VideoContract.View2 view, VideoContract.Presenter presenter) {
        super(R.layout.gv_item_video_details, data);
        this.view = view;
        this.presenter = presenter;
    }

    @Override
    protected void convert(MyViewHolder helper, GameVideoHomeBean item) {
        helper.setText(R.id.gv_video_title, item.getTitle());
        helper.setText(R.id.gv_video_user_nick, "@" + item.getVideo_user_nick());
        helper.setText(R.id.gv_video_like_num, String.valueOf(item.getLike_num()));
        helper.setText(R.id.gv_video_comment_num, String.valueOf(item.getComment_num()));
        helper.setText(R.id.gv_video_reward_num, String.valueOf(item.getBm_dou_num()));
        helper.setText(R.id.gv_video_share_num, item.getShare_num());
        helper.coverView.setVisibility(View.VISIBLE);
        helper.playIcon.setVisibility(View.GONE);
        helper.progressBar.setProgress(0);
        ImageLoader.load(mContext, helper.coverView, item.getVideo_cover_img());
        // An author followed while the list is open has the sign hidden, as the snapped page shows it.
        boolean followed = followedUsers.containsKey(item.getVideo_user_id());
        helper.followImage.setVisibility(followed ? View.GONE : View.VISIBLE);
        helper.followImage.setImageResource(followed ? R.drawable.gamevideo_home_gz_ed : R.drawable.gamevideo_home_gz);
    }

    public void setUserBehaviour(GVUserBehaviour userBehaviour) {
        this.userBehaviour = userBehaviour;
    }

    /** The seconds a video was watched go into the viewing record sent with the next page. */
    @SuppressWarnings("unchecked")
    public void updatePlayTime(int position, long seconds) {
        // Nothing is recorded until a behaviour with a list has been set.
        if (userBehaviour == null || userBehaviour.getList() == null) {
            return;
        }
        Map<String, Object> record = new HashMap<>();
        // position indexes getData() directly, so a position outside the list throws.
        record.put("video_id", getData().get(position).getId());
        record.put("play_time", seconds);
        userBehaviour.getList().add(record);
    }

    public void updateShareCount(int position) {
        GameVideoHomeBean bean = getData().get(position);
        int count = 0;
        try {
            // A share_num that is not a number counts as 0: "7" becomes "8", while null, "" or
            // "abc" becomes "1".
            count = Integer.parseInt(bean.getShare_num());
        } catch (NumberFormatException ignored) {
        }
        bean.setShare_num(String.valueOf(count + 1));
        notifyItemChanged(position);
    }

    public void updateAppStatus(long appId) {
        // Every row with the given app id is rebound; no bean field changes here.
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getApp_id() == appId) {
                notifyItemChanged(i);
            }
        }
    }

    public void refreshComment(RefreshCommentEvent event) {
        getData().get(event.getPosition()).setComment_num(event.getCommentNum());
        // The count is set on the view in place, without notifyItemChanged, so the page is not
        // rebound and its cover and progress stay as they are; getViewByPosition gives null when
        // the row has no view, and then only the bean changes.
        View row = getViewByPosition(event.getPosition(), R.id.gv_video_comment_num);
        if (row != null) {
            ((android.widget.TextView) row).setText(String.valueOf(event.getCommentNum()));
        }
    }

    public void refreshShang(RefreshShangEvent event) {
        GameVideoHomeBean bean = getData().get(event.getPosition());
        // The tip adds to the total: 12 beans plus a tip of 3 gives 15.
        bean.setBm_dou_num(bean.getBm_dou_num() + event.getBmdNum());
        notifyItemChanged(event.getPosition());
    }

    /** starNum -1 takes a like back; any other value is the new count of a like. */
    public void refreshStar(RefreshStarEvent event) {
        setStar(getData().get(event.getPosition()), event.getStarNum());
        notifyItemChanged(event.getPosition());
    }

    public void refreshVidStar(RefreshVidStarEvent event) {
        for (int i = 0; i < getData().size(); i++) {
            // Ids are compared as strings; every row showing the video is updated, and a null
            // videoId matches none.
            if (String.valueOf(getData().get(i).getId()).equals(event.getVideoId())) {
                setStar(getData().get(i), event.getStarNum());
                notifyItemChanged(i);
            }
        }
    }

    private static void setStar(GameVideoHomeBean bean, int starNum) {
        // Taking a like back lowers the count by one but never below 0: 3 gives 2 and 0 stays 0,
        // and is_praise becomes "0".
        if (starNum == -1) {
            bean.setIs_praise("0");
            bean.setLike_num(Math.max(0, bean.getLike_num() - 1));
        } else {
            bean.setIs_praise("1");
            bean.setLike_num(starNum);
        }
    }

    /** A reported video leaves the list. */
    public void handleReport(ReportEvent event) {
        // The position travels as a string; one that is not a number throws NumberFormatException
        // here.
        int position = Integer.parseInt(event.getPosition());
        // The bean is removed before the removal is notified, so the list and the views agree on
        // the new size.
        removeItem(position);
        notifyRemoved(position);
    }

    public void updateFollow(GVGzEvent event, int position) {
        // The author moves from one map to the other, and only the given row is rebound; other
        // rows of the same author show the change when next bound.
        if (event.isGz()) {
            followedUsers.put(event.getUserId(), true);
            unfollowedUsers.remove(event.getUserId());
        } else {
            unfollowedUsers.put(event.getUserId(), true);
            followedUsers.remove(event.getUserId());
        }
        notifyItemChanged(position);
    }

    public void removeItem(int position) {
        getData().remove(position);
    }

    public void notifyRemoved(int position) {
        notifyItemRemoved(position);
    }

    /** A page's views: the video on its texture under its cover, and its controls. */
    public static class MyViewHolder extends BaseViewHolder {
        public final ImageView coverView;
        public final PlayTextureView textureView;
        public final ImageView followImage;
        public final ImageView playIcon;
        public final VideoTouchView touchView;
        public final ProgressBar progressBar;

        public MyViewHolder(View view) {
            // The views are looked up once, when the holder is made, and reused on each bind.
            super(view);
            coverView = view.findViewById(R.id.gv_video_cover);
            textureView = view.findViewById(R.id.gv_video_texture);
            followImage = view.findViewById(R.id.gv_video_follow);
            playIcon = view.findViewById(R.id.gv_video_play);
            touchView = view.findViewById(R.id.gv_video_touch);
            progressBar = view.findViewById(R.id.gv_video_progress);
        }
    }
}
