/*
 * Shows a forum user's profile page: a collapsing header with avatar, frame, title labels,
 * counters and follow controls, above a pager with three tabs for published posts, likes and
 * replies. initViews reads the intent extras, builds the pager and tab indicator, then asks the
 * presenter for the profile. The ForumUserContract.View callbacks then fill the screen:
 * showUserData stores userData, which the follow, coin and praise handlers read, and
 * onFollowResult updates its follow_state in place. Depending on jumpSource, onFollowResult may
 * also post the new follow state on EventBus. Scrolling the app bar fades a blue tint into the
 * status bar and toolbar.
 */
package com.torvenix.forum.user.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pellanix.basecommonlib.imageloader.ImageLoader;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.NumberUtils;
import com.pellanix.basecommonlib.utils.StatusBarUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.basecommonres.base.BmBaseActivity;
import com.torvenix.forum.R;
import com.torvenix.forum.event.FollowStateEvent;
import com.torvenix.forum.utils.CommonParams;
import com.torvenix.forum.utils.ForumConstants;
import com.torvenix.forum.utils.PresenterBinder;
import com.torvenix.forum.utils.TitleLabelFactory;
import com.torvenix.forum.find.ui.adapter.ForumPagerAdapter;
import com.torvenix.forum.user.mvp.contract.ForumUserContract;
import com.torvenix.forum.user.mvp.presenter.ForumUserPresenter;
import com.torvenix.forum.user.bean.ForumUserData;
import com.torvenix.forum.user.earnings.ui.activity.EarningsActivity;
import com.torvenix.forum.user.favorite.ui.fragment.ForumUserFavoriteFragment;
import com.torvenix.forum.user.publish.ui.fragment.ForumUserPublishFragment;
import com.torvenix.forum.user.reply.ui.fragment.ForumUserReplyFragment;
import com.torvenix.gamevideo.bean.GVDataObject;
import com.torvenix.gamevideo.bean.VideoUploadBean;
import com.torvenix.gamevideo.db.DaoManager;
import com.torvenix.gamevideo.db.VideoUploadBeanDao;
import com.torvenix.gamevideo.event.GVGzEvent;
import com.torvenix.gamevideo.mvp.view.activity.MyAttentionActivity;
import com.torvenix.gamevideo.mvp.view.activity.MyFansActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers the screen under this ARouter path, so other modules can open it by path instead of by
 * class.
 */
@Route(path = "/forum/ForumUserActivity")
public class ForumUserActivity extends BmBaseActivity implements ForumUserContract.View{

    private TextView coinNumView;
    private AppBarLayout appBar;
    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;
    private CircleImageView headIconView;
    private TextView followTitleView;
    private TextView praiseNumView;
    private TextView zanTextView;
    private TextView concernsNumView;
    private TextView concernsTextView;
    private TextView fansNumView;
    private TextView fansTextView;
    private TextView publishNumView;
    private TextView draftNumView;
    /**
     * Created in initViews with this activity as its view.
     */
    private ForumUserContract.Presenter presenter;
    /**
     * Stays null until showUserData gets non-null data; until then the follow and praise handlers
     * do nothing and the coin handler shows a toast.
     */
    private ForumUserData userData;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private Button followButton;
    private LinearLayout labelContainer;
    private ImageView headFrameView;
    /**
     * Comes from the "byUserId" extra; when it is empty or equals the logged-in user's id, the
     * page is treated as the user's own profile.
     */
    private String userId;
    private int statusBarHeight;
    /**
     * The order matches the fragment order in initViewPager; setTabTitle later replaces each
     * entry's view text, by index 0 to 2, with a version that includes a count.
     */
    private static final String[] TAB_TITLES = {"发布", "喜欢", "回复"};
    private List<String> tabTitles = Arrays.asList(TAB_TITLES);
    private CommonNavigator commonNavigator;
    private FrameLayout publishLayout,draftLayout;
    /**
     * Read from the intent only when jump_source is 300, otherwise 0; it is returned unchanged in
     * the GVGzEvent.
     */
    private int position;
    /**
     * A value of 300 makes onFollowResult post a GVGzEvent and 301 a FollowStateEvent; any other
     * value posts nothing.
     */
    private int jumpSource;

