/*
 * Nickname edit screen. initView removes spaces as they are typed and hides the error text on
 * every edit. When hosted by UpdateUserInfoActivity, it also points the action bar's back and save
 * buttons at this fragment. saveNickname validates the text, strips spaces, encodes it with
 * PermissionUtils.encode and sends it through the presenter while a loading dialog shows.
 * onNicknameResult closes the dialog and acts on the returned status. onViewCreated creates the
 * presenter before initView wires save, so a save always has a presenter to call.
 */
package com.torvenix.pellanix.mvp.ui.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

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
import com.torvenix.pellanix.mvp.ui.interfaces.SimpleTextWatcher;
import com.torvenix.pellanix.util.PermissionUtils;
import com.torvenix.pellanix.widget.BamenActionBar;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateNicknameFragment extends BamenFragment implements NicknameContract.NicknameView {

    @BindView(R.id.id_et_fragment_updateNickname_inputNickname)
    TextInputEditText inputNicknameEt;
    @BindView(R.id.id_tv_fragment_updateNickname_showNicknameErr)
    TextView showNicknameErrTv;

    private BamenActionBar actionBar;
    private String newNickname;
    private String nickname;
    private NicknameContract.Presenter presenter;
    /**
     * Any match anywhere in the nickname blocks saving with the not_support_emoji toast.
     */
    Pattern emojiPattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    public UpdateNicknameFragment() {
        // Required empty public constructor
    }

    public static UpdateNicknameFragment newInstance() {
        Bundle args = new Bundle();
        UpdateNicknameFragment fragment = new UpdateNicknameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_update_nickname;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new NicknamePresenter(this);
        initView();
    }

    private void initView() {
        inputNicknameEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
                // Any edit hides a previous error message before the new text is applied.
                showNicknameErrTv.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Removes every space by splitting on it and joining the pieces. setText fires
                // this watcher again, but the new text has no spaces, so it stops there. The
                // cursor returns to start: typing a space into "ab" at index 2 gives "ab" with the
                // cursor at 2.
                if(s.toString().contains(" ")){
                   String[] str=s.toString().split(" ");
                    String str1="";
                   for(int i=0;i<str.length;i++){
                       str1+=str[i];
                   }
                   inputNicknameEt.setText(str1);
                   inputNicknameEt.setSelection(start);
                }
            }
        });

        // Back and save are wired only when the host is UpdateUserInfoActivity; in any other host
        // this fragment installs no save trigger.
        if (activity instanceof UpdateUserInfoActivity) {
            actionBar = ((UpdateUserInfoActivity) activity).getBamenActionBar();
            actionBar.setBackBtnResource(com.torvenix.forum.R.drawable.back_black);
            actionBar.setActionBarBackgroundColor("#ffffff");
            actionBar.setMiddleTitle(R.string.update_nickname, "#000000");
            actionBar.setRightTitle(com.torvenix.forum.R.string.save, "#000000");
            actionBar.getBackBtn().setOnClickListener(this::onBackClick);
            actionBar.getRightTitle().setOnClickListener(this::onSaveClick);
        }
    }

    private void onBackClick(View view) {
        activity.finish();
    }

    private void onSaveClick(View view) {
        saveNickname();
    }

    private void saveNickname() {
        nickname = inputNicknameEt.getText().toString();
        // Checks run in order. Empty text shows the inline error, then a pattern match or an '&'
        // shows a toast; each failure returns without a request.
        if (TextUtils.isEmpty(nickname)) {
            showNicknameErrTv.setText(R.string.empty_nickname);
            showNicknameErrTv.setVisibility(View.VISIBLE);
            return;
        }
        Matcher m = emojiPattern.matcher(nickname);
        if (m.find()) {
            ToastUtils.show(activity, R.string.not_support_emoji);
            return;
        }
        if (nickname.contains("&")) {
            ToastUtils.show(activity, "昵称暂不支持&符号，请重新输入~");
            return;
        }
        // Spaces are stripped here too, so the text passed to encode never contains one; "a b"
        // becomes "ab".
        String[] nickname1=nickname.split(" ");
        String joined="";
        for(int i=0;i<nickname1.length;i++){
            joined+=nickname1[i];
        }
        newNickname = PermissionUtils.encode(joined);
        Map<String, Object> params = new HashMap<>();
        params.put("nikeName", newNickname);
        // The loading dialog stays up until onNicknameResult dismisses it.
        presenter.updateNickname(1, newNickname);
        showLoadingDialog(resources.getString(R.string.loading));
    }

    @Override
    public void onNicknameResult(SimpleSysUserEvent simpleSysUserEvent) {
        dismissLoadingDialog();
        // Statuses -1 and 2 show the network error, 0 shows the server's message, and 1 is
        // success. Any other value only closes the loading dialog.
        switch (simpleSysUserEvent.status) {
            case -1:
            case 2:
                ToastUtils.show(activity, com.torvenix.basecommonres.R.string.network_err);
                break;
            case 0:
                ToastUtils.show(activity, simpleSysUserEvent.msg);
                break;
            case 1:
                TaskUtils.reportTask(getContext(), "task_user_setting_nickname");
                // The stored nickname is the encoded string that was sent, not the raw input.
                UserManager.setNickname(newNickname);
                activity.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDataObjectEvent(DataObjectEvent dataObjectEvent) {

    }

    @Override
    public void onSysUserEvent(SysUserEvent sysUserEvent) {

    }
}
