/*
 * Lists saved search keywords and lets the user pick one or delete it. A row tap reports the
 * entry's keyword to the SearchHistoryListener. A tap on the delete icon removes the entry from
 * the adapter's list, refreshes every row, deletes the stored entry through the BBSSearchTableDao
 * and calls onClear once nothing is left. setListener must be called before any row is tapped,
 * since both handlers call the listener directly.
 */
package com.pellanix.forum.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellanix.forum.db.table.SearchHistoryEntry;
import com.pellanix.forum.widget.recyclerview.core.BaseRecyclerAdapter;
import com.pellanix.forum.widget.recyclerview.core.BaseRecyclerViewHolder;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.db.BBSSearchTableDao;

import java.util.List;

public class SearchHistoryAdapter extends BaseRecyclerAdapter<SearchHistoryEntry, BaseRecyclerViewHolder> {

    private SearchHistoryListener listener;
    private Context context;
    /**
     * DAO given at construction and used only to delete the stored copy of a removed entry.
     */
    private BBSSearchTableDao historyDao;


    public SearchHistoryAdapter(Context context, BBSSearchTableDao historyDao) {
        super(R.layout.dz_item_search_history);
        this.context = context;
        this.historyDao = historyDao;
    }

    @Override
    protected BaseRecyclerViewHolder onCreateItemHolder(View view, int viewType) {
        return new ItemViewHolder(view);
    }

    @Override
    protected void onBindItem(BaseRecyclerViewHolder holder, SearchHistoryEntry entry, int firtPosition, int secondPotions) {
        ItemViewHolder mHolder = (ItemViewHolder) holder;
        mHolder.tvHistoryText.setText(entry.getKeyword());
        // Hides the divider under the last row only. With three entries, position 2 loses its line
        // and positions 0 and 1 keep it; it is set both ways because holders are reused.
        if (getDataList().size() - 1 == firtPosition){
            mHolder.viewHistoryLine.setVisibility(View.GONE);
        } else {
            mHolder.viewHistoryLine.setVisibility(View.VISIBLE);
        }
        mHolder.layoutHistoryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onKeywordSelected(entry.getKeyword());
            }
        });
        mHolder.ivHistoryDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<SearchHistoryEntry> mList = getDataList();
                // Removes by the position captured at bind time, then notifyDataSetChanged rebinds
                // every row, so the remaining handlers capture their new positions before the next
                // tap.
                mList.remove(firtPosition);
                notifyDataSetChanged();
                historyDao.delete(entry);
                // 列表清空时通知监听器
                if (mList.size() < 1){
                    listener.onClear();
                }
            }
        });
    }


    public void setListener(SearchHistoryListener listener) {
        this.listener = listener;
    }


    /**
     * Callbacks for the owner: onClear after the last entry is deleted, onKeywordSelected with the
     * tapped row's keyword text.
     */
    public interface SearchHistoryListener {
        void onClear();

        void onKeywordSelected(String keyword);
    }

    public class ItemViewHolder extends BaseRecyclerViewHolder {
        @BindView(R.id.layout_history_item) LinearLayout layoutHistoryItem;
        @BindView(R.id.tv_history_text) TextView tvHistoryText;
        @BindView(R.id.iv_history_del) ImageView ivHistoryDel;
        @BindView(R.id.view_history_line) View viewHistoryLine;

        public ItemViewHolder(View view) {
            super(view);
            // itemView is the view passed to super, so the ids are looked up in this row's layout.
            ButterKnife.bind(this, itemView);
        }
    }
}
