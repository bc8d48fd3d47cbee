/*
 * Runs a home tab screen with a banner carousel, a two-page ViewPager tied to a tab indicator, a
 * header avatar with a red dot, and a startup check that can force an app update. onViewCreated
 * creates the handler and registers with EventBus, then fills the banner from the cached home info
 * in UserManager, wires pager, indicator and banner, and last requests the remote switch data.
 * EventBus events later refill the banner from the same cache. A forced-update flag opens
 * UpdateInfoDialog, whose update button starts a download; progress returns through UpdateHandler
 * to updateProgress on the main thread. Success hands the package to the installer and finishes
 * the activity, and failure offers a retry.
 */
package com.torvenix.pellanix.mvp.ui.fragment.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.basecommonlib.entity.LoginComplete;
import com.pellanix.basecommonlib.entity.UpdateInfo;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.AppUtils;
import com.pellanix.basecommonlib.utils.CallbackSubscriber;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.basecommonlib.widget.magicindicator.MagicIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.MagicIndicatorHelper;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.DpUtils;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.base.IPagerIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.base.IPagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.base.NavigatorAdapter;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import com.pellanix.virtual.R;
import com.cyrebex.bean.MJBDataInfo;
import com.cyrebex.datahttp.DataHttpClient;
import com.google.gson.reflect.TypeToken;
import com.torvenix.pellanix.data.model.home.BmAppInfo;
import com.torvenix.pellanix.data.model.home.BmHomeBannerData;
import com.torvenix.pellanix.data.model.home.BmHomeInfo;
import com.torvenix.pellanix.data.model.home.BmHomeTemplates;
import com.torvenix.pellanix.mvp.contract.HomeContract;
import com.torvenix.pellanix.mvp.presenter.HomePresenter;
import com.torvenix.pellanix.mvp.ui.activity.MjbMainActivity;
import com.torvenix.pellanix.mvp.ui.activity.WebViewActivity;
import com.torvenix.pellanix.mvp.ui.activity.messageCenter.MessageCenterActivity;
import com.torvenix.pellanix.mvp.ui.activity.task.CommunityActivity;
import com.torvenix.pellanix.mvp.ui.adapter.SectionsPagerAdapter;
import com.torvenix.pellanix.mvp.ui.dialog.OnekeyRegisterDialog;
import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;
import com.torvenix.pellanix.mvp.ui.fragment.user.UpdateInfoDialog;
import com.torvenix.pellanix.util.ImageUtils;
import com.torvenix.pellanix.util.ScreenUtils;
import com.torvenix.pellanix.util.DrawableConverter;
import com.torvenix.pellanix.util.NetworkUtils;
import com.torvenix.pellanix.util.JumpUtils;
import com.torvenix.pellanix.widget.banner.Banner;
import com.torvenix.pellanix.widget.banner.DefaultTransformer;
import com.torvenix.pellanix.widget.banner.OnBannerClickListener;
import com.torvenix.downframework.download.DownloadManager;
import com.tendcloud.tenddata.TCAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 攻略Fragment
 */
