/*
 * Fills two text fields from the extras. On save, it writes the trimmed text to the current user's
 * share row for the given package. A blank field keeps the screen open with a toast, and nothing
 * is written or returned.
 */
package com.torvenix.pellanix.mvp.ui.activity.appsharedetail;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.appshare.AppShareInfo;
import com.torvenix.pellanix.db.AppShareInfoDao;
import com.torvenix.pellanix.db.DaoManager;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.widget.BamenActionBar;

/**
 * Changes the introduction and features of a share being updated (packageName); they are saved
 * on its row and handed back as the result.
 */
public class EditSharingInfoActivity extends BamenActivity {

    private EditText introduction;
    private EditText features;

    @Override
    public int getLayoutId() {
        return R.layout.storeshare_edit_info_activity;
    }

    @Override
    public void initView() {
        BamenActionBar actionBar = findViewById(R.id.id_bab_activity_actionBar);
        actionBar.setMiddleTitle(getString(R.string.storeshare_edit_info), "");
        actionBar.setBackBtnResource(com.torvenix.forum.R.drawable.back_black);
        actionBar.getBackBtn().setOnClickListener(v -> finish());
        introduction = findViewById(R.id.et_edit_introduction);
        features = findViewById(R.id.et_edit_features);
        introduction.setText(getIntent().getStringExtra("introduction"));
        features.setText(getIntent().getStringExtra("features"));
        findViewById(R.id.tv_edit_save).setOnClickListener(v -> save());
    }

    private void save() {
        // Trimmed first, so text of only spaces counts as empty: "   " becomes "" and the save
        // stops.
        String intro = introduction.getText().toString().trim();
        String feat = features.getText().toString().trim();
        if (TextUtils.isEmpty(intro) || TextUtils.isEmpty(feat)) {
            ToastUtils.show(this, getString(R.string.storeshare_edit_empty));
            return;
        }
        AppShareInfoDao dao = DaoManager.getInstance().getDaoSession().getAppShareInfoDao();
        // unique() returns null when nothing matches and throws if more than one row matches the
        // package and user, so that pair must identify at most one row.
        AppShareInfo row = dao.queryBuilder().where(AppShareInfoDao.Properties.PackageName.eq(getIntent().getStringExtra("packageName")),
                AppShareInfoDao.Properties.UserId.eq(UserManager.getInstance().userId)).unique();
        // When no row matches, nothing is written, but the new text is still returned to the
        // caller.
        if (row != null) {
            row.setIntroduction(intro);
            row.setFeatures(feat);
            dao.update(row);
        }
        // The caller receives the trimmed values, which can differ from what was typed.
        setResult(RESULT_OK, new Intent().putExtra("introduction", intro).putExtra("features", feat));
        finish();
    }
}
