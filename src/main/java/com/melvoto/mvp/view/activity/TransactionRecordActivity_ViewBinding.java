/*
 * Fills the view fields of a TransactionRecordActivity from its layout and clears them again. A
 * constructor looks up each required view by id and stores it straight into the activity's fields,
 * and unbind later nulls the same fields so the views can be released. The two steps must run in
 * that order, once each, because a second unbind throws.
 */
package com.melvoto.mvp.view.activity;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvoto.R;
import com.melvoto.R2;
import com.melvoto.http.HttpClient;
import com.melvoto.mvp.adapter.AtHomeAdapter;
import com.melvoto.mvp.bean.AtHomeBean;
import com.melvoto.mvp.bean.EditPriceBus;
import com.melvoto.mvp.view.activity.base.AtBaseActivity;
import com.pellanix.basecommonlib.utils.ToastUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.melvoto.R;
public class TransactionRecordActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It becomes null after unbind, which is how a second unbind is
   * detected.
   */
  private TransactionRecordActivity target;

  @UiThread
  public TransactionRecordActivity_ViewBinding(TransactionRecordActivity target) {
    // An activity binding searches the whole window, so setContentView must have run before this
    // constructor or no view is found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransactionRecordActivity_ViewBinding(final TransactionRecordActivity target, View source) {
    this.target = target;
    View view;
    // Each lookup throws IllegalStateException, naming the field in its message, when the id is
    // absent from the layout or the view is not of the given class.
    target.back = Utils.findRequiredViewAsType(source, R.id.id_ib_view_actionBar_back, "field 'back'", ImageButton.class);
    target.tabBought = Utils.findRequiredViewAsType(source, R.id.tab_bought, "field 'tabBought'", TextView.class);
    target.tabSale = Utils.findRequiredViewAsType(source, R.id.tab_sale, "field 'tabSale'", TextView.class);
    target.tabAudit = Utils.findRequiredViewAsType(source, R.id.tab_audit, "field 'tabAudit'", TextView.class);
    target.tabSold = Utils.findRequiredViewAsType(source, R.id.tab_sold, "field 'tabSold'", TextView.class);
    target.tabOffShelf = Utils.findRequiredViewAsType(source, R.id.tab_off_shelf, "field 'tabOffShelf'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransactionRecordActivity target = this.target;
    // A repeated call fails at once instead of quietly nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.tabBought = null;
    target.tabSale = null;
    target.tabAudit = null;
    target.tabSold = null;
    target.tabOffShelf = null;
    target.recyclerView = null;
  }
}
