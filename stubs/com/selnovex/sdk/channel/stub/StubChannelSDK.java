package com.selnovex.sdk.channel.stub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;

import com.selnovex.sdk.channel.DFPlatformConfiguration;
import com.selnovex.sdk.channel.ad.AdDisplayOptions;
import com.selnovex.sdk.channel.ad.AdEventHandler;
import com.selnovex.sdk.channel.ad.listener.AdListener;
import com.selnovex.sdk.channel.entity.GamePlayerInfo;
import com.selnovex.sdk.channel.entity.LoginCallbackData;
import com.selnovex.sdk.channel.entity.OrderInfo;
import com.selnovex.sdk.channel.formwork.IChannelSDK;
import com.selnovex.sdk.channel.http.model.GameUrlData;
import com.selnovex.sdk.channel.utils.MethodPasser;

import java.util.List;
import java.util.UUID;

/**
 * Stand-in for a vendor's channel SDK (sign-in, billing, ads). Login signs in the user of this
 * device, pay answers unpaid unless a test sets paid, other calls are logged.
 */
public class StubChannelSDK implements IChannelSDK {
    private static final String TAG = "StubChannelSDK";

    public static boolean paid;

    private SDKCallback callback;
    private Context context;

    @Override
    public void setCallbackListener(SDKCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setChannelGameInfo(int channelId, int gameVersion) {
        Log.d(TAG, "channel " + channelId + ", game version " + gameVersion);
    }

    @Override
    public void setSDKConfiguration(DFPlatformConfiguration configuration) {
    }

    @Override
    public void setSupportPlugins(List<String> plugins) {
    }

    @Override
    public void setDebug(boolean debug) {
    }

    @Override
    public void onPostSDKCreate(Context context) {
        this.context = context;
    }

    @Override
    public void setMainActivity(Activity activity) {
    }

    @Override
    public void init(Activity activity) {
        callback.onCallback(100, true, null);
    }

    @Override
    public void login() {
        LoginCallbackData data = new LoginCallbackData();
        data.uid = uid();
        data.token = UUID.randomUUID().toString();
        callback.onCallback(101, true, data);
    }

    @Override
    public void getLoginUrl(MethodPasser methodPasser) {
        GameUrlData data = new GameUrlData();
        data.uid = uid();
        data.uname = "player" + data.uid;
        data.ts = System.currentTimeMillis() / 1000;
        data.sign = Integer.toHexString((data.uid + data.ts).hashCode());
        methodPasser.onPass(data);
    }

    @Override
    public void logout() {
        callback.onCallback(102, true, null);
    }

    @Override
    public void exit() {
        callback.onCallback(103, true, null);
    }

    @Override
    public void pay(OrderInfo info) {
        callback.onCallback(104, paid, null);
    }

    @Override
    public void uploadGamePlayerInfo(GamePlayerInfo playerInfo) {
        callback.onCallback(105, true, null);
    }

    @Override
    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public AdEventHandler showAd(Activity activity, int adType, AdDisplayOptions options, AdListener listener) {
        Log.d(TAG, "showAd " + adType);
        return new AdEventHandler();
    }

    // the user of this device
    private String uid() {
        return Integer.toHexString(String.valueOf(getDeviceId()).hashCode());
    }

    @Override
    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
    }

    @Override
    public void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    @Override
    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    @Override
    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "onNewIntent");
    }

    @Override
    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    @Override
    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart");
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged");
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        Log.d(TAG, "onSaveInstanceState");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult " + requestCode);
    }

    @Override
    public void dispatchTouchEvent(MotionEvent ev) {
        Log.d(TAG, "dispatchTouchEvent " + ev.getAction());
    }
}
