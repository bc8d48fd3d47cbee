/*
 * Default open screen that uses the shared ad layout. On API levels above 22, initView checks
 * three runtime permissions and requests any that are missing. When the two required ones are
 * granted it proceeds to fetchSplashAd; otherwise it shows a toast, opens this app's settings page
 * and finishes. Back and Home key presses are consumed, and a result for request 102 keeps
 * persistent access to the returned URI.
 */
package com.torvenix.chongya.sandbox.ui.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.torvenix.chongya.sandbox.R;

import java.util.ArrayList;
import java.util.List;

public class ShaheDefaultOpenActivity extends BaseAdvActivity {

    private static final int REQUEST_PERMISSIONS_CODE = 100;

    @Override
    public String getClassName() {
        return "";
    }

    RelativeLayout container;

    /**
     * Collects the permissions still denied at check time; its contents become the request array.
     */
    private List<String> mNeedRequestPMSList = new ArrayList<>();

    /**
     * 检查并在需要的情况下请求权限
     */
    private void checkAndRequestPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) !=
                PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE) !=
                PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.ACCESS_WIFI_STATE);
        }
        // An empty list means nothing needs asking, so the flow goes straight on.
        if (mNeedRequestPMSList.size() == 0) { // 全部权限都已获取, 直接显示广告
            fetchSplashAd();
        } else {
            String[] permissions = new String[mNeedRequestPMSList.size()];
            mNeedRequestPMSList.toArray(permissions);
            ActivityCompat.requestPermissions(this, permissions,
                    REQUEST_PERMISSIONS_CODE);
        }
    }

    /**
     * 判断是否已获取必要权限
     */
    private boolean hasNecessaryPMSGranted() {
        // Only phone state and external storage decide the outcome; ACCESS_WIFI_STATE is requested
        // but not required.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void initView() {
        container = findViewById(R.id.advPraent);
        // API 23 and above use runtime permissions; at 22 and below permissions are granted at
        // install, so the check is skipped.
        if (Build.VERSION.SDK_INT > 22) {
            checkAndRequestPermissions();
        } else {
            fetchSplashAd();
        }
    }

    @Override
    public int layoutId() {
        return R.layout.virtual_adv_activity;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only an OK result for request code 102 is handled, and it expects data to carry a URI.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            ContentResolver resolver = this.getApplicationContext().getContentResolver();
            Uri uri = data.getData();
            // Persisting the read and write grant keeps access to the picked URI after the app
            // restarts.
            resolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Log.i("lxy", "picked path : " + uri.getPath());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these keys, so pressing back does not close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Results for other request codes are ignored.
        if (requestCode == REQUEST_PERMISSIONS_CODE) {
            if (hasNecessaryPMSGranted()) {
                // 必须的权限申请成功了, 可以直接显示广告
                fetchSplashAd();
            } else {
                Toast.makeText(this,
                        "应用缺少SDK运行必须的READ_PHONE_STATE、WRITE_EXTERNAL_STORAGE两个权限！请点击\"应用权限\"，打开所需要的权限。",
                        Toast.LENGTH_LONG)
                        .show();
                //跳转到系统的应用详情界面，用户设置权限
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package:" URI points the settings screen at this app's details page.
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivity(intent);
                // Finishing means that returning from settings does not come back to this screen.
                finish();
            }
        }
    }

    /**
     * 拉取开屏广告, 当前为空实现
     */
    private void fetchSplashAd() {

    }
}
