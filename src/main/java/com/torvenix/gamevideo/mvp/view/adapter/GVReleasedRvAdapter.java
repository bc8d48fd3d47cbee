/*
 * Binds a user's released-video rows. convert casts each holder to MyHolder and passes the bean to
 * bindItem. bindItem sizes the cover card, fills the counters through formatCount, picks the like
 * icon and builds a title followed by a smaller grey publish time. It also gives each tappable
 * view a listener that reports a CLICK_ code to the base class's itemClickListener. Each bind
 * records the row's comment-count TextView under its data index, so onCommentNumChanged can
 * rewrite that count from a ReleaseCommentEvent without rebinding the row.
 */
package com.torvenix.gamevideo.mvp.view.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.utils.NumberUtils;
import com.pellanix.basecommonlib.utils.DateUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.bean.GVReleasedBean;
import com.torvenix.gamevideo.event.ReleaseCommentEvent;
import com.torvenix.gamevideo.mvp.view.adapter.base.MyBaseQuickAdapter;
import com.torvenix.gamevideo.utils.DisplayUtils;
import com.torvenix.gamevideo.utils.ScreenUtils;
import com.torvenix.gamevideo.utils.DensityUtils;
import com.torvenix.gamevideo.weiget.PlayTextureView;
import com.torvenix.gamevideo.weiget.VideoTouchView;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class GVReleasedRvAdapter extends MyBaseQuickAdapter<GVReleasedBean, BaseViewHolder> {

  /**
   * Codes sent as the third argument of itemClickListener.onClick. Some numbers are used with
   * other names in GVMySearchResultAdapter, where 10008 is CLICK_REWARD, so listeners must use
   * this class's constants.
   */
  public static final int CLICK_TITLE_ITEM=10004;//标题
  public static final int CLICK_COMMENT=10005;//评论
  public static final int CLICK_SHARE=10006;//分享
  public static final int CLICK_PLAY=10007;//播放
  public static final int CLICK_PRAISE=10008;//赞
  public static final int CLICK_REWARD=10009;
  public static final int CLICK_DETAIL=10010;


  /**
   * adapter_released_item is the row layout. The context is afterwards read through the base
   * class's context field.
   */
  public GVReleasedRvAdapter(Context context, List<GVReleasedBean> datas) {
    super(R.layout.adapter_released_item, datas,context);
  }

  /**
   * Maps an item position, as a string, to the comment-count TextView bound for it.
   * onCommentNumChanged reads it. When a view is bound again, its earlier entry is dropped.
   */
  private ConcurrentHashMap<String, TextView> positionViews  = new ConcurrentHashMap<>();


  /**
   * Holds the row's views, looked up once by id per inflated row. convert casts to this type, so
   * the base adapter must create MyHolder instances.
   */
  public class MyHolder extends BaseViewHolder {

    public VideoTouchView touchView;
    public RelativeLayout playLayout;//播放按钮和播放界面
    public ImageView pauseImage;//播放图标
    public TextView titleText;
    public TextView appNameText;
    public LinearLayout appLayout;
    public ImageView appIcon;
    public ImageView coverImage;//封面
    public PlayTextureView playTexture;
    public ImageView fullscreenImage;//全屏

    public RelativeLayout praiseLayout;
    public ImageView praiseIcon;
    public TextView praiseNumText;

    public RelativeLayout commentLayout;
    public TextView commentNumText;

    public RelativeLayout bottomLayout;
    public RelativeLayout shareLayout;

    public RelativeLayout rewardLayout;
    public TextView rewardNumText;

    public CardView cardView;

    public TextView playNumText;


    public MyHolder(View itemView) {
      super(itemView);
      praiseIcon = itemView.findViewById(R.id.img_gv_released_item_praisenum);
      touchView = itemView.findViewById(R.id.gv_release_TouchView);
      appLayout = itemView.findViewById(R.id.ll_gv_release_item_app);
      appIcon = itemView.findViewById(R.id.img_gv_released_item_appicon);
      playLayout = itemView.findViewById(R.id.rl_gv_released_item_play);
      pauseImage = itemView.findViewById(R.id.img_gv_released_item_pause);
      coverImage = itemView.findViewById(R.id.img_gv_released_item_cover);
      fullscreenImage = itemView.findViewById(R.id.img_gv_released_item_quanping);
      playTexture = itemView.findViewById(R.id.img_gv_released_item_video);
      praiseLayout = itemView.findViewById(R.id.rl_gv_released_item_praisenum);
      commentLayout = itemView.findViewById(R.id.rl_gv_released_item_commentnum);
      rewardLayout = itemView.findViewById(R.id.rl_gv_released_item_rewardnum);
      titleText = itemView.findViewById(R.id.tv_gv_released_item_title);
      appNameText = itemView.findViewById(R.id.tv_gv_released_item_appname);
      playNumText = itemView.findViewById(R.id.tv_gv_released_item_playnum);
      praiseNumText = itemView.findViewById(R.id.tv_gv_released_item_praisenum);
      commentNumText = itemView.findViewById(R.id.tv_gv_released_item_commentnum);
      rewardNumText = itemView.findViewById(R.id.tv_gv_released_item_rewardnum);
      cardView = itemView.findViewById(R.id.paly_careview_parent);

    }
  }

  @Override
  protected void convert(BaseViewHolder helper, GVReleasedBean item) {
    MyHolder holder = (MyHolder) helper;
    bindItem(holder,item);
  }


  /**
   * Width and height go through NumberUtils.parseInt with 0 as the second argument. The listeners
   * set below report these codes: app layout CLICK_COMMENT, pause image CLICK_PRAISE, full-screen
   * image CLICK_SHARE, comment layout CLICK_PLAY, video surface CLICK_PRAISE, reward layout
   * CLICK_REWARD and praise layout CLICK_DETAIL.
   */
  protected void bindItem(final MyHolder holder, final GVReleasedBean bean) {

    /*调整封面大小*/
    adjustCoverSize(holder,NumberUtils.parseInt(bean.getWidth(),0),NumberUtils.parseInt(bean.getHeight(),0));
    /*分享*/
    holder.addOnClickListener(R.id.rl_gv_common_item_share);


    /*游戏名字*/
    holder.appNameText.setText(bean.getApp_name());
    /*播放量*/
    holder.playNumText.setText(formatCount(bean.getPlay_num()));
    /*点赞量*/
    holder.praiseNumText.setText(formatCount(bean.getLike_num()));
    /*评论量*/
    holder.commentNumText.setText(formatCount(bean.getComment_num()));
    /*打赏量*/
    holder.rewardNumText.setText(formatCount(bean.getBm_dou_num()));
    /*分享量*/
    holder.setText(R.id.tv_gv_common_item_share, bean.getShare_num());

    // Only "1" shows the liked icon, and any other value shows the not-liked one.
    if (bean.getIs_like().equals("1")) {
      holder.praiseIcon.setBackground(context.getResources().getDrawable(R.drawable.ic_gv_like_yes));
    } else {
      holder.praiseIcon.setBackground(context.getResources().getDrawable(R.drawable.gv_follow_like));
    }
    // Removing through values() deletes the map entry itself. Without it, a recycled holder's
    // TextView would also be updated for the position it showed before.
    positionViews.values().remove(holder.commentNumText);
    // The key is indexOf(bean) at bind time: the first equal element, or -1 if the bean is not in
    // the list. Keys stay as they were until the row is bound again.
    positionViews.put(String.valueOf(getData().indexOf(bean)), holder.commentNumText);
    //封面
    Glide.with(context).load(bean.getVideo_cover_img()).into(holder.coverImage);
    //应用图标
    Glide.with(context).load(bean.getApp_icon()).into(holder.appIcon);


    // The title length marks where the date suffix starts. A 10-character title with a time that
    // formats to 5 characters (7 with the two leading tabs) gives size and colour spans over [10,
    // 17).
    int tileLength = bean.getTitle().length();//标题长度

    DateUtils.parseTime(bean.getCreate_time());
    // The two tabs separate the time from the title, count toward dateLength and take the suffix
    // style.
    String date = "\t\t"+ DateUtils.formatTime(bean.getCreate_time());//发布时间
    int dateLength = date.length();

    SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();
    mSpannableStringBuilder.append(bean.getTitle());
    mSpannableStringBuilder.append(date);

    //1.大小&2.颜色
    AbsoluteSizeSpan mAbsoluteSizeSpan = new AbsoluteSizeSpan(DensityUtils.dip2px(context,12.0F));
    ForegroundColorSpan blackSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.gamevideo_txt_909090));
    // Both spans cover exactly the date suffix. Their different flags only matter for text
    // inserted later at the span edges, and nothing is inserted after this point.
    mSpannableStringBuilder.setSpan(mAbsoluteSizeSpan, tileLength, tileLength + dateLength,
            SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
    mSpannableStringBuilder.setSpan(blackSpan, tileLength, tileLength + dateLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    holder.titleText.setText(mSpannableStringBuilder);


    /* 点击事件 */
    /*应用市场*/
    holder.appLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A tap made while no listener is set is dropped, not queued.
        if (itemClickListener != null){
          itemClickListener.onClick(bean, holder, CLICK_COMMENT);

        }
      }
    });
    /*点赞*/
    holder.pauseImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (itemClickListener != null){
          itemClickListener.onClick(bean, holder, CLICK_PRAISE);

        }
      }
    });
    /*分享*/
    holder.fullscreenImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (itemClickListener != null)
          itemClickListener.onClick(bean, holder, CLICK_SHARE);
      }
    });

    holder.commentLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (itemClickListener != null){
            itemClickListener.onClick(bean, holder, CLICK_PLAY);
          }
        }
    });
    /*播放*/
    holder.playTexture.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (itemClickListener != null)
          itemClickListener.onClick(bean, holder,CLICK_PRAISE);
      }
    });
    holder.rewardLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (itemClickListener != null)
          itemClickListener.onClick(bean, holder, CLICK_REWARD);
      }
    });
    holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (itemClickListener != null)
          itemClickListener.onClick(bean, holder, CLICK_DETAIL);
      }
    });


  }


  /**
   * Uses the same sizing rules as GVMySearchResultAdapter, applied to cardView. On a 1080x2160
   * screen (ratio 0.5), a 720x1440 video ties with the screen and takes the first branch: it is
   * not landscape, so it gets width 540 and height 1080. A 0 height gives an infinite ratio, and 0
   * by 0 gives NaN, which casts to 0.
   */
  public void adjustCoverSize(MyHolder holder,int videoWidth,int videoHeight) {
    float videoRatio = (float) videoWidth * 1.0f / videoHeight;
    int screenW = DisplayUtils.getScreenWidth();
    int actionH = ScreenUtils.getNavigationBarHeight(context);
   int screenHeightP = DisplayUtils.getScreenHeight() + actionH;
    float deviceRatio = DisplayUtils.getScreenWidth() * 1.0f / DisplayUtils.getScreenHeight();

    ViewGroup.LayoutParams layoutParams = holder.cardView.getLayoutParams();
    if (videoRatio >= deviceRatio) {
      if (videoWidth > videoHeight) {
        layoutParams.width = screenW - DensityUtils.dip2px(context, 14.0) * 2;
      } else {
        layoutParams.width = screenW / 2;
      }

      layoutParams.height = (int) ((float) layoutParams.width / videoRatio); //按照视频宽高比来调整播放器高度

    } else {
      if ( !DisplayUtils.isFullScreen()){
        layoutParams.height = screenW;
      } else {
        layoutParams.height = screenHeightP;
      }

      // Only reachable when the screen is wider than tall, since the ratio is above 1 yet below
      // the screen's. For example, on a 1920x1080 screen outside full-screen mode, a 1280x960
      // video gets height 1920 and width 2560.
      if (videoWidth > videoHeight) {
        layoutParams.width = (int) (layoutParams.height * videoRatio);
      } else {
        if ( !DisplayUtils.isFullScreen()){
          layoutParams.width = (int) ((float) layoutParams.height /videoRatio)/3;
        } else
        layoutParams.width =  (int) ((float) layoutParams.height * videoRatio)/2 ;

      }

    }
    // Setting the params back is what triggers the relayout with the new size.
    holder.cardView.setLayoutParams(layoutParams);
  }

  /**
   * 更新对应位置的评论数
   */
  public void onCommentNumChanged(ReleaseCommentEvent releaseCommentEvent) {
    // A position with no currently bound view is skipped.
    TextView viewHolder = positionViews.get(String.valueOf(releaseCommentEvent.getPosition()));
    if (viewHolder != null) {
      // The raw count is written without formatCount, so 12000 shows as "12000" until the row is
      // next bound, when it becomes "1.2w".
      viewHolder.setText(String.valueOf(releaseCommentEvent.getCommentNum()));
    }
  }

  /**
   * 超过一万时以w为单位，保留一位小数
   */
  public String formatCount(float num) {
    // Same rule as the search adapter's formatCount: 23456 gives "2.3w", while 9999 stays "9999".
    if (num < 10000) {
      return String.valueOf((int) num);
    }
    float num1 = num / 10000;
    String a=String.format("%.1f", num1);
    return a + "w";

  }

}
