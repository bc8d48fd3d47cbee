/*
 * Lists posts in one RecyclerView and returns the tapped one to the caller through setResult. load
 * picks the request by the words typed, both requests share one callback, and that callback
 * rebuilds the posts list the adapter was built on, so a row's position is its index in posts. The
 * first load runs from initView with no words.
 */
package com.pellanix.forum.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.forum.base.BaseAppCompatActivity;
import com.pellanix.forum.http.api.ApiCallback;
import com.pellanix.forum.http.api.forum.PostApi;
import com.pellanix.forum.http.bean.forum.ReplyAddPostBean;
import com.pellanix.forum.http.bean.forum.TopicInfo;
import com.pellanix.forum.http.bean.forum.TopicListInfo;
import com.pellanix.forum.ui.adapter.AddPostsAdapter;
import com.pellanix.forum.utils.GsonUtils;
import com.pellanix.virtual.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks a post to link in a post or a reply: the user's own posts, or the posts found by the words
 * typed. The post tapped goes back as "post_id" and "post_name".
 */
public class ReplyAddPostActivity extends BaseAppCompatActivity {

    private EditText searchInput;
    private AddPostsAdapter adapter;
    /**
     * Given to the adapter; cleared and refilled on each successful load.
     */
    private final List<ReplyAddPostBean> posts = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.dz_activity_reply_add_post;
    }

    @Override
    protected void initView() {
        searchInput = findViewById(R.id.et_reply_add_post_search);
        RecyclerView list = findViewById(R.id.recycler_reply_add_post);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddPostsAdapter(posts);
        adapter.setOnItemClickListener((a, view, position) -> {
            // The tapped position is looked up in posts, the list given to the adapter.
            ReplyAddPostBean post = posts.get(position);
            Intent data = new Intent();
            data.putExtra("post_id", post.getPost_id());
            data.putExtra("post_name", post.getPost_name());
            // RESULT_OK with post_id and post_name is the only result set here; leaving by back
            // sets none.
            setResult(RESULT_OK, data);
            finish();
        });
        list.setAdapter(adapter);
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                // The words are trimmed, so a box of only spaces loads the user's own posts again.
                load(searchInput.getText().toString().trim());
                return true;
            }
            return false;
        });
        load("");
    }

    /** The user's posts when key is empty, else the posts found. */
    private void load(String key) {
        ApiCallback<TopicListInfo> callback = new ApiCallback<TopicListInfo>() {
            @Override
            public void onSuccess(TopicListInfo data) {
                // A state other than "1" or a missing list toasts the server's message and keeps
                // the rows already shown.
                if (!"1".equals(data.state) || data.data == null) {
                    ToastUtils.show(ReplyAddPostActivity.this, data.msg);
                    return;
                }
                posts.clear();
                for (TopicInfo topic : data.data) {
                    // Each topic is copied into a map under the keys post_id, post_name,
                    // post_forum_name, post_user_name and post_create_time, which
                    // GsonUtils.convert turns into a ReplyAddPostBean.
                    Map<String, String> post = new HashMap<>();
                    post.put("post_id", topic.id);
                    post.put("post_name", topic.post_name);
                    post.put("post_forum_name", topic.b_forum_name);
                    post.put("post_user_name", topic.user_nick);
                    post.put("post_create_time", topic.create_time);
                    posts.add(GsonUtils.convert(post, ReplyAddPostBean.class));
                }
                adapter.setNewData(posts);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(ReplyAddPostActivity.this, msg);
            }
        };
        // Both requests pass 0 and 20, and only this one request is made per load.
        if (key.isEmpty()) {
            PostApi.myPosts(this, 0, 20, callback);
        } else {
            PostApi.searchPosts(this, key, 0, 20, "", callback);
        }
    }
}
