/*
 * Builds the "mine" tab: a header of profile, balances and badge views sits above a four-column
 * grid of sectioned menu items, both driven by a MyPresenter for which this fragment is the
 * MyContract.MyView. Request methods here start presenter calls, and the results come back through
 * the view callbacks, which write into the header widgets, the menu adapter and UserManager. When
 * the menu request fails, the grid falls back to a JSON copy cached from the last good load, or
 * else to a built-in default list. EventBus subscriptions are registered only between onResume and
 * onPause, and they refresh the header after login or profile changes. The fragment also opens a
 * share sheet and a feedback-post screen; the feedback path first checks a local draft store.
 */
package com.torvenix.pellanix.mvp.ui.fragment.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.AppConstants;
import com.pellanix.basecommonlib.helper.ContextUtils;
import com.pellanix.basecommonlib.helper.ImageLoader;
import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.DialogUtils;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.entity.LoginComplete;
import com.pellanix.basecommonlib.entity.ModuleUserAuthenBean;
import com.pellanix.basecommonlib.entity.UpdateInfo;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.CacheUtils;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.SpUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.basecommonlib.utils.AppUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.NumberUtils;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.DpUtils;
import com.pellanix.basecommonlib.widget.newbieGuide.guide.NewbieGuide;
import com.pellanix.basecommonlib.widget.newbieGuide.guide.model.GuideComponentBuilder;
import com.pellanix.basecommonlib.widget.newbieGuide.guide.model.HighLight;
import com.pellanix.basecommonlib.widget.newbieGuide.guide.model.RelativeGuide;
import com.pellanix.forum.constant.ApiCode;
import com.pellanix.forum.db.table.AuditPostTable;
import com.pellanix.forum.http.bean.forum.MsgInfo;
import com.pellanix.forum.ui.AddDiscussActivity;
import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvenix.pellanix.data.model.CollectedEntity;
import com.torvenix.pellanix.data.model.appinfo.BamenPeas;
import com.torvenix.pellanix.data.model.appinfo.PageSwitchBean;
import com.torvenix.pellanix.data.model.course.RedPointEvent;
import com.torvenix.pellanix.data.model.messageCenter.UnReadMessageCountEntity;
import com.torvenix.pellanix.data.model.mine.MyMenuBean;
import com.torvenix.pellanix.data.model.mine.MyMenuItem;
import com.torvenix.pellanix.data.model.mine.MyMenuSection;
import com.torvenix.pellanix.data.model.task.BmShareInfo;
import com.torvenix.pellanix.data.model.task.RedPointInfo;
import com.torvenix.pellanix.data.model.task.TaskCenterInfo;
import com.torvenix.pellanix.db.AuditPostTableDao;
import com.torvenix.pellanix.db.CollectedEntityDao;
import com.torvenix.pellanix.db.DaoManager;
import com.torvenix.pellanix.mvp.contract.MyContract;
import com.torvenix.pellanix.mvp.presenter.MyPresenter;
import com.torvenix.pellanix.mvp.ui.activity.AuthenticationMsgActivity;
import com.torvenix.pellanix.mvp.ui.activity.MainActivity;
import com.torvenix.pellanix.mvp.ui.activity.messageCenter.MessageCenterActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.BindTelActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.BmAppMybmbActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.CouponPackageActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.LoginActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.RealNameActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.SettingActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.UserInfoActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.VipCenterActivity;
import com.torvenix.pellanix.mvp.ui.adapter.BmMyMenuSectionQuickAdapter;
import com.torvenix.pellanix.util.RedPointHelper;
import com.torvenix.pellanix.util.ShareUtils;
import com.torvenix.pellanix.util.NetworkUtils;
import com.torvenix.pellanix.util.MapUtils;
import com.torvenix.pellanix.util.JumpUtils;
import com.torvenix.basecommonres.base.BaseLazyFragment;
import com.torvenix.forum.utils.CommonParams;
import com.torvenix.gamevideo.bean.VideoFragmentBus;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * "我的"
 */
public class BmMyFragment extends BaseLazyFragment implements View.OnClickListener, MyContract.MyView, UMShareListener {

    /**
     * Header widgets, bound in createHeadView from the inflated header layout; most update methods
     * null-check them because callbacks may arrive before or after the header exists.
     */
    ImageView headIcon;
    ImageView headBlurBg;
    TextView nickName;
    TextView userName;
    TextView realName;
    ImageView vipLabel;
    ImageView vipCenter;
    TextView bmCurrency;
    TextView cardBalance;
    TextView bmBean;
    ImageView bmbRedPoint;
    ImageView cardRedPoint;
    RelativeLayout currencyContainer;
    RelativeLayout cardContainer;
    RelativeLayout beanContainer;
    TextView messageCount;
    ImageView messageIcon;
    ImageView settingIcon;
    ImageView settingRedPoint;
    ImageView vipRedPoint;
    /**
     * Bound in initView; the refresh listener routes pull-to-refresh into reloadData.
     */
    RefreshLayout refreshLayout;
    RecyclerView recyclerView;

    /**
     * Created in initView, but several entry points rebuild it when null before calling it, so any
     * request path can run on its own.
     */
    MyPresenter presenter;
    BmMyMenuSectionQuickAdapter menuAdapter;
    /**
     * Static, so it outlives this fragment instance and getRedPoint can reach it; it stays null
     * until showRedPoints first runs, then it is updated in place, and click handlers check it
     * before clearing a badge.
     */
    private static RedPointHelper redPoint;
    /**
     * Filled by onPageSwitch and passed on every menu jump; it keeps the int default 0 until that
     * response arrives.
     */
    private int toolDataId;
    /**
     * Set by loadCollectedApps; onCollectedSynced wipes every row through it once the server sync
     * reports back.
     */
    private CollectedEntityDao collectedDao;
    /**
     * Fetched in initView; hasDraft returns false while it is null.
     */
    private AuditPostTableDao auditPostDao;
    /**
     * Holds the row most recently read by hasDraft.
     */
    private AuditPostTable auditPost;
    /**
     * Built lazily on the first draft prompt and reused after that, so its click lambda keeps the
     * Intent created on that first build.
     */
    private CommonDialog draftDialog;

