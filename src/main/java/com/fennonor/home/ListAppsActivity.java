/*
 * Shows the list of apps delivered by AppListPresenterImpl as a searchable, letter-indexed list
 * from which the user picks apps to add. Callers launch it through start with a map of items
 * already present, and that map goes to the adapter. The presenter reports back through
 * showLoading and showApps. showApps gives each item a section letter, feeds the adapter and, two
 * seconds later, switches the LoadSir placeholder to the empty or success state. Search and the
 * side bar both work on the shared appList field, and confirming posts the picks on EventBus as
 * AppInfoLite objects before closing.
 */
package com.fennonor.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bamen.bean.AppInfoLite;
import com.pellanix.basecommonlib.utils.AppUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.StatusBarUtils;
import com.pellanix.basecommonlib.widget.sortrecyclerview.ClearEditText;
import com.pellanix.basecommonlib.widget.sortrecyclerview.SideBar;
import com.pellanix.virtual.R;
import com.torvenix.basecommonres.view.EmptyCallback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.fennonor.bean.AppItem;
import com.fennonor.ui.adapter.AppListAdapter;
import com.fennonor.widgets.AppNameComparator;
import com.tendcloud.tenddata.TCAgent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * CheckResult lint is suppressed because showApps discards the Disposable that subscribe returns.
 */
@SuppressLint("CheckResult")
public class ListAppsActivity extends ModifierActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        AppListContract.AppListView {

    private ImageView backButton;
    private TextView headerTitle;
    private CheckBox multiSelectCheck;

    private SideBar sideBar;
    private TextView dialogText;
    public Button addButton;
    private LinearLayout bottomBar;
    private ClearEditText searchEdit;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private AppListAdapter adapter;
    /**
     * Full current list of apps, replaced wholesale by showApps. Search and the multi-select
     * toggle read it, and it starts empty, so multi-select does nothing until apps arrive.
     */
    private List<AppItem> appList = new ArrayList<>();
    private AppNameComparator comparator;

    /**
     * Items already present, taken from the hasItem extra and handed unchanged to the adapter.
     */
    private Map<String, String> existingItems;
    private AppListContract.AppListPresenter presenter;
    /**
     * Static icon store keyed by package name, shared across activities: it is filled here on
     * confirm and also by InstallModAppActivity. A later app with the same package name overwrites
     * the earlier icon.
     */
    public static Map<String, Drawable> iconCache = new HashMap<>();

    /**
     * Created lazily by the first showLoading; while it is null, showApps skips the empty/success
     * switch.
     */
    private LoadService loadService;
    private RelativeLayout dataParent;

    /**
     * hasItem must be Serializable at runtime (a HashMap is), or the cast throws
     * ClassCastException. The screen is started for a result, but the picks come back over
     * EventBus, not through setResult.
     */
    public static void start(Activity context, Map<String, String> hasItem) {
        Intent intent = new Intent(context, ListAppsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("hasItem", (Serializable) hasItem);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, 0x5);
    }

