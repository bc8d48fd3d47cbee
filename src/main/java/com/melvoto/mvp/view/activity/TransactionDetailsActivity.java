/*
 * Shows the details page for one trade listing. It reads a status code and identifiers from the
 * launching Intent and asks TransactionDetailsPresenter for the matching details. The presenter
 * answers through showDetails, showReportReasons, showTransactionClosed and showEditPriceSuccess,
 * which fill the bound views and show or hide them. loadService wraps the scroll view so the
 * loading, retry and success states come from one place. Two bottom popups share the popupWindow
 * field: one picks a cancel reason and calls cancelSale or cancelAudit, the other edits the price
 * and calls updatePrice.
 */
package com.melvoto.mvp.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.GridLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvoto.R;
import com.melvoto.R2;
import com.melvoto.mvp.bean.EditPriceBus;
import com.melvoto.mvp.bean.GoodsScoreBean;
import com.melvoto.mvp.bean.TransactionDetailsBean;
import com.melvoto.mvp.contract.TransactionDetailsContract;
import com.melvoto.mvp.presenter.TransactionDetailsPresenter;
import com.melvoto.mvp.view.activity.base.AtBaseActivity;
import com.melvoto.utils.DrawableUtils;
import com.melvoto.utils.MoneyUtils;
import com.pellanix.basecommonlib.adapter.recyclerview.CommonAdapter;
import com.pellanix.basecommonlib.adapter.recyclerview.MultiItemTypeAdapter;
import com.pellanix.basecommonlib.adapter.recyclerview.ViewHolder;
import com.pellanix.basecommonlib.entity.ReportShareBean;
import com.pellanix.basecommonlib.interfaces.ImagePattern;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.DisplayUtils;
import com.pellanix.basecommonlib.utils.NumberUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.basecommonlib.widget.BmRoundCardImageView;
import com.pellanix.basecommonlib.widget.PatternListView;
import com.pellanix.basecommonlib.widget.viewbigimage.ViewBigImageActivity;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.downframework.TipsDialog;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class TransactionDetailsActivity extends AtBaseActivity implements TransactionDetailsContract.DetailsView {

    @BindView(R2.id.tv_creationTime)
    TextView tvCreationTime;
    @BindView(R2.id.btn_auditStatus)
    Button btnAuditStatus;
    @BindView(R2.id.tv_informationState)
    TextView tvInformationState;
    @BindView(R2.id.tv_gameDownload)
    TextView tvGameDownload;
    @BindView(R2.id.ivGameIcon)
    BmRoundCardImageView ivGameIcon;
    @BindView(R2.id.tv_game_name)
    TextView tvGameName;
    @BindView(R2.id.rl_score_container)
    RelativeLayout mRlScoreContainer;
    @BindView(R2.id.tv_score_num)
    TextView mTvScoreNum;
    @BindView(R2.id.rating_bar)
    RatingBar mRatingBar;
    @BindView(R2.id.tv_score_people)
    TextView mTvScorePeople;
    @BindView(R2.id.gl_score_tags)
    GridLayout mGlScoreTags;
    @BindView(R2.id.iv_editPrice)
    ImageView editPrice;
    @BindView(R2.id.transaction_reason)
    TextView tvReason;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.tv_trumpetName)
    TextView tvTrumpetName;
    @BindView(R2.id.tv_districtService)
    TextView tvDistrictService;
    @BindView(R2.id.tv_introduction)
    TextView tvIntroduction;
    @BindView(R2.id.purchase_success)
    LinearLayout purchaseSuccess;
    @BindView(R2.id.purchase_time)
    TextView purchaseTime;
    @BindView(R2.id.purchase_order_no)
    TextView purchaseOrderNo;
    @BindView(R2.id.purchase_amount)
    TextView purchaseAmount;
    @BindView(R2.id.transaction_closed)
    LinearLayout transactionClosed;
    @BindView(R2.id.linear_details)
    LinearLayout linearDetails;
    @BindView(R2.id.item_view)
    View viewRecoveryAmount;
    @BindView(R2.id.tv_recovery_amount)
    TextView tvRecoveryAmount;
    @BindView(R2.id.tv_shelf_time)
    TextView tvShelfTime;
    @BindView(R2.id.transaction_img_list)
    PatternListView transactionImgList;
    @BindView(R2.id.successful_sale)
    LinearLayout successfulSale;
    @BindView(R2.id.tv_selling_time)
    TextView tvSellingTime;
    @BindView(R2.id.tv_shelf_time_title_button)
    TextView cancelTransaction;
    @BindView(R2.id.tv_orderNo)
    TextView tvOrderNo;
    @BindView(R2.id.tv_serviceCharge)
    TextView tvServiceCharge;
    @BindView(R2.id.tv_amount_account)
    TextView tvAmountAccount;
    @BindView(R2.id.tv_price)
    TextView tvPrice;
    @BindView(R2.id.tv_twoLevel_cipher)
    TextView tvTwoLevelCipher;

    @BindView(R2.id.linear_twoLevel_cipher)
    LinearLayout linearLevelCipher;
    @BindView(R2.id.tv_details_time)
    TextView detailsTime;
    @BindView(R2.id.scrollView)
    ScrollView scrollView;
    @BindView(R2.id.linear_inSale)
    LinearLayout linearInSale;
    @BindView(R2.id.linear_btn_status)
    LinearLayout linearBtnStatus;

    /**
     * Created in initView around the scroll view. The same instance goes to the presenter, so it
     * must exist before initListeners builds the presenter.
     */
    public LoadService loadService;
    /**
     * Last bean passed to showDetails. The image preview reads it for the picture list, and the
     * edit-price click reads it for the service charge proportion.
     */
    private TransactionDetailsBean details;
    private String transactionId;
    /**
     * String code "1" to "5" from the Intent. It picks both the presenter request in loadDetails
     * and the view branch in showDetails and onConfirmCancel.
     */
    private String status;
    private String orderNo;
    /**
     * Compared with "paySuccess" and "applySuccess" at the end of showDetails to decide which
     * TipsDialog, if any, to show.
     */
    private String paySuccessFlag;
    private TransactionDetailsPresenter presenter;
    private PopupWindow popupWindow;
    public TextView tvEdit;
    public EditText etPrice;
    public TextView tvPriceDisplay;
    public TextView tvComplete;
    public RecyclerView reasonList;
    /**
     * Only its emptiness matters, and only for status "3": when non-empty, the page shows the
     * closed layout instead of the audit state.
     */
    private String inAudit;
    /**
     * When non-empty it is handed to TipsDialog.setMultiple for the "paySuccess" dialog. Otherwise
     * the plain dialog is shown.
     */
    private String multiple;
    /**
     * Set to true only by audit status 3 in setAuditStatus. onViewClicked opens the re-edit screen
     * only while it is true.
     */
    private boolean canReedit;

    @Override
    public void initView() {
        // Registering first gives the scroll view a loading/retry wrapper whose retry callback is
        // loadDetails. initListeners relies on this order because it passes loadService into the
        // presenter.
        loadService = LoadSir.getDefault().register(scrollView, v -> loadDetails());
        initListeners();
        loadDetails();
    }

    /**
     * Re-reads every extra on each call, so a retry from the load service repeats the same
     * request. A request is sent only when an id or an order number is present and the status is
     * one of "1" to "5". In any other case the loading callback stays on screen.
     */
    public void loadDetails() {
        loadService.showCallback(LoadingCallback.class);
        transactionId = getIntent().getStringExtra("id");
        status = getIntent().getStringExtra("status");
        orderNo = getIntent().getStringExtra("orderNo");
        paySuccessFlag = getIntent().getStringExtra("paySuccess");
        inAudit = getIntent().getStringExtra("inAudit");
        multiple = getIntent().getStringExtra("multiple");
        if (!TextUtils.isEmpty(transactionId) || !TextUtils.isEmpty(orderNo)) {
            // Every request from this screen carries platformId 1, productId 4 and the device
            // statistics number. onConfirmCancel and onEditPriceSubmit build the same base map.
            Map<String, Object> map = new HashMap<>();
            map.put("platformId", 1);
            map.put("productId", 4);
            map.put("statisticsNo", DeviceUtils.getStatisticsNo(this));
            // Statuses "1" and "4" look the record up by orderNo. Statuses "2", "3" and "5" use
            // the listing id instead.
            if (TextUtils.equals("1", status)) {
                map.put("orderNo", orderNo);
                presenter.getPurchaseDetails(map);
            } else if (TextUtils.equals("2", status)) {
                // For status "2" the cancel button is shown, and the reasons are fetched now so
                // that showReportReasons has built reasonAdapter before the popup is opened.
                cancelTransaction.setVisibility(View.VISIBLE);
                presenter.loadCancelReasons();
                map.put("id", transactionId);
                presenter.getInSaleDetails(map);
            } else if (TextUtils.equals("3", status)) {
                // Status "3" offers cancelling only when inAudit is empty, which matches the open
                // audit branch of showDetails.
                if (TextUtils.isEmpty(inAudit)) {
                    cancelTransaction.setVisibility(View.VISIBLE);
                    presenter.loadCancelReasons();
                }
                map.put("id", transactionId);
                presenter.getAuditDetails(map);
            } else if (TextUtils.equals("4", status)) {
                map.put("orderNo", orderNo);
                presenter.getSoldDetails(map);
            } else if (TextUtils.equals("5", status)) {
                map.put("id", transactionId);
                presenter.getOffShelfDetails(map);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.transaction_details_activity;
    }

    @SuppressLint("CheckResult")
    public void initListeners() {
        // The presenter receives this activity as both context and view, together with the
        // loadService registered just before.
        presenter = new TransactionDetailsPresenter(this, this, loadService);
        transactionImgList.setOnClickResultlistener(s -> openImagePreview(s));
        // throttleFirst keeps only the first tap in each one-second window, so a quick double tap
        // opens a single popup.
        RxView.clicks(editPrice).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(click -> onEditPriceClicked(click));
        RxView.clicks(cancelTransaction)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(click -> onCancelClicked(click));
    }

    /**
     * Finds which picture was tapped by checking whether the tapped URI contains a pattern's
     * image_url. It then opens ViewBigImageActivity with the full URL list and the tapped index.
     * Example: the patterns hold URLs a, b and c, and the tapped URI contains b, so "code" is 1.
     * Nothing happens before details arrive or when the list is empty.
     */
    private void openImagePreview(String imageUri) {
        if (details != null) {
            ArrayList<ImagePattern> patternList = details.getPatterns();
            if (patternList.size() > 0) {
                int mSize = patternList.size();
                ArrayList<String> imageUrlList = new ArrayList<>();
                for (int i = 0; i < patternList.size(); i++) {
                    imageUrlList.add(patternList.get(i).getImage_url());
                }
                for (int j = 0; j < mSize; j++) {
                    if (imageUri.contains(patternList.get(j).getImage_url())) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("selet", 2);
                        // indexOf returns the first equal entry, so duplicate URLs always open at
                        // their first position.
                        bundle.putInt("code", imageUrlList.indexOf(patternList.get(j).getImage_url()));
                        bundle.putStringArrayList("imageuri", imageUrlList);
                        Intent intent = new Intent(TransactionDetailsActivity.this, ViewBigImageActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Stops at the first match so only one preview activity is started.
                        break;
                    }
                }
            }
        }
    }

    private void onEditPriceClicked(Object o) throws Exception {
        // Reads the proportion from the cached details bean.
        showEditPricePopup(scrollView, details.getServiceChargeProportion());
    }

    private void onCancelClicked(Object o) throws Exception {
        showCancelPopup(scrollView);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showDetails(TransactionDetailsBean details) {
        // Success is shown before the null check, so a null result still leaves the loading state,
        // but no field is filled.
        loadService.showSuccess();
        if (details == null) return;
        this.details = details;
        // Each status fills its own panel and time label. The shared game, price and picture
        // fields are filled after the branches.
        if (TextUtils.equals("1", status)) {
            purchaseSuccess.setVisibility(View.VISIBLE);
            detailsTime.setText(getString(R.string.upper_shelf));
            purchaseTime.setText(details.getCreateTime());
            tvShelfTime.setText(details.getShelvesTime());
            purchaseOrderNo.setText(details.getOrderNo());
            // Amounts arrive in cents and are shown in yuan through MoneyUtils.centsToYuan. The
            // same conversion is used for the recharge, recovery, service charge, real amount and
            // price fields.
            purchaseAmount.setText(MoneyUtils.centsToYuan(details.getAmount()));
            tvInformationState.setText(R.string.information_audited);
            tvInformationState.setBackground(DrawableUtils.createRoundBackground(this, getResources().getColor(R.color.bm_theme_color), 8));
            // The format string is rendered as HTML and takes the child account's age in days and
            // its total recharge in yuan.
            tvCreationTime.setText(Html.fromHtml(String.format(getString(R.string.details_color_00b6ed), String.valueOf(details.getChildUserCreateDays()), MoneyUtils.centsToYuan(details.getTotalRecharge()))));
            showGoodsScore(details.getGoodsStarVo());
        } else if (TextUtils.equals("2", status)) {
            editPrice.setVisibility(View.VISIBLE);
            viewRecoveryAmount.setVisibility(View.VISIBLE);
            tvRecoveryAmount.setVisibility(View.VISIBLE);
            tvRecoveryAmount.setText(Html.fromHtml(String.format(getString(R.string.recovery_amount), MoneyUtils.centsToYuan(details.getStandardRecycleAmount()))));
            detailsTime.setText(getString(R.string.at_submit));
            tvShelfTime.setText(details.getCreateTime());
            tvCreationTime.setText(Html.fromHtml(String.format(getString(R.string.details_color_00b6ed), String.valueOf(details.getChildUserCreateDays()), MoneyUtils.centsToYuan(details.getTotalRecharge()))));
            // The in-sale status reuses the audit styling with code 2. That hides the audit button
            // and shows the in-sale panel, and it adds the bottom button bar margin.
            setAuditStatus(2, getString(R.string.information_audited), "");
            showGoodsScore(details.getGoodsStarVo());
        } else if (TextUtils.equals("3", status)) {
            // With inAudit set, the page shows the user's cancel time and reason in the closed
            // layout. Without it, the audit code, name and reason from the bean drive
            // setAuditStatus.
            if (!TextUtils.isEmpty(inAudit)) {
                detailsTime.setText(getString(R.string.at_close));
                linearDetails.setVisibility(View.GONE);
                transactionClosed.setVisibility(View.VISIBLE);
                tvShelfTime.setText(details.getUserCancelCreateTime());
                tvReason.setText("原因：" + details.getUserCancelReason());
            } else {
                detailsTime.setText(getString(R.string.at_submit));
                tvShelfTime.setText(details.getCreateTime());
                setAuditStatus(details.getAuditStatus(), details.getAuditStatusName(), details.getAuditReason());
            }
        } else if (TextUtils.equals("4", status)) {
            detailsTime.setText(getString(R.string.upper_shelf));
            tvShelfTime.setText(details.getShelvesTime());
            tvInformationState.setText(R.string.information_audited);
            tvInformationState.setBackground(DrawableUtils.createRoundBackground(this, getResources().getColor(R.color.bm_theme_color), 8));
            successfulSale.setVisibility(View.VISIBLE);
            tvSellingTime.setText(details.getCreateTime());
            tvOrderNo.setText(details.getOrderNo());
            // A charge of zero or less shows the no-fee label. Otherwise the charge in yuan is
            // placed inside the brackets.
            if (details.getServiceCharge() <= 0) {
                tvServiceCharge.setText("(无手续费)：");
            } else {
                tvServiceCharge.setText("(手续费" + MoneyUtils.centsToYuan(details.getServiceCharge()) + ")：");
            }
            tvAmountAccount.setText(MoneyUtils.centsToYuan(details.getRealAmount()));
            tvCreationTime.setText(Html.fromHtml(String.format(getString(R.string.details_color_00b6ed), String.valueOf(details.getChildUserCreateDays()), MoneyUtils.centsToYuan(details.getTotalRecharge()))));
            showGoodsScore(details.getGoodsStarVo());
        } else if (TextUtils.equals("5", status)) {
            detailsTime.setText(getString(R.string.at_submit));
            tvShelfTime.setText(details.getPullOffShelvesTime());
            transactionClosed.setVisibility(View.VISIBLE);
            linearDetails.setVisibility(View.GONE);
            tvReason.setText("原因：" + details.getPullOffShelvesReason());
        }
        ivGameIcon.setIconImage(details.getIcon());
        ivGameIcon.setTagImage(details.getAppCornerMarks());
        tvGameName.setText(details.getGameName());
        int downloadCount = details.getDownloadCount();
        // Integer division rounds down to whole units of ten thousand. For example, 25000 becomes
        // "2万人在玩" and 9999 is shown as "9999人在玩".
        if (downloadCount >= 10000) {
            tvGameDownload.setText((downloadCount / 10000) + "万人在玩 | " + details.getSizeName());
        } else {
            tvGameDownload.setText(downloadCount + "人在玩 | " + details.getSizeName());
        }
        tvTrumpetName.setText(details.getChildName());
        // The server info is treated as HTML markup.
        tvDistrictService.setText(Html.fromHtml(details.getGameServiceInfo()));
        tvPrice.setText(MoneyUtils.centsToYuan(details.getPrice()));
        // The title, introduction and game info rows are only made visible when their text is
        // non-empty. Nothing here hides them again.
        if (!TextUtils.isEmpty(details.getTradeTitle())) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(details.getTradeTitle());
        }

        if (!TextUtils.isEmpty(details.getProductDesc())) {
            tvIntroduction.setVisibility(View.VISIBLE);
            tvIntroduction.setText(details.getProductDesc());
        }

        if (!TextUtils.isEmpty(details.getGameInfo())) {
            linearLevelCipher.setVisibility(View.VISIBLE);
            tvTwoLevelCipher.setText(details.getGameInfo());
        }

        transactionImgList.setImages(TransactionDetailsActivity.this, details.getPatterns());
        // The dialog is shown after the page is filled, and only for the two flag values tested
        // here.
        if (TextUtils.equals("paySuccess", paySuccessFlag)) {
            if (!TextUtils.isEmpty(multiple)) {
                TipsDialog.create(this)
                        .setMultiple(multiple)
                        .show();
            } else {
                TipsDialog.create(this).show();
            }
        } else if (TextUtils.equals("applySuccess", paySuccessFlag)) {
            TipsDialog.create(this).setOutsideCancelable(false).setTitleText("温馨提示").setContentText(getString(R.string.edit_tips)).setConfirmText("好的").show();
        }
    }

    /**
     * The status parameter is the audit code from the bean, not the page status field. The bottom
     * button bar is always shown, and a bottom margin equal to its dp49 height is given to the
     * scroll view so the last content sits above the bar. Codes 0 to 3 each set a colour, and 0, 1
     * and 3 also set a button background and a hint text. Any other code only sets the status
     * name.
     */
    public void setAuditStatus(int status, String statusName, String auditReason) {
        tvInformationState.setText(statusName);
        linearBtnStatus.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams scrollViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollViewParams.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dp49));
        scrollView.setLayoutParams(scrollViewParams);
        switch (status) {
            case 0:
                tvInformationState.setTextColor(getResources().getColor(R.color.color_AB47BC));
                tvInformationState.setBackground(DrawableUtils.createRoundBackground(this, getResources().getColor(R.color.color_AB47BC), 8));
                btnAuditStatus.setBackground(getResources().getDrawable(R.drawable.awaiting_audit));
                tvCreationTime.setText("请耐心等待审核");
                break;
            case 1:
                tvInformationState.setTextColor(getResources().getColor(R.color.color_FF9800));
                tvInformationState.setBackground(DrawableUtils.createRoundBackground(this, getResources().getColor(R.color.color_FF9800), 8));
                btnAuditStatus.setBackground(getResources().getDrawable(R.drawable.official_audit));
                tvCreationTime.setText("审核中，请耐心等待");
                break;
            case 2:
                tvInformationState.setTextColor(getResources().getColor(R.color.color_22A658));
                tvInformationState.setBackground(DrawableUtils.createRoundBackground(this, getResources().getColor(R.color.color_22A658), 8));
                // An approved listing has no audit action, so the button is removed and the
                // in-sale panel is shown.
                btnAuditStatus.setVisibility(View.GONE);
                linearInSale.setVisibility(View.VISIBLE);
                break;
            case 3:
                // A rejected audit enables the re-edit jump in onViewClicked, and its reason
                // replaces the creation-time text in red.
                canReedit = true;
                tvInformationState.setTextColor(getResources().getColor(R.color.color_E63946));
                tvInformationState.setBackground(DrawableUtils.createRoundBackground(this, getResources().getColor(R.color.color_E63946), 8));
                tvCreationTime.setText(auditReason);
                tvCreationTime.setTextColor(getResources().getColor(R.color.color_E63946));
                btnAuditStatus.setBackground(getResources().getDrawable(R.drawable.re_edit));
                break;
            default:
                break;
        }
    }

    /**
     * 展示商品评分信息
     */
    private void showGoodsScore(GoodsScoreBean bean) {
        // The score area is made visible even if the grid is missing. In that case the method
        // returns before adding any content.
        mRlScoreContainer.setVisibility(View.VISIBLE);
        if (mGlScoreTags == null) {
            return;
        }
        // Clearing first keeps repeated calls from stacking tags.
        mGlScoreTags.removeAllViews();
        if (bean == null) {
            //暂未有对该商品的评价
            TextView textView = new TextView(this);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            // A weight of 1 in an undefined column lets the placeholder stretch across the free
            // grid width.
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            textView.setLayoutParams(params);
            textView.setText("暂未有对该商品的评价");
            textView.setTextColor(getResources().getColor(R.color.color_C4C4C4));
            textView.setTextSize(14);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            mGlScoreTags.addView(textView);
        } else {
            // A missing or non-numeric average score gives a rating of 0. The raw string is still
            // shown as the number text.
            float rating = NumberUtils.parseFloat(bean.getShowAverageScore(), 0f);
            mRatingBar.setRating(rating);
            mTvScoreNum.setText(bean.getShowAverageScore());
            mTvScorePeople.setText(bean.getCommentTotalNum() + "人评分");
            // One tag per star level, from one to five. addScoreTag skips any level whose
            // description is empty.
            addScoreTag(mGlScoreTags, bean.getOneStarDescription(), bean.getOneStarNum());
            addScoreTag(mGlScoreTags, bean.getTwoStarDescription(), bean.getTwoStarNum());
            addScoreTag(mGlScoreTags, bean.getThreeStarDescription(), bean.getThreeStarNum());
            addScoreTag(mGlScoreTags, bean.getFourStarDescription(), bean.getFourStarNum());
            addScoreTag(mGlScoreTags, bean.getFiveStarDescription(), bean.getFiveStarNum());
        }
    }

    /**
     * Adds one weighted grid cell showing "description(count)", for example "好评(12)". The cell is
     * limited to 104dp wide and two lines, ending with an ellipsis. An empty description adds
     * nothing.
     */
    private void addScoreTag(GridLayout glScoreTags, String scoreDesc, int scoreTotalNum) {
        if (TextUtils.isEmpty(scoreDesc)) {
            return;
        }
        // The tag is inflated with no parent, so its grid layout params are set by hand just
        // below.
        TextView textView = (TextView) getLayoutInflater().inflate(R.layout.layout_item_goods_score_tag, null);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
        textView.setLayoutParams(params);
        textView.setMaxWidth(DisplayUtils.dp2px(this, 104));
        textView.setMaxLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(scoreDesc + "(" + scoreTotalNum + ")");
        glScoreTags.addView(textView);
    }

    /**
     * Built only when a non-empty reason list arrives. Until then it is null, and the cancel popup
     * shows an empty list.
     */
    private CommonAdapter<ReportShareBean> reasonAdapter;
    /**
     * Set to the first reason when the cancel popup opens and to the tapped reason on each click.
     * It is sent as the cancel reason and shown as the closing reason.
     */
    private String selectedReason;

    @Override
    public void showReportReasons(List<ReportShareBean> retList) {
        // An empty or null list leaves any earlier adapter as it was.
        if (retList != null && retList.size() > 0) {
            reasonAdapter = new CommonAdapter<ReportShareBean>(this, R.layout.cancel_transaction_item, retList) {
                @Override
                protected void convert(ViewHolder holder, ReportShareBean item, int position) {
                    holder.setText(R.id.tv_reason, item.getReport());
                    CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_report);
                    checkBox.setChecked(item.isFlag());
                }
            };
            reasonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                    // Single choice: every flag is cleared, then only the tapped item is flagged
                    // before the list is redrawn.
                    for (ReportShareBean item : reasonAdapter.getDatas()) {
                        item.setFlag(false);
                    }
                    reasonAdapter.getDatas().get(position).setFlag(true);
                    selectedReason = reasonAdapter.getDatas().get(position).getReport();
                    reasonAdapter.notifyDataSetChanged();
                }

                @Override
                public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showTransactionClosed() {
        transactionClosed.setVisibility(View.VISIBLE);
        editPrice.setVisibility(View.GONE);
        cancelTransaction.setVisibility(View.GONE);
        linearDetails.setVisibility(View.GONE);
        linearBtnStatus.setVisibility(View.GONE);
        tvReason.setText("原因：" + selectedReason);
        FrameLayout.LayoutParams scrollViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollViewParams.setMargins(0, 0, 0, 0);
        scrollView.setLayoutParams(scrollViewParams);
        EventBus.getDefault().post(new EditPriceBus());
    }

    @Override
    public void showEditPriceSuccess() {
        // priceInput is the yuan text the user typed in the price popup, so the new price is shown
        // exactly as entered.
        tvPrice.setText(priceInput);
        EventBus.getDefault().post(new EditPriceBus());
        ToastUtils.show(this, "修改成功");
    }

    @OnClick(R2.id.btn_auditStatus)
    public void onViewClicked() {
        if (canReedit) {
            // The listing id is passed under the extra key "shopId".
            startActivity(new Intent(this, IWantSellActivity.class).putExtra("shopId", transactionId));
        }
    }

    /**
     * Opens the cancel-reason popup at the bottom. Each opening selects the first reason again, so
     * confirming without a tap sends that first reason. measure(0, 0) measures the content with
     * unspecified bounds to give an initial size, and commonPopupWindow then replaces it with full
     * width.
     */
    private void showCancelPopup(View view) {
        View contentView = LayoutInflater.from(view.getContext()).inflate(R.layout.cancel_transaction_pop, null);
        contentView.measure(0, 0);
        popupWindow = new PopupWindow(contentView,
                contentView.getMeasuredWidth(), contentView.getMeasuredHeight(), false);
        tvComplete = contentView.findViewById(R.id.tv_complete);
        reasonList = contentView.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        reasonList.setLayoutManager(manager);
        if (reasonAdapter != null && reasonAdapter.getDatas().size() > 0) {
            for (ReportShareBean item : reasonAdapter.getDatas()) {
                item.setFlag(false);
            }
            reasonAdapter.getDatas().get(0).setFlag(true);
            selectedReason = reasonAdapter.getDatas().get(0).getReport();
        }
        reasonList.setAdapter(reasonAdapter);
        // The popup reuses the shared popupWindow field, which onConfirmCancel dismisses.
        tvComplete.setOnClickListener(v -> onConfirmCancel(v));
        commonPopupWindow(tvComplete);
    }

    /**
     * An empty reason only shows a toast and keeps the popup open. Otherwise the popup closes, and
     * status "2" calls cancelSale while status "3" calls cancelAudit. Any other status closes the
     * popup without sending a request.
     */
    private void onConfirmCancel(View view) {
        if (TextUtils.isEmpty(selectedReason)) {
            ToastUtils.show(this, "请选择取消原因");
            return;
        }
        popupWindow.dismiss();
        Map<String, Object> map = new HashMap<>();
        map.put("platformId", 1);
        map.put("productId", 4);
        map.put("statisticsNo", DeviceUtils.getStatisticsNo(this));
        map.put("terminal", "android");
        map.put("reason", selectedReason);
        if (TextUtils.equals("2", status)) {
            map.put("id", transactionId);
            presenter.cancelSale(map);
        } else if (TextUtils.equals("3", status)) {
            map.put("id", transactionId);
            presenter.cancelAudit(map);
        }
    }

    /**
     * Shared setup for both popups: full width, content height, bottom animation, and a
     * bottom-centre anchor. A background drawable is set so that touches outside can dismiss the
     * window. Focus is set so the price EditText can take keyboard input.
     */
    public void commonPopupWindow(View view) {
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable();
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
    }

    /**
     * Views and values of the price popup. priceInput keeps the typed yuan text and priceInCents
     * keeps the same amount times 100 for the request.
     */
    private Button btnEditInput;
    private Button btnSubmit;
    private String priceInput;
    private long priceInCents;

    @SuppressLint("CheckResult")
    private void showEditPricePopup(View view, String serviceChargeProportion) {
        View contentView = LayoutInflater.from(view.getContext()).inflate(R.layout.editing_price_pop, null);
        contentView.measure(0, 0);
        popupWindow = new PopupWindow(contentView,
                contentView.getMeasuredWidth(), contentView.getMeasuredHeight(), false);
        tvEdit = contentView.findViewById(R.id.tv_edit);
        etPrice = contentView.findViewById(R.id.et_price);
        tvPriceDisplay = contentView.findViewById(R.id.tv_price);
        btnEditInput = contentView.findViewById(R.id.btn_edit_input);
        tvServiceChargeHint = contentView.findViewById(R.id.tv_service_charge);
        btnSubmit = contentView.findViewById(R.id.btn_submit);
        showServiceCharge(serviceChargeProportion, tvServiceChargeHint);
        commonPopupWindow(tvEdit);
        // RxBinding's textChanges also emits the current text on subscription, so the net price
        // display is filled as soon as the popup opens.
        RxTextView.textChanges(etPrice)
                .debounce(0, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(text -> onPriceInputChanged(text));
        RxView.clicks(btnEditInput).subscribe(click -> onEditPriceCancel(click));
        RxView.clicks(btnSubmit).subscribe(click -> onEditPriceSubmit(click));
    }

    /**
     * Computes the net price in whole yuan and records the typed price. Example: with a rate of
     * 0.05 and input "200", the charge is 10. If 10 is below UserManager's minServiceCharge, 200
     * minus that minimum is shown; otherwise 190 is shown. In both cases priceInCents becomes
     * 20000. The cast truncates, so an input of 30 gives a charge of 1, not 1.5.
     */
    private void onPriceInputChanged(CharSequence text) throws Exception {
        String priceInputContent = text.toString();
        int inputPriceInt = NumberUtils.parseInt(text.toString(), 0);
        if (!TextUtils.isEmpty(priceInputContent)) {
            if (serviceChargeRate == 0) {
                tvPriceDisplay.setText(String.valueOf(inputPriceInt));
                priceInput = priceInputContent;
                priceInCents = Long.parseLong(priceInput) * 100;
            } else {
                //单位：元
                int serviceCharge = (int) (inputPriceInt * serviceChargeRate);
                if (serviceCharge < UserManager.getInstance().minServiceCharge) {
                    tvPriceDisplay.setText(String.valueOf(inputPriceInt - UserManager.getInstance().minServiceCharge));
                    priceInput = priceInputContent;
                    priceInCents = Long.parseLong(priceInput) * 100;
                } else {
                    tvPriceDisplay.setText(String.valueOf(inputPriceInt - serviceCharge));
                    priceInput = priceInputContent;
                    priceInCents = Long.parseLong(priceInput) * 100;
                }
            }
        } else {
            // Clearing the field only clears the display. priceInput and priceInCents keep their
            // last values, so onEditPriceSubmit checks the EditText itself before sending.
            tvPriceDisplay.setText("");
        }
    }

    private void onEditPriceCancel(Object o) throws Exception {
        popupWindow.dismiss();
    }

    private void onEditPriceSubmit(Object o) throws Exception {
        // An empty field shows a toast and keeps the popup open. Otherwise the cents value from
        // the last text change is sent to updatePrice.
        if (TextUtils.isEmpty(etPrice.getText())) {
            ToastUtils.show(this, "请输入价格");
            return;
        }
        popupWindow.dismiss();
        Map<String, Object> map = new HashMap<>();
        map.put("platformId", 1);
        map.put("productId", 4);
        map.put("statisticsNo", DeviceUtils.getStatisticsNo(this));
        map.put("terminal", "android");
        map.put("id", transactionId);
        map.put("price", priceInCents);
        presenter.updatePrice(map);
    }

    /**
     * Written only by showServiceCharge, and only for a non-zero proportion. A value set by one
     * popup stays in place for later openings.
     */
    private double serviceChargeRate;
    public TextView tvServiceChargeHint;

    @OnClick(R2.id.back)
    public void onclick(View view) {
        finish();
    }

    /**
     * Converts a percent string into a rate and fills the hint text. Example: "5" gives a rate of
     * 0.05 and the text "(手续费5%)". A value of "0" or a non-numeric one shows the no-fee text and
     * leaves serviceChargeRate unchanged.
     */
    private void showServiceCharge(String serviceChargeProportion, TextView tvServiceCharge) {
        if (NumberUtils.parseInt(serviceChargeProportion, 0) != 0) {
            int serviceChargeProportionInt = NumberUtils.parseInt(serviceChargeProportion, 0);
            serviceChargeRate = (serviceChargeProportionInt * 1.0) / 100.0;
            if (serviceChargeProportionInt == 0) {
                tvServiceCharge.setText("(无手续费)");
            } else {
                tvServiceCharge.setText("(手续费" + serviceChargeProportion + "%)");
            }
        } else {
            tvServiceCharge.setText("(无手续费)");
        }
    }

    /**
     * 计算手续费
     *
     * @param price        单位：分
     * @param proportion   手续费率
     * @param minimumPrice 最低手续费
     */
    private long calculateServiceCharge(long price, short proportion, long minimumPrice) {
        // Takes price × proportion / 100, drops the part below 100 cents, then applies the
        // minimum. Example: a price of 12345 cents at proportion 5 gives 617, which becomes 600.
        // With a minimumPrice of 1000, the result is 1000. A proportion of 0 always gives 0.
        if (proportion == 0) {
            return 0;
        }
        long fee = (price * proportion / 100) / 100 * 100;
        return fee <= minimumPrice ? minimumPrice : fee;
    }
}
