/*
 * A minimal game run under Robolectric. GameActivity starts the SDK in its onCreate, using itself
 * as the result listener, and records each result as short text in results. play() logs in,
 * uploads a role, pays, logs out and exits against a StubPlatformServer on port 18080. Results
 * arrive on the main looper, so play() uses waitUntil to wait for a count of recorded results
 * instead of a fixed sleep. DFPlatformAPITest reuses GameActivity, its results list, its loginData
 * and waitUntil.
 */
package com.selnovex.sdk.channel.example;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.selnovex.sdk.channel.DFPlatformAPI;
import com.selnovex.sdk.channel.entity.GamePlayerInfo;
import com.selnovex.sdk.channel.entity.LoginCallbackData;
import com.selnovex.sdk.channel.entity.OrderInfo;
import com.selnovex.sdk.channel.stub.StubPlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The shortest game that uses the SDK, run under Robolectric: mvn -B -ntp test -Dtest=ExampleGame
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    /**
     * Each listener method records "<call> <success>", such as "login true"; DFPlatformAPITest
     * compares these exact strings, so changing the wording breaks its assertions.
     */
    public static class GameActivity extends Activity implements DFPlatformAPI.ISDKResultListener {
        /**
         * Holds results in arrival order; waitUntil conditions on the test thread read it.
         */
        public final List<String> results = new ArrayList<>();
        public LoginCallbackData loginData;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The activity is passed both as the Activity and as the listener, so building the
            // activity starts init, and "init ..." becomes the first recorded result.
            DFPlatformAPI.getInstance().init(this, this);
        }

        @Override
        public void onInitResult(boolean isSuccess) {
            print("init " + isSuccess);
        }

        @Override
        public void onLoginResult(boolean isSuccess, LoginCallbackData data) {
            // Set on failure as well as success; DFPlatformAPITest waits for it to become non-null
            // as the sign that login finished, and checks that uid stays null after a refused
            // login.
            loginData = data;
            print("login " + isSuccess);
        }

        @Override
        public void onLogoutResult(boolean isSuccess) {
            print("logout " + isSuccess);
        }

        @Override
        public void onExitResult(boolean isSuccess) {
            print("exit " + isSuccess);
        }

        @Override
        public void onPayResult(boolean isSuccess) {
            print("pay " + isSuccess);
        }

        @Override
        public void onUploadPlayerInfoResult(boolean isSuccess) {
            print("upload " + isSuccess);
        }

        private void print(String result) {
            System.out.println(result);
            results.add(result);
        }
    }

    @Test
    public void play() throws Exception {
        // Started before the activity is built, because the activity's onCreate begins init; it is
        // stopped at the end of play().
        StubPlatformServer server = new StubPlatformServer(18080, false, "7");
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        DFPlatformAPI api = DFPlatformAPI.getInstance();

        api.sdkLogin();
        // Two results: init from onCreate, plus login.
        waitUntil(() -> game.results.size() == 2);

        GamePlayerInfo player = new GamePlayerInfo();
        player.roleId = "r1";
        player.roleName = "Hero";
        // The upload result gets no wait of its own; the wait for four results below covers it
        // together with pay.
        api.sdkUploadGamePlayerInfo(2, player);

        OrderInfo order = new OrderInfo();
        // The time suffix gives each run a fresh order id.
        order.orderId = "order-" + System.currentTimeMillis();
        order.amount = 600;
        order.roleId = "r1";
        api.sdkPay(order);
        // Four results: init, login, upload and pay.
        waitUntil(() -> game.results.size() == 4);

        // The logout and exit results are not awaited before the server is stopped.
        api.sdkLogout();
        api.sdkExit();
        server.stop();
    }

    // runs the main looper, where the SDK's answers arrive, until the condition holds
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Ten-second deadline; the condition is checked first, so a condition that already holds
        // returns without idling the looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
            // Runs callbacks posted to the main looper, such as the result handler that
            // BaseRequest posts; without this they never run in a Robolectric test, and the
            // condition would stay false until the timeout.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
