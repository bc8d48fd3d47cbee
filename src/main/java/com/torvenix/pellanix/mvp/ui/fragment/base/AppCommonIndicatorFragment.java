/*
 * Shows a tabbed page in which a MagicIndicator title strip is bound to a ViewPager, and the pages
 * come from indicator data that the presenter loads for the page code given in the arguments.
 * initViews wires up the views, the navigator, the pager adapter and the load-state service, and
 * loadData then asks the presenter for the data once. showIndicator receives the result and builds
 * child fragments through addFragments. It hands them to the pager adapter and the matching tab
 * entries to the title adapter, or it shows an empty, error or timeout state instead. Download
 * events arriving through EventBus refresh a download badge in the title view until onDestroy
 * unregisters the fragment.
 */
package com.torvenix.pellanix.mvp.ui.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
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
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.appdetails.TagListEntity;
import com.torvenix.pellanix.data.model.home.BmIndicatorChildEntity;
import com.torvenix.pellanix.data.model.home.BmIndicatorEntity;
import com.torvenix.pellanix.data.model.home.BmIndicatorTemplates;
import com.torvenix.pellanix.mvp.contract.IndicatorContract;
import com.torvenix.pellanix.mvp.presenter.IndicatorPresenterImpl;
import com.torvenix.pellanix.mvp.ui.adapter.SectionsPagerAdapter;
import com.torvenix.pellanix.mvp.ui.view.BmHomepageDetailTitleView;
import com.torvenix.pellanix.util.ScreenUtils;
import com.torvenix.basecommonres.base.BaseLazyFragment;
import com.torvenix.basecommonres.view.EmptyCallback;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.torvenix.downframework.android.events.AppDownloadEvent;
import com.torvenix.downframework.android.events.DownloadProgressEvent;
import com.torvenix.chongya.e.DownloadConstants.DownloadStatus;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.service.BMDownloadService;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 顶部tab加viewPager布局
 */
public class AppCommonIndicatorFragment extends BaseLazyFragment implements IndicatorContract.IndicatorView {

    /**
     * Shared with IndicatorTitleAdapter, which switches its adjust mode each time new tabs arrive.
     */
    private CommonNavigator navigator;
    BmHomepageDetailTitleView titleView;
    View statusBarFix;
    /**
     * 分割线
     */
    View bottomLine;
    private SectionsPagerAdapter sectionsAdapter;
    MagicIndicator magicIndicator;
    ViewPager viewPager;
    private LoadService loadService;
    /**
     * Filled by addFragments and passed whole to the pager adapter, so page i lines up with tab i
     * of indicatorAdapter.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Set to title just before addFragments runs, so each child bundle gets tab names such as
     * title + "-" + tab name.
     */
    private String tdCodeName;
    /**
     * Replaced from the arguments when they exist; a missing key makes Bundle.getString return
     * null, which overwrites this default.
     */
    private String title = "MOD";

    private String pageCode = "multi-tab-mod";
    private IndicatorTitleAdapter indicatorAdapter;
    private IndicatorContract.IndicatorPresenter presenter;//IndicatorPresenterImpl
    /**
     * Lets loadData reach the presenter at most once; the reload path in initLoadService calls the
     * presenter directly and skips this guard.
     */
    private boolean dataRequested = false;
    /**
     * Name of the tab to open first; addFragments compares it by exact match against leaf tab
     * names.
     */
    private String selectSelling;

    /**
     * Stays 0 unless addFragments finds a tab matching selectSelling.
     */
    private int selectedIndex = 0;

