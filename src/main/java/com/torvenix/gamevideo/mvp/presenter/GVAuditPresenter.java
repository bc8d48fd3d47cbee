/*
 * Sends the caller's map unchanged to the audit endpoint on the io scheduler and hands the page to
 * the view on the main thread.
 */
package com.torvenix.gamevideo.mvp.presenter;

import com.torvenix.gamevideo.api.GameVideoRetrofit;
import com.torvenix.gamevideo.mvp.contract.GVAuditContract;

import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the signed-in user's videos that are in review, a page at a time.
 */
public class GVAuditPresenter implements GVAuditContract.AuditPresenter {

    private final GVAuditContract.AuditView view;

    public GVAuditPresenter(GVAuditContract.AuditView view) {
        this.view = view;
    }

    @Override
    public void loadAudits(Map<String, String> params) {
        // The view gets null both when the reply's state is not "1" and when the request fails, so
        // it cannot tell the two apart.
        GameVideoRetrofit.getService().getAudits(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> view.showAudits(GVResults.dataOf(result)), error -> view.showAudits(null));
    }
}
