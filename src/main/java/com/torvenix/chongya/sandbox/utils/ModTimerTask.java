/*
 * A TimerTask that, when the timer fires, looks up a game's package in the shared StatusMap and
 * logs whether its start was recorded as successful. run only reads StatusMap and never writes it.
 */
package com.torvenix.chongya.sandbox.utils;

import android.app.Activity;
import android.util.Log;

import com.torvenix.chongya.basecommons.utils.DeviceInfoUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

public class ModTimerTask extends TimerTask {
    private String packageName;
    private String gameName;
    private Activity context;
    //游戏唯一标识这个是id
    private String appId;
    private int index;
    private boolean is64Phone;
    private boolean is64apk;
    /**
     * Static map shared by every task, keyed by package name. Only the value "success" counts as a
     * successful start; a missing entry or any other value is logged as a failure.
     */
    public static Map<String , String> StatusMap = new HashMap<>();

    //判断蓝量是否启动
    public ModTimerTask(Activity context,String packageName,String gameName,String appId,boolean is64apk , boolean is64Phone , int index){
        this.packageName = packageName;
        this.gameName = gameName;
        this.appId = appId;
        this.is64apk = is64apk;
        this.is64Phone = is64Phone;
        this.index = index;
        this.context = context;
    }

    @Override
    public void run() {
        Map<String, String> map = new HashMap<>();
        map.put("model",DeviceInfoUtils.Companion.getSystemModel());
        map.put("deviceBrand",DeviceInfoUtils.Companion.getDeviceBrand());
        map.put("androidVersion",DeviceInfoUtils.Companion.getSystemVersion());

        String s = ModTimerTask.StatusMap.get(packageName);
        if (s != null && s.equals("success")){
            Log.i("janus_test", "startGameStatus: 启动成功 "+gameName);
        }else{
            Log.i("janus_test", "startGameStatus: 启动失败 "+gameName);
        }
    }
}
