/*
 * Runs the home screen of the virtual-app manager: a header with a banner carousel and a button to
 * the local app list, a horizontal MOD recommendation strip, and a grid of apps installed in the
 * virtual space. HomeContract.HomePresenter reports the installed apps and the results of add,
 * delete and update; ModContract.ModPresenter supplies banners, MOD recommendations and two entity
 * lists, type 1 for the Google-services button and type 2 for cloud-phone buttons. EventBus
 * messages start adds, deletes and updates from app pickers and finished downloads, and deliver
 * 64-bit results from the remote service in OnePixelService.remoteService. The grid list
 * virtualApps is shared state: it sits behind a one-header wrapper adapter, so adapter positions
 * are list indices plus headerOffset. pendingInfos holds download records until their virtual
 * install completes. installedPackages tracks package names that are added or being added.
 */
package com.fennonor.home.mvp.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bamen.bean.AppData;
import com.bamen.bean.AppInfoLite;
import com.bamen.bean.EmptyAppData;
import com.bamen.bean.PackageAppData;
import com.bamen.interfaces.VUiKit;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.NumberUtils;
import com.pellanix.basecommonlib.common.ContextUtils;
import com.pellanix.basecommonlib.dialog.BmTipDialog;
import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.DialogUtils;
import com.pellanix.basecommonlib.dialog.LoadingDialog;
import com.pellanix.virtual.R;
import com.gf.p.Utils;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.eventbus.GoogleCompleteEvent;
import com.torvenix.pellanix.data.eventbus.GoogleProgressEvent;
import com.torvenix.pellanix.data.model.home.BmHomeBannerData;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.BmAppDetailActivity;
import com.torvenix.pellanix.mvp.ui.activity.homepage.AppCommonIndicatorActivity;
import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;
import com.torvenix.pellanix.util.ImageUtils;
import com.torvenix.pellanix.util.ScreenUtils;
import com.torvenix.pellanix.util.AppActionUtils;
import com.torvenix.pellanix.util.JumpUtils;
import com.torvenix.pellanix.widget.banner.Banner;
import com.torvenix.pellanix.widget.banner.DefaultTransformer;
import com.torvenix.downframework.android.events.AppDownloadEvent2;
import com.torvenix.downframework.data.DownloadChecker;
import com.torvenix.chongya.e.DownloadConstants.DownloadStatus;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.data.entity.UnInstallAppEvent;
import com.solrotro.virtualbox_core.VirtualCore;
import com.fennonor.aidl.App64AddFail;
import com.fennonor.aidl.App64AddSuccess;
import com.fennonor.aidl.Del64AddSuccess;
import com.fennonor.aidl.Mod64AppDatasEventBus;
import com.fennonor.aidl.OnePixelService;
import com.fennonor.base.adapter.ClickableAdapter;
import com.fennonor.callback.ResultCallback;
import com.fennonor.virtual.VirtualAppUtils;
import com.fennonor.home.ListAppsActivity;
import com.fennonor.home.HomeContract;
import com.fennonor.home.mvp.contract.ModContract;
import com.fennonor.home.mvp.model.entity.AdvAndModEntity;
import com.fennonor.home.mvp.ui.activity.ShaheAppStartActivity;
import com.fennonor.home.mvp.ui.adapter.VirtualAppAdapter;
import com.fennonor.widgets.AddAppButton;
import com.fennonor.widgets.CloudPhoneButton;
import com.fennonor.widgets.GoogleInstallButton;
import com.fennonor.widgets.adapter.HeaderWrapperAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tendcloud.tenddata.TCAgent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShaheHomeFragment extends BamenFragment implements HomeContract.HomeView, ModContract.ModView {

    /**
     * Resized in onViewCreated to the status bar height and painted a fixed color, so content
     * starts below the status bar.
     */
    @BindView(com.torvenix.forum.R.id.status_bar_fix)
    View stateBarFixer;
    @BindView(R.id.modRefreshLayout)
    SmartRefreshLayout modRefreshLayout;
    @BindView(R.id.modRecyclerView)
    RecyclerView modRecyclerView;
    @BindView(R.id.modLayout)
    LinearLayout modLayout;
    @BindView(R.id.virtualRecyclerView)
    RecyclerView virtualRecyclerView;
    @BindView(R.id.virtual_parent)
    LinearLayout virtualParent;


    /**
     * Wraps virtualAdapter and puts the header from addHeaderView in front of the app cells, which
     * shifts every adapter position by headerOffset.
     */
    private HeaderWrapperAdapter virtualWrapperAdapter;
    private VirtualAppAdapter virtualAdapter;
    /**
     * Backing list of the app grid, holding PackageAppData, AddAppButton, GoogleInstallButton,
     * CloudPhoneButton and EmptyAppData items. After a change, notify virtualWrapperAdapter, not
     * virtualAdapter alone, so positions include the header.
     */
    private List<AppData> virtualApps;


    /**
     * Found inside the inflated header view. It stays null until addHeaderView runs, and
     * setupBanner does nothing while it is null.
     */
    private Banner homeBanner;
    /**
     * MOD recommendations and banners. Both stay null until the first non-empty load, which is
     * what loadHomeData checks before it requests anything.
     */
    private List<AdvAndModEntity> modEntities;
    private List<AdvAndModEntity> bannerEntities;
    private HomeContract.HomePresenter presenter;
    private ModContract.ModPresenter modPresenter;
    /**
     * Set by a long press on a deletable cell. Cleared by the -7000 message or once no deletable
     * item remains. While it is true, item clicks do nothing.
     */
    private boolean deleteMode = false;
    /**
     * The batch being added. onAppAdded compares its size with addedCount to decide when to close
     * the loading dialog. The download-driven paths replace it with a one-element list.
     */
    private List<AppInfoLite> pendingLites;
    /**
     * Counts onAppAdded callbacks since the last full batch and goes back to 0 once it reaches
     * pendingLites.size().
     */
    private int addedCount = 0;
    int retryCount;
    /**
     * Records whether an AddAppButton has already been appended by onAppListLoaded or
     * loadMod64Finish, so the grid ends with one add button and not two.
     */
    private boolean addButtonAdded;
    /**
     * Column count of the grid layout manager, also handed to VirtualAppAdapter.
     */
    private int spanCount = 4;

    /**
     * Package names mapped to themselves. Entries go in when an add starts or an app list loads,
     * and come out on delete, stop or failure. The map is handed to the local app list screen.
     */
    private Map<String, String> installedPackages = new HashMap<>();

    /**
     * Download records keyed by package name that are waiting for their virtual install to finish.
     * finishInstall, onAppStopped and postAddApp remove an entry once it is settled.
     */
    private Map<String, AppInfo> pendingInfos;
    /**
     * Static icon cache. startModApp clears it before each launch, so it holds at most the icon of
     * the app being started.
     */
    public static ConcurrentHashMap<String, Drawable> drawableCache;
    /**
     * The last 64-bit app list taken from loadMod64Finish. Its items are removed from virtualApps
     * before the next list is added, so a reload replaces the 64-bit entries instead of
     * duplicating them.
     */
    List<AppData> appDataList;
    /**
     * 列表头部视图占用的位置数
     */
    private int headerOffset = 1;

    /**
     * Returns null while the fragment is not attached to an activity.
     */
    @Override
    @Nullable
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_virtualhome;
    }

    /**
     * Wires the view in a fixed order. It sizes the status bar spacer, registers with EventBus,
     * builds the grid and its header, and only then starts the presenters and listeners, because
     * their callbacks use virtualWrapperAdapter. It then copies app-debug.apk from assets into
     * Utils.getRootDir() when the file is missing or its size differs from the asset.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stateBarFixer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_444444));
        // Height equals the status bar height of the host activity, and width fills the parent.
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusBarHeight(getActivity()));
        stateBarFixer.setLayoutParams(layoutParams);
        // The view can be recreated while the fragment lives, and registration is undone only in
        // onDestroy. EventBus throws on a second register of the same subscriber, so the check
        // comes first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initVirtualList();
        //这里直接使用new接口实现类的方式
        modPresenter = new com.fennonor.home.mvp.presenter.ModPresenterImpl(this);

        // Only the ModPresenter is kept as a field here. The HomePresenter reaches this fragment
        // through setPresenter.
        new com.fennonor.home.HomePresenterImpl(this).start();
        pendingInfos = new HashMap<>();
        setupListeners();
        // The apk on disk is only rewritten when needed, so an unchanged copy is reused across
        // launches.
        File virutalApk = new File(Utils.getRootDir(), "app-debug.apk");
        if (virutalApk.exists()) {
            InputStream open;
            try {
                open = getActivity().getApplicationContext().getAssets().open("app-debug.apk");
                // available() on the freshly opened asset stream is taken as the asset's length
                // and compared with the file length. Any difference triggers a fresh copy.
                long fileSize = open.available();
                open.close();
                if (fileSize != virutalApk.length()) {
                    Utils.copyFiles(getActivity(), "app-debug.apk", true);
                }
            } catch (IOException e) {
                // If the asset cannot be read for the comparison, the copy is still attempted.
                Utils.copyFiles(getActivity(), "app-debug.apk", true);
                e.printStackTrace();
            }
        } else {
            Utils.copyFiles(getActivity(), "app-debug.apk", true);
        }
    }

    /**
     * 加载首页数据
     */
    public void loadHomeData() {
        //没有数据时才请求
        if (modEntities == null && bannerEntities == null) {
            // Runs only while both modEntities and bannerEntities are null, so calls after a
            // successful load do nothing; pull-to-refresh in onRefresh skips this check. Without a
            // network it only shows a toast, and only while attached.
            if (BmNetWorkUtils.isNetworkAvailable()) {
                if (modPresenter != null) {
                    modPresenter.loadAdvAndMod();
                }
            } else {
                if (getActivity() != null) {
                    ToastUtils.show(getActivity(), getString(com.torvenix.basecommonres.R.string.network_err));
                }
            }
        }
    }

    /**
     * Pull-to-refresh is allowed only while the app grid is at its top, so scrolling the grid up
     * does not trigger a refresh.
     */
    private void setupListeners() {
        this.modRefreshLayout.setOnRefreshListener(this::onRefresh);
        // 监听RecyclerView滚动
        this.virtualRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // With no laid-out child the top counts as 0, which allows refresh. Otherwise
                // refresh is enabled only while the first child's top edge is at or below the top
                // of the list.
                int topRowVerticalPosition;
                if (recyclerView == null || recyclerView.getChildCount() == 0)
                    topRowVerticalPosition = 0;
                else
                    topRowVerticalPosition = recyclerView.getChildAt(0).getTop();
                // 列表在顶部时才允许下拉刷新
                modRefreshLayout.setEnableRefresh(topRowVerticalPosition >= 0);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


    }

    /**
     * 下拉刷新
     *
     * @param refreshLayout
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        // Reloads banners and MODs, then both entity lists with a fresh public-params map each,
        // type 1 for Google and type 2 for cloud phones. Without a network, the refresh is
        // finished as failed so the spinner stops; otherwise it stops in onRefreshFinished.
        if (BmNetWorkUtils.isNetworkAvailable()) {
            modPresenter.loadAdvAndMod();
            Map<String, Object> typeMap = SignUtils.getPublicParams(getActivity());
            typeMap.put("type", 1);
            modPresenter.loadAppList(typeMap, 1);
            Map<String, Object> typeMa = SignUtils.getPublicParams(getActivity());
            typeMa.put("type", 2);
            modPresenter.loadAppList(typeMa, 2);
        } else {
            modRefreshLayout.finishRefresh(false);
            ToastUtils.show(getActivity(), getString(com.torvenix.basecommonres.R.string.network_err));

        }
    }

    /**
     * Banner images are built from bannerEntities in the same order, so the click position passed
     * to onBannerClick indexes bannerEntities directly.
     */
    private void setupBanner() {
        if (homeBanner != null) {
            homeBanner.setImages(toBannerData(bannerEntities))
                    .setImageLoader(new ImageUtils())
                    .setBannerAnimation(DefaultTransformer.class)
                    .setOnBannerListener((int position) -> {
                        onBannerClick(position);
                    })
                    .start();
        }
    }

    /**
     * banner图点击
     *
     * @param position
     */
    private void onBannerClick(int position) {
        // Logs an analytics event and then branches on jump type. Types 1 and 4 go through
        // JumpUtils.jumpByType. Type 2 goes through JumpUtils.jump with title, data id and filter,
        // except URLs containing "bbs.home", which do nothing. Type 3 opens the URL with
        // ACTION_VIEW. Any other type does nothing.
        AdvAndModEntity entity = bannerEntities.get(position);
        TCAgent.onEvent(getContext(), getModTitlePrefix() + "轮播图", entity.getName());
        switch (entity.getJumpType()) {
            case 1:
            case 4:
                JumpUtils.jumpByType(getContext(), entity.getJumpUrl(), entity.getJumpType(), entity.getName());
                break;
            case 2:
                if (entity.getJumpUrl().contains("bbs.home")) {

                } else {
                    JumpUtils.jump(getContext(), entity.getJumpUrl(), new String[]{entity.getTitle(), String.valueOf(entity.getDataId()), entity.getFilter()});
                }
                break;

            case 3:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(entity.getJumpUrl()));
                getContext().startActivity(intent);
                break;
        }

    }

    /**
     * 将Bean转换为Banner的数据结构
     *
     * @param temp
     * @return
     */
    private List<BmHomeBannerData> toBannerData(List<AdvAndModEntity> temp) {
        // Copies only the image URL of each entity and keeps list order, which onBannerClick
        // relies on.
        int len = temp.size();
        List<BmHomeBannerData> data = new ArrayList<BmHomeBannerData>();
        for (int i = 0; i < len; i++) {
            BmHomeBannerData arg = new BmHomeBannerData();
            arg.setImgUrl(temp.get(i).getImgUrl());
            data.add(arg);
        }
        return data;
    }

    /**
     * Starts the grid with a single AddAppButton so it is not empty before the first load, and
     * turns off load-more so the refresh layout only refreshes. The header must be added to the
     * wrapper before the wrapper becomes the RecyclerView's adapter.
     */
    private void initVirtualList() {
        this.modRefreshLayout.setEnableLoadMore(false);
        this.modRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        this.virtualApps = new ArrayList<>();
        this.virtualApps.add(new AddAppButton(getActivity()));
        this.virtualRecyclerView.setHasFixedSize(false);
        this.virtualRecyclerView.setNestedScrollingEnabled(false);
        this.virtualRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
        // The delete callback receives the adapter position as an Integer, which removeAppAt
        // converts to a list index before asking for confirmation.
        this.virtualAdapter = new VirtualAppAdapter(getActivity(), R.layout.item_launcher_app, virtualApps, spanCount, new ResultCallback() {
            @Override
            public void onResult(Object o) {
                removeAppAt((Integer) o);
            }

            public void removeAppAt(Integer position) {
                confirmDelete(position - headerOffset);
            }
        });
        this.virtualAdapter.setOnItemClickListener(new ClickableAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                //减去列表头部视图占用的位置
                position = position - headerOffset;
                // After removing the header offset, position 0 is the first app cell.
                AppData data = virtualApps.get(position);
                // Taps on a loading item, or any tap during delete mode, are dropped.
                if (data.isLoading() || deleteMode) {
                    return;
                }
                // Cloud-phone buttons open the app detail page with their appId and modInto=true.
                // The Google button depends on its state. Everything else either opens the MOD
                // list or launches the app.
                boolean isCloudPhone = data instanceof CloudPhoneButton;
                boolean isGooglePhone = data instanceof GoogleInstallButton;
                if (isCloudPhone) {
                    CloudPhoneButton cloudPhoneButton = (CloudPhoneButton) data;
                    Intent intent = new Intent(getContext(), BmAppDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("appId", String.valueOf(cloudPhoneButton.appId));
                    bundle.putBoolean("modInto", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (isGooglePhone) {
                    // The Google button reacts only while AppActionUtils is unlocked, which
                    // onEntitiesLoaded sets after creating the button.
                    if (!AppActionUtils.isActionLocked()) {
                        // Install states 1 and 3 go to the button's own install listener, called
                        // with a null view. Any other state shows an info dialog whose subtitle is
                        // the version and size of googlePlayEntity, for example "V1.2 30M".
                        if (((GoogleInstallButton) data).getInstallState() != 1 && ((GoogleInstallButton) data).getInstallState() != 3) {
                            BmTipDialog googleDialog = BmTipDialog.create(getContext(), false);
                            googleDialog.setConfirmText("我知道了").setCancelText("").setTitleText("谷歌服务框架").setContent((CharSequence) "您已安装谷歌服务框架。\n部分谷歌游戏需谷歌服务框架才可正常运营。\n\n（如不需，可长按卸载）");
                            googleDialog.setSubtitle(String.format("V%s %s", googlePlayEntity.getAndroidPackage().getVersion(), googlePlayEntity.getAndroidPackage().getSizeStr()));
                            googleDialog.setOnButtonClickListener((v) -> {
                                googleDialog.dismiss();
                            });
                            googleDialog.show();
                        } else {
                            ((GoogleInstallButton) data).getInstallListener().onClick(null);
                        }
                    }

                } else {
                    virtualAdapter.notifyItemChanged(position);
                    boolean isAddButton = data instanceof AddAppButton;
                    if (isAddButton) {
                        openModList();
                    } else {
                        // Every item that is not a cloud, Google or add button is treated as a
                        // PackageAppData. Its is64apk flag decides how ShaheAppStartActivity
                        // starts it.
                        PackageAppData packageData = (PackageAppData) data;
                        startModApp(packageData.is64apk, packageData.packageName, packageData.getName(getActivity()), packageData.getIcon());
                    }
                }
            }

            // A long press enters delete mode only when the mode is off and the pressed item
            // canDelete. It returns true in every case, reporting the long press as handled.
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                //减去列表头部视图占用的位置
                if (!deleteMode && virtualApps.get(position - headerOffset).canDelete()) {
                    deleteMode = true;
                    virtualAdapter.setDeleteMode(true);
                    // Broadcasts a Message with what -7001 to other EventBus subscribers. The full
                    // refresh then redraws every cell with delete mode on.
                    Message message = new Message();
                    message.what = -7001;
                    EventBus.getDefault().post(message);
                    virtualWrapperAdapter.notifyDataSetChanged();
                }
                return true;
            }
        });
        // The header must exist before addHeaderView inserts into this wrapper, so the wrapper is
        // built first.
        virtualWrapperAdapter = new HeaderWrapperAdapter(virtualAdapter);
        addHeaderView();
        virtualRecyclerView.setAdapter(virtualWrapperAdapter);
    }

    /**
     * Runs on the posting thread, the EventBus default. It updates the install text of cloud-phone
     * buttons whose package belongs to one of cloudEntities. Events without a package, or arriving
     * before any cloud entities load, are ignored.
     */
    @Subscribe
    public void onEvent(AppDownloadEvent2 event) {
        AppInfo app = event.data;
        if (app == null || app.getApppackagename() == null || cloudEntities == null || cloudEntities.size() <= 0) {
            return;
        }
        // For each cloud entity matching the event's package, the inner loop updates the first
        // CloudPhoneButton with that package and then breaks.
        for (AppInfoEntity appInfoEntity : cloudEntities) {
            if (appInfoEntity.getAndroidPackage() != null && app.getApppackagename().equals(appInfoEntity.getAndroidPackage().getPackageName())) {
                for (AppData data : virtualApps) {
                    if (data instanceof CloudPhoneButton) {
                        if (app.getApppackagename().equals(((CloudPhoneButton) data).packageName)) {
                            // Only LOADING events change the text. Progress 100 shows the
                            // waiting-to-install text; progress 42, for example, shows "42% 安装中".
                            // Other states leave the button unchanged.
                            if (app.getState() == DownloadStatus.LOADING) {
                                if (app.getProgress() == 100) {
                                    ((CloudPhoneButton) data).setInstallText("待安装");
                                } else {
                                    ((CloudPhoneButton) data).setInstallText(app.getProgress() + "% " + "安装中");
                                }

                                virtualWrapperAdapter.notifyDataSetChanged();
                            }
                            break;
                        }

                    }

                }
            }
        }
    }

    /**
     * Passes package name, display name and the 64-bit flag to ShaheAppStartActivity. The icon
     * goes through the static drawableCache, not the intent.
     */
    private void startModApp(boolean is64, String packageName, String appName, Drawable icon) {
        if (drawableCache == null) {
            drawableCache = new ConcurrentHashMap<>();
        }
        // Clearing first limits the cache to the icon of the app being launched. A null icon
        // leaves it empty.
        drawableCache.clear();
        if (icon != null) {
            drawableCache.put(packageName, icon);
        }
        Intent intent = new Intent(activity, ShaheAppStartActivity.class);
        TCAgent.onEvent(getContext(), getModTitlePrefix() + " 跳转MOD启动页", appName);
        intent.putExtra("apk_packageName", packageName);
        intent.putExtra("apk_name", appName);
        intent.putExtra("is64apk", is64);
        startActivity(intent);
    }

    /**
     * Inflates the header, keeps its banner for setupBanner, and makes its go button open the
     * local app list. Must run after virtualWrapperAdapter is created.
     */
    private void addHeaderView() {
        View headerView = View.inflate(getActivity(), R.layout.item_virtualhome_head, null);
        homeBanner = (Banner) headerView.findViewById(R.id.homemain_banner);
        TextView go = (TextView) headerView.findViewById(R.id.gotoPhoneapp);
        go.setOnClickListener(v -> onHeaderClick(v));
        virtualWrapperAdapter.addHeaderView(headerView);
    }

    private void onHeaderClick(View v) {
        openLocalAppList();

    }

    /**
     * Passes installedPackages so the local list receives the packages already in the virtual
     * space.
     */
    private void openLocalAppList() {
        TCAgent.onEvent(getContext(), getModTitlePrefix() + " 跳转", "本地列表页");
        ListAppsActivity.start(getActivity(), installedPackages);
    }

    /**
     * Opens the shared tabbed list screen with the title and page code it uses to show MOD apps.
     */
    private void openModList() {
        TCAgent.onEvent(getContext(), getModTitlePrefix() + " 跳转", "MOD列表页");
        Intent intent = new Intent(getActivity(), AppCommonIndicatorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.Select_MOD));
        bundle.putString("pageCode", "multi-tab-mod");//约定一个编码
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Takes a list index, already corrected for the header. Any exception, such as an index out of
     * range or getString on a detached fragment, is swallowed, and no dialog appears.
     */
    private void confirmDelete(int position) {
        try {
            AppData data = virtualApps.get(position);
            String content = String.format(getString(com.torvenix.shahe.R.string.confirm_delete), data.getName(getActivity()));
            DialogUtils.createConfirmDialog(getActivity(), content, (dialog, which) -> onDeleteConfirmed(data, dialog, which)).show();
        } catch (Exception e) {
        }
    }

    /**
     * Acts only when which equals 3; any other button value closes without change. 32-bit apps and
     * non-package items are deleted through the presenter, and 64-bit apps through the remote
     * service. Package-level cleanup follows only when the delete was sent.
     */
    private void onDeleteConfirmed(AppData data, CommonDialog dialog, int which) {
        if (which == 3) {
            TCAgent.onEvent(getActivity(), getModTitlePrefix(), data.getName(getActivity()) + "被删除");
            if (data instanceof PackageAppData) {
                //32位的虚拟app直接通过本地删除
                PackageAppData packageData = (PackageAppData) data;
                // The is64apk flag picks the delete route: the local presenter for 32-bit
                // installs, the remote service for 64-bit ones.
                if (!packageData.is64apk) {
                    presenter.deleteApp(data);
                } else {
                    //是64位的还是通过服务去，判断是否开始服务
                    if (OnePixelService.remoteService == null) {
                        // With no connected service, the call only starts it and returns. Nothing
                        // is deleted or cleaned up, so the user must confirm again once it is
                        // connected.
                        VirtualAppUtils.startRemoteService(activity);
                        return;//没开启服务直接返回即可
                    } else {
                        try {
                            OnePixelService.remoteService.delApp(packageData.packageName);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                }
            } else {
                presenter.deleteApp(data);
            }
            // Works out the package to clean up from the item type. Empty means no cleanup, for
            // example a placeholder item without a package.
            String packageName = "";
            if (data instanceof CloudPhoneButton) {
                packageName = ((CloudPhoneButton) data).packageName;
            } else if (data instanceof GoogleInstallButton) {
                packageName = ((GoogleInstallButton) data).packageName;
                // Deleting the Google button also clears the "com.android.vending" entries, not
                // just the button's own package.
                installedPackages.remove("com.android.vending");
                com.fennonor.virtual.AppInstallChecker.removeApp("com.android.vending");
                uninstallPackage("com.android.vending");
            } else if (data instanceof PackageAppData) {
                packageName = ((PackageAppData) data).packageName;
            }
            if (!TextUtils.isEmpty(packageName)) {
                installedPackages.remove(packageName);
                com.fennonor.virtual.AppInstallChecker.removeApp(packageName);
                uninstallPackage(packageName);
            }

        }
    }

    /**
     * 移除该包名对应的下载记录并通知卸载
     */
    private void uninstallPackage(String packageName) {
        // Works on a copy of the task list so removeTask can change the real list during the loop.
        // Each matching task is removed, set to state -1 and rebroadcast as a sticky
        // AppDownloadEvent2 together with an UnInstallAppEvent. An empty package name matches
        // nothing.
        List<AppInfo> list = new ArrayList<>(DownloadChecker.getAllTasks());
        int size = list.size();
        for (int i = 0; i < size; i++) {
            AppInfo app = list.get(i);
            if (!ObjectUtils.isEmpty(app)) {
                if (!TextUtils.isEmpty(app.getApppackagename()) && !TextUtils.isEmpty(packageName)) {
                    if (app.getApppackagename().equals(packageName)) {
                        DownloadChecker.removeTask(app);
                        app.setState(-1);
                        EventBus.getDefault().postSticky(new AppDownloadEvent2(app));
                        EventBus.getDefault().post(new UnInstallAppEvent());
                    }
                }
            }
        }
    }


    /**
     * Returns while detached. Otherwise it builds a new horizontal adapter over the current
     * modEntities on every load, so a refresh replaces the strip's contents.
     */
    private void initModRecycler() {
        if (getActivity() == null) {
            return;
        }
        modRecyclerView.setHasFixedSize(false);
        modRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        modRecyclerView.setLayoutManager(layoutManager);
        com.fennonor.home.mvp.ui.adapter.ModRecommendAdapter modAdapter = new com.fennonor.home.mvp.ui.adapter.ModRecommendAdapter(getActivity(), R.layout.item_mod_recommend, modEntities);
        modAdapter.setOnItemClickListener(new ClickableAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                AdvAndModEntity entity = modEntities.get(position);
                if (entity == null || entity.getApp() == null) {
                    return;
                }
                TCAgent.onEvent(getContext(), getModTitlePrefix() + " MOD推荐跳转详情页", entity.getApp().getName());
                Intent intent = new Intent(getContext(), BmAppDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("appId", String.valueOf(entity.getApp().getId()));
                bundle.putString("mod_t", "mod_t");//标记来自mod
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Returning false leaves long presses on recommendations unhandled.
                return false;
            }
        });
        modRecyclerView.setAdapter(modAdapter);
    }

    /**
     * Called when an add stops, and also from mod64AddFial. A pending download record is recorded
     * with AppInstallChecker, appstatus 1 is reset to 0, the state becomes SUCCESS, and it is
     * saved, rebroadcast and dropped from pendingInfos.
     */
    @Override
    public void onAppStopped(String pkg) {
        if (pendingInfos.containsKey(pkg)) {
            AppInfo app = pendingInfos.get(pkg);
            com.fennonor.virtual.AppInstallChecker.recordApp(getActivity(), pkg, String.valueOf(app.getAppid()));
            if (app.getAppstatus() == 1)
                app.setAppstatus(0);
            app.setState(DownloadStatus.SUCCESS);
            DownloadChecker.updateTask(app);
            EventBus.getDefault().postSticky(new AppDownloadEvent2(app));
            pendingInfos.remove(pkg);
        }
        // The package is dropped from installedPackages whether or not a pending record existed.
        installedPackages.remove(pkg);
    }

    /**
     * The first EmptyAppData slot, if any, is replaced in place, and nothing else runs. Otherwise
     * Google-service, cloud-phone and Play-store packages are not inserted as plain cells; they
     * only update their buttons. Pending downloads are finished, and other packages have their
     * finished download tasks re-recorded.
     */
    @Override
    public void onAppInstalled(AppData data) {

        boolean containsEmptySlot = false;
        List<AppData> list = virtualApps;
        for (int i = 0, N = list.size(); i < N; i++) {
            AppData item = list.get(i);
            if (item instanceof EmptyAppData) {
                virtualApps.set(i, data);
                containsEmptySlot = true;
                virtualAdapter.notifyItemChanged(i);
                break;
            }
        }
        boolean installedGoogleService = false;
        boolean installedCloudPhone = false;
        boolean installedGoogleStore = false;
        // Only package items can match the special packages. Any other type leaves all three flags
        // false.
        if (data instanceof PackageAppData) {
            String pkg = ((PackageAppData) data).packageName;
            installedGoogleService = isGooglePackage(pkg);
            installedCloudPhone = hasCloudEntry(pkg);
            installedGoogleStore = "com.android.vending".equals(pkg);
        }
        if (!containsEmptySlot) {
            // Inserting at size-1 keeps the last item in place. For example, with 5 items the app
            // goes to index 4, and the wrapper is told about position 5 because of the header.
            int position = virtualApps.size() - 1;//这里不动虚拟app添加的位置
            if (!installedGoogleService && !installedCloudPhone && !installedGoogleStore) {
                virtualApps.add(position, data);
                virtualWrapperAdapter.notifyItemInserted(position + headerOffset);
                // The inner adapter count equals the last wrapper position because the header adds
                // one, so this scrolls to the end of the grid.
                virtualRecyclerView.smoothScrollToPosition(virtualAdapter.getItemCount());
            }
            // From here the item is assumed to be a PackageAppData. A pending record means the
            // install came from a download, which finishInstall completes.
            PackageAppData appData = (PackageAppData) data;
            if (pendingInfos.containsKey(appData.packageName)) {
                finishInstall(appData, appData.packageName);
            } else {
                restorePackage(appData.packageName);
            }
            // The first Google button found is marked installed. A cloud-phone install marks only
            // the button with the same package.
            if (installedGoogleService) {
                for (AppData installed : virtualApps) {
                    if (installed instanceof GoogleInstallButton) {
                        ((GoogleInstallButton) installed).installed();
                        virtualWrapperAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
            if (installedCloudPhone) {
                for (AppData cloudData : virtualApps) {
                    if (cloudData instanceof CloudPhoneButton) {
                        if (appData.packageName.equals(((CloudPhoneButton) cloudData).packageName)) {
                            ((CloudPhoneButton) cloudData).installed();
                            virtualWrapperAdapter.notifyDataSetChanged();
                            break;
                        }

                    }

                }

            }

        }

    }

    /**
     * Completes a pending download-driven install. Callers first check that pendingInfos holds
     * packageName, because its record is read without a null check. A null data, from the 64-bit
     * success path, becomes a new PackageAppData for the package.
     */
    private void finishInstall(AppData data, String packageName) {
        if (data == null) {
            data = new PackageAppData(packageName);
        }
        com.fennonor.virtual.AppInstallChecker.installedApps.add(data);
        Message messagerefresh = new Message();
        messagerefresh.what = -6000;
        EventBus.getDefault().post(messagerefresh);
        // Deletes the downloaded apk, records the app id, marks the record appstatus 2 and SUCCESS
        // with the listed field values, stores it as a download task, and rebroadcasts it before
        // dropping it from pendingInfos.
        AppInfo app = pendingInfos.get(packageName);
        String savedPath = app.getApksavedpath();
        File f = new File(savedPath);
        if (f.exists())
            f.delete();
        com.fennonor.virtual.AppInstallChecker.recordApp(getActivity(), packageName, String.valueOf(app.getAppid()));
        app.setAppstatus(2);
        app.setState(DownloadStatus.SUCCESS);
        // iconUrl receives the current time in milliseconds as a string, for example
        // "1700000000000".
        app.setIconUrl(System.currentTimeMillis() + "");
        app.setModListId(0L);
        app.setTimeseconds(6L);
        DownloadChecker.putTask(app);
        DownloadChecker.updateTask(app);
        EventBus.getDefault().postSticky(new AppDownloadEvent2(app));
        pendingInfos.remove(packageName);
    }


    /**
     * True only when pkg equals the package of googlePlayEntity, the "com.google.android.gms"
     * entry found in onEntitiesLoaded. Before the type 1 list has loaded, or with an empty grid,
     * it is false.
     */
    private boolean isGooglePackage(String pkg) {
        if (virtualApps != null && virtualApps.size() > 0 && googleEntities != null && googlePlayEntity != null) {
            if (googlePlayEntity.getAndroidPackage() != null && !TextUtils.isEmpty(googlePlayEntity.getAndroidPackage().getPackageName()) && (googlePlayEntity.getAndroidPackage().getPackageName().equals(pkg))) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any cloud entity has the same package. An empty grid or no cloud entities gives
     * false.
     */
    private boolean hasCloudEntry(String pkg) {
        boolean isCloud = false;
        if (virtualApps == null || virtualApps.size() <= 0) {
        } else {
            if (cloudEntities != null && cloudEntities.size() > 0) {
                // Scans every entity without stopping early. A later match cannot change the
                // result once it is true.
                for (AppInfoEntity entity : cloudEntities) {
                    if (entity.getAndroidPackage() != null && !TextUtils.isEmpty(entity.getAndroidPackage().getPackageName()) && (entity.getAndroidPackage().getPackageName().equals(pkg))) {
                        isCloud = true;
                    }
                }
            }
        }
        return isCloud;
    }

    /**
     * 为已下载完成且已安装的同包名任务重新记录应用
     *
     * @param packageName
     */
    private void restorePackage(String packageName) {
        // Copies the task list, then re-records the app id of every task with this package whose
        // appstatus is 2 and state SUCCESS.
        List<AppInfo> installingList = new ArrayList<>(DownloadChecker.getAllTasks());
        int size = installingList.size();
        for (int i = 0; i < size; i++) {
            AppInfo app = installingList.get(i);
            if (app.getAppstatus() == 2 && app.getState() == DownloadStatus.SUCCESS && app.getApppackagename().equals(packageName)) {
                com.fennonor.virtual.AppInstallChecker.recordApp(getActivity(), packageName, String.valueOf(app.getAppid()));
            }
        }
    }

    /**
     * Google and cloud-phone buttons stay in the grid and switch to their uninstalled look. Other
     * items are removed by equals. Delete mode ends once no deletable item is left.
     */
    @Override
    public void onAppUninstalled(AppData data) {
        if (data instanceof GoogleInstallButton) {
            ((GoogleInstallButton) data).unInstalled();
            virtualWrapperAdapter.notifyDataSetChanged();
        } else if (data instanceof CloudPhoneButton) {
            ((CloudPhoneButton) data).unInstalled();
            virtualWrapperAdapter.notifyDataSetChanged();
        } else if (virtualApps.remove(data)) {
            virtualWrapperAdapter.notifyDataSetChanged();
        }
        // Without this, an emptied grid would stay in delete mode with nothing left to delete.
        if (!hasDeletableApp()) {
            deleteMode = false;
            virtualAdapter.setDeleteMode(false);
        }
    }

    /**
     * Null items are skipped. An empty or null list gives false.
     */
    private boolean hasDeletableApp() {
        if (virtualApps != null && virtualApps.size() > 0) {
            for (AppData data : virtualApps) {
                if (data == null) {
                    continue;
                }
                if (data.canDelete()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Logs the add and counts it. When the count reaches the batch size, the counter resets, the
     * loading dialog closes and AppInstallChecker is refreshed. For example, with 3 lites the
     * third callback closes the dialog.
     */
    @Override
    public void onAppAdded(AppData data, String appPkg, int userId) {
        TCAgent.onEvent(getActivity(), getModTitlePrefix() + "添加应用", "《" + data.getName(getActivity()) + "》");
        addedCount++;
        if (null != pendingLites) {
            // With no batch set, the counter only grows, and the dialog is left to the other
            // paths.
            if (addedCount >= pendingLites.size()) {
                addedCount = 0;
                LoadingDialog.dismiss();
                if (getActivity() != null) {
                    com.fennonor.virtual.AppInstallChecker.refresh(getActivity());
                }
            }
        }
    }

    /**
     * Stores the presenter used for add, delete, update and refresh calls.
     */
    @Override
    public void setPresenter(HomeContract.HomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(Throwable e) {
    }

    /**
     * Replaces the grid with the presenter's installed-app list and then requests both entity
     * lists. The remote service is started first whenever the plugin is installed, even if data is
     * null.
     */
    @Override
    public void onAppListLoaded(List<AppData> data) {


        // With the plugin installed, 64-bit apps arrive separately through loadMod64Finish.
        if (VirtualAppUtils.isPluginInstalled(activity)) {
            VirtualAppUtils.startRemoteService(getActivity());
        }

        if (null != data && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i) instanceof PackageAppData) {
                    PackageAppData packageAppData = (PackageAppData) data.get(i);
                    installedPackages.put(packageAppData.packageName, packageAppData.packageName);
                }
            }
        }

        // Installed packages were recorded above even for an empty list, but a null list leaves
        // the grid unchanged.
        if (data == null)
            return;
        addButtonAdded = false;
        // The add button is appended here only without the plugin. With the plugin,
        // loadMod64Finish appends it after the 64-bit apps so it stays last.
        if (getActivity() != null && !addButtonAdded && !VirtualAppUtils.isPluginInstalled(activity)) {
            data.add(new AddAppButton(getActivity()));
            addButtonAdded = true;
        }
        // virtualApps is cleared and refilled in place, not reassigned, and the same object is
        // then published to VirtualAppUtils.appList.
        virtualApps.clear();

        virtualApps.addAll(data);
        VirtualAppUtils.appList = virtualApps;
        virtualWrapperAdapter.notifyDataSetChanged();

        // Entity lists load after the grid is filled because onEntitiesLoaded inserts buttons into
        // it and filters its duplicates.
        Map<String, Object> typeMap = SignUtils.getPublicParams(getActivity());
        typeMap.put("type", 1);
        modPresenter.loadAppList(typeMap, 1);
        Map<String, Object> typeMap2 = SignUtils.getPublicParams(getActivity());
        typeMap2.put("type", 2);
        modPresenter.loadAppList(typeMap2, 2);
        AppActionUtils.syncState();
    }

    /**
     * Runs on the main thread and closes the loading dialog. It merges the 64-bit app list from
     * the remote service into the grid, replacing the previous 64-bit list, and keeps an
     * AddAppButton last. For example, [Google, A, Add] with new [B] becomes [Google, A, B, Add].
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadMod64Finish(Mod64AppDatasEventBus eventBus) {
        LoadingDialog.dismiss();
        if (null != eventBus) {
            if (eventBus.getAppDatas() != null) {
                List<AppData> appData = eventBus.getAppDatas();
                if (appData.size() > 0) {
                    try {
                        for (int i = 0; i < appData.size(); i++) {
                            if (appData.get(i) instanceof PackageAppData) {
                                PackageAppData packageAppData = (PackageAppData) appData.get(i);
                                packageAppData.is64apk = true;
                                installedPackages.put(packageAppData.packageName, packageAppData.packageName);
                                // Icons are cached as PNGs under
                                // dataDir/shahe/icons/<package>.png. A missing file is fetched
                                // from the remote service as a string, converted, saved and used.
                                // Without a service, icons stay as they are and the service is
                                // started.
                                if (getContext() != null && OnePixelService.remoteService != null) {
                                    String mDrawablePath = getContext().getApplicationInfo().dataDir + File.separator + "shahe" + File.separator + "icons" + File.separator + packageAppData.packageName + ".png";
                                    Bitmap mbitmap = BitmapFactory.decodeFile(mDrawablePath);
                                    if (mbitmap == null) {
                                        Drawable mDrawbleIcon = com.torvenix.chongya.utils.DrawableUtils.StringToDrawable(OnePixelService.remoteService.getAppIcon(packageAppData.packageName));
                                        File path = new File(getContext().getApplicationInfo().dataDir);
                                        File file = new File(path, "shahe" + File.separator + "icons");
                                        if (!file.exists()) {
                                            file.mkdirs();
                                        }
                                        com.torvenix.chongya.utils.DrawableUtils.saveDrawable(mDrawbleIcon, mDrawablePath, Bitmap.CompressFormat.PNG);
                                        packageAppData.icon = mDrawbleIcon;
                                    } else {
                                        packageAppData.icon = new android.graphics.drawable.BitmapDrawable(getResources(), mbitmap);
                                    }

                                } else {
                                    VirtualAppUtils.startRemoteService(activity);
                                }

                            }
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                // Items of the previous 64-bit list are removed. If the old add button was among
                // them, the flag is cleared so a new one is appended.
                if (appDataList != null && appDataList.size() > 0) {
                    for (int i = 0; i < appDataList.size(); i++) {
                        if (appDataList.get(i) instanceof AddAppButton) {
                            addButtonAdded = false;
                        }
                        virtualApps.remove(appDataList.get(i));
                    }
                }

                // A trailing add button, such as the one from onAppListLoaded, is removed so it
                // can be added again after the 64-bit apps.
                if (virtualApps.size()>0){
                    if (virtualApps.get(virtualApps.size()-1) instanceof AddAppButton){
                        virtualApps.remove(virtualApps.size()-1);
                        addButtonAdded = false;
                    }
                }

                // appDataList refers to the event's own list, so the add button appended next also
                // goes into that list.
                appDataList = appData;

                if (getActivity() != null && !addButtonAdded) {
                    appDataList.add(new AddAppButton(getActivity()));
                    addButtonAdded = true;
                }
                virtualApps.addAll(appDataList);
                VirtualAppUtils.appList = virtualApps;
                virtualWrapperAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Runs on the main thread. It refreshes AppInstallChecker, finishes any pending download
     * record after a one-second timer on the main thread, and saves the icon from
     * ListAppsActivity.iconCache into the icons folder that loadMod64Finish reads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void mod64AddSuccess(App64AddSuccess app64AddSuccess) {
        com.fennonor.virtual.AppInstallChecker.refresh(activity);
        Flowable.timer(1, TimeUnit.SECONDS)
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe((Long aLong) -> {
                    if (pendingInfos.containsKey(app64AddSuccess.getPackageName())) {
                        finishInstall(null, app64AddSuccess.getPackageName());
                    }
                });
        // With no cached drawable, or when detached, nothing is saved, and loadMod64Finish later
        // fetches the icon from the remote service.
        Drawable drawable = ListAppsActivity.iconCache.get(app64AddSuccess.getPackageName());
        if (drawable != null) {
            if (getContext() != null) {
                File path = new File(getContext().getApplicationInfo().dataDir);
                File file = new File(path, "shahe" + File.separator + "icons");
                if (!file.exists()) {
                    file.mkdirs();
                }
                com.torvenix.chongya.utils.DrawableUtils.saveDrawable(drawable, file.getPath() + File.separator + app64AddSuccess.getPackageName() + ".png", Bitmap.CompressFormat.PNG);
            }
        }

    }


    /**
     * Runs on the main thread and performs the same package cleanup as a confirmed delete, after
     * the remote service reports a 64-bit removal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mod64DelSuccess(Del64AddSuccess del64AddSuccess) {
        installedPackages.remove(del64AddSuccess.getPackageName());
        com.fennonor.virtual.AppInstallChecker.removeApp(del64AddSuccess.getPackageName());
        com.fennonor.virtual.AppInstallChecker.refresh(activity);
        uninstallPackage(del64AddSuccess.getPackageName());
    }

    /**
     * Runs on the main thread. It closes the dialog, shows an error toast, then resets the package
     * through onAppStopped and refreshes AppInstallChecker.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mod64AddFial(App64AddFail app64AddFail) {
        LoadingDialog.dismiss();
        ToastUtils.showError(getContext(), "抱歉，安装失败！请检查下是否授权星辰助手读取手机存储权限！");
        onAppStopped(app64AddFail.getPackageName());
        com.fennonor.virtual.AppInstallChecker.refresh(activity);
    }

    /**
     * Because EventBus matches by runtime class and generics are erased, any posted List can reach
     * this handler. The loop returns on the first element that is not an AppInfoLite.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventAddApplist(List<AppInfoLite> list) {
        try {
            if (list != null && list.size() > 0) {
                for (Object item : list) {
                    if (!(item instanceof AppInfoLite)) return;
                }
                // The whole list becomes the batch that onAppAdded counts against.
                this.pendingLites = list;
                LoadingDialog.show(getActivity(), getString(com.torvenix.shahe.R.string.addapploading));
                for (int i = 0; i < pendingLites.size(); i++) {
                    AppInfoLite app = pendingLites.get(i);

                    installedPackages.put(app.packageName, app.packageName);

                    // A 64-bit apk goes to the remote service. If the plugin is missing, it is
                    // installed for each such item and the loop continues. If the service is not
                    // connected, the service is started and the rest of the batch is abandoned.
                    if (VirtualAppUtils.is64BitApk(app.path)) {
                        if (!VirtualAppUtils.isPluginInstalled(activity)) {
                            VirtualAppUtils.installPlugin(activity);
                        } else {
                            if (OnePixelService.remoteService == null) {
                                VirtualAppUtils.startRemoteService(activity);
                                // The early return ends the batch here; items after this one are
                                // never added.
                                return;
                            } else {
                                OnePixelService.remoteService.addApp(app.packageName, app.path, app.label);
                            }
                        }
                    } else {
                        presenter.addApp(null, app, i);
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理应用添加、删除等消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventAutoAddApp(Message message) {
        // Dispatches EventBus Message codes; any other code is ignored. Each branch reads
        // message.obj as the type that code carries.
        switch (message.what) {
            // Sets install state 3 on the first Google button. State 3 makes a tap go straight to
            // the button's install listener.
            case -1007:
                if (virtualApps != null && virtualApps.size() > 0) {
                    for (AppData data : virtualApps) {
                        if (data instanceof GoogleInstallButton) {
                            ((GoogleInstallButton) data).setInstallState(3);
                            virtualWrapperAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                break;
            // Re-adds every AppInfo in obj and tracks each as pending. pendingLites is replaced
            // with a one-element list on each pass, so after 3 records it holds only the last, and
            // onAppAdded compares against 1.
            case -1008:
                LoadingDialog.show(getActivity(), getString(com.torvenix.shahe.R.string.addapploading));
                List<AppInfo> list2 = (List<AppInfo>) message.obj;
                for (int i = 0; i < list2.size(); i++) {
                    AppInfo appInfo2 = list2.get(i);
                    pendingInfos.put(appInfo2.getApppackagename(), appInfo2);
                    AppInfoLite appIn = new AppInfoLite(appInfo2.getApppackagename(), appInfo2.getApksavedpath(), appInfo2.getAppname(), false);
                    pendingLites = new ArrayList<>();
                    pendingLites.add(appIn);
                    installedPackages.put(appIn.packageName, appIn.packageName);
                    presenter.reAddApp(null, appIn, i);
                }
                break;
            case -7000:
                //取消编辑状态
                deleteMode = false;
                virtualAdapter.setDeleteMode(false);
                virtualWrapperAdapter.notifyDataSetChanged();
                break;
            // Adds a finished download to the virtual space. A package already pending is ignored.
            // An empty package name closes the dialog and tells the user the game cannot be added.
            case -3000:
                AppInfo appInfo2 = (AppInfo) message.obj;
                // Unless arg1 is also -3000, the package name is read again from the stored task's
                // saved apk and written to both the message record and the stored task.
                if (message.arg1 != -3000) {
                    AppInfo svapp = DownloadChecker.getTask(appInfo2.getAppid());
                    if (svapp != null) {
                        String packname = com.torvenix.downframework.utils.AppInstallChecker.getApkPackageName(getActivity(), svapp.getApksavedpath());
                        appInfo2.setApppackagename(packname);
                        svapp.setApppackagename(packname);
                        DownloadChecker.updateTask(svapp);
                    }
                }
                if (null != appInfo2 && !TextUtils.isEmpty(appInfo2.getApppackagename()) && !pendingInfos.containsKey(appInfo2.getApppackagename())) {
                    pendingInfos.put(appInfo2.getApppackagename(), appInfo2);
                    AppInfoLite appInfoLite = new AppInfoLite(appInfo2.getApppackagename(), appInfo2.getApksavedpath(), appInfo2.getAppname(), false);
                    pendingLites = new ArrayList<>();
                    pendingLites.add(appInfoLite);
                    installedPackages.put(appInfoLite.packageName, appInfoLite.packageName);
                    addAppToVirtual(appInfo2, appInfoLite);
                } else {
                    if (TextUtils.isEmpty(appInfo2.getApppackagename())) {
                        LoadingDialog.dismiss();
                        ToastUtils.showTip(getContext(), "该游戏不支持添加到MOD,建议添加到手机本地");
                    }
                }
                break;
            case -1004://删除应用
                // Deletes the virtual app for obj's package. An empty grid hands a placeholder
                // item named after the package to the presenter. Otherwise the first
                // PackageAppData with that package is deleted, and buttons are not matched.
                AppInfo appInfo = (AppInfo) message.obj;
                if (appInfo != null && getActivity() != null) {
                    if (virtualApps == null || virtualApps.size() == 0) {
                        // The placeholder can do nothing: it cannot launch, delete, reorder or
                        // install, and has no icon. It only lets the presenter delete by name.
                        AppData data = new AppData() {
                            @Override
                            public boolean canLaunch() {
                                return false;
                            }

                            @Override
                            public boolean canCreateShortcut() {
                                return false;
                            }

                            @Override
                            public boolean canDelete() {
                                return false;
                            }

                            @Override
                            public boolean canReorder() {
                                return false;
                            }

                            @Override
                            public boolean isFirstOpen() {
                                return false;
                            }

                            @Override
                            public String getName(Context context) {
                                return appInfo.getApppackagename();
                            }

                            @Override
                            public Drawable getIcon() {
                                return null;
                            }

                            @Override
                            public String getInstallText() {
                                return null;
                            }


                            @Override
                            public View.OnClickListener getInstallListener() {
                                return null;
                            }

                            @Override
                            public boolean isShowTestFlag() {
                                return false;
                            }

                            @Override
                            public boolean isLoading() {
                                return false;
                            }

                            @Override
                            public boolean isCanInstall() {
                                return false;
                            }
                        };
                        TCAgent.onEvent(getActivity(), getModTitlePrefix(), appInfo.getAppname() + "被删除");
                        presenter.deleteApp(data);
                        if (installedPackages.containsKey(appInfo.getApppackagename())) {
                            installedPackages.remove(appInfo.getApppackagename());
                        }
                        com.fennonor.virtual.AppInstallChecker.removeApp(appInfo.getApppackagename());
                        return;
                    }
                    // Only the first matching package item is deleted, along with its
                    // installedPackages and AppInstallChecker entries.
                    for (AppData data : virtualApps) {
                        if (data instanceof PackageAppData) {
                            if (appInfo.getApppackagename().equals(((PackageAppData) data).packageName)) {
                                presenter.deleteApp(data);
                                if (installedPackages.containsKey(appInfo.getApppackagename())) {
                                    installedPackages.remove(appInfo.getApppackagename());
                                }
                                com.fennonor.virtual.AppInstallChecker.removeApp(appInfo.getApppackagename());
                                break;
                            }
                        }

                    }
                }
                break;
            // Updates the first item with obj's package, whether it is a package item, the Google
            // button or a cloud-phone button. The Google button is also marked installed when the
            // package is the Google-services entity.
            case -1003:
                AppInfo appInfo3 = (AppInfo) message.obj;
                if (appInfo3 != null && !TextUtils.isEmpty(appInfo3.getApppackagename())) {
                    for (AppData data : virtualApps) {
                        if (data instanceof PackageAppData) {
                            if (appInfo3.getApppackagename().equals(((PackageAppData) data).packageName)) {
                                updateInstalledApp(appInfo3, data);
                                break;
                            }
                        } else if (data instanceof GoogleInstallButton) {
                            if (appInfo3.getApppackagename().equals(((GoogleInstallButton) data).packageName)) {
                                updateInstalledApp(appInfo3, data);
                                if (isGooglePackage(appInfo3.getApppackagename())) {
                                    ((GoogleInstallButton) data).installed();
                                    virtualWrapperAdapter.notifyDataSetChanged();
                                }
                                break;
                            }
                        } else if (data instanceof CloudPhoneButton) {
                            if (appInfo3.getApppackagename().equals(((CloudPhoneButton) data).packageName)) {
                                updateInstalledApp(appInfo3, data);
                                break;
                            }
                        }
                    }

                }
                break;
            // arg1 1 removes the app whose package is in obj; any other arg1 asks the presenter to
            // reload the whole list.
            case -1002:
                if (message.arg1 == 1) {
                    String packName = (String) message.obj;
                    if (!TextUtils.isEmpty(packName))
                        removeAppByPackage(packName);
                } else {
                    presenter.refreshApps();
                }
                break;
        }
    }

    /**
     * Keeps an existing pending record instead of replacing it. Plain package cells are removed
     * before the update, while buttons stay. The update then runs as a one-element batch with
     * index -1.
     */
    private void updateInstalledApp(AppInfo appInfo, AppData data) {
        if (!pendingInfos.containsKey(appInfo.getApppackagename())) {
            pendingInfos.put(appInfo.getApppackagename(), appInfo);
        }
        if (data instanceof PackageAppData) {
            virtualApps.remove(data);
        }
        if (null != virtualWrapperAdapter) {
            virtualWrapperAdapter.notifyDataSetChanged();
        }
        AppInfoLite appInfoLite = new AppInfoLite(appInfo.getApppackagename(), appInfo.getApksavedpath(), appInfo.getAppname(), false);
        pendingLites = new ArrayList<>();
        pendingLites.add(appInfoLite);
        installedPackages.put(appInfoLite.packageName, appInfoLite.packageName);
        presenter.updateApp(appInfo, appInfoLite, -1);
    }

    /**
     * Compares its argument with each item's packageName and deletes every match. The bound N is
     * fixed before the loop starts.
     */
    private void removeAppByPackage(String savedPath) {
        for (int i = 0, N = virtualApps.size(); i < N; i++) {
            AppData data = virtualApps.get(i);
            if (data instanceof PackageAppData) {
                if (((PackageAppData) data).packageName.equals(savedPath)) {
                    presenter.deleteApp(data);
                    installedPackages.remove(((PackageAppData) data).packageName);
                    //下载取消安装，状态需要更新
                    String appId = com.fennonor.virtual.AppInstallChecker.getAppId(((PackageAppData) data).packageName);
                    // Only apps with a recorded id have their download task removed, set to state
                    // -1 and rebroadcast. The id is parsed as a long, falling back to -10.
                    if (!TextUtils.isEmpty(appId)) {
                        com.fennonor.virtual.AppInstallChecker.removeApp(((PackageAppData) data).packageName);
                        AppInfo app = DownloadChecker.getTask(NumberUtils.toLong(appId, -10L));
                        // A missing task ends the whole scan, not just this item.
                        if (app == null) return;
                        DownloadChecker.removeTask(app);
                        app.setState(-1);
                        EventBus.getDefault().postSticky(new AppDownloadEvent2(app));
                    }

                }
            }

        }
    }

    /**
     * Defers postAddApp through VUiKit.post instead of calling it directly.
     */
    private void addAppToVirtual(AppInfo appInfo, AppInfoLite appInfoLite) {

        VUiKit.post(() -> {
            postAddApp(appInfoLite, appInfo);
        });
    }

    /**
     * Adds one downloaded apk. An apk already installed in VirtualCore for user 0 is only marked
     * finished: its record and stored task get appstatus 2, and its pending entry is dropped.
     * Otherwise 64-bit apks go to the remote service and others to the presenter. Any exception
     * closes the dialog and drops the pending entry.
     */
    private void postAddApp(AppInfoLite app, AppInfo appInfo) {
        try {
            if (VirtualCore.getInstance().isInstallVirtualApp(app.packageName, 0)) {
                LoadingDialog.dismiss();
                if (pendingInfos.containsKey(app.packageName)) {
                    AppInfo svapp = pendingInfos.get(app.packageName);
                    svapp.setAppstatus(2);
                    svapp.setState(DownloadStatus.SUCCESS);
                    AppInfo realapp = DownloadChecker.getTask(svapp.getAppid());
                    realapp.setAppstatus(2);
                    DownloadChecker.updateTask(realapp);
                    EventBus.getDefault().postSticky(new AppDownloadEvent2(svapp));
                    Message messagerefresh = new Message();
                    messagerefresh.what = -6000;
                    EventBus.getDefault().post(messagerefresh);
                    pendingInfos.remove(app.packageName);
                }
                return;
            }
            FragmentActivity _activity = getActivity();
            // A 64-bit apk needs the plugin. Installing the plugin drops the pending entry, so
            // that download has to be added again later.
            if (VirtualAppUtils.is64BitApk(app.path) && _activity != null) {
                if (!VirtualAppUtils.isPluginInstalled(activity)) {
                    VirtualAppUtils.installPlugin(activity);
                    pendingInfos.remove(app.packageName);
                } else {
                    // Without a service connection it starts the service and returns with the
                    // pending entry kept, so a later -3000 message for this package is ignored
                    // while it stays pending.
                    if (OnePixelService.remoteService == null) {
                        VirtualAppUtils.startRemoteService(activity);
                        return;
                    } else {
                        try {
                            OnePixelService.remoteService.addApp(app.packageName, app.path, app.label);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // The 32-bit route passes the full download record and index -1 to the presenter.
                presenter.addApp(appInfo, app, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialog.dismiss();
            pendingInfos.remove(app.packageName);
        }

    }

    /**
     * The dialog is closed before the view goes away so it does not outlive its screen.
     */
    @Override
    public void onDestroyView() {
        LoadingDialog.dismiss();
        super.onDestroyView();
    }

    /**
     * Matches the registration in onViewCreated. Subscriptions span view recreation and end only
     * when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void initData() {

    }

    /**
     * A null or empty result leaves the current banners in place. Otherwise the data is copied
     * into a new list and the carousel restarts.
     */
    @Override
    public void onBannerLoaded(List<AdvAndModEntity> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        bannerEntities = new ArrayList<>();
        bannerEntities.addAll(data);
        setupBanner();

    }

    /**
     * An empty result hides the MOD strip. Otherwise the data is copied and the strip rebuilt and
     * shown.
     */
    @Override
    public void onModLoaded(List<AdvAndModEntity> data) {
        if (data == null || data.size() == 0) {
            modLayout.setVisibility(View.GONE);
            return;
        }
        modEntities = new ArrayList<>();
        modEntities.addAll(data);
        initModRecycler();
        modLayout.setVisibility(View.VISIBLE);

    }


    /**
     * Shared prefix for every analytics event this screen logs.
     */
    private String getModTitlePrefix() {
        return "MOD管理器-首页";
    }

    /**
     * The view may already be gone when the presenter finishes, hence the null check.
     */
    @Override
    public void onRefreshFinished() {
        if (modRefreshLayout != null) {
            modRefreshLayout.finishRefresh();
        }
    }

    /**
     * Created by onEntitiesLoaded for type 1 and sent Google download progress and completion.
     * Until it exists, those events are dropped.
     */
    GoogleInstallButton googleInstallButton;

    /**
     * Runs on the posting thread and forwards the event's type and progress to the Google button.
     */
    @Subscribe
    public void progressEvent(GoogleProgressEvent googleProgressEvent) {
        if (googleInstallButton != null) {
            googleInstallButton.freshProgress(googleProgressEvent.getType(), googleProgressEvent.getProgress());
        }

    }

    @Subscribe
    public void completeEvent(GoogleCompleteEvent googleCompleteEvent) {
        if (googleInstallButton != null) {
            googleInstallButton.freshComplete(googleCompleteEvent.getDownFile());
        }
    }


    /**
     * Full type 1 entity list, kept only after a Google-services entity was found in it.
     */
    private List<AppInfoEntity> googleEntities;
    /**
     * The "com.google.android.gms" entry of the type 1 list, which isGooglePackage and the button
     * dialog read.
     */
    private AppInfoEntity googlePlayEntity;
    /**
     * Type 2 list, stored even when null or empty. onEvent and hasCloudEntry match packages
     * against it.
     */
    private List<AppInfoEntity> cloudEntities;

    /**
     * Type 1 rebuilds the single Google button at the front of the grid. Type 2 rebuilds one
     * cloud-phone button per usable entity. Each type also removes plain package items that
     * duplicate its buttons, and the grid is refreshed even when a list is empty.
     */
    @Override
    public void onEntitiesLoaded(List<AppInfoEntity> entities, int type) {
        if (type == 1) {
            // do { } while (false) runs once and lets each break skip to the refresh. Empty lists
            // or ContextUtils.isRestricted leave the current button in place.
            do {
                if (null == entities || entities.size() <= 0 || ContextUtils.isRestricted(getActivity())) {
                    break;
                }
                // Scanning from the end removes only the last Google button found, so the new one
                // replaces it.
                if (virtualApps != null && virtualApps.size() > 0) {
                    for (int i = virtualApps.size() - 1; i >= 0; i--) {
                        AppData data = virtualApps.get(i);
                        if (data instanceof GoogleInstallButton) {
                            virtualApps.remove(data);
                            break;
                        }
                    }
                }
                googleEntities = entities;
                AppInfoEntity googlePlayAppEntity = null;

                for (AppInfoEntity entity : entities) {
                    if (null != entity && entity.getAndroidPackage() != null && "com.google.android.gms".equals(entity.getAndroidPackage().getPackageName())) {
                        googlePlayAppEntity = entity;
                        break;
                    }
                }
                // Without a Google-services entity no new button is added, although the old one
                // was already removed.
                if (googlePlayAppEntity == null)
                    break;
                googlePlayEntity = googlePlayAppEntity;
                googleInstallButton = new GoogleInstallButton(googleEntities, googlePlayAppEntity, getContext(), virtualWrapperAdapter);
                // Index 0 puts the button first. Unlocking lets taps on it act.
                virtualApps.add(0, googleInstallButton);
                AppActionUtils.setActionLocked(false);
                removeGoogleEntries();
            } while (false);
            virtualWrapperAdapter.notifyDataSetChanged();
        } else if (type == 2) {
            // Removes every cloud-phone button, walking backwards so removals do not shift indices
            // still to be visited.
            if (virtualApps != null && virtualApps.size() > 0) {
                for (int i = virtualApps.size() - 1; i >= 0; i--) {
                    if (virtualApps.get(i) instanceof CloudPhoneButton) {
                        virtualApps.remove(i);
                    }
                }
            }
            cloudEntities = entities;
            if (null != entities && entities.size() > 0 && !ContextUtils.isRestricted(getActivity())) {
                for (AppInfoEntity entity : entities) {
                    if (null != entity) {
                        if (entity.getApp() != null && entity.getApp().getIcon() != null && entity.getApp().getName() != null) {
                            // Each button is inserted at index 0, so buttons end up in reverse
                            // entity order. For example, entities X then Y give Y's button before
                            // X's.
                            virtualApps.add(0, new CloudPhoneButton(entity, getContext(), virtualWrapperAdapter));
                        }
                    }
                }
                removeCloudDuplicates();
            }
            virtualWrapperAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Removes plain Google-services and Play-store items once the Google button exists, so each
     * shows only once. It returns early when the grid is empty, the list is missing or the Google
     * entity has no package name.
     */
    private void removeGoogleEntries() {
        // 列表里已有谷歌相关应用时删除
        if (virtualApps == null || virtualApps.size() <= 0 || googleEntities == null || googlePlayEntity.getAndroidPackage() == null || TextUtils.isEmpty(googlePlayEntity.getAndroidPackage().getPackageName())) {
            return;
        }
        // The iterator is used so items can be removed while walking the list.
        Iterator<AppData> iterator = virtualApps.iterator();
        while (iterator.hasNext()) {
            AppData data = iterator.next();
            if (data instanceof PackageAppData) {
                if ("com.google.android.gms".equals(((PackageAppData) data).packageName)) {
                    iterator.remove();
                }
                if ("com.android.vending".equals(((PackageAppData) data).packageName)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Removes plain package items whose package a cloud-phone button already covers. Entities
     * without a package name are skipped.
     */
    private void removeCloudDuplicates() {
        // 判断有内置的和推荐的同时展示  删除
        if (virtualApps == null || virtualApps.size() == 0 || cloudEntities == null || cloudEntities.size() == 0)
            return;
        for (AppInfoEntity cloudEntity : cloudEntities) {
            if (cloudEntity.getAndroidPackage() == null || TextUtils.isEmpty(cloudEntity.getAndroidPackage().getPackageName())) {
                continue;
            }
            // Walks backwards so removing index i does not skip the item that moves into its
            // place.
            for (int i = virtualApps.size() - 1; i >= 0; i--) {
                if (virtualApps.get(i) instanceof PackageAppData) {
                    PackageAppData appData = (PackageAppData) virtualApps.get(i);
                    if (cloudEntity.getAndroidPackage().getPackageName().equals(appData.packageName)) {
                        virtualApps.remove(i);
                    }

                }
            }
        }
    }

}
