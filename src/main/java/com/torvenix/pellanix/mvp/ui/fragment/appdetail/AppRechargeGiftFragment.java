/*
 * Shows the recharge gift packs of one app and lets the user open a pack's details or claim it.
 * initView reads the app, package and H5 flag that newInstance stored in the arguments, registers
 * with EventBus, and wires up the presenter and the adapter. lazyLoad then shows a loading
 * placeholder and asks the presenter for the list, which comes back through showRechargeGiftList.
 * A claim either jumps elsewhere or calls presenter.receiveRechargeGift; its result in
 * onReceiveRechargeGift reloads the list, and two EventBus subscribers can also trigger a reload.
 * Every placeholder state goes through setEmptyLayout, which empties the adapter so that its empty
 * view appears.
 */
package com.torvenix.pellanix.mvp.ui.fragment.appdetail;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellanix.basecommonlib.AppConstants;
import com.pellanix.basecommonlib.helper.ContextUtils;
import com.pellanix.basecommonlib.entity.AppPackageEntity;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.pellanix.data.appdetails.AppEntity;
import com.torvenix.pellanix.data.appdetails.GameGiftEntity;
import com.torvenix.pellanix.data.appdetails.GiftDetailsBean;
import com.torvenix.pellanix.data.appdetails.RechargeGiftDetailsEntity;
import com.torvenix.pellanix.data.appdetails.RechargeGiftListBean;
import com.torvenix.pellanix.data.eventbus.ReceiveGiftEvent;
import com.torvenix.pellanix.data.model.appinfo.AppGiftCdk;
import com.torvenix.pellanix.mvp.contract.RechargeGiftContract;
import com.torvenix.pellanix.mvp.presenter.RechargeGiftPresenterImpl;
import com.torvenix.pellanix.mvp.ui.activity.GiftDetailActivity;
import com.torvenix.pellanix.mvp.ui.adapter.AppRechargeGiftAdapter;
import com.torvenix.pellanix.util.ConfigUtils;
import com.torvenix.pellanix.util.JumpUtils;
import com.torvenix.pellanix.util.RequestParamsUtils;
import com.torvenix.basecommonres.base.BaseLazyFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view and as the click listener for its own adapter, so list rows and
 * claim buttons are handled here.
 */
public class AppRechargeGiftFragment extends BaseLazyFragment implements BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener, RechargeGiftContract.RechargeGiftView {

    private RecyclerView recyclerView;

    private AppRechargeGiftAdapter adapter;
    /**
     * Starts empty and is replaced by the list handed to the adapter on a non-empty result; click
     * positions are used to index into it.
     */
    private List<RechargeGiftListBean> giftList;
    /**
     * Read from the arguments and passed unchanged to GiftDetailActivity under the same key.
     */
    private String h5GameFlag;
    private AppEntity appEntity;
    private AppPackageEntity appPackageEntity;

    /**
     * Created in initView; every network request goes through it, and results come back through
     * the RechargeGiftView callbacks below.
     */
    private RechargeGiftContract.RechargeGiftPresenter presenter;

    public static final int TYPE_ONE=1;
    public static final int TYPE_TWO=2;
    public static final int TYPE_THREE=3;

