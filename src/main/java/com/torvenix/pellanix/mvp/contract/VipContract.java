package com.torvenix.pellanix.mvp.contract;

import android.content.Context;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.cashflow.ChannelBean;
import com.torvenix.pellanix.data.cashflow.VipGradeBean;
import com.torvenix.pellanix.data.cashflow.VipPricilegeBean;
import com.torvenix.pellanix.data.model.appinfo.BamenPeas;

import java.util.List;
import java.util.Map;

/** The VIP centre: the user's growth value, the levels and the privileges, and reading a new privilege. */
public interface VipContract {

    interface View {
        /** The VIP information; a failed request hands on a bean whose isRequestSuccess is false. */
        void showVipInfo(VipPricilegeBean bean);

        default void onGradeLoaded(DataObject<VipGradeBean> data) {
        }

        default void onChannelsLoaded(List<ChannelBean> channels) {
        }

        default void onPeasLoaded(BamenPeas peas) {
        }
    }

    interface Presenter {
        void requestVipInfo(Map<String, String> params);

        /** Clears the privilege's "new" mark on the server. */
        void markPrivilegeRead(Context context, String code);
    }
}
