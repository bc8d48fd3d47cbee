package com.torvenix.pellanix.mvp.contract;

import com.torvenix.pellanix.data.events.DataObjectEvent;
import com.torvenix.pellanix.data.events.SimpleSysUserEvent;
import com.torvenix.pellanix.data.events.SysUserEvent;

/** Changes to the user's profile: nickname, sex, birthday, avatar and password. */
public interface NicknameContract {
    interface NicknameView {
        void onNicknameResult(SimpleSysUserEvent event);

        void onDataObjectEvent(DataObjectEvent event);

        void onSysUserEvent(SysUserEvent event);
    }

    interface UpdateView {
        /** type 5: the password change. */
        void onDataObjectEvent(DataObjectEvent event);

        /** A profile field's change. */
        void onSimpleSysUserEvent(SimpleSysUserEvent event);

        /** The user the phone number is bound to. */
        void onSysUserEvent(SysUserEvent event);
    }

    interface Presenter {
        /** type 1: nickname, 2: avatar, 3: sex, 4: birthday. */
        void updateNickname(int type, String nickname);

        void updateSex(int type, String sex);

        void updateInfo(int type, String value);

        void updatePassword(String oldPassword, String newPassword);

        void checkBindTel(String tel);
    }
}
