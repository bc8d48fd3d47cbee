/*
 * Asks the API server for a third-party login configuration and binds WeChat, QQ or Sina accounts,
 * adding the platform to the caller's map before each request. Every request goes through
 * UserRequests.run. Each bind's reply is judged by refused, which toasts the server's message and
 * keeps the success callback from firing.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.pellanix.http.ApiClient;
import com.torvenix.pellanix.mvp.contract.ActivityContract;

import java.util.Map;

public class ActivityPresenter implements ActivityContract.UserBindPresenter {
    private final Context context;
    private final ActivityContract.UserBindView view;

    public ActivityPresenter(Context context, ActivityContract.UserBindView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void getConfigurationInfo(String platform, Map<String, Object> params) {
        // This writes into the caller's map, so a map that is reused keeps this platform value for
        // later calls.
        params.put("platform", platform);
        // A null reply or any status but 1 passes null to the view instead of content.
        UserRequests.run(ApiClient.getInstance().api().thirdPartyConfig(params),
                reply -> view.onWeChatAuthInfo(reply != null && reply.getStatus() == 1 ? reply.getContent() : null));
    }

    @Override
    public void bindWeChat(Map<String, Object> params) {
        // A WeChat bind always sends platform wechat, whatever the map held. QQ and Sina take the
        // platform from type instead.
        params.put("platform", "wechat");
        UserRequests.run(ApiClient.getInstance().api().bindThirdParty(params), reply -> {
            if (refused(reply)) {
                return;
            }
            view.onWeChatBindSuccess();
        });
    }

    @Override
    public void bindQq(String type, Map<String, Object> params) {
        bind(type, params);
    }

    @Override
    public void bindSina(String type, Map<String, Object> params) {
        bind(type, params);
    }

    private void bind(String type, Map<String, Object> params) {
        params.put("platform", type);
        UserRequests.run(ApiClient.getInstance().api().bindThirdParty(params), reply -> {
            if (!refused(reply)) {
                view.onThirdPartyBindSuccess(type);
            }
        });
    }

    /** A refused or failed bind shows the server's reason. */
    private boolean refused(com.pellanix.basecommonlib.entity.DataObject<?> reply) {
        // Status 1 is the only accepted answer. A null reply counts as refused but shows no toast,
        // as does a refusal whose message is empty.
        if (reply != null && reply.getStatus() == 1) {
            return false;
        }
        if (reply != null && !TextUtils.isEmpty(reply.getMsg())) {
            ToastUtils.show(context, reply.getMsg());
        }
        return true;
    }
}
