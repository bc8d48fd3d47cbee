/*
 * Runs a reward sheet where the user tips the owner of one video with an in-app bean balance.
 * onCreate reads the video and owner details from the Intent and asks the presenter for reward
 * data. The presenter answers through showShangData, which fills the header, up to five preset
 * amounts and the recent reward records, then calls initRewardState, which binds the input
 * listeners. The preset buttons, the custom amount field, the message field and the refresh icon
 * share several fields: selectedDou, the per-tier word arrays and min/max ranges, and shangData.
 * Submitting checks the amount against the server limit and the balance, then calls
 * presenter.reward; on success it posts an EventBus event chosen by shangType and closes the
 * sheet.
 */
package com.torvenix.gamevideo.mvp.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.image.ContextUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.constant.FollowStatus;
import com.torvenix.gamevideo.bean.GVDataObject;
import com.torvenix.gamevideo.bean.GVShangData;
import com.torvenix.gamevideo.bean.GVTitleInfos;
import com.torvenix.gamevideo.bean.RewardDefaultDouList;
import com.torvenix.gamevideo.bean.ShowRewardRecordShortList;
import com.torvenix.gamevideo.event.RefreshShangEvent;
import com.torvenix.gamevideo.event.RefreshShangFromFavoriteEvent;
import com.torvenix.gamevideo.event.RefreshShangFromSearchEvent;
import com.torvenix.gamevideo.event.VideoDetailShangEvent;
import com.torvenix.gamevideo.event.VideoGameShangEvent;
import com.torvenix.gamevideo.interfaces.OnActionCallback;
import com.torvenix.gamevideo.mvp.presenter.ShangPresenterImpl;
import com.torvenix.gamevideo.mvp.contract.ShangContract;
import com.torvenix.gamevideo.utils.ShangTitleAdapter;
import com.torvenix.gamevideo.weiget.GVRadioGroup;
import com.nineoldandroids.animation.ObjectAnimator;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * View half of ShangContract; the presenter built in onCreate holds this instance and reports
 * results back through showShangData.
 */
public class GVShangActivity extends Activity implements ShangContract.ShangView{
    /**
     * Intent extras read once in onCreate; videoUserId is also compared with the logged-in user id
     * to block rewarding yourself.
     */
    String videoId;
    String headFrameUrl;
    String userNick;
    String videoUserId;
    CircleImageView headPhoto;
    TextView adminNameText;
    LinearLayout titleContainer;
    TextView rewardNumText;
    TextView bmBeansText;
    EditText etOther;
    RadioButton rewardOne;
    RadioButton rewardTwo;
    RadioButton rewardThree;
    RadioButton rewardFour;
    RadioButton rewardFive;
    GVRadioGroup rewardGroup;
    ImageView refreshView;
    EditText etHint;
    Button btnReward;
    String headUrl;
    ShangContract.ShangPresenter presenter;
    LinearLayout rewardListContainer;
    LinearLayout contentLayout;
    TextView moreText;
    View timeoutView;
    View errorView;
    InputMethodManager imm;
    Random random;
    /**
     * Preset tiers from the last successful load; index 0 to 4 map to the five radio buttons in
     * order.
     */
    List<RewardDefaultDouList> rewardList;
    GVShangData shangData;
    /**
     * Time of the last parsed custom-amount edit, used to refresh the hint at most once per 500 ms
     * of typing.
     */
    long lastHintTime;
    ImageView headFrameView;
    RelativeLayout rootLayout;
    /**
     * Kept as a string and parsed with Integer.parseInt only inside the success callback, for the
     * event types that carry a list position.
     */
    String position;
    /**
     * Selects which refresh event is posted after a successful reward; an unmatched value posts
     * nothing and leaves the sheet open.
     */
    String shangType;
    /**
     * Amount actually sent in the last reward request, copied into the posted event so the caller
     * can update its count.
     */
    int bmdNum;
    /**
     * Mirror the focus state of the two text fields; the refresh icon uses them to decide where
     * the next hint comes from.
     */
    private boolean otherFocused = false;
    private boolean hintFocused = false;
    /**
     * Cleared when the custom amount field is touched and set again by resetInput when a preset is
     * picked.
     */
    private boolean groupSelectable = true;

