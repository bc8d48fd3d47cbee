/*
 * Lists TopicInfo entries by their post_name. Tapping a row starts TopicActivity with that topic's
 * id. The row layout id goes to the base class in the constructor. onCreateItemHolder wraps each
 * row view in an ItemViewHolder, and onBindItem fills the name and attaches the click listener.
 */
package com.pellanix.forum.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellanix.forum.http.bean.forum.TopicInfo;
import com.pellanix.forum.ui.TopicActivity;
import com.pellanix.forum.widget.recyclerview.core.BaseRecyclerAdapter;
import com.pellanix.forum.widget.recyclerview.core.BaseRecyclerViewHolder;
import com.pellanix.virtual.R;

public class TopPostAdapter extends BaseRecyclerAdapter<TopicInfo,BaseRecyclerViewHolder> {
    LayoutInflater inflater;
    private final Context context;

    public TopPostAdapter(Context context){
        // The dz_borad_top_title layout is handed to BaseRecyclerAdapter, and this class never
        // inflates rows itself.
        super(R.layout.dz_borad_top_title);
        this.context = context;
    }

    public class ItemViewHolder extends BaseRecyclerViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        @BindView(R.id.tvForumName)
        TextView title;

        @BindView(R.id.item_layout)
        LinearLayout item_layout;



    }

    @Override
    protected BaseRecyclerViewHolder onCreateItemHolder(View View, int viewType) {
        return new ItemViewHolder(View);
    }

    @Override
    protected void onBindItem(BaseRecyclerViewHolder viewHolder, TopicInfo item, int position, int viewType) {
        // The cast relies on onCreateItemHolder always returning an ItemViewHolder.
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        holder.title.setText(item.post_name);
        // The lambda captures this row's item, so a recycled row gets a new listener for its new
        // item on each bind.
        holder.item_layout.setOnClickListener((view)->openTopic(item,view));

    }



    /**
     * The id travels under the "topicId" key in a Bundle. The receiving activity must read that
     * exact key, and a null id is passed through as null.
     */
    private void openTopic(TopicInfo item,View view) {
        Intent intent = new Intent(context, TopicActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("topicId", item.id);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


}
