/*
 * Owns the one channel SDK built from the app's manifest meta-data, forwards game calls and
 * Activity lifecycle events to it, and relays results to registered listeners. createSDK must come
 * first: it reads the meta-data, builds the SDK through ChannelConfigBuilder, passes it the stored
 * settings, and sends an init verification request whose success sets accessChannel. Pay and role
 * uploads need accessChannel, plus currentUid, which is set by a successful login result passing
 * through onCallback. Each result, whether from the channel SDK or from checks made here, goes
 * through onCallback, which prefixes login uids before handing the result to every listener. Call
 * types used here: 101 login, 104 pay, 105 role upload.
 */
package com.selnovex.sdk.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import com.selnovex.sdk.channel.activity.RechargeActivity;
import com.selnovex.sdk.channel.ad.AdDisplayOptions;
import com.selnovex.sdk.channel.ad.AdEventHandler;
import com.selnovex.sdk.channel.ad.listener.AdListener;
import com.selnovex.sdk.channel.dialog.PayDialog;
import com.selnovex.sdk.channel.entity.BaseCallbackData;
import com.selnovex.sdk.channel.entity.GamePlayerInfo;
import com.selnovex.sdk.channel.entity.LoginCallbackData;
import com.selnovex.sdk.channel.entity.OrderInfo;
import com.selnovex.sdk.channel.formwork.ErrorCode;
import com.selnovex.sdk.channel.formwork.IAPI;
import com.selnovex.sdk.channel.formwork.IChannelSDK;
import com.selnovex.sdk.channel.http.DefaultHttpCallback;
import com.selnovex.sdk.channel.http.HttpResult;
import com.selnovex.sdk.channel.http.IHttpCallback;
import com.selnovex.sdk.channel.http.impl.GameOrderRequest;
import com.selnovex.sdk.channel.http.impl.GamePlayerRequest;
import com.selnovex.sdk.channel.http.impl.InitVerifyRequest;
import com.selnovex.sdk.channel.http.impl.PayRequest;
import com.selnovex.sdk.channel.http.model.CreateOrderData;
import com.selnovex.sdk.channel.http.model.InitData;
import com.selnovex.sdk.channel.http.model.PayData;
import com.selnovex.sdk.channel.utils.MethodPasser;
import com.selnovex.sdk.channel.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 渠道SDK管理类
 */
final class ChannelSDKManager implements IAPI, IChannelSDK.SDKCallback {
    // meta-data常量
    static final String METADATA_NAME_CHANNEL_SDK = "DF_CHANNEL_SDK";
    /**
     * Further manifest meta-data keys read by buildChannelSDK, all optional, each with a fallback
     * below.
     */
    private static final String METADATA_NAME_CHANNEL_ID = "DF_CHANNEL_ID";
    private static final String METADATA_NAME_GAME_VERSION = "DF_CHANNEL_GAME_VERSION";
    private static final String METADATA_NAME_CHANNEL_PREFIX = "DF_CHANNEL_PREFIX";
    private static final String METADATA_NAME_CHANNEL_APP_DEBUG = "DF_CHANNEL_APP_DEBUG";
    // 常量
    private static final int DEFAULT_GAME_VERSION = 1;
    /**
     * Combined with the channel id to form the default uid prefix, e.g. channel id 7 gives "CH7".
     */
    private static final String DEFAULT_CHANNEL_UID_PREFIX = "CH";
    private static final int DEFAULT_CHANNEL_ID = 1;

    // 静态变量
    private static ChannelSDKManager instance;

    // SDK管理
    private IChannelSDK mChannelSDK;
    // 上下文环境
    private Context appContext;
    /**
     * Set only by sdkInit; the pay flows use it to show toasts, the pay dialog and the recharge
     * Activity.
     */
    private Activity mainActivity;

    /**
     * Stay at the int default 0 until meta-data is found, and are sent with every backend request
     * built here.
     */
    private int channelId;
    private int gameVersion;