    /**
     * The keys written here must match the ones initView reads back, since the fragment takes all
     * of its input from the arguments.
     */
    public static AppRechargeGiftFragment newInstance(AppEntity app, AppPackageEntity appPackage, String h5GameFlag) {
        AppRechargeGiftFragment fragment = new AppRechargeGiftFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("app", app);
        bundle.putSerializable("appPackage", appPackage);
        bundle.putString("mH5GameFlag", h5GameFlag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.recharge_gift_fragment;
    }

    @Override
    protected void initView(View view) {
        // Needed by both onEvent subscribers; it is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        presenter = new RechargeGiftPresenterImpl(getContext(), this);
        // getArguments() is used without a check, so the fragment has to be created through
        // newInstance.
        appEntity = (AppEntity) getArguments().getSerializable("app");
        appPackageEntity = (AppPackageEntity) getArguments().getSerializable("appPackage");
        h5GameFlag = getArguments().getString("mH5GameFlag");
        recyclerView = view.findViewById(R.id.gift_recycler_view);
        giftList = new ArrayList<>();
        initRecycler();
        checkConfig();
    }

    /**
     * A Message whose what is -1005 reloads the list; any other code is ignored.
     */
    @Subscribe
    public void onEvent(Message eventInfo) {
        if (eventInfo.what == -1005) {
            loadGiftList();
        }
    }

    /**
     * Loads the config only when AppConstants.configData is still empty, so it is not fetched
     * again when it is already present.
     */
    private void checkConfig(){
        if(TextUtils.isEmpty(AppConstants.configData)){
            ConfigUtils.loadConfig();
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The loading placeholder goes in first and is replaced once showRechargeGiftList or one
        // of the error views runs.
        showLoading();
        loadGiftList();
    }

    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with no data; rows arrive later through setNewData.
        adapter = new AppRechargeGiftAdapter(null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
    }

    private void loadGiftList() {
        // Public request params plus appId; the same request serves the first load, both retries
        // and every refresh after a claim.
        Map<String, Object> params = RequestParamsUtils.getPublicParams(getContext());
        params.put("appId", appEntity.getId());
        presenter.getRechargeGiftList(params);
    }

    @Override
    public void showRechargeGiftList(List<RechargeGiftListBean> topList) {
        giftList.clear();
        // A null list means the request failed, and a network check then chooses the network-error
        // view or the load-failure view. An empty list shows the empty view, and anything else is
        // displayed with a remark footer.
        if (topList != null) {
            if (topList.size() == 0) {
                showEmpty();
            } else {
                giftList = topList;
                adapter.setNewData(topList);
                // Footers are cleared before one is added, so repeated reloads do not stack remark
                // footers.
                adapter.removeAllFooterView();
                // The footer text comes only from the first gift's remark.
                String no = topList.get(0).getGiftBag().getRemark();
                // createRemarkView returns null when the activity is invalid, and no footer is
                // added in that case.
                if (null != createRemarkView(no)) {
                    adapter.addFooterView(createRemarkView(no));
                }
            }
        } else {
            if (!BmNetWorkUtils.isNetworkAvailable()) {
                showNetworkError();
            } else {
                showLoadFailure();
            }
        }
    }

    @Override
    public void showGameGift(GameGiftEntity giftInfo) {

    }

    @Override
    public void showGiftDetails(GiftDetailsBean giftInfo) {

    }

    @Override
    public void showGiftCdk(AppGiftCdk appGift) {

    }

    @Override
    public void onReceiveRechargeGift(RechargeGiftDetailsEntity giftInfo) {
        hideLoading();
        // A non-empty result reloads the list so the claimed state shows, then shows a toast; an
        // empty result shows the network error string.
        if (!ObjectUtils.isEmpty(giftInfo)) {
            loadGiftList();
            ToastUtils.show(getContext(),"领取成功");
        } else {
            ToastUtils.show(getContext(), com.torvenix.basecommonres.R.string.network_err);
        }
    }

    @Override
    public void showError(String response) {
        hideLoading();
        // Returns before any toast when the activity is invalid; an empty response shows nothing.
        if (ContextUtils.isActivityInvalid(getActivity())) {
            return;
        }

        if (!TextUtils.isEmpty(response)) {
            ToastUtils.showMessage(getActivity(), response);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Skipped when the fragment has no context. Both IDs are sent as strings, next to the same
        // entities the fragment received.
        if (getContext() != null) {
            Intent intent = new Intent(getContext(), GiftDetailActivity.class);
            intent.putExtra("appId", String.valueOf(appEntity.getId()));
            intent.putExtra("app", appEntity);
            intent.putExtra("appPackage", appPackageEntity);
            intent.putExtra("mH5GameFlag", h5GameFlag);
            // position indexes giftList directly.
            intent.putExtra("giftBagId",String.valueOf(giftList.get(position).getGiftBag().getId()));
            getContext().startActivity(intent);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.item_btn_gift_receive://领取礼包
                RechargeGiftListBean.GiftBagBean giftBagBean=giftList.get(position).getGiftBag();

                // Type 3 packs are not claimed here. State 1 jumps through JumpUtils.jumpToGift,
                // state 2 only shows a toast, and any other state does nothing.
                if(giftBagBean.getType()==3){
                    if(giftList.get(position).getApplicationAvailableState()==1){
                        JumpUtils.jumpToGift(view.getContext(), 1,giftBagBean.getId(),giftBagBean.getAppId());
                    }else if (giftList.get(position).getApplicationAvailableState()==2) {
                        ToastUtils.show(getContext(),"抱歉，尚未达到领取资格");
                    }
                }else{
                    // The other types are claimed directly with the pack's appId and giftBagId;
                    // the result is handled in onReceiveRechargeGift.
                    showLoadingDialog("请求中...");
                    Map<String, Object> params = RequestParamsUtils.getPublicParams(getContext());
                    params.put("appId", giftBagBean.getAppId());
                    params.put("giftBagId",giftBagBean.getId());
                    presenter.receiveRechargeGift(params);
                }

                break;

            default:
                break;
        }
    }


    /**
     * 创建注意事项view
     *
     */
    public View createRemarkView(String no) {
        // Returns null when the activity is invalid, so callers must check before adding the view.
        if (ContextUtils.isActivityInvalid(getActivity())) {
            return null;
        }
        // Inflated without a parent because it is attached as the adapter footer.
        View view = View.inflate(getContext(), R.layout.gift_instructions_text, null);
        TextView tvNo = (TextView) view.findViewById(R.id.tv_instructions);
        tvNo.setText(no);
        return view;

    }

    /**
     * 接收领取成功礼包数据，用于刷新状态
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onEvent(ReceiveGiftEvent receiveGiftEvent) {
        //因为是粘性事件所以使用完之后需要删除
        EventBus.getDefault().removeStickyEvent(receiveGiftEvent);
        // Only type 2 events that report a successful receive reload the list; all other events
        // are dropped.
        if (receiveGiftEvent.getType() == 2) {
            boolean isSuccess = receiveGiftEvent.isReceived();
            if (isSuccess) {
                loadGiftList();
            }

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView, so the subscribers stop receiving events once the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 设置loadingView
     */
    public void showLoading() {
        if (recyclerView != null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // The parent is passed only for layout params (attach is false); setEmptyLayout then
            // installs the view as the adapter's empty view.
            View mLoadingView = inflater.inflate(com.torvenix.gamevideo.R.layout.view_default_page_loading, (ViewGroup) recyclerView.getParent(), false);
            setEmptyLayout(mLoadingView);
        }
    }


    /**
     * 设置3、加载失败的View
     */
    public void showLoadFailure() {
        if (ContextUtils.isActivityInvalid(getActivity())) {
            return;
        }
        if (recyclerView != null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View mLoadFailureView = inflater.inflate(com.torvenix.gamevideo.R.layout.view_default_page_load_failure, (ViewGroup) recyclerView.getParent(), false);
            setEmptyLayout(mLoadFailureView);
            TextView reTry = (TextView) mLoadFailureView.findViewById(com.torvenix.gamevideo.R.id.id_tv_defaultPage_loadFailure_reTry);
            // Retry shows the loading view again and repeats the same request.
            reTry.setOnClickListener(this::onRetryClick);
        }
    }

    /**
     * Identical to onNetworkRetryClick: loading placeholder first, then a fresh request for the
     * list.
     */
    private void onRetryClick(View v) {
        showLoading();
        loadGiftList();
    }


    /**
     * 设置4、空数据的View
     */
    public void showEmpty() {
        if (ContextUtils.isActivityInvalid(getActivity())) {
            return;
        }
        if (recyclerView != null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View mNoDataView = inflater.inflate(com.torvenix.gamevideo.R.layout.view_default_page_no_data, (ViewGroup) recyclerView.getParent(), false);
            setEmptyLayout(mNoDataView);
        }
    }

    /**
     * 设置5、网络异常提示View
     */
    public void showNetworkError() {
        if (ContextUtils.isActivityInvalid(getActivity())) {
            return;
        }
        if (recyclerView != null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View mNetErrView = inflater.inflate(com.torvenix.gamevideo.R.layout.view_default_page_net_work_error, (ViewGroup) recyclerView.getParent(), false);
            setEmptyLayout(mNetErrView);
            TextView reTry = (TextView) mNetErrView.findViewById(com.torvenix.gamevideo.R.id.id_tv_defaultPage_loadFailure_reTry);
            reTry.setOnClickListener(this::onNetworkRetryClick);
        }
    }

    private void onNetworkRetryClick(View v) {
        showLoading();
        loadGiftList();
    }

    /**
     * 替换所有占位图
     */
    private void setEmptyLayout(View view) {
        // Clearing the data and notifying the adapter is what makes the empty view visible in
        // place of any rows.
        if (null != adapter) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            adapter.setEmptyView(view);
            adapter.setEnableLoadMore(true);
        }
    }

}
