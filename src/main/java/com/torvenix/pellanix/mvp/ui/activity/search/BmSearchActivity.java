package com.torvenix.pellanix.mvp.ui.activity.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.eventbus.ReplaceFragment;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.fragment.base.AppCommonListFragment;
import com.torvenix.pellanix.mvp.ui.fragment.search.SearchKeyFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The store's search screen: the search box over the search key page, which lists the history
 * and hot words while the box is empty and the names matching what is typed; a term picked from
 * them shows its apps in the search list (the H5 games' search list when opened with
 * "search_h5_game").
 */
public class BmSearchActivity extends BamenActivity {

    private EditText searchBox;
    /** The term whose results are shown, so that putting it in the box does not ask for matches. */
    private String shownTerm;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bm_search;
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        searchBox = findViewById(R.id.et_search_key);
        show(SearchKeyFragment.TYPE_HISTORY, null);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                if (TextUtils.equals(text, shownTerm)) {
                    return;
                }
                shownTerm = null;
                show(text.isEmpty() ? SearchKeyFragment.TYPE_HISTORY : SearchKeyFragment.TYPE_FUZZY, text);
            }
        });
    }

    @Subscribe
    public void onEvent(ReplaceFragment event) {
        if (event.search) {
            shownTerm = event.keyword;
            searchBox.setText(event.keyword);
            Bundle bundle = new Bundle();
            bundle.putString("jump_common_ohter_list_http", getIntent().getBooleanExtra("search_h5_game", false) ? "search_h5_game" : "search");
            bundle.putString("jump_common_list_keyword", event.keyword);
            bundle.putInt("source", event.source);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_search_content, AppCommonListFragment.newInstance(bundle))
                    .commitAllowingStateLoss();
        }
    }

    private void show(int type, String keyword) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_search_content, SearchKeyFragment.newInstance(type, keyword))
                .commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
