/*
 * Connects AddGameActivity to its layout. The two-argument constructor looks up ten views by id
 * into the activity's fields and attaches debounced click listeners to four views, routing the
 * back button to onClick and the delete, search and sort views to onViewClicked. unbind undoes
 * both steps, nulling the fields and detaching the listeners, and may run only once per binding.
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
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.melvoto.R;
import com.melvoto.R2;
import com.melvoto.mvp.contract.AddGameContract;
import com.melvoto.mvp.adapter.AddGameAdapter;
import com.melvoto.mvp.bean.AddGameBus;
import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.GameEntity;
import com.melvoto.mvp.bean.TrumpetEntity;
import com.melvoto.mvp.presenter.AddGamePresenter;
import com.melvoto.mvp.view.activity.base.AtBaseActivity;
import com.melvoto.utils.SortDialogHelper;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.torvenix.basecommonres.helper.EmptyViewHelper;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.torvenix.downframework.BmConfirmDialog;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.tendcloud.tenddata.TCAgent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import org.greenrobot.eventbus.EventBus;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.melvoto.R;
public class AddGameActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null target marks the binding as already
   * cleared.
   */
  private AddGameActivity target;
  /**
   * These four keep the views that got listeners, so unbind can detach them without looking them
   * up again.
   */
  private View view_id_ib_view_actionBar_back;
  private View view_iv_delete_search;
  private View view_tv_search;
  private View view_tv_time_sort;

  @UiThread
  public AddGameActivity_ViewBinding(AddGameActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the activity's
    // whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddGameActivity_ViewBinding(final AddGameActivity target, View source) {
    this.target = target;
    // Reused for each clickable view in turn before it is stored in its own field.
    View view;
    // findRequiredViewAsType throws when the id is not found or the view has another type; the
    // quoted text names the field in that message.
    target.etAddGameSearch = Utils.findRequiredViewAsType(source, R.id.et_add_game_search, "field 'etAddGameSearch'", EditText.class);
    // iv_delete_search is both stored as a field here and wired for clicks below.
    target.ivDeleteSearch = Utils.findRequiredViewAsType(source, R.id.iv_delete_search, "field 'ivDeleteSearch'", ImageView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.relativeSearch = Utils.findRequiredViewAsType(source, R.id.relative_search, "field 'relativeSearch'", RelativeLayout.class);
    target.linearGameList = Utils.findRequiredViewAsType(source, R.id.linear_game_list, "field 'linearGameList'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.linearDetailsView = Utils.findRequiredViewAsType(source, R.id.linear_details_view, "field 'linearDetailsView'", LinearLayout.class);
    target.tvAddgmeHint = Utils.findRequiredViewAsType(source, R.id.tv_addgme_hint, "field 'tvAddgmeHint'", TextView.class);
    target.tvTimeSort = Utils.findRequiredViewAsType(source, R.id.tv_time_sort, "field 'tvTimeSort'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_ib_view_actionBar_back, "method 'onClick'");
    view_id_ib_view_actionBar_back = view;
    // DebouncingOnClickListener lets one click through and drops further clicks until the main
    // thread has moved on, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_search, "method 'onViewClicked'");
    view_iv_delete_search = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Search, delete and sort all call the one onViewClicked, which receives the tapped view to
    // tell them apart.
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
    view_tv_search = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time_sort, "method 'onViewClicked'");
    view_tv_time_sort = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddGameActivity target = this.target;
    // A second unbind throws IllegalStateException instead of working on fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the work below, so the guard holds even if a later step throws.
    this.target = null;

    // Nulling the fields means the activity no longer holds its old views.
    target.etAddGameSearch = null;
    target.ivDeleteSearch = null;
    target.tvSearch = null;
    target.relativeSearch = null;
    target.linearGameList = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.linearDetailsView = null;
    target.tvAddgmeHint = null;
    target.tvTimeSort = null;

    // Each listener holds target, so it is removed before the stored view is nulled.
    view_id_ib_view_actionBar_back.setOnClickListener(null);
    view_id_ib_view_actionBar_back = null;

    view_iv_delete_search.setOnClickListener(null);
    view_iv_delete_search = null;

    view_tv_search.setOnClickListener(null);
    view_tv_search = null;

    view_tv_time_sort.setOnClickListener(null);
    view_tv_time_sort = null;
  }
}
