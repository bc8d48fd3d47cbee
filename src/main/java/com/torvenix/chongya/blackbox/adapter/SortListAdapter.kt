package com.torvenix.chongya.blackbox.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solrotro.virtualbox_core.bean.SandboxAppInfo
import com.torvenix.chongya.sandbox.R

/**
 * The apps to pick, sorted by the first letter of their names, with that letter over the first app
 * of each letter. In check mode (updateItemStatus(true)) a tap checks or unchecks an app.
 */
class SortListAdapter(private val data: MutableList<SandboxAppInfo>) :
    RecyclerView.Adapter<SortListAdapter.Holder>() {

    private var checkMode = false

    val checkedList: List<SandboxAppInfo>
        get() = data.filter { it.checked }

    fun setList(list: List<SandboxAppInfo>) {
        val copy = ArrayList(list)
        data.clear()
        data.addAll(copy)
        notifyDataSetChanged()
    }

    fun addData(list: List<SandboxAppInfo>) {
        data.addAll(list)
        notifyDataSetChanged()
    }

    /** Check mode on or off; leaving it unchecks every app. */
    fun updateItemStatus(checkMode: Boolean) {
        this.checkMode = checkMode
        if (!checkMode) {
            data.forEach { it.checked = false }
        }
        notifyDataSetChanged()
    }

    /** The position of the first app under the letter, or -1. */
    fun getPositionForSection(section: Char): Int =
        data.indexOfFirst { it.letters.isNotEmpty() && it.letters[0].uppercaseChar() == section }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.sandbox_item_sort_app, parent, false))

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = data[position]
        val firstOfLetter = position == 0 || data[position - 1].letters != item.letters
        holder.letter.visibility = if (firstOfLetter) View.VISIBLE else View.GONE
        holder.letter.text = item.letters
        holder.icon.setImageDrawable(item.icon)
        holder.name.text = item.name
        holder.check.visibility = if (checkMode) View.VISIBLE else View.GONE
        holder.check.isChecked = item.checked
        holder.itemView.setOnClickListener {
            if (checkMode) {
                item.checked = !item.checked
                notifyItemChanged(holder.adapterPosition)
            }
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val letter: TextView = view.findViewById(R.id.item_sort_letter)
        val icon: ImageView = view.findViewById(R.id.item_sort_icon)
        val name: TextView = view.findViewById(R.id.item_sort_name)
        val check: CheckBox = view.findViewById(R.id.item_sort_check)
    }
}
