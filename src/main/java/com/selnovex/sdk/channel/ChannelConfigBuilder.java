/*
 * Turns the app's meta-data Bundle into a channel SDK. It first points every BaseRequest at the
 * server named in DF_CHANNEL_SERVER, then creates the class named under the manager's channel-SDK
 * key by reflection.
 */
package com.selnovex.sdk.channel;

import android.os.Bundle;
import android.util.Log;

import com.selnovex.sdk.channel.formwork.IChannelSDK;
import com.selnovex.sdk.channel.http.BaseRequest;

/**
 * 根据meta-data构建渠道SDK
 */
final class ChannelConfigBuilder {
    private static final String METADATA_NAME_CHANNEL_SERVER = "DF_CHANNEL_SERVER";

    private final Bundle metaData;

    ChannelConfigBuilder(Bundle metaData) {
        this.metaData = metaData;
    }

    // 创建DF_CHANNEL_SDK指定的类，失败时返回null
    IChannelSDK buildSDK() {
        // Stored as one static value before the SDK exists, so every later request goes to this
        // server; a missing key stores null.
        BaseRequest.setServerUrl(metaData.getString(METADATA_NAME_CHANNEL_SERVER));
        String className = metaData.getString(ChannelSDKManager.METADATA_NAME_CHANNEL_SDK);
        try {
            // Needs a public no-argument constructor. A null or unknown class name, a class that
            // does not implement IChannelSDK, or a constructor that throws an Exception all end in
            // the catch below.
            return (IChannelSDK) Class.forName(className).newInstance();
        } catch (Exception e) {
            Log.e("DFGameAPI", "cannot create channel sdk " + className, e);
            return null;
        }
    }
}
