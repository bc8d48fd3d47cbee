/*
 * Shows a page of game categories: initView reads a page code and title from the launching intent,
 * builds the presenter and requests indicator data for that page code. When showIndicators
 * receives the result, it adds one GameClassifyFragment for each child entry of the first template
 * into the container. LoadSir wraps the nested scroll view, so loading, success, no-data, error
 * and timeout views replace its content, and tapping one of them reloads. An optional action bar
 * button opens a real-name dialog for a result, and a successful return leads to one of two
 * screens, chosen by a value cached under the user id.
 */
package com.torvenix.pellanix.mvp.ui.activity.homepage;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.pellanix.basecommonlib.dialog.RealAuthenticationPostDialog;
import com.pellanix.basecommonlib.utils.ACache;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.PreferenceUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.model.home.BmIndicatorChildEntity;
import com.torvenix.pellanix.data.model.home.BmIndicatorEntity;
import com.torvenix.pellanix.mvp.contract.GameClassifyContract;
import com.torvenix.pellanix.mvp.presenter.GameClassifyPresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.activity.search.BmVowActivity;
import com.torvenix.pellanix.mvp.ui.fragment.home.GameClassifyFragment;
import com.torvenix.pellanix.widget.BamenActionBar;
import com.torvenix.basecommonres.helper.EmptyViewHelper;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.torvenix.gamevideo.mvp.view.activity.GVWebViewActivity;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameClassifyActivity extends BamenActivity implements GameClassifyContract.GameClassifyView {
    /**
     * Read from the "pageCode" intent extra and sent with every indicator request, including
     * reloads.
     */
    private String pageCode;
    private String title;

    /**
     * Set by registerLoadSir; showIndicators ignores results while this is still null.
     */
    private LoadService loadService;
    /**
     * Built in initView before the first loadData call; loadData dereferences it, so calling it
     * earlier would throw a NullPointerException.
     */
    private GameClassifyContract.Presenter presenter;

    @BindView(R.id.id_bab_activity_actionBar)
    BamenActionBar actionBar;

    @BindView(R.id.ll_game_classify_container)
    LinearLayout container;

    @BindView(R.id.nested_view)
    NestedScrollView nestedScrollView;


    /**
     * A tap on any LoadSir callback view covering the scroll view calls reload.
     */
    private void registerLoadSir() {
        loadService = LoadSir.getDefault().register(nestedScrollView, this::reload);
    }

    /**
     * Shows the loading view first, so the failed view does not stay on screen while the request
     * repeats.
     */
    private void reload(View view) {
        loadService.showCallback(LoadingCallback.class);
        loadData();
    }

    private void loadData() {
        presenter.loadIndicators(pageCode);
    }



    /**
     * The order matters: the action bar needs the title, and loadData needs both the presenter and
     * pageCode.
     */
    @Override
    public void initView() {
        pageCode = getIntent().getStringExtra("pageCode");
        title = getIntent().getStringExtra("title");
        setupActionBar();
        presenter = new GameClassifyPresenter(this, this);
        registerLoadSir();
        loadData();
        // User state is reported only when nothing is cached under the user id as a string key and
        // a user name is set.
        if (TextUtils.isEmpty(ACache.get(this).getAsString(UserManager.getInstance().userId + "")) && !TextUtils.isEmpty(UserManager.getInstance().userName)) {
            Map<String, Object> parames = new HashMap<>();
            parames.put("token", UserManager.getInstance().token);
            parames.put("state", 1);
            parames.put("platform_id", 1);
            parames.put("statistics_no", DeviceUtils.getStatisticsNo(this));
            presenter.reportUserState(parames);
        }
    }
    private void setupActionBar() {
        actionBar.setMiddleTitle(title,"");
        actionBar.setActionBarBackgroundColor("");
        actionBar.setBackBtnResource(com.torvenix.forum.R.drawable.back_black);
        actionBar.getBackBtn().setOnClickListener(this::onBackClicked);
        // The right-hand button and its click handler are added only when the stored wish_switch
        // preference is true.
        if(PreferenceUtils.getBoolean("wish_switch")){
            actionBar.setRightTitle(getString(R.string.vow), com.torvenix.gamevideo.R.color.black_000000);
            actionBar.getRightTitle().setOnClickListener(this::onWishClicked);
        }
    }
    private void onBackClicked(View v) {
        finish();
    }

    //誓愿
    private void onWishClicked(View v) {
        //去实名
        startActivityForResult(new Intent(this, RealAuthenticationPostDialog.class).putExtra("moduleCode","community_real_name_type"), 5002);
    }


    /**
     * Only the first template's data list is used. If that list has entries, the success view
     * shows and one fragment per entry is added in list order in a single transaction, so three
     * entries give three fragments stacked in the container. If the list is empty, the no-data
     * page shows. If the entity is null or has no templates, the error view shows when the network
     * is available, and the timeout view otherwise.
     */
    @Override
    public void showIndicators(BmIndicatorEntity datas) {
        if (loadService == null) {
            return;
        }
        if (datas != null && !ObjectUtils.isEmpty(datas.getTemplates())) {
            if (ObjectUtils.isNotEmpty(datas.getTemplates().get(0).getData())) {
                loadService.showSuccess();
                List<BmIndicatorChildEntity> indicatorChildData = datas.getTemplates().get(0).getData();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                for (int i = 0; i < indicatorChildData.size(); i++) {
                    fragmentTransaction.add(R.id.ll_game_classify_container, GameClassifyFragment.newInstance(indicatorChildData.get(i)));
                }
                // commitAllowingStateLoss still commits if the activity state was already saved,
                // but the transaction may then be lost when the activity is restored.
                fragmentTransaction.commitAllowingStateLoss();
            } else {
                EmptyViewHelper.showNoData(loadService, "", com.torvenix.forum.R.drawable.no_data_page);
            }
        } else {
            if (BmNetWorkUtils.isNetworkAvailable()) {
                loadService.showCallback(ErrorCallback.class);
            } else {
                loadService.showCallback(TimeoutCallback.class);
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       // 5002 is the request code the vow button uses for the real-name dialog, and -1 equals
       // Activity.RESULT_OK, so only a successful return goes on.
       if (requestCode == 5002 && resultCode == -1){
           //实名成功
           if (TextUtils.isEmpty(ACache.get(this).getAsString(UserManager.getInstance().userId + ""))) {
               // This is the same cache lookup as in initView. If nothing is cached under the user
               // id, the web view opens; otherwise the vow screen opens and an analytics event is
               // sent.
               startActivity(new Intent(this, GVWebViewActivity.class)
                       .putExtra("type", ""));
           } else {
               startActivity(new Intent(this, BmVowActivity.class));
               TCAgent.onEvent(this, "", "");
           }

       }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_classify;
    }
}
