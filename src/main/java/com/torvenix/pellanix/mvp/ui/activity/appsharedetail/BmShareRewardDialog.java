/*
 * Runs the reward screen for an app share as an activity. It shows the recipient's avatar and name
 * from the launching intent, loads the preset amounts and the user's balance through
 * ShareRewardPresenter, and submits the reward. initViews creates the presenter, then
 * loadRewardInfo sends the info request and registers all input listeners. The presenter answers
 * through onRewardInfoLoaded, onRewardHintLoaded and onRewardResult, which fill the shared fields
 * selectedAmount, userBmdAmount, maxAmount and rewardAmounts that the listeners read when the user
 * picks, types or submits an amount. A successful reward closes the screen and posts a
 * RewardSuccess event.
 */
package com.torvenix.pellanix.mvp.ui.activity.appsharedetail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pellanix.basecommonlib.dialog.DialogUtils;
import com.pellanix.basecommonlib.download.ShareRewardBean;
import com.pellanix.basecommonlib.imageloader.ImageLoader;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.forum.base.BaseAppCompatActivity;
import com.pellanix.forum.widget.ForumRadioGroup;
import com.pellanix.virtual.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.data.model.appinfo.ARewardBean;
import com.torvenix.pellanix.data.model.appinfo.CommonSuccessBean;
import com.torvenix.pellanix.data.model.appinfo.RewardInformationBean;
import com.torvenix.pellanix.data.model.appinfo.RewardSuccess;
import com.torvenix.pellanix.mvp.contract.ShareRewardContract;
import com.torvenix.pellanix.mvp.presenter.ShareRewardPresenter;
import com.torvenix.pellanix.mvp.ui.activity.user.BindTelActivity;
import com.torvenix.pellanix.util.RequestParamsUtils;
import com.nineoldandroids.animation.ObjectAnimator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class BmShareRewardDialog extends BaseAppCompatActivity implements ShareRewardContract.View {
	private ShareRewardContract.Presenter presenter;

	@BindView(R.id.hv_reward_headphoto)//头像
    CircleImageView mHvRewardHeadphoto;
	@BindView(R.id.tv_reward_adminname)//用户名
    TextView mTvRewardAdminname;
	@BindView(R.id.tv_reward_postsign)//类别名称
    TextView mTvRewardPostsign;
	@BindView(R.id.iv_reward_refresh)//刷新
    ImageView mIvRewardRefresh;
	@BindView(R.id.tv_reward_rewardnumb)//打赏次数
    TextView mTvRewardRewardnumb;
	@BindView(R.id.tv_reward_bmbeansnumb)//当前八门豆数量
    TextView mTvRewardBmbeansnumb;
	@BindView(R.id.rb_reward_one)//默认输入的八门豆数量
    RadioButton mRb_one;
	@BindView(R.id.rb_reward_two)//默认输入的八门豆数量
    RadioButton mRb_two;
	@BindView(R.id.rb_reward_three)//默认输入的八门豆数量
    RadioButton mRb_three;
	@BindView(R.id.rb_reward_four)//默认输入的八门豆数量
    RadioButton mRb_four;
	@BindView(R.id.rb_reward_five)//默认输入的八门豆数量
    RadioButton mRb_five;
	@BindView(R.id.et_reward_other)//自由输入的八门豆数量
    EditText mEt_other;
	@BindView(R.id.id_activity_loadlose)
	LinearLayout loadlose;
	@BindView(R.id.id_activity_offline)
	LinearLayout offline;
	@BindView(R.id.et_reward)//打赏寄语
    EditText mEtReward;
	@BindView(R.id.btn_reward)//打赏按钮
    Button mBtnReward;
	@BindView(R.id.rg_reward_group)//8门豆单选框
    ForumRadioGroup mRgRewardGroup;
	@BindView(R.id.iv_board_touxian)
    LinearLayout mIv_touxian;
	@BindView(R.id.ll_reward_content)//打赏弹窗主内容
    LinearLayout mLl_content;
	@BindView(R.id.ll_reward_list)//打赏列表
    LinearLayout mLlRewardList;
	@BindView(R.id.ll_reward_more)//打赏列表更多按钮
    LinearLayout rewardMore;
	
	/**
	 * The share id and recipient id come from intent extras, with -1 when absent. currentUserId
	 * comes from UserManager and is compared with targetUserId to refuse self-rewards.
	 */
	private long targetId;
	private long currentUserId;
	private long targetUserId;

	/**
	 * The amount actually submitted: the typed custom amount when the custom field has text,
	 * otherwise selectedAmount.
	 */
	private int inputAmount;

	private InputMethodManager inputMethodManager;//软键盘
	private List<ShareRewardBean> rewardRecords;

	private CircleImageView rewardRecordHead;
	private TextView rewardRecordBeans;
	private TextView rewardRecordReply;
	
	/**
	 * Preset amounts from the server, in radio-button order. It stays null until the first
	 * successful load, and the radio listener checks for that before indexing.
	 */
	private List<RewardInformationBean.RewardAmountsBean> rewardAmounts;
	/**
	 * -1 means the balance is not loaded yet. In that state the custom-amount watcher keeps the
	 * button enabled, but the submit check rejects every amount, since none is <= -1.
	 */
	private int userBmdAmount = -1;
	/**
	 * The chosen preset amount. It is 0 while the custom field is in use and is set to the first
	 * preset when info loads.
	 */
	private int selectedAmount;
	/**
	 * Per-reward limit from the server. It stays 0 until info loads, so a positive amount
	 * submitted before then is rejected as too large.
	 */
	private int maxAmount;
	@Override
	protected int getLayoutId() {
		return R.layout.bm_layout_reward;
	}


	@Override
	protected void initView() {
		initViews();
	}

	public void initViews() {
		// The presenter must exist before loadRewardInfo, which calls it right away.
		presenter = new ShareRewardPresenter(this);
		loadRewardInfo();
		// bindListeners has already run inside loadRewardInfo, so this check reaches the radio
		// listener. If rewardAmounts is still null, only the input reset takes effect.
		mRgRewardGroup.check(mRb_one.getId());
		mEt_other.clearFocus();
		mEtReward.clearFocus();
		// Both text fields start unfocusable so they don't take focus on their own. Their touch
		// listeners make them focusable again.
		mEt_other.setFocusable(false);
		mEtReward.setFocusable(false);
		ImageLoader.loadImage(this, getIntent().getStringExtra("headUrl"), mHvRewardHeadphoto, R.drawable.bm_default_icon);
		mTvRewardAdminname.setText(getIntent().getStringExtra("nikeName"));
		mTvRewardPostsign.setText("biu主");
	}

	public void loadRewardInfo() {
			// With no network, the offline panel is shown and the content is hidden, but the
			// request below is still sent. With a network, only the two error panels are hidden,
			// and onRewardInfoLoaded decides the content's visibility.
			if(!BmNetWorkUtils.isNetworkAvailable()){
				if (mLl_content != null){
					mLl_content.setVisibility(View.GONE);
				}
				if (loadlose != null){
					loadlose.setVisibility(View.GONE);
				}
				if (offline != null){
					offline.setVisibility(View.VISIBLE);
				}
			}else{
				if (offline != null){
					offline.setVisibility(View.GONE);
				}
				if (loadlose != null){
					loadlose.setVisibility(View.GONE);
				}
			}
			
		
		targetId = getIntent().getLongExtra("targetId", -1L);
		currentUserId = UserManager.getInstance().userId;
		targetUserId = getIntent().getLongExtra("targetUserId", -1L);
		Map<String, Object> map = RequestParamsUtils.getPublicParams(this);
		map.put("userId", currentUserId);
		map.put("systemModule", "APP_SHARE");
		map.put("targetId", targetId);
		presenter.getRewardInfo(map);
		// The text watcher and both click subscriptions are added rather than replaced, so a
		// second call would duplicate them. requestData reloads without coming here.
		bindListeners();

	}

	@SuppressLint({"CheckResult", "ClickableViewAccessibility"})
	public void bindListeners() {
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		//点击单选框获取八门豆数量
		mRgRewardGroup.setOnCheckedChangeListener((group, checkedId) -> {
			// Each radio button maps to the preset at the same index, from button one at 0 to
			// button five at 4. The size checks skip buttons that have no preset. A selection with
			// a preset also requests a matching hint, and every selection clears the custom field.
			switch (checkedId) {
				case R.id.rb_reward_one:
					if (rewardAmounts != null) {
						selectedAmount = rewardAmounts.get(0).getAmount();
						sendRewardRequest("APP_SHARE", selectedAmount);
					}
					resetRewardInput();
					break;
				case R.id.rb_reward_two:
					if (rewardAmounts != null && rewardAmounts.size() > 1) {
						selectedAmount = rewardAmounts.get(1).getAmount();
						sendRewardRequest("APP_SHARE", selectedAmount);
					}
					resetRewardInput();
					break;
				case R.id.rb_reward_three:
					if (rewardAmounts != null && rewardAmounts.size() > 2) {
						selectedAmount = rewardAmounts.get(2).getAmount();
						sendRewardRequest("APP_SHARE", selectedAmount);
					}
					resetRewardInput();
					break;
				case R.id.rb_reward_four:
					if (rewardAmounts != null && rewardAmounts.size() > 3){
						selectedAmount = rewardAmounts.get(3).getAmount();
						sendRewardRequest("APP_SHARE",selectedAmount);
					}
					resetRewardInput();
					break;
				case R.id.rb_reward_five:
					if (rewardAmounts != null && rewardAmounts.size() > 4){
						selectedAmount = rewardAmounts.get(4).getAmount();
						sendRewardRequest("APP_SHARE",selectedAmount);
					}
					resetRewardInput();
					break;
				default:
					break;
			}
		});

		//打赏寄语文本框获取焦点
		mEtReward.setOnTouchListener((v, event) -> {
			mEtReward.setFocusable(true);
			mEtReward.setFocusableInTouchMode(true);
			mEtReward.requestFocus();
			return false;
		});

		//自定义八门豆数量
		mEt_other.setOnTouchListener((v, event) -> {
			mEt_other.setFocusable(true);
			mEt_other.setFocusableInTouchMode(true);
			mEt_other.requestFocus();

			// Touching the custom field deselects the presets and zeroes selectedAmount, so a
			// later submit takes the typed amount.
			mRgRewardGroup.clearCheck();
			selectedAmount = 0;
			return false;
		});
		
		 mEt_other.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// A leading zero is removed first, so "05" becomes "5". That edit runs this
				// watcher again with "5", which the else branch then handles.
				if (!TextUtils.isEmpty(s)){
						if (s.toString().length() > 1 && s.toString().startsWith("0")){
							s.replace(0, 1, "");
						}else{
							// A positive amount fetches a matching hint. The button stays enabled
							// when the amount fits the balance or the balance is still -1. For
							// example, a balance of 30 with input 40 greys the button out and
							// makes it unclickable.
							int input = Integer.parseInt(s.toString());
							if (input > 0) {
								sendRewardRequest("APP_SHARE", input);
							}
							if (input <= userBmdAmount){
							 mBtnReward.setClickable(true);
							 mBtnReward.setBackgroundResource(R.drawable.dz_reward_btn_bg);
							}else if (userBmdAmount == -1){
								mBtnReward.setClickable(true);
								mBtnReward.setBackgroundResource(R.drawable.dz_reward_btn_bg);
							}else{
								mBtnReward.setClickable(false);
								mBtnReward.setBackgroundResource(R.drawable.dz_reward_btn_bg_groy);
							}
						}
					}else{
						// An empty field re-enables the button, because submit then falls back to
						// selectedAmount.
						mBtnReward.setClickable(true);
						mBtnReward.setBackgroundResource(R.drawable.dz_reward_btn_bg);
					}
				
			}
		});

		//打赏记录 更多跳转
		RxView.clicks(rewardMore)
				.throttleFirst(2, TimeUnit.SECONDS)
				.subscribe(o -> {

					// throttleFirst lets the first click through and drops further clicks for two
					// seconds, so rapid taps open the record screen only once.
					Intent intent = new Intent(this, RewardRecordActivity.class);
					intent.putExtra("targetId", targetId);
					startActivity(intent);
				});

		//打赏按钮
		RxView.clicks(mBtnReward).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> {
			// Same two-second throttle. The checks run in this order: network, bound phone number,
			// self-reward, then amount.
			if (!BmNetWorkUtils.isNetworkAvailable()) {
				ToastUtils.show(this, getString(R.string.network_connected_timeout));
				return;
			}
			inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
			String phoneNumber = UserManager.getInstance().tel;
			// A user with no bound phone number only gets a dialog offering the binding screen,
			// and no reward is sent.
			if (TextUtils.isEmpty(phoneNumber)){
				DialogUtils.createConfirmDialog(this,"您当前还未绑定手机号码，请绑定后再进行打赏！","取消","立即绑定", (dialog, which) -> {
					if (which == 3){
						startActivity(new Intent(BmShareRewardDialog.this, BindTelActivity.class));
					}
				}).show();
			}else{
				String etRewardOther = mEt_other.getText().toString();

				if (targetUserId != currentUserId) {
					// Text in the custom field takes precedence over the preset selection.
					if (TextUtils.isEmpty(etRewardOther)) {
						inputAmount = selectedAmount;
					} else {
						inputAmount = Integer.parseInt(etRewardOther);
					}
					// Accepted only when the amount is nonzero and does not exceed maxAmount or the balance.
					if (inputAmount <= maxAmount && inputAmount != 0 && inputAmount <= userBmdAmount) {
						String etRewardString = mEtReward.getText().toString();
						String hintString = mEtReward.getHint().toString();
						Map<String, Object> map = RequestParamsUtils.getPublicParams(this);
						map.put("systemModule", "APP_SHARE");
						map.put("targetId", String.valueOf(targetId));
						map.put("userId", String.valueOf(currentUserId));
						map.put("targetUserId", String.valueOf(targetUserId));
						map.put("amount", String.valueOf(inputAmount));
						map.put("imei",DeviceUtils.getImei(this));

						// The four branches come down to one rule: send the typed message if there
						// is one, otherwise the current hint, which onRewardHintLoaded keeps
						// matched to the amount.
						if (TextUtils.isEmpty(etRewardString) && TextUtils.isEmpty(etRewardOther)) {
							map.put("comment", hintString);
							presenter.reward(map);
						}else if (TextUtils.isEmpty(etRewardString) && !TextUtils.isEmpty(etRewardOther)){
							map.put("comment", hintString);
							presenter.reward(map);
						}else if (!TextUtils.isEmpty(etRewardString) && TextUtils.isEmpty(etRewardOther)){
							map.put("comment", etRewardString);
							presenter.reward(map);
						}else {
							map.put("comment", etRewardString);
							presenter.reward(map);
						}

						// The button stays unclickable until onRewardResult re-enables it, which
						// blocks duplicate submissions while the request is pending.
						mBtnReward.setClickable(false);
					} else if (inputAmount == 0){
						ToastUtils.show(this,"请选择或输入八门豆！");
					}else if (inputAmount > maxAmount){
						ToastUtils.show(this,"单笔打赏不能超过"+maxAmount+"八门豆");
					}else{
						ToastUtils.show(this,"您没有那么多的八门豆！");
					}
				} else {
					ToastUtils.show(this,"不能打赏您自己！");
				}
			}


		});
	}

	/**
	 * Asks the presenter for a suggested message for the amount. The reply arrives in
	 * onRewardHintLoaded, which puts it into the message field's hint.
	 */
	public void sendRewardRequest(String systemModule,int amount){
		Map<String, Object> map = RequestParamsUtils.getPublicParams(this);
		map.put("systemModule", systemModule);
		map.put("amount", amount);
		presenter.getRewardComment(map);
	}
	
	/**
	 * Only fields made focusable by a touch are cleared and defocused. Clearing the custom text
	 * runs its watcher with empty text, which re-enables the reward button.
	 */
	private void resetRewardInput() {

		if (mEt_other.isFocusable()) {
			if (mEt_other.getText() != null && !TextUtils.isEmpty(mEt_other.getText()))
				mEt_other.getText().clear();
			mEt_other.clearFocus();//移除焦点
			mEt_other.setFocusable(false);
		}
		if (mEtReward.isFocusable()) {
			mEtReward.clearFocus();//移除焦点
			mEtReward.setFocusable(false);
		}
		if (inputMethodManager != null && inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}

	}
	/**
	 * 刷新打赏寄语提示
	 */
	@OnClick(R.id.iv_reward_refresh)
	public void updateReward(View v){
		// This uses selectedAmount, which is 0 while the custom field is active, so the hint is
		// then requested for amount 0.
		rotateView(mIvRewardRefresh);
		sendRewardRequest("APP_SHARE",selectedAmount);
	}
	
	private void rotateView(View v) {
    	// Two full turns (720 degrees) over 600 ms.
    	ObjectAnimator animator = ObjectAnimator.ofFloat(v, "rotation", 0.0f, 720.0f);
    	animator.setDuration(600);
    	animator.start();
    }
	
	/**
	 * 刷新数据
	 */
	@OnClick(R.id.id_activity_offline)
	public void requestData(View v){
		// Sends the same request as loadRewardInfo, reusing the ids it stored. It leaves panel
		// visibility to onRewardInfoLoaded and does not register listeners again.
		Map<String, Object> map = RequestParamsUtils.getPublicParams(this);
		map.put("userId", currentUserId);
		map.put("systemModule", "APP_SHARE");
		map.put("targetId", targetId);
		presenter.getRewardInfo(map);
	}
	/**
	 * 加载打赏信息UI赋值
	 */
	@Override
	public void onRewardInfoLoaded(RewardInformationBean bean) {
		// On success, the content is shown, the balance and limit are stored for the input checks,
		// and presets and recent records are filled in. On failure, the offline panel appears when
		// there is no network, and the load-failed panel otherwise.
		boolean reqResult = bean.isReqResult();
		if (reqResult){
			if (mLl_content != null){
				mLl_content.setVisibility(View.VISIBLE);
			}
			if (offline != null){
				offline.setVisibility(View.GONE);
			}
			if (loadlose != null){
				loadlose.setVisibility(View.GONE);
			}
			userBmdAmount = bean.getUserBmdAmount();
			maxAmount = bean.getMaxAmount();
			//打赏人数(打赏次数)
			mTvRewardRewardnumb.setText(bean.getRewardTimes()+"次打赏");
			//用于显示用户的八门豆数量
			mTvRewardBmbeansnumb.setText("当前八门豆:"+bean.getUserBmdAmount());
			if (bean.getRewardAmounts() != null && bean.getRewardAmounts().size() > 0){
				rewardAmounts = bean.getRewardAmounts();

				for(int i = 0; i< rewardAmounts.size(); i++){

					// The first preset becomes the default selection and supplies the first hint.
					// Presets past the fifth have no button and are ignored.
					if (i == 0){
						mRb_one.setText(String.valueOf(rewardAmounts.get(i).getAmount()));
						mEtReward.setHint(bean.getComment());
						selectedAmount = rewardAmounts.get(i).getAmount();
					}else if (i == 1){
						mRb_two.setText(String.valueOf(rewardAmounts.get(i).getAmount()));
					}else if (i == 2){
						mRb_three.setText(String.valueOf(rewardAmounts.get(i).getAmount()));
					}else if (i == 3){
						mRb_four.setText(String.valueOf(rewardAmounts.get(i).getAmount()));
					}else if (i == 4){
						mRb_five.setText(String.valueOf(rewardAmounts.get(i).getAmount()));
					}
				}
			}
			//显示头像列表
			if (bean.getRewardRecords() != null && bean.getRewardRecords().size()>0){
				rewardRecords = bean.getRewardRecords();
				mLlRewardList.setVisibility(View.VISIBLE);
				// Old rows are removed first so a reload doesn't stack duplicates. At most three
				// records are shown, so five records give three rows.
				mLlRewardList.removeAllViews();
				int recordsCount = rewardRecords.size();
				if (recordsCount > 3) {
					recordsCount = 3;
				}
				for (int i = 0; i < recordsCount; i++) {
					View itemView = View.inflate(this, R.layout.dz_item_reward_list, null);
					rewardRecordHead = itemView.findViewById(R.id.hv_item_reward_headphoto);
					rewardRecordBeans = itemView.findViewById(R.id.tv_item_reward_bmbeans);
					rewardRecordReply = itemView.findViewById(R.id.tv_item_reward_reply);
					ImageLoader.loadImage(this, rewardRecords.get(i).getHeadUrl(), rewardRecordHead, R.drawable.bm_default_icon);
					if (rewardRecords.get(i).getComment() != null && !TextUtils.isEmpty(rewardRecords.get(i).getComment())){
						rewardRecordReply.setText(rewardRecords.get(i).getComment());
					}
					rewardRecordBeans.setText("+"+rewardRecords.get(i).getAmount()+"八门豆");
					mLlRewardList.addView(itemView);
				}
			}else{
				mLlRewardList.setVisibility(View.GONE);
			}

		}else {
			if (!BmNetWorkUtils.isNetworkAvailable()){
				if (loadlose != null){
					loadlose.setVisibility(View.GONE);
				}
				if (offline != null){
					offline.setVisibility(View.VISIBLE);
				}
				if (mLl_content != null){
					mLl_content.setVisibility(View.GONE);
				}
			}else{
				if (loadlose != null){
					loadlose.setVisibility(View.VISIBLE);
				}
				if (offline != null){
					offline.setVisibility(View.GONE);
				}
				if (mLl_content != null){
					mLl_content.setVisibility(View.GONE);
				}
			}
				
		}
	}
	/**
	 * 刷新打赏寄语提示
	 */
	@Override
	public void onRewardHintLoaded(ARewardBean bean) {
		boolean reqResult = bean.isReqResult();
		if (reqResult){
			mEtReward.setHint(bean.getComment());
		}
	}
	/**
	 * 打赏回调
	 */
	@Override
	public void onRewardResult(CommonSuccessBean bean) {
		// The button is re-enabled on every result, so a failed reward can be retried.
		mBtnReward.setClickable(true);
		if (bean.isReqResult()){
			ToastUtils.showSuccess(this, "打赏成功！");
			// On success, the screen closes and a RewardSuccess event is posted on the default
			// EventBus. On failure, the server message is shown only if it is non-empty.
			finish();
			EventBus.getDefault().post(new RewardSuccess("rewardSuccess"));
		}else{
			if (!TextUtils.isEmpty(bean.getMsg())){
				ToastUtils.show(this, bean.getMsg());
			}
		}

	}
}