    public static AppCommonIndicatorFragment newInstance(Bundle bundle) {
        AppCommonIndicatorFragment instance = new AppCommonIndicatorFragment();
        instance.setArguments(bundle);
        return instance;
    }
    @Override
    protected void initViews(View view) {
        titleView = view.findViewById(R.id.home_detail_title);
        bottomLine = view.findViewById(com.torvenix.forum.R.id.line_bottom);
        statusBarFix = view.findViewById(com.torvenix.forum.R.id.status_bar_fix);
        magicIndicator = (MagicIndicator) view.findViewById(R.id.id_mi_activity_commonIndicator_magicIndicator);
        viewPager = (ViewPager) view.findViewById(R.id.id_vp_activity_commonIndicator_fragmentContainer);
        // The spacer view gets the theme colour and a height equal to the status bar height.
        statusBarFix.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.main_color));
        statusBarFix.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusBarHeight(getActivity())));
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            pageCode = getArguments().getString("pageCode");
            title = getArguments().getString("title");
            selectSelling = getArguments().getString("selectSelling");
        }
        navigator = new CommonNavigator(getActivity());
        indicatorAdapter = new IndicatorTitleAdapter();
        navigator.setAdapter(indicatorAdapter);
        magicIndicator.setNavigator(navigator);
        //修改分割线参数
        LinearLayout titleContainer = navigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(DpUtils.dp2px(getActivity(), 15));

        sectionsAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(sectionsAdapter);
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        // Keeps the title strip in step with pager swipes and scrolls.
        MagicIndicatorHelper.bind(magicIndicator, viewPager);


        // Must run before showSuccess, which needs loadService; the pager stays visible until
        // showIndicator decides what state to show.
        initLoadService();
        loadService.showSuccess();

        // Created after initLoadService, which is fine because the reload lambda reads the
        // presenter field only when a reload happens.
        presenter = new IndicatorPresenterImpl(this);
        titleView.getBackBtn().setVisibility(View.GONE);
        titleView.setMiddleTitle(title, com.torvenix.gamevideo.R.color.black_000000);
        // The TextUtils check guards against a null title coming from the arguments.
        if (!TextUtils.isEmpty(title) && title.contains("MOD")) {
            titleView.setModSearch(true);
        }
        // Sets the badge at once instead of waiting for the first download event.
        updateDownloadState();
    }

    /**
     * 获取请求数据
     */
    public void loadData() {
        // sectionsAdapter is null until initViews has run, so an early call returns without
        // setting dataRequested and a later call can still load.
        if (sectionsAdapter == null) {
            return;
        }
        if (dataRequested) {
            return;
        }
        dataRequested = true;
        presenter.loadIndicator(pageCode);
    }

    /**
     * 初始化loadService,对viewPager进行处理
     */
    private void initLoadService() {
        // A reload shows the loading state and asks the presenter again directly, so retries work
        // even after dataRequested is true.
        loadService = LoadSir.getDefault().register(viewPager, (Callback.OnReloadListener) v -> {
            loadService.showCallback(LoadingCallback.class);
            presenter.loadIndicator(pageCode);
        });
    }

    /**
     * Sets the title badge if any download record counts as active. A record is active when its
     * state is in [WAITING, SUCCESS) or its appstatus is 3, and its package is neither of the two
     * excluded ones. Because && binds tighter than ||, the package exclusions apply to both
     * conditions.
     */
    private void updateDownloadState() {
        if (getActivity() == null) {
            return;
        }
        List<AppInfo> appInfos = BMDownloadService.getInstance(getActivity().getApplicationContext()).getAppInfoList();
        boolean hasDownload = false;
        if (appInfos != null) {
            for (int i = 0; i < appInfos.size(); i++) {
                int state = appInfos.get(i).getState();
                if ((state < DownloadStatus.SUCCESS && state >= DownloadStatus.WAITING || appInfos.get(i).getAppstatus() == 3)
                        && (!TextUtils.equals("com.google.android.gms", appInfos.get(i).getApppackagename()))
                        && (!TextUtils.equals("com.android.vending", appInfos.get(i).getApppackagename()))) {
                    hasDownload = true;
                }
            }
        }
        // Sets the badge either way, so it clears once no active record remains.
        if (hasDownload) {
            titleView.setHasDownload(true);
        } else {
            titleView.setHasDownload(false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_common_indicator;
    }

    @Override
    public void showIndicator(BmIndicatorEntity entity) {
        // A result that arrives before initViews has run is dropped.
        if (loadService == null){
            return;

        }
        if (entity != null && !ObjectUtils.isEmpty(entity.getTemplates())) {
            loadService.showSuccess();
            tdCodeName = title;
            magicIndicator.setVisibility(View.VISIBLE);
            // Only the first template is used. If its data holds exactly one entry, that entry's
            // sub-tabs become the tabs; for example, data [A] with subTab [x, y, z] gives three
            // tabs x, y, z. Otherwise each data entry becomes a tab.
            if (entity.getTemplates().get(0).getData() != null && entity.getTemplates().get(0).getData().size() == 1) {
                addFragments(entity.getTemplates().get(0).getData().get(0).getSubTab(), entity);
                sectionsAdapter.setFragments(fragments);
                indicatorAdapter.setTabs(entity.getTemplates().get(0).getData().get(0).getSubTab());
                // Applies the index that addFragments may have set from selectSelling.
                viewPager.setCurrentItem(selectedIndex);
            } else {
                if (ObjectUtils.isNotEmpty(entity.getTemplates().get(0).getData())) {
                    addFragments(entity.getTemplates().get(0).getData(), entity);
                    sectionsAdapter.setFragments(fragments);
                    indicatorAdapter.setTabs(entity.getTemplates().get(0).getData());
                    viewPager.setCurrentItem(selectedIndex);
                }
            }
        } else {
            // With the network up, a templates list that is present but empty shows the empty
            // state, and a null entity or null templates shows the error state; with no network
            // the timeout state is shown.
            if (BmNetWorkUtils.isNetworkAvailable()){
                if (entity != null && entity.getTemplates() != null && entity.getTemplates().size() == 0) {
                    loadService.showCallback(EmptyCallback.class);
                } else {
                    loadService.showCallback(ErrorCallback.class);
                }
            } else {
                loadService.showCallback(TimeoutCallback.class);
            }
        }
    }

    @Override
    public void showTags(List<TagListEntity> list) {

    }

    /**
     * Builds the title views and the underline indicator for the top strip from the current tab
     * list.
     */
    private class IndicatorTitleAdapter extends NavigatorAdapter {

        List<BmIndicatorChildEntity> tabs;

        public void setTabs(List<BmIndicatorChildEntity> tabList) {
            tabs = tabList;
            // More than four tabs turn adjust mode off and four or fewer turn it on; for example,
            // five tabs give setAdjustMode(false).
            if (getCount() > 4) {
                navigator.setAdjustMode(false);
            } else {
                navigator.setAdjustMode(true);
            }
            // Makes the navigator rebuild its title views from the new list.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return tabs == null ? 0 : tabs.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int index) {
            SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
            // If the fragment is detached, a blank title with no click handler is returned.
            if (tabs != null && AppCommonIndicatorFragment.this.getActivity() != null) {
                simplePagerTitleView.setText(tabs.get(index).getName());
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(AppCommonIndicatorFragment.this.getActivity(), com.torvenix.basecommonres.R.color.color_909090));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(AppCommonIndicatorFragment.this.getActivity(), com.torvenix.forum.R.color.black));
                simplePagerTitleView.setOnClickListener(v -> onTabClick(index, v));
            }
            return simplePagerTitleView;
        }

        /**
         * Moves the pager to the tab and reports a click event labelled "title-tabName" through
         * TCAgent.
         */
        private void onTabClick(int index, View v) {
            viewPager.setCurrentItem(index);
            TCAgent.onEvent(getActivity(), "Tab栏目点击", title + "-" + tabs.get(index).getName());
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setRoundRadius(10);
            indicator.setMode(2);
            indicator.setLineWidth(DpUtils.dp2px(context, 20));
            indicator.setColors(ContextCompat.getColor(AppCommonIndicatorFragment.this.getActivity(), com.torvenix.forum.R.color.color_00b6ec));
            return indicator;
        }
    }

    /**
     * 添加fragment结合Indicator
     *
     * @param list 子tab集合
     * @param entity 页面数据
     */
    private void addFragments(List<BmIndicatorChildEntity> list, BmIndicatorEntity entity) {
        // Fragment i is built from entry i, so the fragment order matches the tab list given to
        // indicatorAdapter.
        for (int i = 0; i < list.size(); i++) {
            Bundle bundle = new Bundle();
            // An entry that has its own sub-tabs becomes a nested AppCommonInsicatorTwoFragment,
            // which receives the sub-tab list as a parcelable ArrayList together with this entry's
            // code.
            if (ObjectUtils.isNotEmpty(list.get(i).getSubTab())) {
                bundle.putString("tdCodeName", tdCodeName);
                bundle.putString("tab_name", tdCodeName + "-" + list.get(i).getName());
                bundle.putString("code", list.get(i).getCode());
                bundle.putParcelableArrayList("jump_tab_commoninsicator", (ArrayList<? extends Parcelable>) list.get(i).getSubTab());
                fragments.add(AppCommonInsicatorTwoFragment.newInstance(bundle));
            } else {
                // Only a leaf tab shows the divider line under the strip.
                bottomLine.setVisibility(View.VISIBLE);
                // "kaifu" passes the entry's targetId as a keyword plus the request type "kaifu";
                // "share" passes dataId and filter plus "shareapp"; any other code passes only
                // dataId and filter.
                switch (pageCode) {
                    case "kaifu":
                        bundle.putString("jump_common_list_keyword", list.get(i).getTargetId());
                        bundle.putString("jump_common_ohter_list_http", "kaifu");
                        break;
                    case "share":
                        bundle.putInt("jump_common_list_detaid", list.get(i).getDataId());
                        bundle.putString("jump_common_list_filter", list.get(i).getFilter());
                        bundle.putString("jump_common_ohter_list_http","shareapp");
                        break;
                    default:
                        bundle.putInt("jump_common_list_detaid", list.get(i).getDataId());
                        bundle.putString("jump_common_list_filter", list.get(i).getFilter());
                        break;
                }
                bundle.putString("tdCodeName", tdCodeName);
                bundle.putString("tab_name", tdCodeName + "-" + list.get(i).getName());
                // Leaf tabs take the first template's code, whereas nested tabs take the entry's
                // own code.
                if (entity!=null){
                    bundle.putString("code", entity.getTemplates().get(0).getCode());
                }
                // If several entries match, the last one wins; i indexes this list, which is the
                // tab list passed to indicatorAdapter.
                if (!TextUtils.isEmpty(selectSelling) && selectSelling.equals(list.get(i).getName())) {
                    selectedIndex = i;
                }
                fragments.add(AppCommonListFragment.newInstance(bundle));
            }
        }
    }

    /**
     * Progress events are handled on the main thread because they update the title view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadProgressEvent event) {
        updateDownloadState();
    }

    /**
     * No thread mode is given, so EventBus calls this on the thread that posted the event.
     */
    @Subscribe
    public void onEvent(AppDownloadEvent event) {
        updateDownloadState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the registration made in initViews.
        EventBus.getDefault().unregister(this);
    }

}
