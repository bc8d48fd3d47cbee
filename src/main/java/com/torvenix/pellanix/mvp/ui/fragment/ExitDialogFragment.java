/*
 * Dialog that confirms leaving the app. Confirm closes the dialog and finishes the host activity,
 * cancel only closes the dialog, and the advert image is loaded when an image URL is given.
 */
package com.torvenix.pellanix.mvp.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.model.home.BmHomePeacockData;

/** Asks before leaving the app from a main screen, showing the exit advert when there is one. */
public class ExitDialogFragment extends DialogFragment {

    public static ExitDialogFragment newInstance(BmHomePeacockData advData) {
        ExitDialogFragment fragment = new ExitDialogFragment();
        Bundle args = new Bundle();
        // The advert travels in the arguments as a Serializable, so it is still there when the
        // fragment is recreated.
        args.putSerializable("advData", advData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_exit, container, false);
        BmHomePeacockData advData = (BmHomePeacockData) getArguments().getSerializable("advData");
        ImageView advImage = view.findViewById(R.id.iv_exit_adv);
        // With no advert or an empty image URL, the image view keeps the visibility set in the
        // layout.
        if (advData != null && !TextUtils.isEmpty(advData.getImgUrl())) {
            advImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(this, advData.getImgUrl(), advImage);
        }
        view.findViewById(R.id.tv_exit_confirm).setOnClickListener(v -> {
            // dismissAllowingStateLoss lets the dialog close even after the activity's state has
            // been saved, where a plain dismiss would throw.
            dismissAllowingStateLoss();
            getActivity().finish();
        });
        view.findViewById(R.id.tv_exit_cancel).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }
}
