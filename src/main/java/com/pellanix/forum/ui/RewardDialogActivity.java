/*
 * Lets the user tip the author of a post, reply or comment with an amount of beans and a message,
 * acting as the RewardView for RewardPresenter. initData reads the target id, type and user state
 * from the intent extras and asks the presenter for reward info. The presenter answers through
 * showRewardData or one of the error callbacks. showRewardData fills the author card, up to five
 * preset amounts with their message pools and tier bounds, and the recent-reward list, and then
 * initHints attaches the input listeners. The user picks a preset or types a custom amount, the
 * message field's hint follows that amount's tier, and the throttled confirm click checks the
 * amount against the per-tip limit and the user's balance before calling submitReward; the
 * onReward callbacks re-enable the button, and success returns result code 1003 and closes the
 * screen.
 */
package com.pellanix.forum.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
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

import com.pellanix.basecommonlib.imageloader.ImageLoader;
import com.pellanix.basecommonlib.dialog.DialogUtils;
import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.forum.base.BaseAppCompatActivity;
import com.pellanix.forum.http.bean.forum.RewardBean;
import com.pellanix.forum.http.bean.forum.Rewardinfo;
import com.pellanix.forum.ui.presenter.impl.RewardPresenter;
import com.pellanix.forum.ui.view.RewardView;
import com.pellanix.forum.utils.AvatarFrameHelper;
import com.pellanix.forum.widget.ForumRadioGroup;
import com.pellanix.virtual.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.mvp.ui.activity.user.BindTelActivity;
import com.nineoldandroids.animation.ObjectAnimator;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class RewardDialogActivity extends BaseAppCompatActivity implements RewardView {

    @BindView(R.id.iv_reward_refresh)
    ImageView mIvRewardRefresh;
    @BindView(R.id.btn_reward)
    Button mBtnReward;
    @BindView(R.id.iv_reward_icon)
    ImageView mIvRewardIcon;
    @BindView(R.id.iv_head_frame)
    ImageView mIvHeadFrame;
    @BindView(R.id.hv_reward_headphoto)
    CircleImageView mHvRewardHeadphoto;
    @BindView(R.id.iv_board_touxian)
    LinearLayout mIv_touxian;
    @BindView(R.id.tv_reward_adminname)
    TextView mTvRewardAdminname;
    @BindView(R.id.tv_reward_postsign)
    TextView mTvRewardPostsign;
    @BindView(R.id.rb_reward_one)
    RadioButton mRb_one;
    @BindView(R.id.rb_reward_two)
    RadioButton mRb_two;
    @BindView(R.id.rb_reward_three)
    RadioButton mRb_three;
    @BindView(R.id.rb_reward_four)
    RadioButton mRb_four;
    @BindView(R.id.rb_reward_five)
    RadioButton mRb_five;
    @BindView(R.id.et_reward_other)
    EditText mEt_other;
    @BindView(R.id.ll_reward_content)
    LinearLayout mLl_content;
    @BindView(R.id.id_activity_offline)
    LinearLayout offline;
    @BindView(R.id.id_activity_loadlose)
    LinearLayout loadlose;
    @BindView(R.id.tv_reward_rewardnumb)
    TextView mTvRewardRewardnumb;
    @BindView(R.id.tv_reward_bmbeansnumb)
    TextView mTvRewardBmbeansnumb;
    @BindView(R.id.et_reward)
    EditText mEtReward;
    @BindView(R.id.rg_reward_group)
    ForumRadioGroup mRgRewardGroup;
    @BindView(R.id.ll_reward_list)
    LinearLayout mLlRewardList;
    @BindView(R.id.ll_reward_more)
    LinearLayout mLlRewardMore;

    /**
     * Created in loadRewardData and reused by the retry handler, so onViewClicked depends on
     * initData having run first.
     */
    private RewardPresenter rewardPresenter;
    /**
     * Reused for each inflated row in showRewardData, so after the loop they point at the last
     * row's views.
     */
    private CircleImageView itemAvatar;
    private TextView itemBmbeans;
    private TextView itemReply;

    private String foreignId;//帖子id或回复ID
    private String rewardType;//1-主帖 2-回帖 其他-回复
    private String userState;//0-可以打赏当前用户，其他-不能打赏当前用户
    private RewardBean.DataEntity rewardData;    //服务器返回的所有数据
    private List<RewardBean.DataEntity.ListBRewardDefaultDouEntity> defaultDouList; //默认赏豆
    private String rewardTargetId;  //被打赏用户id
    private String rewardUserId;//查看打赏记录用的用户id
    /**
     * Picks one phrase from a hint pool; created in initHints, where the listeners that read it
     * are also attached.
     */
    private Random random;
    private InputMethodManager inputMethodManager;
    /**
     * Message pools for the five presets, each split from a preset's default_words on ';'.
     * hintsOne is filled in showRewardData; the other four are filled in initHints only when
     * exactly five presets came back.
     */
    private String[] hintsOne,hintsTwo,hintsThree,hintsFour,hintsFive;
    private int chosenDouNum;//选择的赏豆数量
    private long lastHintUpdateTime; //hint的更新时间
    private int minOne,maxOne,minTwo,maxTwo,minThree,maxThree,minFour,maxFour,minFive,maxFive; //不同默认赏豆数量对应的hint限制值
    private int defaultDouNum;//默认按钮选择的赏豆数量
    /**
     * Mirror the two edit fields' focus, kept by the focus listeners so onRefreshClicked can tell
     * which input the user is working in.
     */
    private boolean otherEditFocused = false;
    private boolean rewardEditFocused = false;
    /**
     * True after a preset is chosen (resetInput) and false once the custom amount field is
     * touched; onRefreshClicked uses it to decide whether a focused message field should still
     * draw from the checked preset's pool.
     */
    private boolean useDefaultHint = true;


    @Override
    protected int getLayoutId() {
        return R.layout.dz_layout_reward;
    }

    @Override
    protected void initData() {
        // Without extras the three ids stay null and are passed to the presenter as they are.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            foreignId = bundle.getString("b_foreign_id");
            rewardType = bundle.getString("reward_type");
            userState = bundle.getString("user_state");
        }

        loadRewardData();

        //初始化时选择第一个单选按钮
        mRgRewardGroup.check(mRb_one.getId());

        // Both edit fields start non-focusable, so the screen opens with no focused field; the
        // touch listeners make them focusable again on demand.
        mEt_other.clearFocus();
        mEtReward.clearFocus();
        mEt_other.setFocusable(false);
        mEtReward.setFocusable(false);
    }

    private void loadRewardData() {
        // The presenter gets this activity both as its context and as the RewardView that receives
        // its callbacks.
        rewardPresenter = new RewardPresenter(this,this);
        rewardPresenter.loadRewardInfo(foreignId,rewardType);
    }

    private void initHints() {
        // Pools two to five are only taken when exactly five presets exist; with any other count
        // they keep whatever they held before, which is null on the first load.
        if (defaultDouList != null && defaultDouList.size()==5) {
            hintsTwo = defaultDouList.get(1).default_words.split(";");
            hintsThree = defaultDouList.get(2).default_words.split(";");
            hintsFour = defaultDouList.get(3).default_words.split(";");
            hintsFive = defaultDouList.get(4).default_words.split(";");
        }
        random = new Random();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Listeners are attached only here, after data has arrived, so the handlers that read
        // rewardData, random and the pools start after those are set. Each later showRewardData
        // call runs this again.
        setupListeners();
    }

    //事件处理
    @SuppressLint({"ClickableViewAccessibility", "CheckResult"})
    private void setupListeners() {
        //监听某个radio button 被选中
        mRgRewardGroup.setOnCheckedChangeListener(new ForumRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ForumRadioGroup group, @IdRes int checkedId) {
                // Choosing a preset shows a random phrase from that preset's pool, makes its
                // dou_num the amount to send and resets the custom field. For example, picking the
                // third button with a pool of three phrases shows one of those three and sets
                // defaultDouNum to the third preset's dou_num.
                switch (checkedId) {
                    case R.id.rb_reward_one:
                        if (hintsOne != null) {
                            mEtReward.setHint(hintsOne[random.nextInt(hintsOne.length)]);
                        }
                        if (defaultDouList != null) {
                            defaultDouNum = defaultDouList.get(0).dou_num;
                        }
                        resetInput();
                        break;
                    case R.id.rb_reward_two:
                        if (hintsTwo != null) {
                            mEtReward.setHint(hintsTwo[random.nextInt(hintsTwo.length)]);
                        }
                        // Preset one only needs defaultDouList; presets two to five also need
                        // rewardData before they take their dou_num.
                        if (rewardData != null && defaultDouList != null) {
                            defaultDouNum = defaultDouList.get(1).dou_num;
                        }
                        resetInput();
                        break;
                    case R.id.rb_reward_three:
                        if (hintsThree != null) {
                            mEtReward.setHint(hintsThree[random.nextInt(hintsThree.length)]);
                        }
                        if (rewardData != null && defaultDouList != null) {
                            defaultDouNum = defaultDouList.get(2).dou_num;
                        }
                        resetInput();
                        break;
                    case R.id.rb_reward_four:
                        if (hintsFour != null) {
                            mEtReward.setHint(hintsFour[random.nextInt(hintsFour.length)]);
                        }
                        if (rewardData != null && defaultDouList != null) {
                            defaultDouNum = defaultDouList.get(3).dou_num;
                        }
                        resetInput();
                        break;
                    case R.id.rb_reward_five:
                        if (hintsFive != null) {
                            mEtReward.setHint(hintsFive[random.nextInt(hintsFive.length)]);
                        }
                        if (rewardData != null && defaultDouList != null) {
                            defaultDouNum = defaultDouList.get(4).dou_num;
                        }
                        resetInput();
                        break;
                }
            }
        });


        //编辑框被触摸时获取焦点
        mEtReward.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touch makes the field focusable again and focuses it; returning false lets the
                // EditText's own touch handling still run.
                mEtReward.setFocusable(true);
                mEtReward.setFocusableInTouchMode(true);
                mEtReward.requestFocus();
                return false;
            }
        });
        mEt_other.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEt_other.setFocusable(true);
                mEt_other.setFocusableInTouchMode(true);
                mEt_other.requestFocus();
                // Touching the custom field switches to custom mode: no preset stays checked and
                // defaultDouNum drops to 0, so an empty custom field then counts as no amount at
                // submit.
                useDefaultHint = false;
                mRgRewardGroup.clearCheck();
                defaultDouNum = 0;
                return false;
            }
        });

        mEt_other.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                otherEditFocused = hasFocus;
            }
        });
        mEtReward.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                rewardEditFocused = hasFocus;
            }
        });
        //自定义赏豆输入框输入时
        mEt_other.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

             @Override
            public void afterTextChanged(Editable s) {
                //自定义赏豆大于最大赏豆或超过自己拥有的时候按钮不可点击
                 if(!TextUtils.isEmpty(s)){
                     // A leading zero is cut off when more digits follow, so "05" becomes "5".
                     // Replacing text in the Editable fires this watcher again with the new text,
                     // which then takes the parsing branch. A lone "0" is parsed as 0.
                     if (s.toString().length() > 1 && s.toString().startsWith("0")) {
                         s.replace(0, 1 ,"");
                     }else{
                         int bam = Integer.parseInt(s.toString());
                         // The button stays usable only when the amount is within both the per-tip
                         // limit max_dou and the balance lastBamenDouNum. For example, with a
                         // limit of 100 and a balance of 30, typing 50 greys it out and typing 20
                         // enables it.
                         if(bam<=rewardData.max_dou){
                             //不超过自己拥有的赏豆时可以点击并改变样式
                             if(bam<=rewardData.lastBamenDouNum){
                                 mBtnReward.setClickable(true);
                                 mBtnReward.setBackgroundResource(R.drawable.dz_reward_btn_bg);
                             }else{
                                 //输入的大于自己的赏豆不可以可点击并改变样式
                                 mBtnReward.setClickable(false);
                                 mBtnReward.setBackgroundResource(R.drawable.dz_reward_btn_bg_groy);
                             }
                         }else{
                             //输入的大于最大赏豆不可以可点击并改变样式
                             mBtnReward.setClickable(false);
                             mBtnReward.setBackgroundResource(R.drawable.dz_reward_btn_bg_groy);
                         }
                         //编辑框输入改变时，限制hint更新频率，减慢更新速度
                         if (System.currentTimeMillis() - lastHintUpdateTime >= 500) {
                             animateRotation(mIvRewardRefresh);
                             // The amount picks a pool by tier: each of the first four tiers is a
                             // half-open range from min up to but not including max, the fifth
                             // includes its max, and anything above maxFive also uses pool five.
                             // With a second tier of min 10 and max 50, typing 30 picks from
                             // hintsTwo, while 50 goes on to the later tiers.
                             if (bam >= minOne && bam < maxOne) {
                                 mEtReward.setHint(hintsOne[random.nextInt(hintsOne.length)]);
                             } else if (bam >= minTwo && bam < maxTwo) {
                                 mEtReward.setHint(hintsTwo[random.nextInt(hintsTwo.length)]);
                             } else if (bam >= minThree && bam < maxThree) {
                                 mEtReward.setHint(hintsThree[random.nextInt(hintsThree.length)]);
                             } else if (bam >= minFour && bam < maxFour) {
                                 mEtReward.setHint(hintsFour[random.nextInt(hintsFour.length)]);
                             } else if (bam >= minFive && bam <= maxFive) {
                                 mEtReward.setHint(hintsFive[random.nextInt(hintsFive.length)]);
                             } else if(bam>maxFive) {
                                 mEtReward.setHint(hintsFive[random.nextInt(hintsFive.length)]);
                             }
                         }
                         //记录更新时间
                         lastHintUpdateTime = System.currentTimeMillis();

                     }

                 }else{
                     // An emptied custom field re-enables the button with its normal background;
                     // resetInput clearing the field also ends up here.
                     mBtnReward.setClickable(true);
                     mBtnReward.setBackgroundResource(R.drawable.dz_reward_btn_bg);
                 }
            }
        });


        /**
         * 点击“确认打赏”按钮，3秒内只响应第一次点击
         */
        RxView.clicks(mBtnReward)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        // The button is disabled before the checks run. Every rejection branch
                        // below turns it back on, and after a submit the presenter's result
                        // callbacks do.
                        mBtnReward.setClickable(false);
                        // Hiding through the decor view's window token closes the keyboard
                        // whichever field had it.
                        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        //对打赏数量 打赏数量是自定义的时候为当前输入框打赏数量
                        String dou = mEt_other.getText().toString();
                        // Only user_state "0" may tip; any other value gets the self-tip message.
                        if (userState.equals("0")) {
                            if (TextUtils.isEmpty(dou)) {
                                // A non-empty custom field wins over the preset. With preset 10
                                // checked and the custom field empty, chosenDouNum is 10.
                                chosenDouNum = defaultDouNum;
                            } else {
                                chosenDouNum = Integer.parseInt(dou);
                            }

                            // 不能超过单次打赏上限
                            if (chosenDouNum <= rewardData.max_dou) {
                                //不超过用户当前数量且不为0才可以打赏
                                if(chosenDouNum <= rewardData.lastBamenDouNum && chosenDouNum!=0) {
                                    String content = mEtReward.getText().toString();
                                    String hint = mEtReward.getHint().toString();
                                    // The four branches send the typed custom amount if there is
                                    // one, else defaultDouNum, and the typed message if there is
                                    // one, else the hint now shown. Custom "25" with an empty
                                    // message sends "25" together with the hint text.
                                    if (TextUtils.isEmpty(content) && TextUtils.isEmpty(dou)) {
                                        rewardPresenter.submitReward(String.valueOf(defaultDouNum), rewardTargetId, hint, foreignId, rewardType);
                                    } else if (TextUtils.isEmpty(content) && !TextUtils.isEmpty(dou)) {
                                        rewardPresenter.submitReward(dou, rewardTargetId, hint, foreignId, rewardType);
                                    } else if (!TextUtils.isEmpty(content) && TextUtils.isEmpty(dou)) {
                                        rewardPresenter.submitReward(String.valueOf(defaultDouNum), rewardTargetId, content, foreignId, rewardType);
                                    } else {
                                        rewardPresenter.submitReward(dou, rewardTargetId, content, foreignId, rewardType);
                                    }
                                }else if (chosenDouNum == 0){
                                    mBtnReward.setClickable(true);
                                    ToastUtils.show(RewardDialogActivity.this, "请选择或输入八门豆！");
                                }else{
                                    mBtnReward.setClickable(true);
                                    ToastUtils.show(RewardDialogActivity.this, "您没有那么多的八门豆！");
                                }
                            } else {
                                // Over the per-tip limit, the toast includes max_dou.
                                mBtnReward.setClickable(true);
                                ToastUtils.show(RewardDialogActivity.this, "打赏金额不能超过："+rewardData.max_dou);
                            }
                        } else {
                            mBtnReward.setClickable(true);
                            ToastUtils.show(RewardDialogActivity.this, "不能打赏您自己！");
                        }
                    }
                });

        //点击刷新图标  更新随机赠言
        RxView.clicks(mIvRewardRefresh).throttleFirst(2,TimeUnit.SECONDS).subscribe(this::onRefreshClicked);

        //查看更多打赏记录
        RxView.clicks(mLlRewardMore).throttleFirst(3,TimeUnit.SECONDS).subscribe(this::onMoreClicked);
    }

    /**
     * Spins the refresh icon and picks a new hint, choosing the pool in this order: with nothing
     * focused it uses the checked preset; with text in the custom field it uses that amount's
     * tier, where "0" maps to pool one; a focused message field in preset mode uses the checked
     * preset; anything else uses pool one. Clicks reach it through a stream throttled to one per 2
     * seconds.
     */
    private void onRefreshClicked(Object o) throws  Exception{
        //动画
        animateRotation(mIvRewardRefresh);
        //输入框未获取焦点/自定义
        if(!otherEditFocused && ! rewardEditFocused ){
            setHintForCheckedOption();
        }else if(!TextUtils.isEmpty(mEt_other.getText().toString())) {
                //自定义赏豆输入框有内容时按数量选择附言
                String dou = mEt_other.getText().toString();
                if(dou.equals("0")) {
                    mEtReward.setHint(hintsOne[random.nextInt(hintsOne.length)]);
                }else {
                    // Same tier ranges as the custom field watcher, here applied on every click
                    // with no 500 ms limit.
                    int bam = Integer.parseInt(dou);
                    if (bam >= minOne && bam < maxOne) {
                        mEtReward.setHint(hintsOne[random.nextInt(hintsOne.length)]);
                    } else if (bam >= minTwo && bam < maxTwo) {
                        mEtReward.setHint(hintsTwo[random.nextInt(hintsTwo.length)]);
                    } else if (bam >= minThree && bam < maxThree) {
                        mEtReward.setHint(hintsThree[random.nextInt(hintsThree.length)]);
                    } else if (bam >= minFour && bam < maxFour) {
                        mEtReward.setHint(hintsFour[random.nextInt(hintsFour.length)]);
                    } else if (bam >= minFive && bam <= maxFive) {
                        mEtReward.setHint(hintsFive[random.nextInt(hintsFive.length)]);
                    } else if(bam>maxFive) {
                        mEtReward.setHint(hintsFive[random.nextInt(hintsFive.length)]);

                    }
                }
        } else if (rewardEditFocused && useDefaultHint) {
            // 如果输入框被选中但未输入且点击了默认赏豆按钮，则刷新随机选项的附言
            setHintForCheckedOption();
        } else {
            // 默认刷新第一个单选按钮的各个附言
            mEtReward.setHint(hintsOne[random.nextInt(hintsOne.length)]);

        }
    }

    /**
     * Opens the full reward record list once showRewardData has set rewardUserId, passing the same
     * post id and type plus that user id; clicks are throttled to one per 3 seconds.
     */
    private void onMoreClicked(Object o) throws Exception {
        if(!TextUtils.isEmpty(rewardUserId)){
            Intent recordIntent = new Intent(this,RewardRecordActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("b_foreign_id",foreignId);
            bundle.putString("reward_type",rewardType);
            bundle.putString("reward_user_id",rewardUserId);
            recordIntent.putExtras(bundle);
            startActivity(recordIntent);
        }
    }

    //重置输入框
    private void resetInput() {
        // Back in preset mode, so onRefreshClicked treats a focused message field as belonging to
        // the checked preset.
        useDefaultHint = true;  // 重置标志位

        // 清空自定义输入框的内容并让其失去焦点
        if (mEt_other.isFocusable()) {
            if (mEt_other.getText() != null && !TextUtils.isEmpty(mEt_other.getText()) ) {
                mEt_other.getText().clear();

            }
            mEt_other.clearFocus();
            mEt_other.setFocusable(false);

        }
        if (mEtReward.isFocusable()) {
            mEtReward.clearFocus();
            mEtReward.setFocusable(false);
        }
        // 隐藏软键盘
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }

    }

    /**
     * Does nothing when the checked id matches none of the five buttons or when that preset's pool
     * is null.
     */
    private void setHintForCheckedOption() {
        //根据当前选中的组设置随机附言
        switch (mRgRewardGroup.getCheckedRadioButtonId()) {
            case R.id.rb_reward_one:
                if (hintsOne != null) {
                    mEtReward.setHint(hintsOne[random.nextInt(hintsOne.length)]);
                }
                break;
            case R.id.rb_reward_two:
                if (hintsTwo != null) {
                    mEtReward.setHint(hintsTwo[random.nextInt(hintsTwo.length)]);
                }
                break;
            case R.id.rb_reward_three:
                if (hintsThree != null) {
                    mEtReward.setHint(hintsThree[random.nextInt(hintsThree.length)]);
                }
                break;
            case R.id.rb_reward_four:
                if (hintsFour != null) {
                    mEtReward.setHint(hintsFour[random.nextInt(hintsFour.length)]);
                }
                break;
            case R.id.rb_reward_five:
                if (hintsFive != null) {
                    mEtReward.setHint(hintsFive[random.nextInt(hintsFive.length)]);
                }
                break;
        }
    }

    //重新加载
    @OnClick({R.id.id_activity_loadlose, R.id.id_activity_offline})
    public void onViewClicked(View view) {
        // Each retry panel hides itself and reloads through the existing presenter; the
        // presenter's callbacks then decide whether the content or a panel is shown.
        switch (view.getId()) {
            case R.id.id_activity_loadlose:
                if (loadlose != null) {
                    loadlose.setVisibility(View.GONE);
                }
                rewardPresenter.loadRewardInfo(foreignId,rewardType);
                break;
            case R.id.id_activity_offline:
                if (offline != null) {
                    offline.setVisibility(View.GONE);
                }
                rewardPresenter.loadRewardInfo(foreignId,rewardType);
                break;
        }
    }

    //刷新动画
    private void animateRotation(View view) {
        // Always animates from 0 to 720 degrees, two full turns in 600 ms, so a repeated click
        // restarts from the same angle.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 720f);
        animator.setDuration(600);
        animator.start();
    }

    @Override
    public void showNetworkState(String msg) {
        // The content is hidden either way. The offline panel is shown when there is no
        // connection, otherwise the load-failure panel; showOfflineState and showLoadError follow
        // the same rule.
        if (!BmNetWorkUtils.isNetworkConnected()) {
            if (mLl_content != null) {
                mLl_content.setVisibility(View.GONE);
            }
            if (loadlose != null) {
                loadlose.setVisibility(View.GONE);
            }
            if (offline != null) {
                offline.setVisibility(View.VISIBLE);
            }
        } else {
            if (mLl_content != null) {
                mLl_content.setVisibility(View.GONE);
            }
            if (offline != null) {
                offline.setVisibility(View.GONE);
            }
            if (loadlose != null) {
                loadlose.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showOfflineState(String msg) {
        if (!BmNetWorkUtils.isNetworkConnected()) {
            if (mLl_content != null) {
                mLl_content.setVisibility(View.GONE);
            }
            if (loadlose != null) {
                loadlose.setVisibility(View.GONE);
            }
            if (offline != null) {
                offline.setVisibility(View.VISIBLE);
            }
        } else {
            if (mLl_content != null) {
                mLl_content.setVisibility(View.GONE);
            }
            if (offline != null) {
                offline.setVisibility(View.GONE);
            }
            if (loadlose != null) {
                loadlose.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * 显示数据
     *
     * @param data
     */

    @Override
    public void showRewardData(RewardBean data) {
        // On a successful load both error panels are hidden and the content is shown before the
        // fields are filled.
        if (offline != null) {
            offline.setVisibility(View.GONE);
        }
        if (loadlose != null) {
            loadlose.setVisibility(View.GONE);
        }
        if (mLl_content != null) {
            mLl_content.setVisibility(View.VISIBLE);
        }
        rewardData = data.data;
        if (rewardData != null) {
            // rewardTargetId falls back to an empty string when the author has no id, and it is
            // sent as the tip target at submit.
            if (rewardData.userCenterData != null && rewardData.userCenterData.ba_men_id != null && !TextUtils.isEmpty(rewardData.userCenterData.ba_men_id)){
                rewardTargetId = rewardData.userCenterData.ba_men_id;
            } else {
                rewardTargetId = "";
            }

            if (rewardData.userCenterData != null) {
                rewardUserId = String.valueOf(rewardData.userCenterData.ba_men_id);
            }
            //被打赏用户头像
            if (rewardData.userCenterData != null) {
                ImageLoader.loadImageWithPlaceholder(RewardDialogActivity.this, rewardData.userCenterData.new_head_url, mHvRewardHeadphoto, R.drawable.bm_default_icon);
            }
            //头像框    有的话load   没有的话INVISIBLE
            if (rewardData.userCenterData != null && rewardData.userCenterData.user_head_frame != null && !TextUtils.isEmpty(rewardData.userCenterData.user_head_frame.url)) {
                ImageLoader.loadImage(RewardDialogActivity.this, rewardData.userCenterData.user_head_frame.url, mIvHeadFrame);
                mIvHeadFrame.setVisibility(View.VISIBLE);
            } else {
                mIvHeadFrame.setVisibility(View.INVISIBLE);
            }
            //勋章数据
            new AvatarFrameHelper(mContext, rewardData.userCenterData, mIv_touxian);

            //打赏给的用户数据
            if (rewardData.userCenterData != null && rewardData.userCenterData.user_nick != null && !TextUtils.isEmpty(rewardData.userCenterData.user_nick)) {
                mTvRewardAdminname.setText(rewardData.userCenterData.user_nick);
            }
            // rewardType chooses the author label: "1" is the post author, "2" the reply author,
            // and any other value the commenter.
            if (rewardType.equals("1")) {
                mTvRewardPostsign.setText("发帖作者");
            } else if (rewardType.equals("2")) {
                mTvRewardPostsign.setText("回帖作者");
            } else {
                mTvRewardPostsign.setText("回复人");
            }
            mTvRewardPostsign.setVisibility(View.VISIBLE);
            mTvRewardRewardnumb.setText(String.valueOf(rewardData.reward_user_num)+"人打赏");
            mTvRewardBmbeansnumb.setText("当前八门豆:"+String.valueOf(rewardData.lastBamenDouNum));
            //默认赏豆数组
            if (rewardData.list_b_reward_default_dou != null) {
                // Presets are read by index. Index 0 also supplies hintsOne, the first phrase as
                // the starting hint and the starting defaultDouNum, so preset one works before any
                // click. Indexes 1 to 4 set the labels and tier bounds, and entries past index 4
                // are ignored.
                defaultDouList = rewardData.list_b_reward_default_dou;
                for (int i = 0; i < defaultDouList.size(); i++) {
                    if (i == 0) {
                        mRb_one.setText(String.valueOf(defaultDouList.get(i).dou_num));
                        hintsOne = defaultDouList.get(i).default_words.split(";");
                        // i is 0 here, so this shows the first phrase of pool one.
                        mEtReward.setHint(hintsOne[i]);
                        defaultDouNum = defaultDouList.get(i).dou_num;
                        minOne = defaultDouList.get(i).min_num;
                        maxOne = defaultDouList.get(i).max_num;
                    } else if (i == 1) {
                        mRb_two.setText(String.valueOf(defaultDouList.get(i).dou_num));
                        minTwo = defaultDouList.get(i).min_num;
                        maxTwo = defaultDouList.get(i).max_num;
                    } else if (i == 2) {
                        mRb_three.setText(String.valueOf(defaultDouList.get(i).dou_num));
                        minThree = defaultDouList.get(i).min_num;
                        maxThree = defaultDouList.get(i).max_num;
                    } else if (i == 3) {
                        mRb_four.setText(String.valueOf(defaultDouList.get(i).dou_num));
                        minFour = defaultDouList.get(i).min_num;
                        maxFour = defaultDouList.get(i).max_num;
                    } else if (i == 4) {
                        mRb_five.setText(String.valueOf(defaultDouList.get(i).dou_num));
                        minFive = defaultDouList.get(i).min_num;
                        maxFive = defaultDouList.get(i).max_num;
                    }
                }
            }
            //打赏列表
            if (rewardData.list_Show_reward_record_short != null) {
                mLlRewardList.setVisibility(View.VISIBLE);
                List<RewardBean.DataEntity.ListShowRewardRecordShortEntity> rewardRecordShorts = rewardData.list_Show_reward_record_short;
                // Rows are cleared first so a reload does not append a second copy.
                mLlRewardList.removeAllViews();//先清空View，防止reload时重复添加
                // The row count comes from the server's size_list_Show_reward_record_short field,
                // not from the list's own size.
                for (int i = 0; i < rewardData.size_list_Show_reward_record_short; i++) {
                    View view = View.inflate(this, R.layout.dz_item_reward_list, null);
                    itemAvatar = view.findViewById(R.id.hv_item_reward_headphoto);
                    itemBmbeans = view.findViewById(R.id.tv_item_reward_bmbeans);
                    itemReply = view.findViewById(R.id.tv_item_reward_reply);
                    ImageView iv_headFrame = view.findViewById(R.id.iv_head_frame);


                    ImageLoader.loadImageWithPlaceholder(RewardDialogActivity.this, rewardRecordShorts.get(i).new_head_url, itemAvatar, R.drawable.bm_default_icon);
                    // Each row hides its own frame view when the record has no frame URL, and sets
                    // the message text only when one exists.
                    if (rewardRecordShorts.get(i).user_head_frame != null && !TextUtils.isEmpty(rewardRecordShorts.get(i).user_head_frame.url)) {
                        ImageLoader.loadImage(RewardDialogActivity.this, rewardRecordShorts.get(i).user_head_frame.url, iv_headFrame);
                        iv_headFrame.setVisibility(View.VISIBLE);

                    } else {
                        iv_headFrame.setVisibility(View.INVISIBLE);
                    }
                    if (rewardRecordShorts.get(i).reward_words != null && !TextUtils.isEmpty(rewardRecordShorts.get(i).reward_words)) {
                        itemReply.setText(rewardRecordShorts.get(i).reward_words);
                    }
                    // The amount label reads "+N" followed by the currency name, for example
                    // "+20八门豆".
                    itemBmbeans.setText("+" + String.valueOf(rewardRecordShorts.get(i).bamen_dou_num) + "八门豆");
                    mLlRewardList.addView(view);
                }
            } else {
                mLlRewardList.setVisibility(View.GONE);
            }
        }
        // Runs even when data.data is null, so any successful response leads to the listeners
        // being attached.
        initHints();
    }

    @Override
    public void onDataEmpty(String msg) {

    }

    @Override
    public void showLoadError(String msg) {
        if (!BmNetWorkUtils.isNetworkConnected()) {
            if (mLl_content != null) {
                mLl_content.setVisibility(View.GONE);
            }
            if (loadlose != null) {
                loadlose.setVisibility(View.GONE);
            }
            if (offline != null) {
                offline.setVisibility(View.VISIBLE);
            }
        } else {
            if (mLl_content != null) {
                mLl_content.setVisibility(View.GONE);
            }
            if (offline != null) {
                offline.setVisibility(View.GONE);
            }
            if (loadlose != null) {
                loadlose.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void hideLoading() {

    }

    /**
     * 开始打赏的各种结果
     *
     * @param data
     */

    @Override
    public void onRewardSuccess(Rewardinfo data) {
        // setResult(1003) gives the starting screen a result code it can read as a completed tip
        // before this screen closes.
        mBtnReward.setClickable(true);
        ToastUtils.show(RewardDialogActivity.this, "打赏成功！");
        setResult(1003);
        finish();
    }

    @Override
    public void onPhoneNotBound(String msg) {
        mBtnReward.setClickable(true);
        // The dialog's button clicks go to onBindDialogAction.
        DialogUtils.createConfirmDialog(RewardDialogActivity.this, "您当前还未绑定手机号码，请绑定后再进行打赏！", "取消", "立即绑定", (dialog, which) -> onBindDialogAction(dialog, which)).show();
    }

    private void onBindDialogAction(CommonDialog dialog, int which) {
        // Only which equal to 3 opens BindTelActivity; any other value does nothing here.
        if (which == 3) {
            startActivity(new Intent(RewardDialogActivity.this, BindTelActivity.class));
        }
    }

    @Override
    public void onRewardUserNotBound(String msg) {
        mBtnReward.setClickable(true);
        ToastUtils.show(RewardDialogActivity.this, "您打赏的用户未绑定手机号码，无法进行打赏！");
    }

    @Override
    public void onRewardFailed(String msg) {
        // mBtnReward is null-checked before it is re-enabled. The server message is shown when
        // there is one, otherwise a generic failure text.
        if(mBtnReward!=null) {
            mBtnReward.setClickable(true);
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(RewardDialogActivity.this, msg);
        } else {
            ToastUtils.show(RewardDialogActivity.this, "打赏失败");
        }
    }

    @Override
    public void onRewardError(String msg) {
        // Handled the same way as onRewardFailed.
        if(mBtnReward!=null) {
            mBtnReward.setClickable(true);
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(RewardDialogActivity.this, msg);
        } else {
            ToastUtils.show(RewardDialogActivity.this, "打赏失败");
        }
    }


}