    public static void returnSelectedApps(List<AppItem> selectedApps, Activity context) {
        List<AppInfoLite> retList = new ArrayList<>(selectedApps.size());

        for (AppItem vApp : selectedApps) {
            // AppInfoLite carries no icon, so the icon is kept separately here under the package
            // name.
            iconCache.put(vApp.packageName, vApp.icon);

            AppInfoLite lite = new AppInfoLite(vApp.packageName, vApp.path, vApp.name.toString(), vApp.fastOpen);

            retList.add(lite);
        }
        // The whole list is posted as one event, even when it is empty, and then the given
        // activity is finished.
        EventBus.getDefault().post(retList);
        context.finish();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API 23 and up use StatusBarUtils, and API 19 to 22 only get a translucent status bar.
        // Older versions keep the default.
        if (android.os.Build.VERSION.SDK_INT > 22) {
            StatusBarUtils.setStatusBar(this, 0, 0);
            StatusBarUtils.setDarkMode(this, true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_list_apps);



        // getExtras() is null when the intent has no extras, so launching without start() fails
        // here with a NullPointerException.
        existingItems = (Map<String, String>) getIntent().getExtras().getSerializable("hasItem");
        initViews();
        // Loading starts only after initViews, because showLoading and showApps use the adapter,
        // RecyclerView and dataParent created there.
        new AppListPresenterImpl(getActivity(), this, null).load();
    }

    @Override protected void onResume() {
        super.onResume();
        // This comes on top of the onPageStart that ModifierActivity.onResume already sent with
        // the same page name.
        TCAgent.onResume(this, "进入" + getPageName(), "进入" + getPageName());
    }

    @Override protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override public String getPageName() {
        return AppUtils.getAppName(this) + "待添加列表页";
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.apps_add) {
            TCAgent.onEvent(ListAppsActivity.this, getPageName(),  "确认添加按钮被点击");
            // Posts whatever the adapter reports as selected. With nothing selected, an empty list
            // is posted and the screen still closes.
            returnSelectedApps(adapter.getSelectedApps(), this);
        } else if (id == R.id.header_back) {
            TCAgent.onEvent(ListAppsActivity.this, getPageName(),  "返回按钮被点击");
            // Back closes the screen without posting any event.
            this.finish();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // With no apps loaded, the check box still toggles, but its label, the bottom bar and the
        // adapter mode stay as they were.
        if (appList.size() > 0) {
            if (isChecked) {
                TCAgent.onEvent(ListAppsActivity.this, getPageName(),  "多选按钮被点击");
                multiSelectCheck.setText(getString(com.torvenix.basecommonres.R.string.no));
                bottomBar.setVisibility(View.VISIBLE);
            }
            else {
                TCAgent.onEvent(ListAppsActivity.this, getPageName(),  "取消多选按钮被点击");
                multiSelectCheck.setText(getString(com.torvenix.shahe.R.string.checks));
                bottomBar.setVisibility(View.GONE);
            }
            adapter.setMultiSelect(isChecked);
        }
    }

    private void initViews() {
        bottomBar = findViewById(R.id.apps_bottom);

        addButton = findViewById(R.id.apps_add);
        backButton = findViewById(R.id.header_back);
        multiSelectCheck = findViewById(R.id.header_rightText);
        headerTitle = findViewById(R.id.header_textView);

        sideBar = findViewById(R.id.apps_sideBar);
        dialogText = findViewById(R.id.apps_dialog);
        dataParent = findViewById(R.id.data_parent);
        sideBar.setTextView(dialogText);
        multiSelectCheck.setText(getString(com.torvenix.shahe.R.string.checks));
        multiSelectCheck.setVisibility(View.VISIBLE);

        addButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        multiSelectCheck.setOnCheckedChangeListener(this);

        //设置右侧SideBar触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getSectionPosition(s.charAt(0));
                // A result of -1 is treated as no item for that letter, and the list stays put.
                // Otherwise that position is scrolled to the very top (offset 0).
                if (position != -1) {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });

        comparator = new AppNameComparator();
        recyclerView = findViewById(R.id.apps_recyclerview);
        Collections.sort(appList, comparator);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with the same list object as the appList field.
        adapter = new AppListAdapter(this, appList, existingItems);
        recyclerView.setAdapter(adapter);

        searchEdit = findViewById(R.id.apps_search_edit);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every keystroke and always starts from the full appList.
                filterApps(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Sorts data in place by AppItem's natural order and sets the section on the same objects, so
     * the caller's list changes too. Example: a name whose pinyin starts with q gets Q, one
     * starting with 3 gets #.
     */
    private List<AppItem> assignSectionLetters(final List<AppItem> data) {
    /*
    * 为数据源填充A-Z标识
    * 原则：不是A-Z的都算作#，综合到一起
    * */
        List<AppItem> newData = new ArrayList<>();
        Collections.sort(data);
        for (int i = 0; i < data.size(); i++) {
            AppItem appInfo = data.get(i);
            try {
                // The slash separates the pinyin of each converted character. Only the first
                // character of the trimmed result decides the section.
                String pinyin = com.github.promeg.pinyinhelper.Pinyin.toPinyin(data.get(i).getName().toString(), "/");
                String sectionPinyin = pinyin.trim().substring(0, 1).toUpperCase();
                if (sectionPinyin.matches("[A-Z]")) {
                    appInfo.setSection(sectionPinyin.toUpperCase());
                } else {
                    appInfo.setSection("#");
                }
            } catch (Exception e1) {
                appInfo.setSection("#");
            }
            newData.add(appInfo);
        }
        return newData;
    }

    private void filterApps(String filter) {
        List<AppItem> appFilterList;
        // An empty query shows appList itself, which the sort below then reorders in place.
        if (TextUtils.isEmpty(filter)) {
            appFilterList = appList;
        } else {
            appFilterList = new ArrayList<>();
            for (AppItem app : appList) {
                String appName = app.getName().toString();
                // An app matches when its name contains the query (case-sensitive) or its pinyin
                // starts with the query as typed, all lowercase or all uppercase. Example: for
                // pinyin SHU/JU, shu and SHU match but Shu does not.
                if (appName.contains(filter)) {
                    appFilterList.add(app);
                } else if (com.github.promeg.pinyinhelper.Pinyin.toPinyin(appName, "/")
                    .startsWith(filter)) {
                    appFilterList.add(app);
                } else if (com.github.promeg.pinyinhelper.Pinyin.toPinyin(appName, "/")
                    .toLowerCase()
                    .startsWith(filter)) {
                    appFilterList.add(app);
                } else if (com.github.promeg.pinyinhelper.Pinyin.toPinyin(appName, "/")
                    .toUpperCase()
                    .startsWith(filter)) {
                    appFilterList.add(app);
                }

            }

        }
        Collections.sort(appFilterList, comparator);
        adapter.setData(appFilterList);
    }

    @Override public void showLoading() {
        // The LoadSir placeholder is registered on dataParent only once and reused on later calls.
        if (loadService==null) {
            loadService=  LoadSir.getDefault()
                .register(dataParent,null);
        }
        recyclerView.setVisibility(View.GONE);
    }

    @Override public void showApps(final List<AppItem> appList) {
        // The empty/success switch waits two seconds and then runs on the main thread, while the
        // list itself is shown at once below.
        Flowable.timer(2, TimeUnit.SECONDS)
            .onBackpressureLatest()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Long>() {
                @Override public void accept(Long aLong) throws Exception {
                    checkEmpty(aLong);
                }

                // appList here is the parameter, not the field. Nothing happens if showLoading
                // never registered loadService.
                public void checkEmpty(Long aLong) {
                    if (loadService!=null){
                        if (ObjectUtils.isEmpty(appList)){
                            loadService.showCallback(EmptyCallback.class);
                        }else{
                            loadService.showSuccess();
                        }
                    }
                }
            });
        // Sorts the passed list in place and sets every item's section letter, so the list given
        // to the adapter below carries them.
        List<AppItem> newData = assignSectionLetters(appList);

        Collections.sort(newData, comparator);
        // The field now points at the presenter's list, and later searches and the multi-select
        // check use it.
        this.appList = appList;
        adapter.setData(appList);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override public Context getContext() {
        return ListAppsActivity.this;
    }

    @Override public void setPresenter(AppListContract.AppListPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Same as ModifierActivity's version, declared again to satisfy AppListContract.AppListView.
     */
    @Override public Activity getActivity() {
        return ListAppsActivity.this;
    }

}
