/*
 * Looks up four views of CommodityDetailsActivity's layout by id and stores them in the activity's
 * fields; unbind clears those fields again and refuses to run twice. It attaches no listeners, so
 * there is nothing else to undo.
 */
package com.melvoto.mvp.view.activity;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.widget.GridLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.melvoto.R;
import com.melvoto.common.ClickConfig;
import com.melvoto.mvp.adapter.AtHomeAdapter;
import com.melvoto.mvp.bean.ActivityCloseBus;
import com.melvoto.mvp.bean.AtHomeBean;
import com.melvoto.mvp.bean.AtMessage;
import com.melvoto.mvp.bean.CommodityBean;
import com.melvoto.mvp.bean.GoodsDetailsBean;
import com.melvoto.mvp.bean.GoodsScoreBean;
import com.melvoto.mvp.bean.ImageBean;
import com.melvoto.mvp.bean.IntentMainBus;
import com.melvoto.mvp.bean.SearchBus;
import com.melvoto.mvp.contract.CommodityDetailsContract;
import com.melvoto.mvp.presenter.CommodityDetailsPresenter;
import com.melvoto.mvp.view.activity.base.BaseDownLoadFragmentActivity;
import com.melvoto.utils.MoneyUtils;
import com.torvenix.pellanix.widget.BamenActionBar;
import com.melvoto.weiget.GoodsScoreDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pellanix.basecommonlib.AppConstants;
import com.pellanix.basecommonlib.app.ContextUtils;
import com.pellanix.basecommonlib.interfaces.ImagePattern;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.NumberUtils;
import com.pellanix.basecommonlib.utils.DensityUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.widget.BmRoundCardImageView;
import com.pellanix.basecommonlib.widget.PatternListView;
import com.pellanix.basecommonlib.widget.TextViewButtomLine;
import com.pellanix.basecommonlib.widget.viewbigimage.ViewBigImageActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.basecommonres.event.H5DownloadBus;
import com.torvenix.basecommonres.view.BmProgressButton;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.downframework.android.events.AppStatusEvent;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.utils.AppInstallChecker;
import com.torvenix.downframework.utils.DownloadHelper;
import com.torvenix.resource.ResourceConfig;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.tendcloud.tenddata.TCAgent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.melvoto.R;
public class CommodityDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity until unbind and null afterwards, which is what the double-unbind check
   * tests.
   */
  private CommodityDetailsActivity target;

  @UiThread
  public CommodityDetailsActivity_ViewBinding(CommodityDetailsActivity target) {
    // The window's decor view is the root searched, so the activity's content must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes the root explicitly, so the same lookups can run against any view that contains these
   * ids.
   */
  @UiThread
  public CommodityDetailsActivity_ViewBinding(final CommodityDetailsActivity target, View source) {
    this.target = target;
    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // missing; a view of another type also throws instead of being stored.
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_actionBar, "field 'actionBar'", BamenActionBar.class);
    // Each lookup searches source for its id in turn; the first one that fails stops the
    // constructor and leaves the later fields unset.
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.detailRecyclerview = Utils.findRequiredViewAsType(source, R.id.detail_recyclerview, "field 'detailRecyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local before the field is cleared, so the nulling below still has the activity.
    CommodityDetailsActivity target = this.target;
    // Calling unbind a second time throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call hits the check above.
    this.target = null;

    // Nulling the four fields releases the activity's hold on its old views; it does not remove
    // them from the layout.
    target.actionBar = null;
    target.btnSubmit = null;
    target.coordinatorLayout = null;
    target.detailRecyclerview = null;
  }
}
