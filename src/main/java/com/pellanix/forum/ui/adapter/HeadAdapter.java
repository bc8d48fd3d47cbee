/*
 * Shows head decorations in a RecyclerView where at most one is in use, each row carrying an image
 * checkbox and a selected checkbox kept in step. On the first bind after setData a row takes its
 * state from the item's is_use flag; later binds compare the item with selectedItem. Bound
 * checkboxes are cached by position so a tap can re-check every visible row, then report the image
 * to the listener and the choice to the presenter's setDressUp. The listener must be set before
 * setExtraCheckBoxes or any tap.
 */
package com.pellanix.forum.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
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

import com.pellanix.basecommonlib.util.ImageLoader;
import com.pellanix.forum.http.bean.forum.DressUpInfo;
import com.pellanix.forum.ui.presenter.impl.HeadPresenter;
import com.pellanix.forum.ui.base.BaseListAdapter;
import com.pellanix.virtual.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 头像挂饰
 */
public class HeadAdapter extends BaseListAdapter<DressUpInfo> {

    /**
     * Position to image checkbox of each bound row; rebinding a holder moves its box to the new
     * key, so a box never sits under two positions.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, CheckBox> imageCheckBoxes = new HashMap<>();
    @SuppressLint("UseSparseArrays")
    private Map<Integer, CheckBox> selectedCheckBoxes = new HashMap<>();
    /**
     * Only decides what setExtraCheckBoxes sends to the listener.
     */
    private Map<Integer, CheckBox> extraCheckBoxes;
    /**
     * Every box in this map is unchecked on each tap on an image in this list.
     */
    private Map<Integer, CheckBox> headCheckBoxes;
    /**
     * Starts at 0, so a first tap on row 0 with nothing in use enters the same-row branch and, its
     * box being unchecked, selects it.
     */
    private int selectedPosition;  // 点击选中
    private Context context;
    private boolean selectable;
    private OnHeadSelectListener listener;
    /**
     * The item in use, or null when none is; rebinds compare items with it by reference.
     */
    private DressUpInfo selectedItem;
    private HeadPresenter actionHandler;
    /**
     * Counts every bind.
     */
    private int bindCount;
    /**
     * The positions bound once since the data was last set. Only the first bind of each position
     * applies the is_use flag.
     */
    private Set<Integer> boundPositions = new HashSet<>();


    public HeadAdapter(Context context, HeadPresenter actionHandler) {
        this.context = context;
        this.actionHandler = actionHandler;
    }

    @Override
    public void setData(List<DressUpInfo> data) {
        // New data: each position applies its item's is_use flag again on its next bind.
        boundPositions.clear();
        super.setData(data);
    }

    public void setHeadCheckBoxes(Map<Integer, CheckBox> headCheckBoxes) {
        this.headCheckBoxes = headCheckBoxes;
    }

