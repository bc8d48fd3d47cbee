/*
 * Shows liked videos in adapter_released_item rows, each held in a MyHolder that looks up its
 * views once. convert fills the counts, like icon, cover and game icon, records the row's reward
 * text view in shangTextMap, and wires six tap areas to click. click forwards the item, the holder
 * and a CLICK_ flag to itemClickListener. The share area instead goes through the library's child
 * click listener. Callers can reach a row's reward count view by its position through
 * getShangTextMap.
 */
package com.torvenix.gamevideo.mvp.view.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.bean.GVFavoriteBean;
import com.torvenix.gamevideo.mvp.view.adapter.base.MyBaseQuickAdapter;
import com.torvenix.gamevideo.utils.DisplayUtils;
import com.torvenix.gamevideo.weiget.PlayTextureView;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Binds the videos the user liked into MyHolder cards and reports taps through itemClickListener:
 * 10001 like, 10002 comment, 10003 reward, 10005 cover, 10008 play, 10009 the game.
 */
public class FavoriteRvAdapter extends MyBaseQuickAdapter<GVFavoriteBean, BaseViewHolder> {

    /**
     * Each tap area reports one of these as the third argument of onClick; they must stay distinct
     * for the listener to tell the areas apart.
     */
    public static final int CLICK_LIKE = 10001;
    public static final int CLICK_COMMENT = 10002;
    public static final int CLICK_REWARD = 10003;
    public static final int CLICK_COVER = 10005;
    public static final int CLICK_PLAY = 10008;
    public static final int CLICK_GAME = 10009;

    /** The user whose liked videos these are; null for the signed-in user. */
    private String userId;

    /** The reward count text bound for each position (as a string). */
    private final ConcurrentHashMap<String, TextView> shangTextMap = new ConcurrentHashMap<>();

    /**
     * The context handed to the base is the one used here to load images and drawables.
     */
    public FavoriteRvAdapter(Context context, List<GVFavoriteBean> datas) {
        super(R.layout.adapter_released_item, datas, context);
    }

    /**
     * The plain constructor runs first, then userId is set.
     */
    public FavoriteRvAdapter(Context context, List<GVFavoriteBean> datas, String userId) {
        this(context, datas);
        this.userId = userId;
    }

    public ConcurrentHashMap<String, TextView> getShangTextMap() {
        return shangTextMap;
    }

    /**
     * Views are found once per holder, so convert only sets data instead of searching the view
     * tree on every bind.
     */
    public class MyHolder extends BaseViewHolder {
        public RelativeLayout videoLayout;
        public PlayTextureView textureView;
        public ImageView coverImage;
        public ImageView playIcon;
        public ImageView fullscreenImage;
        public TextView titleText;
        public TextView playNumText;
        public LinearLayout appLayout;
        public ImageView appIcon;
        public TextView appNameText;
        public RelativeLayout likeLayout;
        public ImageView likeIcon;
        public TextView likeNumText;
        public RelativeLayout commentLayout;
        public TextView commentNumText;
        public RelativeLayout rewardLayout;
        public TextView rewardNumText;
        public CardView cardView;

        public MyHolder(View itemView) {
            super(itemView);
            videoLayout = itemView.findViewById(R.id.rl_gv_released_item_play);
            textureView = itemView.findViewById(R.id.img_gv_released_item_video);
            coverImage = itemView.findViewById(R.id.img_gv_released_item_cover);
            playIcon = itemView.findViewById(R.id.img_gv_released_item_pause);
            fullscreenImage = itemView.findViewById(R.id.img_gv_released_item_quanping);
            titleText = itemView.findViewById(R.id.tv_gv_released_item_title);
            playNumText = itemView.findViewById(R.id.tv_gv_released_item_playnum);
            appLayout = itemView.findViewById(R.id.ll_gv_release_item_app);
            appIcon = itemView.findViewById(R.id.img_gv_released_item_appicon);
            appNameText = itemView.findViewById(R.id.tv_gv_released_item_appname);
            likeLayout = itemView.findViewById(R.id.rl_gv_released_item_praisenum);
            likeIcon = itemView.findViewById(R.id.img_gv_released_item_praisenum);
            likeNumText = itemView.findViewById(R.id.tv_gv_released_item_praisenum);
            commentLayout = itemView.findViewById(R.id.rl_gv_released_item_commentnum);
            commentNumText = itemView.findViewById(R.id.tv_gv_released_item_commentnum);
            rewardLayout = itemView.findViewById(R.id.rl_gv_released_item_rewardnum);
            rewardNumText = itemView.findViewById(R.id.tv_gv_released_item_rewardnum);
            cardView = itemView.findViewById(R.id.paly_careview_parent);
        }
    }

    /**
     * Returning MyHolder here is what makes the cast in convert hold; a plain BaseViewHolder would
     * make it throw ClassCastException.
     */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new MyHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, GVFavoriteBean item) {
        MyHolder holder = (MyHolder) helper;
        // Share taps reach the library's child click listener, not itemClickListener.
        holder.addOnClickListener(R.id.rl_gv_common_item_share);
        holder.titleText.setText(item.getTitle());
        holder.appNameText.setText(item.getApp_name());
        // The counts go through DisplayUtils.formatCount, while the share count below is set as
        // the bean gives it.
        holder.playNumText.setText(DisplayUtils.formatCount(item.getPlay_num()));
        holder.likeNumText.setText(DisplayUtils.formatCount(item.getLike_num()));
        holder.commentNumText.setText(DisplayUtils.formatCount(item.getComment_num()));
        holder.rewardNumText.setText(DisplayUtils.formatCount(item.getBm_dou_num()));
        holder.setText(R.id.tv_gv_common_item_share, item.getShare_num());
        // Only the exact string "1" counts as liked; any other value, null included, shows the
        // unliked icon.
        holder.likeIcon.setBackground(context.getResources().getDrawable(
                "1".equals(item.getIs_like()) ? R.drawable.ic_gv_like_yes : R.drawable.ic_gv_like_no));
        // The key is the item's index in the adapter data as a string, e.g. the third item gives
        // "2"; indexOf finds the first equal item.
        shangTextMap.put(String.valueOf(getData().indexOf(item)), holder.rewardNumText);
        Glide.with(context).load(item.getVideo_cover_img()).into(holder.coverImage);
        Glide.with(context).load(item.getApp_icon()).into(holder.appIcon);

        // Listeners are set again on every bind, replacing those of the previous item when the
        // holder is recycled, so a tap reports the item now shown.
        holder.likeLayout.setOnClickListener(v -> click(item, holder, CLICK_LIKE));
        holder.commentLayout.setOnClickListener(v -> click(item, holder, CLICK_COMMENT));
        holder.rewardLayout.setOnClickListener(v -> click(item, holder, CLICK_REWARD));
        holder.fullscreenImage.setOnClickListener(v -> click(item, holder, CLICK_COVER));
        holder.videoLayout.setOnClickListener(v -> click(item, holder, CLICK_PLAY));
        holder.appLayout.setOnClickListener(v -> click(item, holder, CLICK_GAME));
    }

    /**
     * Taps do nothing while no itemClickListener is set.
     */
    @SuppressWarnings("unchecked")
    private void click(GVFavoriteBean item, MyHolder holder, int flag) {
        if (itemClickListener != null) {
            itemClickListener.onClick(item, holder, flag);
        }
    }
}
