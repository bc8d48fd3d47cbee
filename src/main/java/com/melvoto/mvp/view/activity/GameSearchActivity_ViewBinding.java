/*
 * Binds the four views GameSearchActivity reads (back button, search field, search label and
 * result list) from a view tree into its fields, and clears them again in unbind. The binding has
 * to be built after the activity's layout is set, because each lookup expects its view to be
 * present. unbind runs once, before the activity is dropped.
 */
package com.melvoto.mvp.view.activity;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import com.melvoto.R;
import com.melvoto.R2;
import com.melvoto.http.HttpClient;
import com.melvoto.mvp.adapter.AddGameAdapter;
import com.melvoto.mvp.bean.GameEntity;
import com.melvoto.mvp.bean.SearchBus;
import com.melvoto.mvp.view.activity.base.AtBaseActivity;
import com.pellanix.basecommonlib.utils.ToastUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.melvoto.R;
public class GameSearchActivity_ViewBinding implements Unbinder {
  private GameSearchActivity target;

  @UiThread
  public GameSearchActivity_ViewBinding(GameSearchActivity target) {
    // Looks up from the window's decor view, so any view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameSearchActivity_ViewBinding(final GameSearchActivity target, View source) {
    this.target = target;
    View view;
    // A missing id, or a view of another class, throws IllegalStateException with the quoted field
    // name in its message, so binding fails at once instead of leaving a null field.
    target.back = Utils.findRequiredViewAsType(source, R.id.id_ib_view_actionBar_back, "field 'back'", ImageButton.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_add_game_search, "field 'etSearch'", EditText.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameSearchActivity target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.etSearch = null;
    target.tvSearch = null;
    target.recyclerView = null;
  }
}
