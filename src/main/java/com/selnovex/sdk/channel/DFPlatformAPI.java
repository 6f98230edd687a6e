/*
 * Public entry point: it starts the SDK through BaseGameAPI with itself as the callback and turns
 * each numeric call type into a call on one ISDKResultListener. Results are dropped while no
 * listener is set, and call types other than those handled are ignored. A successful login takes a
 * second step: the login URL data is fetched and merged with the original token before the
 * listener is told.
 */
package com.selnovex.sdk.channel;

import android.app.Activity;

import com.selnovex.sdk.channel.entity.BaseCallbackData;
import com.selnovex.sdk.channel.entity.LoginCallbackData;
import com.selnovex.sdk.channel.formwork.IChannelSDK;
import com.selnovex.sdk.channel.http.model.GameUrlData;
import com.selnovex.sdk.channel.utils.MethodPasser;

public class DFPlatformAPI extends BaseGameAPI implements IChannelSDK.SDKCallback {
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static DFPlatformAPI singleton;

    private ISDKResultListener resultListener;

    private DFPlatformAPI() {
    }

    public static DFPlatformAPI getInstance() {
        synchronized (DFPlatformAPI.class) {
            if (singleton == null) {
                singleton = new DFPlatformAPI();
            }
        }
        return singleton;
    }

    public void init(Activity activity, ISDKResultListener listener) {
        // Stored before initSDK so that any result raised during initialization finds the
        // listener.
        resultListener = listener;
        super.initSDK(activity, this);
    }

    @Override
    public void onCallback(int callType, final boolean isSuccess, final BaseCallbackData callbackData) {
        if (resultListener == null) {
            return;
        }
        switch (callType) {
            case 100: // 初始化
                resultListener.onInitResult(isSuccess);
                break;

            case 101: // 登录
                // A successful login whose data is not LoginCallbackData goes to the else branch,
                // which reports success with an empty LoginCallbackData.
                if (isSuccess && callbackData != null && callbackData instanceof LoginCallbackData) {
                    getLoginUrl(new MethodPasser() {
                        @Override
                        public void onPass(Object... object) {
                            // Needs GameUrlData as the first passed value; anything else turns the
                            // login into a failure with null data.
                            if (object != null && object.length >= 1 && object[0] instanceof GameUrlData) {
                                GameUrlData urlData = (GameUrlData) object[0];
                                LoginCallbackData loginData = new LoginCallbackData();
                                loginData.uid = urlData.uid;
                                loginData.uname = urlData.uname;
                                loginData.ts = urlData.ts;
                                loginData.sign = urlData.sign;
                                // Only the token comes from the first login result; uid, name,
                                // timestamp and signature come from the URL data.
                                loginData.token = ((LoginCallbackData) callbackData).token;
                                resultListener.onLoginResult(isSuccess, loginData);
                            } else {
                                resultListener.onLoginResult(false, null);
                            }
                        }
                    });
                } else {
                    resultListener.onLoginResult(isSuccess, new LoginCallbackData());
                }
                break;

            case 102: // 登出
                resultListener.onLogoutResult(isSuccess);
                break;

            case 104: // 支付
                resultListener.onPayResult(isSuccess);
                break;

            case 105: // 上传角色信息
                resultListener.onUploadPlayerInfoResult(isSuccess);
                break;

            case 103: // 退出
                resultListener.onExitResult(isSuccess);
                break;
        }
    }

    public interface ISDKResultListener {
        void onInitResult(boolean isSuccess);

        void onLoginResult(boolean isSuccess, LoginCallbackData data);

        void onLogoutResult(boolean isSuccess);

        void onExitResult(boolean isSuccess);

        void onPayResult(boolean isSuccess);

        void onUploadPlayerInfoResult(boolean isSuccess);
    }
}
