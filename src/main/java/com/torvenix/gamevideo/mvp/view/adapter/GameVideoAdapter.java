/*
 * Binds each home-feed video record into a card row: text counts, avatar, head frame, a cover
 * sized to the video's aspect ratio, and the like icon. convert hands off to bindVideoItem, which
 * calls formatCount, adjustCoverSize and updateLikeIcon and wires two throttled click streams. The
 * like stream sends a request through the presenter. On success it flips the bean's is_praise and
 * like_num in place, so later rebinds show the new state. The position and targetVideoId given at
 * construction decide whether a like change is also broadcast as a RefreshStarEvent.
 */
package com.torvenix.gamevideo.mvp.view.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pellanix.basecommonlib.utils.DateUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.bean.GameVideoHomeBean;
import com.torvenix.gamevideo.event.RefreshStarEvent;
import com.torvenix.gamevideo.interfaces.OnActionCallback;
import com.torvenix.gamevideo.mvp.contract.GameVideoContract;
import com.torvenix.gamevideo.mvp.view.activity.PlayerHomeActivity;
import com.torvenix.gamevideo.utils.CommonParams;
import com.torvenix.gamevideo.utils.DensityUtils;
import com.torvenix.gamevideo.utils.DisplayUtils;
import com.torvenix.gamevideo.utils.ImageLoader;
import com.torvenix.gamevideo.utils.ScreenUtils;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class GameVideoAdapter extends BaseQuickAdapter<GameVideoHomeBean,BaseViewHolder> {

    private GameVideoContract.Presenter presenter;
    /**
     * "0" and "1" are the is_praise values that updateLikeIcon maps to the two like drawables; any
     * other value leaves the icon background as it was.
     */
    private String likeStateNo = "0";
    private String likeStateYes = "1";
    /**
     * Kept as a string and parsed with Integer.parseInt only when a star event is posted; an empty
     * value suppresses the event.
     */
    String position;
    String targetVideoId;


    public GameVideoAdapter(@Nullable List<GameVideoHomeBean> data,GameVideoContract.Presenter presenter,String position,String targetVideoId) {
        super(R.layout.game_video_item,data);
        this.presenter = presenter;
        this.position = position;
        this.targetVideoId = targetVideoId;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void convert(BaseViewHolder helper, GameVideoHomeBean item) {
        bindVideoItem(helper,item);
    }


    @SuppressLint("CheckResult")
    protected void bindVideoItem(final BaseViewHolder holder, final GameVideoHomeBean item){
        // These child ids are only registered here; their taps reach whatever item-child click
        // listener the owner sets on the adapter.
        holder.addOnClickListener(R.id.rl_gv_favorite_item_rewardnum)
                .addOnClickListener(R.id.img_gv_favorited_item_video)
                .addOnClickListener(R.id.img_gv_favorite_item_quanping)
                .addOnClickListener(R.id.rl_gv_favorite_item_commentnum)
                .addOnClickListener(R.id.rl_gv_common_item_share); // 分享
        holder.setText(R.id.tv_gv_favorite_item_title,item.getTitle());
        holder.setText(R.id.tv_gv_favorite_item_likenum,formatCount(item.getLike_num()));
        holder.setText(R.id.tv_gv_favorite_item_commentnum,formatCount(item.getComment_num()));
        holder.setText(R.id.tv_gv_favorite_item_rewardnum,formatCount(item.getBm_dou_num()));
        holder.setText(R.id.tv_gv_favorite_item_username,item.getVideo_user_nick());
        // An empty create_time is not parsed, so the time label is cleared instead; without the
        // else a recycled row would keep the previous item's time.
        if (!TextUtils.isEmpty(item.getCreate_time())) {
            holder.setText(R.id.tv_gv_favorite_item_time, DateUtils.formatTime(DateUtils.parseTime(item.getCreate_time())));
        } else {
            holder.setText(R.id.tv_gv_favorite_item_time, "");
        }
        holder.setText(R.id.tv_video_play_count,formatCount(item.getPlay_num()));
        ImageLoader.load(mContext, (ImageView) holder.getView(R.id.img_gv_favorite_item_head),R.drawable.default_icon, item.getVideo_head_url());
        ImageLoader.load(mContext, (ImageView) holder.getView(R.id.img_gv_favorite_item_cover), item.getVideo_cover_img());
        // INVISIBLE rather than GONE keeps the frame's space, so the avatar layout does not shift
        // between rows with and without a frame.
        if(item.getHead_frame() != null && !TextUtils.isEmpty(item.getHead_frame().getUrl())){
            ImageLoader.load(mContext, (ImageView) holder.getView(R.id.img_gv_favorite_item_headframe),R.drawable.default_icon, item.getHead_frame().getUrl());
            holder.getView(R.id.img_gv_favorite_item_headframe).setVisibility(View.VISIBLE);
        }else{
            holder.getView(R.id.img_gv_favorite_item_headframe).setVisibility(View.INVISIBLE);
        }

        final ImageView likeIcon = (ImageView)holder.getView(R.id.img_gv_favorite_item_likenum);
        // Width and height arrive as strings and must parse as integers, or binding throws
        // NumberFormatException.
        adjustCoverSize(holder,Integer.parseInt(item.getWidth()),Integer.parseInt(item.getHeight()));
        updateLikeIcon(item.getIs_praise(),likeIcon);
        holder.setText(R.id.tv_gv_common_item_share,item.getShare_num());
        // throttleFirst passes the first tap and drops further taps for two seconds. Tapping your
        // own avatar does nothing; otherwise PlayerHomeActivity opens with the author's id under
        // the "userId" extra.
        RxView.clicks(holder.getView(R.id.rl_gv_favorite_item_head)).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (TextUtils.equals(String.valueOf(UserManager.getInstance().userId),item.getVideo_user_id())){
                    return;
                }
                mContext.startActivity(new Intent(mContext, PlayerHomeActivity.class).putExtra("userId",item.getVideo_user_id()));
            }
        });
        RxView.clicks(holder.getView(R.id.rl_gv_favorite_item_likenum)).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // flag "1" asks to like and "2" to unlike, chosen from the current is_praise; for
                // any other is_praise no flag is put.
                Map<String, String> params = CommonParams.getParams(mContext);
                params.put("video_id", String.valueOf(item.getId()));
                String is_praise = item.getIs_praise();
                if (TextUtils.equals("0",is_praise)){
                    params.put("flag","1");
                } else if (TextUtils.equals("1",is_praise)){
                    params.put("flag","2");
                }
                presenter.likeVideo(params, new OnActionCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // The state is read again when the callback runs and then flipped, so the
                        // icon, count and toast follow the bean. Example: like_num 9999 shown as
                        // "9999" becomes 10000 and shows "1.0w".
                        if (TextUtils.equals("0",item.getIs_praise())){
                            // The star event goes out only for the row whose id matches
                            // targetVideoId, and only when a position was given. It is posted
                            // before like_num is incremented, so like_num + 1 is the new total.
                            if (!TextUtils.isEmpty(targetVideoId) && targetVideoId.equals(String.valueOf(item.getId()))) {
                                if (!TextUtils.isEmpty(position)) {
                                    RefreshStarEvent refreshStarEvent = new RefreshStarEvent();
                                    refreshStarEvent.setPosition(Integer.parseInt(position));
                                    refreshStarEvent.setStarNum(item.getLike_num() + 1);
                                    EventBus.getDefault().post(refreshStarEvent);
                                }
                            }
                            item.setIs_praise("1");
                            item.setLike_num(item.getLike_num()+1);
                            holder.setText(R.id.tv_gv_favorite_item_likenum,formatCount(item.getLike_num()));
                            likeIcon.setBackground(mContext.getResources().getDrawable(R.drawable.ic_gv_like_yes));
                            ToastUtils.show(mContext,"点赞成功");
                        }else if (TextUtils.equals("1",item.getIs_praise())){
                            if (!TextUtils.isEmpty(targetVideoId) && targetVideoId.equals(String.valueOf(item.getId()))) {
                                if (!TextUtils.isEmpty(position)) {
                                    RefreshStarEvent refreshStarEvent = new RefreshStarEvent();
                                    refreshStarEvent.setPosition(Integer.parseInt(position));
                                    // Unliking posts -1 rather than a new total.
                                    refreshStarEvent.setStarNum(-1);
                                    EventBus.getDefault().post(refreshStarEvent);
                                }
                            }
                            item.setIs_praise("0");
                            item.setLike_num(item.getLike_num()-1);
                            holder.setText(R.id.tv_gv_favorite_item_likenum,formatCount(item.getLike_num()));
                            likeIcon.setBackground(mContext.getResources().getDrawable(R.drawable.gv_follow_like));
                            ToastUtils.show(mContext,"取消成功");
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        ToastUtils.show(mContext,errorMsg);
                    }
                });
            }
        });
    }

    public void updateLikeIcon(String type,ImageView likeIcon){
        if(TextUtils.equals(likeStateNo,type)){
            likeIcon.setBackground(mContext.getResources().getDrawable(R.drawable.gv_follow_like));
        }else if(TextUtils.equals(likeStateYes,type)){
            likeIcon.setBackground(mContext.getResources().getDrawable(R.drawable.ic_gv_like_yes));
        }
    }

    public void adjustCoverSize(BaseViewHolder holder,int width, int height) {

        // Example on a 1080x2160 screen (screenRatio 0.5): a 1080x1920 video has ratio 0.5625 ≥
        // 0.5 and is not wider than tall, so the box is 540 wide and 540 / 0.5625 = 960 tall. A
        // 1920x1080 video takes the full width minus 14dp on each side, with height width / 1.78.
        float videoRatio = width * 1.0f / height;
        int windowWidth = DisplayUtils.getScreenWidth();
        // windowHeight adds the status bar and is used only for large screens; screenRatio uses
        // the plain screen height.
        int windowHeight = DisplayUtils.getScreenHeight() + ScreenUtils.getStatusBarHeight(mContext);
        float screenRatio = DisplayUtils.getScreenWidth() * 1.0f / DisplayUtils.getScreenHeight();

        ViewGroup.LayoutParams vLayoutParams = holder.getView(R.id.paly_careview_parent).getLayoutParams();
        if (videoRatio >= screenRatio) {
            vLayoutParams.width = width > height ? windowWidth - DensityUtils.dpToPx(mContext,14.0) * 2 : windowWidth / 2;
            vLayoutParams.height = (int) (vLayoutParams.width / videoRatio);
        } else {
            if(!DisplayUtils.isLargeScreen()){
                vLayoutParams.height = windowWidth;
                vLayoutParams.width = width > height ? (int) (vLayoutParams.height * videoRatio) : (int) (vLayoutParams.height / videoRatio) / 3;
            }else{
                vLayoutParams.height = windowHeight;
                vLayoutParams.width = width > height ? (int) (vLayoutParams.height * videoRatio) : (int) (vLayoutParams.height * videoRatio) / 2;
            }
        }

        holder.getView(R.id.paly_careview_parent).setLayoutParams(vLayoutParams);
        // The cover fills the resized parent so it scales with it.
        holder.getView(R.id.img_gv_favorite_item_cover).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Below 10000 the count is truncated to an integer. From 10000 up it is divided by 10000,
     * formatted to one decimal in the default locale and suffixed with "w": 12345 gives "1.2w" and
     * 15000 gives "1.5w".
     */
    public String formatCount(float count) {
        if (count < 10000) {
            return String.valueOf((int)count);
        }
        double count2 = count / 10000f;
        String countInW = String.format("%.1f", count2) + "w";
        return countInW;
    }

}
