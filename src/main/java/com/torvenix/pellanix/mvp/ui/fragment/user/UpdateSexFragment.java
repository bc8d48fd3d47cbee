/*
 * Lets the user choose their sex, with the screen hosted in UpdateUserInfoActivity. On view
 * creation it checks the radio button that matches UserManager's stored value, "1" for male and
 * "0" for female, and shows a check-mark icon on whichever button is selected. The action bar's
 * save title calls submitSex, which maps the selection to "1" or "0" and sends it through a
 * NicknamePresenter while a loading dialog is shown. onSimpleSysUserEvent closes the dialog and,
 * on success, may start a task, stores the value in UserManager and finishes the activity.
 */
package com.torvenix.pellanix.mvp.ui.fragment.user;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.pellanix.basecommonlib.AppConstants;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.events.DataObjectEvent;
import com.torvenix.pellanix.data.events.SimpleSysUserEvent;
import com.torvenix.pellanix.data.events.SysUserEvent;
import com.torvenix.pellanix.mvp.contract.NicknameContract;
import com.torvenix.pellanix.mvp.presenter.NicknamePresenter;
import com.torvenix.pellanix.mvp.ui.activity.task.TaskUtils;
import com.torvenix.pellanix.mvp.ui.activity.user.UpdateUserInfoActivity;
import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;
import com.torvenix.pellanix.widget.BamenActionBar;

import java.util.HashMap;

public class UpdateSexFragment extends BamenFragment implements NicknameContract.UpdateView{
    @BindView(R.id.id_rb_fragment_updateSex_male)
    AppCompatRadioButton maleRb;
    @BindView(R.id.id_rb_fragment_updateSex_female)
    AppCompatRadioButton femaleRb;
    @BindView(R.id.id_rg_fragment_updateSex_selector)
    RadioGroup sexSelectorRg;

    private BamenActionBar actionBar;
    private NicknameContract.Presenter presenter;
    /**
     * The last submitted value, "1" or "0", is null until submitSex runs and is read back on
     * success to update UserManager.
     */
    String sex;

    public static UpdateSexFragment newInstance() {
        Bundle args = new Bundle();
        UpdateSexFragment fragment = new UpdateSexFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_update_sex;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new NicknamePresenter(this);
        setupViews();
    }

    private void setupViews() {
        // setCompoundDrawables draws a drawable at its current bounds, unlike the
        // WithIntrinsicBounds variant, so the bounds are fixed at 50 by 50 pixels. The one
        // instance is moved between the two buttons.
        final Drawable correctIcon = activity.getResources().getDrawable(R.drawable.correct);
        correctIcon.setBounds(0, 0, 50, 50);

        UserManager userManager = UserManager.getInstance();
        // Any other stored value, including null, leaves both buttons unchecked and without the
        // icon.
        if("1".equals(userManager.sex)) {
            maleRb.setCompoundDrawables(null, null, correctIcon, null);
            maleRb.setChecked(true);
            femaleRb.setCompoundDrawables(null, null, null, null);
        } else if("0".equals(userManager.sex)) {
            femaleRb.setCompoundDrawables(null, null, correctIcon, null);
            femaleRb.setChecked(true);
            maleRb.setCompoundDrawables(null, null, null, null);
        }

        // The listener is attached after the initial setChecked, so that call does not fire it.
        // From then on it moves the icon to the newly checked button.
        sexSelectorRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.id_rb_fragment_updateSex_male:
                        maleRb.setCompoundDrawables(null, null, correctIcon, null);
                        femaleRb.setCompoundDrawables(null, null, null, null);
                        break;
                    case R.id.id_rb_fragment_updateSex_female:
                        femaleRb.setCompoundDrawables(null, null, correctIcon, null);
                        maleRb.setCompoundDrawables(null, null, null, null);
                        break;
                }
            }
        });

        // The back and save actions are wired only inside UpdateUserInfoActivity; in any other
        // host nothing calls submitSex.
        if(activity instanceof UpdateUserInfoActivity) {
            actionBar = ((UpdateUserInfoActivity) activity).getBamenActionBar();
            actionBar.setBackBtnResource(com.torvenix.forum.R.drawable.back_black);
            actionBar.setActionBarBackgroundColor( "#ffffff");
            actionBar.setMiddleTitle(R.string.update_sex, "#000000");
            actionBar.setRightTitle(com.torvenix.forum.R.string.save, "#000000");

            actionBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });

            actionBar.getRightTitle().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitSex();
                }
            });
        }
    }

    private void submitSex() {
        // If neither button is checked, which happens when the stored value was neither "1" nor
        // "0" and the user picked nothing, no request is sent.
        if(maleRb.isChecked()) {
            sex = "1";
        } else if(femaleRb.isChecked()) {
            sex = "0";
        } else {
            return;
        }

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sex", sex);
        presenter.updateSex(3, sex);
        // The dialog opens after the request is issued and is closed by onSimpleSysUserEvent.
        showLoadingDialog(resources.getString(R.string.loading));
    }

    @Override
    public void onDataObjectEvent(DataObjectEvent event) {

    }

    @Override
    public void onSimpleSysUserEvent(SimpleSysUserEvent event) {
        dismissLoadingDialog();
        // Unlike the password screen, events are not filtered by type. Status -1 or 2 shows a
        // network error, 0 shows the event's message, 1 is success, and any other status only
        // closes the dialog.
        switch (event.status) {
            case -1:
            case 2:
                ToastUtils.show(activity, com.torvenix.basecommonres.R.string.network_err);
                break;
            case 0:
                String msg = event.msg;
                ToastUtils.show(activity, msg);
                break;
            case 1:
                // The flag is set to true just before the test, so the task starts whenever
                // AppConstants.taskEnabled is true.
                AppConstants.perfectingUserInfo = Boolean.TRUE;
                if(AppConstants.perfectingUserInfo && AppConstants.taskEnabled) {
                    TaskUtils.startTask(getContext(), "task_user_perfecting_personal");
                }
                // The field sex holds the value from the latest submitSex call, which is the value
                // stored here.
                UserManager.setSex(sex);
                activity.finish();
                break;
        }
    }

    @Override
    public void onSysUserEvent(SysUserEvent event) {

    }
}