    /**
     * Returns the shared helper, or null if no red-point list has arrived yet.
     */
    public static RedPointHelper getRedPoint() {
        return redPoint;
    }

    public static BmMyFragment newInstance() {
        return new BmMyFragment();
    }

    /**
     * Order matters: the presenter exists before loadCollectedApps issues its sync, and the
     * adapter starts from getDefaultMenu so the grid has rows before any network result. The
     * header is attached as an adapter header view, which makes it scroll with the grid.
     */
    @Override
    protected void initView(View view) {
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        presenter = new MyPresenter(this);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        menuAdapter = new BmMyMenuSectionQuickAdapter(getActivity(), R.layout.item_my_section_content,
                R.layout.item_my_section_head, getDefaultMenu());
        recyclerView.setAdapter(menuAdapter);
        // Clicks on section header rows are filtered out in onMenuItemClick, not here.
        menuAdapter.setOnItemClickListener((adapter, view1, position) -> onMenuItemClick(adapter, view1, position));
        menuAdapter.addHeaderView(createHeadView());
        recyclerView.setAdapter(menuAdapter);
        // Reads the local collected-apps table and, if it has rows, asks the server to sync them.
        loadCollectedApps();
        auditPostDao = DaoManager.getInstance().getDaoSession().getAuditPostTableDao();

    }

    private void onRefresh(RefreshLayout refreshLayout) {
        reloadData();
    }

    /**
     * Ignores section header rows. For an item, it clears that item's red point when the helper
     * shows one, then jumps by its URL. Items from getDefaultMenu carry a null jump URL, so
     * tapping one before the server menu arrives shows the load-failed toast.
     */
    private void onMenuItemClick(BaseQuickAdapter adapter, View view, int position) {
        MyMenuSection item = (MyMenuSection) adapter.getData().get(position);
        if (!item.isHeader) {
            MyMenuItem mItem = item.t;
            if (mItem != null) {
                if (!TextUtils.isEmpty(mItem.getJumpUrl())) {

                    // Reads the code from menuAdapter at the same position; the listener is only
                    // attached to menuAdapter, so both lists are the same list.
                    String code = menuAdapter.getData().get(position).t.getCode();
                    // The helper is null until showRedPoints has run, so no clear request is sent
                    // before the badges are known.
                    if (!ObjectUtils.isEmpty(redPoint)) {
                        if (redPoint.hasRedPoint(code)) {
                            // 消除红点
                            presenter.clearRedPoint(getContext(), mItem.getCode());
                        }
                    }

                    // Passes toolDataId as it is at click time, which is 0 if onPageSwitch has not
                    // run.
                    JumpUtils.jumpByUrl(getContext(), this, mItem.getJumpUrl(), toolDataId, mItem.getTitle(), mItem.getName());

                } else {
                    ToastUtils.showToast(getActivity(), "抱歉，加载失败，请刷新页面后再试");
                }
            }
        }
    }

