/*
 * Collects a sell listing for a game sub-account and sends it to the server. The game arrives
 * through EventBus after the user picks it on AddGameActivity. Each onResume then asks the server
 * for that game's sub-accounts and takes the flagged one as the account to sell. The account
 * picker opens only once a game is set. The price field drives the live payout line. submit checks
 * the inputs in a fixed order, posts them, hands the new record id to TransactionDetailsActivity
 * and closes this screen.
 */
package com.melvoto.mvp.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.melvoto.R;
import com.melvoto.R2;
import com.melvoto.http.HttpClient;
import com.melvoto.mvp.bean.AddGameBus;
import com.melvoto.mvp.bean.EditPriceBus;
import com.melvoto.mvp.bean.TrumpetEntity;
import com.melvoto.mvp.view.activity.base.AtBaseActivity;
import com.melvoto.weiget.LastInputEditText;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.NumberUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.basecommonlib.widget.photoSelector.widget.MultiPickResultView;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我要卖号: the game is picked on AddGameActivity (sell mode), the sub-account is the one bound on
 * MyTrumpetActivity. Submitting sends the goods to audit and opens its record (status 3). With a
 * "shopId" extra (a rejected record reopened for editing) the same goods are sent again.
 */
public class IWantSellActivity extends AtBaseActivity {

    /** The lowest selling price, in yuan. */
    private static final int MIN_PRICE = 6;

    @BindView(R2.id.id_ib_view_actionBar_back)
    ImageButton actionBar;
    @BindView(R2.id.choice_game)
    TextView choiceGame;
    @BindView(R2.id.choice_gameminnumber)
    TextView choiceGameminnumber;
    @BindView(R2.id.input_service_number)
    LastInputEditText inputServiceNumber;
    @BindView(R2.id.input_price)
    LastInputEditText inputPrice;
    @BindView(R2.id.poundage_tv)
    TextView poundageTv;
    @BindView(R2.id.poundage_input)
    TextView poundageInput;
    @BindView(R2.id.poundage_layout)
    LinearLayout poundageLayout;
    @BindView(R2.id.title)
    EditText title;
    @BindView(R2.id.content)
    EditText content;
    @BindView(R2.id.twopwd)
    EditText twopwd;
    @BindView(R2.id.ll_layout)
    LinearLayout llLayout;
    @BindView(R2.id.btn_myimg)
    RadioButton btnMyimg;
    @BindView(R2.id.kefu_hint)
    TextView kefuHint;
    @BindView(R2.id.btn_kefuimg)
    RadioButton btnKefuimg;
    @BindView(R2.id.xlayout)
    RadioGroup xlayout;
    @BindView(R2.id.nine_img)
    MultiPickResultView nineImg;
    @BindView(R2.id.btn_submit)
    Button btnSubmit;
    @BindView(R2.id.iwantsellparent)
    NestedScrollView mIwantsellparent;

    /**
     * Zero means no game has been picked yet; onChoiceAccount, onResume and submit all test for
     * it.
     */
    private int gameId;
    /**
     * Zero means no sub-account. It is reset whenever a new game arrives and is set only from the
     * server's flagged account.
     */
    private int childUserId;

    @Override
    public int getLayoutId() {
        return R.layout.iwantsell_activity;
    }

    @SuppressLint("CheckResult")
    @Override
    public void initData() {
        // The register here pairs with the unregister in onDestroy. Because of that, onGamePicked
        // still receives events while AddGameActivity is in front, so gameId is already set when
        // onResume runs on return.
        EventBus.getDefault().register(this);
        actionBar.setOnClickListener(v -> finish());
        choiceGame.setOnClickListener(v -> startActivity(new Intent(this, AddGameActivity.class).putExtra("addGame", true)));
        choiceGameminnumber.setOnClickListener(this::onChoiceAccount);
        xlayout.setOnCheckedChangeListener((group, checkedId) -> {
            // Screenshots are the seller's own, or taken by customer service after the audit.
            boolean own = checkedId == R.id.btn_myimg;
            // Only one of the two is visible: the picker for the seller's own screenshots or the
            // hint for customer-service screenshots. Until a button is checked this listener never
            // runs, so both keep the visibility set in the layout.
            nineImg.setVisibility(own ? View.VISIBLE : View.GONE);
            kefuHint.setVisibility(own ? View.GONE : View.VISIBLE);
        });
        // RxTextView.textChanges emits the current text on subscribe, so the payout line is filled
        // in before the user types.
        RxTextView.textChanges(inputPrice).subscribe(this::showPoundage);
        btnSubmit.setOnClickListener(v -> submit());
    }

    private void onChoiceAccount(View v) {
        // Sub-accounts belong to a game, so without a game the picker is not opened and a toast
        // asks for a game first.
        if (gameId == 0) {
            ToastUtils.show(this, "请先选择游戏");
            return;
        }
        // No game is passed along. The account bound there is read back by loadBoundAccount when
        // this screen resumes.
        startActivity(new Intent(this, MyTrumpetActivity.class));
    }

