/*
 * Binds MyTrumpetActivity's eleven views into its fields: the title bar, sort label, search field
 * with its clear icon and container, refresh container, list, and the linearGameList and
 * linearDetailsView panels. unbind clears them again. No click listeners are set here, so any
 * handlers are attached by the activity itself after binding.
 */
package com.melvoto.mvp.view.activity;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.melvoto.R;
import com.melvoto.R2;
import com.melvoto.config.ClickConfig;
import com.melvoto.mvp.contract.AddGameContract;
import com.melvoto.mvp.adapter.TrumpetExpandableItemAdapter;
import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.GameEntity;
import com.melvoto.mvp.bean.TrumpetEntity;
import com.melvoto.mvp.bean.TrumpetOneEntity;
import com.melvoto.mvp.bean.TrumpetTwoEntity;
import com.melvoto.mvp.presenter.AddGamePresenter;
import com.melvoto.mvp.view.activity.base.AtBaseActivity;
import com.melvoto.utils.SortDialogHelper;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.torvenix.basecommonres.utils.EmptyViewHelper;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tendcloud.tenddata.TCAgent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.melvoto.R;
public class MyTrumpetActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null to mark this binding as spent.
   */
  private MyTrumpetActivity target;

  @UiThread
  public MyTrumpetActivity_ViewBinding(MyTrumpetActivity target) {
    // Uses the window's decor view, the top of the activity's view tree, as the lookup root. The
    // layout must already be set, or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyTrumpetActivity_ViewBinding(final MyTrumpetActivity target, View source) {
    // Kept only so unbind knows which activity's fields to clear.
    this.target = target;
    View view;
    // Each lookup throws IllegalStateException naming the quoted field if the id is absent from
    // source or the view is not of the given class. A layout edit that drops or retypes one of
    // these views therefore fails when the binding is built, not on first use.
    target.idIbViewActionBarBack = Utils.findRequiredViewAsType(source, R.id.id_ib_view_actionBar_back, "field 'idIbViewActionBarBack'", ImageButton.class);
    target.viewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'viewTitle'", TextView.class);
    target.tvTimeSort = Utils.findRequiredViewAsType(source, R.id.tvTimeSort, "field 'tvTimeSort'", TextView.class);
    target.etAddGameSearch = Utils.findRequiredViewAsType(source, R.id.et_add_game_search, "field 'etAddGameSearch'", EditText.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    // Typed as SmartRefreshLayout, so the layout must use that class for this id.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ivDeleteSearch = Utils.findRequiredViewAsType(source, R.id.iv_delete_search, "field 'ivDeleteSearch'", ImageView.class);
    // relative_search is cast to LinearLayout, so a layout that puts another view class under this
    // id fails here.
    target.relativeSearch = Utils.findRequiredViewAsType(source, R.id.relative_search, "field 'relativeSearch'", LinearLayout.class);
    target.linearGameList = Utils.findRequiredViewAsType(source, R.id.linearGameList, "field 'linearGameList'", LinearLayout.class);
    target.linearDetailsView = Utils.findRequiredViewAsType(source, R.id.linearDetailsView, "field 'linearDetailsView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTrumpetActivity target = this.target;
    // Calling unbind twice throws, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be collected once the activity is gone, even if
    // this binding object outlives it.
    target.idIbViewActionBarBack = null;
    target.viewTitle = null;
    target.tvTimeSort = null;
    target.etAddGameSearch = null;
    target.tvSearch = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.ivDeleteSearch = null;
    target.relativeSearch = null;
    target.linearGameList = null;
    target.linearDetailsView = null;
  }
}
