/*
 * Binds each installed sandbox package into a launcher row: a 32- or 64-bit label, icon and name,
 * with the row divider hidden only under the last item.
 */
package com.torvenix.chongya.blackbox.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvenix.chongya.sandbox.R
import com.solrotro.virtualbox_core.bean.PackageAppData

class SandboxAppAdapter(data: ArrayList<PackageAppData>) :
    BaseQuickAdapter<PackageAppData, BaseViewHolder>(R.layout.item_launcher_app, data) {

    /**
     * Captured from the first row bound and kept afterwards, since later rows skip the null check.
     */
    var tvStart: View? = null

    override fun convert(holder: BaseViewHolder, item: PackageAppData) {
        holder.setText(R.id.tv_label, if (item.is64apk) context.getString(R.string.bit_64) else context.getString(R.string.bit_32))
        holder.setGone(R.id.iv_more,false)
        holder.setImageDrawable(R.id.item_app_icon, item.icon)
        holder.setText(R.id.item_app_name, item.name)
        //只针对于最后一个位置的view，直接让其隐藏
        if (getItemPosition(item) == data.size - 1) {
            // With three items only index 2 equals data.size - 1, so only that row hides its
            // divider.
            holder.setGone(R.id.view_line, true)
        } else {
            holder.setGone(R.id.view_line, false)
        }
        if (tvStart == null) {
            tvStart = holder.getView(R.id.tv_start_up_game)
        }
    }
}
