/*
 * Shows DressUpInfo avatar decorations as rows with a portrait, a name and either a price or a
 * label. Tapping a row's image picks that decoration, and tapping its price area starts an
 * exchange. onBindViewHolder fills a row and installs both click handlers. The image handler keeps
 * one checkbox checked among the boxes it has recorded per position and reports the chosen image
 * URL, or null, to the HeadSelectionListener. The position-to-CheckBox map and selectedPosition,
 * the position of the last image tap, are shared across all rows. setSelectionListener must be
 * called before any image tap, because the handler calls the listener without a null check.
 */
package com.pellanix.forum.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellanix.basecommonlib.AppConstants;
import com.pellanix.basecommonlib.dialog.DialogUtils;
import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.forum.http.bean.forum.DressUpInfo;
import com.pellanix.forum.ui.base.BaseListAdapter;
import com.pellanix.forum.ui.listener.HeadItemActionListener;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.activity.task.BamenMallActivity;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class HeadNewAdapter extends BaseListAdapter<DressUpInfo> {

    private Context context;
    /**
     * Boxes supplied from outside through setExclusiveCheckBoxes. When this map is set, every
     * image tap first unchecks all of them, so a pick there and a pick here are not both shown as
     * checked.
     */
    private Map<Integer, CheckBox> exclusiveCheckBoxes;
    private Map<Integer, CheckBox> otherCheckBoxes;
    private HeadSelectionListener selectionListener;
    @SuppressLint("UseSparseArrays")
    private Map<Integer, CheckBox> itemCheckBoxes = new HashMap<>();
    @SuppressLint("UseSparseArrays")
    private Map<Integer, CheckBox> spareCheckBoxes = new HashMap<>();
    private HeadItemActionListener actionListener;

    /**
     * Position of the last image tap. It starts at 0, so the first tap on position 0 takes the
     * toggle branch rather than the branch that moves the check.
     */
    private int selectedPosition;

    /**
     * Callbacks for image taps. onImageSelected gets the position-to-CheckBox map together with
     * the chosen URL, or null when the selection is cleared. onClearSelection is called with null
     * right after a clear.
     */
    public interface HeadSelectionListener {
        void onImageSelected(Map<Integer, CheckBox> exclusiveCheckBoxes, String imgUrl);

        void onClearSelection(Map<Integer, CheckBox> otherCheckBoxes);
    }

    public HeadNewAdapter(Context context, HeadItemActionListener actionListener) {
        this.context = context;
        this.actionListener = actionListener;
    }

    public void setExclusiveCheckBoxes(Map<Integer, CheckBox> exclusiveCheckBoxes) {
        this.exclusiveCheckBoxes = exclusiveCheckBoxes;
    }

    public void setOtherCheckBoxes(Map<Integer, CheckBox> otherCheckBoxes) {
        this.otherCheckBoxes = otherCheckBoxes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.dz_item_head_layout, parent, false);
        return new HeadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        super.onBindViewHolder(holder, position);
        final HeadViewHolder viewHolder = (HeadViewHolder) holder;
        viewHolder.itemView.setTag(position);
        final DressUpInfo info = getDataList().get(position);
        // A null entry returns before any view or listener is touched, so the row keeps what it
        // showed for its holder's previous binding.
        if (info == null)
            return;
        //未选择状态
        viewHolder.layoutHeadItemSelected.setVisibility(View.GONE);
        //未兑换状态
        viewHolder.layoutHeadItemExchange.setVisibility(View.VISIBLE);
        //头像
        ImageLoader.loadImage(context, info.img_url, viewHolder.ivHeadItemPortrait);
        //头像挂件名称
        viewHolder.tvHeadItemName.setText(info.head_name);
        // A source of "0" marks an item without exchange: the label is shown and the price text
        // becomes a fixed notice. Any other source hides the label and shows the exchange text and
        // a price.
        if (TextUtils.equals(info.source, "0")) {
            viewHolder.layoutHeadItemLabel.setVisibility(View.VISIBLE);
            viewHolder.tvHeadItemExchange.setVisibility(View.GONE);
            viewHolder.tvHeadItemPrice.setText("无法兑换");
        } else {
            viewHolder.layoutHeadItemLabel.setVisibility(View.GONE);
            //巴门币兑换头像用户
            viewHolder.tvHeadItemExchange.setVisibility(View.VISIBLE);
            // The amount from source_details is wrapped in a colored font tag and followed by the
            // currency string. Html.fromHtml then turns this into styled text.
            viewHolder.tvHeadItemPrice.setText(Html.fromHtml("<font color=\"#F8AC40\">" + info.source_details + "</font>" + context.getString(R.string.bamen_bean)));
        }
        // Recording the box under this position is what lets a later image tap on another row
        // uncheck it. A rebound holder gets an entry for its new position, but its old position
        // still points to the same box.
        itemCheckBoxes.put(position, viewHolder.cbHeadItemImage);
        // Each bind starts unchecked, so a row scrolled back into view shows no check even when it
        // is the selected position.
        viewHolder.cbHeadItemImage.setChecked(false);
        //设置图片背景事件
        viewHolder.layoutHeadItemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records a TalkingData analytics event for the tap, with the item's name as its
                // label, before the selection changes.
                TCAgent.onEvent(context, "头像挂件", info.head_name);

                if (exclusiveCheckBoxes != null) {
                    for (Integer key : exclusiveCheckBoxes.keySet()) {
                        exclusiveCheckBoxes.get(key).setChecked(false);
                    }
                }
                // Tapping the same position again toggles it. For example, with selectedPosition 2
                // and row 2 checked, a tap unchecks it, reports a null URL and calls
                // onClearSelection. If row 2 is unchecked, the tap checks it and reports img_url.
                // A tap on a different position takes the else branch, which moves the check.
                if (selectedPosition == position) {
                    if (viewHolder.cbHeadItemImage.isChecked()) {
                        viewHolder.cbHeadItemImage.setChecked(false);
                        selectionListener.onImageSelected(itemCheckBoxes, null);
                        selectionListener.onClearSelection(null);
                    } else {
                        viewHolder.cbHeadItemImage.setChecked(true);
                        selectionListener.onImageSelected(itemCheckBoxes, info.img_url);
                    }
                } else {
                    for (Integer itemKey : itemCheckBoxes.keySet()) {
                        // Compares the stored CheckBox, so every key holding the tapped item's box checks it.
                        if (itemCheckBoxes.get(itemKey) == viewHolder.cbHeadItemImage) {
                            itemCheckBoxes.get(itemKey).setChecked(true);
                        } else {
                            itemCheckBoxes.get(itemKey).setChecked(false);
                        }
                    }
                    selectionListener.onImageSelected(itemCheckBoxes, info.img_url);
                }
                // Updated after either branch, so the next tap on this same row toggles it.
                selectedPosition = position;
            }
        });
        viewHolder.layoutHeadItemExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same source test as at bind time. A "0" item gets a message dialog
                // whose hint string is formatted with the colored source_details. Any other item
                // gets a confirm dialog that offers the exchange.
                if (TextUtils.equals(info.source, "0")) {
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(context.getString(R.string.dz_string_exclusive_head_hint));
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(com.torvenix.forum.R.color.color_00b6ec));
                    spannableStringBuilder.setSpan(colorSpan, 5, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    DialogUtils.createMessageDialog(context,
                            context.getResources().getString(com.torvenix.forum.R.string.tips),
                            (SpannableStringBuilder) Html.fromHtml(context.getString(R.string.dz_string_exclusive_head_hint, "<font color=\"#F8AC40\">" + info.source_details + "</font>")),
                            (dialog, which) -> {
                            }).show();
                } else {
                    DialogUtils.createConfirmDialog(context,
                            context.getResources().getString(com.torvenix.forum.R.string.tips),
                            context.getResources().getString(R.string.dz_string_head_hint),
                            context.getResources().getString(R.string.dz_string_not_exchange),
                            context.getResources().getString(R.string.dz_string_immediately_exchange),
                            (dialog, which) -> {
                                // Only a which value of 3 opens the mall page. Any other value
                                // does nothing in this callback.
                                if (which == 3) {
                                    //立即兑换
                                    Intent intent = new Intent(context, BamenMallActivity.class);
                                    intent.putExtra("title", context.getString(R.string.dz_string_goos_detail));
                                    // The goods page URL carries the item's bamen_id and the
                                    // current user's access token as query parameters, followed by
                                    // fixed type and distinction values.
                                    intent.putExtra("webUrl", AppConstants.GOODS_DETAIL_URL + "?id=" + info.bamen_id + "&AccessToken=" + UserManager.getInstance().accessToken + "&type=3&distinction=1");
                                    context.startActivity(intent);
                                }
                            }).show();
                }
            }
        });
    }

    public void setSelectionListener(HeadSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_head_item_portrait)
        ImageView ivHeadItemPortrait;
        @BindView(R.id.layout_head_item_image)
        LinearLayout layoutHeadItemImage;
        @BindView(R.id.cb_head_item_image)
        CheckBox cbHeadItemImage;
        @BindView(R.id.view_head_item_selected_bg)
        View viewHeadItemSelectedBg;
        @BindView(R.id.cb_head_item_selected)
        CheckBox cbHeadItemSelected;
        @BindView(R.id.layout_head_item_selected)
        LinearLayout layoutHeadItemSelected;
        @BindView(R.id.layout_head_item_label)
        LinearLayout layoutHeadItemLabel;
        @BindView(R.id.tv_head_item_label_name)
        TextView tvHeadItemLabelName;
        @BindView(R.id.tv_head_item_name)
        TextView tvHeadItemName;
        @BindView(R.id.layout_head_item_exchange)
        LinearLayout layoutHeadItemExchange;
        @BindView(R.id.tv_head_item_price)
        TextView tvHeadItemPrice;
        @BindView(R.id.tv_head_item_exchange)
        TextView tvHeadItemExchange;

        public HeadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
