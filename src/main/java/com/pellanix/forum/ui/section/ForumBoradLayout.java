/*
 * Shows one group of forum boards: a title, a two-column grid of the group's entries, and two
 * "more" targets that both open SectionListActivity for the group. The constructor inflates the
 * layout, finds the views and creates the adapter. setAdapterData then replaces the grid data,
 * sets the title and reattaches both listeners for the item passed in.
 */
package com.pellanix.forum.ui.section;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellanix.forum.http.bean.forum.BoradItem;
import com.pellanix.forum.ui.SectionListActivity;
import com.pellanix.forum.ui.adapter.BoradAdapter;
import com.pellanix.forum.widget.recyclerview.core.PageRecyclerView;
import com.pellanix.virtual.R;

/**
 *社区板块
 */

public class ForumBoradLayout extends LinearLayout {

    private PageRecyclerView recyclerView;
    private BoradAdapter adapter;
    private Context context;
    private TextView titleView;
    private RelativeLayout moreLayout;
    private LinearLayout moreContainer;



    /**
     * This is the only constructor and it takes no AttributeSet, so instances are created in code
     * and cannot be inflated from XML.
     */
    public ForumBoradLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }


    private void initViews(){
        inflate(getContext(), R.layout.dz_layout_board,this);
        titleView = (TextView) findViewById(R.id.head_title);
        recyclerView = (PageRecyclerView) findViewById(R.id.recyclerview);
        moreLayout = (RelativeLayout) findViewById(R.id.more);
        moreContainer = (LinearLayout) findViewById(R.id.ll_borad_more);
        setupRecycler();
    }


    private void setupRecycler(){
        adapter = new BoradAdapter(getContext());
        // A span count of 2 puts the boards two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),2);
        recyclerView.setup(gridLayoutManager,true,adapter);

    }

    /**
     * item must be non-null, because its comm_name is read unconditionally; the list in the
     * adapter is replaced, not appended to.
     */
    public  void  setAdapterData(final BoradItem item){
        // The adapter is created during construction, so this block runs for every instance built
        // through the constructor.
        if (adapter != null){
            adapter.getDataList().clear();
            adapter.getDataList().addAll(item.model_data_list);
            adapter.notifyDataSetChanged();
        }
        titleView.setText(item.comm_name);

        // Both listeners capture the item from the latest call and send the same two extras, the
        // group id and the group name.
        moreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SectionListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("b_forum_aggregate_id",item.id);
                bundle.putString("b_forum_aggregate_name",item.comm_name);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        moreContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SectionListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("b_forum_aggregate_id",item.id);
                bundle.putString("b_forum_aggregate_name",item.comm_name);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

    }
}
