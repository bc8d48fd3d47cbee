/*
 * Builds a four-tab discovery screen: a ViewPager of child fragments paired with a MagicIndicator
 * title strip, plus a header with avatar, red-point badge, classify button and publish menu.
 * initView creates the presenter, asks it for the tab configuration and forum permissions, builds
 * the pager before the indicator that binds to it, and wires the header. The presenter answers
 * through onTabIndexLoaded, which may rename tabs and move to another tab, and onPermissionLoaded,
 * which fills the static permissionMap. EventBus events for login, profile updates and video
 * status keep the avatar, badge and exam check current between registration in initView and
 * unregistration in onDestroy.
 */
package com.torvenix.forum.find.ui.fragments;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.basecommonlib.dialog.RealAuthenticationPostDialog;
import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.DialogUtils;
import com.pellanix.basecommonlib.entity.LoginComplete;
import com.pellanix.basecommonlib.entity.UpdateInfo;
import com.pellanix.basecommonlib.utils.SPUtils;
import com.pellanix.basecommonlib.utils.StatusBarUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.basecommonlib.utils.NumberUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.torvenix.basecommonres.base.BaseStateBarLazyFragment;
import com.torvenix.forum.R;
import com.torvenix.forum.utils.CheckUtils;
import com.torvenix.forum.utils.CommonParams;
import com.torvenix.forum.bean.TabIndexData;
import com.torvenix.forum.eventbus.ForumIntentMainBus;
import com.torvenix.forum.find.concerns.ui.fragment.ConcernsFragment;
import com.torvenix.forum.find.game.ui.fragment.GameFragment;
import com.torvenix.forum.find.resources.ui.fragment.ResourcesFragment;
import com.torvenix.forum.find.ui.mvp.ExamStatusChecker;
import com.torvenix.forum.find.ui.mvp.FindContract;
import com.torvenix.forum.find.ui.mvp.FindModel;
import com.torvenix.forum.find.ui.mvp.FindPresenter;
import com.torvenix.forum.find.ui.adapter.ForumPagerAdapter;
import com.torvenix.forum.find.ui.baen.ForumPermissionBean;
import com.torvenix.forum.find.ui.magicIndicator.ScaleTransitionPagerTitleView;
import com.torvenix.forum.widget.FindMenuPopup;
import com.torvenix.gamevideo.bean.GameIntentMainBus;
import com.torvenix.gamevideo.bean.VideoFragmentBus;
import com.torvenix.gamevideo.mvp.view.activity.GVWebViewActivity;
import com.torvenix.gamevideo.mvp.view.activity.VideoReleaseActivity;
import com.torvenix.gamevideo.mvp.view.fragment.VideoFragment;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindFragment extends BaseStateBarLazyFragment implements FindContract.View {

    /**
     * Default tab titles; onTabIndexLoaded falls back to the entry at the same index whenever the
     * server gives an empty name.
     */
    private static final String[] TAB_NAMES = {"关注", "游戏", "资源", "版块"};

    MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private CircleImageView userAvatar;
    private ImageView redPointView;
    private ImageView classifyView;
    private ImageView menuView;

    /**
     * Arrays.asList returns a fixed-size view of a copy of TAB_NAMES: set() works and leaves the
     * defaults untouched, add or remove throws.
     */
    private List<String> tabTitles = Arrays.asList(TAB_NAMES.clone());

    /**
     * Starts at 1 but is only read right after onTabIndexLoaded overwrites it from the server's
     * location id.
     */
    private int currentTab = 1;

    private FindContract.Presenter presenter;

    public static FindFragment newInstance() {
        return new FindFragment();
    }

    /**
     * Static and public, so it is shared by every instance and readable from other classes;
     * onPermissionLoaded replaces the whole map rather than merging into it.
     */
    public static Map<String, String> permissionMap = new HashMap<>();

    @Override
    public void setPresenter(FindContract.Presenter presenter) {
        bindPresenter(presenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    protected void initView(View view) {
        // Clears the static allowMobileData flag on VideoFragment every time this view is built.
        VideoFragment.allowMobileData = false;
        // The isRegistered check avoids the exception EventBus throws when the same subscriber
        // registers twice, for example when the view is rebuilt without onDestroy in between.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The presenter is built here directly rather than through setPresenter, and must exist
        // before loadTabIndex and loadPermissionMap use it below.
        presenter = new FindPresenter(this, new FindModel());
        viewPager = view.findViewById(R.id.vp_find);
        presenter.loadTabIndex();
        // initPager must run before initMagicIndicator, which binds the indicator to this pager.
        initPager();
        initMagicIndicator(view);
        loadPermissionMap();
        redPointView = view.findViewById(R.id.iv_find_redPoint);
        classifyView = view.findViewById(R.id.iv_find_classify);
        userAvatar = view.findViewById(R.id.iv_find_user_center);
        menuView = view.findViewById(R.id.iv_find_menu);

        setUserAvatar(UserManager.getInstance().avatarType);

        // The avatar posts a ForumIntentMainBus event instead of opening a screen itself; the
        // classify button routes to the community list by ARouter path.
        userAvatar.setOnClickListener(FindFragment::onPostClick);
        classifyView.setOnClickListener(FindFragment::onClassifyClick);
        showPublishTip();
        menuView.setOnClickListener(this::showMenu);
        // Opens on the last tab (index 3) first; a later onTabIndexLoaded moves to the server's
        // location id instead.
        if (viewPager != null) {
            viewPager.setCurrentItem(3);
        }
    }

    private static void onPostClick(View view) {
        EventBus.getDefault().post(new ForumIntentMainBus());
    }

    private static void onClassifyClick(View view) {
        ARouter.getInstance().build("/ui/CommunityListActivity").navigation();
    }

    /**
     * Each tap builds a new popup; the discuss entry goes through real-name authentication first,
     * the video entry through the phone and exam checks of onPublishClick.
     */
    private void showMenu(View view) {
        FindMenuPopup menu = new FindMenuPopup(getContext());
        menu.showAtView(menuView);
        menu.setOnDiscussClickListener(new FindMenuPopup.OnDiscussClickListener() {
            @Override
            public void onDiscussClick() {
                startRealNameAuth();
            }
        });
        menu.setOnVideoClickListener(new FindMenuPopup.OnVideoClickListener() {
            @Override
            public void onVideoClick() {
                onPublishClick();

            }
        });
    }

    private void loadPermissionMap() {
        Map<String, String> params = CommonParams.getPublicParams(getContext());
        presenter.loadPermission(params);
    }

    private void onPublishClick() {
        // Publishing needs a bound phone: without one, a confirm dialog offers binding and the
        // method returns without opening anything.
        if (TextUtils.isEmpty(UserManager.getInstance().phone)) {
            DialogUtils.createConfirmDialog(getContext(), "发布视频需要绑定手机号，以便在视频出现问题时核实角色信息。", "取消", "立即绑定", (dialog, which) -> {
                onBindPhoneDialogClick(dialog, which);
            }).show();
            return;
        }
        Intent intent;
        // A non-empty "is_exam"+userId preference opens VideoReleaseActivity; an empty one sends
        // the user to GVWebViewActivity instead.
        if (!TextUtils.isEmpty(SPUtils.getInstance(getContext()).getString("is_exam" + UserManager.getInstance().userId))) {
            intent = new Intent(getContext(), VideoReleaseActivity.class);
        } else {
            intent = new Intent(getContext(), GVWebViewActivity.class);
        }
        startActivity(intent);
    }

    /**
     * Only a which value of 3 acts, posting GameIntentMainBus(1); any other value does nothing
     * here.
     */
    private static void onBindPhoneDialogClick(CommonDialog dialog, int which) {
        if (which == 3) {
            EventBus.getDefault().post(new GameIntentMainBus(1));
        }
    }

    private void startRealNameAuth() {
        Intent intent = new Intent(getActivity(), RealAuthenticationPostDialog.class);
        intent.putExtra("moduleCode", "community_real_name_type");
        // Uses moduleCode "community_real_name_type"; the result returns to onActivityResult under
        // request code 4001.
        startActivityForResult(intent, 4001);
    }

    private void initPager() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(ConcernsFragment.newInstance());
        fragments.add(GameFragment.newInstance());
        fragments.add(ResourcesFragment.newInstance());
        // The fourth page comes from ARouter by path and is cast to Fragment; its position lines
        // up with the fourth entry of tabTitles.
        fragments.add((Fragment) ARouter.getInstance().build("/ui/CommunityDetailFragment").navigation());

        FragmentManager fragmentManager = getChildFragmentManager();
        ForumPagerAdapter adapter = new ForumPagerAdapter(fragmentManager, fragments, tabTitles);
        // An offscreen limit of 3 with four pages keeps every page alive once created, so
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 初始化指示器
     */
    private void initMagicIndicator(View view) {

        magicIndicator = view.findViewById(R.id.magic_indicator_find);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads tabTitles live, so after onTabIndexLoaded renames entries,
                // notifyDataSetChanged on the navigator rebuilds the titles with the new text.
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(tabTitles.get(index));
                simplePagerTitleView.setTextSize(20);
                simplePagerTitleView.setPadding(15, 0, 15, 0);
                simplePagerTitleView.setNormalColor(Color.BLACK);
                simplePagerTitleView.setSelectedColor(Color.BLACK);
                // Tapping a title only moves the pager; ViewPagerHelper.bind at the end of this
                // method keeps the indicator in step with swipes too.
                simplePagerTitleView.setOnClickListener(v -> selectTab(index, v));
                return simplePagerTitleView;
            }

            private void selectTab(int index, View v) {
                viewPager.setCurrentItem(index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.WHITE);
                indicator.setMode(2);
                indicator.setRoundRadius(4.0f);
                // Sizes are given in dp and converted with dip2px: a white bar 25dp wide and 3dp
                // high, raised 2dp, with a corner radius of 4.
                indicator.setYOffset(UIUtil.dip2px(context, 2d));
                indicator.setLineWidth(UIUtil.dip2px(context, 25d));
                indicator.setLineHeight(UIUtil.dip2px(context, 3d));

                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    public void setUserAvatar(String id) {
        // An empty or "0" avatar type falls back to 1; otherwise the string is parsed, so "5"
        // gives 5 and a non-numeric value throws NumberFormatException. A non-empty avatarUrl
        // takes priority, and the number then only picks a built-in default avatar.
        int res = (TextUtils.isEmpty(id) || TextUtils.equals(id, "0")) ? 1 : Integer.parseInt(id);
        // Also called from EventBus handlers, which may arrive before initView has looked up
        // userAvatar.
        if(userAvatar != null) {
            if(!TextUtils.isEmpty(UserManager.getInstance().avatarUrl)) {
                ImageLoader.loadImage(this, UserManager.getInstance().avatarUrl, userAvatar, R.drawable.weidenglu_touxiang);
            } else {
                userAvatar.setImageResource(ImageLoader.getDefaultAvatar(res));
            }
        }
    }

    private void updateRedPoint() {
        if(redPointView != null) {
            // The badge shows only for a logged-in user with no phone number, the same condition
            // that blocks publishing.
            if (UserManager.getInstance().isLogin && TextUtils.isEmpty(UserManager.getInstance().phone)) {
                redPointView.setVisibility(View.VISIBLE);
            } else {
                redPointView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed from UserManager's current state on every resume.
        updateRedPoint();
    }

    /**
     * Sticky: EventBus also delivers the last posted LoginComplete at registration in initView, so
     * a login that happened earlier still updates avatar and badge.
     */
    @Subscribe(sticky = true)
    public void onEvent(LoginComplete event) {
        setUserAvatar(UserManager.getInstance().avatarType);
        updateRedPoint();
    }

    @Subscribe
    public void updateUserInfo(UpdateInfo info) {
        setUserAvatar(UserManager.getInstance().avatarType);
    }

    @Override
    protected ViewGroup.LayoutParams createLayoutParams() {
        // The status-bar spacer spans the full width and is exactly as tall as the system status
        // bar.
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(getActivity()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView; without it EventBus would keep a reference to this
        // fragment and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowLayout(VideoFragmentBus videoFragmentBus) {
        // Only status 2 re-runs the exam check; other statuses are ignored.
        if (videoFragmentBus.getStatus()==2){
            showPublishTip();
        }
    }

    private void showPublishTip() {
        // Runs only when no "is_exam" flag is stored for this user and a phone is bound.
        if (TextUtils.isEmpty(SPUtils.getInstance(getActivity()).getString("is_exam" + UserManager.getInstance().userId)) && !TextUtils.isEmpty(UserManager.getInstance().phone)){
            ExamStatusChecker checker = new ExamStatusChecker(getContext(), null);
            checker.check();
        }
    }

    public void bindPresenter(FindContract.Presenter presenter) {
        // initView later assigns its own FindPresenter directly, replacing whatever was bound
        // here.
        this.presenter = CheckUtils.checkNotNull(presenter);
    }

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        // Rx streams converted with this are disposed when the fragment reaches ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    public void onPermissionLoaded(ForumPermissionBean bean) {
        // A state of "0" returns early and keeps the previous map; a null bean also leaves it
        // unchanged. Otherwise msg is serialized to JSON and parsed back as a Map<String, String>,
        // so its fields become string entries.
        if (bean != null && bean.state != null && bean.state.equals("0")) {
            return;
        } else {
            Gson gson = new GsonBuilder()
                    .enableComplexMapKeySerialization()
                    .create();
            if (bean != null) {
                permissionMap = gson.fromJson(gson.toJson(bean.msg), new TypeToken<Map<String, String>>() {
                }.getType());
            }
        }
    }

    @Override
    public void onTabIndexLoaded(TabIndexData tabIndexData) {
        if (tabIndexData != null && tabIndexData.getData() != null) {
            // location_id from the server picks the starting tab, parsed by NumberUtils.parseInt
            // with 3 as its second argument.
            currentTab = NumberUtils.parseInt(tabIndexData.getData().getLocation_id(), 3);
            viewPager.setCurrentItem(currentTab);
            if (tabIndexData.getData().getList() != null) {
                // Each of the four titles takes the server's tab_name at the same index when
                // non-empty and the TAB_NAMES default otherwise.
                tabTitles.set(0, chooseTabName(tabIndexData.getData().getList().get(0).getTab_name(), TAB_NAMES[0]));
                tabTitles.set(1, chooseTabName(tabIndexData.getData().getList().get(1).getTab_name(), TAB_NAMES[1]));
                tabTitles.set(2, chooseTabName(tabIndexData.getData().getList().get(2).getTab_name(), TAB_NAMES[2]));
                tabTitles.set(3, chooseTabName(tabIndexData.getData().getList().get(3).getTab_name(), TAB_NAMES[3]));
                // The navigator must be told the data changed, or the title strip keeps showing
                // the old names.
                magicIndicator.getNavigator().notifyDataSetChanged();
            }
        }
    }

    private String chooseTabName(String tab_name, String s) {
        if (!TextUtils.isEmpty(tab_name)) {
            return tab_name;
        }
        return s;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the real-name request with RESULT_OK continues to the add-discussion page; a
        // cancelled or failed result does nothing.
        if (requestCode == 4001 && resultCode == Activity.RESULT_OK) {
            ARouter.getInstance().build("/ui/AddDiscussActivity").navigation();
        }
    }
}
