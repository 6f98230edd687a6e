/*
 * Runs the example game against StubPlatformServer and StubChannelSDK and checks two things: what
 * the game's listener hears (heard) and what a second SDKCallback receives (calls, as "callType
 * success code"). Each test resets ChannelSDKManager's singleton and edits the application's
 * meta-data before the activity is built. It then waits with waitUntil, because results arrive on
 * the main looper. The expected lists also fix the order in which results reach each listener.
 */
package com.selnovex.sdk.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.selnovex.sdk.channel.activity.RechargeActivity;
import com.selnovex.sdk.channel.ad.AdDisplayOptions;
import com.selnovex.sdk.channel.entity.BaseCallbackData;
import com.selnovex.sdk.channel.entity.GamePlayerInfo;
import com.selnovex.sdk.channel.entity.LoginCallbackData;
import com.selnovex.sdk.channel.example.ExampleGame;
import com.selnovex.sdk.channel.entity.OrderInfo;
import com.selnovex.sdk.channel.formwork.IChannelSDK;
import com.selnovex.sdk.channel.stub.StubChannelSDK;
import com.selnovex.sdk.channel.stub.StubPlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.selnovex.sdk.channel.example.ExampleGame.waitUntil;
import static org.robolectric.Shadows.shadowOf;

// Drives DFPlatformAPI through the example game, with its manifest and the stand-ins.
@RunWith(RobolectricTestRunner.class)
public class DFPlatformAPITest implements IChannelSDK.SDKCallback {
    /**
     * Only the manager behind DFPlatformAPI is reset between tests, not DFPlatformAPI itself.
     */
    private final DFPlatformAPI api = DFPlatformAPI.getInstance();
    private final List<String> calls = new ArrayList<>();    // what an added SDKCallback gets
    private List<String> heard;    // what the example game's listener hears
    /**
     * Data from the latest callback to this listener; used to read the channel's
     * LoginCallbackData.
     */
    private BaseCallbackData lastData;
    private StubPlatformServer server;
    private ExampleGame.GameActivity game;
    private Bundle metaData;

    @Before
    public void setUp() throws Exception {
        // Clears ChannelSDKManager's static instance, so listeners and login state from an earlier
        // test do not carry over.
        field("instance").set(null, null);
        // Robolectric's mutable package info for the app; start() and the tests write keys into
        // this Bundle before the activity is built.
        metaData = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData;
    }

    @After
    public void tearDown() {
        // paid is static on StubChannelSDK, so it is reset here to keep it from leaking into the
        // next test.
        StubChannelSDK.paid = false;
        // Relies on start() having run; each of the nine tests calls it.
        server.stop();
    }

    // starts the stand-in server, points the game's meta-data at it and opens the example game
    private void start(boolean rechargePage, String... channelIds) throws Exception {
        // Passes port 0, then writes the address actually used, read back through url(), into
        // DF_CHANNEL_SERVER.
        server = new StubPlatformServer(0, rechargePage, channelIds);
        metaData.putString("DF_CHANNEL_SERVER", server.url());
        // Building the activity runs onCreate, which starts init with the meta-data written just
        // above.
        game = Robolectric.buildActivity(ExampleGame.GameActivity.class).setup().get();
        heard = game.results;
        // Added after init has started, so none of the expected calls lists contains an init
        // result.
        api.addCallbackListener(this);
    }

    private void login() throws Exception {
        api.sdkLogin();
        // loginData is set on failure as well as success, so this returns on either outcome.
        waitUntil(() -> game.loginData != null);
    }

    private static Field field(String name) throws Exception {
        Field field = ChannelSDKManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static OrderInfo order(String orderId, int amount) {
        OrderInfo order = new OrderInfo();
        order.orderId = orderId;
        order.amount = amount;
        return order;
    }

    @Test
    public void loginTakesUserFromLoginUrlAndTokenFromChannel() throws Exception {
        start(false, "7");
        login();
        assertEquals("login true", heard.get(1));
        LoginCallbackData channelData = (LoginCallbackData) lastData;
        // Without DF_CHANNEL_PREFIX, the channel's uid is the login URL's uid with "CH7_" in front
        // for channel 7; uname and token are checked the same way.
        assertEquals("CH7_" + game.loginData.uid, channelData.uid);
        assertEquals("player" + game.loginData.uid, game.loginData.uname);
        assertEquals(channelData.token, game.loginData.token);
    }

    @Test
    public void payThroughChannelReportsChannelResult() throws Exception {
        start(false, "7");
        login();
        // Makes StubChannelSDK report its pay as successful; tearDown resets it.
        StubChannelSDK.paid = true;
        api.sdkPay(order("o1", 600));
        // Three results: init, login and pay.
        waitUntil(() -> heard.size() == 3);
        assertEquals("pay true", heard.get(2));
    }

    @Test
    public void payThroughRechargePageOpensChosenPayUrl() throws Exception {
        // The server runs with its recharge-page flag, so pay goes through PayDialog instead of
        // the channel.
        start(true, "7");
        login();
        api.sdkPay(order("o1", 600));
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Item 1 is PayDialog's second entry, mapped to "/pay/wechat".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitUntil(() -> heard.size() == 3);
        assertEquals("pay true", heard.get(2));

        // The started intent carries the full pay URL: the server address, the chosen path, and
        // the order id as query.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(server.url() + "/pay/wechat?order_id=o1", intent.getStringExtra("pay_url"));
        // Builds the recharge page from that intent to check that it loads the same URL with the
        // server root as Referer.
        Activity page = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        WebView webView = (WebView) shadowOf(page).getContentView();
        assertEquals(intent.getStringExtra("pay_url"), shadowOf(webView).getLastLoadedUrl());
        assertEquals(server.url() + "/", shadowOf(webView).getLastAdditionalHttpHeaders().get("Referer"));
    }

    @Test
    public void uploadPlayerInfoLogsRoleOnServer() throws Exception {
        start(false, "7");
        login();
        api.sdkUploadGamePlayerInfo(2, new GamePlayerInfo());
        // Checked at once, without waiting: the upload result reaches the game before the server
        // has logged the role, which is awaited next.
        assertEquals("upload true", heard.get(2));
        waitUntil(() -> server.playerLogs.size() == 1);
        assertEquals(game.loginData.uid, server.playerLogs.get(0).get("uid"));
    }

    @Test
    public void initLogoutExitAdLifecycleAndTouchReachChannelAndEachListenerOnce() throws Exception {
        start(false, "7");
        // Adds null and a second copy of this; the calls list below still holds each result once.
        api.addCallbackListener(null);
        api.addCallbackListener(this);
        // heard::add serves as the AdListener; a successful showAd adds nothing to heard.
        assertNotNull(api.showAd(game, 1, new AdDisplayOptions(), heard::add));
        api.onActivityResume(game);
        api.onActivityResult(game, 1, 0, null);
        api.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        api.sdkLogout();
        api.sdkExit();
        // init comes from onCreate; the ad, lifecycle and touch calls report no results.
        assertEquals(Arrays.asList("init true", "logout true", "exit true"), heard);
        // Only logout (102) and exit (103) appear, because init was reported before this listener
        // was added.
        assertEquals(Arrays.asList("102 true", "103 true"), calls);
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StubChannelSDK")) {
            logged.add(item.msg);
        }
        // The channel SDK's own log shows the set-up call and then each forwarded call, once each
        // and in call order.
        assertEquals(Arrays.asList("channel 7, game version 3", "showAd 1", "onResume", "onActivityResult 1",
                "dispatchTouchEvent 0"), logged);
    }

