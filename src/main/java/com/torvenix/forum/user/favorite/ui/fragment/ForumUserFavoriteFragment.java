/*
 * Shows a favorites screen with three tabs, each backed by its own list fragment. Each list
 * fragment is created with a title and a filter type of "0", "1" or "2". On setup the three
 * fragments are built, the radio buttons are wired, and the first tab is shown. Tab changes then
 * hide the other fragments and show or add the chosen one in the shared container.
 */
package com.torvenix.forum.user.favorite.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torvenix.basecommonres.base.BaseStateBarLazyFragment;
import com.torvenix.forum.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;

/**
 * Holds one child fragment per tab, kept in tab order so that a tab position is also an index into
 * the fragment list.
 */
public class ForumUserFavoriteFragment extends BaseStateBarLazyFragment {
    private RadioGroup tabGroup;
    private RadioButton allButton;
    private RadioButton videoButton;
    private RadioButton postButton;
    /**
     * Child fragments in tab order. switchFragment indexes into this list, so it must be filled
     * before any tab is switched.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentContainerHelper navigator = new FragmentContainerHelper();

    public static ForumUserFavoriteFragment newInstance() {
        return new ForumUserFavoriteFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forum_user_favorite;
    }

    /**
     * initFragments has to run before switchFragment(0), which reads the fragment list.
     */
    @Override
    protected void initView(View view) {
        initFragments();
        bindTabs(view);
        // Tells the helper that page 0 is selected, with no animation, before the first fragment
        // is shown.
        navigator.handlePageSelected(0, false);
        switchFragment(0);
    }


    private void initFragments() {
        ForumUserFavoritePostFragment allFragment = ForumUserFavoritePostFragment.newInstance("全部", "0");
        ForumUserFavoritePostFragment videoFragment = ForumUserFavoritePostFragment.newInstance("视频", "1");
        ForumUserFavoritePostFragment postFragment = ForumUserFavoritePostFragment.newInstance("帖子", "2");
        fragments.add(allFragment);
        fragments.add(videoFragment);
        fragments.add(postFragment);
    }

    private void bindTabs(View view) {
        tabGroup = view.findViewById(R.id.rg_game_sizer);

        allButton = view.findViewById(R.id.rb_game_all);
        videoButton = view.findViewById(R.id.rb_game_video);
        postButton = view.findViewById(R.id.rb_game_post);

        // The radio buttons carry the tags "1", "2" and "3", which map to positions 0, 1 and 2.
        // These tags differ from the "0"/"1"/"2" type arguments given to the child fragments.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {

                RadioButton radioButton = view.findViewById(radioGroup.getCheckedRadioButtonId());
                String state = (String) radioButton.getTag();
                switch (state) {
                    case "1":
                        switchFragment(0);
                        break;
                    case "2":
                        switchFragment(1);
                        break;
                    case "3":
                        switchFragment(2);
                        break;
                }
                updateTabColor(state);

            }
        });
    }


    /**
     * Gives the selected tab the theme colour and greys out the other two. An unknown state
     * changes no colours.
     */
    private void updateTabColor(String state) {
        switch (state) {
            case "1"://全部
                allButton.setTextColor(getResources().getColor(R.color.bm_theme_color));
                videoButton.setTextColor(getResources().getColor(R.color.color_909090));
                postButton.setTextColor(getResources().getColor(R.color.color_909090));
                break;
            case "2"://视频
                allButton.setTextColor(getResources().getColor(R.color.color_909090));
                videoButton.setTextColor(getResources().getColor(R.color.bm_theme_color));
                postButton.setTextColor(getResources().getColor(R.color.color_909090));
                break;
            case "3"://帖子
                allButton.setTextColor(getResources().getColor(R.color.color_909090));
                videoButton.setTextColor(getResources().getColor(R.color.color_909090));
                postButton.setTextColor(getResources().getColor(R.color.bm_theme_color));
                break;
        }
    }


    /**
     * Hides every other fragment that is already added, then shows the target or adds it to the
     * container on its first selection. Each child is therefore attached lazily and kept alive
     * afterwards, never removed. commitAllowingStateLoss lets the switch happen even after state
     * is saved, at the cost of the change possibly being lost on restore.
     */
    private void switchFragment(int position) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();


        int size = fragments.size();
        for (int i = 0; i < size; i++) {
            if (i != position) {
                Fragment fragment = fragments.get(i);
                if (fragment.isAdded()) {
                    transaction.hide(fragment);
                }
            }
        }

        Fragment fragment = fragments.get(position);

        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_fragment_forum_user_favorite_container, fragment);
        }
        transaction.commitAllowingStateLoss();

    }


}
