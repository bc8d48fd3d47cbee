/*
 * Shows report options as a single-choice list with one checkbox per row. Each bind fills the row,
 * checks it when its position equals selectedPosition, and caches its checkbox by position. A tap
 * on the row's layout re-checks the cached boxes so only the tapped row stays checked. Binds and
 * taps both report the chosen option's id and text to the listener, which must be set before any
 * row binds.
 */
package com.pellanix.forum.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellanix.forum.http.bean.forum.ComplaintOptionsInfo;
import com.pellanix.forum.ui.base.BaseListAdapter;
import com.pellanix.virtual.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 举报类型适配器
 */
public class ComplaintAdapter extends BaseListAdapter<ComplaintOptionsInfo> {

    public Context context;
    private RecyclerView recyclerView;
    /**
     * -1 means nothing is chosen yet; the first bind of row 0 then takes it, so with three options
     * row 0 starts checked and is reported before any tap.
     */
    private int selectedPosition = -1;
    /**
     * Holds the checkbox of each bound row by position; rows off the screen are absent and take
     * their state from selectedPosition when they are rebound.
     */
    private Map<Integer, CheckBox> checkBoxes = new HashMap<>();
    private OnComplaintSelectListener selectListener;

    public ComplaintAdapter(Context context, RecyclerView recyclerView) {

        this.context = context;
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.dz_complaint_type_item, viewGroup, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position comes from the tag onBindViewHolder set, so a recycled view reports
                // the row it was last bound to.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, (int) view.getTag());
                }
            }
        });
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.itemView.setTag(position);
        final List<ComplaintOptionsInfo> items = getDataList();
        ComplaintOptionsInfo item = items.get(position);

        //标题
        myViewHolder.mTvComplaintType.setSelected(items.get(position).isSelected());
        myViewHolder.mTvComplaintType.setText(item.option_content);

        // 默认选中第一项
        if (selectedPosition == -1 && position == 0) {
            myViewHolder.mCbComplaint.setChecked(true);
            selectedPosition = position;
        }
        // Recycled holders keep the checked state of their previous row, so every bind sets it
        // again from selectedPosition.
        myViewHolder.mCbComplaint.setChecked(position == selectedPosition);
        // 把 CheckBox 控件按照 item 位置缓存起来
        checkBoxes.values().remove(myViewHolder.mCbComplaint);
        checkBoxes.put(position, myViewHolder.mCbComplaint);


        myViewHolder.mLayoutComplaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 修改选择状态
                for (Integer key : checkBoxes.keySet()) {
                    if (key == position) {
                        checkBoxes.get(key).setChecked(true);
                    } else {
                        checkBoxes.get(key).setChecked(false);
                    }
                }
                selectedPosition = position;
                selectListener.onComplaintSelected(items.get(selectedPosition).id, items.get(selectedPosition).option_content);
            }
        });
        // 通知当前选中项
        selectListener.onComplaintSelected(items.get(selectedPosition).id, items.get(selectedPosition).option_content);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_complaint_type)
        TextView mTvComplaintType;
        @BindView(R.id.cb_complaint)
        CheckBox mCbComplaint;
        @BindView(R.id.layout_complaint)
        LinearLayout mLayoutComplaint;
        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 获取选中的举报项
     */
    public interface OnComplaintSelectListener {
        void onComplaintSelected(int id, String content);
    }

    public void setSelectListener(OnComplaintSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
