/*
 * Shows DressUpInfo title items in a RecyclerView, each row with a picture, a name, an optional
 * label and two checkboxes, and tracks which titles the user has chosen. onBindViewHolder fills a
 * row and records its checkboxes in maps keyed by position. It also attaches a click listener that
 * re-checks boxes across all recorded rows, edits selectedTitles and sends that list to the
 * presenter. When the presenter's callback fires, the selection listener receives the image-box
 * map and the titles. setSelectionListener must come before notifySelection or any row click,
 * because both paths call the listener without a null check.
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

import com.pellanix.forum.http.bean.forum.DressUpInfo;
import com.pellanix.forum.http.bean.forum.TitleInfo;
import com.pellanix.forum.ui.base.BaseListAdapter;
import com.pellanix.forum.ui.presenter.impl.HeadPresenter;
import com.pellanix.virtual.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.torvenix.pellanix.mvp.ui.interfaces.ResultCallback;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TitleAdapter extends BaseListAdapter<DressUpInfo> {
    private HeadPresenter presenter;
    /**
     * Running count of in-use items met on first binds, kept no higher than getUsedCount().
     */
    private int usedCount;
    private boolean listLoaded;
    private boolean pendingRemoval;
    private int boundCount;
    /**
     * Positions bound at least once, which decides whether a bind restores the in-use state or the
     * current selection.
     */
    private Set<Integer> boundPositions = new HashSet<>();
    private SelectionListener selectionListener;
    /**
     * Keyed by adapter position and filled on every bind. A later bind at the same position
     * replaces the entry, and a bind first drops the holder's image box from its old key.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, CheckBox> imageCheckBoxes = new HashMap<>();
    /**
     * Keyed by position like imageCheckBoxes, but a bind does not drop the holder's box from its
     * old key, so one box can sit under several positions.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, CheckBox> selectedCheckBoxes = new HashMap<>();
    private Context context;
    /**
     * Set by updateSelection. Every box in it is unchecked on each row click for as long as the
     * map is non-null.
     */
    private Map<Integer, CheckBox> previousCheckBoxes;
    private Map<Integer, CheckBox> pendingCheckBoxes;
    private ArrayList<TitleInfo> selectedTitles = new ArrayList<>();
    private ArrayList<TitleInfo> previousTitles = new ArrayList<>();
    /**
     * Position of the last clicked row, or -1 before any click.
     */
    private int selectedPosition = -1;

    public interface SelectionListener {
        void onSelectionChanged(Map<Integer, CheckBox> checkBoxes, ArrayList<TitleInfo> titles);
        void onCheckBoxesChanged(Map<Integer, CheckBox> checkBoxes);
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public TitleAdapter(Context context, HeadPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    /**
     * With pendingRemoval true and a non-null map, the next row click drops the last entry of
     * selectedTitles once.
     */
    public void updateSelection(Map<Integer, CheckBox> checkBoxes, ArrayList<TitleInfo> titles, boolean pendingRemoval) {
        this.previousCheckBoxes = checkBoxes;
        this.previousTitles = titles;
        this.pendingRemoval = pendingRemoval;
    }

    /**
     * Hands over the adapter's own map and list, not copies, so the listener sees later changes.
     */
    public void notifySelection() {
        selectionListener.onSelectionChanged(imageCheckBoxes, selectedTitles);
    }

    /**
     * Counts items whose is_use equals "1", with a null value never matching. Values "1", "0", "1"
     * give 2.
     */
    public int getUsedCount() {
        int usedCount = 0;
        List<DressUpInfo> items = getItems();
        for (int i = 0; i < items.size(); i++) {
            String t = items.get(i).is_use;
            if (TextUtils.equals(t, "1")) {
                usedCount++;
            }
        }
        return usedCount;
    }

    public void setPendingCheckBoxes(Map<Integer, CheckBox> pendingCheckBoxes) {
        this.pendingCheckBoxes = pendingCheckBoxes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, leaving the RecyclerView to attach the row.
        View itemView = LayoutInflater.from(context).inflate(R.layout.dz_item_title_layout, parent, false);
        return new TitleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        boundCount++;
        TitleViewHolder viewHolder = (TitleViewHolder) holder;
        viewHolder.itemView.setTag(position);
        DressUpInfo dressUpInfo = getItems().get(position);
        // A null item leaves the row showing the previous content, click listener and map entries
        // of this holder.
        if (dressUpInfo == null) {
            return;
        }
        // The empty picture is shown while loading and when the load fails.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.dz_touxian_empty)
                .error(R.drawable.dz_touxian_empty)
                .priority(Priority.HIGH);
        Glide.with(context).load(dressUpInfo.url).apply(requestOptions).into(viewHolder.ivTitleItemPortrait);
        viewHolder.tvTitleItemName.setText(dressUpInfo.t_name);
        if (TextUtils.equals(dressUpInfo.source, "0")) {
            viewHolder.layoutTitleItemLabel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.layoutTitleItemLabel.setVisibility(View.GONE);
        }

        // Restore the in-use state only while the items are bound for the first time
        if (boundPositions.add(position)) {
            // Only the first bind of each position reaches here.
            if (TextUtils.equals(dressUpInfo.is_use, "1")) {
                usedCount++;
                // With two in-use items, the first binds of those rows raise usedCount to 1 and
                // then 2. Both stay at or below 2, so both rows are checked and added. Any further
                // in-use bind only resets the count to 2.
                if (usedCount <= getUsedCount()) {
                    viewHolder.cbtTitleItemSelected.setChecked(true);
                    selectedTitles.add(new TitleInfo(dressUpInfo.id, dressUpInfo.url));
                } else {
                    usedCount = getUsedCount();
                }
            } else {
                viewHolder.cbtTitleItemSelected.setChecked(false);
            }
        } else {
            // A later bind shows whether this row's title is selected, not the holder's last row.
            boolean selected = false;
            // Scans the whole list, so duplicate entries for one id still give a single true.
            for (TitleInfo title : selectedTitles) {
                selected |= title.id == dressUpInfo.id;
            }
            viewHolder.cbtTitleItemSelected.setChecked(selected);
        }

        // Removes the holder's box from its previous key, so a recycled holder is not driven by
        // two positions.
        imageCheckBoxes.values().remove(viewHolder.cbTitleItemImage);
        imageCheckBoxes.put(position, viewHolder.cbTitleItemImage);
        selectedCheckBoxes.put(position, viewHolder.cbtTitleItemSelected);

        // A new listener is set on each bind and captures this bind's position and item.
        viewHolder.layoutTitleItemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records an analytics event labelled with the item's head_name.
                TCAgent.onEvent(context, "个性头衔", dressUpInfo.head_name);
                if (previousCheckBoxes != null) {
                    for (Integer pos : previousCheckBoxes.keySet()) {
                        previousCheckBoxes.get(pos).setChecked(false);
                    }
                    if (pendingRemoval) {
                        // Expects selectedTitles to be non-empty here, since remove(-1) on an
                        // empty list throws.
                        selectedTitles.remove(selectedTitles.size() - 1);
                        pendingRemoval = false;
                    }
                }
                // If this row is already selected, its image box becomes the only checked one
                // among the recorded rows. The position is also stored, so the toggle branch below
                // runs.
                if (viewHolder.cbtTitleItemSelected.isChecked()) {    //选中某个checkBox时，取消其他checkBox的选中
                    selectedPosition = position;
                    for (Integer pos : imageCheckBoxes.keySet()) {
                        if (pos.intValue() == position) {
                            imageCheckBoxes.get(pos).setChecked(true);
                        } else {
                            imageCheckBoxes.get(pos).setChecked(false);
                        }
                    }
                }
                // A click on the last clicked row toggles it. A checked row loses both checks and
                // every entry with its id, and an unchecked row gains both checks and one entry.
                if (selectedPosition == position) {
                    if (viewHolder.cbtTitleItemSelected.isChecked()) { //取消选中
                        viewHolder.cbtTitleItemSelected.setChecked(false);
                        viewHolder.cbTitleItemImage.setChecked(false);
                        for (int i = 0; i < selectedTitles.size(); i++) {
                            if(selectedTitles.get(i).id == dressUpInfo.id){
                                selectedTitles.remove(selectedTitles.get(i));
                                // Steps back after a removal so the element shifted into slot i is
                                // checked as well.
                                i--;
                            }
                        }
                    } else {
                        if (!viewHolder.cbTitleItemImage.isChecked()) {
                            viewHolder.cbTitleItemImage.setChecked(true);
                        }
                        viewHolder.cbtTitleItemSelected.setChecked(true);
                        selectedTitles.add(new TitleInfo(dressUpInfo.id, dressUpInfo.url));
                    }
                } else {
                    // A click on another row makes its image box the only checked one, checks its
                    // selected box and adds its title. Other rows' selected boxes keep their
                    // state, so several titles can stay chosen.
                    for (Integer pos : imageCheckBoxes.keySet()) {
                        if (pos.intValue() == position) {
                            imageCheckBoxes.get(pos).setChecked(true);
                        } else {
                            imageCheckBoxes.get(pos).setChecked(false);
                        }
                    }
                    for (Integer pos : selectedCheckBoxes.keySet()) {
                        if (pos.intValue() == position) {
                            selectedCheckBoxes.get(pos).setChecked(true);
                            selectedTitles.add(new TitleInfo(dressUpInfo.id, dressUpInfo.url));
                        }
                    }
                }
                // Sends "0", the item id and the whole list, and the listener is notified whatever
                // code the result carries.
                presenter.updateDressUp("0", String.valueOf(dressUpInfo.id), selectedTitles, new ResultCallback() {
                    @Override
                    public void onResult(int code, int dakaNum, String message, int is_daka) {
                        selectionListener.onSelectionChanged(imageCheckBoxes, selectedTitles);
                    }
                });
                // Set after each click, so a second click on row 3 goes to the toggle branch and
                // removes the title the first click added.
                selectedPosition = position;
            }
        });
    }

    /**
     * Fields stay non-private because TitleAdapter$TitleViewHolder_ViewBinding assigns them
     * directly.
     */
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
            // Fills every annotated field before the adapter's bind code reads them. A missing id
            // fails here, at holder creation.
            ButterKnife.bind(this, itemView);
        }
    }
}
