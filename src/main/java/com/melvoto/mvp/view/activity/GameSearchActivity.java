/*
 * Lists catalogue games on opening and again for each typed search, and closes after sending the
 * tapped game's id and name over EventBus as a SearchBus. search is the one request path: it
 * replaces the adapter's list on status 1 and otherwise only shows a toast.
 */
package com.melvoto.mvp.view.activity;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.melvoto.R;
import com.melvoto.R2;
import com.melvoto.http.HttpClient;
import com.melvoto.mvp.adapter.AddGameAdapter;
import com.melvoto.mvp.bean.GameEntity;
import com.melvoto.mvp.bean.SearchBus;
import com.melvoto.mvp.view.activity.base.AtBaseActivity;
import com.pellanix.basecommonlib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * Picks the game the trading list is filtered by: the games of the catalogue, searched by name;
 * the tapped game goes back as a SearchBus.
 */
public class GameSearchActivity extends AtBaseActivity {

    @BindView(R2.id.id_ib_view_actionBar_back)
    ImageButton back;
    @BindView(R2.id.et_add_game_search)
    EditText etSearch;
    @BindView(R2.id.tv_search)
    TextView tvSearch;
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created empty in initData and filled by search.
     */
    private AddGameAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.game_search_activity;
    }

    @Override
    public void initData() {
        back.setOnClickListener(v -> finish());
        adapter = new AddGameAdapter(new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            // position indexes the adapter's current list, which search replaces on each
            // successful answer.
            GameEntity game = adapter.getData().get(position);
            // Posted before finish, so a subscriber gets the game while this screen is closing.
            EventBus.getDefault().post(new SearchBus(game.getGameId(), game.getGameName()));
            finish();
        });
        tvSearch.setOnClickListener(v -> {
            // Trimmed first, so a keyword of only spaces counts as empty and sends no request.
            String keyword = etSearch.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                ToastUtils.show(this, "请输入关键字");
            } else {
                search(keyword);
            }
        });
        // The first load passes an empty keyword straight to search, skipping the check the button
        // applies.
        search("");
    }

    @SuppressLint("CheckResult")
    private void search(String keyword) {
        Map<String, Object> params = new HashMap<>();
        // Always the first page of up to 50 games; there is no paging here.
        params.put("pageNum", 1);
        params.put("pageSize", 50);
        params.put("showAll", true);
        params.put("searchKeyword", keyword);
        HttpClient.getInstance().searchGameList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.getStatus() == 1) {
                        adapter.setNewData(result.getContent());
                        // The keyword reaches the adapter only with a successful answer; a failed
                        // search keeps the old list and keyword.
                        adapter.setSearchKeyword(keyword);
                    } else {
                        ToastUtils.show(this, result.getMsg());
                    }
                }, error -> ToastUtils.show(this, "连接出错，请稍后重试"));
    }
}
