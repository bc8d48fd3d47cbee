/*
 * Shows one goods item for purchase, lets the user offset its price with a Bmb balance, and either
 * buys directly when the balance covers the price or lists payment channels for paying the rest.
 * Intent extras and an optional JSON preference fill the fields, and the presenter loads the
 * balance and channels and answers through the View2 and JokePayView callbacks. Every purchase
 * path first re-fetches the commodity detail, and onCommodityLoaded uses isPriceCheck to choose
 * between a confirmation dialog and starting an external payment order. After an external payment,
 * onResume or the in-app result callback schedules a delayed status query for pendingOrderNo, and
 * onPaySuccess with an order number posts sticky events and opens the transaction details screen.
 */
package com.melvoto.mvp.view.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melvoto.config.ClickConfig;
import com.melvoto.mvp.contract.PaymentContract;
import com.melvoto.mvp.adapter.AtPaymentPageAdapter;
import com.melvoto.mvp.bean.ActivityCloseBus;
import com.melvoto.mvp.bean.BmBiAccoutBean;
import com.melvoto.mvp.bean.CommodityBean;
import com.melvoto.mvp.bean.EditPriceBus;
import com.melvoto.mvp.bean.RechargeSuccessBus;
import com.melvoto.mvp.presenter.PaymentPresenter;
import com.melvoto.mvp.view.activity.base.AtBaseActivity;
import com.torvenix.pellanix.widget.BamenActionBar;
import com.melvoto.weiget.ProgressTipDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.DialogUtils;
import com.pellanix.basecommonlib.dialog.PriceConfirmDialog;
import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.NumberUtils;
import com.pellanix.basecommonlib.utils.PreferenceUtils;
import com.pellanix.basecommonlib.widget.ProgressDialog;
import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.plugin.pay.JokePlugin;
import com.torvenix.plugin.pay.http.bean.JokeOrderInfoBean;
import com.torvenix.plugin.pay.http.bean.JokePayChannelBean;
import com.torvenix.plugin.pay.http.bean.JokePayResultBean;
import com.torvenix.plugin.pay.jokepay.JokeAliPay;
import com.torvenix.plugin.pay.jokepay.JokePay;
import com.torvenix.plugin.pay.jokepay.JokeWapPay;
import com.torvenix.plugin.pay.jokepay.PayResult;
import com.torvenix.plugin.pay.ui.view.JokePayView;
import com.torvenix.plugin.pay.utils.JokePromptDialog;
import com.torvenix.plugin.pay.utils.LightProgressDialog;
import com.torvenix.resource.ResourceConfig;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class BuyNowActivity extends AtBaseActivity implements PaymentContract.View2, JokePayView {


	/**
	 * Static, so it outlives this activity instance; in this class it is only read, by onResume to
	 * decide whether to prompt and by queryOrderStatus as the order to query.
	 */
	public static String pendingOrderNo;


	@BindView(R.id.id_bab_activity_actionBar)
	BamenActionBar actionBar;
	@BindView(R.id.transaction_img)
	ImageView transactionImg;
	@BindView(R.id.tv_introduction)
	TextView tvIntroduction;
	@BindView(R.id.tv_game_name)
	TextView tvGameName;
	@BindView(R.id.allPrice)
	TextView allPrice;
	@BindView(R.id.sub_money)
	TextView subMoney;
	@BindView(R.id.imgChoice)
	ImageView imgChoice;
	@BindView(R.id.pay_price)
	TextView payPrice;
	@BindView(R.id.btn_buy)
	Button btnBuy;
	@BindView(R.id.payLayout)
	LinearLayout payLayout;
	@BindView(R.id.pay_recycleView)
	RecyclerView payRecycleView;
	@BindView(R.id.tv_pay_welfare)
	TextView mTvPayWelfare;

	/**
	 * Whole currency units: onBmbAmountLoaded divides the raw balance by 100, so 2599 becomes 25;
	 * stays 0 until the balance arrives or when the result is null.
	 */
	private int bmbDiscount = 0;
	/**
	 * Starts false to match resetPriceDisplay, which the balance callback runs; imgChoice toggles
	 * it.
	 */
	private boolean isBmbSelected = false;
	private ProgressDialog countdownDialog;
	/**
	 * True when the buy button started the detail fetch, so onCommodityLoaded shows the confirm
	 * dialog; false when a channel tap started it, so payment starts instead.
	 */
	private boolean isPriceCheck;
	private String goodsTitle;
	private String goodsName;
	private String iconUrl;
	private String goodsPrice;

	/**
	 * Read from the preference map and passed to the details screen only when isReturnBmd is set.
	 */
	private String multiple;
	/**
	 * Assigned only by applyBmbDiscount when a nonzero deduction applies; passed to the price
	 * confirm dialog.
	 */
	private String deductedAmount;
	/**
	 * The amount to pay as text, e.g. "75", sent as productName in the order parameters.
	 */
	private String productName;
	private String goodsId;

	private PaymentContract.Presenter presenter;
	AtPaymentPageAdapter paymentAdapter;
	/**
	 * Set by onPayStatusPending; makes onPaySuccess call returnBmd and add the multiple extra.
	 */
	private boolean isReturnBmd;

	private String roleName;
	public static String extraValue;
	/**
	 * Static, so the 2-second window in isFastClick is shared by all instances.
	 */
	private static long lastClickTime;
	/**
	 * 支付渠道List
	 */
	private List<JokePayChannelBean.PayChannelBean> payChannels;
	private JokePayChannelBean.PayChannelBean selectedChannel;
	private String wechatContent;
	private String alipayContent;

	/**
	 * Whole units; order requests send it times 100, so 75 goes out as "7500".
	 */
	private int payAmount;
	private JokePay currentPay;
	private AlertDialog loadingDialog;
	private AlertDialog queryDialog;

	/**
	 * Set when a channel is tapped and cleared once onResume prompts or the in-app channel takes
	 * over result handling.
	 */
	private boolean isAwaitingPayReturn = false;
	/**
	 * The first onResume comes with the initial display, so only later resumes can mean a return
	 * from an external payment page.
	 */
	private int resumeCount = 0;
	private JokePromptDialog promptDialog;

	@Override
	public int getLayoutId() {
		return R.layout.buy_now_activity;
	}

	@Override
	@SuppressLint("")
	public void initData() {
		// Created before the presenter exists so showLoading always has a dialog to show.
		loadingDialog = LightProgressDialog.create(this, "载入中，请稍候...");
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setOnCancelListener(BuyNowActivity::onLoadingCancel);



		// The optional JSON config supplies the welfare text, two channel texts and multiple; it
		// must be parsed before initViews because the adapter is built with the channel texts, and
		// when absent those fields stay null and the welfare view keeps its layout visibility.
		if(!TextUtils.isEmpty(PreferenceUtils.getString("account_transaction_return_bmd"))){
			Type type = new TypeToken<Map<String, String>>() {}.getType();
			Gson gson = new Gson();
			Map<String, String> returnbmd = gson.fromJson(PreferenceUtils.getString("account_transaction_return_bmd"), type);
			if (!TextUtils.isEmpty(returnbmd.get("buy_page_content"))) {
				mTvPayWelfare.setText(returnbmd.get("buy_page_content"));
				mTvPayWelfare.setVisibility(View.VISIBLE);
			} else {
				mTvPayWelfare.setVisibility(View.GONE);
			}
			 wechatContent = returnbmd.get("wechat_content");
			 alipayContent = returnbmd.get("alipay_content");
			 multiple = returnbmd.get("multiple");
		}

		// Falls back to the username when the nickname is empty.
		roleName = TextUtils.isEmpty(UserManager.getInstance().nickname) ? UserManager.getInstance().username : UserManager.getInstance().nickname;
		presenter = new PaymentPresenter(this, this);
		// Must precede bindListeners, which registers a listener on paymentAdapter created here.
		initViews();
		presenter.getBmbAccount();
		iconUrl = getIntent().getStringExtra("icon");
		goodsTitle = getIntent().getStringExtra("goodsTitle");
		goodsName = getIntent().getStringExtra("goodsName");
		goodsPrice = getIntent().getStringExtra("goodsPrice");
		goodsId = getIntent().getStringExtra("");
		bindGoodsInfo();
		bindListeners();
		new ProgressTipDialog(context, 1).show();

	}


	@SuppressLint("CheckResult")
	private void bindListeners() {
		imgChoice.setOnClickListener(this::toggleBmbSelection);

		// throttleFirst passes the first click and drops the rest within
		// ClickConfig.CLICK_INTERVAL seconds.
		RxView.clicks(btnBuy)
				.throttleFirst(ClickConfig.CLICK_INTERVAL, TimeUnit.SECONDS)
				.subscribe(this::onBuyClicked);
		paymentAdapter.setOnItemChildClickListener(this::onPayChannelClick);
	}

	private void toggleBmbSelection(View v) {
		if (isBmbSelected) {
			isBmbSelected = false;
			resetPriceDisplay();
			imgChoice.setImageResource(R.drawable.ic_pay_unselect);
		} else {
			isBmbSelected = true;
			applyBmbDiscount();
			imgChoice.setImageResource(R.drawable.ic_pay_select);
		}
	}

	/**
	 * The buy button is made visible by applyBmbDiscount only when the balance covers the whole
	 * price; the price is rechecked before anything is bought.
	 */
	private void onBuyClicked(Object o) throws Exception {
		isPriceCheck = true;
		presenter.getCommodityDetail(goodsId);
	}

	private void onPayChannelClick(BaseQuickAdapter adapter, View view, int position) {
		if (view.getId() == R.id.pay) {
			// The fast-click guard keeps repeated taps within 2 seconds from starting several
			// detail fetches and orders.
			if (isFastClick()) return;
			isPriceCheck = false;
			isAwaitingPayReturn = true;
			selectedChannel = paymentAdapter.getData().get(position);
			// The channel is stored now and used by startPay once the refreshed price matches.
			presenter.getCommodityDetail(goodsId);
		}
	}




	private void initViews() {
		actionBar.setMiddleTitle(R.string.buy_now, "");
		actionBar.setActionBarBackgroundColor("");
		actionBar.setBackBtnResource(R.drawable.back_black);
		actionBar.setRightBtnResource(R.drawable.kefu_icon);
		actionBar.getRightBtn().setOnClickListener(BuyNowActivity::openHelpPage);
		actionBar.getBackBtn().setOnClickListener(this::onBackClick);


		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		payRecycleView.setLayoutManager(linearLayoutManager);
		payChannels = new ArrayList<>();
		paymentAdapter = new AtPaymentPageAdapter(payChannels, wechatContent,alipayContent);
		payRecycleView.setAdapter(paymentAdapter);

	}



	private static void openHelpPage(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("url", "https://h5.appstore.example/help/lianxi_transaction/index.html");
		ARouter.getInstance().build("/app/BmWebViewActivity").with(bundle).navigation();
	}

	private void onBackClick(View v) {
		finish();
	}

	private void bindGoodsInfo() {
		// A null icon URL becomes an empty string; the image is drawn with corner radius 5 and a
		// placeholder resource.
		ImageLoader.loadRoundedImage(context,
				iconUrl == null ? "" : iconUrl,
				transactionImg,
				5,
				R.drawable.customer_agent);
		tvIntroduction.setText(goodsTitle);
		tvGameName.setText(goodsName);
		allPrice.setText(Html.fromHtml(String.format(getString(R.string.pay_price), goodsPrice)));
	}

	/**
	 * Example: price "100" with discount 25 gives "-25", payAmount 75 and the channel list; price
	 * "20" with discount 25 gives "-20", pay 0 and the buy button. A price equal to the discount
	 * also takes the else branch because the test is strictly greater than zero, and an unparsable
	 * price parses as 0 and shows "0".
	 */
	private void applyBmbDiscount() {
		int goodsPriceInt = NumberUtils.parseInt(goodsPrice, 0);
		if ((goodsPriceInt - bmbDiscount) > 0) {

			if(bmbDiscount==0){
				subMoney.setText("0");
			}else {
				deductedAmount = String.valueOf(bmbDiscount);
				subMoney.setText("-" + bmbDiscount);
			}

			payAmount = goodsPriceInt - bmbDiscount;
			productName = payAmount + "";
			payPrice.setText(Html.fromHtml(String.format(getString(R.string.pay_allprice), String.valueOf(payAmount))));
			payLayout.setVisibility(View.VISIBLE);
			btnBuy.setVisibility(View.GONE);
			// Channels are requested only while the list is empty; the sign is computed over the
			// map holding just appId.
			if (payChannels == null || payChannels.size() == 0) {
				HashMap<String, String> hashMap = new HashMap<>();
				hashMap.put("appId", ResourceConfig.getValue("TAURUS_APP_ID"));
				hashMap.put("sign", SignUtils.getSign(hashMap));
				presenter.getPayChannels(hashMap);
			}
		} else {
			if(goodsPriceInt == 0){
				subMoney.setText("0");
			}else {
				deductedAmount = goodsPrice;
				subMoney.setText("-" + goodsPrice);

			}

			payPrice.setText(Html.fromHtml(String.format(getString(R.string.pay_allprice), "0")));
			payLayout.setVisibility(View.GONE);
			btnBuy.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Full-price view: subMoney shows the available balance without a minus sign and the whole
	 * price becomes payAmount.
	 */
	private void resetPriceDisplay() {
		payLayout.setVisibility(View.VISIBLE);
		btnBuy.setVisibility(View.GONE);
		subMoney.setText(String.valueOf(bmbDiscount));
		payAmount = NumberUtils.parseInt(goodsPrice, 0);
		productName = payAmount + "";
		payPrice.setText(Html.fromHtml(String.format(getString(R.string.pay_allprice), goodsPrice)));
		if (payChannels == null || payChannels.size() == 0) {
			HashMap<String, String> hashMap = new HashMap<>();
			hashMap.put("appId", ResourceConfig.getValue("TAURUS_APP_ID"));
			hashMap.put("sign", SignUtils.getSign(hashMap));
			presenter.getPayChannels(hashMap);
		}
	}


	@Override
	public void onFilish(String message) {

	}

	@Override
	public void onBmbAmountLoaded(BmBiAccoutBean data) {
		if(data!=null) {
			bmbDiscount = data.getBmbAmount() / 100;
		}
		resetPriceDisplay();
	}

	@Override
	public void onCommodityLoaded(CommodityBean data) {
		// An empty result or empty goods details ends here without any dialog.
		if (ObjectUtils.isEmpty(data)) return;
		if (ObjectUtils.isEmpty(data.getGoodsDetails())) return;

		// Compared as strings after formatting the server price, so goodsPrice must use the same
		// format as MoneyUtils.formatPrice; a mismatch shows a dialog whose purpose 3 closes the
		// screen.
		if(TextUtils.equals(goodsPrice,
				com.melvoto.utils.MoneyUtils.formatPrice(Long.valueOf(data.getGoodsDetails().getPrice())))){
			if (isPriceCheck) {
				DialogUtils.createPriceConfirmDialog(this, "", goodsPrice + "", deductedAmount + "", "", "", this::onPriceDialogResult).show();
			} else {
				startPay(selectedChannel);
			}
		}else {
			DialogUtils.createCommonDialog(this, "", ""
					, "", this::onErrorDialogResult).show();
		}

	}

	private void onPriceDialogResult(PriceConfirmDialog dialog, int purpose) {
		// Only purpose 3 proceeds to buying; any other result leaves the screen as it is.
		if (purpose == 3) {
			showProgressDialog("");
			presenter.buyGoods(goodsId);
		}
	}

	private void onErrorDialogResult(CommonDialog dialog, int purpose) {
		if (purpose == 3) {
			finish();
		}
	}


	/**
	 * lastClickTime starts at 0, so the first click passes; a click counts as fast while it comes
	 * within 2000 ms of the last accepted one, and a fast click does not reset the window.
	 */
	private boolean isFastClick() {
		if (System.currentTimeMillis() - lastClickTime > 2000L) {
			lastClickTime = System.currentTimeMillis();
			return false;
		} else {
			return true;

		}
	}



	private void startPay(JokePayChannelBean.PayChannelBean payChannel) {
		Bundle bundle = new Bundle();
		bundle.putString("userId", String.valueOf(UserManager.getInstance().userId));
		bundle.putString("productName", productName);

		startPayWithBundle(bundle, payChannel);
	}


	private void startPayWithBundle(Bundle bundle, JokePayChannelBean.PayChannelBean payChannel) {
		// Converts to the smaller unit before ordering, e.g. payAmount 75 gives "7500".
		bundle.putString("totalAmount", String.valueOf(payAmount * 100));
		requestPayOrder(bundle, payChannel, this);
	}

	private HashMap<String, String> buildPayParams() {
		// The sign entry is added last so SignUtils.getSign covers every other entry.
		HashMap<String, String> paramMap = new HashMap<>();
		paramMap.put("totalAmount", String.valueOf(payAmount * 100));
		paramMap.put("productName", productName);
		paramMap.put("roleName", roleName);
		paramMap.put("userId", String.valueOf(UserManager.getInstance().userId));
		paramMap.put("appId", ResourceConfig.getValue("TAURUS_APP_ID"));
		paramMap.put("packageName", DeviceUtils.getPackageName(this));
		paramMap.put("platformId", "2");
		paramMap.put("nickName", roleName);
		paramMap.put("statisticsNo", DeviceUtils.getStatisticsNo(this));
		paramMap.put("payProcess", "4");
		paramMap.put("sign", SignUtils.getSign(paramMap));
		return paramMap;
	}

	/**
	 * 组装下单参数，交由 presenter 发起支付
	 */
	public void requestPayOrder(Bundle bundle, JokePayChannelBean.PayChannelBean payChannel, JokePayView payView) {
		// totalAmount comes from the bundle, which startPayWithBundle has already filled; the sign
		// is computed last over all other entries before the presenter creates the order.
		HashMap<String, String> paramMap = new HashMap<>();
		paramMap.put("userId", String.valueOf(UserManager.getInstance().userId));
		paramMap.put("totalAmount", bundle.getString("totalAmount"));
		paramMap.put("appId", ResourceConfig.getValue("TAURUS_APP_ID"));
		paramMap.put("statisticsNo", DeviceUtils.getStatisticsNo(this));
		paramMap.put("platformId", String.valueOf(1));
		paramMap.put("platformSource", "2");
		paramMap.put("type", "3");
		paramMap.put("productName", productName);
		paramMap.put("roleName", roleName);
		paramMap.put("packageName", DeviceUtils.getPackageName(this));
		paramMap.put("nickName", roleName);
		paramMap.put("versionName", "PELLANIX_3.7.6_3706002");
		paramMap.put("sign", SignUtils.getSign(paramMap));
		presenter.createPayOrder(bundle, paramMap, payChannel, payView, this);
	}

	@Override
	public void showPayChannel(JokePayChannelBean channels) {

	}

	@Override
	public void showPayResult(JokePayResultBean result) {
	}

	@Override
	public void showPayChannels(JokePayChannelBean channels) {
		// A null response or null content leaves the current list unchanged.
		if (channels != null && channels.getContent() != null) {
			// 将所有的支付渠道显示出来
			List<JokePayChannelBean.PayChannelBean> content = channels.getContent();

			paymentAdapter.setNewData(channels.getContent());
		}
	}

	@Override
	public void onPayStatusPending() {
		// The flag is set before buyGoods so that a later onPaySuccess also triggers the Bmb
		// return and the multiple extra.
		isReturnBmd = true;
		if (countdownDialog != null) {
			countdownDialog.dismiss();
		}
		if (queryDialog != null) {
			queryDialog.dismiss();
		}
		presenter.buyGoods(goodsId);
	}

	@Override
	public void onPaySuccess(String orderNo) {
		dismissProgressDialog();
		// An empty order number does nothing, and the activity stays open.
		if (!TextUtils.isEmpty(orderNo)) {
			if (isReturnBmd) {
				Map<String,Object> map = SignUtils.getPublicParams(this);
				map.put("orderNo",orderNo);
				map.put("",extraValue);
				map.put("activityCode","account-transaction-return-bmd");
			    presenter.returnBmd(map);
			}
			// Sticky posts are also delivered to subscribers that register after this activity
			// finishes.
			EventBus.getDefault().postSticky(new RechargeSuccessBus());
			EventBus.getDefault().postSticky(new ActivityCloseBus());
			EventBus.getDefault().postSticky(new EditPriceBus(true));
			Intent mIntent = new Intent(context, TransactionDetailsActivity.class);
			mIntent.putExtra("orderNo", orderNo);
			mIntent.putExtra("status", "1");
			if (isReturnBmd) {
				mIntent.putExtra("multiple", multiple);
			}
			mIntent.putExtra("paySuccess", "paySuccess");
			startActivity(mIntent);
			finish();
		}
	}




	@Override
	public void onResume() {
		super.onResume();
		resumeCount++;
		// Prompts only on a resume after the first, while a channel payment is awaited and an
		// order number exists; clearing the flag afterwards limits this to one prompt per channel
		// tap.
		if (resumeCount > 1 && isAwaitingPayReturn && !TextUtils.isEmpty(pendingOrderNo)) {
			promptDialog = JokePromptDialog.with(this)
					.setContent("")
					.setRightButtonText("")
					.setLeftButtonText("")
					.setOnclick(new JokePromptDialog.OnClickListener() {
						@Override
						public void onRightClick(JokePromptDialog dialog, View view) {
							// Both buttons schedule a query in 3 seconds; the right one shows the
							// countdown dialog and the left one the query dialog, which decides
							// how showError later reports a failure.
							showRetryDialog();
							scheduleStatusQuery();
							dialog.dismiss();
						}

						@Override
						public void onLiftClick(JokePromptDialog dialog, View view) {
							showQueryDialog();
							scheduleStatusQuery();
							dialog.dismiss();
						}
					});
			promptDialog.show();
			isAwaitingPayReturn = false;
		}
	}

	@Override
	public void showOrderInfo(String payChannelCode, JokeOrderInfoBean orderInfoResult) {
		// Both web codes need a non-empty pay URL; the in-app code clears isAwaitingPayReturn
		// because its result arrives through onAliPayResult instead of onResume; any other code
		// shows an error.
		switch (payChannelCode) {
			case "wapappwmalipay":
			case "wapappwmwechatpay":
				if (TextUtils.isEmpty(orderInfoResult.getContent().getPayUrl())) {
					showError("");
					return;
				}
				currentPay = new JokeWapPay("joke_H5", orderInfoResult.getContent().getPayUrl());
				currentPay.pay(this, null);
				break;
			case "appalipay":
				isAwaitingPayReturn = false;
				currentPay = new JokeAliPay(this::onAliPayResult);
				currentPay.pay(this, orderInfoResult);
				break;
			default:
				showError("无此支付通道");
				break;
		}

	}

	/**
	 * 处理支付宝结果
	 */
	private void onAliPayResult(PayResult result) {
		// Querying requires the plugin's order number, though the query itself uses
		// pendingOrderNo.
		if (!TextUtils.isEmpty(JokePlugin.JokeOrderNo)) {
			showQueryDialog();
			scheduleStatusQuery();
		}
	}



	@Override
	public void showLoading() {
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	@Override
	public void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void showError(String msg) {
		// While the countdown text parses above 1, a failure reschedules the query in 3 seconds
		// instead of reporting it: "5" retries, "1" shows the toast and clears the dialog.
		// Integer.parseInt throws if the text is not a number.
		if (countdownDialog != null && Integer.parseInt(countdownDialog.countdownText.getText().toString()) > 1) {
			scheduleStatusQuery();
			return;
		}
		if (countdownDialog != null) {
			ToastUtils.show(this, "交易失败，如有疑问，请联系客服");
			countdownDialog.dismiss();
			countdownDialog = null;
		}
		if (queryDialog != null) {
			ToastUtils.show(this, msg);
			queryDialog.dismiss();
			queryDialog = null;
		}
	}

	private static void onLoadingCancel(DialogInterface dialog) {

	}

	private void showQueryDialog() {
		// Reuses the existing dialog only when it is hidden; when none exists or it is already
		// showing, a new non-cancelable one replaces the reference.
		if (queryDialog != null && !queryDialog.isShowing()) {
			queryDialog.show();
		} else {
			queryDialog = LightProgressDialog.create(this, "正在查询交易状态,请稍后...");
			queryDialog.setCanceledOnTouchOutside(false);
			queryDialog.setCancelable(false);
			queryDialog.show();
		}
	}

	private void showRetryDialog() {
		// Same reuse rule as showQueryDialog, applied to the countdown dialog.
		if (countdownDialog != null && !countdownDialog.isShowing()) {
			countdownDialog.show();
		} else {
			countdownDialog = new ProgressDialog(this);
			countdownDialog.setCanceledOnTouchOutside(false);
			countdownDialog.setCancelable(false);
			countdownDialog.show();
		}
	}

	private HashMap<String, String> getPayParams() {
		HashMap<String, String> paramMap = buildPayParams();
		Bundle bundle = new Bundle();
		bundle.putString("userId", String.valueOf(UserManager.getInstance().userId));
		bundle.putString("productName", productName);
		return paramMap;
	}

	/**
	 * 3 秒后查询订单支付状态
	 */
	private void scheduleStatusQuery() {
		if (getPayParams() != null) {
			// Emits once after 3 seconds; the timer runs off the main thread and the result is
			// observed on the main thread, so the presenter is called from the UI thread.
			Flowable.timer(3, TimeUnit.SECONDS).onBackpressureBuffer()
					.observeOn(AndroidSchedulers.mainThread())
					.subscribeOn(Schedulers.io())
					.subscribe(this::queryOrderStatus);
		}
	}

	/**
	 * The timer tick value is ignored; the presenter looks up the status of pendingOrderNo.
	 */
	private void queryOrderStatus(Long tick) throws Exception {
		presenter.queryPayResult(pendingOrderNo);
	}


}