    private String defaultSDK;
    /**
     * Used only in the error log written when no channel SDK exists.
     */
    private String packageName;   // 当前不同的渠道SDK包名
    private String prefixUid;   // uid前缀
    /**
     * Handed to the SDK once, in onSDKCreated, so it only takes effect if setSDKConfig ran before
     * createSDK.
     */
    private DFPlatformConfiguration configuration;    // SDK配置
    private List<IChannelSDK.SDKCallback> sdkCallbackList;    // 接口回调
    /**
     * Raw, unprefixed channel uid; an empty value means not logged in.
     */
    private String currentUid;    // 当前渠道UID
    /**
     * Turns true only after a successful init verification; nothing in this class sets it back to
     * false.
     */
    private boolean accessChannel = false;

    /**
     * Defaults to true; a DF_CHANNEL_APP_DEBUG meta-data value or setDebug can replace it.
     */
    private boolean isDebug = true; // APP调试模式


    private ChannelSDKManager() {
        sdkCallbackList = new ArrayList<>();
    }

    /**
     * Created lazily on first use and kept for the life of the process.
     */
    static ChannelSDKManager get() {
        if (instance == null) {
            instance = new ChannelSDKManager();
        }
        return instance;
    }

    @Override
    public void createSDK(Context context) {
        // Runs once: while an SDK exists, later calls only log. If the build yields null, the SDK
        // stays null and a later call (showAd makes one) tries again.
        if (mChannelSDK == null) {
            debugLog("create DFChannelSDK");
            appContext = context.getApplicationContext();

            mChannelSDK = buildChannelSDK(context);
            if (mChannelSDK != null) {
                onSDKCreated();
            }
        } else {
            debugLog("DFChannelSDK is ready");
        }
    }

    // 构建实现IChannelSDK的渠道SDK
    private IChannelSDK buildChannelSDK(Context context) {
        IChannelSDK channelSDK = null;
        // 获取meta-data
        Bundle metaData = Util.getMetaData(context);
        if (metaData != null) {
            // These fields change only when meta-data exists; without it they keep their earlier
            // values and no SDK is built.
            packageName = metaData.getString(METADATA_NAME_CHANNEL_SDK, defaultSDK);
            channelId = metaData.getInt(METADATA_NAME_CHANNEL_ID, DEFAULT_CHANNEL_ID);
            gameVersion = metaData.getInt(METADATA_NAME_GAME_VERSION, DEFAULT_GAME_VERSION);
            // Must come after channelId is read, since the default prefix is built from it.
            prefixUid = metaData.getString(METADATA_NAME_CHANNEL_PREFIX, String.format("%s%s", DEFAULT_CHANNEL_UID_PREFIX, channelId));
            // APP调试模式
            if (metaData.containsKey(METADATA_NAME_CHANNEL_APP_DEBUG)) {
                // The containsKey check keeps the current value when the key is missing, because
                // getBoolean would otherwise give false.
                isDebug = metaData.getBoolean(METADATA_NAME_CHANNEL_APP_DEBUG);
            }

            ChannelConfigBuilder builder = new ChannelConfigBuilder(metaData);
            channelSDK = builder.buildSDK();
        }

        return channelSDK;
    }