    /**
     * Tier message lists made by splitting each tier's default_words on ";"; tiers two to five
     * stay null unless the server sends exactly five tiers.
     */
    private String[] defaultWordsOne;
    private String[] defaultWordsTwo;
    private String[] defaultWordsThree;
    private String[] defaultWordsFour;
    private String[] defaultWordsFive;

    /**
     * Amount range of each tier: tiers one to four match min <= amount < max, tier five matches
     * min <= amount <= max, and anything above maxFive also uses tier five.
     */
    private int minOne;
    private int maxOne;

    private int minTwo;
    private int maxTwo;

    private int minThree;
    private int maxThree;

    private int minFour;
    private int maxFour;

    private int minFive;
    private int maxFive;

    /**
     * Preset amount of the checked radio button; set to 0 while a custom amount is being typed, so
     * submit must read etOther instead.
     */
    private int selectedDou;
    /**
     * Amount chosen at submit time: the typed value when etOther has text, otherwise selectedDou.
     */
    private int rewardNum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent status bar so the sheet's translucent backdrop reaches under it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.gv_activity_shang);
        videoId = getIntent().getStringExtra("video_id");
        headFrameUrl = getIntent().getStringExtra("head_fragme_url");
        userNick = getIntent().getStringExtra("user_nick");
        videoUserId = getIntent().getStringExtra("video_user_id");
        headUrl = getIntent().getStringExtra("head_url");
        position = getIntent().getStringExtra("position");
        shangType = getIntent().getStringExtra("shangType");
        // The presenter needs this view before loadShangData runs, and initViews must come first
        // because the reply in showShangData writes into the views.
        presenter = new ShangPresenterImpl(this, this);
        random = new Random();
        initViews();
        loadShangData();
    }

    @SuppressLint("CheckResult")
    private void initViews(){
        contentLayout = findViewById(R.id.gv_shang_gb);
        // Slightly see-through panel; the timeout and error overlays get the same treatment below.
        contentLayout.setAlpha(0.95f);
        headFrameView = findViewById(R.id.gv_shang_head_frame);
        headPhoto = findViewById(R.id.gv_shang_reward_headphoto);
        adminNameText = findViewById(R.id.gv_shang_reward_adminname);
        titleContainer = findViewById(R.id.gv_shang_borad_touxian);
        rewardNumText = findViewById(R.id.gv_shang_reward_rewardnumb);
        bmBeansText = findViewById(R.id.gv_shang_reward_bmbeansnumb);
        rewardOne = findViewById(R.id.gv_shang_reward_one);
        rewardTwo = findViewById(R.id.gv_shang_reward_two);
        rewardThree = findViewById(R.id.gv_shang_reward_three);
        rewardFour = findViewById(R.id.gv_shang_reward_four);
        rewardFive = findViewById(R.id.gv_shang_reward_five);
        etOther = findViewById(R.id.gv_shang_reward_other);
        rewardGroup = findViewById(R.id.gv_shang_reward_group);
        etHint = findViewById(R.id.gv_shang_reward_hint);
        refreshView = findViewById(R.id.gv_shang_reward_refresh);
        btnReward = findViewById(R.id.gv_shang_btn_reward);
        rewardListContainer = findViewById(R.id.gv_shang_reward_list);
        moreText = findViewById(R.id.gv_shang_reward_more);
        timeoutView = findViewById(R.id.gv_shang_timeout);
        timeoutView.setAlpha(0.9f);
        errorView = findViewById(R.id.gv_shang_error);
        errorView.setAlpha(0.9f);
        rootLayout = findViewById(R.id.gv_shang_root);

        // Tapping the timeout or error overlay retries the load; throttleFirst drops repeat taps
        // within two seconds so one retry is sent per burst.
        RxView.clicks(timeoutView).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                loadShangData();
            }
        });
        RxView.clicks(errorView).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                loadShangData();
            }
        });
        // Taps that reach the root layout close the sheet without rewarding.
        RxView.clicks(rootLayout).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                finish();
            }
        });
    }

    /**
     * Runs after a preset is chosen: it empties the custom amount so submit falls back to
     * selectedDou, and turns focus off on both fields so the next touch goes through their touch
     * listeners, which turn it back on. The keyboard is hidden only once imm has been fetched in
     * initRewardState.
     */
    private void resetInput(){
        groupSelectable = true;
        if(etOther.isFocusable()){
            if(etOther.getText()!=null&&!TextUtils.isEmpty(etOther.getText())){
                etOther.getText().clear();
            }
            etOther.clearFocus();
            etOther.setFocusable(false);
        }
        if(etHint.isFocusable()){
            etHint.clearFocus();
            etHint.setFocusable(false);
        }

        if(imm!=null&&imm.isActive()){
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }

    }

    public void loadShangData(){
        // Each call asks the presenter again; the reply arrives in showShangData, which may run
        // several times over the life of the sheet.
        presenter.getShangData(videoId, FollowStatus.REWARD_TYPE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the slide-to-bottom exit animation after the activity has begun to finish.
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }

    @Override
    public void showShangData(final GVShangData data) {
        // A null reply is shown as a timeout when the network is down and as a generic error
        // otherwise; either way the content panel is hidden and no state is changed.
        if(data==null&&!BmNetWorkUtils.isNetworkAvailable()){
            timeoutView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            return;
        }
        if(data==null){
            errorView.setVisibility(View.VISIBLE);
            timeoutView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            return;
        }
        contentLayout.setVisibility(View.VISIBLE);
        timeoutView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        this.shangData = data;
        // Avatar, frame and nickname come from the Intent extras, not from the reply.
        ContextUtils.loadImage(this, headUrl, R.drawable.__picker_default_weixin, R.drawable.__picker_ic_broken_image_black_48dp, headPhoto);
        ContextUtils.loadImage(this, headFrameUrl, R.drawable.__picker_default_weixin, R.drawable.__picker_ic_broken_image_black_48dp, headFrameView);
        adminNameText.setText(userNick);
        rewardNumText.setText(data.getReward_user_num()+"人打赏");
        bmBeansText.setText("您的八门豆："+data.getLastBamenDouNum());

        // Title badges are drawn only when the list has entries; the adapter is built for its
        // effect of filling titleContainer.
        List<GVTitleInfos> list_title_img = data.getUser_reward().getList_title_img();
        if(list_title_img!=null&&list_title_img.size()>0){
            new ShangTitleAdapter("", this, list_title_img, titleContainer);
        }
        // On the first load the group listener is not bound yet, so this check neither resets the
        // inputs nor picks a hint; the first tier's hint and amount are set by hand in the loop.
        rewardOne.setChecked(true);
        rewardList = data.getReward_default_dou_list();
        if(rewardList!=null){
            // Only the first five tiers reach a button. For tier one the words are split here and
            // the first entry becomes the hint: default_words "a;b;c" gives {"a","b","c"}, and the
            // hint shows "a". With fewer than five tiers, the buttons left over keep their layout
            // text and their ranges stay 0.
            for(int i = 0; i < rewardList.size(); i++){
                if(i == 0){
                    rewardOne.setText(String.valueOf(rewardList.get(i).getDou_num()));
                    defaultWordsOne = rewardList.get(i).getDefault_words().split(";");
                    etHint.setHint(defaultWordsOne[i]);
                    selectedDou = rewardList.get(i).getDou_num();
                    minOne = rewardList.get(i).getMin_num();
                    maxOne = rewardList.get(i).getMax_num();
                } else if(i == 1){
                    rewardTwo.setText(String.valueOf(rewardList.get(i).getDou_num()));
                    minTwo = rewardList.get(i).getMin_num();
                    maxTwo = rewardList.get(i).getMax_num();
                } else if(i == 2){
                    rewardThree.setText(String.valueOf(rewardList.get(i).getDou_num()));
                    minThree = rewardList.get(i).getMin_num();
                    maxThree = rewardList.get(i).getMax_num();
                } else if(i == 3){
                    rewardFour.setText(String.valueOf(rewardList.get(i).getDou_num()));
                    minFour = rewardList.get(i).getMin_num();
                    maxFour = rewardList.get(i).getMax_num();
                } else if(i == 4){
                    rewardFive.setText(String.valueOf(rewardList.get(i).getDou_num()));
                    minFive = rewardList.get(i).getMin_num();
                    maxFive = rewardList.get(i).getMax_num();
                }
            }
        }

        // A null record list hides the record area. removeAllViews keeps a reload from adding the
        // rows a second time.
        final List<ShowRewardRecordShortList> show_reward_record_short_list = data.getShow_reward_record_short_list();
        if(show_reward_record_short_list != null){
            rewardListContainer.setVisibility(View.VISIBLE);
            rewardListContainer.removeAllViews();
            for(int i = 0; i < show_reward_record_short_list.size(); i++){
                View itemView = View.inflate(this, R.layout.gv_item_reward_list, null);
                ImageView headPhoto = itemView.findViewById(R.id.gv_item_reward_headphoto);
                TextView bmBeans = itemView.findViewById(R.id.gv_item_reward_bmbeans);
                TextView reply = itemView.findViewById(R.id.gv_item_reward_reply);
                ImageView headFrame = itemView.findViewById(R.id.gv_head_frame);
                ShowRewardRecordShortList rewardRecord = show_reward_record_short_list.get(i);
                // Records with user id "-1" show the app logo and no frame, and their words are
                // appended to the amount line instead of the reply line.
                if(rewardRecord.getUser_id().equals("-1")){
                    headPhoto.setImageResource(R.drawable.logo_test);
                    headFrame.setVisibility(View.INVISIBLE);
                    bmBeans.setText("+"+String.valueOf(show_reward_record_short_list.get(i).getBamen_dou_num())+"八门豆 "+show_reward_record_short_list.get(i).getReward_words());
                }else {
                    ContextUtils.loadImage(this, rewardRecord.getHead_url(), R.drawable.__picker_default_weixin, R.drawable.__picker_ic_broken_image_black_48dp, headPhoto);
                    // The frame is shown only when the record carries a non-empty frame URL;
                    // otherwise it is hidden but still takes up space.
                    if(rewardRecord.getUser_head_frame()!=null&&!TextUtils.isEmpty(rewardRecord.getUser_head_frame().getUrl())){
                        ContextUtils.loadImage(this, rewardRecord.getUser_head_frame().getUrl(), R.drawable.__picker_default_weixin, R.drawable.__picker_ic_broken_image_black_48dp, headFrame);
                        headFrame.setVisibility(View.VISIBLE);
                    }else {
                        headFrame.setVisibility(View.INVISIBLE);
                    }
                    // The reply line is written only for non-empty words; otherwise it keeps the
                    // layout's text.
                    if(!TextUtils.isEmpty(rewardRecord.getReward_words())){
                        reply.setText(rewardRecord.getReward_words());
                    }
                    bmBeans.setText("+"+String.valueOf(show_reward_record_short_list.get(i).getBamen_dou_num())+"八门豆");
                }
                rewardListContainer.addView(itemView);
            }
        }else {
            rewardListContainer.setVisibility(View.GONE);
        }

        // Runs after every successful load, so the listeners are bound again each time.
        initRewardState();
    }

    private void initRewardState(){
        // Tiers two to five get word lists only when exactly five tiers arrive; with any other
        // count, the arrays keep their previous value (null on the first load), and the hint code
        // skips null tiers.
        if(rewardList!=null&&rewardList.size()==5){
            defaultWordsTwo = rewardList.get(1).getDefault_words().split(";");
            defaultWordsThree = rewardList.get(2).getDefault_words().split(";");
            defaultWordsFour = rewardList.get(3).getDefault_words().split(";");
            defaultWordsFive = rewardList.get(4).getDefault_words().split(";");
        }
        random = new Random();
        // imm is first set here, which is why resetInput checks it for null.
        imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);

        bindListeners();
    }

    @SuppressLint({"ClickableViewAccessibility", "CheckResult"})
    private void bindListeners(){
        // Picking a preset shows a random message from that tier, stores its amount in selectedDou
        // and resets the inputs. For tiers two to five the amount falls back to 0 if the list is
        // too short; an id matching none of the five buttons changes nothing.
        rewardGroup.setOnCheckedChangeListener(new GVRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(GVRadioGroup group, @IdRes int checkedId) {
                if(checkedId == R.id.gv_shang_reward_one){
                    if(defaultWordsOne!=null){
                        etHint.setHint(defaultWordsOne[random.nextInt(defaultWordsOne.length)]);
                    }
                    if(rewardList!=null){
                        selectedDou = rewardList.get(0).getDou_num();
                    }
                    resetInput();
                } else if(checkedId == R.id.gv_shang_reward_two){
                    if(defaultWordsTwo!=null){
                        etHint.setHint(defaultWordsTwo[random.nextInt(defaultWordsTwo.length)]);
                    }
                    if(shangData!=null&&rewardList!=null){
                        selectedDou = rewardList.size()>1 ? rewardList.get(1).getDou_num() : 0;
                    }
                    resetInput();
                } else if(checkedId == R.id.gv_shang_reward_three){
                    if(defaultWordsThree!=null){
                        etHint.setHint(defaultWordsThree[random.nextInt(defaultWordsThree.length)]);
                    }
                    if(shangData!=null&&rewardList!=null){
                        selectedDou = rewardList.size()>2 ? rewardList.get(2).getDou_num() : 0;
                    }
                    resetInput();
                } else if(checkedId == R.id.gv_shang_reward_four){
                    if(defaultWordsFour!=null){
                        etHint.setHint(defaultWordsFour[random.nextInt(defaultWordsFour.length)]);
                    }
                    if(shangData!=null&&rewardList!=null){
                        selectedDou = rewardList.size()>3 ? rewardList.get(3).getDou_num() : 0;
                    }
                    resetInput();
                } else if(checkedId == R.id.gv_shang_reward_five){
                    if(defaultWordsFive!=null){
                        etHint.setHint(defaultWordsFive[random.nextInt(defaultWordsFive.length)]);
                    }
                    if(shangData!=null&&rewardList!=null){
                        selectedDou = rewardList.size()>4 ? rewardList.get(4).getDou_num() : 0;
                    }
                    resetInput();
                }
            }
        });
        // resetInput makes the field non-focusable, so a touch must turn focus back on first;
        // returning false lets the EditText still handle the touch itself (cursor, keyboard).
        etHint.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etHint.setFocusable(true);
                etHint.setFocusableInTouchMode(true);
                etHint.requestFocus();
                return false;
            }
        });
        etHint.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                hintFocused = hasFocus;
            }
        });
        // Touching the custom amount field switches to custom mode: no preset stays checked and
        // selectedDou becomes 0, so submit will use only the typed value.
        etOther.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etOther.setFocusable(true);
                etOther.setFocusableInTouchMode(true);
                etOther.requestFocus();

                groupSelectable = false;
                rewardGroup.clearCheck();
                selectedDou = 0;
                return false;
            }
        });

        etOther.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                otherFocused = hasFocus;
            }
        });

        etOther.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text turns the button back on, since submit then uses selectedDou and
                // checks it itself.
                if(!TextUtils.isEmpty(s)){
                    // Strips one leading zero per pass: "05" becomes "5", and the edit runs this
                    // watcher again on "5", which then passes through the checks below. A lone "0"
                    // is not stripped and is later rejected by submit.
                    if(s.toString().length()>1&&s.toString().startsWith("0")){
                        s.replace(0, 1, "");  //去掉开头的0
                    }else {
                        // The button is clickable only when the amount is within both the server
                        // maximum and the balance. Example: max_dou 1000, balance 300, typed 500
                        // gives a grey, unclickable button; typed 200 enables it.
                        int input = Integer.parseInt(s.toString());
                        if(input<=shangData.getMax_dou()){
                            if(input<=shangData.getLastBamenDouNum()){
                                btnReward.setClickable(true);
                                btnReward.setBackgroundResource(R.drawable.gv_reward_btn_bg);
                            }else {
                                btnReward.setClickable(false);
                                btnReward.setBackgroundResource(R.drawable.gv_reward_btn_bg_groy);
                            }
                        }else {
                            btnReward.setClickable(false);
                            btnReward.setBackgroundResource(R.drawable.gv_reward_btn_bg_groy);
                        }

                        // lastHintTime is updated on every edit, so the hint changes only after a
                        // 500 ms pause. Edits at 0, 300 and 900 ms refresh at 0 (if idle before),
                        // skip at 300, and refresh at 900. The first matching range wins: with
                        // tier one 1 to 10 and tier two 10 to 50, typing 10 picks tier two.
                        if(System.currentTimeMillis()-lastHintTime>=500){
                            rotateView(refreshView);
                            if(input>=minOne && input<maxOne){
                                etHint.setHint(defaultWordsOne[random.nextInt(defaultWordsOne.length)]);
                            } else if(defaultWordsTwo!=null && input >= minTwo && input < maxTwo){
                                etHint.setHint(defaultWordsTwo[random.nextInt(defaultWordsTwo.length)]);
                            } else if(defaultWordsThree!=null && input >= minThree && input < maxThree){
                                etHint.setHint(defaultWordsThree[random.nextInt(defaultWordsThree.length)]);
                            } else if(defaultWordsFour!=null && input >= minFour && input < maxFour){
                                etHint.setHint(defaultWordsFour[random.nextInt(defaultWordsFour.length)]);
                            } else if(defaultWordsFive!=null && input >= minFive && input <= maxFive){
                                etHint.setHint(defaultWordsFive[random.nextInt(defaultWordsFive.length)]);
                            } else if(defaultWordsFive!=null && input > maxFive){
                                etHint.setHint(defaultWordsFive[random.nextInt(defaultWordsFive.length)]);
                            }
                        }
                        lastHintTime = System.currentTimeMillis();
                    }

                }else {
                    btnReward.setClickable(true);
                    btnReward.setBackgroundResource(R.drawable.gv_reward_btn_bg);
                }
            }
        });

        // Submit, throttled to one press per three seconds. Checks run in order: not your own
        // video, amount no more than max_dou, then amount no more than the balance and not zero.
        // Example: preset 10, empty custom field, balance 5 gives the "not enough beans" toast;
        // custom mode with nothing typed gives amount 0 and the "select or enter" toast.
        RxView.clicks(btnReward).throttleFirst(3, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                String otherStr = etOther.getText().toString();
                // The owner check compares the video owner's id string with the current user id
                // turned into text.
                long userId = UserManager.getInstance().userId;
                if(!videoUserId.equals(String.valueOf(userId))){
                    if(TextUtils.isEmpty(otherStr)){
                        rewardNum = selectedDou;
                    }else {
                        rewardNum = Integer.parseInt(otherStr);
                    }
                    if(rewardNum <= shangData.getMax_dou()){  //不能超过八门豆上限
                        if(rewardNum <= shangData.getLastBamenDouNum()&&rewardNum!=0){  //够不够八门豆的判断。
                            // The message sent is the typed text if there is any; otherwise the
                            // hint currently shown, so a random tier message stands in for an
                            // empty field.
                            String inputText = etHint.getText().toString();
                            String hintText = etHint.getHint().toString();
                            OnActionCallback<GVDataObject> callback = new OnActionCallback<GVDataObject>() {
                                // Each success branch posts one event, shows the success toast and
                                // finishes. The list-based types send the parsed position and
                                // bmdNum; videoDetail sends only bmdNum; gameVideo also sends the
                                // video id; myplayFollow and playerIssue reuse the favorite event
                                // and tell themselves apart with a status flag.
                                @Override
                                public void onSuccess(GVDataObject response) {
                                    switch (shangType){
                                        case "videoHome":
                                            RefreshShangEvent refreshShangEvent = new RefreshShangEvent();
                                            refreshShangEvent.setPosition(Integer.parseInt(position));
                                            refreshShangEvent.setBmdNum(bmdNum);
                                            EventBus.getDefault().post(refreshShangEvent);
                                            ToastUtils.show(GVShangActivity.this, "打赏成功");
                                            GVShangActivity.this.finish();
                                            break;
                                        case "search":
                                            RefreshShangFromSearchEvent refreshShangFromSearchEvent = new RefreshShangFromSearchEvent();
                                            refreshShangFromSearchEvent.setPosition(Integer.parseInt(position));
                                            refreshShangFromSearchEvent.setBmdNum(bmdNum);
                                            EventBus.getDefault().post(refreshShangFromSearchEvent);
                                            ToastUtils.show(GVShangActivity.this, "打赏成功");
                                            GVShangActivity.this.finish();
                                            break;
                                        case "favorite":
                                            RefreshShangFromFavoriteEvent refreshShangFromFavoriteEvent = new RefreshShangFromFavoriteEvent();
                                            refreshShangFromFavoriteEvent.setPosition(Integer.parseInt(position));
                                            refreshShangFromFavoriteEvent.setBmdNum(bmdNum);
                                            EventBus.getDefault().post(refreshShangFromFavoriteEvent);
                                            ToastUtils.show(GVShangActivity.this, "打赏成功");
                                            GVShangActivity.this.finish();
                                            break;
                                        case "videoDetail":
                                            VideoDetailShangEvent videoDetailShangEvent = new VideoDetailShangEvent();
                                            videoDetailShangEvent.setBmdNum(bmdNum);
                                            EventBus.getDefault().post(videoDetailShangEvent);
                                            ToastUtils.show(GVShangActivity.this, "打赏成功");
                                            GVShangActivity.this.finish();
                                            break;
                                        case "gameVideo":
                                            VideoGameShangEvent videoGameShangEvent = new VideoGameShangEvent();
                                            videoGameShangEvent.setVideoId(videoId);
                                            videoGameShangEvent.setPosition(Integer.parseInt(position));
                                            videoGameShangEvent.setBmdNum(bmdNum);
                                            EventBus.getDefault().post(videoGameShangEvent);
                                            ToastUtils.show(GVShangActivity.this, "打赏成功");
                                            GVShangActivity.this.finish();
                                            break;
                                        case "myplayFollow":
                                            RefreshShangFromFavoriteEvent refreshShangFromFollowEvent = new RefreshShangFromFavoriteEvent();
                                            refreshShangFromFollowEvent.setPosition(Integer.parseInt(position));
                                            refreshShangFromFollowEvent.setStatusFlag("myplayFollow");
                                            refreshShangFromFollowEvent.setBmdNum(bmdNum);
                                            EventBus.getDefault().post(refreshShangFromFollowEvent);
                                            ToastUtils.show(GVShangActivity.this, "打赏成功");
                                            GVShangActivity.this.finish();
                                            break;
                                        case "playerIssue":
                                            RefreshShangFromFavoriteEvent refreshShangFromFavoriteEvent2 = new RefreshShangFromFavoriteEvent();
                                            refreshShangFromFavoriteEvent2.setPosition(Integer.parseInt(position));
                                            refreshShangFromFavoriteEvent2.setStatusFlag("playerIssue");
                                            refreshShangFromFavoriteEvent2.setBmdNum(bmdNum);
                                            EventBus.getDefault().post(refreshShangFromFavoriteEvent2);
                                            ToastUtils.show(GVShangActivity.this, "打赏成功");
                                            GVShangActivity.this.finish();
                                            break;
                                        default:
                                            break;
                                    }
                                }

                                @Override
                                public void onFailure(String error) {

                                }
                            };
                            // The four branches cross the amount source (typed value or
                            // selectedDou) with the message source (typed text or hint). bmdNum is
                            // set before each request so the callback reports the amount that was
                            // sent.
                            if(TextUtils.isEmpty(inputText)&&TextUtils.isEmpty(otherStr)){  //二个都为空，取提示语的内容
                                bmdNum = selectedDou;
                                presenter.reward(videoId, FollowStatus.REWARD_TYPE, videoUserId, String.valueOf(selectedDou), hintText, callback);
                            }else if(TextUtils.isEmpty(inputText)&&!TextUtils.isEmpty(otherStr)){ //etHint为空，etOther不为空。取etOther的值
                                bmdNum = Integer.parseInt(otherStr);
                                presenter.reward(videoId, FollowStatus.REWARD_TYPE, videoUserId, otherStr, hintText, callback);
                            }else if(!TextUtils.isEmpty(inputText)&&TextUtils.isEmpty(otherStr)){  //etHint不为空，etOther为空。取etHint的值
                                bmdNum = selectedDou;
                                presenter.reward(videoId, FollowStatus.REWARD_TYPE, videoUserId, String.valueOf(selectedDou), inputText, callback);
                            }else {  //二个都不为空
                                bmdNum = Integer.parseInt(otherStr);
                                presenter.reward(videoId, FollowStatus.REWARD_TYPE, videoUserId, otherStr, inputText, callback);
                            }
                        } else {
                            if(rewardNum==0){
                                ToastUtils.show(GVShangActivity.this, "请选择或输入八门豆！");
                            }else {
                                ToastUtils.show(GVShangActivity.this, "您没有那么多的八门豆！");
                            }
                        }
                    } else {
                        ToastUtils.show(GVShangActivity.this, "打赏金额不能超过："+shangData.getMax_dou());
                    }
                } else {
                    ToastUtils.show(GVShangActivity.this, "不能打赏您自己！");
                }
            }
        });

        // The refresh icon always spins. With neither field focused, the hint follows the checked
        // preset. Otherwise, typed text chooses a tier by the same ranges as the watcher, with "0"
        // mapped to tier one. An empty custom field falls back to the checked preset only while
        // the message field is focused and a preset is in use; otherwise it uses tier one.
        RxView.clicks(refreshView).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                rotateView(refreshView);
                if(!otherFocused&&!hintFocused){
                    refreshHint();
                    return;
                }
                if(!TextUtils.isEmpty(etOther.getText().toString())) {
                    String input = etOther.getText().toString();
                    if(input.equals("0")){
                        etHint.setHint(defaultWordsOne[random.nextInt(defaultWordsOne.length)]);
                    }else {
                        int inputNum = Integer.parseInt(input);
                        if(inputNum>=minOne && inputNum<maxOne){
                            etHint.setHint(defaultWordsOne[random.nextInt(defaultWordsOne.length)]);
                        } else if(defaultWordsTwo!=null && inputNum >= minTwo && inputNum < maxTwo){
                            etHint.setHint(defaultWordsTwo[random.nextInt(defaultWordsTwo.length)]);
                        } else if(defaultWordsThree!=null && inputNum >= minThree && inputNum < maxThree){
                            etHint.setHint(defaultWordsThree[random.nextInt(defaultWordsThree.length)]);
                        } else if(defaultWordsFour!=null && inputNum >= minFour && inputNum < maxFour){
                            etHint.setHint(defaultWordsFour[random.nextInt(defaultWordsFour.length)]);
                        } else if(defaultWordsFive!=null && inputNum >= minFive && inputNum <= maxFive){
                            etHint.setHint(defaultWordsFive[random.nextInt(defaultWordsFive.length)]);
                        } else if(defaultWordsFive!=null && inputNum > maxFive){
                            etHint.setHint(defaultWordsFive[random.nextInt(defaultWordsFive.length)]);
                        }
                    }
                }else {
                    if(hintFocused&&groupSelectable){
                        refreshHint();
                    }else {
                        etHint.setHint(defaultWordsOne[random.nextInt(defaultWordsOne.length)]);
                    }
                }
            }
        });
        RxView.clicks(moreText).throttleFirst(3, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Opens the full reward list for this video, passing its id, reward type and owner
                // id under the keys that list expects.
                Bundle bundle = new Bundle();
                bundle.putString("foreign_id", videoId);
                bundle.putString("reward_type", FollowStatus.REWARD_TYPE);
                bundle.putString("reward_user_id", videoUserId);
                Intent i = new Intent(GVShangActivity.this, GVShangMoreActivity.class);
                i.putExtras(bundle);
                startActivity(i);
            }
        });
    }

    private void rotateView(View rotateView){
        // Two full turns over 600 ms; a new animator starts from 0 degrees on each call, so a call
        // mid-spin restarts the turn.
        ObjectAnimator animator = ObjectAnimator.ofFloat(rotateView, "rotation", 0f, 720f);
        animator.setDuration(600);
        animator.start();
    }

    /**
     * Picks a random message from the tier of the checked preset; with nothing checked, or with
     * that tier's list null, the hint stays unchanged.
     */
    private void refreshHint(){
        if(defaultWordsOne!=null&&rewardGroup.getCheckedRadioButtonId() == R.id.gv_shang_reward_one){
            etHint.setHint(defaultWordsOne[random.nextInt(defaultWordsOne.length)]);
        } else if(defaultWordsTwo!=null&&rewardGroup.getCheckedRadioButtonId() == R.id.gv_shang_reward_two){
            etHint.setHint(defaultWordsTwo[random.nextInt(defaultWordsTwo.length)]);
        } else if(defaultWordsThree!=null&&rewardGroup.getCheckedRadioButtonId() == R.id.gv_shang_reward_three){
            etHint.setHint(defaultWordsThree[random.nextInt(defaultWordsThree.length)]);
        } else if(defaultWordsFour!=null&&rewardGroup.getCheckedRadioButtonId() == R.id.gv_shang_reward_four){
            etHint.setHint(defaultWordsFour[random.nextInt(defaultWordsFour.length)]);
        } else if(defaultWordsFive!=null&&rewardGroup.getCheckedRadioButtonId() == R.id.gv_shang_reward_five){
            etHint.setHint(defaultWordsFive[random.nextInt(defaultWordsFive.length)]);
        }
    }
}
