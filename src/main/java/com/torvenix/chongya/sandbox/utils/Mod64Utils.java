/*
 * Bridges the host app to a companion package, BM64_PACKAGENAME, over the Hermes IPC library.
 * connect binds its HermesService0, and once connected a ModBinderServiceUtils proxy is kept in
 * modUtils. Adding, deleting, listing, launching and permission calls go through that proxy, and
 * their asynchronous results become PackageAppData handed to the HomeView set by
 * setSandboxHomeView. Most entry points, while modUtils is null, only start a connection and skip
 * the work, so callers must repeat the call later. A successful connection itself loads the
 * installed app list.
 */
package com.torvenix.chongya.sandbox.utils;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvenix.chongya.basecommons.base.BaseApplication;
import com.torvenix.chongya.basecommons.utils.GlideImageUtils;
import com.torvenix.chongya.utils.DrawableUtils;
import com.torvenix.chongya.sandbox.presenter.HomeView;
import com.fennonor.ipc.ModAppInfo;
import com.fennonor.ipc.ModMessage;
import com.fennonor.ipc.service.ModBinderServiceUtils;
import com.solrotro.virtualbox_core.VirtualCore;
import com.solrotro.virtualbox_core.bean.PackageAppData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import joke.library.hermes.Hermes;
import joke.library.hermes.HermesListener;
import joke.library.hermes.HermesService;

public class Mod64Utils {

    private static Mod64Utils mod64Utils;

    private Context applicationContext;
    /**
     * Proxy to the remote service; null until connect or isConnect obtains it from Hermes, and
     * every service call checks it first.
     */
    private ModBinderServiceUtils modUtils;
    private HomeView sandboxHomeView;

    public static final String BM64_PACKAGENAME = "com.torvenix.magicbox64";

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one; connect then runs on that thread after 100 ms.
     */
    private void delayBindService(Context context){
        Handler handler = new Handler();
        handler.postDelayed(()->{
            connect(context);
        },100);
    }

    public static Mod64Utils getInstance() {
        if (null == mod64Utils) {
            mod64Utils = new Mod64Utils();
        }
        return mod64Utils;
    }
    /**
     * Icons are decoded from the service's string form only for non-temporary loads, and only
     * those loads reach the view, flagged true. An empty list stops before the view is touched.
     */
    private void modListData(List<ModAppInfo> listData , boolean isTemporary){
        List<PackageAppData> mModPkgList = new ArrayList<>();
        for (int i = 0 ; i < listData.size() ; i++ ){
            ModAppInfo modAppInfo = listData.get(i);
            PackageAppData pkg = new PackageAppData(modAppInfo.packageName);
            String icon = modUtils.getModIcon(modAppInfo.packageName);
            if (!TextUtils.isEmpty(icon) && !isTemporary){
                pkg.icon = DrawableUtils.StringToDrawable(icon);
            }
            // is64apk is the inverse of the host's own flag: if hostSo64() is true, every entry is
            // marked false, and vice versa.
            pkg.is64apk = !VirtualCore.getInstance().hostSo64();
            pkg.name= modAppInfo.name;
            mModPkgList.add(pkg);
        }
        if (mModPkgList.size() == 0) {
            return;
        }
        ArrayList<PackageAppData> homeDatas = new ArrayList<>(mModPkgList);
        if(!isTemporary){
            if(sandboxHomeView != null){
                sandboxHomeView.loadVirtualBoxFinsh(homeDatas , true);
            }
        }
    }

