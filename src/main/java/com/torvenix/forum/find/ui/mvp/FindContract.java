package com.torvenix.forum.find.ui.mvp;

import com.torvenix.forum.bean.TabIndexData;
import com.torvenix.forum.find.ui.baen.ForumPermissionBean;
import com.uber.autodispose.AutoDisposeConverter;

import java.util.Map;

public interface FindContract {

    interface View {

        void setPresenter(Presenter presenter);

        <T> AutoDisposeConverter<T> bindAutoDispose();

        /** The user's forum permissions; null when the request failed. */
        void onPermissionLoaded(ForumPermissionBean bean);

        /** The find tab's pages; null when the request failed. */
        void onTabIndexLoaded(TabIndexData tabIndexData);
    }

    interface Presenter {
        void loadTabIndex();

        void loadPermission(Map<String, String> params);
    }
}
