/*
 * The reasons list follows the usual load path and gives the view null on a refused reply or a
 * network error. A submit calls the view back only on success. A refused report or a failed
 * request is shown as a toast in the presenter's context, and the view is not told.
 */
package com.torvenix.gamevideo.mvp.presenter;

import android.content.Context;

import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.gamevideo.api.GameVideoRetrofit;
import com.torvenix.gamevideo.bean.GVDataObject;
import com.torvenix.gamevideo.bean.GVReportShareBean;
import com.torvenix.gamevideo.mvp.contract.ReportContract;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the report reasons and submits a report; a refused report shows the server's message.
 */
public class ReportPresenterImpl implements ReportContract.ReportPresenter {

    private final Context context;
    private final ReportContract.ReportView view;

    public ReportPresenterImpl(Context context, ReportContract.ReportView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void getReportList() {
        GameVideoRetrofit.getService().getReportList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> view.showReportList(GVResults.dataOf(result)),
                        error -> view.showReportList(null));
    }

    @Override
    public void submitReport(String videoId, String content, String reportId, String state) {
        // The four values go to the service as they are; no common parameters are added here.
        GameVideoRetrofit.getService().submitReport(videoId, content, reportId, state)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Only state "1" counts as success; anything else shows the server's message,
                    // and a network error shows a fixed message.
                    if (GVResults.isSuccess(result)) {
                        view.onReportSuccess(result);
                    } else {
                        ToastUtils.show(context, result.getMsg());
                    }
                }, error -> ToastUtils.show(context, "网络异常，请稍后再试"));
    }
}
