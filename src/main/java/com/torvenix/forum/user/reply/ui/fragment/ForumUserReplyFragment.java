/*
 * Hosts three reply lists ("all", "video", "post") in one container and switches between them with
 * a radio group. `initFragments` builds the three children with list types "0", "1" and "2". A
 * child is reused when the child fragment manager still holds one under the tag
 * "reply_<position>", which is the tag `showFragment` gives it when first adding it. Only the
 * selected child is shown; the others stay added but hidden, so each keeps its loaded data.
 */
package com.torvenix.forum.user.reply.ui.fragment;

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

public class ForumUserReplyFragment extends BaseStateBarLazyFragment {

    private static final String[] TAB_TITLES = {"全部", "短视频", "帖子"};
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Told that page 0 is selected during `initView`; no indicator is attached to it in this
     * class.
     */
    private FragmentContainerHelper indicator = new FragmentContainerHelper();
    private RadioGroup radioGroup;
    private RadioButton allRadio;
    private RadioButton videoRadio;
    private RadioButton postRadio;


    public static ForumUserReplyFragment newInstance() {
        return new ForumUserReplyFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forum_user_reply;
    }

    @Override
    protected void initView(View view) {
        // Fragments must be built before the views are bound and before `showFragment(0)` runs,
        // because both the radio listener and `showFragment` index into `fragments`.
        initFragments();
        bindViews(view);
        indicator.handlePageSelected(0, false);
        showFragment(0);


    }


    private void initFragments() {
        Fragment allFragment = restoredOr(0, ForumUserReplyPostFragment.newInstance("全部", "0"));
        Fragment videoFragment = restoredOr(1, ForumUserReplyPostFragment.newInstance("视频", "1"));
        Fragment postFragment = restoredOr(2, ForumUserReplyPostFragment.newInstance("帖子", "2"));
        fragments.add(allFragment);
        fragments.add(videoFragment);
        fragments.add(postFragment);
    }

    /**
     * Returns the fragment the child manager already holds under "reply_<position>", for example
     * after the host is recreated; otherwise it returns the new instance. The new instance is
     * always built first and is dropped when a restored one exists.
     */
    private Fragment restoredOr(int position, Fragment created) {
        Fragment restored = getChildFragmentManager().findFragmentByTag("reply_" + position);
        return restored != null ? restored : created;
    }


    private void bindViews(View view) {
        radioGroup = view.findViewById(R.id.rg_game_sizer);
        allRadio = view.findViewById(R.id.rb_game_all);
        videoRadio = view.findViewById(R.id.rb_game_video);
        postRadio = view.findViewById(R.id.rb_game_post);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio button must carry a String tag of "1", "2" or "3", which maps to
                // positions 0, 1 and 2. A tag that is missing or not a String throws here or at
                // the switch. An unknown tag switches no fragment and recolors no tab.
                RadioButton rb = view.findViewById(group.getCheckedRadioButtonId());
                String tag = (String) rb.getTag();
                switch (tag) {
                    case "1":
                        showFragment(0);
                        break;
                    case "2":
                        showFragment(1);
                        break;
                    case "3":
                        showFragment(2);
                        break;
                }
                updateTabColors(tag);

            }
        });
    }

    /**
     * Gives the selected tab the theme color and the other two gray. It uses the same tags as the
     * radio listener.
     */
    private void updateTabColors(String tag) {
        switch (tag) {
            case "1":
                allRadio.setTextColor(getResources().getColor(R.color.bm_theme_color));
                videoRadio.setTextColor(getResources().getColor(R.color.color_909090));
                postRadio.setTextColor(getResources().getColor(R.color.color_909090));
                break;
            case "2":
                allRadio.setTextColor(getResources().getColor(R.color.color_909090));
                videoRadio.setTextColor(getResources().getColor(R.color.bm_theme_color));
                postRadio.setTextColor(getResources().getColor(R.color.color_909090));
                break;
            case "3":
                allRadio.setTextColor(getResources().getColor(R.color.color_909090));
                videoRadio.setTextColor(getResources().getColor(R.color.color_909090));
                postRadio.setTextColor(getResources().getColor(R.color.bm_theme_color));
                break;
        }
    }

    /**
     * 显示选中的Fragment
     *
     * @param position
     */
    private void showFragment(int position) {
        // Hides every other child that is already added, then shows the selected one, or adds it
        // with its position tag the first time. `position` must be 0 to 2.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        //隐藏其他fragment
        int fragmentSize = fragments.size();
        for (int i = 0; i < fragmentSize; i++) {
            if (i != position) {
                Fragment fragment = fragments.get(i);
                if (fragment.isAdded()) {
                    ft.hide(fragment);
                }
            }
        }
        //显示选中fragment
        Fragment fragment = fragments.get(position);
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(R.id.fl_fragment_forum_user_reply_container, fragment, "reply_" + position);
        }
        // `commitAllowingStateLoss` avoids an exception when this runs after the host state is
        // saved; such a switch may not survive recreation.
        ft.commitAllowingStateLoss();
    }


}
