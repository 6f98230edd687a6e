/*
 * The calls a game makes: set-up (createSDK, config, listener, sdkInit), account and payment calls
 * whose outcomes arrive later through SDKCallback, ad display, and lifecycle and touch forwarding.
 * The game's Activity must make the forwarding calls from its own callbacks. BaseGameAPI
 * implements every method by handing it to ChannelSDKManager.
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
import com.selnovex.sdk.channel.entity.GamePlayerInfo;
import com.selnovex.sdk.channel.entity.OrderInfo;
import com.selnovex.sdk.channel.utils.MethodPasser;

/**
 * 游戏调用的SDK接口
 */
public interface IAPI {
    void createSDK(Context context);

    void setDebug(boolean debug);

    void setSDKConfig(DFPlatformConfiguration configuration);

    /**
     * In the tests, adding null or adding the same listener twice still delivers each result once.
     */
    void addCallbackListener(IChannelSDK.SDKCallback callback);

    void sdkInit(Activity activity);

    void sdkLogin();

    /**
     * The result comes back through MethodPasser.onPass, not as a return value.
     */
    void getLoginUrl(MethodPasser methodPasser);

    void sdkLogout();

    void sdkExit();

    /**
     * The outcome arrives as callType 104; in the tests, a call before login or with a null order
     * is refused with an ErrorCode.
     */
    void sdkPay(OrderInfo info);

    // payUrl为空时支付失败
    void selfPay(String payUrl, OrderInfo payInfo);

    /**
     * Reported as callType 105; in the tests, success is reported before the server has logged the
     * role.
     */
    void sdkUploadGamePlayerInfo(int eventType, GamePlayerInfo playerInfo);

    /**
     * May return null, as it does when no channel SDK could be created.
     */
    AdEventHandler showAd(Activity activity, int adType, AdDisplayOptions options, AdListener listener);

    // 生命周期
    void onActivityCreate(Activity activity);

    void onActivityStart(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityNewIntent(Activity activity, Intent intent);

    void onActivityStop(Activity activity);

    void onActivityDestroy(Activity activity);

    void onActivityRestart(Activity activity);

    void onActivityConfigurationChanged(Activity activity, Configuration newConfig);

    void onActivitySaveInstanceState(Activity activity, Bundle outState);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void dispatchTouchEvent(MotionEvent ev);
}
