/*
 * Binds each GameVideoHomeBean into a MyViewHolder page and updates rows in place as outside
 * events arrive. Comment, reward, like, share, report and follow changes alter the bean at a
 * position, or every row matching an id, and most then redraw that row. convert resets a page's
 * playback views on each bind, so a redraw also returns the page to its cover. Follows are kept in
 * two maps by author id that convert reads. updatePlayTime records only after setUserBehaviour has
 * supplied a record with a list.
 */
package com.torvenix.forum.find.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dueeeke.videoplayer.player.VideoView;
import com.torvenix.forum.R;
import com.torvenix.forum.find.ui.mvp.VideoNewContract;
import com.torvenix.gamevideo.bean.GVUserBehaviour;
import com.torvenix.gamevideo.bean.GameVideoHomeBean;
import com.torvenix.gamevideo.event.GVGzEvent;
import com.torvenix.gamevideo.event.RefreshCommentEvent;
import com.torvenix.gamevideo.event.RefreshShangEvent;
import com.torvenix.gamevideo.event.RefreshStarEvent;
import com.torvenix.gamevideo.event.RefreshVidStarEvent;
import com.torvenix.gamevideo.event.ReportEvent;
import com.torvenix.gamevideo.utils.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The full-screen pages of a video's page, one video each: the player under its cover with a seek
 * bar and times, its author with the follow sign, its counts. Follows changed while the list is
 * open are kept by author, so the pages of the same author show them.
 */
public class VideoNewDetailsAdapter extends BaseQuickAdapter<GameVideoHomeBean, VideoNewDetailsAdapter.MyViewHolder> {
    /**
     * Holds author ids that were followed, each mapped to true. refreshFollow keeps any id in at
     * most one of the two maps.
     */
    public final Map<String, Boolean> followedUserMap = new HashMap<>();
    /**
     * Holds author ids that were unfollowed. convert reads only followedUserMap, so this map does
     * not affect binding.
     */
    public final Map<String, Boolean> unfollowedUserMap = new HashMap<>();
    private final VideoNewContract.Presenter presenter;
    /**
     * This one listener is attached to the seek bar of every bound page.
     */
    private final SeekBar.OnSeekBarChangeListener seekListener;
    /**
     * Stays null until setUserBehaviour is called, and updatePlayTime does nothing until then.
     */
    private GVUserBehaviour userBehaviour;

    public VideoNewDetailsAdapter(Context context, List<GameVideoHomeBean> data, BaseQuickAdapter.OnItemChildClickListener view,
                                  VideoNewContract.Presenter presenter, SeekBar.OnSeekBarChangeListener seekListener) {
        super(R.layout.findu_item_video_new_details, data);
        this.presenter = presenter;
        this.seekListener = seekListener;
    }

    @Override
    protected void convert(MyViewHolder helper, GameVideoHomeBean item) {
        helper.setText(R.id.gv_video_title, item.getTitle());
        helper.setText(R.id.gv_video_user_nick, "@" + item.getVideo_user_nick());
        helper.setText(R.id.gv_video_like_num, String.valueOf(item.getLike_num()));
        helper.setText(R.id.gv_video_comment_num, String.valueOf(item.getComment_num()));
        helper.setText(R.id.gv_video_reward_num, String.valueOf(item.getBm_dou_num()));
        helper.coverView.setVisibility(View.VISIBLE);
        helper.playView.setVisibility(View.GONE);
        helper.seekBar.setProgress(0);
        helper.seekBar.setOnSeekBarChangeListener(seekListener);
        ImageLoader.load(mContext, helper.coverView, item.getVideo_cover_img());
        // An author followed while the list is open has the sign hidden, as the snapped page shows it.
        boolean followed = followedUserMap.containsKey(item.getVideo_user_id());
        helper.followView.setVisibility(followed ? View.GONE : View.VISIBLE);
        helper.followView.setImageResource(followed ? R.drawable.gamevideo_home_gz_ed : R.drawable.gamevideo_home_gz);
        // Registers the reward view so its clicks reach the adapter's item child click listener.
        helper.addOnClickListener(R.id.gv_video_detail_shang);
    }

    public void setUserBehaviour(GVUserBehaviour userBehaviour) {
        this.userBehaviour = userBehaviour;
    }

    /** The seconds a video was watched go into the viewing record. */
    @SuppressWarnings("unchecked")
    public void updatePlayTime(int position, long seconds) {
        // Without a record or its list, the watch time is dropped silently.
        if (userBehaviour == null || userBehaviour.getList() == null) {
            return;
        }
        // For example, a video id of 42 watched for 15 seconds appends {video_id: 42, play_time:
        // 15}. Each call appends a new entry, even for a video that is already recorded.
        Map<String, Object> record = new HashMap<>();
        record.put("video_id", getData().get(position).getId());
        record.put("play_time", seconds);
        userBehaviour.getList().add(record);
    }

