/*
 * Binds search-result video rows. convert casts each holder to MyHolder and hands the bean to
 * bindItem. bindItem sizes the cover card from the video's width and height, loads the head frame,
 * avatar and cover, fills the counters through formatCount, builds a tappable app-name prefix on
 * the title and then wires the row's views through bindClicks. Most taps go to the base class's
 * itemClickListener with one of the CLICK_ codes. The share view goes through the base adapter's
 * child-click callback, and the head layout opens a user's home screen. positionViews records
 * which reward-count TextView was bound for each data index.
 */
package com.torvenix.gamevideo.mvp.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.image.ContextUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.bean.GVSearchVideoBean;
import com.torvenix.gamevideo.mvp.view.activity.PlayerHomeActivity;
import com.torvenix.gamevideo.mvp.view.adapter.base.MyBaseQuickAdapter;
import com.torvenix.gamevideo.utils.DisplayUtils;
import com.torvenix.gamevideo.utils.ScreenUtils;
import com.torvenix.gamevideo.utils.DensityUtils;
import com.torvenix.gamevideo.weiget.PlayTextureView;
import com.torvenix.gamevideo.weiget.RoundBackgroundColorSpan;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class GVMySearchResultAdapter extends MyBaseQuickAdapter {


  /**
   * Codes passed as the third argument of itemClickListener.onClick, so the listener can tell
   * which view was tapped. The numbers differ from GVReleasedRvAdapter's: 10004 is CLICK_PRAISE
   * here but CLICK_TITLE_ITEM there. A listener has to compare against the constants of the
   * adapter it is attached to.
   */
  public static final int CLICK_PLAY = 10001;
  public static final int CLICK_LIKE = 10002;
  public static final int CLICK_COMMENT = 10003;
  public static final int CLICK_REWARD=10008;//打赏
  public static final int CLICK_TITLE=10009;//标题
  public static final int CLICK_SHARE=10010;//分享
  public static final int CLICK_PRAISE=10004;//赞



  /**
   * Maps an item's data index, as a string, to the reward-count TextView bound for it. This class
   * only adds entries and never removes them. getPositionViews hands the map out so other code can
   * rewrite the reward count shown for a position.
   */
  private ConcurrentHashMap<String, TextView> positionViews  = new ConcurrentHashMap<>();

  /**
   * Constructor context, used here for image loading, resources and starting the user-home
   * activity.
   */
  private Context context3;


  public ConcurrentHashMap<String, TextView> getPositionViews() {
    return positionViews;
  }


  /**
   * The same context goes to the base class and into context3; adapter_search_result_item is the
   * row layout.
   */
  public GVMySearchResultAdapter(Context context, List<GVSearchVideoBean> datas) {
    super(R.layout.adapter_search_result_item, datas,context);
    context3=context;

  }


  /**
   * Looks up each view once per inflated row, so bindItem can set them directly. convert casts to
   * this type, so the base adapter has to create MyHolder instances.
   */
  public class MyHolder extends BaseViewHolder {

    public ImageView fullscreenImage;
    public PlayTextureView playTexture;
    public CardView cardView;
    public RelativeLayout playLayout;
    public ImageView pauseImage;
    public ImageView coverImage;

    public RelativeLayout headLayout;
    public CircleImageView avatar;
    public TextView userNameText;
    public ImageView headFrame;
    public TextView timeText;

    public TextView titleText;

    public RelativeLayout likeNumLayout;
    public ImageView likeIcon;
    public TextView likeNumText;

    public RelativeLayout commentLayout;
    public TextView commentNumText;

    public RelativeLayout rewardLayout;
    public TextView rewardNumText;

    public TextView playNumText;
    public ImageView playNumIcon;

    public CardView cardParent;


    public MyHolder(View itemView) {
      super(itemView);
      headFrame = ((ImageView) itemView.findViewById(R.id.img_gv_search_headframe));
      avatar = ((CircleImageView) itemView.findViewById(R.id.img_gv_search_item_head));
      timeText = ((TextView) itemView.findViewById(R.id.tv_gv_search_item_time));
      playLayout = ((RelativeLayout) itemView.findViewById(R.id.rl_gv_search_item_play));
      pauseImage = ((ImageView) itemView.findViewById(R.id.img_gv_search_item_pause));
      coverImage = ((ImageView) itemView.findViewById(R.id.img_gv_search_item_cover));
      fullscreenImage = ((ImageView) itemView.findViewById(R.id.img_gv_search_item_quanping));
      playTexture = ((PlayTextureView) itemView.findViewById(R.id.img_gv_searchd_item_video));
      userNameText = ((TextView) itemView.findViewById(R.id.tv_gv_search_item_username));
      headLayout = ((RelativeLayout) itemView.findViewById(R.id.rl_gv_search_item_head));
      likeNumLayout = ((RelativeLayout) itemView.findViewById(R.id.rl_gv_search_item_likenum));
      likeIcon = ((ImageView) itemView.findViewById(R.id.img_gv_search_item_likenum));
      titleText = ((TextView) itemView.findViewById(R.id.tv_gv_search_item_title));
      likeNumText = ((TextView) itemView.findViewById(R.id.tv_gv_search_item_likenum));
      commentNumText = ((TextView) itemView.findViewById(R.id.tv_gv_search_item_commentnum));
      rewardNumText = ((TextView) itemView.findViewById(R.id.tv_gv_search_item_rewardnum));
      playNumText = ((TextView) itemView.findViewById(R.id.tv_gv_search_item_playnum));
      playNumIcon = ((ImageView) itemView.findViewById(R.id.img_gv_search_item_playnum));
      cardParent = itemView.findViewById(R.id.paly_careview_parent);
      rewardLayout = itemView.findViewById(R.id.rl_gv_search_item_rewardnum);
      commentLayout = itemView.findViewById(R.id.rl_gv_search_item_commentnum);


    }
  }


  @Override
  protected void convert(BaseViewHolder holder, Object dataBean) {
    MyHolder myHolder = (MyHolder) holder;
    // The data list is untyped, so the bean is cast here; any element that is not a
    // GVSearchVideoBean throws ClassCastException.
    bindItem(myHolder, (GVSearchVideoBean) dataBean);
  }


  /**
   * Every view is set on each call because recycled holders still show the previous row's text,
   * images and listeners. Width and height are parsed with Integer.parseInt, so a non-numeric
   * value throws before the images and texts are bound.
   */
  protected void bindItem(final MyHolder holder, final GVSearchVideoBean bean) {

    // Registers the share view with the base adapter's child-click callback rather than with
    // itemClickListener and a CLICK_ code.
    holder.addOnClickListener(R.id.rl_gv_common_item_share);

    /*调整封面大小*/
    adjustCoverSize(holder,Integer.parseInt(bean.getWidth()),Integer.parseInt(bean.getHeight()));
    /*头像框*/
    String frameUrl = "";
    // A missing head_frame object and an empty URL both take the INVISIBLE branch. INVISIBLE,
    // unlike GONE, keeps the frame's space in the layout.
    if(bean.getHead_frame() != null){
     frameUrl = bean.getHead_frame().getUrl();
    }
    if (TextUtils.isEmpty(frameUrl)) {
      holder.headFrame.setVisibility(View.INVISIBLE);
    } else {
      holder.headFrame.setVisibility(View.VISIBLE);
      ContextUtils.loadImage(context3, frameUrl,
          R.drawable.__picker_default_weixin,
          R.drawable.__picker_ic_broken_image_black_48dp,
          holder.headFrame);
    }


    //用户头像
    Glide.with(context3).load(bean.getVideo_head_url()).into(holder.avatar);
    //封面
    Glide.with(context3).load(bean.getVideo_cover_img()).into(holder.coverImage);

    /*记录当前item的打赏数控件*/
    positionViews.put(String.valueOf(getData().indexOf(bean)), holder.rewardNumText);

    /*用户名*/
    holder.userNameText.setText(bean.getVideo_user_nick());
    /*发布时间*/
    holder.timeText.setText(bean.getCreate_time());
    /*点赞说数*/
    holder.likeNumText.setText(formatCount((float) bean.getLike_num()));
    /*评论条数*/
    holder.commentNumText.setText(formatCount(bean.getComment_num()));
    /*打赏条数*/
    holder.rewardNumText.setText(formatCount(bean.getBm_dou_num()));
    /*播放量*/
    holder.playNumText.setText(formatCount(bean.getPlay_num()));
    /*分享量*/
    holder.setText(R.id.tv_gv_common_item_share, bean.getShare_num());

    // Only the string "0" selects the not-liked drawable, and any other value shows the liked one.
    if (bean.getIs_praise().equals("0")) {
      holder.likeIcon.setBackground(context3.getResources().getDrawable(R.drawable.gv_follow_like));
    } else {
      holder.likeIcon.setBackground(context3.getResources().getDrawable(R.drawable.ic_gv_like_yes));
    }
    // The text is the app name directly followed by the title, and the first appNameLength
    // characters get the bold style, the rounded background and the click handler. For app name
    // "Chess" and title "Win", the text is "ChessWin" and all three spans cover [0, 5).
    SpannableStringBuilder appNameLink = new SpannableStringBuilder();
    appNameLink.append(bean.getApp_name());
    appNameLink.append(bean.getTitle());
    final int appNameLength = bean.getApp_name().length();
    //应用名加粗
    appNameLink.setSpan(new StyleSpan(Typeface.BOLD), 0, appNameLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    //设置背景圆角
    appNameLink.setSpan(new RoundBackgroundColorSpan(context3, Color.parseColor("#00B6ED"),
        Color.parseColor("#ffffff")), 0, appNameLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    //点击事件
    ClickableSpan clickableSpan = new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        // Taps on the title outside the app-name range hit no span and produce no callback.
        if (itemClickListener != null) {
          itemClickListener.onClick(bean, holder, CLICK_TITLE);
        }
      }
    };
    appNameLink.setSpan(clickableSpan, 0, appNameLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    // The movement method set right after this routes touches to the ClickableSpan; without it the
    // span is drawn but never fires.
    holder.titleText.setText(appNameLink);
    //点击事件生效。
    holder.titleText.setMovementMethod(LinkMovementMethod.getInstance());



    // setOnClickListener replaces the previous listener, so after each bind the callbacks capture
    // the bean of the row now shown.
    bindClicks(holder, bean);
  }

  /**
   * Counts below 10000 are truncated to an int. Larger ones are divided by 10000, rounded to one
   * decimal by String.format in the default locale, and suffixed with "w". For example, 9999.9
   * gives "9999", 12345 gives "1.2w" and 99999 gives "10.0w".
   */
  public String formatCount(float num) {
    if (num < 10000) {
      return String.valueOf((int) num);
    }
    float num1 = num / 10000;
    String a=String.format("%.1f", num1);
    return a + "w";
  }

  /**
   * The Disposable returned by subscribe is dropped, which the CheckResult suppression allows.
   * throttleFirst passes a like tap and then ignores further taps for 2 seconds.
   */
  @SuppressLint("CheckResult")
  public void bindClicks(final MyHolder holder, final GVSearchVideoBean bean) {

    RxView.clicks(holder.likeIcon)
        .throttleFirst(2, TimeUnit.SECONDS)
        .subscribe(aVoid -> onLikeClick(bean, holder, aVoid));


    //播放
    holder.fullscreenImage.setOnClickListener(v -> onPlayClick(bean, holder, v));
    // Go by the codes, not the helper names. The video surface and the reward layout send
    // CLICK_REWARD, and the comment layout sends CLICK_COMMENT.
    holder.playTexture.setOnClickListener(v-> onRewardClick(bean,holder,v));
    holder.rewardLayout.setOnClickListener(v-> onRewardClick(bean,holder,v));
    holder.commentLayout.setOnClickListener(v-> onCommentClick(bean,holder,v));

    // Head taps bypass itemClickListener and go straight to openUserHome.
    holder.headLayout.setOnClickListener(v -> openUserHome(bean, v));

  }


  /**
   * Declared to throw Exception because it is called inside an RxJava Consumer, whose accept may
   * throw checked exceptions. The emitted click object is not used.
   */
  private void onLikeClick(GVSearchVideoBean bean, MyHolder holder, Object aVoid) throws Exception {
    if (itemClickListener != null)
      itemClickListener.onClick(bean, holder, CLICK_LIKE);
  }



  /**
   * Sends CLICK_PLAY and is attached only to the full-screen image.
   */
  private void onPlayClick(GVSearchVideoBean bean, MyHolder holder, View v) {

    if (itemClickListener != null)
      itemClickListener.onClick(bean, holder, CLICK_PLAY);
  }

  private void onCommentClick(GVSearchVideoBean bean, MyHolder holder, View v) {

    if (itemClickListener != null)
      itemClickListener.onClick(bean, holder, CLICK_COMMENT);
  }

  private void onShareClick(GVSearchVideoBean bean, MyHolder holder, View v) {

    if (itemClickListener != null)
      itemClickListener.onClick(bean, holder, CLICK_SHARE);
  }

  private void onRewardClick(GVSearchVideoBean bean, MyHolder holder, View v) {

    if (itemClickListener != null)
      itemClickListener.onClick(bean, holder, CLICK_REWARD);
  }

  /**
   * Nothing happens when the video's owner is the signed-in user. Otherwise PlayerHomeActivity
   * starts with the owner's id in the "userId" extra. The signed-in id is turned into a string
   * first so that TextUtils.equals compares two strings.
   */
  private void openUserHome(GVSearchVideoBean bean, View v) {
    if (TextUtils.equals(String.valueOf(UserManager.getInstance().userId), bean.getVideo_user_id()))
      return;
    context3.startActivity(new Intent(context3, PlayerHomeActivity.class).putExtra("userId", bean.getVideo_user_id()));
  }


  /**
   * Sizes the cover card by comparing the video's aspect ratio with the screen's. A video with an
   * equal or wider ratio gets a fixed width and a height from the ratio. The width is the screen
   * minus 14dp per side if the video is landscape, otherwise half the screen. Take a 1080x1920
   * screen where dip2px(14) is 42: a 1920x1080 video gets width 996 and height 996 / 1.777 = 560,
   * and a 720x1280 video gets width 540 and height 960.
   */
  public void adjustCoverSize(MyHolder holder, int videoWidth, int videoHeight) {
    // A height of 0 makes the ratio infinite, which takes the first branch and yields height 0. A
    // 0 by 0 video gives NaN, which fails the comparison and ends with width 0, since NaN casts to
    // int as 0.
    float videoRatio = (float) videoWidth * 1.0f / videoHeight;
    int screenW = DisplayUtils.getScreenWidth();
    int actionH = ScreenUtils.getNavigationBarHeight(context3);
    // screenHeightP adds the navigation bar height and is used only as the full-screen card
    // height; deviceRatio uses the screen height without it.
    int screenHeightP = DisplayUtils.getScreenHeight() + actionH;
    float deviceRatio = DisplayUtils.getScreenWidth() * 1.0f / DisplayUtils.getScreenHeight();

    ViewGroup.LayoutParams layoutParams = holder.cardParent.getLayoutParams();
    if (videoRatio >= deviceRatio) {
      if (videoWidth > videoHeight) {
        layoutParams.width = screenW - DensityUtils.dip2px(context3, 14.0) * 2;
      } else {
        layoutParams.width = screenW / 2;
      }

      layoutParams.height = (int) ((float) layoutParams.width / videoRatio); //按照视频宽高比来调整播放器高度

    } else {
      // Narrow-video branch: a 480x1280 video (ratio 0.375) on a 1080x1920 screen outside
      // full-screen mode gets height 1080 and width (int)(1080 / 0.375) / 3 = 960. In full-screen
      // mode with no navigation bar it gets height 1920 and width (int)(1920 * 0.375) / 2 = 360.
      if ( !DisplayUtils.isFullScreen()){
        layoutParams.height = screenW;
      } else {
        layoutParams.height = screenHeightP;

      }

      if (videoWidth > videoHeight) {
        layoutParams.width = (int) (layoutParams.height * videoRatio);
      } else {
        if ( !DisplayUtils.isFullScreen()){
          layoutParams.width = (int) ((float) layoutParams.height /videoRatio)/3;
        } else
          layoutParams.width =  (int) ((float) layoutParams.height * videoRatio)/2 ;

      }


    }
    // Passing the params back through setLayoutParams requests the relayout; changing their fields
    // alone would not.
    holder.cardParent.setLayoutParams(layoutParams);
  }





}
