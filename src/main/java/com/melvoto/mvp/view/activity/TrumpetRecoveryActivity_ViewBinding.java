/*
 * Binds the three view fields of a TrumpetRecoveryActivity by id and nulls them on unbind. The
 * binding is constructed first and unbound once afterwards, because a second unbind throws.
 */
package com.melvoto.mvp.view.activity;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import com.melvoto.R;
import com.melvoto.R2;
import com.melvoto.mvp.bean.AddGameBus;
import com.melvoto.mvp.view.activity.base.AtBaseActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.melvoto.R;
public class TrumpetRecoveryActivity_ViewBinding implements Unbinder {
  private TrumpetRecoveryActivity target;

  @UiThread
  public TrumpetRecoveryActivity_ViewBinding(TrumpetRecoveryActivity target) {
    // Searches the whole window's views, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrumpetRecoveryActivity_ViewBinding(final TrumpetRecoveryActivity target, View source) {
    this.target = target;
    View view;
    // Each lookup throws IllegalStateException naming the field if the id is missing or the view
    // has another class. The btn_submit view is the one stored in btnChoiceTrumpet.
    target.back = Utils.findRequiredViewAsType(source, R.id.id_ib_view_actionBar_back, "field 'back'", ImageButton.class);
    target.choiceGame = Utils.findRequiredViewAsType(source, R.id.choice_game, "field 'choiceGame'", TextView.class);
    target.btnChoiceTrumpet = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnChoiceTrumpet'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrumpetRecoveryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeat call hits the check above.
    this.target = null;

    target.back = null;
    target.choiceGame = null;
    target.btnChoiceTrumpet = null;
  }
}