    public void setExtraCheckBoxes(Map<Integer, CheckBox> extraCheckBoxes) {
        this.extraCheckBoxes = extraCheckBoxes;
        // With the extra map cleared and an item selected, the listener gets that item's image;
        // when a map is given or nothing is selected it gets null.
        if (this.extraCheckBoxes == null && selectedItem != null) {
            listener.updateImage(imageCheckBoxes, selectedItem.img_url);
        } else {
            listener.updateImage(imageCheckBoxes, null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.dz_item_head_layout, parent, false);
        return new HeadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        bindCount++;
        final HeadViewHolder viewHolder = (HeadViewHolder) holder;
        viewHolder.itemView.setTag(position);
        final DressUpInfo item = getDataList().get(position);
        // A null item leaves the row as it was last bound, without touching checkboxes, caches or
        // click handlers.
        if (item == null) {
            return;
        }

        //图片
        ImageLoader.loadImage(context, item.img_url, viewHolder.ivHeadItemPortrait, -1);
        //名称
        viewHolder.tvHeadItemName.setText(item.head_name);
        // 来源为 0 时显示标签
        if (TextUtils.equals(item.source, "0")) {
            viewHolder.layoutHeadItemLabel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.layoutHeadItemLabel.setVisibility(View.GONE);
        }

        // The first bind of each position sets the checkboxes from is_use. Later binds after
        // scrolling show whether the item is the one selected, so local taps are not overwritten.
        if (boundPositions.add(position)) {
            // 是否使用中
            if (TextUtils.equals(item.is_use, "1")) {
                // Example: if item 2 has is_use "1", its first bind checks both boxes and sets
                // selectedItem to it and selectedPosition to 2; after a tap on row 0, a rebind of
                // row 2 compares with selectedItem and shows unchecked.
                viewHolder.cbHeadItemSelected.setChecked(true);
                viewHolder.cbHeadItemImage.setChecked(true);
                selectedItem = item;
                selectedPosition = position;
            } else {
                viewHolder.cbHeadItemSelected.setChecked(false);
                viewHolder.cbHeadItemImage.setChecked(false);

            }
        } else {
            viewHolder.cbHeadItemSelected.setChecked(item == selectedItem);
            viewHolder.cbHeadItemImage.setChecked(item == selectedItem);
        }
        // 把 CheckBox 控件按照 item 位置缓存起来
        imageCheckBoxes.values().remove(viewHolder.cbHeadItemImage);
        selectedCheckBoxes.values().remove(viewHolder.cbHeadItemSelected);
        imageCheckBoxes.put(position, viewHolder.cbHeadItemImage);
        selectedCheckBoxes.put(position, viewHolder.cbHeadItemSelected);

        viewHolder.layoutHeadItemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records an analytics event named with the item's head_name before any state
                // changes.
                TCAgent.onEvent(context, "头像挂件", item.head_name);
                if (headCheckBoxes != null) {
                    for (Integer key : headCheckBoxes.keySet()) {
                        headCheckBoxes.get(key).setChecked(false);
                    }
                }
                // A tap on the row already selected toggles it: a checked image box means the
                // choice is cleared, an unchecked one means it is made again.
                if (selectedPosition == position) {
                    // 再次点击,取消之前的选择
                    if (viewHolder.cbHeadItemImage.isChecked()) {
                        selectedItem = null;
                        viewHolder.cbHeadItemSelected.setChecked(false);
                        viewHolder.cbHeadItemImage.setChecked(false);
                        // A null image tells the listener, and below the presenter, that no
                        // decoration is in use.
                        listener.updateImage(imageCheckBoxes, null);
                        // 设置头像,未选中,取消头像对应的id
                        actionHandler.setDressUp("1",item.id+"",null);
                    } else {
                        selectedItem = null;
                        selectedItem = item;
                        viewHolder.cbHeadItemSelected.setChecked(true);
                        viewHolder.cbHeadItemImage.setChecked(true);
                        listener.updateImage(imageCheckBoxes, item.img_url);
                        // 设置头像 选中，头像对应的id
                        actionHandler.setDressUp("1",item.id+"",item.img_url);
                    }

                } else {
                    // 改变选择状态
                    for (Integer key : imageCheckBoxes.keySet()) {
                        if (key == position) {
                            imageCheckBoxes.get(key).setChecked(true);
                        } else {
                            imageCheckBoxes.get(key).setChecked(false);
                        }
                    }
                    for (Integer key : selectedCheckBoxes.keySet()) {
                        if (key == position) {
                            selectedCheckBoxes.get(key).setChecked(true);
                        } else {
                            selectedCheckBoxes.get(key).setChecked(false);
                        }
                    }
                    selectedItem = null;
                    selectedItem = item;
                    listener.updateImage(imageCheckBoxes, item.img_url);
                    //点击获得对应的img_url
                    actionHandler.setDressUp("1",item.id+"",item.img_url);
                }
                // Set in both branches, so a second tap on this row lands in the toggle branch
                // above.
                selectedPosition = position;
                // The listener receives the map of bound selected boxes after they have been
                // updated for this tap.
                listener.updateSelection(selectedCheckBoxes);


            }
        });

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
        @BindView(R.id.layout_head_item_selected)
        LinearLayout layoutHeadItemSelected;
        @BindView(R.id.cb_head_item_selected)
        CheckBox cbHeadItemSelected;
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

        HeadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Callbacks to the hosting screen: updateSelection after each tap, and updateImage with the
     * chosen image URL, or null when none is shown.
     */
    public interface OnHeadSelectListener {
        void updateSelection(Map<Integer, CheckBox> selectedCheckBoxes);

        void updateImage(Map<Integer, CheckBox> imageCheckBoxes, String headImg);

    }

    public void setListener(OnHeadSelectListener listener) {
        this.listener = listener;
    }
}
