/*
 * Lists an app's tags, passed in through the intent, as clickable rounded chips in a flow layout.
 * initData sets up a titled action bar and then builds one TextView per tag. Tapping a chip opens
 * AppCommonIndicatorActivity for that tag's name and id.
 */
package com.torvenix.pellanix.mvp.ui.activity.appdetail;

import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.melvoto.utils.DrawableUtils;
import com.pellanix.basecommonlib.widget.FlowLineNewLinLayout;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.DpUtils;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.appdetails.TagsEntity;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.activity.homepage.AppCommonIndicatorActivity;
import com.torvenix.pellanix.widget.BamenActionBar;

import java.util.List;

public class GameLabelActivity extends BamenActivity {

    @BindView(R.id.flow_layout)
    FlowLineNewLinLayout flowLayout;
    @BindView(R.id.id_bab_activity_actionBar)
    BamenActionBar actionBar;

    private List<TagsEntity> tagList;

    @Override
    public void initData() {
        setupActionBar();
        loadTags();
    }

    private void setupActionBar() {
        String appName = getIntent().getStringExtra("title");
        // The title is the "title" extra followed by a fixed suffix, drawn in black on a white
        // bar.
        actionBar.setMiddleTitle(appName + "的热门标签", "#000000");
        actionBar.setActionBarBackgroundColor("#ffffff");
        actionBar.setBackBtnResource(com.torvenix.forum.R.drawable.back_black);
        actionBar.getBackBtn().setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void loadTags() {
        // Unchecked cast of the serialized extra. A null or empty list leaves the flow layout with
        // no chips.
        tagList = (List<TagsEntity>) getIntent().getSerializableExtra("tagList");
        if (tagList != null && tagList.size() > 0) {
            // Walks the list backwards and inserts each chip at index 0, so the final order
            // matches the list. For [A, B, C], adding C, then B at 0, then A at 0 gives A, B, C.
            for (int i = tagList.size()-1; i >=0 ; i--) {
                addTagView(tagList.get(i).getName(), tagList.get(i).getId());
            }
        }
    }

    /**
     * Builds one chip: a single line of 11sp text, 28dp tall and as wide as its text, with 15dp
     * side padding, a 20dp top margin and a 15dp right margin.
     */
    private void addTagView(String tag, int id) {
        TextView cornerTextView = new TextView(this);
        cornerTextView.setBackground(DrawableUtils.createRoundBackground(this, getResources().getColor(com.torvenix.gamevideo.R.color.color_C4C4C4), 14));
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DpUtils.dpToPx(this, 28));
        marginLayoutParams.leftMargin = 0;
        marginLayoutParams.bottomMargin = DpUtils.dpToPx(this, 0);
        marginLayoutParams.topMargin = DpUtils.dpToPx(this, 20);
        marginLayoutParams.rightMargin = DpUtils.dpToPx(this, 15);
        cornerTextView.setLayoutParams(marginLayoutParams);
        cornerTextView.setSingleLine();
        cornerTextView.setPadding(DpUtils.dpToPx(this, 15), 0, DpUtils.dpToPx(this, 15), 0);
        cornerTextView.setText(tag);
        cornerTextView.setGravity(Gravity.CENTER);
        cornerTextView.setTextColor(context.getColor(com.torvenix.forum.R.color.color_323232));
        cornerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        // The lambda captures this chip's own name and id, so each chip opens its own tag.
        cornerTextView.setOnClickListener(v->onTagClick(tag, id, v));
        flowLayout.addView(cornerTextView, 0);
    }

    private void onTagClick(String tag, int id, View v) {
        // The tag name becomes the next screen's title, and the id and the fixed page code
        // "tagname" tell it which list to show.
        Intent intent = new Intent(this, AppCommonIndicatorActivity.class);
        intent.putExtra("title", tag);
        intent.putExtra("jump_common_list_detaid", id);
        intent.putExtra("pageCode", "tagname");
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_label_activity;
    }
}
