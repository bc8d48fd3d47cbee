/*
 * Lists the signed-in user's messages from the server and keeps each message's read state in the
 * local MessageInfo table. initView builds the adapter, whose rows show an unread dot based on
 * that table. initData requests api/message/list with the user params and token on the io thread
 * and handles the reply on the main thread. showMessages records each new id as unread (0) without
 * touching rows already stored, fills the list and sets the empty or failed text. A tap marks the
 * message read (1), redraws its row and opens MsgDetailActivity. onDestroy disposes the pending
 * request.
 */
package com.torvenix.pellanix.mvp.ui.activity.messageCenter;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.model.messageCenter.MessageInfo;
import com.torvenix.pellanix.data.model.messageCenter.NoticeEntity;
import com.torvenix.pellanix.db.DaoManager;
import com.torvenix.pellanix.db.MessageInfoDao;
import com.torvenix.pellanix.mvp.model.WalletClient;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.widget.BamenActionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The message centre: the signed-in user's messages, newest first. Whether each is read is kept on the
 * device (MessageInfo, 0 unread, 1 read), as the main screens count the unread ones; a tap opens it in full.
 */
public class MessageCenterActivity extends BamenActivity {

    /**
     * Retrofit GET endpoint; every map entry is sent as a query parameter.
     */
    public interface MessageApi {
        @GET("api/message/list")
        Flowable<DataObject<List<NoticeEntity>>> messages(@QueryMap Map<String, Object> params);
    }

    private BaseQuickAdapter<NoticeEntity, BaseViewHolder> adapter;
    private TextView emptyView;
    private MessageInfoDao readDao;
    /**
     * Kept so onDestroy can dispose a request that has not finished yet.
     */
    private Disposable messagesRequest;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    public void initView() {
        BamenActionBar actionBar = findViewById(R.id.id_bab_activity_actionBar);
        actionBar.setMiddleTitle(R.string.message_center_title, "#000000");
        actionBar.setActionBarBackgroundColor("#ffffff");
        actionBar.setBackBtnResource(com.torvenix.forum.R.drawable.back_black);
        actionBar.getBackBtn().setOnClickListener(v -> finish());
        emptyView = findViewById(R.id.tv_message_empty);
        readDao = DaoManager.getInstance().getDaoSession().getMessageInfoDao();

        RecyclerView list = findViewById(R.id.rv_message_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<NoticeEntity, BaseViewHolder>(R.layout.item_message_center, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, NoticeEntity item) {
                helper.setText(R.id.tv_message_title, item.getTitle());
                helper.setText(R.id.tv_message_content, item.getContent());
                // isRead queries the DAO each time a row is bound, so a row that is redrawn shows
                // the current stored state.
                helper.setVisible(R.id.iv_message_unread, !isRead(item));
            }
        };
        // The item is looked up by its adapter position at the moment of the click.
        adapter.setOnItemClickListener((a, view, position) -> open(adapter.getData().get(position), position));
        list.setAdapter(adapter);
    }

    @Override
    public void initData() {
        Map<String, Object> params = SignUtils.getUserParams(this);
        params.put("token", UserManager.getInstance().token);
        // Only status 1 counts as success. Any other status, or an error, passes null, which
        // showMessages treats as a failed load.
        messagesRequest = WalletClient.create(MessageApi.class).messages(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> showMessages(reply.getStatus() == 1 ? reply.getContent() : null),
                        error -> showMessages(null));
    }

    @Override
    protected void onDestroy() {
        // Null when initData never ran, so the check avoids calling dispose on nothing.
        if (messagesRequest != null) {
            messagesRequest.dispose();
        }
        super.onDestroy();
    }

    private void showMessages(List<NoticeEntity> messages) {
        if (messages != null) {
            for (NoticeEntity message : messages) {
                // Inserting only missing ids keeps a stored read status (1) from being reset to
                // unread.
                if (readDao.load(message.getId()) == null) {
                    readDao.insert(new MessageInfo(message.getId(), 0));
                }
            }
        }
        adapter.setNewData(messages == null ? new ArrayList<>() : messages);
        // A null list shows the "load failed" text. A list that arrived, even an empty one, uses
        // the "empty" text.
        emptyView.setText(messages == null ? R.string.message_load_failed : R.string.message_empty);
        // For example, 3 messages hide the text view, an empty list shows "empty", and null shows
        // "load failed".
        emptyView.setVisibility(messages == null || messages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private boolean isRead(NoticeEntity message) {
        MessageInfo info = readDao.load(message.getId());
        // An id with no stored row counts as unread.
        return info != null && info.getReadStatus() == 1;
    }

    private void open(NoticeEntity message, int position) {
        // insertOrReplace overwrites the unread row, and creates one if none exists.
        readDao.insertOrReplace(new MessageInfo(message.getId(), 1));
        // Only this row is rebound, which hides its unread dot without redrawing the whole list.
        adapter.notifyItemChanged(position);
        // The key "messageInfo" matches what MsgDetailActivity reads back with
        // getSerializableExtra.
        startActivity(new Intent(this, MsgDetailActivity.class).putExtra("messageInfo", message));
    }
}