    /** A shared video counts one share more. */
    public void refreshItem(int position) {
        GameVideoHomeBean bean = getData().get(position);
        int count = 0;
        // A share count that is missing or not a number counts as 0 and becomes "1"; for example,
        // "9" becomes "10".
        try {
            count = Integer.parseInt(bean.getShare_num());
        } catch (NumberFormatException ignored) {
        }
        bean.setShare_num(String.valueOf(count + 1));
        notifyItemChanged(position);
    }

    /**
     * The bean is left unchanged here; each row with a matching app_id is only rebound through
     * convert.
     */
    public void updateAppState(long appId) {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getApp_id() == appId) {
                notifyItemChanged(i);
            }
        }
    }

    public void refreshComment(RefreshCommentEvent event) {
        // The text is set on the bound view without notifyItemChanged, so convert's reset of the
        // cover, play sign and seek bar does not run on the visible page. If the row is not bound,
        // the bean alone carries the new count.
        getData().get(event.getPosition()).setComment_num(event.getCommentNum());
        View row = getViewByPosition(event.getPosition(), R.id.gv_video_comment_num);
        if (row != null) {
            ((TextView) row).setText(String.valueOf(event.getCommentNum()));
        }
    }

    public void refreshReward(RefreshShangEvent event) {
        GameVideoHomeBean bean = getData().get(event.getPosition());
        // The reward is added rather than set; for example, 10 beans plus an event of 5 gives 15.
        bean.setBm_dou_num(bean.getBm_dou_num() + event.getBmdNum());
        notifyItemChanged(event.getPosition());
    }

    /** starNum -1 takes a like back; any other value is the new count of a like. */
    public void refreshStar(RefreshStarEvent event) {
        setStar(getData().get(event.getPosition()), event.getStarNum());
        notifyItemChanged(event.getPosition());
    }

    public void refreshVideoStar(RefreshVidStarEvent event) {
        for (int i = 0; i < getData().size(); i++) {
            // The id is compared as text against the event's video id, and every row with that id
            // is updated.
            if (String.valueOf(getData().get(i).getId()).equals(event.getVideoId())) {
                setStar(getData().get(i), event.getStarNum());
                notifyItemChanged(i);
            }
        }
    }

    private static void setStar(GameVideoHomeBean bean, int starNum) {
        // An unlike lowers the count but never below 0, so 7 becomes 6 and 0 stays 0. A like takes
        // the event's number as the new count.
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
        // The position comes as a string, and a value that is not a number throws
        // NumberFormatException. The data is removed before notifyItemRemoved, because
        // RecyclerView expects the list to change before it is told.
        removeInterest(Integer.parseInt(event.getPosition()));
        refreshInterest(Integer.parseInt(event.getPosition()));
    }

    public void refreshFollow(GVGzEvent event, int position) {
        // Moving the id between the maps keeps an author from being both followed and unfollowed.
        if (event.isGz()) {
            followedUserMap.put(event.getUserId(), true);
            unfollowedUserMap.remove(event.getUserId());
        } else {
            unfollowedUserMap.put(event.getUserId(), true);
            followedUserMap.remove(event.getUserId());
        }
        // Only the given row is redrawn. Other pages by the same author pick up the change when
        // they are next bound.
        notifyItemChanged(position);
    }

    public void removeInterest(int position) {
        // This changes the data without notifying the list, so refreshInterest must follow at the
        // same position.
        getData().remove(position);
    }

    public void refreshInterest(int position) {
        notifyItemRemoved(position);
    }

    /** A page's views: the player under its cover, its seek bar and times, and its controls. */
    public static class MyViewHolder extends BaseViewHolder {
        /**
         * The views are looked up once per holder, so rebinding and callers reuse them without
         * calling findViewById again.
         */
        public final VideoView videoView;
        public final ImageView coverView;
        public final ImageView playView;
        public final ImageView followView;
        public final ProgressBar loadingView;
        public final SeekBar seekBar;
        public final TextView currentTimeView;
        public final TextView totalTimeView;

        public MyViewHolder(View view) {
            super(view);
            videoView = view.findViewById(R.id.gv_video_dk_player);
            coverView = view.findViewById(R.id.gv_video_cover);
            playView = view.findViewById(R.id.gv_video_play);
            followView = view.findViewById(R.id.gv_video_follow);
            loadingView = view.findViewById(R.id.gv_video_loading);
            seekBar = view.findViewById(R.id.gv_video_seek_bar);
            currentTimeView = view.findViewById(R.id.gv_video_current_time);
            totalTimeView = view.findViewById(R.id.gv_video_total_time);
        }
    }
}
