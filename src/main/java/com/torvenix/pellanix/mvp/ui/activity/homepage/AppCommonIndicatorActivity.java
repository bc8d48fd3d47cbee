package com.torvenix.pellanix.mvp.ui.activity.homepage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.fragment.base.AppCommonIndicatorFragment;
import com.torvenix.pellanix.mvp.ui.fragment.base.AppCommonListFragment;

/**
 * Hosts the common app lists. With pageCode "tagname" it shows the apps of one tag
 * (jump_common_list_detaid) under a title bar; with another page code, the page's tabbed lists
 * (title, pageCode), whose own title bar it uses.
 */
public class AppCommonIndicatorActivity extends BamenActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_common_indicator;
    }

    @Override
    public void initView() {
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        String title = extras.getString("title");
        ((TextView) findViewById(R.id.app_common_indicator_title)).setText(title);
        findViewById(R.id.app_common_indicator_back).setOnClickListener(v -> finish());
        if (TextUtils.equals("tagname", extras.getString("pageCode"))) {
            Bundle bundle = new Bundle();
            bundle.putInt("jump_common_list_detaid", extras.getInt("jump_common_list_detaid"));
            bundle.putString("tdCodeName", title);
            bundle.putString("tab_name", title);
            putFragment(R.id.app_common_indicator_container, AppCommonListFragment.newInstance(bundle), true);
        } else {
            findViewById(R.id.app_common_indicator_title_bar).setVisibility(View.GONE);
            AppCommonIndicatorFragment fragment = AppCommonIndicatorFragment.newInstance(extras);
            putFragment(R.id.app_common_indicator_container, fragment, true);
            // The tabs are asked for once the fragment's views exist.
            getWindow().getDecorView().post(fragment::loadData);
        }
    }
}