public class CourseFragment extends BamenFragment implements View.OnClickListener, HomeContract.View2, OnBannerClickListener {
    @BindView(R.id.id_iv_fragment_manager_redPoint)
    ImageView redPoint;
    @BindView(R.id.id_iv_fragment_manager_userCenter)
    CircleImageView headImgView;
    @BindView(com.torvenix.forum.R.id.manage_msg)
    FrameLayout mLayoutManage;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.view_course)
    MagicIndicator mViewMagic;
    @BindView(R.id.view_pager_course)
    ViewPager mViewPager;
    @BindView(R.id.appbarlayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.tv_course_official)
    TextView mTvCourseOfficial;

    /**
     * Set by suspend() and cleared by resumeAndShowDialog().
     */
    private boolean suspended;
    /**
     * Once true it stays true, so the one-key register dialog is shown at most once.
     */
    boolean dialogShown;
    /**
     * Remote switches are strings, and a switch counts as on only when it equals this value
     * exactly, so null, empty or any other text means off.
     */
    public static final String FLAG_ENABLED = "1";
    /**
     * Replaced wholesale by setBannerData, and OnBannerClick indexes into it, so it must match the
     * list the banner is showing.
     */
    private List<BmHomeBannerData> bannerData = new ArrayList<>();
    /**
     * Shown once by resumeAndShowDialog and then set to null, so it cannot be shown twice.
     */
    private OnekeyRegisterDialog onekeyDialog;

    private List<String> tabTitles;
    private HomeContract.Presenter presenter;
    /**
     * Created in onViewCreated; the download progress callback checks it for null before posting.
     */
    private UpdateHandler updateHandler;
    /**
     * Message code that tags progress posts; handleMessage ignores every other code.
     */
    private static final int MSG_PROGRESS = 0x3e9;
    /**
     * Holds the latest update dialog; the download callbacks and updateProgress reach it only
     * through this field.
     */
    private UpdateInfoDialog updateDialog;

    public void suspend() {
        suspended = true;
    }


    /**
     * A failed show() is swallowed and leaves dialogShown false with the dialog still held, so a
     * later call can try again.
     */
    public void resumeAndShowDialog() {
        suspended = false;
        if (onekeyDialog != null && !dialogShown) {
            try {
                onekeyDialog.show();
                dialogShown = true;
                onekeyDialog = null;
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected ViewGroup.LayoutParams getStatusBarLayoutParams() {
        // The status bar spacer takes the real status bar height so the header content starts
        // below it.
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusBarHeight(getActivity()));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The handler is built on the main thread, so the progress messages it receives run there.
        updateHandler = new UpdateHandler(activity);
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Fills bannerData from the cached home info before setupBanner hands that list to the
        // banner.
        setBannerData(UserManager.getInstance().homeInfo);
        updateRedPoint();

        // The presenter must exist before requestMjbData, which calls loadData on it.
        presenter = new HomePresenter(this);
        //初始化viewPager
        setupViewPager();
        //初始化magicIndicator
        setupMagicIndicator();

        setupBanner();

        requestMjbData();
    }

    @Override
    public void showAppInfo(BmAppInfo appInfo) {
       loadHeadImage(appInfo.getContent());
    }


    /**
     * Starts the presenter load, whose result arrives in showAppInfo, and fetches the remote
     * switch data keyed by channel and version code. The request runs on an IO thread and its
     * callbacks on the main thread so they may touch views.
     */
    private void requestMjbData() {
        presenter.loadData(1);
        DataHttpClient.getInstance().getMjbDataInfo(DeviceUtils.getChannel(getContext()), String.valueOf(AppUtils.getVersionCode(getContext())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleData((MJBDataInfo) o);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    // A null reply does nothing. Example: force_update "1" opens the update
                    // dialog; official_website "0" or null hides the official link; the toast
                    // shows only when its text is non-empty and its switch is "1"; the download
                    // button switch is stored whenever it is non-empty, whatever its value.
                    public void handleData(MJBDataInfo data) {
                        if (data == null) {
                            return;
                        }
                        if (!TextUtils.isEmpty(data.getForce_update()) && data.getForce_update().equals(FLAG_ENABLED)) {
                            showUpdateDialog(getContext(), data);
                        }
                        if (!TextUtils.isEmpty(data.getOfficial_website()) && data.getOfficial_website().equals(FLAG_ENABLED)) {
                            mTvCourseOfficial.setVisibility(View.VISIBLE);
                        } else {
                            mTvCourseOfficial.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(data.getPrompting_language()) && TextUtils.equals(FLAG_ENABLED, data.getPrompting_language_switch())) {
                            ToastUtils.show(getContext(), data.getPrompting_language());
                        }

                        if (!TextUtils.isEmpty(data.getDownload_button_switch())) {
                            UserManager.setDownloadButtonSwitch(data.getDownload_button_switch());
                        }
                    }

                });
    }

    @Override
    public void onClick(View v) {
        // The message icon id comes from a different R class than the other two ids.
        switch (v.getId()) {
            case com.torvenix.forum.R.id.manage_msg:
                TCAgent.onEvent(activity, "左上角头像点击", "消息");
                activity.startActivity(new Intent(activity, MessageCenterActivity.class));
                break;
            case R.id.id_iv_fragment_manager_userCenter:
                // Outside MjbMainActivity this click does nothing and logs no event.
                if (activity instanceof MjbMainActivity) {
                    TCAgent.onEvent(activity, "左上角头像点击", "管理");
                    ((MjbMainActivity) activity).selectLastTab();
                }
                break;
            case R.id.tv_course_official:
                TCAgent.onEvent(activity, "八门神器", "前往官网下载");
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                // The page address and title travel as the webUrl and title extras.
                intent.putExtra("webUrl", "https://m.helper.example");
                intent.putExtra("title", "示例助手官网");
                startActivity(intent);
                break;
        }
    }

    private void setupBanner() {
        // The banner receives the current bannerData list; this fragment is the click listener, so
        // taps reach OnBannerClick.
        mBanner.setImages(bannerData)
                .setImageLoader(new ImageUtils())
                .setBannerAnimation(DefaultTransformer.class)
                .setOnBannerListener(this);
    }

    /**
     * Also wires the header click listeners. Strategy is page 0 and appraisal page 1, matching the
     * tab title order in setupMagicIndicator, because tab i selects page i.
     */
    private void setupViewPager() {
        headImgView.setOnClickListener(this);
        mLayoutManage.setOnClickListener(this);
        mTvCourseOfficial.setOnClickListener(this);
        List<Fragment> fragments = new ArrayList<>();
        SectionsPagerAdapter pagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        AppraisalFragment appraisalFragment = AppraisalFragment.newInstance();
        StrategyFragment strategyFragment = StrategyFragment.newInstance();
        fragments.add(strategyFragment);
        fragments.add(appraisalFragment);
        pagerAdapter.setFragments(fragments);
        // With only two pages, a limit of 1 keeps both pages alive while either is shown.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(pagerAdapter);
    }


    public void setupMagicIndicator() {
        tabTitles = new ArrayList<>();
        tabTitles.add("攻略");
        tabTitles.add("测评");
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        // Adjust mode spreads the tabs across the full width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                // Each tab is a color-transition title wrapped in a badge view; index is final so
                // the click listener selects the matching page.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(tabTitles.get(index));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(activity, com.torvenix.gamevideo.R.color.black_000000));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(activity, com.torvenix.gamevideo.R.color.bm_theme_color));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                return badgePagerTitleView;
            }


            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setRoundRadius(10f);
                indicator.setMode(2);
                indicator.setLineWidth(DpUtils.dip2px(context, 40));
                indicator.setColors(ContextCompat.getColor(activity, com.torvenix.gamevideo.R.color.bm_theme_color));
                return indicator;
            }
        });
        mViewMagic.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Puts dividers between the titles, with 15dp of divider padding.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(DpUtils.dip2px(activity, 15));
        //将ViewPager与MagicIndicator绑定起来
        MagicIndicatorHelper.bind(mViewMagic, mViewPager);
    }


    /**
     * The avatar comes from UserManager rather than the argument; an empty avatar URL shows the
     * default image, which is also the loader placeholder.
     */
    public void loadHeadImage(String Url) {
        if (!TextUtils.isEmpty(UserManager.getInstance().avatarUrl)) {
            ImageLoader.displayImage(this, UserManager.getInstance().avatarUrl, headImgView, com.torvenix.gamevideo.R.drawable.weidenglu_touxiang);
        } else {
            headImgView.setImageResource(com.torvenix.gamevideo.R.drawable.weidenglu_touxiang);
        }
    }


    @Subscribe
    public void updateUserInfo(UpdateInfo info) {
        setBannerData(UserManager.getInstance().homeInfo);
    }

    /**
     * Sticky delivery means a LoginComplete posted before registration still arrives when the
     * fragment registers; only a completed login refills the banner.
     */
    @Subscribe(sticky = true)
    public void onEvent(LoginComplete e) {
        if (e.complete) {
            // 显示banner
            setBannerData(UserManager.getInstance().homeInfo);
        }
    }

    /**
     * The red dot shows only for a logged-in user whose phone is empty; it is refreshed on create
     * and on every onResume.
     */
    private void updateRedPoint() {
        if (UserManager.getInstance().loggedIn
                && TextUtils.isEmpty(UserManager.getInstance().phone)) {
            redPoint.setVisibility(View.VISIBLE);
        } else {
            redPoint.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateRedPoint();
    }

    /**
     * Only the first template's data becomes banners. Example: templates [t0 with 3 items, t1]
     * converts t0's 3 raw items, shows the banner and starts autoplay. Any null or empty step
     * hides the banner and leaves the old bannerData in place.
     */
    private void setBannerData(BmHomeInfo home) {
        if (home != null) {
            List<BmHomeTemplates> templates = home.getTemplates();
            if (templates != null && templates.size() > 0) {
                BmHomeTemplates templates1 = templates.get(0);
                if (templates1 != null) {
                    List template1data = templates1.getData();
                    if (template1data != null && template1data.size() > 0) {
                        List<BmHomeBannerData> data = DrawableConverter.convert(template1data, new TypeToken<List<BmHomeBannerData>>() {
                        }.getType());
                        bannerData = data;
                        mBanner.setVisibility(View.VISIBLE);
                        mBanner.update(data);
                        mBanner.start();
                        return;
                    }
                }
            }
        }
        mBanner.setVisibility(View.GONE);
    }

    @Override
    public void OnBannerClick(int position) {
        // Without a network the click only shows an error toast.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastUtils.show(getContext(), getContext().getString(com.torvenix.basecommonres.R.string.network_err));
            return;
        }
        if (bannerData == null || bannerData.size() == 0) return;
        BmHomeBannerData bannerData = this.bannerData.get(position);
        // An empty jump URL does nothing. URLs containing "bbs.home" open the community screen,
        // even if they also contain "http"; other URLs containing "http" use jumpWithType with
        // type and name; anything else goes to jump with the name.
        if (!TextUtils.isEmpty(bannerData.getJumpUrl())) {
            if (bannerData.getJumpUrl().contains("bbs.home")) {
                startActivity(new Intent(getContext(), CommunityActivity.class));
            } else if (bannerData.getJumpUrl().contains("http")) {
                JumpUtils.jumpWithType(getContext(), bannerData.getJumpUrl(), bannerData.getJumpType(), bannerData.getName());
            } else {
                JumpUtils.jump(getContext(), bannerData.getJumpUrl(), new String[]{bannerData.getName()});
            }
        }
    }

    /**
     * 显示更新对话框
     */
    private void showUpdateDialog(final Context context, final MJBDataInfo info) {
        // A new dialog is built on each call, and the field now points at it for the download
        // callbacks.
        updateDialog = UpdateInfoDialog.newInstance(info);
        updateDialog.setListener(new UpdateInfoDialog.UpdateListener() {
            @Override
            public void onUpdate(View v) {
                // Disabling the button stops a second tap from starting a parallel download.
                updateDialog.getUpdateButton().setClickable(false);
                downloadApk(context, info);
            }

            @Override
            public void onWait(View v) {
                // When full_open is "0", choosing to wait also closes the host activity; any other
                // value only dismisses.
                if (TextUtils.equals("0", info.getFull_open())) {
                    updateDialog.dismiss();
                    getActivity().finish();
                } else {
                    updateDialog.dismiss();
                }

            }

            @Override
            public void onCancel(View v) {
                updateDialog.dismiss();
            }
        });
        // The isAdded check keeps the same dialog instance from being shown twice.
        if (!updateDialog.isAdded()) {
            updateDialog.show(getActivity().getSupportFragmentManager(), "update");
        }
    }

    /**
     * Runs on the main thread through UpdateHandler and returns early if the progress or the
     * dialog's views are missing. Example: progress 42 sets the bar to 42 and the button text to
     * "42%", and restyles the button.
     */
    private void updateProgress(Object progress) {
        if (progress == null || updateDialog.getUpdateButton() == null || updateDialog.getProgressBar() == null)
            return;
        // Unboxes the Integer that onProgress stored in the message.
        int updateProgress = (int) progress;
        updateDialog.getProgressBar().setProgress(updateProgress);
        updateDialog.getUpdateButton().setText(updateProgress + "%");
        updateDialog.getUpdateButton().setTextColor(Color.parseColor("#00b6ec"));
        updateDialog.getUpdateButton().setBackgroundResource(R.drawable.bm_home_update_bg);
    }

    private void downloadApk(final Context context, final MJBDataInfo info) {
        // An empty download URL shows a toast and starts nothing.
        if (TextUtils.isEmpty(info.getDownload_url())) {
            ToastUtils.show(context, "下载链接错误");
        } else {
            DownloadManager.getInstance().download(info.getDownload_url(), new DownloadManager.DownloadCallback() {
                @Override
                public void onProgress(long currentByte, long totalByte, int progress) {
                    // Progress reaches the dialog only through updateHandler, so the view updates
                    // run on the thread that created it.
                    Message msg = Message.obtain();
                    msg.what = MSG_PROGRESS;
                    msg.obj = progress;
                    if (updateHandler != null) {
                        updateHandler.sendMessage(msg);
                    }

                }

                @Override
                public void onSuccess(File filePath) {
                    // The file mode is set to 644 (owner read/write, others read) before the
                    // install; a failing chmod is only logged and the install is still attempted.
                    updateDialog.dismiss();
                    String[] command = {"chmod", "644", filePath.getAbsolutePath()};
                    ProcessBuilder builder = new ProcessBuilder(command);
                    try {
                        Process process = builder.start();
                        try {
                            process.waitFor();
                        } finally {
                            process.destroy();
                        }
                    } catch (IOException | InterruptedException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // From Android N on, file URIs cannot be shared with other apps, so a
                    // FileProvider content URI with the package name plus ".FileProvider" as
                    // authority is used; older versions use the plain file URI.
                    Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                            ? FileProvider.getUriForFile(context,DeviceUtils.getPackageName(getContext())+".FileProvider",filePath)
                            : Uri.fromFile(filePath);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    startActivity(intent);
                    // The host activity finishes once the installer is launched.
                    getActivity().finish();
                }

                @Override
                public void onFailure(String errMsg) {
                    // A failure is logged and the user is offered a retry with the same info.
                    BmLogUtils.e(new Object[]{"download", "onFailure " + errMsg});
                    showRetryDialog(context, info);
                }
            });
        }
    }

    private void showRetryDialog(final Context context, final MJBDataInfo info) {
        // Confirm restarts downloadApk with the same info; cancel finishes the activity only when
        // full_open is "0".
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("提示");
        builder.setMessage("下载失败，是否重新下载？");
        builder.setPositiveButton("确定", (dialog, which) -> onRetryConfirm(context, info, dialog, which));
        builder.setNegativeButton("取消", (dialog, which) -> onRetryCancel(info, dialog, which));
        builder.show();
    }

    private void onRetryConfirm(final Context context, final MJBDataInfo info, DialogInterface dialog, int which) {
        downloadApk(context, info);
    }

    private void onRetryCancel(MJBDataInfo info, DialogInterface dialog, int which) {
        if (TextUtils.equals("0", info.getFull_open())) {
            getActivity().finish();
        }
    }

    /**
     * Inner Handler so it can call updateProgress; it uses the looper of the thread that
     * constructs it, here the main thread.
     */
    class UpdateHandler extends Handler {
        private UpdateHandler(Context context) {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    updateProgress(msg.obj);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated so the destroyed fragment stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course;
    }


}
