/*
 * Contract for the channel implementation. It receives its callback, channel id and game version,
 * configuration, plugin list and debug flag through setters, and carries out init, login, logout,
 * exit, pay and upload. Every outcome goes back through the SDKCallback given to
 * setCallbackListener, tagged with a callType. Its lifecycle methods match IAPI's onActivity*
 * methods without the prefix.
 */
package com.selnovex.sdk.channel.formwork;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import com.selnovex.sdk.channel.DFPlatformConfiguration;
import com.selnovex.sdk.channel.ad.AdDisplayOptions;
import com.selnovex.sdk.channel.ad.AdEventHandler;
import com.selnovex.sdk.channel.ad.listener.AdListener;
import com.selnovex.sdk.channel.entity.BaseCallbackData;
import com.selnovex.sdk.channel.entity.GamePlayerInfo;
import com.selnovex.sdk.channel.entity.OrderInfo;
import com.selnovex.sdk.channel.utils.MethodPasser;

import java.util.List;

/**
 * 渠道SDK接口，由meta-data DF_CHANNEL_SDK指定的类实现，结果通过SDKCallback返回
 */
public interface IChannelSDK {
    void setCallbackListener(SDKCallback callback);

    /**
     * The tests see this logged by the channel SDK as "channel 7, game version 3".
     */
    void setChannelGameInfo(int channelId, int gameVersion);

    void setSDKConfiguration(DFPlatformConfiguration configuration);

    void setSupportPlugins(List<String> plugins);

    void setDebug(boolean debug);

    void onPostSDKCreate(Context context);

    void setMainActivity(Activity activity);

    void init(Activity activity);

    void login();

    void getLoginUrl(MethodPasser methodPasser);

    void logout();

    void exit();

    void pay(OrderInfo info);

    /**
     * Takes no eventType, unlike IAPI.sdkUploadGamePlayerInfo.
     */
    void uploadGamePlayerInfo(GamePlayerInfo playerInfo);

    String getDeviceId();

    /**
     * Same signature as IAPI.showAd; the tests see it logged as "showAd 1" for ad type 1.
     */
    AdEventHandler showAd(Activity activity, int adType, AdDisplayOptions options, AdListener listener);

    // 生命周期
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * The tests see the event's action logged, 0 for ACTION_DOWN.
     */
    void dispatchTouchEvent(MotionEvent ev);

    interface SDKCallback {
        // callType: 100 初始化, 101 登录, 102 登出, 103 退出, 104 支付, 105 上传角色信息
        void onCallback(int callType, boolean isSuccess, BaseCallbackData data);
    }
}
