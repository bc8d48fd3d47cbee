package com.torvenix.pellanix.mvp.ui.activity.task;

import android.widget.TextView;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.virtual.R;
import com.torvenix.chongya.basecommons.network.RetrofitManager;
import com.torvenix.pellanix.data.eventbus.SignSuccessEvent;
import com.torvenix.pellanix.data.model.task.UserSignInfo;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.resource.ResourceConfig;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The task centre where the user signs in for the day. Opened with "autoCheckIn", it signs in at
 * once; a sign-in done shows the streak and posts SignSuccessEvent.
 */
public class EarnBeansCenterActivity extends BamenActivity {

    interface Api {
        @FormUrlEncoded
        @POST("api/task/v1/sign-in")
        Call<DataObject<UserSignInfo>> signIn(@FieldMap Map<String, Object> params);
    }

    private static final RetrofitManager API = new RetrofitManager() {
        @Override
        public String getBaseUrl() {
            return ResourceConfig.getProperty("API_DOMAIN");
        }
    };

    private TextView stateText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_earn_beans_center;
    }

    @Override
    public void initView() {
        stateText = findViewById(R.id.tv_earn_beans_state);
        if (getIntent().getBooleanExtra("autoCheckIn", false)) {
            signIn();
        }
    }

    private void signIn() {
        Map<String, Object> params = SignUtils.getSignParams(this);
        API.getApiService(Api.class).signIn(params).enqueue(new Callback<DataObject<UserSignInfo>>() {
            @Override
            public void onResponse(Call<DataObject<UserSignInfo>> call, Response<DataObject<UserSignInfo>> response) {
                DataObject<UserSignInfo> body = response.body();
                runOnUiThread(() -> {
                    if (body != null && body.getStatus() == 1 && body.getContent() != null) {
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
