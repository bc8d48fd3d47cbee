/*
 * Shows a transition screen before a virtual app opens. startApp packs the package name, launch
 * intent, user id, position and delay into extras and starts the given subclass. onCreate reads
 * the delay and calls prepareLaunch either at once or when a main-thread timer fires.
 * prepareLaunch loads the package data and registers a callback that finishes this screen when the
 * target opens. It then hands launchTarget to a deferred task, which preloads if needed, pads the
 * wait to at least 500 ms, starts the target and finishes. A FinishInfo event from the default
 * EventBus shows a failure toast and closes the screen.
 */
package com.fennonor.home.mvp.ui.activity.adv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import butterknife.BindView;

import com.bamen.FinishInfo;
import com.bamen.bean.PackageAppData;
import com.bamen.interfaces.VUiKit;
import com.bamen.utils.PackageAppDataStorage;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.forum.R;
import com.torvenix.shahe.client.core.VirtualCore;
import com.torvenix.shahe.client.manager.VirtualActivityManager;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 虚拟应用启动过渡界面的基类：可选延迟后启动目标应用，随后结束自身
 */
public abstract class BaseAdvActivity extends BamenActivity {

    /**
     * Extra keys written by startApp and read back in onCreate and prepareLaunch. Changing a key
     * on one side only leaves that extra unread.
     */
    public static final String modelArgumentKey = "MODEL_ARGUMENT";
    public static final String intentKey = "KEY_INTENT";
    public static final String userKey = "KEY_USER";
    public static final String positionKey = "KEY_POSITION";
    public static final String skipTimeKey = "KEY_SKIPTIME";   //启动目标应用前的延迟秒数



    @Nullable
    @BindView(R.id.app_icon)
    CircleImageView appIcon;

    private PackageAppData packageAppData;

    private Disposable skipTimer;


    /**
     * @param context   当前窗口对象
     * @param pkg       需要启动的虚拟应用包名
     * @param userId    启动虚拟应用对应的用户id
     * @param position  启动位置
     * @param clazz     承载启动过程的窗口类
     * @param bundle    附加参数，可为空
     * @param skipTime  启动前的延迟秒数，0 表示立即启动
     */
    public static void startApp(Context context, String pkg, int userId, int position, Class<?> clazz, Bundle bundle, int skipTime) {
        try {
            // When VirtualCore returns no launch intent for this package and user, nothing is
            // started. Any exception on this path is swallowed, so callers get no sign of failure.
            Intent intent = VirtualCore.get().getLaunchIntent(pkg, userId);
            if (intent != null) {
                Intent launchIntent = new Intent(context, clazz);  //界面内所有成员变量都是通过参数方式传递
                launchIntent.putExtra(modelArgumentKey, pkg);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.putExtra(intentKey, intent);
                launchIntent.putExtra(userKey, userId);
                launchIntent.putExtra(skipTimeKey, skipTime);
                launchIntent.putExtra(positionKey, position);
                if (bundle != null) {
                    // The extra bundle is merged after the fixed keys, so a bundle entry under the
                    // same key replaces it. For example, a KEY_SKIPTIME of 5 in the bundle
                    // overrides the skipTime argument.
                    launchIntent.putExtras(bundle);
                }
                context.startActivity(launchIntent);
            }
        } catch (Exception e) {
            // 启动失败时忽略
        }
    }

    /**
     * Registered with VirtualCore in prepareLaunch. When the target app reports it has opened,
     * this screen finishes.
     */
    private final VirtualCore.UiCallback finishListener = new VirtualCore.UiCallback() {

        @Override
        public void onAppOpened(String pkg, int userId) throws RemoteException {
            finish();
        }

    };


    @Override
    @SuppressLint("CheckResult")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets finishEvent receive FinishInfo posts. It is undone in onDestroy.
        EventBus.getDefault().register(this);
        int skipTime = getIntent().getIntExtra(skipTimeKey, 0);
        // A missing extra reads as 0 and launches at once. Otherwise a skipTime of 3 fires
        // onSkipTimeout once after 3 seconds on the main thread. skipTimer is kept so onDestroy
        // can dispose it, which stops a pending launch if the screen closes first.
        if (skipTime == 0)  //无延迟，直接启动
            prepareLaunch();
        else    //延迟 skipTime 秒后启动
            skipTimer = Flowable.timer(skipTime, TimeUnit.SECONDS)
                    .onBackpressureBuffer()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onSkipTimeout);
    }

    /**
     * The emitted tick value is ignored; only the timing matters.
     */
    private void onSkipTimeout(Long aLong) throws Exception {
        prepareLaunch();
    }

    //读取启动参数并在后台启动目标应用
    protected void prepareLaunch() {
        Intent intent = getIntent().getParcelableExtra(intentKey);
        // Without a launch intent extra, no callback is registered and nothing is started.
        if (intent == null) {
            return;
        }
        String pkg = getIntent().getStringExtra(modelArgumentKey);
        // A missing user id reads as -1.
        int userId = getIntent().getIntExtra(userKey, -1);
        // launchTarget reads this field, and it only runs after this assignment.
        packageAppData = PackageAppDataStorage.get().acquire(pkg, this);
        //注册目标应用打开时的回调，回调中结束当前界面
        VirtualCore.get().setUiCallback(intent, finishListener);
        //启动目标虚拟界面非UI相关操作
        VUiKit.defer().when(() -> launchTarget(intent, userId));

    }

    //启动目标虚拟界面，至少耗时 500ms，随后结束当前界面
    private void launchTarget(Intent intent, int userId) {
        // The body runs as the deferred task from prepareLaunch. If preloading takes 120 ms it
        // sleeps 380 ms more. If preloading takes 700 ms it does not sleep at all.
        long startTime = System.currentTimeMillis();
        //判断快速启动程序开关
        if (!packageAppData.fastOpen) {
            try {
                VirtualCore.get().preloadApp(packageAppData.packageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long deltaTime = System.currentTimeMillis() - startTime;
        if (deltaTime < 500) {
            try {
                Thread.sleep(500 - deltaTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        VirtualActivityManager.get().startActivity(intent, userId);
        finish();      //启动虚拟界面时，虚拟广告界面结束掉
    }


    @Subscribe
    public void finishEvent(FinishInfo feedBack) {
        ToastUtils.show(this, com.torvenix.shahe.R.string.appstartfail);
        finish();
    }


    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps the bus from delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        if (skipTimer != null) {
            skipTimer.dispose();
        }
        super.onDestroy();
    }




}
