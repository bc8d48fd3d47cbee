/*
 * Lets the user post a rated comment, with up to nine photos, on either an app or a special,
 * chosen by a boolean intent extra. Without photos, the commit click checks the text, the network
 * and the rating itself, then calls the matching presenter commit method. With photos, it first
 * asks the presenter to upload them, and onUploadSuccess then builds the same request plus indexed
 * file URLs. onCommentSuccess and onCommentFailed end both paths by dismissing the loading dialog,
 * which both paths show before their first network call.
 */
package com.torvenix.pellanix.mvp.ui.activity.appdetail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvoto.mvp.bean.FileUploadBean;
import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.widget.photoSelector.widget.MultiPickResultView;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.mvp.contract.PostCommentContract;
import com.torvenix.pellanix.mvp.presenter.PostCommentPresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.util.PermissionUtils;
import com.torvenix.pellanix.util.RequestParamsUtils;
import com.torvenix.pellanix.widget.RatingBar;
import com.torvenix.forum.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 发表评论
 */
public class PostCommentActivity extends BamenActivity implements PostCommentContract.PostCommentView,
        EasyPermissions.PermissionCallbacks {

    @BindView(com.pellanix.virtual.R.id.id_mprv_activity_postComment_photoPicker)
    MultiPickResultView photoPickerView;
    @BindView(R.id.app_icon)
    ImageView appIcon;
    @BindView(com.pellanix.virtual.R.id.app_name)
    TextView appName;
    @BindView(com.pellanix.virtual.R.id.post_comment_rating)
    RatingBar postCommentRating;
    @BindView(com.pellanix.virtual.R.id.post_comment_content)
    EditText postCommentContent;
    @BindView(com.pellanix.virtual.R.id.post_comment_commit)
    Button postCommentCommit;

    /**
     * Receives this activity both as context and as the view that gets the upload and comment
     * callbacks.
     */
    private PostCommentContract.Presenter presenter;
    /**
     * Replaced with the picker's current photos on every commit click.
     */
    private List<String> selectedPhotos = new ArrayList<>();
    private int appId;
    private int specialId;
    private String name;
    private String icon;
    /**
     * Decides the header, the hint, which id is sent as targetId and which presenter commit method
     * is called.
     */
    private boolean isSpecial;
    private String specialName;
    private final int appType = 1;
    private final int specialType = 2;

    @SuppressLint("CheckResult")
    @Override
    public void initData() {
        presenter = new PostCommentPresenter(this,this);
        Bundle extras = getIntent().getExtras();
        // Without extras, isSpecial stays false and appId stays 0, so the app path is used with an
        // empty header.
        if (extras != null) {
            isSpecial = extras.getBoolean("type",false);
            if(isSpecial){
                specialId = extras.getInt("specialId");
                specialName = extras.getString("specialName");
                appName.setText(specialName);
                appIcon.setVisibility(View.GONE);
                postCommentContent.setHint(getString(com.pellanix.virtual.R.string.app_special_comment));
            }else {
                appId = extras.getInt("appId");
                icon = extras.getString("icon");
                name = extras.getString("name");
                ImageLoader.loadImage(this,icon,appIcon);
                appName.setText(name);
                postCommentContent.setHint(getString(com.pellanix.virtual.R.string.app_game_comment));
            }
        }
        initPhotoPicker();

        // Clicks within 3 seconds of the first one are dropped, so a double tap does not start two
        // uploads or submissions.
        RxView.clicks(postCommentCommit)
            .throttleFirst(3, TimeUnit.SECONDS)
            .subscribe(this::onCommitClick);
    }

    private void onCommitClick(Object o) throws Exception {
        selectedPhotos = getSelectedPhotos();
        if(selectedPhotos != null && selectedPhotos.size() > 0){
            //有图片的情况
            showLoading(getString(com.pellanix.virtual.R.string.bm_detail_comment_uploadImge));
            // The photo path skips the text checks here. They run in onUploadSuccess, and there an
            // empty text is allowed when photos are attached.
            presenter.uploadImages(selectedPhotos,selectedPhotos.get(0),0,new FileUploadBean());
        }else {
            //没图片的情况
            String content = postCommentContent.getText().toString();
            // Only ASCII spaces are removed for the emptiness check. For example, "  a b " becomes
            // "ab" and passes, while "   " becomes "" and is rejected.
            String replace = content.trim().replace(" ", "");
            if(TextUtils.isEmpty(replace)){
                ToastUtils.show(this,com.pellanix.virtual.R.string.comment_content_null);
                return;
            }
            //评论不能为纯数字
            String _content = PermissionUtils.filterText(PermissionUtils.normalizeText(content));
            boolean s = PermissionUtils.isNumeric(_content);
            if(s){
                ToastUtils.show(this,"评论不能为纯数字");
                return;
            }
            // Network state is checked only on this path. The photo path relies on the upload
            // failing instead.
            if(!BmNetWorkUtils.isNetworkConnected()){
                ToastUtils.show(this,"断网了，请检查网络");
                return;
            }
            showLoading(getString(com.pellanix.virtual.R.string.sending));
            float starStep = postCommentRating.getStarStep();
            Map<String, Object> commonParams = RequestParamsUtils.getCommonParams(this);
            commonParams.put("content",_content);
            // The star value is truncated to an int, so 3.5 is sent as 3.
            commonParams.put("score",(int)starStep);
            if(isSpecial){
                commonParams.put("targetId",specialId);
                presenter.commitSpecialComment(commonParams);
            }else {
                commonParams.put("targetId",appId);
                presenter.commitAppComment(commonParams);
            }
        }
    }

    private void initPhotoPicker() {
        int selectCount = 9;
        // Passes 9 as the picker's selection limit.
        photoPickerView.init(this, 1, null, selectCount);
    }

    private List<String> getSelectedPhotos(){
        return photoPickerView.getPhotos();
    }

    @Override
    public int getLayoutId() {
        return com.pellanix.virtual.R.layout.activity_post_comment;
    }

    @OnClick(com.pellanix.virtual.R.id.id_ib_view_actionBar_back)
    public void onViewClicked(View view) {
        if(view.getId() == com.pellanix.virtual.R.id.id_ib_view_actionBar_back){
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        photoPickerView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions dispatches to onPermissionsGranted or onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // When permission is refused, the picker's selected photos are cleared.
        photoPickerView.getPhotoAdapter().clear();
    }

    /**
     * Runs after the photos are uploaded. The text is trimmed and, when it is not blank,
     * normalized and rejected if numeric. The loading dialog shown before the upload must be
     * dismissed on that rejection.
     */
    @Override
    public void onUploadSuccess(List<String> result) {
        String content = postCommentContent.getText().toString().trim();
        if(!TextUtils.isEmpty(content.replace(" ",""))){
            //评论不能为纯数字
            content = PermissionUtils.filterText(PermissionUtils.normalizeText(content));
            boolean s = PermissionUtils.isNumeric(content);
            if(s){
                ToastUtils.show(this,"评论不能为纯数字");
                dismissLoading();
                return;
            }
        }
        float starStep = postCommentRating.getStarStep();
        Map<String, Object> map = RequestParamsUtils.getCommonParams(this);
        map.put("content",content);
        map.put("score",(int)starStep);
        // Each URL gets a pair of indexed keys. With two URLs the map holds
        // commentFileList[0].type/url and commentFileList[1].type/url, each with type 1.
        if(result!=null && result.size()>0){
            for (int i = 0; i < result.size(); i++) {
                map.put("commentFileList["+i+"].type",1);
                map.put("commentFileList["+i+"].url",result.get(i));
            }
        }
        if(isSpecial){
            map.put("targetId",specialId);
            presenter.commitSpecialComment(map);
        }else {
            map.put("targetId",appId);
            presenter.commitAppComment(map);
        }
    }

    @Override
    public void onUploadFailed() {
        // The toast and the dialog dismissal are posted to the UI thread, whichever thread reports
        // the failure.
        runOnUiThread(this::onUploadError);
    }

    private void onUploadError() {
        ToastUtils.show(this,"图片上传错误，请重新申请");
        dismissLoading();
    }

    @Override
    public void onCommentSuccess() {
        dismissLoading();
        // Result code 3003 tells the calling screen that a comment was posted.
        setResult(3003);
        ToastUtils.show(this,com.pellanix.virtual.R.string.comment_success);
        finish();
    }

    @Override
    public void onCommentFailed(String error) {
        dismissLoading();
        ToastUtils.show(this,error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard using the decor view's window token so it does not stay open
        // after the screen closes.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if(inputMethodManager != null){
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
