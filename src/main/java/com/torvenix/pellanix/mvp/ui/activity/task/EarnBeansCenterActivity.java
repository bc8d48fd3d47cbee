/*
 * Builds the task centre from two independent calls made in initView. A task-centre request
 * through WalletClient fills the task rows. A sign-in post, through a Retrofit service on the
 * "API_DOMAIN" base, updates the state text. Sign-in runs from the button, or with "autoCheckIn"
 * once at start before the task request is sent; nothing orders the two replies, and each writes
 * only to its own view.
 */
package com.torvenix.pellanix.mvp.ui.activity.task;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.virtual.R;
import com.torvenix.chongya.basecommons.network.RetrofitManager;
import com.torvenix.pellanix.data.eventbus.SignSuccessEvent;
import com.torvenix.pellanix.data.model.task.TaskCenterInfo;
import com.torvenix.pellanix.data.model.task.UserSignInfo;
import com.torvenix.pellanix.mvp.model.WalletClient;
import com.torvenix.pellanix.mvp.presenter.MyPresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.resource.ResourceConfig;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The task centre: the user's tasks (the "my" tab's task-centre request), each with the beans its
 * reward gives, and the day's sign-in, done by its button or at once when opened with
 * "autoCheckIn"; a sign-in done shows the streak and posts SignSuccessEvent.
 */
public class EarnBeansCenterActivity extends BamenActivity {

    /**
     * Retrofit interface for the sign-in call; the parameters go as form fields.
     */
    interface Api {
        @FormUrlEncoded
        @POST("api/task/v1/sign-in")
        Call<DataObject<UserSignInfo>> signIn(@FieldMap Map<String, Object> params);
    }

    /**
     * One static manager serves every instance of the screen; its base URL is the "API_DOMAIN"
     * property.
     */
    private static final RetrofitManager API = new RetrofitManager() {
        @Override
        public String getBaseUrl() {
            return ResourceConfig.getProperty("API_DOMAIN");
        }
    };

    private TextView stateText;
    private LinearLayout taskList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_earn_beans_center;
    }

    @Override
    public void initView() {
        stateText = findViewById(R.id.tv_earn_beans_state);
        taskList = findViewById(R.id.ll_earn_beans_tasks);
        findViewById(R.id.btn_earn_beans_sign_in).setOnClickListener(v -> signIn());
        // The extra defaults to false, so only a caller that sets it gets a sign-in without a tap.
        if (getIntent().getBooleanExtra("autoCheckIn", false)) {
            signIn();
        }
        WalletClient.create(MyPresenter.MyApi.class).taskCenter(SignUtils.getPublicParams(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> {
                    // Status 1 with content fills the list, and status 1 without content leaves
                    // the list as it is. Any other status shows the server's message, and errors
                    // are dropped.
                    if (reply.getStatus() == 1 && reply.getContent() != null) {
                        showTasks(reply.getContent());
                    } else if (reply.getStatus() != 1) {
                        ToastUtils.show(this, reply.getMsg());
                    }
                }, error -> {
                });
    }

    /** One row a new-user task: its code and the beans of the reward of the same task id. */
    private void showTasks(TaskCenterInfo info) {
        // Cleared first so that a second call replaces the rows instead of adding to them.
        taskList.removeAllViews();
        if (info.getTaskNewUserList() == null) {
            return;
        }
        for (TaskCenterInfo.TaskNewUserListBean task : info.getTaskNewUserList()) {
            // Stays 0 when no reward shares the task's id; if several do, the last one in the list
            // wins, e.g. rewards (7, 10) and (7, 20) give task 7 an amount of 20.
            int amount = 0;
            if (info.getTaskRewardList() != null) {
                for (TaskCenterInfo.TaskRewardListBean reward : info.getTaskRewardList()) {
                    if (reward.getTaskId() == task.getTaskId()) {
                        amount = reward.getAmount();
                    }
                }
            }
            TextView row = new TextView(this);
            row.setPadding(0, 16, 0, 16);
            row.setTextColor(0xFF323232);
            row.setText(getString(R.string.earn_beans_task, task.getCode(), amount));
            taskList.addView(row);
        }
    }

    private void signIn() {
        Map<String, Object> params = SignUtils.getSignParams(this);
        API.getApiService(Api.class).signIn(params).enqueue(new Callback<DataObject<UserSignInfo>>() {
            @Override
            public void onResponse(Call<DataObject<UserSignInfo>> call, Response<DataObject<UserSignInfo>> response) {
                DataObject<UserSignInfo> body = response.body();
                // The views are only touched on the UI thread, whatever thread delivers the
                // callback.
                runOnUiThread(() -> {
                    if (body != null && body.getStatus() == 1 && body.getContent() != null) {
                        // Set before the event is posted, so anything handling SignSuccessEvent
                        // already finds the day signed in UserManager.
                        UserManager.setSigned(true);
                        stateText.setText(getString(R.string.store_home_sign_days, body.getContent().getContinueSignDay()));
                        EventBus.getDefault().post(new SignSuccessEvent());
                    } else if (body != null) {
                        stateText.setText(body.getMsg());
                    }
                });
            }

            @Override
            public void onFailure(Call<DataObject<UserSignInfo>> call, Throwable t) {
            }
        });
    }
}