    /**
     * While disconnected this only starts a connection and the mod is not added. The result is
     * dropped when no view is set.
     */
    public void addModApp(String modPath, String name,boolean zhengbao){
        if(modUtils == null){
            connect(BaseApplication.baseApplication);
            return;
        }
        modUtils.addModData(modPath, name, zhengbao, modAppInfo -> {
            if(sandboxHomeView == null){
                return;
            }
            Log.w("hermes" , "添加成功-"+modAppInfo.packageName+" , "+modAppInfo.isSuccess);
            if(modAppInfo.isSuccess){
                PackageAppData packageAppData = new PackageAppData(modAppInfo.packageName);
                packageAppData.is64apk = false;
                packageAppData.name = modAppInfo.name;
                // The drawable string sent with the result is preferred; only when it is empty and
                // the proxy exists is the icon fetched separately.
                if(TextUtils.isEmpty(modAppInfo.drawable) && modUtils != null){
                    String icon = modUtils.getModIcon(modAppInfo.packageName);
                    if(!TextUtils.isEmpty(icon)){
                        packageAppData.icon = DrawableUtils.StringToDrawable(icon);
                    }
                }else{
                    packageAppData.icon = DrawableUtils.StringToDrawable(modAppInfo.drawable);
                }
                sandboxHomeView.addAppVirtualBox(packageAppData , true);
            }else{
                // A failed add is reported to the view with a null entry.
                sandboxHomeView.addAppVirtualBox(null , true);
            }
        });
    }

    /**
     * Returns false without querying when GlideImageUtils.checkContext reports true. Otherwise
     * NameNotFoundException leaves packageInfo null, so a missing companion package gives false.
     */
    public boolean checkAppInstalled(Context context){
        if(GlideImageUtils.checkContext(context)){
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(BM64_PACKAGENAME, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        }
        return true;
    }

    /**
     * When Hermes is not connected, binds HermesService0 inside the companion package and
     * registers a listener. The proxy arrives only asynchronously in onHermesConnected, which also
     * starts a non-temporary app list load. When already connected, it only fills in a missing
     * proxy.
     */
    public void connect(Context context) {
        if(!Hermes.isConnected()){
            Log.w("hermes", "正在连接服务");
            Intent intent = new Intent();
            intent.setAction("com.torvenix.magicbox.modservice");
            intent.setClassName(BM64_PACKAGENAME, HermesService.HermesService0.class.getName());
            Hermes.connectApp(intent ,context, HermesService.HermesService0.class);
            Hermes.setHermesListener(new HermesListener() {
                @Override
                public void onHermesConnected(Class<? extends HermesService> service) {
                    Log.w("hermes", "服务连接成功"+service.getName() +"::");
                    // Connections of other service classes are ignored here.
                    if (service.getName().equals(HermesService.HermesService0.class.getName())) {
                        modUtils = Hermes.getInstance(ModBinderServiceUtils.class);
                        if (modUtils != null ){
                            getInstallApps(false);
                        }
                    }
                }
            });
        }else{
            if(modUtils == null){
                modUtils = Hermes.getInstance(ModBinderServiceUtils.class);
            }
        }
    }

    /**
     * Does nothing when BaseApplication.baseApplication is null.
     */
    public void disModServiceConnect(){
        Application baseApplication = BaseApplication.baseApplication;
        if(null != baseApplication){
            Hermes.disconnect(baseApplication, HermesService.HermesService0.class);
        }
    }

    /**
     * The service replies with a JSON string that Gson parses into ModAppInfo objects. An empty
     * string, or a null or empty parsed list, ends without any update.
     */
    public void getInstallApps(boolean isTemporary) {
        if(modUtils == null){
            Log.w("lxy" , "checkBamenVirtual_15");
            connect(BaseApplication.baseApplication);
            return;
        }
        modUtils.getInstallAppList(data -> {
            if(TextUtils.isEmpty(data)){
                return;
            }
            // The anonymous TypeToken subclass keeps the generic List<ModAppInfo> type Gson needs
            // to build typed elements.
            Type type = new TypeToken<List<ModAppInfo>>(){}.getType();
            List<ModAppInfo> listData = new Gson().fromJson(data, type);
            if (listData != null && listData.size() != 0 ){
                modListData(listData , isTemporary);
            }
        });
    }

    /**
     * 获取安装APP图标
     */
    public String getModIcon(String pkgname){
        // Returns an empty string while disconnected, after starting a connection.
        if (modUtils == null) {
            connect(BaseApplication.baseApplication);
            return "";
        }else{
            return modUtils.getModIcon(pkgname);
        }
    }

    /**
     * 是否有容器权限
     */
    public boolean hasPermission() {
        if (modUtils == null) {
            connect(BaseApplication.baseApplication);
            //当前连接服务失败，默认有权限
            return true;
        }else{
            return modUtils.hasPermissions();
        }
    }

    /**
     * Asks VirtualCore directly, not the remote service.
     */
    public boolean is64ApkAbi(String packageName){
       return VirtualCore.getInstance().isApkSo64(packageName);
    }

    /**
     * 判断当前的手机是32还是64
     */
    public boolean is64PhoneAbi(Context context){
        // From Android 5.0, any entry in SUPPORTED_64_BIT_ABIS means a 64-bit device. Older
        // versions rely on Phone64Utils, whose answer must be exactly "64".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return Build.SUPPORTED_64_BIT_ABIS.length > 0;
        }
        return "64".equals(Phone64Utils.getArchType(context));
    }


