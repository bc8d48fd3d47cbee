/*
 * Creates the three list fragments once and shows the first. The radio group's listener maps the
 * checked button's tag to a list index, switches the visible child and recolours the three
 * buttons. Only one child is visible at a time, and a child joins the container the first time it
 * is chosen.
 */
package com.torvenix.forum.find.game.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torvenix.basecommonres.base.BaseStateBarLazyFragment;
import com.torvenix.forum.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The find tab's game page: the game videos and posts (all, videos, posts), switched by a radio
 * group; the lists are hidden and shown, so each keeps the pages it has loaded.
 */
public class GameFragment extends BaseStateBarLazyFragment {

    /**
     * A fragment's position in this list is its radio tag minus one, so the order of the adds must
     * match the tags.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private RadioButton allRadio;
    private RadioButton videoRadio;
    private RadioButton postRadio;

    public static GameFragment newInstance() {
        return new GameFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_game;
    }

    @Override
    protected void initView(View view) {
        // The list_state of each list: "0" all, "1" videos, "2" posts.
        fragments.add(GamePostFragment.newInstance("全部", "0"));
        fragments.add(GamePostFragment.newInstance("视频", "1"));
        fragments.add(GamePostFragment.newInstance("帖子", "2"));
        RadioGroup radioGroup = view.findViewById(R.id.rg_game_sizer);
        allRadio = view.findViewById(R.id.rb_game_all);
        videoRadio = view.findViewById(R.id.rb_game_video);
        postRadio = view.findViewById(R.id.rb_game_post);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton checked = view.findViewById(checkedId);
            // Tags are 1-based Strings. For example, tag "2" gives index 1, the video list. A tag
            // that is not a number throws NumberFormatException.
            int index = Integer.parseInt((String) checked.getTag()) - 1;
            showFragment(index);
            RadioButton[] radios = {allRadio, videoRadio, postRadio};
            for (int i = 0; i < radios.length; i++) {
                // Only the checked index gets the theme colour; the other two buttons are set to
                // the grey.
                radios[i].setTextColor(getResources().getColor(i == index ? R.color.bm_theme_color : R.color.color_909090));
            }
        });
        showFragment(0);
    }

    private void showFragment(int position) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            // Only children already in the manager can be hidden; a list never opened is left out
            // of the transaction.
            if (i != position && fragments.get(i).isAdded()) {
                ft.hide(fragments.get(i));
            }
        }
        Fragment fragment = fragments.get(position);
        // The first time a list is chosen it is added to the container; after that it is only
        // shown, so it keeps its loaded pages.
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(R.id.fl_fragment_find_game_container, fragment);
        }
        // commitAllowingStateLoss commits even after the host has saved its state, where commit
        // would throw; such a switch can be lost if the activity is recreated.
        ft.commitAllowingStateLoss();
    }
}