    @Test
    public void payAndUploadNeedLoginAndData() throws Exception {
        start(false, "7");
        // Waits for the manager's private accessChannel flag, read by reflection, to become true
        // before calling pay and upload.
        waitUntil(() -> (Boolean) field("accessChannel").get(ChannelSDKManager.get()));
        // Before login, pay and upload are refused with 1002 (NOT_LOGGED); after login, the null
        // arguments get 1003 (INVALID_PARAM).
        api.sdkPay(order("o1", 600));
        api.sdkUploadGamePlayerInfo(2, new GamePlayerInfo());
        login();
        api.sdkPay(null);
        api.sdkUploadGamePlayerInfo(2, null);
        assertEquals(Arrays.asList("104 false 1002", "105 false 1002", "101 true 0", "104 false 1003",
                "105 false 1003"), calls);
        // heard holds init, pay false, upload false, login true, pay false, upload false, so index
        // 5 is the refused null upload.
        assertEquals("upload false", heard.get(5));
    }

    @Test
    public void serverRefusalsFailVerificationAndPay() throws Exception {
        // The server is given "8", while the channel SDK reports channel 7; the toast below shows
        // channel 7 being refused.
        start(false, "8");
        api.sdkLogin();
        waitUntil(() -> heard.size() == 2);
        assertEquals("login false", heard.get(1));
        assertEquals("channel 7 is not enabled", ShadowToast.getTextOfLatestToast());
        // Login data still reaches the game, but without a uid.
        assertNull(game.loginData.uid);
        api.sdkPay(order("o1", 600));
        api.sdkUploadGamePlayerInfo(2, new GamePlayerInfo());
        // Login fails with code 1, and the pay and upload that follow get 1001 (UNINITIALIZED).
        assertEquals(Arrays.asList("101 false 1", "104 false 1001", "105 false 1001"), calls);

        server.stop();
        // Restarts on the same port with channel 7, so the server URL the SDK already holds still
        // works.
        server = new StubPlatformServer(URI.create(server.url()).getPort(), false, "7");
        // Cleared so that login() waits for the new login instead of returning at once.
        game.loginData = null;
        login();
        // Index 4 follows init, the refused login, and the refused pay and upload.
        assertEquals("login true", heard.get(4));

        // With a zero amount the server refuses the order, and its message is shown as a toast.
        api.sdkPay(order("o1", 0));
        waitUntil(() -> heard.size() == 6);
        assertEquals("pay false", heard.get(5));
        assertEquals("amount must be at least 1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginUsesMetaDataPrefix() throws Exception {
        // Set before start(), so the prefix is in the meta-data when the SDK starts; the channel
        // uid then becomes "GX_" plus the login uid.
        metaData.putString("DF_CHANNEL_PREFIX", "GX");
        start(false, "7");
        login();
        assertEquals("GX_" + game.loginData.uid, ((LoginCallbackData) lastData).uid);
    }

    @Test
    public void selfPayWithoutUrlAndAdWithoutChannelSdkFail() throws Exception {
        // Names a class that cannot be loaded, so no channel SDK is created.
        metaData.putString("DF_CHANNEL_SDK", "com.example.MissingSDK");
        start(false, "7");
        // The empty payUrl fails at once, without reaching the server.
        api.selfPay("", order("o1", 600));
        assertNull(api.showAd(game, 1, new AdDisplayOptions(), heard::add));
        // With the channel SDK missing, heard gets no init result, only the pay failure and the ad
        // failure message.
        assertEquals(Arrays.asList("pay false", "The channel sdk is not loaded"), heard);
    }

    @Override
    public void onCallback(int callType, boolean isSuccess, BaseCallbackData data) {
        // The code is left out when data is null; lastData is updated either way.
        calls.add(callType + " " + isSuccess + (data == null ? "" : " " + data.code));
        lastData = data;
    }
}
