/*
 * Lists the gift codes the user has picked up and writes their count into the tab of the hosting
 * MyGiftActivity. One signed request for up to 100 records is made when the view is created, run
 * on the io scheduler and handled on the main thread. A click on a row's child view copies that
 * row's code to the clipboard.
 */
package com.torvenix.pellanix.mvp.ui.fragment.user;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import com.torvenix.pellanix.data.model.gift.UserGiftBagInfo;
import com.torvenix.pellanix.mvp.model.WalletClient;
import com.torvenix.pellanix.mvp.ui.activity.user.MyGiftActivity;
import com.torvenix.pellanix.mvp.ui.adapter.CollectionRecordsAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * My gifts' pickup records: the gift codes the user picked up, with their count on the tab; the
 * copy button puts a code on the clipboard.
 */
public class CollectionRecordsFragment extends Fragment {

    /**
     * Kept in a field so the click listener and the request callback work on the same list.
     */
    private CollectionRecordsAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.bm_fragment_gift_records, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CollectionRecordsAdapter(null);
        list.setAdapter(adapter);
        // Any child click in a row copies the gift at that position in the adapter's data.
        adapter.setOnItemChildClickListener((a, view, position) -> copy(adapter.getData().get(position)));
        // The request is signed with page 1 and page size 100, so at most the first 100 gifts are
        // shown.
        WalletClient.getInstance()
                .getUserGifts(SignUtils.signParams(getContext(), UserManager.getUser(), "pageNum=1", "pageSize=100"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(page -> {
                    // Status 1 with content is taken as success. The activity check covers a
                    // fragment detached before the answer came, and 5 gifts show "(5)" on the tab.
                    if (page.getStatus() == 1 && page.getContent() != null && getActivity() != null) {
                        adapter.setNewData(page.getContent());
                        ((MyGiftActivity) getActivity()).mTvCollectionRecordsCount.setText("(" + page.getContent().size() + ")");
                    }
                }, error -> {
                    // A failure sets the count to "(0)" and shows the error's message, or its
                    // toString when the message is null.
                    if (getActivity() != null) {
                        ((MyGiftActivity) getActivity()).mTvCollectionRecordsCount.setText("(0)");
                        ToastUtils.show(getContext(), error.getMessage() != null ? error.getMessage() : error.toString());
                    }
                });
        return list;
    }

    /**
     * Puts the gift's code on the clipboard as plain text labelled "cdk", then confirms with a
     * toast.
     */
    private void copy(UserGiftBagInfo gift) {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("cdk", gift.getCdk()));
        ToastUtils.show(getContext(), getString(R.string.gift_code_copied));
    }
}
