/*
 * Lets the user pick up to five other users for a reply, from a paged user list or from paged
 * search results, and returns the picks to the caller. Browsing and searching both go through
 * loadData, which resets paging and asks ReplyAddUserPresenter for the first page. The presenter
 * answers through the ReplyAddUserView callbacks, which fill or extend the adapter, or replace its
 * rows with a loading, error or empty page. Ticking a row's checkbox adds or removes a 40dp avatar
 * in the bottom selection bar and updates selectedUsers and selectedCount. The Done button posts
 * the picks on EventBus and also returns them as the "users" result extra.
 */
package com.pellanix.forum.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pellanix.basecommonlib.entity.AddUserBean;
import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.NumberUtils;
import com.pellanix.basecommonlib.utils.ResourceUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.forum.base.BaseAppCompatActivity;
import com.pellanix.forum.http.bean.forum.ReplyAddUserBean;
import com.pellanix.forum.ui.adapter.AITUsersAdapter;
import com.pellanix.forum.ui.presenter.impl.ReplyAddUserPresenter;
import com.pellanix.forum.ui.view.ReplyAddUserView;
import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.forum.params.ForumParams;
import com.torvenix.gamevideo.utils.CommonParams;
import com.torvenix.gamevideo.utils.DensityUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/app/ReplyAddUserActivity")
public class ReplyAddUserActivity extends BaseAppCompatActivity implements ReplyAddUserView, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Used three ways: as page_max for search, as the offset step for the user list, and as the
     * row count below which a first page ends paging.
     */
    private static final int PAGE_SIZE = 10;

    private ImageButton backButton, clearButton;
    private EditText searchInput;
    private TextView searchButton;
    private RecyclerView recyclerView;
    private LinearLayout addUserLayout;
    private LinearLayout userIconLayout;
    private Button selectCountButton;

    private AITUsersAdapter usersAdapter;
    private ReplyAddUserPresenter presenter;

    /**
     * pageStart is a row offset for the user list (0, 10, 20, ...), while searchPage is a 1-based
     * page number for search (1, 2, 3, ...). loadData resets both.
     */
    private int pageStart = 0;
    private int searchPage = 1;
    /**
     * Set to true only by onLoadMoreFailed. While it is set, the next load-more request sends the
     * same page again instead of moving on. Every result, empty or end callback clears it.
     */
    private boolean isLoading;

    /**
     * Capped at 5 by addSelectedUser. It drives the "n/5" button text, whether the selection bar
     * is shown, and the list's bottom margin.
     */
    private int selectedCount;
    /**
     * Keyed by the numeric user id, so ticking a user who is already held adds no second entry or
     * icon.
     */
    private Map<Integer, AddUserBean> selectedUsers;
    /**
     * Buffer that is refilled from selectedUsers on each confirm.
     */
    private List<AddUserBean> selectedList;

    /**
     * Null or empty means browse the user list, otherwise search for it. Load-more and retry both
     * branch on this value.
     */
    private String keyword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reply_add_user;
    }

    @Override
    protected void initView() {
        backButton = findViewById(R.id.id_ib_include_viewSearch_back);
        searchInput = findViewById(R.id.id_ib_include_viewSearch_inputKey);
        clearButton = findViewById(R.id.id_ib_include_viewSearch_clear);
        searchButton = findViewById(R.id.id_ib_include_viewSearch_search);
        recyclerView = findViewById(R.id.rlv_search);
        addUserLayout = findViewById(R.id.linear_add_user);
        userIconLayout = findViewById(R.id.linear_user_icon);
        selectCountButton = findViewById(R.id.btn_select_count);

        selectedUsers = new HashMap<>();
        selectedList = new ArrayList<>();

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        // Starts with no data; the result callbacks fill it. Passing recyclerView to
        // setOnLoadMoreListener lets scrolling near the end call onLoadMoreRequested.
        usersAdapter = new AITUsersAdapter(null);
        recyclerView.setAdapter(usersAdapter);
        usersAdapter.setOnItemChildClickListener(this);
        usersAdapter.setOnLoadMoreListener(this, recyclerView);

        if (searchInput != null) {
            searchInput.setHint("搜索用户");
        }

        presenter = new ReplyAddUserPresenter(this);

        // Listeners are wired before the first request, which shows the loading page and asks for
        // page one of the user list.
        onClick();
        loadData(null);
    }

    @Override
    public void onLoadMoreRequested() {
        // Follows whichever mode the last explicit load chose, so paging stays inside the current
        // search or the plain list.
        if (TextUtils.isEmpty(keyword)) {
            loadNextPage();
        } else {
            loadMoreSearch(keyword);
        }
    }

    /**
     * Starts a fresh first-page load: the counters go back to offset 0 and search page 1, the
     * current rows give way to the loading page, and the soft keyboard is closed.
     */
    private void loadData(String key) {
        pageStart = 0;
        searchPage = 1;
        if (usersAdapter != null) {
            usersAdapter.setEnableLoadMore(false);
        }
        showLoading();
        if (TextUtils.isEmpty(key)) {
            loadUserList();
        } else {
            searchUsers(key);
        }

        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * The user-list request sends state "1", the current offset, a fixed page_max of "10" and the
     * signed-in user's id.
     */
    private void loadUserList() {
        Map<String, String> commonParams = CommonParams.getCommonParams(this);
        commonParams.put("state","1");
        commonParams.put("page_start", String.valueOf(pageStart));
        commonParams.put("page_max", "10");
        commonParams.put("user_id", String.valueOf(UserManager.getInstance().userId));
        presenter.requestUserList(commonParams);
    }

    private void searchUsers(String key) {
        Map<String, String> params = ForumParams.getForumParams(this);

        params.put("page_max", String.valueOf(PAGE_SIZE));
        // Search reuses the page_start key, but for a page number. The second search page sends
        // "2", while the second list page sends "10".
        params.put("page_start", String.valueOf(searchPage));
        params.put("search_content", key);
        presenter.requestSearch(params);
    }

    private void loadNextPage() {
        // After a failed load-more the offset is not advanced. If offset 10 failed, the next
        // request asks for 10 again rather than 20.
        if (!isLoading) {
            pageStart += PAGE_SIZE;
        }
        if (usersAdapter != null) {
            usersAdapter.setEnableLoadMore(true);
        }
        loadUserList();
    }

    private void loadMoreSearch(String key) {
        if (!isLoading) {
            searchPage++;
        }
        if (usersAdapter != null) {
            usersAdapter.setEnableLoadMore(true);
        }
        searchUsers(key);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.checkBox) {
            // The click position indexes the adapter's data list directly.
            ReplyAddUserBean usersBean = (ReplyAddUserBean) usersAdapter.getData().get(position);

            CheckBox checkBox = (CheckBox) view;
            boolean isChecked = checkBox.isChecked();
            // With five already picked, ticking a box reverts it on screen. isChecked stays true,
            // so addSelectedUser is still called below, but its own count check turns it down.
            // Unticking is always accepted.
            if (selectedCount < 5 || !isChecked) {
                usersBean.setCheck(isChecked);
            } else {
                checkBox.setChecked(false);
            }

            String userId = usersBean.getUser_id();
            if (isChecked) {
                if (!TextUtils.isEmpty(userId)) {
                    addSelectedUser(NumberUtils.toInt(userId,0),usersBean.getUser_head_url(),usersBean.getUser_nick());
                }
            } else {
                if (!TextUtils.isEmpty(userId)) {
                    removeSelectedUser(NumberUtils.toInt(userId,0));
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    public void addSelectedUser(int userId, String userIcon, String userName) {
        // Adds a user only while fewer than five are held and this id is not yet present, so
        // repeated ticks of one user change nothing.
        if (selectedCount < 5 && !selectedUsers.containsKey(userId)) {
            selectedCount++;
            addUserLayout.setVisibility(View.VISIBLE);
            selectCountButton.setText("完成(" + selectedCount + "/5)");

            ImageView userImage = new ImageView(this);
            userImage.setLayoutParams(new ViewGroup.LayoutParams(
                    DensityUtils.dp2px(this, 40.0), DensityUtils.dp2px(this, 40.0)));
            // The avatar view takes the user id as its view id, which is how removeSelectedUser
            // finds it again.
            userImage.setId(userId);

            userIconLayout.addView(userImage);
            ImageLoader.loadImage(this, userIcon, userImage);

            // On the first pick the selection bar has just been shown, so the list gets a dp_56
            // bottom margin. The result callbacks set the same margin again after a reload.
            if (selectedCount == 1) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                lp.setMargins(0, 0, 0, ResourceUtils.getDimen(com.torvenix.forum.R.dimen.dp_56));
                recyclerView.setLayoutParams(lp);
            }

            selectedUsers.put(userId, new AddUserBean(String.valueOf(userId), userName));
        }
    }

    @SuppressLint("SetTextI18n")
    public void removeSelectedUser(int userId) {
        // Reverses addSelectedUser. When the count reaches zero, the bar is hidden and the list's
        // bottom margin goes back to 0.
        selectedCount--;
        if (selectedCount == 0) {
            addUserLayout.setVisibility(View.GONE);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            recyclerView.setLayoutParams(lp);
        }

        selectCountButton.setText("完成(" + selectedCount + "/5)");

        // Finds the avatar by the id set in addSelectedUser.
        ImageView userImage = userIconLayout.findViewById(userId);
        userIconLayout.removeView(userImage);

        selectedUsers.remove(userId);
    }

    @SuppressLint("CheckResult")
    public void onClick() {
        // After 500 ms without typing, text changes only show or hide the clear button. A search
        // runs only from the search button or the keyboard's action key.
        RxTextView.textChanges(searchInput).debounce(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((sequence) -> onSearchTextChanged(sequence));

        RxView.clicks(clearButton)
                .observeOn(AndroidSchedulers.mainThread()).subscribe((o)->onClearClick(o));

        RxView.clicks(backButton)
                .observeOn(AndroidSchedulers.mainThread()).subscribe((o)->onBackClick(o));

        RxView.clicks(searchButton).observeOn(AndroidSchedulers.mainThread())
                .subscribe((o)->onSearchClick(o));

        RxView.clicks(selectCountButton)
                .observeOn(AndroidSchedulers.mainThread()).subscribe((o)->onConfirmClick(o));

        // Runs the same search as the search button when the keyboard's action key is pressed.
        searchInput.setOnEditorActionListener((v,actionId,event)->onEditorAction(v,actionId,event));
    }

    private void onSearchTextChanged(CharSequence sequence) throws Exception  {
        if (!TextUtils.isEmpty(sequence)) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    private void onClearClick(Object o) throws Exception  {
        searchInput.setText("");
        clearButton.setVisibility(View.GONE);
    }

    private void onBackClick(Object o) throws Exception  {
        finish();
    }

    private void onSearchClick(Object o) throws Exception  {
        // With no users held, the count is forced to 0 and any leftover avatars are removed before
        // reloading. The margin is zeroed here, and the result callbacks restore it if picks
        // remain.
        if (selectedUsers != null && selectedUsers.size() > 0) {
            addUserLayout.setVisibility(View.VISIBLE);
        } else {
            selectedCount = 0;
            userIconLayout.removeAllViews();
            addUserLayout.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        lp.setMargins(0, 0, 0, 0);
        recyclerView.setLayoutParams(lp);

        // Input is trimmed, so "  ab " searches "ab". Blank input sets keyword to null, which
        // loads the plain user list instead of searching.
        if (TextUtils.isEmpty(searchInput.getText().toString().trim())){
            keyword = null;
        }else {
            keyword = searchInput.getText().toString().trim();
        }
        loadData(keyword);
    }

    private void onConfirmClick(Object o) throws Exception  {
        // Rebuilds the list from the map. Its order follows HashMap iteration, not the order in
        // which users were ticked.
        selectedList.clear();
        for (Integer key : selectedUsers.keySet()) {
            AddUserBean usersBean = selectedUsers.get(key);
            selectedList.add(usersBean);
        }
        EventBus.getDefault().post(selectedList);
        Intent intent = new Intent();
        // The cast holds because selectedList was created as an ArrayList.
        intent.putParcelableArrayListExtra("users", (ArrayList<? extends Parcelable>) selectedList);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event){
        // IME_NULL is the action id a hardware Enter key reports. Returning true consumes the
        // action, and other actions fall through with false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
            if (selectedUsers != null && selectedUsers.size() > 0) {
                addUserLayout.setVisibility(View.VISIBLE);
            } else {
                selectedCount = 0;
                userIconLayout.removeAllViews();
                addUserLayout.setVisibility(View.GONE);
            }
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            recyclerView.setLayoutParams(lp);

            if (TextUtils.isEmpty(searchInput.getText().toString().trim())){
                keyword = null;
            }else {
                keyword = searchInput.getText().toString().trim();
            }
            loadData(keyword);
            return true;
        }
        return false;
    }

    @Override
    public void showLoading() {
        if (recyclerView == null) {
            return;
        }
        // Inflated against the list's parent for layout params but not attached. The adapter shows
        // it as its empty view.
        View viewLoading = getLayoutInflater().inflate(com.torvenix.gamevideo.R.layout.view_default_page_loading,
                (ViewGroup) recyclerView.getParent(), false);
        showStateView(viewLoading);
    }

    @Override
    public void showError(String msg) {
        if (recyclerView == null) {
            return;
        }
        View viewError;
        // A server message about the 2 to 15 character search length gets a warning toast and the
        // no-data page, with no retry. Any other error shows the offline page or, when the network
        // is up, a toast and the load-failure page, and both wire a retry view with the same id.
        if (!TextUtils.isEmpty(msg) && msg.contains("搜索内容不能小于2个字符或者大于15个字符")) {
            ToastUtils.showWarning(this, msg);
            viewError = getLayoutInflater().inflate(com.torvenix.gamevideo.R.layout.view_default_page_no_data,
                    (ViewGroup) recyclerView.getParent(), false);
        } else {
            if (!BmNetWorkUtils.isNetworkAvailable()) {
                viewError = getLayoutInflater().inflate(com.torvenix.gamevideo.R.layout.view_default_page_net_work_error,
                        (ViewGroup) recyclerView.getParent(), false);
            } else {
                ToastUtils.showMessage(this, msg);
                viewError = getLayoutInflater().inflate(com.torvenix.gamevideo.R.layout.view_default_page_load_failure,
                        (ViewGroup) recyclerView.getParent(), false);
            }
            ((TextView) viewError.findViewById(com.torvenix.gamevideo.R.id.id_tv_defaultPage_loadFailure_reTry))
                    .setOnClickListener(this::onRetryClick);
        }
        showStateView(viewError);
    }

    /**
     * Retry restarts from the first page in the current mode, a search if a keyword is set and the
     * user list otherwise.
     */
    private void onRetryClick(View v){
        if (TextUtils.isEmpty(keyword)){
            loadData(null);
        }else {
            loadData(keyword);
        }
    }

    @Override
    public void showEmpty() {
        // Clears the failed-page flag even when the view is already gone.
        isLoading = false;
        if (recyclerView == null) {
            return;
        }
        View viewEmpty = getLayoutInflater().inflate(com.torvenix.gamevideo.R.layout.view_default_page_no_data,
                (ViewGroup) recyclerView.getParent(), false);
        TextView emptyHint = viewEmpty.findViewById(R.id.id_tv_emptyView_hint);
        if (emptyHint != null) {
            emptyHint.setText("暂无可@用户");
        }
        showStateView(viewEmpty);
    }

    /**
     * Each state page first empties the rows, because the adapter only shows its empty view when
     * it holds no data. Load-more is then switched back on.
     */
    private void showStateView(View view) {
        if (usersAdapter != null) {
            usersAdapter.getData().clear();
            usersAdapter.notifyDataSetChanged();
            usersAdapter.setEmptyView(view);
            usersAdapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void onSearchResult(boolean isRefresh, List<ReplyAddUserBean> data) {
        isLoading = false;
        if (usersAdapter == null) {
            return;
        }
        // A refresh replaces the rows, and a later page is appended only when it holds something.
        if (isRefresh) {
            usersAdapter.setNewData(data);
        } else {
            if (data.size() > 0) {
                usersAdapter.addData(data);
            }
        }

        int size = data == null ? 0 : data.size();
        // Only a first page can end paging here. For example, 7 results on a refresh are fewer
        // than 10, so loadMoreEnd(true) runs; later pages only complete, and their end comes
        // through onLoadMoreEnd.
        if (isRefresh && size < PAGE_SIZE) {
            usersAdapter.loadMoreEnd(true);
        } else {
            usersAdapter.loadMoreComplete();
        }

        // Puts back the bottom margin that onSearchClick or onEditorAction zeroed, while avatars
        // remain in the bar.
        if (selectedCount > 0 && recyclerView != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            lp.setMargins(0, 0, 0, ResourceUtils.getDimen(com.torvenix.forum.R.dimen.dp_56));
            recyclerView.setLayoutParams(lp);
        }
    }

    @Override
    public void onUserListResult(boolean isRefresh, List<ReplyAddUserBean> data) {
        // Same flow as onSearchResult, applied to user-list pages.
        isLoading = false;
        if (usersAdapter == null) {
            return;
        }
        if (isRefresh) {
            usersAdapter.setNewData(data);
        } else {
            if (data.size() > 0) {
                usersAdapter.addData(data);
            }
        }

        int size = data == null ? 0 : data.size();
        if (isRefresh && size < PAGE_SIZE) {
            usersAdapter.loadMoreEnd(true);
        } else {
            usersAdapter.loadMoreComplete();
        }

        if (selectedCount > 0 && recyclerView != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            lp.setMargins(0, 0, 0, ResourceUtils.getDimen(com.torvenix.forum.R.dimen.dp_56));
            recyclerView.setLayoutParams(lp);
        }
    }

    @Override
    public void onLoadMoreFailed() {
        // Marks the failure so the next load-more request repeats the same page or offset.
        isLoading = true;
        if (usersAdapter != null) {
            usersAdapter.loadMoreFail();
        }
    }

    @Override
    public void onLoadMoreEnd() {
        isLoading = false;
        if (usersAdapter != null) {
            usersAdapter.loadMoreEnd();
        }
    }

    @Override
    public <T> AutoDisposeConverter<T> bindLifecycle() {
        // Streams converted with this end when the activity reaches ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

}