    @Subscribe
    public void onGamePicked(AddGameBus bus) {
        // A new game makes the earlier sub-account invalid. childUserId and its label are cleared
        // until onResume loads the bound account for this game.
        gameId = bus.gameId;
        choiceGame.setText(bus.gameName);
        childUserId = 0;
        choiceGameminnumber.setText("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including from AddGameActivity and
        // MyTrumpetActivity, so a binding made there shows up here.
        if (gameId != 0) {
            loadBoundAccount();
        }
    }

    /** The sub-account of the game that is bound (flag) on the server is the one sold. */
    @SuppressLint("CheckResult")
    private void loadBoundAccount() {
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("pageNum", 1);
        // Only the first page of up to 100 accounts is scanned for the flagged one.
        params.put("pageSize", 100);
        HttpClient.getInstance().getChildAccounts(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A failed status or empty content leaves the current choice unchanged, and
                    // the error handler below does the same.
                    if (result.getStatus() != 1 || result.getContent() == null) return;
                    for (TrumpetEntity account : result.getContent()) {
                        // Each flagged account overwrites the previous one, so if several are
                        // flagged the last in the list wins. If none is flagged, childUserId stays
                        // 0 and submit refuses.
                        if (account.isFlag()) {
                            childUserId = account.getChildUserId();
                            choiceGameminnumber.setText(account.getName());
                        }
                    }
                }, error -> {
                });
    }

    /** The seller gets the price less the minimum service charge. */
    private void showPoundage(CharSequence text) {
        // Text that does not parse counts as 0.
        int price = NumberUtils.parseInt(text.toString(), 0);
        int charge = UserManager.getInstance().minServiceCharge;
        poundageTv.setText("手续费" + charge + "元");
        // A price of 20 with a charge of 5 shows 15. A price of 5 or less shows 0, so the payout
        // is never negative.
        poundageInput.setText(price > charge ? String.valueOf(price - charge) : "0");
    }

    @SuppressLint("CheckResult")
    private void submit() {
        // The checks run in order and the first failing one shows its toast: game, sub-account,
        // server field, price of at least MIN_PRICE, then title. content and twopwd may be empty.
        String price = inputPrice.getText().toString().trim();
        if (gameId == 0) {
            ToastUtils.show(this, "请选择游戏");
        } else if (childUserId == 0) {
            ToastUtils.show(this, "请选择小号");
        } else if (TextUtils.isEmpty(inputServiceNumber.getText().toString().trim())) {
            ToastUtils.show(this, "请输入区服");
        } else if (NumberUtils.parseInt(price, 0) < MIN_PRICE) {
            ToastUtils.show(this, "出售价格不能低于" + MIN_PRICE + "元");
        } else if (TextUtils.isEmpty(title.getText().toString().trim())) {
            ToastUtils.show(this, "请输入标题");
        } else {
            Map<String, Object> params = new HashMap<>();
            // A "shopId" extra turns this into a resend of an existing record, and its id goes out
            // as "id".
            String shopId = getIntent().getStringExtra("shopId");
            if (!TextUtils.isEmpty(shopId)) {
                params.put("id", shopId);
            }
            params.put("statisticsNo", DeviceUtils.getStatisticsNo(this));
            params.put("gameId", gameId);
            params.put("childUserId", childUserId);
            params.put("gameServiceInfo", inputServiceNumber.getText().toString().trim());
            // The price is entered in yuan but sent in hundredths, so "25" goes out as 2500. The
            // check above already required NumberUtils.parseInt to read at least 6 from it.
            params.put("price", Long.parseLong(price) * 100);
            params.put("tradeTitle", title.getText().toString().trim());
            params.put("productDesc", content.getText().toString().trim());
            params.put("gameInfo", twopwd.getText().toString().trim());
            // Sends 1 when customer service takes the screenshots, and 0 otherwise, including when
            // neither button is checked.
            params.put("screenshotsEntrust", btnKefuimg.isChecked() ? 1 : 0);
            showProgressDialog("正在提交");
            HttpClient.getInstance().sell(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        dismissProgressDialog();
                        if (result.getStatus() == 1) {
                            // Posted before leaving, so live subscribers such as
                            // TransactionRecordActivity reload their list.
                            EventBus.getDefault().post(new EditPriceBus());
                            // The response content is the new record's id. Status "3" opens it as
                            // a record in audit.
                            startActivity(new Intent(this, TransactionDetailsActivity.class)
                                    .putExtra("id", String.valueOf(result.getContent()))
                                    .putExtra("status", "3")
                                    .putExtra("paySuccess", "applySuccess"));
                            finish();
                        } else {
                            // The server's message is shown and the form stays filled in for
                            // another try.
                            ToastUtils.show(this, result.getMsg());
                        }
                    }, error -> {
                        dismissProgressDialog();
                        ToastUtils.show(this, "连接出错，请稍后重试");
                    });
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the register in initData. Without it, EventBus would keep this destroyed
        // activity as a subscriber.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
