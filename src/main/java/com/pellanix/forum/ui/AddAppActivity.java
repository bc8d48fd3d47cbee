/*
 * Lets the user search for an app and hand the chosen one back to the calling screen. Text typed
 * into mEt_Search is debounced and, once it settles and is non-empty, replaces the results
 * fragment in fl_addapps with a new SearchAppsFragment for that query. searchFragment is shared
 * state that every later step reads. The search button and keyboard search action only refresh
 * that fragment's adapter, and toolbar navigation returns its app_id and app_name with RESULT_OK.
 * onDestroy disposes the subscription made in initListener.
 */
package com.pellanix.forum.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pellanix.forum.ui.fragment.SearchAppsFragment;
import com.pellanix.virtual.R;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class AddAppActivity extends BamenActivity {

    @BindView(R.id.tl_apps_toolbar)
    Toolbar mCommonToolbar;

    @BindView(R.id.ibtn_addapps_search)
    ImageButton mIbtn_Search;

    @BindView(R.id.ibtn_addapps_clear)
    ImageButton mIbtn_clear;

    @BindView(R.id.et_addapps_search)
    EditText mEt_Search;

    private Handler handler = new Handler();

    private SearchAppsFragment searchFragment;

    /**
     * Keeps the text-change subscription from initListener so onDestroy can dispose it; null if
     * initListener never ran.
     */
    private Disposable searchDisposable;

    private String lastSearchText;
    private String searchText;

    /**
     * When true, the next settled non-empty text still shows the clear button but keeps the
     * current fragment; the flag is then reset, so it suppresses one search only.
     */
    private boolean skipSearch;

    @Override
    public int getLayoutId() {
        return R.layout.dz_add_apps;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mCommonToolbar != null) {
            setSupportActionBar(mCommonToolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mCommonToolbar.setTitle("添加游戏");
        // This first fragment is created with a null query. searchFragment always refers to the
        // fragment currently shown, whose selection and adapter the rest of this class reads.
        searchFragment = SearchAppsFragment.newInstance(SearchAppsFragment.TYPE_SEARCH, null);
        putFragment(R.id.fl_addapps, searchFragment, true);
    }

    @Override
    @SuppressLint("CheckResult")
    public void initListener() {
        // Debounced search: swaps in a new result fragment when the query text settles
        searchDisposable = RxTextView.textChanges(mEt_Search)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(@NonNull CharSequence c) throws Exception {
                        // Empty text only hides the clear button; the last results fragment stays
                        // on screen.
                        if (!TextUtils.isEmpty(c) && c != null) {
                            if (mIbtn_clear != null)
                                mIbtn_clear.setVisibility(View.VISIBLE);
                            if (!AddAppActivity.this.skipSearch) {
                                // Each query gets a fresh fragment, and the field is reassigned so
                                // that refresh and the returned selection use the newest one; a
                                // selection made in the previous fragment is no longer read.
                                searchFragment = SearchAppsFragment.newInstance(SearchAppsFragment.TYPE_SEARCH, c.toString());
                                putFragment(R.id.fl_addapps, searchFragment, false);
                            }
                            // Reset on every non-empty value, whether or not a search ran.
                            AddAppActivity.this.skipSearch = false;
                        } else {
                            if (mIbtn_clear != null)
                                mIbtn_clear.setVisibility(View.GONE);
                        }
                    }
                });
        mEt_Search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers the Enter key; returning true consumes the event so the keyboard
                // doesn't act on it further.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    refreshResults();
                    return true;
                }
                return false;
            }
        });
        mCommonToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hand the selected app back to the caller
                Intent data = new Intent();
                // Both values come from whichever fragment is current at the time of the click.
                data.putExtra("app_id",searchFragment.selectedAppId);
                data.putExtra("app_name",searchFragment.selectedAppName);
                setResult(RESULT_OK,data);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Finishing here without setResult leaves the caller with RESULT_CANCELED and no app
            // data.
            case android.R.id.home:
                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Stops pending debounced text from swapping fragments after the activity is destroyed.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Re-binds the current results without starting a new search; the query only changes through
     * the text stream.
     */
    private void refreshResults() {
        searchFragment.getAdapter().notifyDataSetChanged();
    }

    @OnClick({R.id.ibtn_addapps_clear, R.id.ibtn_addapps_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_addapps_clear:
                // The empty text goes through the debounced stream too, so the clear button hides
                // about 500 ms later.
                mEt_Search.setText("");
                break;
            case R.id.ibtn_addapps_search:
                // Same effect as the keyboard search action in refreshResults.
                searchFragment.getAdapter().notifyDataSetChanged();
                break;
        }
    }
}
