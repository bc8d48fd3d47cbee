package com.torvenix.gamevideo.mvp.adapter;

import android.content.Context;

import com.torvenix.gamevideo.bean.GVHotOrdComments;
import com.torvenix.gamevideo.mvp.contract.GVCommentContract;

import java.util.List;

/**
 * The other comments of a video, page after page, shown as the hot ones are.
 */
public class GVCommentAllAdapter extends GVCommentHotAdapter {

    public GVCommentAllAdapter(Context context, List<GVHotOrdComments> data, GVCommentContract.Presenter presenter) {
        super(context, data, presenter);
    }
}
