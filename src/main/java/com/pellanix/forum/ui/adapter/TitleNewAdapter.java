/*
 * Shows a list of DressUpInfo titles, each row with an image, a name, and either a fixed "cannot
 * exchange" label or a price. It also tracks one picked title across image taps. An image tap
 * unchecks the checkboxes passed in through setCheckBoxes, toggles or moves this adapter's check,
 * and keeps at most one entry of its own at the end of the shared selectedTitles list. It then
 * reports the result to the SelectionListener. A tap on the exchange area opens either a hint
 * dialog or a choice dialog that can open the mall page. setCheckBoxes and setListener must be
 * called before the first image tap, because the click handler uses selectedTitles and listener
 * without null checks.
 */
package com.pellanix.forum.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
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
import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.DialogUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.forum.http.bean.forum.DressUpInfo;
import com.pellanix.forum.http.bean.forum.TitleInfo;
import com.pellanix.forum.ui.base.BaseListAdapter;
import com.pellanix.forum.ui.listener.HeadItemActionListener;
import com.pellanix.virtual.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.torvenix.pellanix.mvp.ui.activity.task.BamenMallActivity;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TitleNewAdapter extends BaseListAdapter<DressUpInfo> {

    private Context context;
    private HeadItemActionListener titleCallback;
    /**
     * Maps each bound position to the checkbox of the row last bound there. Holders are recycled,
     * so several positions can point at the same CheckBox object.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, CheckBox> checkBoxes = new HashMap<>();
    private SelectionListener listener;

    @SuppressLint("UseSparseArrays")
    private Map<Integer, CheckBox> pendingCheckBoxes = new HashMap<>();
    private boolean selectable = true;
    /**
     * Checkboxes belonging to another list, supplied by the caller. Every image tap here unchecks
     * all of them.
     */
    private Map<Integer, CheckBox> otherCheckBoxes;
    private Map<Integer, CheckBox> secondaryCheckBoxes;
    /**
     * The caller's own list object, not a copy. This adapter only ever removes the last element,
     * so it relies on its own entry being the last one added.
     */
    private ArrayList<TitleInfo> selectedTitles;

    public TitleNewAdapter(Context context, HeadItemActionListener titleCallback) {
        this.context = context;
        this.titleCallback = titleCallback;
    }

    public void setCheckBoxes(Map<Integer, CheckBox> checkBoxes, ArrayList<TitleInfo> selectedHead) {
        this.otherCheckBoxes = checkBoxes;
        this.selectedTitles = selectedHead;
    }

    public void setSecondaryCheckBoxes(Map<Integer, CheckBox> checkBoxes) {
        this.secondaryCheckBoxes = checkBoxes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.dz_item_title_layout, parent, false);
        return new TitleViewHolder(v);
    }

    /**
     * Position of the most recent image tap. It starts at 0, so the first tap on row 0 takes the
     * same-row branch, which adds an entry when the box is unchecked.
     */
    private int selectedPosition ;
    /**
     * True while the last element of selectedTitles is the entry this adapter added. It decides
     * whether a tap must remove that entry before adding a new one.
     */
    private boolean hasAddedSelection;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final TitleViewHolder viewHolder = (TitleViewHolder) holder;
        viewHolder.itemView.setTag(position);
        final DressUpInfo info = getDatas().get(position);
        if (info != null) {
            viewHolder.layoutHeadItemSelected.setVisibility(View.GONE);
            viewHolder.layoutTitleItemExchange.setVisibility(View.VISIBLE);
            //个性头衔图片
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.dz_touxian_empty)
                    .error(R.drawable.dz_touxian_empty)
                    .priority(Priority.HIGH);

            Glide.with(context)
                    .load(info.url)
                    .apply(options)
                    .into(viewHolder.ivTitleItemPortrait);
            //设置头衔标题
            viewHolder.tvTitleItemName.setText(info.t_name);
            // A source of "0" shows the label and the fixed price text and hides the exchange
            // text. Any other source renders source_details in orange followed by the bean string.
            // For example, "500" becomes an orange 500 followed by that string.
            if (TextUtils.equals(info.source, "0")) {
                viewHolder.layoutTitleItemLabel.setVisibility(View.VISIBLE);
                viewHolder.tvTitleItemExchange.setVisibility(View.GONE);
                viewHolder.tvTitleItemPrice.setText("无法兑换");
            } else {
                viewHolder.layoutTitleItemLabel.setVisibility(View.GONE);
                viewHolder.tvTitleItemExchange.setVisibility(View.VISIBLE);
                String str = "<font color=\"" + "#F8AC40" + "\">"
                        + info.source_details + "</font>" + context.getString(R.string.bamen_bean) + "";
                viewHolder.tvTitleItemPrice.setText(Html.fromHtml(str + ""));
            }

            // Re-binding a position overwrites its map entry. Each bind also starts the box
            // unchecked, whatever selectedPosition holds.
            checkBoxes.put(position, viewHolder.cbTitleItemImage);
            viewHolder.cbTitleItemImage.setChecked(false);
            //点击头衔框
            viewHolder.layoutTitleItemImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records an analytics event with the item's head_name before any selection
                    // change.
                    TCAgent.onEvent(context,"个性头衔",info.head_name);
                    if (otherCheckBoxes != null) {
                        for (Integer key : otherCheckBoxes.keySet()) {
                            otherCheckBoxes.get(key).setChecked(false);
                        }
                    }
                    // Tapping the same row as last time toggles its box. Unchecking removes this
                    // adapter's entry; checking replaces any earlier own entry with this item.
                    if (selectedPosition == position) {
                        if (viewHolder.cbTitleItemImage.isChecked()) {
                            viewHolder.cbTitleItemImage.setChecked(false);
                            // This assumes the box was checked by this adapter, so its entry is
                            // last. If the list is empty, remove(-1) throws
                            // IndexOutOfBoundsException.
                            selectedTitles.remove(selectedTitles.size() - 1);
                            hasAddedSelection = false;
                        } else {
                            if (hasAddedSelection) {
                                selectedTitles.remove(selectedTitles.size() - 1);
                            }
                            viewHolder.cbTitleItemImage.setChecked(true);
                            selectedTitles.add(new TitleInfo(info.id, info.url));
                            hasAddedSelection = true;
                        }
                    }else {
                        // For a different row, the previous own entry is dropped first, so the
                        // list never holds two entries from this adapter.
                        if (hasAddedSelection) {
                            selectedTitles.remove(selectedTitles.size() - 1);
                            hasAddedSelection = false;
                        }
                        for (Integer key : checkBoxes.keySet()) {
                            // The key is unboxed for the comparison. Only the entry for the tapped
                            // position gets checked and added, so at most one TitleInfo is
                            // appended per tap.
                            if (key == position) {
                                checkBoxes.get(key).setChecked(true);
                                selectedTitles.add(new TitleInfo(info.id, info.url));
                                hasAddedSelection = true;
                            }else if (checkBoxes.get(key) != viewHolder.cbTitleItemImage) {
                                checkBoxes.get(key).setChecked(false);
                            }
                        }
                    }
                    // The final flag tells the listener whether the tapped row ended up checked.
                    // For example, a second tap on the same checked row reports false and a list
                    // one shorter.
                    if (viewHolder.cbTitleItemImage.isChecked()) {
                        listener.onSelectionChanged(checkBoxes, selectedTitles, true);
                    } else {
                        listener.onSelectionChanged(checkBoxes, selectedTitles, false);
                    }
                    // Updated only after the branches above, so the next tap compares against this
                    // tap's position.
                    selectedPosition = position;
                }
            });
            //点击兑换框
            viewHolder.layoutTitleItemExchange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Items with source "0" get an informational dialog whose button handler,
                    // ignore, does nothing. All other items get a two-choice exchange dialog.
                    if (TextUtils.equals(info.source, "0")) {
                        String content = "<font color=\"" + "#F8AC40" + "\">"
                                + info.source_details + "</font>";
                        // The exclusive-title hint string is formatted with the orange
                        // source_details markup, then parsed as HTML.
                        SpannableStringBuilder span = (SpannableStringBuilder) Html.fromHtml(context.getString(R.string.dz_string_exclusive_title_hint,content));
                        DialogUtils.createHintDialog(context, context.getString(com.torvenix.forum.R.string.tips), span,
                                (dialog,which) -> ignore(dialog,which)).show();
                    } else {
                        DialogUtils.createChoiceDialog(context, context.getString(com.torvenix.forum.R.string.tips),
                                context.getString(R.string.dz_string_title_hint),
                                context.getString(R.string.dz_string_not_exchange),
                                context.getString(R.string.dz_string_immediately_exchange),
                                (dialog,which) -> exchangeTitle(info,dialog,which)).show();
                    }
                }

                private void exchangeTitle(DressUpInfo info, CommonDialog dialog,int which) {
                    // Only a click reported as which == 3 opens the mall page. Any other value
                    // does nothing in this handler.
                    if (which == 3) {
                        Intent intent = new Intent(context, BamenMallActivity.class);
                        intent.putExtra("title", context.getString(R.string.dz_string_goos_detail));
                        // The query is built by plain concatenation without URL encoding. For
                        // example, bamen_id 42 gives GOODS_DETAIL_URL + "?id=42&AccessToken=" +
                        // token + "&type=3&distinction=1".
                        intent.putExtra("webUrl", AppConstants.GOODS_DETAIL_URL
                                + "?id=" + info.bamen_id + "&AccessToken=" + UserManager.getInstance().accessToken + "&type=3&distinction=1");
                        context.startActivity(intent);
                    }
                }

                private void ignore(CommonDialog dialog,int which) {
                }
            });
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.iv_title_item_portrait)
        ImageView ivTitleItemPortrait;
        @BindView(R.id.layout_title_item_image)
        LinearLayout layoutTitleItemImage;
        @BindView(R.id.cb_title_item_image)
        CheckBox cbTitleItemImage;
        @BindView(R.id.layout_title_item_selected)
        LinearLayout layoutHeadItemSelected;
        @BindView(R.id.cb_title_item_selected)
        CheckBox cbtTitleItemSelected;
        @BindView(R.id.layout_title_item_label)
        LinearLayout layoutTitleItemLabel;
        @BindView(R.id.tv_title_item_label_name)
        TextView tvHeadTitleLabelName;
        @BindView(R.id.tv_title_item_name)
        TextView tvTitleItemName;
        @BindView(R.id.layout_title_item_exchange)
        LinearLayout layoutTitleItemExchange;
        @BindView(R.id.tv_title_item_price)
        TextView tvTitleItemPrice;
        @BindView(R.id.tv_title_item_exchange)
        TextView tvTitleItemExchange;

        public TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface SelectionListener {
        /**
         * Receives this adapter's position-to-checkbox map, the shared title list after the tap,
         * and whether the tapped box ended checked.
         */
        void onSelectionChanged(Map<Integer, CheckBox> checkBoxes, ArrayList<TitleInfo> selectedTitles, boolean changed);

        void onClearSelection(Map<Integer, CheckBox> checkBoxes);
    }

    /**
     * Must be set before any image tap. The click handler calls listener directly, and a null
     * listener throws NullPointerException.
     */
    public void setListener(final SelectionListener listener) {
        this.listener = listener;
    }

}
