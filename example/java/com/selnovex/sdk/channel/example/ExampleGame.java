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

import static org.robolectric.Shadows.shadowOf;

/**
 * The shortest game that uses the SDK, run under Robolectric against the stand-in server of stubs/
 * on the port that example/AndroidManifest.xml names: mvn -B -ntp test -Dtest=ExampleGame
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    public static class GameActivity extends Activity implements DFPlatformAPI.ISDKResultListener {
        int results;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            DFPlatformAPI.getInstance().init(this, this);
        }

        @Override
        public void onInitResult(boolean isSuccess) {
            print("init", isSuccess);
        }

        @Override
        public void onLoginResult(boolean isSuccess, LoginCallbackData data) {
            print("login", isSuccess + " uid=" + data.uid + " uname=" + data.uname + " token=" + data.token);
        }

        @Override
        public void onLogoutResult(boolean isSuccess) {
            print("logout", isSuccess);
        }

        @Override
        public void onExitResult(boolean isSuccess) {
            print("exit", isSuccess);
        }

        @Override
        public void onPayResult(boolean isSuccess) {
            print("pay", isSuccess);
        }

        @Override
        public void onUploadPlayerInfoResult(boolean isSuccess) {
            print("upload player info", isSuccess);
        }

        private void print(String job, Object result) {
            System.out.println(job + ": " + result);
            results++;
        }
    }

    @Test
    public void play() throws Exception {
        StubPlatformServer server = new StubPlatformServer(18080, false, 7);
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        DFPlatformAPI api = DFPlatformAPI.getInstance();

        api.sdkLogin();
        waitFor(game, 2);

        GamePlayerInfo player = new GamePlayerInfo();
        player.playerId = "p1";
        player.serverId = "s1";
        player.roleId = "r1";
        player.roleName = "Hero";
        api.sdkUploadGamePlayerInfo(2, player);

        OrderInfo order = new OrderInfo();
        order.orderId = "order-" + System.currentTimeMillis();
        order.amount = 600;
        order.playerId = "p1";
        order.serverId = "s1";
        order.roleId = "r1";
        order.roleName = "Hero";
        api.sdkPay(order);
        waitFor(game, 4);

        api.sdkLogout();
        api.sdkExit();
        server.stop();
    }

    // runs the main looper until the game has heard that many results
    private static void waitFor(GameActivity game, int results) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (game.results < results && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