    /**
     * Returns the profile's user id, or null when the intent had no "byUserId" extra.
     */
    public String getByUserId(){
        return userId;
    }

    @SuppressLint("CheckResult")
    @Override
    public void initViews() {
        draftNumView = findViewById(R.id.tv_forum_user_draft_num);
        publishNumView = findViewById(R.id.tv_forum_user_publish_num);
        coinNumView = findViewById(R.id.tv_forum_user_coin_num);
        praiseNumView = findViewById(R.id.tv_praise_num);
        zanTextView = findViewById(R.id.tv_zan_text);
        concernsNumView = findViewById(R.id.tv_concerns_num);
        fansTextView = findViewById(R.id.tv_fans_text);
        fansNumView = findViewById(R.id.tv_fans_num);
        followButton = findViewById(R.id.btn_follow);
        concernsTextView = findViewById(R.id.tv_concerns_text);
        labelContainer = findViewById(R.id.ll_forum_user_label_container);
        headIconView = findViewById(R.id.civ_forum_user_topic_head_icon);
        headFrameView = findViewById(R.id.iv_forum_user_topic_head_frame);
        collapsingToolbar = findViewById(R.id.coll_toolbar_forum_user);
        appBar = findViewById(R.id.appbar_forum_user);
        viewPager = findViewById(R.id.vp_forum_user);
        publishLayout = findViewById(R.id.fl_forum_user_publish);
        followTitleView = findViewById(R.id.follow_title);
        publishLayout.setOnClickListener(view->onPublishClick(view));
        draftLayout = findViewById(R.id.fl_forum_user_draft);
        draftLayout.setOnClickListener(view->onDraftClick(view));
        toolbar = findViewById(R.id.toolbar_forum_user);
        toolbar.setNavigationIcon(R.drawable.back_white);
        // Reads which profile to show and where the screen was opened from; missing extras leave
        // userId null and jumpSource 0.
        if (getIntent()!=null){
            userId = getIntent().getStringExtra("byUserId");
            jumpSource = getIntent().getIntExtra("jump_source",0);
            if(300 == jumpSource){
                position = getIntent().getIntExtra("position",0);
            }
        }
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            //显示返回按钮
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(view->onBackClick(view));
        presenter = new ForumUserPresenter(this);
        // commonNavigator must exist before showUserData runs, because setTabTitle looks up its
        // title views.
        initViewPager();
        initIndicator();
        Map<String,String> params = CommonParams.getParams(this);
        // Own profile: the collapsed follow title is hidden and no user_id is sent, so the request
        // returns the logged-in user. Another user's profile: the publish and draft entries are
        // hidden and user_id selects that user.
        if(TextUtils.isEmpty(userId) || TextUtils.equals(String.valueOf(UserManager.getInstance().userId),userId)){
            followTitleView.setVisibility(View.GONE);
        }else{
            draftLayout.setVisibility(View.GONE);
            publishLayout.setVisibility(View.GONE);
            params.put("user_id",userId);
        }
        params.put("channelNumber",DeviceUtils.getChannelNumber(this));
        params.put("versionNumber",String.valueOf(DeviceUtils.getVersionCode(this)));
        presenter.getUserData(params);
        // throttleFirst lets only the first click in each one-second window reach the handler, so
        // a quick double tap sends a single follow request.
        RxView.clicks(followButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(item->onFollowButtonClick(item));
        RxView.clicks(followTitleView).throttleFirst(1, TimeUnit.SECONDS).subscribe(item->onFollowTitleClick(item));
        RxView.clicks(coinNumView).throttleFirst(1, TimeUnit.SECONDS).subscribe(item->onCoinClick(item));
        RxView.clicks(praiseNumView).throttleFirst(1, TimeUnit.SECONDS).subscribe(item->onPraiseNumClick(item));
        RxView.clicks(zanTextView).throttleFirst(1, TimeUnit.SECONDS).subscribe(item->onZanTextClick(item));
        RxView.clicks(concernsTextView).throttleFirst(1, TimeUnit.SECONDS).subscribe(item->onConcernsTextClick(item));
        RxView.clicks(concernsNumView).throttleFirst(1, TimeUnit.SECONDS).subscribe(item->onConcernsNumClick(item));
        RxView.clicks(fansTextView).throttleFirst(1, TimeUnit.SECONDS).subscribe(item->onFansTextClick(item));
        RxView.clicks(fansNumView).throttleFirst(1, TimeUnit.SECONDS).subscribe(item->onFansNumClick(item));
        RxView.clicks(labelContainer).throttleFirst(1, TimeUnit.SECONDS).subscribe(item->openDressUp(item));
        statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        // The offset listener drives the toolbar and status bar colour changes in onOffsetChanged.
        appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, i) -> onOffsetChanged(appBarLayout, i));
    }


    private void onPublishClick(View view){//发布
        startActivity(new Intent(this, ToBePublishedActivity.class));
    }

    private void onDraftClick(View view){//草稿
        startActivity(new Intent(this, MyDraftActivity.class));
    }

    private void onBackClick(View view){
        onBackPressed();
    }

    /**
     * Sends flag "1" (follow) when follow_state is 0, and "2" (unfollow) when it is 1 or 2. Any
     * other state sends the request without a flag. The result comes back through onFollowResult.
     */
    private void onFollowButtonClick(Object action) throws Exception {
        if(userData == null){
            return;
        }
        Map<String,String> map = CommonParams.getParams(this);
        map.put("by_user_id",userId);
        if(userData.getFollow_state() == 0){
            map.put("flag","1");
        }else if(userData.getFollow_state() == 1 || userData.getFollow_state() == 2){
            map.put("flag","2");
        }
        presenter.follow(map);
    }

    /**
     * Builds the same request as the follow button; this one is triggered from the follow title in
     * the collapsed toolbar.
     */
    private void onFollowTitleClick(Object action) throws Exception {
        if(userData == null){
            return;
        }
        Map<String,String> map = CommonParams.getParams(this);
        map.put("by_user_id",userId);
        if(userData.getFollow_state() == 0){
            map.put("flag","1");
        }else if(userData.getFollow_state() == 1 || userData.getFollow_state() == 2){
            map.put("flag","2");
        }
        presenter.follow(map);
    }

    /**
     * Opens earnings only when the loaded profile belongs to the logged-in user; on another user's
     * profile the click does nothing.
     */
    private void onCoinClick(Object action) throws Exception {
        if(userData != null){
            if(TextUtils.equals(String.valueOf(UserManager.getInstance().userId),userData.getUser_id())) {
                startActivity(new Intent(this, EarningsActivity.class));
            }
        }else{
            ToastUtils.show(this,"没有用户数据");
        }
    }

    /**
     * Only the wording differs between own and other profiles: own profiles say "you", others
     * quote the nickname. With praise_num 15000 the count reads "1.5w".
     */
    private void onPraiseNumClick(Object action) throws Exception {
        if(userData != null){
            if(String.valueOf(UserManager.getInstance().userId).equals(userData.getUser_id())){
                ToastUtils.show(this,"您已收集" + formatCount(userData.getPraise_num()) + "个赞");
            }else{
                ToastUtils.show(this,"\"" + userData.getUser_nick() + "\"已收集" + formatCount(userData.getPraise_num()) + "个赞");
            }
        }
    }

    /**
     * Shows the same toast as tapping the praise number.
     */
    private void onZanTextClick(Object action) throws Exception {
        if(userData != null){
            if(String.valueOf(UserManager.getInstance().userId).equals(userData.getUser_id())){
                ToastUtils.show(this,"您已收集" + formatCount(userData.getPraise_num()) + "个赞");
            }else{
                ToastUtils.show(this,"\"" + userData.getUser_nick() + "\"已收集" + formatCount(userData.getPraise_num()) + "个赞");
            }
        }
    }

    /**
     * Passes userId as it stands, which is null or empty on one's own profile when no extra was
     * given.
     */
    private void onConcernsTextClick(Object action) throws Exception {
        startActivity(new Intent(this, MyAttentionActivity.class).putExtra("userId",userId));
    }

    private void onConcernsNumClick(Object action) throws Exception {
        startActivity(new Intent(this, MyAttentionActivity.class).putExtra("userId",userId));
    }

    private void onFansTextClick(Object action) throws Exception {
        startActivity(new Intent(this, MyFansActivity.class).putExtra("userId",userId));
    }

    private void onFansNumClick(Object action) throws Exception {
        startActivity(new Intent(this, MyFansActivity.class).putExtra("userId",userId));
    }

    /**
     * Static because it ignores the click item and the activity; it only navigates to the dress-up
     * route.
     */
    private static void openDressUp(Object action) throws Exception {
        ARouter.getInstance().build("/ui/DressUpActivity").navigation();
    }

    /**
     * The offset i is 0 when the app bar is fully expanded and grows more negative as it
     * collapses. A GONE follow title stays GONE, so it never appears on one's own profile.
     */
    private void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if(i == 0){
            if(followTitleView.getVisibility() != View.GONE){
                followTitleView.setVisibility(View.INVISIBLE);
            }
            StatusBarUtils.setTransparent(this);
            CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
            // When fully expanded, the toolbar is pushed down by the status bar height so it sits
            // under the transparent status bar.
            layoutParams.setMargins(0, statusBarHeight, 0, 0);
            toolbar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        }else{
            if(followTitleView.getVisibility() != View.GONE){
                followTitleView.setVisibility(View.VISIBLE);
            }
            // Collapse distance at which the tint becomes opaque, e.g. an app bar of 900 px with a
            // 75 px status bar gives 900 - 450 = 450.
            int height = appBarLayout.getHeight() - statusBarHeight * 6;
            // Beyond the threshold, the status bar and toolbar use the full colour at alpha 255.
            if(Math.abs(i) > height){
                StatusBarUtils.setColor(this,0,182,236,255);
                toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.main_color));
            }else if(Math.abs(i) <= height){
                double v = Math.abs(i);
                double v2 = height;
                // Alpha scales linearly with the scroll. With i = -225 and height 450 it is 0.5 *
                // 255 = 127.5, cast to 127. The top margin is then 75 * 127 / 255 = 37 under
                // integer division.
                double v1 = (v / (v2 * 1.0)) * 255;
                int factor = (int) v1;
                StatusBarUtils.setColor(this,0,182,236,factor);
                CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
                layoutParams.setMargins(0, statusBarHeight * factor / 255, 0, 0);
                toolbar.setBackgroundColor(Color.argb(factor,0,182,236));
            }
            BmLogUtils.log("height = ",height + "    " + Math.abs(i));
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_forum_user;
    }

    /**
     * Order is publish, favorite, reply, matching TAB_TITLES and the indices used by setTabTitle.
     */
    private void initViewPager() {
        fragments = new ArrayList<>();
        fragments.add(ForumUserPublishFragment.newInstance());
        fragments.add(ForumUserFavoriteFragment.newInstance());
        fragments.add(ForumUserReplyFragment.newInstance());
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        ForumPagerAdapter pagerAdapter = new ForumPagerAdapter(fragmentManager, fragments, tabTitles);
        // A limit of size - 1 (here 2) keeps all three fragments alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setAdapter(pagerAdapter);
    }

    private void initIndicator() {
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator_forum_user);
        commonNavigator = new CommonNavigator(this);
        // Builds one title view per entry in tabTitles; adjust mode below spreads the tabs evenly
        // across the width.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(tabTitles.get(index));
                simplePagerTitleView.setTextSize(16);

                simplePagerTitleView.setNormalColor(Color.parseColor("#909090"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#323232"));
                // Tapping a tab title moves the pager to that page; the binding below moves the
                // indicator when the pager is swiped.
                simplePagerTitleView.setOnClickListener(view -> onTabClick(index, view));
                return simplePagerTitleView;
            }

            private void onTabClick(int index,View view){
                viewPager.setCurrentItem(index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#C4C4C4"));
                // MODE_EXACTLY draws the underline at the fixed 20dp width set below instead of
                // matching the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setRoundRadius(10);
                indicator.setLineWidth(UIUtil.dip2px(context,20));
                indicator.setLineHeight(UIUtil.dip2px(context,3));
                return indicator;
            }
        });
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator so the underline and
        // title colours follow the page.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
    /**
     * Ignores null data. Otherwise it stores the data for the click handlers and fills the header,
     * badges, follow state and tab counts.
     */
    @Override
    public void showUserData(ForumUserData data){
        if(data != null){
            userData = data;
            String userNick = data.getUser_nick() ;
            // Nicknames get a 9-character limit, or 14 when PresenterBinder.isAllAscii returns
            // true. A name is cut only when it is longer than the limit plus one: a 12-character
            // non-ASCII name shows 9 characters plus "...", while a 10-character one is shown
            // whole.
            int nickLength = 9;
            if (PresenterBinder.isAllAscii(userNick)) {
                nickLength = 14;
            }
            String title = !TextUtils.isEmpty(data.getUser_nick()) && data.getUser_nick().length() > nickLength + 1 ? data.getUser_nick().substring(0, (nickLength)) + "..." : data.getUser_nick();
            collapsingToolbar.setTitle(title);
            // The audit badge shows counts from 1 to 99; larger counts show 99, and 0 or less
            // hides the badge.
            if(data.getAudit_num() > 0 && data.getAudit_num() <= 99){
                publishNumView.setText(String.valueOf(data.getAudit_num()));
                publishNumView.setVisibility(View.VISIBLE);
            }else if(data.getAudit_num() > 99){
                publishNumView.setText(String.valueOf(99));
                publishNumView.setVisibility(View.VISIBLE);
            }else{
                publishNumView.setVisibility(View.GONE);
            }
            // Counts saved drafts in the local database for the logged-in user, not for the
            // profile's user; the draft entry is hidden anyway on other profiles.
            List<VideoUploadBean> videoUploadBeen = DaoManager.getInstance().getDaoSession().getVideoUploadBeanDao().queryBuilder().where(VideoUploadBeanDao.Properties.saveDrafts.eq(true),VideoUploadBeanDao.Properties.userId.eq(UserManager.getInstance().userId)).list();
            if(videoUploadBeen != null && videoUploadBeen.size() > 0){
                draftNumView.setText(String.valueOf(videoUploadBeen.size()));
                draftNumView.setVisibility(View.VISIBLE);
            }else{
                draftNumView.setVisibility(View.GONE);
            }
            // Sets the same count again, or "0" when the query returned null; the visibility set
            // above decides whether it shows.
            draftNumView.setText(videoUploadBeen == null ? String.valueOf(0) : String.valueOf(videoUploadBeen.size()));
            coinNumView.setText(String.valueOf(data.getDou_num()));
            praiseNumView.setText(formatCount(userData.getPraise_num()));
            concernsNumView.setText(String.valueOf(data.getFollow_num()));
            fansNumView.setText(formatCount(data.getBy_follow_num()));
            // Uses the same own-profile test as initViews, so users never see a follow button on
            // their own page.
            if(TextUtils.isEmpty(userId) || TextUtils.equals(String.valueOf(UserManager.getInstance().userId),userId)){
                followButton.setVisibility(View.GONE);
            }else{
                followButton.setVisibility(View.VISIBLE);
            }
            // follow_state 0 means not following, 1 following and 2 mutual. Any other value leaves
            // the button's text and background as they were.
            if(data.getFollow_state() == 0){
                followButton.setBackground(getResources().getDrawable(R.drawable.forum_btn_bg));
                followButton.setText("+ 关注");
                followTitleView.setText("+ 关注");
            }else if(data.getFollow_state() == 1){
                followButton.setBackground(getResources().getDrawable(R.drawable.forum_btn_gray_bg));
                followButton.setText("已关注");
                followTitleView.setText("已关注");
            }else if(data.getFollow_state() == 2){
                followButton.setBackground(getResources().getDrawable(R.drawable.forum_btn_gray_bg));
                followButton.setText("相互关注");
                followTitleView.setText("相互关注");
            }

            ImageLoader.displayHeadImage(this,data.getUser_head_url(),headIconView);
            if(data.getHead_frame() != null){
                ImageLoader.displayImage(this,data.getHead_frame().getUrl(),headFrameView,-1);
            }
            // Adds one label image per title entry to the container, after the views already in
            // it.
            if(data.getTitle_list() != null){
                for (ForumUserData.TitleListBean titleListBean : data.getTitle_list()) {
                    ImageView imageView = TitleLabelFactory.createLabelView(this,titleListBean.getUrl());
                    labelContainer.addView(imageView);
                }
            }
            // Puts the counts into the tab titles, e.g. "发布(12)", which setTabTitle renders with
            // two text sizes.
            setTabTitle("发布(" + data.getRelease_num() + ")",0);
            setTabTitle("喜欢(" + data.getLike_num() + ")",1);
            setTabTitle("回复(" + data.getReply_num() + ")",2);
        }
    }

    /**
     * Acts only when the state equals ForumConstants.STATE_SUCCESS. The branch is chosen by the
     * follow_state from before the request, which mirrors the flag that the click handlers sent.
     */
    @Override
    public void onFollowResult(GVDataObject data) {
        if(data != null && TextUtils.equals(ForumConstants.STATE_SUCCESS,data.getState())) {
            if (userData.getFollow_state() == 0) {
                ToastUtils.show(this, "关注成功");
                followButton.setBackground(getResources().getDrawable(R.drawable.forum_btn_gray_bg));
                // The reply's data is turned into text and parsed, with 0 as the fallback: 1 means
                // now following and 2 mutual. Any other value changes only the background, leaving
                // the text and follow_state at their old values.
                if (NumberUtils.parseInt(String.valueOf(data.getData()), 0) == 1) {
                    followButton.setText("已关注");
                    followTitleView.setText("已关注");
                    userData.setFollow_state(1);
                } else if (NumberUtils.parseInt(String.valueOf(data.getData()), 0) == 2) {
                    followButton.setText("相互关注");
                    followTitleView.setText("相互关注");
                    userData.setFollow_state(2);
                }
                // Tells the screen that opened this page about the change: a list position for
                // source 300, or the new follow state for source 301.
                if(jumpSource == 300){
                    postGzEvent(true,userId,position);
                }else if(jumpSource == 301){
                    postEvent(userData.getFollow_state(),userId);
                }
            } else if (userData.getFollow_state() == 1 || userData.getFollow_state() == 2) {
                ToastUtils.show(this, "取消关注");
                followButton.setBackground(getResources().getDrawable(R.drawable.forum_btn_bg));
                followButton.setText("+ 关注");
                followTitleView.setText("+ 关注");
                userData.setFollow_state(0);
                if(jumpSource == 300){
                    postGzEvent(false,userId,position);
                }else if(jumpSource == 301){
                    // Posts after follow_state has been reset, so listeners receive 0.
                    postEvent(userData.getFollow_state(),userId);
                }
            }
        }
    }

    /**
     * 设置不同字体大小：前两个字符14dp，其余10dp
     */
    public void setTabTitle(String text,int index) {
        // Expects text of at least two characters and an index from 0 to 2. The cast relies on
        // getTitleView producing ColorTransitionPagerTitleView, which is a TextView. For "发布(12)",
        // "发布" is 14dp and "(12)" is 10dp.
        SpannableString spannableString = new SpannableString(text);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(14, true);
        spannableString.setSpan(absoluteSizeSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(10, true);
        spannableString.setSpan(sizeSpan2, 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView titleView = (TextView) commonNavigator.getPagerTitleView(index);
        titleView.setText(spannableString);
    }

    /**
     * Sends the follow result (true for follow, false for unfollow) with the user id and the list
     * position received at launch; used only when jumpSource is 300.
     */
    public void postGzEvent(boolean gz,String userId,int position){
        GVGzEvent event = new GVGzEvent();
        event.setGz(gz);
        event.setUserId(userId);
        event.setPosition(position);
        EventBus.getDefault().post(event);
    }

    /**
     * Sends the updated follow state, 0, 1 or 2, for the given user; used only when jumpSource is
     * 301.
     */
    public void postEvent(int follow,String userId){
        FollowStateEvent event = new FollowStateEvent();
        event.setFollowState(follow);
        event.setUserId(userId);
        EventBus.getDefault().post(event);
    }

    /**
     * 格式化数值，不小于一万时保留小数点后一位并加w
     */
    public String formatCount(float count){
        // Values below 10000 are truncated to whole numbers, e.g. 9999.9 gives "9999". Larger
        // values are divided by 10000 and rounded to one decimal, e.g. 12345 gives "1.2w".
        // String.format uses the default locale, so the decimal separator can be a comma.
        String string = "";
        if(count < 10000.0F){
            string = String.valueOf((int) count);
        } else {
            String number=String.format("%.1f",count / 10000.0F);

            string = number + "w";
        }
        return string;
    }
}
