/*
 * Lets the user pick one post category from a list passed in by the caller and returns it.
 * initView reads the current selection and the list from the extras, styles the action bar and
 * fills a BaseQuickAdapter. Its rows show a checked radio image for the selected class id. Tapping
 * a row only updates the selection and redraws. The action bar's right title returns classId and
 * className as RESULT_OK, and the back button finishes without setting a result.
 */
package com.pellanix.forum.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.pellanix.basecommonlib.utils.StatusBarUtils;
import com.pellanix.forum.base.BaseAppCompatActivity;
import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.widget.BamenActionBar;
import com.torvenix.forum.bean.ClassListInfo;

import java.util.List;

/**
 * @description 帖子选择分类
 */
public class ChoosePostClassifyActivity extends BaseAppCompatActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.id_bab_activity_actionBar)
    BamenActionBar actionBar;
    /**
     * Taken from the "postClass" extra; the adapter displays this same list.
     */
    private List<ClassListInfo> classList;
    /**
     * Starts as the caller's "classId" extra, is updated on row taps, and is returned on confirm.
     */
    private String selectedClassId;
    private String selectedClassName;
    private BaseQuickAdapter<ClassListInfo, BaseViewHolder> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.choose_postclassfy_activity;
    }

    @Override
    protected void initView() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            selectedClassId = extras.getString("classId");
            selectedClassName = extras.getString("className");
            // The cast is unchecked, so the extra must hold a serializable List of ClassListInfo.
            classList = (List<ClassListInfo>) extras.getSerializable("postClass");
        }
        StatusBarUtils.setColor(this, getResources().getColor(com.torvenix.forum.R.color.white), 0);
        actionBar.setMiddleTitle(R.string.post_classification, "#000000");
        actionBar.setActionBarBackgroundColor("#ffffff");
        actionBar.setRightTitle(R.string.confirm, "#000000");
        actionBar.setBackBtnResource(com.torvenix.forum.R.drawable.back_black);
        actionBar.getBackBtn().setOnClickListener(this::onBackClick);
        actionBar.getRightTitle().setOnClickListener(this::onConfirmClick);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // convert reads selectedClassId each time a row is drawn, so notifyDataSetChanged is
        // enough to move the check mark.
        adapter = new BaseQuickAdapter<ClassListInfo, BaseViewHolder>(R.layout.dz_item_choose_borad, classList) {
            @Override
            protected void convert(BaseViewHolder helper, ClassListInfo item) {
                bindItem(helper, item);
            }

            /**
             * @description item数据绑定
             */
            protected void bindItem(BaseViewHolder holder, ClassListInfo item) {
                holder.setText(R.id.radio_title, item.getClass_name());
                ImageView radioButton = holder.getView(R.id.radio_btn);
                // getClass_id must be non-null for every item; a null selectedClassId leaves all
                // rows unchecked.
                if (item.getClass_id().equals(selectedClassId)) {
                    radioButton.setImageLevel(1);
                } else {
                    radioButton.setImageLevel(0);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }


    /**
     * @description 返回
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * @description 确定
     */
    private void onConfirmClick(View view) {
        Intent intent = new Intent();
        // If nothing was tapped, the values received at launch, possibly null, are returned
        // unchanged.
        intent.putExtra("classId", selectedClassId);
        intent.putExtra("className", selectedClassName);
        setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from this.adapter rather than the parameter; the listener is only registered on
        // this.adapter, so both refer to the same list.
        selectedClassId = this.adapter.getData().get(position).getClass_id();
        selectedClassName = this.adapter.getData().get(position).getClass_name();
        // Redraws all rows, so tapping position 2 checks row 2 and clears the check on the
        // previously selected row.
        this.adapter.notifyDataSetChanged();
    }

}
