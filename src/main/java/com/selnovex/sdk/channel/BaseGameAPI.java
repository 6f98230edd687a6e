/*
 * Implements IAPI by passing every call, with its arguments unchanged, to the ChannelSDKManager
 * singleton returned by ChannelSDKManager.get(). The class keeps no state of its own, so every
 * instance drives the same manager. initSDK bundles three set-up calls in a fixed order: register
 * the listener, create the SDK, then initialise it. The lifecycle and touch methods take effect
 * only if the game's Activity calls them from its own matching callbacks.
 */
package com.selnovex.sdk.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import com.selnovex.sdk.channel.ad.AdDisplayOptions;
import com.selnovex.sdk.channel.ad.AdEventHandler;
import com.selnovex.sdk.channel.ad.listener.AdListener;
import com.selnovex.sdk.channel.entity.GamePlayerInfo;
import com.selnovex.sdk.channel.entity.OrderInfo;
import com.selnovex.sdk.channel.formwork.IAPI;
import com.selnovex.sdk.channel.formwork.IChannelSDK;
import com.selnovex.sdk.channel.utils.MethodPasser;

/**
 * 游戏接口，交给ChannelSDKManager处理
 */
public class BaseGameAPI implements IAPI {

    // 注册回调，创建渠道SDK并初始化
    public void initSDK(Activity activity, IChannelSDK.SDKCallback callback) {
        // Registered first, so that any result produced while the SDK is created or initialised
        // already has a listener to reach.
        addCallbackListener(callback);
        createSDK(activity);
        // Kept after createSDK, so the manager has already been asked to create the channel SDK
        // before it is initialised.
        sdkInit(activity);
    }

    @Override
    public void createSDK(Context context) {
        ChannelSDKManager.get().createSDK(context);
    }

    @Override
    public void setDebug(boolean debug) {
        ChannelSDKManager.get().setDebug(debug);
    }

    @Override
    public void setSDKConfig(DFPlatformConfiguration configuration) {
        ChannelSDKManager.get().setSDKConfig(configuration);
    }

    @Override
    public void addCallbackListener(IChannelSDK.SDKCallback callback) {
        ChannelSDKManager.get().addCallbackListener(callback);
    }

    @Override
    public void sdkInit(Activity activity) {
        ChannelSDKManager.get().sdkInit(activity);
    }

    @Override
    public void sdkLogin() {
        ChannelSDKManager.get().sdkLogin();
    }

    @Override
    public void getLoginUrl(MethodPasser methodPasser) {
        ChannelSDKManager.get().getLoginUrl(methodPasser);
    }

    @Override
    public void sdkLogout() {
        ChannelSDKManager.get().sdkLogout();
    }

    @Override
    public void sdkExit() {
        ChannelSDKManager.get().sdkExit();
    }

    @Override
    public void sdkPay(OrderInfo info) {
        ChannelSDKManager.get().sdkPay(info);
    }

    @Override
    public void selfPay(String payUrl, OrderInfo payInfo) {
        // PayDialog calls this with the relative path of the chosen pay method, or with an empty
        // string when the dialog is cancelled; the tests see the empty case reported as "pay
        // false".
        ChannelSDKManager.get().selfPay(payUrl, payInfo);
    }

    @Override
    public void sdkUploadGamePlayerInfo(int eventType, GamePlayerInfo playerInfo) {
        ChannelSDKManager.get().sdkUploadGamePlayerInfo(eventType, playerInfo);
    }

    @Override
    public AdEventHandler showAd(Activity activity, int adType, AdDisplayOptions options, AdListener listener) {
        // The handler comes straight from the manager; DFPlatformAPITest expects null when the
        // channel SDK class could not be created, and the listener is then told "The channel sdk
        // is not loaded".
        return ChannelSDKManager.get().showAd(activity, adType, options, listener);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        ChannelSDKManager.get().onActivityCreate(activity);
    }

    @Override
    public void onActivityStart(Activity activity) {
        ChannelSDKManager.get().onActivityStart(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        ChannelSDKManager.get().onActivityPause(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        // The lifecycle calls reach the channel SDK's callback of the same name without the
        // onActivity prefix; the tests see this call logged as "onResume".
        ChannelSDKManager.get().onActivityResume(activity);
    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {
        ChannelSDKManager.get().onActivityNewIntent(activity, intent);
    }

    @Override
    public void onActivityStop(Activity activity) {
        ChannelSDKManager.get().onActivityStop(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        ChannelSDKManager.get().onActivityDestroy(activity);
    }

    @Override
    public void onActivityRestart(Activity activity) {
        ChannelSDKManager.get().onActivityRestart(activity);
    }

    @Override
    public void onActivityConfigurationChanged(Activity activity, Configuration newConfig) {
        ChannelSDKManager.get().onActivityConfigurationChanged(activity, newConfig);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        ChannelSDKManager.get().onActivitySaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ChannelSDKManager.get().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onActivityRequestPermissionsResult(Activity activity, int requestCode,
                                                   String[] permissions, int[] grantResults) {
        ChannelSDKManager.get().onActivityRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void dispatchTouchEvent(MotionEvent ev) {
        // Only the event is passed on, with no Activity; the tests see the action logged, 0 for
        // ACTION_DOWN.
        ChannelSDKManager.get().dispatchTouchEvent(ev);
    }
}