    @Override
    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    @Override
    public void setSDKConfig(DFPlatformConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public void addCallbackListener(IChannelSDK.SDKCallback callback) {
        if (callback == null) {
            return;
        }
        // Null and duplicate listeners (by equals) are ignored, so each listener hears each result
        // at most once.
        if (!sdkCallbackList.contains(callback)) {
            sdkCallbackList.add(callback);
        }
    }

    // 渠道SDK创建成功后：
    private void onSDKCreated() {
        // The listener is set before onPostSDKCreate so that results the SDK raises while setting
        // up reach onCallback.
        mChannelSDK.setCallbackListener(this);                                 // 设置回调监听
        mChannelSDK.setChannelGameInfo(channelId, gameVersion);                // 游戏信息
        mChannelSDK.setSDKConfiguration(configuration);                        // SDK配置
        mChannelSDK.setSupportPlugins(PluginFactory.getInstance().getSupportedPlugins()); // 第三方插件功能
        mChannelSDK.setDebug(isDebug);    // APP调试模式
        mChannelSDK.onPostSDKCreate(appContext);    // 调用此methods，加载渠道自定义功能
        // Call type 0 means a failure here is only shown as a toast and never reported to
        // listeners; success just sets accessChannel.
        initVerify(0, null);                            // 请求初始化接口
    }

    @Override
    public void sdkInit(Activity activity) {
        // Without an SDK this only logs an error, and mainActivity stays unset for the pay flows.
        if (isNotNullSDK(true)) {
            this.mainActivity = activity;
            mChannelSDK.setMainActivity(activity);
            mChannelSDK.init(activity);
        }
    }

    // 判断是否成功初始化渠道
    private boolean checkAccess(int callType) {
        // Reports the failure to listeners under the caller's call type, so callers only need to
        // return.
        if (!accessChannel) {
            Log.e("DFGameAPI", ErrorCode.UNINITIALIZED.getMsg());
            onCallback(callType, false, getErrorResult(ErrorCode.UNINITIALIZED, "渠道未成功初始化"));
        }
        return accessChannel;
    }

    // 判断是否登录
    private boolean checkLogin(int callType) {
        // Same failure pattern as checkAccess: the NOT_LOGGED error is sent under the given call
        // type.
        boolean isNotLogged = TextUtils.isEmpty(currentUid);
        if (isNotLogged) {
            Log.e("DFGameAPI", ErrorCode.NOT_LOGGED.getMsg());
            onCallback(callType, false, getErrorResult(ErrorCode.NOT_LOGGED, "用户未登录"));
        }
        return !isNotLogged;
    }

    // 判断SDK实例是否为空
    private boolean isNotNullSDK() {
        // Silent form, used by the lifecycle forwarders, which run often and may run before any
        // SDK exists.
        return isNotNullSDK(false);
    }

    private boolean isNotNullSDK(boolean showError) {
        if (mChannelSDK == null) {
            if (showError) {
                Log.e("DFGameAPI", "channel sdk is null, current sdk package name: " + packageName);
            }
            return false;
        }
        return true;
    }

    @Override
    public void sdkLogin() {
        // Runs the channel login only after verification succeeds; the login result arrives later
        // from the SDK through onCallback.
        DefaultHttpCallback callback = new DefaultHttpCallback() {
            @Override
            public void onSuccess(int what, HttpResult httpResult) {
                if (isNotNullSDK(true)) {
                    mChannelSDK.login();
                }
            }
        };
        // If verification has not yet succeeded it is repeated under type 101, so a failure
        // reaches listeners as a failed login; otherwise login starts at once with a null result.
        if (!accessChannel) {
            // 未发送认证请求（101：登录）
            initVerify(101, callback);
        } else {
            callback.onSuccess(0, null);
        }
    }

    private void initVerify(final int callType, final IHttpCallback callback) {
        InitVerifyRequest request = new InitVerifyRequest(channelId, gameVersion);
        request.execute(new IHttpCallback<InitData>() {
            @Override
            public void onResult(int what, HttpResult<InitData> httpResult) {
                // A null result or a non-zero code counts as failure; a null result gives no toast
                // and passes null data to listeners.
                if (httpResult == null || httpResult.code != 0) {
                    if (httpResult != null) {
                        Util.showToast(appContext, httpResult.msg);
                    }
                    BaseCallbackData result = httpResult == null ? null :
                            getErrorResult(httpResult.code, httpResult.msg);
                    if (callType > 0) {
                        onCallback(callType, false, result);
                    }
                } else {
                    accessChannel = true;
                    if (callback != null) {
                        callback.onResult(what, httpResult);
                    }
                }
            }
        });
    }

    @Override
    public void getLoginUrl(MethodPasser methodPasser) {
        mChannelSDK.getLoginUrl(methodPasser);
    }

    // 接口方法实现
    @Override
    public void sdkLogout() {
        if (isNotNullSDK(true)) {
            mChannelSDK.logout();
        }
    }

    @Override
    public void sdkExit() {
        if (isNotNullSDK(true)) {
            mChannelSDK.exit();
        }
    }

    @Override
    public void sdkPay(final OrderInfo info) {
        // 判断渠道初始化是否成功（104：支付）
        if (!checkAccess(104)) {
            return;
        }

        // 判断用户是否登录
        if (!checkLogin(104)) {
            return;
        }

        if (isNotNullSDK(true)) {
            if (info == null) {
                Log.w("DFGameAPI", "PayInfo is null");
                onCallback(104, false, getErrorResult(ErrorCode.INVALID_PARAM, null));
                return;
            }
            // 生成订单
            String extension = TextUtils.isEmpty(info.extension) ? info.orderId : info.extension;
            GameOrderRequest request = new GameOrderRequest(channelId, gameVersion);
            request.addParams(info.orderId, info.amount, currentUid, info.playerId,
                    info.serverId, info.roleId, info.roleName, mChannelSDK.getDeviceId(), extension);

            // A backend order must be created first; its changePay flag picks between the in-app
            // pay dialog (1) and the channel's own pay call (any other value or no data).
            request.execute(new IHttpCallback<CreateOrderData>() {
                @Override
                public void onResult(int what, HttpResult<CreateOrderData> httpResult) {
                    if (httpResult == null || httpResult.code != 0) {
                        // 订单生成失败
                        BaseCallbackData result = null;
                        if (httpResult != null) {
                            // Uses mainActivity, so this toast needs sdkInit to have run.
                            Util.showToast(mainActivity, httpResult.msg);
                            result = getErrorResult(httpResult.code, httpResult.msg);
                        }

                        onCallback(104, false, result);
                    } else {
                        // 是否需要调起充值页面
                        if (httpResult.data != null && httpResult.data.changePay == 1) {
                            PayDialog dialog = new PayDialog(mainActivity, ChannelSDKManager.this);
                            dialog.setOrderInfo(info);
                            dialog.show();
                        } else {
                            mChannelSDK.pay(info); // 调用原生SDK支付接口
                        }
                    }
                }
            });
        }
    }

    @Override
    public void selfPay(String payUrl, OrderInfo payInfo) {
        // An empty URL fails at once with null data; unlike sdkPay, no access or login check is
        // made, and payInfo is read without a null check.
        if (TextUtils.isEmpty(payUrl)) {
            onCallback(104, false, null);
            return;
        }

        PayRequest request = new PayRequest(channelId, gameVersion);
        request.addParams(payInfo.orderId, payUrl);
        request.execute(new IHttpCallback<PayData>() {
            @Override
            public void onResult(int what, HttpResult<PayData> httpResult) {
                // Success here means the recharge page was opened with the server's pay URL and
                // referer, and 104 is reported as successful right then, not when the payment is
                // finished.
                if (httpResult != null && httpResult.code == 0 && httpResult.data != null) {
                    Intent intent = new Intent(mainActivity, RechargeActivity.class);
                    intent.putExtra("pay_url", httpResult.data.payUrl);
                    intent.putExtra("referer", httpResult.data.referer);
                    mainActivity.startActivity(intent);
                    onCallback(104, true, null);
                } else {
                    onCallback(104, false, null);
                }
            }
        });
    }

    @Override
    public void sdkUploadGamePlayerInfo(int eventType, GamePlayerInfo playerInfo) {
        // 判断渠道初始化是否成功（105：上传角色信息）
        if (!checkAccess(105)) {
            return;
        }

        // 判断用户是否登录
        if (!checkLogin(105)) {
            return;
        }

        if (isNotNullSDK(true)) {
            if (playerInfo == null) {
                Log.w("DFGameAPI", "GamePlayerInfo is null");
                onCallback(105, false,
                        getErrorResult(ErrorCode.INVALID_PARAM, null));
                return;
            }
            // 上传游戏角色数据统计日志
            if (eventType == 2
                    || eventType == 3) {

                GamePlayerRequest request = new GamePlayerRequest(channelId, gameVersion);
                request.addParams(currentUid, playerInfo.playerId, playerInfo.serverId,
                        playerInfo.roleId, playerInfo.roleName, mChannelSDK.getDeviceId());
                request.execute(new IHttpCallback() {
                    @Override
                    public void onResult(int what, HttpResult httpResult) {
                        if (httpResult != null && httpResult.code == 0) {
                            debugLog("uploadGamePlayerInfo success");
                        }
                    }
                });
            }

            // 上传游戏角色信息到SDK/游戏服
            playerInfo.eventType = eventType;
            mChannelSDK.uploadGamePlayerInfo(playerInfo);
        }
    }

    @Override
    public AdEventHandler showAd(Activity activity, int adType, AdDisplayOptions options, AdListener listener) {
        // Lets ads work before createSDK was called by building the SDK from this Activity; the
        // first check also logs an error even when that build then succeeds.
        if (!isNotNullSDK(true)) {
            createSDK(activity.getApplicationContext());
        }

        if (isNotNullSDK(true)) {
            return mChannelSDK.showAd(activity, adType, options, listener);
        }

        // When no SDK can be built, the listener gets a load failure and the caller gets null, not
        // a handler.
        if (listener != null) {
            listener.onAdLoadFailed("The channel sdk is not loaded");
        }

        return null;
    }

    private String formatUid(String uid) {
        // E.g. prefix "CH7" and uid "abc" give "CH7_abc".
        return String.format("%s_%s", prefixUid, uid);
    }

    private BaseCallbackData getErrorResult(ErrorCode code, String alertMsg) {
        // An empty alertMsg falls back to the ErrorCode's own message.
        return getErrorResult(code.getCode(), TextUtils.isEmpty(alertMsg) ? code.getMsg() : alertMsg);
    }

    private BaseCallbackData getErrorResult(int code, String msg) {
        return new BaseCallbackData(code, msg);
    }


    @Override
    public void onCallback(int callType, boolean isSuccess, BaseCallbackData data) {
        // 101：登录
        if (callType == 101) {
            data = onLoginCallback(isSuccess, data);
        }

        for (final IChannelSDK.SDKCallback callback : sdkCallbackList) {
            callback.onCallback(callType, isSuccess, data);
        }
    }

    // 登录回调处理
    private BaseCallbackData onLoginCallback(boolean isSuccess, BaseCallbackData data) {
        // A successful login must carry LoginCallbackData. The raw uid is kept for checkLogin
        // while listeners get the prefixed one; a failed login leaves any earlier uid in place.
        if (isSuccess) {
            LoginCallbackData loginData = (LoginCallbackData) data;
            currentUid = loginData.uid;
            loginData.uid = formatUid(loginData.uid);
            debugLog("current uid=" + loginData.uid);
        }
        return data;
    }

    // *****************
    // 日志输出
    // *****************
    public void debugLog(String tag, String msg) {
        // All debug logging goes through here and is dropped when isDebug is false.
        if (isDebug) {
            Log.d(tag, msg);
        }
    }

    public void debugLog(String msg) {
        debugLog("DFGameAPI", msg);
    }


    // *****************
    // 生命周期回调
    // *****************
    @Override
    public void onActivityCreate(Activity activity) {
        // Each lifecycle forwarder skips without logging when no SDK exists, so hooking them up
        // before createSDK does no harm.
        if (isNotNullSDK()) {
            mChannelSDK.onCreate(activity);
        }
    }

    @Override
    public void onActivityStart(Activity activity) {
        if (isNotNullSDK()) {
            mChannelSDK.onStart(activity);
        }
    }

    @Override
    public void onActivityPause(Activity activity) {
        if (isNotNullSDK()) {
            mChannelSDK.onPause(activity);
        }
    }

    @Override
    public void onActivityResume(Activity activity) {
        if (isNotNullSDK()) {
            mChannelSDK.onResume(activity);
        }
    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {
        if (isNotNullSDK()) {
            mChannelSDK.onNewIntent(activity, intent);
        }
    }

    @Override
    public void onActivityStop(Activity activity) {
        if (isNotNullSDK()) {
            mChannelSDK.onStop(activity);
        }
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        if (isNotNullSDK()) {
            mChannelSDK.onDestroy(activity);
        }
    }

    @Override
    public void onActivityRestart(Activity activity) {
        if (isNotNullSDK()) {
            mChannelSDK.onRestart(activity);
        }
    }

    @Override
    public void onActivityConfigurationChanged(Activity activity, Configuration newConfig) {
        if (isNotNullSDK()) {
            mChannelSDK.onConfigurationChanged(activity, newConfig);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (isNotNullSDK()) {
            mChannelSDK.onSaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (isNotNullSDK()) {
            mChannelSDK.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onActivityRequestPermissionsResult(Activity activity, int requestCode,
                                                   String[] permissions, int[] grantResults) {
        if (isNotNullSDK()) {
            mChannelSDK.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    //-----------触屏事件-----------
    @Override
    public void dispatchTouchEvent(MotionEvent ev) {
        // Touch events are forwarded the same way, only when an SDK exists.
        if (isNotNullSDK()) {
            mChannelSDK.dispatchTouchEvent(ev);
        }
    }
}
