/*
 * Backs a RecyclerView of phone apps grouped by section letter. A row shows the letter only when
 * its section differs from the row above, so the data must already be sorted by section. Selection
 * lives on each AppItem's selected flag: row taps toggle it, setMultiSelect(false) clears it, and
 * getSelectedApps reads it back. Apps whose package is a key of existing get the "added" name text
 * and never a checkbox or a toggle.
 */
package com.fennonor.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennonor.bean.AppItem;
import com.pellanix.virtual.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The phone's apps to add, with a section letter over the first app of each letter. In multi-select
 * mode a tap checks an app; apps already in the sandbox (existing) cannot be checked.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.Holder> {

    private final Context context;
    /**
     * Only the keys (package names) are read here. It may be null, which counts as no app being
     * present.
     */
    private final Map<String, String> existing;
    /**
     * Held as given, not copied. The adapter writes the selected flag on these very items.
     */
    private List<AppItem> data;
    private boolean multiSelect;

    public AppListAdapter(Context context, List<AppItem> data, Map<String, String> existing) {
        this.context = context;
        this.data = data;
        this.existing = existing;
    }

    public void setData(List<AppItem> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        // Leaving multi-select clears every flag, so the next session starts with nothing checked.
        // Entering it keeps the current flags.
        if (!multiSelect) {
            for (AppItem item : data) {
                item.selected = false;
            }
        }
        notifyDataSetChanged();
    }

    public List<AppItem> getSelectedApps() {
        List<AppItem> selected = new ArrayList<>();
        for (AppItem item : data) {
            if (item.selected) {
                selected.add(item);
            }
        }
        return selected;
    }

    /** The position of the first app under the letter, or -1. */
    public int getSectionPosition(char section) {
        // Uppercases the section's first character before comparing, so a section "b" matches 'B'
        // but no section matches 'b'. Rows with an empty section are skipped.
        for (int i = 0; i < data.size(); i++) {
            String s = data.get(i).getSection();
            if (!s.isEmpty() && Character.toUpperCase(s.charAt(0)) == section) {
                return i;
            }
        }
        return -1;
    }

    private boolean isExisting(AppItem item) {
        return existing != null && existing.containsKey(item.packageName);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.sandbox_item_sort_app, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AppItem item = data.get(position);
        // Compares whole section strings with the previous row. For example, sections A, A, B show
        // the letter on rows 0 and 2 only.
        boolean first = position == 0 || !data.get(position - 1).getSection().equals(item.getSection());
        holder.letter.setVisibility(first ? View.VISIBLE : View.GONE);
        holder.letter.setText(item.getSection());
        holder.icon.setImageDrawable(item.icon);
        holder.name.setText(isExisting(item)
                ? context.getString(R.string.sandbox_app_added, item.getName()) : item.getName());
        holder.check.setVisibility(multiSelect && !isExisting(item) ? View.VISIBLE : View.GONE);
        // Set even while the box is hidden, so a recycled holder never keeps another item's check
        // state.
        holder.check.setChecked(item.selected);
        holder.itemView.setOnClickListener(v -> {
            if (multiSelect && !isExisting(item)) {
                item.selected = !item.selected;
                // Uses the holder's current position rather than the bound one, which may be stale
                // after inserts or removes. Only that row is redrawn.
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView letter;
        final ImageView icon;
        final TextView name;
        final CheckBox check;

        Holder(View view) {
            super(view);
            letter = view.findViewById(R.id.item_sort_letter);
            icon = view.findViewById(R.id.item_sort_icon);
            name = view.findViewById(R.id.item_sort_name);
            check = view.findViewById(R.id.item_sort_check);
        }
    }
}
