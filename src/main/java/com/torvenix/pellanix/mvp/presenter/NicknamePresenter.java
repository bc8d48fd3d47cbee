/*
 * Updates the signed-in user's profile fields and password and checks a phone binding on the user
 * server. Each request adds the token to the public signed parameters and runs through
 * UserRequests.run, whose null reply is treated as a failure with status -1. Only one of the two
 * views is set, depending on the constructor. updateInfo reports to the nickname view when it is
 * set and otherwise to the update view. updatePassword and checkBindTel always report to the
 * update view, so they need the UpdateView constructor.
 */
package com.torvenix.pellanix.mvp.presenter;

import com.pellanix.basecommonlib.AppConstants;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.torvenix.pellanix.data.events.SimpleSysUserEvent;
import com.torvenix.pellanix.data.events.SysUserEvent;
import com.torvenix.pellanix.http.ApiClient;
import com.torvenix.pellanix.mvp.contract.NicknameContract;

import java.util.Map;

public class NicknamePresenter implements NicknameContract.Presenter {
    /**
     * Only one of these two fields is set, depending on which constructor ran; the other stays
     * null.
     */
    private NicknameContract.NicknameView nicknameView;
    private NicknameContract.UpdateView updateView;

    public NicknamePresenter(NicknameContract.NicknameView view) {
        this.nicknameView = view;
    }

    public NicknamePresenter(NicknameContract.UpdateView view) {
        this.updateView = view;
    }

    /**
     * Builds fresh public parameters from the application context and adds the current user's
     * token, so every request is made as the signed-in user.
     */
    private Map<String, Object> params() {
        Map<String, Object> params = SignUtils.getPublicParams(AppConstants.getAppContext());
        params.put("token", UserManager.getUser().token);
        return params;
    }

    @Override
    public void updateNickname(int type, String nickname) {
        // Nickname and sex share one endpoint, and the type tells the server which field the value
        // replaces.
        updateInfo(type, nickname);
    }

    @Override
    public void updateSex(int type, String sex) {
        updateInfo(type, sex);
    }

    @Override
    public void updateInfo(int type, String value) {
        Map<String, Object> params = params();
        params.put("type", type);
        params.put("value", value);
        UserRequests.run(ApiClient.getInstance().api().updateUserInfo(params), reply -> {
            // A null reply becomes status -1 with no message, so the view gets an event even when
            // the request failed.
            SimpleSysUserEvent event = reply == null ? new SimpleSysUserEvent(-1, null)
                    : new SimpleSysUserEvent(reply.getStatus(), reply.getMsg());
            // This choice relies on nicknameView being null whenever the UpdateView constructor
            // was used.
            if (nicknameView != null) {
                nicknameView.onNicknameResult(event);
            } else {
                updateView.onSimpleSysUserEvent(event);
            }
        });
    }

    @Override
    public void updatePassword(String oldPassword, String newPassword) {
        Map<String, Object> params = params();
        params.put("oldPassword", oldPassword);
        params.put("password", newPassword);
        UserRequests.run(ApiClient.getInstance().api().updatePassword(params),
                reply -> updateView.onDataObjectEvent(UserRequests.event(5, reply)));
    }

    @Override
    public void checkBindTel(String tel) {
        Map<String, Object> params = params();
        params.put("phone", tel);
        UserRequests.run(ApiClient.getInstance().api().userOfPhone(params), reply -> {
            // A null reply gives status -1 with no message and no user. Otherwise the reply's
            // status, message and content are copied into the event.
            SysUserEvent event = reply == null ? new SysUserEvent(-1, null, null)
                    : new SysUserEvent(reply.getStatus(), reply.getMsg(), reply.getContent());
            updateView.onSysUserEvent(event);
        });
    }
}
