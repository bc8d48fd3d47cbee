/*
 * Shows recommended notices as a vertical list backed by a RecommendTopPostAdapter. Every
 * constructor inflates the layout and sets up the adapter. setAdapterData then swaps in the
 * notices' data list.
 */
package com.pellanix.forum.ui.section;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pellanix.forum.http.bean.forum.RecommendNotices;
import com.pellanix.forum.ui.adapter.RecommendTopPostAdapter;
import com.pellanix.forum.widget.recyclerview.core.PageRecyclerView;
import com.pellanix.virtual.R;

/**
 * 社区首页话题layout
 */

public class RecommendTopInfoLayout extends LinearLayout {

    private PageRecyclerView recyclerView;
    private RecommendTopPostAdapter adapter;
    private Context context;


    public RecommendTopInfoLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }


    public RecommendTopInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public RecommendTopInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }


    private void initViews(){
        inflate(getContext(), R.layout.dz_recommend_topinfo,this);
        recyclerView = (PageRecyclerView) findViewById(R.id.recyclerview);
        setupAdapter();
    }


    /**
     * The LinearLayoutManager defaults to vertical. This setup passes false where the board grid
     * passes true.
     */
    private void setupAdapter(){
        adapter = new RecommendTopPostAdapter(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setup(linearLayoutManager,false,adapter);
    }


    /**
     * A null argument, a null adapter or null data returns early and keeps the list that is
     * already shown. An empty data list clears the shown rows.
     */
    public void setAdapterData(RecommendNotices recommendNotices){
        if (recommendNotices == null){
            return;
        }

        if (adapter == null){
            return;
        }

        if (recommendNotices.data == null){
            return;
        }
        adapter.getDataList().clear();
        adapter.getDataList().addAll(recommendNotices.data);
        // Refreshes every row, since the whole list was replaced.
        adapter.notifyDataSetChanged();
    }
}
