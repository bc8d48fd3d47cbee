/*
 * Lists the user's rebate applications and writes their count into the tab of the hosting
 * MyGiftActivity. It requests a single signed request for up to 100 records when the view is
 * created. The request runs on the io scheduler and its result is handled on the main thread.
 */
package com.torvenix.pellanix.mvp.ui.fragment.user;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.model.WalletClient;
import com.torvenix.pellanix.mvp.ui.activity.user.MyGiftActivity;
import com.torvenix.pellanix.mvp.ui.adapter.RebateApplyRecordAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * My gifts' application records: the user's rebate applications and their status, with their
 * count on the tab.
 */
public class ApplicationRecordFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root is the RecyclerView itself, so it is both the list and the fragment's
        // view.
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.bm_fragment_gift_records, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        RebateApplyRecordAdapter adapter = new RebateApplyRecordAdapter(getContext(), R.layout.bm_item_rebate_apply_record, null);
        list.setAdapter(adapter);
        // Signs the user's params with page 1 and page size 100; records beyond the first 100 are
        // not asked for.
        WalletClient.getInstance()
                .getRebateRecords(SignUtils.signParams(getContext(), UserManager.getUser(), "pageNum=1", "pageSize=100"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(records -> {
                    // Status 1 is taken as success. The activity check covers a fragment that was
                    // detached before the answer came. The count shows in parentheses, so 3
                    // records give "(3)".
                    if (records.getStatus() == 1 && records.getContent() != null && getActivity() != null) {
                        adapter.setNewData(records.getContent());
                        ((MyGiftActivity) getActivity()).mTvApplicationRecordCount.setText("(" + records.getContent().size() + ")");
                    }
                }, error -> {
                    // A failure sets the count to "(0)" and shows the error's message, or its
                    // toString when the message is null.
                    if (getActivity() != null) {
                        ((MyGiftActivity) getActivity()).mTvApplicationRecordCount.setText("(0)");
                        ToastUtils.show(getContext(), error.getMessage() != null ? error.getMessage() : error.toString());
                    }
                });
        return list;
    }
}
