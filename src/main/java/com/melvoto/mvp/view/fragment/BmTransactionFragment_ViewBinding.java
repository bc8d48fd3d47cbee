/*
 * Connects a BmTransactionFragment's view fields to the views of its layout and later disconnects
 * them. The constructor looks up eighteen views by id under the given root. It writes each one
 * straight into the fragment's field, cast to the class that field declares. Unbind nulls the same
 * eighteen fields. The fields are usable only between the two calls, and unbind may run once,
 * since a second call throws.
 */
package com.melvoto.mvp.view.fragment;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.melvoto.AppContext;
import com.melvoto.R;
import com.melvoto.config.ClickConfig;
import com.melvoto.http.HttpClient;
import com.melvoto.mvp.adapter.AtHomeAdapter;
import com.melvoto.mvp.bean.AtHomeBean;
import com.melvoto.mvp.bean.CopyWriteBean;
import com.melvoto.mvp.bean.EditPriceBus;
import com.melvoto.mvp.bean.IntentMainBean;
import com.melvoto.mvp.bean.IntentMainBus;
import com.melvoto.mvp.bean.SearchBus;
import com.melvoto.mvp.contract.TransactionContract;
import com.melvoto.mvp.presenter.TransactionPresenter;
import com.melvoto.mvp.view.activity.CommodityDetailsActivity;
import com.melvoto.mvp.view.activity.GameSearchActivity;
import com.melvoto.mvp.view.activity.IWantSellActivity;
import com.melvoto.mvp.view.activity.MyTrumpetActivity;
import com.melvoto.mvp.view.activity.TransactionDetailsActivity;
import com.melvoto.mvp.view.activity.TransactionRecordActivity;
import com.melvoto.mvp.view.activity.TrumpetRecoveryActivity;
import com.melvoto.mvp.view.fragment.base.AtBaseFragment;
import com.melvoto.utils.AtUserInfo;
import com.melvoto.utils.SortDialogHelper;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.DialogUtils;
import com.pellanix.basecommonlib.entity.LoginComplete;
import com.pellanix.basecommonlib.entity.UpdateInfo;
import com.pellanix.basecommonlib.helper.ContextUtils;
import com.pellanix.basecommonlib.helper.ImageLoader;
import com.torvenix.chongya.e.c.ResultCallback;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.CacheUtils;
import com.pellanix.basecommonlib.utils.CallbackSubscriber;
import com.pellanix.basecommonlib.utils.PreferenceUtils;
import com.pellanix.basecommonlib.utils.StatusBarUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.basecommonres.utils.EmptyViewHelper;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tendcloud.tenddata.TCAgent;
import de.hdodenhof.circleimageview.CircleImageView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.melvoto.R;
public class BmTransactionFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields were filled. Unbind sets it to null, which marks the binding as
   * spent.
   */
  private BmTransactionFragment target;

  /**
   * Only a root-view constructor exists, because a fragment has no window to search. The caller
   * passes the fragment's inflated view, and every id below must be found inside it.
   */
  @UiThread
  public BmTransactionFragment_ViewBinding(final BmTransactionFragment target, View source) {
    this.target = target;
    View view;
    // Declared as a plain View, so any kind of view with this id is accepted.
    target.statusBarFix = Utils.findRequiredViewAsType(source, R.id.statusbar, "field 'statusBarFix'", View.class);
    // The layout must use CircleImageView, or a subclass of it, at user_icon. Otherwise the type
    // check throws IllegalStateException naming userIcon.
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", CircleImageView.class);
    target.fragmentRedPoint = Utils.findRequiredViewAsType(source, R.id.fragment_red_poind, "field 'fragmentRedPoint'", ImageView.class);
    target.tvTransactionRecord = Utils.findRequiredViewAsType(source, R.id.tv_transaction_record, "field 'tvTransactionRecord'", TextView.class);
    target.tvContactCustomer = Utils.findRequiredViewAsType(source, R.id.tv_contact_customer, "field 'tvContactCustomer'", TextView.class);
    target.atTransactionDetails = Utils.findRequiredViewAsType(source, R.id.at_transaction_details, "field 'atTransactionDetails'", TextView.class);
    // A missing id throws IllegalStateException whose message names the field, here recyclerView,
    // so a layout change shows which binding broke.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvChoice = Utils.findRequiredViewAsType(source, R.id.tv_choice, "field 'tvChoice'", TextView.class);
    target.tvNewSell = Utils.findRequiredViewAsType(source, R.id.tv_new_sell, "field 'tvNewSell'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvMySellaccout = Utils.findRequiredViewAsType(source, R.id.tv_my_sellaccout, "field 'tvMySellaccout'", TextView.class);
    target.tvMyMinaccout = Utils.findRequiredViewAsType(source, R.id.tv_my_minaccout, "field 'tvMyMinaccout'", TextView.class);
    target.tvTrumpetRecovery = Utils.findRequiredViewAsType(source, R.id.tv_trumpet_recovery, "field 'tvTrumpetRecovery'", TextView.class);
    target.choiceGameClose = Utils.findRequiredViewAsType(source, R.id.choice_game_close, "field 'choiceGameClose'", ImageView.class);
    // Typed lookups like this one need the exact widget classes of the design and refresh
    // libraries in the layout. Swapping either widget in the XML means changing the field type as
    // well.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.recoveryLayout = Utils.findRequiredViewAsType(source, R.id.recovery_layout, "field 'recoveryLayout'", FrameLayout.class);
    target.lineLayout = Utils.findRequiredViewAsType(source, R.id.line_layout, "field 'lineLayout'", LinearLayout.class);
    // This is the last lookup. If an earlier one throws, the fields before it are already set and
    // the rest keep their previous values.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared first. A later call then sees null and throws.
    BmTransactionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling drops the fragment's references to the old views, so the fragment does not keep a
    // destroyed view hierarchy alive. Any use of these fields after this point meets null.
    target.statusBarFix = null;
    target.userIcon = null;
    target.fragmentRedPoint = null;
    target.tvTransactionRecord = null;
    target.tvContactCustomer = null;
    target.atTransactionDetails = null;
    target.recyclerView = null;
    target.tvChoice = null;
    target.tvNewSell = null;
    target.tvPrice = null;
    target.tvMySellaccout = null;
    target.tvMyMinaccout = null;
    target.tvTrumpetRecovery = null;
    target.choiceGameClose = null;
    target.appBarLayout = null;
    target.recoveryLayout = null;
    target.lineLayout = null;
    target.refreshLayout = null;
  }
}
