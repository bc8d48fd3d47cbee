/*
 * Switches one frame between a collection-records fragment and an application-record fragment
 * using two row-shaped tabs. Each tab click restyles both rows and then shows the matching
 * fragment. Each fragment is created and added once, the first time its tab is shown. After that,
 * switching only hides and shows fragments, so each keeps its state. Clicks are throttled through
 * RxBinding so a quick double tap causes one switch.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melvoto.config.ClickConfig;
import com.pellanix.virtual.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.fragment.user.ApplicationRecordFragment;
import com.torvenix.pellanix.mvp.ui.fragment.user.CollectionRecordsFragment;
import com.torvenix.pellanix.widget.BamenActionBar;

import java.util.concurrent.TimeUnit;

public class MyGiftActivity extends BamenActivity{
    @BindView(R.id.linear_collection_records)
    LinearLayout mLinearCollectionRecords;
    @BindView(R.id.id_activity_actionBar)
    BamenActionBar actionBar;
    @BindView(R.id.linear_application_record)
    LinearLayout mLinearApplicationRecord;
    @BindView(R.id.tv_collection_records)
    TextView mTvCollectionRecords;
    @BindView(R.id.tv_application_record)
    TextView mTvApplicationRecord;
    @BindView(R.id.tv_collection_records_count)
    public TextView mTvCollectionRecordsCount;
    @BindView(R.id.tv_application_record_count)
    public TextView mTvApplicationRecordCount;
    /**
     * Null until its tab is first shown; the show methods and hideFragments treat null as "not
     * added yet".
     */
    private CollectionRecordsFragment collectionRecordsFragment;
    private ApplicationRecordFragment applicationRecordFragment;

    @Override
    public int getLayoutId() {
        return R.layout.my_gift_activity;
    }

    @Override
    public void initData() {
        initActionBar();
        // Despite its name, onClick is setup: it shows the default tab and subscribes the tab
        // clicks.
        onClick();
    }

    private void initActionBar() {
        actionBar.setMiddleTitle(R.string.my_gift,"");
        actionBar.setActionBarBackgroundColor("");
        actionBar.setBackBtnResource(com.torvenix.forum.R.drawable.back_black);
        actionBar.getBackBtn().setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    @SuppressLint("CheckResult")
    private void onClick() {
        // The collection tab is shown at start directly, without the restyling that the click
        // handlers apply.
        showCollectionRecords();

        // throttleFirst passes the first click and drops the others within the next
        // ClickConfig.CLICK_INTERVAL seconds; the returned Disposables are not kept, which is why
        // the CheckResult lint warning is suppressed.
        RxView.clicks(mLinearCollectionRecords)
                .throttleFirst(ClickConfig.CLICK_INTERVAL, TimeUnit.SECONDS)
                .subscribe(this::onCollectionTabSelected);
        RxView.clicks(mLinearApplicationRecord)
                .throttleFirst(ClickConfig.CLICK_INTERVAL, TimeUnit.SECONDS)
                .subscribe(this::onApplicationTabSelected);

    }

    /**
     * The Object is the click emission and is unused; the throws clause matches RxJava's Consumer.
     */
    private void onCollectionTabSelected(Object o) throws Exception {
        // The chosen tab gets the selected background and white text; the other gets the plain
        // background and grey text, mirrored in onApplicationTabSelected.
        mLinearCollectionRecords.setBackground(getResources().getDrawable(R.drawable.gift_tab_select_bg));
        mTvCollectionRecords.setTextColor(getResources().getColor(com.torvenix.forum.R.color.white));
        mTvCollectionRecordsCount.setTextColor(getResources().getColor(com.torvenix.forum.R.color.white));
        mLinearApplicationRecord.setBackground(getResources().getDrawable(R.drawable.gift_tab_bg));
        mTvApplicationRecord.setTextColor(getResources().getColor(com.torvenix.forum.R.color.color_505050));
        mTvApplicationRecordCount.setTextColor(getResources().getColor(com.torvenix.basecommonres.R.color.color_909090));
        showCollectionRecords();
    }

    private void onApplicationTabSelected(Object o) throws Exception{
        mLinearApplicationRecord.setBackground(getResources().getDrawable(R.drawable.gift_tab_select_bg));
        mTvApplicationRecord.setTextColor(getResources().getColor(com.torvenix.forum.R.color.white));
        mTvApplicationRecordCount.setTextColor(getResources().getColor(com.torvenix.forum.R.color.white));
        mLinearCollectionRecords.setBackground(getResources().getDrawable(R.drawable.gift_tab_bg));
        mTvCollectionRecords.setTextColor(getResources().getColor(com.torvenix.forum.R.color.color_505050));
        mTvCollectionRecordsCount.setTextColor(getResources().getColor(com.torvenix.basecommonres.R.color.color_909090));
        showApplicationRecords();
    }

    private void showCollectionRecords(){
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        //判断是否为空，空则创建并添加，如果之前已经添加过了，则显示出来即可。
        if (null == collectionRecordsFragment) {
            collectionRecordsFragment = new CollectionRecordsFragment();
            fragmentTransaction.add(R.id.frame_layout, collectionRecordsFragment);
        }
        // Hiding runs after the add in the same transaction, and show comes last, so a newly added
        // fragment ends up visible and the other one hidden.
        hideFragments(fragmentTransaction);
        fragmentTransaction.show(collectionRecordsFragment);
        //提交事务
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void showApplicationRecords(){
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        //判断是否为空，空则创建并添加，如果之前已经添加过了，则显示出来即可。
        if (null == applicationRecordFragment) {
            applicationRecordFragment = new ApplicationRecordFragment();
            fragmentTransaction.add(R.id.frame_layout, applicationRecordFragment);
        }
        hideFragments(fragmentTransaction);
        fragmentTransaction.show(applicationRecordFragment);
        //提交事务
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Null checks skip a tab whose fragment has not been created yet.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (collectionRecordsFragment != null) {
            transaction.hide(collectionRecordsFragment);
        }
        if (applicationRecordFragment != null) {
            transaction.hide(applicationRecordFragment);
        }
    }


}