    /**
     * Registering here and unregistering in onPause limits event delivery to the time the tab is
     * visible; sticky events posted in between are delivered on the next register.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // Re-reads the real-name status from UserManager, because another screen may have changed
        // it while this tab was paused.
        updateRealNameState();

    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Lazy-load hook: loads server user info, the menu and balances, then paints the header from
     * what UserManager already holds.
     */
    @Override
    protected void lazyLoad() {
        loadUserInfo();
        requestMyData();
        updateUserDisplay();
        // The guide runs at most once per install according to the SpUtils flag. The 500 ms delay
        // gives the grid time to lay out, because showNewbieGuide only highlights views that are
        // already shown.
        if (!ContextUtils.isActivityFinishing(getActivity())) {
            if (!SpUtils.isShown(getActivity(), SpUtils.KEY_MINE_GUIDE)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showNewbieGuide();
                    }
                }, 500);

            }
        }
    }

    /**
     * Pull-to-refresh path. It is the same as lazyLoad's requests, except that refreshData also
     * caps the refresh animation.
     */
    private void reloadData() {
        updateUserDisplay();
        loadUserInfo();
        refreshData();

    }

    /**
     * Uses only the shared signed parameters; the request is skipped if no presenter exists yet.
     */
    private void loadUserInfo() {
        Map<String, Object> params = SignUtils.getPublicParams(getContext());
        if (presenter != null)
            presenter.requestUserInfo(params);
    }

    /**
     * Starts four independent requests (menu, balances, bean total, real-name state), whose
     * results return through onMenuLoaded, showBamenPeas, showBmBean and onRealNameState in
     * whatever order they finish.
     */
    @SuppressLint("CheckResult")
    private void requestMyData() {
        UserManager baseInfo = UserManager.getInstance();
        if (presenter == null) {
            presenter = new MyPresenter(this);
        }
        presenter.requestMenu();

        Map<String, Object> params = SignUtils.getPublicParams(getActivity());
        params.put("userId", baseInfo.userId);
        presenter.requestBamenPeas(params);
        // The bean request gets its own fresh parameter map rather than the one that already holds
        // userId.
        presenter.requestBmBean(baseInfo.userId, SignUtils.getPublicParams(getActivity()));

        // The module code sent here is the same one that onClick passes to RealNameActivity.
        Map<String, Object> realNameSateParams = SignUtils.getPublicParams(getActivity());
        realNameSateParams.put("token", UserManager.getInstance().token);
        realNameSateParams.put("packageName", AppUtils.getPackageName(getActivity()));
        realNameSateParams.put("moduleCode", "common_real_name_type");
        presenter.requestRealNameState(realNameSateParams);

        // The settings badge is hidden only when no update is required and a phone number is
        // bound; an empty tel or a pending update shows it.
        if (settingRedPoint != null) {
            if (!MainActivity.updateRequired && !TextUtils.isEmpty(UserManager.getInstance().tel)) {
                settingRedPoint.setVisibility(View.GONE);
            } else {
                settingRedPoint.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * finishRefresh(5000) schedules the spinner to stop after at most five seconds; showBamenPeas
     * and showBmBean end it sooner as a success, and onMenuFailed ends it as a failure.
     */
    private void refreshData() {
        requestMyData();
        if (refreshLayout != null)
            refreshLayout.finishRefresh(5000);
    }

    /**
     * Inflates the header with the RecyclerView's parent supplying layout params, without
     * attaching it, because the adapter adds it itself. Every header field used elsewhere is bound
     * here, and this fragment becomes their click listener.
     */
    private View createHeadView() {
        View headView = getLayoutInflater().inflate(R.layout.fragment_my_head_info,
                (ViewGroup) recyclerView.getParent(), false);
        headIcon = headView.findViewById(R.id.iv_head_icon);
        headBlurBg = headView.findViewById(R.id.iv_head_icon_blur_bg);

        nickName = headView.findViewById(R.id.tv_user_nick);
        // This id comes from another module's R class, and the matching case in onClick uses the
        // same class.
        userName = headView.findViewById(com.torvenix.gamevideo.R.id.tv_user_name);
        realName = headView.findViewById(R.id.tv_user_real_name);

        vipLabel = headView.findViewById(R.id.iv_user_vip_label);
        vipCenter = headView.findViewById(R.id.iv_vip_center);
        bmCurrency = headView.findViewById(R.id.tv_bm_currency);
        cardBalance = headView.findViewById(R.id.tv_cardbage);
        bmBean = headView.findViewById(R.id.tv_bm_bean);
        bmbRedPoint = headView.findViewById(R.id.iv_bmb_redpoint);
        cardRedPoint = headView.findViewById(R.id.iv_card_redpoint);

        // The three balance containers are the tap targets, not the number views inside them.
        currencyContainer = headView.findViewById(R.id.ll_container_bm_currency);
        currencyContainer.setOnClickListener(this);
        cardContainer = headView.findViewById(R.id.ll_container_card);
        cardContainer.setOnClickListener(this);
        beanContainer = headView.findViewById(R.id.ll_container_bm_bean);
        beanContainer.setOnClickListener(this);

        headIcon.setOnClickListener(this);
        vipCenter.setOnClickListener(this);
        userName.setOnClickListener(this);
        realName.setOnClickListener(this);

        messageIcon = headView.findViewById(R.id.iv_message);
        settingIcon = headView.findViewById(R.id.iv_setting);
        settingRedPoint = headView.findViewById(R.id.iv_setting_redpoint);
        vipRedPoint = headView.findViewById(R.id.iv_vip_redpoint);
        // Tapping either the message icon or the count badge goes to the same screen in onClick.
        messageCount = headView.findViewById(R.id.tv_message_center_unReadCount);
        messageIcon.setOnClickListener(this);
        messageCount.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        return headView;
    }

    /**
     * Converts the server sections into grid rows, shows them, and stores a JSON copy under the
     * "myFragment" key that onMenuFailed reads back.
     */
    @Override
    public void onMenuLoaded(List<MyMenuBean.ContentBean> beans) {
        if (menuAdapter != null && !ContextUtils.isActivityFinishing(getActivity())) {
            menuAdapter.setNewData(buildMenuSections(beans));
            // 存数据进缓存
            CacheUtils.get(getActivity()).put("myFragment", new Gson().toJson(buildMenuSections(beans)));
        }
        // Runs even when the adapter was not updated, so the badges are always re-fetched after a
        // menu load.
        presenter.requestRedPoints(getContext());

    }

    /**
     * 新手指引
     */
    private void showNewbieGuide() {
        // Collects only highlight views that are currently shown, each as a rounded rectangle. The
        // guide page opens whenever the adapter reports at least one highlight view, even if none
        // of them passed the isShown filter.
        GuideComponentBuilder guideComponentBuilder = GuideComponentBuilder.newInstance();
        if (menuAdapter != null && menuAdapter.getHighlightViews() != null && menuAdapter.getHighlightViews().size() > 0) {

            for (int i = 0; i < menuAdapter.getHighlightViews().size(); i++) {
                if (menuAdapter.getHighlightViews().get(i).isShown()) {
                    guideComponentBuilder.addHighLight(menuAdapter.getHighlightViews().get(i), HighLight.Shape.ROUND_RECTANGLE, 12, 0, (RelativeGuide) null);
                }
            }


            NewbieGuide.with(getActivity())
                    .setLabel("mine_page")
                    .addGuidePage(guideComponentBuilder.buildComponent(R.layout.view_guide_mine))
                    .show();
        }

    }

    /**
     * Fallback order: the cached JSON list if it parses to a non-empty list, otherwise the default
     * menu. For example, no cache leads to the default list, and a cached "[]" parses to an empty
     * list, which also leads to the default list.
     */
    @Override
    public void onMenuFailed() {
        refreshLayout.finishRefresh(false);
        if (menuAdapter != null && !ContextUtils.isActivityFinishing(getActivity())) {
            // 从缓存里取菜单
            if (!TextUtils.isEmpty(CacheUtils.get(getActivity()).getAsString("myFragment"))) {
                List<MyMenuSection> list = new Gson().fromJson(CacheUtils.get(getActivity()).getAsString("myFragment"), new TypeToken<List<MyMenuSection>>() {
                }.getType());

                if (list != null && list.size() > 0) {
                    menuAdapter.setNewData(list);
                } else {
                    menuAdapter.setNewData(getDefaultMenu());
                }

            } else {
                menuAdapter.setNewData(getDefaultMenu());
            }

        }
    }

    /**
     * Any failed request reuses the menu fallback, which also stops the refresh spinner.
     */
    @Override
    public void onRequestFailed() {
        onMenuFailed();

    }

    /**
     * Fills the header balances. An empty currency string is shown as "0".
     */
    @Override
    public void showBamenPeas(BamenPeas peas) {
        if (refreshLayout != null)
            refreshLayout.finishRefresh(true);
        if (peas != null) {
            if (bmCurrency != null)
                bmCurrency.setText(TextUtils.isEmpty(peas.getBmbAmountStr()) ? "0" : peas.getBmbAmountStr());
            // 返利卡和代金券默认为0，避免出现空串
            int cardCount = 0;
            // The card count sums whichever of the voucher and card fields are non-empty, with 0
            // passed as each conversion's fallback. For example, voucher "3" with an empty card
            // field gives 3, "3" and "2" give 5, and two empty fields leave 0.
            if (!TextUtils.isEmpty(peas.getVoucherNum()) && TextUtils.isEmpty(peas.getBmbCardNum())) {
                // 只有代金券，取代金券数量
                cardCount = NumberUtils.toInt(peas.getVoucherNum(), 0);
            } else if (TextUtils.isEmpty(peas.getVoucherNum()) && !TextUtils.isEmpty(peas.getBmbCardNum())) {
                // 只有返利卡，取返利卡数量
                cardCount = NumberUtils.toInt(peas.getBmbCardNum(), 0);
            } else if (!TextUtils.isEmpty(peas.getVoucherNum()) && !TextUtils.isEmpty(peas.getBmbCardNum())) {
                // 两者都不为空，相加
                int voucherCount = NumberUtils.toInt(peas.getVoucherNum(), 0);
                int bmbCardCount = NumberUtils.toInt(peas.getBmbCardNum(), 0);
                cardCount = voucherCount + bmbCardCount;
            }
            if (cardBalance != null)
                cardBalance.setText(String.valueOf(cardCount));
            // The VIP label is refreshed from the same response.
            setVipLevel(peas.getVipLevel());
        }
    }

    /**
     * An empty total leaves both the stored value and the label unchanged; otherwise the string is
     * stored as an int and shown exactly as received.
     */
    @Override
    public void showBmBean(String totalBmBean) {
        if (refreshLayout != null)
            refreshLayout.finishRefresh(true);
        if (!TextUtils.isEmpty(totalBmBean)) {
            UserManager.setBmBean(Integer.parseInt(totalBmBean));
            if (bmBean != null)
                bmBean.setText(totalBmBean);
        }
    }

    /**
     * 获取任务信息
     *
     * @param taskCenterInfo
     */
    @Override
    public void onTaskCenterInfo(TaskCenterInfo taskCenterInfo) {
        // Clears both task flags before any parsing; nothing in this method sets them back to
        // true.
        if (taskCenterInfo == null) return;
        AppConstants.hasNewUserTask = false;
        AppConstants.hasTaskReward = false;
        // 按任务Key映射任务奖励
        Map<String, TaskCenterInfo.TaskRewardListBean> mapTaskReward =
                MapUtils.toMap(taskCenterInfo.getTaskRewardList(), reward -> {
                    return buildTaskRewardKey(reward);
                });

        List<TaskCenterInfo.TaskNewUserListBean> taskNewUserLists = taskCenterInfo.getTaskNewUserList();
        String task_userInfo;
        if (taskNewUserLists != null && taskNewUserLists.size() > 0 && !ContextUtils.isActivityFinishing(getActivity())) {
            StringBuilder sb = new StringBuilder();
            for (TaskCenterInfo.TaskNewUserListBean bean : taskNewUserLists) {
                String taskId = Integer.toString(bean.getTaskId());
                if (mapTaskReward.containsKey(taskId)) {
                    // Each match adds "code,amount#". For example, codes a and b with amounts 10
                    // and 20 give "a,10#b,20#".
                    sb.append(bean.getCode() + "," + mapTaskReward.get(taskId).getAmount() + "#");
                }
            }
            task_userInfo = sb.toString();
            // Drops the trailing "#" (giving "a,10#b,20") and caches the result under
            // "task_userInfo". If nothing matched, the cache keeps its previous value.
            if (!TextUtils.isEmpty(task_userInfo) && task_userInfo.length() > 2 && getContext() != null) {
                task_userInfo = task_userInfo.substring(0, task_userInfo.length() - 1);
                CacheUtils.get(getContext()).put("task_userInfo", task_userInfo);
            }
        }


    }

    /**
     * 构造任务奖励的Key
     *
     * @param reward
     * @return String taskId-condition
     * 当无condition字段，那么key就是taskId
     */
    private static String buildTaskRewardKey(TaskCenterInfo.TaskRewardListBean reward) {
        // An empty condition yields the bare task id, so the key matches Integer.toString of the
        // same id.
        if (!TextUtils.isEmpty(reward.getCondition())) {
            return Long.toString(reward.getTaskId()) + "-" + reward.getCondition();
        } else {
            return Long.toString(reward.getTaskId());
        }
    }


    /**
     * The sync started by loadCollectedApps ends here; the local table is emptied whatever the
     * response contains.
     */
    @Override
    public void onCollectedSynced(DataObject dataObject) {
        if (collectedDao != null) {
            collectedDao.deleteAll();
        }
    }

    /**
     * Badge rules: 1 to 99 shows the number, more than 99 shows "99+", and less than 1 hides it.
     * UserManager's unread flag follows the same split.
     */
    @Override
    public void showUnreadMessageCount(UnReadMessageCountEntity unReadMessageCount) {
        if (unReadMessageCount.isRequestSuccess()) {

            int count = unReadMessageCount.getContent();
            if (count >= 1 && count <= 99) {
                if (messageCount != null) {
                    messageCount.setVisibility(View.VISIBLE);
                    messageCount.setText(count + "");
                }

                UserManager.setHasUnreadMessage(true);

            } else if (count < 1) {
                if (messageCount != null) {
                    messageCount.setVisibility(View.INVISIBLE);
                }

                UserManager.setHasUnreadMessage(false);

            } else if (count > 99) {
                if (messageCount != null) {
                    messageCount.setVisibility(View.VISIBLE);
                    messageCount.setText("99+");
                }

                UserManager.setHasUnreadMessage(true);
            }

            // The event carries the raw count, so 150 still posts 150 even though the badge reads
            // "99+".
            EventBus.getDefault().post(new RedPointEvent(true, count));

        } else {
            // On a failed response the badge is hidden, but the unread flag is left as it was and
            // no event is posted.
            if (messageCount != null) {
                messageCount.setVisibility(View.INVISIBLE);
            }

        }

    }

    /**
     * Builds a web share from the server content and opens the sheet for five platforms, with this
     * fragment as the callback. Any exception while building is only logged, and no sheet appears.
     */
    @Override
    public void onShareInfo(BmShareInfo content) {
        try {
            UMWeb web = new UMWeb(content.getLinkUrl());
            web.setTitle(content.getTitle());
            web.setThumb(new UMImage(getActivity(), content.getIcon()));
            web.setDescription(content.getContent());
            new ShareAction(getActivity()).withMedia(web)
                    .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                    .setCallback(this)
                    .open();
        } catch (Exception e) {
            BmLogUtils.e(e.getMessage());
        }
    }

    @Override
    public void onPageSwitch(PageSwitchBean pageSwitchBean) {
        // Kept for later menu jumps in onMenuItemClick.
        toolDataId = pageSwitchBean.getToolDataId();
    }

    /**
     * Answer to requestFeedback. Posting needs both the account state and the speech state
     * allowed; otherwise the server message is toasted.
     */
    @Override
    public void onSpeechPermission(MsgInfo msgInfo) {
        if (msgInfo != null) {
            if (msgInfo.state == ApiCode.STATE_ALLOWED && msgInfo.speech_state == ApiCode.SPEECH_ALLOWED) {
                // Without a bound phone number, only the bind prompt is shown and no post screen
                // opens.
                if (TextUtils.isEmpty(UserManager.getInstance().tel)) {
                    DialogUtils.createDialog(getContext(), getString(com.torvenix.forum.R.string.string_bind_tel_hint), getString(R.string.dz_string_later_bind), getString(R.string.dz_string_immediately_bind),
                            (dialog, which) -> onBindTelDialog(dialog, which)).show();
                } else {
                    // When a draft exists the user chooses in the dialog. With no draft, the post
                    // screen opens directly with startActivity rather than for a result, unlike
                    // the dialog path.
                    if (hasDraft()) {
                        if (draftDialog == null) {
                            Intent intent = new Intent(getContext(), AddDiscussActivity.class);
                            draftDialog = DialogUtils.createDialog(getContext(), "是否加载草稿?", "不加载", "加载", (dialog, which) -> {
                                onDraftDialog(intent, dialog, which);
                            });
                        }

                        draftDialog.show();
                    } else {
                        Intent intent = new Intent(getContext(), AddDiscussActivity.class);
                        intent.putExtra("isLoadDraft", false);
                        // The fixed forum id and name are repeated in both branches of
                        // onDraftDialog.
                        intent.putExtra("forumId", "1365");
                        intent.putExtra("forumName", "意见反馈");
                        startActivity(intent);
                        TCAgent.onEvent(getActivity(), "我的-更多服务", "意见反馈");
                    }
                }
            } else {
                ToastUtils.showToast(getActivity(), msgInfo.msg);
            }
        }
    }

    /**
     * Only a which value of 3 opens the bind screen; other values do nothing here.
     */
    private void onBindTelDialog(CommonDialog dialog, int which) {
        if (which == 3)
            startActivity(new Intent(getContext(), BindTelActivity.class));
    }

    /**
     * which 3 opens the post screen with the draft loaded and which 2 opens it without; both start
     * it for a result with request code 1, and other values do nothing. The dialog is reused, so
     * each choice overwrites the extras on the same Intent.
     */
    private void onDraftDialog(Intent intent, CommonDialog dialog, int which) {
        if (which == 3) {
            //加载草稿
            intent.putExtra("isLoadDraft", true);
            intent.putExtra("forumId", "1365");
            intent.putExtra("forumName", "意见反馈");
            startActivityForResult(intent, 1);
            TCAgent.onEvent(getActivity(), "我的-更多服务", "意见反馈");
        } else if (which == 2) {
            intent.putExtra("isLoadDraft", false);
            intent.putExtra("forumId", "1365");
            intent.putExtra("forumName", "意见反馈");
            startActivityForResult(intent, 1);
            TCAgent.onEvent(getActivity(), "我的-更多服务", "意见反馈");
        }
    }

    /**
     * The message argument is ignored; a fixed text is always shown.
     */
    @Override
    public void showLoadError(String msg) {
        ToastUtils.showToast(getActivity(), "加载失败，请重试");
    }

    /**
     * Creates the static helper on the first call and updates it on later calls. It then sets the
     * three header badges from it and has the adapter redraw its item badges. A null list or a
     * missing adapter leaves everything unchanged.
     */
    @Override
    public void showRedPoints(List<RedPointInfo> redPoints) {
        if (redPoints != null && menuAdapter != null) {
            if (redPoint != null) {
                redPoint.update(redPoints);
            } else {
                redPoint = new RedPointHelper(redPoints);
            }
            if (redPoint.hasBmbRedPoint()) {
                bmbRedPoint.setVisibility(View.VISIBLE);
            } else {
                bmbRedPoint.setVisibility(View.GONE);
            }
            if (redPoint.hasCardRedPoint()) {
                cardRedPoint.setVisibility(View.VISIBLE);
            } else {
                cardRedPoint.setVisibility(View.GONE);
            }
            if (redPoint.hasVipRedPoint()) {
                vipRedPoint.setVisibility(View.VISIBLE);
            } else {
                vipRedPoint.setVisibility(View.GONE);
            }
            menuAdapter.resetRedPoint();

        }
    }

    /**
     * Returns early while the activity is finishing. Status and type are stored only when the bean
     * is non-empty, but the label is refreshed either way.
     */
    @Override
    public void onRealNameState(ModuleUserAuthenBean moduleUserAuthenBean, String moduleCode) {
        if (ContextUtils.isActivityFinishing(getActivity()))
            return;
        if (!ObjectUtils.isEmpty(moduleUserAuthenBean)) {
            UserManager.setRealNameStatus(moduleUserAuthenBean.getStatus());
            UserManager.setRealNameType(moduleUserAuthenBean.getType());

        }
        updateRealNameState();
    }

    /**
     * Status 1 is the only value treated as verified.
     */
    private void updateRealNameState() {
        // 实名已通过时不再显示跳转箭头
        if (UserManager.getRealNameStatus() == 1) {
            if (realName != null) {
                realName.setCompoundDrawables(null, null, null, null);
                realName.setText("已实名");
            }
        } else {
            if (realName != null) {
                if (!ContextUtils.isActivityFinishing(getActivity())) {
                    // A drawable passed to setCompoundDrawables is drawn at its bounds, so they
                    // are set to 8 by 8 here; it is built only while the activity is alive because
                    // ContextCompat needs it as the context.
                    Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_triangle_right);
                    drawable.setBounds(0, 0, 8, 8);
                    realName.setCompoundDrawables(null, null, drawable, null);
                }
                realName.setText(getString(R.string.go_real_name));
            }
        }
    }

    /**
     * Joins every stored app id with commas and drops the final one. For example, ids 12 and 34
     * give "12,34," and then "12,34". An empty table sends no request.
     */
    private void loadCollectedApps() {
        collectedDao = DaoManager.getInstance().getDaoSession().getCollectedEntityDao();
        List<CollectedEntity> collectedList = collectedDao.queryBuilder().list();
        if (!ObjectUtils.isEmpty(collectedList) && collectedList.size() > 0) {
            StringBuffer appIds = new StringBuffer();
            for (CollectedEntity collected : collectedList) {
                appIds.append(collected.getAppid());
                appIds.append(",");
            }
            String appidStr = appIds.toString().substring(0, appIds.length() - 1);
            Map<String, Object> params = SignUtils.getPublicParams(getContext());
            params.put("appIds", appidStr);
            if (presenter == null)
                presenter = new MyPresenter(this);
            presenter.syncCollectedApps(params);
        }

    }

    /**
     * Level n uses entry n - 1 of the nine labels, so level 1 shows vip_label_level1 and level 9
     * shows vip_label_level9; 0 or below hides the label.
     */
    public void setVipLevel(int vipLevel) {
        if (vipLevel > 0) {
            int[] vipLabelRes = new int[]{
                    R.drawable.vip_label_level1, R.drawable.vip_label_level2,
                    R.drawable.vip_label_level3, R.drawable.vip_label_level4,
                    R.drawable.vip_label_level5, R.drawable.vip_label_level6,
                    R.drawable.vip_label_level7, R.drawable.vip_label_level8,
                    R.drawable.vip_label_level9
            };
            // getResources needs the fragment to be attached, so the label is skipped while it is
            // not added.
            if (isAdded()) {
                if (vipLabel != null) {
                    vipLabel.setImageDrawable(getResources().getDrawable(vipLabelRes[vipLevel - 1]));
                    vipLabel.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (vipLabel != null) {
                vipLabel.setImageDrawable(null);
                vipLabel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each server section adds a header row and then its children. When the full menu is off,
     * every child of a section with an empty name is dropped (its header row stays), and so is any
     * child named in the six-name exclusion list.
     */
    private List<MyMenuSection> buildMenuSections(List<MyMenuBean.ContentBean> contents) {
        List<MyMenuSection> menus = new ArrayList<>();
        for (MyMenuBean.ContentBean subMenus : contents) {
            menus.add(new MyMenuSection(true, subMenus.getName(), false));
            for (MyMenuBean.ContentBean.ChildsBean child : subMenus.getChilds()) {
                MyMenuSection menu;
                if (UserManager.getInstance().showFullMenu) {
                    menu = new MyMenuSection(
                            new MyMenuItem(child.getIcon(), subMenus.getName(), child.getName(), child.getJumpUrl(), child.getCode()));
                    menus.add(menu);
                } else {
                    if (!TextUtils.isEmpty(subMenus.getName()) && (
                            !TextUtils.equals("我的游戏", child.getName()) &&
                                    !TextUtils.equals("我的社区", child.getName()) &&
                                    !TextUtils.equals("个性装扮", child.getName()) &&
                                    !TextUtils.equals("邀请好友", child.getName()) &&
                                    !TextUtils.equals("意见反馈", child.getName()) &&
                                    !TextUtils.equals("工具推荐", child.getName()))
                            ) {
                        menu = new MyMenuSection(
                                new MyMenuItem(child.getIcon(), subMenus.getName(), child.getName(), child.getJumpUrl(), child.getCode()));
                        menus.add(menu);
                    }
                }
            }

        }
        return menus;
    }

    /**
     * Offline menu with null icons and URLs and empty codes. The full menu has 2 headers and 16
     * items; without it there are 2 headers and 10 items, since the invite item and five service
     * items are left out.
     */
    private List<MyMenuSection> getDefaultMenu() {
        List<MyMenuSection> menus = new ArrayList<>();
        menus.add(new MyMenuSection(true, "福利中心", false));
        menus.add(new MyMenuSection(new MyMenuItem(null, "福利中心", "赚豆中心", null, "")));
        menus.add(new MyMenuSection(new MyMenuItem(null, "福利中心", "购卡", null, "")));
        menus.add(new MyMenuSection(new MyMenuItem(null, "福利中心", "八门豆商城", null, "")));
        menus.add(new MyMenuSection(new MyMenuItem(null, "福利中心", "VIP特权", null, "")));
        menus.add(new MyMenuSection(new MyMenuItem(null, "福利中心", "充值返利", null, "")));
        if (UserManager.getInstance().showFullMenu) {
            menus.add(new MyMenuSection(new MyMenuItem(null, "福利中心", "邀请好友", null, "")));
        }
        menus.add(new MyMenuSection(new MyMenuItem(null, "福利中心", "活动", null, "")));
        menus.add(new MyMenuSection(true, "更多服务", false));
        if (UserManager.getInstance().showFullMenu) {
            menus.add(new MyMenuSection(new MyMenuItem(null, "更多服务", "我的游戏", null, "")));
            menus.add(new MyMenuSection(new MyMenuItem(null, "更多服务", "我的社区", null, "")));
            menus.add(new MyMenuSection(new MyMenuItem(null, "更多服务", "个性装扮", null, "")));
            menus.add(new MyMenuSection(new MyMenuItem(null, "更多服务", "工具推荐", null, "")));
            menus.add(new MyMenuSection(new MyMenuItem(null, "更多服务", "意见反馈", null, "")));
        }
        menus.add(new MyMenuSection(new MyMenuItem(null, "更多服务", "我的账单", null, "")));
        menus.add(new MyMenuSection(new MyMenuItem(null, "更多服务", "分享八门", null, "")));
        menus.add(new MyMenuSection(new MyMenuItem(null, "更多服务", "联系我们", null, "")));
        menus.add(new MyMenuSection(new MyMenuItem(null, "更多服务", "好评鼓励", null, "")));
        return menus;
    }

    /** Sticky: a profile changed on another screen, while this tab was paused, shows when it comes back. */
    @Subscribe(sticky = true)
    public void onEventRefresh(UserManager event) {
        // The event object itself is not read; the header is repainted from UserManager's
        // singleton.
        updateUserDisplay();
    }

    @Subscribe(sticky = true)
    public void onEvent(LoginComplete event) {
        // Posted for every LoginComplete, before the complete flag is checked.
        EventBus.getDefault().post(new VideoFragmentBus(2));
        // Repeats requestMyData's four requests, and adds the unread-count and page-switch
        // requests, which are only issued from here.
        if (event.complete) {
            UserManager baseInfo = UserManager.getInstance();
            if (presenter == null)
                presenter = new MyPresenter(this);
            presenter.requestUnreadMessageCount(baseInfo.userId);
            presenter.requestMenu();

            Map<String, Object> params = SignUtils.getPublicParams(getActivity());
            params.put("userId", baseInfo.userId);
            presenter.requestBamenPeas(params);
            presenter.requestBmBean(baseInfo.userId, SignUtils.getPublicParams(getActivity()));

            Map<String, Object> settingParams = SignUtils.getPublicParams(getContext());
            settingParams.put("terminal", "android");
            presenter.requestPageSwitch(settingParams);

            Map<String, Object> realNameSateParams = SignUtils.getPublicParams(getActivity());
            realNameSateParams.put("token", UserManager.getInstance().token);
            realNameSateParams.put("packageName", AppUtils.getPackageName(getActivity()));
            realNameSateParams.put("moduleCode", "common_real_name_type");
            presenter.requestRealNameState(realNameSateParams);

            updateUserDisplay();
            loadUserInfo();

        }
    }

    /**
     * Not sticky, so an update posted while the tab is paused is missed; onResume does not repaint
     * the whole header.
     */
    @Subscribe
    public void updateUserInfo(UpdateInfo info) {
        updateUserDisplay();
    }

    /**
     * Repaints the header from UserManager alone, with no network call. Logged-out users only get
     * the placeholder avatar and the settings badge; the name fields keep whatever they showed
     * before.
     */
    private void updateUserDisplay() {
        UserManager userInfo = UserManager.getInstance();
        if (userInfo.isLogin) {
            String loginNick = TextUtils.isEmpty(userInfo.nickname) ? getString(R.string.nosetrickname) : userInfo.nickname;
            if (nickName != null)
                nickName.setText(loginNick);

            // Without a phone number the user-name view becomes a tappable "bind phone" pill with
            // 8dp side padding, an arrow and a blue background; the else branch undoes each of
            // these, so both branches must stay in step.
            if (TextUtils.isEmpty(userInfo.tel)) {
                if (userName != null) {
                    userName.setText(R.string.bind_tel);
                    if (!ContextUtils.isActivityFinishing(getActivity())) {
                        userName.setPadding(DpUtils.dpToPx(getActivity(), 8.0), 0, DpUtils.dpToPx(getActivity(), 8.0), 0);
                        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_triangle_right);
                        drawable.setBounds(0, 0, 8, 8);
                        userName.setCompoundDrawables(null, null, drawable, null);
                        userName.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.shape_blue_rectangle_radius8));
                    }

                }
                if (settingRedPoint != null) {
                    settingRedPoint.setVisibility(View.VISIBLE);
                }

            } else {
                if (userName != null) {
                    userName.setText(userInfo.userName);
                    userName.setBackground(null);
                    userName.setPadding(0, 0, 0, 0);
                    userName.setCompoundDrawables(null, null, null, null);
                }
                if (settingRedPoint != null) {
                    // The settings badge rule matches requestMyData's: with a phone bound, only a
                    // required update shows it.
                    if (MainActivity.updateRequired) {
                        settingRedPoint.setVisibility(View.VISIBLE);
                    } else {
                        settingRedPoint.setVisibility(View.GONE);
                    }
                }
            }

            updateRealNameState();

            if (headIcon != null) {
                headIcon.setEnabled(true);
            }
            // 未设置头像时使用的默认头像序号
            int avatarIndex = 1;
            if (!TextUtils.isEmpty(userInfo.avatarType) && !TextUtils.equals(userInfo.avatarType, "0")) {
                avatarIndex = Integer.parseInt(userInfo.avatarType);
            }
            // A URL loads both the avatar and its blurred background, using the logged-out image
            // as the placeholder.
            if (!TextUtils.isEmpty(userInfo.avatarUrl)) {
                if (headIcon != null)
                    ImageLoader.loadAvatar(this, userInfo.avatarUrl, headIcon, com.torvenix.gamevideo.R.drawable.weidenglu_touxiang);
                if (headBlurBg != null)
                    ImageLoader.loadBlurAvatar(this, userInfo.avatarUrl, headBlurBg, com.torvenix.gamevideo.R.drawable.weidenglu_touxiang);
            } else {
                if (headIcon != null)
                    headIcon.setImageResource(ImageLoader.getDefaultAvatar(avatarIndex));
                if (headBlurBg != null)
                    headBlurBg.setImageResource(ImageLoader.getDefaultAvatar(avatarIndex));
            }

        } else {

            if (headIcon != null)
                headIcon.setImageResource(com.torvenix.gamevideo.R.drawable.weidenglu_touxiang);

            if (settingRedPoint != null) {
                if (MainActivity.updateRequired) {
                    settingRedPoint.setVisibility(View.VISIBLE);
                } else {
                    settingRedPoint.setVisibility(View.GONE);
                }

            }


        }
    }

    @Override
    public void onClick(View v) {
        // Each tap logs an analytics event before it navigates.
        switch (v.getId()) {
            case R.id.iv_head_icon:
                TCAgent.onEvent(getActivity(), "我的", "头像");

                if (UserManager.getInstance().isLogin)
                    startActivity(new Intent(getActivity(), UserInfoActivity.class));
                else
                    startActivity(new Intent(getActivity(), LoginActivity.class));

                break;
            case R.id.iv_message:
            case R.id.tv_message_center_unReadCount:
                TCAgent.onEvent(getActivity(), "我的", "消息");
                startActivity(new Intent(getActivity(), MessageCenterActivity.class));
                break;
            case R.id.iv_setting:
                TCAgent.onEvent(getActivity(), "我的", "设置");
                Intent setting = new Intent(getActivity(), SettingActivity.class);
                startActivity(setting);
                break;
            // Badge cases open their screen first, then ask the server to clear the badge and hide
            // it locally, but only if the helper reports one.
            case R.id.iv_vip_center:
                TCAgent.onEvent(getActivity(), "我的", "会员中心");
                startActivity(new Intent(getActivity(), VipCenterActivity.class));

                // 消除红点
                if (!ObjectUtils.isEmpty(redPoint)) {
                    if (redPoint.hasVipRedPoint()) {
                        presenter.clearRedPoint(getContext(), RedPointHelper.TYPE_VIP);
                        vipRedPoint.setVisibility(View.GONE);
                    }
                }

                break;
            case R.id.ll_container_bm_bean:
                TCAgent.onEvent(getActivity(), "我的-福利中心", "八门豆商城");

                // Chooses between two mall page bases through AppConstants and opens it as a web
                // page.
                String urlBase = AppConstants.chooseUrl("https://h5.primary.example/mall/",
                        "https://h5.backup.example/mall/");
                JumpUtils.openWebPage(getActivity(), urlBase, 1, null);

                break;
            case R.id.ll_container_bm_currency:
                TCAgent.onEvent(getActivity(), "我的", "八门币");
                startActivity(new Intent(getActivity(), BmAppMybmbActivity.class));

                // 消除红点
                if (!ObjectUtils.isEmpty(redPoint)) {
                    if (redPoint.hasBmbRedPoint()) {
                        presenter.clearRedPoint(getContext(), RedPointHelper.TYPE_BMB);
                        bmbRedPoint.setVisibility(View.GONE);
                    }
                }

                break;
            case R.id.ll_container_card:
                TCAgent.onEvent(getActivity(), "我的", "卡券包");
                startActivity(new Intent(getActivity(), CouponPackageActivity.class));

                // 消除红点
                if (!ObjectUtils.isEmpty(redPoint)) {
                    if (redPoint.hasCardRedPoint()) {
                        presenter.clearRedPoint(getContext(), RedPointHelper.TYPE_CARD);
                        cardRedPoint.setVisibility(View.GONE);
                    }
                }
                break;
            // Only acts while no phone number is bound, which matches the pill styling in
            // updateUserDisplay.
            case com.torvenix.gamevideo.R.id.tv_user_name:
                if (TextUtils.isEmpty(UserManager.getInstance().tel)) {
                    startActivity(new Intent(getActivity(), BindTelActivity.class));
                }
                break;
            case R.id.tv_user_real_name:
                // Verified users see their verification details; everyone else goes to
                // verification with the stored type.
                if (UserManager.getRealNameStatus() == 1) {
                    if (getContext() != null) {
                        Intent intent = new Intent(getActivity(), AuthenticationMsgActivity.class);
                        getContext().startActivity(intent);
                    }
                } else {
                    if (!ContextUtils.isActivityFinishing(getActivity())) {
                        Intent intent = new Intent(getActivity(), RealNameActivity.class);
                        intent.putExtra("moduleCode", "common_real_name_type");
                        intent.putExtra("authentication_type", UserManager.getRealNameType());
                        startActivity(intent);
                        TCAgent.onEvent(getActivity(), "我的", "实名认证");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * UI模块-我的-分享给好友
     */
    public void shareToFriends() {
        //判断网络链接
        if (!BmNetWorkUtils.isNetworkAvailable()) {
            // No request is sent without a network connection.
            ToastUtils.showShort(getActivity(), getResources().getString(com.torvenix.basecommonres.R.string.network_err));
            return;
        }
        //封装参数请求分享内容
        Map<String, Object> params = SignUtils.getPublicParams(getActivity());
        params.put("type", 2);
        params.put("target", "bamenShare");
        params.put("random", true);
        // The answer arrives in onShareInfo, which opens the share sheet.
        presenter.requestShareInfo(params);
        TCAgent.onEvent(getActivity(), "我的", "分享给好友");
    }

    //我的-意见反馈
    public void requestFeedback() {
        // The feedback flow continues in onSpeechPermission once the server answers.
        if (!NetworkUtils.isConnected(getContext())) {
            ToastUtils.showShort(getActivity(), com.torvenix.basecommonres.R.string.network_err);
        } else {
            if (presenter == null)
                presenter = new MyPresenter(this);
            Map<String, String> feedbackMap = CommonParams.getCommonParams(getActivity());
            feedbackMap.put("speech_type", "0");
            presenter.requestSpeechPermission(feedbackMap);
        }
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        // Share callbacks from the sheet opened in onShareInfo; each one logs the platform name.
        TCAgent.onEvent(getActivity(), "我的-分享拉起", share_media.name());
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        ShareUtils.onShareSuccess(getActivity());
        TCAgent.onEvent(getActivity(), "我的-分享成功", share_media.name());
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        TCAgent.onEvent(getActivity(), "我的-分享失败", share_media.name());
        ShareUtils.onShareError(getActivity(), share_media);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ShareUtils.onShareCancel(getActivity());
        TCAgent.onEvent(getActivity(), "我的-分享取消", share_media.name());
    }

    /**
     * Reads the draft row with id 1. It counts as a draft if the name or content is non-null, even
     * when empty, or if any app, image or video is attached. For example, a null name and content
     * with one video returns true.
     */
    private boolean hasDraft() {
        if (auditPostDao == null) {
            return false;
        }
        auditPost = auditPostDao.queryBuilder().where(AuditPostTableDao.Properties.Id.eq(1)).unique();
        if (auditPost == null) {
            return false;
        } else {
            if (auditPost.getPost_name() != null || auditPost.getPost_content() != null) {
                return true;
            } else if (auditPost.getAuditApps() == null || auditPost.getAuditApps().size() <= 0) {
                if (auditPost.getAuditImages() == null || auditPost.getAuditImages().size() <= 0) {
                    if (auditPost.getAuditVideos() == null || auditPost.getAuditVideos().size() <= 0) {
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }
    }

    /**
     * Layout for the fragment root; initView finds the refresh layout and the grid in it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void initData() {

    }
}
