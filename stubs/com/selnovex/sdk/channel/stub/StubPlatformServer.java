package com.selnovex.sdk.channel.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Stand-in for the platform server, on loopback in this JVM: it verifies the channel ids it was
 * started with, stores orders, records player logs and answers pay URLs for stored orders.
 */
public class StubPlatformServer {
    public final List<Map<String, String>> playerLogs = new ArrayList<>();
    private final Map<String, Map<String, String>> orders = new HashMap<>();
    private final List<String> channelIds;
    private final boolean rechargePage;
    private final HttpServer server;

    public StubPlatformServer(int port, boolean rechargePage, String... channelIds) throws IOException {
        this.rechargePage = rechargePage;
        this.channelIds = Arrays.asList(channelIds);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/sdk/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        String path = exchange.getRequestURI().getPath();
        String orderId = params.get("order_id");
        Map<String, Object> data = new HashMap<>();
        String error = null;
        if (!channelIds.contains(params.get("channel_id"))) {
            error = "channel " + params.get("channel_id") + " is not enabled";
        } else if (path.equals("/sdk/order")) {
            if (orderId == null || orderId.isEmpty()) {
                error = "order id is missing";
            } else if (Integer.parseInt(params.getOrDefault("amount", "0")) < 1) {
                error = "amount must be at least 1";
            } else if (orders.containsKey(orderId)) {
                error = "order " + orderId + " exists";
            } else {
                orders.put(orderId, params);
                data.put("changePay", rechargePage ? 1 : 0);
            }
        } else if (path.equals("/sdk/player")) {
            playerLogs.add(params);
        } else if (path.equals("/sdk/pay")) {
            if (!orders.containsKey(orderId)) {
                error = "unknown order " + orderId;
            } else {
                data.put("payUrl", url() + params.get("pay_url") + "?order_id=" + orderId);
                data.put("referer", url() + "/");
            }
        }
        Map<String, Object> result = new HashMap<>();
        result.put("code", error == null ? 0 : 1);
        result.put("msg", error == null ? "ok" : error);
        result.put("data", data);
        byte[] bytes = new Gson().toJson(result).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
