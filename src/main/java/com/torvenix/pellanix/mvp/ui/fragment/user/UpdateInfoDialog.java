/*
 * Update prompt dialog built from an MJBDataInfo version record. newInstance or
 * newInstanceWithType store the record and a type string in the arguments, and onCreate reads them
 * back. onCreateView inflates the layout, styles the button for the modifier type and sets
 * cancelability from the force-update flag. onResume makes the window transparent and 300dp wide,
 * using the Activity saved in onAttach. Clicks go to the caller's UpdateListener, and the caller
 * can also drive the exposed button and progress bar.
 */
package com.torvenix.pellanix.mvp.ui.fragment.user;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellanix.virtual.R;
import com.cyrebex.bean.MJBDataInfo;
import com.pellanix.basecommonlib.utils.DensityUtils;

public class UpdateInfoDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Value of getForce_update that makes the dialog non-cancelable.
     */
    public static final String FORCE_UPDATE_FLAG = "1";
    private TextView infoText;
    private ImageView waitIcon;
    public TextView updateButton;
    public ProgressBar progressBar;
    private Activity activity;
    private MJBDataInfo versionInfo;
    private String updateType;

    public static UpdateInfoDialog newInstance(MJBDataInfo versionInfo) {
        Bundle args = new Bundle();
        args.putSerializable("versionInfo", versionInfo);
        // An empty type means onCreateView keeps the layout's default button background.
        args.putString("type", "");
        UpdateInfoDialog fragment = new UpdateInfoDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public static UpdateInfoDialog newInstanceWithType(MJBDataInfo versionInfo , String updateType) {
        Bundle args = new Bundle();
        args.putSerializable("versionInfo", versionInfo);
        args.putString("type", updateType);
        UpdateInfoDialog fragment = new UpdateInfoDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        versionInfo = (MJBDataInfo) getArguments().getSerializable("versionInfo");
        updateType = getArguments().getString("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mjb_dialog_updateinfo, null);
        initView(view);
        // Only the exact type "modifier" swaps the button drawable; initView must run first
        // because setButtonBackground uses updateButton.
        if(!TextUtils.isEmpty(updateType) && updateType.equals("modifier")){
            setButtonBackground(R.drawable.modifier_update_bt);
        }
        // When versionInfo is null neither branch runs. Cancelability then stays at the
        // DialogFragment default, and the wait icon keeps its layout visibility.
        if (versionInfo != null) {
            // When the flag equals "1", back press and outside taps cannot dismiss the dialog and
            // the wait icon is shown. Any other value allows dismissal and hides the icon.
            if (TextUtils.equals(FORCE_UPDATE_FLAG, versionInfo.getForce_update())) {
                setCancelable(false);
                waitIcon.setVisibility(View.VISIBLE);
            } else {
                setCancelable(true);
                waitIcon.setVisibility(View.GONE);
            }
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own
            // background is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            try {
                // Needs the Activity from onAttach; any failure converting or applying the size is
                // ignored, and the window keeps its default layout.
                int width = DensityUtils.dp2px(activity, 300.0F);
                dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
            } catch (Exception e) {
            }
        }
    }

    private void initView(View view) {
        infoText = (TextView) view.findViewById(R.id.id_tv_fragment_update_updateInfo);
        waitIcon = (ImageView) view.findViewById(R.id.id_iv_fragment_update_wait);
        updateButton = (TextView) view.findViewById(R.id.id_bt_fragment_update_update);
        progressBar = (ProgressBar) view.findViewById(com.torvenix.forum.R.id.id_pb_progressButton_progressBar);
        waitIcon.setOnClickListener(this);
        updateButton.setOnClickListener(this);
    }

    /**
     * Only valid after onCreateView, since updateButton is assigned in initView.
     */
    public void setButtonBackground(int resId ){
        updateButton.setBackgroundResource(resId);
    }


    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public TextView getUpdateButton(){
        return updateButton;
    }

    @Override
    public void onClick(View v) {
        // The wait icon notifies the listener and then dismisses. The update button only notifies,
        // leaving the dialog open so the caller can show progress in it.
        switch (v.getId()) {
            case R.id.id_iv_fragment_update_wait:
                if (listener != null) {
                    listener.onWait(v);
                }
                dismiss();
                break;
            case R.id.id_bt_fragment_update_update:
                if (listener != null) {
                    listener.onUpdate(v);
                }
                break;
        }
    }

    UpdateListener listener;

    public void setListener(UpdateListener listener) {
        // A null argument is ignored, so a listener once set cannot be cleared through this
        // method.
        if (listener != null) {
            this.listener = listener;
        }
    }

    public interface UpdateListener {
        public void onWait(View view);
        public void onUpdate(View view);
        public void onCancel(View view);
    }
}
