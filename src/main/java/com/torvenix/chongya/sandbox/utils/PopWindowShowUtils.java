/*
 * Shows a list popup in the top-right corner of the window that holds the given view. The list is
 * filled from the bean list through ModPopupAdapter, and the tapped row's position is passed to
 * the callback before the popup closes. Each call builds a new content view, adapter and
 * PopupWindow, and nothing is kept between calls.
 */
package com.torvenix.chongya.sandbox.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvenix.chongya.e.c.ResultCallback;
import com.torvenix.chongya.forum.adapter.commadapter.MultiItemTypeAdapter;
import com.torvenix.chongya.sandbox.R;
import com.torvenix.chongya.sandbox.adapter.ModPopupAdapter;
import com.torvenix.chongya.sandbox.bean.ModMorePopBean;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class PopWindowShowUtils {
    /**
     * 开启popupWindow
     * @param view popupWindow依附的view
     * @param context
     * @param popBeans pop显示内容bean
     * @param onClickResultlistener pop的条目监听
     */
    public static void showpopup(View view, Context context, List<ModMorePopBean> popBeans, ResultCallback<Integer> onClickResultlistener) {
        View contentView = View.inflate(context, R.layout.mod_popup_list, null);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.popup_recyclerview);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Not fixed size, so the list can size itself to its content inside the WRAP_CONTENT
        // popup.
        recyclerView.setHasFixedSize(false);
        MultiItemTypeAdapter<ModMorePopBean> commAdapter = new ModPopupAdapter(context, popBeans);
        recyclerView.setAdapter(commAdapter);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//要为popupWindow设置一个背景才有效
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.ScaleAnimStyle);

        //在窗口右上角显示popupWindow
        popupWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, AutoSizeUtils.dp2px(context, 3f), AutoSizeUtils.dp2px(context, 68f));
        // The position handed to onItemClick goes to the caller unchanged, so the caller maps it
        // back to its own popBeans order. Long presses return false and are not consumed.
        commAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (onClickResultlistener != null) {
                    onClickResultlistener.onResult(position);
                }
                popupWindow.dismiss();
            }
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }
}