    /**
     * 请求容器权限
     */
    public void requesPermission(){
        // While disconnected the request is not made; only a connection is started.
        if (modUtils == null) {
            connect(BaseApplication.baseApplication);
        }else{
            modUtils.requestPermissions();
        }
    }

    /**
     * 启动独立游戏
     * @param is64Phone
     * @param pkgName
     */
    public void launchAloneMod(boolean is64Phone , String pkgName , ModMessage modMessage) {
        if(modUtils == null){
            connect(BaseApplication.baseApplication);
        }else{
            // The companion app is brought up first through its launch intent from the VirtualCore
            // context. FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context
            // that is not an Activity.
            Context context = VirtualCore.getInstance().getContext();
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(BM64_PACKAGENAME);
            if (launchIntent != null) {
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
            }
            // startModApp is called even when the companion has no launch intent.
            modUtils.startModApp(is64Phone , pkgName , modMessage);
        }
    }

    public void modDel(PackageAppData packageAppData){
        if(modUtils == null){
            connect(BaseApplication.baseApplication);
            return;
        }
        // The view is told the package name from the service's reply.
        modUtils.clearModApp(packageAppData.packageName, modAppInfo -> {
            Log.w("hermes" , "删除成功-----");
            if(sandboxHomeView != null){
                sandboxHomeView.delAppVirtualBox(modAppInfo.packageName , true);
            }
        });
    }

    public void setSandboxHomeView(HomeView homeView){
        this.sandboxHomeView = homeView;
    }

    /**
     * 本地启动64位muban
     */

    public void start64OnePixelActivity(Context context) {
        // Returns for a null context. Any exception while starting the activity ends the method
        // before the delayed bind is scheduled.
        if(null == context){
            return;
        }
        applicationContext = context.getApplicationContext();
        try {
            Intent intent = new Intent();
            //主体主页页面的包名+页面的类名
            ComponentName cn = new ComponentName("com.torvenix.magicbox64", "com.torvenix.chongya.mvp.ui.activity.OnePixelActivity");
            intent.setComponent(cn);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("OnePixelActivity");
            context.startActivity(intent);
            //延时100毫秒绑定服务
            delayBindService(context);
        } catch (Exception e) {
        }
    }

    /**
     * While disconnected the path is not sent; only a connection is started.
     */
    public void modBaseApkInstallLocal(String path){
        if(modUtils == null){
            connect(BaseApplication.baseApplication);
        }else{
            modUtils.modBaseApkInstallLocal(path);
        }
    }

    /**
     * True only when Hermes is connected and a proxy is available, fetching the proxy lazily.
     * Unlike the other methods, this one never starts a connection.
     */
    public boolean isConnect(){
        if(Hermes.isConnected()){
            if(modUtils == null){
                modUtils = Hermes.getInstance(ModBinderServiceUtils.class);
            }
            if(modUtils != null){
                return true;
            }
        }
        return false;
    }
}
