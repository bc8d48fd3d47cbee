/*
 * Shows one classify group, its name and one tappable entry per sub tab, each opening the common
 * list screen for that entry. The group arrives through the fragment arguments: newInstance stores
 * it under "data" and onViewCreated reads it back, so the fragment must be made through
 * newInstance.
 */
package com.torvenix.pellanix.mvp.ui.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.model.home.BmIndicatorChildEntity;
import com.torvenix.pellanix.mvp.ui.activity.homepage.AppCommonIndicatorActivity;
import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;

/** One classify group of the game classify screen: its name over its entries, each opening its list. */
public class GameClassifyFragment extends BamenFragment {

    /**
     * Puts the group in the arguments, which the system keeps and hands back when it recreates the
     * fragment.
     */
    public static GameClassifyFragment newInstance(BmIndicatorChildEntity entity) {
        Bundle args = new Bundle();
        args.putParcelable("data", entity);
        GameClassifyFragment fragment = new GameClassifyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_classify;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The same "data" key that newInstance wrote; without those arguments getArguments()
        // returns null and this line fails.
        BmIndicatorChildEntity entity = getArguments().getParcelable("data");
        ((TextView) view.findViewById(R.id.tv_game_classify_name)).setText(entity.getName());
        LinearLayout entries = view.findViewById(R.id.ll_game_classify_entries);
        // A group without sub tabs shows only its name, with no entries.
        if (entity.getSubTab() != null) {
            for (BmIndicatorChildEntity child : entity.getSubTab()) {
                // Inflated against the container for its layout params but not attached, because
                // addView below attaches it.
                TextView entry = (TextView) layoutInflater.inflate(R.layout.item_game_classify_entry, entries, false);
                entry.setText(child.getName());
                // The listener captures this loop's child, so each entry opens its own list: its
                // name as "title", its data id under "jump_common_list_detaid", and the fixed page
                // code "tagname".
                entry.setOnClickListener(v -> startActivity(new Intent(getContext(), AppCommonIndicatorActivity.class)
                        .putExtra("title", child.getName()).putExtra("jump_common_list_detaid", child.getDataId())
                        .putExtra("pageCode", "tagname")));
                entries.addView(entry);
            }
        }
    }
}
